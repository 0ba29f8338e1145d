/*
 * List view of tasks held as MTaskItem entries in the inherited mListItems vector; the getters
 * read whichever item mSelectedIndx points at. paint draws only the window of mNumVisible rows
 * starting at mTopIndx. It adds a scroll bar when the list is longer than that window, and a
 * shaking arrow beside the selected row.
 */
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class MTaskListView extends BaseGraphics {

	Image arrow;
	int shake;

	public MTaskListView() {
		mListItems = new Vector();
	}

	public void setImage(Image img) {
		this.arrow = img;
	}

	public String getItemName() {
		return ((MTaskItem) mListItems.elementAt(mSelectedIndx)).getTaskName();
	}

	public int getItemType() {
		return ((MTaskItem) mListItems.elementAt(mSelectedIndx)).getTaskType();
	}

	public int getItemId() {
		return ((MTaskItem) mListItems.elementAt(mSelectedIndx)).getTaskId();
	}

	public void insert(int id, int type, String name) {
		mListItems.addElement(new MTaskItem(id, type, name));
		// The first insert moves a negative selection to 0, so the getters have an item to read.
		if (mSelectedIndx < 0)
			mSelectedIndx = 0;
	}

	@Override
	public void paint(Graphics g) {
		// The arrow shifts 3 pixels right on every 12th thread step, which gives a periodic nudge.
		if (SceneCanvas.self.threadStep % 12 == 0) {
			shake = 3;
		} else {
			shake = 0;
		}
		int y = my + mTopPadding;
		// Example: with top 4, 5 visible and 7 items, endIndx is 9 and is clamped to 7, so rows 4
		// to 6 are drawn.
		int endIndx = mTopIndx + mNumVisible;
		if (endIndx > mListItems.size())
			endIndx = mListItems.size();

		if (mListItems.size() > mNumVisible)
			MyTools.drawRollArrow(g, null, null, mx + mWidth, my + (mTopPadding << 1), height - (mTopPadding << 2),
					mListItems.size(), mNumVisible, mTopIndx);
		MTaskItem task;
		for (int i = mTopIndx; i < endIndx; i++) {
			task = ((MTaskItem) mListItems.elementAt(i));
			if (i == mSelectedIndx) {
				if (arrow != null) {
					g.drawRegion(arrow, 0, 0, 15, 15, 0, shake + mx + 15, y + (mTopPadding << 2) + 4,
							Graphics.HCENTER | Graphics.VCENTER);
				}
				g.setColor(0x8CFFF8);
			} else {
				g.setColor(0xFFFFFF);
			}
			// Type 1 is drawn grey even when selected, because this colour overrides the one set
			// above.
			if (task.getTaskType() == 1) {
				g.setColor(0xAAAAAA);
			}
			g.drawString(task.getTaskName(), mx + width / 2, y, Graphics.HCENTER | Graphics.TOP);
			y += mItemHeight;
		}
	}

	public static int drawTaskType(Graphics g, Image img, int type, int x, int y) {
		Tools.drawFontWithShadow2(g, "[", x, y, 0xF3F1DC, 0x73251E, Graphics.HCENTER | Graphics.TOP);
		Tools.drawFontWithShadow2(g, "]", x + (Tools.FONT_W + 4) * 2, y, 0xF3F1DC, 0x73251E,
				Graphics.HCENTER | Graphics.TOP);
		if (type == 3) {
			Tools.drawFontWithShadow2(g, "公会", x + 4 + Tools.FONT_W, y, 0x92FEFF, 0x063FAA, Graphics.HCENTER | Graphics.TOP);
		} else {
			Tools.drawFontWithShadow2(g, "普通", x + 4 + Tools.FONT_W, y, 0x52FE5C, 0x094716, Graphics.HCENTER | Graphics.TOP);
		}
		// Returns the width taken by the tag; with FONT_W 12 that is 44 pixels.
		return (Tools.FONT_W * 2 + 20);
	}

	@Override
	public void release() {
		if (mListItems != null) {
			// The vector is dropped, so the view cannot take items again after release.
			mListItems.removeAllElements();
			mListItems = null;
		}
	}
}
