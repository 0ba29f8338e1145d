/*
 * Tests how ListView and the list classes move their selection and top row at the ends of five
 * rows, with three rows shown, and how Touch finds the command under a point for the current
 * command set.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/** The list classes' moves at their ends and Touch's hit test. */
public class ListTest {
	/**
	 * Rows are 10 high in a 31-high area, so rows top..top+2 are visible and the highest top is 5
	 * - 3 = 2.
	 */
	private static StringList fiveRows(int[][] colors) {
		StringList l = new StringList((byte) 1, colors);
		for (int i = 0; i < 5; i++) {
			l.insert("row" + i);
		}
		l.setHeight(10);
		l.measure(0, 0, 100, 31); // three rows shown
		return l;
	}

	@Test
	public void movesStopAtTheEndsAndScrollTheTop() {
		StringList l = fiveRows(null);
		// Both lists are pushed into one view so that they move together, and idArr maps each row
		// index to an id.
		ListView v = new ListView(0, 0, 100, 31);
		NumList n = new NumList();
		for (int i = 0; i < 5; i++) {
			n.insert("" + i);
		}
		n.setHeight(10);
		n.measure(60, 0, 40, 31);
		v.pushView(l);
		v.pushView(n);
		v.idArr = new int[] { 10, 11, 12, 13, 14 };
		// Up at row 0 stays at 0.
		v.pressKeyUp();
		assertEquals(0, v.getIndex());
		assertEquals(0, l.getTopIndex());
		// Six downs stop at the last row, 4, and each list scrolls to top 2 to keep it visible.
		for (int i = 0; i < 6; i++) {
			v.pressKeyDown();
		}
		assertEquals(4, v.getIndex());
		assertEquals(14, v.getID(v.getIndex()));
		assertEquals(2, l.getTopIndex());
		assertEquals(2, n.getTopIndex());
		// Three ups from 4 reach 1, and the top follows the selection to 1.
		v.pressKeyUp();
		v.pressKeyUp();
		v.pressKeyUp();
		assertEquals(1, v.getIndex());
		assertEquals(1, l.getTopIndex());
	}

	@Test
	public void setTopKeepsThePageFull() {
		StringList l = fiveRows(null);
		ListView v = new ListView(0, 0, 100, 31);
		v.pushView(l);
		// Row 3 is shown as the last visible row with top 1. setTop would put it at the top, but
		// it stops at 2 so the page stays full.
		v.setSelectedItem(3);
		assertEquals(1, l.getTopIndex());
		v.setTop();
		assertEquals(2, l.getTopIndex());
		v.setSelectedItem(0);
		v.setTop();
		assertEquals(0, l.getTopIndex());
	}

	@Test
	public void textScrollStopsAtTheLastPage() {
		StringList l = fiveRows(null);
		l.keyPressUp();
		assertEquals(0, l.getTopIndex());
		l.keyPressDown();
		l.keyPressDown();
		l.keyPressDown();
		assertEquals(2, l.getTopIndex());
	}

	@Test
	public void petPagesStopAtTheEnds() {
		PetListView p = new PetListView();
		for (int i = 0; i < 5; i++) {
			p.insert("pet" + i, 20 + i);
		}
		p.setHeight(10);
		p.measure(0, 0, 100, 31);
		// The next page moves the selection three rows, from pet 20 to 23, with top 1. The next
		// page stops at the last pet, 24.
		p.selectNextPage();
		assertEquals(23, p.getPosition());
		assertEquals(1, p.getTopIndex());
		p.selectNextPage();
		assertEquals(24, p.getSlectItemID());
		assertEquals("pet4", p.getSelectItemName());
		p.selectPrePage();
		p.selectPrePage();
		assertEquals(20, p.getPosition());
		assertEquals(0, p.getTopIndex());
	}

	@Test
	public void touchFindsTheCommandOfTheCurrentSet() {
		int w = Config.screenSize[0], h = Config.screenSize[1];
		// Set 0 has no commands. In set 3 the bottom corners give acts 1 and 2.
		Touch.changeTouchCmd(0);
		assertNull(Touch.checkTouchedCmd(10, h - 10));
		Touch.changeTouchCmd(3);
		assertEquals(1, Touch.checkTouchedCmd(10, h - 10).act);
		assertEquals(2, Touch.checkTouchedCmd(w - 10, h - 10).act);
		assertNull(Touch.checkTouchedCmd(w / 2, h / 2));
		// addSevenTouch adds a row 30 pixels higher with acts 4 and 5. Set 2 keeps only the
		// bottom-right act 2.
		Touch.addSevenTouch((byte) 2);
		assertEquals(4, Touch.checkTouchedCmd(10, h - 40).act);
		assertEquals(5, Touch.checkTouchedCmd(w - 10, h - 40).act);
		Touch.changeTouchCmd(2);
		assertNull(Touch.checkTouchedCmd(10, h - 10));
		assertNull(Touch.checkTouchedCmd(10, h - 40));
		assertEquals(2, Touch.checkTouchedCmd(w - 10, h - 10).act);
	}
}
