import javax.microedition.lcdui.Graphics;

/**
 * A column of text rows. type is the horizontal anchor of the text in the column
 * (Graphics.HCENTER = 1 centres it). colors[0] = {text, shadow} of the selected row,
 * colors[1] of the others.
 */
public class StringList extends BaseGraphics {
	private int type;
	private int[][] colors;

	public StringList(byte type, int[][] colors) {
		this.type = type;
		this.colors = colors;
	}

	public void insert(String s) {
		mListItems.addElement(s);
		if (mSelectedIndx < 0)
			mSelectedIndx = 0;
	}

	/** Scrolls the shown rows one up, without moving the selection (a text viewer). */
	public void keyPressUp() {
		if (mTopIndx > 0)
			mTopIndx--;
	}

	/** Scrolls the shown rows one down, until the last row is shown. */
	public void keyPressDown() {
		if (mTopIndx < mListItems.size() - mNumVisible)
			mTopIndx++;
	}

	public void paint(Graphics g) {
		int x = mx;
		if ((type & Graphics.HCENTER) != 0) {
			x += width / 2;
		} else if ((type & Graphics.RIGHT) != 0) {
			x += width;
		}
		int off = (mItemHeight - g.getFont().getHeight()) / 2;
		for (int i = mTopIndx; i < endIndex(); i++) {
			int[] c = colors[i == mSelectedIndx ? 0 : 1];
			Tools.drawFontWithShadow(g, (String) mListItems.elementAt(i), x, rowY(i) + off, c[0], c[1],
					type | Graphics.TOP);
		}
	}

	public void release() {
		mListItems.removeAllElements();
	}
}
