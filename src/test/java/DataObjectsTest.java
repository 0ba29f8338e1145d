/*
 * Tests the equipment use rules and task completion against static GameData tables, which setUp
 * rebuilds before each test. Each task test builds a TaskManage from a finishJudge string and
 * fills only the GameData arrays that its condition reads. It then calls checkTaskFinish and reads
 * isFinish, so one task can be checked again after the data changes.
 */
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;

/** The rules the data objects carry: who may wear a piece, and when a task is finished. */
public class DataObjectsTest {

	@Before
	public void setUp() {
		// Two rows of /bin/equip.bin: a sword for any role from level 3, a ring for role 2 only.
		GameData.equipdata = new String[][] {
				{ "1", "木剑", "1", "e1", "0", "3", "200", "0", "0", "20", "0", "0", "1", "2" },
				{ "2", "铜戒", "6", "e2", "2", "1", "100", "0", "0", "0", "5", "0", "0", "0" } };
		// Reset before readEquipData so that each test starts from the same two rows, whatever an
		// earlier test loaded.
		Equip.equipLib = null;
		Equip.equipId = null;
		Equip.readEquipData();
		// Task ids paired with finish flags by position: id 5 sits at index 1, so finishing task 5
		// sets taskFinish[1] and leaves taskFinish[0] alone.
		GameData.taskShortArr = new short[] { 9, 5 };
		GameData.taskFinish = new short[] { 0, 0 };
		// All condition sources start null, so every condition is unmet until a test fills its
		// array; bossDefeated relies on a null list failing rather than throwing.
		GameData.teamItems = null;
		GameData.finishedEvent = null;
		GameData.killedMissionEnemy = null;
		GameData.killedBossRoleId = null;
		GameData.equipIndexInBag = null;
		GameData.myPet = null;
	}

	/**
	 * The level goes in statusData[0], and the id is the role that checkEquipOccpNeed compares
	 * against.
	 */
	private static MySprite role(int id, int level) {
		MySprite s = new MySprite();
		s.id = (short) id;
		s.statusData = new int[MySprite.statusLen];
		s.statusData[0] = level;
		return s;
	}

	/**
	 * Every test task has id 5, so its finish is recorded at index 1 of taskFinish.
	 */
	private static TaskManage task(String judge) {
		TaskManage t = new TaskManage();
		t.id = 5;
		t.finishJudge = judge;
		return t;
	}

	@Test
	public void equipNeedsTheLevel() {
		// Level 2 is refused and level 3 accepted, so the level bound is inclusive.
		assertFalse(Equip.checkEquipUse(role(1, 2), new Equip(1, 1)));
		assertTrue(Equip.checkEquipUse(role(1, 3), new Equip(1, 1)));
	}

	@Test
	public void equipNeedsTheRole() {
		assertTrue(Equip.checkEquipOccpNeed(role(1, 1), new Equip(1, 1)));
		// Role 1 cannot wear the ring, but role 2 can.
		assertFalse(Equip.checkEquipOccpNeed(role(1, 1), new Equip(2, 1)));
		assertTrue(Equip.checkEquipOccpNeed(role(2, 1), new Equip(2, 1)));
	}

	@Test
	public void talkTaskIsFinishedAtOnceAndRecorded() {
		// The judge "-1" needs no condition, so one check finishes the task.
		TaskManage t = task("-1");
		t.checkTaskFinish();
		assertTrue(t.isFinish);
		assertEquals(0, GameData.taskFinish[0]);
		assertEquals(1, GameData.taskFinish[1]);
	}

	@Test
	public void everyConditionMustHold() {
		// Conditions are split on | and fields on commas, and all conditions must hold. Item 3 is
		// needed twice: one row {3, 1} fails and two such rows pass, so counts add across rows.
		TaskManage t = task("拥有物品,3,2|已发生事件,7");
		GameData.teamItems = new short[][] { { 3, 1 } };
		GameData.finishedEvent = new int[] { 7 };
		t.checkTaskFinish();
		assertFalse(t.isFinish);
		GameData.teamItems = new short[][] { { 3, 1 }, { 3, 1 } };
		t.checkTaskFinish();
		assertTrue(t.isFinish);
	}

	@Test
	public void ownsEquipAndPet() {
		TaskManage t = task("拥有装备,2|拥有宠物,8");
		// Equipment id 2 is found in the sixth row of equipIndexInBag.
		GameData.equipIndexInBag = new short[][] { null, null, null, null, null, { 2 } };
		PetData p = new PetData();
		p.id = 8;
		// The pet counts only when whoMaster equals heroId; one past it fails.
		p.whoMaster = (byte) (GameData.heroId + 1);
		GameData.myPet = new PetData[] { p };
		t.checkTaskFinish();
		assertFalse(t.isFinish);
		p.whoMaster = (byte) GameData.heroId;
		t.checkTaskFinish();
		assertTrue(t.isFinish);
	}

	@Test
	public void killCount() {
		TaskManage t = task("杀死怪物,4,2");
		// Kills are counted by occurrence: one 4 fails, and a second 4 meets the count of 2.
		GameData.killedMissionEnemy = new byte[] { 4, 6 };
		t.checkTaskFinish();
		assertFalse(t.isFinish);
		GameData.killedMissionEnemy = new byte[] { 4, 6, 4 };
		t.checkTaskFinish();
		assertTrue(t.isFinish);
	}

	@Test
	public void bossDefeated() {
		TaskManage t = task("击败首领,12");
		t.checkTaskFinish();
		assertFalse(t.isFinish);
		GameData.killedBossRoleId = new short[] { 12 };
		t.checkTaskFinish();
		assertTrue(t.isFinish);
	}
}
