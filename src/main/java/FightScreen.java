import java.util.Vector;
import javax.microedition.lcdui.Image;

public class FightScreen implements GameObject,FightConst{

	// 在后台线程中加载战斗资源，完成后置 isLoaded
	class Loading implements Runnable {
		Thread innerThread = null;

		/**
		 * Starting the thread here means constructing a Loading begins init() right away on a new
		 * thread.
		 */
		public Loading() {
			innerThread = new Thread(this);
			innerThread.start();
		}

		@Override
		public void run() {
			FightScreen.this.init();
			// Config.moreSleep adds 200 ms after init, on top of the 300 ms that init sleeps at
			// its start.
			if (Config.moreSleep) {
				try {
					Thread.sleep(200L);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			// Set only after init() has returned, so code that checks isLoaded sees the resources
			// already in place.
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
	public static int y = 0;

	public static byte[][] headNum;
	static byte itemIndex;
	public static int rolePetCount;
	public static byte skill_35;
	public static short winIndex;

	public Fighter[] _fighter = new Fighter[20];
	public int winorend = 0;

	int itemChoose = 0;

	short bfSkill[] = { 7, 29, 30, 31, 32, 35, 36, 37, 38 };

	public byte loseInfoIndex;
	public String[] loseInfo;
	public String[] winExp;
	public String[] winInfo;
	public byte winopstate;

	int myId = 0;
	int itemChooseid = 0;
	boolean isLoaded = false;

	Image D02;
	Image D03;
	Image D05;
	Image D06;
	Image D09;
	Image D13;
	Animate D25;
	Image D29;
	Image D32;
	Image D46;
	int Subscript;
	Image _imgBloodTrou;
	Image _imgNum;

	private String[] enemyName;
	private short[] enemyId;
	private short[][] enemyEquip;
	private short[][] enemyEquipRnd;
	private short[][] enemyItem;
	private short[][] enemyItemRnd;
	public short[] assignEnemyLv;
	public short[] enemyVisible;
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
	public int process = 0;
	private int loadingPercent = 0;
	public int[][] downOrderCollect = new int[20][5];
	public int[] layout;
	public short roleX[];
	public short roleY[];

	public int shock;
	public MySprite[] roles;
	public PetData[] petroles;
	short[][] queue;

	public int stage;
	public short[][] canUsedItems;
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

	int index = 0;

	boolean changePetCt;
	int chooseid;
	Animate stand;
	Animate stand1;
	Image slice;
	String[] menuName1 = new String[] { "攻击", "防御", "技能", "物品", "宠物",
			"秒杀", "逃跑", "攻击", "防御", "技能", "退却" };

	Animate wolf;

	Animate zdui;

	Animate petAni;
	
	ColorfulText colorText;

	ChatMenu chatBoard;
	byte chatView;

	Animate hejiAv;

	Animate roleShowAv; 

	Animate spyAv;

	Animate fengyin;
	Animate fengyin2;

	Image arrow;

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

	public Vector vecRise = new Vector();
	public int riseIndex = 0;
	int fontCor = 0xffffff;
	int fontOverCor = 0x87EA6;

	Image menu;
	Image menu1;

	Image tzjy;

	boolean drawBack = true;
	
	int drawBloodIndex=0;

	int hejiIdx = 0;
	int spyID = 0;

	public short[] enemys;//all enemy id

	boolean lostBloodEnd = false;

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
	
	public int commandStage;
	
	public boolean isJonitAttack;
	public int[] jonitAttack ;

	Loading loading;

	public FightScreen() {
		Game.inGame = false;
	}

	private String fileTeam;

	@Override
	public boolean init() {
		try {
			Thread.sleep(300L);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		
		// Centres a 176x208 box on the screen. For example, a 240x320 screen gives the layout {32,
		// 56, 176, 208}.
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
		// menu1 is a copy of D26 brightened by 50, built from the file bytes rather than from the
		// pooled image.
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

		// Clears old commands before positions and fighters are rebuilt for this battle.
		clearCommand();
		String battlePosFile = Tools.readUTFFile("/bin/battlepos.bin"); //读坐标
		String teamPos = Tools.getSubString(battlePosFile, "team:", "teamEnd");
		String enemyPos = Tools
				.getSubString(battlePosFile, "enemy:", "enemyEnd");
		String inBattleChat = Tools.readUTFFile("/bin/enemy.bin");//怪物文件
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
				// This branch reads enemys[0], so a boss battle outside teach mode needs enemys
				// set to at least one id.
				String chatContent = Tools.getSubString(inBattleChat, "enemy"
						+ enemys[0] + ":", "enemy" + enemys[0] + "End"); 
				if (chatContent != null) {

					String chatFile = Tools.getSubString(chatContent, "start:",
							"startEnd");
					enemyChat = Tools.splitStr(chatFile, "\r\n");
				}
			}
		}
		
		roleX = new short[3];
		roleY = new short[3];
		String posRole=Tools.getSubString(teamPos, "pos:", "posEnd");
		roleX=Tools.getShortArrProperty(posRole, "x");
		roleY=Tools.getShortArrProperty(posRole, "y");

		loadingPercent=40;
		// A fixed enemy list sets the count. Otherwise it is drawn from sceneEnemyCount[0] with a
		// span of max-min+1, e.g. [2,4] gives span 3. If both are null, enemyCount keeps its old
		// value, which starts at 0.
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
		// The "amount<n>" entry lists which base positions to use for n enemies. If there is no
		// entry for this count, nothing is added to enemyX and enemyY.
		byte[] pos = Tools.getByteArrProperty(enemyPos, "amount" + enemyCount);
		for (int i = 0; pos != null && i < pos.length; i++) {
			enemyX = Tools.addToShortArr(enemyX, statusPosX[pos[i]]);
			enemyY = Tools.addToShortArr(enemyY, statusPosY[pos[i]]);
		}

		loadingPercent=50;
		// All per-enemy arrays are sized by enemyCount, so a count of 0 gives empty arrays.
		enemyName = new String[enemyCount];
		enemyItem = new short[enemyCount][];
		enemyItemRnd = new short[enemyCount][];
		enemyEquip = new short[enemyCount][];
		enemyEquipRnd = new short[enemyCount][];
		enemyId = new short[enemyCount];

		loadingPercent=60;
		// headNum is static, so the skill data is read once and shared by later battles.
		if (headNum == null)
			readSkillData();

		loadingPercent=70;
		initSlefData();

		loadingPercent=80;
		initEnemyData();
		
		loadingPercent=90;

		// Usable items are worked out before the queue is built, and the fighters must exist
		// before getFighterIsable runs.
		updateCanUsedItems();
		
		initQueue();
		// The default of 10 set earlier is replaced here by a result from slots 10 to 19, which is
		// where the enemies sit.
		chooseid = getFighterIsable(10, 20);
		loadingPercent=100;
		return true;
	}

	public void playBattleMusic(int type) {
		SceneCanvas.self.game.stopBackMusic();

		String tmpMusic = null;
		// Type 0 is battle music, 1 is win and 2 is lose. Any other type, or an empty name, only
		// stops the background music.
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

	public void battleWin() {
		// Fight states are reset before the reward is added and win() runs.
		initAllFightState();
		GameData.jiFeng+=2;
		win();
	}
	
	int infoIndx1 = 0;
	int infoIndx2 =0 ;

	public void setAllEnemyDead(){
		// Only enemy slots from 10 upward are touched. Empty slots and fighters that are already
		// dead are skipped.
		for ( int v = 10; v < this._fighter.length; v++) {
            if (_fighter[v] != null) {
                if (!_fighter[v]._isDead) {
                    // Sets hp to 0, marks the fighter dead and hides its animation in one step, so
                    // all three always match.
                    _fighter[v].hpLast = 0;
                    _fighter[v]._isDead = true;
                    _fighter[v]._ani.visible = false;
                    _fighter[v]._stateOper = 128;
                }
            }
        }
	}
}
