import javax.microedition.lcdui.Graphics;

/**
 * A fade drawn over the scene: a black pattern that opens (fade in) or closes (fade out) over
 * STEPS painted frames. Kinds: 0 horizontal blinds, 1 vertical blinds, 2 a frame closing to the
 * centre. After a fade out the screen stays black until the next fade in.
 */
public class FadeEffect {
	public static final int COUNT = 3;
	static final int STEPS = 12;
	// Painted frames of the fade so far; STEPS when it is over.
	int step = STEPS;
	int type;
	boolean out;

	/** Any int picks one of the COUNT kinds. */
	public void setType(int t) {
		type = (t % COUNT + COUNT) % COUNT;
	}

	public void setFadeIn() {
		out = false;
		step = 0;
	}

	public void setFadeOut() {
		out = true;
		step = 0;
	}

	public boolean inFading() {
		return step < STEPS;
	}

	/** Draws the black part for this frame and moves the fade on by one frame. */
	public void paint(Graphics g) {
		int k = out ? step : STEPS - step;
		int sw = Config.screenSize[0], sh = Config.screenSize[1];
		g.setColor(0);
		if (type == 0) {
			for (int y = 0; y < sh; y += 16) {
				g.fillRect(0, y, sw, 16 * k / STEPS);
			}
		} else if (type == 1) {
			for (int x = 0; x < sw; x += 16) {
				g.fillRect(x, 0, 16 * k / STEPS, sh);
			}
		} else {
			int tx = (sw / 2 + 1) * k / STEPS, ty = (sh / 2 + 1) * k / STEPS;
			g.fillRect(0, 0, sw, ty);
			g.fillRect(0, sh - ty, sw, ty);
			g.fillRect(0, 0, tx, sh);
			g.fillRect(sw - tx, 0, tx, sh);
		}
		if (step < STEPS) {
			step++;
		}
	}
}
