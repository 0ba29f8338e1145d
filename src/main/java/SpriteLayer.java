import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The scene's sprites, boxes and buildings, drawn in order of depth (the lower on the map, the
 * later). A building file (/building/s<N>sp.dat) is UTF-8 text:
 *
 *   pics=house.png,tree.png      picture files, numbered from 0
 *   building:                    one row per building, comma-separated:
 *   0,100,40,100,80,64,16,0,0,0  picture, x, y (top-left, map pixels), blocking rectangle x, y, w, h
 *   buildingEnd                  (w 0: blocks nothing), front (1: drawn over the sprites and the
 *                                front map layer), phases ("0" all, else "1|2": there only in those
 *                                phases), event (not 0: gone while that event is finished)
 *
 * An absent file means no buildings.
 */
public class SpriteLayer {
	public MyLayer[] sprites;
	private byte phase;
	private int[] finished;
	private int viewX, viewY, viewW, viewH;

	/** A picture on the map that may block and hides what stands behind it. */
	static class Building extends MyLayer {
		Image img;
		short[] block;
		boolean front;
		int[] phases;
		int event;

		public short[] getBlock(int kind) {
			return block;
		}

		public short[] getMaxSize() {
			return new short[] { width, height };
		}

		public void paint(Graphics g) {
			if (img != null) {
				g.drawImage(img, xPosition, yPosition - height, Graphics.TOP | Graphics.LEFT);
			}
		}

		public void paintBlock(Graphics g) {
			g.setColor(0xffff00);
			g.drawRect(block[0], block[1], block[2], block[3]);
		}
	}

	public void setCurrentPhase(byte phase) {
		this.phase = phase;
		showBuildings();
	}

	/** The buildings whose event is finished go away (and come back when it is no longer). */
	public void setFinishedEvent(int[] finished) {
		this.finished = finished;
		showBuildings();
	}

	// A building is there in its phases while its event is not finished.
	private void showBuildings() {
		for (int i = 0; sprites != null && i < sprites.length; i++) {
			if (sprites[i] instanceof Building) {
				Building b = (Building) sprites[i];
				b.visible = (b.phases == null || Tools.intArrContain(b.phases, phase))
						&& (b.event == 0 || !Tools.intArrContain(finished, b.event));
			}
		}
	}

	public void getBuildingFromDatFile(String path, String imgDir, String imgDir2) {
		getBuildingFromDatFile(path, imgDir, imgDir2, null, null, null, null, null, -1, -1);
	}

	/**
	 * Reads the buildings; a picture is looked for in imgDir, then in imgDir2. A
	 * picture named names[i] gets the colours find[i] swapped for to[i]. The two nulls and the two
	 * -1 are the fixed shape of the call.
	 */
	public void getBuildingFromDatFile(String path, String imgDir, String imgDir2, String[] a, byte[][] b,
			String[] names, int[][] find, int[][] to, int c, int d) {
		String text = Tools.readUTFFile(path);
		String picList = Tools.getStrProperty(text, "pics");
		String[][] rows = Tools.getStrLineArrEx2(text, "building:", "buildingEnd", null, ",");
		if (picList == null || rows == null) {
			return;
		}
		String[] pics = Tools.splitStr(picList, ",");
		Image[] imgs = new Image[pics.length];
		for (int i = 0; i < pics.length; i++) {
			byte[] bytes = Tools.getImgBytesFromFile(imgDir + pics[i]);
			if (bytes == null) {
				bytes = Tools.getImgBytesFromFile(imgDir2 + pics[i]);
			}
			for (int j = 0; bytes != null && names != null && j < names.length; j++) {
				if (names[j].equals(pics[i])) {
					bytes = ColorTools.changeColor(bytes, find[j], to[j]);
				}
			}
			if (bytes != null) {
				imgs[i] = Image.createImage(bytes, 0, bytes.length);
			}
		}
		for (int i = 0; i < rows.length; i++) {
			String[] r = rows[i];
			Building bd = new Building();
			bd.img = imgs[Tools.str2int(r[0])];
			if (bd.img != null) {
				bd.width = (short) bd.img.getWidth();
				bd.height = (short) bd.img.getHeight();
			}
			// The building stands on its bottom edge, which orders it among the sprites.
			bd.setPosition(Tools.str2int(r[1]), Tools.str2int(r[2]) + bd.height);
			bd.block = new short[] { Tools.str2short(r[3]), Tools.str2short(r[4]), Tools.str2short(r[5]),
					Tools.str2short(r[6]) };
			bd.front = r[7].equals("1");
			bd.phases = r[8].equals("0") ? null : Tools.splitStrToIntArr(r[8], "|");
			bd.event = Tools.str2int(r[9]);
			add(bd);
		}
		showBuildings();
	}

	public void clearBuildings() {
		for (int i = 0; sprites != null && i < sprites.length; i++) {
			if (sprites[i] instanceof Building) {
				sprites[i] = null;
			}
		}
		clearDeleted();
	}

	public void addSprite(MySprite s) {
		add(s);
	}

	public void addSprite(TreasureBox box) {
		add(box);
	}

	private void add(MyLayer l) {
		l.deleted = false;
		MyLayer[] t = new MyLayer[sprites == null ? 1 : sprites.length + 1];
		if (sprites != null) {
			System.arraycopy(sprites, 0, t, 0, sprites.length);
		}
		t[t.length - 1] = l;
		sprites = t;
	}

	/** Empties the sprite's slot; clearDeleted closes the gaps. */
	public void removeSprite(MySprite s) {
		for (int i = 0; sprites != null && i < sprites.length; i++) {
			if (sprites[i] == s) {
				s.deleted = true;
				sprites[i] = null;
			}
		}
	}

	public void clearDeleted() {
		int n = 0;
		for (int i = 0; sprites != null && i < sprites.length; i++) {
			if (sprites[i] != null && !sprites[i].deleted) {
				sprites[n++] = sprites[i];
			}
		}
		if (sprites != null && n < sprites.length) {
			MyLayer[] t = new MyLayer[n];
			System.arraycopy(sprites, 0, t, 0, n);
			sprites = t;
		}
	}

	/** By the feet (yPosition), upper first; empty slots go last. */
	public void sortSprite() {
		for (int i = 1; sprites != null && i < sprites.length; i++) {
			MyLayer l = sprites[i];
			int j = i - 1;
			while (j >= 0 && (sprites[j] == null || l != null && sprites[j].yPosition > l.yPosition)) {
				sprites[j + 1] = sprites[j];
				j--;
			}
			sprites[j + 1] = l;
		}
	}

	public void playAnimate() {
		for (int i = 0; sprites != null && i < sprites.length; i++) {
			if (sprites[i] instanceof MySprite) {
				((MySprite) sprites[i]).playAni();
			}
		}
	}

	/**
	 * Whether a layer other than the mover's team and not already under its feet cur would block
	 * its feet moved to (x, y). Flying and hidden sprites block nothing.
	 */
	boolean isBlocked(MySprite mover, short[] cur, int x, int y) {
		boolean moverInTeam = GameData.teamRoles != null && MyTools.checkTeamRoles(mover);
		for (int i = 0; sprites != null && i < sprites.length; i++) {
			MyLayer l = sprites[i];
			if (l == null || l == mover || !l.visible || !l.checkCollison || l.inSky
					|| moverInTeam && l instanceof MySprite && MyTools.checkTeamRoles((MySprite) l)) {
				continue;
			}
			short[] b = l.getBlock(0);
			if (overlap(b, x, y, cur[2], cur[3]) && !overlap(b, cur[0], cur[1], cur[2], cur[3])) {
				return true;
			}
		}
		return false;
	}

	private static boolean overlap(short[] b, int x, int y, int w, int h) {
		return x < b[0] + b[2] && b[0] < x + w && y < b[1] + b[3] && b[1] < y + h;
	}

	public void setViewWindow(short x, short y, int w, int h) {
		viewX = x;
		viewY = y;
		viewW = w;
		viewH = h;
	}

	/** The sprites, boxes and back buildings in depth order; the view window is at (xOff, yOff). */
	public void paint(Graphics g, int xOff, int yOff) {
		sortSprite();
		paintLayers(g, xOff, yOff, 0);
	}

	/** The buildings marked front. */
	public void paintFrontLayer(Graphics g, int xOff, int yOff) {
		paintLayers(g, xOff, yOff, 1);
	}

	/** The flying sprites, over everything. */
	public void paintFlyLayer(Graphics g, int xOff, int yOff) {
		paintLayers(g, xOff, yOff, 2);
	}

	// which: 0 ground layers, 1 front buildings, 2 flying sprites.
	private void paintLayers(Graphics g, int xOff, int yOff, int which) {
		int cx = g.getClipX(), cy = g.getClipY(), cw = g.getClipWidth(), ch = g.getClipHeight();
		g.clipRect(xOff, yOff, viewW, viewH);
		g.translate(xOff - viewX, yOff - viewY);
		for (int i = 0; sprites != null && i < sprites.length; i++) {
			MyLayer l = sprites[i];
			if (l == null || !l.visible || l.deleted) {
				continue;
			}
			int w = which == 1 && l instanceof Building && ((Building) l).front ? 1
					: which == 2 && l.inSky ? 2 : which == 0 && !l.inSky
							&& !(l instanceof Building && ((Building) l).front) ? 0 : -1;
			short[] size = l.getMaxSize();
			// Only what reaches into the view window is drawn.
			if (w == which && l.xPosition + size[0] > viewX && l.xPosition - size[0] < viewX + viewW
					&& l.yPosition > viewY && l.yPosition - size[1] < viewY + viewH) {
				l.paint(g);
			}
		}
		g.translate(viewX - xOff, viewY - yOff);
		g.setClip(cx, cy, cw, ch);
	}

	/** Debug: every layer's block, g in map coordinates. */
	public void paintBlock(Graphics g) {
		for (int i = 0; sprites != null && i < sprites.length; i++) {
			if (sprites[i] != null) {
				sprites[i].paintBlock(g);
			}
		}
	}
}
