import javax.microedition.lcdui.Graphics;

/**
 * The chapter card: a full screen of colour with the title 第<chapter>章 and the story lines under
 * it, centred; it stays until the player closes it (Controller, touch). The story text is the
 * section "story<n>:" ... "story<n>End" of /bin/story.bin (UTF-8, one paragraph a line).
 */
public class DrawChap {
	public String[] storyArr;
	int chapter, color, bgColor, speed;
	// How far below its place the text block still is, in pixels.
	int offset;

	/**
	 * Shows chapter with story section story (none if absent), text in color on bgColor
	 * (0xRRGGBB); with speed > 0 the text rises from the bottom by speed pixels a frame.
	 */
	public void ToDrawChap(int chapter, int story, int color, int bgColor, int speed) {
		this.chapter = chapter;
		this.color = color;
		this.bgColor = bgColor;
		this.speed = speed;
		storyArr = null;
		String[] p = Tools.splitStr(Tools.getSubString(Tools.readUTFFile("/bin/story.bin"), "story" + story + ":", "story" + story + "End"), "\n");
		for (int i = 0; p != null && i < p.length; i++) {
			String[] w = Tools.splitStringByWidth(p[i].trim(), Config.screenSize[0] - 20);
			for (int k = 0; k < w.length; k++) {
				storyArr = Tools.addToStrArr(storyArr, w[k]);
			}
		}
		offset = speed > 0 ? Config.screenSize[1] : 0;
	}

	public void paint(Graphics g) {
		int sw = Config.screenSize[0], sh = Config.screenSize[1];
		int rowH = Tools.FONT_ROW_SPACE + 2;
		int n = storyArr == null ? 0 : storyArr.length;
		int y = (sh - (n + 2) * rowH) / 2 + offset;
		g.setClip(0, 0, sw, sh);
		g.setColor(bgColor);
		g.fillRect(0, 0, sw, sh);
		g.setFont(Tools.myFont);
		Tools.drawFontWithShadow(g, "第" + chapter + "章", sw / 2, y, color, 0, Graphics.HCENTER | Graphics.TOP);
		g.setColor(color);
		for (int i = 0; i < n; i++) {
			g.drawString(storyArr[i], sw / 2, y + (i + 2) * rowH, Graphics.HCENTER | Graphics.TOP);
		}
		if (offset > 0) {
			offset = Math.max(0, offset - speed);
		} else {
			g.drawString("确定键继续", sw - 4, sh - 4, Graphics.RIGHT | Graphics.BOTTOM);
		}
	}
}
