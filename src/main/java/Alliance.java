/*
 * Holds the players of one alliance, keyed by a one-character side, and draws its score panel.
 * add_player fills the list and flags the alliance as human when side 'w' joins. get_total_units
 * refreshes the alliance's unit and leader sums from the board. draw_ascore and logit print the
 * last stored sums, so get_total_units must run first for the panel to be current. curidx marks
 * whose turn it is, and get_curplayer reads the player at that index.
 */
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

public class Alliance {
	/**
	 * The game object: draw_ascore reads its troop image arrays from it and uses it as the image
	 * observer when drawing the skull.
	 */
	private TexasRanger tranger = null;
	
	public String name;    //  Such as "The Bad Guys"
	public int allnum; 		//  Alliance numer: 1, 2, etc
	public int skulls;
	
	public int score;
	Logger log;
	
	public List<Player> pllist = null;
	
	/**
	 * get_curplayer indexes pllist directly with this, so it must stay within 0..size()-1 or
	 * ArrayList.get throws.
	 */
	public int curidx = 0; // Index of current player whose turn it is

	/**
	 * Sums of every player's units and leaders; only get_total_units writes them, and draw_ascore
	 * shows total as the alliance score.
	 */
	int total;
	
	int totalLdr;
	
	/**
	 * Set by add_player when a 'w' side joins; nothing here clears it.
	 */
	public boolean human;

	public Alliance(TexasRanger ranger, String n, int num, Logger l) {
		
		this.log = l;
		this.name = n;
		
		allnum = num;
		
		tranger = ranger;
		
		skulls = 0;
		
		human = false;
		
		log.wrt("Alliance: constructor called");
		pllist = new ArrayList<Player>();
	}
	
	public Player get_side(char side) {
		Player p;
		for (int i=0; i<pllist.size(); i++) {
			p = pllist.get(i);
			if (p.side == side)
				return p;
		}
		return null;
	}
	
	/**
	 * Both sums are zeroed before the loop, so calling this again each turn replaces the totals
	 * instead of adding onto them.
	 */
	public void get_total_units(Board board) {
		Player p;
		total = 0;
		totalLdr = 0;
		for (int i=0; i<pllist.size(); i++) {
			p = pllist.get(i);
			total += p.get_total_units(board);
			totalLdr += p.getLeaders(board);
		}
	}
	
	public void logit() {
		System.out.format("Alliance '%s', allnum=%d, total=%d, curidx=%d, size()= %d\n", name, allnum, total, curidx, size());
		
		for (int i=0; i<pllist.size(); i++) {
			Player p = pllist.get(i);
			System.out.format("    ["+i+"] ");
			p.logit();
		}
	}
	
	public int size() {
		return pllist.size();
	}
	
	/**
	 * Side characters are unique within the alliance: a repeated side is refused with null and the
	 * list is left unchanged.
	 */
	public Player add_player(char side, String n, char owner, String image, String killstr) {
		
		Player player;
		
		log.wrt("PlayerList:add: side="+side+", owner="+owner+", name="+ n);
		
		for (int i=0; i<pllist.size(); i++) {
			
			Player p = pllist.get(i);
			
			if (p.side == side) {
				System.out.println("add_player: side " + side + " is already taken!");
				return null;
			}
			
		}
		
		player = new Player(side, n, owner, image, killstr);
		
		pllist.add(player);
		
		if (player.side == 'w') // meaning white, i.e. human
			human = true;
		
		return player;
	}
	
	public Player get(int idx) {
		return pllist.get(idx);
	}
	
	public char get_curplayer() {
		Player p;
		p = pllist.get(curidx);
		return p.side;
	}
	
	public Player find_player(char side) {
		for (int i=0; i<pllist.size(); i++) {
			Player p = pllist.get(i);
			if (p.side == side)
				return p;
		}
		return null;
	}
	
	/**
	 * Draws the alliance header row, then one row per player, and returns the y just below the
	 * last row so the caller can continue. Example: starting at y=100 with two players, the rows
	 * sit at 140 and 175 and 210 is returned.
	 */
	public int draw_ascore(Graphics dbg, int x, int y, ImagesLoader imgLoader, TexasRanger t) {
	     
		  Graphics2D g2d = (Graphics2D) dbg;
		  g2d.setFont(t.font36);
		  g2d.setColor(Color.blue);
		  
		  g2d.drawString(this.name, x, y);
		  
		  // A line that breaks between the name and score
		  
		  int nameLeng = t.metrics36.stringWidth(this.name);
		  
		  // The rule runs from 10 px past the name to x+310, just short of the score at x+320.
		  // Example: a name 100 px wide gives a rectangle at x+110 that is 200 px wide.
		  g2d.fillRect(x + nameLeng + 10, y - 12, 300 - nameLeng, 3);
		  
		  // Score number, all alliance unit scores combined
		  
		  String sx = "" + total;
		  
		  int len = t.metrics36.stringWidth(sx);
		  
		  g2d.drawString(sx, x + 320, y);
		  
		  // Number of skulls, if any
		  
		  int xwasat = 320 + x + len;
		  
		  BufferedImage skull = imgLoader.getImage("skull");
		  
		  String sx2 = " (" + skulls;
		  
	      int sxleng2 = t.metrics36.stringWidth(sx2);
	     
		  g2d.setColor(Color.black);
		  
		  g2d.drawString(sx2, xwasat, y);
		  
		  xwasat += sxleng2;
	      
		  // The skull is drawn 5 px after the skull count and 25 px above the baseline; the
		  // closing parenthesis is then placed 40 px on to leave room for it.
		  g2d.drawImage(skull, xwasat + 5, y-25, tranger);
		  
		  xwasat += 40;
		  
		  g2d.drawString(")", xwasat, y);
		  
		  // Player list
		  
		  y += 40;
		  
		  g2d.setColor(Color.black);
		  
		  g2d.setFont(t.font24);
		  
		  Player player;
		  
		  for (int i =0; i<this.size(); i++) {
			   player = this.pllist.get(i);
			   
			   BufferedImage troop = null;
			   
			   // Only these seven image keys map to a sprite, each taking element 1 of its
			   // colour's array; any other key leaves the row without a troop picture.
			   if (player.image.equals("wtrp1")) {
			       troop = tranger.wtrparr[1];    
			   } 
			   else if (player.image.equals("rtrp1"))  {
			       troop = tranger.rtrparr[1];
			   }
			   else 
				if (player.image.equals("ytrp1"))  {
				       troop = tranger.ytrparr[1];
				}
					else 
					if (player.image.equals("btrp1"))  {
					       troop = tranger.btrparr[1];
					}
					else 
						if (player.image.equals("ttrp1"))  {
						       troop = tranger.ttrparr[1];
						}
			   else 
						if (player.image.equals("gtrp1"))  {
						       troop = tranger.gtrparr[1];
						}
			   else 
							if (player.image.equals("utrp1"))  {
							       troop = tranger.utrparr[1];
					}
							else troop = null;
			   
			   if(troop != null) {
				   double w = 0.50;
				   double h = 0.50;
				   // The troop is drawn at half its width and height, up and to the left of the
				   // name so it sits beside the row's text.
				   t.imageSfx.drawResizedImage(g2d, troop, x-15, y-60, w, h);
			   }
			   
			   // Player's name next
			   
			   g2d.drawString(player.name, x+50, y);
			   
			   int nameLeng2 = t.metrics24.stringWidth(player.name);
			  
			   // Same rule idea at a smaller scale: from 10 px past the name (which starts at
			   // x+50) to x+290, just short of the total at x+300.
			   g2d.fillRect(x + nameLeng2 + 60, y - 10, 230 - nameLeng2, 2);
			   
			   // Player's total follows his or her name
			   
			   String px = "" + player.total;
			   
			   g2d.drawString(px, x+300, y);
			   
			   y += 35;
			   
		  }
		  return y;
	  }
}
