/*
 * Keeps number strings in the inherited item list and paints the rows from mTopIndx up to endIndex
 * as white text, centred across the column.
 */
import javax.microedition.lcdui.Graphics;

/** A column of numbers centred in the column, each written "x5" when setIsDrawX(true). */
public class NumList extends BaseGraphics {
	private boolean drawX;

	public void insert(String num) {
		mListItems.addElement(num);
		if (mSelectedIndx < 0)
			mSelectedIndx = 0;
	}

	public void setIsDrawX(boolean drawX) {
		this.drawX = drawX;
	}

	public void paint(Graphics g) {
		// Vertical offset that centres the text in its row; for example, a 20-pixel row with a
		// 14-pixel font gives 3.
		int off = (mItemHeight - g.getFont().getHeight()) / 2;
		g.setColor(0xffffff);
		for (int i = mTopIndx; i < endIndex(); i++) {
			g.drawString((drawX ? "x" : "") + mListItems.elementAt(i), mx + width / 2, rowY(i) + off,
					Graphics.HCENTER | Graphics.TOP);
		}
	}

	public void release() {
		mListItems.removeAllElements();
	}
}
