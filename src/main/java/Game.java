/*
 * Runs one map scene of the game, from loading it to drawing it. gotoScene reads the scene record
 * and startLoadScene starts a Loader thread whose run calls load, which rebuilds the map, sprite
 * layer, treasure boxes, roles and event script and then sets isLoaded. The canvas calls run(g)
 * each frame: gated by state and gameState, it moves the viewport, checks events, walks sprites
 * and steps screen effects, using SceneCanvas.self.threadStep modulo counts to pace them, and then
 * calls input() and paint(g). paint shows the progress bar until isLoaded is set and percent
 * reaches 100, then switches to STATE_GAMEING and GAME_WALK and draws layers, overlays and
 * whichever board is active. State is shared through static GameData and SceneCanvas.self.game,
 * and most scripted effects report completion by calling eventManager.nextScript.
 */
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Game {
	/**
	 * Values of gameState. They choose which sub-screen run, paint, keyPressed and pointerPressed
	 * serve while state is STATE_GAMEING.
	 */
	public static final byte GAME_NONE = 0;
	public static final byte GAME_WALK = 1;
	public static final byte GAME_CHAT = 2;
	public static final byte GAME_SHOWMSG = 3;
	public static final byte GAME_SYSBOARD = 4;
	public static final byte GAME_BATTLE = 5;
	public static final byte GAME_playav = 6;
	public static final byte GAME_SMSBOARD = 7;
	public static final byte GAME_FUBENWIN = 8;
	public static final byte GAME_TASKSHOW = 9;
	/**
	 * Uses the same byte range as the GAME_ values and is compared against gameState, not state,
	 * in paint.
	 */
	public static final byte STATE_BUYSCENE = 10;
	/**
	 * Values of state, the outer phase. STATE_LOADING is set by startLoadScene, STATE_GAMEING by
	 * paint once loading completes, and STATE_ENDING draws the defeat text.
	 */
	static final byte STATE_NONE = 0;
	static final byte STATE_LOADING = 1;
	static final byte STATE_GAMEING = 2;
	static final byte STATE_ENDING = 3;
	public byte gameState;
	public byte state;
	/**
	 * Helper sprite created lazily on the first lookup. It only serves as the receiver of the
	 * nearby-chest, nearby-NPC and by-id lookups.
	 */
	MySprite player;
	public boolean teachMode;
	public static boolean isNewGame;
	public static boolean inGame = true;
	/**
	 * Page drawn by drawTaskUi, selected by taskState.
	 */
	static final byte TASK_LIST = 0;
	static final byte TASK_NOTE = 1;
	static final byte TASK_PRIZ = 2;
	byte taskState;
	short gameTaskId;
	StringList taskList;
	Image taskNameArr;
	DrawChap drawchap;
	/**
	 * Flipped between 0 and 1 on every third frame in run.
	 */
	byte shock;
	/**
	 * While true, run sets mapYOffset to 4 on frames where threadStep is a multiple of 4 and to 0
	 * otherwise, so the map is drawn with a vertical jolt.
	 */
	boolean cityShock;
	byte mapYOffset;
	/**
	 * Progress shown on the loading screen. paint raises it by one per frame until it reaches
	 * loadingPercent.
	 */
	private byte percent;
	/**
	 * Target progress, raised by load at its checkpoints 10, 20, 50, 90 and 100.
	 */
	private byte loadingPercent;
	private String sceneFilepath;
	/**
	 * Scene file of the previous load. load compares it with sceneFilepath to detect a reload of
	 * the same scene.
	 */
	public String lastSceneFilepath;
	/**
	 * One-based index into the scene's entry-point list, chosen before a scene change. load resets
	 * it to -1, and a negative value means no entry point was requested.
	 */
	public static short nextRolePos;
	Loader loading;
	public SpriteLayer spriteLayer;
	MySprite chatSprite;
	MySprite chatrole;
	ChatMenu chatBoard;
	SystemMenu systemBoard;
	public EventManager eventManager;
	Map map;
	TreasureBox treasureBox;
	public Sms sms;
	Animate smsav;
	public boolean bianXing;
	boolean showTaskMsg;
	String[] mssage;
	short mssH;
	/**
	 * Pixels moved so far by the current scripted scroll. commandfreeScroll compares it with
	 * scrollX * Config.freeScrollSpeed and zeroes it when the scroll ends.
	 */
	static int adddata = 0;
	public int showSceneNameTime;
	public int sceneNameMoveX;
	/**
	 * Top-left corner of the viewport in map pixels. Sprite positions are turned into screen
	 * positions by subtracting these and adding sceneXOffset and sceneYOffset.
	 */
	public short windowX, windowY;
	/**
	 * Scroll direction for freeScrollMove: 0 moves the view down, 1 up, 2 left and 3 right.
	 */
	public byte scrollDirect;
	/**
	 * Requested scroll length in steps of Config.freeScrollSpeed pixels.
	 */
	short scrollX;
	boolean inCommandfreeScroll;
	/**
	 * isWait and cow drive the pause in showTaskMsg. cow is the number of the next line boundary
	 * at which to pause.
	 */
	boolean isWait = false;
	byte cow = 1;
	ColorfulText curBuyOkInfotext;
	public byte curNote;
	boolean ysBoard;
	short showMsnCow;
	long waitTime;
	short fubenX, fubenY;
	// 副本动画
	Animate fubenAv;
	public String[] msg;
	short[] taskArr;
	int[] layout;
	public boolean fullwhite;
	/**
	 * Countdown shared by execBattle and doScreenflick. Each step flips fullwhite once.
	 */
	public byte battleCounter;
	/**
	 * keyCt allows the leader to walk with the direction keys in input(). keyMask, set once the
	 * scene intro ends, enables touch input and the touch overlay.
	 */
	public boolean keyCt;
	public boolean keyMask;
	/**
	 * Frames counted since the scene started. At 10 the intro ends.
	 */
	int keyTime;
	public boolean commonBattle;
	boolean inSwitchArea;
	boolean ingoreEvent;
	boolean rainCt;
	String[] jliArr;
	Animate chatMark;
	boolean isUp;
	public String petName;
	public int rateArr[];
	Image back;
	Image back2;
	Image corner;
	Image diwen;
	Image jiao1;
	Image D06;
	Image D10;
	Image ui05;
	Image ui11;
	Image xttb;
	Image menuBar;
	Image money;
	Image number03;
	Image finsh;
	Image redNumber;
	Image endingBack;
	public boolean fubenBattle;
	public static boolean isshop;
	public boolean sceneNameMoveIn = false;
	public boolean sceneNameMoveOut = true;
	public boolean showSceneName = true;
	public long sceneStartTime;
	public PetListView petInShopList;
	public PetListView petTakedList;
	/**
	 * Height of the letterbox bars in units of 4 pixels. doLaScreen grows it to maxLaNum and
	 * recoverScreen shrinks it back to 0.
	 */
	short newLaNum = 0;
	short maxLaNum;
	/**
	 * While true, regainWindow scrolls the view back by the offsets recorded during free
	 * scrolling.
	 */
	boolean isRegain;
	boolean reScreen;
	boolean blackScreen = false;
	boolean openBlackScreen = false;
	boolean Screenflick;
	/**
	 * Grown by doBlackScreen and shrunk by openBlackScreen. The stripes are drawn from it in
	 * paint.
	 */
	int stripeWidth = 0;
	// 结束动画
	byte endingNum;
	String endingContent;
	String[] endingContentArr;
	/**
	 * Ending text and credits positions. Both start below the screen and scroll upward in
	 * drawEndWords.
	 */
	int endingStrX, endingStrY, staffY;
	boolean startDrawStaff;
	public static boolean staffEnd;
	Image exp;
	Image expImg;
	public byte sleepCounter;
	boolean sleeping;
	public String chatChooseStr;
	FadeEffect fadeeffect;
	Image enterPc;
	Image returnPc;
	/**
	 * Map size in pixels, set in load from the Map.
	 */
	public static short groundWidth;
	public static short groundHeight;
	/**
	 * Offsets that centre the map when it is smaller than the screen, recomputed in paint and 0
	 * otherwise.
	 */
	public static int sceneXOffset;
	public static int sceneYOffset;
	MySprite flashBoss;
	byte bossFlashCounter;
	boolean showBossFlash;
	/**
	 * Rows of source and target colours built by getsrcColorArray. Row i matches the i-th
	 * recoloured picture and is passed to the building loader.
	 */
	int[][] findColor;
	int[][] toColor;
	boolean roleUp;
	Animate upAni;
	boolean eventBoard;
	public FightScreen fightScreen;
	boolean screenLa;
	/**
	 * Net viewport displacement caused by free scrolling. regainWindow moves the view back until
	 * both are 0.
	 */
	static int recordXoff = 0, recordYoff = 0;
	// 小动画类
	Animate long1;
	Playav playav;
	boolean isStart;
	boolean notLoadPlayPosition;
	Animate fazheng;
	Animate bian;
	byte bianType;
	public boolean inBattleLoading;
	public boolean doExecBattle;
	public short[] battleEnemys;
	public short[] battleEnemyLvs;
	public short[] battleEnemyVisible;
	Animate taskAv1, taskAv2, taskAv3;
	boolean showChap;
	boolean isLoaded = false;
	boolean inTreasureBoxArea = false;
	boolean inDoorArea = false;
	boolean inChatArea = false;
	boolean inTeam = false;
	int chapQuick;
	/**
	 * Pointer positions in map coordinates. The debug rectangle drawn by debugPaint and printed by
	 * pointerReleased comes from these.
	 */
	int mouseStartX, mouseStartY, mouseEndX, mouseEndY;

	/**
	 * fadeeffect is created once here and never replaced in this class. paint and both
	 * setFadeEffect overloads dereference it.
	 */
	public Game() {
		chapQuick = 2;
		fadeeffect = new FadeEffect();
	}

	public void newGame() {

	}

	// 初始化场景游戏数据
	public void start() {
		// Reads the new-game data first so that GameData.defaultScene holds the starting scene.
		GameData.readNewGameData();
		gotoScene(GameData.defaultScene);
	}

	// 载入
	public void continueGame(String choosedloadNenu) {
		// Drops the cover image before the saved state is restored and its scene is loaded.
		SceneCanvas.self.cover = null;
		GameData.continueGame(choosedloadNenu);
		gotoScene(GameData.sceneNum);
	}

	/**
	 * 设置场景文件
	 * 
	 * @param sceneFilepath 要设置的场景文件名
	 */
	public void setSceneFile(String sceneFilepath) {
		this.sceneFilepath = sceneFilepath;
	}

	/**
	 * Does nothing when GameData.readSceneData returns false. When isSj and afterLoad are both
	 * set, the scene number is replaced by the first entry of fubenPos, if present, and that
	 * scene's data is read again. afterLoad is then cleared so the redirect happens only once.
	 */
	public void gotoScene(int num) {
		if (GameData.readSceneData(num)) {
			if (GameData.isSj && GameData.afterLoad) {
				if (GameData.fubenPos != null) {
					GameData.sceneNum = Tools.str2short(GameData.fubenPos[0]);
				}
				GameData.readSceneData(GameData.sceneNum);
				GameData.afterLoad = false;
			} else {
				GameData.sceneNum = (short) num;
			}
			// Loading starts only after the scene file name is known. The scene-name banner is
			// parked one text width left of the screen so drawSceneName can slide it in.
			setSceneFile(GameData.sceneFile);
			startLoadScene();
			sceneNameMoveX = 0 - Tools.myFont.stringWidth(GameData.sceneName);
			sceneNameMoveIn = false;
			sceneNameMoveOut = true;
			showSceneName = true;
			showSceneNameTime = 0;
		}
	}

	/**
	 * A new Loader, and so a new loading thread, is created only when not already loading. A
	 * repeated call during a load just clears isLoaded and mapYOffset again, and paint waits for
	 * the running thread to set isLoaded.
	 */
	public void startLoadScene() {
		isLoaded = false;
		if (state != STATE_LOADING) {
			state = STATE_LOADING;
			loading = new Loader();
		}
		mapYOffset = 0;
	}

	/**
	 * 载入当前地图相关数据
	 */
	public void load() {
		Config.freeScroll = false;
		keyCt = false;
		keyMask = false;
		isStart = true;
		keyTime = 0;
		recordXoff = 0;
		recordYoff = 0;
		fubenAv = null;
		newLaNum = 0;
		reScreen = false;
		blackScreen = false;
		openBlackScreen = false;
		stripeWidth = 0;

		// 清除资源
		clearResource();

		// These animations and images survive scene changes and are loaded only while their fields
		// are still null.
		if (long1 == null) {
			long1 = new Animate();
			long1.readFile("/av/long2.av");
		}
		if (chatMark == null) {
			chatMark = new Animate();
			chatMark.readFile("/av/em.av");
		}
		// A reload of the same scene file with no entry point requested keeps the player's
		// position and keeps the current event manager. For example, lastSceneFilepath "s3" equal
		// to sceneFilepath "s3" with nextRolePos -1 sets the flag.
		notLoadPlayPosition = false;
		if (lastSceneFilepath != null && lastSceneFilepath.equals(sceneFilepath)
				&& nextRolePos < 0) {
			notLoadPlayPosition = true;
		}
		loadingPercent = 10;// 进度条10%

		if (smsav == null) {
			smsav = new Animate();
			smsav.readFile("/av/sms.av");
		}
		// The portal images are loaded only when eventSave holds exactly two entries. paint draws
		// them from the same two entries.
		if (GameData.eventSave != null && GameData.eventSave.length == 2
				&& enterPc == null) {
			enterPc = Pool.getImageFromPool("/map/pics/sdt1.gf");
			returnPc = Pool.getImageFromPool("/map/pics/sdt2.gf");
		}
		lastSceneFilepath = sceneFilepath;
		if (taskAv1 == null) {
			taskAv1 = new Animate();
			taskAv2 = new Animate();
			taskAv3 = new Animate();
			taskAv1.readFile("/pic/task/task1.av");
			taskAv2.readFile("/pic/task/task2.av");
			taskAv3.readFile("/pic/task/task3.av");
		}
		if (D10 == null) {
			D10 = Pool.getImageFromPool("/pic/D10.gf");
		}
		if (number03 == null) {
			number03 = Pool.getImageFromPool("/pic/number03.gf", 2);
		}
		if (D06 == null) {
			D06 = Pool.getImageFromPool("/pic/D06.gf");
		}

		if (ui11 == null) {
			ui11 = Pool.getImageFromPool("/pic/ui11.gf");
		}

		if (menuBar == null) {
			menuBar = Pool.getImageFromPool("/pic/menubar.gf");
		}

		// 载入图片数组
		loadingPercent = 20;
		// The first load creates the Map and later loads clear and reuse it, with a 20 ms pause
		// after clearing.
		if (map == null) {
			map = new Map();
		} else {
			map.clear();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		if (back2 == null) {
			back2 = Pool.getImageFromPool("/pic/back2.gf");
		}

		// Every load gets a fresh layer set to the current story phase before any sprite is added.
		spriteLayer = null;
		spriteLayer = new SpriteLayer();
		spriteLayer.setCurrentPhase(GameData.phase);
		// 从地图文件读取图层数据
		map.readFile("/map/" + GameData.sceneFile + ".map");
		// 从图片文件读取图片数据
		if (Config.model.equals("N7610")) {
			map.loadImageBytes(null, null, "/map/pics/", 1);
		} else {
			map.loadImageBytes(null, null, "/map/pics/", 0);
		}
		// Recolouring runs after the picture bytes are read and before images are created from
		// them.
		if (GameData.sceneChangeColorPicName != null) {
			goChangeColor();
		}
		map.createImageByBytes();
		groundWidth = map.getMapWidth();
		groundHeight = map.getMapHeight();
		loadingPercent = 50;
		// Buildings receive the same recolouring. tpArray holds the recoloured picture names with
		// ".gf" appended, for example "wall" becomes "wall.gf", and getsrcColorArray fills
		// findColor and toColor to match.
		if (GameData.sceneChangeColorPicName != null) {
			String[] tpArray = null;
			for (int i = 0; i < GameData.sceneChangeColorPicName.length; i++) {
				tpArray = Tools.addToStrArr(tpArray,
						GameData.sceneChangeColorPicName[i] + ".gf");
			}
			getsrcColorArray();
			spriteLayer.getBuildingFromDatFile("/building/s" + GameData.jlNum
					+ "sp.dat", "/map/pics/", "/map/pics/", null, null, tpArray,
					findColor, toColor, -1, -1);
		} else {
			spriteLayer.getBuildingFromDatFile("/building/s" + GameData.jlNum
					+ "sp.dat", "/map/pics/", "/map/pics/");
		}

		// 载入宝箱
		TreasureBox[] treasureBoxs = loadSceneTreasureBox();
		for (int i = 0; treasureBoxs != null && i < treasureBoxs.length; i++) {
			spriteLayer.addSprite(treasureBoxs[i]);
		}
		// 载入角色
		MySprite[] roles = loadSceneRoles();
		for (int i = 0; roles != null && i < roles.length; i++) {
			spriteLayer.addSprite(roles[i]);
		}
		// A saved flying state is restored on the leader after the roles are placed.
		if (GameData.isInFly) {
			GameData.teamRoles[GameData.firstRoleIndex].startFly();
		}
		loadingPercent = 90;

		// When notLoadPlayPosition is set, the existing event manager is kept, so it must already
		// exist for the nextScript call below.
		if (!notLoadPlayPosition) {
			eventManager = new EventManager();
			eventManager.readFile("/bin/s" + GameData.sceneNum + "e.txt",
					GameData.phase);
		}

		spriteLayer.setFinishedEvent(GameData.finishedEvent);
		startAllNpcAutoWalk();
		initViewWindow();
		// Consumes the entry-point request so the next load falls back to the default position
		// unless a new one is set.
		nextRolePos = -1;
		// Type 0 starts a fade-in of a randomly chosen kind.
		setFadeEffect((byte) 0);
		if (Config.debug) {
			System.out.println("载入完毕");
		}
		// paint leaves the loading screen only when percent has also climbed to 100 and the Loader
		// has set isLoaded after this method returns.
		loadingPercent = 100;
		// 播放音乐
		playBackMusic();
		// Starts the scene's event script at step 0.
		eventManager.nextScript(0);

		// The image pool is released on all device models except five listed in Config.model. The
		// same list is checked in paint, clearResource, endBattle and execBattle.
		if (!Config.model.equals("N73") && !Config.model.equals("N7610")
				&& !Config.model.equals("N5800") && !Config.model.equals("E62")
				&& !Config.model.equals("W958C")) {
			MyTools.releasePool();
		}

		// Clears any battle transition or white flash left over from the previous scene and parks
		// the banner off-screen again.
		doExecBattle = false;
		fullwhite = false;
		sceneNameMoveX = 0 - Tools.myFont.stringWidth(GameData.sceneName);

		showSceneNameTime = 0;
	}

	/**
	 * Returns the team roles, the dungeon boss when present, and the scene's NPCs, or null when
	 * there are none. Unless the position is kept, it also places and faces the leader. Sources
	 * are tried in order: the saved position after a load, then posSave, then the scene's
	 * entry-point list in sceneChange.bin. specialRoles is rebuilt from the NPCs added here.
	 */
	private MySprite[] loadSceneRoles() {
		GameData.specialRoles = null;
		MySprite[] returnRoles = null;
		short sceneNum = GameData.sceneNum;// 场景编号
		byte phase = GameData.phase;// 主线进行的阶段
		Vector vc = new Vector();
		// sceneChange.bin is read once and cached in GameData.
		if (GameData.seChangeFile == null) {
			GameData.seChangeFile = Tools.readUTFFile("/bin/sceneChange.bin");
		}
		int j;
		if (!notLoadPlayPosition) {
			GameData.teamRoles[GameData.firstRoleIndex].maxX = groundWidth;
			GameData.teamRoles[GameData.firstRoleIndex].maxY = groundHeight;
			RoleData roleData = GameData.getRoleDataById(GameData.teamRoles[GameData.firstRoleIndex].id);
			// After loading a save, isSj scenes take "x,y,dir" from posSave[0] and other scenes
			// use the position stored in the leader's RoleData. afterLoad is cleared so later
			// scene changes place the leader normally.
			if (roleData != null && GameData.afterLoad) {
				if (GameData.isSj) {
					if (GameData.posSave != null) {
						int[] tempArray = Tools.splitStrToIntArr(GameData.posSave[0], ",");
						GameData.teamRoles[GameData.firstRoleIndex].setPosition(
								tempArray[0], tempArray[1]);
						GameData.teamRoles[GameData.firstRoleIndex]
								.changeDirect(tempArray[2]);
					}
				} else {
					GameData.teamRoles[GameData.firstRoleIndex].setPosition(
							roleData.xPosition, roleData.yPosition);
					GameData.teamRoles[GameData.firstRoleIndex]
							.changeDirect(roleData.currentDirect);
				}
				GameData.afterLoad = false;
			} else if (GameData.posSave != null) {
				if (GameData.posSave.length < 2) {
					System.out.println("随机地图坐标点不全,只有一个传送点");
				}
				int[] tempArray;
				if (isUp) {
					tempArray = Tools.splitStrToIntArr(GameData.posSave[1], ",");
					isUp = false;
				} else {
					tempArray = Tools.splitStrToIntArr(GameData.posSave[0], ",");
				}
				GameData.teamRoles[GameData.firstRoleIndex].setPosition(
						tempArray[0], tempArray[1]);
				GameData.teamRoles[GameData.firstRoleIndex]
						.changeDirect(tempArray[2]);
			} else {
				// Each row between "S<n>P:" and "S<n>PEnd" is "x,y,dir". "S<n>DP" gives the
				// one-based default row.
				short[][] mainRolePos = Tools
						.getShortLineArrEx2(
								GameData.seChangeFile,
								"S" + sceneNum + "P:",
								"S" + sceneNum
										+ "PEnd", "=");
				byte defaultPos = Tools.getByteProperty(
						GameData.seChangeFile, "S" + sceneNum + "DP");
				if (mainRolePos != null) {
					if (GameData.isSj) {
						GameData.teamRoles[GameData.firstRoleIndex]
								.setPosition(
										mainRolePos[defaultPos - 1][0],
										mainRolePos[defaultPos - 1][1]);
						GameData.teamRoles[GameData.firstRoleIndex]
								.changeDirect(mainRolePos[defaultPos - 1][2]);
					} else {
						// With several rows, a requested nextRolePos within range picks its row,
						// for example 2 picks the second row. Out of range or unset uses the
						// default row, and a single row is always used as is.
						if ((mainRolePos != null) && (mainRolePos.length > 1)) {
							if (nextRolePos > 0) {
								if (nextRolePos <= mainRolePos.length) {
									GameData.teamRoles[GameData.firstRoleIndex]
											.setPosition(
													mainRolePos[nextRolePos - 1][0],
													mainRolePos[nextRolePos - 1][1]);
									GameData.teamRoles[GameData.firstRoleIndex]
											.changeDirect(mainRolePos[nextRolePos - 1][2]);
								} else {
									GameData.teamRoles[GameData.firstRoleIndex]
											.setPosition(
													mainRolePos[defaultPos - 1][0],
													mainRolePos[defaultPos - 1][1]);
									GameData.teamRoles[GameData.firstRoleIndex]
											.changeDirect(mainRolePos[defaultPos - 1][2]);
								}
							} else {
								GameData.teamRoles[GameData.firstRoleIndex]
										.setPosition(
												mainRolePos[defaultPos - 1][0],
												mainRolePos[defaultPos - 1][1]);
								GameData.teamRoles[GameData.firstRoleIndex]
										.changeDirect(mainRolePos[defaultPos - 1][2]);
							}
						} else {
							GameData.teamRoles[GameData.firstRoleIndex]
									.setPosition(mainRolePos[0][0],
											mainRolePos[0][1]);
							GameData.teamRoles[GameData.firstRoleIndex]
									.changeDirect(mainRolePos[0][2]);
						}
					}
				} else {
					System.out.println("取不到人物的场景坐标点");
				}
			}
			for (int j1 = 0; j1 < GameData.teamRoles.length; j1++) {
				vc.addElement(GameData.teamRoles[j1]);
			}
			// The leader's walk speed is 5 with moreQuick and 4 otherwise.
			if (GameData.teamRoles[GameData.firstRoleIndex].moreQuick) {
				GameData.teamRoles[GameData.firstRoleIndex].speed = 5;
			} else {
				GameData.teamRoles[GameData.firstRoleIndex].speed = 4;
			}
			// In isSj scenes the team starts hidden. paint shows the leader again when the intro
			// animation reaches its last frame.
			for (int j1 = 0; j1 < GameData.teamRoles.length; j1++) {
				if (GameData.isSj) {
					GameData.teamRoles[j1].visible = false;
				} else {
					GameData.teamRoles[j1].visible = true;
				}
			}
			// Refreshes the leader's animation for its new direction and resets the followers'
			// trail and stop positions to the new spot.
			GameData.teamRoles[GameData.firstRoleIndex].changeAniAct();

			GameData.teamRoles[GameData.firstRoleIndex].initFollowCoord();
			GameData.updateTeamStopPosition();
		} else {
			for (int j1 = 0; j1 < GameData.teamRoles.length; j1++) {
				vc.addElement(GameData.teamRoles[j1]);
			}

			GameData.teamRoles[GameData.firstRoleIndex]
					.changeDirect(MySprite.batterDirect);
		}

		// 副本场景中的boss
		if (GameData.fubenBoss != null && GameData.sceneNum == 64) {
			MySprite role = new MySprite(MyTools.getOnePetAv(GameData.fubenBoss[0][0], false));
			role.ani.setAct(3 * (GameData.fubenBoss[0][0] - 1));
			role.id = GameData.fubenBoss[0][0];
			role.layerType = MyLayer.LAYERTYPE_ROLE;
			role.spriteType = 2;
			role.name = "???";

			role.setPosition(GameData.bossPos[0], GameData.bossPos[1]);
			role.maxX = groundWidth;
			role.maxY = groundHeight;
			role.frameStep = 1;
			role.speed = 1;
			role.canMove = false;
			role.roleShake = true;
			role.changeAniAct();
			vc.addElement(role);
		}
		// 读取场景人物
		String sceneRoleFile = Tools.readUTFFile("/bin/s" + sceneNum
				+ "r.bin");
		// Scenes with no role file have no NPCs.
		boolean npcExist = false;
		if (sceneRoleFile != null) {
			npcExist = true;
		}
		int i;

		// 只有当场景下有角色文件时才载入
		if (npcExist) {
			// roles lists NPC ids. Each id has a "role<id>:" … "role<id>End" block with an amount
			// of "group<k>:" … "group<k>End" sub-blocks giving phase, pos (x,y,dir) and walk.
			short[] roles = Tools.getShortArrProperty(sceneRoleFile, "roles");
			for (i = 0; i < roles.length; i++) {
				String roleContent = Tools.getSubString(sceneRoleFile, "role"
						+ roles[i] + ":", "role" + roles[i] + "End");
				if (roleContent != null) {
					byte spriteType = 2;
					byte amount = Tools.getByteProperty(roleContent, "amount");
					short id = roles[i];

					for (j = 0; j < amount; j++) {
						// 摘出组
						String npcFile = Tools.getSubString(roleContent,
								"group" + (j + 1) + ":", "group" + (j + 1)
										+ "End");
						byte[] inPhase = Tools.getByteArrProperty(npcFile,
								"phase");// 阶段
						short[] npcPos = Tools.getShortArrProperty(npcFile,
								"pos");
						byte walk = Tools.getByteProperty(npcFile, "walk");
						// A group applies when its phase list contains the current phase or it has
						// no phase list. The outer break stops at the first applicable group, so
						// each NPC appears at most once.
						if (inPhase != null
								&& Tools.intArrContain(inPhase, phase)
								|| inPhase == null) {
							// spriteType is fixed at 2 above, so this test always passes.
							if (spriteType == 2) {
								// NPCs whose id is in the team or among killed bosses are not
								// added. Bosses come back only after reliveRoleId removes their
								// id.
								if (!(Tools.intArrContain(GameData.teamIds, id)) && !(Tools.intArrContain(GameData.killedBossRoleId, id))) {
									MySprite role;
									// roleBodys names a still image (.gf or .png,
									// case-insensitive) or an animation file for each one-based
									// id.
									if (GameData.roleBodys[id - 1].toLowerCase()
											.endsWith(".gf")
											|| GameData.roleBodys[id - 1]
													.toLowerCase().endsWith(
															".png")) {
										role = new MySprite(Pool
												.getImageFromPool(GameData.roleBodys[id - 1]));
										role.getBlock(1);
									} else {
										Animate ani = new Animate();
										ani.readFile(GameData.roleBodys[id - 1]);
										role = new MySprite(ani);
									}
									role.id = id;
									role.layerType = MyLayer.LAYERTYPE_ROLE;
									role.spriteType = spriteType;
									role.name = GameData.roleNames[id - 1];
									// 如果NPC位置与主角位置重合，NPC位置左右移动10像素
									if ((Math
											.abs(GameData.teamRoles[GameData.firstRoleIndex].xPosition
													- npcPos[0]) < 10)
											&& (Math
													.abs(GameData.teamRoles[GameData.firstRoleIndex].yPosition
															- npcPos[1]) < 10)) {
										if (npcPos[0] <= GameData.teamRoles[GameData.firstRoleIndex].xPosition) {
											npcPos[0] -= 10;
										} else {
											npcPos[0] += 10;
										}
									}

									role.setPosition(npcPos[0], npcPos[1]);
									role.maxX = groundWidth;
									role.maxY = groundHeight;
									role.frameStep = 1;
									role.changeDirect(npcPos[2]);
									role.speed = 1;
									// Only walk == 1 lets the NPC wander. Other values leave it
									// standing.
									if (walk == 1) {
										role.canMove = true;
									} else {
										role.canMove = false;
									}
									role.roleShake = true;
									vc.addElement(role);
									GameData.addSpecialRoles(role);

									role.changeAniAct();

									break;// 每个角色只取第一组
								} else {
									if (Config.debug) {
										System.out.println("精灵" + id
												+ "在队伍里不加入场景");
									}
								}
							}
							break;
						}
					}
				}
			}
		}
		// The array stays null when nothing was collected. load handles a null result.
		if (vc.size() > 0) {
			returnRoles = new MySprite[vc.size()];
			vc.copyInto(returnRoles);
		}
		if (returnRoles == null) {
			System.out.println("returnRoles即队列组为空");
		}
		return returnRoles;
	}

	/**
	 * box.bin rows between "box:" and "boxEnd" are tab-separated: scene, id, phase, type, "x,y",
	 * visible flag, direction, money, items and equips. Only rows matching the current scene and
	 * phase become boxes. Returns null when none match.
	 */
	private TreasureBox[] loadSceneTreasureBox() {
		TreasureBox[] returnBoxs = null;
		short sceneNum = GameData.sceneNum;// 场景编号
		byte phase = GameData.phase;// 主线进行的阶段

		String sceneRoleFile = Tools.readUTFFile("/bin/box.bin");
		String[][] boxData = Tools.getStrLineArrEx2(sceneRoleFile, "box:",
				"boxEnd", null, "\t");
		String[][] tmpData = null;
		int i;
		for (i = 0; boxData != null && i < boxData.length; i++) {
			if (Tools.str2short(boxData[i][0]) == sceneNum
					&& Tools.str2byte(boxData[i][2]) == phase) {
				tmpData = MyTools.addToStringArr2(tmpData, boxData[i]);
			}
		}
		if (tmpData != null) {
			Vector vc = new Vector();
			for (i = 0; i < tmpData.length; i++) {
				short id = Tools.str2short(tmpData[i][1]);
				byte type = Tools.str2byte(tmpData[i][3]);
				short []position = Tools.splitStrToShortArr(tmpData[i][4], ",");
				boolean visible;
				if (Tools.str2byte(tmpData[i][5]) == 1) {
					visible = true;
				} else {
					visible = false;
				}
				byte dir = Tools.str2byte(tmpData[i][6]);
				short money = Tools.str2short(tmpData[i][7]);

				String[] tmpStr = null;
				// Item and equip columns are "0" for none, or "|"-separated "a,b" pairs, each
				// turned into a short array.
				if (!tmpData[i][8].equals("0")) {
					tmpStr = Tools.splitStr(tmpData[i][8], "|");
				}
				short[][] items = null;
				for (int j = 0; tmpStr != null && j < tmpStr.length; j++) {
					short[] arrayItem = Tools.splitStrToShortArr(tmpStr[j], ",");
					items = Tools.addToShortArr2(items, arrayItem);
				}

				tmpStr = null;
				if (!tmpData[i][9].equals("0")) {
					tmpStr = Tools.splitStr(tmpData[i][9], "|");
				}
				short[][] equips = null;
				for (int j = 0; tmpStr != null && j < tmpStr.length; j++) {
					short[] arrayItem = Tools.splitStrToShortArr(tmpStr[j], ",");
					equips = Tools.addToShortArr2(equips, arrayItem);
				}

				TreasureBox treasureSprite = null;
				// Visible boxes use the closed-box animation for type 0 and the other one for type
				// 1. Hidden boxes are created without an animation.
				if (visible) {
					if (type == 0) {
						Animate treasureBoxType1Av = new Animate();
						treasureBoxType1Av.readFile("/av/box.av");
						treasureSprite = new TreasureBox(treasureBoxType1Av);
					} else if (type == 1) {
						Animate treasureBoxType2Av = new Animate();
						treasureBoxType2Av.readFile("/av/box1.av");
						treasureSprite = new TreasureBox(treasureBoxType2Av);
					}
				} else {
					treasureSprite = new TreasureBox();
				}
				treasureSprite.type = type;
				treasureSprite.visible = visible;
				treasureSprite.id = id;
				treasureSprite.setDirection(dir);
				// Boxes already opened show state 1 and get no money, items or equips. The rest
				// are closed and carry their contents.
				if (Tools.intArrContain(GameData.openedTreasureBox, id)) {
					treasureSprite.setState(1);
				} else {
					treasureSprite.setState(0);
					treasureSprite.money = money;
					treasureSprite.items = items;
					treasureSprite.equips = equips;
				}
				treasureSprite.setPosition(position[0], position[1]);
				// `debugPaint` looks for the same layer type.
				treasureSprite.layerType = MyLayer.LAYERTYPE_TREASUREBOX;
				vc.addElement(treasureSprite);
			}
			if (vc.size() > 0) {
				returnBoxs = new TreasureBox[vc.size()];
				vc.copyInto(returnBoxs);
			}
			return returnBoxs;
		} else {
			return null;
		}
	}

	/**
	 * 主逻辑部分,所有场景逻辑控制统一在此类的run方法中进行
	 * 
	 * @param g
	 */
	public final void run(Graphics g) {
		if (state == STATE_GAMEING) {
			locateWindow(); // 调整视角
			if (gameState == GAME_WALK) {// 在行走状态下，如果没有待执行的事件，则检查相关事件以及宝箱状态
				// Chat, chest and event checks are skipped while an event is waiting to run, so a
				// pending event is not pre-empted by a new trigger.
				if (!eventManager.toExecuteEvent) {
					checkNpcChat();
					checkTreasureBox();
					eventManager.checkAutoEvent(GameData.teamRoles[GameData.firstRoleIndex].getBlock(1));
					eventManager.checkManualEvent(GameData.teamRoles[GameData.firstRoleIndex].getBlock(1));
				}
				// Sprite animation frames advance on every third frame to slow them relative to
				// the loop.
				if (SceneCanvas.self.threadStep % 3 == 0) {
					spriteLayer.playAnimate();// 播放动画
				}
				commandWalk();
				commandActPlay();
				commandfreeScroll();
				regainWindow();
				npcWalk(); // 角色走动
			} else if (gameState == GAME_CHAT || gameState == GAME_SHOWMSG) {
				if (SceneCanvas.self.threadStep % 3 == 0) {
					spriteLayer.playAnimate();
				}
			}

			// Event scripts advance on every fourth frame. Task completion is not checked while a
			// FightScreen exists.
			if (SceneCanvas.self.threadStep % 4 == 0) {
				if (fightScreen == null) {
					checkTask();
				}
				eventManager.executeEvent();
			}
			// The screen effects each report completion through nextScript. Stepping them together
			// keeps their speeds consistent.
			if (SceneCanvas.self.threadStep % 3 == 0) {
				doLaScreen();
				recoverScreen();
				doBlackScreen();
				openBlackScreen();
				doScreenflick();
				if (shock == 0) {
					shock = 1;
				} else {
					shock = 0;
				}
			}
			// The battle transition advances every other frame, so its five flashes take about ten
			// frames.
			if (SceneCanvas.self.threadStep % 2 == 0) {
				execBattle();
			}
			if (cityShock) {
				if (SceneCanvas.self.threadStep % 4 == 0) {
					mapYOffset = 4;
				} else {
					mapYOffset = 0;
				}
			} else {
				mapYOffset = 0;
			}
			// bossFlash sets the counter to 10, so the boss toggles visibility nine times on
			// alternate frames and is then removed and the script resumes.
			if (showBossFlash) {
				if (SceneCanvas.self.threadStep % 2 == 0) {
					bossFlashCounter--;
					if (bossFlashCounter > 0) {
						flashBoss.visible = !flashBoss.visible;
					} else {
						flashBoss.visible = false;
						if (spriteLayer != null) {
							spriteLayer.removeSprite(flashBoss);
						}
						flashBoss = null;
						showBossFlash = false;
						eventManager.nextScript(0);
					}
				}
			}
		}
		input();// 按键处理

		paint(g);
	}

	/**
	 * After the id is removed from the killed list, loadSceneRoles will spawn that NPC again on a
	 * later load.
	 */
	public void reliveRoleId(int roleId) {
		GameData.killedBossRoleId = Tools.removeNumberFromShortArr(GameData.killedBossRoleId, roleId);
		eventManager.nextScript(0);
	}

	// 进入随机战斗
	public void gotoBattle(boolean Control) {
		gotoBattle(null, null, null, Control);
	}

	/**
	 * Refreshes treasureBox and inTreasureBoxArea only while walking freely on the ground.
	 * Otherwise both keep their last values.
	 */
	private void checkTreasureBox() {
		if (!eventManager.inEventAutoPlay
				&& gameState == GAME_WALK
				&& GameData.teamRoles[GameData.firstRoleIndex] != null
				&& !GameData.teamRoles[GameData.firstRoleIndex].inSky) {
			treasureBox = getTouchedTreasureBox();
			if (treasureBox != null) {
				inTreasureBoxArea = true;
			} else {
				inTreasureBoxArea = false;
			}
		}
	}

	private TreasureBox getTouchedTreasureBox() {
		TreasureBox touchedTreasureBox;
		if (GameData.teamRoles[GameData.firstRoleIndex] == null
				|| spriteLayer == null) {
			touchedTreasureBox = null;
		} else {
			if (player == null) {
				player = new MySprite();
			}
			touchedTreasureBox = player
					.getTouchedTreasureBox(GameData.teamRoles[GameData.firstRoleIndex]);
		}
		return touchedTreasureBox;
	}

	/**
	 * chatSprite is recomputed each frame and inChatArea follows it, which paint uses to show the
	 * NPC's name.
	 */
	private void checkNpcChat() {
		if (!eventManager.inEventAutoPlay && gameState == GAME_WALK
				&& GameData.teamRoles[GameData.firstRoleIndex] != null) {
			chatSprite = null;
			chatSprite = getCanChatRole();
			if (chatSprite != null) {
				inChatArea = true;
				for (int i = 0; i < GameData.teamRoles.length; i++) {
					if (chatSprite == GameData.teamRoles[i]) {
						inTeam = false;
					}
				}
			} else {
				inChatArea = false;
			}
		}
	}

	private MySprite getCanChatRole() {
		MySprite canChatRole;
		if (GameData.teamRoles[GameData.firstRoleIndex] == null
				|| spriteLayer == null) {
			canChatRole = null;
		} else {
			if (player == null) {
				player = new MySprite();
			}
			canChatRole = player
					.getCanChatRole(GameData.teamRoles[GameData.firstRoleIndex]);
		}
		return canChatRole;
	}

	/**
	 * Looks up a role by id through the shared helper sprite. Returns null before the layer exists
	 * or when there is no leader.
	 */
	public MySprite getIdRole(int id) {
		MySprite canChatRole;
		if (GameData.teamRoles[GameData.firstRoleIndex] == null
				|| spriteLayer == null) {
			canChatRole = null;
		} else {
			if (player == null) {
				player = new MySprite();
			}
			canChatRole = player.getIdChatRole(id);
		}
		return canChatRole;
	}

	/**
	 * 画面绘制
	 * 
	 * @param g
	 */
	private void paint(Graphics g) {
		if (state == STATE_LOADING) {
			Touch.changeTouchCmd(0);
			g.setColor(0);
			g.setClip(0, 0, Config.screenSize[0], Config.screenSize[1]);
			g.fillRect(0, 0, Config.screenSize[0], Config.screenSize[1]);
			g.setColor(0xffff99);
			// 显示随机提示
			if (GameData.loadTips != null) {
				// The current tip is wrapped to the screen width minus 50 and drawn one row per
				// line from a third of the way down.
				String[] returnNoteStr = Tools.splitStringByWidth(
						GameData.loadTips[GameData.tipRand], Config.screenSize[0] - 50);
				for (int i = 0; i < returnNoteStr.length; i++) {
					g.drawString(returnNoteStr[i], Config.screenSize[0] / 2,
							Config.screenSize[1] / 3 + Tools.FONT_ROW_SPACE
									* i, Graphics.HCENTER | Graphics.TOP);
				}
			}
			if (long1 != null) {
				// The progress marker moves across the screen with 15-pixel margins. For example,
				// width 240 at 50 percent gives 210 * 50 / 100 + 15 = 120.
				long1.xPosition = (short) ((Config.screenSize[0] - 30) * percent
						/ 100 + 15);
				long1.yPosition = (short) (Config.screenSize[1] - 15);
				long1.setAct(3);
				long1.paint(g);
				if (SceneCanvas.self.threadStep % 2 == 0) {
					long1.nextFrame(true);
				}
			}
			// percent rises by one per frame, so the bar crawls even when load jumps from 20 to
			// 50.
			if (percent < loadingPercent) {
				percent++;
				if (percent > loadingPercent) {
					percent = loadingPercent;
				}
			}

			// Both conditions are required. isLoaded alone would skip the bar animation, and a
			// full bar alone could switch before the Loader thread has finished.
			if (isLoaded && percent >= 100) {
				if (GameData.loadTips != null) {
					GameData.tipRand = (byte) MyTools.getRandInt(0,
							GameData.loadTips.length);
				}
				// long1 is dropped here, and load recreates it for the next loading screen.
				long1 = null;
				if (!Config.model.equals("N73") && !Config.model.equals("N7610")
						&& !Config.model.equals("N5800")
						&& !Config.model.equals("E62")
						&& !Config.model.equals("W958C")) {
					MyTools.releasePool();
				}
				loading = null;
				loadingPercent = 0;
				percent = 0;
				state = STATE_GAMEING;
				gameState = GAME_WALK;

			}
		} else if (state == STATE_GAMEING) {
			g.setClip(0, 0, Config.screenSize[0], Config.screenSize[1]);
			// The scene is redrawn only on frames where threadStep is a multiple of
			// MyConfig.skipNeedle. Battle and animation playback below are drawn every frame.
			if (SceneCanvas.self.threadStep % MyConfig.skipNeedle == 0) {
				g.setColor(0);
				g.fillRect(0, 0, Config.screenSize[0], Config.screenSize[1]);
				if (gameState == GAME_WALK) {
					Touch.changeTouchCmd(3);
				} else {
					Touch.changeTouchCmd(0);
				}
				if ((Config.model.equals("E6") || Config.model.equals("E680")
						|| Config.model.equals("W958C")
						|| Config.model.equals("S1")
						|| Config.model.equals("N95") || Config.model.equals("N5800"))
						&& gameState == GAME_WALK) {
					Touch.addSevenTouch((byte) 2);
				}

				if ((gameState == GAME_SYSBOARD) || (gameState == GAME_CHAT)
						|| (gameState == GAME_WALK)
						|| (gameState == GAME_SHOWMSG)
						|| (gameState == GAME_playav)
						|| (gameState == GAME_SMSBOARD)
						|| (gameState == GAME_FUBENWIN)
						|| (gameState == GAME_TASKSHOW)) {
					// 当游戏处于这些可绘图状态时,绘制场景及其上数据
					if (groundWidth < Config.screenSize[0]) {
						sceneXOffset = (Config.screenSize[0] - groundWidth) / 2;
					} else {
						sceneXOffset = 0;
					}
					if (groundHeight < Config.screenSize[1]) {
						sceneYOffset = (Config.screenSize[1] - groundHeight) / 2;
					} else {
						sceneYOffset = 0;
					}
					// Draw order: back map layers, portal images, dungeon animation, sprites,
					// front map layers, sprite front layer, task markers and finally the fly
					// layer.
					if (map != null) {
						map.paintBackLayers(g, sceneXOffset, mapYOffset
								+ sceneYOffset);
					}

					if (GameData.eventSave != null
							&& GameData.eventSave.length == 2) {
						// eventSave entries are "x,y". The first entry's portal image is drawn
						// only when fubenType is 2, and both are bottom-anchored 10 pixels below
						// the point.
						for (int i = 0; i < GameData.eventSave.length; i++) {
							short[] tempIntArray = Tools.splitStrToShortArr(
									GameData.eventSave[i], ",");
							if (i == 0) {
								if (enterPc != null && GameData.fubenType == 2) {
									g.drawImage(enterPc, tempIntArray[0]
											+ sceneXOffset - windowX,
											tempIntArray[1] + 10 + mapYOffset
													+ sceneYOffset - windowY,
											Graphics.HCENTER | Graphics.BOTTOM);
								}
							} else if (i == 1) {
								if (returnPc != null) {
									g.drawImage(returnPc, tempIntArray[0]
											+ sceneXOffset - windowX,
											tempIntArray[1] + 10 + mapYOffset
													+ sceneYOffset - windowY,
											Graphics.HCENTER | Graphics.BOTTOM);
								}
							}
						}
					}

					if (fubenAv != null) {
						MyTools.playOneAni(g, fubenAv,fubenX+sceneXOffset-windowX,
								fubenY+sceneYOffset-windowY,true,0);
					}

					if (spriteLayer != null) {
						spriteLayer.paint(g, sceneXOffset, mapYOffset + sceneYOffset);
					}
					if (map != null) {
						map.paintFrontLayers(g, sceneXOffset, mapYOffset
								+ sceneYOffset);
					}

					if (spriteLayer != null) {
						spriteLayer.paintFrontLayer(g, sceneXOffset,
								mapYOffset + sceneYOffset);
						drawTaskPic(g);
						spriteLayer.paintFlyLayer(g, sceneXOffset, sceneYOffset);
					}
					g.setClip(0, 0, Config.screenSize[0], Config.screenSize[1]);
				}

				if (fadeeffect != null){
					fadeeffect.paint(g);
				}

				// Overlays, boards and prompts wait until the fade has finished.
				if (!fadeeffect.inFading()) { // 渐变未完成则不显示以下内容
					// Scene intro lasting 10 painted frames. In isSj scenes it plays the teleport
					// animation at the leader and shows the team when it ends. Afterwards keyMask
					// enables touch input and the touch overlay.
					if (isStart) {
						if (GameData.isSj) {
							if (fazheng == null) {
								fazheng = new Animate();
								fazheng.readFile("/ft/tanshe.av");
							}
							fazheng.xPosition = (short) (GameData.teamRoles[GameData.firstRoleIndex].xPosition
									+ sceneXOffset - windowX);
							fazheng.yPosition = (short) (GameData.teamRoles[GameData.firstRoleIndex].yPosition
									+ sceneYOffset - windowY);
							fazheng.paint(g);
							fazheng.nextFrame(false);
							if (fazheng.getFrame() >= fazheng.getFrameLength() - 1) {
								GameData.teamRoles[GameData.firstRoleIndex].visible = true;
							}
						}
						keyTime++;
						if (keyTime >= 10) {
							if (fazheng != null) {
								fazheng.setFrame(0);
							}
							isStart = false;
							keyMask = true;
						}
					}
					// Plays the level-up animation once at the leader after checkRoleUp, but not
					// during scripted playback.
					if (roleUp && !eventManager.inEventAutoPlay) {
						if (upAni == null) {
							upAni = new Animate();
							upAni.readFile("/skill/douqi.av");
						}
						MyTools.playOneAni(
								g,
								upAni,
								GameData.teamRoles[GameData.firstRoleIndex].xPosition
										+ sceneXOffset - windowX,
								GameData.teamRoles[GameData.firstRoleIndex].yPosition
										+ sceneYOffset - windowY, true, 0);
						if (upAni.getFrame() >= upAni.getFrameLength() - 1) {
							roleUp = false;
							upAni.setFrame(0);
						}
					}
					// When the transform animation finishes, Controller.gotoBiangXing receives the
					// type stored in bianType.
					if (bianXing) {
						if (bian == null) {
							bian = new Animate();
						}
						MyTools.playOneAni(
								g,
								bian,
								GameData.teamRoles[GameData.firstRoleIndex].xPosition
										+ sceneXOffset - windowX,
								GameData.teamRoles[GameData.firstRoleIndex].yPosition
										+ sceneYOffset - windowY, true, 0);
						if (bian.getFrame() >= bian.getFrameLength() - 1) {
							bianXing = false;
							bian.setFrame(0);
							Controller.gotoBiangXing(bianType);
						}
					}
					if(showTaskMsg&&!eventManager.inEventAutoPlay&&mssage!=null){
						showTaskMsg(g);
					}

					// 显示场景名字
					if((gameState!=Game.GAME_SYSBOARD)&&(gameState!=Game.GAME_BATTLE)&&showSceneName){
						drawSceneName(g);
					}

					// The message icon appears only in free play with no board, chapter or battle
					// on screen. Six device models listed in Config.model draw it in the
					// bottom-left corner and the rest in the bottom-right.
					if (keyMask && !eventManager.inEventAutoPlay
					   && (gameState != Game.GAME_playav)
					   && (showChap != true)
					   && (gameState != Game.GAME_SHOWMSG)
					   && (gameState != Game.GAME_SYSBOARD)
					   && (gameState != Game.GAME_BATTLE)
					   && (gameState != Game.GAME_SMSBOARD)
					   && (gameState != Game.GAME_FUBENWIN)&&smsav!=null) {
						if (Config.model.equals("E2")
								|| Config.model.equals("E398")
								|| Config.model.equals("L6")
								|| Config.model.equals("L7")
								|| Config.model.equals("K1")
								|| Config.model.equals("V8")) {
							smsav.xPosition = 20;
							smsav.yPosition = (short) (Config.screenSize[1] - 8);
						} else {
							smsav.xPosition = (short) (Config.screenSize[0] - 20);
							smsav.yPosition = (short) (Config.screenSize[1] - 8);
						}
						smsav.paint(g);
						if (SceneCanvas.self.threadStep % 2 == 0) {
							smsav.nextFrame(true);
						}
					}
					// Top and bottom black bars, newLaNum * 4 pixels each. For example, newLaNum
					// 10 gives 40-pixel bars.
					if (newLaNum > 0) {
						g.setColor(0);
						g.fillRect(0, 0, Config.screenSize[0], newLaNum * 4);
						g.fillRect(0, Config.screenSize[1] - newLaNum * 4,
								Config.screenSize[0], Config.screenSize[1]
										- newLaNum * 4);
					}
					// Six black stripes, one starting at each sixth of the width, each `stripeWidth` px
					// wide. At `stripeWidth` = width / 6 they cover the screen.
					if (stripeWidth > 0) {
						g.setColor(0);
						for (int i = 0; i < 6; i++) {
							g.fillRect(Config.screenSize[0] * i / 6, 0, stripeWidth,
									Config.screenSize[1]);
						}
					}
					if (keyMask && gameState != Game.GAME_playav
							&& gameState != Game.GAME_BATTLE
							&& gameState != Game.GAME_SHOWMSG
							&& !SceneCanvas.self.game.eventManager.inEventAutoPlay) {
						Touch.paint(g);
					}
					if (gameState == STATE_BUYSCENE) {
						g.setColor(0xffffff);
						g.drawString("按确定键继续", Config.screenSize[0] / 2,
								Config.screenSize[1] - 4, Graphics.HCENTER | Graphics.BOTTOM);
					}
					if (gameState == GAME_TASKSHOW) {
						drawTaskUi(g);

					} else if (gameState == GAME_FUBENWIN) {
						drawFubenWin(g);

					} else if (gameState == GAME_CHAT) {
						// The chat marker is placed in map terms, so it is drawn inside a
						// translate by the centring offsets that is undone before the board is
						// drawn.
						if (chatBoard != null && chatBoard.visible) {
							g.translate(sceneXOffset, sceneYOffset);
							drawChatSpriteMark(g);
							g.translate(-sceneXOffset, -sceneYOffset);
							chatBoard.paint(g);
						}
					} else if (gameState == GAME_SYSBOARD) {
						if (systemBoard != null) {
							systemBoard.paint(g);
						}
					} else if (gameState == GAME_SHOWMSG) {
						// The message box is rebuilt from msg on every painted frame and shows at
						// most three rows. With one wrapped line the frame is only two rows high,
						// leaving room for the continue prompt added after setPos.
						if (msg != null) {
							if(curBuyOkInfotext!=null){
								curBuyOkInfotext.clear();
							}else{
								curBuyOkInfotext = new ColorfulText();
							}
							for (int i = 0; i < msg.length; i++) {
								curBuyOkInfotext.addText(msg[i], Config.screenSize[0] - 70, null,
										0xffffff);
							}
							showMsnCow = 3;
							int starty = Config.screenSize[1] / 2 - (showMsnCow
									* (Tools.FONT_ROW_SPACE + 1) + 10) / 2;
							int drawH = showMsnCow * (Tools.FONT_ROW_SPACE + 1)
									+ 10;
							if (curBuyOkInfotext.textSplitArr.length + 1 < showMsnCow) {
								drawH = (curBuyOkInfotext.textSplitArr.length + 1)
										* (Tools.FONT_ROW_SPACE + 1) + 10;
								starty = Config.screenSize[1]
										/ 2
										- ((curBuyOkInfotext.textSplitArr.length + 1)
												* (Tools.FONT_ROW_SPACE + 1) + 10)
										/ 2;
							}
							MyTools.drawFlam(g, 20, starty, Config.screenSize[0] - 40,
									drawH);
							curBuyOkInfotext.setPos(20, starty + 5,
									Config.screenSize[0] - 40, drawH - 10, showMsnCow);
							curBuyOkInfotext.addText("确定键继续", Config.screenSize[0] - 70, null, 0x1ff215);
							curBuyOkInfotext.drawColorTextNew(g, curBuyOkInfotext, curNote, false, true);
							g.setClip(0, 0, Config.screenSize[0],
									Config.screenSize[1]);
						}

					} else if (gameState == GAME_SMSBOARD) {
						if (sms != null) {
							sms.paint(g);
						}
					}
					if (showChap) {
						drawchap.paint(g);
					}
					// Black rest screen lasting sleepCounter painted frames, after which the
					// script resumes.
					if (sleeping) {
						g.setColor(0);
						g.setClip(0, 0, Config.screenSize[0], Config.screenSize[1]);
						g.fillRect(0, 0, Config.screenSize[0], Config.screenSize[1]);
						g.setColor(0xffffff);
						g.drawString("休息 休息一下", Config.screenSize[0]/2,
								Config.screenSize[1] / 2, Graphics.HCENTER | Graphics.TOP);
						sleepCounter--;
						if (sleepCounter <= 0) {
							sleeping = false;
							eventManager.nextScript(0);
						}
					}
					if (GameData.gameEnd) {
						drawEndWords(g);
					}
					// The white flash is drawn over everything above it, for battle transitions
					// and doScreenflick.
					if (fullwhite) {
						g.setColor(0xffffff);
						g.setClip(0, 0, Config.screenSize[0], Config.screenSize[1]);
						g.fillRect(0, 0, Config.screenSize[0], Config.screenSize[1]);
					}

					if (Config.debug) {
						g.drawString("phase:", 0, 25, Graphics.TOP
								| Graphics.LEFT);
						if (redNumber == null) {
							redNumber = Pool.getImageFromPool(
									"/pic/number01.gf", 2);
						}
						if (redNumber != null) {
							Tools.drawNumberImage(g, GameData.phase,
									Tools.myFont.stringWidth("phase:") + 2, 30,
									redNumber, 6, 7,	Graphics.TOP
									| Graphics.LEFT);
						}
					}

					// 显示可对话角色的名字
					if (inChatArea && chatBoard == null && systemBoard == null && sms==null) {
						g.setColor(0xff0000);
						if (chatSprite.visible) {
							Tools.drawFontWithShadow(g, chatSprite.name,
									Config.screenSize[0] - 4, 2, 0xff0000, 0xfff260, Graphics.TOP
									| Graphics.RIGHT);
						}

					}
					debugPaint(g);
				}
			}
			// FightScreen is updated from here, so battle logic advances once per paint call.
			if (gameState == GAME_BATTLE) {
				if (fightScreen != null) {
					fightScreen.update();
					fightScreen.paint(g);
				}
			} else if (gameState == GAME_playav) {

				playav.paint(g);
			}
		} else if (state == STATE_ENDING) {
			Touch.changeTouchCmd(0);
			g.setColor(0);
			g.setClip(0, 0, SceneCanvas.self.width, SceneCanvas.self.height);
			g.fillRect(0, 0, SceneCanvas.self.width, SceneCanvas.self.height);
			g.setClip(0, 0, Config.screenSize[0], Config.screenSize[1]);
			g.setColor(0xffffff);
			g.drawString("我，被打败了吗？", Config.screenSize[0] / 2,
					Config.screenSize[1] / 2 - 40, Graphics.HCENTER | Graphics.TOP);
			g.drawString("啊？身体不能动弹了。", Config.screenSize[0] / 2,
					Config.screenSize[1] / 2 - 20, Graphics.HCENTER | Graphics.TOP);
			g.drawString("就这样结束了？", Config.screenSize[0] / 2,
					Config.screenSize[1] / 2, Graphics.HCENTER | Graphics.TOP);
			staffEnd = true;
		}
	}

	private void fillRect(Graphics g, int x, int y, int w, int h, int color) {
		g.setColor(color);
		g.fillRect(x, y, w, h);
	}

	// 绘制任务界面背景
	private void drawShopBG(Graphics g) {
		int w = 240;
		int h = 320;

		int x = (Config.screenSize[0] - w) / 2;
		int y = (Config.screenSize[1] - h) / 2;
		if (corner == null) {
			corner = Pool.getImageFromPool("/pic/corner.gf");
		}
		int x1, y1, w1, h1;
		int x2, y2, w2, h2;
		if (Config.screenSize[0] > 240) {
			g.setColor(0);
			g.fillRect(x - 2, y - 2, w + 4, h + 4);
		}
		if (back == null) {
			back = Pool.getImageFromPool("/pic/back.jpg");
		}
		if (back != null) {
			g.drawImage(back, x, y, Graphics.TOP | Graphics.LEFT);
		}
		x1 = x;
		y1 = y + 50;
		w1 = w - 100;
		h1 = 30;
		// corner is split into two halves by height. Frame 0 caps the top-right corner and frame 1
		// the bottom-right, and the straight edges are filled with the panel colour plus one-pixel
		// highlight lines.
		if (corner != null) {
			fillRect(g, x1, y1, w1 - corner.getWidth(),
					corner.getHeight() >> 1, 0x22313c);
			Tools.drawClipImg(g, corner, corner.getWidth(),
					corner.getHeight() >> 1, 0, x1 + w1 - corner.getWidth(),
					y1, Graphics.TOP | Graphics.LEFT, 0);

			fillRect(g, x1, y1 + (corner.getHeight() >> 1), w1, h1
					- corner.getHeight(), 0x22313c);

			fillRect(g, x1, y1 + h1 - (corner.getHeight() >> 1), w1
					- corner.getWidth(), corner.getHeight() >> 1, 0x22313c);
			Tools.drawClipImg(g, corner, corner.getWidth(),
					corner.getHeight() >> 1, 1, x1 + w1 - corner.getWidth(),
					y1 + h1 - (corner.getHeight() >> 1), Graphics.TOP
							| Graphics.LEFT, 0);

			fillRect(g, x1, y1, w1 - corner.getWidth(), 1, 0x8ec8d6);

			fillRect(g, x1 + w1, y1 + (corner.getHeight() >> 1), 1, h1
					- corner.getHeight(), 0x8ec8d6);

			fillRect(g, x1, y1 + h1, w1 - corner.getWidth(), 1, 0x8ec8d6);

		}
		x1 += 10;
		x2 = x;
		y2 = y + 90;
		w2 = w - 12;
		h2 = 170;
		if (corner != null) {
			fillRect(g, x2, y2, w2 - corner.getWidth(),
					corner.getHeight() >> 1, 0x22313c);
			Tools.drawClipImg(g, corner, corner.getWidth(),
					corner.getHeight() >> 1, 0, x2 + w2 - corner.getWidth(),
					y2, Graphics.TOP | Graphics.LEFT, 0);

			fillRect(g, x2, y2 + (corner.getHeight() >> 1), w2, h2
					- corner.getHeight(), 0x22313c);

			fillRect(g, x2, y2 + h2 - (corner.getHeight() >> 1), w2
					- corner.getWidth(), corner.getHeight() >> 1, 0x22313c);
			Tools.drawClipImg(g, corner, corner.getWidth(),
					corner.getHeight() >> 1, 1, x2 + w2 - corner.getWidth(),
					y2 + h2 - (corner.getHeight() >> 1), Graphics.TOP
							| Graphics.LEFT, 0);

			fillRect(g, x2, y2, w2 - corner.getWidth(), 1, 0x8ec8d6);

			fillRect(g, x2 + w2, y2 + (corner.getHeight() >> 1), 1, h2
					- corner.getHeight(), 0x8ec8d6);

			fillRect(g, x2, y2 + h2, w2 - corner.getWidth(), 1, 0x8ec8d6);

		}

		if (xttb == null) {
			xttb = Pool.getImageFromPool("/pic/xttb.gf");
		}
		if (ui05 == null) {
			ui05 = Pool.getImageFromPool("/pic/ui05.gf");
		}
		if (D06 == null) {
			D06 = Pool.getImageFromPool("/pic/D06.gf");
		}

		Tools.drawClipImg(g, xttb, xttb.getWidth() >> 3, xttb.getHeight(),
				5, x + (w - 65) - 30, y + 42, Graphics.BOTTOM
						| Graphics.LEFT, 0);
		Tools.drawClipImg(g, ui05, ui05.getWidth(),
				ui05.getHeight() / 9, 5, x + (w - 65) + 30, y + 32,
				Graphics.VCENTER | Graphics.HCENTER, 0);
		Tools.drawClipImg(g, D06, D06.getWidth(),
				D06.getHeight() / 3, 0, x + 26, y + h - 19,
				Graphics.VCENTER | Graphics.HCENTER, 0);
		Tools.drawClipImg(g, D06, D06.getWidth(),
				D06.getHeight() / 3, 1, x + w - 26, y + h - 19,
				Graphics.VCENTER | Graphics.HCENTER, 0);
		String[] taskType = new String[3];
		taskType[0]="初级公会任务";
		taskType[1]="中级公会任务";
		taskType[2]="高级公会任务";

		// eventManager.taskType is one-based, and values 1 to 3 pick the matching guild task
		// title.
		Tools.drawFontWithShadow(g, taskType[eventManager.taskType-1], x1 + 10
				+ w1 / 4, y1 + (h1 - Tools.FONT_ROW_SPACE >> 1), 0xf3f1dc,
				0x5c1b53, Graphics.TOP | Graphics.HCENTER);
	}

	/**
	 * Draws the task board on the shop background, using the page chosen by taskState and the row
	 * of gameTaskId in the task data, which is read and cached on first use. layout keeps the
	 * panel rectangle.
	 */
	private void drawTaskUi(Graphics g) {
		int w = 240;
		int h = 320;
		layout = new int[4];
		layout[0] = (Config.screenSize[0] - w) / 2;
		layout[1] = (Config.screenSize[1] - h) / 2;
		layout[2] = w;
		layout[3] = h;

		drawShopBG(g);

		// 任务区
		int x = layout[0];
		int y = layout[1];
		int taskX;
		int drawTaskCount;
		int y1;
		int rollArrowHeight;
		int drawH;

		// Both branches give the same values except taskX, the left inset of the buttons and
		// reward rows: 70 on wider screens and 40 otherwise.
		if (Config.screenSize[0] > 240) {
			taskX=70;
			drawTaskCount = 5;
			y1 = y + 65;
			rollArrowHeight = 150;
			drawH=Config.screenSize[1]/2-(Tools.FONT_ROW_SPACE+1)*4;
		} else {
			taskX=40;
			drawTaskCount = 5;
			y1 = y + 65;
			rollArrowHeight = 150;
			drawH=Config.screenSize[1]/2-(Tools.FONT_ROW_SPACE+1)*4;
		}
		if (GameData.taskData == null) {
			String taskFile = Tools.readUTFFile("/bin/task.bin");
			GameData.taskData = Tools.getStrLineArrEx2(taskFile, "task",
					"taskend", null, "\t");
		}
		int taskSite = GameData.getTaskSite(gameTaskId);
		if (taskState== TASK_PRIZ ) {
			// Column 8 lists rewards as "|"-separated "type,value,count". Type 1 is an item, 2
			// equipment, 3 money, 4 a pet and 5 experience. Each reward takes one row further down
			// by posChange.
			String []	tmpJl=Tools.splitStr(GameData.taskData[taskSite][8], "|");
			Tools.drawFontWithShadow(g, "接受", taskX + 3, (Tools.FONT_ROW_SPACE + 1)*8+drawH-10, 0xfdf121,
					0xab080b, Graphics.BOTTOM | Graphics.LEFT);
			Tools.drawFontWithShadow(g, "放弃", Config.screenSize[0] - taskX - 3,
					(Tools.FONT_ROW_SPACE + 1)*8+drawH-10, 0xfdf121, 0xab080b,
					Graphics.BOTTOM | Graphics.RIGHT);
			MyTools.drawdDoubleText(g, "任 务 奖 励", Config.screenSize[0]/2, drawH + 2 + 30 + (30
					- Tools.FONT_ROW_SPACE)/2, 0x1ff215, Graphics.HCENTER | Graphics.TOP);

			g.setColor(0xffffff);
			int posChange=0;
			for(int idx=0;idx<tmpJl.length;idx++){
				// 奖励格式: 类型,编号或数值,数量
				int[] jlIntArr = Tools.splitStrToIntArr(tmpJl[idx], ",");
				if(jlIntArr[0]==1){
					GameData.readItemData();
					if (GameData.itemImg == null) {
						GameData.initItemImg();
					}
					// 通过对应道具id获取道具图片
					if(GameData.itemImg[GameData.getItemSite(jlIntArr[1])]!=null)
					{
						g.drawImage(GameData.itemImg[GameData.getItemSite(jlIntArr[1])],
								    taskX+20, drawH + 2 +60 + 15+(Tools.FONT_ROW_SPACE + 1)*posChange,
								    Graphics.VCENTER | Graphics.HCENTER);
					}
					g.drawString(GameData.itemLib[GameData.getItemSite(jlIntArr[1])], Config.screenSize[0] / 2,
							drawH + 2 + 60 + (30 - Tools.FONT_ROW_SPACE)/2 + (Tools.FONT_ROW_SPACE + 1)*posChange, Graphics.HCENTER | Graphics.TOP);
					g.drawString("x "+jlIntArr[2], Config.screenSize[0] - taskX-10,
							drawH + 2 + 60 + (30 - Tools.FONT_ROW_SPACE)/2 + (Tools.FONT_ROW_SPACE + 1)*posChange, Graphics.TOP | Graphics.RIGHT);// 显示获得的数量

					posChange++;
				}
				if(jlIntArr[0]==2){
					Equip.readEquipData();
					if (Equip.equipImg == null) {
						Equip.initEquipImg();
					}
					// 通过对应装备id获取装备图片
					if(Equip.equipImg[GameData.getEquipSite(jlIntArr[1])]!=null)
					{
						g.drawImage(Equip.equipImg[GameData.getEquipSite(jlIntArr[1])],
								    taskX+20, drawH + 2 +60 + 15+(Tools.FONT_ROW_SPACE + 1)*posChange,
								    Graphics.VCENTER | Graphics.HCENTER);
					}
					g.drawString(Equip.equipLib[GameData.getEquipSite(jlIntArr[1])], Config.screenSize[0] / 2,
							drawH + 2 + 60 + (30 - Tools.FONT_ROW_SPACE)/2+ (Tools.FONT_ROW_SPACE + 1)*posChange, Graphics.HCENTER | Graphics.TOP);
					g.drawString("x 1", Config.screenSize[0] - taskX-10,
							drawH + 2 + 60 + (30 - Tools.FONT_ROW_SPACE)/2+ (Tools.FONT_ROW_SPACE + 1)*posChange, Graphics.TOP | Graphics.RIGHT);// 显示获得的数量

					posChange++;
				}
				if(jlIntArr[0]==3){// 奖励金钱

					if(money==null){
						money=Pool.getImageFromPool("/pic/D10.gf");
					}
					g.drawImage(money,
						    taskX+20, drawH + 2 +60 + 15+(Tools.FONT_ROW_SPACE + 1)*posChange,
						    Graphics.VCENTER | Graphics.HCENTER);
					g.drawString("金钱", Config.screenSize[0] / 2,
							drawH + 2 + 60 + (30 - Tools.FONT_ROW_SPACE)/2 + (Tools.FONT_ROW_SPACE + 1)*posChange, Graphics.HCENTER | Graphics.TOP);
					g.drawString(""+jlIntArr[1], Config.screenSize[0] - taskX-10,
							drawH + 2 + 60 + (30 - Tools.FONT_ROW_SPACE)/2 + (Tools.FONT_ROW_SPACE + 1)*posChange, Graphics.TOP | Graphics.RIGHT);// 显示获得的数量

					posChange++;
				}
				if(jlIntArr[0]==4){// 奖励宠物

					// The pet name is read from petdata.bin on the first frame and cached in
					// petName, so the pet row is drawn from the next frame on.
					if(petName!=null){
						g.drawString(petName, Config.screenSize[0] / 2,
								drawH + 2 + 60 + (30 - Tools.FONT_ROW_SPACE)/2+ (Tools.FONT_ROW_SPACE + 1)*posChange, Graphics.HCENTER | Graphics.TOP);
						g.drawString("x 1", Config.screenSize[0] - taskX-10,
								drawH + 2 + 60 + (30 - Tools.FONT_ROW_SPACE)/2+ (Tools.FONT_ROW_SPACE + 1)*posChange, Graphics.TOP | Graphics.RIGHT);// 显示获得的数量

					}else{// 先读取宠物名字
						String petFile = Tools.readUTFFile("/bin/petdata.bin");
						String[][] petstdata = Tools.getStrLineArrEx2(petFile,
								"petdata", "end", null, "\t");
						petName =
							petstdata[jlIntArr[1] - 1][0];
						petstdata=null;
					}

					posChange++;
				}
				if(jlIntArr[0]==5){// 奖励经验
					if (expImg == null) {
						expImg = Pool.getImageFromPool("/icon/13.gf");
					}
					g.drawImage(expImg,
							    taskX+20, drawH + 2 +60 + 15+(Tools.FONT_ROW_SPACE + 1)*posChange,
							    Graphics.VCENTER | Graphics.HCENTER);
					g.drawString("经验", Config.screenSize[0] / 2,
							drawH + 2 + 60 + (30 - Tools.FONT_ROW_SPACE)/2+ (Tools.FONT_ROW_SPACE + 1)*posChange, Graphics.HCENTER | Graphics.TOP);
					g.drawString(""+jlIntArr[1], Config.screenSize[0] - taskX-10,
							drawH + 2 + 60 +(30 - Tools.FONT_ROW_SPACE)/2+ (Tools.FONT_ROW_SPACE + 1)*posChange, Graphics.TOP | Graphics.RIGHT);// 显示获得的数量

					posChange++;
				}
			}

		} else if (taskState== TASK_NOTE) {// 任务说明
			MyTools.drawdDoubleText(g, "任 务 说 明", Config.screenSize[0]/2, drawH + 2 + 30 + (30
					- Tools.FONT_ROW_SPACE)/2, 0x1ff215, Graphics.HCENTER | Graphics.TOP);
			// Column 5 holds the task description, wrapped into a four-row text box.
			String tempNote = GameData.taskData[taskSite][5];

			if(curBuyOkInfotext!=null){
				curBuyOkInfotext.clear();
			}else{
				curBuyOkInfotext = new ColorfulText();
			}

			curBuyOkInfotext.addText(tempNote, Config.screenSize[0] - (taskX+5) * 2, null,
					0xffffff);
			curBuyOkInfotext.setPos(taskX+5, drawH + 2 + 60, Config.screenSize[0] - taskX * 2
					, (Tools.FONT_ROW_SPACE + 1) * 4, 4);

			curBuyOkInfotext.drawColorTextNew(g, curBuyOkInfotext, curNote,
					true, false);
			// Two device models named in Config.model swap the two button labels.
			if(Config.model.equals("E2")
					|| Config.model.equals("V8")){
				Tools.drawFontWithShadow(g, "放弃", taskX + 3, (Tools.FONT_ROW_SPACE + 1)*8+drawH-10, 0xfdf121,
						0xab080b, Graphics.BOTTOM | Graphics.LEFT);
				Tools.drawFontWithShadow(g, "奖励", Config.screenSize[0] - taskX - 3,
						(Tools.FONT_ROW_SPACE + 1)*8+drawH-10, 0xfdf121, 0xab080b,
						Graphics.BOTTOM | Graphics.RIGHT);
			} else {
				Tools.drawFontWithShadow(g, "奖励", taskX + 3, (Tools.FONT_ROW_SPACE + 1)*8+drawH-10, 0xfdf121,
						0xab080b, Graphics.BOTTOM | Graphics.LEFT);
				Tools.drawFontWithShadow(g, "放弃", Config.screenSize[0] - taskX - 3,
						(Tools.FONT_ROW_SPACE + 1)*8+drawH-10, 0xfdf121, 0xab080b,
						Graphics.BOTTOM | Graphics.RIGHT);

			}
		} else if (taskState==TASK_LIST) {
			if(taskList!=null){
				taskList.paint(g);
				MyTools.drawRollArrow(g, null, null, x
						+ w - 30, y1+40, rollArrowHeight,
						taskList.getListSize(),
						drawTaskCount,
						taskList.getTopIndex());
			}
		}
	}


	/**
	 * The banner slides right by 5 per frame until x reaches 2. It then counts frames at x ≥ 2,
	 * and after 22 of them slides left by 3 per frame until it is a full text width off-screen.
	 * For example, a 60-pixel name starting at -60 reaches x = 5 after 13 steps.
	 */
	public void drawSceneName(Graphics g) {
		// 场景名移入
		if (sceneNameMoveOut==true) {
			if (sceneNameMoveX < 2) {
				sceneNameMoveX += 5;
			}
		}
		// 场景名移出
		if (sceneNameMoveIn==true) {
			sceneNameMoveX -= 3;
		}
		// 停留一定时间后,移出场景名
		if(sceneNameMoveX>=2){

			showSceneNameTime++;
			if (showSceneNameTime > 21) {
				sceneNameMoveIn = true;
				sceneNameMoveOut = false;
			}
		}
		// 场景名完全移出后不再显示
		if(sceneNameMoveX<0 - Tools.myFont.stringWidth(GameData.sceneName)){
			showSceneName = false;
		}

		Tools.drawFontWithShadow(g, GameData.sceneName, sceneNameMoveX,
				2,0xff5a, 0, Graphics.LEFT | Graphics.TOP);
	}

	/**
	 * Dungeon reward panel, 160 wide and 9 rows high, centred. rateArr is "type,value,count" like
	 * task rewards. jliArr collects the "obtained" lines once, while it is null, and isGeted turns
	 * false when the bag has no room.
	 */
	private void drawFubenWin(Graphics g) {
		int drawH=(Config.screenSize[1]-(Tools.FONT_ROW_SPACE+1)*9)/2;
		int w=160;
		int taskX=(Config.screenSize[0]-w)/2;
		MyTools.drawBtRect(g, taskX, drawH, Config.screenSize[0] - taskX * 2
				, (Tools.FONT_ROW_SPACE + 1) * 9);

		// 副本名字
		Tools.drawFontWithShadow(g, GameData.fubenName+" [副本]",Config.screenSize[0]/2, (30 - Tools.FONT_ROW_SPACE)/2+(drawH + 2), 0x8dffff,0x225081, Graphics.HCENTER | Graphics.TOP);
		g.setColor(0xfef5e4);
		g.fillRect(taskX+10, drawH + 2 + (30 - Tools.FONT_ROW_SPACE)/2+Tools.FONT_ROW_SPACE+5, Config.screenSize[0] - (taskX+10) * 2, 1);
		g.setColor(0x2e3235);
		g.fillRect(taskX+10, drawH + 2 + (30 - Tools.FONT_ROW_SPACE)/2+Tools.FONT_ROW_SPACE+6, Config.screenSize[0] - (taskX+10) * 2, 1);
		// 领取奖励？
		MyTools.drawdDoubleText(g, "领取奖励？", Config.screenSize[0]/2, (30 - Tools.FONT_ROW_SPACE)/2+(drawH + 2 + 30), 0x1ff215, Graphics.HCENTER | Graphics.TOP);
		g.setColor(0xffffff);

		boolean isGeted=true;
		if(rateArr!=null){
			if (rateArr[0]==1) {
				GameData.readItemData();
				if (GameData.itemImg == null) {
					GameData.initItemImg();
				}
				// 通过对应道具id获取道具图片
				if(GameData.itemImg[GameData.getItemSite(rateArr[1])]!=null)
				{
					g.drawImage(GameData.itemImg[GameData.getItemSite(rateArr[1])],
							    taskX+20, drawH + 2 +60 + 15,
							    Graphics.VCENTER | Graphics.HCENTER);
				}
				g.drawString(GameData.itemLib[GameData.getItemSite(rateArr[1])], Config.screenSize[0] / 2,
						drawH + 2 + 60 + (30 - Tools.FONT_ROW_SPACE)/2, Graphics.HCENTER | Graphics.TOP);
				g.drawString("x "+rateArr[2], Config.screenSize[0] - taskX-10,
						drawH + 2 + 60 + (30 - Tools.FONT_ROW_SPACE)/2, Graphics.TOP | Graphics.RIGHT);// 显示获得的数量
				int	sumsz=GameData.getOneTypeNumber(rateArr[1]);

				// Caps the count so a stack never exceeds 99. For example, 95 held plus 10
				// rewarded gives 4.
				if (sumsz< MyConfig.goodsMaxNum) {
					// 同种道具最多99个
					for (int i = 0; GameData.teamItems != null
							&& i < GameData.teamItems.length; i++) {
						if (GameData.teamItems[i][0] == rateArr[1]) {
							if (GameData.teamItems[i][1]
									+ rateArr[2] > 99) {
								rateArr[2] = 99 - GameData.teamItems[i][1];
							}
							break;
						}
					}

					if(jliArr==null)
						jliArr = Tools
							.addToStrArr(jliArr, "获得 "
									+ GameData.itemLib[GameData
											.getItemSite(rateArr[1])]
									+ "  x" + rateArr[2]);
				} else {
					isGeted = false;
				}
			}

			if (rateArr[0]==2) {
				Equip.readEquipData();
				if (Equip.equipImg == null) {
					Equip.initEquipImg();
				}
				// 通过对应装备id获取装备图片
				if(Equip.equipImg[GameData.getEquipSite(rateArr[1])]!=null)
				{
					g.drawImage(Equip.equipImg[GameData.getEquipSite(rateArr[1])],
							    taskX+20, drawH + 2 +60 + 15,
							    Graphics.VCENTER | Graphics.HCENTER);
				}

				g.drawString(Equip.equipLib[GameData.getEquipSite(rateArr[1])], Config.screenSize[0] / 2,
						drawH + 2 + 60 + (30 - Tools.FONT_ROW_SPACE)/2, Graphics.HCENTER | Graphics.TOP);
				g.drawString("x 1", Config.screenSize[0] - taskX-10,
						drawH + 2 + 60 + (30 - Tools.FONT_ROW_SPACE)/2, Graphics.TOP | Graphics.RIGHT);// 显示获得的数量

				// Equipment room is counted as the total of all equipIndexInBag rows, compared
				// with MyConfig.goodsMaxNum.
				short sumsz = 0;

				// 背包中装备总数
				if (GameData.equipIndexInBag != null)
					for (int i = 0; i < GameData.equipIndexInBag.length; i++) {
						if (GameData.equipIndexInBag[i] != null) {
							sumsz += GameData.equipIndexInBag[i].length;
						}
					}

				if (sumsz < MyConfig.goodsMaxNum) {
					if(jliArr==null)
						jliArr = Tools
								.addToStrArr(jliArr, "获得 "
										+ Equip.equipLib[GameData
												.getEquipSite(rateArr[1])]
										+ "  x" + rateArr[2]);
				} else {
					isGeted = false;
				}

			} else if (rateArr[0]==3) {
				if (money == null) {
					money = Pool.getImageFromPool("/pic/D10.gf");
				}
				g.drawImage(money, taskX + 20,
						drawH + 2 + 60 + 15,
						Graphics.VCENTER | Graphics.HCENTER);
				g.drawString("金钱", Config.screenSize[0] / 2,drawH + 2 + 60+
						(30 - Tools.FONT_ROW_SPACE)/2,Graphics.HCENTER | Graphics.TOP);
				g.drawString("" + rateArr[1],Config.screenSize[0] - taskX - 10,
						drawH + 2 + 60+ (30 - Tools.FONT_ROW_SPACE)/2,Graphics.TOP | Graphics.RIGHT);// 显示获得的数量

				if(jliArr==null)
					jliArr = Tools.addToStrArr(jliArr, "获得 金钱+"+ rateArr[1]);
			} else if (rateArr[0] == 4) {// 奖励宠物
				if(petName!=null){
					g.drawString(petName, Config.screenSize[0] / 2,
							drawH + 2 + 60 + (30 - Tools.FONT_ROW_SPACE)/2, Graphics.HCENTER | Graphics.TOP);
					g.drawString("x 1", Config.screenSize[0] - taskX-10,
							drawH + 2 + 60 + (30 - Tools.FONT_ROW_SPACE)/2, Graphics.TOP | Graphics.RIGHT);// 显示获得的数量
					// 每次刷新已携带宠物
					SystemMenu.takedPets = null;
					SystemMenu.takedPets = MyTools.getTakedUiPets();

					if (SystemMenu.takedPets != null
							&& (SystemMenu.takedPets == null
									|| SystemMenu.takedPets.length >= MyConfig.maxTakedPetNumber)) {
						isGeted = false;
					} else {
						// 未满则添加
						if(jliArr==null)
							jliArr = Tools.addToStrArr(jliArr, "获得 宠物 ["+ petName + "]");
					}

				}else{// 先读取宠物名字
					String petFile = Tools.readUTFFile("/bin/petdata.bin");
					String[][] petstdata = Tools.getStrLineArrEx2(petFile,
							"petdata", "end", null, "\t");
					petName =
						petstdata[rateArr[1] - 1][0];
					petstdata=null;
				}
			}
		}

		// 查找经验奖励
		int []	tmpExpRea2=null;
		// Takes the first experience reward (type 5) from fubengPrizes and draws it on the second
		// row.
		for(int idx=0;GameData.fubengPrizes != null&& idx < GameData.fubengPrizes.length;idx++){
			tmpExpRea2=null;
			tmpExpRea2=Tools.splitStrToIntArr(GameData.fubengPrizes[idx], ",");
			if(tmpExpRea2[0]==5){
				break;
			}
		}

		if(tmpExpRea2!=null&&tmpExpRea2[0]==5){
			if (expImg == null) {
				expImg = Pool.getImageFromPool("/icon/13.gf");
			}
			g.drawImage(expImg,
					    taskX+20, drawH + 2 +60 + 15+Tools.FONT_ROW_SPACE,
					    Graphics.VCENTER | Graphics.HCENTER);
			g.drawString("经验", Config.screenSize[0] / 2,
					drawH + 2 + 60 + (30 - Tools.FONT_ROW_SPACE)/2+ (Tools.FONT_ROW_SPACE + 1)*1, Graphics.HCENTER | Graphics.TOP);
			g.drawString(""+tmpExpRea2[1], Config.screenSize[0] - taskX-10,
					drawH + 2 + 60 +(30 - Tools.FONT_ROW_SPACE)/2+ (Tools.FONT_ROW_SPACE + 1)*1, Graphics.TOP | Graphics.RIGHT);// 显示获得的数量
			// The experience line is appended when nothing was recorded yet, or when one line
			// exists and the main reward fit.
			if (jliArr==null||(jliArr!=null&&jliArr.length<2&&isGeted))
				jliArr = Tools.addToStrArr(jliArr, "获得 经验+"+tmpExpRea2[1]);
		}
		if (finsh == null) {
			// finsh holds two button images side by side. The same two models as in drawTaskUi
			// swap them, and text buttons are drawn when the image is missing.
			finsh = Pool.getImageFromPool("/pic/D23.gf", 1);
		}
		if (finsh != null) {
			if (Config.model.equals("E2") || Config.model.equals("V8")) {
				Tools.drawClipImg(g, finsh, finsh.getWidth() >> 1, finsh
								.getHeight(), 1, taskX + 3,(Tools.FONT_ROW_SPACE + 1)*9+drawH-15, 36, 0);
				Tools.drawClipImg(g, finsh, finsh.getWidth() >> 1, finsh
								.getHeight(), 0,
						Config.screenSize[0] - taskX - 3, (Tools.FONT_ROW_SPACE + 1)*9+drawH-15, 40, 0);
			} else {
				Tools.drawClipImg(g, finsh, finsh.getWidth() >> 1, finsh
						.getHeight(), 0, taskX + 3,(Tools.FONT_ROW_SPACE + 1)*9+drawH-15, 36, 0);
				Tools.drawClipImg(g, finsh, finsh.getWidth() >> 1, finsh
						.getHeight(), 1,
						Config.screenSize[0] - taskX - 3, (Tools.FONT_ROW_SPACE + 1)*9+drawH-15, 40, 0);

			}
		} else {
			if (Config.model.equals("E2") || Config.model.equals("V8")) {
				Tools.drawFontWithShadow(g, "放弃", taskX + 3, (Tools.FONT_ROW_SPACE + 1)*9+drawH-3, 0xfdf121,
						0xab080b, Graphics.BOTTOM | Graphics.LEFT);
				Tools.drawFontWithShadow(g, "领取", Config.screenSize[0] - taskX - 3,
						(Tools.FONT_ROW_SPACE + 1)*9+drawH-3, 0xfdf121, 0xab080b,
						Graphics.BOTTOM | Graphics.RIGHT);
			} else {
				Tools.drawFontWithShadow(g, "领取", taskX + 3, (Tools.FONT_ROW_SPACE + 1)*9+drawH-3, 0xfdf121,
						0xab080b, Graphics.BOTTOM | Graphics.LEFT);
				Tools.drawFontWithShadow(g, "放弃", Config.screenSize[0] - taskX - 3,
						(Tools.FONT_ROW_SPACE + 1)*9+drawH-3, 0xfdf121, 0xab080b,
						Graphics.BOTTOM | Graphics.RIGHT);

			}
		}
	}

	/**
	 * 调试模式下执行的操作
	 * 
	 * @param g
	 */
	private void debugPaint(Graphics g) {
		if (Config.debug) {
			g.translate(sceneXOffset, sceneYOffset);
			g.translate(-windowX, -windowY);
			map.paintBlock(g);
			g.translate(windowX, windowY);
			g.translate(-windowX, -windowY);

			eventManager.paintEventBlock(g);
			g.translate(windowX, windowY);

			g.translate(-windowX, -windowY);
			if (spriteLayer != null) {
				spriteLayer.paintBlock(g);
			}

			g.translate(windowX, windowY);

			// 宝箱块
			g.translate(-windowX, -windowY);
			for (int i = 0; spriteLayer != null
					&& spriteLayer.sprites != null
					&& i < spriteLayer.sprites.length; i++) {
				if (spriteLayer.sprites[i] != null
						&& spriteLayer.sprites[i].layerType == MyLayer.LAYERTYPE_TREASUREBOX) {
					short[] box = spriteLayer.sprites[i]
							.getBlock(1);
					g.setColor(0xff00);
					g.drawRect(box[0], box[1], box[2], box[3]);
				}
			}
			g.setColor(0xffffff);
			int startX, startY, endX, endY;
			// The two pointer corners are ordered so the rectangle has a non-negative width and
			// height whichever way it was dragged.
			if (mouseStartX < mouseEndX) {
				startX = mouseStartX;
			} else {
				startX = mouseEndX;
			}
			if (mouseStartY < mouseEndY) {
				startY = mouseStartY;
			} else {
				startY = mouseEndY;
			}
			if (mouseEndX > mouseStartX) {
				endX = mouseEndX;
			} else {
				endX = mouseStartX;
			}
			if (mouseEndY > mouseStartY) {
				endY = mouseEndY;
			} else {
				endY = mouseStartY;
			}
			g.drawRect(startX, startY, endX - startX, endY - startY);
			g.setColor(0);
			g.drawString("(" + startX + "," + startY + ","
					+ (endX - startX) + "," + (endY - startY) + ")",
					startX + 1, endY + 1, Graphics.TOP | Graphics.LEFT);
			g.setColor(0xffffff);
			g.drawString("(" + startX + "," + startY + ","
					+ (endX - startX) + "," + (endY - startY) + ")",
					startX, endY, Graphics.TOP | Graphics.LEFT);
			g.translate(windowX, windowY);
			g.translate(0, 0);
		}
	}

	/**
	 * 初始化场景可视区域值
	 *
	 */
	private void initViewWindow() {
		if (GameData.teamRoles[GameData.firstRoleIndex] != null) {
			windowX = (short) (GameData.teamRoles[GameData.firstRoleIndex].xPosition - SceneCanvas.self
					.getWidth()
					/ 2);
			windowY = (short) (GameData.teamRoles[GameData.firstRoleIndex].yPosition - SceneCanvas.self
					.getHeight()
					/ 2);
		}
		if (windowX < 0) {
			windowX = 0;
		} else if (windowX > groundWidth - SceneCanvas.self.getWidth()) {
			windowX = (short) (groundWidth - SceneCanvas.self.getWidth());
			if (windowX < 0) {
				windowX = 0;
			}
		}
		if (windowY < 0) {
			windowY = 0;
		} else if (windowY > groundHeight - SceneCanvas.self.getHeight()) {
			windowY = (short) (groundHeight - SceneCanvas.self.getHeight());
			if (windowY < 0) {
				windowY = 0;
			}
		}
	}

	/**
	 * 调整视角，以主角位置为中点，逐步滚动到目标位置
	 */
	private void locateWindow() {
		short toWindowX, toWindowY;
		byte scrollSpeed = 6;
		if (!Config.freeScroll) {
			if (GameData.teamRoles[GameData.firstRoleIndex] == null) {
				return;
			}
			toWindowX = (short) (GameData.teamRoles[GameData.firstRoleIndex].xPosition - SceneCanvas.self
					.getWidth()
					/ 2);
			toWindowY = (short) (GameData.teamRoles[GameData.firstRoleIndex].yPosition - SceneCanvas.self
					.getHeight()
					/ 2);
			// 设定视角定点的边界
			if (toWindowX < 0) {
				toWindowX = 0;
			} else if (toWindowX > groundWidth - SceneCanvas.self.getWidth()) {
				toWindowX = (short) (groundWidth - SceneCanvas.self.getWidth());
				if (toWindowX < 0) {
					toWindowX = 0;
				}
			}

			if (toWindowY < 0) {
				toWindowY = 0;
			} else if (toWindowY > groundHeight
					- SceneCanvas.self.getHeight()) {
				toWindowY = (short) (groundHeight - SceneCanvas.self
						.getHeight());
				if (toWindowY < 0) {
					toWindowY = 0;
				}
			}

			if (windowX < toWindowX
					&& windowX < groundWidth - SceneCanvas.self.getWidth()) {
				windowX += scrollSpeed;
				if (windowX > toWindowX) {
					windowX = toWindowX;
				}
			} else if (windowX > toWindowX && windowX > 0) {
				windowX -= scrollSpeed;
				if (windowX < toWindowX) {
					windowX = toWindowX;
				}
			}

			if (windowY < toWindowY
					&& windowY < groundHeight - SceneCanvas.self.getHeight()) {
				windowY += scrollSpeed;
				if (windowY > toWindowY) {
					windowY = toWindowY;
				}
			} else if (windowY > toWindowY && windowY > 0) {
				windowY -= scrollSpeed;
				if (windowY < toWindowY) {
					windowY = toWindowY;
				}
			}
		}
		// The view is never larger than the map, so a small map is not culled beyond its edges.
		int windowW, height;
		if (SceneCanvas.self.getWidth() <= groundWidth) {
			windowW = SceneCanvas.self.getWidth();
		} else {
			windowW = groundWidth;
		}
		if (SceneCanvas.self.getHeight() <= groundHeight) {
			height = SceneCanvas.self.getHeight();
		} else {
			height = groundHeight;
		}
		if (spriteLayer != null) {
			spriteLayer.setViewWindow(windowX, windowY, windowW, height);
		}
		if (map != null) {
			map.setViewWindow(windowX, windowY, windowW, height);
		}

	}

	/**
	 * Undoes a free scroll by up to Config.freeScrollSpeed pixels per axis per frame. For example,
	 * recordXoff 10 with speed 4 goes 6, 2, then 0. When both reach 0, free scrolling ends and the
	 * script resumes.
	 */
	public void regainWindow() {
		if (isRegain) {
			if (recordXoff > 0) {
				if (recordXoff < Config.freeScrollSpeed) {
					windowX -= recordXoff;
					recordXoff -= recordXoff;
				} else {
					recordXoff -= Config.freeScrollSpeed;
					windowX -= Config.freeScrollSpeed;
				}
			} else if (recordXoff < 0) {
				if (recordXoff - Config.freeScrollSpeed > 0) {
					recordXoff -= recordXoff;
					windowX -= recordXoff;
				} else {
					recordXoff += Config.freeScrollSpeed;
					windowX += Config.freeScrollSpeed;
				}
			}
			if (recordYoff > 0) {
				if (recordYoff < Config.freeScrollSpeed) {
					windowY -= recordYoff;
					recordYoff -= recordYoff;
				} else {
					recordYoff -= Config.freeScrollSpeed;
					windowY -= Config.freeScrollSpeed;
				}
			} else if (recordYoff < 0) {
				if (recordYoff - Config.freeScrollSpeed > 0) {
					recordYoff -= recordYoff;
					windowY -= recordYoff;
				} else {
					recordYoff += Config.freeScrollSpeed;
					windowY += Config.freeScrollSpeed;
				}
			}
			if (recordXoff == 0 && recordYoff == 0) {
				isRegain = false;
				Config.freeScroll = false;
				eventManager.nextScript(5);
			}

		}

	}

	/**
	 * Moves the view one step and records the distance in adddata and the matching record offset.
	 * When clamping at an edge, the record is reduced by the overshoot so regainWindow returns
	 * only what really moved. For example, windowY 2 moved up by 4 leaves recordYoff at -2 and
	 * windowY at 0.
	 */
	public void freeScrollMove(int movedata) {
		switch (scrollDirect) {
		case 0:
			windowY += movedata;
			adddata += movedata;
			recordYoff += movedata;
			break;
		case 1:
			windowY -= movedata;
			adddata += movedata;
			recordYoff -= movedata;
			break;
		case 2:
			windowX -= movedata;
			adddata += movedata;
			recordXoff -= movedata;
			break;
		case 3:
			windowX += movedata;
			adddata += movedata;
			recordXoff += movedata;
			break;
		default:
			break;
		}

		// Y轴边界判定
		if (windowY < 0) {
			recordYoff -= windowY;
			windowY = 0;
		} else if (groundHeight > Config.screenSize[1]
				&& (windowY + Config.screenSize[1]) > groundHeight) {
			recordYoff -= windowY + Config.screenSize[1] - groundHeight;
			windowY = (short) (groundHeight - Config.screenSize[1]);
		}
		// X轴边界判定
		if (windowX < 0) {
			recordXoff -= windowX;
			windowX = 0;
		} else if (groundWidth > Config.screenSize[0]
				&& windowX + Config.screenSize[0] > groundWidth) {
			recordXoff -= (windowX + Config.screenSize[0] - groundWidth);
			windowX = (short) (groundWidth - Config.screenSize[0]);

		}

	}

	/**
	 * 按键行走处理
	 */
	private void input() {
		if (state == STATE_GAMEING) {
			if (gameState == GAME_WALK && keyCt) {
				if (Tools.intArrContain(SceneCanvas.self.pressedKey, Canvas.LEFT)) {
					GameData.teamRoles[GameData.firstRoleIndex]
							.changeDirect(2);
					GameData.teamRoles[GameData.firstRoleIndex].move();
				} else if (Tools.intArrContain(SceneCanvas.self.pressedKey, Canvas.RIGHT)) {
					GameData.teamRoles[GameData.firstRoleIndex]
							.changeDirect(3);
					GameData.teamRoles[GameData.firstRoleIndex].move();
				} else if (Tools.intArrContain(SceneCanvas.self.pressedKey, Canvas.UP)) {
					GameData.teamRoles[GameData.firstRoleIndex]
							.changeDirect(1);
					GameData.teamRoles[GameData.firstRoleIndex].move();
				} else if (Tools.intArrContain(SceneCanvas.self.pressedKey, Canvas.DOWN)) {
					GameData.teamRoles[GameData.firstRoleIndex]
							.changeDirect(0);
					GameData.teamRoles[GameData.firstRoleIndex].move();
				} else {
					if (!GameData.teamRoles[GameData.firstRoleIndex].inSky) {
						if (GameData.teamRoles[GameData.firstRoleIndex].id == 1
								|| GameData.teamRoles[GameData.firstRoleIndex].id == 2
								|| GameData.teamRoles[GameData.firstRoleIndex].id == 3) {
							GameData.teamRoles[GameData.firstRoleIndex].changeAniAct();
						}
					} else {
						if (GameData.teamRoles[GameData.firstRoleIndex].ani
								.getActID() == 4) {
							GameData.teamRoles[GameData.firstRoleIndex].ani
									.setAct(0);
						} else if (GameData.teamRoles[GameData.firstRoleIndex].ani
								.getActID() == 5) {
							GameData.teamRoles[GameData.firstRoleIndex].ani
									.setAct(1);
						} else if (GameData.teamRoles[GameData.firstRoleIndex].ani
								.getActID() == 6) {
							GameData.teamRoles[GameData.firstRoleIndex].ani
									.setAct(2);
						} else if (GameData.teamRoles[GameData.firstRoleIndex].ani
								.getActID() == 7) {
							GameData.teamRoles[GameData.firstRoleIndex].ani
									.setAct(3);
						}
						if (SceneCanvas.self.threadStep % 2 == 0
								&& GameData.teamRoles[GameData.firstRoleIndex].moreQuick) {
							GameData.teamRoles[GameData.firstRoleIndex].ani
									.setFrame(0);
						}
					}
				}
			}
		}
	}

	/**
	 * 处理输入命令
	 * 
	 * @param gameAction 按键键值
	 */
	protected void keyPressed(int gameAction) {
		if (GameData.gameEnd == true) {
			if (staffEnd) {
				GameData.gameEnd = false;
				staffEnd = false;
				SceneCanvas.state = SceneCanvas.STATE_NONE;
				SceneCanvas.self.game.state = Game.STATE_NONE;
				GameData.clearAllData();
				Main.self.showCover();
			} else {
				return;
			}
		}

		// Routes the key to the board for the current gameState, and otherwise to Controller.
		if (state == STATE_GAMEING) {
			if (gameState == GAME_SMSBOARD) {
				sms.keypressed(gameAction);
			} else if (gameState == GAME_SYSBOARD) {
				SystemMenuController.keyPressed(gameAction);
			} else if (gameState == GAME_playav) {
				playav.keyPressed(gameAction);
			} else if (gameState == GAME_BATTLE) {
				fightScreen.processKeyEvent(gameAction);
			} else {
				Controller.keyPressed(gameAction);
			}
		} else if (state == STATE_ENDING) {
			if (staffEnd) {
				SceneCanvas.state = SceneCanvas.STATE_NONE;
				endingBack = null;
				state = Game.STATE_NONE;

				GameData.clearAllData();
				Main.self.showCover();
			}
		}
	}

	/**
	 * Touch input works only after the intro has set keyMask. Touch command 1 opens the status
	 * board, 2 dismisses a chapter card or opens the message board, and 4 and 5 act as the 7 and 9
	 * keys. In every case the press is recorded in map coordinates for the debug rectangle.
	 */
	public void pointerPressed(int x, int y) {
		if (state == STATE_GAMEING && SceneCanvas.self.game.keyMask) {
			if (gameState == GAME_WALK) {
				TouchCmd touchCmd = Touch.checkTouchedCmd(x, y);
				if (touchCmd != null) {
					if (SceneCanvas.self.game.eventManager.inEventAutoPlay) {
						if (touchCmd.act == 2 && SceneCanvas.self.game.showChap) {
							SceneCanvas.self.game.showChap = false;
							SceneCanvas.self.game.eventManager.nextScript(5);
							SceneCanvas.self.game.drawchap.storyArr = null;
						}
					} else if (touchCmd.act == 1) {
						Controller.showStatusBoard();
						SystemMenu.opState = 0;
						SceneCanvas.self.game.systemBoard.init();
					} else if (touchCmd.act == 2) {
						if (SceneCanvas.self.game.showChap) {
							SceneCanvas.self.game.showChap = false;
							SceneCanvas.self.game.eventManager.nextScript(5);
							SceneCanvas.self.game.drawchap.storyArr = null;
						} else {
							Sms.showSmsBoard("/bin/smsmenu.bin");
							if (Config.unloadBeforeBattle) {
								SceneCanvas.self.game.clearResource();
							}
						}
					} else if (touchCmd.act == 4) {
						Controller.pressSevenKey();
					} else if (touchCmd.act == 5) {
						Controller.pressNineKey();
					}
				}
			} else if (gameState == GAME_SYSBOARD) {
				SystemMenuController.pointerPressed(x, y);
			} else if (gameState == GAME_BATTLE) {
				fightScreen.pointerPressed(x, y);
			} else if (gameState == GAME_SMSBOARD) {
				sms.pointerPressed(x, y);
			}else if (gameState == GAME_TASKSHOW) {
				// The task board's soft-key areas are 30x30 squares at the bottom of the 240x320
				// panel. Some device models named in Config.model shift the right one by x_off.
				int x1=(Config.screenSize[0] - 240) / 2 + 15;
				int y1=(Config.screenSize[1] - 320) / 2 + 280;
				int w=200;
				int h=30;
				byte x_off = 0;
				// 键位修正
				if(Config.model.equals("U5")
						|| Config.model.equals("N5800")
						 || Config.model.equals("W958C")){
					x_off=15;
				}else if(Config.model.equals("E6")
						|| Config.model.equals("E680")){
					x_off=-3;
				}
				if (SystemMenuController.isPoint(x,y,x1,y1,30,h)) {
					Controller.keyPressed(Key.LEFT_SOFT);
				} else if (SystemMenuController.isPoint(x,y,x1 + w
						- 30+x_off,y1, 30, h)) {
					Controller.keyPressed(Key.RIGHT_SOFT);
				}
			} else if (gameState == GAME_FUBENWIN) {

				// Same layout as drawFubenWin, so the hit squares match the drawn buttons.
				int drawH=(Config.screenSize[1]-(Tools.FONT_ROW_SPACE+1)*9)/2;
				int h=30;
				int w=160;
				int taskX=(Config.screenSize[0]-w)/2;
				int x1=taskX;
				if (SystemMenuController.isPoint(x,y, x1,(Tools.FONT_ROW_SPACE+1)*9+drawH-h, h, h) ) {
					Controller.keyPressed(Key.LEFT_SOFT);
				} else if (SystemMenuController.isPoint(x,y,
						 x1 + w - h,
						(Tools.FONT_ROW_SPACE+1)*9+drawH-h, h, h)) {
					Controller.keyPressed(Key.RIGHT_SOFT);
				}
			}
		}
		mouseStartX = windowX + x-sceneXOffset;
		mouseStartY = windowY + y-sceneYOffset;
		mouseEndX = mouseStartX;
		mouseEndY = mouseStartY;
	}

	/**
	 * Orders the two corners like debugPaint and prints (x,y,w,h) in debug mode, which gives map
	 * coordinates for a dragged area.
	 */
	public void pointerReleased(int x, int y) {
		mouseEndX = windowX + x-sceneXOffset;
		mouseEndY = windowY + y-sceneYOffset;
		int startX, startY, endX, endY;
		if (mouseStartX < mouseEndX) {
			startX = mouseStartX;
		} else {
			startX = mouseEndX;
		}
		if (mouseStartY < mouseEndY) {
			startY = mouseStartY;
		} else {
			startY = mouseEndY;
		}
		if (mouseEndX > mouseStartX) {
			endX = mouseEndX;
		} else {
			endX = mouseStartX;
		}
		if (mouseEndY > mouseStartY) {
			endY = mouseEndY;
		} else {
			endY = mouseStartY;
		}
		if (Config.debug) {
			System.out.println("(" + startX + "," + startY + "," + (endX - startX) + "," + (endY - startY) + ")");
		}
	}

	public void pointerDragged(int x, int y) {
		mouseEndX = windowX + x-sceneXOffset;
		mouseEndY = windowY + y-sceneYOffset;
	}

	/**
	 * With unloading enabled the whole scene is loaded again. Otherwise only the music is
	 * restarted.
	 */
	public void rebuildSceneRes() {
		if (Config.unloadBeforeBattle) {
			startLoadScene();
		} else {
			playBackMusic();
		}
	}

	// 滚动显示任务提示信息
	private void showTaskMsg(Graphics g) {
		if (mssH < mssage.length * (Tools.FONT_ROW_SPACE + 1) + Tools.FONT_ROW_SPACE) {
			MyTools.drawFlam(g, 30, Config.screenSize[1] / 2 - 30,
					Config.screenSize[0] - 50, Tools.FONT_ROW_SPACE + 6);
			g.setClip(0, Config.screenSize[1] / 2 - 3 - Tools.FONT_ROW_SPACE,
					Config.screenSize[0], Tools.FONT_ROW_SPACE);
			g.setColor(0xffffff);
			for (int i = 0; mssage != null && i < mssage.length; i++) {
				g.drawString(mssage[i], Config.screenSize[0] / 2,
						Config.screenSize[1] / 2 - 3 - mssH
								+ (Tools.FONT_ROW_SPACE + 1) * i,
						Graphics.HCENTER | Graphics.TOP);
			}
			if (!isWait) {
				mssH++;
				// 每滚过一行停顿一秒
				if (mssH == cow * (Tools.FONT_ROW_SPACE + 1)) {
					cow++;
					isWait = true;
					waitTime = System.currentTimeMillis();
				}
			} else {
				if (System.currentTimeMillis() - waitTime >= 1000) {
					isWait = false;
				}
			}
		} else {
			// Resets cow for the next message and drops the text, which also stops paint from
			// calling this method.
			cow = 1;
			showTaskMsg = false;
			mssage = null;
		}
		g.setClip(0, 0, Config.screenSize[0], Config.screenSize[1]);
	}

	/**
	 * Starts a new scrolling message from the top. cow is reset only when the previous message
	 * finished.
	 */
	public void showTaskMsg(String[] mssage) {
		Print.printArray(mssage, "mssage=");
		this.mssage = mssage;
		showTaskMsg = true;
		mssH = 0;
	}

	public void stopBackMusic() {
		if (Main.music != null) {
			Main.music.stopSound();
			Main.music.close();
			Main.music = null;
		}
	}

	/**
	 * Adds the boss to the killed list first, so later loads skip it. The last sprite with that id
	 * is flashed. If none is found, the script continues at once.
	 */
	public void bossFlash(int bossRoleId) {

		GameData.killedBossRoleId = Tools.addToShortArr(GameData.killedBossRoleId, bossRoleId);
		MySprite boss = null;
		for (int i = 0; spriteLayer != null && spriteLayer.sprites != null
				&& i < spriteLayer.sprites.length; i++) {
			if (spriteLayer.sprites[i] != null
					&& spriteLayer.sprites[i].id == bossRoleId) {
				boss = (MySprite) spriteLayer.sprites[i];
			}
		}
		if (boss != null) {
			flashBoss = boss;
			bossFlashCounter = 10;
			showBossFlash = true;
			keyCt = false;
		} else {
			eventManager.nextScript(0);
		}
	}

	/**
	 * Clears chat state here and in Controller, then pauses 20 ms on the calling thread.
	 */
	public void closeChat() {
		if (chatBoard != null) {
			chatBoard.close();
			chatBoard = null;
		}
		chatSprite = null;
		Controller.chatSprite = null;

		inChatArea = false;
		chatrole = null;
		try {
			Thread.sleep(20);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds the chat from script lines starting at num. Each "&" is replaced with the first role
	 * name, and this rewrites the script array in place. The speaking sprite comes from the
	 * current event object and is turned to face the leader.
	 */
	public void doChat(String[] script, int num) {

		if (chatBoard == null) {
			chatBoard = new ChatMenu();
		}
		Vector vc = new Vector();
		String[] chatContent = null;
		for (int j = num; j < script.length; j++) {
			if (script[j].indexOf("&") != -1) {
				script[j] = MyTools.replace(script[j], "&",
						GameData.roleNames[0]);
			}
			vc.addElement(script[j]);
		}
		if (vc.size() > 0) {
			chatContent = new String[vc.size()];
			vc.copyInto(chatContent);
		}
		chatBoard.chatSprite = eventManager.eventObj.chatSprite;
		chatBoard.chatArr = chatContent;
		chatBoard.msgPoint = 0;
		stopChatSprite();
		chatBoard.init();
		chatBoard.visible = true;
		gameState = GAME_CHAT;
	}

	/**
	 * Directions 0 to 3 walk the distance down, up, left or right from the current spot. Any other
	 * direction calls the three-argument walkTo with distance, toX and toY. A speed of 0 or less
	 * keeps the sprite's speed.
	 */
	public void doWalk(MySprite ctrlRole, int dir, int speed, int distance,
			int toX, int toY) {
		if (ctrlRole != null) {
			if(speed>0)
			ctrlRole.speed = (byte) speed;

			switch (dir) {
			case 0:
				ctrlRole
						.walkTo(ctrlRole.xPosition, ctrlRole.yPosition
								+ distance, dir);
				break;
			case 1:
				ctrlRole
						.walkTo(ctrlRole.xPosition, ctrlRole.yPosition
								- distance, dir);
				break;
			case 2:
				ctrlRole
						.walkTo(ctrlRole.xPosition
								- distance, ctrlRole.yPosition, dir);
				break;
			case 3:
				ctrlRole
						.walkTo(ctrlRole.xPosition
								+ distance, ctrlRole.yPosition, dir);
				break;
			default:
				ctrlRole.walkTo(distance, toX, toY);
				break;
			}
		}
	}

	/**
	 * Returns the first role sprite with the id, or null. spriteLayer must not be null.
	 */
	public MySprite getSpriteFromSceneById(int roleId) {
		MySprite ctrlRole = null;
		for (int j = 0; spriteLayer.sprites != null
				&& j < spriteLayer.sprites.length; j++) {
			if (spriteLayer.sprites[j] != null
					&& spriteLayer.sprites[j].layerType == MyLayer.LAYERTYPE_ROLE
					&& ((MySprite) spriteLayer.sprites[j]).id == roleId) {
				ctrlRole = (MySprite) spriteLayer.sprites[j];
				break;
			}
		}

		return ctrlRole;
	}

	/**
	 * Stops an NPC's wandering and turns it toward the leader along the larger axis, keeping its
	 * old direction in prevDirect. For example, dx 30 and dy -10 face right (3).
	 */
	private void stopChatSprite() {
		if (eventManager.eventObj != null
				&& eventManager.eventObj.chatSprite != null) {
			eventManager.eventObj.chatSprite.stopAutoMove();
			if (eventManager.eventObj.chatSprite.spriteType <= 2) {
				if (eventManager.eventObj.chatSprite.type != 1
						|| eventManager.eventObj.chatSprite.ani.getActLength() == 4
						|| eventManager.eventObj.chatSprite.ani.getActLength() == 8) {
					if (Config.debug) {
						System.out.println("让NPC转向");
					}
					// NPC转向主角
					eventManager.eventObj.chatSprite.prevDirect = eventManager.eventObj.chatSprite.currentDirect;
					int yOffset = GameData.teamRoles[GameData.firstRoleIndex].yPosition
							- eventManager.eventObj.chatSprite.yPosition;
					int xOffset = GameData.teamRoles[GameData.firstRoleIndex].xPosition
							- eventManager.eventObj.chatSprite.xPosition;
					if (Math.abs(yOffset) > Math.abs(xOffset)) {
						if (yOffset < 0) {
							eventManager.eventObj.chatSprite
									.changeDirect(1);
						} else {
							eventManager.eventObj.chatSprite
									.changeDirect(0);
						}
					} else {
						if (xOffset < 0) {
							eventManager.eventObj.chatSprite
									.changeDirect(2);
						} else {
							eventManager.eventObj.chatSprite
									.changeDirect(3);
						}
					}
					eventManager.eventObj.chatSprite.changeAniAct();
				}
			}
		}
	}

	/**
	 * The marker floats 10 pixels above the chat role's block and is not shown for ids 1 and 2.
	 * The caller has already translated by the centring offsets.
	 */
	private void drawChatSpriteMark(Graphics g) {
		if (chatMark == null) {
			chatMark = new Animate();
			chatMark.readFile("/av/em.av");
		}
		if (SceneCanvas.self.game.chatrole != null
				&& SceneCanvas.self.game.chatrole.id != 1
				&& SceneCanvas.self.game.chatrole.id != 2) {
			chatMark.nextFrame(true);
			chatMark.setPosition(SceneCanvas.self.game.chatrole.xPosition
					- windowX, SceneCanvas.self.game.chatrole.yPosition
					- SceneCanvas.self.game.chatrole
							.getBlock(1)[3] - 10
					- windowY);
			chatMark.paint(g);
		}
	}

	/**
	 * Converts the map position to screen coordinates before the player starts, then switches to
	 * playback.
	 */
	public void dopalyav(String avFile, int x, int y, int flag) {
		if (playav == null) {
			playav = new Playav();
		}
		playav.Toplayav(avFile, sceneXOffset+x - windowX, sceneYOffset+y
				- windowY, flag);
		gameState = Game.GAME_playav;
	}

	public void dofreeScroll(int direction, int distance) {
		inCommandfreeScroll = true;
		scrollDirect = (byte) direction;
		scrollX = (short) distance;
	}

	/**
	 * Scrolls only along an axis where the map is larger than the screen and not already at that
	 * edge. Otherwise it ends immediately. Each frame moves freeScrollSpeed pixels until adddata
	 * reaches scrollX * speed. For example, scrollX 10 at speed 4 moves 40 pixels in 10 frames,
	 * and then the script resumes.
	 */
	private void commandfreeScroll() {
		if (inCommandfreeScroll) {
			boolean canFree = false;
			if (scrollDirect == 0) {
				if(sceneYOffset<=0){
					canFree = true;
				}
				if (windowY + Config.screenSize[1] >= groundHeight) {
					canFree = false;
				}
			} else if (scrollDirect == 1) {
				if(sceneYOffset<=0){
					canFree = true;
				}
				if (windowY <= 0) {
					canFree = false;
				}
			} else if (scrollDirect == 2) {
				if(sceneXOffset<=0){
					canFree = true;
				}
				if (windowX <= 0) {
					canFree = false;
				}
			} else if (scrollDirect == 3) {
				if(sceneXOffset<=0){
					canFree = true;
				}
				if (windowX + Config.screenSize[0] >= groundWidth) {
					canFree = false;
				}
			}
			if (canFree) {
				Config.freeScroll = true;
				if (scrollX * Config.freeScrollSpeed > adddata) {
					freeScrollMove(Config.freeScrollSpeed);
				} else {
					adddata = 0;
					inCommandfreeScroll = false;
					eventManager.nextScript(5);
				}
			}else{
				inCommandfreeScroll = false;
				adddata = 0;
				eventManager.nextScript(5);
			}
		}
	}

	public static boolean haveSkill(int skillNum) {
		return Tools.intArrContain(
				GameData.teamRoles[GameData.firstRoleIndex].mySkill, skillNum);
	}

	/**
	 * Stops NPC wandering and queues the battle. execBattle flashes the screen five times before
	 * building the FightScreen.
	 */
	public void gotoBattle(short[] enemys, short[] enemyLvs,
			short[] enemyVisible, boolean Control) {
		stopalNpcWalk();
		inBattleLoading = true;
		battleEnemys = enemys;
		battleEnemyLvs = enemyLvs;
		battleEnemyVisible = enemyVisible;
		battleCounter = 5;
		doExecBattle=true;
	}


	public void stopalNpcWalk() {
		if(spriteLayer!=null){
			for (int j = 0; spriteLayer.sprites != null
					&& j < spriteLayer.sprites.length; j++) {
				if (spriteLayer.sprites[j] != null
						&& spriteLayer.sprites[j].layerType == MyLayer.LAYERTYPE_ROLE
						&& ((MySprite) spriteLayer.sprites[j]).spriteType == 2) {
					((MySprite) spriteLayer.sprites[j]).stopAutoMove();
				}
			}
		}

	}

	/**
	 * Starts wandering for scene NPCs that are not team members. Each one adds a 50 ms pause on
	 * the calling thread.
	 */
	public void startAllNpcAutoWalk() {
		for (int j = 0; spriteLayer != null && spriteLayer.sprites != null
				&& j < spriteLayer.sprites.length; j++) {
			if (spriteLayer.sprites[j] != null
					&& spriteLayer.sprites[j].layerType == MyLayer.LAYERTYPE_ROLE
					&& ((MySprite) spriteLayer.sprites[j]).spriteType == 2&&!(Tools.intArrContain(GameData.teamIds, ((MySprite) spriteLayer.sprites[j]).id))) {
				((MySprite) spriteLayer.sprites[j]).startAutoMove();
				try {
					Thread.sleep(50);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 清除资源
	 */
	public void clearResource() {
		if (Config.debug) {
			System.out.println("清除资源clearResource()");
		}
		if (GameData.teamRoles != null && GameData.teamRoles[GameData.firstRoleIndex]!=null) {
			GameData.teamRoles[GameData.firstRoleIndex].enemyCounter = -1;
			GameData.teamRoles[GameData.firstRoleIndex].inCommandWalk = false;
		}
		if (spriteLayer != null) {
			if (spriteLayer.sprites != null) {
				spriteLayer.sprites = null;
			}
			spriteLayer = null;
		}
		map = null;
		fightScreen = null;
		chatBoard = null;
		if (!Config.model.equals("N73") && !Config.model.equals("N7610")
				&& !Config.model.equals("N5800") && !Config.model.equals("E62")
				&& !Config.model.equals("W958C")) {
			MyTools.releasePool();
		}

		try {
			Thread.sleep(500);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		if (Config.debug) {
			System.out.println("清除资源结束");
		}
	}

	/**
	 * Takes the "end<n>Story:" block chosen by endingNum, wraps it to the screen width minus 10
	 * and starts it below the screen.
	 */
	public void loadGameWinRes() {
		// 载入结束画面信息
		String storyFile = Tools.readUTFFile("/bin/story.bin");
		endingContent = Tools.getSubString(storyFile, "end" + endingNum
				+ "Story:", "end" + endingNum + "StoryEnd");
		endingContentArr = Tools.splitStr(endingContent, "\r\n",
				Config.screenSize[0] - 10);
		endingContent = null;
		endingStrX = 5;
		endingStrY = Config.screenSize[1] + 5;
		staffY = Config.screenSize[1];
	}

	public void enterStrengShop() {
		SystemMenu.opState=16;
		Controller.showStatusBoard();
		systemBoard.init();

	}

	/**
	 * Pet storage board. The act text chooses deposit (state 0) or withdraw (state 1).
	 */
	public void enterPetMail(String act) {
		if (Config.unloadBeforeBattle&&gameState!=GAME_BATTLE){
			clearResource();
		}
		try {
			Thread.sleep(100);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		Controller.showStatusBoard();
		SystemMenu.opState=15;
		systemBoard.petShopState=0;
		systemBoard.init();
		if(act.equals("寄存宠物")){
			systemBoard.petSaveOrTakeState=0;
		}else if(act.equals("取出宠物")){
			systemBoard.petSaveOrTakeState=1;
		}
	}

	public void enterTj() {
		SystemMenu.roles=GameData.teamRoles[GameData.firstRoleIndex];
		SystemMenu.opState=7;
		SystemMenu.tjState=1;
		systemBoard.initReadTJ();
	}

	/**
	 * Opens a new shop board. The act text chooses skill learning, item buying or equipment
	 * buying, and each reads its data before init. Unloading the scene is skipped during battle.
	 */
	public void enterShop(String act, int shopNum, int type) {
		isshop=true;
		SystemMenu.shopStore = null;
		if (Config.unloadBeforeBattle&&gameState!=GAME_BATTLE){
			clearResource();
		}
		try {
			Thread.sleep(100);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		SystemMenu.roles=GameData.teamRoles[GameData.firstRoleIndex];
		systemBoard=new SystemMenu();
		SceneCanvas.self.game.gameState=GAME_SYSBOARD;
		if(act.equals("技能学习")){
			SystemMenu.studyType=type;
			SystemMenu.shopState=2;
			systemBoard.readShopData(shopNum);
			SystemMenu.opState=13;
			systemBoard.init();
		}else if(act.equals("买道具")){
			SystemMenu.opState=14;
			SystemMenu.shopState=0;
			GameData.readItemData();
			systemBoard.readShopData(shopNum);
			systemBoard.init();
		}else if(act.equals("买装备")){
			SystemMenu.opState=14;
			SystemMenu.shopState=1;
			Equip.readEquipData();
			systemBoard.readShopData(shopNum);
			systemBoard.init();
		}
	}

	/**
	 * Script entries from opNum onward are "id|level|visible" and become parallel enemy arrays.
	 */
	public void doBattle(String[] script, int opNum) {
		short[] enemyIds = new short[script.length - opNum];
		short[] enemyLvs = new short[script.length - opNum];
		short[] enemyVisible = new short[script.length - opNum];
		for (int j = 0; j < enemyIds.length; j++) {
			short[] temSht = Tools.splitStrToShortArr(script[j + opNum], "|");
			enemyIds[j] = temSht[0];
			enemyLvs[j] = temSht[1];
			enemyVisible[j] = temSht[2];
		}
		gotoBattle(enemyIds, enemyLvs, enemyVisible, false);
	}

	/**
	 * Resets battle flags and the scene banner. Team members whose statusData[3] is 0 or less get
	 * [3] and [5] restored from [10] and [11]. Pets at 0 or less get 1 and are benched. It then
	 * returns to walking, reloading the scene first when unloading is enabled on most devices.
	 */
	public void endBattle() {
		inGame=true;
		eventManager.mustLose = false;
		commonBattle = false;
		teachMode = false;
		sceneNameMoveX = 0 - Tools.myFont.stringWidth(GameData.sceneName);
		sceneNameMoveIn = false;
		sceneNameMoveOut = true;
		showSceneName = true;
		showSceneNameTime = 0;

		for (int i = 0; i < GameData.teamRoles.length; i++) {
			if (GameData.teamRoles[i].statusData[3] <= 0) {
				GameData.teamRoles[i].statusData[3] = GameData.teamRoles[i].statusData[10];
				GameData.teamRoles[i].statusData[5] = GameData.teamRoles[i].statusData[11];
			}
		}
		for (int i = 0; GameData.myPet != null && i < GameData.myPet.length; i++) {
			GameData.myPet[i].alreadyBattle = false;

			if (GameData.myPet[i].petStData[1] <= 0) {
				GameData.myPet[i].petStData[1] = 1;
				if (GameData.myPet[i].canBattle) {
					GameData.myPet[i].canBattle = false;
				}
			}
		}

		if (!Config.model.equals("N73") && !Config.model.equals("N7610")
				&& !Config.model.equals("N5800") && !Config.model.equals("E62")
				&& !Config.model.equals("W958C")) {
			if (Config.unloadBeforeBattle) {
				state = STATE_NONE;
				stopBackMusic();
				fightScreen.release();
				fightScreen = null;
				sms = null;
				MyTools.releasePool();
				try {
					Thread.sleep(400);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				rebuildSceneRes();
			} else {
				state = STATE_NONE;
				fightScreen.release();
				fightScreen = null;
				stopBackMusic();
				sms = null;
				MyTools.releasePool();
				try {
					Thread.sleep(400);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				state = STATE_GAMEING;
				playBackMusic();
				gameState = GAME_WALK;
				startAllNpcAutoWalk();
			}
		} else {
			state = STATE_NONE;
			stopBackMusic();
			fightScreen.release();
			fightScreen = null;
			sms = null;
			try {
				Thread.sleep(400);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			state = STATE_GAMEING;
			SceneCanvas.self.game.playBackMusic();
			gameState = GAME_WALK;
			SceneCanvas.self.game.startAllNpcAutoWalk();
		}
	}

	/**
	 * Flips the white flash on each call and, after battleCounter runs out, frees scene resources
	 * on most devices when unloading is enabled, ends flight and builds the FightScreen. If
	 * checkAllowBattle refuses, no battle starts.
	 */
	private void execBattle() {
		if (doExecBattle) {
			keyCt = false;
			fullwhite = !fullwhite;
			battleCounter--;
			if (battleCounter <= 0) {
				doExecBattle = false;
				fullwhite = false;
				fightScreen = null;
				if (eventManager.toExecuteEvent) {
					keyCt = false;
				} else {
					keyCt = true;
				}
				if (!Config.model.equals("N73")
						&& !Config.model.equals("N7610")
						&& !Config.model.equals("N5800")
						&& !Config.model.equals("E62")
						&& !Config.model.equals("W958C")
						&& Config.unloadBeforeBattle) {
					gameState = GAME_NONE;
					map.clearImages();
					spriteLayer.clearBuildings();
					MyTools.releasePool();
					clearResource();
				}
				// Flight ends before the battle team is read.
				if (GameData.teamRoles[GameData.firstRoleIndex].inSky) {
					GameData.teamRoles[GameData.firstRoleIndex].endFly();
				}
				try {
					Thread.sleep(200);
				} catch (InterruptedException e1) {
					e1.printStackTrace();
				}
				fightScreen = new FightScreen();
				if(MyTools.getBattleUiPets()==null){
					FightScreen.rolePetCount=0;
				}else{
					FightScreen.rolePetCount=MyTools.getBattleUiPets().length;
				}

				fightScreen.enemys = battleEnemys;
				fightScreen.assignEnemyLv = battleEnemyLvs;
				fightScreen.enemyVisible = battleEnemyVisible;
				fightScreen.roles = GameData.getBattleTeam();
				fightScreen.petroles = null;
				fightScreen.petroles = GameData.getBattlePet();
				if(battleEnemys!=null){
					fightScreen.bossBattle=true;
				}
				fightScreen.stage = 28;
				if (fightScreen.checkAllowBattle()) {
					gameState = GAME_BATTLE;
					fightScreen.start();
				} else {
					fightScreen = null;
					try {
						Thread.sleep(200);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				inBattleLoading = false;
			}
		}
	}

	/**
	 * Checks each unfinished team task. teamTask is indexed in step with taskShortArr.
	 */
	private void checkTask() {
		if(!eventManager.inEventAutoPlay&&GameData.taskShortArr != null){
			for (int i = 0; i < GameData.taskShortArr.length; i++) {
				if (!GameData.teamTask[i].isFinish) {
					GameData.teamTask[i].checkTaskFinish();
				}
			}
		}
	}

	/**
	 * When a battle pet's experience (13) reaches its threshold (14), its level (0) rises and the
	 * threshold becomes lv³/2 + lv² with lv = new level + 1. For example, level 2 gives lv 3 and
	 * 27/2 + 9 = 22. Values 1 and 4 are refilled from 2 and 5.
	 */
	public void checkPetsUp(PetData[] pets) {
		if (pets != null) {
			for (int i = 0; i < pets.length; i++) {
				if (pets[i].canBattle
						&& pets[i].petStData[13] >= pets[i].petStData[14]) {
					GameData.uiPetUpgrade(pets[i]);
					pets[i].petStData[0]++;
					pets[i].petStData[15] = pets[i].petStData[14];
					int lv = pets[i].petStData[0] + 1;
					pets[i].petStData[14] = lv * lv * lv / 2 + lv * lv;
					pets[i].petStData[13] = 0;
					pets[i].petStData[1] = pets[i].petStData[2];
					pets[i].petStData[4] = pets[i].petStData[5];
				}
			}
		}
	}

	/**
	 * Same threshold rule for a role. The upgrade gains are added to stats 4 and 6 to 9, then [3]
	 * and [5] are refilled from [10] and [11], and roleUp triggers the animation in paint.
	 */
	public void checkRoleUp(MySprite sprite) {
		if (sprite.statusData != null && sprite.statusData[1] >= sprite.statusData[2]) {
			sprite.statusData[0]++;
			sprite.statusData[15] = sprite.statusData[2];
			int lv = sprite.statusData[0]+1;
			sprite.statusData[2] = lv * lv * lv / 2 + lv * lv;
			sprite.statusData[1] = 0;
			sprite.statusData[4] += sprite.upgrade[0];
			sprite.statusData[6] += sprite.upgrade[1];
			sprite.statusData[7] += sprite.upgrade[2];
			sprite.statusData[8] += sprite.upgrade[3];
			sprite.statusData[9] += sprite.upgrade[4];
			GameData.updateSprite(sprite);
			sprite.statusData[3] = sprite.statusData[10];
			sprite.statusData[5] = sprite.statusData[11];
			roleUp = true;
		}
	}

	/**
	 * Steps every role sprite that is currently playing a scripted act.
	 */
	private void commandActPlay() {
		for (int i = 0; spriteLayer != null && spriteLayer.sprites != null
				&& i < spriteLayer.sprites.length; i++) {
			if (spriteLayer.sprites[i] != null
					&& spriteLayer.sprites[i].layerType == MyLayer.LAYERTYPE_ROLE
					&& ((MySprite) spriteLayer.sprites[i]).inActPlaying) {
				((MySprite) spriteLayer.sprites[i]).actPlay();
			}
		}

	}

	private void commandWalk() {
		for (int i = 0; spriteLayer != null && spriteLayer.sprites != null
				&& i < spriteLayer.sprites.length; i++) {
			if (spriteLayer.sprites[i] != null
					&& spriteLayer.sprites[i].layerType == MyLayer.LAYERTYPE_ROLE
					&& ((MySprite) spriteLayer.sprites[i]).inCommandWalk) {
				((MySprite) spriteLayer.sprites[i]).commandWalk();
			}
		}
	}

	/**
	 * Wanders only visible NPCs that are auto-moving and not under a scripted walk.
	 */
	private void npcWalk() {
		for (int i = 0; spriteLayer != null && spriteLayer.sprites != null
				&& i < spriteLayer.sprites.length; i++) {
			if (spriteLayer.sprites[i] != null
					&& spriteLayer.sprites[i].layerType == MyLayer.LAYERTYPE_ROLE
					&& ((MySprite) spriteLayer.sprites[i]).spriteType == 2
					&& ((MySprite) spriteLayer.sprites[i]).autoMoving
					&& !((MySprite) spriteLayer.sprites[i]).inCommandWalk
					&& ((MySprite) spriteLayer.sprites[i]).visible) {
				((MySprite) spriteLayer.sprites[i]).autoMove();
			}
		}
	}

	/**
	 * 播放背景音乐
	 */
	public void playBackMusic() {
		// Keeps the current track when the URL is unchanged, and otherwise closes it and opens
		// "/music/<name>.mid".
		if (GameData.sceneMusic != null && !GameData.sceneMusic.equals("")) {
			if (Main.music != null) {
				if (!Main.music.musicURL.equals("/music/" + GameData.sceneMusic
						+ ".mid")) {
					Main.music.stopSound();
					Main.music.close();
					Main.music.setSound("/music/" + GameData.sceneMusic
							+ ".mid");
					Main.music.playSound();
				} else {
					Main.music.playSound();
				}
			} else {
				Main.music = new Music();
				Main.music.setSound("/music/" + GameData.sceneMusic + ".mid");
				Main.music.playSound();
			}
		}
	}

	/**
	 * Picks a fade kind by scaling a random int into buckets of Integer.MAX_VALUE /
	 * FadeEffect.COUNT. Type 0 fades in and 1 fades out.
	 */
	public void setFadeEffect(byte type) {
		// 随机选取一种渐变效果
		int rainscale = Integer.MAX_VALUE / FadeEffect.COUNT;
		int rainrnd = Math.abs(SceneCanvas.ran.nextInt()) / rainscale;
		if (type == 0) {
			fadeeffect.setType(rainrnd);
			fadeeffect.setFadeIn();
		} else if (type == 1) {
			fadeeffect.setType(rainrnd);
			fadeeffect.setFadeOut();
		}
	}

	public void setFadeEffect(byte type, int fadeType) {
		if (type == 0) {
			fadeeffect.setType(fadeType);
			fadeeffect.setFadeIn();
		} else if (type == 1) {
			fadeeffect.setType(fadeType);
			fadeeffect.setFadeOut();
		}
	}

	public void showChapters(int chapter, int story, int color, int bgColor, int speed) {
		if (drawchap == null) {
			drawchap = new DrawChap();
		}
		drawchap.ToDrawChap(chapter, story, color, bgColor, speed);
		showChap = true;
	}

	/**
	 * Flips the white flash each step until battleCounter runs out, then resumes the script.
	 */
	public void doScreenflick() {
		if (Screenflick) {
			fullwhite = !fullwhite;
			battleCounter--;
			if (battleCounter <= 0) {
				Screenflick=false;
				fullwhite = false;
				eventManager.nextScript(5);
			}
		}
	}

	/**
	 * Grows the bars by 2 units per step until newLaNum reaches maxLaNum, then resumes the script.
	 */
	public void doLaScreen() {
		if (screenLa) {
			if (newLaNum < maxLaNum) {
				newLaNum += 2;
			} else {
				screenLa=false;
				eventManager.nextScript(5);
			}
		}
	}

	/**
	 * Widens the stripes by 8 pixels per step until they reach a sixth of the width, then resumes
	 * the script.
	 */
	public void doBlackScreen() {
		if (blackScreen) {
			if (stripeWidth < Config.screenSize[0]/6) {
				stripeWidth += 8;
			} else {
				blackScreen = false;
				eventManager.nextScript(5);
			}

		}

	}

	/**
	 * Narrows the stripes by 4 pixels per step until they are gone, then resumes the script.
	 */
	public void openBlackScreen() {
		if (openBlackScreen) {
			if (stripeWidth > 0) {
				stripeWidth -= 4;
			} else {
				openBlackScreen = false;
				eventManager.nextScript(5);
			}

		}

	}

	/**
	 * Shrinks the bars by one unit per step, then resumes the script.
	 */
	public void recoverScreen() {
		if (reScreen) {
			if (newLaNum>0){
				newLaNum--;
			} else {
				reScreen = false;
				eventManager.nextScript(5);
			}
		}
	}

	/**
	 * Draws task markers over special roles. taskAv3 marks the end NPC of a finished task and
	 * taskAv2 one still in progress. taskAv1 marks an NPC offering a task not taken or done,
	 * either always (column 2 is "-1") or once the event named in column 2 has finished. roles
	 * keeps NPCs already marked so they get only one marker.
	 */
	public static void drawTaskPic(Graphics g) {
		if (GameData.taskData == null) {// 读数据
			GameData.taskData = Tools.getStrLineArrEx2(Tools.readUTFFile("/bin/task.bin"), "task", "taskend", null, "\t");
		}
		int[] roles = null;
		for (int i = 0; GameData.specialRoles != null && i < GameData.specialRoles.length; i++) {
			for (int j = 0; GameData.teamTask != null && j < GameData.teamTask.length; j++) {
				if (Tools.intArrContain(GameData.taskShortArr, GameData.teamTask[j].id)
						&& GameData.specialRoles[i].id == GameData.teamTask[j].endNpc) {
					if (GameData.teamTask[j].isFinish) {// 完成
						MyTools.playOneAni(
								g,
								SceneCanvas.self.game.taskAv3,
								GameData.specialRoles[i].xPosition	+ sceneXOffset - SceneCanvas.self.game.windowX,
									GameData.specialRoles[i].yPosition	+ sceneYOffset - GameData.specialRoles[i].chatHeight	- SceneCanvas.self.game.windowY - 3, true, 0);
					} else {// 未完成
						MyTools.playOneAni(
								g,
								SceneCanvas.self.game.taskAv2,
								GameData.specialRoles[i].xPosition
										+ sceneXOffset
										- SceneCanvas.self.game.windowX,
								GameData.specialRoles[i].yPosition
										+ sceneYOffset
										- GameData.specialRoles[i].chatHeight
										- SceneCanvas.self.game.windowY
										- 3, true, 0);
					}
					roles = Tools.addToIntArr(roles, i);
				}

			}
			int taskRow = -1;
			// Column 9 names the task's giver NPC and column 0 its id. The first matching row is
			// used.
			for (int k = 0; k < GameData.taskData.length; k++) {
				if (GameData.specialRoles[i].id == Tools
						.str2short(GameData.taskData[k][9])) {
					taskRow = k;
					break;
				}
			}
			if (taskRow >= 0
					&& !Tools.intArrContain(GameData.taskShortArr, Tools
							.str2short(GameData.taskData[taskRow][0]))
					&& !Tools.intArrContain(GameData.taskedShortArr, Tools
							.str2short(GameData.taskData[taskRow][0]))) {
				if (GameData.taskData[taskRow][2].equals("-1")) {
					if (!Tools.intArrContain(roles, i)) {
						// 可接任务标记
						MyTools
								.playOneAni(
										g,
										SceneCanvas.self.game.taskAv1,
										GameData.specialRoles[i].xPosition
												+ sceneXOffset
												- SceneCanvas.self.game.windowX,
										GameData.specialRoles[i].yPosition
												+ sceneYOffset
												- GameData.specialRoles[i].chatHeight
												- SceneCanvas.self.game.windowY
												- 3, true, 0);
					}
				} else {
					String[] tmp = Tools
							.splitStr(GameData.taskData[taskRow][2], ",");
					if (tmp[0].equals("已发生事件")) {
						if (Tools.intArrContain(GameData.finishedEvent,
								Tools.str2int(tmp[1]))
								&& !Tools.intArrContain(roles, i)
								&& !Tools.intArrContain(roles, i)) {
							MyTools.playOneAni(g,
									SceneCanvas.self.game.taskAv1,GameData.specialRoles[i].xPosition	+ sceneXOffset
													- SceneCanvas.self.game.windowX,
											GameData.specialRoles[i].yPosition
													+ sceneYOffset
													- GameData.specialRoles[i].chatHeight
													- SceneCanvas.self.game.windowY
													- 3, true, 0);
						}
					}
				}
			}
		}
	}

	/**
	 * Creating a Loader starts its thread at once. The thread runs load and then sets isLoaded,
	 * which paint waits for.
	 */
	class Loader implements Runnable {
		Thread innerThread = null;

		public Loader() {
			innerThread = new Thread(this);
			innerThread.start();
		}

		@Override
		public void run() {
			load();
			isLoaded = true;
		}
	}

	/**
	 * Scrolls the ending text up by 3 pixels every other frame, with an extra step on one device
	 * model, until it passes above the screen. Then it shows the credits on black until they rise
	 * to mid-screen and sets staffEnd.
	 */
	public void drawEndWords(Graphics g) {
		if (startDrawStaff == false && endingContentArr != null) {
			if (endingBack != null) {
				g.drawImage(endingBack, Config.screenSize[0] / 2, Config.screenSize[1] / 2,
						Graphics.HCENTER | Graphics.VCENTER);
			}
			for (int i = 0; endingContentArr != null
					&& i < endingContentArr.length; i++) {
				Tools.drawFontWithShadow(g, endingContentArr[i], Config.screenSize[0]
						/ 2, endingStrY + Tools.FONT_ROW_SPACE * i,
						0x000000, 0xffffff, Graphics.HCENTER
								| Graphics.BOTTOM);
			}
			if (SceneCanvas.self.threadStep % 2 == 0) {
				if (endingStrY + Tools.FONT_ROW_SPACE * endingContentArr.length > -10) {
					endingStrY -= 3;
					if (Config.model.equals("N73")) {
						endingStrY -= 6;
					}
				} else {
					startDrawStaff = true;
				}
			}
		} else {
			g.setColor(0);
			g.fillRect(0, 0, Config.screenSize[0], Config.screenSize[1]);
			drawStaff(g, Config.screenSize[0] / 2, staffY);
			if (SceneCanvas.self.threadStep % 2 == 0) {
				if (staffY + Tools.FONT_ROW_SPACE * 20 > Config.screenSize[1] / 2) {
					staffY -= 3;
					if (Config.model.equals("D608")) {
						staffY -= 5;
					}
				} else {
					staffEnd = true;
				}
			}
		}
	}

	/**
	 * Credit lines are bottom-anchored at row multiples below y. The last sits 20 rows down, which
	 * matches the 20-row check in drawEndWords.
	 */
	private void drawStaff(Graphics g, int x, int y) {
		g.setColor(0xffa443);
		g.drawString("开发人员", x, y, Graphics.HCENTER | Graphics.BOTTOM);
		g.setColor(0xffff00);
		g.drawString("策划", x, Tools.FONT_ROW_SPACE * 2 + y, Graphics.HCENTER
				| Graphics.BOTTOM);
		g.setColor(0xffffff);
		g.drawString("lumen", x, Tools.FONT_ROW_SPACE * 3 + y,
				Graphics.HCENTER | Graphics.BOTTOM);
		g.setColor(0xffff00);
		g.drawString("美术", x, Tools.FONT_ROW_SPACE * 5 + y, Graphics.HCENTER
				| Graphics.BOTTOM);
		g.setColor(0xffffff);
		g.drawString("orrin", x, Tools.FONT_ROW_SPACE * 6 + y,
				Graphics.HCENTER | Graphics.BOTTOM);
		g.setColor(0xffff00);
		g.drawString("程序", x, Tools.FONT_ROW_SPACE * 8 + y, Graphics.HCENTER
				| Graphics.BOTTOM);
		g.setColor(0xffffff);
		g.drawString("tavi", x, Tools.FONT_ROW_SPACE * 9 + y,
				Graphics.HCENTER | Graphics.BOTTOM);
		g.setColor(0xffff00);
		g.drawString("测试", x, Tools.FONT_ROW_SPACE * 11 + y,
				Graphics.HCENTER | Graphics.BOTTOM);
		g.setColor(0xffffff);
		g.drawString("lumen", x, Tools.FONT_ROW_SPACE * 12 + y,
				Graphics.HCENTER | Graphics.BOTTOM);

		g.setColor(0xffff00);
		g.drawString("示例工作室", x, Tools.FONT_ROW_SPACE * 19 + y,
				Graphics.HCENTER | Graphics.BOTTOM);
		g.drawString("2009.6", x, Tools.FONT_ROW_SPACE * 20 + y,
				Graphics.HCENTER | Graphics.BOTTOM);
	}

	/**
	 * GameData.findColor[i] is "table,column", both one-based. sn.bin gives the table names. In
	 * the table, row 0 holds the source colours and row column - 1 the target colours, added as
	 * row i of findColor and toColor.
	 */
	private void getsrcColorArray() {

		findColor = null;
		toColor = null;
		// 取表名字
		String[] colorTablePicName = Tools
				.getStrLineArrEx(Tools.readUTFFile("/bin/sn.bin"),
						"tablename", "tableend", null, "\t");
		for (int i = 0; GameData.sceneChangeColorPicName != null
				&& i < GameData.sceneChangeColorPicName.length; i++) {
			String tableRow[] = Tools.splitStr(GameData.findColor[i],
					",");
			String[][] colorData = Tools
					.getStrLineArrEx2(
							GameData.colorTable,
							colorTablePicName[Tools.str2int(tableRow[0]) - 1]
									+ ":", "End", null, ",");
			if (colorData != null) {
				int[] srcColor = null;
				int[] objColor = null;
				for (int j = 0; colorData != null && j < colorData[0].length; j++) {
					srcColor = Tools.addToIntArr(srcColor, Tools
							.str2int(colorData[0][j]));
					objColor = Tools.addToIntArr(objColor, Tools
							.str2int(colorData[Tools.str2int(tableRow[1]) - 1][j]));
				}
				findColor = Tools.addToIntArr2(findColor, srcColor);
				toColor = Tools.addToIntArr2(toColor, objColor);
			}
		}
	}

	/**
	 * Same table lookup as getsrcColorArray, but it recolours each listed map picture directly in
	 * the map. load calls it before the images are created.
	 */
	public void goChangeColor() {
		if (GameData.sceneChangeColorPicName != null) {
			// 取表名字
			String[] colorTablePicName = Tools
					.getStrLineArrEx(Tools.readUTFFile("/bin/sn.bin"),
							"tablename", "tableend", null, "\t");
			for (int i = 0; i < GameData.sceneChangeColorPicName.length; i++) {
				int[] srcColor = null;
				int[] objColor = null;
				int[] tableRow = Tools.splitStrToIntArr(GameData.findColor[i], ",");
				String[][] colorData = Tools.getStrLineArrEx2(
						GameData.colorTable, colorTablePicName[tableRow[0] - 1] + ":",
						"End", null, ",");
				if (colorData != null) {
					for (int j = 0; colorData != null && j < colorData[0].length; j++) {
						srcColor = Tools.addToIntArr(srcColor, Tools.str2int(
								colorData[0][j]));
						objColor = Tools.addToIntArr(objColor, Tools.str2int(
								colorData[tableRow[1] - 1][j]));
					}
				}

				map.changeImageColor(GameData.sceneChangeColorPicName[i] + ".gf", srcColor, objColor);
			}
		}
	}
}
