import javax.microedition.lcdui.Graphics;

/**
 * The touch areas of the current screen. Set 0 has none, set 2 only the right soft key (back),
 * set 3 both soft keys; the soft keys are 40x30 at the bottom corners (left and right swapped on
 * E2 and V8, as their soft keys are). addSevenTouch adds keys 7 and 9 above them.
 */
public class Touch {
	private static TouchCmd[] cmds = new TouchCmd[0];

	/** Chooses the set (screens call it on every frame they draw). */
	public static void changeTouchCmd(int set) {
		cmds = new TouchCmd[0];
		int w = Config.screenSize[0], h = Config.screenSize[1];
		boolean swap = Config.model.equals("E2") || Config.model.equals("V8");
		if (set == 3) {
			add(new TouchCmd(swap ? 2 : 1, 5, h - 30, 40, 30));
		}
		if (set == 2 || set == 3) {
			add(new TouchCmd(swap ? 1 : 2, w - 40, h - 30, 40, 30));
		}
	}

	/** Adds key 7 (left) and, for count 2, key 9 (right) above the soft keys to the set. */
	public static void addSevenTouch(byte count) {
		int w = Config.screenSize[0], h = Config.screenSize[1];
		add(new TouchCmd(4, 5, h - 65, 40, 30));
		if (count >= 2) {
			add(new TouchCmd(5, w - 40, h - 65, 40, 30));
		}
	}

	private static void add(TouchCmd cmd) {
		TouchCmd[] arr = new TouchCmd[cmds.length + 1];
		System.arraycopy(cmds, 0, arr, 0, cmds.length);
		arr[cmds.length] = cmd;
		cmds = arr;
	}

	/** The area of the current set that holds the point, or null. */
	public static TouchCmd checkTouchedCmd(int x, int y) {
		for (int i = 0; i < cmds.length; i++) {
			TouchCmd c = cmds[i];
			if (x >= c.x && x < c.x + c.w && y >= c.y && y < c.y + c.h) {
				return c;
			}
		}
		return null;
	}

	/** Outlines the areas; keys 7 and 9 carry their digit. */
	public static void paint(Graphics g) {
		for (int i = 0; i < cmds.length; i++) {
			TouchCmd c = cmds[i];
			g.setColor(0xffffff);
			g.drawRoundRect(c.x, c.y, c.w - 1, c.h - 1, 8, 8);
			if (c.act == 4 || c.act == 5) {
				g.drawString(c.act == 4 ? "7" : "9", c.x + c.w / 2, c.y + (c.h - g.getFont().getHeight()) / 2,
						Graphics.HCENTER | Graphics.TOP);
			}
		}
	}
}
