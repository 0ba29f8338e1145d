import static org.junit.Assert.*;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;

import org.junit.Before;
import org.junit.Test;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;

/**
 * Jobs 11, 20-28 and 30 in the running MIDlet, behind the anti-copy check: the system menu opened
 * with the left soft key on the map, the shops the scripts open, saving and loading, and the
 * 超值服务 board. Every test starts a new game from the title.
 */
public class MenuTest {
	static final int UP = 1, DOWN = 6, LEFT = 2, RIGHT = 5, FIRE = 8, LS = Key.LEFT_SOFT, RS = Key.RIGHT_SOFT;
	Game g;
	MySprite lead;

	@Before
	public void newGame() {
		if (Main.self != null && SceneCanvas.state == SceneCanvas.STATE_PLAY) {
			synchronized (SceneCanvas.self) { // back to the title as 返回标题 goes
				SceneCanvas.self.game.gameState = 0;
				SceneCanvas.self.game.systemBoard = null;
				Main.self.showCover();
				GameData.clearAllData();
			}
		}
		g = GameRunner.newGame();
		GameRunner.waitFor("keys on the map", 30000, () -> g.keyMask);
		lead = GameData.teamRoles[GameData.firstRoleIndex];
	}

	/** Presses the keys one by one, each once no alert blocks the keys. */
	static void k(int... keys) {
		for (int a : keys) {
			GameRunner.waitFor("alert gone", 20000, () -> !(Boolean) canvas("showAlert"));
			GameRunner.key(a);
		}
	}

	static Object canvas(String field) {
		try {
			Field f = SceneCanvas.class.getDeclaredField(field);
			f.setAccessible(true);
			return f.get(SceneCanvas.self);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	static void lock(Runnable r) {
		synchronized (SceneCanvas.self) {
			r.run();
		}
	}

	/** From the map: the left soft key opens the menu, DOWN moves to entry n, FIRE enters it. */
	void menu(int n) {
		k(LS);
		assertEquals(Game.GAME_SYSBOARD, g.gameState);
		for (int i = 0; i < n; i++) {
			k(DOWN);
		}
		k(FIRE);
	}

	/** In the 系统 screen on 储存进度: saves in slot 1, confirming the overwrite of an earlier save. */
	static void save() {
		k(FIRE, FIRE);
		if (SystemMenu.setupState == 5) {
			k(FIRE);
		}
		assertEquals(1, SystemMenu.setupState);
		assertEquals(1, GameData.flag[0]);
	}

	static int count(int item) {
		return GameData.getItemCount(item);
	}

	static PetData addPet(int id) {
		GameData.addteamPet(id, -1);
		return GameData.myPet[GameData.myPet.length - 1];
	}

	@Test
	public void job20StatusSheet() {
		menu(0);
		assertEquals(1, SystemMenu.opState);
		assertSame(lead, SystemMenu.roles);
		assertNotNull(SystemMenu.roleShowAv);
		k(FIRE);
		assertEquals(0, SystemMenu.opState);
		k(RS);
		assertEquals(Game.GAME_WALK, g.gameState);
		assertNull(g.systemBoard);
	}

	@Test
	public void job21Pets() throws Exception {
		PetData[] p = new PetData[2];
		lock(() -> {
			p[0] = addPet(5);
			p[1] = addPet(3);
			p[0].petStData[0] = 5;
			GameData.addItem(7, 1);
		});
		menu(1);
		assertEquals(2, SystemMenu.opState);
		k(FIRE);
		assertArrayEquals(new String[] {"属性", "技能", "出战", "抛弃", "改名", "转生", "提炼"}, SystemMenu.petShowlist);
		k(DOWN, DOWN, FIRE); // 出战
		assertTrue(p[0].canBattle);
		assertEquals(1, MyTools.getIsBattlePets());
		k(FIRE, FIRE); // 属性
		assertEquals(2, SystemMenu.petState);
		assertNotNull(g.systemBoard.petShowAv);
		k(LS, DOWN, FIRE); // 技能
		assertEquals(5, SystemMenu.petState);
		assertEquals(p[0].petStSkill.length, g.systemBoard.petSkillViewList.idArr.length);
		k(RS, DOWN, DOWN, DOWN, FIRE); // 改名: a text box, its OK names the pet
		DisplayAccess da = MIDletBridge.getMIDletAccess(Main.self).getDisplayAccess();
		GameRunner.waitFor("text box", 20000, () -> da.getCurrent() instanceof TextBox);
		TextBox box = (TextBox) da.getCurrent();
		box.setString("阿福");
		Method m = Displayable.class.getDeclaredMethod("getCommands");
		m.setAccessible(true);
		Command ok = (Command) ((Vector) m.invoke(box)).elementAt(0);
		da.commandAction(ok, box);
		GameRunner.waitFor("back to the game", 20000, () -> da.getCurrent() == SceneCanvas.self);
		assertEquals("阿福", p[0].petName);
		k(DOWN, FIRE); // 转生: level 5 and one 转生石
		assertEquals(7, SystemMenu.petState);
		assertTrue(p[0].isEvolve);
		assertEquals(6, p[0].id);
		assertEquals(0, count(7));
		int gene = Tools.str2int(Tools.splitStr(SystemMenu.petstdata[5][18], ",")[0]);
		k(LS, FIRE, DOWN, DOWN, DOWN, DOWN, DOWN, DOWN, FIRE, FIRE); // 提炼 gives the gene item
		assertEquals(1, count(gene));
		assertEquals(1, MyTools.getUiPets().length);
		assertSame(p[1], MyTools.getUiPets()[0]);
		k(FIRE, DOWN, DOWN, DOWN, FIRE, FIRE); // 抛弃
		assertNull(MyTools.getUiPets());
		assertEquals(0, SystemMenu.opState);
	}

	@Test
	public void job22Skills() {
		menu(2);
		assertEquals(3, SystemMenu.opState);
		assertEquals(lead.skill.length, SystemMenu.skillAllNum);
		k(DOWN);
		ListView v = g.systemBoard.skillViewList;
		assertEquals(GameData.getSkillSite(lead.skill[1].id), v.getID(v.getIndex()));
		k(FIRE);
		assertEquals(0, SystemMenu.opState);
	}

	@Test
	public void job23Equipment() {
		lock(() -> {
			GameData.addEquipToBag(2, 1);
			lead.statusData[0] = 5;
		});
		int base = lead.statusData[7];
		assertEquals(base + 12, lead.statusData[12]);
		menu(3);
		assertEquals(4, SystemMenu.opState);
		k(FIRE, FIRE); // the weapon slot, the spare 精钢剑
		assertArrayEquals(new String[] {"替换", "丢弃", "镶嵌"}, SystemMenu.equipShowlist);
		Equip sword = GameData.realEquipInBag[0][0];
		k(DOWN, DOWN, FIRE, FIRE, LS); // 镶嵌 the 赤晶石
		GameRunner.waitFor("inlay done", 20000, () -> SystemMenu.equitAddState == 1);
		assertEquals(10, sword.xqAddAtk);
		assertEquals(1, sword.yxqcs);
		assertEquals(0, count(37));
		k(LS, FIRE, FIRE); // 替换
		assertSame(sword, lead.equip[0]);
		assertEquals(base + 30 + 10, lead.statusData[12]);
		assertEquals(1, GameData.equipIndexInBag[0][0]);
		k(FIRE, DOWN, FIRE); // 丢弃 the old sword
		assertNull(GameData.realEquipInBag[0]);
		k(FIRE, FIRE); // 卸下
		assertNull(lead.equip[0]);
		assertEquals(base, lead.statusData[12]);
		assertSame(sword, GameData.realEquipInBag[0][0]);
	}

	@Test
	public void inlayPickingTheLastOfTheFirstGemKeepsTheCursorOnTheList() {
		lock(() -> {
			GameData.addEquipToBag(2, 1);
			GameData.addItem(38, 2);
		});
		menu(3);
		k(FIRE, FIRE, DOWN, DOWN, FIRE); // the weapon slot, the spare 精钢剑, 镶嵌
		assertEquals(3, SystemMenu.equipState);
		k(FIRE); // the one 赤晶石: its pair runs out
		assertEquals(37, SystemMenu.dimandCh);
		assertEquals(0, SystemMenu.dimandIndex);
		k(FIRE); // 蓝晶石 in its place
		assertEquals(38, SystemMenu.dimandCh);
	}

	@Test
	public void discardingTheLastSpareOfAnEmptySlotKeepsItsGrid() {
		lock(() -> GameData.addEquipToBag(7, 1));
		menu(3);
		k(RIGHT, FIRE, FIRE); // 鞋子, nothing worn: the spare 草鞋
		assertArrayEquals(new String[] {"穿上", "镶嵌", "丢弃"}, SystemMenu.equipShowlist);
		k(DOWN, DOWN, FIRE); // 丢弃
		assertNull(GameData.realEquipInBag[3]);
		k(FIRE); // the empty grid: nothing to act on
		assertEquals(1, SystemMenu.equipState);
	}

	@Test
	public void job24Items() {
		PetData[] p = new PetData[2];
		lock(() -> {
			p[0] = addPet(9);
			p[1] = addPet(3);
			p[0].isTaked = false; // stored: the carried pet comes second in the hero's pets
			lead.statusData[3] = 10;
			lead.statusData[5] = 0;
		});
		int money = GameData.money, hpMax = p[1].petStData[2];
		menu(4);
		assertEquals(5, SystemMenu.opState);
		k(FIRE, FIRE, FIRE); // 回复剂, 使用
		assertEquals(12, SystemMenu.opState);
		k(FIRE); // on the leader
		assertEquals(lead.statusData[10], lead.statusData[3]);
		assertEquals(4, count(1));
		k(RIGHT, FIRE, FIRE, FIRE); // 气力药水 on the leader, whose MP is spent
		assertEquals(Math.min(500, lead.statusData[11]), lead.statusData[5]);
		k(FIRE, DOWN, FIRE, FIRE); // 出售 one 气力药水
		assertEquals(money + 30, GameData.money);
		assertEquals(1, count(3));
		k(RIGHT, FIRE, DOWN, DOWN, FIRE, FIRE); // 丢弃 all 劣质肉
		assertEquals(0, count(15));
		k(RS, RIGHT, FIRE, RIGHT, FIRE, FIRE, DOWN, FIRE); // 生命1 on the carried pet
		assertEquals(hpMax + 150, p[1].petStData[2]);
		assertEquals(0, count(20));
		k(RIGHT, FIRE, FIRE, DOWN, FIRE); // 易容丹 on the carried pet: the face picker
		assertEquals(11, SystemMenu.opState);
		k(FIRE);
		assertEquals(9, p[1].id);
		assertEquals(0, count(52));
	}

	@Test
	public void job25Tasks() {
		lock(() -> {
			GameData.addTask((short) 1);
			GameData.addTask((short) 2);
			GameData.addTask((short) 4);
		});
		menu(5);
		assertEquals(6, SystemMenu.opState);
		k(FIRE, FIRE); // 主线, the first task's detail
		assertEquals(3, SystemMenu.taskState);
		assertEquals("讨伐山贼", g.systemBoard.detail.mListItems.elementAt(0));
		k(FIRE, RS, RIGHT, FIRE); // 支线
		assertEquals(2, SystemMenu.taskState);
		assertEquals(2, g.systemBoard.taskListV.getListSize());
		k(DOWN, FIRE, DOWN, FIRE, FIRE); // the repeatable guild task: 放弃, confirm
		assertEquals(2, GameData.teamTask.length);
		assertEquals(2, GameData.taskShortArr.length);
		assertEquals(1, g.systemBoard.taskListV.getListSize());
		for (int i = 0; i < 2; i++) {
			assertTrue(GameData.teamTask[i].id != 4 && GameData.taskShortArr[i] != 4);
		}
	}

	@Test
	public void job26Atlas() {
		lock(() -> addPet(1));
		menu(6);
		assertEquals(7, SystemMenu.opState);
		assertEquals("？？？", petRow(g.systemBoard.checkupList, 1));
		k(FIRE); // 全部: pet 1 is known
		assertEquals(1, SystemMenu.tjState);
		assertEquals(0, SystemMenu.tjIndex);
		assertEquals(5, SystemMenu.tjStar.length);
		k(RS, 57, FIRE); // 最新: seen, so no longer new
		assertEquals(1, SystemMenu.tjState);
		assertFalse(GameData.isLook[0]);
		k(RS, 55);
		assertEquals(0, g.systemBoard.menuIdx);
	}

	/** The name shown in row r of a 图鉴 list. */
	static String petRow(PetListView l, int r) {
		l.selectNext();
		String s = l.getSelectItemName();
		l.selectPrev();
		return s;
	}

	@Test
	public void job27SystemSaveLoadVolumeBoardTitle() {
		int vol = Config.musicVolumn, money = GameData.money;
		menu(7);
		assertEquals(8, SystemMenu.opState);
		k(DOWN, DOWN, FIRE); // 音乐
		assertEquals(Math.min(vol + 10, VKey.maxVolume), Config.musicVolumn);
		k(UP, UP);
		save();
		lock(() -> GameData.money = 5);
		k(RS, DOWN, FIRE, FIRE, FIRE); // 读取进度 slot 1, confirm
		g = GameRunner.waitInScene();
		assertEquals(money, GameData.money);
		GameRunner.waitFor("keys on the map", 30000, () -> g.keyMask);
		menu(7);
		k(DOWN, DOWN, DOWN, FIRE); // 超值服务
		assertEquals(Game.GAME_SMSBOARD, g.gameState);
		assertNull(g.systemBoard);
		k(RS);
		assertEquals(Game.GAME_WALK, g.gameState);
		menu(7);
		k(UP, FIRE, FIRE); // 返回标题
		assertEquals(SceneCanvas.STATE_COVER, SceneCanvas.state);
	}

	@Test
	public void job11LoadFromTheTitle() {
		PetData[] p = new PetData[1];
		lock(() -> {
			lead.setPosition(200, 300);
			p[0] = addPet(5);
			p[0].canBattle = true;
			GameData.addTask((short) 2);
			GameData.addItem(2, 4);
			GameData.addEquipToBag(3, 1);
			GameData.money = 4321;
			GameData.addTeamRole(2); // 梦雨 joins
		});
		int hp = lead.statusData[3];
		menu(7);
		save();
		k(RS, DOWN, DOWN, DOWN, DOWN, FIRE, FIRE); // 返回标题
		GameRunner.waitFor("title's slots", 30000, () -> SceneCanvas.self.cover != null && SceneCanvas.self.cover.loadNenu != null);
		Cover c = SceneCanvas.self.cover;
		assertEquals("进度一", c.loadNenu[0]);
		lock(() -> { // 继续游戏 behind the check: what Cover does on a chosen slot
			SceneCanvas.state = SceneCanvas.STATE_PLAY;
			SceneCanvas.self.game.continueGame(c.loadNenu[0]);
		});
		g = GameRunner.waitInScene();
		MySprite l = GameData.teamRoles[GameData.firstRoleIndex];
		assertEquals(1, GameData.sceneNum);
		assertEquals(200, l.xPosition);
		assertEquals(300, l.yPosition);
		assertEquals(hp, l.statusData[3]);
		assertEquals(4321, GameData.money);
		assertEquals(4, count(2));
		assertEquals(5, count(1));
		assertEquals(1, l.myEquip[0]);
		assertEquals(3, GameData.equipIndexInBag[1][0]);
		assertEquals(1, GameData.myPet.length);
		assertEquals(5, GameData.myPet[0].id);
		assertTrue(GameData.myPet[0].canBattle);
		assertEquals(2, GameData.teamTask[0].id);
		assertEquals(2, GameData.teamRoles[1].id);
		assertEquals(1, GameData.teamRoles[1].spriteType); // a hero, as when first loaded
	}

	@Test
	public void job28ItemAndEquipmentShops() {
		int money = GameData.money;
		Event e = null;
		for (int i = 0; i < g.eventManager.events.length; i++) {
			e = g.eventManager.events[i].id == 106 ? g.eventManager.events[i] : e;
		}
		Event shopkeeper = e;
		lock(() -> g.eventManager.startEvent(shopkeeper)); // FIRE at the 杂货商: a word, then 商店 买道具 1
		GameRunner.waitFor("item shop", 30000, () -> {
			if (g.gameState == Game.GAME_CHAT) {
				k(FIRE);
			}
			return g.gameState == Game.GAME_SYSBOARD;
		});
		assertEquals(14, SystemMenu.opState);
		k(FIRE, RIGHT, FIRE); // 回复剂 x2
		assertEquals(7, count(1));
		assertEquals(money - 100, GameData.money);
		k(RS); // the script goes on and ends
		GameRunner.waitFor("script ended", 30000, () -> !g.eventManager.toExecuteEvent && g.gameState == Game.GAME_WALK);
		lock(() -> g.enterShop("买装备", 2, 0));
		k(DOWN, FIRE, FIRE); // 布帽
		assertEquals(3, GameData.equipIndexInBag[1][0]);
		assertEquals(money - 200, GameData.money);
	}

	@Test
	public void job28SkillShop() {
		lock(() -> {
			g.enterShop("技能学习", 3, 1);
			lead.statusData[0] = 4;
		});
		assertEquals(13, SystemMenu.opState);
		int money = GameData.money;
		k(DOWN, FIRE, FIRE, FIRE); // 毒雾 for the leader
		assertEquals(9, lead.skill[lead.skill.length - 1].id);
		assertEquals(money - 400, GameData.money);
	}

	@Test
	public void job28PetDepositAndWithdraw() {
		PetData[] p = new PetData[1];
		lock(() -> {
			p[0] = addPet(5);
			g.enterPetMail("寄存宠物");
		});
		int money = GameData.money;
		k(FIRE, LS);
		assertFalse(p[0].isTaked);
		assertEquals(money - 300, GameData.money);
		k(RS);
		lock(() -> g.enterPetMail("取出宠物"));
		k(FIRE, FIRE);
		assertTrue(p[0].isTaked);
	}

	@Test
	public void job28Strengthening() {
		lock(() -> {
			GameData.addEquipToBag(2, 1);
			GameData.realEquipInBag[0][0].special_Atk = 55;
			g.enterStrengShop();
		});
		Equip e = GameData.realEquipInBag[0][0];
		int money = GameData.money;
		k(FIRE, FIRE);
		assertEquals(800 / 5, SystemMenu.strengPrice);
		k(FIRE);
		assertEquals(money - 160, GameData.money);
		if (e.strengCount == 1) {
			assertEquals(60, e.special_Atk);
			assertTrue(SystemMenu.textAdd, SystemMenu.textAdd.startsWith("精炼成功，攻击增加5"));
		} else {
			assertEquals(20, e.special_Atk);
		}
	}

	@Test
	public void job30Board() {
		int money = GameData.money, dc = GameData.DoubleCt;
		k(RS);
		assertEquals(Game.GAME_SMSBOARD, g.gameState);
		k(FIRE, FIRE); // 无双秘技, the first purchase: the stand-in asks and is not paid
		assertEquals(Sms.SBUY_SMSPAY, Sms.curSmsBuy);
		k(FIRE);
		assertEquals(Sms.SBUY_SELECT, Sms.curSmsBuy);
		assertEquals(money, GameData.money);
		k(RS, DOWN, FIRE); // 秘宝商店
		assertEquals(14, SystemMenu.opState);
		assertArrayEquals(new short[] {5, 7, 9, 10, 14, 12, 13}, SystemMenu.shopStore);
		k(RS, RS, DOWN, DOWN, FIRE); // 超级装备
		assertEquals(1, SystemMenu.shopState);
		assertArrayEquals(new short[] {2, 4, 6, 8, 10, 12}, SystemMenu.shopStore);
		k(RS, RS, DOWN, DOWN, DOWN, FIRE, LS); // 领取奖励 below 12 yuan
		assertEquals(Sms.SBUY_AEARD, Sms.curSmsBuy);
		assertEquals(money, GameData.money);
		assertEquals(dc, GameData.DoubleCt);
		assertFalse(Sms.Aeard1);
	}
}
