import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The map of a scene. A map file (/map/<name>.map) is UTF-8 text, one item per line:
 *
 *   size=480,320                 map size in pixels (width,height)
 *   pics=grass.png,house.gf      picture files in the pictures folder (/map/pics/), numbered from 0
 *   back:                        back layer, drawn below the sprites; one row per picture:
 *   0,0,0,480,320                picture number, x, y (top-left, map pixels) [, w, h: the picture is
 *   1,100,40                     repeated to fill the w x h rectangle; w, h multiples of its size]
 *   backEnd
 *   front:                       front layer, drawn over the sprites; rows as in back
 *   frontEnd
 *   block:                       blocking rectangles: x, y, w, h (map pixels)
 *   100,40,64,48
 *   blockEnd
 *
 * Any part may be missing (a missing file is a map of size 0 with nothing on it).
 */
public class Map {
	private short mapWidth, mapHeight;
	private String[] picNames;
	private byte[][] picBytes;
	private Image[] pics;
	private short[][] backLayer, frontLayer, blocks;
	private int viewX, viewY, viewW, viewH;

	public void readFile(String path) {
		String text = Tools.readUTFFile(path);
		short[] size = Tools.getShortArrProperty(text, "size");
		if (size != null && size.length >= 2) {
			mapWidth = size[0];
			mapHeight = size[1];
		}
		String names = Tools.getStrProperty(text, "pics");
		picNames = names == null ? null : Tools.splitStr(names, ",");
		backLayer = Tools.getShortLineArrEx2(text, "back:", "backEnd", ",");
		frontLayer = Tools.getShortLineArrEx2(text, "front:", "frontEnd", ",");
		blocks = Tools.getShortLineArrEx2(text, "block:", "blockEnd", ",");
	}

	/**
	 * Reads the bytes of every picture the map names from dir. The two leading arguments and the
	 * mode are the fixed shape of the call; this format takes every picture from dir.
	 */
	public void loadImageBytes(String[] names, byte[][] bytes, String dir, int mode) {
		if (picNames == null) {
			return;
		}
		picBytes = new byte[picNames.length][];
		for (int i = 0; i < picNames.length; i++) {
			picBytes[i] = Tools.getImgBytesFromFile(dir + picNames[i]);
		}
	}

	/** Swaps the colours find[i] for to[i] in the bytes of the picture named name. */
	public void changeImageColor(String name, int[] find, int[] to) {
		for (int i = 0; picBytes != null && i < picNames.length; i++) {
			if (picNames[i].equals(name) && picBytes[i] != null) {
				picBytes[i] = ColorTools.changeColor(picBytes[i], find, to);
			}
		}
	}

	/** Turns the loaded bytes into images and drops the bytes. */
	public void createImageByBytes() {
		if (picBytes == null) {
			return;
		}
		pics = new Image[picBytes.length];
		for (int i = 0; i < picBytes.length; i++) {
			if (picBytes[i] != null) {
				pics[i] = Image.createImage(picBytes[i], 0, picBytes[i].length);
			}
		}
		picBytes = null;
	}

	public short getMapWidth() {
		return mapWidth;
	}

	public short getMapHeight() {
		return mapHeight;
	}

	public void setViewWindow(short x, short y, int w, int h) {
		viewX = x;
		viewY = y;
		viewW = w;
		viewH = h;
	}

	/** True when the rectangle (map pixels) overlaps a blocking rectangle. */
	public boolean isBlocked(int x, int y, int w, int h) {
		for (int i = 0; blocks != null && i < blocks.length; i++) {
			short[] b = blocks[i];
			if (x < b[0] + b[2] && b[0] < x + w && y < b[1] + b[3] && b[1] < y + h) {
				return true;
			}
		}
		return false;
	}

	public void paintBackLayers(Graphics g, int xOff, int yOff) {
		paintLayer(g, backLayer, xOff, yOff);
	}

	public void paintFrontLayers(Graphics g, int xOff, int yOff) {
		paintLayer(g, frontLayer, xOff, yOff);
	}

	// Draws the rows that reach into the view window; the window is at (xOff, yOff) on screen.
	private void paintLayer(Graphics g, short[][] layer, int xOff, int yOff) {
		if (layer == null || pics == null) {
			return;
		}
		int cx = g.getClipX(), cy = g.getClipY(), cw = g.getClipWidth(), ch = g.getClipHeight();
		g.clipRect(xOff, yOff, viewW, viewH);
		for (int i = 0; i < layer.length; i++) {
			short[] r = layer[i];
			Image img = r[0] >= 0 && r[0] < pics.length ? pics[r[0]] : null;
			if (img == null) {
				continue;
			}
			int iw = img.getWidth(), ih = img.getHeight();
			int w = r.length >= 5 ? r[3] : iw;
			int h = r.length >= 5 ? r[4] : ih;
			// Only the part of the rectangle inside the view window is drawn.
			int fromX = Math.max(0, (viewX - r[1]) / iw * iw);
			int fromY = Math.max(0, (viewY - r[2]) / ih * ih);
			for (int y = fromY; y < h && r[2] + y < viewY + viewH; y += ih) {
				for (int x = fromX; x < w && r[1] + x < viewX + viewW; x += iw) {
					g.drawImage(img, r[1] + x - viewX + xOff, r[2] + y - viewY + yOff, Graphics.TOP | Graphics.LEFT);
				}
			}
		}
		g.setClip(cx, cy, cw, ch);
	}

	/** Debug: the blocking rectangles, g in map coordinates. */
	public void paintBlock(Graphics g) {
		g.setColor(0xff0000);
		for (int i = 0; blocks != null && i < blocks.length; i++) {
			g.drawRect(blocks[i][0], blocks[i][1], blocks[i][2], blocks[i][3]);
		}
	}

	public void clearImages() {
		pics = null;
	}

	public void clear() {
		mapWidth = mapHeight = 0;
		picNames = null;
		picBytes = null;
		pics = null;
		backLayer = frontLayer = blocks = null;
	}
}
