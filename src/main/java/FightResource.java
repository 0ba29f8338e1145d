/**
 * Walking in battle (Fighter.prepareAttack/prepareEscape): a direction from one point to another,
 * the per-step distance, and the next point of the walk. A direction holds two bits: 1 = towards
 * smaller x, 2 = towards smaller y; the step {dx, dy} is kept as sizes.
 */
public class FightResource {
	private static FightResource instance;

	public static FightResource getInstance() {
		if (instance == null) {
			instance = new FightResource();
		}
		return instance;
	}

	public int getDir(int x1, int y1, int x2, int y2) {
		return (x2 < x1 ? 1 : 0) | (y2 < y1 ? 2 : 0);
	}

	/**
	 * The step that covers the distance in `steps` steps, rounded up so that a distance that is
	 * not zero never gives a step of zero.
	 */
	public int[] getOffset(int x1, int y1, int x2, int y2, int steps) {
		if (steps < 1) {
			steps = 1;
		}
		int dx = Math.abs(x2 - x1);
		int dy = Math.abs(y2 - y1);
		return new int[] { (dx + steps - 1) / steps, (dy + steps - 1) / steps };
	}

	public Point getNextPoint2(int x, int y, int dx, int dy, int dir) {
		Point p = new Point();
		p.x = (dir & 1) != 0 ? x - dx : x + dx;
		p.y = (dir & 2) != 0 ? y - dy : y + dy;
		return p;
	}
}
