import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Columns (StringList, ImageList, NumList) drawn side by side in the box (x, y, w, h) and moved
 * together, so they share one selected row. idArr[i] is the table id (or site) of row i. The
 * arrow points at the selected row from arrowX; a scroll bar runs down the right edge when there
 * are more rows than fit.
 */
public class ListView {
	public int[] idArr;
	private int x, y, w, h;
	private Vector views = new Vector();
	private Image arrow;
	private int arrowX;

	public ListView(int x, int y, int w, int h) {
		this.x = x;
		this.y = y;
		this.w = w;
		this.h = h;
	}

	public void pushView(BaseGraphics v) {
		views.addElement(v);
	}

	private BaseGraphics first() {
		return (BaseGraphics) views.elementAt(0);
	}

	public void setImageArr(Image arrow, int arrowX) {
		this.arrow = arrow;
		this.arrowX = arrowX;
	}

	public int getIndex() {
		return first().mSelectedIndx;
	}

	public int getID(int index) {
		return idArr[index];
	}

	public void pressKeyUp() {
		for (int i = 0; i < views.size(); i++) {
			((BaseGraphics) views.elementAt(i)).selectPrev();
		}
	}

	public void pressKeyDown() {
		for (int i = 0; i < views.size(); i++) {
			((BaseGraphics) views.elementAt(i)).selectNext();
		}
	}

	public void setSelectedItem(int index) {
		for (int i = 0; i < views.size(); i++) {
			((BaseGraphics) views.elementAt(i)).setSelectedItem(index);
		}
	}

	public void setTop() {
		for (int i = 0; i < views.size(); i++) {
			((BaseGraphics) views.elementAt(i)).setTop();
		}
	}

	public void paint(Graphics g) {
		for (int i = 0; i < views.size(); i++) {
			((BaseGraphics) views.elementAt(i)).paint(g);
		}
		BaseGraphics v = first();
		if (arrow != null && v.mSelectedIndx >= 0) {
			g.drawRegion(arrow, 0, 0, 15, 15, 0, arrowX, v.rowY(v.mSelectedIndx) + v.mItemHeight / 2,
					Graphics.HCENTER | Graphics.VCENTER);
		}
		if (v.getListSize() > v.mNumVisible) {
			MyTools.drawRollArrow(g, null, null, x + w - 6, y, h, v.getListSize(), v.mNumVisible, v.mTopIndx);
		}
	}

	public void release() {
		for (int i = 0; i < views.size(); i++) {
			((BaseGraphics) views.elementAt(i)).release();
		}
		views.removeAllElements();
		arrow = null;
	}
}
