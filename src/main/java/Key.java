import javax.microedition.lcdui.Canvas;

/**
 * Key codes. MicroEmulator sends UP -1, DOWN -2, LEFT -3, RIGHT -4, SELECT -5, soft keys -6/-7,
 * digits 48-57, '*' 42, '#' 35; the game compares with the actions UP 1, DOWN 6, LEFT 2, RIGHT 5,
 * FIRE 8 and with the raw codes of the other keys.
 */
public class Key {
	public static final int LEFT_SOFT = -6;
	public static final int RIGHT_SOFT = -7;

	/** The game action of a key code: arrows and select become 1/6/2/5/8, others stay as they are. */
	public static int getGameKey(int keyCode) {
		switch (keyCode) {
		case -1:
			return Canvas.UP;
		case -2:
			return Canvas.DOWN;
		case -3:
			return Canvas.LEFT;
		case -4:
			return Canvas.RIGHT;
		case -5:
			return Canvas.FIRE;
		}
		return keyCode;
	}
}
