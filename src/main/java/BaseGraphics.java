import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * A vertical list of rows inside the box (mx, my, width, height), each row mItemHeight high.
 * mSelectedIndx is the selected row (-1 while the list is empty) and mTopIndx the first row shown;
 * moves stop at both ends and scroll the shown window so the selected row stays inside it.
 */
public abstract class BaseGraphics {
	protected Vector mListItems = new Vector();
	protected int mSelectedIndx = -1;
	protected int mTopIndx;
	protected int mNumVisible = 1;
	protected int mItemHeight;
	protected int mTopPadding = 1;
	protected int mx, my, mWidth, width, height;

	public void measure(int x, int y, int w, int h) {
		mx = x;
		my = y;
		mWidth = width = w;
		height = h;
		countVisible();
	}

	public void setHeight(int itemHeight) {
		mItemHeight = itemHeight;
		countVisible();
	}

	private void countVisible() {
		if (mItemHeight > 0) {
			mNumVisible = Math.max(1, (height - mTopPadding) / mItemHeight);
		}
	}

	public int getListSize() {
		return mListItems.size();
	}

	public int getTopIndex() {
		return mTopIndx;
	}

	public void selectPrev() {
		if (mSelectedIndx > 0) {
			setSelectedItem(mSelectedIndx - 1);
		}
	}

	public void selectNext() {
		if (mSelectedIndx < mListItems.size() - 1) {
			setSelectedItem(mSelectedIndx + 1);
		}
	}

	/** Selects row i and scrolls the window just enough to show it. */
	public void setSelectedItem(int i) {
		mSelectedIndx = i;
		if (i < mTopIndx) {
			mTopIndx = i;
		} else if (i >= mTopIndx + mNumVisible) {
			mTopIndx = i - mNumVisible + 1;
		}
	}

	/** Scrolls the selected row to the top of the window, as far as the rows below allow. */
	public void setTop() {
		mTopIndx = Math.max(0, Math.min(mSelectedIndx, mListItems.size() - mNumVisible));
	}

	/** Top of the shown row i. */
	protected int rowY(int i) {
		return my + mTopPadding + (i - mTopIndx) * mItemHeight;
	}

	/** One past the last shown row. */
	protected int endIndex() {
		return Math.min(mTopIndx + mNumVisible, mListItems.size());
	}

	public abstract void paint(Graphics g);

	public abstract void release();
}
