import javax.microedition.lcdui.Image;

public class GameData
{
	public static final int UPPOINT = 10/*升级获得点数*/;
	public static boolean isSj;//场景是否为随机场景
	public static short sceneNum;//场景编号，如果是随机场景则为0，否则为场景编号加1
	public static int sceneColor = 0;//场景颜色
	public static boolean afterLoad;//是否是读取存档后
	public static byte sceneType;//场景的一些标志,0普通,1光照,2能飞,3去地图场景
	public static byte phase = 1;//战场色调，0晚，1白天，2夜晚
	public static byte fightBGType = 1;//战斗常规背景
	public static String sceneName;//场景名称
	public static String sceneMusic;//场景音乐 : 配乐|非怪战斗配乐|怪物战斗配乐|是否镜像
	public static String sceneFile;
	public static String seChangeFile;
	static String fubenName;//副本名称
	static byte fubenLayer;//副本的层数
	static boolean isInFly;//是否刚刚从飞行状态下解脱
	static byte fubenRecord;
	static byte fubenType;
	public static short defaultScene;//默认出生地
	public static short liveBackScene;//复活点所在的场景
	public static byte liveBackPos;//复活点所在的通道口
	static short[] changeScePos;//场景出口
	public static int[] finishedEvent;//已经完成的事件
	public static byte teamSpace = 15;
	public static byte teamArrSpace = 0;
	public static String roleRunBodys;
	public static String roleFlyBodys;
	public static String roleBoats = "/av/boat.av";
	public static String[] roleBodys;
	public static String[] roleFaces;
	public static String[] roleNames;
	public static RoleData[] roleDatas;
	public static short[] taskFinish;//已完成的任务
	static short[] bossPos;
	/**
	 * These arrays run in parallel with one entry per save slot, indexed 0 to 2.
	 */
	public static byte[] flag = new byte[3];//三个存档是否存在
	public static String[] names = new String[3];//三个存档的主角名字
	public static short[] roleId = new short[3];
	public static short[] levels = {1, 1, 1};//三个存档的等级
	public static short[] years = {1, 1, 1};//三个存档的最后保存时间年
	public static byte[] months = {1, 1, 1};//三个存档的最后保存时间月
	public static byte[] days = {1, 1, 1};
	public static byte[] hours = {1, 1, 1};
	public static byte[] minutes = {1, 1, 1};
	public static byte[] seconds = {1, 1, 1};
	public static int thumbW = 48;
	public static int thumbH = 48;
	public static short heroId = 1;
	public static short firstRoleIndex;//主角索引
	public static int money;//金钱数
	public static int jiFeng;
	public static String BATTLE_MUSIC = null;
	public static String BATTLE_WIN = null;
	public static String BATTLE_LOSE = null;
	public static byte sceneCanFly;
	public static String[] sceneChangeColorPicName;
	public static MySprite[] specialRoles;
	public static MySprite[] npcRoles;
	public static MySprite[] teamRoles;
	public static String[] posSave;
	public static String[] eventSave;
	static String colorTable;
	public static boolean useTouchScreen;//是否有触屏
	public static String jlNum;
	public static byte[] sceneEnemyCount;//场景中怪物的数目
	public static short[] sceneEnemys;
	public static boolean isLook[];//人物是否已见过
	public static int musicIndex;
	public static Image[] itemImg;
	public static String[] itemImgStr;
	public static String[] itemLib;
	public static String itemScript;
	public static short[] itemId;
	public static short[] itemType;
	public static short[] itemTarget;
	public static short[] itemRange;
	public static short[] itemRunOut;
	public static short[] itemBuyPrice;
	public static short[] itemSellPrice;
	public static short[][] teamItems;
	public static short[][] equipIndexInBag;
	public static TaskManage[] teamTask;
	public static String[] findColor;
    public static byte tipRand;//提示随机
    public static String SceneEnemyLvRange;
    public static byte[] teamIds;//保存队伍排列顺序
    public static PetData[] myPet;//玩家宠物
    public static MyPetData[] mypetdatas;
    public static short[] killedBossRoleId;//杀死的BOSS级人物
    public static byte[] killedMissionEnemy;//任务中杀死的怪对应编号
    public static short[] openedTreasureBox;
    
    public static Equip[][] realEquipInBag;
    public static int DoubleCt;
    
    public static short[] allPetArray;//全部宠物
    public static boolean gameEnd = false;

    public static int[] saveOnlyId;
    /**存档文件名字*/
    public static String saveInfo = "cwzw4save";
    public static String save1 = "cwzw4_save1";
    public static String save2 = "cwzw4_save2";
    public static String save3 = "cwzw4_save3";
    
    public static String smssave = "cwzw4SmsSave";
    
    public static boolean foundRmsInfo = false;//表示是否已经读到了存档信息

    public static String[] loadTips;

	public static String[] itemNote;

	public static short [] myPetIds;
	public static short [] battleItem;
	public static String [] itemXuxin;
	public static short [] taskShortArr;
	public static short [] taskedShortArr;
	public static String [] fubengPrizes;
	public static short [][] fubenBoss;
	
	public static short [] comeback;

	public static String[][] itemdata;
	public static String[][] skillData;
	public static String[][] spriteData;
	public static String[][] heroData;
	public static String[] fubenPos;
	public static String[][] equipdata;

	public static String[][] sndata;
	public static String[][] mazeData;
	public static String[][] taskData;
    
    public static void readNewGameData()
    {
    	// 所以人都没见过
        isLook = new boolean[140];
        // Java already zeroes new boolean arrays; the loop only makes the "not yet seen" start
        // explicit for all 140 entries.
        for (int i = 0; i < isLook.length; i++)
        {
            isLook[i] = false;
        }
        // A new game starts with the hero as the only team member.
        short[] defaultTeamIds = new short[]{heroId};//开始给定角色

        //主角索引为默认为0
        firstRoleIndex = 0;
       
        
        for (int i = 0; i < defaultTeamIds.length; i++)
        {
    		addTeamRole(defaultTeamIds[i]);
        }

        short[] petTeam = new short[0];
        for (int i = 0; petTeam != null && i < petTeam.length; i++)
        {
            addteamPet(petTeam[i], -1);
        }
        String myTeamInfo = Tools.readUTFFile("/bin/team.bin");

        // team.bin holds an "item:" section and a "bag:" section, each closed by "end", with "="
        // separating fields.
        teamItems = Tools.getShortLineArrEx2(myTeamInfo, "item:", "end", "=");
        equipIndexInBag = Tools.getShortLineArrEx2(myTeamInfo, "bag:", "end", "=");

        for (int i = 0; i < teamRoles.length; i++)
        {
        	MySprite myRole = teamRoles[i];

            // Only battle roles are recalculated. Slots 3 and 5 are copied after updateSprite, so
            // they take the values it left in slots 10 and 11.
            if (myRole.battleRole)
            {
                updateSprite(myRole);
                myRole.statusData[3] = myRole.statusData[10];
                myRole.statusData[5] = myRole.statusData[11];
            }
            

        }
        
        // If the bag section is missing, six empty slots are created so later lookups by slot
        // index still find an array.
        if (equipIndexInBag != null)
        {
            realEquipInBag = createRealEquipInBag(equipIndexInBag);
        }
        else
        {
            equipIndexInBag = new short[6][];
            realEquipInBag = new Equip[6][];
        }

        money = Tools.getIntProperty(myTeamInfo, "money");


        if (Config.allowMusic && Config.playMusic)
        {

            if (Config.playMusic)
            {
            	System.out.println("true");
            	
                SceneCanvas.self.game.playBackMusic();
            }
            else
            {
            	System.out.println("false");
                SceneCanvas.self.game.stopBackMusic();
            }
        }

    }

    public static void recoverEvent(int eId)
    {
        // Ids of 0 or less are ignored, as is a call before any event is recorded.
        if (eId > 0 && finishedEvent != null)
        {
            finishedEvent = Tools.removeNumberFromIntArr(finishedEvent, eId);
            if(Config.debug)//调试事件用
            	Print.printArray(finishedEvent, "已发生事件的="); 
        }
    }

    public static void addFinishedEvent(int eId)
    {
        // Only positive ids are recorded. An id that is already present is not added again, so
        // each event appears at most once.
        if (eId > 0)
        {
        	if (Config.debug)
        		Print.printArray(finishedEvent, "加入前已发生事件的ID="); 
            if (finishedEvent != null)
            {
            	boolean contain= Tools.intArrContain(finishedEvent,eId);
                if(!contain)
                {
                	if (Config.debug)
                		System.out.println("加入id="+eId+"的结束事件");
                    finishedEvent = Tools.addToIntArr(finishedEvent, eId);
                }
            	else if (Config.debug)
            	{
            		System.out.println("去除的事件己存在于数组中.");
                }
            }
            else
            {
                // No events recorded yet, so the array is started from null with this id.
                finishedEvent = Tools.addToIntArr(finishedEvent, eId);
                if (Config.debug)
            		Print.printArray(finishedEvent, "加入后已发生事件的ID="); 
            }
        }
		else
		{
			if (Config.debug)
				System.out.println("不能加入id=0的事件");
		}
    }

    public static void addTeamRole(int roleId)
    {
    	GameData.addTeamRole(getSpriteById(roleId));
    }

    /**
	 * 在当前队伍中查找某个精灵,true表示在队伍中
	 * @param ma
	 * @return
	 */
	public static boolean roleInTeam(MyLayer ma) 
	{
		// Compares by reference, so only the same sprite object counts. A null team means false.
		for (int i = 0; teamRoles != null && i < teamRoles.length; i++) 
		{
			if(ma == teamRoles[i])
			{
				return true;
			}
		}
		return false;
	}

    public static void loadMyPetData(PetData tmpPetData, int petLv, int hp, int mp,
                                     int atk, int def, int move, int upHp, int upMp, int upAtk,
                                     int upDef, int upMove, int maxHp, int maxMp, boolean flash)
    {
    	if (Config.debug)
    		System.out.println("宠物"+tmpPetData.id+"从文本获得数据");	
    	
        String[][] petStdata = null;
        String petDataFileName = Tools.readUTFFile("/bin/petdata.bin");
        petStdata = Tools.getStrLineArrEx2(petDataFileName, "petdata", "end", null, "\t");
        if (petStdata != null)
        {
            // Pet ids are 1-based rows of the petdata section.
            int petPos = tmpPetData.id - 1;
            tmpPetData.petName = petStdata[petPos][0];
            // Values are appended to whatever petStData already holds. Positions therefore count
            // from its current length. The order lv, hp, maxHp, upHp, mp, maxMp, upMp, atk, upAtk,
            // def, upDef, move, upMove matches loadPetDataFromFile, and readers index by position.
            tmpPetData.petStData = Tools.addToIntArr(tmpPetData.petStData, petLv);
            tmpPetData.petStData = Tools.addToIntArr(tmpPetData.petStData, hp);
            tmpPetData.petStData = Tools.addToIntArr(tmpPetData.petStData, maxHp);
            tmpPetData.petStData = Tools.addToIntArr(tmpPetData.petStData, upHp);
            tmpPetData.petStData = Tools.addToIntArr(tmpPetData.petStData, mp);
            tmpPetData.petStData = Tools.addToIntArr(tmpPetData.petStData, maxMp);
            tmpPetData.petStData = Tools.addToIntArr(tmpPetData.petStData, upMp);
            tmpPetData.petStData = Tools.addToIntArr(tmpPetData.petStData, atk);
            tmpPetData.petStData = Tools.addToIntArr(tmpPetData.petStData, upAtk);
            tmpPetData.petStData = Tools.addToIntArr(tmpPetData.petStData, def);
            tmpPetData.petStData = Tools.addToIntArr(tmpPetData.petStData, upDef);
            tmpPetData.petStData = Tools.addToIntArr(tmpPetData.petStData, move);
            tmpPetData.petStData = Tools.addToIntArr(tmpPetData.petStData, upMove);

            tmpPetData.petStData = Tools.addToIntArr(tmpPetData.petStData, 0);
            int tmpLv = petLv + 1;
            // Integer division. At petLv 1: tmpLv 2, 4 + 8/2 = 8. At petLv 2: 9 + 27/2 = 22.
            int temp = tmpLv * tmpLv + tmpLv * tmpLv * tmpLv / 2;//宠物下级所需经验
            tmpPetData.petStData = Tools.addToIntArr(tmpPetData.petStData, temp);
            tmpPetData.petStData = Tools.addToIntArr(tmpPetData.petStData, 0);//第一级经验草使用的次数

            tmpPetData.starValue = Tools.str2byte(petStdata[petPos][1]);//宠物的星级
            // "-1" in column 18 means the pet has no genes.
            if(!petStdata[petPos][18].equals("-1"))
            {
            	tmpPetData.gene=Tools.splitStrToByteArr(petStdata[petPos][18],",");//宠物的基因
            }else
            {
            	tmpPetData.gene=null;
            }
            tmpPetData.canBattle = false;//是否可战斗     
            if (petStdata[petPos][13].equals("-1"))
            {             
                tmpPetData.btSkills = null;
            }
            else
            {
            	//petStdata[petPos][13]--->130,1|126,3
                String[] tmpSkillStr = Tools.splitStr(petStdata[petPos][13], "|");
                for (int j = 0; j < tmpSkillStr.length; j++)
                {
                    // Only the first number of each "id,x" pair is kept, so "130,1|126,3" yields
                    // btSkills {130, 126}.
                    short[] tmpSht = Tools.splitStrToShortArr(tmpSkillStr[j], ",");
                    tmpPetData.btSkills = Tools.addToShortArr(tmpPetData.btSkills,
                        tmpSht[0]);
                }
            }

            tmpPetData.petStSkill = GameData.loadPetSkills(tmpPetData, 1);
            if(!petStdata[petPos][19].endsWith("-1"))
            {
            		tmpPetData.evolveTo = Tools.splitStrToIntArr(petStdata[petPos][19], ",");
            		Print.printArray(tmpPetData.evolveTo, "宠物转生数组为");//宠物可转生条件               
            }            
           
            if (petStdata[petPos][2] != null)
            {
                for (int i = 0; i < 4; i++)
                {
                	// Column 2 must hold at least four characters, one per element attribute. "a"
                	// stands for 10 and any other character is parsed as a digit.
                	String atr = petStdata[petPos][2].substring(i, i + 1);
                	if(atr.equals("a"))
                	{
                		tmpPetData.btBatAttrib = Tools.addToByteArr(
                				tmpPetData.btBatAttrib, 10);
                	}else
                	{
                		tmpPetData.btBatAttrib = Tools.addToByteArr(
                    	tmpPetData.btBatAttrib, Tools.str2int(atr));
                	}
                    
                }
            }
            // heroId is a short cast to byte, so it must stay within byte range to be stored
            // unchanged.
            tmpPetData.whoMaster = (byte) GameData.heroId;
        }
        // This runs whether or not petdata.bin parsed. With no table, the pet keeps its incoming
        // fields.
        updatePetData(new PetData[]
                      {
                          tmpPetData
                      });
        
    }
    /**
	 * 初始化宠物加几围
	 * @param downNum  加点下限
	 * @param upNum  加点上限
	 * @param otherAttr 是否偏向上半区间
	 * @return
	 */
	public static int initialPetUpData(int downNum,int upNum,boolean otherAttr)
	{
		// Example: downNum 4, upNum 10 gives stNum 7. The upper half is 7..10 (start 7, count 4)
		// and the lower half is 4..7 (start 4, count 4). The midpoint can come from either half.
		int stNum = (downNum+upNum)/2;
		int temp = MyTools.getRandInt(1,3);
		int temp2;
		// When temp is 2 or more, otherAttr true takes the upper half and false takes the lower
		// half. When temp is below 2 the halves swap.
		if(otherAttr)
		{
			if(temp>=2)
			{
				temp2 = MyTools.getRandInt(stNum, upNum-stNum+1);
			}else
			{
				temp2 = MyTools.getRandInt(downNum, stNum-downNum+1);
			}
		}else
		{
			if(temp>=2)
			{
				temp2 = MyTools.getRandInt(downNum, stNum-downNum+1);
			}else
			{
				temp2 = MyTools.getRandInt(stNum, upNum-stNum+1);
			}
		}
		return temp2;
	}
	
	public static PetData loadPetDataFromFile(PetData tmpPetData)
	{
    	if (Config.debug)
    		System.out.println("宠物"+tmpPetData.id+"从文本获得数据");	
        String[][] petStdata = null;
        String petDataFileName = Tools.readUTFFile("/bin/petdata.bin");
        petStdata = Tools.getStrLineArrEx2(petDataFileName, "petdata", "end", null, "\t");
        // petStData holds the stardata section and is a different table from petStdata (the
        // petdata section). The names differ only in the case of one letter, and both differ from
        // the field tmpPetData.petStData.
        String[][] petStData = Tools.getStrLineArrEx2(petDataFileName, "stardata", "end", null, "\t");
        if (petStdata != null)
        {
        	int[] tep;
            int petPos = tmpPetData.id - 1;
           
            tmpPetData.petName = petStdata[petPos][0];
            // Reset so the level always sits at position 0 of the rebuilt array.
            tmpPetData.petStData = null;
            tmpPetData.petStData = Tools.addToIntArr(tmpPetData.petStData, 1);
          //宠物基础属性随机生成
            for (int i = 0; i < 2; i++)
			{
            	// The petdata columns hold 1-based row numbers into stardata, hence the -1.
            	// Columns 3 and 5 pick the base range in stardata columns 0 and 2. Columns 4 and 6
            	// pick the growth range in columns 1 and 3.
            	int tmp = Tools.str2int(petStdata[petPos][i*2+3])-1;
            	tep = Tools.splitStrToIntArr(petStData[tmp][i*2],"|");
        		int tmpRand = tep[0]; 
        		// Ranges are written as "low|high". The second argument is the count of values
        		// from low to high, so "10|15" passes 10 and 6.
        		tmpRand = MyTools.getRandInt(tmpRand, tep[1]-tep[0]+1);
        		tmpPetData.petStData = Tools.addToIntArr(tmpPetData.petStData, tmpRand);
        		// The rolled value is added twice, as current and maximum, giving hp, maxHp, upHp
        		// and then mp, maxMp, upMp.
        		tmpPetData.petStData = Tools.addToIntArr(tmpPetData.petStData, tmpRand);
        		tmp = Tools.str2int(petStdata[petPos][i*2+4])-1;
        		int[] stTep = Tools.splitStrToIntArr(petStData[tmp][i*2+1],"|");
        		// If the base roll is above the range midpoint, the growth roll leans toward the
        		// upper half. So a strong base tends to get strong growth.
        		if(tmpRand>(tep[0]+tep[1])/2)
        		{
        			tmpPetData.petStData = Tools.addToIntArr(tmpPetData.petStData, initialPetUpData(stTep[0], stTep[1], true));
        		}else
        		{
        			tmpPetData.petStData = Tools.addToIntArr(tmpPetData.petStData, initialPetUpData(stTep[0], stTep[1], false));
        		}
			}
            for (int i = 0; i < 3; i++) {
            	// Columns 7, 9 and 11 select base ranges in stardata columns 4, 6 and 8. Columns
            	// 8, 10 and 12 select growth ranges in columns 5, 7 and 9. This gives atk, upAtk,
            	// def, upDef, move, upMove.
            	int tmp = Tools.str2int(petStdata[petPos][i*2+7])-1;
            	tep = Tools.splitStrToIntArr(petStData[tmp][i*2+4],"|");
        		int tmpRand = tep[0]; 
        		tmpRand = MyTools.getRandInt(tmpRand, tep[1]-tep[0]+1);
        		tmpPetData.petStData = Tools.addToIntArr(tmpPetData.petStData, tmpRand);
        		tmp = Tools.str2int(petStdata[petPos][i*2+8])-1;
        		int[] stTep = Tools.splitStrToIntArr(petStData[tmp][i*2+5],"|");
        		if(tmpRand>(tep[0]+tep[1])/2)
        		{
        			tmpPetData.petStData = Tools.addToIntArr(tmpPetData.petStData, initialPetUpData(stTep[0], stTep[1], true));
        		}else
        		{
        			tmpPetData.petStData = Tools.addToIntArr(tmpPetData.petStData, initialPetUpData(stTep[0], stTep[1], false));
        		}
			}
            // Element 0 is the level, set to 1 above, so this is (1+5)/10 = 0. At level 3 it would
            // be (81+5)/10 = 8, i.e. level^4/10 rounded to nearest.
            int tmpRand = (tmpPetData.petStData[0] * tmpPetData.petStData[0] * tmpPetData.petStData[0] * tmpPetData.petStData[0] + 5) / 10;
            tmpPetData.petStData = Tools.addToIntArr(tmpPetData.petStData, tmpRand);
            // At level 1: 2*2*2 + 2*2 = 12.
            int tmpRand2 = (tmpPetData.petStData[0] + 1) * (tmpPetData.petStData[0] + 1) * (tmpPetData.petStData[0] + 1) + (tmpPetData.petStData[0] + 1) * (tmpPetData.petStData[0] + 1);//宠物下级所需经验
            tmpPetData.petStData = Tools.addToIntArr(tmpPetData.petStData, tmpRand2);
            tmpPetData.petStData = Tools.addToIntArr(tmpPetData.petStData, 0);//第一级经验草使用的次数
            tmpPetData.petStData = Tools.addToIntArr(tmpPetData.petStData, 60);//宠物的忠诚度
            
            tmpPetData.starValue = Tools.str2byte(petStdata[petPos][1]);//宠物的星级
            if(!petStdata[petPos][19].equals("-1"))
            {
            	tmpPetData.evolutCondit =petStdata[petPos][19];
            }else
            {
            	tmpPetData.evolutCondit="";
            }
            
            // When column 18 is "-1", gene keeps whatever value it had before this call.
            if(!petStdata[petPos][18].equals("-1"))
            {
            	tmpPetData.gene=Tools.splitStrToByteArr(petStdata[petPos][18],",");//宠物的基因
            }
            
            tmpPetData.canBattle = false;//是否可战斗     
            tmpPetData.btSkills = null;
            if (petStdata[petPos][13].equals("-1"))
            {             
                tmpPetData.btSkills = null;
            }
            else
            {
            	//petStdata[petPos][13]--->130,1|126,3
                String[] tmpSkillStr = Tools.splitStr(petStdata[petPos][13], "|");
                for (int j = 0; j < tmpSkillStr.length; j++)
                {
                    short[] tmpSht = Tools.splitStrToShortArr(tmpSkillStr[j], ",");
                    tmpPetData.btSkills = Tools.addToShortArr(tmpPetData.btSkills,
                        tmpSht[0]);
                }
            }

            tmpPetData.petStSkill = GameData.loadPetSkills(tmpPetData, 1);
           // Cleared first so the four attributes below start at position 0.
           tmpPetData.btBatAttrib = null;
           Print.printArray(tmpPetData.btBatAttrib, "转换前的地水火风属性为 ");
            if (petStdata[petPos][2] != null)
            {
                for (int i = 0; i < 4; i++)
                {
                	String atr = petStdata[petPos][2].substring(i, i + 1);
                	if(atr.equals("a"))
                	{
                		tmpPetData.btBatAttrib = Tools.addToByteArr(
                				tmpPetData.btBatAttrib, 10);
                	}else
                	{
                		tmpPetData.btBatAttrib = Tools.addToByteArr(
                				tmpPetData.btBatAttrib, Tools.str2int(atr));
                	}
                }
            }
            Print.printArray(tmpPetData.btBatAttrib, "转换后的地水火风属性为 ");
            tmpPetData.whoMaster = (byte) GameData.heroId;
        }

        petStData = null;
        petStdata = null;
        return tmpPetData;
    }

}
