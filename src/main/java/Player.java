/**
 * Holds one side's identity and settings, and asks a Board for that side's unit and leader counts,
 * keyed by the side character.
 */
public class Player
{
	public char side;
	public String name;
	public char owner;
	public String image;
	public boolean kill;
	/**
	 * Cached result of the last get_total_units call. logit prints this value, which stays 0 until
	 * that call is made.
	 */
	int total = 0;
	
	//-------------------------------------------------------------
	public Player(char side, String name, char owner, String image, String killstr) {
		this.side = side;
		this.owner = owner;
		this.name = name;
		this.image = image;
		// kill is true only for exactly "kill". A null killstr throws NullPointerException.
		if(killstr.equals("kill")) {
			this.kill = true;
		} else {
			this.kill = false;
		}
	}
	//-------------------------------------------------------------
	public void logit() {
		// The first format has no line break, so both parts print on one line.
		System.out.format("Player '%c', name='%s', owner='%c', image='%s'", side, name, owner, image);
		System.out.format("    total=%d, kill=%s\n", total, kill);
	}
	
	//-------------------------------------------------------------
	public int get_total_units(Board board) {
		total = board.get_total_units(side);
		return total;
	}
	
	//-------------------------------------------------------------
	public int getLeaders(Board board) {
		return board.getLeaders(side);
	}
}
