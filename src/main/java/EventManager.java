import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * The events of one scene and the interpreter of their scripts.
 *
 * File /bin/s<scene>e.txt: UTF-8, CRLF lines, TAB between columns. Empty lines and lines starting
 * with # are skipped. Each event is a block:
 *   event	<id>	<name>      id > 0: a finished non-loop event is kept in GameData.finishedEvent
 *   phase	<p>,<p>...      optional: the phases it exists in (absent: every phase)
 *   area	<x>	<y>	<w>	<h>    optional: map pixels
 *   npc	<roleId>          optional: FIRE at that NPC runs it; 说话 turns it to the leader
 *   auto                     optional: runs when the leader enters the area (no area: as the
 *                            scene appears); otherwise FIRE runs it in front of the area or NPC
 *   loop                     optional: may run again; any other event runs once
 *   <command>	<arg>...      script rows, one command each
 *   end
 * Commands (numbers in decimal; role id 0 is the leader, or in 说话 the event's NPC):
 *   换场景 scene entryRow | 说话 roleId line... | 走 roleId dir(0 down,1 up,2 left,3 right) distance
 *   [speed] | 走到 roleId x y dir [speed] | 动画 av x y flag | 镜头 dir steps | 镜头复位 |
 *   战斗 flags(- or 必败,副本,普通,教学) id|level|visible... | 商店 买道具/买装备/技能学习 shopNum [type] |
 *   寄存宠物 | 取出宠物 | 强化 | 图鉴 | 状态 | 章节 a b c d e | 消失 roleId | 复活 roleId | 黑边 n |
 *   黑边收起 | 黑条 | 黑条打开 | 闪烁 n | 震动 1/0 | 白屏 1/0 | 渐变 0(in)/1(out) type | 休息 frames |
 *   提示 line... | 滚动提示 line... | 公会任务 level(1-3) taskId,taskId... | 付费继续 | 变身 type [av] |
 *   接受任务 taskId | 完成任务 taskId | 记录事件 id | 恢复事件 id | 阶段 phase | 传送门 scene k(eventSave
 *   point) | 结局 n | 游戏结束 | 标签 name | 跳到 name | 如果 cond arg... name | 如果不 cond arg... name |
 *   结束
 * Conditions: 已发生事件 id | 技能 skillId | 装备 equipId | 幻兽 petId | 队员 roleId | 物品 itemId count
 *   (at least) | 战斗结果 0 lost/1 fled/2 won | 阶段 phase | 任务 taskId (held) | 任务完成 taskId | 已付费 |
 *   最底层 (a dungeon's last floor). 换场景 to the dungeon scene it is in goes one floor down.
 */
public class EventManager {
	public Event[] events;
	// The event whose script runs; Game reads its chatSprite when a chat opens.
	public Event eventObj;
	public boolean toExecuteEvent;
	public boolean inEventAutoPlay;
	public boolean mustLose;
	public int battleResult;
	public int taskType;
	// The manual event that FIRE would run now (set every walking tick).
	Event manualEvent;
	// The task ids offered by the open guild board.
	short[] guildTasks;
	private String path;
	private int cmd;
	private boolean waiting;
	// What executeEvent polls while waiting: 0 nothing (nextScript goes on), 1 a walk, 2 the
	// return to walking, 3 the end of a fade.
	private byte waitFor;
	private MySprite walker;
	private int pause;
	private boolean checked;

	public void readFile(String path, byte phase) {
		this.path = path;
		events = null;
		String text = Tools.readUTFFile(path);
		if (text == null) {
			return;
		}
		String[] lines = Tools.splitStr(text, "\r\n");
		Vector vc = new Vector();
		Vector rows = null;
		Event e = null;
		boolean keep = true;
		for (int i = 0; lines != null && i < lines.length; i++) {
			if (lines[i].length() == 0 || lines[i].startsWith("#")) {
				continue;
			}
			String[] c = Tools.splitStr(lines[i], "\t");
			if (c[0].equals("event")) {
				e = new Event();
				e.id = num(c, 1);
				e.name = c.length > 2 ? c[2] : "";
				rows = new Vector();
				keep = true;
			} else if (e == null) {
				continue;
			} else if (c[0].equals("end")) {
				if (keep) {
					e.script = new String[rows.size()][];
					rows.copyInto(e.script);
					vc.addElement(e);
				}
				e = null;
			} else if (c[0].equals("phase")) {
				keep = Tools.intArrContain(Tools.splitStrToByteArr(c[1], ","), phase);
			} else if (c[0].equals("area")) {
				e.area = new short[] { (short) num(c, 1), (short) num(c, 2), (short) num(c, 3), (short) num(c, 4) };
			} else if (c[0].equals("npc")) {
				e.npcId = (short) num(c, 1);
			} else if (c[0].equals("auto")) {
				e.auto = true;
			} else if (c[0].equals("loop")) {
				e.loop = true;
			} else {
				rows.addElement(c);
			}
		}
		if (vc.size() > 0) {
			events = new Event[vc.size()];
			vc.copyInto(events);
		}
	}

	/** Starts an auto event when the leader enters its area, or at once when it has none. */
	public void checkAutoEvent(short[] block) {
		Event start = null;
		Event[] ev = events;
		for (int i = 0; ev != null && i < ev.length; i++) {
			Event e = ev[i];
			boolean in = e.area == null || hit(e.area, block);
			if (start == null && e.auto && in && !e.inside && (e.area == null || checked) && canRun(e)) {
				start = e;
			}
			e.inside = in;
		}
		checked = true;
		if (start != null) {
			startEvent(start);
		}
	}

	/** Finds the manual event that FIRE runs: the talkable NPC's, or an area just ahead. */
	public void checkManualEvent(short[] block) {
		manualEvent = null;
		MySprite npc = SceneCanvas.self.game.chatSprite;
		MySprite leader = GameData.teamRoles[GameData.firstRoleIndex];
		short[] front = new short[] { block[0], block[1], block[2], block[3] };
		if (leader.currentDirect == 0) {
			front[3] += 12;
		} else if (leader.currentDirect == 1) {
			front[1] -= 12;
			front[3] += 12;
		} else if (leader.currentDirect == 2) {
			front[0] -= 12;
			front[2] += 12;
		} else {
			front[2] += 12;
		}
		Event[] ev = events;
		for (int i = 0; ev != null && i < ev.length; i++) {
			Event e = ev[i];
			if (!e.auto && canRun(e) && (npc != null && e.npcId == npc.id
					|| e.area != null && hit(e.area, front))) {
				manualEvent = e;
				return;
			}
		}
	}

	void startEvent(Event e) {
		Game game = SceneCanvas.self.game;
		if (e.npcId != 0 && e.chatSprite == null) {
			e.chatSprite = game.getSpriteFromSceneById(e.npcId);
		}
		eventObj = e;
		manualEvent = null;
		cmd = 0;
		pause = 0;
		waiting = false;
		toExecuteEvent = true;
		inEventAutoPlay = true;
		game.keyCt = false;
	}

	/** Runs script commands until one has to wait; gives the keys back while no script runs. */
	public void executeEvent() {
		Game game = SceneCanvas.self.game;
		if (!toExecuteEvent) {
			if (!game.doExecBattle) {
				game.keyCt = true;
			}
			return;
		}
		if (game.gameState != Game.GAME_WALK) {
			return;
		}
		if (waiting && (waitFor == 1 && !walker.inCommandWalk || waitFor == 2
				|| waitFor == 3 && !game.fadeeffect.inFading())) {
			nextScript(0);
		}
		if (pause > 0) {
			pause--;
			return;
		}
		while (toExecuteEvent && !waiting && game.gameState == Game.GAME_WALK
				&& game.state == Game.STATE_GAMEING) {
			if (cmd >= eventObj.script.length) {
				endScript();
				return;
			}
			run(game, eventObj.script[cmd++]);
		}
	}

	/** The command that waits is done: go on after `delay` more executeEvent calls. */
	public void nextScript(int delay) {
		if (!toExecuteEvent || !waiting) {
			return;
		}
		waiting = false;
		waitFor = 0;
		pause = delay;
		if (cmd >= eventObj.script.length) {
			endScript();
		}
	}

	public void paintEventBlock(Graphics g) {
		for (int i = 0; events != null && i < events.length; i++) {
			if (events[i].area != null) {
				g.setColor(events[i].auto ? 0xff0000 : 0x0000ff);
				g.drawRect(events[i].area[0], events[i].area[1], events[i].area[2], events[i].area[3]);
			}
		}
	}

	private void endScript() {
		Event e = eventObj;
		Game game = SceneCanvas.self.game;
		if (!e.loop) {
			e.done = true;
			GameData.addFinishedEvent(e.id);
			if (game.spriteLayer != null) {
				game.spriteLayer.setFinishedEvent(GameData.finishedEvent);
			}
		}
		if (e.chatSprite != null && e.chatSprite.canMove) {
			e.chatSprite.startAutoMove();
		}
		waiting = false;
		toExecuteEvent = false;
		inEventAutoPlay = false;
		game.keyCt = true;
	}

	private boolean canRun(Event e) {
		return e.loop || !e.done && !GameData.isFinishedEvent(e.id);
	}

	private static boolean hit(short[] a, short[] b) {
		return a[0] < b[0] + b[2] && b[0] < a[0] + a[2] && a[1] < b[1] + b[3] && b[1] < a[1] + a[3];
	}

	private static int num(String[] c, int i) {
		return i < c.length ? Tools.str2int(c[i]) : 0;
	}

	private static String[] rest(String[] c) {
		String[] r = new String[c.length - 1];
		System.arraycopy(c, 1, r, 0, r.length);
		return r;
	}

	private MySprite role(Game game, int id) {
		if (id == 0) {
			return GameData.teamRoles[GameData.firstRoleIndex];
		}
		MySprite s = game.getSpriteFromSceneById(id);
		return s != null ? s : game.getIdRole(id);
	}

	private void jump(String label) {
		for (int i = 0; i < eventObj.script.length; i++) {
			if (eventObj.script[i][0].equals("标签") && eventObj.script[i][1].equals(label)) {
				cmd = i + 1;
				return;
			}
		}
		cmd = eventObj.script.length;
	}

	private boolean test(Game game, String[] c) {
		String k = c[1];
		int a = k.equals("最底层") || k.equals("已付费") ? 0 : num(c, 2);
		if (k.equals("已发生事件")) {
			return GameData.isFinishedEvent(a);
		} else if (k.equals("技能")) {
			return Game.haveSkill(a);
		} else if (k.equals("装备")) {
			return GameData.haveEquip(GameData.teamRoles[GameData.firstRoleIndex].id, a);
		} else if (k.equals("幻兽")) {
			return GameData.havePet(a);
		} else if (k.equals("队员")) {
			return GameData.roleInTeam(game.getSpriteFromSceneById(a));
		} else if (k.equals("物品")) {
			return GameData.getItemCount(a) >= num(c, 3);
		} else if (k.equals("战斗结果")) {
			return battleResult == a;
		} else if (k.equals("阶段")) {
			return GameData.phase == a;
		} else if (k.equals("任务")) {
			return Tools.intArrContain(GameData.taskShortArr, a);
		} else if (k.equals("任务完成")) {
			for (int i = 0; GameData.teamTask != null && i < GameData.teamTask.length; i++) {
				if (GameData.teamTask[i].id == a) {
					return GameData.teamTask[i].isFinish;
				}
			}
			return false;
		} else if (k.equals("最底层")) {
			return GameData.fubenRecord >= GameData.fubenLayer;
		} else if (k.equals("已付费")) {
			return Sms.sreamControl;
		}
		return false;
	}

	private void await(int kind) {
		waiting = true;
		waitFor = (byte) kind;
	}

	private void run(Game game, String[] c) {
		String k = c[0];
		if (k.equals("换场景")) {
			endScript();
			// In a dungeon the same scene again is its next floor.
			if (GameData.isSj && num(c, 1) == GameData.sceneNum) {
				GameData.fubenRecord++;
			}
			Game.nextRolePos = (short) num(c, 2);
			game.gotoScene(num(c, 1));
		} else if (k.equals("说话")) {
			MySprite s = num(c, 1) == 0 ? eventObj.chatSprite : role(game, num(c, 1));
			MySprite npc = eventObj.chatSprite;
			eventObj.chatSprite = s;
			game.chatrole = s;
			Controller.chatSprite = s;
			await(0);
			game.doChat(c, 2);
			eventObj.chatSprite = npc;
		} else if (k.equals("走") || k.equals("走到")) {
			walker = role(game, num(c, 1));
			if (walker != null) {
				await(1);
				if (k.equals("走")) {
					game.doWalk(walker, num(c, 2), num(c, 4), num(c, 3), 0, 0);
				} else {
					game.doWalk(walker, 4, num(c, 5), num(c, 2), num(c, 3), num(c, 4));
				}
			}
		} else if (k.equals("动画")) {
			await(2);
			game.dopalyav(c[1], num(c, 2), num(c, 3), num(c, 4));
		} else if (k.equals("镜头")) {
			await(0);
			game.dofreeScroll(num(c, 1), num(c, 2));
		} else if (k.equals("镜头复位")) {
			await(0);
			game.isRegain = true;
		} else if (k.equals("战斗")) {
			mustLose = c[1].indexOf("必败") >= 0;
			game.fubenBattle = c[1].indexOf("副本") >= 0;
			game.commonBattle = c[1].indexOf("普通") >= 0;
			game.teachMode = c[1].indexOf("教学") >= 0;
			await(0);
			game.doBattle(c, 2);
		} else if (k.equals("商店")) {
			await(0);
			game.enterShop(c[1], num(c, 2), num(c, 3));
		} else if (k.equals("寄存宠物") || k.equals("取出宠物")) {
			await(0);
			game.enterPetMail(k);
		} else if (k.equals("强化")) {
			await(0);
			game.enterStrengShop();
		} else if (k.equals("图鉴") || k.equals("状态")) {
			await(0);
			Controller.showStatusBoard();
			SystemMenu.opState = (byte) (k.equals("图鉴") ? 7 : 1);
			game.systemBoard.init();
			if (k.equals("图鉴")) {
				game.systemBoard.isTJ = true;
				game.enterTj();
			} else {
				game.systemBoard.isRoleInfo = true;
			}
		} else if (k.equals("章节")) {
			await(0);
			game.showChapters(num(c, 1), num(c, 2), num(c, 3), num(c, 4), num(c, 5));
		} else if (k.equals("消失")) {
			await(0);
			game.bossFlash(num(c, 1));
		} else if (k.equals("复活")) {
			await(0);
			game.reliveRoleId(num(c, 1));
		} else if (k.equals("黑边")) {
			await(0);
			game.maxLaNum = (short) num(c, 1);
			game.screenLa = true;
		} else if (k.equals("黑边收起")) {
			await(0);
			game.reScreen = true;
		} else if (k.equals("黑条")) {
			await(0);
			game.blackScreen = true;
		} else if (k.equals("黑条打开")) {
			await(0);
			game.openBlackScreen = true;
		} else if (k.equals("闪烁")) {
			await(0);
			game.battleCounter = (byte) num(c, 1);
			game.Screenflick = true;
		} else if (k.equals("震动")) {
			game.cityShock = num(c, 1) == 1;
		} else if (k.equals("白屏")) {
			game.fullwhite = num(c, 1) == 1;
		} else if (k.equals("渐变")) {
			await(3);
			game.setFadeEffect((byte) num(c, 1), num(c, 2));
		} else if (k.equals("休息")) {
			for (int i = 0; i < GameData.teamRoles.length; i++) {
				GameData.teamRoles[i].statusData[3] = GameData.teamRoles[i].statusData[10];
				GameData.teamRoles[i].statusData[5] = GameData.teamRoles[i].statusData[11];
			}
			for (int i = 0; GameData.myPet != null && i < GameData.myPet.length; i++) {
				GameData.myPet[i].petStData[1] = GameData.myPet[i].petStData[2];
				GameData.myPet[i].petStData[4] = GameData.myPet[i].petStData[5];
			}
			await(0);
			game.sleepCounter = (byte) num(c, 1);
			game.sleeping = true;
		} else if (k.equals("提示")) {
			await(0);
			game.msg = rest(c);
			game.curNote = 0;
			game.gameState = Game.GAME_SHOWMSG;
		} else if (k.equals("滚动提示")) {
			game.showTaskMsg(rest(c));
		} else if (k.equals("公会任务")) {
			openGuildBoard(game, num(c, 1), Tools.splitStrToShortArr(c[2], ","));
		} else if (k.equals("付费继续")) {
			if (!Sms.sreamControl) {
				await(0);
				game.gameState = Game.STATE_BUYSCENE;
			}
		} else if (k.equals("变身")) {
			if (c.length > 2) {
				game.bian = new Animate();
				game.bian.readFile(c[2]);
			}
			await(0);
			game.bianType = (byte) num(c, 1);
			game.bianXing = true;
		} else if (k.equals("接受任务")) {
			GameData.addTask((short) num(c, 1));
		} else if (k.equals("完成任务")) {
			GameData.removeTask((short) num(c, 1), true);
		} else if (k.equals("记录事件") || k.equals("恢复事件")) {
			if (k.equals("记录事件")) {
				GameData.addFinishedEvent(num(c, 1));
			} else {
				GameData.recoverEvent(num(c, 1));
			}
			game.spriteLayer.setFinishedEvent(GameData.finishedEvent);
		} else if (k.equals("阶段")) {
			GameData.phase = (byte) num(c, 1);
			game.spriteLayer.setCurrentPhase(GameData.phase);
			readFile(path, GameData.phase);
		} else if (k.equals("传送门")) {
			short[] p = Tools.splitStrToShortArr(GameData.eventSave[num(c, 2)], ",");
			MyTools.addSeChangeEvent(p[0], p[1], (short) num(c, 1));
		} else if (k.equals("结局")) {
			await(0);
			game.endingNum = (byte) num(c, 1);
			game.loadGameWinRes();
			GameData.gameEnd = true;
		} else if (k.equals("游戏结束")) {
			await(0);
			game.state = Game.STATE_ENDING;
		} else if (k.equals("跳到")) {
			jump(c[1]);
		} else if (k.equals("如果") || k.equals("如果不")) {
			if (test(game, c) == k.equals("如果")) {
				jump(c[c.length - 1]);
			}
		} else if (k.equals("结束")) {
			cmd = eventObj.script.length;
		}
	}

	/** Guild board: lists the offered tasks, leaving out the non-repeatable ones already done. */
	private void openGuildBoard(Game game, int level, short[] ids) {
		taskType = level;
		guildTasks = null;
		StringList list = new StringList((byte) 1, new int[][] { { 0xfdf121, 0xab080b }, { 0xffffff, 0 } });
		for (int i = 0; ids != null && i < ids.length; i++) {
			int site = GameData.getTaskSite(ids[i]);
			if (site >= 0 && !Tools.intArrContain(GameData.taskedShortArr, ids[i])) {
				guildTasks = Tools.addToShortArr(guildTasks, ids[i]);
				list.insert(GameData.taskData[site][1]);
			}
		}
		int x = (Config.screenSize[0] - 240) / 2;
		int y = (Config.screenSize[1] - 320) / 2;
		list.setHeight(30);
		list.measure(x + 20, y + 100, 180, 150);
		game.taskList = list;
		game.taskState = Game.TASK_LIST;
		game.curNote = 0;
		await(0);
		game.gameState = Game.GAME_TASKSHOW;
	}
}
