import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * An animation: acts (act 0 first), each a list of frames, each frame pieces of one picture.
 *
 * File .av: UTF-8 text, one item per line ('\r' ignored, empty lines skipped):
 *   line 1: the PNG that holds every piece, e.g. /av/em.png
 *   every further line: one act, its frames separated by '|'; a frame is its pieces separated by
 *   ';'; a piece is six numbers x,y,w,h,dx,dy: the region (x, y, w, h) of the PNG drawn with its
 *   top-left corner at (xPosition + dx, yPosition + dy); a frame without pieces is written '-'.
 * Example (act 0 two frames, act 1 an empty frame then a frame of two pieces):
 *   /av/em.png
 *   0,0,16,16,-8,-16|16,0,16,16,-8,-16
 *   -|0,0,16,16,-8,-16;16,0,16,16,8,-16
 * A missing file leaves no acts (nothing is painted, every act has 0 frames); a missing picture
 * keeps the acts and frames but paints nothing.
 */
public class Animate {
	public short xPosition;
	public short yPosition;
	public boolean visible = true;
	// Paint mirrored about xPosition: a piece at dx..dx+w appears at -dx-w..-dx.
	public boolean hMirror;
	Image img;
	// acts[act][frame] = {x, y, w, h, dx, dy, x, y, ...}, six numbers a piece
	short[][][] acts;
	int act;
	int frame;

	/** Reads the .av at path, its picture through the Pool's group 0. */
	public void readFile(String path) {
		readFile(path, 0);
	}

	/** Reads the .av at path, its picture through the Pool's group. */
	public void readFile(String path, int group) {
		readFile(path, null, null, null, null, null, group);
	}

	/**
	 * Reads an .av: text is its content (null: read from path), imgPath a picture to use instead
	 * of the one on its first line (null: that one), image the picture itself (null: load it).
	 * With find and to, the picture's palette colours find[i] become to[i] (the file bytes are kept
	 * in the Pool's group, the recoloured picture only here).
	 */
	public void readFile(String path, String text, String imgPath, Image image, int[] find, int[] to, int group) {
		acts = null;
		img = null;
		act = 0;
		frame = 0;
		if (text == null) {
			text = Tools.readUTFFile(path);
		}
		String[] lines = lines(text);
		if (lines == null) {
			return;
		}
		if (imgPath == null) {
			imgPath = lines[0];
		}
		// Filled before it is set, so a frame painted while another thread reads sees no half table.
		short[][][] read = new short[lines.length - 1][][];
		for (int a = 1; a < lines.length; a++) {
			String[] frames = Tools.splitStr(lines[a], "|");
			read[a - 1] = new short[frames.length][];
			for (int f = 0; f < frames.length; f++) {
				String fr = frames[f].trim();
				short[] p = fr.equals("-") ? null : Tools.splitStrToShortArr(fr.replace(';', ','), ",");
				read[a - 1][f] = p == null ? new short[0] : p;
			}
		}
		acts = read;
		if (image == null) {
			if (find == null) {
				image = Pool.getImageFromPool(imgPath, group);
			} else {
				byte[] b = ColorTools.changeColor(Pool.getFileBytesFromPool(imgPath, group), find, to);
				if (b != null) {
					image = Image.createImage(b, 0, b.length);
				}
			}
		}
		img = image;
	}

	// The non-empty lines of text without '\r', or null if there are none.
	private static String[] lines(String text) {
		String[] all = Tools.splitStr(text, "\n");
		String[] r = null;
		for (int i = 0; all != null && i < all.length; i++) {
			String s = all[i].trim();
			if (s.length() > 0) {
				r = Tools.addToStrArr(r, s);
			}
		}
		return r;
	}

	/** Plays act a from its first frame; the act already playing goes on. */
	public void setAct(int a) {
		if (a != act) {
			act = a;
			frame = 0;
		}
	}

	public int getActID() {
		return act;
	}

	/** The number of acts. */
	public int getActLength() {
		return acts == null ? 0 : acts.length;
	}

	public int getFrame() {
		return frame;
	}

	public void setFrame(int f) {
		frame = f;
	}

	/** The number of frames of the current act. */
	public int getFrameLength() {
		return getFrameLength(act);
	}

	/** The number of frames of act a (0 for an act the file does not have). */
	public int getFrameLength(int a) {
		return acts == null || a < 0 || a >= acts.length ? 0 : acts[a].length;
	}

	/** One frame on; at the last frame a looping act starts again, any other stays there. */
	public void nextFrame(boolean loop) {
		if (frame < getFrameLength() - 1) {
			frame++;
		} else if (loop) {
			frame = 0;
		}
	}

	/** {dx, dy, w, h} of piece p of frame f of act a, or zeros if there is no such piece. */
	public short[] getBlockByActFrame(int a, int f, int p) {
		short[] r = new short[4];
		if (f >= 0 && f < getFrameLength(a) && p >= 0 && p * 6 + 5 < acts[a][f].length) {
			short[] s = acts[a][f];
			r[0] = s[p * 6 + 4];
			r[1] = s[p * 6 + 5];
			r[2] = s[p * 6 + 2];
			r[3] = s[p * 6 + 3];
		}
		return r;
	}

	public void setPosition(int x, int y) {
		xPosition = (short) x;
		yPosition = (short) y;
	}

	public void paint(Graphics g) {
		paint(g, hMirror);
	}

	/** Paints the current frame with the animation placed at (x, y). */
	public void paint(Graphics g, int x, int y) {
		setPosition(x, y);
		paint(g);
	}

	/** Paints the current frame, mirrored or not whatever hMirror says. */
	public void paint(Graphics g, boolean mirror) {
		if (!visible || img == null || frame < 0 || frame >= getFrameLength()) {
			return;
		}
		short[] s = acts[act][frame];
		for (int i = 0; i + 5 < s.length; i += 6) {
			if (mirror) {
				g.drawRegion(img, s[i], s[i + 1], s[i + 2], s[i + 3], Sprite.TRANS_MIRROR, xPosition - s[i + 4] - s[i + 2], yPosition + s[i + 5], Graphics.TOP | Graphics.LEFT);
			} else {
				g.drawRegion(img, s[i], s[i + 1], s[i + 2], s[i + 3], Sprite.TRANS_NONE, xPosition + s[i + 4], yPosition + s[i + 5], Graphics.TOP | Graphics.LEFT);
			}
		}
	}
}
