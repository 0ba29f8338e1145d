import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A column of icons, drawn at the left edge of the column; a null icon leaves its row empty.
 * vCenter true centres each icon in its row, false puts it at the row's top.
 */
public class ImageList extends BaseGraphics {
	private boolean vCenter;

	public ImageList(boolean vCenter) {
		this.vCenter = vCenter;
	}

	public void insert(Image img) {
		mListItems.addElement(img);
		if (mSelectedIndx < 0)
			mSelectedIndx = 0;
	}

	public void paint(Graphics g) {
		for (int i = mTopIndx; i < endIndex(); i++) {
			Image img = (Image) mListItems.elementAt(i);
			if (img != null) {
				if (vCenter) {
					g.drawImage(img, mx, rowY(i) + mItemHeight / 2, Graphics.LEFT | Graphics.VCENTER);
				} else {
					g.drawImage(img, mx, rowY(i), Graphics.LEFT | Graphics.TOP);
				}
			}
		}
	}

	public void release() {
		mListItems.removeAllElements();
	}
}
