/*
 * Runs a turn-based battle over twenty _fighter slots, driven by a numeric stage field: the party
 * (roles) sits in slots 0 to 9 and enemies in 10 to 19. start() runs init() on a Loading thread
 * while paint() shows the loading bar. After an optional chat, the player sets orders for each
 * fighter in downOrderCollect during stage 0. update() resolves those orders (stages 2 and 6) and
 * walks the speed queue (stage 3), while paint() both draws and finishes animations, committing
 * hpLast into statusData. win() and battleLose() lead to panels 24 and 25 and write results back
 * to roles and GameData.
 */
import java.util.Vector;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.Graphics;
import java.util.Random;
import javax.microedition.lcdui.Canvas;

/**
 * Slot numbers follow one convention throughout: indexes below 10 are the player side and 10 and
 * above are enemies. Tests such as Arrayid < 10 or currentId > 9 therefore decide side, targeting
 * range and paint order.
 */
public class FightScreen implements GameObject,FightConst{

	// 在后台线程中加载战斗资源，完成后置 isLoaded
	class Loading implements Runnable {
		/**
		 * Holds the loader thread. The constructor starts it, so creating a Loading, as start()
		 * does, is all it takes to begin loading.
		 */
		Thread innerThread = null;

		public Loading() {
			innerThread = new Thread(this);
			innerThread.start();
		}

		@Override
		public void run() {
			// init() runs on this thread while the paint thread reads loadingPercent to draw the
			// bar. isLoaded is set only after init() has returned and the optional pause has
			// passed, and drawProcessBar waits for it before opening the battle.
			FightScreen.this.init();
			if (Config.moreSleep) {
				try {
					Thread.sleep(200L);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			FightScreen.this.isLoaded = true;
		}
	}

	public static final byte STATE_WIN_NORMAL = 0;// 表示正常胜利
	public static final byte STATE_WIN_ROLEEXP = 1;// 表示 获得人物经验
	public static final byte STATE_WIN_RISELV = 2;// 表示人物获得下一级

	public static final byte startBattle = 1; //开始战斗
	public static final byte initBattle = 2;
	public static final byte callBattle = 3; //呼叫
	public static final byte endBattle = 4;
	public static int MOVE_OFFSET = 15;
	public static int ADD_SPEED = 2;
	/**
	 * Static vertical offset for the entry slide in drawEnterFightCarton, which adds 5 per frame
	 * until it reaches the slice height and then puts it back to 0. Because it is static, it
	 * carries over between FightScreen instances.
	 */
	public static int y = 0;

	/**
	 * Rows parsed from the headNum section of skill.bin. Only column 1 is read, as the x and y
	 * offset of a floating number, and drawBloodIndex steps through the rows, so headNum.length
	 * sets how many steps each number animation lasts. Being static, it is parsed once and reused
	 * by later battles.
	 */
	public static byte[][] headNum;
	static byte itemIndex;
	/**
	 * 3 when the leader's mySkill holds skill 35, otherwise 0. dropBlood and item use in
	 * toFightStage multiply it into the statusData[16] gain; for example, a hit on a party member
	 * adds 3*4+4 = 16 instead of 4.
	 */
	public static byte skill_35;

	/**
	 * Slots 0 to 9 hold the leader and pets; slots 10 to 19 hold enemies, with enemy i at i + 10.
	 * Slots may be null, and withdrawing a pet nulls its slot mid battle, so the loops here check
	 * for null.
	 */
	public Fighter[] _fighter = new Fighter[20];
	public int winorend = 0;

	int itemChoose = 0;

	/**
	 * Skill ids kept in a fighter's mySkill but left out of tmpBattleSkill and battleRealSkill, so
	 * they never appear in the skill menu and MonsterAi never picks them. Several act passively
	 * instead: 7 sets hasFanjiSkill, 36 halfHurt, 37 jsBaoJi, 35 sets skill_35, and 29 to 32 add
	 * attack in attachedAtk.
	 */
	short bfSkill[] = { 7, 29, 30, 31, 32, 35, 36, 37, 38 };

	public byte loseInfoIndex;
	public String[] loseInfo;
	public String[] winExp;
	public String[] winInfo;

	/**
	 * Slot whose loss ends the battle. update() returns early while that slot is null, and
	 * updateFight() goes to the defeat path once its _stateOper is 128. It stays 0 here, the
	 * leader's slot.
	 */
	int myId = 0;
	int itemChooseid = 0;
	boolean isLoaded = false;

	Image D02;
	Image D03;
	Image D05;
	Image D23;
	Image D09;
	Image D13;
	Animate D25;
	Image D29;
	Image D32;
	Image D46;
	/**
	 * Position in queue of the fighter now acting. newTurn resets it to 0, updateFight advances
	 * it, and newTurn is called once it reaches queue.length.
	 */
	int Subscript;
	Image _imgBloodTrou;
	Image _imgNum;

	/**
	 * The enemy* arrays are indexed by enemy number i, the same i that places the enemy in
	 * _fighter[i + 10]. init sizes them to enemyCount, initEnemyData fills them, and win() reads
	 * the drop lists with that pairing.
	 */
	private String[] enemyName;
	private short[] enemyId;
	private short[][] enemyEquip;
	private short[][] enemyEquipRnd;
	private short[][] enemyItem;
	private short[][] enemyItemRnd;
	/**
	 * Levels for scripted enemies, indexed like enemys. When it is null every scripted enemy is
	 * level 1; random encounters ignore it.
	 */
	public short[] assignEnemyLv;
	/**
	 * Read only in boss battles. An entry of 0 hides that enemy, which also keeps its HP out of
	 * the victory total in drawHeadNum.
	 */
	public short[] enemyVisible;
	/**
	 * Enemy standing points, grown one entry at a time in init from the battlepos.bin coordinates
	 * chosen for the current enemyCount.
	 */
	short[] enemyX;
	short[] enemyY;
	byte enemyCount = 0;

	public ListView goodsList;
	public ListView petLists;
	public ListView skillList;
	public ListView skillDetailList;

	public int roleIndex = 0;
	public int currentId = 0;

	public int menuIndex = 0;
	/**
	 * Value the loading bar shows. drawProcessBar moves it toward loadingPercent by 5 per frame,
	 * so the bar trails the loader instead of jumping.
	 */
	public int process = 0;
	/**
	 * Raised by init() on the loader thread in steps of 10 as each phase finishes; 100 means
	 * init() has done its work.
	 */
	private int loadingPercent = 0;
	/**
	 * One row per fighter slot. Column 0 holds the slot itself (set by clearCommand); column 1 the
	 * order (1 attack, 2 defend, 4 skill, 6 item, 8 capture); column 2 the target slot; column 3
	 * the skill id; column 4 the 1-based skill level. -1 means empty. Player input, MonsterAi and
	 * the confusion handling write it; toFightStage and updateFight consume it.
	 */
	public int[][] downOrderCollect = new int[20][5];
	/**
	 * x, y, width and height of the 176x208 panel centred on screen, shared by every menu, list
	 * and result panel. It is set in init(), which is why pointerPressed checks it for null.
	 */
	public int[] layout;
	public short roleX[];
	public short roleY[];

	/**
	 * Flips between 0 and 3 (every 3rd threadStep in update, every 5th in the pet panel) and is
	 * added to arrow and icon positions to make them bob.
	 */
	public int shock;
	/**
	 * Party sprites. roles[i] feeds _fighter[i] at load time and receives its data back through
	 * changeDataToRoles. An entry is appended when a pet is summoned and set to null when a pet
	 * withdraws.
	 */
	public MySprite[] roles;
	public PetData[] petroles;
	/**
	 * Turn order, one row per living fighter: column 0 is the slot, column 1 its tempMove.
	 * initQueue rebuilds it every new round and whenever the party changes; updateFight walks it
	 * by Subscript.
	 */
	short[][] queue;

	/**
	 * Screen state read by paint, update and processKeyEvent: 28 loading bar, 27 entry slide, 4
	 * chat, 0 command input, 2 resolve orders, 6 wait for item and defend moves, 3 action queue, 8
	 * combo finish, 5 spy panel, 24 victory, 25 defeat.
	 */
	public int stage;
	/**
	 * Team items flagged as usable in battle. Each row is a teamItems entry whose column 0 is the
	 * item id and column 1 the count. It is null when none qualify, and the item menu then refuses
	 * to open.
	 */
	public short[][] canUsedItems;
	/**
	 * Boss battles read their start chat, refuse escape, never set enemy_flash, honour
	 * enemyVisible, show no lose lines and leave through a different exit on defeat.
	 */
	public boolean bossBattle;

	Image menuName;
	Image number01;
	Image number03;
	Image number04;
	Image common_number;
	Image battleBack;
	Image battleBack1;
	Image battleNumber1;
	Image battleNumber2;
	Image battlelist;
	Image battlelist1;
	Image bgImg1;
	Image bgImg2;
	Image bufferImg1;
	Image bufferImg2;
	Image grain1;
	Image grain2;
	Image image1;
	Image image2;
	Image image3;
	Image chat;
	Image ok_and_return;
	Image[] roleInfo = new Image[3];
	int [][] src = { { -17, -65 }, { 28, -40 }, { 31, -1 }, { 1, 27 },
	              { -45, 24 }, { -68, -10 }, { -59, -49 } };
	int [][] des = { { 8, -57 }, { 32, -17 }, { 15, 21 }, { -24, 31 },
	              { -56, 12 }, { -62, -25 }, { -43, -60 } };
	int [][] src1 = { { -17, -65 }, { 30, -15 }, { -17, 32 }, { -60, -17 } };
	int [][] des1 = { { 25, -30 }, { 30, 15 }, { -45, 15 }, { -45, -30 } };

	/**
	 * Command wheel cursor. The leader cycles 0 to 6 and other party members 7 to 10. The values
	 * index menuName1 and the menu image cells, and dealKeyEvent acts on them: 0/7 attack, 1/8
	 * defend, 2/9 skill, 3 item, 4 pet, 5 and 6 leader-only actions, 10 pet withdrawal.
	 */
	int index = 0;

	/**
	 * Set once a pet is summoned or swapped this round. While set, backing up with the right soft
	 * key cannot return to slot 0, whose command was the swap. newTurn clears it.
	 */
	boolean changePetCt;
	/**
	 * Target cursor for attacks and skills. getFighterIsable(10, 20) puts it on the first living
	 * enemy, or on 9 when no enemy lives.
	 */
	int chooseid;
	Animate stand;
	Animate stand1;
	Image slice;
	/**
	 * Labels for wheel positions 0 to 10: the first seven belong to the leader, the last four to
	 * other party members.
	 */
	String[] menuName1 = new String[] { "攻击", "防御", "技能", "物品", "宠物",
			"秒杀", "逃跑", "攻击", "防御", "技能", "退却" };

	Animate wolf;

	Animate zdui;

	Animate petAni;
	
	ColorfulText colorText;

	ChatMenu chatBoard;
	/**
	 * Tells the chat handler what to do when the dialogue ends. Every battle chat started here
	 * sets 1, which moves straight into command input.
	 */
	byte chatView;

	Animate hejiAv;

	Animate roleShowAv; 

	Animate spyAv;

	Animate fengyin;
	Animate fengyin2;

	Image arrow;

	/**
	 * Tutorial step. It is set to 1 when the teach-mode chat exists, checked by dealKeyEvent to
	 * force the intended menu choice, and advanced each newTurn; from 4 on, the tutorial battle
	 * runs like any other.
	 */
	byte teachIndex = 0;

	String[] enemyChat;

	String[][] infoArray;
	String[][] starData;
	public String[][] statusData;
	public int[] textColor;
	byte[] tjStar;

	Image star;
	Image up_down;

	Animate roleShow;

	boolean outLv = false;

	/**
	 * Snapshots of party members taken before a level-up, each a MySprite holding a copy of
	 * statusData. The victory panel compares them with current values and walks them by riseIndex.
	 */
	public Vector vecRise = new Vector();
	public int riseIndex = 0;
	int fontCor = 0xffffff;
	int fontOverCor = 0x87EA6;

	Image menu;
	Image menu1;

	Image tzjy;

	/**
	 * False while a group skill plays, which replaces the background with a black fill and stops
	 * the particles. The state 17 display sets it back to true when its numbers finish.
	 */
	boolean drawBack = true;
	
	/**
	 * Step counter shared by every floating-number animation. Each paint path advances it every
	 * 3rd threadStep and resets it to 0 after the last headNum row.
	 */
	int drawBloodIndex=0;

	int hejiIdx = 0;
	int spyID = 0;

	public short[] enemys;//all enemy id

	/**
	 * True once the round-start number display in drawHeadNum has run and committed; newTurn
	 * clears it.
	 */
	boolean lostBloodEnd = false;

	/**
	 * Background particles, one row each holding x, y and an image type; drawGrainEffect creates
	 * them on first use.
	 */
	short grainArr[][] = null;
	int[] color = { 0xEE7C64, 0x68CDDF, 0xFBFB85 };
	int choosePetIndex = 0;
	boolean isShow = false;
	int[] color1 = { 16660536, 12175614, 15964940, 9693914 };

	int inCritcount = 0;
	int[] touchArea1 = { 30, 235, 30, 30 };
	int[] touchArea2 = { 180, 235, 30, 30 };
	int petIndex = 0;
	boolean isfinish = false;
	boolean inCrit = false;
	
	/**
	 * Sub-state of stage 0: 0 wheel, 1 attack target, 2 skill list, 3 skill level, 21 skill
	 * target, 4 item list, 41 item target, 5 pet list, 51 pet slot, 66 pet withdrawal.
	 */
	public int commandStage;
	
	public boolean isJonitAttack;
	public int[] jonitAttack ;

	/**
	 * Kept while loading runs; cleared once drawProcessBar opens the battle.
	 */
	Loading loading;

	public FightScreen() {
		Game.inGame = false;
	}

	private String fileTeam;

	/**
	 * Loads everything the battle needs and builds both sides, on the Loading thread. Order
	 * matters: roles, and enemys for scripted fights, must be set before start(). Enemy count and
	 * positions come before initEnemyData, headNum and the skill tables before initSlefData, and
	 * the queue is built last from the finished fighters. loadingPercent is raised after each
	 * phase for drawProcessBar. Always returns true.
	 */
	@Override
	public boolean init() {
		try {
			Thread.sleep(300L);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		
		// Centres a 176x208 panel; on a 240x320 screen, layout becomes {32, 56, 176, 208}.
		int wid = 176, h = 208;
		layout = new int[] { (Config.screenSize[0] - wid) / 2,
				(Config.screenSize[1] - h)  /2 ,wid,h};
		
		if (arrow == null)
			arrow = Pool.getImageFromPool("/pic/arrow.gf", 2);
		chooseid = 10;
		
		wolf = new Animate();
		zdui = new Animate();
		
		wolf.readFile("/av/long1.av");
		zdui.readFile("/pic/zdui.av");
		
		if (roleShow == null) {
			roleShow = new Animate();
			roleShow.readFile("/ft/tanshe.av");
		}
		if (fengyin == null) {
			fengyin = new Animate();
			fengyin.readFile("/ft/zhencha.av");
		}

		if (grain1 == null)
			grain1 = Pool.getImageFromPool("/pic/grain1.gf");
		if (grain2 == null)
			grain2 = Pool.getImageFromPool("/pic/grain2.gf");
		if(star==null){
			star = Pool.getImageFromPool("/pic/star.gf", 2);
		}
		if (bufferImg1 == null)
			bufferImg1 = Pool.getImageFromPool("/icon/12.gf");
		if (bufferImg2 == null)
			bufferImg2 = Pool.getImageFromPool("/icon/10.gf");
		if (Skill.skillLib == null)
			Skill.readSkillData();
		if (GameData.skillData == null) {
			String content = Tools.readUTFFile("/bin/skill.bin");
			GameData.skillData = Tools.getStrLineArrEx2(content, "skill:",
					"skillend", null, "\t");
		}
		loadingPercent=10;
		battleBack = Pool.getImageFromPool("/ftmap/" + GameData.fightBGType
				+ ".jpg"); //加载背景
		slice = Pool.getImageFromPool("/pic/E020q03.gf");
		common_number = Pool.getImageFromPool("/pic/number01.gf", 2);
		menu = Pool.getImageFromPool("/pic/D26.gf");
		// A brightened copy of the wheel image, made with ColorTools.changeBright and 50, becomes
		// menu1. drawChooseMenu draws the selected cell from menu and its neighbours from menu1.
		byte[] imgtemp = ColorTools.changeBright(Tools.getImgBytesFromFile("/pic/D26.gf"),50);
		menu1 = Image.createImage(imgtemp, 0,imgtemp.length);
		menuName = Pool.getImageFromPool("/pic/D27.gf");
		roleInfo[0] = Pool.getImageFromPool("/pic/chat.gf");
		roleInfo[1] = Pool.getImageFromPool("/pic/D32.gf");
		roleInfo[2] = Pool.getImageFromPool("/pic/D33.gf");
		D09 = Pool.getImageFromPool("/pic/D09.gf");
		loadingPercent=20;
		number01 = Pool.getImageFromPool("/pic/number01.gf", 2);
		number03 = Pool.getImageFromPool("/pic/number03.gf", 2);
		number04 = Pool.getImageFromPool("/pic/number04.gf", 2);
		battleNumber1 = Pool.getImageFromPool("/pic/battleNumber1.gf");
		battleNumber2 = Pool.getImageFromPool("/pic/battleNumber2.gf");
		if (tzjy == null)
			tzjy = Pool.getImageFromPool("/pic/tzjy.gf");

		D02 = Pool.getImageFromPool("/pic/D02.gf", 2);

		bgImg1 = Pool.getImageFromPool("/pic/block2.gf", 2);
		bgImg2 = Pool.getImageFromPool("/pic/block1.gf", 2);

		D05 = Pool.getImageFromPool("/pic/D05.gf");
		D13 = Pool.getImageFromPool("/pic/D13.gf");
		
		D29 = Pool.getImageFromPool("/pic/D29.gf");

		up_down = Pool.getImageFromPool("/pic/D11.gf");

		arrow = Pool.getImageFromPool("/pic/arrow.gf", 2);
		battlelist = Pool.getImageFromPool("/pic/battlelist.gf");
		battlelist1 = Pool.getImageFromPool("/pic/battlelist1.gf");
		loadingPercent=30;

		// Resets every order row before any battle data exists, so column 0 of each row holds its
		// own slot.
		clearCommand();
		String battlePosFile = Tools.readUTFFile("/bin/battlepos.bin"); //读坐标
		String teamPos = Tools.getSubString(battlePosFile, "team:", "teamEnd");
		String enemyPos = Tools
				.getSubString(battlePosFile, "enemy:", "enemyEnd");
		String inBattleChat = Tools.readUTFFile("/bin/enemy.bin");//怪物文件
		// Only boss battles get a start chat. In teach mode it is the teach section, which also
		// sets teachIndex to 1; otherwise it is the section named after the first scripted enemy,
		// so enemys must be set for a non-teach boss battle. A null enemyChat skips the chat.
		if (bossBattle) { //BOSS战读取战斗对话
			if (SceneCanvas.self.game.teachMode) {
				String chatContent = Tools.getSubString(inBattleChat,
						"teachMode:", "teachModeEnd");
				if (chatContent != null) {
					teachIndex = 1;

					String chatFile = Tools.getSubString(chatContent,
							"teach1:", "teach1End");
					enemyChat = Tools.splitStr(chatFile, "\r\n");
				}

			} else {
				String chatContent = Tools.getSubString(inBattleChat, "enemy"
						+ enemys[0] + ":", "enemy" + enemys[0] + "End"); 
				if (chatContent != null) {

					String chatFile = Tools.getSubString(chatContent, "start:",
							"startEnd");
					enemyChat = Tools.splitStr(chatFile, "\r\n");
				}
			}
		}
		
		// Party standing points. Fighter 0 uses slot 1's point and fighter 1 uses slot 0's (see
		// initSlefData).
		roleX = new short[3];
		roleY = new short[3];
		String posRole=Tools.getSubString(teamPos, "pos:", "posEnd");
		roleX=Tools.getShortArrProperty(posRole, "x");
		roleY=Tools.getShortArrProperty(posRole, "y");

		loadingPercent=40;
		// Random encounters choose how many enemies appear by passing the low bound and the span
		// max - min + 1 to getRandInt; for example, sceneEnemyCount {1, 3} gives getRandInt(1, 3).
		// Scripted battles use one enemy per enemys entry.
		if (enemys == null) {
			if (GameData.sceneEnemyCount != null)
				enemyCount = (byte) MyTools.getRandInt(
						GameData.sceneEnemyCount[0],
						GameData.sceneEnemyCount[1]
								- GameData.sceneEnemyCount[0] + 1); //随机决定怪物个数
		} else
			enemyCount = (byte) enemys.length;

		// 按怪物个数取出对应的站位坐标
		int[] statusPosX = Tools.getIntArrProperty(enemyPos, "x");
		int[] statusPosY = Tools.getIntArrProperty(enemyPos, "y");
		// The amount<N> property lists which coordinate indexes to use for N enemies; enemyCount
		// 3, for example, reads amount3. Each index picks one x and one y from the shared lists.
		byte[] pos = Tools.getByteArrProperty(enemyPos, "amount" + enemyCount);
		for (int i = 0; pos != null && i < pos.length; i++) {
			enemyX = Tools.addToShortArr(enemyX, statusPosX[pos[i]]);
			enemyY = Tools.addToShortArr(enemyY, statusPosY[pos[i]]);
		}

		loadingPercent=50;
		// Per-enemy arrays sized to enemyCount, matching _fighter[10] through _fighter[10 +
		// enemyCount - 1].
		enemyName = new String[enemyCount];
		enemyItem = new short[enemyCount][];
		enemyItemRnd = new short[enemyCount][];
		enemyEquip = new short[enemyCount][];
		enemyEquipRnd = new short[enemyCount][];
		enemyId = new short[enemyCount];

		loadingPercent=60;
		if (headNum == null)
			readSkillData();

		loadingPercent=70;
		initSlefData();

		loadingPercent=80;
		initEnemyData();
		
		loadingPercent=90;

		// Usable items and the queue are built last, once both sides exist.
		updateCanUsedItems();
		
		initQueue();
		// Preselects the first living enemy as the target.
		chooseid = getFighterIsable(10, 20);
		loadingPercent=100;
		return true;
	}

	/**
	 * Stops the scene music, then plays the battle (0), win (1) or lose (2) MIDI named in
	 * GameData. Any other type, or an empty name, leaves the scene music stopped and plays
	 * nothing. Main.music is created on first use.
	 */
	public void playBattleMusic(int type) {
		SceneCanvas.self.game.stopBackMusic();

		String tmpMusic = null;
		if (type == 0)
			tmpMusic = GameData.BATTLE_MUSIC;
		else if (type == 1)
			tmpMusic = GameData.BATTLE_WIN;
		else if (type == 2)
			tmpMusic = GameData.BATTLE_LOSE;

		if (tmpMusic != null && !tmpMusic.equals("")) {
			if (Main.music == null)
				Main.music = new Music();
			Main.music.setSound("/music/" + tmpMusic + ".mid");

			Main.music.playSound();
		}
	}

	/**
	 * Clears every fighter's status effects and order columns, adds 2 to GameData.jiFeng, then
	 * runs win().
	 */
	public void battleWin() {
		initAllFightState();
		GameData.jiFeng+=2;
		win();
	}
	
	int infoIndx1 = 0;
	int infoIndx2 =0 ;

	/**
	 * Kills every living enemy at once: HP 0, the dead flag, a hidden animation and the dead state
	 * 128 that enemyAllDead checks.
	 */
	public void setAllEnemyDead(){
		for ( int v = 10; v < this._fighter.length; v++) {
            if (_fighter[v] != null) {
                if (!_fighter[v]._isDead) {
                    _fighter[v].hpLast = 0;
                    _fighter[v]._isDead = true;
                    _fighter[v]._ani.visible = false;
                    _fighter[v]._stateOper = 128;
                }
            }
        }
	}







	/**
	 * Builds the victory rewards and texts for stage 24. Fighter HP and MP are written back first
	 * and stats go to roles; experience and level-ups follow; then meat, item and equipment drops
	 * are rolled and added to the bag. Item and equipment lines go to winInfo, experience lines to
	 * winExp, and textColor grows alongside them.
	 */
	public void win() {//取得经验等战斗奖励
		Vector vc = new Vector();
		Vector vc1 = new Vector();

		int exp = 0;

		int i;
		// Final hpLast and mpLast go into statusData[3] and [5], so the copies made below see the
		// post-battle values.
		for (i = 0; i < _fighter.length; i++) {
			if (_fighter[i] != null) {
				_fighter[i].statusData[3] = _fighter[i].hpLast; //回写Fighter保存的当前HP
				_fighter[i].statusData[5] = _fighter[i].mpLast; //回写Fighter保存的当前MP
			}
		}

		//经验
		for (i = 10; _fighter != null && i < _fighter.length; i++) {
			// Caught enemies (ENEMY_HAVECATCH 1) give no experience and, below, no drops.
			if (_fighter[i] != null && _fighter[i].ENEMY_HAVECATCH == 0) {
				exp += _fighter[i].statusData[1];
			}
		}

		//必败的战斗不给经验
		if (SceneCanvas.self.game.eventManager.mustLose) {
			exp = 0;
		}

		textColor = Tools.addToIntArr(textColor, 0);

		//显示额外经验
		if (exp > 0 && Sms.dbExpNum > 1) {
			vc.addElement(Sms.dbExpNum + "倍经验状态");
			textColor = Tools.addToIntArr(textColor, 0);
		}

		//读取数据
		if (Equip.equipLib == null)
			Equip.readEquipData();
		GameData.readItemData();

		//把Fighter数据返回给Team
		changeDataToRoles();

		//更新物品技能信息
		modiFySkillData();

		//分配经验给各个角色，每个角色都得到全部敌人的经验
		if (exp > 0) {
			// Every party member receives the whole enemy total, recomputed for each member and
			// multiplied by Sms.dbExpNum when that exceeds 1. For example, enemies worth 12 and 20
			// with dbExpNum 2 give each member 64.
			for (i = 0; i < roles.length; i++) {
				if (roles[i] != null) {
					int tempExp = 0;
					int j;
					for (j = 10; _fighter != null && j < _fighter.length; j++) {
						if (_fighter[j] != null && _fighter[j].ENEMY_HAVECATCH == 0) {
							tempExp += _fighter[j].statusData[1];
						}
					}

					if (Sms.dbExpNum > 1) {
						tempExp *= Sms.dbExpNum;
					}

					// The leader's snapshot is taken once, before the level loop, and queued in
					// vecRise, so the panel compares pre-battle stats with final ones.
					if (i == 0) //主角
					{
						vc1.addElement(roles[i].name + "经验+" + tempExp);

						textColor = Tools.addToIntArr(textColor, 0);
						MySprite temp = new MySprite();
						temp.name = roles[i].name;
						temp.statusData = new int[roles[i].statusData.length];
						for (j = 0; j < roles[i].statusData.length; j++) {
							temp.statusData[j] = roles[i].statusData[j];
						}

						roles[i].statusData[1] += tempExp;
						// Level-up: the level in statusData[0] rises, the old threshold moves to
						// statusData[15], and the new threshold is lv*lv*lv/2 + lv*lv, where lv is
						// the new level + 1. Reaching level 5, for example, gives lv 6 and 108 +
						// 36 = 144. Experience then restarts at 0, so one battle raises at most
						// one level and any excess is dropped. HP and MP are refilled to their
						// caps.
						while (roles[i].statusData[1] >= roles[i].statusData[2]) {//升级
							if (!vecRise.contains(temp)) {
								vecRise.addElement(temp);
							}
							roles[i].statusData[0]++;
							roles[i].statusData[15] = roles[i].statusData[2];
							int lv = roles[i].statusData[0] + 1;
							roles[i].statusData[2] = lv * lv * lv / 2 + lv * lv;
							roles[i].statusData[1] = 0;

							// Growth values upgrade[0] to upgrade[4] are added to statusData 4, 6,
							// 7, 8 and 9 before GameData.updateSprite runs and the caps are copied
							// into current HP and MP.
							roles[i].statusData[4] += roles[i].upgrade[0];
							roles[i].statusData[6] += roles[i].upgrade[1];

							roles[i].statusData[7] += roles[i].upgrade[2];
							roles[i].statusData[8] += roles[i].upgrade[3];
							roles[i].statusData[9] += roles[i].upgrade[4];

							GameData.updateSprite(roles[i]);
							roles[i].statusData[3] = roles[i].statusData[10];
							roles[i].statusData[5] = roles[i].statusData[11];
						}
					} else { //宠物
						// Pets with no HP left get no experience and no line in winExp.
						if (roles[i].statusData[3] > 0) {
							vc1.addElement(roles[i].name + "经验 +" + tempExp);

							roles[i].statusData[1] += tempExp;
							while (roles[i].statusData[1] >= roles[i].statusData[2]) {//升级
								// Each pet level-up takes a fresh snapshot.
								// GameData.battlePetUpgrade applies the pet growth in place of the
								// upgrade[] values the leader uses.
								MySprite temp = new MySprite();
								temp.name = roles[i].name;
								temp.statusData = new int[roles[i].statusData.length];
								for (j = 0; j < roles[i].statusData.length; j++) {
									temp.statusData[j] = roles[i].statusData[j];
								}
								if (!vecRise.contains(temp)) {
									vecRise.addElement(temp);
								}
								roles[i].statusData[0]++;
								roles[i].statusData[15] = roles[i].statusData[2];
								int lv = roles[i].statusData[0] + 1;
								roles[i].statusData[2] = lv * lv * lv / 2 + lv * lv;
								roles[i].statusData[1] = 0;

								GameData.battlePetUpgrade(roles[i]);

								roles[i].statusData[3] = roles[i].statusData[10];
								roles[i].statusData[5] = roles[i].statusData[11];

								textColor = Tools.addToIntArr(textColor, 0);
							}
						}
					}
				}
			}
		}

		//随机分配肉
		int ranNum = MyTools.getRandInt(0, 100);
		// A single getRandInt(0, 100) roll hands out at most one meat: below 15 gives item 17, 15
		// to 29 item 16, 30 to 44 item 15, and anything higher nothing.
		if (ranNum < 15) {
			vc.addElement("优质肉 X 1");
			textColor = Tools.addToIntArr(textColor, 0);
			GameData.addItem(17, 1);
		} else if (ranNum < 30) {
			vc.addElement("普通肉 X 1");
			textColor = Tools.addToIntArr(textColor, 0);
			GameData.addItem(16, 1);
		} else if (ranNum < 45) {
			vc.addElement("劣质肉 X 1");
			textColor = Tools.addToIntArr(textColor, 0);
			GameData.addItem(15, 1);
		}

		//按道具掉落表分配物品
		for (i = 0; enemyItem != null && i < enemyItem.length; i++) {
			// Item drops, for each uncaught enemy i and list entry j. The matching enemyItemRnd
			// entry is a percent chance, doubled under Sms.bigGood, and a getRandNum(0, 100) roll
			// at or below it drops the item; an entry with no rate always drops. A rate of 20 with
			// bigGood, for example, passes rolls up to 40.
			for (int j = 0; enemyItem[i] != null
					&& j < enemyItem[i].length; j++) {
				if (_fighter[i + 10] != null
						&& _fighter[i + 10].ENEMY_HAVECATCH == 0) {
					boolean addItem = true;
					//掉落机率
					if (enemyItemRnd[i] != null
							&& j < enemyItemRnd[i].length) {
						int gl = enemyItemRnd[i][j];
						if (Sms.bigGood) {
							gl *= 2;
						}
						int rnd = MyTools.getRandNum(0, 100);
						if (rnd <= gl) {
							addItem = true;
						} else {
							addItem = false;
						}

					}

					// Item ids are 1-based into itemLib. Every drop is added to the bag, but a
					// name already listed gets no second line, so two identical drops appear as
					// one "X 1" line.
					if (addItem && enemyItem[i][j] <= GameData.itemLib.length) {
						boolean haveSameItem = false;
						for (int k = 0; k < vc.size(); k++) {
							if (((String) vc.elementAt(k)).equals(""
									+ GameData.itemLib[enemyItem[i][j] - 1] + " X 1")) {
								haveSameItem = true;
							}
						}
						if (!haveSameItem) {
							vc.addElement(GameData.itemLib[enemyItem[i][j] - 1]
									+ " X 1");
							textColor = Tools.addToIntArr(textColor, 0);
						}
						GameData.addItem(enemyItem[i][j], 1);
					}
				}
			}
		}

		//随机分配装备
		for (i = 0; enemyEquip != null && i < enemyEquip.length; i++) {
			// Equipment drops use a per-mille rate against getRandNum(1, 1000), also doubled under
			// Sms.bigGood. The break sits inside addEquip, so the first entry that passes its roll
			// ends this enemy's list, even when its id is outside equipLib.
			for (int j = 0; enemyEquip[i] != null
					&& j < enemyEquip[i].length; j++) {
				if (_fighter[i + 10].ENEMY_HAVECATCH == 0) {
					boolean addEquip = true;
					//掉落机率
					if (enemyEquipRnd[i] != null
							&& j < enemyEquipRnd[i].length) {
						int gl = enemyEquipRnd[i][j];
						if (Sms.bigGood) {
							gl *= 2;
						}
						int rnd = MyTools.getRandNum(1, 1000);
						if (rnd <= gl) {
							addEquip = true;
						} else {
							addEquip = false;
						}

					}
					if (addEquip) {
						//读取数据
						Equip.readEquipData();

						if (enemyEquip[i][j] <= Equip.equipLib.length) {
							boolean haveSameEquip = false;
							for (int k = 0; k < vc.size(); k++) {
								if (((String) vc.elementAt(k)).equals("获得"
										+ Equip.equipLib[enemyEquip[i][j] - 1])) {
									haveSameEquip = true;
								}
							}
							if (!haveSameEquip) {
								vc.addElement("获得"
										+ Equip.equipLib[enemyEquip[i][j] - 1]);
								textColor = Tools.addToIntArr(textColor, 0);
							}
							GameData.addEquipToBag(enemyEquip[i][j], -1);

						}
						break; //每个敌人只得到一个装备
					}

				}
			}
		}

		//要显示的信息
		if (vc.size() > 0) {
			// winInfo and winExp are assigned only when something was gained, so on a fresh screen
			// an empty list stays null and the panel skips that page.
			winInfo = new String[vc.size()];
			vc.copyInto(winInfo);
		}
		if (vc1.size() > 0) {
			winExp = new String[vc1.size()];
			vc1.copyInto(winExp);
		}
		loadMenuBgPic();
		playBattleMusic(1);
		SceneCanvas.self.game.eventManager.battleResult = 2;
		// Stage 24 opens on the item page, or on the experience page when nothing dropped;
		// winIndex scrolls the item list.
		stage = 24;
		winIndex = 0;
		//没有物品栏 就从经验状态开始
		if (winInfo == null) {
			winopstate = 1;
		} else {
			winopstate = 0;
		}
		setAllFighter();
	}


	/**
	 * Shows a dialogue before the fight. Each '&' becomes the leader's name, written back into
	 * chatArr itself; the lines go to chatBoard, and stage 4 hands key input to the chat. chatArr
	 * must not be empty.
	 */
	private void doBattleChat(String[] chatArr) {

		if (chatBoard == null) {
			chatBoard = new ChatMenu();
		}

		Vector vc = new Vector();
		String[] chatContent = null;

		for (int j = 0; j < chatArr.length; j++) {
			//用主角名字替换"&"
			if (chatArr[j].indexOf("&") != -1) {
				chatArr[j] = MyTools.replace(chatArr[j], "&",
						GameData.roleNames[0]);
			}
			vc.addElement(chatArr[j]);
		}

		if (vc.size() > 0) {
			chatContent = new String[vc.size()];
			vc.copyInto(chatContent);
		}


		// The first line must contain a '$' followed later by a '.', because substring is taken
		// between them.
		int idIndex = chatContent[0].indexOf(".");
		int idIndex1 = chatContent[0].indexOf("$");

		Tools.str2short(chatContent[0].
								   substring(idIndex1 + 1, idIndex));

		// Starts at message 0 every time. processKeyEvent advances it and, at the end with
		// chatView 1, calls gotoNextBattle.
		chatBoard.chatArr = chatContent;
		chatBoard.msgPoint = 0;
		chatBoard.init();
		chatBoard.visible = true;
		stage = 4;
	}

	/**
	 * Reads skill.bin on every call. The skill text table and the Skill library are filled only
	 * when missing, while headNum is always re-parsed from the headNum section with '='
	 * separators.
	 */
	public void readSkillData() {
		String contents = Tools.readUTFFile("/bin/skill.bin");
		if (GameData.skillData == null) {
			GameData.skillData = Tools.getStrLineArrEx2(contents, "skill:", "skillend",
					null, "\t");
		}

		if (Skill.skillLib == null) {
			Skill.readSkillData();
		}

		headNum = Tools.getByteLineArrEx2(contents, "headNum:", "headNumEnd",
										  "=");
	}










	/**
	 * Collects team items whose battleItem flag is 1 into canUsedItems, or sets it to null when
	 * none qualify. It runs at load and at every newTurn, so counts used last round are current.
	 * The rows are the teamItems arrays themselves, not copies.
	 */
	private void updateCanUsedItems() {
		GameData.readItemData();

		//统计战斗中可以使用的物品
		int tmpRecoad;
		Vector vc = new Vector();
		for (int i = 0; GameData.teamItems != null
				&& i < GameData.teamItems.length; i++) {
			// getItemSite turns the item id into the row used to index battleItem.
			tmpRecoad = GameData.getItemSite(GameData.teamItems[i][0]);
			if (GameData.battleItem[tmpRecoad] == 1) {
				vc.addElement(GameData.teamItems[i]);
			}
		}
		if (vc.size() > 0) {
			canUsedItems = new short[vc.size()][];
			vc.copyInto(canUsedItems);
		} else {
			canUsedItems = null;
		}
		if (canUsedItems != null) {
			itemIndex = 0;
			if (itemIndex > canUsedItems.length - 1) {
				itemIndex = (byte) (canUsedItems.length - 1);
			}
		} else {
			itemIndex = 0;
		}
	}





	// 头像数据



	/**
	 * 敌人可增加物品道具参数
	 */

	/**
	 * 敌人可增加装备参数
	 */


	/**
	 * 我的角色信息文件
	 */




	// 初始化数据
	private void initSlefData() {
		// Builds party fighters 0 to roles.length - 1 from roles. Slot 0, the leader, takes its
		// battle animation from the role table in team.bin: an .av file gives an animated fighter,
		// anything else a static roleImg. Leader ids 1 and 2 also get their own face and attack
		// effect, and pets load their animation by id. Every fighter then gets positions, battle
		// skills, element values, stats with temp values, crit from equipment, and working HP and
		// MP.
		if (headNum == null) {
			readSkillData();
		}
		if (GameData.spriteData == null) {
			String playerInfo = Tools.readUTFFile("/bin/team.bin");

			GameData.spriteData = Tools
					.getStrLineArrEx2(playerInfo, "role:", "roleEnd", null, "\t");
		}

		if (fileTeam == null) {
			fileTeam = Tools.readUTFFile("/bin/team.bin");
		}
		for (int i = 0; i < roles.length; i++) {
			_fighter[i] = FighterFactory.createFighter();

			_fighter[i].name = roles[i].name;
			_fighter[i].Arrayid = i;
			_fighter[i].id = roles[i].id;
			_fighter[i].onlyId = roles[i].onlyId;
			if (i == 0) {

				// Finds the leader's row in spriteData by matching column 1 against roles[0].id.
				// number is that row plus one, so the id must appear there for number - 1 to be a
				// valid index.
				byte number = 0;
				for (int j = 0; j < GameData.spriteData.length; j++) {
					if (Tools.str2int(GameData.spriteData[j][1]) == roles[i].id) {
						number = (byte) (j + 1);
						break;
					}
				}
				roles[i].battleAniStr = GameData.spriteData[number - 1][2];
				if (roles[i].battleAniStr.toLowerCase().endsWith(".av")) {
					_fighter[i].battleNumber1 = Pool
							.getImageFromPool("/pic/battleNumber1.gf");
					_fighter[i].battleNumber2 = Pool
							.getImageFromPool("/pic/battleNumber2.gf");
					_fighter[i]._ani = new Animate();
					_fighter[i]._ani.readFile(roles[i].battleAniStr, 1);
					// A fighter whose action 2 has more than one frame gets type 0, otherwise type
					// 1. Type 0 fighters play prepareEscape when a combo ends; type 1 fighters are
					// simply hidden.
					if (_fighter[i]._ani.getFrameLength(2) > 1) {
						_fighter[i].setType(0);
					} else {
						_fighter[i].setType(1);
					}
					// Width and height of the first block of action 0, frame 0. They set the
					// attack stand-off distance and place numbers above the head.
					_fighter[i].battleWidth = _fighter[i]._ani.getBlockByActFrame(
							0, 0, 0)[2];
					_fighter[i].battleHeight = _fighter[i]._ani.getBlockByActFrame(
							0, 0, 0)[3];
					_fighter[i].defense = new Animate();
					_fighter[i].defense.readFile("/ft/defense.av", 1);
					// Leader ids 1 and 2 load their own portrait into roleShowAv (only the first
					// time), a skill name banner and the attack section named after them. Any
					// other leader id uses attackDefault.
					if (_fighter[i].id == 1) {
						if (roleShowAv == null) {
							roleShowAv = new Animate();
							roleShowAv.readFile("/face/1.av");
							roleShowAv.setAct(0);
						}
						_fighter[i].skillName = new Animate();
						_fighter[i].skillName.readFile("/face/zdtx1.av", 1);
						String need;

						need = Tools.getSubString(fileTeam, "attack1:",
								"attack1End");

						String actEffect = Tools.getStrProperty(need,
								"actEffect");

						String frame = Tools.getStrProperty(need, "frame");

						_fighter[i].fram = Tools.splitStrToByteArr(frame, ",");

						_fighter[i]._aniEffectSpecial = new Animate();
						_fighter[i]._aniEffectSpecial.readFile(actEffect, 1);

					} else if (_fighter[i].id == 2) {
						if (roleShowAv == null) {
							roleShowAv = new Animate();
							roleShowAv.readFile("/face/2.av");
							roleShowAv.setAct(0);
						}
						_fighter[i].skillName = new Animate();
						_fighter[i].skillName.readFile("/face/zdtx2.av", 1);
						_fighter[i].skillName.setFrame(0);
						String need;
						need = Tools.getSubString(fileTeam, "attack2:",
								"attack2End");

						String actEffect = Tools.getStrProperty(need,
								"actEffect");

						String frame = Tools.getStrProperty(need, "frame");

						_fighter[i].fram = Tools.splitStrToByteArr(frame, ",");

						_fighter[i]._aniEffectSpecial = new Animate();
						_fighter[i]._aniEffectSpecial.readFile(actEffect, 1);
					} else {
						String need;
						need = Tools.getSubString(fileTeam, "attackDefault:",
								"attackDefaultEnd");

						String actEffect = Tools.getStrProperty(need,
								"actEffect");

						String frame = Tools.getStrProperty(need, "frame");

						_fighter[i].fram = Tools.splitStrToByteArr(frame, ",");

						_fighter[i]._aniEffectSpecial = new Animate();
						_fighter[i]._aniEffectSpecial.readFile(actEffect, 1);

					}
				} else {
					// Battle art that is not .av: the fighter is drawn from a static image with
					// type 0.
					_fighter[i].type = 0;
					_fighter[i].roleImg = Pool
							.getImageFromPool(roles[i].battleAniStr);
				}

				// 玩家宠物
			} else {
				_fighter[i]._ani = new Animate();

				_fighter[i]._ani = MyTools.getOnePetAv(roles[i].id, true);

				if (_fighter[i]._ani.getFrameLength(2) > 1) {
					_fighter[i].setType(0);
				} else {
					_fighter[i].setType(1);
				}
				_fighter[i].battleWidth = _fighter[i]._ani.getBlockByActFrame(
						0, 0, 0)[2];
				_fighter[i].battleHeight = _fighter[i]._ani.getBlockByActFrame(
						0, 0, 0)[3];
				_fighter[i].defense = new Animate();
				_fighter[i].defense.readFile("/ft/defense.av", 1);

				_fighter[i].battleNumber1 = Pool
						.getImageFromPool("/pic/battleNumber1.gf");
				String need;
				need = Tools.getSubString(fileTeam, "attackDefault:",
						"attackDefaultEnd");

				String actEffect = Tools
						.getStrProperty(need, "actEffect");

				String frame = Tools.getStrProperty(need, "frame");

				_fighter[i].fram = Tools.splitStrToByteArr(frame, ",");

				_fighter[i]._aniEffectSpecial = new Animate();
				_fighter[i]._aniEffectSpecial.readFile(actEffect, 1);

			}

			// 中毒动画
			_fighter[i].du = new Animate();
			_fighter[i].du.readFile("/ft/zhongdu.av", 1);
			// 混乱动画
			_fighter[i].hl = new Animate();
			_fighter[i].hl.readFile("/ft/zhunluan.av", 1);
			// 眩晕动画
			_fighter[i].xuan = new Animate();
			_fighter[i].xuan.readFile("/ft/zhongyun.av", 1);
			// Fighters 0 and 1 take each other's standing points, so the leader stands at roleX[1]
			// and the first pet at roleX[0]. paint, drawRoleShow and updatePetData follow the same
			// swap.
			if (i == 0) {
				_fighter[i].position.x = roleX[1];
				_fighter[i].position.y = roleY[1];
			} else if (i == 1) {
				_fighter[i].position.x = roleX[0];
				_fighter[i].position.y = roleY[0];
			} else {
				_fighter[i].position.x = roleX[i];
				_fighter[i].position.y = roleY[i];
			}
			_fighter[i].curPosition.x = _fighter[i].position.x;
			_fighter[i].curPosition.y = _fighter[i].position.y;

			_fighter[i].visible = true;
			// 战斗技能

			Vector vc = new Vector();// 存Short类型的技能ID
			Vector skillVc = new Vector();

			// ## 技能与属性战斗开始
			_fighter[i].battleRealSkill = null;
			// Both battle lists start null. They stay null when every skill the role has is in
			// bfSkill, and dealKeyEvent then reports no usable skills.
			_fighter[i].tmpBattleSkill = null;

			// mySkill is allocated only when the role has skills; otherwise the fighter keeps the
			// value FighterFactory.createFighter left.
			if (roles[i].mySkill != null && roles[i].mySkill.length > 0) {
				_fighter[i].mySkill = new short[roles[i].mySkill.length];
			}

			// Skills listed in bfSkill are kept in mySkill but left out of the battle lists. vc
			// and skillVc grow together, so tmpBattleSkill[j] and battleRealSkill[j] describe the
			// same skill.
			for (int j = 0; roles[i].mySkill != null
					&& j < roles[i].mySkill.length; j++) {

				_fighter[i].mySkill[j] = roles[i].mySkill[j];

				if (!Tools.intArrContain(bfSkill, roles[i].mySkill[j])) {
					vc.addElement(new Short(roles[i].mySkill[j]));
					skillVc.addElement(roles[i].skill[j]);

				}

				// 反击技能
				if (roles[i].mySkill[j] == 7) {
					_fighter[i].hasFanjiSkill = true;
				}
				// 技能ID为37 暴击
				if (roles[i].mySkill[j] == 37) {

					_fighter[i].jsBaoJi = true;

				}

				// 技能ID36 伤害减半
				if (roles[i].mySkill[j] == 36) {
					_fighter[i].halfHurt = true;
				}

			}

			if (vc.size() > 0) {
				_fighter[i].tmpBattleSkill = new short[vc.size()];
				_fighter[i].battleRealSkill = new Skill[skillVc.size()];
				Short[] tmp = new Short[vc.size()];
				vc.copyInto(tmp);
				for (int j = 0; j < _fighter[i].tmpBattleSkill.length; j++) {
					_fighter[i].tmpBattleSkill[j] = tmp[j].shortValue();
					_fighter[i].battleRealSkill[j] = (Skill) skillVc.elementAt(j);
				}
			}

			// ## 行气初始化
			_fighter[i].tempStutas = new byte[4];
			_fighter[i].roleStutas = new byte[4];
			// Element values are copied twice: roleStutas keeps the base and tempStutas is the
			// copy used in damage formulas. The role's array must have at most four entries.
			for (int j = 0; j < this.roles[i].roleStutas.length; j++) {
				_fighter[i].tempStutas[j] = this.roles[i].roleStutas[j];
				_fighter[i].roleStutas[j] = this.roles[i].roleStutas[j];
			}
			byte tmpJc = 0;
			// 指挥
			// 首先判断我是否有指挥技能，有则skill_35=3;
			if (_fighter[0].mySkill != null
					&& Tools.intArrContain(_fighter[0].mySkill, 35)) {
				// skill_35 depends only on slot 0, which the first pass of this loop has already
				// built, so every pass sets the same value.
				Print.printArray("现在你有指挥专长");
				skill_35 = 3;
			} else {
				Print.printArray("你没有指挥专长");
				skill_35 = 0;
			}

			for (int m = 0; m < this.roles[i].statusData.length; m++) {

				this._fighter[i].statusData[m] = (this.roles[i].statusData[m]);

			}
			// tmpJc is 0 here, so the 100 + tmpJc factor leaves base attack, defence and move
			// unchanged; updatePetData uses 5 under skill 46. A GameData.DoubleCt above 0 then
			// multiplies all three; attack 57 with DoubleCt 2, for example, becomes 114.
			_fighter[i].tempAtk = (this.roles[i].statusData[12]) * (100 + tmpJc)
					/ 100;
			_fighter[i].tempDef = (this.roles[i].statusData[13]) * (100 + tmpJc)
					/ 100;
			_fighter[i].tempMove = (this.roles[i].statusData[14]) * (100 + tmpJc)
					/ 100;

			if (GameData.DoubleCt > 0) {
				_fighter[i].tempAtk *= GameData.DoubleCt;
				_fighter[i].tempDef *= GameData.DoubleCt;
				_fighter[i].tempMove *= GameData.DoubleCt;

			}
			// 技能38 移动增加20%
			if (_fighter[i].tmpBattleSkill != null
					&& Tools.intArrContain(_fighter[i].tmpBattleSkill, 38)) {

				_fighter[i].tempMove += this.roles[i].statusData[14] * 20 / 100;
			}
			Print.printArray(_fighter[i].tempStutas, "地水火風 ");
			// Element skills 29 to 32 add attack from the matching element values (see
			// attachedAtk).
			_fighter[i].tempAtk += attachedAtk(_fighter[i], 0);

			// 检测身上的宝石
			for (int j = 0; j < 6; j++) {

				// Crit rate sums special_CRIT and xqAddCritRate over six equipment slots.
				// updateFight compares a 1 to 100 roll against this total for slots below 9.
				if (roles[i].equip != null && roles[i].equip[j] != null) {

					_fighter[i].critRate += (roles[i].equip[j].special_CRIT + roles[i].equip[j].xqAddCritRate);

				}

			}

			// hpLast and mpLast are the working values that every hit and cost changes.
			// statusData[3] and [5] lag behind and are updated only at checkpoints such as
			// resetFighterStatu, drawHeadNum and newTurn. The gap between the two is what paint
			// shows as the floating number.
			_fighter[i].hpLast = _fighter[i].statusData[3];
			_fighter[i].mpLast = _fighter[i].statusData[5];
		}
	}

	// 显示需要


	/**
	 * 初始化敌人数据
	 */
	private void initEnemyData() {

		// Builds enemy fighters 10 to 10 + enemyCount - 1. Each enemy number is a 1-based row of
		// the petdata table in petdata.bin: drawn at random from GameData.sceneEnemys, or taken
		// from enemys[i] in scripted fights. The row supplies name, element string, skills and
		// drop lists, and MyTools.getEnemyData turns base columns 3, 5, 7, 9 and 11 into HP, MP,
		// attack, defence and move for the given level.
		if (fileTeam == null) {
			fileTeam = Tools.readUTFFile("/bin/team.bin");
		}

		for (int i = 0; i < enemyCount; i++) {
			short enemyNum;
			if (this.enemys == null) {
				int rnd = MyTools.getRandNum(0, GameData.sceneEnemys.length - 1);

				enemyNum = GameData.sceneEnemys[rnd];

			} else {
				enemyNum = this.enemys[i];

			}
			// 数据文件及其id的配置是针对于怪物的!
			String enemyFile = Tools.readUTFFile("/bin/petdata.bin");
			// petdata.bin is read on every pass, but its two tables are parsed once and kept in
			// statusData and starData, which drawSpy also uses.
			if (this.statusData == null) {
				this.statusData = Tools.getStrLineArrEx2(enemyFile,
						"petdata", "end", null, "\t");
			}

			if (this.starData == null) {
				this.starData = Tools.getStrLineArrEx2(enemyFile,
						"stardata", "end", null, "\t");
			}

			// enemyNum is 1-based, so its row is enemyNum - 1; colorIndex and tempId below are
			// that same row index.
			this.enemyName[i] = this.statusData[enemyNum - 1][0];

			this._fighter[i + 10] = FighterFactory.createFighter();

			this._fighter[i + 10].battleNumber1 = Pool
					.getImageFromPool("/pic/battleNumber1.gf");
			this._fighter[i + 10].battleNumber2 = Pool
					.getImageFromPool("/pic/battleNumber2.gf");
			// Enemy animations load through getOnePetAv with false; party pets load with true.
			this._fighter[i + 10]._ani = MyTools.getOnePetAv(enemyNum, false);

			if (this._fighter[i + 10]._ani.getFrameLength(2) > 1) {
				_fighter[i + 10].setType(0);
			} else {
				_fighter[i + 10].setType(1);
			}
			short[] battBox = this._fighter[i + 10]._ani
					.getBlockByActFrame(0, 0, 0);

			this._fighter[i + 10].battleWidth = battBox[2];
			this._fighter[i + 10].battleHeight = battBox[3];

			this._fighter[i + 10].name = this.enemyName[i];
			this._fighter[i + 10].id = enemyNum;

			this._fighter[i + 10].defense = new Animate();
			this._fighter[i + 10].defense.readFile("/ft/defense.av", 1);
			// 中毒动画
			_fighter[i + 10].du = new Animate();
			_fighter[i + 10].du.readFile("/ft/zhongdu.av", 1);
			// 混乱动画
			_fighter[i + 10].hl = new Animate();
			_fighter[i + 10].hl.readFile("/ft/zhunluan.av", 1);
			// 眩晕动画
			_fighter[i + 10].xuan = new Animate();
			_fighter[i + 10].xuan.readFile("/ft/zhongyun.av", 1);

			String need;

			need = Tools.getSubString(fileTeam, "attackDefault:",
					"attackDefaultEnd");

			String actEffect = Tools.getStrProperty(need,
					"actEffect");

			String frame = Tools.getStrProperty(need, "frame");

			_fighter[i + 10].fram = Tools
					.splitStrToByteArr(frame, ",");

			_fighter[i + 10]._aniEffectSpecial = new Animate();

			_fighter[i + 10]._aniEffectSpecial
					.readFile(actEffect, 1);

			int colorIndex = enemyNum - 1;
			this._fighter[i + 10].statusData = new int[MySprite.statusLen];
			// Random encounters take their level from the leader or from SceneEnemyLvRange;
			// scripted ones take it from assignEnemyLv.
			if (enemys == null) {
				MyTools.getRandInt(1, 1000);
				if (GameData.SceneEnemyLvRange == null) {
					// Random enemies are levelled around the leader, from the leader's level - 3
					// (at least 1) to level + 3.
					this._fighter[i + 10].statusData[0] = MyTools
							.getRandNum(Math.max(1, _fighter[0].statusData[0] - 3),
									_fighter[0].statusData[0] + 3);
				} else {

					// A SceneEnemyLvRange such as "5,9" calls getRandInt(5, 4): the span 9 - 5,
					// floored at 1, so an equal or reversed pair still gives a positive span.
					int[] tmp = Tools
							.splitStrToIntArr(GameData.SceneEnemyLvRange, ",");

					int tmpRand = tmp[1] - tmp[0];
					if (tmpRand <= 0) {
						tmpRand = 1;
					}

					this._fighter[i + 10].statusData[0] = MyTools
							.getRandInt(tmp[0], tmpRand);
				}
			} else {

				if (this.assignEnemyLv != null) {
					this._fighter[i + 10].statusData[0] = this.assignEnemyLv[i];
				} else {
					this._fighter[i + 10].statusData[0] = 1;
				}

			}
			int tempId = enemyNum - 1;

			// Each getEnemyData call returns a pair: [0] becomes the ENEMY_*UP growth value and
			// [1] the stat itself at this level.
			int[] tmpData = MyTools.getEnemyData(statusData, starData,
					colorIndex, tempId, 3, _fighter[i + 10].statusData[0]);

			_fighter[i + 10].ENEMY_HPUP = tmpData[0];
			_fighter[i + 10].statusData[3] = tmpData[1];
			tmpData = null;

			tmpData = MyTools.getEnemyData(statusData, starData,
					colorIndex, tempId, 5, _fighter[i + 10].statusData[0]);

			_fighter[i + 10].ENEMY_MPUP = tmpData[0];
			_fighter[i + 10].statusData[5] = tmpData[1];
			tmpData = null;

			tmpData = MyTools.getEnemyData(statusData, starData,
					colorIndex, tempId, 7, _fighter[i + 10].statusData[0]);

			_fighter[i + 10].ENEMY_ATKUP = tmpData[0];
			_fighter[i + 10].statusData[12] = tmpData[1];
			tmpData = null;

			tmpData = MyTools.getEnemyData(statusData, starData,
					colorIndex, tempId, 9, _fighter[i + 10].statusData[0]);

			_fighter[i + 10].ENEMY_DEFUP = tmpData[0];
			_fighter[i + 10].statusData[13] = tmpData[1];
			tmpData = null;

			tmpData = MyTools.getEnemyData(statusData, starData,
					colorIndex, tempId, 11, _fighter[i + 10].statusData[0]);

			_fighter[i + 10].ENEMY_MOVEUP = tmpData[0];
			_fighter[i + 10].statusData[14] = tmpData[1];

			// Caps start equal to the rolled values, so enemies begin at full HP and MP.
			_fighter[i + 10].statusData[11] = _fighter[i + 10].statusData[5];
			_fighter[i + 10].statusData[10] = _fighter[i + 10].statusData[3];

			_fighter[i + 10].hpLast = _fighter[i + 10].statusData[3];
			_fighter[i + 10].mpLast = _fighter[i + 10].statusData[5];
			// Experience given is star squared times level; star 3 at level 5, for example, gives
			// 45.
			_fighter[i + 10].ENEMY_STAR = Tools.str2int(statusData[colorIndex][1]);
			_fighter[i + 10].statusData[1] = _fighter[i + 10].ENEMY_STAR
					* _fighter[i + 10].ENEMY_STAR * (_fighter[i + 10].statusData[0]);

			_fighter[i + 10].ENEMY_HAVECATCH = 0;
			// 是否闪光
			if (bossBattle) {
				_fighter[i + 10].enemy_flash = false;
			} else {
				// A non-boss level-1 enemy flashes when getRandNum(1, 10) returns 5.
				if (_fighter[i + 10].statusData[0] == 1) {
					int randNum = MyTools.getRandNum(1, 10);
					if (randNum == 5) {
						_fighter[i + 10].enemy_flash = true;
					} else {
						_fighter[i + 10].enemy_flash = false;
					}
				} else {
					_fighter[i + 10].enemy_flash = false;
				}

			}

			// 怪物掉落物品 [物品组][掉落率]
			if (statusData[colorIndex][14].equals("-1")) {
				// Columns 14 to 17 hold comma lists: item ids, their percent rates, equipment ids
				// and their per-mille rates. '-1' means none and leaves the entry null.
				this.enemyItem[i] = null;
			} else {
				this.enemyItem[i] = Tools.splitStrToShortArr(
						statusData[colorIndex][14], ",");
			}
			if (statusData[colorIndex][15].equals("-1")) {
				this.enemyItemRnd[i] = null;
			} else {
				this.enemyItemRnd[i] = Tools.splitStrToShortArr(
						statusData[colorIndex][15], ",");
			}
			// 掉落装备 [装备][生成率]
			if (statusData[colorIndex][16].equals("-1")) {
				this.enemyEquip[i] = null;
			} else {
				this.enemyEquip[i] = Tools.splitStrToShortArr(
						statusData[colorIndex][16], ",");
			}
			if (statusData[colorIndex][17].equals("-1")) {
				this.enemyEquipRnd[i] = null;
			} else {
				this.enemyEquipRnd[i] = Tools.splitStrToShortArr(
						statusData[colorIndex][17], ",");
			}

			// Column 13 lists skills as id,level pairs separated by '|'. Every id goes to mySkill;
			// ids outside bfSkill also go to tmpBattleSkill, with their level at the same index in
			// battlePetSkillLv, which MonsterAi relies on.
			if (statusData[colorIndex][13].equals("-1")) {
				this._fighter[i + 10].mySkill = null;
			} else {
				String[] tmpSkillStr = Tools.splitStr(
						statusData[colorIndex][13], "|");
				for (int j = 0; j < tmpSkillStr.length; j++) {
					short[] tmpSht = Tools.splitStrToShortArr(
							tmpSkillStr[j], ",");
					this._fighter[i + 10].mySkill = Tools.addToShortArr(
							this._fighter[i + 10].mySkill, tmpSht[0]);

					if (!Tools.intArrContain(bfSkill, tmpSht[0])) {
						this._fighter[i + 10].tmpBattleSkill = Tools
								.addToShortArr(
										this._fighter[i + 10].tmpBattleSkill,
										tmpSht[0]);
						this._fighter[i + 10].battlePetSkillLv = Tools
								.addToShortArr(
										this._fighter[i + 10].battlePetSkillLv,
										tmpSht[1]);
					}

					// 敌人身上配置反击
					if (tmpSht[0] == 7) {
						_fighter[i + 10].hasFanjiSkill = true;
					}

				}

			}
			// Column 2 has one character per element: a digit is that element's value and 'a'
			// means 10. Four characters are read, so the string must be at least that long.
			if (statusData[colorIndex][2] != null) {
				for (int j = 0; j < 4; j++) {

					String atr = statusData[colorIndex][2].substring(j,
							j + 1);
				if (atr.equals("a")) {
					_fighter[i + 10].roleStutas = Tools.addToByteArr(_fighter[i + 10].roleStutas, 10);
				} else{
					_fighter[i + 10].roleStutas = Tools.addToByteArr(_fighter[i + 10].roleStutas, Tools.str2int(atr));
				}

				}

			}

			// 行气
			_fighter[i + 10].tempStutas = new byte[4];
			for (int j = 0; j < _fighter[i + 10].roleStutas.length; j++) {
				_fighter[i + 10].tempStutas[j] = _fighter[i + 10].roleStutas[j];
			}

			// 初始化中间的数据
			_fighter[i + 10].tempAtk = (_fighter[i + 10].statusData[12])
					+ attachedAtk(_fighter[i + 10], 0);
			// Enemy temp values are the raw stats, plus only the element-skill attack bonus added
			// just above; neither DoubleCt nor tmpJc applies.
			_fighter[i + 10].tempDef = (_fighter[i + 10].statusData[13]);
			_fighter[i + 10].tempMove = (_fighter[i + 10].statusData[14]);

			_fighter[i + 10].position.x = enemyX[i];
			_fighter[i + 10].position.y = enemyY[i];
			_fighter[i + 10].curPosition.x = enemyX[i];
			_fighter[i + 10].curPosition.y = enemyY[i];
			this._fighter[i + 10].id = enemyNum;
			this._fighter[i + 10].Arrayid = i + 10;
			this.enemyId[i] = enemyNum;
			// In boss battles enemyVisible can hide an enemy. Hidden enemies still get orders from
			// MonsterAi, but their HP does not count toward victory in drawHeadNum.
			if (bossBattle) {
				if (enemyVisible != null) {
					if (enemyVisible[i] == 0) {
						_fighter[i + 10].visible = false;
					}
				}

			}
		}

	}



	@Override
	public void start() {
		// Returns at once; the Loading thread runs init() and sets isLoaded when it is done.
		loading = new Loading();
	}


	/**
	 * Called for a pet from updatePetData, with the leader as mainRole. If the leader has skill
	 * 35, it sets skill_35 to 3 and returns at once.
	 */
	private void attachedAtk(Fighter mainRole, Fighter petSprite) {

		int temp = -1;
		if (mainRole.mySkill != null) {
			for (int i = 0; i < mainRole.mySkill.length; i++) {
				if (mainRole.mySkill[i] == 35) {
					skill_35 = 3;
					return;

				}
				if (temp != -1) {
					petSprite.roleStutas[7] += petSprite.roleStutas[7]
							* (mainRole.skill[temp].level + 2) / 100;
					petSprite.roleStutas[8] += petSprite.roleStutas[8]
							* (mainRole.skill[temp].level + 2) / 100;
					petSprite.roleStutas[9] += petSprite.roleStutas[9]
							* (mainRole.skill[temp].level + 2) / 100;
				}
			}
			return;
		}

	}

	/**
	 * Hit roll for dropBlood and most skills. Each side's move is tempMove plus its equipment move
	 * bonuses; the chance is 100*a/(a+b) + a + minZ + 20 percent, floored at 20, against a
	 * getRandInt(1, 100) roll. For example, 20 against 80 gives 20 + 20 + 20 = 60, while 50
	 * against 50 gives 120, a sure hit; a minZ of -20 lowers either by 20.
	 */
	private boolean judgeHitLands(Fighter role, Fighter beiRole, int minZ) {
		boolean results = false;
		int oneMove = 0;
		int towMove = 0;

		// 攻击者移动力
		int i;
		for (i = 0; (role.equip != null && i < role.equip.length); i++) {
			if (role.equip[i] == null)
				continue;
			if (role.equip[i].special_Move > 0)
				oneMove += role.equip[i].special_Move;
			if (role.equip[i].xqAddMove > 0)
				oneMove += role.equip[i].xqAddMove;
		}

		// 被攻击者移动力
		for (i = 0; (beiRole.equip != null && i < beiRole.equip.length); i++) {
			if (beiRole.equip[i] == null)
				continue;
			if (beiRole.equip[i].special_Move > 0)
				towMove += beiRole.equip[i].special_Move;
			if (beiRole.equip[i].xqAddMove > 0)
				towMove += beiRole.equip[i].xqAddMove;
		}

		int ranNum = MyTools.getRandInt(1, 100);
		oneMove += role.tempMove;
		towMove += beiRole.tempMove;
		int hitChance = ((oneMove * 100) / (oneMove + towMove)) + oneMove;
		hitChance = hitChance + minZ + 20;
		if (hitChance < 20)
			hitChance = 20;
		if (ranNum <= hitChance)
			results = true;
		return results;
	}

	/**
	 * Normal attack between two slots, using the attacker's tempAtk and the target's tempDef with
	 * no hit adjustment.
	 */
	public void dropAttact(int currid, int aimID) {
		dropBlood(_fighter[currid], _fighter[aimID], _fighter[currid].tempAtk,
				_fighter[aimID].tempDef, 0, false);
	}

	/**
	 * Combo damage is applied all at once to aimID. Each partner adds atk*(200 + element diff)/100
	 * - def + a 0 to 5 offset; the sum is tripled, divided by 5 if the target defends, raised to
	 * at least 10 and taken at 110 percent. Two partners with attack 100 against defence 30 and no
	 * element edge, for example, give 340, then 1020, then 1122. There is no hit roll, and the
	 * leader's sync value statusData[16] is spent back to 0.
	 */
	public void drawAttactHeji(byte partners[], int currid, int aimID, boolean minz) {
		int sum = 0;
		for (int i = 0; i < partners.length; i++) {
			int oneNum = getTowStutasDiff(_fighter[partners[i]].tempStutas,
					_fighter[aimID].tempStutas) + 200;
			int offset = MyTools.getRandNum(0, 5);
			int atkNum = _fighter[partners[i]].tempAtk;

			int reduceHP = (atkNum * oneNum / 100) - _fighter[aimID].tempDef
					+ offset;
			sum += reduceHP;
		}
		sum *= 3;
		if (_fighter[aimID].defStatus)
			sum = sum / 5;
		if (sum < 10)
			sum = 10;
		_fighter[aimID].hpLast -= sum * 110 / 100;
		_fighter[0].statusData[16] = 0;
	}



	/**
	 * Resolves one hit. If judgeHitLands fails and minZ is false, the target only gets
	 * dodgeSuccess; minZ true forces a hit. Damage is atk (doubled on crit) times (200 + element
	 * diff)/100, minus beiDef, plus 0 to 5. It is halved on a 15 percent roll for a target with
	 * canBeatBack, divided by 5 when defending, halved for halfHurt, and never below 10. Attack
	 * 80, no element edge, defence 50 and offset 3 give 113, or 22 when defending.
	 */
	private void dropBlood(Fighter mRole, Fighter bRole, int totleAtk,
			int beiDef, int mzl, boolean minZ) {
		if (!judgeHitLands(mRole, bRole, mzl) && !minZ) {
			bRole.dodgeSuccess = true;
		} else {
			int oneNum = getTowStutasDiff(mRole.tempStutas, bRole.tempStutas) + 200;
			int offset = MyTools.getRandNum(0, 5);
			int atkNum = totleAtk;
			if (mRole.inCrit)
				atkNum *= 2;

			int reduceHP = (atkNum * oneNum / 100) - beiDef + offset;
			int randam = MyTools.getRandNum(0, 100);

			if (bRole.canBeatBack && randam < 15)
				reduceHP /= 2;
			if (bRole.defStatus)
				reduceHP /= 5;
			if (bRole.halfHurt)
				reduceHP /= 2;
			if (reduceHP < 10)
				reduceHP = 10;
			bRole.hpLast -= reduceHP;
			Print.printArray("dropBlood");
			// Each landed hit raises statusData[16] of the fighter at roleIndex (the command
			// cursor, not the attacker): by 4, or 16 with skill_35, when a party member is hit,
			// and by 2, or 8, when an enemy is. The value is capped at 100, and skill 39 needs
			// exactly 100.
			if (bRole.Arrayid < 10) {
				_fighter[roleIndex].statusData[16] += skill_35 * 4
						+ 4;
				if (_fighter[roleIndex].statusData[16] > 100)
					_fighter[roleIndex].statusData[16] = 100;
			} else {
				_fighter[roleIndex].statusData[16] += skill_35
						* 2 + 2;
				if (_fighter[roleIndex].statusData[16] > 100)
					_fighter[roleIndex].statusData[16] = 100;
			}
		}
	}

	/**
	 * 获得两者的属性差
	 * 
	 */
	private int getTowStutasDiff(byte stutas[], byte stutas1[]) {
		// Element edge between two four-value arrays arranged in a ring 0, 1, 2, 3. Each positive
		// attacker value i adds attacker[i] times target[i + 1] and subtracts attacker[i] times
		// target[i - 1], wrapping around, and only positive target values count. Attacker
		// {10,0,0,0}, for example, gives +50 against {0,5,0,0} and -50 against {0,0,0,5}. Damage
		// formulas add 200 to the result.
		int diffNum = 0;
		for (int i = 0; i < 4; i++) {
			if (stutas[i] > 0) {
				if (i == 0) {
					if (stutas1[i + 1] > 0)
						diffNum += stutas[i] * stutas1[i + 1];
					if (stutas1[3] > 0)
						diffNum -= stutas[i] * stutas1[3];
				} else if (i == 1) {
					if (stutas1[i + 1] > 0)
						diffNum += stutas[i] * stutas1[i + 1];
					if (stutas1[i - 1] > 0)
						diffNum -= stutas[i] * stutas1[i - 1];
				} else if (i == 2) {
					if (stutas1[i + 1] > 0)
						diffNum += stutas[i] * stutas1[i + 1];
					if (stutas1[i - 1] > 0)
						diffNum -= stutas[i] * stutas1[i - 1];
				} else if (i == 3) {
					if (stutas1[0] > 0)
						diffNum += stutas[i] * stutas1[0];
					if (stutas1[i - 1] > 0)
						diffNum -= stutas[i] * stutas1[i - 1];
				}
			}
		}
		return diffNum;
	}

	/**
	 * Extra attack from element skills: 29 pairs with element 0, 30 with element 3, 31 with
	 * element 2 and 32 with element 1. Each adds that element value times base attack / 10 when
	 * the value is positive; element value 5 with base attack 60, for example, adds 30. Returns 0
	 * for fighters without mySkill.
	 */
	private int attachedAtk(Fighter sprite, int type) {
		int tmpRecordAtk = 0;
		if (sprite.mySkill != null) {
			for (int j = 0; j < sprite.mySkill.length; j++) {
				if (sprite.mySkill[j] == 29 && sprite.tempStutas[0] > 0)
					tmpRecordAtk += sprite.tempStutas[0]
							* sprite.statusData[12] / 10;
				if (sprite.mySkill[j] == 30 && sprite.tempStutas[3] > 0)
					tmpRecordAtk += sprite.tempStutas[3]
							* sprite.statusData[12] / 10;
				if (sprite.mySkill[j] == 31 && sprite.tempStutas[2] > 0)
					tmpRecordAtk += sprite.tempStutas[2]
							* sprite.statusData[12] / 10;
				if (sprite.mySkill[j] == 32 && sprite.tempStutas[1] > 0)
					tmpRecordAtk += sprite.tempStutas[1]
							* sprite.statusData[12] / 10;
			}
			return tmpRecordAtk;
		}
		return tmpRecordAtk;
	}

	/**
	 * 获得剩余怪物的个数
	 */
	public int getLiveFighterCount(int start, int end) {

		// Counts non-null fighters not flagged dead in slots start to end - 1; (0, 10), for
		// example, covers the party.
		int count = 0;
		for (int i = start; i < end; i++) {
			if (_fighter[i] != null && !_fighter[i]._isDead)
				count++;
		}
		return count;
	}

	/**
	 * 获得战场上是否存活的战中的数组
	 */
	public byte[] getLiveFighterArr(int start, int end) {

		// Returns null, not an empty array, when no slot in the range is alive. Callers that read
		// t[t.length - 1] or t[0] therefore depend on at least one living fighter.
		byte[] temp = null;
		for (int i = start; i < end; i++) {
			if (_fighter[i] != null && !_fighter[i]._isDead) {
				temp = Tools.addToByteArr(temp, i);
			}
		}
		return temp;
	}


	// 初始化队列
	private void initQueue() {
		// Sized by the live count, so dead fighters get no turn; the sort then sets the order
		// updateFight follows from index 0.
		queue = new short[getLiveFighterCount(0, _fighter.length)][2];
		int j = 0;
		for (int i = 0; i < _fighter.length; i++) {
			if (_fighter[i] != null && !_fighter[i]._isDead) {

				queue[j][0] = (short) i;
				queue[j][1] = (short) _fighter[i].tempMove;
				++j;
			}
		}
		MyTools.sort(queue, 1, 0);

	}


	// 初始化战斗战斗状态
	public void initialAllState(Fighter sprite) {
		// Clears every status effect with fresh empty duration arrays and empties order columns 1
		// to 4 of the fighter's own row; column 0 keeps its slot.
		sprite.DRUG_APP = new byte[2];
		sprite.DRUG_APP[0] = 0;
		sprite.DRUG_APP[1] = 0;
		sprite.FAINT_APP = 0;
		sprite.MESS_APP = 0;
		sprite.SILENT_APP = 0;
		sprite.BEISHUI_APP = new byte[2];
		sprite.ZHANYI_APP = new byte[2];
		sprite.ECOURAGE_APP = new byte[2];
		for (int j = 1; j < downOrderCollect[sprite.Arrayid].length; j++)
			downOrderCollect[sprite.Arrayid][j] = -1;
	}

	public void initAllFightState() {
		for (int i = 0; i < _fighter.length; i++) {
			if (_fighter[i] == null)
				continue;
			initialAllState(_fighter[i]);
		}
	}

	/**
	 * Start-of-round tick, called from newTurn. It clears dodge and defend flags and reshows
	 * fighters hidden by the defend pose, then, for living fighters, counts down each effect and
	 * removes its stat change when it ends. Poison takes statusData[10] * percent / 100, at least
	 * 1, from hpLast each round; a cap of 200 at 7 percent, for example, loses 14. Fighters whose
	 * committed HP is 0 are marked dead here.
	 */
	private void initAllStateEffect() {
		for (int i = 0; i < _fighter.length; i++) {
			if (_fighter[i] == null)
				continue;
			if (_fighter[i].dodgeSuccess)
				_fighter[i].dodgeSuccess = false;
			if (!judgeExistState(_fighter[i]))
				_fighter[i].buffer = false;
			if (_fighter[i]._stateOper == 3) {
				_fighter[i]._ani.visible = true;
				_fighter[i]._stateOper = 0;
			}
			if (_fighter[i].defStatus)
				_fighter[i].defStatus = false;
			if (_fighter[i].statusData[3] > 0) {
				// 战意
				if (_fighter[i].ZHANYI_APP[0] > 0) {
					_fighter[i].ZHANYI_APP[0]--;
					if (_fighter[i].ZHANYI_APP[0] == 0) {
						// The expiring bonus is removed as base attack * percent / 100, and attack
						// is floored at 0.
						_fighter[i].tempAtk -= _fighter[i].statusData[12]
								* _fighter[i].ZHANYI_APP[1] / 100;
						_fighter[i].ZHANYI_APP = new byte[2];
					}
					if (_fighter[i].tempAtk < 0)
						_fighter[i].tempAtk = 0;
				}
				// 中毒
				if (_fighter[i].DRUG_APP[0] > 0) {
					// Poison only lowers hpLast; the loss is displayed and committed later by
					// drawHeadNum.
					int lostBlood = _fighter[i].statusData[10]
							* _fighter[i].DRUG_APP[1] / 100;
					if (lostBlood <= 0)
						lostBlood = 1;
					System.out.println("中毒lostBlood" + lostBlood);
					_fighter[i].hpLast -= lostBlood;
					System.out.println("_fighter[i].hpLast "
							+ _fighter[i].hpLast
							+ "_fighter[j].statusData[MySprite.STATUS_HP]"
							+ _fighter[i].statusData[3]);
					_fighter[i].DRUG_APP[0]--;
					if (_fighter[i].DRUG_APP[0] == 0)
						_fighter[i].DRUG_APP = new byte[2];
				}
				// 昏迷
				if (_fighter[i].FAINT_APP > 0) {
					_fighter[i].FAINT_APP--;
				}
				// 混乱
				if (_fighter[i].MESS_APP > 0)
					_fighter[i].MESS_APP--;
				// 背水
				if (_fighter[i].BEISHUI_APP[0] > 0) {
					_fighter[i].BEISHUI_APP[0]--;
					if (_fighter[i].BEISHUI_APP[0] == 0) {
						// Defence lowered by skill 6 is given back as base defence * percent / 100
						// when the one-round effect ends.
						_fighter[i].tempDef += _fighter[i].statusData[13]
								* _fighter[i].BEISHUI_APP[1] / 100;
						_fighter[i].BEISHUI_APP = new byte[2];
					}
				}
				// 鼓舞
				if (_fighter[i].ECOURAGE_APP[0] > 0) {
					_fighter[i].ECOURAGE_APP[0]--;
					if (_fighter[i].ECOURAGE_APP[0] == 0) {
						_fighter[i].tempAtk -= _fighter[i].statusData[12]
								* _fighter[i].ECOURAGE_APP[1] / 100;
						_fighter[i].tempDef -= _fighter[i].statusData[13]
								* _fighter[i].ECOURAGE_APP[1] / 100;
						_fighter[i].ECOURAGE_APP = new byte[2];
					}
				}
				// 沉默
				if (_fighter[i].SILENT_APP > 0)
					_fighter[i].SILENT_APP--;
			} else if (_fighter[i].statusData[3] <= 0) {
				// Committed HP already at 0 marks the fighter dead here, at the start of the
				// round.
				_fighter[i]._stateOper = 128;
				_fighter[i]._isDead = true;
				_fighter[i]._ani.visible = false;

			}
		}
	}


	/**
	 * Resets every row: column 0 to the row's own slot, columns 1 to 4 to -1. It runs at load and
	 * at each new round, before new orders are given.
	 */
	private void clearCommand() {
		for (int i = 0; i < downOrderCollect.length; i++) {
			downOrderCollect[i][0] = i;
			for (int j = 1; j < downOrderCollect[i].length; j++)
				downOrderCollect[i][j] = -1;
		}
	}

	private void insertItemInOrderCollect(int[] order) {
	 int temp[][] = new int[downOrderCollect.length + 1][5];
		for (int i = 0; i < downOrderCollect.length; i++)
			temp[i] = downOrderCollect[i];
		temp[temp.length - 1] = order;
		downOrderCollect = temp;
	}

	/**
	 * Top row of the victory item list. Seven rows show at a time, so it runs from 0 to
	 * winInfo.length - 7.
	 */
	public static short winIndex= 0;
	public byte winopstate=0; //0:显示物品 1:显示经验 2:显示升级
	//petroles 队伍

	@Override
	public void paint(Graphics g)
	{
		// When drawBack is false, during group skills, plain black is painted instead of the
		// battle map and the crit flash.
		if(drawBack)
		{
			drawBackGround(g);
		}
		else
		{
			g.setColor(0x000000);
			g.fillRect(0, 0, Config.screenSize[0], Config.screenSize[1]);
		}
		// Stage 28 shows only the loading bar and stage 27 only the entry slide; every other stage
		// draws the battlefield.
		if(stage == 28)
		{
			drawProcessBar(g);
		}
		else if(stage == 27 && slice != null)
		{
			drawEnterFightCarton(g);
		}
		else
		{
			int i,j;
			// Enemies are drawn first so party fighters overlap them. The party is drawn from slot
			// 9 down, with slots 0 and 1 trading turns so that fighter 0 is drawn before fighter
			// 1, matching their swapped standing points.
			for(i = 10;i < 20;i ++)
			{
				if(_fighter[i] != null && _fighter[i]._ani != null)
				{
					_fighter[i].paint(g);
				}
			}
			for(i = 9;i >= 0;i --)
			{
				if(_fighter[i] != null && _fighter[i]._ani != null)
				{
		  			if(i == 0)
					{
						if(_fighter[1] != null)
						{
		    				_fighter[1].paint(g);
						}
						else
						{
		    				_fighter[0].paint(g);
						}
					}
					else if(i == 1)
		  			{
		  				_fighter[0].paint(g);
		  			}
		  			else
		  			{
		  				_fighter[i].paint(g);
		  			}
		  		}
		  	}
			// Status effect overlays go on top of all fighters, only for living fighters whose
			// buffer flag was set after a hit.
			for(i = 10;i < 20;i ++)
			{
				if(_fighter[i] != null && _fighter[i]._ani != null && _fighter[i].statusData[3] > 0 && _fighter[i].buffer == true)
				{
						drawSpriteFour(g,_fighter[i],0);
				}
			}
			for(i = 9;i > -1;i --)
			{
				if(_fighter[i] != null && _fighter[i]._ani != null && _fighter[i].statusData[3] > 0 && _fighter[i].buffer == true)
				{
					drawSpriteFour(g,_fighter[i],0);
				}
			}

			// State 5 is a skill in progress. With a skillName banner, the banner plays centred,
			// frames 5 to 15 also print the skill name, and on the last frame skillNameOver is set
			// and the fighter switches to action 4. Without a banner, the name is shown in the top
			// note bar.
			if(_fighter != null && _fighter[currentId] != null && _fighter[currentId]._stateOper == 5)
	  		{
				if(_fighter[currentId].skillName != null)
				{
					if(_fighter[currentId].skillNameOver == false)
					{
						_fighter[currentId].skillName.setPosition(Config.screenSize[0] >> 1,Config.screenSize[1] >> 1);
						_fighter[currentId].skillName.paint(g);
						if(_fighter[currentId].skillName.getFrame() >= 5 && _fighter[currentId].skillName.getFrame() <= 15)
						{
							int offsetx = _fighter[currentId].skillName.getBlockByActFrame(0,0,0)[2];
							int offsety = _fighter[currentId].skillName.getBlockByActFrame(0,0,0)[3];
							Tools.drawFontWithShadow(g, Skill.skillLib[GameData.getSkillSite(_fighter[currentId].skillId)], (Config.screenSize[0] >> 1) - offsetx / 2, (Config.screenSize[1] >> 1) - offsety, 0xd0f8f7, 0x1241ad, 17);
						}
						// The banner advances one frame every 3 threadSteps.
						if(_fighter[currentId].skillName.getFrame() >= _fighter[currentId].skillName.getFrameLength(0) - 1)
						{
							_fighter[currentId].skillNameOver = true;
							_fighter[currentId].skillName.setFrame(0);
							_fighter[currentId].setAniAct(4,0);
						}
						else if(SceneCanvas.self.threadStep % 3 == 0)
						{
							_fighter[currentId].skillName.nextFrame(true);
						}
					}
				}
				else if(_fighter[currentId].skillId != 0)
				{
					drawNoteBG(g);
					g.setColor(0xd0f8f7);
					g.drawString(Skill.skillLib[GameData.getSkillSite(_fighter[currentId].skillId)],Config.screenSize[0] >> 1,Tools.FONT_ROW_SPACE+6, 33);
				}
	  		}
	  		// State 10: effects play on the targets first. Once skillEffectsEnd is true, every
	  		// target whose hpLast differs from its committed HP shows the difference (negative for
	  		// damage) and jitters 4 pixels left and right, and a target at 0 blinks every 2nd
	  		// step. When drawBloodIndex passes the last headNum row, resetFighterStatu commits the
	  		// numbers and targets left with a status effect get their overlay.
	  		if(_fighter[currentId] != null && _fighter[currentId]._stateOper == 10)
	  		{
	  			if(_fighter[currentId].rolePlayEnd == true && _fighter[currentId].skilltarget != null)
		  		{
		  			if(_fighter[currentId].skillEffectsEnd == false)
		  			{
		  				drawEffect(g,_fighter[currentId].skilltarget);
		  			}
		  		}
	  			if(_fighter[currentId].skillEffectsEnd == true && _fighter[currentId].lostBloodEnd == false)
	  			{
	  				int yOff;
	  				int xOff;
	  				// Both offsets come from column 1 of the current headNum row.
	  				yOff = headNum[drawBloodIndex][1];
	  				xOff = headNum[drawBloodIndex][1];
	  				for(j = 0; j < _fighter[currentId].skilltarget.length;j ++)
	  				{
	  					if(getFighter(_fighter[currentId].skilltarget[j]) != null)
	  					{
	  						if(getFighter(_fighter[currentId].skilltarget[j]).hpLast != getFighter(_fighter[currentId].skilltarget[j]).statusData[3])
	  						{
	  							Print.printArray("掉血1");
	  							MyTools.newDrawNumberImage(g, getFighter(_fighter[currentId].skilltarget[j]).hpLast
	  	  	  							- getFighter(_fighter[currentId].skilltarget[j]).statusData[3],
	  	  	  							getFighter(_fighter[currentId].skilltarget[j]).position.x
	  	  	  							- xOff, getFighter(_fighter[currentId].skilltarget[j]).position.y
	  	  	  							- getFighter(_fighter[currentId].skilltarget[j]).battleHeight + yOff,
	  	  	  							battleNumber1,13,13,33, 0);
	  							if(drawBloodIndex % 2 == 0)
	  	      	  				{
	  	      	  					getFighter(_fighter[currentId].skilltarget[j]).curPosition.x = getFighter(_fighter[currentId].skilltarget[j]).position.x - 4;
	  	      	  				}
	  	      	  				else
	  	      	  				{
	  	      	  					getFighter(_fighter[currentId].skilltarget[j]).curPosition.x = getFighter(_fighter[currentId].skilltarget[j]).position.x + 4;
	  	      	  				}
	  						}
	  						if(getFighter(_fighter[currentId].skilltarget[j]).hpLast <= 0)
							{
								if(SceneCanvas.self.threadStep % 2 ==0)
								{
									getFighter(_fighter[currentId].skilltarget[j])._ani.visible = !getFighter(_fighter[currentId].skilltarget[j])._ani.visible;
								}
							}
	  						if(getFighter(_fighter[currentId].skilltarget[j]).dodgeSuccess == true)
							{
	  							if(getFighter(_fighter[currentId].skilltarget[j]).miss != null)
	  							{
	  								g.drawRegion(getFighter(_fighter[currentId].skilltarget[j]).miss,0,0,43,19,0,getFighter(_fighter[currentId].skilltarget[j]).position.x,getFighter(_fighter[currentId].skilltarget[j]).position.y - getFighter(_fighter[currentId].skilltarget[j]).battleHeight,33);
	  							}
	  							else
	  							{
	  								g.setColor(0x20DDF3);
	  								g.drawString("闪避",getFighter(_fighter[currentId].skilltarget[j]).position.x,getFighter(_fighter[currentId].skilltarget[j]).position.y - getFighter(_fighter[currentId].skilltarget[j]).battleHeight,33);
	  							}
							}
	  					}
		  			}
	  				// The acting fighter's own change, such as drain healing, is shown as well.
	  				if(_fighter[currentId].hpLast != _fighter[currentId].statusData[3])
	  				{
	  					Print.printArray("掉血2");
						MyTools.newDrawNumberImage(g, _fighter[currentId].hpLast
								- _fighter[currentId].statusData[3],
								_fighter[currentId].position.x - xOff,
								_fighter[currentId].position.y - _fighter[currentId].battleHeight + yOff,
								battleNumber1,13,13,33, 0);
	  				}
			  		// drawBloodIndex advances every 3rd threadStep, so each number lasts about
			  		// three times headNum.length frames.
			  		if(drawBloodIndex < headNum.length - 1)
			  		{
			  			if(SceneCanvas.self.threadStep % 3 == 0)
			  			{
			  				drawBloodIndex ++;
			  			}
			  		}
			  		else
			  		{
			  			drawBloodIndex = 0;
			  			_fighter[currentId].lostBloodEnd = true;
			  			SceneCanvas.self.game.fightScreen.resetFighterStatu();

			  			if(_fighter[currentId].skilltarget != null)
			  			{
			  			/*******************检测中毒*********************/
				  			for(i = 0;i < _fighter[currentId].skilltarget.length;i ++)
				  			{
				  				if(_fighter[_fighter[currentId].skilltarget[i]] != null)
				  				{
				  					if(judgeExistState(_fighter[_fighter[currentId].skilltarget[i]]))
				  					{
				  						_fighter[_fighter[currentId].skilltarget[i]].buffer = true;
				  					}
				  				}
				  			}
			  			}
			  		}
  				}
	  		}
	  		else if(_fighter[currentId] != null && _fighter[currentId]._stateOper == 17)
	  		{
	  			// State 17 is a skill aimed at the fighter's own side. It runs the same effect and
	  			// number sequence, after which the fighter returns to idle (state 0, action 0),
	  			// the black background is lifted and all numbers are committed.
	  			if(_fighter[currentId].rolePlayEnd == true)
		  		{
	  				if(_fighter[currentId].rolePlayEnd == true && _fighter[currentId].skilltarget != null)
	  				{
	  					if(_fighter[currentId].skillEffectsEnd == false)
	  					{
	  						drawEffect(g,_fighter[currentId].skilltarget);
	  					}
	  				}
	  				if(_fighter[currentId].skillEffectsEnd == true)
	  	  			{
	  					int yOff = headNum[drawBloodIndex][1];
		  				int xOff = headNum[drawBloodIndex][1];
		  				for(j = 0; j < _fighter[currentId].skilltarget.length;j ++)
		  				{
		  					if(getFighter(_fighter[currentId].skilltarget[j]) != null)
	  						{
		  						if(getFighter(_fighter[currentId].skilltarget[j]).hpLast != getFighter(_fighter[currentId].skilltarget[j]).statusData[3])
		  						{
		  							Print.printArray("掉血3");
		  							MyTools.newDrawNumberImage(g, getFighter(_fighter[currentId].skilltarget[j]).hpLast
			  	  							- getFighter(_fighter[currentId].skilltarget[j]).statusData[3],
			  	  							getFighter(_fighter[currentId].skilltarget[j]).position.x
			  	  							- xOff, getFighter(_fighter[currentId].skilltarget[j]).position.y
			  	  							- getFighter(_fighter[currentId].skilltarget[j]).battleHeight + yOff,
			  	  							battleNumber1,13,13,33, 0);
		  						}
	  						}
		  				}
	  					if(drawBloodIndex < headNum.length - 1)
	  					{
	  						if(SceneCanvas.self.threadStep % 3 == 0)
	  						{
	  							drawBloodIndex ++;
	  						}
	  		    		}
		  				else
		  				{
		  					if(drawBack == false)
		  					{
		  						drawBack = true;
		  					}
		  					drawBloodIndex = 0;
		  					_fighter[currentId].rolePlayEnd = false;
		  					_fighter[currentId].skillEffectsEnd = false;
		  					_fighter[currentId]._stateOper = 0;
		  					_fighter[currentId].setAniAct(0,0);
		  					SceneCanvas.self.game.fightScreen.resetFighterStatu();
		  				}
	  	  			}
		  		}
	  		}
	  		else if(_fighter[currentId] != null && _fighter[currentId]._stateOper == 18 && _fighter[currentId].rolePlayEnd == true)
	  		{
	  			// State 18 is a capture: the seal animation plays on the target, and the catch is
	  			// rolled on its last frame.
	  			fengyin.setPosition(getFighter(_fighter[currentId].attId).position.x, getFighter(_fighter[currentId].attId).position.y);
	  			fengyin.paint(g);
	  			if(fengyin.getFrame() >= fengyin.getFrameLength(0) - 1)
	  			{
	  				boolean catchSuccess = false;
					int RandInt = MyTools.getRandInt(1, 100);
					// Catch chance in percent is 100 * HP cap / ENEMY_STAR / committed HP + 5, at
					// least 5, plus 10 for item 9 or 30 for item 10, capped at 80. Teach mode
					// makes it 100 and fills the leader's sync value. Cap 200, star 4 and HP 200,
					// for example, give 25 + 5 = 30, or 60 with item 10. The item, the goods
					// list's current selection, is used before the roll whatever the result.
					int successNum = (100 * getFighter(_fighter[currentId].attId).statusData[10])
						/getFighter(_fighter[currentId].attId).ENEMY_STAR/getFighter(_fighter[currentId].attId).statusData[3] +5;
					if(successNum < 5)
					{
						successNum = 5;
					}
					if(canUsedItems[goodsList.getIndex()][0] == 9)
					{
						successNum += 10;
					}
					if(canUsedItems[goodsList.getIndex()][0] == 10)
					{
						successNum += 30;
					}
					GameData.useItem(_fighter[currentId], canUsedItems[goodsList.getIndex()][0]);
					if(successNum > 80)
					{
						successNum = 80;
					}
					if(SceneCanvas.self.game.teachMode)
					{
						_fighter[0].statusData[16] = 100;
						successNum = 100;
					}
					if(Config.alowDebug)
					{
						System.out.println("星值 "+ getFighter(_fighter[currentId].attId).ENEMY_STAR);
						System.out.println("血量 "+ getFighter(_fighter[currentId].attId).statusData[3] + "/" + getFighter(_fighter[currentId].attId).statusData[10]);
						System.out.println("抓捕的成功概率为 " + successNum + "%");
					}
					if(RandInt <= successNum)
					{
						catchSuccess = true;
					}
					fengyin.setFrame(0);
					// A caught enemy joins the team through addteamPet, is marked caught and set
					// to 0 HP in both places, which removes it from experience and drops;
					// resetFighterStatu below then marks it dead. rolePetCount feeds the bag-full
					// check in the item menu.
					if(catchSuccess)
					{
						SceneCanvas.self.showAlert("捕捉成功", 5);
						int catchId = _fighter[currentId].attId - 10;
						GameData.addteamPet(enemyId[catchId], -1);
						_fighter[catchId + 10].ENEMY_HAVECATCH = 1;
						_fighter[catchId + 10].statusData[3] = 0; //防止捕获成功却还有数字出现，所以两个都改0；
						_fighter[catchId + 10].hpLast = 0;						
						rolePetCount++;
						petroles = null;
						petroles = GameData.getBattlePet();
					}
					else
					{
						SceneCanvas.self.showAlert("捕捉失败", 10);
						getFighter(_fighter[currentId].attId)._ani.visible = true;
					}
	  				SceneCanvas.self.game.fightScreen.resetFighterStatu();
					_fighter[currentId].rolePlayEnd = false;
					_fighter[currentId].setAniAct(0, 0);
					_fighter[currentId]._stateOper = 0;
	  			}
	  			else if(SceneCanvas.self.threadStep % 3 == 0)
	  			{
	  				// Until the last frame, the target blinks and the seal animation steps forward
	  				// every 3rd threadStep.
	  				getFighter(_fighter[currentId].attId)._ani.visible = !getFighter(_fighter[currentId].attId)._ani.visible;
	  				fengyin.nextFrame(true);
	  			}
	  		}
			// Runs every frame outside loading: it plays attack effects and, for fighters in state
			// 2, the hit number and the return trip (see drawAttAckEffect).
			drawAttAckEffect(g);
	  		if(_fighter[currentId] != null && _fighter[currentId].isHeJi == true)
	  		{
	  			drawNoteBG(g);
	  			g.setColor(0xd0f8f7);
	  			g.drawString("合击",Config.screenSize[0] >> 1,Tools.FONT_ROW_SPACE+6, 33);
	  		}
			// Touch commands are reset outside command input.
			if(stage != 0)
			{
				Touch.changeTouchCmd(0);
			}
			// Stage 0 draws pending round-start numbers, the acting member's status panel and
			// bobbing arrow, then the menus of the current commandStage.
			if(stage == 0) //战斗戏份
			{
				drawHeadNum(g); //画所有的数值
				if(_fighter[roleIndex] != null)
				{
					if(commandStage != 51)
					{
						drawRoleInfo(g,_fighter[roleIndex]);
					}
					if(commandStage != 21 && commandStage != 41 && commandStage != 51)
					{
						g.drawRegion(arrow,15,0,15,15,0,_fighter[roleIndex].position.x,_fighter[roleIndex].position.y - _fighter[roleIndex].battleHeight + shock,33);
					}
				}
				drawCommandStage(g);
				drawRoleShow(g);
				// On certain touch device models, the ok/return image is drawn in the corner
				// during target and slot selection. It is loaded lazily on the first such frame,
				// which draws nothing.
				if(Config.model.equals("E6") || Config.model.equals("E680") || Config.model.equals("W958C")
						 || Config.model.equals("S1") || Config.model.equals("N95") || Config.model.equals("N5800"))
				{
					if(commandStage == 1 || commandStage == 21 || commandStage == 41 || commandStage == 51)
					{
						if(ok_and_return != null)
						{
							Tools.drawClipImg(g, ok_and_return, ok_and_return.getWidth()/2, ok_and_return.getHeight(), 1, SceneCanvas.self.width - 15, SceneCanvas.self.height - 15, 3, 0);
						}
						else
						{
							ok_and_return = Pool.getImageFromPool("/pic/D23.gf", 1);
						}
					}
				}
			}
			else if(stage == 5)
			{
				drawSpy(g);
			}
			else if(stage == 6) //道具数字
			{
				// Stage 6 shows item results for fighters in state 9. lostBlood, fighter i's
				// per-round poison loss already taken at round start, is added back so only the
				// item's effect shows. With committed HP 100, poison 10 and a potion of 50, for
				// example, hpLast is 140 and 140 + 10 - 100 = 50 is shown. MP changes appear 15
				// pixels higher.
				for(i = 0;i < 20;i ++)
	  			{
					if(_fighter[i] != null && _fighter[i]._stateOper == 9 && _fighter[i].rolePlayEnd == true)
					{
						int yOff = headNum[drawBloodIndex][1];
		  				int xOff = headNum[drawBloodIndex][1];
			  			int lostBlood = 0;
	                    if( _fighter[i].DRUG_APP[0] > 0 ){
	                        lostBlood =  _fighter[i].statusData[10]*_fighter[i].DRUG_APP[1]/100;
	                        if( lostBlood <= 0 )lostBlood = 1;
	                    }
	                    if(getFighter(_fighter[i].attId) != null && getFighter(_fighter[i].attId).hpLast + lostBlood != getFighter(_fighter[i].attId).statusData[3])
		  				{
	                    	Print.printArray("掉血4");
		  					MyTools.newDrawNumberImage(g, getFighter(_fighter[i].attId).hpLast + lostBlood
	                                    - getFighter(_fighter[i].attId).statusData[3],
	                    			getFighter(_fighter[i].attId).position.x
  	  								- xOff, getFighter(_fighter[i].attId).position.y
  	  								- getFighter(_fighter[i].attId).battleHeight + yOff,
  	  								battleNumber1,13,13,33, 0);
		  				}
	                    if(getFighter(_fighter[i].attId) != null && getFighter(_fighter[i].attId).mpLast != getFighter(_fighter[i].attId).statusData[5])
		  				{
			  				int dataMP = getFighter(_fighter[i].attId).mpLast - getFighter(_fighter[i].attId).statusData[5];
			  				MyTools.newDrawNumberImage(g, dataMP, getFighter(_fighter[i].attId).position.x
  	  								- xOff, getFighter(_fighter[i].attId).position.y
  	  								- getFighter(_fighter[i].attId).battleHeight + yOff - 15,
	  								battleNumber2,13,13,33, 1);
		  				}
	                    if(drawBloodIndex < headNum.length - 1)
		  				{
		  					if(SceneCanvas.self.threadStep % 3 == 0)
		  					{
		  						drawBloodIndex ++;
		  					}
		  				}
		  				else
		  				{
		  					drawBloodIndex = 0;
		  					SceneCanvas.self.game.fightScreen.resetFighterStatu();
		  					_fighter[i].rolePlayEnd = false;
		  					_fighter[i].setAniAct(0,0);
		  					_fighter[i]._stateOper = 0;
		  				}
					}
	  			}
			}
			else if(stage == 4) //对白完统一进战斗
			{
				chatBoard.paint(g);
			}
			else if(stage == 24)//winopstate 0:物品 1经验 2升级
			{
				// Victory panel; winopstate picks the page: 0 item lines, 1 experience lines, 2
				// level-up comparisons.
				drawMenu(g);
				int drawH = layout[1];
				int taskX = layout[0] + 10;
				Tools.drawFontWithShadow(g, "战斗胜利", Config.screenSize[0] >> 1, drawH + 4, 0xfeec4c, 0x8c4817, 17);
				drawH += layout[3] / 6;
				g.setColor(0xffffff);
				int startx;
				int starty= drawH;
				if(winopstate == 0) //物品
				{
					if(winInfo != null)
					{
						Tools.drawFontWithShadow(g, "获得物品", Config.screenSize[0] / 2,starty + 15, 0x8CFFFC, 0x235280, 17);
						// More than 7 lines gets a scroll arrow; rows winIndex to winIndex + 6 are
						// shown.
						if(winInfo.length > 7)
						{
							MyTools.drawRollArrow(g, null, null, Config.screenSize[0] - 25,starty + 5 + Tools.FONT_ROW_SPACE+1,(Tools.FONT_ROW_SPACE+1) * 3, winInfo.length, 3, winIndex);
						}
						for(short k = 0;k < 7;k ++)
						{
							if(winIndex+k < winInfo.length)
							{
								g.setColor(0xffffff);
								g.drawString(winInfo[winIndex+k], Config.screenSize[0] / 2,starty + 12 + (Tools.FONT_ROW_SPACE+1) * (k + 1), 17);
							}
						}
					}
				}
				else if(winopstate == 2) //升级
				{
					startx = taskX;
					// The level-up page finds the live role by name (the first match, 0 by
					// default) and shows the old snapshot values beside the current ones for
					// statusData 10 to 14, drawn against D13 rows 1, 2, 4, 5 and 6.
					MySprite temp = (MySprite) vecRise.elementAt(riseIndex);
					int index = 0;
					for(int k = 0;k < roles.length;k ++)
					{
						if(roles[k] != null && temp.name.equals(roles[k].name))
						{
							index = k;
							break;
						}
					}
					Tools.drawFontWithShadow(g, temp.name + "升到 " + roles[index].statusData[0] + "级",Config.screenSize[0] / 2,starty, 0xffffff, 0x235280, 17);
					if(index == 0)
					{
						int offsety = 10;
					    drawRoleInfoUp(g,1,temp.statusData[10],roles[index].statusData[10],startx + Tools.FONT_W,starty - offsety + 8 + (Tools.FONT_ROW_SPACE+1));
					    drawRoleInfoUp(g,2,temp.statusData[11],roles[index].statusData[11],startx + Tools.FONT_W,starty - offsety + 8 + (Tools.FONT_ROW_SPACE+1)*2);
					    drawRoleInfoUp(g,4,temp.statusData[12],roles[index].statusData[12],startx + Tools.FONT_W,starty - offsety + 8 + (Tools.FONT_ROW_SPACE+1)*3);
					    drawRoleInfoUp(g,5,temp.statusData[13],roles[index].statusData[13],startx + Tools.FONT_W,starty - offsety + 8 + (Tools.FONT_ROW_SPACE+1)*4);
					    drawRoleInfoUp(g,6,temp.statusData[14],roles[index].statusData[14],startx + Tools.FONT_W,starty - offsety + 8 + (Tools.FONT_ROW_SPACE+1)*5);
					}
					else
					{
						int offsety = 10;
					    drawRoleInfoUp(g,1,temp.statusData[10],roles[index].statusData[10],startx + Tools.FONT_W,starty - offsety + 8 + (Tools.FONT_ROW_SPACE+1));
					    drawRoleInfoUp(g,2,temp.statusData[11],roles[index].statusData[11],startx + Tools.FONT_W,starty - offsety + 8 + (Tools.FONT_ROW_SPACE+1)*2);
					    drawRoleInfoUp(g,4,temp.statusData[12],roles[index].statusData[12],startx + Tools.FONT_W,starty - offsety + 8 + (Tools.FONT_ROW_SPACE+1)*3);
					    drawRoleInfoUp(g,5,temp.statusData[13],roles[index].statusData[13],startx + Tools.FONT_W,starty - offsety + 8 + (Tools.FONT_ROW_SPACE+1)*4);
					    drawRoleInfoUp(g,6,temp.statusData[14],roles[index].statusData[14],startx + Tools.FONT_W,starty - offsety + 8 + (Tools.FONT_ROW_SPACE+1)*5);
					}
				}
				else if(winopstate == 1) //经验
				{
					Tools.drawFontWithShadow(g, "获得经验", Config.screenSize[0] / 2, starty + 15, 0x8CFFFC, 0x235280, 17);
					// Up to three experience lines fit; any more are not shown.
					for(short k = 0;k < 3;k ++)
					{
						if(winExp != null && k < winExp.length)
						{
							g.setColor(0xffffff);
							g.drawString(winExp[k], Config.screenSize[0] / 2,starty + 12 + (Tools.FONT_ROW_SPACE+1)*(k+1), 17);
						}
					}
				}
			}
			else if(stage == 25)
			{
				// The defeat panel shows loseInfo[loseInfoIndex]; the two red rectangles mark the
				// touch areas that pointerPressed maps to the soft keys.
				drawMenu(g);
				int drawH = layout[1] + 38;
				Tools.drawFontWithShadow(g, "战斗失败", Config.screenSize[0] >> 1, drawH + 4, 0xfeec4c, 0x8c4817, 17);
				g.setColor(fontCor);
				if(loseInfo != null && loseInfoIndex < loseInfo.length)
				{
					Tools.drawFontWithShadow(g, loseInfo[loseInfoIndex],Config.screenSize[0] / 2, drawH + Tools.FONT_ROW_SPACE*3, fontCor, fontOverCor, 33);
				}
				g.setColor(0xff0000);
				g.drawRect(touchArea1[0], touchArea1[1], touchArea1[2], touchArea1[3]);
				g.drawRect(touchArea2[0], touchArea2[1], touchArea2[2], touchArea2[3]);
			}
			else if(stage == 8 && _fighter[currentId]._stateOper == 16)
			{
				// Stage 8 waits for a combo. Until every partner is in state 16, hejiIdx walks the
				// heji list, starting a partner's action 3 when it stands in state 13 and moving
				// on when it reaches 16. When all are done everyone returns, the current fighter
				// in state 2 and partners in state 15, and stage 3 resumes the queue.
				if(isHejiFinish(_fighter[currentId].heji) && hejiIdx >= _fighter[currentId].heji.length)
				{
					_fighter[currentId].rolePlayEnd = true;
			    	if(_fighter[currentId].getType() == 0)
			    	{
						_fighter[currentId].prepareEscape();
			    	}
			    	else
			    	{
			    		_fighter[currentId]._ani.visible = false;
			    	}
					_fighter[currentId].setAniAct(2,0);
					_fighter[currentId]._isWalkForwardDone = false;
					_fighter[currentId]._stateOper = 2;
			    	for(int k = 0;k < _fighter[currentId].heji.length;k ++)
			    	{
			    		getFighter(_fighter[currentId].heji[k]).rolePlayEnd = true;
			    		if(getFighter(_fighter[currentId].heji[k]).getType() == 0)
				    	{
			    			getFighter(_fighter[currentId].heji[k]).prepareEscape();
				    	}
				    	else
				    	{
				    		getFighter(_fighter[currentId].heji[k])._ani.visible = false;
				    	}
			    		getFighter(_fighter[currentId].heji[k])._isWalkForwardDone = false;
			    		getFighter(_fighter[currentId].heji[k]).isHeJi = false;
			    		getFighter(_fighter[currentId].heji[k])._stateOper = 15;
			    		getFighter(_fighter[currentId].heji[k]).setAniAct(2,0);
			    	}
			    	_fighter[currentId].isHeJi = false;
			    	stage = 3;
			    	hejiIdx = 0;
			    	_fighter[currentId].heji = null;
				}
				else
				{
					if(getFighter(_fighter[currentId].heji[hejiIdx])._stateOper ==13)
					{
						if(getFighter(_fighter[currentId].heji[hejiIdx])._ani.getActID() == 0)
						{
							getFighter(_fighter[currentId].heji[hejiIdx]).setAniAct(3,0);
						}
					}
					else if(getFighter(_fighter[currentId].heji[hejiIdx])._stateOper == 16)
					{
						if(hejiIdx < _fighter[currentId].heji.length)
						{
							hejiIdx ++;
						}
					}
				}
				
			}
	  		// Particles are skipped when MyConfig.goodorbad is 1 and while the background is
	  		// blacked out.
	  		if( MyConfig.goodorbad!=1 &&  drawBack == true)
	  		{
	  			drawGrainEffect(g);
	  		}
		}
		
	}

    


    
    /**
     * Spy panel: the enemy at spyID with its animation, the first item id from column 18 of its
     * petdata row, and, when tjStar is set, star rows for five stats plus its element values.
     * spyID must index a built fighter, and statusData must already be loaded, as initEnemyData
     * does.
     */
    private void drawSpy(Graphics g) {
        int drawH = (Config.screenSize[1] - (Tools.FONT_ROW_SPACE + 1) * 9) / 2;
        int y = (Tools.FONT_ROW_SPACE + 1) * 6 + drawH - 10;
        int h = 16;
        int w = 160;
        int taskX = (Config.screenSize[0] - w) / 2;
        int x = taskX + 8;

        MyTools.drawBtRect(g, taskX, drawH, w, (Tools.FONT_ROW_SPACE + 2) * 9);
        g.setColor(0xfef5e4);
        g.fillRect(taskX + 10, drawH + 2 + (30 - Tools.FONT_ROW_SPACE) / 2
                + Tools.FONT_ROW_SPACE + 5,
                Config.screenSize[0] - (taskX + 10) * 2, 1);
        g.setColor(0x2e3235);
        g.fillRect(taskX + 10, drawH + 2 + (30 - Tools.FONT_ROW_SPACE) / 2
                + Tools.FONT_ROW_SPACE + 6,
                Config.screenSize[0] - (taskX + 10) * 2, 1);
        g.setColor(0xff0000);
        Tools.drawFontWithShadow(g, "加入图鉴成功", Config.screenSize[0] >> 1, drawH + 4,
                0xfeec4c, 0x8c4817, 17);


        MyTools.playOneAni(g, spyAv, taskX + 80, (Tools.FONT_ROW_SPACE + 1) * 5
                + (drawH - 10), true, 0);

        Tools.drawFontWithShadow(g, _fighter[spyID].name,
                Config.screenSize[0] / 2, y, 0x8cfffc, 0x235280, 33);
        byte[] jiyin = Tools.splitStrToByteArr(statusData[_fighter[spyID].id
                - 1][18], ",");
        Tools.drawFontWithShadow2(g, "特征基因", x-6, y, 0xfeec4c, 0x8b4919, 20);
        if (GameData.itemLib == null) {
            GameData.readItemData();
        }
        int index = GameData.getItemSite(jiyin[0]);
        int zi = Tools.myFont.stringWidth("特征基因");
        g.setColor(0xffffff);
        g.drawString(GameData.itemLib[index], x-6 + zi, y, 20);
        //属性
        if (tjStar != null) {
            int starOffset = 30;
            if (D13 == null) {
                D13 = Pool.getImageFromPool("/pic/D13.gf");
            }
            int y1 = y + (Tools.FONT_ROW_SPACE + 1);
            Tools.drawClipImg(g, D13, D13.getWidth(), D13
                    .getHeight() / 10, 0, x, y1, 20, 0);//生命por
            y1 = y1 - 3;
            
            drawTjStar(g, star, x + starOffset, y1 + h / 2, tjStar[0], 3);//生命por
            Tools.drawClipImg(g, D13, D13.getWidth(), D13
                    .getHeight() / 10, 3, x + w / 2, y1, 20, 0);//攻击por
            drawTjStar(g, star, x + starOffset + w / 2, y1 + h / 2, tjStar[2], 3);//攻击por
            y1 = y1 + h;
            Tools.drawClipImg(g, D13, D13.getWidth(), D13
                    .getHeight() / 10, 1, x, y1, 20, 0);//速度por
            drawTjStar(g, star, x + starOffset, y1 + h / 2, tjStar[1], 3);//速度por
            Tools.drawClipImg(g, D13, D13.getWidth(), D13
                    .getHeight() / 10, 4, x + w / 2, y1, 20, 0);//防御por
            drawTjStar(g, star, x + starOffset + w / 2, y1 + h / 2, tjStar[3], 3);//防御por
            y1 = y1 + h;
            Tools.drawClipImg(g, D13, D13.getWidth(), D13
                    .getHeight() / 10, 5, x, y1, 20, 0);//命中por
            drawTjStar(g, star, x + starOffset, y1 + h / 2, tjStar[4], 3);//命中por

            drawStatue(g, w / 2 + x, y1 - 2 + h / 2, _fighter[spyID].roleStutas);

        }
    }

    /**
     * Draws num half-stars: num / 2 full stars from the image's left half, plus one half star from
     * its right half when num is odd, each step half the image width. num 5, for example, gives
     * two full stars and a half star after them.
     */
    private void drawTjStar(Graphics g, Image image, int x, int y, int num,
            int anchor) {
        int totleStar = (num / 2);
        for (int i = 0; totleStar > 0 && i < totleStar; i++) {

            g.drawRegion(image, 0, 0, image.getWidth() / 2, image.getHeight(),
                    0, x + image.getWidth() * i / 2, y, anchor);
        }
        if (num % 2 != 0) {
            g.drawRegion(image, image.getWidth() / 2, 0,
                    image.getWidth() / 2, image.getHeight(), 0, x
                            + image.getWidth() * (totleStar) / 2, y, anchor);
        }
    }
    
       /**
        * One level-up row: the D13 icon row given by index, the old value, the up arrow from
        * up_down, then the new value, each spaced layout[2] / 8 from the panel edges.
        */
       private void drawRoleInfoUp(Graphics g, int index, int oldData,
            int nowData, int x, int y) {
        int w1 = layout[2] / 8;
        Tools.drawClipImg(g, D13, D13.getWidth(), D13
                .getHeight() / 7, index, layout[0] + w1, y, 17, 0);
        Tools.drawNumberImage(g, oldData, Config.screenSize[0]/2-w1, y + 5, number03,
                6, 8, 17);
         g.drawRegion(up_down, 8, 0, 8, 7, 0, Config.screenSize[0]/2 + w1, y + 5, 17);
        Tools.drawNumberImage(g, nowData, layout[0] + layout[2] - w1, y + 5,
                number03, 6, 8, 17);
    }
    
    
    /**
     * Plays the summon or withdrawal animation at the chosen slot while isShow is set, and acts on
     * its last frame. commandStage 66 withdraws the pet at roleIndex: its myPet entry is barred
     * from battle, alreadyBattle records whether it fell, its role and fighter slots are set to
     * null and the queue is rebuilt. Otherwise changeBattleRole swaps in or summons the pet chosen
     * in commandStage 5.
     */
    private void drawRoleShow(Graphics g) {
        if (isShow) {
            if (roleShow != null) {
                if (commandStage == 66) {
                    // Slot 1 stands on roleX[0], the swapped point used since loading.
                    if(roleIndex==1){
                        roleShow.xPosition = roleX[0];
                        roleShow.yPosition = roleY[0];
                    }else{
                        roleShow.xPosition = roleX[roleIndex];
                        roleShow.yPosition = roleY[roleIndex];
                    }
                } else {
                    roleShow.xPosition = roleX[choosePetIndex];
                    roleShow.yPosition = roleY[choosePetIndex];
                }
           

                MyTools.playOneAni(g, roleShow, roleShow.xPosition,
                        roleShow.yPosition, true, 0);

                if (roleShow.getFrame() >= (roleShow.getFrameLength() - 1)) {
                    if (commandStage == 66) {

                        changeDataToRoles();
                        Print.printArray("宠物退却");
                        if (roles[roleIndex] != null) {
                            Print.printArray("宠物退却1");
                            for (int i = 0; i < GameData.myPet.length; i++) {

                                if ((GameData.myPet[i].onlyId == roles[roleIndex].onlyId)
                                        && GameData.myPet[i].isTaked) {
                                    Print.printArray("宠物退却2");
                                    GameData.myPet[i].canBattle = false; //宠物被打败，暂时属于不可上阵状态
                                    if (roles[roleIndex].statusData[3] > 0) {
                                        GameData.myPet[i].alreadyBattle = false;//未经过战斗
                                    } else {

                                        GameData.myPet[i].alreadyBattle = true;
                                    }
                                    break;
                                }
                            }
                        }

                        GameData.updateBattlePetData(roles);
                        petroles = GameData.getBattlePet();
                        roles[roleIndex] = null; //从战斗对象中删除当前宠物的数据
                        _fighter[roleIndex] = null;
                        initQueue();
                        jumpRole();
                    } else {
                        Print.printArray("召唤宠物或者交换宠物");
                        changeBattleRole(); //更换桌上的战斗对象
                    }
                    isShow = false;
                }
            } else {
                isShow = false;
            }
        }
    }

     
      /**
       * Shows HP losses not yet committed, such as the round-start poison, while command input
       * begins, then commits them. Enemies are committed first, and a visible total of 0 wins the
       * battle at once. Otherwise party losses are committed, members at 0 are marked dead and
       * negative MP is cleared. A leader at 0 HP ends in battleLose, unless Sms.sreamControl opens
       * the purchase board instead.
       */
      private void drawHeadNum(Graphics g) {
        if (lostBloodEnd || headNum == null) {
            return;
        }
        int yOff = headNum[ drawBloodIndex][1];
        int xOff = headNum[drawBloodIndex][1];
        for (int j = 0; j < _fighter.length; j++) {
            if (_fighter[j] != null && _fighter[j].hpLast<_fighter[j].statusData[3]) {
                Print.printArray("掉血5");
                MyTools.newDrawNumberImage(
                        g,
                        _fighter[j].hpLast-_fighter[j].statusData[3],
                        _fighter[j].position.x - xOff,
                        _fighter[j].position.y - _fighter[j].battleHeight
                                + yOff, battleNumber1, 13, 13,
                        Graphics.HCENTER | Graphics.BOTTOM, 0);
                g.setColor(0xff0000);
            }
        }
        if (drawBloodIndex < headNum.length - 1) {
            if (SceneCanvas.self.threadStep % 3 == 0) {
                drawBloodIndex++;
            }
        } else {
            lostBloodEnd = true;
            drawBloodIndex = 0;
            int enemyTotalHP = 0;
            // Enemies are committed first. Only fighters with visible set count toward the total.
            // A dead enemy is clamped to 0, whether or not its blinking _ani shows.
            for (int i = 10; i < _fighter.length; i++) {
                if (_fighter[i] != null) {
                    _fighter[i].statusData[3] = _fighter[i].hpLast;
                    if (_fighter[i].statusData[3] <= 0) {
                        _fighter[i].statusData[3] = 0;
                        _fighter[i].hpLast = 0;
                    }
                    if(_fighter[i].visible){
                        enemyTotalHP += _fighter[i].statusData[3];
                    }
                }
            }
            // Hidden boss enemies are left out, so the battle can be won while they still stand.
            if (enemyTotalHP <= 0) {
                battleWin();
                return;
            } else {
                for (int i = 0; i < 10; i++) {
                    if (_fighter[i] != null) {
                        Print.printArray("headNum");
                        _fighter[i].statusData[3] = _fighter[i].hpLast;
                        if (_fighter[i].hpLast <= 0) {
                            _fighter[i].statusData[3] = 0;
                            _fighter[i].hpLast = 0;
                            _fighter[i]._ani.visible = false;
                            _fighter[i]._isDead = true;
                            _fighter[i]._stateOper = 128;
                        }
                        if (_fighter[i].mpLast < 0) {
                            _fighter[i].statusData[5] = 0;
                            _fighter[i].mpLast = 0;
                        }
                    }
                }
                if (_fighter[0].statusData[3] <= 0) {
                    if(SceneCanvas.self.game.eventManager.mustLose){
                        battleLose();
                        return;
                    }
                    if (Sms.sreamControl) {
                        Sms.showSmsBoard("/bin/smsmenu.bin");
                        SceneCanvas.self.game.sms.smsBuy(7);
                        winorend = 1;
                    } else {
                        battleLose();
                    }
                }
            }
        }
    }
      /**
       * 遭遇特殊状态效果闪动
       */
      private void drawSpriteFour(Graphics g, Fighter sprite, int type) {
        // Only one overlay is drawn, checked in the order poison, confusion, faint, at the
        // fighter's current position and half its height up.
        int offX = 0, offY = 0;
        offX = sprite.curPosition.x;
        offY = sprite.curPosition.y - (sprite.battleHeight / 2); // 获取精灵的坐标
        if (sprite.DRUG_APP[0] > 0) {
            MyTools.playOneAni(g, sprite.du, offX, offY, true, 0);
        } else if (sprite.MESS_APP > 0) {
            MyTools.playOneAni(g, sprite.hl, offX, offY, true, 0);
        } else if (sprite.FAINT_APP > 0) {
            MyTools.playOneAni(g, sprite.xuan, offX, offY, true, 0);
        }

    }
      

      
     /**
      * Runs every frame for every fighter. An attack effect flagged with isOver plays on its
      * target until its last frame. A fighter in state 2 then shows the target's pending HP change
      * and a miss or crit label (the top or bottom half of the miss image, or text without it),
      * and shakes and blinks the target. After the headNum steps it goes to state 15 and action 2
      * for the trip back, commits the target's HP and marks the target dead at 0.
      */
     private void drawAttAckEffect(Graphics g) {
        for (int i = 0; i < _fighter.length; i++) {
            if (_fighter[i] != null) {
                if (_fighter[i]._aniEffectSpecial != null) {
                    if (_fighter[i].isOver) {
                        _fighter[i]._aniEffectSpecial.setPosition(
                                getFighter(_fighter[i].attId).position.x,
                                getFighter(_fighter[i].attId).position.y);
                        _fighter[i]._aniEffectSpecial.paint(g);
                        if (SceneCanvas.self.threadStep % 3 == 0) {
                            _fighter[i]._aniEffectSpecial.nextFrame(true);
                        }
                        if (_fighter[i]._aniEffectSpecial.getFrame() >= _fighter[i]._aniEffectSpecial
                                .getFrameLength(0) - 1) {
                            _fighter[i]._aniEffectSpecial.setFrame(0);
                            _fighter[i].isOver = false;
                        }
                    }
                }
                if (_fighter[i]._stateOper == 2) {
                    int yOff = headNum[drawBloodIndex][1];
                    int xOff = headNum[drawBloodIndex][1];
                    if (getFighter(_fighter[i].attId) != null) {
                        if (getFighter(_fighter[i].attId).hpLast != getFighter(_fighter[i].attId).statusData[3]) {
                         
                            if(getFighter(_fighter[i].attId).hpLast<=0){
                                if(SceneCanvas.self.threadStep%2==0){
                                    getFighter(_fighter[i].attId)._ani.visible = ! getFighter(_fighter[i].attId)._ani.visible;
                                }
                            }
                            MyTools.newDrawNumberImage(
                                    g,
                                    getFighter(_fighter[i].attId).hpLast
                                    - getFighter(_fighter[i].attId).statusData[3],
                                    getFighter(_fighter[i].attId).position.x - xOff,
                                    getFighter(_fighter[i].attId).position.y
                                    - getFighter(_fighter[i].attId).battleHeight
                                    + yOff, battleNumber1, 13, 13,
                                    Graphics.HCENTER | Graphics.BOTTOM, 0);
                            if (SceneCanvas.self.threadStep % 2 == 0) {
                                getFighter(_fighter[i].attId).curPosition.x = getFighter(_fighter[i].attId).position.x - 4;
                            } else {
                                getFighter(_fighter[i].attId).curPosition.x = getFighter(_fighter[i].attId).position.x + 4;
                            }   
                        }
                        if (getFighter(_fighter[i].attId).dodgeSuccess) {
                            if (getFighter(_fighter[i].attId).miss != null) {
                                g.drawRegion(getFighter(_fighter[i].attId).miss, 0, 0, 43,
                                        19, 0,
                                        getFighter(_fighter[i].attId).position.x,
                                        getFighter(_fighter[i].attId).position.y
                                        - getFighter(_fighter[i].attId).battleHeight,
                                        Graphics.HCENTER | Graphics.BOTTOM);

                            } else {
                                g.setColor(0x20ddf3);
                                g.drawString("闪避",
                                        getFighter(_fighter[i].attId).position.x,
                                        getFighter(_fighter[i].attId).position.y
                                        - getFighter(_fighter[i].attId).battleHeight,
                                        Graphics.HCENTER | Graphics.BOTTOM);
                            }
                        }
                        if (_fighter[i].inCrit) {
                            if (getFighter(_fighter[i].attId).miss != null) {
                                g.drawRegion(getFighter(_fighter[i].attId).miss, 0, getFighter(_fighter[i].attId).miss.getHeight()>>1, 43,
                                        getFighter(_fighter[i].attId).miss.getHeight()>>1, 0,
                                        getFighter(_fighter[i].attId).position.x,
                                        getFighter(_fighter[i].attId).position.y
                                        - getFighter(_fighter[i].attId).battleHeight,
                                        Graphics.HCENTER | Graphics.BOTTOM);

                            } else {
                                g.setColor(0x20ddf3);
                                g.drawString("暴击",
                                        getFighter(_fighter[i].attId).position.x,
                                        getFighter(_fighter[i].attId).position.y
                                        - getFighter(_fighter[i].attId).battleHeight,
                                        Graphics.HCENTER | Graphics.BOTTOM);
                            }
                        }

                    }


                    if (drawBloodIndex < headNum.length - 1) {
                        if (SceneCanvas.self.threadStep % 3 == 0) {
                            drawBloodIndex++;
                        }
                    } else {
                        drawBloodIndex = 0;
                        // Crit flags end together with the number display.
                        if(_fighter[i].inCrit){
                            _fighter[i].inCrit = false;
                            inCrit = false;
                        }
                        _fighter[i].lostBloodEnd = true;
                        _fighter[i]._stateOper = 15;
                        // Type 1 fighters vanish for the return instead of walking.
                        if (_fighter[i].getType() == 1) {
                            _fighter[i]._ani.visible = false;
                            _fighter[i].setAniAct(2, 0);
                        } else {
                            _fighter[i].setAniAct(2, 0);
                        }
                        if (getFighter(_fighter[i].attId) != null) {
                            getFighter(_fighter[i].attId).statusData[3] = getFighter(_fighter[i].attId).hpLast;
                            if (getFighter(_fighter[i].attId).statusData[3] <= 0) {
                                getFighter(_fighter[i].attId).statusData[3] = 0;
                                getFighter(_fighter[i].attId).hpLast = 0;
                                getFighter(_fighter[i].attId)._isDead = true;
                                getFighter(_fighter[i].attId)._stateOper = 128;
                                getFighter(_fighter[i].attId)._ani.visible = false;
                            }
                        }
                    }
                }
            }
        }
    }
    
    /**
     * Plays one effect animation per skill target, each advancing every 3rd threadStep. The first
     * one to reach its last frame sets skillEffectsEnd, rewinds, and reshows its target; a fighter
     * with no effectArr finishes at once. tmpArr and effectArr should have the same length,
     * because each index is used in both.
     */
    public void drawEffect(Graphics g, byte[] tmpArr) {
        if (_fighter[currentId].effectArr == null) {
            _fighter[currentId].skillEffectsEnd = true;
            return;
        }
        if (_fighter[currentId].skillEffectsEnd == false
                && tmpArr.length != _fighter[currentId].effectArr.length) {
            System.out.println("new的时候有问题");
        }
        for (int i = 0; i < tmpArr.length; i++) {
            _fighter[currentId].effectArr[i].paint(g);
            if (_fighter[currentId].effectArr[i].getFrame() >= _fighter[currentId].effectArr[i]
                    .getFrameLength(0) - 1) {
                _fighter[currentId].skillEffectsEnd = true;
                _fighter[currentId].effectArr[i].setFrame(0);
                getFighter(tmpArr[i])._ani.visible = true;
            } else {
                if (SceneCanvas.self.threadStep % 3 == 0) {
                    _fighter[currentId].effectArr[i].nextFrame(true);
                }
            }
        }
    }
    

          
    /**
     * Floating particles over the battlefield: 5, or 10 on screens wider than 240, created on the
     * first call. Each rises 1 pixel per frame and, once above y 5, respawns at a new x and at a y
     * between a quarter of the screen height and two thirds minus 10. Type 1 uses grain1, type 2
     * grain2, and any other value is not drawn.
     */
    private void drawGrainEffect(Graphics g) {
        int grainNum = 5;
        if (Config.screenSize[0] > 240) {
            grainNum = 10;
        }
        if (grainArr == null) {
            grainArr = new short[grainNum][3];
            for (int i = 0; i < grainArr.length; i++) {//每个修为粒子
                grainArr[i][0] = (short) MyTools.getRandNum(5,
                        Config.screenSize[0] - 10);//x
                grainArr[i][1] = (short) MyTools.getRandNum(
                        Config.screenSize[1] >> 2, Config.screenSize[1] - 20);//y
                grainArr[i][2] = (short) MyTools.getRandNum(0, 2);//_type
            }
        }
        for (int i = 0; grainArr != null && i < grainArr.length; i++) {
            if (grainArr[i][2] == 1) {
                g.drawImage(grain1, grainArr[i][0], grainArr[i][1], 3);
            } else if (grainArr[i][2] == 2) {
                g.drawImage(grain2, grainArr[i][0], grainArr[i][1], 3);
            }
            grainArr[i][1]--;
            if (grainArr[i][1] < 5) {
                grainArr[i][0] = (short) MyTools.getRandNum(5,
                        Config.screenSize[0] - 10);//x
                grainArr[i][1] = (short) MyTools.getRandNum(Config.screenSize[1]
                        / 4, Config.screenSize[1] * 2 / 3 - 10);//y
                grainArr[i][2] = (short) MyTools.getRandNum(0, 2);//_type
            }
        }
    }
    


	/*主角形象动画*/
	// 地水火風图片
	/*宠物列表*/
	/*技能列表*/
	/*技能细节*/
	// 箭头
	/*各个角色在战斗中的x,y*/
	/*布局*/

	// 绘制己方信息
	private void drawRoleInfo(Graphics g, Fighter role) {
		// 血量，气力
		int Info[][] = {
				{role.statusData[3],
						role.statusData[10]},
				{role.statusData[5],
						role.statusData[11]},
				{role.statusData[16],
						100}};
		// Three bars for the leader (HP, MP, and the sync value out of 100) and two for pets. Each
		// fills value * width / max of its image, so 75 of 150 HP on a 60-pixel bar fills 30; rows
		// are 54 / count pixels apart.
		int drawInfo = 3;// 绘制血气和经验
		g.drawImage(roleInfo[0], 0, Config.screenSize[1], Graphics.BOTTOM | Graphics.LEFT);
		// The leader gets its portrait and, when D09 is loaded, the icon cell for its id
		// (otherwise its name); pets get D29 and their name.
		if (role.Arrayid == 0) {
			if (roleShowAv != null) {
				MyTools.playOneAni(g, roleShowAv, Config.screenSize[0] - 50, Config.screenSize[1],
						true, 0);
				if (D09 != null)// 图标
				{
					Tools.drawClipImg(g, D09, D09.getWidth(), D09.getHeight()
							>> 1, role.id - 1, Config.screenSize[0] - 5, Config.screenSize[1] - 5
							, Graphics.RIGHT | Graphics.BOTTOM, 0);
				} else {
					Tools.drawFontWithShadow2(g, role.name, Config.screenSize[0] - 5, Config.screenSize[1] - 5, 0x90fefb, 0x083eab, Graphics.RIGHT | Graphics.BOTTOM);
				}
			}
		} else {
			drawInfo = 2;
			g.drawImage(D29, Config.screenSize[0], Config.screenSize[1], Graphics.BOTTOM | Graphics.RIGHT);
			Tools.drawFontWithShadow2(g, role.name, Config.screenSize[0] - 5, Config.screenSize[1] - 5, 0x90fefb, 0x083eab, Graphics.RIGHT | Graphics.BOTTOM);
		}
		int shift = 54 / drawInfo;// 血气条的行距
		int statusW = 0;
		int lastBarY = Config.screenSize[1] - 3 - 54;
		if (D02 != null) {
			drawAtt(g, statusW + 12, lastBarY + 15, role.roleStutas);
		} else {
			System.out.println("地水火風圖片為空");
		}
		statusW += 40;
		for (int i = 0; i < drawInfo; i++)//绘制血气和经验
		{
			Tools.drawClipImg(g, roleInfo[1], roleInfo[1].getWidth(), roleInfo[1].
					getHeight() / 3, i, statusW - 5, lastBarY + i * shift, Graphics.TOP | Graphics.LEFT, 0);
			Tools.drawClipImg(g, roleInfo[2], (Info[i][0] * roleInfo[2].getWidth()) /
					Info[i][1], roleInfo[2].getHeight() / 3, i, roleInfo[1].getWidth() + statusW -
					2, i * shift + lastBarY + 3, Graphics.TOP | Graphics.LEFT, 0);
			int color0 = 0xfff2f2, color1 = 0x635554;
			drawRect(g, roleInfo[1].getWidth() + statusW - 2, lastBarY + 3 + i * shift, roleInfo[2].
					getWidth() - 2, color0, color1, roleInfo[2].getHeight() / 3);
			Tools.drawNumberImage(g, Info[i][0], statusW + roleInfo[1].getWidth() + 10 + 2 + i * 2, lastBarY + i * shift, number01, number01.
					getWidth() / 14, number01.getHeight(), Graphics.TOP | Graphics.LEFT);
		}
	}

	/**
	 * Each positive element value draws its quarter of D02 plus the value, stacked 28 pixels
	 * apart: element 0 the lower right quarter, 1 the upper right, 2 the upper left, 3 the lower
	 * left.
	 */
	private void drawAtt(Graphics g, int x, int y, byte[] roleStutas) {//绘制地水火風属性
		int h = 14 * 2, h1 = 8;
		if (roleStutas != null) {
			if (roleStutas[0] > 0) {
				g.drawRegion(D02, D02.getWidth() >> 1, D02.getHeight() >> 1,
						D02.getWidth() >> 1, D02.getHeight() >> 1, 0, x, y,
						Graphics.HCENTER | Graphics.VCENTER);
				Tools.drawNumberImage(g, roleStutas[0], x + (D02.getWidth() >> 1), y,
						number03, 6, h1, Graphics.HCENTER | Graphics.VCENTER);
				y += h;
			}

			if (roleStutas[1] > 0) {

				g.drawRegion(D02, D02.getWidth() >> 1, 0, D02.getWidth() >> 1,
						D02.getHeight() >> 1, 0, x, y, Graphics.HCENTER | Graphics.VCENTER);
				Tools.drawNumberImage(g, roleStutas[1], x + (D02.getWidth() >> 1), y,
						number03, 6, h1, Graphics.HCENTER | Graphics.VCENTER);
				y += h;
			}

			if (roleStutas[2] > 0) {
				g.drawRegion(D02, 0, 0, D02.getWidth() >> 1, D02.getHeight() >> 1,
						0, x, y, Graphics.HCENTER | Graphics.VCENTER);
				Tools.drawNumberImage(g, roleStutas[2], x + (D02.getWidth() >> 1), y,
						number03, 6, h1, Graphics.HCENTER | Graphics.VCENTER);
				y += h;
			}

			if (roleStutas[3] > 0) {
				g.drawRegion(D02, 0, D02.getHeight() >> 1, D02.getWidth() >> 1,
						D02.getHeight() >> 1, 0, x, y, Graphics.HCENTER | Graphics.VCENTER);
				Tools.drawNumberImage(g, roleStutas[3], x + (D02.getWidth() >> 1), y,
						number03, 6, h1, Graphics.HCENTER | Graphics.VCENTER);
			}
		}
	}

	/**
	 * Outline for a bar: a plain rectangle plus a rounded one 1 pixel outside it.
	 */
	private void drawRect(Graphics g, int x, int y, int w, int color0, int color1, int h) {//绘制血气和气力条
		g.setColor(color0);
		g.drawRect(x, y, w, h - 2);
		g.setColor(color1);
		g.drawRoundRect(x - 1, y - 1, w + 2, h, 4, 4);
	}

	/**
	 * Draws the menu for the current commandStage, matching the cases processChooseCommandKeyEnevt
	 * handles.
	 */
	private void drawCommandStage(Graphics g) {
		if (commandStage == 0) {
			drawChooseMenu(g);
		} else if (commandStage == 1 || commandStage == 21) {
			drawChooseAtkAim(g, chooseid);
		} else if (commandStage == 51) {
			if (!isShow) {
				g.drawRegion(arrow, 15, 0, 15, 15, 0, roleX[choosePetIndex], roleY[choosePetIndex] - 20 + shock, Graphics.BOTTOM | Graphics.HCENTER);
			}
		} else if (commandStage == 66) {
			drawNoteBG(g);
			if (!isShow) {
				g.drawRegion(arrow, 15, 0, 15, 15, 0,
						_fighter[roleIndex].position.x,
						_fighter[roleIndex].position.y
								- _fighter[roleIndex].battleHeight + shock,
						Graphics.BOTTOM | Graphics.HCENTER);
			}
		} else if (commandStage == 41) {
			drawChooseAtkAim(g, itemChoose);
		} else if (commandStage == 2) {
			drawSkillNormal(g);
		} else if (commandStage == 4) {
			drawMenu(g);
			drawGoods(g);
		} else if (commandStage == 3) {
			drawMenu(g);
			// Also shows the MP cost of the highlighted level from Skill.skillMP, indexed by the
			// skill site stored in skillList and the level row.
			if (skillDetailList != null) {
				skillDetailList.paint(g);
				g.setColor(0xcff9f8);
				g.drawString("此等级需气力 : " + Skill.skillMP[skillList.
						getID(skillList.getIndex())][skillDetailList.getIndex()],
						Config.screenSize[0] >> 1, layout[1] + layout[3] - 35, Graphics.TOP | Graphics.HCENTER);
			}
		} else if (commandStage == 5) {// 选择宠物
			if (petLists == null) {
				return;
			}
			int x = layout[0], y = layout[1], w = layout[2], h = layout[3];
			MyTools.drawBtRect(g, x, y, w, h);
			if (SceneCanvas.self.threadStep % 5 == 0) {
				shock = shock == 0 ? 3 : 0;// 轻轻摇摆
			}
			int offset = 32, w1 = 110, h1 = 94, space = 15;
			int x1 = x + offset;
			int y1 = y + space + 2;
			g.setColor(0x000000);
			g.fillRect(x1, y1, w1, h1);
			g.setClip(x1, y1, w1, h1);
			MyTools.playOneAni(g, petAni, x1 + (w1 >> 1), y1 + h1 - 15, true, 0);
			drawNumber(g, petLists.getIndex() + 1, petroles.length, x1 + 5 + (w1 >> 1), y1 + h1 - 10);
			g.setClip(0, 0, Config.screenSize[0], Config.screenSize[1]);
			Tools.drawFontWithShadow(g, petroles[petLists.getIndex()].petName + petroles[petLists.getIndex()].petStData[0] + "级",
					(Config.screenSize[0] >> 1), y1 + h1, 0xffffff, 0, Graphics.TOP | Graphics.HCENTER);
			int ship = 10;
			for (int i = 0; i < 2; i++) {
				if (i == 0) {
					Tools.drawClipImg(g, up_down, up_down.getWidth() / 2, up_down.getHeight(), i, x1 + i * w1 - shock, y1 + (h1 >> 1), Graphics.VCENTER | Graphics.HCENTER, 0);
				} else {
					Tools.drawClipImg(g, up_down, up_down.getWidth() / 2, up_down.getHeight(), i, x1 + i * w1 + shock, y1 + (h1 >> 1), Graphics.VCENTER | Graphics.HCENTER, 0);
				}
			}
			drawPetInfo(g, x + 20, y1 + h1 + ship + Tools.FONT_ROW_SPACE, w - 20, petroles[petLists.getIndex()]);
			y += h - 15;
			for (int i = 0; i < 2; i++) {
				if (Config.model.equals("E2") || Config.model.equals("V8")) {
					Tools.drawClipImg(g, D23, D23.getWidth() / 2, D23.getHeight(), i, x + 15 + i * (w - 30), y - 2,
							Graphics.VCENTER | Graphics.HCENTER, 0);
				} else {
					Tools.drawClipImg(g, D23, D23.getWidth() / 2, D23.getHeight(), i, x + 15 + i * (w - 30), y - 2,
							Graphics.VCENTER | Graphics.HCENTER, 0);
				}
			}
		}
	}

	private void drawPetInfo(Graphics g, int x, int y, int w, PetData petData) {

		int AttribX = x;
		int data[] = {petData.petStData[1], petData.petStData[4], petData.petStData[7],
				petData.petStData[9],
				petData.petStData[11]};
		int w1 = 20;
		if (petData.btBatAttrib != null) {
			if (D02 != null) {
				if (petData.btBatAttrib[0] > 0) {// 一
					g.drawRegion(D02, D02.getWidth() >> 1, D02.getHeight() >> 1,
							D02.getWidth() >> 1, D02.getHeight() >> 1, 0, x, y, Graphics.LEFT | Graphics.VCENTER);
					Tools.drawNumberImage(g, petData.btBatAttrib[0], x + (D02.getWidth() >> 1), y, common_number, 6, 7, Graphics.LEFT | Graphics.VCENTER);
					x += w1;
				}
				if (petData.btBatAttrib[1] > 0) {// 二
					g.drawRegion(D02, D02.getWidth() >> 1, 0, D02.getWidth() >> 1,
							D02.getHeight() >> 1, 0, x, y, Graphics.LEFT | Graphics.VCENTER);
					Tools.drawNumberImage(g, petData.btBatAttrib[1], x + (D02.getWidth() >> 1), y, common_number, 6, 7, Graphics.LEFT | Graphics.VCENTER);
					x += w1;
				}
				if (petData.btBatAttrib[2] > 0) {// 三
					g.drawRegion(D02, 0, 0, D02.getWidth() >> 1, D02.getHeight() >> 1, 0, x, y, Graphics.LEFT | Graphics.VCENTER);
					Tools.drawNumberImage(g, petData.btBatAttrib[2], x + (D02.getWidth() >> 1), y, common_number, 6, 7, Graphics.LEFT | Graphics.VCENTER);
					x += w1;
				}
				if (petData.btBatAttrib[3] > 0) {// 四
					g.drawRegion(D02, 0, D02.getHeight() >> 1, D02.getWidth() >> 1,
							D02.getHeight() >> 1, 0, x, y, Graphics.LEFT | Graphics.VCENTER);
					Tools.drawNumberImage(g, petData.btBatAttrib[3], x + (D02.getWidth() >> 1), y, common_number, 6, 7, Graphics.LEFT | Graphics.VCENTER);
				}
			}
		}
		int offset2 = 20;
		Tools.drawClipImg(g, D13, D13.getWidth(), D13.getHeight() / 7, 1, AttribX, y + offset2, Graphics.LEFT | Graphics.VCENTER, 0);
		Tools.drawNumberImage(g, data[0], AttribX + D13.getWidth(), y + offset2, common_number, 6, 7, Graphics.LEFT | Graphics.VCENTER);
		Tools.drawClipImg(g, D13, D13.getWidth(), D13.getHeight() / 7, 2, AttribX, y + offset2 * 2, Graphics.LEFT | Graphics.VCENTER, 0);
		Tools.drawNumberImage(g, data[1], AttribX + D13.getWidth(), y + offset2 * 2, common_number, 6, 7, Graphics.LEFT | Graphics.VCENTER);
		Tools.drawClipImg(g, D13, D13.getWidth(), D13.getHeight() / 7, 4, AttribX + (w / 2), y, Graphics.LEFT | Graphics.VCENTER, 0);
		Tools.drawNumberImage(g, data[2], AttribX + w / 2 + D13.getWidth(), y, common_number, 6, 7, Graphics.LEFT | Graphics.VCENTER);
		Tools.drawClipImg(g, D13, D13.getWidth(), D13.getHeight() / 7, 5, AttribX + (w / 2), y + offset2, Graphics.LEFT | Graphics.VCENTER, 0);
		Tools.drawNumberImage(g, data[3], AttribX + w / 2 + D13.getWidth(), y + offset2, common_number, 6, 7, Graphics.LEFT | Graphics.VCENTER);
		Tools.drawClipImg(g, D13, D13.getWidth(), D13.getHeight() / 7, 6, AttribX + (w / 2), y + offset2 * 2, Graphics.LEFT | Graphics.VCENTER, 0);
		Tools.drawNumberImage(g, data[4], AttribX + w / 2 + D13.getWidth(), y + offset2 * 2, common_number, 6, 7, Graphics.LEFT | Graphics.VCENTER);
	}

	private void drawRoleAtt(Graphics g, int x, int y, int w1, int[][] data) {
		for (int i = 0; i < 3; i++) {
			drawRoleAttByItem(g, x, y + (w1 * i), i, data);
		}
	}

	private void drawRoleAttByItem(Graphics g, int x, int y, int item, int[][] data) {
		Tools.drawClipImg(g, D05, (data[item][0] * D05.getWidth()) / data[item][1], D05.getHeight() >> 2, item, x, y, Graphics.TOP | Graphics.LEFT, 0);
		drawRect(g, x, y, D05.getWidth(), 0x472c11, 0xf3f6eb, D05.getHeight() >> 2);
		drawNumber(g, data[item][0], data[item][1], x + (D13.getWidth() * 5) / 2, y - 4);
		Tools.drawClipImg(g, D13, D13.getWidth(), D13.getHeight() / 10, item, x, y - 8, Graphics.TOP | Graphics.LEFT, 0);
	}

	/**
	 * The 6x7 cell at offset 60 is centered at x, num is right-aligned before it and total is
	 * left-aligned after it, giving "num?total", e.g. index 3 of 8 pets.
	 */
	private void drawNumber(Graphics g, int num, int total, int x, int y) {
		g.drawRegion(common_number, 10 * 6, 0, 6, 7, 0, x, y, Graphics.TOP | Graphics.HCENTER);
		int w = 6, h = 7;
		Tools.drawNumberImage(g, num, x - w, y, common_number, w, h, Graphics.TOP | Graphics.RIGHT);
		Tools.drawNumberImage(g, total, x + w, y, common_number, w, h, Graphics.TOP | Graphics.LEFT);
	}

	private void drawGoods(Graphics g) {
		if (goodsList != null) {
			goodsList.paint(g);
			if (colorText != null) {
				colorText.clear();
			} else {
				colorText = new ColorfulText();
			}
			colorText.addText(GameData.itemNote[goodsList.getID(goodsList.getIndex())], layout[2] - 10, null, 0xffffff);
			colorText.setPos(layout[0] + 5, layout[1] + layout[3] - 40, layout[2] - 10, Tools.FONT_ROW_SPACE, 1);
			colorText.drawColorTextNew(g, colorText, 1, true, false);
		}
	}

	public void creatRGBImage(int offSetX, int offSetY) {
		boolean needRGB = true;
		image1 = null;
		image2 = null;
		if (offSetX != 0 && needRGB) {
			image1 = MyTools.getImageRGB(193, offSetX, 0x2d2a25, 85);
		}
		if (offSetY > 0 && needRGB) {
			image2 = MyTools.getImageRGB(193, offSetY, 0x0a0a0a, 85);
		}
	}

	private void drawMenuBg(Graphics g, int x, int y, int w, int h) {
		MyTools.drawNine(g, bgImg1, bgImg2, x, y, w, h);
	}

	private void fillRect(Graphics g, int x, int y, int w, int h, int color) {
		g.setColor(color);
		g.fillRect(x, y, w, h);
	}

	private void drawMenu(Graphics g) {
		int x = layout[0], y = layout[1], w = layout[2], h = layout[3];
		drawMenuBg(g, x, y, w, h);

		int space = 10;
		y += h - space;
		for (int i = 0; i < 2; i++) {
			if (Config.model.equals("E2") || Config.model.equals("V8")) {
				Tools.drawClipImg(g, D23, D23.getWidth() / 2, D23.getHeight(), i, x + 15 + i * (w - 30), y - 2,
						Graphics.VCENTER | Graphics.HCENTER, 0);
			} else {
				Tools.drawClipImg(g, D23, D23.getWidth() / 2, D23.getHeight(), i, x + 15 + i * (w - 30), y - 2,
						Graphics.VCENTER | Graphics.HCENTER, 0);
			}
		}
	}

	private void drawSkillNormal(Graphics g) {//选择技能时文本显示
		drawMenu(g);
		if (skillList != null) {
			skillList.paint(g);
			String note = Skill.skillNote[skillList.getID(skillList.getIndex())];
			if (colorText != null) {
				colorText.clear();
			} else {
				colorText = new ColorfulText();
			}
			colorText.addText(note, layout[2] - 10, null, 0xffffff);
			colorText.setPos(layout[0] + 5, layout[1] + layout[3] - 40, layout[2] - 10, Tools.FONT_ROW_SPACE, 1);
			colorText.drawColorTextNew(g, colorText, 1, true, false);
		}
	}

	private void drawStatue(Graphics g, int x, int y, byte[] roleStutas) {//绘制地水火風属性
		int w = 10 * 2, h = 8;
		if (D02 != null) {// 地水火風
			if (roleStutas[0] > 0) {
				g.drawRegion(D02, D02.getWidth() / 2, D02.getHeight() / 2,
						D02.getWidth() / 2, D02.getHeight() / 2, 0,
						x, y, Graphics.HCENTER | Graphics.VCENTER);
				Tools.drawNumberImage(g, roleStutas[0], x + D02.getWidth() / 4, y + D02.getHeight()
						/ 4, number03, 6, h, Graphics.HCENTER | Graphics.VCENTER);
				x += w;
			}
			if (roleStutas[1] > 0) {
				g.drawRegion(D02, D02.getWidth() / 2, 0, D02.getWidth() / 2,
						D02.getHeight() / 2, 0, x, y, Graphics.HCENTER | Graphics.VCENTER);
				Tools.drawNumberImage(g, roleStutas[1], x + D02.getWidth() / 4, y + D02.getHeight()
						/ 4, number03, 6, h, Graphics.HCENTER | Graphics.VCENTER);
				x += w;
			}
			if (roleStutas[2] > 0) {
				g.drawRegion(D02, 0, 0, D02.getWidth() / 2, D02.getHeight() / 2,
						0, x, y, Graphics.HCENTER | Graphics.VCENTER);
				Tools.drawNumberImage(g, roleStutas[2], x + D02.getWidth() / 4, y + D02.getHeight()
						/ 4, number03, 6, h, Graphics.HCENTER | Graphics.VCENTER);
				x += w;
			}
			if (roleStutas[3] > 0) {
				g.drawRegion(D02, 0, D02.getHeight() / 2, D02.getWidth() / 2,
						D02.getHeight() / 2, 0, x, y, Graphics.HCENTER | Graphics.VCENTER);
				Tools.drawNumberImage(g, roleStutas[3], x + D02.getWidth() / 4, y + D02.getHeight()
						/ 4, number03, 6, h, Graphics.HCENTER | Graphics.VCENTER);
			}
		}
	}

	private void drawChooseAtkAim(Graphics g, int id) {
		drawNoteBG(g);
		if (_fighter[id] != null) {
			int x = 8, y = Tools.FONT_ROW_SPACE - 2;// 地水火風
			if (D02 != null) {
				byte[] roleStutas = _fighter[id].roleStutas;
				drawStatue(g, x, y - 2, roleStutas);
			}
			y += 8;
			int elementDiff = getTowStutasDiff(_fighter[roleIndex].tempStutas, _fighter[id].tempStutas);
			String keStr = "";
			if (elementDiff >= 10) {
				keStr = "[克]";
			} else if (elementDiff <= -10) {
				keStr = "[被克]";
			}
			g.setColor(0xf3f1da);
			g.drawString(keStr + _fighter[id].name + _fighter[id].statusData[0] + "级", Config.screenSize[0] >> 1, y, Graphics.BOTTOM | Graphics.HCENTER);
			int offset = 5;//血气
			g.setColor(0xfff2f2);
			g.drawRect(Config.screenSize[0] - 40, 9, 37, 5);
			g.setColor(0xee7167);
			g.fillRect(Config.screenSize[0] - 39, 10, (_fighter[id].statusData[3] * 36) / _fighter[id].
					statusData[10], 4);
			Tools.drawNumberImage(g, _fighter[id].statusData[3], Config.screenSize[0] - 30, 11, number01, number01.getWidth() / 14, number01.getHeight(), Graphics.BOTTOM | Graphics.LEFT);
			offset += 16;
			g.setColor(0xfff2f2);
			g.drawRect(Config.screenSize[0] - 40, offset, 37, 5);
			g.setColor(0x67aaec);
			g.fillRect(Config.screenSize[0] - 39, offset + 1, (_fighter[id].statusData[5] * 36) / _fighter[id].
					statusData[11], 4);
			Tools.drawNumberImage(g, _fighter[id].statusData[5], Config.screenSize[0] - 30, offset + 2, number01, number01.getWidth() / 14, number01.getHeight(), Graphics.BOTTOM | Graphics.LEFT);
			g.drawRegion(arrow, 15, 0, 15, 15, 0, _fighter[id].curPosition.x, _fighter[id].curPosition.y - 50 + shock, Graphics.BOTTOM | Graphics.HCENTER);
		}
	}
	private void drawEnterFightCarton(Graphics g){
		//绘制进入战斗卡通
		if(y<slice.getHeight()){
			y+=5;
			g.setClip((Config.screenSize[0]-slice.getWidth())>>1, (Config.screenSize[1]-slice.getHeight())>>1, slice.getWidth(),slice.getHeight());
			g.drawImage(slice, Config.screenSize[0]-slice.getWidth()>>1, (Config.screenSize[1]+slice.getHeight()>>1)-y, 20);
		}
		else{
			try{
				Thread.sleep(500);
			}
			catch(InterruptedException e){
				e.printStackTrace();
			}
			y=0;
			if(enemyChat!=null){
				chatView=1;
				doBattleChat(enemyChat);
			}
			else{
				stage=0;
				commandStage=0;
			}
		}
	}

	public void drawProcessBar(Graphics g){
		g.setColor(0);
		g.setClip(0,0,Config.screenSize[0],Config.screenSize[1]);
		g.fillRect(0,0,Config.screenSize[0],Config.screenSize[1]);
		if(wolf!=null){
			g.setColor(0xFFFF99);
			if(GameData.loadTips!=null){
	            String[] returnNoteStr=Tools.splitStringByWidth(GameData.loadTips[GameData.tipRand], Config.screenSize[0]-50);
	            for(int i=0;i<returnNoteStr.length;i++){
	            	g.drawString(returnNoteStr[i], Config.screenSize[0]/2, Config.screenSize[1]/3+Tools.FONT_ROW_SPACE*i, 17);
	            }
			}
			wolf.xPosition=(short)((Config.screenSize[0]-30)*process/100+15);
			wolf.yPosition=(short)(Config.screenSize[1]-15);
			wolf.setAct(3);
			wolf.paint(g);
			wolf.nextFrame(true);
		}
		if(process<loadingPercent){
			process+=5;
			if(process>loadingPercent)process=loadingPercent;
		}
		if(isLoaded&&process>=100){
			if(enemyChat!=null){
				chatView=1;
				doBattleChat(enemyChat);
				playBattleMusic(0);
			}
			else{
				stage=0;
				commandStage=0;
				playBattleMusic(0);
			}
			loading=null;
			wolf=null;
			if(!(Config.model.equals("N73")||Config.model.equals("N7610")||Config.model.equals("N5800")||Config.model.equals("E62")||Config.model.equals("W958C"))){
				MyTools.releasePool();
			}
			loadingPercent=0;
			process=0;
		}
		try{
	        Thread.sleep(100);
	    }
	    catch(InterruptedException e){
	    	e.printStackTrace();
	    }
	}
	public void drawBackGround(Graphics g){
		if(battleBack!=null){
			g.drawImage(battleBack,Config.screenSize[0]>>1,Config.screenSize[1]>>1,Graphics.HCENTER|Graphics.VCENTER);
		}
		if(inCrit){
			if(inCritcount<10){
				if(SceneCanvas.self.threadStep%3==0)
				{
					inCritcount++;
					g.setColor(0xFF0000);
					g.fillRect(0,0,Config.screenSize[0],Config.screenSize[1]);
				}
			}
			else{
				inCritcount=0;
				inCrit=false;
			}
		}
	}
	public void drawNoteBG(Graphics g){
		if(Config.screenSize[0]>=240){
			MyTools.drawBtRect2(g, 0, 0, Config.screenSize[0], Tools.FONT_ROW_SPACE+10, 0x141B25,0xF0EAB0,80,false);
		}
	}
	private void drawChooseMenu(Graphics g){
		drawNoteBG(g);
		if(_fighter[roleIndex]!=null){
			if(_fighter[roleIndex].statusData[3]>0){
				String showStr=_fighter[roleIndex].name+"开始攻击";
				if(Tools.myFont.stringWidth(showStr)<=Config.screenSize[0]){
					g.setColor(0xF3F1DA);
					g.drawString(showStr,(Config.screenSize[0]>>1),Tools.FONT_ROW_SPACE+6, Graphics.HCENTER|Graphics.BOTTOM);
				}
				else
				{
					MyTools.drawDisplayText(g, showStr, 8, 2);
				}
				int tpX=2,tpY=Tools.FONT_ROW_SPACE+11,recoadIndex=0;
				if(_fighter[roleIndex].SILENT_APP>0){
					g.drawImage(bufferImg1, tpX+recoadIndex*20, tpY, 20);
					Tools.drawNumberImage(g,_fighter[roleIndex].SILENT_APP,tpX+4+recoadIndex*21,tpY+4,number01,6,7,Graphics.TOP|Graphics.LEFT);
					recoadIndex++;
				}
				if(_fighter[roleIndex].ZHANYI_APP[0]>0){
					g.drawImage(bufferImg2, tpX+recoadIndex*20, tpY, 20);
					Tools.drawNumberImage(g,_fighter[roleIndex].ZHANYI_APP[0],tpX+4+recoadIndex*21,tpY+4,number01,6,7,Graphics.TOP|Graphics.LEFT);
					recoadIndex++;
				}
				if(_fighter[roleIndex].ECOURAGE_APP[0]>0){
					g.drawImage(bufferImg2, tpX+recoadIndex*20, tpY, 20);
					Tools.drawNumberImage(g,_fighter[roleIndex].ECOURAGE_APP[0],tpX+4+recoadIndex*21,tpY+4,number01,6,7,Graphics.TOP|Graphics.LEFT);
					recoadIndex++;
				}
			}
			else{
				Tools.drawFontWithShadow(g, _fighter[roleIndex].name+"死亡", Config.screenSize[0]>>1, Tools.FONT_ROW_SPACE+6, fontCor, fontOverCor, Graphics.HCENTER|Graphics.BOTTOM);
			}
		}
		if(zdui!=null){
			zdui.paint(g, Config.screenSize[0]/2, Config.screenSize[1]/2);
			if(SceneCanvas.self.threadStep%2==0)zdui.nextFrame(true);
		}
		if(roleIndex==0){
			for(int i=0;i<3;i++){
				if(i!=0){
					if(i==1){
						Tools.drawClipImg(g, menu1, menu1.getWidth()/11, menu1.getHeight(), ((index-1)+7)%7, Config.screenSize[0]/2, Config.screenSize[1]/2-30, 3, 0);
					}
					else{
						Tools.drawClipImg(g, menu1, menu1.getWidth()/11, menu1.getHeight(), (index+1)%7, Config.screenSize[0]/2, Config.screenSize[1]/2+30, 3, 0);
					}
				}
				else{
					Tools.drawClipImg(g, menu, menu.getWidth()/11, menu.getHeight(), (index+i)%7, Config.screenSize[0]/2, Config.screenSize[1]/2, 3, 0);
				}
				Tools.drawClipImg(g, menuName, menuName.getWidth(), menuName.getHeight()/11, index, Config.screenSize[0]/2+34, Config.screenSize[1]/2, 3, 0);
			}
		}
		else{
			for(int i=0;i<3;i++){
				if(i!=0){
					if(i==1){
						Tools.drawClipImg(g, menu1, menu1.getWidth()/11, menu1.getHeight(), ((index-1)+11)%11, Config.screenSize[0]/2, Config.screenSize[1]/2-30, 3, 0);
					}
					else{
						Tools.drawClipImg(g, menu1, menu1.getWidth()/11, menu1.getHeight(), (index+1)%11, Config.screenSize[0]/2, Config.screenSize[1]/2+30, 3, 0);
					}
				}
				else{
					Tools.drawClipImg(g, menu, menu.getWidth()/11, menu.getHeight(), (index+i)%11, Config.screenSize[0]/2, Config.screenSize[1]/2, 3, 0);
				}
				Tools.drawClipImg(g, menuName, menuName.getWidth(), menuName.getHeight()/11, index, Config.screenSize[0]/2+34, Config.screenSize[1]/2, 3, 0);
			}
		}
	}
	private void drawFlickFram(Graphics g,int []showList,int index,int x,int y,int w,int h,int inColer){
		MyTools.drawFlam(g,(Config.screenSize[0]-w)/2,y, w, h);
		int h1=12;
		for(int i=0;i<showList.length;i++){
			if(i==index){
			    Tools.drawFontWithShadow(g, menuName1[showList[i]], x+3, y+1+i*(h1+5), 0xB88981, 0xFFFFFF, Graphics.HCENTER|Graphics.TOP);
				if(arrow!=null){
					g.drawRegion(arrow, 0, 0, 15, 15, 0, (Config.screenSize[0]-w)/2,y+5+h1/2+i*(h1+5),Graphics.HCENTER|Graphics.VCENTER);
				}
			}
			else{
			    Tools.drawFontWithShadow(g, menuName1[showList[i]], x+3, y+1+i*(h1+5), 0x8DFFFB, 0x245283, Graphics.HCENTER|Graphics.TOP);
				
			}
		}
	}
	@Override
	public boolean processKeyEvent(int key) {
		boolean ret=false;
		if(stage==25){
			if(key==Canvas.FIRE||key==Key.LEFT_SOFT||key==Key.RIGHT_SOFT){
				synchronized(SceneCanvas.self){
					SceneCanvas.self.game.eventManager.battleResult=0;
					if(loseInfo==null||loseInfoIndex>=loseInfo.length-1){
						GameData.updateBattlePetData(roles);
						GameData.removeBattleTeamPet(roles);
						if(!bossBattle){
						   SceneCanvas.self.game.endBattle();
						   GameData.dealBattleLose();
						   if(GameData.comeback!=null){
	                           Game.nextRolePos=GameData.comeback[1];
	                           SceneCanvas.self.game.gotoScene(GameData.comeback[0]);
						   }
						   else{
	                           Game.nextRolePos=GameData.liveBackPos;
	                           SceneCanvas.self.game.gotoScene(GameData.liveBackScene);
						   }
						}
						else{
							SceneCanvas.self.game.endBattle();
							if(SceneCanvas.self.game.fubenBattle){
							   SceneCanvas.self.game.fubenBattle=false;
							   SceneCanvas.self.game.gotoScene(Tools.str2int(GameData.fubenPos[0]));
							}
							else{
								if(Config.unloadBeforeBattle){
								   SceneCanvas.self.game.startLoadScene();
								}
								else{
									SceneCanvas.self.game.playBackMusic();
								}
							}
						}
						SceneCanvas.self.game.eventManager.nextScript(0);
					}
					else{
						loseInfoIndex++;
					}
				}
			}
		}
		else if(stage==5){
			if(key==Canvas.FIRE||key==Key.LEFT_SOFT){
				spyID=0;
				spyAv=null;
				stage=3;
			}
		}
		else if(stage==24){
			if(winopstate==0){
				if(key==Canvas.FIRE||key==Key.LEFT_SOFT){
					SceneCanvas.self.game.eventManager.battleResult=2;
					if(winInfo!=null){
				    	if(winInfo.length<=7){
				    		if(winExp==null)judgIsPetEvolut(roles);
				    		else winopstate=1;
				    	}
				    	else{
				    		winIndex++;
				    		if(winIndex>winInfo.length-7){
				    			if(winExp==null)judgIsPetEvolut(roles);
				    			else winopstate=1;
				    		}
				    	}
				    }
				    else{
				    	if(winExp==null)judgIsPetEvolut(roles);
				    	else winopstate=1;
				    }
				}
				else if(key==Canvas.UP){
					if(winInfo!=null&&winIndex>0){
					    winIndex--;
					}
				}
				else if(key==Canvas.DOWN){
					if(winInfo!=null&&winInfo.length>7&&winIndex<winInfo.length-7){
					    winIndex++;
					}
				}
			}
			else if(winopstate==2){
				if(key==Canvas.FIRE||key==Key.LEFT_SOFT){
					if(riseIndex<vecRise.size()-1)riseIndex++;
					else{
						riseIndex=0;
						vecRise.removeAllElements();
						judgIsPetEvolut(roles);
					}
				}
			}
			else if(winopstate==1){
				if(key==Canvas.FIRE||key==Key.LEFT_SOFT){
					if(vecRise.size()>0)winopstate=2;
					else judgIsPetEvolut(roles);
				}
			}
		}
		else if(stage==0){
			processChooseCommandKeyEnevt(key);
		}
		else if(stage==4){
			if(chatBoard!=null){
			    if(chatBoard.isEnd()){
			    	if(chatBoard.msgPoint>=chatBoard.chatArr.length-1){
		        	    if(chatView==1){
		        		    gotoNextBattle();
		        		    enemyChat=null;
		        	    }
		        	    else if(chatView==2||chatView==3){
		        		
		                }
		                else if(chatView==4){
		        	        return true;
		                }
			    	}
			    	else{
	                   chatBoard.nextMsg();
			    	}
			    }
			    else{
			       chatBoard.scrollDown();
			    }
			}
		}
		else if(key==Key.LEFT_SOFT||key==Canvas.FIRE){
			if(stage==1){
			   stage=2;
			}
		}
		return ret;
	}
	public boolean isHejiFinish(byte[] heji){
		if(heji!=null){
			for(int i=0;i<heji.length;i++){
				if(_fighter[heji[i]]!=null&&_fighter[heji[i]]._stateOper!=16){
					return false;
				}
			}
		}
		return true;
	}
	public void pointerPressed(int x, int y) {
		if(layout!=null){
			int x1=layout[0];
			int y1=layout[1]+layout[3]-30;
			int w=layout[2];
			int h=30;
			if(stage==0){
				if(commandStage==2||commandStage==3||commandStage==4||commandStage==5){
					if(Config.model.equals("E2")||Config.model.equals("V8")){
						if(SystemMenuController.isPoint(x, y, x1, y1, 30, h)){
							processKeyEvent(Key.RIGHT_SOFT);
						}
						else if(SystemMenuController.isPoint(x, y, x1+w-30, y1, 30, h)){
							processKeyEvent(Key.LEFT_SOFT);
						}
					}
					else{
						if(commandStage==5){
							byte y_off=0;
							if(Config.model.equals("U5")||Config.model.equals("N5800")||Config.model.equals("W958C"))y_off=30;
							if(SystemMenuController.isPoint(x, y, x1, y1-30+y_off, 30, h)){
							processKeyEvent(Key.LEFT_SOFT);
						    }
						    else if(SystemMenuController.isPoint(x, y, x1+w-30, y1-30+y_off, 30, h)){
							processKeyEvent(Key.RIGHT_SOFT);
						   }
						}
						else{
							if(SystemMenuController.isPoint(x, y, x1, y1, 30, h)){
							processKeyEvent(Key.LEFT_SOFT);
						    }
						    else if(SystemMenuController.isPoint(x, y, x1+w-30, y1, 30, h)){
							processKeyEvent(Key.RIGHT_SOFT);
						   }
						}
					} 
				}
				else if(commandStage==1||commandStage==21||commandStage==41||commandStage==51){
					if(SystemMenuController.isPoint(x, y, Config.screenSize[0]-30, Config.screenSize[1]-30, 30, 30)&&(Config.model.equals("E6")||Config.model.equals("E680")||Config.model.equals("W958C")||Config.model.equals("S1")||Config.model.equals("N95")||Config.model.equals("N5800"))){
						processKeyEvent(Key.RIGHT_SOFT);
					}
				}
			}
			if(stage==24){
				if(Config.model.equals("E2")||Config.model.equals("V8")){
					if(SystemMenuController.isPoint(x, y, x1, y1, 30, h)){
						processKeyEvent(Key.RIGHT_SOFT);
					}
					else if(SystemMenuController.isPoint(x, y, x1+w-30, y1, 30, h)){
						processKeyEvent(Key.LEFT_SOFT);
					}
				}
				else{
					if(SystemMenuController.isPoint(x, y, x1, y1, 30, h)){
						processKeyEvent(Key.LEFT_SOFT);
					}
					else if(SystemMenuController.isPoint(x, y, x1+w-30, y1, 30, h)){
						processKeyEvent(Key.RIGHT_SOFT);
					}
				}
			}
			else if(stage==25){
				if(Config.model.equals("E6")||Config.model.equals("E680")){
					touchArea1=new int[]{30,235,30,30};
					touchArea2=new int[]{180,235,30,30};
				}
				else if(Config.model.equals("U5")||Config.model.equals("N5800")){
					touchArea1=new int[]{89,250,30,30};
					touchArea2=new int[]{235,250,30,30};
				}
				else if(Config.model.equals("W958C")||Config.model.equals("S1")){
					
				}
				if(SystemMenuController.isPoint(x, y, touchArea1[0], touchArea1[1], touchArea1[2], touchArea1[3])){
					processKeyEvent(Key.LEFT_SOFT);
				}
				else if(SystemMenuController.isPoint(x, y, touchArea2[0], touchArea2[1], touchArea2[2], touchArea2[3])){
					processKeyEvent(Key.RIGHT_SOFT);
				}
			}
		}
	}
	private void setAllFighter(){
		for(int i=0;i<_fighter.length;i++){
			if(_fighter[i]!=null){
				_fighter[i].isHeJi=false;
				_fighter[i]._ani.setAct(0);
				_fighter[i].setPosition(_fighter[i].position);
			}
		}
	}
	public void gotoNextBattle(){
	    stage=0;
	    commandStage=0;
	}
	public static int rolePetCount = 0;
	private void processChooseCommandKeyEnevt(int keyCode){
		MyTools.scrollNote_UpAndDown_renew();
		if (commandStage == 0) {
			dealKeyEvent(keyCode);
		}else if(commandStage == 1){
			if(keyCode==Canvas.UP){
				chooseid=getPreFighterIsable(chooseid-1,9);
			}else if(keyCode==Canvas.DOWN){	
				byte[] t = getLiveFighterArr(10,20);
				if(chooseid<t[t.length-1]){
					chooseid=getFighterIsable(chooseid+1,20);
				}else{
					chooseid=getFighterIsable(10,20);	
				}
			}else if(keyCode==Canvas.FIRE||keyCode == Key.LEFT_SOFT){
				jumpRole();
			}else if(keyCode == Key.RIGHT_SOFT){
				commandStage=0;
			}
		}else if(commandStage == 21){
			int skillNum = GameData.getSkillSite(downOrderCollect[roleIndex][3]);
			if(keyCode==Canvas.UP){
				if(Skill.skillType[skillNum] == 1){
					if(chooseid>0){
						chooseid--;
					}else{
						byte[] t = getLiveFighterArr(0,10);
						chooseid=t[t.length-1];
					}
				}else if(Skill.skillType[skillNum]== 2){
					chooseid=getPreFighterIsable(chooseid-1,9);
				}
			}else if(keyCode==Canvas.DOWN){	
				if(Skill.skillType[skillNum]==1){
					int t = getLiveFighterCount(0,10);
					if(chooseid<t-1){
						chooseid=getFighterIsable(chooseid+1,10);
					}else{
						chooseid=getFighterIsable(0,10);
					}
				}else if(Skill.skillType[skillNum]== 2){
					byte[] t = getLiveFighterArr(10,20);
					if(chooseid<t[t.length-1]){
						chooseid=getFighterIsable(chooseid+1,20);
					}else{
						chooseid=getFighterIsable(10,20);
					}
				}
			}else if(keyCode==Canvas.FIRE||keyCode == Key.LEFT_SOFT){
				if(downOrderCollect[roleIndex][3]==39){
					if(_fighter[roleIndex].statusData[16]==100){
						downOrderCollect[roleIndex][2] = chooseid;
						jumpRole();
						stage = 2;
						roleIndex=0;
						index=0;
					}
				}else{
					jumpRole();
				}
			}else if(keyCode == Key.RIGHT_SOFT){
				chooseid = getFighterIsable(10,20);
				commandStage=0;
			}
		}else if(commandStage == 41){
			if(keyCode==Canvas.UP){
				if(Tools.intArrContain(new short[]{8,9,10},canUsedItems[goodsList.getIndex()][0])){
					itemChoose=getPreFighterIsable(itemChoose-1,9);
				}else{
					if(itemChoose>0){
						itemChoose--;
					}else{
						byte[] temp = getLiveFighterArr(0,10);
						itemChoose = temp[temp.length-1];
					}
				}
			}else if(keyCode==Canvas.DOWN){	
				if(Tools.intArrContain(new short[]{8,9,10},canUsedItems[goodsList.getIndex()][0])){
					byte[] temp = getLiveFighterArr(10,20);
					if(itemChoose<temp[temp.length-1]){
						itemChoose=getFighterIsable(itemChoose+1,20);
					}else{
						itemChoose=getFighterIsable(10,20);
					}	
				}else{
					int t = getLiveFighterCount(0,10);
					if(itemChoose<t-1){
						itemChoose=itemChoose+1;
					}else{
						itemChoose=0;
					}
				}
			}else if(keyCode==Canvas.FIRE||keyCode == Key.LEFT_SOFT){
				if(Tools.intArrContain(new short[]{8,9,10},canUsedItems[goodsList.getIndex()][0])){
					downOrderCollect[roleIndex][1] = 8;
				}
				chooseid = itemChoose;
				jumpRole();
			}else if(keyCode == Key.RIGHT_SOFT){
				commandStage=0;
			}
		}else if(commandStage == 2){
			if(keyCode==Canvas.UP){
				skillList.pressKeyUp();
			}else if(keyCode==Canvas.DOWN){
				skillList.pressKeyDown();
			}else if(keyCode==Canvas.FIRE||keyCode == Key.LEFT_SOFT){
				if(!SceneCanvas.self.game.teachMode||teachIndex!=1||_fighter[roleIndex].battleRealSkill[skillList.getIndex()].id==39){
					skillDetailList = new ListView(layout[0]+5,layout[1]+5,layout[2],layout[3]-45);
					int[][] color={{0xFCFEE8,0x110D0C},
								   {0xFFFFFF,0xFFFFFF}};
					StringList strl = new StringList((byte)1,color);
					for(int i=0;i<_fighter[roleIndex].battleRealSkill[skillList.getIndex()].level;i++){
						int skillSite = GameData.getSkillSite(_fighter[roleIndex].battleRealSkill[skillList.getIndex()].id);
						strl.insert(Skill.skillLib[skillSite]+"  "+(i+1)+" 级");
					}
					strl.setHeight(Tools.FONT_ROW_SPACE + 10);
					strl.measure(layout[0]-40, layout[1]+5, layout[2], layout[3]-45);
					skillDetailList.pushView(strl);
					skillDetailList.setImageArr(arrow,layout[0]+15);
					
					if(_fighter[roleIndex].battleRealSkill[skillList.getIndex()].id == 39){
						int fighterCount = 0;
						for(int i=0;i<10;i++){
							if(_fighter[i]!=null&&!_fighter[i]._isDead&&getAutoType(i)!= 0&&getAutoType(i)!= 1){
								fighterCount++;
							}
						}
						Print.printArray("战斗中可用我方人数为"+fighterCount);
						if(getLiveFighterCount(0,10)<2||fighterCount<2){
							SceneCanvas.self.showAlert("不能使用合击",8);
							return;	
						}else if(_fighter[roleIndex].statusData[16]<100){
							SceneCanvas.self.showAlert("同步值不够",8);
							return;	
						}
					}
					commandStage = 3;
					downOrderCollect[roleIndex][3] = _fighter[roleIndex].battleRealSkill[skillList.getIndex()].id;
				}else{
					SceneCanvas.self.showAlert("请选择无双合击技能!",8);
				}
			}else if(keyCode == Key.RIGHT_SOFT){
				chooseid = getFighterIsable(10,20);
				commandStage=0;
			}
		}else if(commandStage == 5){
			if(keyCode==Canvas.LEFT){
				petLists.pressKeyUp();
				petAni = null;
				petAni = MyTools.getOnePetAv(petroles[petLists.getIndex()].id,true);
			}else if(keyCode==Canvas.RIGHT){
				petLists.pressKeyDown();
				petAni = null;
				petAni = MyTools.getOnePetAv(petroles[petLists.getIndex()].id,true);
			}else if(keyCode==Canvas.FIRE||keyCode == Key.LEFT_SOFT){
				choosePetIndex = 0;
				petIndex = petLists.getIndex();
				commandStage = 51;
			}else if(keyCode == Key.RIGHT_SOFT){
				commandStage=0;
			}
		}else if(commandStage == 51){
			if( keyCode == Canvas.UP||keyCode == Canvas.DOWN){
    			if(getLiveFighterCount(0,10)>1){
    			if(choosePetIndex == 2){
    				choosePetIndex = 0;
    			}else if(choosePetIndex == 0){
    				choosePetIndex = 2;
    			}
    			}
    		}else if(keyCode == Key.RIGHT_SOFT){
    			commandStage = 5;
    		}else if(keyCode ==Canvas.FIRE||keyCode == Key.LEFT_SOFT){
    			Print.printArray("CMD_PET_CHOOSETARGET");
    			isShow = true;
    			if(roleShow!=null){
    				roleShow.setFrame(0);
    			}
    			downOrderCollect[0][1] = 0;
    			downOrderCollect[0][2] =-1;	
    		}
		}else if(commandStage == 3){
			if(keyCode==Canvas.UP){
				skillDetailList.pressKeyUp();
			}else if(keyCode==Canvas.DOWN){
				skillDetailList.pressKeyDown();
			}else if(keyCode==Canvas.FIRE||keyCode == Key.LEFT_SOFT){
				if(Skill.skillLib==null){
        			 Skill.readSkillData();
        		 }
				int skillNum = GameData.getSkillSite(downOrderCollect[roleIndex][3]);
				if(Skill.skillMP[skillNum][skillDetailList.getIndex()]>_fighter[roleIndex].statusData[5]){
					SceneCanvas.self.showAlert("气力值太低无法使用技能",8);
				}else{
					downOrderCollect[roleIndex][4] = skillDetailList.getIndex()+1;
					if(Skill.skillRange[skillNum] == 1){
						if(Skill.skillType[skillNum]==0){
							chooseid = downOrderCollect[roleIndex][0];
							jumpRole();
						}else if(Skill.skillType[skillNum]==1){
							commandStage = 21;
							chooseid = 0;
						}else if(Skill.skillType[skillNum]==2){
							chooseid = getFighterIsable(10,20);
							commandStage = 21;
						}
					}else{
						jumpRole();
					}
				}
			}else if(keyCode == Key.RIGHT_SOFT){
				chooseid = getFighterIsable(10,20);
				commandStage=2;
			}
		}else if(commandStage==4){
			if(keyCode==Canvas.UP){
				goodsList.pressKeyUp();
			}else if(keyCode==Canvas.DOWN){
				goodsList.pressKeyDown();
			}else if(keyCode==Canvas.FIRE||keyCode == Key.LEFT_SOFT){
				// 物品8、9、10为封印球
				if(canUsedItems[goodsList.getIndex()][1]>0){
					if(SceneCanvas.self.game.teachMode){
						if(roleIndex == 0&&teachIndex == 1&&!Tools.intArrContain(new short[]{8,9,10},canUsedItems[goodsList.getIndex()][0])){
							SceneCanvas.self.showAlert("请选择物品使用封印球",8);
							return;
						}
					}
					if(SceneCanvas.self.game.eventManager.mustLose||SceneCanvas.self.game.fubenBattle||SceneCanvas.self.game.commonBattle){
						if(Tools.intArrContain(new short[]{8,9,10},canUsedItems[goodsList.getIndex()][0])){
							SceneCanvas.self.showAlert("当前战斗不能使用", 8);
							return;
						}
					}
					
				}
				itemChoose = 0;
				if(Tools.intArrContain(new short[]{8,9,10},canUsedItems[goodsList.getIndex()][0])){
					if(rolePetCount>=MyConfig.maxTakedPetNumber){
						SceneCanvas.self.showAlert("幻兽背包已满,不能再抓了",8);
						return;
					}
					itemChoose = getFighterIsable(10,20);
				}
				commandStage = 41;
			}else if(keyCode == Key.RIGHT_SOFT){
				commandStage=0;
			}
		}
	}
	
	public void changeBattleRole(){
		changeDataToRoles();
		if(choosePetIndex == 0){
			if(roles.length>=2){
				Print.printArray("交换宠物名称为 "+petroles[petIndex].petName);
				Print.printArray("交换宠物血量为 " + petroles[petIndex].petStData[1]);
				if(petroles[petIndex].petStData[1]>0){
					Print.printArray("宠物交换了");
					boolean haveExist = false;
					if(roles[1] != null){
						for(int i=0;i<GameData.myPet.length;i++){
							if(GameData.myPet[i].onlyId == roles[1].onlyId){
								GameData.myPet[i].canBattle = false;
								if(roles[1].statusData[3]<=0){
									GameData.myPet[i].alreadyBattle = true;
									GameData.myPet[i].canBattle = false;
								}
								haveExist = true;
								break;
							}
						}
					}else{
						haveExist = true;
					}
					if(haveExist){
						GameData.updateBattlePetData(roles);
						petroles[petIndex].canBattle=true;
						roles[1]=GameData.turnPetIntoBettleSprite(petroles[petIndex]);
						updatePetData(1);
						initQueue();
						petroles = null;
						petroles = GameData.getBattlePet();
						changePetCt = true;
					}else{
						System.out.println("队列中的宠物在宠物数组中没有找到");
					}
				}
			}else{
				Print.printArray("召唤了一只宠物");
				MySprite sprite =new MySprite();
				sprite=GameData.turnPetIntoBettleSprite(petroles[petIndex]);
				if(roles==null){
					roles=new MySprite[1];
				}else{
					MySprite[] temp=new MySprite[roles.length+1];
					System.arraycopy(roles,0,temp,0,roles.length);
					roles=temp;
				}
				roles[roles.length-1]=sprite;
				updatePetData(1);
				initQueue();
				petroles[petIndex].canBattle=true;
				changePetCt = true;
				petroles = null;
				petroles = GameData.getBattlePet();
			}
		}else if(choosePetIndex == 2){
			if(roles.length>=3){
				if(petroles[petIndex].petStData[1]>0){
					boolean haveExist = false;
					if(roles[2] != null){
						for(int i=0;i<GameData.myPet.length;i++){
							if(GameData.myPet[i].onlyId == roles[2].onlyId){
								GameData.myPet[i].canBattle = false;
								if(roles[2].statusData[3]<=0)
									GameData.myPet[i].alreadyBattle = true;
								haveExist = true;
								break;
							}
						}
					}else{
						haveExist = true;
					}
					if(haveExist){
						GameData.updateBattlePetData(roles);
						petroles[petIndex].canBattle=true;
						roles[2]=GameData.turnPetIntoBettleSprite(petroles[petIndex]);
						updatePetData(2);
						initQueue();
						petroles = null;
						petroles = GameData.getBattlePet();
						changePetCt = true;
					}
				}	
			}else{
				MySprite sprite =new MySprite();
				sprite=GameData.turnPetIntoBettleSprite(petroles[petIndex]);
				if(roles==null){
					roles=new MySprite[1];
				}else{
					MySprite[] temp=new MySprite[roles.length+1];
					System.arraycopy(roles,0,temp,0,roles.length);
					roles=temp;
				}
				roles[roles.length-1]=sprite;
				updatePetData(2);
				initQueue();
				petroles[petIndex].canBattle=true;
				changePetCt = true;
				petroles = null;
				petroles = GameData.getBattlePet();
			}	
		}
		petIndex = 0;
		jumpRole();
	}
	  /**
     * 更新指定序号位置的宠物数据
     * @param index 宠物在队列中的位置
     */
	public void updatePetData(int index){
		_fighter[index]=FighterFactory.createFighter();
		_fighter[index].name=roles[index].name; //角色名字
		_fighter[index].Arrayid= index; //角色在队列的位置
		_fighter[index].id=roles[index].id; //角色ID
		_fighter[index].onlyId = roles[index].onlyId;
		_fighter[index]._ani=new Animate();
		
		_fighter[index]._ani= MyTools.getOnePetAv(roles[index].id,true);
		if(_fighter[index]._ani.getFrameLength(2)>1){
			_fighter[index].setType(0); //角色移动时的状态
		}else{
			_fighter[index].setType(1); //角色移动时的状态	
		}
		_fighter[index].battleWidth = _fighter[index]._ani.getBlockByActFrame(0,0,0)[2];
		_fighter[index].battleHeight = _fighter[index]._ani.getBlockByActFrame(0,0,0)[3];
		
		String need = Tools.getSubString(fileTeam,"attackDefault:","attackDefaultEnd");
		String actEffect = Tools.getStrProperty(need,"actEffect");
		String frame = Tools.getStrProperty(need,"frame");
		_fighter[index].fram = Tools.splitStrToByteArr(frame,",");
		_fighter[index]._aniEffectSpecial=new Animate();			//攻击动画；
		_fighter[index]._aniEffectSpecial.readFile(actEffect,1);
		_fighter[index].defense=new Animate();
		_fighter[index].defense.readFile("/ft/defense.av",1);
		_fighter[index].du=new Animate();
		_fighter[index].du.readFile("/ft/zhongdu.av",1);
		_fighter[index].hl=new Animate();
		_fighter[index].hl.readFile("/ft/zhunluan.av",1);
		_fighter[index].xuan=new Animate();
		_fighter[index].xuan.readFile("/ft/zhongyun.av",1);
		for(int j=0;j<6;j++){
			if(roles[index].equip!=null&&roles[index].equip[j]!=null){
				_fighter[index].critRate += roles[index].equip[j].special_CRIT+roles[index].equip[j].xqAddCritRate;
			}
		}
		if(index==1){
			_fighter[index].position.x = roleX[0];
			_fighter[index].position.y = roleY[0];
		}else{
			_fighter[index].position.x = roleX[index];
			_fighter[index].position.y = roleY[index];
		}
		_fighter[index].curPosition.x = _fighter[index].position.x;
		_fighter[index].curPosition.y = _fighter[index].position.y;
		
		_fighter[index].visible = true;
		Vector vc=new Vector();
		Vector skillVc=new Vector();
		_fighter[index].battleRealSkill=null;
		_fighter[index].tmpBattleSkill=null;
		
		for(int j=0;roles[index].mySkill!=null&&j<roles[index].mySkill.length;j++){
			if(!Tools.intArrContain(bfSkill, roles[index].mySkill[j])){
				vc.addElement(new Short(roles[index].mySkill[j]));
				skillVc.addElement(roles[index].skill[j]); 
			}
			if(roles[index].mySkill[j]==7){
				_fighter[index].hasFanjiSkill=true;
			}
		}
		if(vc.size()>0){
			_fighter[index].tmpBattleSkill=new short[vc.size()];
			_fighter[index].battleRealSkill=new Skill[skillVc.size()];
			Short[] tmp=new Short[vc.size()];
			vc.copyInto(tmp);
			for(int j=0;j<_fighter[index].tmpBattleSkill.length;j++){
				_fighter[index].tmpBattleSkill[j]=tmp[j];
				_fighter[index].battleRealSkill[j] = (Skill)skillVc.elementAt(j);
			}
		}
		_fighter[index].tempStutas = new byte[4];
		_fighter[index].roleStutas = new byte[4];
		for(int j=0;j<roles[index].roleStutas.length;j++){			//特殊状态 冰冻混乱无法使用技能等
			_fighter[index].tempStutas[j]=roles [index].roleStutas[j];
			_fighter[index].roleStutas[j]=roles [index].roleStutas[j];
		}	
		byte tmpJc = 0;
		if(_fighter[0].tmpBattleSkill!=null&&Tools.intArrContain(_fighter[0].tmpBattleSkill,46)){
			tmpJc = 5;
		}
		for(int m=0;m<roles[index].statusData.length;m++){
			_fighter[index].statusData[m] = roles[index].statusData[m];
		}
		_fighter[index].tempAtk = (roles[index].statusData[12]*(tmpJc+100))/100; 	//临时攻击力
		_fighter[index].tempDef = roles[index].statusData[13]*(tmpJc+100)/100;
		_fighter[index].tempMove = (roles[index].statusData[14]*(tmpJc+100))/100;
		
		if(GameData.DoubleCt>0){
			_fighter[index].tempAtk = _fighter[index].tempAtk*GameData.DoubleCt;
			_fighter[index].tempDef = _fighter[index].tempDef*GameData.DoubleCt;
			_fighter[index].tempMove = _fighter[index].tempMove*GameData.DoubleCt;
		}
		_fighter[index].tempAtk +=attachedAtk(_fighter[index],0);
		_fighter[index].hpLast = _fighter[index].statusData[3]*(tmpJc+100)/100;
		_fighter[index].mpLast = _fighter[index].statusData[5]*(tmpJc+100)/100;
		if(index!=0){
			attachedAtk(_fighter[0],_fighter[index]);
		}
	}
	


	private void dealKeyEvent(int gameAction) {
		if (gameAction == Canvas.DOWN) {
			if (roleIndex == 0) {
				index++;
				index %= 7;
			}
			else {
				if (index < 10) {
					index++;
				} else {
					index = 7;
				}
			}
		} else if (gameAction == Canvas.UP) {
			if (roleIndex == 0) {
				index--;
				index = (index + 7) % 7;
			}
			else {
				if (index > 7) {
					index--;
				} else {
					index = 10;
				}
			}
		}
		if (gameAction == Canvas.FIRE || gameAction == Key.LEFT_SOFT) {
			if (SceneCanvas.self.game.teachMode && roleIndex == 0) {
				if (teachIndex == 1) {
					if (index != 3) {
						SceneCanvas.self.showAlert("先选择物品使用封印球!", 8);
						return;
					}
				} else if (teachIndex == 3) {
					if (index != 2) {
						SceneCanvas.self.showAlert("请选择技能", 8);
						return;
					}
				} else if (teachIndex == 2) {
					if (index != 4) {
						SceneCanvas.self.showAlert("先选择幻兽，选择一个幻兽参战!", 8);
						return;
					}
				}
			}

			if (_fighter[roleIndex].SILENT_APP > 0 && (index == 2 || index == 9)) {
				SceneCanvas.self.showAlert("中天地莫言禁止使用技能", 10);
				return;
			}
			if (index == 0 || index == 7) {
				commandStage = 1;
				downOrderCollect[roleIndex][1] = 1;
			} else if (index == 1 || index == 8) {
				downOrderCollect[roleIndex][1] = 2;
				jumpRole();
			} else if (index == 2 || index == 9) {
				if (_fighter[roleIndex].tmpBattleSkill == null) {
					SceneCanvas.self.showAlert("没有可用的技能", 10);
				} else {
					initSkillList();
					downOrderCollect[roleIndex][1] = 4;
				}
			} else if (index == 3) {
				if (canUsedItems != null) {
					downOrderCollect[roleIndex][1] = 6;
					loadMenuBgPic();
					commandStage = 4;
					goodsList = new ListView(layout[0],
							layout[1] + 15 ,
							layout[2],
							layout[3] - 45);
					GameData.readItemData();
					if (GameData.itemImg == null) {// 读取物品图片
						GameData.initItemImg();
					}
					StringList strl = new StringList((byte) 1, new int[][] {
							{ 0xfcfee8, 0x110d0c }, { 0xffffff, 0xffffff } });
					ImageList imgl = new ImageList(true);
					NumList num = new NumList();
					goodsList.idArr = new int[canUsedItems.length];
					for (int i = 0; i < canUsedItems.length; i++) {
						int itemSite = GameData.getItemSite(canUsedItems[i][0]);
						goodsList.idArr[i] = itemSite;
						imgl.insert(GameData.itemImg[itemSite]);
						strl.insert(GameData.itemLib[itemSite]);
						num.insert(Integer.toString(canUsedItems[i][1]));
					}
					imgl.setHeight(Tools.FONT_ROW_SPACE + 10);
					strl.setHeight(Tools.FONT_ROW_SPACE + 10);
					num.setHeight(Tools.FONT_ROW_SPACE + 10);

					imgl.measure(layout[0] + 13,
							layout[1] + 15,
							layout[2] / 4,
							layout[3] - 45);
					strl.measure(layout[0],
							layout[1] + 15 ,
							layout[2] / 2,
							layout[3] - 45);
					num.measure(layout[0] + 140,
							layout[1] + 15,
							layout[2] / 4,
							layout[3] - 45);
					num.setIsDrawX(true);
					goodsList.pushView(imgl);
					goodsList.pushView(strl);
					goodsList.pushView(num);
					goodsList.setImageArr(arrow, layout[0] + 3);
				} else {
					SceneCanvas.self.showAlert("无可用物品", 10);
				}

			} else if (index == 4) {
				loadMenuBgPic();
				if (petroles != null) {
					petLists = new ListView(layout[0],
							layout[1],
							layout[2],
							layout[3] - 40);
					StringList str = new StringList((byte) 1, new int[][] {
							{ 0x94fefc, 0x053daa }, { 0xf0ffff, 0xf0ffff } });
					StringList strl = new StringList((byte) 1, new int[][] {
							{ 0xf2f1dc, 0x5b1c55 }, { 0xf2f1dc, 0x5b1c55 } });
					StringList str2 = new StringList((byte) 1, new int[][] {
							{ 0xfeec4c, 0x8c4817 }, { 0xfeec4c, 0x8c4817 } });
					petLists.idArr = new int[petroles.length];
					for (int i = 0; i < petroles.length; i++) {
						petLists.idArr[i] = petroles[i].id;
						str.insert(petroles[i].petName);
						strl.insert(String.valueOf(petroles[i].petStData[0]));
						str2.insert(" 级");
					}
					str.setHeight(Tools.FONT_ROW_SPACE + 10);
					strl.setHeight(Tools.FONT_ROW_SPACE + 10);
					str2.setHeight(Tools.FONT_ROW_SPACE + 10);

					str.measure(layout[0] + 25,
							layout[1],
							layout[2] / 4,
							layout[3] - 40);
					strl.measure(layout[0] + 15 + layout[2] / 4,
							layout[1],
							layout[2] / 2,
							layout[3] - 40);
					str2.measure(layout[0] - 10+layout[2] * 3 / 4,
							layout[1],
							layout[2] / 4,
							layout[3] - 40);
					petLists.pushView(str);
					petLists.pushView(strl);
					petLists.pushView(str2);
					petLists.setImageArr(arrow, layout[0] + 3);
					petAni = null;
					petAni = MyTools
							.getOnePetAv(petroles[petLists.getIndex()].id, true);
					if (petLists != null) {
						commandStage = 5;
					}
				} else {
					SceneCanvas.self.showAlert("没有可召唤的幻兽", 10);
				}
			} else if (index == 5) {
				if (!SceneCanvas.self.game.teachMode
						&& !SceneCanvas.self.game.eventManager.mustLose) {

					if (SmsConfig.isBbx) {
						Sms.showSmsBoard("/bin/smsmenu.bin");
						Sms.g_iSmsType[SceneCanvas.self.game.sms.selectIndex] = 8;
						winorend = 3;
						Sms.curSmsBuy = 2;
					} else {
						Sms.showSmsBoard("/bin/smsmenu.bin");
						SceneCanvas.self.game.sms.smsBuy(8);
						winorend = 3;
					}

				} else {
					SceneCanvas.self.showAlert("此战斗不能使用", 8);
				}
			} else if (index == 6) {
				boolean escapeSuccess = false;
				if (!bossBattle) {
					Random ran = new Random();
					ran.setSeed(System.currentTimeMillis());
					int scale = Integer.MAX_VALUE / 100;
					int rnd = Math.abs(ran.nextInt()) / scale;
					if (rnd <= 30) { // 随机逃跑，成功率约为 30%
						escapeSuccess = true;
					}
				} else {
					if (Config.debug)
						System.out.println("逃跑无效");
					escapeSuccess = false;
					SceneCanvas.self.showAlert("逃跑无效", 10);
				}
				if (!escapeSuccess) {
					SceneCanvas.self.showAlert("逃跑失败", 10);
					for (int i = 0; i < _fighter.length; i++) {
						for (int j = 0; j < downOrderCollect[i].length; j++) {
							downOrderCollect[i][j] = -1;
						}
					}
					stage = 2;
					roleIndex = 0;
					index = 0;
					return;
				}
				changeDataToRoles();
				GameData.updateBattlePetData(SceneCanvas.self.game.fightScreen.roles);// 更新出战宝宝数据
				GameData.removeBattleTeamPet(SceneCanvas.self.game.fightScreen.roles);// 去除出战宝宝
				SceneCanvas.self.game.eventManager.battleResult = 1;
				SceneCanvas.self.game.endBattle();
				if (Config.unloadBeforeBattle) {
					SceneCanvas.self.game.startLoadScene();
				} else {
					SceneCanvas.self.game.playBackMusic();
				}
			} else if (index == 10) {
				commandStage = 66;
				isShow = true;
				if (roleShow != null) {
					roleShow.setFrame(0);
				}
			}
		} else if (gameAction == Key.RIGHT_SOFT) {
			if (!changePetCt) {
				if (roleIndex > 0) {
					boolean flag = false;
					int i = roleIndex - 1;
					for (; i > -1; i--) {
						if (_fighter[i] != null && _fighter[i].FAINT_APP == 0
								&& _fighter[i].MESS_APP == 0) {
							flag = true;
							roleIndex = i;
							break;
						}
					}
					if (flag) {
						if (roleIndex == 0) {
							index = 0;
						}
					}
				}
			} else {
				if (roleIndex > 0) {
					boolean flag = false;
					int i = roleIndex - 1;
					for (; i > 0; i--) {
						if (_fighter[i] != null && _fighter[i].FAINT_APP == 0
								&& _fighter[i].MESS_APP == 0) {
							flag = true;
							roleIndex = i;
							break;
						}
					}
					if (flag) {
						if (roleIndex == 0) {
							index = 0;
						}
					}
				}
			}
		}
	}

	private void initSkillList() {
		loadMenuBgPic();
		commandStage = 2;
		if (Skill.skillImgArr == null) {
			Skill.initSkillImg();
		}
		skillList = new ListView(layout[0] + 5,
				layout[1],
				layout[2] + 5,
				layout[3] - 45);
		StringList strl = new StringList((byte) 1, new int[][] {
				{ 0xfcfee8, 0x110d0c }, { 0xffffff, 0xffffff } });
		ImageList imgl = new ImageList(true);
		skillList.idArr = new int[_fighter[roleIndex].tmpBattleSkill.length];
		if (_fighter[roleIndex].tmpBattleSkill != null) {
			for (int i = 0; i < _fighter[roleIndex].tmpBattleSkill.length; i++) {
				int skillSite = GameData
						.getSkillSite(_fighter[roleIndex].tmpBattleSkill[i]);
				skillList.idArr[i] = skillSite;
				imgl.insert(Skill.skillImgArr[skillSite]);
				strl.insert(Skill.skillLib[skillSite]);
			}
		}
		imgl.setHeight(Tools.FONT_ROW_SPACE + 10);
		strl.setHeight(Tools.FONT_ROW_SPACE + 10);
		imgl.measure(layout[0] + 10,
				layout[1] + 5,
				layout[2] / 4,
				layout[3] - 40);
		strl.measure(layout[0] + layout[2] / 4 - 15,
				layout[1] + 5,
				layout[2] / 2,
				layout[3] - 40);
		skillList.pushView(imgl);
		skillList.pushView(strl);
		skillList.setImageArr(arrow, layout[0] + 3);
	}

	private void loadMenuBgPic() {
		if (image3 == null) {
			image3 = MyTools
					.getImageRGB(193, 30, 0x2d2a25, 0x55);
		}
		if (D03 == null) {
			D03 = Pool.getImageFromPool("/pic/D03.gf");
		}
		if (D46 == null) {
			D46 = Pool.getImageFromPool("/pic/D46.gf");
		}
		if (D23 == null) {
			D23 = Pool.getImageFromPool("/pic/D23.gf");
		}
	}

	private int getFighterIsable(int index, int end) {
		int temp = -1;
		for (int i = index; i < end; i++) {// 找到队伍中可用的角色,并转到下一步
			if (_fighter[i] != null) {
				if (!_fighter[i]._isDead) {
					temp = i;
					break;
				}
			}
		}
		if (temp == -1) {
			temp = index - 1;
		}
		return temp;
	}

	private int getPreFighterIsable(int index, int end) {
		int temp = -1;
		for (int i = index; i > end; i--) {// 找到队伍中可用的角色,并回到上一步
			if (_fighter[i] != null) {
				if (!_fighter[i]._isDead) {
					temp = i;
					break;
				}
			}
		}
		if (temp == -1) {
			temp = index + 1;
		}
		return temp;
	}

	private void jumpRole() {
		if (roleIndex == 0) {
			downOrderCollect[roleIndex][2] = chooseid;
			if (getLiveFighterCount(0, 10) == 1) {//队伍中只有1个角色
				stage = 2;
				roleIndex = 0;
				index = 0;
			} else if (getLiveFighterCount(0, 10) > 1) {
				byte[] temp = getLiveFighterArr(0, 10);
				temp = Tools.removeNumberFromByteArr(temp, 0);
				if (temp.length == 1) { //只有1个可用
					if (_fighter[temp[0]] != null
							&& _fighter[temp[0]].FAINT_APP > 0) {
						stage = 2;
						roleIndex = 0;
						index = 0;
					} else if (_fighter[temp[0]] != null
							&& _fighter[temp[0]].MESS_APP > 0) {
						byte[] enemy = getLiveFighterArr(0, _fighter.length);
						downOrderCollect[temp[0]][1] = 1;
						byte[] temp2 = Tools.removeNumberFromByteArr(enemy,
								temp[0]);
						int rnd = MyTools.getRandInt(0, temp2.length);				
						downOrderCollect[temp[0]][2] = temp2[rnd];
						stage = 2;
						roleIndex = 0;
						index = 0;
					} else {
						roleIndex = temp[0];
						index = 7;
						chooseid = getFighterIsable(10, 20);
					}
				} else if (temp.length == 2) { //2个可用
					if (_fighter[temp[0]] != null
							&& _fighter[temp[0]].FAINT_APP > 0) {
						if (_fighter[temp[1]] != null
								&& _fighter[temp[1]].FAINT_APP > 0) {
							stage = 2;
							roleIndex = 0;
							index = 0;
						} else if (_fighter[temp[1]] != null && _fighter[temp[1]].MESS_APP > 0) {
							byte[] enemy = getLiveFighterArr(0, _fighter.length);
							downOrderCollect[temp[1]][1] = 1;
							byte[] temp2 = Tools.removeNumberFromByteArr(enemy,temp[1]);
							int rnd = MyTools.getRandInt(0, temp2.length);
							downOrderCollect[temp[1]][2] = temp2[rnd];
							roleIndex = 0;
							index = 0;
							stage = 2;
						} else {
							roleIndex = temp[1];
							index = 7;
							chooseid = getFighterIsable(10, 20);
						}
					} else if (_fighter[temp[0]] != null && _fighter[temp[0]].MESS_APP > 0) {
						byte[] enemy = getLiveFighterArr(0, _fighter.length);
						downOrderCollect[temp[0]][1] = 1;
						byte[] temp2 = Tools.removeNumberFromByteArr(enemy,temp[0]);
						int rnd = MyTools.getRandInt(0, temp2.length);
						downOrderCollect[temp[0]][2] = temp2[rnd];
						if (_fighter[temp[1]] != null && _fighter[temp[1]].FAINT_APP > 0) {
							stage = 2;
							roleIndex = 0;
							index = 0;
						} else if (_fighter[temp[1]] != null && _fighter[temp[1]].MESS_APP > 0) {
							downOrderCollect[temp[1]][1] = 1;
							temp2 = Tools.removeNumberFromByteArr(enemy,temp[1]);
							rnd = MyTools.getRandInt(0, temp2.length);
							downOrderCollect[temp[1]][2] = temp2[rnd];
							roleIndex = 0;
							index = 0;
							stage = 2;
						} else {
							roleIndex = temp[1];
							index = 7;
							chooseid = getFighterIsable(10, 20);
						}
					} else {
						roleIndex = temp[0];
						index = 7;
						chooseid = getFighterIsable(10, 20);
					}
				}
			}
		} else {
			downOrderCollect[roleIndex][2] = chooseid;
			if (roleIndex == 1 && _fighter[2] != null
					&& !_fighter[2]._isDead) { //2号站位上是否有可用宝宝
				if (_fighter[2].FAINT_APP > 0) {
					stage = 2;
					roleIndex = 0;
					index = 0;
				} else if (_fighter[2].MESS_APP > 0) {
					byte[] enemy = getLiveFighterArr(0, _fighter.length);
					downOrderCollect[2][1] = 1;
					byte[] temp2 = Tools.removeNumberFromByteArr(enemy, 2);
					int rnd = MyTools.getRandInt(0, temp2.length);
					downOrderCollect[2][2] = temp2[rnd];
					stage = 2;
					roleIndex = 0;
					index = 0;
				} else {
					roleIndex = 2;
					index = 7;
					chooseid = getFighterIsable(10, 20);
				}
			} else {
				stage = 2;
				roleIndex = 0;
				index = 0;
			}
		}
		commandStage = 0;
	}

	public int dataInArr(int turnID, int[][] arr) {
		int temp = -1;
		int i = 0;
		for (; i < arr.length; i++) {
			int j = 0;
			for (; j < arr[i].length; j++) {
				if (turnID == arr[i][j]) {
					temp = i;
					break;
				}
			}
		}
		return temp;
	}

	public boolean aimAttackSelfy(int id, int aimId) {
		return _fighter[aimId].attId == id;
	}

	public boolean isAbleHeJi(int i, int j) {
		if (_fighter[i] == null || _fighter[i]._isDead || _fighter[j] == null
				|| _fighter[j]._isDead) {
			return false;
		} else if (_fighter[i].tempMove < _fighter[j].tempMove - 150 || _fighter[i].tempMove > _fighter[j].tempMove + 150) {
			return false;
		}
		return true;
	}

	public byte[] AllAttack() {
		byte[] temp = null;
		int start;
		int end;
		if (currentId > 9) {
			start = 10;
			end = 20;
		} else {
			start = 0;
			end = 10;
		}
		for (int j = start; j < end; j++) {
			if (_fighter[currentId].MESS_APP == 0
					&& downOrderCollect[currentId][0] != downOrderCollect[j][0]
					&& downOrderCollect[j][0] != -1
					&& _fighter[downOrderCollect[j][0]] != null
					&& _fighter[downOrderCollect[j][0]].MESS_APP == 0
					&& _fighter[downOrderCollect[j][0]].FAINT_APP == 0 && downOrderCollect[currentId][1] == 1
							&& downOrderCollect[j][1] == 1
							&& downOrderCollect[currentId][2] != -1
							&& downOrderCollect[currentId][2] == downOrderCollect[j][2]
									&& isAbleHeJi(downOrderCollect[currentId][0], downOrderCollect[j][0])) {
				if (!Tools.intArrContain(temp, downOrderCollect[currentId][0])) {
					temp = Tools.addToByteArr(temp, downOrderCollect[currentId][0]);
				}
				if (!Tools.intArrContain(temp, downOrderCollect[j][0])) {
					temp = Tools.addToByteArr(temp, downOrderCollect[j][0]);
				}
			}
		}
		return temp;
	}

	@Override
	public void release() {
		int i = 0;
		for (; i < _fighter.length; i++) {
			if (_fighter[i] != null) {
				_fighter[i]._ani = null;
			}
			_fighter[i] = null;
		}
		if (petLists != null) {
			petLists.release();
			petLists = null;
		}
		if (skillList != null) {
			skillList.release();
			skillList = null;
		}
		if (goodsList != null) {
			goodsList.release();
			goodsList = null;
		}
		if (skillDetailList != null) {
			skillDetailList.release();
			skillDetailList = null;
		}
		petAni = null;
	}	
	public void battleLose() {
		playBattleMusic(2);
		if (bossBattle) {
			loseInfo = null;
		} else {
			loseInfo = new String[] { "金钱损失一半", "自动回村"};
		}
		loseInfoIndex = 0;
		loadMenuBgPic();
		changeDataToRoles();
		modiFySkillData();
		GameData.updateRoleData(new MySprite[] { roles[0] });
		int i = 0;
		for (; i < roles.length; i++) {
			if (i == 0) {
				GameData.updateSprite(roles[i]);
			} else {
				if (roles[i] != null) {
					GameData.battlePetUpgrade(roles[i]);
				}
			}
		}
		stage = 25;
	}




		public Point getAttackAimPosition(int aimID, int main) {
				Point temp = new Point();
				System.out.println("aimID::" + aimID + "main::" + main);
				if (aimID >= 10) {
						temp.x = _fighter[aimID].position.x + _fighter[main].battleWidth;
				} else {
						temp.x = _fighter[aimID].position.x - _fighter[main].battleWidth;
				}
				temp.y = _fighter[aimID].position.y;
				return temp;
		}

    @Override
		public void update() {
				if (SceneCanvas.self.threadStep % 3 == 0) {
						this.shock = this.shock == 0 ? 3 : 0;
				}
				if (_fighter[myId] == null) {
					return;
				}
				for (int i = 0; i < _fighter.length; i++) {
					if (_fighter[i] != null) {
						_fighter[i].update();
					}
				}
				if (stage == 2) {//战斗开始
					toFightStage();
					return;
				}
				if (stage == 6) {//等待人物返回
					if (allFighterWait()) { //如果所有人物全部返回到
						stage = 3;
						if (downOrderCollect[0][3] == 39 || downOrderCollect[0][1] == 8) {
							currentId = 0;
						}
					}
					return;
				}
				if (stage == 3) {
					updateFight();
				}
    }


    public void updateFight() {
        if (_fighter[myId]._stateOper == 128) {//如果ＩＤ＝０的人物死了，ＧＡＭＥＯＶＥＲ
            this.setAllFighter();
						this.initAllFightState();
            if (SceneCanvas.self.game.eventManager.mustLose) this.battleLose();
						if (!SceneCanvas.self.game.eventManager.mustLose) {
                if (Sms.sreamControl) {
                    Sms.showSmsBoard("/bin/smsmenu.bin");
                    SceneCanvas.self.game.sms.smsBuy(7);
                    winorend = 1;
                } else {
		    						battleLose();
                }
            }
        } else if (enemyAllDead()) { // 游戏胜利

            this.setAllFighter();
            this.battleWin();
        } else {
            if (Subscript < queue.length) {

                for (int i = 0; i < _fighter.length; i++) {
                    if (_fighter[i] != null && _fighter[i]._isDead) {
                        _fighter[i]._ani.visible = true;
                        for (int j = 1; j < downOrderCollect[i].length; j++) {
                            downOrderCollect[i][j] = -1;
                        }
                    }
                }

                if (_fighter[currentId] != null) {
                    int order = downOrderCollect[currentId][1];

                    if (order == 1 && _fighter[currentId].FAINT_APP == 0) {
                        if (downOrderCollect[currentId][2] != -1) {
                            if (_fighter[currentId].MESS_APP != 0) {

                                byte[] enemy = this.getLiveFighterArr(0, _fighter.length);
                                byte[] temp2 = Tools.removeNumberFromByteArr(enemy, currentId);
                                if (temp2.length > 1) {
                                    int random = MyTools.getRandInt(0, temp2.length);
                                    downOrderCollect[currentId][2] = temp2[random];
                                } else {
                                    downOrderCollect[currentId][2] = temp2[0];
                                }
                            }
                            Print.printArray("位置1");
                            _fighter[currentId].attId = reChooseTarget(
																			currentId, downOrderCollect[currentId][2]);
                            downOrderCollect[currentId][2] = _fighter[currentId].attId;
                            _fighter[currentId].attId = downOrderCollect[currentId][2];
                            _fighter[currentId].targetPosition = getAttackAimPosition(
																			_fighter[currentId].attId, this.currentId);
                            if (this.currentId < 9) {
                                int randNum = MyTools.getRandInt(1, 100);
                                if (randNum <= _fighter[currentId].critRate) {
                                    _fighter[currentId].inCrit = true;
																}
                                if (_fighter[currentId].jsBaoJi) {
                                    _fighter[currentId].inCrit = true;
																}
                            }
                            dropAttact(currentId, _fighter[currentId].attId);
                            if (_fighter[currentId].MESS_APP != 0) {
                                if (currentId > 9) {
                                    if (_fighter[currentId].attId > 9) {
                                        _fighter[currentId].skillNameOver = true;
                                        byte[] temp1 = new byte[1];
                                        temp1[0] = (byte) _fighter[currentId].attId;
                                        _fighter[currentId].effectArr = new Animate[1];
                                        _fighter[currentId].effectArr[0] = new Animate();
                                        _fighter[currentId].effectArr[0].readFile("/ft/gongji1.av", 1);
                                        _fighter[currentId].skilltarget = temp1;
                                        _fighter[currentId]._stateOper = 5;
                                        System.out.println("敵方中混亂currentId：："
                                                + currentId + "混亂攻擊目標：：" + _fighter[currentId].attId);
                                        _fighter[currentId]._ani.setAct(4);
                                    } else {/////////攻击动作
                                        _fighter[currentId]._stateOper = 6;
                                        _fighter[currentId]._ani.setAct(1);
                                    }

                                } else if (_fighter[currentId].attId < 10) {
                                    byte[] temp1 = new byte[1];
                                    temp1[0] = (byte) _fighter[currentId].attId;
                                    _fighter[currentId].effectArr = new Animate[1];
                                    _fighter[currentId].effectArr[0] = new Animate();
                                    _fighter[currentId].effectArr[0].readFile("/ft/gongji1.av");
                                    _fighter[currentId].skilltarget = temp1;
                                    _fighter[currentId].skillNameOver = true;
                                    _fighter[currentId].setAniAct(4, 0);
                                    _fighter[currentId]._stateOper = 5;
                                } else {
                                    _fighter[currentId]._stateOper = 6;
                                    _fighter[currentId]._ani.setAct(1);
                                }
                            } else {
                                _fighter[currentId]._stateOper = 6;
                                _fighter[currentId]._ani.setAct(1);

                            }

                            downOrderCollect[currentId][1] = -1;
                            downOrderCollect[currentId][2] = -1;
                        }

                    } else if (order == 4 && _fighter[currentId].FAINT_APP == 0) {

                        if (downOrderCollect[currentId][3] != -1) {
                            if (_fighter[currentId].MESS_APP == 0) {
                                if (downOrderCollect[currentId][3] == 39) {//合击

                                    byte[] temp = getAutoRole();

                                    _fighter[currentId].heji = temp;
                                    _fighter[currentId].attId = downOrderCollect[currentId][2];

                                    Print.printArray(temp, "合擊");
                                    Print.printArray(downOrderCollect, "指令");
                                    this.drawAttactHeji(temp, currentId, downOrderCollect[currentId][2], false);

                                    for (int i = 0; i < temp.length; i++) {
                                        if (!_fighter[downOrderCollect[temp[i]][0]]._isDead) {
                                            _fighter[downOrderCollect[temp[i]][0]].attId = _fighter[currentId].attId;
                                            _fighter[downOrderCollect[temp[i]][0]].targetPosition = this.getAttackAimPosition(
																							_fighter[currentId].attId, downOrderCollect[temp[i]][0]);
                                            _fighter[downOrderCollect[temp[i]][0]].isHeJi = true;
                                            _fighter[downOrderCollect[temp[i]][0]]._stateOper = 6;
                                            _fighter[downOrderCollect[temp[i]][0]]._ani.setAct(1);
                                            downOrderCollect[downOrderCollect[temp[i]][0]][1] = -1;
                                            downOrderCollect[downOrderCollect[temp[i]][0]][2] = -1;
                                            Print.printArray("2currentId=" + this.currentId + ",order=" + downOrderCollect[this.currentId][1]);
                                        }
                                    }
                                    _fighter[currentId].heji = Tools.removeNumberFromByteArr(_fighter[currentId].heji, _fighter[currentId].Arrayid);
                                } else {
                                    int skillNum = GameData.getSkillSite(downOrderCollect[currentId][3]);
																		//如果这个技能是攻击全体的,攻击ID为-1,就是为自身
                                    if (Skill.skillType[skillNum] == 1) {
                                        if (downOrderCollect[currentId][2] != -1 && _fighter[downOrderCollect[currentId][2]] != null && !_fighter[downOrderCollect[currentId][2]]._isDead) {  //-1可能会在打群体时
                                            _fighter[currentId].attId = downOrderCollect[currentId][2];
                                        } else {
                                            _fighter[currentId].attId = currentId;
                                        }
                                    } else if (downOrderCollect[currentId][2] != -1 && _fighter[downOrderCollect[currentId][2]] != null) {  //-1可能会在打群体时
                                        _fighter[currentId].attId = downOrderCollect[currentId][2];
                                    } else {
                                        _fighter[currentId].attId = currentId;
                                    }

                                    _fighter[currentId].skillId = downOrderCollect[currentId][3];
                                    useSkill(_fighter[currentId], _fighter[currentId].skillId, downOrderCollect[currentId][4]);

                                    if (Skill.skillType[skillNum] == 1) {
                                        _fighter[currentId].setAniAct(5, 0);
                                        _fighter[currentId]._stateOper = 17;
                                    } else {
                                        if (_fighter[currentId].Arrayid == 0) {
                                            _fighter[currentId]._stateOper = 5;
                                        } else {
                                            _fighter[currentId].skillNameOver = true;
                                            _fighter[currentId].setAniAct(4, 0);
                                            _fighter[currentId]._stateOper = 5;
                                        }
                                    }

	                                  if (_fighter[currentId].skillId != 39) {
	                                      if (currentId < 10) {
	                                          int id = -1;
	                                          for (int i = 0; i < _fighter[currentId].battleRealSkill.length; i++) {
						    if (_fighter[currentId].battleRealSkill[i].id == downOrderCollect[currentId][3]) {
		                                          id = i;
		                                          break;
	                                              }
                                          }
						if (id != -1 && _fighter[currentId].battleRealSkill[id].level <= _fighter[currentId].battleRealSkill[id].levelMax) {
		                                          if (Sms.bigGood) {
		                                              _fighter[currentId].battleRealSkill[id].skillExp += downOrderCollect[currentId][4] * 2;
	                                              } else {
		                                              _fighter[currentId].battleRealSkill[id].skillExp += downOrderCollect[currentId][4];
	                                              }
                                              boolean canUpdata = false;
						    if (_fighter[currentId].battleRealSkill[id].skillExp >= _fighter[currentId].battleRealSkill[id].upExp) {
		                                              if (!_fighter[currentId].battleRealSkill[id].isReachLevelMax()) {
                                                  canUpdata = true;
	                                              } else {
						        _fighter[currentId].battleRealSkill[id].skillExp = _fighter[currentId].battleRealSkill[id].upExp;
                                              }
						        if (canUpdata && _fighter[currentId].battleRealSkill[id].level < 10) {
		                                              _fighter[currentId].battleRealSkill[id].level++;
		                                              _fighter[currentId].battleRealSkill[id].skillExp = 0;
						            _fighter[currentId].battleRealSkill[id].upExp = (_fighter[currentId].battleRealSkill[id].level + 1)
								* (_fighter[currentId].battleRealSkill[id].level + 1) * 2;
						            int skillSite = GameData.getSkillSite(_fighter[currentId].battleRealSkill[id].id);
								String tmpInfo = Skill.skillLib[skillSite] + "  " + (_fighter[currentId].battleRealSkill[id].level - 1) + "级->"
								    + _fighter[currentId].battleRealSkill[id].level + "级";
		                                              SceneCanvas.self.showAlert(tmpInfo, 0x0a);
		                                          }
	                                          }
	                                      }
	                                  }
	                                  }
	                                  // // ////////技能升级信息显示 结束////
                                    downOrderCollect[currentId][1] = -1;
                                    downOrderCollect[currentId][2] = -1;
                                }
                            } else {
                                byte[] enemy = this.getLiveFighterArr(0, _fighter.length);
                                byte[] temp2 = Tools.removeNumberFromByteArr(enemy, currentId);
                                if (temp2.length > 1) {
                                    int random = MyTools.getRandInt(0, temp2.length);
                                    downOrderCollect[currentId][2] = temp2[random];
                                } else {
                                    downOrderCollect[currentId][2] = temp2[0];
                                }
                                Print.printArray("位置2");
                                _fighter[currentId].attId = reChooseTarget(
																							currentId, downOrderCollect[currentId][2]);
                                dropAttact(currentId, _fighter[currentId].attId);
                                _fighter[currentId].targetPosition = getAttackAimPosition(_fighter[currentId].attId, currentId);

                                if (currentId > 9) {
                                    if (_fighter[currentId].attId > 9) {
                                        Print.printArray("技能目标>9 id为" + _fighter[currentId].attId);

                                        _fighter[currentId].skillNameOver = true;
                                        byte[] temp1 = new byte[1];
                                        temp1[0] = (byte) _fighter[currentId].attId;
                                        _fighter[currentId].effectArr = new Animate[1];
                                        _fighter[currentId].effectArr[0] = new Animate();
                                        _fighter[currentId].effectArr[0].readFile("/ft/gongji1.av", 1);
                                        _fighter[currentId].skilltarget = temp1;
                                        _fighter[currentId].setAniAct(4, 0);
                                        _fighter[currentId]._stateOper = 5;
                                        System.out.println("技能回合敵方中混亂currentId：："
                                                + currentId + "混亂攻擊目標：：" + _fighter[currentId].attId);

                                    } else {/////////攻击动作
                                        _fighter[currentId]._stateOper = 6;
                                        _fighter[currentId]._ani.setAct(1);

                                    }

                                } else if (_fighter[currentId].attId < 10) {
                                    byte[] temp1 = new byte[1];
                                    temp1[0] = (byte) _fighter[currentId].attId;
                                    _fighter[currentId].effectArr = new Animate[1];
                                    _fighter[currentId].effectArr[0] = new Animate();
                                    _fighter[currentId].effectArr[0].readFile("/ft/gongji1.av", 1);
                                    _fighter[currentId].skilltarget = temp1;
                                    _fighter[currentId].skillNameOver = true;
                                    _fighter[currentId].setAniAct(4, 0);
                                    _fighter[currentId]._stateOper = 5;
                                    System.out.println("技能回合我方中混亂currentId：："
                                            + currentId + "混亂攻擊目標：：" + _fighter[currentId].attId);
                                } else {
                                    _fighter[currentId]._stateOper = 6;
                                    _fighter[currentId]._ani.setAct(1);

																}

                            }
                        }
                    } else if (order == 8) {
                        _fighter[currentId].attId = downOrderCollect[currentId][2];
                        _fighter[currentId].setAniAct(4, 0);
                        _fighter[currentId]._stateOper = 18;
                        downOrderCollect[currentId][1] = -1;
                        downOrderCollect[currentId][2] = -1;
                        Print.printArray("4currentId=" + this.currentId + ",order=" + downOrderCollect[this.currentId][1]);
                    }

                    downOrderCollect[currentId][1] = -1;
                    downOrderCollect[currentId][2] = -1;

                    if (!(_fighter[currentId]._stateOper == 0 && downOrderCollect[currentId][1] == -1)) {
                        if ( _fighter[currentId]._stateOper == 128 || _fighter[currentId]._isDead == true) {
                            if (_fighter[myId]._stateOper == 128 || _fighter[myId]._isDead == true) {
                              this.setAllFighter();
                              this.initAllFightState();
                              if (SceneCanvas.self.game.eventManager.mustLose) {
                                  this.battleLose();
                              } else if (Sms.sreamControl) {
                                    Sms.showSmsBoard("/bin/smsmenu.bin");
                                    SceneCanvas.self.game.sms.smsBuy(7);
                                    winorend = 1;

                                } else {
                                    this.battleLose();
                                }
                            } else if (enemyAllDead()) {

                                this.setAllFighter();
                                this.battleWin();
                            } else {
                                Subscript++;
                                for (int i = 0; i < _fighter.length; i++) {
                                    if (_fighter[i] != null && _fighter[i].dodgeSuccess) {
                                        _fighter[i].dodgeSuccess = false;
                                    }
                                }
                                Print.printArray("111Subscript=" + Subscript);
                                Print.printArray(queue, "111queue=");
                                if (Subscript < queue.length) {
                                    if (!_fighter[queue[Subscript][0]]._isDead) {
                                        this.currentId = queue[Subscript][0];
                                    }

                                }
                            }
                        }
                    } else {
                        Subscript++;
                        this.drawBloodIndex = 0;
                        if (!(Subscript < queue.length)) {
                            return;
                        }
                        if (!_fighter[queue[Subscript][0]]._isDead) {
                            this.currentId = queue[Subscript][0];
                        } else {

                            if (_fighter[myId]._stateOper == 128) {
                              this.setAllFighter();
                              this.initAllFightState();
                              if (SceneCanvas.self.game.eventManager.mustLose) {
                                  this.battleLose();
                              } else if (Sms.sreamControl) {
                                    Sms.showSmsBoard("/bin/smsmenu.bin");
                                    SceneCanvas.self.game.sms.smsBuy(7);
                                    winorend = 1;

                                } else {
                                    this.battleLose();
                                }

                            } else if (enemyAllDead()) {
                              this.setAllFighter();
                                this.battleWin();
                            }
                        }

                    }

                }

            } else {

                this.setAllFighter();
                newTurn();
                return;
            }
        }
    }

		public boolean isExecuteCommand() {
				for (int i = 0; i < 10; i++) {
						if (_fighter[i] != null && _fighter[i].statusData[3] > 0
										&& _fighter[i].FAINT_APP == 0
										&& _fighter[i].MESS_APP == 0) {
							return true;
						}
				}
				return false;
		}

		public boolean isAllFaint() {
				for (int i = 0; i < 10; i++) {
						if (_fighter[i] != null && _fighter[i].statusData[3] > 0
										&& _fighter[i].FAINT_APP == 0) {
							return false;
						}
				}
				return true;
		}

		public boolean isAllMess() {
				for (int i = 0; i < 10; i++) {
						if (_fighter[i] != null && _fighter[i].statusData[3] > 0
										&& _fighter[i].MESS_APP == 0) {
							return false;
						}
				}
				return true;
		}

		public byte[] getAutoRole() {
				byte[] autoRole = null;
				for (int j = 0; j < 10; j++) {
						if (_fighter[j] != null && _fighter[j].statusData[3] > 0) {
								if (_fighter[j].FAINT_APP == 0 || _fighter[j].MESS_APP == 0) {
										if (getAutoType(j) != 0 && getAutoType(j) != 1) {
												autoRole = Tools.addToByteArr(autoRole, j);
										}
								}
						}
				}
				return autoRole;
		}

		public int getAutoType(int index) {
				int type = -1;
				if (_fighter[index].FAINT_APP != 0) {
					type = 0;
				} else if (_fighter[index].MESS_APP > 0) {
					type = 1;
				}
				return type;
		}


	/** 回合 */



	/** 敌人 */



	/** 敌方聊天*/
	
	public boolean dealSkillUp() {
		infoArray = null;
		for(int i=0; i<_fighter.length/2; i++) {
			if(_fighter[i] == null) {
				continue;
			}
			
			if(_fighter[i].statusData[3] <= 0) {
				continue;
			}
			
			for(int j=0; j<roles.length; j++) {
				if(roles[j] == null) {
					continue;
				}
				
				if(_fighter[i].id != roles[j].id) {
					continue;
				}
				
				for(int m=0; _fighter[i].battleRealSkill!=null&&m<_fighter[i].battleRealSkill.length; m++) {			
					if(_fighter[i].battleRealSkill[m].skillExp >= _fighter[i].battleRealSkill[m].upExp) {								
						boolean canUpdata = false;
						
						if(Skill.skillStudyNeed == null) {
							Skill.readSkillData();
						}
						
						short[][] tmpShr2 = Skill.skillStudyNeed
										[GameData.getSkillSite(_fighter[i].battleRealSkill[m].id)];
						
						for(int n=0; tmpShr2!=null&&n<tmpShr2.length; n++) {
							if(i == 0) {							
								if(_fighter[i].id == tmpShr2[n][0] &&
										 !_fighter[i].battleRealSkill[m].isReachLevelMax()) {
									canUpdata = true;
									break;
								} else {
									_fighter[i].battleRealSkill[m].skillExp = _fighter[i].battleRealSkill[m].upExp;
								}
							} else {
								if(tmpShr2[n][0] == 4 &&
										!_fighter[i].battleRealSkill[m].isReachLevelMax()) {
									canUpdata = true;
									break;
								} else {
									_fighter[i].battleRealSkill[m].skillExp = _fighter[i].battleRealSkill[m].upExp;
								}
							}			
						}
						
						if(canUpdata && _fighter[i].battleRealSkill[m].level < 10) {
							_fighter[i].battleRealSkill[m].level ++;
							_fighter[i].battleRealSkill[m].skillExp = 0;
							_fighter[i].battleRealSkill[m].upExp = 
							(_fighter[i].battleRealSkill[m].level+1)*(_fighter[i].battleRealSkill[m].level+1)*2;
							
							//组装技能升级的提示
							String[] tmpInfo = null;
							tmpInfo = Tools.addToStrArr(tmpInfo, _fighter[i].name+"技能升级了");
							int skillSite = GameData.getSkillSite(_fighter[i].battleRealSkill[m].id);
							tmpInfo = Tools.addToStrArr(tmpInfo, 
									Skill.skillLib[skillSite]+"  "+
									(_fighter[i].battleRealSkill[m].level-1)+"级->"+
										_fighter[i].battleRealSkill[m].level+"级");
							//加入到需要显示的技能升级信息里
							infoArray = Tools.addToStrArr2(infoArray, tmpInfo);
							//同步到角色的技能
							updataRoleSkill(roles[j], _fighter[i].battleRealSkill[m]);
						}
					}
				} // end 技能提升 
			}
		} // end 战斗角色提升技能
		
		boolean result = false;
		if(infoArray != null && infoArray.length != 0) {
			stage = 5;
			infoIndx1 = 0;
			infoIndx2 = 0;
			
			result = true;
		}
		return result;
	}
    
	public void updataRoleSkill(MySprite s, Skill ski) {
		
		for(int i=0; i<s.mySkill.length; i++) {
			if(s.mySkill[i] == ski.id) {
				s.skill[i].level = ski.level;
				s.skill[i].skillExp = ski.skillExp;
				s.skill[i].upExp = ski.upExp;
			}
		}
	}

	public void changeDataToRoles() {
		for (int i = 0; i < _fighter.length / 2; i++) {

			if (_fighter[i] != null) {

				if (_fighter[i].statusData[3] != _fighter[i].hpLast) {
					_fighter[i].statusData[3] = _fighter[i].hpLast;
				}

				for (int j = 0; j < roles.length; j++) {
					if (roles[j] != null && roles[j].id == _fighter[i].id &&
									roles[j].onlyId == _fighter[i].onlyId) {
						for (int m = 0; m < roles[j].statusData.length; m++) {
							roles[j].statusData[m] = _fighter[i].statusData[m];
						}
					}

					// The matched role then points at the fighter's own statusData array, so
					// afterwards both share one array and a write to either shows in both.
					if (roles[j] != null && roles[j].id == _fighter[i].id && roles[j].onlyId == _fighter[i].onlyId) {
						roles[j].statusData = _fighter[i].statusData;
					}
				}
			}
		}
	}

	public boolean checkAllowBattle() {
		if (enemys != null || GameData.sceneEnemys != null) {
			return true;
		} else {
			return false;
		}
	}

	public void judgIsPetEvolut(MySprite[] s) {

		if (SceneCanvas.self.game.eventManager.mustLose) {
			for (int i = 0; i < s.length; i++) {
				if (s[i] != null) {
					s[i].statusData[3] = s[i].statusData[10];
					s[i].statusData[5] = s[i].statusData[11];
				}
			}
		}

		// 更新我方宠物数据
		GameData.updateBattlePetData(s);
		GameData.removeBattleTeamPet(s);
		GameData.updateRoleData(GameData.teamRoles);

		SceneCanvas.self.game.endBattle();

		if (SceneCanvas.self.game.fubenBattle) {
			SceneCanvas.self.game.fubenBattle = false;

			for (int j = 0; SceneCanvas.self.game.spriteLayer.sprites != null && 
									j < SceneCanvas.self.game.spriteLayer.sprites.length; j++) {
				if (SceneCanvas.self.game.spriteLayer.sprites[j] != null &&
								SceneCanvas.self.game.spriteLayer.
								sprites[j].layerType == 1) {
					if (((MySprite) SceneCanvas.self.game.spriteLayer.
										sprites[j]).id == GameData.fubenBoss[0][0]) {
						((MySprite) SceneCanvas.self.game.spriteLayer.
										sprites[j]).visible = false;
						break;
					}
				}
			}

			// 胜利后，判断奖品
			int tmpRand = MyTools.getRandNum(0, 100);
			for (int i = 0; GameData.fubengPrizes!=null && i < GameData.fubengPrizes.length; i++) {
				SceneCanvas.self.game.rateArr = null;
				SceneCanvas.self.game.rateArr = Tools.splitStrToIntArr(
						GameData.fubengPrizes[i], ",");

				if (SceneCanvas.self.game.rateArr[3] < tmpRand) {
					continue;
				}

				if (SceneCanvas.self.game.rateArr[0] == 4) {
					SystemMenu.takedPets = null;
					SystemMenu.takedPets = MyTools
							.getTakedUiPets();
					if (SystemMenu.takedPets == null ||
							(SystemMenu.takedPets != null &&
									SystemMenu.takedPets.length <
									MyConfig.maxTakedPetNumber)) {
						short arrayShr = (short) SceneCanvas.self.game.rateArr[1];
						String[][] petstdata = Tools
								.getStrLineArrEx2(Tools
										.readUTFFile("/bin/petdata.bin"),
										"petdata",
										"end", null,
										"\t");

						SceneCanvas.self.game.petName = petstdata[arrayShr - 1][0];// 宠物名称
						petstdata = null;
					}
				}
				break;
			}

			SceneCanvas.self.game.gameState = 8;
		}

		if (Config.unloadBeforeBattle) {
			// 战斗完后重新加载地图
			SceneCanvas.self.game.startLoadScene();
		} else {
			SceneCanvas.self.game.playBackMusic();
		}

		SceneCanvas.self.game.eventManager.nextScript(0);
	}

	private void modiFySkillData() {
		for (int i = 0; i < _fighter.length / 2; i++) {

			if (_fighter[i] == null) {
				continue;
			}

			for (int j = 0; j < roles.length; j++) {
				if (roles[j] == null) {
					continue;
				}

				if (_fighter[i].id != roles[j].id) {
					continue;
				}

				for (int m = 0; _fighter[i].battleRealSkill != null &&
										m < _fighter[i].battleRealSkill.length; m++) {

					updataRoleSkill(roles[j], 
							_fighter[i].battleRealSkill[m]);

				}// end 技能提升

			}// for

		}// end 战斗角色提升技能
	}

	public void resetFighterStatu() {
		int i;
		for (i = 0; i < _fighter.length; i++) {

			if (_fighter[i] != null) {
				// 恢复这场战斗前的状态
				_fighter[i].statusData[3] = _fighter[i].hpLast;

				if (_fighter[i].statusData[3] <= 0) {
					_fighter[i].statusData[3] = 0;
					_fighter[i].hpLast = 0;
					_fighter[i]._isDead = true;
					_fighter[i]._stateOper = 128;
					_fighter[i]._ani.visible = false;
					_fighter[i].dodgeSuccess = false;
				}

				_fighter[i].statusData[5] = _fighter[i].mpLast;

				if (_fighter[i].statusData[5] > _fighter[i].statusData[11]) {
					_fighter[i].statusData[5] = _fighter[i].statusData[11];
				}

				if (_fighter[i].statusData[3] > _fighter[i].statusData[10]) {
					_fighter[i].statusData[3] = _fighter[i].statusData[10];
				}
			}

		}// for（i）

		for (i = 0; roles != null && i < roles.length; i++) {
			if (roles[i] != null && _fighter[i] != null && roles[i].id == _fighter[i].id) {
				roles[i].statusData[5] = _fighter[i].mpLast;
			}
		}
	}

	public void newTurn() {

		lostBloodEnd = false;
		drawBloodIndex = 0;

		updateCanUsedItems();
		// 刷新所有角色的属性
		for (int i = 0; i < _fighter.length; i++) {
			if (_fighter[i] != null) {
				_fighter[i].statusData[3] = _fighter[i].hpLast;
				_fighter[i].statusData[5] = _fighter[i].mpLast;
				_fighter[i].skilltarget = null;
				_fighter[i].rolePlayEnd = false;
				_fighter[i].skillNameOver = false;
				_fighter[i].skillEffectsEnd = false;
				_fighter[i].lostBloodEnd = false;
				_fighter[i].heji = null;
				_fighter[i].isHeJi = false;
				_fighter[i].skillId = 0;
				_fighter[i].inCrit = false;
				_fighter[i].effectArr = null;
				hejiIdx = 0;
			}
		}

		if (enemyAllDead()) {
			win();

			loadMenuBgPic();// 加载背景
			setAllFighter();// 布置所有战斗单位
		} else {
			if (_fighter[myId]._isDead ||
					_fighter[myId]._stateOper == 128) {
				setAllFighter();
				initAllFightState();
				battleLose();
				return;
			}

			initAllStateEffect();

			teachIndex++;
			if (!SceneCanvas.self.game.teachMode ||
					(SceneCanvas.self.game.teachMode && teachIndex >= 4)) {
				clearCommand();

				initQueue();
				if (changePetCt) {
					changePetCt = false;
				}
				chooseid = getFighterIsable(10, 20);// 取得一个可用的敌人
				Subscript = 0;

				if (isAllFaint()) {
					stage = 2;
				} else {

					if (isAllMess()) {

						// 昏乱状态中超过一个人又自动战斗
						byte[] temp = getLiveFighterArr(0, 10);// 活着的所有己方人员
						byte[] enemy = getLiveFighterArr(0, _fighter.length);
						for (int i = 0; i < temp.length; i++) {
							downOrderCollect[temp[i]][1] = 1;
							byte[] temp2 = Tools.removeNumberFromByteArr(enemy,
									temp[i]);
							if (temp2.length > 1) {
								int random = MyTools.getRandInt(0, temp2.length);
								downOrderCollect[temp[i]][2] = temp2[random];
							} else {
								downOrderCollect[temp[i]][2] = temp2[0];
							}
						}
						stage = 2;
						return;
					}

					if (_fighter[0].FAINT_APP != 0 || _fighter[0].MESS_APP != 0) {

						byte[] live = Tools.removeNumberFromByteArr(
								getLiveFighterArr(0, 10), 0);// 活着所有的己方人员

						if (getAutoType(0) == 0) {
							if (live.length == 1) {
								if (getAutoType(live[0]) == -1) {
									roleIndex = live[0];
									stage = 0;
									commandStage = 0;
									index = 7;
								} else if (getAutoType(live[0]) == 1) {
									byte[] enemy = getLiveFighterArr(0,
											_fighter.length);
									downOrderCollect[live[0]][1] = 1;
									byte[] temp2 = Tools.removeNumberFromByteArr(
											enemy, live[0]);
									int random = MyTools.getRandInt(0,
											temp2.length);
									downOrderCollect[live[0]][2] = temp2[random];
									stage = 2;
								}
							} else if (getAutoType(live[0]) == -1) {
								roleIndex = live[0];
								stage = 0;
								commandStage = 0;
								index = 7;
							} else {
								if (getAutoType(live[0]) == 0
										&& getAutoType(live[1]) == 1) {
									byte[] enemy = getLiveFighterArr(0,
											_fighter.length);
									downOrderCollect[live[1]][1] = 1;
									byte[] temp2 = Tools.removeNumberFromByteArr(
											enemy, live[1]);
									int random = MyTools.getRandInt(0,
											temp2.length);
									downOrderCollect[live[1]][2] = temp2[random];
									stage = 2;
								} else if (getAutoType(live[0]) == 1
										&& getAutoType(live[1]) == 0) {
									byte[] enemy = getLiveFighterArr(0,
											_fighter.length);
									downOrderCollect[live[0]][1] = 1;
									byte[] temp2 = Tools.removeNumberFromByteArr(
											enemy, live[0]);
									int random = MyTools.getRandInt(0,
											temp2.length);
									downOrderCollect[live[0]][2] = temp2[random];
								} else if (getAutoType(live[0]) == 1
										&& getAutoType(live[1]) == 1) {
									byte[] enemy = getLiveFighterArr(0,
											_fighter.length);
									for (int i = 0; i < live.length; i++) {
										downOrderCollect[live[i]][1] = 1;
										byte[] temp2 = Tools.removeNumberFromByteArr(
												enemy, live[i]);
										if (temp2.length > 1) {
											int random = MyTools.getRandInt(0,
													temp2.length);
											downOrderCollect[live[i]][2] = temp2[random];
										} else {
											downOrderCollect[live[i]][2] = temp2[0];
										}
									}
								}

								stage = 2;
							}
						} else if (getAutoType(0) == 1) {
							byte[] enemy = getLiveFighterArr(0, _fighter.length);
							downOrderCollect[0][1] = 1;
							byte[] temp2 = Tools.removeNumberFromByteArr(enemy, 0);
							int random = MyTools.getRandInt(0, temp2.length);
							downOrderCollect[0][2] = temp2[random];

							if (live.length == 1) {
								if (getAutoType(live[0]) == -1) {
									roleIndex = live[0];
									stage = 0;
									commandStage = 0;
									index = 7;
								} else if (getAutoType(live[0]) == 0) {
									stage = 2;
								}
							} else if (getAutoType(live[0]) == -1) {
								roleIndex = live[0];
								stage = 0;
								commandStage = 0;
								index = 7;
							} else {
								if (getAutoType(live[0]) == 0
										&& getAutoType(live[1]) == 1) {
									downOrderCollect[live[1]][1] = 1;
									temp2 = Tools.removeNumberFromByteArr(enemy,
											live[1]);
									random = MyTools.getRandInt(0, temp2.length);
									downOrderCollect[live[1]][2] = temp2[random];
									stage = 2;
								} else if (getAutoType(live[0]) == 1
										&& getAutoType(live[1]) == 0) {
									downOrderCollect[live[0]][1] = 1;
									temp2 = Tools.removeNumberFromByteArr(enemy,
											live[0]);
									random = MyTools.getRandInt(0, temp2.length);
									downOrderCollect[live[0]][2] = temp2[random];
								}
								stage = 2;
							}
						}
					}
					// 默认全由玩家操控
					else {
						roleIndex = 0;
						stage = 0;
						commandStage = 0;
						index = 0;
					}
				}
			}
			else {
				enemyChat = null;

				String chatRl = Tools
						.getSubString(Tools
								.readUTFFile("/bin/enemy.bin"),
								"teachMode:", "teachModeEnd");

				enemyChat = Tools.splitStr(Tools.getSubString(chatRl,
								"teach" + teachIndex + ":",
								"teach" + teachIndex + "End"),
								"\r\n");
				if (enemyChat != null) {
					chatView = 1;
					doBattleChat(enemyChat);
				}

				clearCommand();

				initQueue();
				chooseid = getFighterIsable(10, 20);// 取得一个可用的敌人
				Subscript = 0;
			}
		}
	}

	//如果targetID的目标是死亡就更换目标
	//surrentID：当前应该执行的战斗单位的id
	//targetID：预设目标id
	private int reChooseTarget(int surrentID, int targetID) {
		if (_fighter[targetID]._isDead) {
			if (targetID > 9) {
				// 对手阵营为敌方
				int count = getLiveFighterCount(10, _fighter.length);
				int[] temp = new int[count];
				for (int i = 10, j = 0; i < _fighter.length; i++) {
					if (_fighter[i] != null && !_fighter[i]._isDead) {
						temp[j] = i;
						j++;
					}
				}
				Print.printArray(temp, "重選對手陣列");
				if (temp != null) {
					if (temp.length > 1) {
						int aim = MyTools.getRandInt(0, temp.length);
						targetID = temp[aim];
					} else {
						targetID = temp[0];
					}
				}
			} else {
				// 对手阵营为己方
				int count = getLiveFighterCount(0, 10);
				int[] temp = new int[count];
				for (int i = 0, j = 0; i < 10; i++) {
					if (_fighter[i] != null && !_fighter[i]._isDead) {
						temp[j] = i;
						j++;
					}
				}
				if (temp != null) {
					if (temp.length > 1) {
						int aim = MyTools.getRandInt(0, temp.length);
						targetID = temp[aim];
					} else {
						targetID = temp[0];
					}
				}
			}
		}
		Print.printArray("返回的目标id为"+targetID);
		return targetID;
	}

	private boolean enemyAllDead() {
		for (int i = 10; i < _fighter.length; i++) {
			if (_fighter[i] != null && _fighter[i]._stateOper != 128) {
				return false;
			}
		}
		return true;
	}

	private boolean allFighterStand() {
		for (int i = 0; i < _fighter.length; i++) {
			if (_fighter[i] == null)
				continue;
			if (_fighter[i].curPosition != _fighter[i].position) {
				return false;
			}
		}
		return true;
	}

	private boolean allFighterWait() {
		for (int i = 0; i < _fighter.length; i++) {
			if (_fighter[i] == null)
				continue;
			if (!_fighter[i]._isDead && _fighter[i]._stateOper != 0) {
				return false;
			}
		}
		return true;
	}

	private boolean judgeExistState(Fighter arr) {
		return arr.DRUG_APP != null && arr.DRUG_APP[0] > 0 ? true
				: arr.FAINT_APP > 0 ? true : arr.MESS_APP > 0 ? true : false;
	}

	

	public void useSkill(Fighter mainRole, int skillId, int skillLv) {
		int skillNum;
		byte[] skilltarget;
		Fighter[] beiRole = null;
		int i;

		if(skillLv <= 0){
			skillLv = 1;
		}
		if (Skill.skillLib == null) {
			Skill.readSkillData();
		}
		skillNum = GameData.getSkillSite(skillId);	
		// 测试代码
		Print.printArray("技能id为"+skillId);
		Print.printArray("攻击目标id为" + mainRole.attId);
		
		/***************************** 获取要施行技能的敌人*****************************/
		int targetCount = 0;
		if (mainRole.attId >= 0) {
			Print.printArray("判断技能范围为" + Skill.skillRange[skillNum]);
			// 单体攻击技能
			if (Skill.skillRange[skillNum] == 1) {
				beiRole = new Fighter[1];

				Print.printArray("位置3");
				Print.printArray("单体攻击技能");
		
				mainRole.attId = reChooseTarget(mainRole.Arrayid,
						mainRole.attId); // 重新选定攻击目标

				beiRole[0] = this._fighter[mainRole.attId];
			} else {
				// 群体攻击技能
				Print.printArray("群体攻击技能");
				if(drawBack){
					drawBack = false;
				}
				// 群体友方技能
				if (Skill.skillType[skillNum] == 1) {
					if (mainRole.Arrayid < 10) {
						// The array is sized from the live count, so the fill loop must use the
						// same non-null, not-dead test. targetCount counts across the whole fill.
						beiRole = new Fighter[getLiveFighterCount(0, 10)];
						for (int idx = 0; idx < 10; idx++) {
							if(_fighter[idx] != null){
								if (_fighter[idx]._isDead == false) {
									beiRole[targetCount] = _fighter[idx];
									targetCount++;
								}
							}
						}
					} else {
						beiRole = new Fighter[getLiveFighterCount(10, 20)];						
						for (int idx = 10; idx < 20; idx++) {
							if(_fighter[idx] != null){
								if (_fighter[idx]._isDead == false) {
									beiRole[targetCount] = _fighter[idx];
									targetCount++;
								}
							}
							
						}
					}
					// 群体敌对技能
				} else if (Skill.skillType[skillNum] == 2) {
					if (mainRole.Arrayid < 10) {
						beiRole = new Fighter[getLiveFighterCount(10, 20)];
						for (int idx = 10; idx < 20; idx++) {
							if(_fighter[idx] != null){
								if (_fighter[idx]._isDead == false) {
									beiRole[targetCount] = _fighter[idx];
									targetCount++;
								}
							}
						}
					} else {
						beiRole = new Fighter[getLiveFighterCount(0, 10)];
						for (int idx = 0; idx < 10; idx++) {
							if(_fighter[idx] != null){
								if (_fighter[idx]._isDead == false) {
									beiRole[targetCount] = _fighter[idx];
									targetCount++;
								}
							}
						}
					}
				}
			}
		}			
		skilltarget = null;
		if(beiRole != null){
			for (i = 0; i < beiRole.length; i++) {
				skilltarget = Tools.addToByteArr(skilltarget, beiRole[i].Arrayid);
			}	
		}
		
		mainRole.skilltarget = skilltarget;		
		mainRole.effectArr = null;		

		String actEffect = "/ft/" + GameData.skillData[skillNum][3];
		if(skilltarget != null && skilltarget.length != 0){
			mainRole.effectArr = new Animate[skilltarget.length];
			for (i = 0; i < skilltarget.length; i++) {
				mainRole.effectArr[i] = new Animate();
				mainRole.effectArr[i].readFile(actEffect);

				mainRole.effectArr[i].xPosition = (short) getFighter(skilltarget[i]).position.x;
				mainRole.effectArr[i].yPosition = (short) getFighter(skilltarget[i]).position.y;
			}
		}			

		short totalMP = Skill.skillMP[skillNum][skillLv - 1];// 读消耗的蓝
		mainRole.mpLast -= totalMP;
		if (mainRole.mpLast < 0) {
			mainRole.mpLast = 0;
		}
		/**********************实行对敌方目标的操作***********************/
		//攻击型技能
		if(skillId == 1){//攻击技能
			dropBlood(mainRole, beiRole[0], mainRole.tempAtk, beiRole[0].tempDef, 0, false);
			if (!beiRole[0].dodgeSuccess && !judgeExistState(beiRole[0])) {
				beiRole[0].FAINT_APP = (byte) MyTools.getRandNum(skillLv / 4 + 2, skillLv / 4 + 3);
			}
		} else if(skillId == 2){
			beiRole[0].ZHANYI_APP[0] = 3;
			beiRole[0].ZHANYI_APP[1] = (byte) (skillLv * 5 + 25);
			beiRole[0].tempAtk = beiRole[0].statusData[12] * (beiRole[0].ZHANYI_APP[1] + 100) / 100;
		} else if(skillId == 3){//战意燎原
			for(int idx = 0; idx < beiRole.length; idx++){
				if(beiRole[idx].hpLast > 0){
					dropBlood(mainRole, beiRole[idx], mainRole.tempAtk * (skillLv * 8 + 62)/ 100, beiRole[idx].tempDef, 0, false);			
				}
			}
		} else if(skillId == 4){//双重突击
			mainRole.DUOCHONG = (byte) ((skillLv - 1)/ 4 + 2);
			if(Config.alowDebug){
				System.out.println("mainRole.DUOCHONG "+mainRole.DUOCHONG);
			}			
			dropAttact(mainRole.Arrayid, beiRole[0].Arrayid);
		} else if(skillId == 5){//死亡之剑
			int tmpMz = -20;		
			dropBlood(mainRole, beiRole[0], mainRole.tempAtk * (skillLv * 10 + 110) / 100, beiRole[0].tempDef, tmpMz, false);
		} else if(skillId == 6){//乱风
			dropBlood(mainRole, beiRole[0], mainRole.tempAtk, 0, 0, true);
			mainRole.BEISHUI_APP[0] = 1;
			mainRole.BEISHUI_APP[1] = (byte) (54 - skillLv * 8 / 2);
			mainRole.tempDef -= mainRole.tempDef * mainRole.BEISHUI_APP[1] / 100;	
		} else if(skillId == 8){//破甲斩
			dropBlood(mainRole, beiRole[0], mainRole.tempAtk * (skillLv * 10 + 140)/ 100, beiRole[0].tempDef, 0, false);
			if(!beiRole[0].dodgeSuccess){//如果没有躲过去
				if(MyTools.getRandNum(0, 100) < 15){
					beiRole[0].hpLast = 0;
				}						
			}			
		} else if(skillId == 9){//煞影
			for(int idx = 0; idx < beiRole.length; idx++){
				if(beiRole[idx].hpLast > 0){				
					if(judgeHitLands(mainRole, beiRole[idx], 0) && !judgeExistState(beiRole[idx])){
						beiRole[idx].DRUG_APP[0] = (byte) (skillLv /2 + 2);
						beiRole[idx].DRUG_APP[1] = (byte) (skillLv + 4);	
						if(beiRole[idx].MESS_APP > 0){		
							downOrderCollect[idx][2] = -1;
						}								
					} else {
						beiRole[idx].dodgeSuccess = true;
					}	
				}			
			}
		} else if(skillId == 34){//凝神一击
			dropBlood(mainRole, beiRole[0], mainRole.tempAtk, beiRole[0].tempDef, 0, false);
			if(!beiRole[0].dodgeSuccess && !judgeExistState(beiRole[0])){
				beiRole[0].MESS_APP = (byte) (skillLv / 2 + 2);						
			}									
		//辅助sp技能	
		} else if(skillId == 10){//散心
			for(int idx = 0; idx < beiRole.length; idx++){
				if(beiRole[idx].hpLast > 0){
					if(judgeHitLands(mainRole, beiRole[idx], 0) && !judgeExistState(beiRole[idx])){//可以成功散心
						beiRole[idx].MESS_APP = (byte) (skillLv / 2 + 2);										
					} else {
						beiRole[idx].dodgeSuccess = true;
					}
				}
			}	
		} else if(skillId == 11){//震荡
			if(beiRole[0].hpLast > 0){
				if(judgeHitLands(mainRole, beiRole[0], 0) && !judgeExistState(beiRole[0])){
					beiRole[0].FAINT_APP = (byte) MyTools.getRandNum(skillLv / 4 + 2, skillLv / 4 +3);
				} else {
					beiRole[0].dodgeSuccess = true;
				}
			}				
		} else if(skillId == 12){//狂琴乱音
			for(int idx = 0; idx < beiRole.length; idx++){
				if(beiRole[idx].hpLast > 0){
					if(judgeHitLands(mainRole, beiRole[idx], 0) && !judgeExistState(beiRole[idx])){
						beiRole[idx].FAINT_APP = (byte) MyTools.getRandNum(skillLv / 4 + 2, skillLv / 4 +3);
					} else {
						beiRole[idx].dodgeSuccess = true;
					}
				}
			}	
		} else if(skillId == 13){//回复术
			beiRole[0].hpLast += beiRole[0].statusData[10] * (skillLv * 5 + 10) / 100 + 
				mainRole.tempAtk * (skillLv * 2 + 20) / 100;							
			if(beiRole[0].hpLast > beiRole[0].statusData[10]){
				beiRole[0].hpLast = beiRole[0].statusData[10];
			}	
		} else if(skillId == 14){//天祈
			for(int idx = 0; idx < beiRole.length; idx++){
				if(beiRole[idx].hpLast > 0){
					beiRole[idx].hpLast += beiRole[idx].statusData[10] * (skillLv * 5 + 10) / 100 + 
					mainRole.tempAtk * (skillLv * 2 + 20) / 100;							
				}
				if(beiRole[idx].hpLast > beiRole[idx].statusData[10]){
					beiRole[idx].hpLast = beiRole[idx].statusData[10];
				}
			}				
		} else if(skillId == 15){//净心术
			for(int idx = 0; idx < beiRole.length; idx++){
				if(beiRole[idx].DRUG_APP[0] > 0){
					beiRole[idx].hpLast = beiRole[idx].statusData[3];
				}
				beiRole[idx].DRUG_APP = new byte[2];
				beiRole[idx].FAINT_APP = 0;
				if(beiRole[idx].MESS_APP > 0){	//混乱恢复时
					byte[] enemy = beiRole[idx].Arrayid < 10 ? getLiveFighterArr(10, _fighter.length) : getLiveFighterArr(0, 10);
					downOrderCollect[beiRole[idx].Arrayid][1] = 1;
					int random = MyTools.getRandInt(0, enemy.length);
					downOrderCollect[beiRole[idx].Arrayid][2] = enemy[random];
				}
				beiRole[idx].MESS_APP = 0;
				beiRole[idx].SILENT_APP = 0;
			}		
		} else if(skillId == 16){//静心
			int random;
			if(skillLv <6){//5级及以下随机1~5
				random = MyTools.getRandNum(1, 5);
			} else {//否则随机6~10
				random = MyTools.getRandNum(6, 10);
			}
			for(int idx =0; idx<_fighter.length;idx++){
				if(_fighter[idx] != null){
					if(!_fighter[idx]._isDead){
						if(_fighter[idx].SILENT_APP == 0){
							_fighter[idx].SILENT_APP = (byte) random;
						}	
					}
				}
			}		
		} else if(skillId == 17){//鼓舞
			for(int idx = 0; idx < beiRole.length; idx++){
				if(beiRole[idx].hpLast > 0){
					if(beiRole[idx].ECOURAGE_APP[0] == 0){	
						if(skillLv <6){
							beiRole[idx].ECOURAGE_APP[0] = 3;
						} else {
							beiRole[idx].ECOURAGE_APP[0] = 5;
						}
						beiRole[idx].ECOURAGE_APP[1] = (byte) (skillLv * 3 + 12);
						beiRole[idx].tempAtk += beiRole[idx].statusData[12] * beiRole[idx].ECOURAGE_APP[1] / 100;
						beiRole[idx].tempDef += beiRole[idx].statusData[13] * beiRole[idx].ECOURAGE_APP[1] / 100;
					}					
				}
			}				
		} else if(skillId == 18){//跳跃斩
			if(beiRole[0].hpLast > 0){
				if(judgeHitLands(mainRole, beiRole[0], 0)){
					int offset = MyTools.getRandNum(0, 5);
					int atkNum = mainRole.tempAtk * (skillLv * 5 + 125) / 100;
					int reduceHP = (atkNum - beiRole[0].tempDef + offset);
					if(reduceHP < 10){
						reduceHP = 10;
					}			
					beiRole[0].hpLast -= reduceHP;			
				} else {
					beiRole[0].dodgeSuccess = true;
				}		
			}				
		} else if(skillId == 19){//旋风斩
			for(int idx = 0; idx < beiRole.length; idx++){
				if(beiRole[idx].hpLast > 0){										
					if(judgeHitLands(mainRole, beiRole[idx], 0)){
						int offset = MyTools.getRandNum(0, 5);
						int atkNum = mainRole.tempAtk * (skillLv * 5 + 145) / 100;
						int reduceHP = (atkNum - beiRole[idx].tempDef + offset);
						if(reduceHP < 10){
							reduceHP = 10;
						}									
						beiRole[idx].hpLast -= reduceHP;
					} else {
						beiRole[idx].dodgeSuccess = true;
					}
				}
			}		
		} else if(skillId == 20){//烈火
			byte[] bs = new byte[4];
			bs[3] = 10;
			int oneNum = (200 + getTowStutasDiff(bs, beiRole[0].tempStutas));	
			int lastAtk = mainRole.tempAtk * (skillLv * 5 + 115)/100;
			if(judgeHitLands(mainRole, beiRole[0], 0)){
				int offset = MyTools.getRandNum(0, 5);
				int reduceHP = (lastAtk * oneNum / 100 - beiRole[0].tempDef + offset);
				if(reduceHP < 10){
					reduceHP = 10;
				}			
				beiRole[0].hpLast -= reduceHP;
			} else {
				beiRole[0].dodgeSuccess = true;
			}			
		} else if(skillId == 21){//群烈火
			for(int idx = 0; idx < beiRole.length; idx++){
				if(beiRole[idx].hpLast > 0){
					byte[] bs = new byte[4];
					bs[3] = 10;
					int oneNum = (200 + getTowStutasDiff(bs, beiRole[idx].tempStutas));	
					int lastAtk = mainRole.tempAtk * (skillLv * 5 + 115)/100;
					if(judgeHitLands(mainRole, beiRole[idx], 0)){
						int offset = MyTools.getRandNum(0, 5);
						int reduceHP = (lastAtk * oneNum / 100 - beiRole[idx].tempDef + offset);
						if(reduceHP < 10){
							reduceHP = 10;
						}			
						beiRole[idx].hpLast -= reduceHP;
					} else {
						beiRole[idx].dodgeSuccess = true;
					}
				}
			}						
		} else if(skillId == 22){//激流
			byte[] bs = new byte[4];
			bs[0] = 10;
			int oneNum = (200 + getTowStutasDiff(bs, beiRole[0].tempStutas));	
			int lastAtk = mainRole.tempAtk * (skillLv * 5 + 115)/100;
			if(judgeHitLands(mainRole, beiRole[0], 0)){
				int offset = MyTools.getRandNum(0, 5);
				int reduceHP = (lastAtk * oneNum / 100 - beiRole[0].tempDef + offset);
				if(reduceHP < 10){
					reduceHP = 10;
				}			
				beiRole[0].hpLast -= reduceHP;
			} else {
				beiRole[0].dodgeSuccess = true;
			}				
		} else if(skillId == 23){//群激流
			for(int idx = 0; idx < beiRole.length; idx++){
				if(beiRole[idx].hpLast > 0){
					byte[] bs = new byte[4];
					bs[0] = 10;
					int oneNum = (200 + getTowStutasDiff(bs, beiRole[idx].tempStutas));	
					int lastAtk = mainRole.tempAtk * (skillLv * 5 + 115)/100;
					if(judgeHitLands(mainRole, beiRole[idx], 0)){
						int offset = MyTools.getRandNum(0, 5);
						int reduceHP = (lastAtk * oneNum / 100 - beiRole[idx].tempDef + offset);
						if(reduceHP < 10){
							reduceHP = 10;
						}			
						beiRole[idx].hpLast -= reduceHP;
					} else {
						beiRole[idx].dodgeSuccess = true;
					}
				}
			}							
		} else if(skillId == 24){//击星
			byte[] bs = new byte[4];
			bs[2] = 10;
			int oneNum = (200 + getTowStutasDiff(bs, beiRole[0].tempStutas));		
			int lastAtk = mainRole.tempAtk * (skillLv * 5 + 145)/100;
			if(judgeHitLands(mainRole, beiRole[0], 0)){
				int offset = MyTools.getRandNum(0, 5);
				int reduceHP = (lastAtk * oneNum  / 100 - beiRole[0].tempDef + offset);
				if(reduceHP < 10){
					reduceHP = 10;
				}			
				beiRole[0].hpLast -= reduceHP;
			} else {
				beiRole[0].dodgeSuccess = true;
			}			
		} else if(skillId == 25){//群击星
			for(int idx = 0; idx < beiRole.length; idx++){
				if(beiRole[idx].hpLast > 0){
					byte[] bs = new byte[4];
					bs[2] = 10;
					int oneNum = (200 + getTowStutasDiff(bs, beiRole[idx].tempStutas));	
					int lastAtk = mainRole.tempAtk * (skillLv * 5 + 115)/100;
					if(judgeHitLands(mainRole, beiRole[idx], 0)){
						int offset = MyTools.getRandNum(0, 5);
						int reduceHP = (lastAtk * oneNum / 100 - beiRole[idx].tempDef + offset);
						if(reduceHP < 10){
							reduceHP = 10;
						}			
						beiRole[idx].hpLast -= reduceHP;
					} else {
						beiRole[idx].dodgeSuccess = true;
					}
				}
			}						
		} else if(skillId == 26){//破岩
			byte[] bs = new byte[4];
			bs[1] = 10;
			int oneNum = (200 + getTowStutasDiff(bs, beiRole[0].tempStutas));	
			int lastAtk = mainRole.tempAtk * (skillLv * 5 + 115)/100;
			if(judgeHitLands(mainRole, beiRole[0], 0)){
				int offset = MyTools.getRandNum(0, 5);
				int reduceHP = (lastAtk * oneNum / 100 - beiRole[0].tempDef + offset);
				if(reduceHP < 10){
					reduceHP = 10;
				}			
				beiRole[0].hpLast -= reduceHP;
			} else {
				beiRole[0].dodgeSuccess = true;
			}		
		} else if(skillId == 27){//群破岩
			for(int idx = 0; idx < beiRole.length; idx++){
				if(beiRole[idx].hpLast > 0){
					byte[] bs = new byte[4];
					bs[1] = 10;
					int oneNum = (200 + getTowStutasDiff(bs, beiRole[idx].tempStutas));	
					int lastAtk = mainRole.tempAtk * (skillLv * 5 + 145)/100;
					if(judgeHitLands(mainRole, beiRole[idx], 0)){
						int offset = MyTools.getRandNum(0, 5);
						int reduceHP = (lastAtk * oneNum / 100 - beiRole[idx].tempDef + offset);
						if(reduceHP < 10){
							reduceHP = 10;
						}			
						beiRole[idx].hpLast -= reduceHP;
					} else {
						beiRole[idx].dodgeSuccess = true;
					}
				}
			}				
		} else if(skillId == 28){//吸血
			int tmpBlood = beiRole[0].hpLast;
			dropBlood(mainRole, beiRole[0], mainRole.tempAtk, beiRole[0].tempDef, 0, false);
			if(!beiRole[0].dodgeSuccess){			
				int tmpRed = (tmpBlood - beiRole[0].hpLast) * (skillLv * 2 + 48) / 100;
				if(tmpRed < 10){
					tmpRed = 10;
				}
				mainRole.hpLast += tmpRed;
				if(mainRole.hpLast > mainRole.statusData[10]){
					mainRole.hpLast = mainRole.statusData[10];
				}
			}
		} else if(skillId == 33){//毒牙
			int[][] tmpInt = new int[5][];			
			tmpInt[0] = new int[]{2, 3, 5};
			tmpInt[1] = new int[]{2, 3, 7};
			tmpInt[2] = new int[]{3, 4, 8};
			tmpInt[3] = new int[]{4, 5, 10};
			tmpInt[4] = new int[]{4, 5, 12};
			dropBlood(mainRole, beiRole[0], mainRole.tempAtk, beiRole[0].tempDef, 0, false);
			if(!beiRole[0].dodgeSuccess && !judgeExistState(beiRole[0])){
				beiRole[0].DRUG_APP[0] = (byte) MyTools.getRandNum(tmpInt[skillLv - 1][0], tmpInt[skillLv - 1][1]);
				beiRole[0].DRUG_APP[1] = (byte) tmpInt[skillLv - 1][2];
			}
		}
		for(int idx = 0; idx < _fighter.length; idx++){
			if(_fighter[idx] != null){
				if(_fighter[idx].defStatus && _fighter[idx].hpLast < _fighter[idx].statusData[3]){
					int skillRand = (_fighter[idx].statusData[3] - _fighter[idx].hpLast) / 5;
					if(skillRand !=0){
						_fighter[idx].hpLast = _fighter[idx].statusData[3] - skillRand;
					}
				}						
			}
		}
	}
	


	
	/** 攻击队列 */

	
	
	
	private void toFightStage() {
		
		//根据战斗状态及其选择指令完成相应动作  
		MonsterAi();
		if(ifBuffer()){//存在非攻击向的操作时 
			for(int i=0;i<downOrderCollect.length;i++){
				int order=downOrderCollect[i][1];
				if(order == 2){
					downOrderCollect[i][1]=-1;
					Print.printArray("6currentId="+currentId+",order="+downOrderCollect[currentId][1]);
					_fighter[downOrderCollect[i][0]].defStatus = true;
					_fighter[downOrderCollect[i][0]]._stateOper = 3;
				}else if(order == 6){
					if(i==0){
						_fighter[roleIndex].statusData[16] += skill_35*2+2; //对于资质与速度的值，先设定为一个简单的公式
						if(_fighter[roleIndex].statusData[16]>100)
							_fighter[roleIndex].statusData[16] = 100;//玩家的速度最高只能达到100点
					}
					downOrderCollect[i][1]=-1;
					Print.printArray("7currentId="+currentId+",order="+downOrderCollect[currentId][1]);
					if(_fighter[downOrderCollect[i][2]]==null){
						if(i>9){
							if (_fighter[i].attId >9) 
								_fighter[i].attId = i;
						}else if(i<=9){
							_fighter[i].attId =  i;
						}			
					}else{
						_fighter[i].attId =  downOrderCollect[i][2];					
					}
				     //动画的效果播放设定为5
					_fighter[i].changeState(9);
					_fighter[i].setAniAct(5,0);
					GameData.useItem(_fighter[_fighter[i].attId], canUsedItems[goodsList.getIndex()][0]);
				}
			}
			stage = 6;
		}else{ 
			stage =3; 
		}
		Print.printArray(queue,"222queue=");
		currentId=queue[0][0];
	}

	private boolean ifBuffer(){//是否存在非攻击向行动 roleOpr=2/6
		for(int i=0;i<downOrderCollect.length;i++){
			int order=downOrderCollect[i][1];
			int skillOrder=downOrderCollect[roleIndex][3];
			if(order == 2||order == 6||skillOrder==39)
				return true;			
		}
		return false;	
	}
	/**
	 * 判断一个fighter是否可以攻击到目标位置
	 * 
	 * @param currentId
	 *             出手方下标
	 * @param selPosId
	 *            目标位置
	 * @param order
	 *             行动指令
	 * @return 是否可以攻击
	 */
	public boolean canHit(int currentId, int selPosId, int order) {
		if (order != 1)
			return true;
		
		final int selId = getFighterSubscript(selPosId, true);

		if (selId == -1 ||  _fighter[selId]._stateOper == 128)
			return false;

		if ((_fighter[currentId].id < 2) && (_fighter[selId].type == 1))
			return true;
		if ((_fighter[currentId].id >= 2) && (_fighter[selId].type == 1 || _fighter[selId].type == 2))
			return true;
		return true;
	}
	
	private int getEnemySkillLv(Fighter fighter, int nowMP, int tmpRecoad, int id) {
		int temp = -1;
		for (int i=0; i<fighter.battlePetSkillLv[id]; i++) {
			if (Skill.skillMP[tmpRecoad][i] <= nowMP) {
				temp = i;
			}
		}

		return temp;
	}
	
	private void MonsterAi() {
		for (int i=10; i<downOrderCollect.length; i++) {
			if (_fighter[i] == null ||
					_fighter[i]._stateOper == 128 ||
					_fighter[i].FAINT_APP != 0) continue ;
			
			downOrderCollect[i][0] = i;
			if(_fighter[i].MESS_APP ==0){
				//被沉默怪物只能使用普通攻击
				if(_fighter[i].SILENT_APP > 0){	
					final byte[] temp = getLiveFighterArr(0, 10);
					downOrderCollect[i][1] = 1;
				
					if(temp.length>1){
						int aim = MyTools.getRandInt(0, temp.length);
						downOrderCollect[i][2] = temp[aim];
					}else{
						downOrderCollect[i][2] = temp[0];
					}
				
				//怪物ai
				}else{				
					//取随机数
					int tmpRand = MyTools.getRandNum(1 , 100);
					// defendBelow stays 0 while HP is above half, so defending is then impossible.
					// Above half HP, a roll under 50 attacks and the rest use a skill. At half HP or
					// below, a roll under 20 attacks, 20 to 79 uses a skill, and 80 to 99 defends.
					int attackBelow, skillBelow,defendBelow = 0;
					//血量过半
					if(_fighter[i].hpLast > _fighter[i].statusData[10]/2) {
						attackBelow = 50;
						skillBelow = 100;
						//血量不过半
					} else {
						attackBelow = 20;
						skillBelow = 80;
						defendBelow = 100;
					}
					//普通攻击
					if(tmpRand< attackBelow){	
						//获得目标
						byte[] temp =  getLiveFighterArr(0, 10);
						downOrderCollect[i][1] = 1;
						//选取敌人随机值
						if(temp.length>1){
							int aim = MyTools.getRandInt(0, temp.length);
							downOrderCollect[i][2] = temp[aim];
						}else{
							downOrderCollect[i][2] = temp[0];
						}
					}
					//使用技能
					else if (tmpRand < skillBelow) {
						if(_fighter[i].tmpBattleSkill==null) {
							//普通攻击敌人
							byte[] temp =  getLiveFighterArr(0, 10);
							downOrderCollect[i][1] = 1;
							//选取敌人随机值
							if(temp.length>1){
								int aim = MyTools.getRandInt(0, temp.length);
								downOrderCollect[i][2] = temp[aim];
							}else{
								downOrderCollect[i][2] = temp[0];
							}
							Print.printArray(temp, "444temp=");
							Print.printArray("444downOrderCollect[i][COLLECT_TYPE.TYPE_TARGET]="+downOrderCollect[i][2]);
						} else {
							//随机抽取使用技能的序号
							int skillNum = MyTools.getRandInt(0, _fighter[i].tmpBattleSkill.length);
							//设置触发的技能id 
							downOrderCollect[i][3] = _fighter[i].tmpBattleSkill[skillNum];
							//取得选中的技能Id
							int enemyChoosedSkillNum=_fighter[i].tmpBattleSkill[skillNum];
							//取得技能对应的数据所在位置
							int tmpRecoad = GameData.getSkillSite(enemyChoosedSkillNum);
						
							//mp值足够使用的等级
							int  lvRecoad = getEnemySkillLv(_fighter[i], _fighter[i].mpLast, tmpRecoad, skillNum); 
						
							//技能mp够用
							if(lvRecoad!=-1) {//使用技能
								//等级从0起算，加1作为技能等级
								lvRecoad++;
								//取得了能够使用技能的等级，设为释放技能
								downOrderCollect[i][1] = 4;
								//设定技能等级
								downOrderCollect[i][4]=lvRecoad;
							
								if(Skill.skillType[tmpRecoad] == 0) {
									//目标为自己
									downOrderCollect[i][2] = i;
								}else if(Skill.skillType[tmpRecoad] == 1){//辅助技能
									byte[] temp;
									if(Skill.skillRange[tmpRecoad] == 1){
										temp =  getLiveFighterArr(10, 20);
										if(temp!=null){
											if(temp.length>1){
												//优先帮助自己
												for(int k=0;k<temp.length;k++){
													if(_fighter[i].hpLast <_fighter[i].statusData[10]/3){
														Print.printArray("优先给自己加血");
														downOrderCollect[i][2] = i;							
														break;
													}
													if(_fighter[temp[k]].hpLast < _fighter[temp[k]].statusData[10]/3){
													Print.printArray("给"+temp[k]+"号队友加血");
													downOrderCollect[i][2] = temp[k];	
													break;
													}else  {
													Print.printArray("只能给自己加血了");
													downOrderCollect[i][2] = i;
												}
												}
											}else{
												Print.printArray("给自己加血");
												downOrderCollect[i][2] =temp[0];		
											}
										}
									}
								}else if(Skill.skillType[tmpRecoad] == 2 && Skill.skillRange[tmpRecoad] == 1) {
									//对玩家方单体目标
									byte[] temp =  getLiveFighterArr(0, 10);
									if(temp!=null){
										if(temp.length>1){
										   int aim = MyTools.getRandInt(0, temp.length);
										   downOrderCollect[i][2] = temp[aim];
							            }else{
							               downOrderCollect[i][2] = temp[0];
							            }
									}
								}
						}else {
							//普通攻击敌人
							byte[] temp =  getLiveFighterArr(0, 10);
							downOrderCollect[i][1] = 1;
							//选取敌人随机值
							if(temp.length>1){
								int aim = MyTools.getRandInt(0, temp.length);
								downOrderCollect[i][2] = temp[aim];
							}else{
								downOrderCollect[i][2] = temp[0];
							}
							Print.printArray(temp, "333temp=");
							Print.printArray("333downOrderCollect[i][COLLECT_TYPE.TYPE_TARGET]="+downOrderCollect[i][2]);
						}
					}
				  } else if(tmpRand < defendBelow){
						//概率防御
						downOrderCollect[i][1] = 2;
					}
				}
			}else{
			//混乱，所有携带该状态的宝宝变成乱砍流氓
				final byte[] temp = getLiveFighterArr(0, 20);
				byte[] tempA =  Tools.removeNumberFromByteArr(temp, i);
				downOrderCollect[i][1] = 1;
				if(tempA.length>1){
					int aim = MyTools.getRandInt(0, tempA.length);
					downOrderCollect[i][2] = tempA[aim];
				}else{
					downOrderCollect[i][2] = tempA[0];
				}
				System.out.println("aaaa混亂目標"+i+"   "+downOrderCollect[i][2]);
			}
				   
			}
	}
	

	public int getSkill() {return -1;}
	
	/**
	 * 按下标取得fighter
	 */
	public Fighter getFighter(int id){
		return _fighter[id];
	}
	
	public int getFighterSubscript(int pId, boolean isPos) {
		int id = 0;
		for(int i = 0; i < _fighter.length; i++){
			if(_fighter[i] != null && _fighter[i].Arrayid == pId) {
				id = i;
				break;
			}
			id = -1;
		}
		return id;
	}
	

}// end 战斗类
