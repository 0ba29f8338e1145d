/*
 * Sends each key to the handler for the game's current state: walking, chat paging, the message
 * box, the guild task board, the dungeon reward or the paid-continuation screen. Fire and the left
 * soft key both count as confirm, while the right soft key mostly dismisses or goes back. Closing
 * chat, the message box or the task list hands control back to the running script through
 * eventManager.nextScript(0). The static chatSprite records the role whose manual event the walk
 * handler starts.
 */
import javax.microedition.lcdui.Canvas;

/**
 * Keys of the field screens that `Game.keyPressed` does not give to a board: walking, chat,
 * message box, guild task board, dungeon reward, paid continuation and the chapter card.
 */
public class Controller {
	// The role the open chat belongs to.
	public static MySprite chatSprite;

	public static void keyPressed(int key) {
		Game game = SceneCanvas.self.game;
		boolean ok = key == Canvas.FIRE || key == Key.LEFT_SOFT;
		if (game.gameState == Game.GAME_WALK) {
			walkKey(game, key);
		} else if (game.gameState == Game.GAME_CHAT) {
			if (ok || key == Key.RIGHT_SOFT) {
				ChatMenu board = game.chatBoard;
				// Paging order is the rest of the current message first, then the next message;
				// only after the last message does the chat close. A null board closes at once.
				if (board != null && !board.isEnd()) {
					board.scrollDown();
				} else if (board != null && board.chatArr != null && board.msgPoint < board.chatArr.length - 1) {
					board.nextMsg();
				} else {
					game.closeChat();
					game.gameState = Game.GAME_WALK;
					game.eventManager.nextScript(0);
				}
			}
		} else if (game.gameState == Game.GAME_SHOWMSG) {
			if (ok || key == Key.RIGHT_SOFT) {
				game.msg = null;
				// curNote is the 1-based page of a note, so it goes back to the first page for the
				// next one.
				game.curNote = 1;
				game.gameState = Game.GAME_WALK;
				game.eventManager.nextScript(0);
			}
		} else if (game.gameState == Game.GAME_TASKSHOW) {
			taskKey(game, key, ok);
		} else if (game.gameState == Game.GAME_FUBENWIN) {
			if (ok) {
				// Only confirm takes the prize; the right soft key drops it, and both clear the
				// reward state.
				takeFubenPrize(game);
			}
			if (ok || key == Key.RIGHT_SOFT) {
				game.rateArr = null;
				game.jliArr = null;
				game.petName = null;
				game.fubenBattle = false;
				game.gameState = Game.GAME_WALK;
			}
		} else if (game.gameState == Game.STATE_BUYSCENE) {
			// Sms goes on with the script after the payment, paid or not.
			if (ok) {
				Sms.showSmsBoard("/bin/smsmenu.bin");
				game.sms.smsBuy(6);
			}
		}
	}

	private static void walkKey(Game game, int key) {
		// While the chapter card is up it swallows every key; fire or either soft key closes it
		// and resumes the script.
		if (game.showChap) {
			if (key == Canvas.FIRE || key == Key.LEFT_SOFT || key == Key.RIGHT_SOFT) {
				game.showChap = false;
				game.drawchap.storyArr = null;
				game.eventManager.nextScript(5);
			}
			return;
		}
		// Walking keys do nothing while an event runs or while keyMask is false.
		if (game.eventManager.toExecuteEvent || !game.keyMask) {
			return;
		}
		if (key == Canvas.FIRE) {
			// A manual event takes priority over a treasure box when both are at hand.
			if (game.eventManager.manualEvent != null) {
				chatSprite = game.chatSprite;
				game.eventManager.startEvent(game.eventManager.manualEvent);
			} else if (game.treasureBox != null) {
				openBox(game, game.treasureBox);
			}
		} else if (key == Key.LEFT_SOFT) {
			showStatusBoard();
			SystemMenu.opState = 0;
			game.systemBoard.init();
		} else if (key == Key.RIGHT_SOFT) {
			Sms.showSmsBoard("/bin/smsmenu.bin");
			if (Config.unloadBeforeBattle) {
				game.clearResource();
			}
		} else if (key == Canvas.KEY_NUM7) {
			pressSevenKey();
		} else if (key == Canvas.KEY_NUM9) {
			pressNineKey();
		}
	}

	/** Money, items ({id, count}) and equipment ({id, count}) go to the bag; the box stays open. */
	private static void openBox(Game game, TreasureBox box) {
		String[] got = null;
		if (box.money > 0) {
			GameData.money += box.money;
			got = Tools.addToStrArr(got, "获得 金钱+" + box.money);
		}
		for (int i = 0; box.items != null && i < box.items.length; i++) {
			GameData.addItem(box.items[i][0], box.items[i][1]);
			// The item table is read before each name lookup, so itemLib is filled even on the
			// first item.
			GameData.readItemData();
			got = Tools.addToStrArr(got, "获得 " + GameData.itemLib[GameData.getItemSite(box.items[i][0])] + "  x" + box.items[i][1]);
		}
		Equip.readEquipData();
		for (int i = 0; box.equips != null && i < box.equips.length; i++) {
			// Equipment is added one piece at a time, count times, so {id, 3} puts three separate
			// pieces in the bag.
			for (int k = 0; k < box.equips[i][1]; k++) {
				GameData.addEquipToBag(box.equips[i][0], -1);
			}
			got = Tools.addToStrArr(got, "获得 " + Equip.equipLib[GameData.getEquipSite(box.equips[i][0])] + "  x" + box.equips[i][1]);
		}
		// A box that gave nothing is left unchanged and shows no message; otherwise its id is
		// recorded and its contents cleared, so opening it again yields nothing.
		if (got != null) {
			GameData.openedTreasureBox = Tools.addToShortArr(GameData.openedTreasureBox, box.id);
			box.money = 0;
			box.items = null;
			box.equips = null;
			box.setState(1);
			game.showTaskMsg(got);
		}
	}

	/**
	 * List: UP/DOWN choose, confirm shows the note, RIGHT_SOFT closes. Note: confirm shows the
	 * prize, RIGHT_SOFT abandons a held task or goes back. Prize: confirm accepts the task, or
	 * hands in a held finished one; RIGHT_SOFT goes back.
	 */
	private static void taskKey(Game game, int key, boolean ok) {
		EventManager em = game.eventManager;
		short id = game.gameTaskId;
		// held is this task's index in taskShortArr, or -1 when not held; the same index addresses
		// taskFinish and teamTask. If the id appears twice, the last match wins.
		int held = -1;
		for (int i = 0; GameData.taskShortArr != null && i < GameData.taskShortArr.length; i++) {
			if (GameData.taskShortArr[i] == id) {
				held = i;
			}
		}
		if (game.taskState == Game.TASK_LIST) {
			if (key == Canvas.UP) {
				game.taskList.selectPrev();
			} else if (key == Canvas.DOWN) {
				game.taskList.selectNext();
			} else if (ok && em.guildTasks != null) {
				game.gameTaskId = em.guildTasks[game.taskList.mSelectedIndx];
				game.curNote = 1;
				game.taskState = Game.TASK_NOTE;
			} else if (key == Key.RIGHT_SOFT) {
				game.taskList = null;
				game.gameState = Game.GAME_WALK;
				em.nextScript(0);
			}
		} else if (game.taskState == Game.TASK_NOTE) {
			if (ok) {
				game.taskState = Game.TASK_PRIZ;
			} else if (key == Key.RIGHT_SOFT) {
				if (held >= 0) {
					// The same index is removed from both arrays so they stay aligned.
					GameData.taskShortArr = Tools.removeOneFromShortArr(GameData.taskShortArr, held);
					GameData.taskFinish = Tools.removeOneFromShortArr(GameData.taskFinish, held);
					GameData.removeTeamTask(id);
					SceneCanvas.self.showAlert("已放弃任务", 10);
				}
				game.taskState = Game.TASK_LIST;
			} else if (key == Canvas.UP && game.curNote > 1) {
				game.curNote--;
			} else if (key == Canvas.DOWN && game.curBuyOkInfotext != null
					&& game.curNote <= (game.curBuyOkInfotext.textSplitArr.length - 1) / 4) {
				game.curNote++;
			}
		} else if (game.taskState == Game.TASK_PRIZ) {
			if (ok) {
				// A task not held is accepted; a held one is handed in only when finished,
				// otherwise an alert is shown.
				if (held < 0) {
					GameData.addTask(id);
					SceneCanvas.self.showAlert("接受任务", 10);
				} else if (GameData.teamTask[held].isFinish) {
					GameData.removeTask(id, true);
				} else {
					SceneCanvas.self.showAlert("任务尚未完成", 10);
				}
			}
			if (ok || key == Key.RIGHT_SOFT) {
				game.taskState = Game.TASK_LIST;
			}
		}
	}

	/** The shown reward (`rateArr`) and the dungeon's experience go to the team. */
	private static void takeFubenPrize(Game game) {
		int[] r = game.rateArr;
		if (r != null) {
			// rateArr[0] picks the kind: 1 an item {id, count}, 2 one piece of equipment, 3 money,
			// 4 a pet, added only while fewer than the allowed number are carried.
			if (r[0] == 1) {
				GameData.addItem(r[1], r[2]);
			} else if (r[0] == 2) {
				GameData.addEquipToBag(r[1], -1);
			} else if (r[0] == 3) {
				GameData.money += r[1];
			} else if (r[0] == 4) {
				PetData[] taked = MyTools.getTakedUiPets();
				if (taked == null || taked.length < MyConfig.maxTakedPetNumber) {
					GameData.addteamPet(r[1], -1);
				}
			}
		}
		// Only the first kind-5 entry counts. Its amount goes to the leader's statusData[1] and to
		// petStData[13] of every battle-ready pet the hero carries, and each pet and the leader
		// then get a level-up check.
		for (int i = 0; GameData.fubengPrizes != null && i < GameData.fubengPrizes.length; i++) {
			int[] p = Tools.splitStrToIntArr(GameData.fubengPrizes[i], ",");
			if (p[0] == 5) {
				MySprite leader = GameData.teamRoles[GameData.firstRoleIndex];
				leader.statusData[1] += p[1];
				for (int k = 0; GameData.myPet != null && k < GameData.myPet.length; k++) {
					if (GameData.myPet[k].whoMaster == GameData.heroId && GameData.myPet[k].isTaked
							&& GameData.myPet[k].canBattle) {
						GameData.myPet[k].petStData[13] += p[1];
						game.checkPetsUp(new PetData[] { GameData.myPet[k] });
					}
				}
				game.checkRoleUp(leader);
				break;
			}
		}
		if (game.jliArr != null) {
			game.showTaskMsg(game.jliArr);
		}
	}

	/** Opens the system board; the caller sets SystemMenu.opState and calls init(). */
	public static void showStatusBoard() {
		Game game = SceneCanvas.self.game;
		// The leader is set as the board's role before the board is created.
		SystemMenu.roles = GameData.teamRoles[GameData.firstRoleIndex];
		game.systemBoard = new SystemMenu();
		game.gameState = Game.GAME_SYSBOARD;
	}

	/** Key 7: the leader takes off or lands (flight bought through the SMS board). */
	public static void pressSevenKey() {
		MySprite leader = GameData.teamRoles[GameData.firstRoleIndex];
		// Landing is always allowed; take-off needs bought flight, a scene that allows it and a
		// leader that can fly.
		if (leader.inSky) {
			leader.endFly();
			GameData.isInFly = false;
		} else if (!Sms.bBuyFly) {
			SceneCanvas.self.showAlert("尚未开启飞行", 10);
		} else if (GameData.sceneCanFly == 0 || !leader.canFly) {
			SceneCanvas.self.showAlert("此处不能飞行", 10);
		} else {
			leader.startFly();
			GameData.isInFly = true;
		}
	}

	/** Key 9: the leader runs (speed 5) or walks (speed 4). */
	public static void pressNineKey() {
		MySprite leader = GameData.teamRoles[GameData.firstRoleIndex];
		// Each press toggles between running and walking.
		leader.moreQuick = !leader.moreQuick;
		leader.speed = (byte) (leader.moreQuick ? 5 : 4);
	}

	/** After the transform animation: type > 0 takes the body of role `type`, 0 the leader's own. */
	public static void gotoBiangXing(byte type) {
		MySprite leader = GameData.teamRoles[GameData.firstRoleIndex];
		Animate body = new Animate();
		// roleBodys is indexed by role id minus one: type 3 loads roleBodys[2], and type 0 with a
		// leader of id 1 loads roleBodys[0].
		body.readFile(GameData.roleBodys[(type > 0 ? type : leader.id) - 1]);
		leader.ani = body;
		leader.type = MyLayer.TYPE_ANI;
		leader.changeAniAct();
		SceneCanvas.self.game.eventManager.nextScript(0);
	}
}
