/*
 * Owns the game's alliances and finds them by alliance number or by player side. add refuses an
 * alliance number that is already in use. get_side and get_player search every alliance in list
 * order for the first holder of a side. curidx picks the alliance whose turn comes first.
 */
import java.util.ArrayList;
import java.util.List;

public class AllianceList {
	
	private TexasRanger tranger = null;
	private List<Alliance> allist = null;
	/**
	 * get_curalliance uses this directly as a list index, so it must stay within 0..size()-1.
	 */
	public int curidx = 0; // Index of current ally whose turn it is first
	
	Logger log = null;
	
	public Alliance winner = null; // Winning alliance
       
	public AllianceList(TexasRanger ranger, Logger l) {
		
		 log = l;
		 
		 tranger = ranger;
		
		 log.wrt("AllianceList: constructor called");
		 
		 allist = new ArrayList<Alliance>();
		
	}
	
	public Alliance add(String n, int num) {
		Alliance alliance;
		
		log.wrt("AllianceList:add: name="+n+", allnum="+ num);
		
		// The alliance number is the unique key; a repeat is rejected with null and nothing is
		// added.
		if ((alliance = find_allnum(num)) != null) {
			System.out.println("Alliance:add: allnum " + num + " is already in use!");
			return null;
		}
		
		if ((alliance = new Alliance(tranger, n, num, log)) == null)
			return null;
		
		allist.add(alliance);
		
		return alliance;
	}
		
	public void logit() {
		
		// Nothing is printed unless the logger's flag is on.
		if (!log.logflg) return;
		
		System.out.format("\n*** Contents of AllianceList ***\n");
		System.out.format("curidx = %d, size()= %d\n", curidx, allist.size());
		for (int i=0; i<allist.size(); i++) {
			Alliance alliance = allist.get(i);
			System.out.format("["+i+"] ");
			alliance.logit();
		}
		
		log.wrt("*** End of AllianceList ***\n");
	}
	
	public Alliance find_allnum(int n) {
		for (int i=0; i<allist.size(); i++) {
			Alliance alliance = allist.get(i);
			if (alliance.allnum == n)
				return alliance;
		}
		return null;
	}
	
	/**
	 * Returns the first alliance, in list order, that has a player on this side, or null if none
	 * does.
	 */
	public Alliance get_side(char side) {
		
		for (int i=0; i<allist.size(); i++) {
			Alliance alliance = allist.get(i);
			if (alliance.get_side(side) != null) {
				return alliance;
			}
		}
		return null;
	}
	
	public Player get_player(char side) {
		for (int i=0; i<allist.size(); i++) {
			Alliance alliance = allist.get(i);
			Player p = alliance.get_side(side);
			if (p != null)
				return p;
		}
		return null;
	}
	
	public int size() {
		return allist.size();
	}
	
	public Alliance get(int idx) {
		return allist.get(idx);
	}
	
	public Alliance get_curalliance() {
		return allist.get(curidx);
	}
}
