import java.awt.Rectangle;

// This item specifically holds a rectangle of box item on the hgr menu screen
public class HGR_ITEM {

	public Rectangle r; // holds rectangle during hgr menu process
	public int active = 0; // 0 not active, 1 active
		
	/**
	 * Starts as an empty rectangle at the origin, inactive.
	 */
	public HGR_ITEM() {
		
		r = new Rectangle(0,0,0,0);
	
		active = 0;
	
	}
	
	/**
	 * Indices print as [y][x], in argument order.
	 */
	public void logit(int y, int x) {
		
		System.out.format("Hi[%d][%d]: r.x=%d, r.y=%d, r.width=%d, r.height=%d, active=%d\n", y, x, r.x, r.y, r.width, r.height, active);
		
	}
}
