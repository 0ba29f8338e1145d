/*
 * Checks that MyConfig loads the bundled settings and that the Tools text parsers find sections by
 * whole-word markers, split rows into fields and answer null or 0 for missing keys, sections or
 * null text. All three tests share the DATA constant and need no call order.
 */
import static org.junit.Assert.*;

import org.junit.Test;

/** The shipped settings file and the text-parser rules the data files rest on. */
public class ToolsTest {
	/**
	 * Lines end in CRLF; the item section holds a blank line between rows, and the help markers
	 * touch their text.
	 */
	private static final String DATA = "itemDefaultAni:\r\nx\r\nitemDefaultAniEnd\r\n"
			+ "item\r\n1\tA\r\n\r\n2\tB\r\nitemend\r\n"
			+ "battleMusic:\r\nsendoff=1\r\nwin=victory\r\nend\r\n"
			+ "bag:\r\n1=5\r\n120=200=-1\r\nend\r\n"
			+ "tips:\r\nT1\r\nT2\r\ntipsEnd\r\nhelp:帮助\r\n说明helpEnd\r\n"
			+ "moneyMax=9\r\nmoney=500\r\n";

	@Test
	public void readsShippedConfig() {
		MyConfig.readMyConfig();
		assertTrue(MyConfig.skipNeedle >= 1);
		assertEquals("/music/ciqinkedai.mid", MyConfig.TitlesMusic);
		assertTrue(MyConfig.goodsMaxNum > 0 && MyConfig.maxPetNumber > 0);
	}

	@Test
	public void sectionMarkersAreWholeWords() {
		// "item" must not match "itemDefaultAni:", "end" must not match inside "sendoff" or "itemend";
		// markers may stand on their own lines or touch the text.
		String[][] items = Tools.getStrLineArrEx2(DATA, "item", "itemend", null, "\t");
		// The blank line yields no row, so only two rows come back.
		assertEquals(2, items.length);
		assertArrayEquals(new String[] { "2", "B" }, items[1]);
		// If "end" matched inside "sendoff", the section would stop before "win" and no value
		// would be found.
		assertEquals("victory", Tools.getStrProperty(Tools.getSubString(DATA, "battleMusic:", "end"), "win"));
		short[][] bag = Tools.getShortLineArrEx2(DATA, "bag:", "end", "=");
		// The second row, "120=200=-1", splits on "=" into three shorts, keeping the -1.
		assertArrayEquals(new short[] { 120, 200, -1 }, bag[1]);
		assertArrayEquals(new String[] { "T1", "T2" }, Tools.splitStr(Tools.getSubString(DATA, "tips:", "tipsEnd"), "\r\n"));
		assertArrayEquals(new String[] { "帮助", "说明" }, Tools.splitStr(Tools.getSubString(DATA, "help:", "helpEnd"), "\r\n"));
		assertNull(Tools.getSubString(DATA, "about:", "aboutEnd"));
	}

	@Test
	public void propertiesAndMissingInput() {
		assertEquals(500, Tools.getIntProperty(DATA, "money"));
		// For a missing key the int getter gives 0 while the string getter gives null.
		assertEquals(0, Tools.getIntProperty(DATA, "nokey"));
		assertNull(Tools.getStrProperty(DATA, "nokey"));
		assertNull(Tools.getSubString(null, "a", "b"));
		assertEquals(0, Tools.getShortProperty(null, "money"));
		assertNull(Tools.getStrLineArrEx2(null, "item", "itemend", null, "\t"));
		assertNull(Tools.getShortArrProperty(null, "x"));
	}
}
