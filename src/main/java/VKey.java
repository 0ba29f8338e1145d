import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Between the device and the game: puts the 240x320 back buffer on the screen and passes pointer
 * events to the screen that SceneCanvas.state shows (Logo, Cover or Game).
 */
public class VKey {
	/** The last key action pressed (0 none); SceneCanvas reads it on key release. */
	public static int lastKeyAction;
	/** Highest music volume (MIDP VolumeControl level). */
	public static final int maxVolume = 100;

	public static void drawVKpad(Graphics g, Image buffer) {
		g.drawImage(buffer, 0, 0, Graphics.TOP | Graphics.LEFT);
	}

	public static void pointerPressed(int x, int y) {
		SceneCanvas sc = SceneCanvas.self;
		synchronized (sc) {
			if (SceneCanvas.state == SceneCanvas.STATE_LOGO && sc.logo != null) {
				sc.logo.pointerPressed(x, y);
			} else if (SceneCanvas.state == SceneCanvas.STATE_COVER && sc.cover != null) {
				sc.cover.pointerPressed(x, y);
			} else if (SceneCanvas.state == SceneCanvas.STATE_PLAY && sc.game != null) {
				sc.game.pointerPressed(x, y);
			}
		}
	}

	public static void pointerDragged(int x, int y) {
		SceneCanvas sc = SceneCanvas.self;
		synchronized (sc) {
			if (SceneCanvas.state == SceneCanvas.STATE_PLAY && sc.game != null) {
				sc.game.pointerDragged(x, y);
			}
		}
	}

	public static void pointerReleased(int x, int y) {
		SceneCanvas sc = SceneCanvas.self;
		synchronized (sc) {
			if (SceneCanvas.state == SceneCanvas.STATE_PLAY && sc.game != null) {
				sc.game.pointerReleased(x, y);
			}
		}
	}
}
