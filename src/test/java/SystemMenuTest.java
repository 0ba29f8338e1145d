import static org.junit.Assert.*;

import org.junit.After;
import org.junit.Test;

/** The rules SystemMenu carries: grouping the bag into itemArr3 and the shop lists of /bin/shop.bin. */
public class SystemMenuTest {
	private final short[] itemId = GameData.itemId, itemType = GameData.itemType;
	private final short[][] teamItems = GameData.teamItems;

	@After
	public void restore() {
		GameData.itemId = itemId;
		GameData.itemType = itemType;
		GameData.teamItems = teamItems;
		SystemMenu.itemArr3 = null;
		SystemMenu.shopStore = null;
	}

	@Test
	public void classifyItemGroupsByTypeAndCopiesRows() {
		GameData.itemId = new short[] {1, 2, 3, 4, 5};
		GameData.itemType = new short[] {1, 5, 3, 6, 4};
		GameData.teamItems = new short[][] {{1, 5}, {2, 1}, {3, 2}, {4, 3}, {5, 1}};
		new SystemMenu().classifyItem();
		short[][][] a = SystemMenu.itemArr3;
		assertArrayEquals(new short[][] {{1, 5}, {5, 1}}, a[0]);
		assertArrayEquals(new short[][] {{2, 1}, {4, 3}}, a[1]);
		assertArrayEquals(new short[][] {{3, 2}}, a[2]);
		// The controller lowers a row after GameData.removeItem has lowered the bag: they must be apart.
		a[0][0][1] = 2;
		assertEquals(5, GameData.teamItems[0][1]);
	}

	@Test
	public void readShopDataTakesTheShopsRowOfShopBin() {
		SystemMenu m = new SystemMenu();
		m.readShopData(3);
		assertArrayEquals(new short[] {2, 9, 10, 14, 17, 20, 21}, SystemMenu.shopStore);
		m.readShopData(7);
		assertNull(SystemMenu.shopStore);
	}
}
