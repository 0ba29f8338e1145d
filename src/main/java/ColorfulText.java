import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Text of several colours: each added text is wrapped to lines no wider than its width and keeps
 * its colour; drawn in a box a page (a number of rows) at a time.
 */
public class ColorfulText {
	// The wrapped lines and the colour of each.
	public String[] textSplitArr = new String[0];
	int[] colors = new int[0];
	Font font = Tools.myFont;
	int x, y, w, h, rows;

	/** Adds text wrapped to width pixels in font (null: Tools.myFont), drawn in color. */
	public void addText(String text, int width, Font f, int color) {
		font = f == null ? Tools.myFont : f;
		int from = 0, lw = 0;
		for (int i = 0; i <= text.length(); i++) {
			int cw = i < text.length() ? font.charWidth(text.charAt(i)) : 0;
			if (i == text.length() || lw + cw > width && i > from) {
				textSplitArr = Tools.addToStrArr(textSplitArr, text.substring(from, i));
				colors = Tools.addToIntArr(colors, color);
				from = i;
				lw = 0;
			}
			lw += cw;
		}
	}

	public void clear() {
		textSplitArr = new String[0];
		colors = new int[0];
	}

	/** The box (x, y, w, h) and the rows of a page; each row is h / rows high. */
	public void setPos(int x, int y, int w, int h, int rows) {
		this.x = x;
		this.y = y;
		this.w = w;
		this.h = h;
		this.rows = rows;
	}

	/**
	 * Draws page (1 the first; past the last page the last one) of t. With marks, arrows at the
	 * box's right edge show that pages come before or after; center centres each line in the box,
	 * otherwise lines start at its left.
	 */
	public static void drawColorTextNew(Graphics g, ColorfulText t, int page, boolean marks, boolean center) {
		int n = t.textSplitArr.length;
		int pages = (n + t.rows - 1) / t.rows;
		page--;
		if (page > pages - 1) {
			page = pages - 1;
		}
		if (page < 0) {
			page = 0;
		}
		int rowH = t.h / t.rows;
		g.setFont(t.font);
		for (int i = 0; i < t.rows && page * t.rows + i < n; i++) {
			g.setColor(t.colors[page * t.rows + i]);
			g.drawString(t.textSplitArr[page * t.rows + i], center ? t.x + t.w / 2 : t.x, t.y + i * rowH,
					(center ? Graphics.HCENTER : Graphics.LEFT) | Graphics.TOP);
		}
		if (marks) {
			int ax = t.x + t.w - 4;
			g.setColor(0xffffff);
			if (page > 0) {
				g.fillTriangle(ax, t.y, ax - 4, t.y + 5, ax + 4, t.y + 5);
			}
			if (page < pages - 1) {
				g.fillTriangle(ax, t.y + t.h, ax - 4, t.y + t.h - 5, ax + 4, t.y + t.h - 5);
			}
		}
	}
}
