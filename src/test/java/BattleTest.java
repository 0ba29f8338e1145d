import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.Test;

/**
 * Battles (jobs 16-19, 31) in the running MIDlet: random encounters, every command family, victory,
 * defeat, a scripted boss battle and the dungeon. Battles start through the game's own entries
 * (steps in the field, Game.gotoBattle, an event script) and are played with the battle's keys.
 */
public class BattleTest {
	static final int UP = 1, DOWN = 6, FIRE = 8;
	Game game;

	@Before
	public void toField() {
		if (SceneCanvas.self == null || SceneCanvas.self.game == null) {
			GameRunner.newGame();
		}
		game = SceneCanvas.self.game;
		waitWalk();
		if (GameData.sceneNum != 2) {
			scene(2, 2);
		}
		synchronized (SceneCanvas.self) {
			MySprite lead = leader();
			lead.statusData[3] = lead.statusData[10];
			lead.statusData[5] = lead.statusData[11];
			GameData.money = 1000;
		}
	}

	static boolean alert() {
		try {
			java.lang.reflect.Field a = SceneCanvas.class.getDeclaredField("showAlert");
			a.setAccessible(true);
			return a.getBoolean(SceneCanvas.self);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	static MySprite leader() {
		return GameData.teamRoles[GameData.firstRoleIndex];
	}

	void waitWalk() {
		GameRunner.waitFor("walking", 60000, new GameRunner.Cond() {
			public boolean ok() {
				Game g = SceneCanvas.self.game;
				FightScreen f = g.fightScreen;
				if (g.gameState == Game.GAME_CHAT || g.gameState == Game.GAME_SHOWMSG || g.gameState == Game.GAME_FUBENWIN
						|| f != null && (f.stage == 24 || f.stage == 25)) {
					GameRunner.key(FIRE);
				}
				return g.state == Game.STATE_GAMEING && g.gameState == Game.GAME_WALK && g.keyCt
						&& !g.eventManager.toExecuteEvent;
			}
		});
	}

	void scene(int n, int entry) {
		synchronized (SceneCanvas.self) {
			Game.nextRolePos = (short) entry;
			game.gotoScene(n);
		}
		GameRunner.waitFor("loading " + n, 20000, new GameRunner.Cond() {
			public boolean ok() {
				return game.state != Game.STATE_GAMEING || !game.isLoaded;
			}
		});
		waitWalk();
	}

	/** Waits for the command menu of the leader (answering the opening chat) or for the battle's end. */
	FightScreen menu() {
		GameRunner.waitFor("command menu", 60000, new GameRunner.Cond() {
			public boolean ok() {
				FightScreen f = game.fightScreen;
				if (f != null && f.stage == 4) {
					GameRunner.key(FIRE);
				}
				return f == null || f.stage == 0 && f.lostBloodEnd && f.commandStage == 0 && f.roleIndex == 0 && !alert()
						|| f.stage == 24 || f.stage == 25;
			}
		});
		return game.fightScreen;
	}

	/**
	 * A random battle through the game's own entry, its enemies weakened to hp and to plain attacks
	 * (a stun would let the leader's turns pass without a command).
	 */
	FightScreen battle(int hp) {
		synchronized (SceneCanvas.self) {
			game.gotoBattle(true);
		}
		GameRunner.waitFor("battle", 30000, new GameRunner.Cond() {
			public boolean ok() {
				return game.fightScreen != null && game.fightScreen.isLoaded;
			}
		});
		FightScreen f = menu();
		if (hp > 0) {
			synchronized (SceneCanvas.self) {
				for (int i = 10; i < 20; i++) {
					if (f._fighter[i] != null) {
						f._fighter[i].statusData[3] = f._fighter[i].hpLast = hp;
					}
				}
			}
		}
		plainAttacks(f);
		return f;
	}

	static void plainAttacks(FightScreen f) {
		synchronized (SceneCanvas.self) {
			for (int i = 10; i < 20; i++) {
				if (f._fighter[i] != null) {
					f._fighter[i].tmpBattleSkill = null;
				}
			}
		}
	}

	/** Picks the leader's command (0 攻击 ... 6 逃跑) in the menu ring and confirms it. */
	void command(int index) {
		FightScreen f = game.fightScreen;
		while (f.index != index) {
			GameRunner.key(DOWN);
		}
		GameRunner.key(FIRE);
	}

	/** Moves the item list to the item and confirms it. */
	void item(int id) {
		FightScreen f = game.fightScreen;
		assertEquals(4, f.commandStage);
		for (int n = 0; f.canUsedItems[f.goodsList.getIndex()][0] != id; n++) {
			assertTrue("item " + id + " listed", n < 30);
			GameRunner.key(DOWN);
		}
		GameRunner.key(FIRE);
	}

	/** Presses FIRE through the victory or defeat panels until the map walks again. */
	void endPanels() {
		GameRunner.waitFor("panel", 60000, new GameRunner.Cond() {
			public boolean ok() {
				return game.fightScreen == null || game.fightScreen.stage == 24 || game.fightScreen.stage == 25;
			}
		});
		waitWalk();
	}

	void afterTurn(final FightScreen f) {
		GameRunner.waitFor("turn", 60000, new GameRunner.Cond() {
			public boolean ok() {
				return f.stage != 0 || f.roleIndex != 0 || f.commandStage != 0;
			}
		});
		menu();
	}

	@Test
	public void stepsInTheFieldStartARandomBattle() {
		final int[] held = { 5, 0, 0 }; // key, last x, frames without a step
		SceneCanvas.self.keyPressedEx(5);
		GameRunner.waitFor("a random battle", 120000, new GameRunner.Cond() {
			public boolean ok() { // back and forth, turning at x 200 / 280 or where a step is blocked
				int x = leader().xPosition, k = held[0];
				held[2] = x == held[1] ? held[2] + 1 : 0;
				held[1] = x;
				if (x > 280 || x < 200 || held[2] > 25) {
					k = x > 280 ? 2 : x < 200 ? 5 : 7 - k;
					held[2] = 0;
				}
				if (k != held[0]) {
					SceneCanvas.self.keyReleased(held[0]);
					SceneCanvas.self.keyPressedEx(held[0] = k);
				}
				return game.fightScreen != null;
			}
		});
		SceneCanvas.self.keyReleased(held[0]);
		FightScreen f = menu();
		assertTrue(f.enemyCount >= 1 && f._fighter[10] != null);
		assertTrue(Tools.intArrContain(GameData.sceneEnemys, f._fighter[10].id));
		command(6); // 逃跑 until it works
		while (game.fightScreen != null && game.gameState == Game.GAME_BATTLE) {
			afterTurn(f);
			if (game.fightScreen != null && f.stage == 0) {
				synchronized (SceneCanvas.self) {
					f._fighter[0].statusData[3] = f._fighter[0].hpLast = f._fighter[0].statusData[10];
				}
				command(6);
			}
		}
		waitWalk();
		assertEquals(1, game.eventManager.battleResult);
		assertEquals(2, GameData.sceneNum);
	}

	@Test
	public void attackKillsAndVictoryGivesExperienceAndLevels() {
		final int lv = leader().statusData[0];
		synchronized (SceneCanvas.self) {
			leader().statusData[1] = leader().statusData[2] - 1;
		}
		FightScreen f = battle(1);
		command(0); // 攻击, then the target
		assertEquals(1, f.commandStage);
		assertTrue(f.chooseid >= 10);
		GameRunner.key(FIRE);
		assertEquals(2, f.stage);
		while (menu().stage != 24) { // a miss: attack again
			command(0);
			GameRunner.key(FIRE);
		}
		assertTrue(f._fighter[10]._isDead);
		assertTrue(f.vecRise.size() > 0); // a level-up card
		endPanels();
		assertEquals(2, game.eventManager.battleResult);
		assertEquals(lv + 1, leader().statusData[0]);
	}

	static void strong(FightScreen f) {
		synchronized (SceneCanvas.self) {
			f._fighter[0].tempDef = 10000;
		}
	}

	/** Ends a battle by attacking weakened enemies (pets in battle defend), then goes through the panels. */
	void win(FightScreen f) {
		while (menu() != null && f.stage == 0) {
			synchronized (SceneCanvas.self) {
				f._fighter[0].statusData[3] = f._fighter[0].hpLast = f._fighter[0].statusData[10];
				for (int i = 10; i < 20; i++) {
					if (f._fighter[i] != null && f._fighter[i].hpLast > 0) {
						f._fighter[i].statusData[3] = f._fighter[i].hpLast = 1;
					}
				}
			}
			command(0);
			GameRunner.key(FIRE);
			petsDefend(f);
		}
		endPanels();
	}

	@Test
	public void aSkillSpendsMpAndHurts() {
		FightScreen f = battle(500);
		int mp = f._fighter[0].statusData[5];
		synchronized (SceneCanvas.self) {
			f._fighter[0].tempMove = 1000; // the dodge roll never wins, so the skill hits
		}
		command(2); // 技能: the list, 裂石击 level 1, a target
		assertEquals(2, f.commandStage);
		GameRunner.key(FIRE);
		assertEquals(3, f.commandStage);
		GameRunner.key(FIRE);
		assertEquals(21, f.commandStage);
		Fighter target = f._fighter[f.chooseid];
		GameRunner.key(FIRE);
		assertEquals(1, f.downOrderCollect[0][3]);
		afterTurn(f);
		assertEquals(mp - Skill.skillMP[GameData.getSkillSite(1)][0], f._fighter[0].statusData[5]);
		assertTrue(target.statusData[3] < 500);
		win(f);
	}

	@Test
	public void anItemHeals() {
		FightScreen f = battle(500);
		int potions = GameData.getItemCount(1);
		synchronized (SceneCanvas.self) {
			f._fighter[0].statusData[3] = f._fighter[0].hpLast = 30;
		}
		command(3); // 物品: 回复剂 on the leader
		item(1);
		assertEquals(41, f.commandStage);
		GameRunner.key(FIRE);
		afterTurn(f);
		assertTrue(f._fighter[0].statusData[3] > 100);
		assertEquals(potions - 1, GameData.getItemCount(1));
		strong(f);
		command(3); // again, while the battle HP (30) is not yet shown as the stored HP (0)
		item(1);
		synchronized (SceneCanvas.self) {
			f._fighter[0].statusData[3] = 0;
			f._fighter[0].hpLast = 30;
			GameRunner.key(FIRE);
		}
		afterTurn(f);
		assertTrue(f._fighter[0].statusData[3] > 100);
		win(f);
	}

	/** A random battle of the field with n enemies, its level range taken away when noRange. */
	FightScreen battleOf(int n, boolean noRange) {
		byte[] count = GameData.sceneEnemyCount;
		String range = GameData.SceneEnemyLvRange;
		GameData.sceneEnemyCount = new byte[] { (byte) n, (byte) n };
		GameData.SceneEnemyLvRange = noRange ? null : range;
		try {
			return battle(500);
		} finally {
			GameData.sceneEnemyCount = count;
			GameData.SceneEnemyLvRange = range;
		}
	}

	@Test
	public void randomEnemiesOfALevel1LeaderWithNoLevelRangeAreAtLeastLevel1() {
		int lv = leader().statusData[0];
		leader().statusData[0] = 1;
		try {
			for (int b = 0; b < 3; b++) { // -2..4 would give a level below 1 to 3 of 7 enemies
				FightScreen f = battleOf(3, true);
				for (int i = 10; i < 13; i++) {
					assertTrue("enemy level " + f._fighter[i].statusData[0], f._fighter[i].statusData[0] >= 1);
				}
				win(f);
			}
		} finally {
			leader().statusData[0] = Math.max(lv, leader().statusData[0]);
		}
	}

	@Test
	public void aDeadEnemyWhoseBlinkHidesItDoesNotCancelALivingOnesHp() {
		final FightScreen f = battleOf(2, false);
		synchronized (SceneCanvas.self) { // killed by 29 more than it had, hidden by its blink
			f._fighter[10].hpLast = -29;
			f._fighter[10]._ani.visible = false;
			f._fighter[11].statusData[3] = f._fighter[11].hpLast = 20;
			f.lostBloodEnd = false; // the HP are settled again, as at a turn's start
		}
		GameRunner.waitFor("HP settled", 20000, () -> f.stage == 24 || f._fighter[10].statusData[3] == 0);
		assertEquals(0, f.stage);
		assertEquals(20, f._fighter[11].statusData[3]);
		win(f);
	}

	@Test
	public void aSealBallCatchesAPet() {
		int pets = GameData.myPet == null ? 0 : GameData.myPet.length;
		GameData.addItem(8, 3);
		FightScreen f = battle(1);
		final int id = f._fighter[10].id;
		while (GameData.myPet == null || GameData.myPet.length == pets) { // 80 % a throw
			assertTrue(menu().stage == 0);
			if (GameData.getItemCount(8) < 2) { // the battle lists items at a turn's start: one left for the next
				GameData.addItem(8, 3);
			}
			command(3);
			item(8);
			GameRunner.key(FIRE); // the first enemy
			assertEquals(8, f.downOrderCollect[0][1]);
			afterTurn(f);
		}
		assertEquals(id, GameData.myPet[pets].id);
		win(f);
	}

	@Test
	public void poisonTicksEachTurn() {
		FightScreen f = battle(500);
		Fighter e = f._fighter[10];
		synchronized (SceneCanvas.self) {
			e.DRUG_APP = new byte[] { 3, 10 };
		}
		command(1); // 防御: only the poison hurts the enemy
		afterTurn(f);
		assertEquals(2, e.DRUG_APP[0]);
		assertEquals(500 - Math.max(1, e.statusData[10] / 10), e.statusData[3]);
		win(f);
	}

	@Test
	public void aDefeatHalvesTheMoneyAndGoesToTheReturnPoint() {
		FightScreen f = battle(500);
		while (f.stage != 25) {
			synchronized (SceneCanvas.self) {
				f._fighter[0].statusData[3] = f._fighter[0].hpLast = 1;
			}
			command(1);
			afterTurn(f);
		}
		assertEquals(2, f.loseInfo.length);
		endPanels();
		assertEquals(0, game.eventManager.battleResult);
		assertEquals(500, GameData.money);
		assertEquals(1, GameData.sceneNum); // sn.bin: scene 2 returns to scene 1 entry 1
		assertEquals(leader().statusData[10], leader().statusData[3]);
	}

	@Test
	public void unpaidInstantKillChangesNothing() {
		FightScreen f = battle(500);
		command(5); // 秒杀: the billing stand-in answers "not paid" on the next key
		assertEquals(Game.GAME_SMSBOARD, game.gameState);
		GameRunner.key(FIRE);
		GameRunner.waitFor("back in battle", 10000, new GameRunner.Cond() {
			public boolean ok() {
				return game.gameState == Game.GAME_BATTLE;
			}
		});
		assertEquals(0, f.stage);
		assertEquals(0, f.commandStage);
		assertEquals(500, f._fighter[10].statusData[3]);
		assertFalse(f._fighter[10]._isDead);
		win(f);
	}

	@Test
	public void aPetIsSummonedAndWithdrawn() {
		synchronized (SceneCanvas.self) {
			GameData.addteamPet(5, -1);
		}
		final FightScreen f = battle(500);
		assertNull(f._fighter[1]);
		command(4); // 宠物: the list, the slot, then the pet joins
		assertEquals(5, f.commandStage);
		GameRunner.key(FIRE);
		GameRunner.key(FIRE);
		GameRunner.waitFor("pet in battle", 10000, new GameRunner.Cond() {
			public boolean ok() {
				return f._fighter[1] != null && f.roleIndex == 1 && f.commandStage == 0;
			}
		});
		GameRunner.key(UP); // 退却
		assertEquals(10, f.index);
		GameRunner.key(FIRE);
		GameRunner.waitFor("pet withdrawn", 10000, new GameRunner.Cond() {
			public boolean ok() {
				return f._fighter[1] == null;
			}
		});
		win(f);
	}

	/** Level, HP maximum and attack of the leader. */
	static int[] hero() {
		return new int[] { leader().statusData[0], leader().statusData[10], leader().statusData[12] };
	}

	static void assertHeroKept(int[] was) {
		int[] now = hero();
		for (int i = 0; i < was.length; i++) {
			assertTrue("hero stat " + i + ": " + now[i] + " < " + was[i], now[i] >= was[i]);
		}
	}

	/**
	 * The leader's 宠物 command brings the first reserve pet into slot 1 or (DOWN on the slot) 2; then the
	 * pet in slot 1 takes its command.
	 */
	void summonPet(final FightScreen f, int slot) {
		command(4);
		GameRunner.key(FIRE);
		if (slot == 2) {
			GameRunner.key(DOWN);
		}
		GameRunner.key(FIRE);
		GameRunner.waitFor("pet's command", 10000, () -> f._fighter[slot] != null && f.roleIndex == 1 && f.commandStage == 0);
	}

	/** The pet in slot 1, at its command: 退却 withdraws it. */
	void withdrawPet(final FightScreen f) {
		command(10);
		GameRunner.waitFor("pet withdrawn", 10000, () -> f._fighter[1] == null);
	}

	@Test
	public void aCaughtPetSummonedAndSwappedLeavesTheHeroAsHeWas() {
		int[] was = hero();
		synchronized (SceneCanvas.self) { // two of the pets that the field's catches give
			GameData.myPet = null;
			GameData.addteamPet(GameData.sceneEnemys[0], -1);
			GameData.addteamPet(GameData.sceneEnemys[1], -1);
		}
		final FightScreen f = battle(500);
		summonPet(f, 1); // the first pet joins
		command(8); // 防御
		afterTurn(f);
		summonPet(f, 1); // the second pet takes its place
		withdrawPet(f);
		win(f);
		assertHeroKept(was);
	}

	/** Each pet in battle takes 防御 at its command. */
	void petsDefend(final FightScreen f) {
		for (int i = 1; i < 3; i++) {
			final int k = i;
			if (f._fighter[k] != null) {
				GameRunner.waitFor("pet's command", 10000, () -> f.roleIndex == k && f.commandStage == 0);
				command(8);
			}
		}
	}

	@Test
	public void twoPetsOfOneKindInBothSlotsLeaveTheHeroAndEachOtherTheirOwnStats() {
		final int[] was = hero(), own = { 2, 1 }; // the first pet twice the second's max HP and attack
		final PetData[] pets = new PetData[2];
		synchronized (SceneCanvas.self) { // two of pet 1, whose id is the hero's too
			GameData.myPet = null;
			for (int i = 0; i < 2; i++) {
				GameData.addteamPet(1, -1);
				pets[i] = GameData.myPet[i];
				pets[i].petStData[1] = pets[i].petStData[2] = was[1] * own[i] / 3;
				pets[i].petStData[7] = was[2] * own[i] / 3;
				pets[i].petStData[9] = 1000;
			}
		}
		final FightScreen f = battle(500);
		summonPet(f, 1); // the first to slot 1
		command(8);
		afterTurn(f);
		summonPet(f, 2); // the second to slot 2
		petsDefend(f);
		win(f);
		assertHeroKept(was);
		for (int i = 0; i < 2; i++) {
			assertTrue("pet " + i + " max HP " + pets[i].petStData[2], pets[i].petStData[2] >= was[1] * own[i] / 3);
			assertTrue("pet " + i + " attack " + pets[i].petStData[7], pets[i].petStData[7] >= was[2] * own[i] / 3);
		}
		GameData.myPet = null; // they would join the next battle
	}

	/** The lines of the battle's chat box. */
	static String hint(FightScreen f) {
		return String.join("", f.chatBoard.chatArr);
	}

	@Test
	public void theTeachingBattleAsksForEachStepAsItsHintsTell() {
		scene(1, 1);
		int[] was = hero();
		int pets = GameData.myPet == null ? 0 : GameData.myPet.length;
		final FightScreen f = runToBattle(event("驯兽师", -1));
		plainAttacks(f);
		assertTrue(game.teachMode);
		assertTrue(hint(f), hint(f).contains("物品") && hint(f).contains("封印球"));
		command(0); // 攻击 is refused: step 1 is the seal ball
		assertEquals(0, f.commandStage);
		GameRunner.waitFor("alert gone", 10000, () -> !alert());
		command(3);
		item(8);
		GameRunner.key(FIRE);
		GameRunner.waitFor("step 2", 60000, () -> f.teachIndex == 2);
		menu();
		assertEquals(pets + 1, GameData.myPet.length);
		assertTrue(hint(f), hint(f).contains("幻兽"));
		summonPet(f, 1); // the caught pet joins, then withdraws
		withdrawPet(f);
		GameRunner.waitFor("step 3", 60000, () -> f.teachIndex == 3);
		menu();
		assertTrue(hint(f), hint(f).contains("技能"));
		command(2); // 技能: the list, the level, a target
		GameRunner.key(FIRE);
		GameRunner.key(FIRE);
		GameRunner.key(FIRE);
		GameRunner.waitFor("the battle goes on", 60000, () -> f.teachIndex == 4);
		win(f);
		assertTrue(GameData.isFinishedEvent(113));
		assertHeroKept(was);
	}

	Event find(String name, int scene) {
		Event[] ev = game.eventManager.events;
		for (int i = 0; ev != null && i < ev.length; i++) {
			if (ev[i].name.equals(name) && (scene < 0 || ev[i].script[0][1].equals("" + scene))) {
				return ev[i];
			}
		}
		return null;
	}

	Event event(String name, int scene) {
		assertNotNull("event " + name, find(name, scene));
		return find(name, scene);
	}

	/** Runs an event of the scene as FIRE or an area would, answering its chat up to its battle. */
	FightScreen runToBattle(Event e) {
		synchronized (SceneCanvas.self) {
			game.eventManager.startEvent(e);
		}
		GameRunner.waitFor("battle", 60000, new GameRunner.Cond() {
			public boolean ok() {
				if (game.gameState == Game.GAME_CHAT) {
					GameRunner.key(FIRE);
				}
				return game.fightScreen != null && game.fightScreen.isLoaded;
			}
		});
		return menu();
	}

	/** Stands the leader on a dungeon portal and waits for the next scene. */
	void portal(final int to) {
		GameRunner.waitFor("portal", 10000, new GameRunner.Cond() {
			public boolean ok() {
				return find("副本传送", to) != null;
			}
		});
		final Event[] before = game.eventManager.events;
		short[] a = event("副本传送", to).area;
		synchronized (SceneCanvas.self) {
			leader().setPosition(a[0] + 12, a[1] + 18);
		}
		GameRunner.waitFor("portal to " + to, 20000, new GameRunner.Cond() {
			public boolean ok() {
				return GameData.sceneNum == to && game.eventManager.events != before && game.state == Game.STATE_GAMEING;
			}
		});
		waitWalk();
	}

	@Test
	public void aScriptedBossBattleGoesOnWithItsScript() {
		synchronized (SceneCanvas.self) {
			GameData.phase = 2;
		}
		scene(2, 2);
		FightScreen f = runToBattle(event("山贼头目", -1)); // first the must-lose battle
		assertTrue(game.eventManager.mustLose && f.bossBattle);
		while (f.stage != 25) {
			synchronized (SceneCanvas.self) {
				f._fighter[0].statusData[3] = f._fighter[0].hpLast = 1;
			}
			command(1);
			afterTurn(f);
		}
		endPanels();
		assertTrue(GameData.isFinishedEvent(204));
		f = runToBattle(event("山贼头目", -1)); // the boss battle itself
		assertFalse(game.eventManager.mustLose);
		assertEquals(2, f.enemyCount);
		strong(f);
		command(6); // 逃跑 never works against a boss
		afterTurn(f);
		assertSame(f, game.fightScreen);
		win(f);
		waitWalk();
		assertEquals(3, GameData.phase);
		MySprite boss = game.getSpriteFromSceneById(10);
		assertTrue(boss == null || !boss.visible);
	}

	@Test
	public void theDungeonHasPortalsABossAndAReward() {
		synchronized (SceneCanvas.self) {
			game.eventManager.startEvent(event("洞口", -1));
		}
		GameRunner.waitFor("dungeon", 20000, new GameRunner.Cond() {
			public boolean ok() {
				return GameData.sceneNum == 63;
			}
		});
		waitWalk();
		assertTrue(GameData.isSj);
		while (GameData.fubenRecord < GameData.fubenLayer) {
			portal(63); // the next floor
		}
		portal(64); // the boss floor
		int stones = GameData.getItemCount(7);
		FightScreen f = runToBattle(event("洞窟大王", -1));
		assertTrue(game.fubenBattle && f.bossBattle);
		strong(f);
		while (menu() != null && f.stage == 0) {
			synchronized (SceneCanvas.self) {
				f._fighter[10].statusData[3] = f._fighter[10].hpLast = 1;
			}
			command(0);
			GameRunner.key(FIRE);
		}
		GameRunner.waitFor("reward window", 20000, new GameRunner.Cond() {
			public boolean ok() {
				if (game.fightScreen != null && game.fightScreen.stage == 24) {
					GameRunner.key(FIRE);
				}
				return game.gameState == Game.GAME_FUBENWIN;
			}
		});
		waitWalk();
		assertEquals(stones + 1, GameData.getItemCount(7));
		portal(2); // back out
		assertFalse(GameData.isSj);
	}
}
