import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A list of pet names; each row keeps the number given to insert (the pet's position in
 * SystemMenu.pets, or a pet species id), which getPosition and getSlectItemID return for the
 * selected row.
 */
public class PetListView extends BaseGraphics {
	private int[] ids;
	private Image arrow;

	public void insert(String name, int id) {
		mListItems.addElement(name);
		ids = Tools.addToIntArr(ids, id);
		if (mSelectedIndx < 0)
			mSelectedIndx = 0;
	}

	public int getPosition() {
		return ids[mSelectedIndx];
	}

	/** The id given to insert for the selected row. */
	public int getSlectItemID() {
		return ids[mSelectedIndx];
	}

	public String getSelectItemName() {
		return (String) mListItems.elementAt(mSelectedIndx);
	}

	/** Moves the selection one page (the rows shown) up, stopping at the first row. */
	public void selectPrePage() {
		setSelectedItem(Math.max(0, mSelectedIndx - mNumVisible));
	}

	/** Moves the selection one page down, stopping at the last row. */
	public void selectNextPage() {
		setSelectedItem(Math.min(mListItems.size() - 1, mSelectedIndx + mNumVisible));
	}

	public void setImageArrow(Image arrow) {
		this.arrow = arrow;
	}

	public void paint(Graphics g) {
		int off = (mItemHeight - g.getFont().getHeight()) / 2;
		for (int i = mTopIndx; i < endIndex(); i++) {
			int y = rowY(i);
			if (i == mSelectedIndx) {
				if (arrow != null) {
					g.drawRegion(arrow, 0, 0, 15, 15, 0, mx + 8, y + mItemHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
				}
				g.setColor(0x8CFFF8);
			} else {
				g.setColor(0xFFFFFF);
			}
			g.drawString((String) mListItems.elementAt(i), mx + 20, y + off, Graphics.LEFT | Graphics.TOP);
		}
		if (mListItems.size() > mNumVisible) {
			MyTools.drawRollArrow(g, null, null, mx + mWidth, my, height, mListItems.size(), mNumVisible, mTopIndx);
		}
	}

	public void release() {
		mListItems.removeAllElements();
		ids = null;
		arrow = null;
	}
}
