import static org.junit.Assert.*;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The world in the running MIDlet (behind the anti-copy check): new game, walking, talking, boxes,
 * scene changes, the event scripts of /bin/s1e.txt and s2e.txt, tasks, the ending and game over.
 * One game runs through the tests in name order, as a player would play it.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class WorldPlayTest {
	static final int FIRE = 8, UP = 1, LEFT = 2;

	static Game game() {
		return SceneCanvas.self.game;
	}

	static MySprite leader() {
		return GameData.teamRoles[GameData.firstRoleIndex];
	}

	static void until(final String what, GameRunner.Cond c) {
		try {
			GameRunner.waitFor(what, 90000, c);
		} catch (AssertionError e) {
			Game g = game();
			throw new AssertionError(what + ": state " + g.state + "/" + g.gameState + " script " + g.eventManager.toExecuteEvent
					+ " keyCt " + g.keyCt + " keyMask " + g.keyMask + " scene " + GameData.sceneNum + " at " + leader().xPosition
					+ "," + leader().yPosition + " phase " + GameData.phase + " manual " + (g.eventManager.manualEvent == null ? -1 : g.eventManager.manualEvent.id)
					+ " chat " + (g.chatSprite == null ? -1 : g.chatSprite.id) + " events " + (g.eventManager.events == null ? 0 : g.eventManager.events.length)
					+ " fin " + GameData.isFinishedEvent(105));
		}
	}

	/** Waits until no script runs and the leader can walk. */
	static void idle() {
		until("walking", new GameRunner.Cond() {
			public boolean ok() {
				Game g = game();
				return g.state == Game.STATE_GAMEING && g.gameState == Game.GAME_WALK && !g.eventManager.toExecuteEvent
						&& g.keyCt && !g.fadeeffect.inFading();
			}
		});
	}

	/** Puts the leader at (x, y) facing dir and waits until the walking tick has seen it. */
	static void place(int x, int y, int dir) {
		synchronized (SceneCanvas.self) {
			leader().setPosition(x, y);
			leader().changeDirect(dir);
			leader().changeAniAct();
			leader().initFollowCoord();
		}
		final int t = SceneCanvas.self.threadStep;
		until("a walking tick", new GameRunner.Cond() {
			public boolean ok() {
				return ((SceneCanvas.self.threadStep - t) & 0xffff) >= 3;
			}
		});
	}

	static void fire() {
		GameRunner.key(FIRE);
	}

	/** FIRE on the map, again while an alert swallows keys, until a script (or the box) answers. */
	static void fireOnMap(final GameRunner.Cond answered) {
		until("FIRE answered", new GameRunner.Cond() {
			public boolean ok() {
				if (answered.ok()) {
					return true;
				}
				fire();
				sleepTick();
				return answered.ok();
			}
		});
	}

	static final GameRunner.Cond SCRIPT = new GameRunner.Cond() {
		public boolean ok() {
			return game().eventManager.toExecuteEvent;
		}
	};

	/** Pages the open chat with FIRE (one press a page) until it closes. */
	static void endChat() {
		waitState(Game.GAME_CHAT);
		final String[] chat = game().chatBoard.chatArr;
		until("chat closed", new GameRunner.Cond() {
			public boolean ok() {
				boolean open = game().gameState == Game.GAME_CHAT && game().chatBoard.chatArr == chat;
				if (open) {
					fire();
					sleepTick();
				}
				return !open;
			}
		});
	}

	static void sleepTick() {
		try {
			Thread.sleep(60);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}

	static void waitState(final int gameState) {
		until("game state " + gameState, new GameRunner.Cond() {
			public boolean ok() {
				return game().gameState == gameState;
			}
		});
	}

	static MySprite npc(int id) {
		return game().getSpriteFromSceneById(id);
	}

	/** Stands 15 px below the NPC facing it and presses FIRE: the chat opens. */
	static void talkTo(int id) {
		MySprite n = npc(id);
		synchronized (SceneCanvas.self) {
			n.stopAutoMove();
		}
		place(n.xPosition, n.yPosition + 15, 1);
		fireOnMap(SCRIPT);
	}

	@Test
	public void a_newGameStartsInTheTownWithTheDataParty() {
		Game g = GameRunner.newGame();
		assertEquals(1, GameData.sceneNum);
		assertEquals("town", GameData.sceneFile);
		assertEquals(480, g.map.getMapWidth());
		assertEquals(1, GameData.teamRoles.length);
		assertEquals(1, leader().id);
		assertEquals("玄信", leader().name);
		assertEquals(1000, GameData.money);
		assertEquals(5, GameData.getItemCount(1));
		assertEquals(240, leader().xPosition); // entry 1 of S1P, facing up
		assertEquals(420, leader().yPosition);
		assertEquals(1, leader().currentDirect);
		assertNotNull(npc(3));
		assertNotNull(npc(8));
		assertEquals("/music/town.mid", Main.music.musicURL);
	}

	@Test
	public void b_arrowsMoveTheLeaderAndABlockStopsIt() {
		idle();
		place(240, 420, 1);
		final int x0 = leader().xPosition;
		SceneCanvas.self.keyPressedEx(LEFT);
		until("walking left", new GameRunner.Cond() {
			public boolean ok() {
				return leader().xPosition <= x0 - 20;
			}
		});
		SceneCanvas.self.keyReleased(LEFT);
		assertEquals(2, leader().currentDirect);
		assertEquals(420, leader().yPosition);
		// Below the inn (block 300,360 80x40): UP walks to the block and stops there.
		place(340, 460, 1);
		SceneCanvas.self.keyPressedEx(UP);
		final int[] last = { 999, 0 };
		until("stopped at the inn", new GameRunner.Cond() {
			public boolean ok() {
				int y = leader().yPosition;
				last[1] = y == last[0] ? last[1] + 1 : 0;
				last[0] = y;
				sleepTick();
				return last[1] > 10;
			}
		});
		SceneCanvas.self.keyReleased(UP);
		assertTrue("walked up to the inn: " + last[0], last[0] < 430);
		assertTrue("stopped below the inn: " + last[0], last[0] - leader().getMaxSize()[1] / 4 >= 400);
	}

	@Test
	public void ba_walkingIntoTheSquareRunsTheIntroWalks() {
		idle();
		place(240, 400, 1);
		final int[] y = { 0 };
		SceneCanvas.self.keyPressedEx(UP);
		until("intro started", new GameRunner.Cond() {
			public boolean ok() {
				y[0] = leader().yPosition;
				return SCRIPT.ok();
			}
		});
		SceneCanvas.self.keyReleased(UP);
		assertEquals(101, game().eventManager.eventObj.id);
		until("chapter card", new GameRunner.Cond() {
			public boolean ok() {
				return game().showChap;
			}
		});
		assertEquals(4, game().newLaNum); // 黑边 4 came first
		fire();
		waitState(Game.GAME_CHAT); // after 走 (leader 16 px up) and 走到 (the mayor comes down to 240,330)
		assertEquals(y[0] - 16, leader().yPosition);
		assertEquals(330, npc(3).yPosition);
		endChat();
		idle();
		assertEquals(240, npc(3).xPosition); // 走到 took him back
		assertEquals(120, npc(3).yPosition);
		assertTrue(GameData.isFinishedEvent(101));
	}

	@Test
	public void c_talkingToTheMayorOpensTheChatPansTheCameraAndGivesTask1() {
		idle();
		Marks m = marks(3);
		assertEquals("offers task 1", 1, m.offer);
		talkTo(3);
		waitState(Game.GAME_CHAT);
		assertSame(npc(3), game().chatBoard.chatSprite);
		assertEquals(0, npc(3).currentDirect); // turned to the leader
		assertEquals(2, game().chatBoard.chatArr.length);
		fire();
		until("second page", new GameRunner.Cond() {
			public boolean ok() {
				return game().chatBoard.msgPoint == 1;
			}
		});
		fire();
		waitState(Game.GAME_WALK);
		// 镜头 3 10: the view pans right while the script waits, then 镜头复位 brings it back.
		until("camera pan", new GameRunner.Cond() {
			public boolean ok() {
				return Config.freeScroll;
			}
		});
		idle();
		assertFalse(Config.freeScroll);
		assertTrue(Tools.intArrContain(GameData.taskShortArr, (short) 1));
		assertEquals(2, GameData.phase);
		assertTrue(GameData.isFinishedEvent(103));
		m = marks(3);
		assertEquals("task 1 held, unfinished", 1, m.held);
		assertEquals(0, m.offer);
	}

	@Test
	public void d_aBoxGivesItsContentsOnce() {
		idle();
		place(40, 50, 1); // facing box 1 of box.bin at (40,40)
		final TreasureBox box = game().treasureBox;
		assertEquals(1, box.id);
		final short[][] items = box.items;
		final int money = GameData.money, gain = box.money;
		int[] had = new int[items.length];
		for (int i = 0; i < items.length; i++) {
			had[i] = GameData.getItemCount(items[i][0]);
		}
		assertFalse(GameData.haveEquip(1, box.equips[0][0]));
		fireOnMap(new GameRunner.Cond() {
			public boolean ok() {
				return Tools.intArrContain(GameData.openedTreasureBox, (short) 1);
			}
		});
		assertEquals(100, gain);
		assertEquals(money + gain, GameData.money);
		for (int i = 0; i < items.length; i++) {
			assertEquals(had[i] + items[i][1], GameData.getItemCount(items[i][0]));
		}
		assertTrue(GameData.haveEquip(1, 3));
		// It stays open and empty: the walking tick no longer finds a box to open there.
		assertEquals(1, box.state);
		assertNull(box.items);
		place(40, 50, 1);
		assertNull(game().treasureBox);
		fire();
		assertEquals(money + gain, GameData.money);
		assertEquals(had[0] + items[0][1], GameData.getItemCount(items[0][0]));
	}

	@Test
	public void e_flowConditionsPickTheBranch() {
		idle();
		talkTo(4); // 杂货商: 如果不 物品 43 3 -> straight to the welcome
		waitState(Game.GAME_CHAT);
		assertEquals("欢迎光临!", game().chatBoard.chatArr[0]);
		endChat();
		closeBoard();
		synchronized (SceneCanvas.self) {
			GameData.addItem(43, 3);
		}
		talkTo(4);
		waitState(Game.GAME_CHAT);
		assertEquals("草药?药师正在收呢。", game().chatBoard.chatArr[0]);
		endChat();
		waitState(Game.GAME_CHAT); // 标签 shop: the welcome follows
		assertEquals("欢迎光临!", game().chatBoard.chatArr[0]);
		endChat();
		closeBoard();
	}

	/** The shop opened by the script: RIGHT_SOFT leaves it and the script ends. */
	static void closeBoard() {
		waitState(Game.GAME_SYSBOARD);
		until("board closed", new GameRunner.Cond() {
			public boolean ok() {
				if (game().gameState == Game.GAME_SYSBOARD) {
					GameRunner.key(Key.RIGHT_SOFT);
					sleepTick();
				}
				return game().gameState == Game.GAME_WALK && !game().eventManager.toExecuteEvent;
			}
		});
	}

	@Test
	public void f_npcsAndObjectsOpenTheShopsAndBoards() {
		idle();
		talkTo(5); // 铁匠: 商店 买装备 2
		endChat();
		waitState(Game.GAME_SYSBOARD);
		assertEquals(14, SystemMenu.opState);
		assertEquals(1, SystemMenu.shopState);
		closeBoard();
		place(30, 250, 1); // the stele: 图鉴
		fireOnMap(SCRIPT);
		waitState(Game.GAME_SYSBOARD);
		assertEquals(7, SystemMenu.opState);
		assertTrue(game().systemBoard.isTJ);
		closeBoard();
		place(185, 300, 1); // the left pen: 寄存宠物 after the trainer's line
		fireOnMap(SCRIPT);
		waitState(Game.GAME_CHAT);
		assertSame(npc(8), game().chatBoard.chatSprite);
		endChat();
		waitState(Game.GAME_SYSBOARD);
		assertEquals(15, SystemMenu.opState);
		assertEquals(0, game().systemBoard.petSaveOrTakeState);
		closeBoard();
		talkTo(6); // 公会管事: the guild board with tasks 4, 5, 6
		endChat();
		waitState(Game.GAME_TASKSHOW);
		assertEquals(1, game().eventManager.taskType);
		assertEquals(3, game().taskList.getListSize());
		fire(); // task 4: its note, its prize, accept
		waitTask(Game.TASK_NOTE);
		fire();
		waitTask(Game.TASK_PRIZ);
		fire();
		waitTask(Game.TASK_LIST);
		assertTrue(Tools.intArrContain(GameData.taskShortArr, (short) 4));
		until("guild board closed", new GameRunner.Cond() {
			public boolean ok() {
				if (game().gameState == Game.GAME_TASKSHOW) {
					GameRunner.key(Key.RIGHT_SOFT); // ignored while the 接受任务 alert shows
					sleepTick();
				}
				return game().gameState == Game.GAME_WALK;
			}
		});
		idle();
	}

	static void waitTask(final int taskState) {
		until("task board state " + taskState, new GameRunner.Cond() {
			public boolean ok() {
				return game().taskState == taskState;
			}
		});
	}

	@Test
	public void g_innScreenEffectsAndRest() {
		idle();
		synchronized (SceneCanvas.self) {
			leader().statusData[3] = 1;
		}
		place(340, 424, 1);
		fireOnMap(SCRIPT);
		waitState(Game.GAME_SHOWMSG); // 提示: the message box
		assertEquals("在旅店休息一下吧。", game().msg[0]);
		fire();
		until("black stripes", new GameRunner.Cond() {
			public boolean ok() {
				return game().blackScreen || game().sleeping;
			}
		});
		until("resting", new GameRunner.Cond() {
			public boolean ok() {
				return game().sleeping;
			}
		});
		assertEquals(leader().statusData[10], leader().statusData[3]);
		until("stripes open", new GameRunner.Cond() {
			public boolean ok() {
				return game().openBlackScreen;
			}
		});
		idle();
		assertFalse(game().sleeping);
	}

	@Test
	public void h_taskFinishedAndRewardedWithTheChapterCardAndAnimation() {
		idle();
		Marks m;
		final int money = GameData.money, exp = leader().statusData[1], big = GameData.getItemCount(2);
		synchronized (SceneCanvas.self) { // the bandit boss beaten in the field (event 203)
			GameData.killedBossRoleId = Tools.addToShortArr(GameData.killedBossRoleId, (short) 10);
			GameData.phase = 3;
		}
		until("task 1 finished", new GameRunner.Cond() {
			public boolean ok() {
				return GameData.teamTask[0].isFinish;
			}
		});
		assertEquals("task 1 ready to hand in", 1, marks(3).done);
		talkTo(3);
		endChat();
		until("chapter card", new GameRunner.Cond() {
			public boolean ok() {
				return game().showChap;
			}
		});
		assertEquals(500 + money, GameData.money);
		assertEquals(3 + big, GameData.getItemCount(2));
		assertTrue(leader().statusData[1] > exp || leader().statusData[0] > 1);
		assertFalse(Tools.intArrContain(GameData.taskShortArr, (short) 1));
		assertEquals(4, GameData.phase);
		fire();
		waitState(Game.GAME_playav); // 动画 /av/light.av plays once
		idle();
		m = marks(3);
		assertEquals(0, m.done + m.held + m.offer);
	}

	@Test
	public void i_sceneChangeEventGoesToTheEntryPoint() {
		idle();
		place(470, 240, 3); // inside the east gate area
		until("field loaded", new GameRunner.Cond() {
			public boolean ok() {
				return GameData.sceneNum == 2 && game().state == Game.STATE_GAMEING;
			}
		});
		idle();
		assertEquals("field", GameData.sceneFile);
		assertEquals(40, leader().xPosition); // S2P row 1
		assertEquals(240, leader().yPosition);
		assertEquals(3, leader().currentDirect);
		assertEquals("/music/field.mid", Main.music.musicURL);
		place(6, 240, 2); // the west edge: back to the town's east gate (row 2)
		until("town loaded", new GameRunner.Cond() {
			public boolean ok() {
				return GameData.sceneNum == 1 && game().state == Game.STATE_GAMEING;
			}
		});
		idle();
		assertEquals(440, leader().xPosition);
		assertEquals(240, leader().yPosition);
	}

	@Test
	public void y_endingCreditsReturnToTheTitle() {
		idle();
		talkTo(3); // phase 4: 结局 1
		until("ending", new GameRunner.Cond() {
			public boolean ok() {
				if (game().gameState == Game.GAME_CHAT) {
					fire();
					sleepTick();
				}
				return GameData.gameEnd;
			}
		});
		assertNotNull(game().endingContentArr);
		until("title", new GameRunner.Cond() {
			public boolean ok() {
				if (Game.staffEnd) {
					fire();
				}
				sleepTick();
				return SceneCanvas.state == SceneCanvas.STATE_COVER;
			}
		});
	}

	@Test
	public void z_losingTheBossBattleIsGameOver() {
		GameRunner.newGame();
		idle();
		synchronized (SceneCanvas.self) {
			GameData.phase = 2;
			GameData.addFinishedEvent(204); // the must-lose battle is behind us
			Game.nextRolePos = 2;
			game().gotoScene(2);
		}
		until("field", new GameRunner.Cond() {
			public boolean ok() {
				return GameData.sceneNum == 2;
			}
		});
		idle();
		synchronized (SceneCanvas.self) {
			leader().statusData[3] = 1;
		}
		talkTo(10);
		until("game over", new GameRunner.Cond() {
			public boolean ok() {
				if (game().state == Game.STATE_GAMEING && game().gameState != Game.GAME_WALK) {
					fire();
				}
				sleepTick();
				return game().state == Game.STATE_ENDING;
			}
		});
		assertEquals(0, game().eventManager.battleResult);
		until("title", new GameRunner.Cond() {
			public boolean ok() {
				fire();
				sleepTick();
				return SceneCanvas.state == SceneCanvas.STATE_COVER;
			}
		});
	}

	/** Counts the task marks Game.drawTaskPic paints over the NPCs of the scene. */
	static class Marks {
		int offer, held, done;
	}

	static Marks marks(int npcId) {
		final Marks m = new Marks();
		Game g = game();
		synchronized (SceneCanvas.self) {
			MySprite[] all = GameData.specialRoles;
			GameData.specialRoles = new MySprite[] { npc(npcId) };
			Animate[] keep = { g.taskAv1, g.taskAv2, g.taskAv3 };
			g.taskAv1 = new Animate() {
				public void paint(Graphics gr) {
					m.offer++;
				}
			};
			g.taskAv2 = new Animate() {
				public void paint(Graphics gr) {
					m.held++;
				}
			};
			g.taskAv3 = new Animate() {
				public void paint(Graphics gr) {
					m.done++;
				}
			};
			try {
				Game.drawTaskPic(Image.createImage(240, 320).getGraphics());
			} finally {
				g.taskAv1 = keep[0];
				g.taskAv2 = keep[1];
				g.taskAv3 = keep[2];
				GameData.specialRoles = all;
			}
		}
		return m;
	}
}
