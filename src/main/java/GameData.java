/*
 * Keeps the whole game state in static fields and moves it between text tables, live objects and
 * record stores. Readers parse resource files under /bin on first use and cache the parsed rows in
 * fields such as sndata, heroData, spriteData and itemdata, which clearAllData drops again. Team
 * roles, pets, tasks, items and equipment bars live in arrays that grow and shrink by copying.
 * roleDatas and mypetdatas hold snapshots that loadSpriteData and loadMyPetData prefer over the
 * tables, and updateRoleData and updatePetData refresh them before save writes them. save,
 * saveForever and saveRmsInfo each rewrite a store holding one record, and load, loadForever and
 * loadRmsInfo must read the fields in exactly that order.
 */
import javax.microedition.lcdui.Image;
import java.util.Vector;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.TimeZone;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreFullException;
import javax.microedition.rms.RecordStoreNotFoundException;
import javax.microedition.rms.RecordStoreNotOpenException;

public class GameData
{
	public static final int UPPOINT = 10/*升级获得点数*/;
	public static boolean isSj;//场景是否为随机场景
	public static short sceneNum;//场景编号，如果是随机场景则为0，否则为场景编号加1
	public static int sceneColor = 0;//场景颜色
	public static byte sceneType;//场景的一些标志,0普通,1光照,2能飞,3去地图场景
	public static byte phase = 1;//战场色调，0晚，1白天，2夜晚
	public static byte fightBGType = 1;//战斗常规背景
	public static String sceneName;//场景名称
	public static String sceneMusic;//场景音乐 : 配乐|非怪战斗配乐|怪物战斗配乐|是否镜像
	/**
	 * Map file of the current scene. For a type-1 scene it is column 2 of the scene row; otherwise
	 * readSceneData picks one entry at random from the maze's comma-separated map list.
	 */
	public static String sceneFile;
	public static String seChangeFile;
	static String fubenName;//副本名称
	static byte fubenLayer;//副本的层数
	/**
	 * Floor counter for maze scenes, appended to sceneName when above zero. readSceneData sets it
	 * to 0 for fixed scenes, and to 1 or fubenLayer only when entering a maze from a fixed scene.
	 */
	static byte fubenRecord;
	/**
	 * Taken from column 2 of the current maze's fuben row by readSceneData.
	 */
	static byte fubenType;
	public static short defaultScene;//默认出生地
	public static short liveBackScene;//复活点所在的场景
	public static byte liveBackPos;//复活点所在的通道口
	/**
	 * Exit data for the current maze, parsed from column 8 of its fuben row; readSceneData nulls
	 * it before reading a new maze.
	 */
	static short[] changeScePos;//场景出口
	/**
	 * Distance the followers keep behind the leader. updateTeamArrSpace divides it by the walking
	 * speed to get teamArrSpace, the step between followers along the leader's followCoord trail.
	 */
	public static byte teamSpace = 15;
	public static byte teamArrSpace = 0;
	public static String roleRunBodys;
	public static String roleFlyBodys;
	public static String roleBoats = "/av/boat.av";
	/**
	 * roleBodys, roleFaces and roleNames run parallel to the rows of role.bin, so the entry for a
	 * role id sits at id − 1, which is how getSpriteById and loadSpriteData read them.
	 */
	public static String[] roleBodys;
	public static String[] roleFaces;
	public static String[] roleNames;
	/**
	 * Per-role snapshots keyed by role id. loadSpriteData takes a role's stats, skills and
	 * equipment from here before falling back to team.bin, updateRoleData writes live sprites
	 * back, and save and load serialize the array.
	 */
	public static RoleData[] roleDatas;
	/**
	 * Parallel to taskShortArr: entry i is 1 when the task at taskShortArr[i] counts as finished,
	 * since getTaskManageById tests for 1 and addTask appends 0 for a new task.
	 */
	public static short[] taskFinish;//已完成的任务
	/**
	 * Parsed from column 7 of the current maze's fuben row.
	 */
	static short[] bossPos;
	public static byte[] flag = new byte[3];//三个存档是否存在
	public static String[] names = new String[3];//三个存档的场景名称
	/**
	 * Per-slot summaries for the three save slots, indexed 0 to 2 like flag. createRmsInfo fills
	 * one slot from the live game, and saveRmsInfo and loadRmsInfo write and read all three.
	 */
	public static short[] roleId = new short[3];
	public static short[] levels = {1, 1, 1};//三个存档的等级
	public static short[] years = {1, 1, 1};//三个存档的最后保存时间年
	public static byte[] months = {1, 1, 1};//三个存档的最后保存时间月
	/**
	 * With years, months, hours, minutes and seconds these form the slot's save time. months holds
	 * 1 to 12 because createRmsInfo adds one to Calendar.MONTH, which counts from 0.
	 */
	public static byte[] days = {1, 1, 1};
	public static byte[] hours = {1, 1, 1};
	public static byte[] minutes = {1, 1, 1};
	public static byte[] seconds = {1, 1, 1};
	public static int thumbW = 48;
	public static int thumbH = 48;
	/**
	 * Id of the hero role. readGlobalData and clearAllData read it from sn.bin and load restores
	 * it from the slot record. A pet belongs to the hero when its whoMaster equals this id.
	 */
	public static short heroId = 1;
	/**
	 * Leader in teamRoles; updateTeamPosition and updateTeamStopPosition place the other members
	 * along this role's followCoord.
	 */
	public static short firstRoleIndex;//主角索引
	/**
	 * Both load and save replace a negative amount with 99999; dealBattleLose halves it.
	 */
	public static int money;//金钱数
	/**
	 * These three are read from the battleMusic section of sn.bin by readGlobalData, under the
	 * keys inbattle, win and lose.
	 */
	public static String BATTLE_MUSIC = null;
	public static String BATTLE_WIN = null;
	public static String BATTLE_LOSE = null;
	/**
	 * 0 when column 11 of the scene row is -1, else that column's value.
	 */
	public static byte sceneCanFly;
	public static String[] sceneChangeColorPicName;
	/**
	 * Grown one slot at a time by addSpecialRoles.
	 */
	public static MySprite[] specialRoles;
	public static MySprite[] npcRoles;
	/**
	 * Current party in display order. getBattleTeam appends pet sprites to it, removeBattleTeamPet
	 * cuts it back to its first member, and clearPartData keeps only the first entry.
	 */
	public static MySprite[] teamRoles;
	/**
	 * posSave and eventSave each get two entries in readSceneData, picked from the enemy and event
	 * group lists with the same pair of random indices.
	 */
	public static String[] posSave;
	public static String[] eventSave;
	/**
	 * Read from colorTable.bin the first time a scene loads and kept until clearAllData.
	 */
	static String colorTable;
	public static boolean useTouchScreen;//是否有触屏
	/**
	 * For a maze, the entry of the maze row's column 2 that shares the random map index; for a
	 * fixed scene, the scene number as text.
	 */
	public static String jlNum;
	public static byte[] sceneEnemyCount;//场景中怪物的数目
	/**
	 * Enemy ids for the scene from column 5; null when that column is -1.
	 */
	public static short[] sceneEnemys;
	/**
	 * Indexed by pet id − 1. A new game allocates 140 entries, load takes the saved length, and
	 * getPetDataById sets an entry when a species is first obtained.
	 */
	public static boolean isLook[];//人物是否已见过
	public static int musicIndex;
	/**
	 * The item arrays from itemId to itemSellPrice, plus itemNote, itemXuxin and battleItem, are
	 * filled row by row by readItemData, so a row index from getItemSite reads the same item in
	 * each.
	 */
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
	/**
	 * Bag rows of {item id, count}. addItem caps a count at 99 and removeItem drops rows whose
	 * count reaches 0.
	 */
	public static short[][] teamItems;
	/**
	 * Six equipment bars of equip ids; realEquipInBag holds the Equip objects at the same
	 * [bar][position].
	 */
	public static short[][] equipIndexInBag;
	/**
	 * Parallel to taskShortArr: addTask appends to both, and removeTask removes the same position
	 * from both.
	 */
	public static TaskManage[] teamTask;
	public static String[] findColor;
    public static byte tipRand;//提示随机
    /**
     * Raw level-range text from column 7 of the scene row; null when it is -1.
     */
    public static String SceneEnemyLvRange;
    /**
     * addTeamRole adds an id only when absent; save writes the length as one byte followed by the
     * raw bytes.
     */
    public static byte[] teamIds;//保存队伍排列顺序
    public static PetData[] myPet;//玩家宠物
    /**
     * Pet snapshots keyed by onlyId. loadMyPetData restores from here before rolling new stats,
     * updatePetData keeps them current, and save and load serialize them.
     */
    public static MyPetData[] mypetdatas;
    public static byte[] killedMissionEnemy;//任务中杀死的怪对应编号
    
    /**
     * Equip objects parallel to equipIndexInBag. After load an entry stays null where the stored
     * id is 0 or less.
     */
    public static Equip[][] realEquipInBag;
    public static int DoubleCt;
    
    public static short[] allPetArray;//全部宠物
    public static boolean gameEnd = false;

    /**
     * Individual pet ids, paired index by index with myPetIds. A new pet gets the largest value
     * here plus one, or 1 when the array is null.
     */
    public static int[] saveOnlyId;
    /**存档文件名字*/
    public static String saveInfo = "cwzw4save";
    /**
     * Store names for slots 0, 1 and 2; save picks one by slot number and continueGame by menu
     * label.
     */
    public static String save1 = "cwzw4_save1";
    public static String save2 = "cwzw4_save2";
    public static String save3 = "cwzw4_save3";
    
    /**
     * saveForever writes this store at the start of each save.
     */
    public static String smssave = "cwzw4SmsSave";
    
    public static boolean foundRmsInfo = false;//表示是否已经读到了存档信息

    /**
     * Lines of the tips section of about.bin; tipRand picks one when they are first read.
     */
    public static String[] loadTips;

	public static String[] itemNote;

	/**
	 * Species ids of the pets held, paired with saveOnlyId at the same index.
	 */
	public static short [] myPetIds;
	public static short [] battleItem;
	public static String [] itemXuxin;
	/**
	 * Ids of accepted tasks; taskFinish and teamTask run parallel to it.
	 */
	public static short [] taskShortArr;
	/**
	 * Ids of finished tasks that do not repeat. removeTask adds an id only once, and only when
	 * taskRepeate is 0.
	 */
	public static short [] taskedShortArr;
	/**
	 * Prize groups from column 9 of the maze's fuben row, split on |; null when that column is -1.
	 */
	public static String [] fubengPrizes;
	/**
	 * One row per |-separated group in column 6 of the fuben row, each group split on commas.
	 */
	public static short [][] fubenBoss;
	
	/**
	 * Return point of the current scene: comeback[0] is the scene and comeback[1] the entrance
	 * that useItemInBag passes to Game.nextRolePos.
	 */
	public static short [] comeback;

	/**
	 * itemdata, spriteData, heroData, equipdata, sndata, mazeData and taskData cache parsed table
	 * rows. Each loader parses its file only while the field is null, and clearAllData nulls them
	 * so the next use parses again.
	 */
	public static String[][] itemdata;
	public static String[][] skillData;
	public static String[][] spriteData;
	public static String[][] heroData;
	/**
	 * Comma-split column 5 of the current maze's fuben row.
	 */
	public static String[] fubenPos;
	public static String[][] equipdata;

	public static String[][] sndata;
	/**
	 * Rows of the maze section of mazefile.bin. readSceneData nulls it at the start of each call
	 * and reloads it only for maze scenes.
	 */
	public static String[][] mazeData;
	public static String[][] taskData;
    
    /**
     * Builds the opening state of a new game from team.bin: the hero joins, the bag and money are
     * read, and each battle role starts with HP and MP at their maxima. teamRoles is appended to
     * rather than replaced, so it has to be empty beforehand for the hero to be the only member.
     */
    public static void readNewGameData()
    {
    	// 所以人都没见过
        isLook = new boolean[140];
        // Cleared so that the first pet of any species counts as new in getPetDataById.
        allPetArray = null;
        for (int i = 0; i < isLook.length; i++)
        {
            isLook[i] = false;
        }
        // The team starts with heroId alone, and firstRoleIndex 0 then points at that first
        // member.
        short[] defaultTeamIds = new short[]{heroId};//开始给定角色

        //主角索引为默认为0
        firstRoleIndex = 0;
       
        
        for (int i = 0; i < defaultTeamIds.length; i++)
        {
    		addTeamRole(defaultTeamIds[i]);
        }

        // An empty list, so no starting pets are added; any id put here would get a fresh onlyId,
        // because addteamPet receives -1.
        short[] petTeam = new short[0];
        for (int i = 0; petTeam != null && i < petTeam.length; i++)
        {
            addteamPet(petTeam[i], -1);
        }
        String myTeamInfo = Tools.readUTFFile("/bin/team.bin");

        // teamItems and equipIndexInBag come from the item: and bag: sections of team.bin, each
        // ending at end and split on =.
        teamItems = Tools.getShortLineArrEx2(myTeamInfo, "item:", "end", "=");
        equipIndexInBag = Tools.getShortLineArrEx2(myTeamInfo, "bag:", "end", "=");

        // For battle roles, updateSprite fills the totals at indices 10 to 14; copying 10 into 3
        // and 11 into 5 then starts the role at full HP and MP.
        for (int i = 0; i < teamRoles.length; i++)
        {
        	MySprite myRole = teamRoles[i];

            if (myRole.battleRole)
            {
                updateSprite(myRole);
                myRole.statusData[3] = myRole.statusData[10];
                myRole.statusData[5] = myRole.statusData[11];
            }
            

        }
        
        // With a bag section, each listed equip id becomes an Equip of rank 1. Without one, six
        // empty bars are made so later code can index bars 0 to 5.
        if (equipIndexInBag != null)
        {
            realEquipInBag = createRealEquipInBag(equipIndexInBag);
        }
        else
        {
            equipIndexInBag = new short[6][];
            realEquipInBag = new Equip[6][];
        }

        // Starting money is the money key of team.bin.
        money = Tools.getIntProperty(myTeamInfo, "money");


        // Music starts only when both the allow flag and the play flag are set.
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

    /**
     * Removes an event id from finishedEvent so the event counts as not yet happened. Ids of 0 or
     * less, or a null list, change nothing.
     */
    public static void recoverEvent(int eId)
    {
        if (eId > 0 && finishedEvent != null)
        {
            finishedEvent = Tools.removeNumberFromIntArr(finishedEvent, eId);
            if(Config.debug)//调试事件用
            	Print.printArray(finishedEvent, "已发生事件的="); 
        }
    }

    /**
     * Records an event id once: ids of 0 or less are refused, and an id already present is left as
     * it is.
     */
    public static void addFinishedEvent(int eId)
    {
        if (eId > 0)
        {
        	if (Config.debug)
        		Print.printArray(finishedEvent, "加入前已发生事件的ID="); 
            // Containment is only checked on a non-null list; a null list simply gets its first
            // id.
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

    /**
     * Builds the sprite from role.bin through getSpriteById, which also loads its data, then
     * appends it to the team.
     */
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
		// Compares by reference, so only the very sprite object held in the team matches, not
		// another sprite with the same id.
		for (int i = 0; teamRoles != null && i < teamRoles.length; i++) 
		{
			if(ma == teamRoles[i])
			{
				return true;
			}
		}
		return false;
	}

    /**
     * Fills a PetData from the given stats and the petdata row at id − 1, then stores its
     * snapshot. petStData is appended to, so stats land after any already there. As
     * turnPetIntoBettleSprite and uiPetUpgrade read it, the order is 0 level, 1 HP, 2 max HP, 3 HP
     * growth, 4 MP, 5 max MP, 6 MP growth, 7 attack, 8 attack growth, 9 defence, 10 defence
     * growth, 11 move, 12 move growth, 13 experience, 14 next-level experience and 15 a use count.
     */
    public static void loadMyPetData(PetData tmpPetData, int petLv, int hp, int mp,
                                     int atk, int def, int move, int upHp, int upMp, int upAtk,
                                     int upDef, int upMove, int maxHp, int maxMp, boolean flash)
    {
    	if (Config.debug)
    		System.out.println("宠物"+tmpPetData.id+"从文本获得数据");	
    	
        String[][] petStdata = null;
        String petText = Tools.readUTFFile("/bin/petdata.bin");
        petStdata = Tools.getStrLineArrEx2(petText, "petdata", "end", null, "\t");
        if (petStdata != null)
        {
            // Rows of the petdata section are in id order, so id 1 is row 0.
            int petPos = tmpPetData.id - 1;
            tmpPetData.petName = petStdata[petPos][0];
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

            // Experience starts at 0.
            tmpPetData.petStData = Tools.addToIntArr(tmpPetData.petStData, 0);
            int tmpLv = petLv + 1;
            // Worked example: petLv 4 gives tmpLv 5, and 25 + 125 / 2 = 25 + 62 = 87.
            int temp = tmpLv * tmpLv + tmpLv * tmpLv * tmpLv / 2;//宠物下级所需经验
            tmpPetData.petStData = Tools.addToIntArr(tmpPetData.petStData, temp);
            tmpPetData.petStData = Tools.addToIntArr(tmpPetData.petStData, 0);//第一级经验草使用的次数

            tmpPetData.starValue = Tools.str2byte(petStdata[petPos][1]);//宠物的星级
            // Column 18 holds comma-separated gene bytes, or -1 for none.
            if(!petStdata[petPos][18].equals("-1"))
            {
            	tmpPetData.gene=Tools.splitStrToByteArr(petStdata[petPos][18],",");//宠物的基因
            }else
            {
            	tmpPetData.gene=null;
            }
            tmpPetData.canBattle = false;//是否可战斗     
            // Column 13 lists skills as id,level groups joined by |, e.g. 130,1|126,3. Only each
            // id is kept here, and loadPetSkills then builds every skill at level 1.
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

            // Built after btSkills is complete, since loadPetSkills reads it.
            tmpPetData.petStSkill = GameData.loadPetSkills(tmpPetData, 1);
            // Column 19 holds the comma-separated evolution data that becomes evolveTo.
            if(!petStdata[petPos][19].endsWith("-1"))
            {
            		tmpPetData.evolveTo = Tools.splitStrToIntArr(petStdata[petPos][19], ",");
            		Print.printArray(tmpPetData.evolveTo, "宠物转生数组为");//宠物可转生条件               
            }            
           
            // Column 2 has one character for each of four attributes. A digit is taken as its
            // value and the letter a as 10, so 05a1 becomes {0, 5, 10, 1}. The text needs at least
            // four characters.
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
            // New pets belong to the current hero.
            tmpPetData.whoMaster = (byte) GameData.heroId;
        }
        // Runs even when the table is missing, so the pet is still registered under its onlyId in
        // mypetdatas.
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
		// Draws a growth value in one half of [downNum, upNum], split at the midpoint (downNum +
		// upNum) / 2. With otherAttr set, a temp of 2 or more picks the upper half and otherwise
		// the lower; without it the halves swap. Example: 10 and 20 give stNum 15, an upper call
		// getRandInt(15, 6) and a lower call getRandInt(10, 6).
		int stNum = (downNum+upNum)/2;
		int temp = MyTools.getRandInt(1,3);
		int temp2;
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
	
	/**
	 * Rolls a new pet's stats from its petdata row and the stardata ranges, and returns the pet
	 * without storing a snapshot, unlike the loadMyPetData methods. Columns 3 to 12 of the petdata
	 * row each name a 1-based stardata row, and that row's column holds a min|max range.
	 */
	public static PetData loadPetDataFromFile(PetData tmpPetData)
	{
    	if (Config.debug)
    		System.out.println("宠物"+tmpPetData.id+"从文本获得数据");	
        String[][] petStdata = null;
        String petText = Tools.readUTFFile("/bin/petdata.bin");
        petStdata = Tools.getStrLineArrEx2(petText, "petdata", "end", null, "\t");
        // starData holds the stardata section, a different table from petStdata (the petdata
        // section).
        String[][] starData = Tools.getStrLineArrEx2(petText, "stardata", "end", null, "\t");
        if (petStdata != null)
        {
        	int[] tep;
            int petPos = tmpPetData.id - 1;
           
            tmpPetData.petName = petStdata[petPos][0];
            // Cleared first so the appends below always start from scratch; entry 0 is level 1.
            tmpPetData.petStData = null;
            tmpPetData.petStData = Tools.addToIntArr(tmpPetData.petStData, 1);
          //宠物基础属性随机生成
            for (int i = 0; i < 2; i++)
			{
            	// First loop, HP then MP: the base roll is stored twice, as current and maximum,
            	// then growth is rolled from the next column. Afterwards indices 1 to 3 hold HP,
            	// max HP and HP growth, and indices 4 to 6 the same for MP.
            	int tmp = Tools.str2int(petStdata[petPos][i*2+3])-1;
            	tep = Tools.splitStrToIntArr(starData[tmp][i*2],"|");
        		int tmpRand = MyTools.getRandInt(tep[0], tep[1]-tep[0]+1);
        		tmpPetData.petStData = Tools.addToIntArr(tmpPetData.petStData, tmpRand);
        		tmpPetData.petStData = Tools.addToIntArr(tmpPetData.petStData, tmpRand);
        		tmp = Tools.str2int(petStdata[petPos][i*2+4])-1;
        		int[] stTep = Tools.splitStrToIntArr(starData[tmp][i*2+1],"|");
        		// A base roll above the range midpoint favours higher growth. Example: range 30|50
        		// has midpoint 40, so a roll of 45 passes true to initialPetUpData and a roll of
        		// 40 passes false.
        		if(tmpRand>(tep[0]+tep[1])/2)
        		{
        			tmpPetData.petStData = Tools.addToIntArr(tmpPetData.petStData, initialPetUpData(stTep[0], stTep[1], true));
        		}else
        		{
        			tmpPetData.petStData = Tools.addToIntArr(tmpPetData.petStData, initialPetUpData(stTep[0], stTep[1], false));
        		}
			}
            // Second loop, attack, defence, move: columns 7, 9 and 11 give the base rows and 8, 10
            // and 12 the growth rows, read from stardata columns 4 to 9. The base is stored once,
            // so indices 7 to 12 alternate value and growth.
            for (int i = 0; i < 3; i++) {
            	int tmp = Tools.str2int(petStdata[petPos][i*2+7])-1;
            	tep = Tools.splitStrToIntArr(starData[tmp][i*2+4],"|");
        		int tmpRand = MyTools.getRandInt(tep[0], tep[1]-tep[0]+1);
        		tmpPetData.petStData = Tools.addToIntArr(tmpPetData.petStData, tmpRand);
        		tmp = Tools.str2int(petStdata[petPos][i*2+8])-1;
        		int[] stTep = Tools.splitStrToIntArr(starData[tmp][i*2+5],"|");
        		if(tmpRand>(tep[0]+tep[1])/2)
        		{
        			tmpPetData.petStData = Tools.addToIntArr(tmpPetData.petStData, initialPetUpData(stTep[0], stTep[1], true));
        		}else
        		{
        			tmpPetData.petStData = Tools.addToIntArr(tmpPetData.petStData, initialPetUpData(stTep[0], stTep[1], false));
        		}
			}
            // Starting experience from the level: with level 1 this is (1 + 5) / 10 = 0.
            int tmpRand = (tmpPetData.petStData[0] * tmpPetData.petStData[0] * tmpPetData.petStData[0] * tmpPetData.petStData[0] + 5) / 10;
            tmpPetData.petStData = Tools.addToIntArr(tmpPetData.petStData, tmpRand);
            // Next-level experience for level 1: 2³ + 2² = 8 + 4 = 12.
            int tmpRand2 = (tmpPetData.petStData[0] + 1) * (tmpPetData.petStData[0] + 1) * (tmpPetData.petStData[0] + 1) + (tmpPetData.petStData[0] + 1) * (tmpPetData.petStData[0] + 1);//宠物下级所需经验
            tmpPetData.petStData = Tools.addToIntArr(tmpPetData.petStData, tmpRand2);
            tmpPetData.petStData = Tools.addToIntArr(tmpPetData.petStData, 0);//第一级经验草使用的次数
            // Loyalty lands at index 16, after the use count at 15.
            tmpPetData.petStData = Tools.addToIntArr(tmpPetData.petStData, 60);//宠物的忠诚度
            
            tmpPetData.starValue = Tools.str2byte(petStdata[petPos][1]);//宠物的星级
            // Column 19 is kept as raw text; an empty string stands for none.
            if(!petStdata[petPos][19].equals("-1"))
            {
            	tmpPetData.evolutCondit =petStdata[petPos][19];
            }else
            {
            	tmpPetData.evolutCondit="";
            }
            
            // Unlike the 16-argument loader, gene keeps its old value when the column is -1.
            if(!petStdata[petPos][18].equals("-1"))
            {
            	tmpPetData.gene=Tools.splitStrToByteArr(petStdata[petPos][18],",");//宠物的基因
            }
            
            tmpPetData.canBattle = false;//是否可战斗     
            // Reset so the appends below do not add to an earlier list.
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
           // Reset for the same reason before the four attributes are appended.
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

        starData = null;
        petStdata = null;
        return tmpPetData;
    }


    //存档参数
    /**
     * Index into loadTips of the tip chosen on load.
     */
    //主角的编号
    //保存星灵的个体id
    //保存队伍中精灵的id
    //所有的星灵id
    //保存队伍中的精灵
    //保存队伍中的任务
    /**
     * Indexed by pet id - 1. An entry is set once that species has been obtained.
     */
    //保存我的星灵列表

    //精灵的数据
    //任务数据
    //保存玩家的id
    //队伍中任务的编号
    //任务完成状态
    //特殊精灵快照
    /**
     * Parallel to saveOnlyId: entry i is the species id of the pet whose individual id is
     * saveOnlyId[i].
     */
    //在遭遇陷阱时返回的地图
    //在遭遇陷阱时返回的地图X
    //角色数据
    //主角名字列表
    //飞行统一使用的身体图片
    //统一使用的平地行走图片
    //主角身体图片
    //主角头像
    //世界地图使用角色的编号
    //音乐名称

    public static void loadMyPetData(PetData pet) {
        // Restores a pet from its mypetdatas snapshot when one exists for its onlyId; otherwise
        // rolls fresh stats the same way loadPetDataFromFile does. Either way evolveTo is rebuilt
        // from evolutCondit and the snapshot is refreshed. Only the fields copied below come from
        // the snapshot; starValue and gene are not among them.
        MyPetData mypetdata = getMyPetDataById(pet.onlyId);
        System.out.println("宠物" + pet.id + "从内存数据里获得");
        if (mypetdata != null) {
            if (Config.debug) {
                System.out.println("宠物" + pet.id + "从内存数据里获得");
            }
            // The snapshot's arrays are assigned, not copied, so later changes to the pet's stats
            // also show in mypetdatas.
            pet.petStData = mypetdata.myPetData;
            pet.canBattle = mypetdata.canBattle;
            pet.btSkills = mypetdata.myPetSkill;
            pet.petStSkill = mypetdata.petSkill;
            pet.btBatAttrib = mypetdata.petStutas;
            pet.id = mypetdata.id;
            pet.petName = mypetdata.petName;
            pet.evolutCondit = mypetdata.evolutCondit;
            pet.whoMaster = mypetdata.whoMaster;
            pet.isEvolve = mypetdata.isEvolve;
            pet.isTaked = mypetdata.isTaked;
        } else {
            if (Config.debug) {
                System.out.println("宠物" + pet.id + "从文本获得数据");
            }
            String[][] petstdata = null;
            String petFile = Tools.readUTFFile("/bin/petdata.bin");
            petstdata = Tools.getStrLineArrEx2(petFile, "petdata", "end", null, "\t");

            String[][] starData = Tools.getStrLineArrEx2(petFile, "stardata", "end", null, "\t");

            if (petstdata != null) {
                int petPos = pet.id - 1;
                pet.petName = petstdata[petPos][0];
                // petStData is appended to, so this path expects a pet whose stats are still null,
                // which addteamPet checks before calling.
                pet.petStData = Tools.addToIntArr(pet.petStData, 1);

                //攻击部分,通过最大概率与最小概率在根据最大攻击和最小攻击的区间决定基础属性和成长属性
                for (int i = 0; i < 2; i++) {
                    int tmpStar = Tools.str2int(petstdata[petPos][i * 2 + 3]) - 1;
                    int[] tep = Tools.splitStrToIntArr(starData[tmpStar][i * 2 + 0], "|");
                    int tmpRand = MyTools.getRandInt(tep[0], tep[1] - tep[0] + 1);
                    //基础属性添加进数组,下面两者均为基础属性
                    pet.petStData = Tools.addToIntArr(pet.petStData, tmpRand);
                    pet.petStData = Tools.addToIntArr(pet.petStData, tmpRand);

                    //成长属性,基础属性高于区间中值时成长较好
                    tmpStar = Tools.str2int(petstdata[petPos][i * 2 + 4]) - 1;
                    int[] stTep = Tools.splitStrToIntArr(starData[tmpStar][i * 2 + 1], "|");
                    if (tmpRand > (tep[0] + tep[1]) / 2) {
                        pet.petStData = Tools.addToIntArr(pet.petStData, initialPetUpData(stTep[0], stTep[1], true));
                    } else {
                        pet.petStData = Tools.addToIntArr(pet.petStData, initialPetUpData(stTep[0], stTep[1], false));
                    }
                }

                //防御属性
                for (int i = 0; i < 3; i++) {
                    int tmpStar = Tools.str2int(petstdata[petPos][i * 2 + 7]) - 1;
                    int[] tep = Tools.splitStrToIntArr(starData[tmpStar][i * 2 + 4], "|");
                    int tmpRand = MyTools.getRandInt(tep[0], tep[1] - tep[0] + 1);
                    //基础属性添加进数组
                    pet.petStData = Tools.addToIntArr(pet.petStData, tmpRand);

                    tmpStar = Tools.str2int(petstdata[petPos][i * 2 + 8]) - 1;
                    int[] stTep = Tools.splitStrToIntArr(starData[tmpStar][i * 2 + 5], "|");
                    if (tmpRand > (tep[0] + tep[1]) / 2) {
                        pet.petStData = Tools.addToIntArr(pet.petStData, initialPetUpData(stTep[0], stTep[1], true));
                    } else {
                        pet.petStData = Tools.addToIntArr(pet.petStData, initialPetUpData(stTep[0], stTep[1], false));
                    }
                }
                //经验值
                int tmpRand = (pet.petStData[0] * pet.petStData[0] * pet.petStData[0] * pet.petStData[0] + 5) / 10;
                // For level 1 the value just computed is (1 + 5) / 10 = 0; the next-level value
                // that follows is 2³ + 2² = 12.
                pet.petStData = Tools.addToIntArr(pet.petStData, tmpRand);
                //下一升级需要的经验值
                tmpRand = (pet.petStData[0] + 1) * (pet.petStData[0] + 1) * (pet.petStData[0] + 1) + (pet.petStData[0] + 1) * (pet.petStData[0] + 1);
                pet.petStData = Tools.addToIntArr(pet.petStData, tmpRand);
                // Index 15, a use count starting at 0; loyalty 60 follows at index 16.
                pet.petStData = Tools.addToIntArr(pet.petStData, 0);
                //忠诚度
                pet.petStData = Tools.addToIntArr(pet.petStData, 60);
                //星级
                pet.starValue = Tools.str2byte(petstdata[petPos][1]);

                //进化条件
                if (!petstdata[petPos][19].equals("-1")) {
                    pet.evolutCondit = petstdata[petPos][19];
                } else {
                    pet.evolutCondit = "";
                }
                //基因
                if (!petstdata[petPos][18].equals("-1")) {
                    pet.gene = Tools.splitStrToByteArr(petstdata[petPos][18], ",");
                }

                pet.canBattle = false;//初始时星灵都不能战斗
                //my skill
                if (petstdata[petPos][13].equals("-1")) {
                    pet.btSkills = null;
                } else {
                    String[] tmpSkillStr = Tools.splitStr(petstdata[petPos][13], "|");
                    for (int j = 0; j < tmpSkillStr.length; j++) {
                        short[] tmpSht = Tools.splitStrToShortArr(tmpSkillStr[j], ",");
                        pet.btSkills = Tools.addToShortArr(pet.btSkills, tmpSht[0]);
                    }
                }
                //pet skill
                pet.petStSkill = loadPetSkills(pet, 1);//初始化技能,进化时要换的技能稍后再设置
                //pet property=====
                if (petstdata[petPos][2] != null) {
                    for (int i = 0; i < 4; i++) {
                        String atr = petstdata[petPos][2].substring(i, i + 1);
                        if (atr.equals("a")) {
                            pet.btBatAttrib = Tools.addToByteArr(pet.btBatAttrib, 10);
                        } else {
                            pet.btBatAttrib = Tools.addToByteArr(pet.btBatAttrib, Tools.str2int(atr));
                        }
                    }
                }
                pet.whoMaster = (byte) heroId;//默认主人为主角的编号
            }
            petstdata = null;
        }
        // Empty or missing evolution text gives a null evolveTo, otherwise the comma-separated
        // ints.
        pet.evolveTo = pet.evolutCondit == null || pet.evolutCondit.length() == 0 ? null : Tools.splitStrToIntArr(pet.evolutCondit, ",");
        PetData[] tmpPet = new PetData[]{pet};
        // Registers or refreshes the snapshot under pet.onlyId, so a later call for the same
        // onlyId takes the restore path above.
        updatePetData(tmpPet);
        tmpPet = null;
    }

    /**
     * Loads a role's battle data. Roles found in the role: section of team.bin, matched on column
     * 1 against sprite.id, become battle roles, filled from their roleDatas snapshot when one
     * exists and from the row otherwise. Other roles only get a face.
     */
    public static void loadSpriteData(MySprite sprite) {
        // Stays -1 when no row matches.
        byte num = -1;
        if (spriteData == null) {
            String roleData = Tools.readUTFFile("/bin/team.bin");
            spriteData = Tools.getStrLineArrEx2(roleData, "role:", "roleEnd", null, "\t");
        }
        for (int j = 0; j < spriteData.length; j++) {
            if (Tools.str2int(spriteData[j][1]) == sprite.id) {
                num = (byte) j;
                break;
            }
        }
        if (num >= 0) {//能在队伍数据里找到该精灵的数据
            sprite.battleRole = true;
            RoleData roleData = getRoleDataById(sprite.id);
            if (roleData == null) {
                if (Config.debug) {
                    System.out.println("角色" + sprite.id + "从文本数据里获得");
                }
                int[] status = null;
                // Columns 3 to 12 give ten ints that become statusData 0 to 9. The rest of the
                // MySprite.statusLen entries stay 0 until updateSprite fills the totals.
                for (int i = 3; i < 13; i++) {
                    status = Tools.addToIntArr(status, Tools.str2int(spriteData[num][i]));
                }
                sprite.statusData = new int[MySprite.statusLen];
                System.arraycopy(status, 0, sprite.statusData, 0, status.length);
                //精灵status数据加载The sprite status data loads
                //own skill
                if (spriteData[num][13].equals("-1")) {
                    // Column 13 holds comma-separated skill ids, or -1 for none; loadSpriteSkills
                    // builds them at level 1.
                    sprite.mySkill = null;
                } else {
                    sprite.mySkill = Tools.splitStrToShortArr(spriteData[num][13], ",");
                }
                sprite.skill = loadSpriteSkills(sprite, 1);
                //load sprite skills
                sprite.myEquip = Tools.splitStrToShortArr(spriteData[num][14], ",");
                sprite.equip = loadSpriteEquips(sprite.myEquip, -1);
                //load Sprite equip
                if (sprite.id == 1 || sprite.id == 2) {
                    // Ids 1 and 2 count as main roles, all others as partners.
                    sprite.spriteType = 1;// main sprite
                } else {
                    sprite.spriteType = 2;// partners
                }
                // Column 15 gives the attribute bytes and column 16 the upgrade shorts. save
                // writes these arrays without a count and load reads back exactly 4 and 5, so the
                // rows must hold that many.
                sprite.roleStutas = Tools.splitStrToByteArr(spriteData[num][15], ",");
                sprite.upgrade = Tools.splitStrToShortArr(spriteData[num][16], ",");
                sprite.occpGrade = 1;//现在先写个1
            } else {
                if (Config.debug) {
                    System.out.println("角色" + sprite.id + "从内存数据里获得");
                }
                // Arrays are shared with the snapshot, not copied.
                sprite.statusData = roleData.statusData;
                sprite.mySkill = roleData.mySkill;
                sprite.skill = roleData.skill;
                sprite.myEquip = roleData.myEquip;
                sprite.equip = roleData.equip;
                if (sprite.id == 1 || sprite.id == 2) {
                    sprite.spriteType = 1;// main sprite
                } else {
                    sprite.spriteType = 2;// partners
                }
                sprite.roleStutas = roleData.roleStutas;
                sprite.upgrade = roleData.upgrade;
                sprite.occpGrade = roleData.occpGrade;
            }
            // Pads equip to six slots so indices 0 to 5 always exist; longer arrays are kept as
            // they are.
            if (sprite.equip == null) {
                sprite.equip = new Equip[6];
            } else if (sprite.equip.length < 6) {
                Equip[] tmp = new Equip[6];
                System.arraycopy(sprite.equip, 0, tmp, 0, sprite.equip.length);
                sprite.equip = null;
                sprite.equip = tmp;
            }
            sprite.face = GameData.roleFaces[sprite.id - 1];
            MySprite[] sprArr = {sprite};
            // Registers the sprite in roleDatas, or refreshes its snapshot.
            updateRoleData(sprArr);
            sprArr = null;
        } else {
            // Non-battle roles keep no stats; only the face and the battleRole flag are set.
            sprite.face = GameData.roleFaces[sprite.id - 1];
            sprite.battleRole = false;
        }
    }

    /**
     * 继续游戏
     */
    public static void continueGame(String choosedloadNenu) {
        // Resumes a saved slot: load fills the raw fields, then the team, tasks and pets are
        // rebuilt from the loaded id lists. Because getSpriteById and loadMyPetData consult
        // roleDatas and mypetdatas first, the rebuilt objects take their saved state.
        firstRoleIndex = 0;
        // Any label other than the three below keeps the first slot.
        String rmsName = save1;
        if (choosedloadNenu.equals("进度一")) {
            rmsName = save1;
        } else if (choosedloadNenu.equals("进度二")) {
            rmsName = save2;
        } else if (choosedloadNenu.equals("进度三")) {
            rmsName = save3;
        }
        GameData.load(rmsName);
        //队伍里的角色
        for (int i = 0; i < GameData.teamIds.length; i++) {
            // teamIds from the save set the order of teamRoles.
            GameData.addTeamRole(GameData.teamIds[i]);
        }
        //可飞行
        GameData.teamRoles[firstRoleIndex].canFly = true;
        //队伍里任务
        for (int i = 0; GameData.taskShortArr != null && i < GameData.taskShortArr.length; i++) {
            // Passing i lets getTaskManageById read taskFinish[i], which runs parallel to
            // taskShortArr.
            GameData.addTeamTask(GameData.getTaskManageById(GameData.taskShortArr[i], i));
        }
        //星灵列表
        for (int i = 0; GameData.myPetIds != null && i < GameData.myPetIds.length; i++) {
            // myPetIds[i] and saveOnlyId[i] describe the same pet, so each pet keeps its saved
            // onlyId and finds its snapshot.
            addteamPet(myPetIds[i], saveOnlyId[i]);
        }
    }

    /**
     * An onlyId of -1 asks getPetDataById to allot a new individual id.
     */
    public static void addteamPet(int petId, int onlyId) {
        PetData petdata = getPetDataById(petId, onlyId);
        addteamPet(petdata);
        petdata = null;
    }

    /**
     * Same as the two-argument form, but the stats are given instead of rolled.
     */
    public static void addteamPet(int petId, int onlyId, int lv, int hp, int mp, int atk, int def, int move, int hpUp, int mpUp, int atkUp, int defUp, int moveUp, int maxHp, int maxMp, boolean flash) {
        PetData petdata = getPetDataById(petId, onlyId, lv, hp, mp, atk, def, move, hpUp, mpUp, atkUp, defUp, moveUp, maxHp, maxMp, flash);
        addteamPet(petdata);
        petdata = null;
    }

    /**
     * Creates a pet with the given stats. An onlyId of -1 gets the largest saved onlyId plus one,
     * e.g. {1, 4, 2} gives 5, or 1 when none exist. The first pet of a species is added to
     * allPetArray and marked in isLook.
     */
    public static PetData getPetDataById(int petID, int onlyId, int lv, int hp, int mp, int atk, int def, int move, int hpUp, int mpUp, int atkUp, int defUp, int moveUp, int maxHp, int maxMp, boolean flash) {
        PetData petdata = new PetData();
        petdata.id = petID;
        if (onlyId == -1) {
            if (saveOnlyId == null) {
                petdata.onlyId = 1;
            } else {
                petdata.onlyId = MyTools.getInIntMaxNumber(saveOnlyId) + 1;
            }
        } else {
            petdata.onlyId = onlyId;
        }
        if (!Tools.intArrContain(GameData.allPetArray, petID)) {
            allPetArray = Tools.addToShortArr(allPetArray, petID);
            GameData.isLook[petID - 1] = true;
        }
        loadMyPetData(petdata, lv, hp, mp, atk, def, move, hpUp, mpUp, atkUp, defUp, moveUp, maxHp, maxMp, flash);
        return petdata;
    }

    /**
     * As above, but the stats come from loadMyPetData, which restores a snapshot for a known
     * onlyId or rolls new ones.
     */
    public static PetData getPetDataById(int petID, int onlyId) {
        PetData pet = new PetData();
        pet.id = petID;
        if (onlyId == -1) {
            Print.printArray(saveOnlyId, "saveOnlyId=");
            if (saveOnlyId == null) {
                pet.onlyId = 1;
            } else {
                pet.onlyId = MyTools.getInIntMaxNumber(saveOnlyId) + 1;
            }
        } else {
            pet.onlyId = onlyId;
        }
        Print.printArray("pet.onlyId=" + pet.onlyId);
        // isLook is indexed by id − 1, so the species id must lie within its length.
        if (!Tools.intArrContain(GameData.allPetArray, petID)) {
            allPetArray = Tools.addToShortArr(allPetArray, petID);
            GameData.isLook[petID - 1] = true;
        }
        loadMyPetData(pet);
        return pet;
    }

    /**
     * Builds a TaskManage from the row of task.bin whose column 0 equals taskId. An index of -1
     * marks a newly accepted task as unfinished; any other index reads taskFinish at that
     * position, and with a null taskFinish isFinish keeps its default.
     */
    public static TaskManage getTaskManageById(int taskId, int index) {
        short tmpRecoad = -1;
        TaskManage task = new TaskManage();
        if (taskData == null) {
            String taskDatastr = Tools.readUTFFile("/bin/task.bin");
            taskData = Tools.getStrLineArrEx2(taskDatastr, "task", "taskend", null, "\t");
        }
        for (int i = 0; i < taskData.length; i++) {
            if (Tools.str2short(taskData[i][0]) == taskId) {
                tmpRecoad = (short) i;
                break;
            }
        }
        task.id = (short) taskId;
        task.taskName = taskData[tmpRecoad][1];
        if (index == -1) {
            task.isFinish = false;
        } else {
            if (taskFinish != null) {
                task.isFinish = (GameData.taskFinish[index] == 1);
            }
        }
        // Columns 2 to 10 follow in order; the prize text at column 8 is what removeTask later
        // splits on | and commas.
        task.drawTj = taskData[tmpRecoad][2];
        task.taskType = Tools.str2byte(taskData[tmpRecoad][3]);
        task.taskRepeate = Tools.str2byte(taskData[tmpRecoad][4]);
        task.taskNote = taskData[tmpRecoad][5];//paragraph
        task.finishJudge = taskData[tmpRecoad][6];//paragraph
        task.deleteJudge = taskData[tmpRecoad][7];
        task.taskPrizes = taskData[tmpRecoad][8];//"a,b,c"
        task.startNpc = Tools.str2short(taskData[tmpRecoad][9]);
        task.endNpc = Tools.str2short(taskData[tmpRecoad][10]);
        return task;
    }

    /**
     * 队伍中的星灵添加
     */
    public static void addteamPet(PetData petdata) {
        // Appends a pet to myPet, loading stats only when they are still null. The pet is
        // registered in saveOnlyId and myPetIds, and marked as taken, only when its onlyId is new;
        // myPet itself has no such check.
        if (myPet == null) {
            myPet = new PetData[1];
        } else {
            PetData temp[] = new PetData[myPet.length + 1];
            System.arraycopy(myPet, 0, temp, 0, myPet.length);
            myPet = temp;
        }
        myPet[myPet.length - 1] = petdata;
        if (petdata.petStData == null) {//可能获取的星灵没有初始化
            GameData.loadMyPetData(petdata);
        }
        if (!Tools.intArrContain(saveOnlyId, petdata.onlyId)) {
            saveOnlyId = Tools.addToIntArr(saveOnlyId, petdata.onlyId);
            myPetIds = Tools.addToShortArr(myPetIds, petdata.id);
            petdata.isTaked = true;
        }
    }

    /**
     * Grows teamTask by one slot, keeping the order tasks are added in.
     */
    public static void addTeamTask(TaskManage task) {
        if (teamTask == null) {
            teamTask = new TaskManage[1];
        } else {
            TaskManage[] temp = new TaskManage[teamTask.length + 1];
            System.arraycopy(teamTask, 0, temp, 0, teamTask.length);
            teamTask = temp;
        }
        teamTask[teamTask.length - 1] = task;
    }

    public static void addSpecialRoles(MySprite sprite) {
        if (specialRoles == null) {
            specialRoles = new MySprite[1];
        } else {
            MySprite temp[] = new MySprite[specialRoles.length + 1];
            System.arraycopy(specialRoles, 0, temp, 0, specialRoles.length);
            specialRoles = temp;
        }
        specialRoles[specialRoles.length - 1] = sprite;
    }

    /**
     * Appends a role sprite. Data is loaded only when statusData is still null, which
     * getSpriteById has normally handled. canMove is cleared, and the id joins teamIds once.
     */
    public static void addTeamRole(MySprite sprite) {
        if (teamRoles == null) {
            teamRoles = new MySprite[1];
        } else {
            MySprite temp[] = new MySprite[teamRoles.length + 1];
            System.arraycopy(teamRoles, 0, temp, 0, teamRoles.length);
            teamRoles = temp;
        }
        teamRoles[teamRoles.length - 1] = sprite;
        if (sprite.statusData == null) {
            //load all data
            GameData.loadSpriteData(sprite);
        }
        sprite.canMove = false;
        if (!Tools.intArrContain(teamIds, sprite.id)) {
            teamIds = Tools.addToByteArr(teamIds, sprite.id);
        }
    }

    /**
     * Creates a sprite for a role id from role.bin. Column 2 is the body file, whose extension
     * picks the kind of sprite, and the name and face come from the arrays filled by
     * readGlobalData at id − 1. An id not in the table falls back to row 0.
     */
    public static MySprite getSpriteById(int id) {
        MySprite player = new MySprite();
        if (heroData == null) {
            String lordDatastr = Tools.readUTFFile("/bin/role.bin");
            heroData = Tools.getStrLineArrEx2(lordDatastr, "role:", "roleEnd", null, "\t");
            lordDatastr = null;
        }
        String[] bodyPaths = null;
        short[] roleIds = null;
        // The path and id lists are rebuilt from the cached rows on every call.
        for (int i = 0; i < heroData.length; i++) {
            bodyPaths = Tools.addToStrArr(bodyPaths, heroData[i][2]);
            roleIds = Tools.addToShortArr(roleIds, Tools.str2short(heroData[i][0]));
        }
        int record = 0;
        for (int i = 0; i < roleIds.length; i++) {
            if (id == roleIds[i]) {
                record = i;
                break;
            }
        }
        // .png and .gf bodies are images taken from Pool, .av bodies are animations read from
        // file, and any other extension keeps the blank sprite created above.
        if (bodyPaths[record].toLowerCase().endsWith(".png") || bodyPaths[record].toLowerCase().endsWith(".gf")) {
            player = new MySprite(Pool.getImageFromPool(bodyPaths[record]));
            player.getBlock(1);
        } else if (bodyPaths[record].toLowerCase().endsWith(".av")) {
            //old avater
            player.type = MyLayer.TYPE_ANI;
            Animate ani = new Animate();
            ani.readFile(bodyPaths[record]);
            player = new MySprite(ani);
        } else {
            if (Config.debug) {
                System.out.println("未知的精灵图片格式：" + bodyPaths[record]);
            }
        }
        player.changeDirect(MyLayer.DIR_DOWN);//玩家默认向下
        player.id = (short) id;
        player.name = GameData.roleNames[player.id - 1];
        player.face = GameData.roleFaces[player.id - 1];
        player.layerType = MyLayer.LAYERTYPE_ROLE;
        GameData.loadSpriteData(player);
        return player;
    }

    /**
     * 读取场景、角色和提示等全局数据
     */
    public static void readGlobalData() {
        // Reads global settings: battle music, the default scene and the hero id from sn.bin, role
        // names, faces and bodies from role.bin, and one loading tip. The name, face and body
        // arrays are appended to, one entry per role row.
        String scene = Tools.readUTFFile("/bin/sn.bin");
        if (sndata == null) {
            sndata = Tools.getStrLineArrEx2(scene, "data:", "dataEnd", null, "\t");
        }
        //战斗音乐
        String battleMusicStr = Tools.getSubString(scene, "battleMusic:", "end");
        BATTLE_MUSIC = Tools.getStrProperty(battleMusicStr, "inbattle");
        BATTLE_WIN = Tools.getStrProperty(battleMusicStr, "win");
        BATTLE_LOSE = Tools.getStrProperty(battleMusicStr, "lose");
        defaultScene = Tools.getShortProperty(scene, "default");
        heroId = Tools.getShortProperty(scene, "heroId");
        // A nonzero revive point that is already set, for example by load, is kept; only a zero
        // one is taken from the file.
        if (liveBackScene == 0) {
            liveBackScene = Tools.getShortProperty(scene, "liveBackScene");
        }
        if (liveBackPos == 0) {
            liveBackPos = Tools.getByteProperty(scene, "liveBackPos");
        }
        //角色数据
        String roleText = Tools.readUTFFile("/bin/role.bin");
        if (heroData == null) {
            heroData = Tools.getStrLineArrEx2(roleText, "role:", "roleEnd", null, "\t");
        }
        roleFlyBodys = Tools.getStrProperty(roleText, "roleFlyBody");
        roleRunBodys = Tools.getStrProperty(roleText, "roleRunBodys");
        for (int i = 0; i < heroData.length; i++) {
            roleNames = Tools.addToStrArr(roleNames, heroData[i][1]);
            // -1 means no face; an empty string is stored so the index stays aligned with the
            // rows.
            if (heroData[i][3].equals("-1")) {
                heroData[i][3] = "";
            }
            roleFaces = Tools.addToStrArr(roleFaces, heroData[i][3]);
            roleBodys = Tools.addToStrArr(roleBodys, heroData[i][2]);
        }
        //加载提示
        if (loadTips == null) {
            // Tips load once; lines are split at CR LF, and tipRand is picked at that time.
            String Tips = Tools.getSubString(Tools.readUTFFile("/bin/about.bin"), "tips:", "tipsEnd");
            if (Tips != null) {
                loadTips = Tools.splitStr(Tips, "\r\n");
                tipRand = (byte) MyTools.getRandInt(0, loadTips.length);
            }
        }
    }


    /**
     * Loads the row of sn.bin whose column 0 equals sceneNum into the scene fields. Type 1 uses
     * the fixed map file in column 2; any other type treats column 2 as a maze key and picks a
     * random map and two random enemy and event groups. Returns false, with the per-scene fields
     * nulled, when no row matches.
     */
    public static boolean readSceneData(int sceneNum) {
	// Cleared first so nothing from the previous scene survives, even on failure.
	sceneFile = null;
	sceneEnemys = null;
	mazeData = null;
	posSave = null;
	eventSave = null;
	sceneChangeColorPicName = null;
	findColor = null;
	String scene = Tools.readUTFFile("/bin/sn.bin");
	if (sndata == null) {
	    sndata = Tools.getStrLineArrEx2(scene, "data:", "dataEnd", null,
		    "\t");
	}

	int sceneRow = 0;
	boolean sceneFind = false;
	for (int i = 0; i < sndata.length; i++) {
	    if (Tools.str2short(sndata[i][0]) == sceneNum) {
		sceneRow = i;
		sceneFind = true;
		break;
	    }
	}
	if (sceneFind) {
	    // Column 3 is the scene type and column 12 the battle background; rows with 12 or fewer
	    // columns keep the previous fightBGType.
	    sceneType = Tools.str2byte(sndata[sceneRow][3]);
	    // 作为一个新的参数...战斗时使用的图片
	    if (sndata[sceneRow].length > 12) {
		fightBGType = Tools.str2byte(sndata[sceneRow][12]);
	    } else {
		System.out.println("Sn文件缺少战斗场景类型");
	    }

	    if (sceneType != 1) {
		// Maze fields are reset before the fuben row is read.
		fubenName = null;
		fubengPrizes = null;
		fubenBoss = null;
		changeScePos = null;
		fubenPos = null;
		bossPos = null;

		String mazefile = Tools.readUTFFile("/bin/mazefile.bin");
		String[][] fubenData = Tools.getStrLineArrEx2(mazefile,
			"fuben:", "fubenEnd", null, "\t");
		// 具体哪个场景
		int indexPos = 0;
		// Finds the fuben row whose key equals column 2 of the scene row; with no match, row 0 is
		// used.
		for (int k = 0; (fubenData != null) && (k < fubenData.length); k++) {
		    if ((fubenData[k][0]).equals(sndata[sceneRow][2])) {
			indexPos = k;
			break;
		    }
		}

		fubenName = fubenData[indexPos][1];
		fubenType = Tools.str2byte(fubenData[indexPos][2]);
		fubenLayer = Tools.str2byte(fubenData[indexPos][4]);

		fubenPos = Tools.splitStr(fubenData[indexPos][5], ",");
		String[] fubenAyy = Tools.splitStr(fubenData[indexPos][6], "|");
		for (int b = 0; (fubenAyy != null) && (b < fubenAyy.length); b++) {
		    short[] fuShr = Tools.splitStrToShortArr(fubenAyy[b], ",");
		    fubenBoss = Tools.addToShortArr2(fubenBoss, fuShr);
		}
		bossPos = Tools.splitStrToShortArr(fubenData[indexPos][7], ",");
		changeScePos = Tools.splitStrToShortArr(fubenData[indexPos][8],
			",");
		if (!fubenData[indexPos][9].equals("-1")) {
		    fubengPrizes = Tools.splitStr(fubenData[indexPos][9], "|");
		}
		// The floor count changes only when arriving from a fixed scene (isSj false): entrance 2
		// starts on the top floor fubenLayer, any other entrance on 1. Moving between maze floors
		// keeps the current count.
		if (!isSj) {
		    if (Game.nextRolePos == 2) {
			fubenRecord = fubenLayer;
		    } else {
			fubenRecord = 1;
		    }
		}
		int mazeIndex = 0;
		if (true) { // Only Random
		    mazeData = Tools.getStrLineArrEx2(mazefile, "maze:",
			    "mazeEnd", null, "\t");
		    int mazeNum = 0; // 迷宫类型
		    // Finds the maze row named in column 3 of the fuben row; row 0 if none matches.
		    for (int i = 0; i < mazeData.length; i++) { // 是当前的迷宫地图
			if ((mazeData[i][0]).equals(fubenData[indexPos][3])) {
			    mazeNum = i;
			    break;
			}
		    }
		    mazeIndex = mazeNum;
		}
		String[] mapFiles = Tools.splitStr(mazeData[mazeIndex][1],
			",");// 地图
		// tempRand indexes several parallel lists: the map file, its jlNum, and its entries in the
		// enemy and event position lists.
		int tempRand = MyTools.getRandInt(0, mapFiles.length);
		sceneFile = mapFiles[tempRand];
		String[] jlNums = Tools.splitStr(mazeData[mazeIndex][2],
			",");
		jlNum = jlNums[tempRand];

		// Lines of the mazepos section. Column 3 of the maze row gives the line of enemy positions
		// and the next line holds the event positions, each with one #-separated entry per map.
		String[] posStr = Tools.getStrLineArrEx(mazefile, "mazepos:",
			"mazeposEnd", "=");
		int tempIndex = Tools.str2int(mazeData[mazeIndex][3]);
		String[] enemyPosList = Tools.splitStr(posStr[tempIndex], "#");
		tempIndex++;
		String[] eventPosList = Tools.splitStr(posStr[tempIndex], "#");

		// Each map's entry is a |-separated list of groups. Two distinct indices are chosen and
		// reused for the event groups, so the event entry needs at least as many groups as the
		// enemy entry.
		String[] posGroup = Tools.splitStr(enemyPosList[tempRand], "|");
		int[] randInt = MyTools.getRandIntArray(0, posGroup.length - 1, 2);// 随机取二条不同的数据
		posSave = Tools.addToStrArr(posSave, posGroup[randInt[0]]);
		posSave = Tools.addToStrArr(posSave, posGroup[randInt[1]]);
		String[] eventGroup = Tools
			.splitStr(eventPosList[tempRand], "|");
		eventSave = Tools.addToStrArr(eventSave, eventGroup[randInt[0]]);
		eventSave = Tools.addToStrArr(eventSave, eventGroup[randInt[1]]);

		// Marks that the party is now in a random maze, so the next maze load keeps fubenRecord.
		isSj = true;

	    } else {
		// Fixed scene: its own file, its number as jlNum, and no floor suffix.
		sceneFile = sndata[sceneRow][2]; // 加载文件数据
		jlNum = String.valueOf(sceneNum);
		fubenRecord = 0;
		isSj = false;
	    }

	    // A floor above 0 is appended, so a maze named X on floor 3 shows as X3.
	    sceneName = sndata[sceneRow][1]; // 场景的名称
	    if (fubenRecord > 0) {
		sceneName += fubenRecord;
	    }
	    sceneMusic = sndata[sceneRow][4]; // 背景音乐

	    // Columns 5 to 11 use -1 for none; the field then becomes null, or 0 for sceneCanFly.
	    if (sndata[sceneRow][5].equals("-1")) {
		sceneEnemys = null;
	    } else {
		sceneEnemys = Tools.splitStrToShortArr(sndata[sceneRow][5],
			","); // 场景怪物的ID
	    }
	    if (sndata[sceneRow][6].equals("-1")) {
		sceneEnemyCount = null;
	    } else {
		sceneEnemyCount = Tools.splitStrToByteArr(
			sndata[sceneRow][6], ","); // 和每种怪出现的概率
	    }
	    if (sndata[sceneRow][7].equals("-1")) {
		SceneEnemyLvRange = null;
	    } else {
		SceneEnemyLvRange = sndata[sceneRow][7]; // 怪物等级区间
	    }
	    if (sndata[sceneRow][8].equals("-1")) {
		comeback = null;
	    } else {
		comeback = Tools
			.splitStrToShortArr(sndata[sceneRow][8], ","); // 回城点
	    }
	    if (sndata[sceneRow][9].equals("-1")) {
		sceneChangeColorPicName = null;
	    } else {
		sceneChangeColorPicName = Tools.splitStr(sndata[sceneRow][9],
			","); // 需要替换颜色的图片
	    }
	    if (sndata[sceneRow][10].equals("-1")) {
		findColor = null;
	    } else {
		findColor = Tools.splitStr(sndata[sceneRow][10], "|"); // 寻路类颜色
	    }
	    if (sndata[sceneRow][11].equals("-1")) {
		sceneCanFly = 0;
	    } else {
		sceneCanFly = Tools.str2byte(sndata[sceneRow][11]); // 飞机可以到达的位置
	    }
	    // Read once and kept across scenes.
	    if (colorTable == null) {
		colorTable = Tools.readUTFFile("/bin/colorTable.bin"); // 颜色表
	    }
	    return true;
	} else {

	    System.out.println("场景数据不存在");
	    return false;
	}
    }




    // 副本数据


    public static RoleData getRoleDataById(int id) {
	// Linear search by role id; null when roleDatas is null or holds no match.
	for (int i = 0; (roleDatas != null) && (i < roleDatas.length); i++) {
	    if (roleDatas[i].id == id) {
		return roleDatas[i];
	    }
	}
	return null;
    }

    /**
     * Linear search by the pet's individual id, not its species id.
     */
    public static MyPetData getMyPetDataById(int onlyId) {
	for (int i = 0; (mypetdatas != null) && (i < mypetdatas.length); i++) {
	    if (mypetdatas[i].onlyId == onlyId) {
		return mypetdatas[i];
	    }
	}
	return null;
    }

    // 按 "下标,数值|下标,数值..." 把属性加到宠物上
    public static void xiangqianPet(PetData petData, String xXin) {
	// Adds values to pet stats from text of index,value pairs joined by |. Example: 7,20|9,15 adds
	// 20 to petStData[7], attack, and 15 to petStData[9], defence. Each index must lie inside
	// petStData.
	String[] tempArray = Tools.splitStr(xXin, "|");
	for (int i = 0; i < tempArray.length; i++) {
	    short[] temp = Tools.splitStrToShortArr(tempArray[i], ",");
	    petData.petStData[temp[0]] += temp[1];
	}
    }

    /**
     * teamArrSpace becomes teamSpace / speed rounded up: with teamSpace 15, speed 4 gives 3
     * remainder 3, so 4, and speed 5 gives exactly 3. speed must not be 0.
     */
    public static void updateTeamArrSpace(byte speed) {
	byte div = (byte) (teamSpace / speed);
	byte mod = (byte) (teamSpace % speed);
	if (mod > 0) {
	    teamArrSpace = (byte) (div + 1);
	} else {
	    teamArrSpace = div;
	}
    }

    /**
     * Places followers on the leader's trail when the team stops. Counting from 0 and skipping the
     * leader, follower k goes to followCoord[(k + 1) * teamArrSpace − 1], whose row holds x, y and
     * direction. With teamArrSpace 4 that is rows 3, 7 and 11, and each follower's animation
     * returns to frame 0.
     */
    public static void updateTeamStopPosition() {
	int index = 0;
	short[][] coords = teamRoles[firstRoleIndex].followCoord;
	for (int i = 0; (teamRoles != null) && (i < teamRoles.length); i++) {
	    if (i != firstRoleIndex) {
		teamRoles[i].xPosition = coords[(index + 1) * teamArrSpace - 1][0];
		teamRoles[i].yPosition = coords[(index + 1) * teamArrSpace - 1][1];
		teamRoles[i]
			.changeDirect(coords[(index + 1) * teamArrSpace - 1][2]);
		teamRoles[i].ani.setFrame(0);
		index++;
	    }
	}
    }

    // 队伍跟随的具体操作
    public static void updateTeamPosition() {
	// Same placement while moving, one row further back: rows (k + 1) * teamArrSpace, e.g. 4, 8
	// and 12, and the animation advances a frame when a SceneCanvas exists. followCoord needs more
	// rows than followers times teamArrSpace.
	int index = 0;
	short[][] coords = teamRoles[firstRoleIndex].followCoord;
	for (int i = 0; (teamRoles != null) && (i < teamRoles.length); i++) {
	    if (i != firstRoleIndex) {
		teamRoles[i].xPosition = coords[(index + 1) * teamArrSpace][0];
		teamRoles[i].yPosition = coords[(index + 1) * teamArrSpace][1];
		teamRoles[i]
			.changeDirect(coords[(index + 1) * teamArrSpace][2]);
		if (SceneCanvas.self != null) {
		    teamRoles[i].ani.nextFrame(true);
		}
		index++;
	    }
	}
    }

    // 返回物品包内该类物品的数量
    public static int getOneTypeNumber(int itemId) {
	// Counts bag rows, not quantities, in the same category group as itemId: type 1 alone, types 2
	// and 5 together, types 3 and 4 together; other types give 0. Example: rows of types 1, 1 and
	// 2 give 2 for a type-1 item. addItem compares this with MyConfig.goodsMaxNum.
	int addNum = 0; // 返回的值
	if (teamItems != null) {
	    int tmpRecoad = getItemSite(itemId);
	    int tmpType = itemType[tmpRecoad];
	    int rowType;
	    int tmpRecoad1;
	    for (int i = 0; i < teamItems.length; i++) {
		tmpRecoad1 = getItemSite(teamItems[i][0]);
		rowType = itemType[tmpRecoad1];
		if (tmpType == 1) {// 药品
		    // 因为要判断的物品可能不是药品,但找到的是药,这时就要匹配
		    if (rowType == 1) {
			addNum++;
		    }
		} else if ((tmpType == 2) || (tmpType == 5)) {// 武器或衣服
		    if ((rowType == 2) || (rowType == 5)) {
			addNum++;
		    }
		} else if ((tmpType == 3) || (tmpType == 4)) {// 项链或戒指
		    if ((rowType == 3) || (rowType == 4)) {
			addNum++;
		    }
		}
	    }
	    return addNum;
	} else {
	    return addNum;
	}

    }

    // 添加一个物品
    public static void addItem(int itemNum, int addCount) {
	// Adds the count to the row with the same id, capping at 99 with an alert, so 95 + 10 leaves
	// 99. A new id gets a new row only while its category holds fewer than MyConfig.goodsMaxNum
	// rows.
	int sumsz = getOneTypeNumber(itemNum);
	if (teamItems != null) {
	    boolean found = false;
	    for (int i = 0; (teamItems != null) && (i < teamItems.length); i++) {
		if (teamItems[i][0] == itemNum) {
		    if ((teamItems[i][1] + addCount) > 99) {
			teamItems[i][1] = (short) 99;
			SceneCanvas.self.showAlert("物品数目已达上限", 10);
		    } else {
			teamItems[i][1] = (short) (teamItems[i][1] + addCount);
		    }
		    found = true;
		    break;
		}
	    }
	    if (!found) { // 没有找到
		if (sumsz < MyConfig.goodsMaxNum) {
		    // The copy shares the old row arrays; only the new last row is new.
		    short[][] tmp = new short[teamItems.length + 1][2];
		    System.arraycopy(teamItems, 0, tmp, 0, teamItems.length);
		    tmp[tmp.length - 1][0] = (short) itemNum;
		    tmp[tmp.length - 1][1] = (short) addCount;
		    teamItems = tmp;
		} else {
		    SceneCanvas.self.showAlert("背包己满", 10);
		}
	    }

	} else {
	    if (sumsz < MyConfig.goodsMaxNum) {
		teamItems = new short[1][2];
		teamItems[0][0] = (short) itemNum;
		teamItems[0][1] = (short) addCount;
	    } else {
		SceneCanvas.self.showAlert("背包己满", 10);
	    }

	}

    }

    // 移除道具
    public static void removeItem(int itemNum, int removeCount) {
	// Takes removeCount from the rows of itemNum in order until it is satisfied, then deletes
	// emptied rows. Example: rows of 3 and 5, removing 4, empty the first and leave 4 in the
	// second. Asking for more than is held empties them all.
	int i;
	if (teamItems != null) {
	    for (i = 0; (removeCount > 0) && (i < teamItems.length); i++) {
		if (teamItems[i][0] == itemNum) {
		    if (teamItems[i][1] >= removeCount) {
			teamItems[i][1] -= removeCount;
			removeCount = 0;
		    } else {
			removeCount -= teamItems[i][1];
			teamItems[i][1] = 0;
		    }

		}
	    }
	    // Walks backwards so deleting a row does not shift the rows not yet checked.
	    for (i = (teamItems.length - 1); i >= 0; i--) {
		if (teamItems[i][1] <= 0) {
		    teamItems = Tools.removeOneFromShortArr2(teamItems, i);

		}
	    }
	}
    }

    // 移除道具
    public static void removeItem(int itemNum) {
	// Deletes the first row with this id whatever its count; teamItems must not be null.
	for (int i = 0; i < teamItems.length; i++) {
	    if (teamItems[i][0] == itemNum) {
		teamItems = Tools.removeOneFromShortArr2(teamItems, i);
		break;
	    }
	}
    }



    /**
     * Fills the parallel item arrays from the item.bin rows once; the itemLib check skips later
     * calls. Columns: 0 itemId, 1 itemLib, 2 itemImgStr, 3 itemType, 4 itemTarget, 5 battleItem, 6
     * itemRange, 7 itemRunOut, 8 itemNote, 9 itemBuyPrice, 10 itemSellPrice, 11 itemXuxin.
     */
    public static void readItemData() {
	if (itemLib != null) {
	    return;
	}
	if (itemdata == null) {
	    String content = Tools.readUTFFile("/bin/item.bin");
	    itemdata = Tools.getStrLineArrEx2(content, "item", "itemend", null,
		    "\t");
	    // Text between itemDefaultAni: and itemDefaultAniEnd in the same file.
	    itemScript = Tools.getSubString(content, "itemDefaultAni:",
		    "itemDefaultAniEnd");
	}
	for (int i = 0; i < itemdata.length; i++) {
	    itemId = Tools.addToShortArr(itemId, Tools.str2int(itemdata[i][0]));
	    itemLib = Tools.addToStrArr(itemLib, itemdata[i][1]);
	    itemType = Tools.addToShortArr(itemType, Tools
		    .str2int(itemdata[i][3]));
	    itemTarget = Tools.addToShortArr(itemTarget, Tools
		    .str2int(itemdata[i][4]));
	    battleItem = Tools.addToShortArr(battleItem, Tools
		    .str2int(itemdata[i][5]));
	    itemRange = Tools.addToShortArr(itemRange, Tools
		    .str2int(itemdata[i][6]));
	    itemRunOut = Tools.addToShortArr(itemRunOut, Tools
		    .str2int(itemdata[i][7]));
	    itemNote = Tools.addToStrArr(itemNote, itemdata[i][8]);
	    itemBuyPrice = Tools.addToShortArr(itemBuyPrice, Tools
		    .str2int(itemdata[i][9]));
	    itemSellPrice = Tools.addToShortArr(itemSellPrice, Tools
		    .str2int(itemdata[i][10]));
	    itemImgStr = Tools.addToStrArr(itemImgStr, itemdata[i][2]);
	    itemXuxin = Tools.addToStrArr(itemXuxin, itemdata[i][11]);
	}
    }

    /**
     * Loads one icon per item row from /icon/<name>.gf, once, reading the item table first if
     * needed. clearIcon drops the images so they load again.
     */
    public static void initItemImg() {
	if (itemImgStr == null) {
	    readItemData();
	}
	if (itemImg == null) {
	    short itemLength = (short) itemImgStr.length;
	    itemImg = new Image[itemLength];
	    for (int i = 0; i < itemLength; i++) {
		itemImg[i] = Pool.getImageFromPool("/icon/" + itemImgStr[i]
			+ ".gf", 2);
	    }
	}
    }


    /**
     * Turns bars of equip ids into bars of Equip objects of rank 1, keeping null bars null;
     * returns null for a null input.
     */
    public static Equip[][] createRealEquipInBag(short[][] equipIndexInBag) {
	if (equipIndexInBag != null) {
	    byte bagLength = (byte) equipIndexInBag.length;
	    short equipInBagLength;
	    Equip[][] returnRealEquipInBag = new Equip[bagLength][];
	    for (int i = 0; i < bagLength; i++) {
		if (equipIndexInBag[i] != null) {
		    equipInBagLength = (short) equipIndexInBag[i].length;
		    returnRealEquipInBag[i] = new Equip[equipInBagLength];
		    for (int j = 0; j < equipInBagLength; j++) {
			returnRealEquipInBag[i][j] = new Equip(
				equipIndexInBag[i][j], 1);
		    }
		}
	    }
	    return returnRealEquipInBag;
	} else {
	    return null;
	}
    }

    public static void updateSprite(MySprite sprite) { // 重新计算基础属性值

	// Totals are written first because the clamps below compare against them. A lowered maximum
	// pulls current HP or MP down; a raised one leaves them as they are.
	sprite.statusData[14] = sprite.getTotalBodyMove(); // 身体移动
	sprite.statusData[12] = sprite.getTotalAttack(); // 攻击力
	sprite.statusData[13] = sprite.getTotalDefence(); // 防御力
	sprite.statusData[10] = sprite.getTotalHPMax(); // HP最大值
	sprite.statusData[11] = sprite.getTotalMPMax(); // MP最大值

	// 如果当前值超过了最大值,要纠正一下
	if (sprite.statusData[3] > sprite.statusData[10]) {
	    sprite.statusData[3] = sprite.statusData[10];
	}
	if (sprite.statusData[5] > sprite.statusData[11]) {
	    sprite.statusData[5] = sprite.statusData[11];
	}
    }

    /**
     * Collects, from the first four team members only, those that are battle roles; null instead
     * of an empty array when none are.
     */
    public static MySprite[] getMenuTeam() {
	Vector vc = new Vector();
	MySprite[] battleTeamRoles = null;
	int i;
	for (i = 0; i < 4; i++) {
	    if (i < teamRoles.length) {
		if (teamRoles[i].battleRole) {
		    vc.addElement(teamRoles[i]);
		}
	    }
	}
	if (vc.size() > 0) {
	    battleTeamRoles = new MySprite[vc.size()];
	    vc.copyInto(battleTeamRoles);
	}
	return battleTeamRoles;

    }

    /**
     * Lists the hero's pets that are taken, not marked canBattle, alive by petStData[1] and not
     * already in battle; null when none qualify.
     */
    public static PetData[] getBattlePet() {
	Vector vc = new Vector();
	PetData[] battleTeamPet = null;
	for (byte i = 0; (myPet != null) && (i < myPet.length); i++) {
	    if ((myPet[i].whoMaster == heroId) && myPet[i].isTaked
		    && !myPet[i].canBattle && (myPet[i].petStData[1] > 0)
		    && !myPet[i].alreadyBattle) {
		Print.printArray(" 可战斗宠物名称为" + myPet[i].petName);
		Print.printArray(" 可战斗宠物血量为" + myPet[i].petStData[1]);
		vc.addElement(myPet[i]);
	    }
	}
	Print.printArray("战斗可用宠物个数为 " + vc.size());
	if (vc.size() > 0) {
	    battleTeamPet = new PetData[vc.size()];
	    vc.copyInto(battleTeamPet);
	}
	return battleTeamPet;
    }

    public static MySprite[] getBattleTeam() {

	// Turns the hero's taken, living, canBattle pets into sprites and appends them to teamRoles,
	// then returns the battle roles among the first four members. teamRoles keeps the pet sprites
	// until something such as removeBattleTeamPet cuts it back.
	Vector vc = new Vector();
	MySprite[] battleTeamRoles = null;

	// 把宠物合并到上队的队伍中去
	for (byte i = 0; (myPet != null) && (i < myPet.length); i++) {
	    // 是主角的宠物
	    if ((myPet[i].whoMaster == heroId) && myPet[i].isTaked
		    && myPet[i].canBattle && (myPet[i].petStData[1] > 0)) {
		addTeamRole(myPet[i]);
	    }
	}

	int i;
	for (i = 0; i < 4; i++) {
	    if (i < teamRoles.length) {
		if (teamRoles[i].battleRole) {
		    vc.addElement(teamRoles[i]);
		}
	    }
	}

	if (vc.size() > 0) {
	    battleTeamRoles = new MySprite[vc.size()];
	    vc.copyInto(battleTeamRoles);
	}
	return battleTeamRoles;

    }

    // 增加一个队员(或动态宠物)
    public static void addTeamRole(PetData pet) {
	// Appends a pet as a battle sprite; unlike the role form it touches neither teamIds nor
	// loadSpriteData.
	MySprite petSprite = turnPetIntoBettleSprite(pet);
	if (teamRoles == null) {
	    teamRoles = new MySprite[1];
	} else {
	    MySprite[] temp = new MySprite[teamRoles.length + 1];
	    System.arraycopy(teamRoles, 0, temp, 0, teamRoles.length);
	    teamRoles = temp;
	}
	teamRoles[teamRoles.length - 1] = petSprite;
    }

    public static MySprite turnPetIntoBettleSprite(PetData pet) {
	// Copies pet stats into sprite status slots, the reverse of updateBattlePetData, and gives the
	// sprite six empty equipment slots. onlyId links the sprite back to its pet.
	MySprite petSprite = new MySprite(MyTools.getOnePetAv(pet.id, true));
	petSprite.battleRole = true; // 它也能上场
	petSprite.name = pet.petName;
	petSprite.roleStutas = pet.btBatAttrib;

	petSprite.statusData = new int[MySprite.statusLen];
	petSprite.statusData[0] = pet.petStData[0]; // level
	petSprite.statusData[3] = pet.petStData[1]; // HP
	petSprite.statusData[10] = pet.petStData[2]; // maxHP
	petSprite.statusData[5] = pet.petStData[4]; // MP
	petSprite.statusData[11] = pet.petStData[5]; // maxMP
	petSprite.statusData[12] = pet.petStData[7]; // Attack
	petSprite.statusData[13] = pet.petStData[9]; // Defence
	petSprite.statusData[14] = pet.petStData[11]; // Move
	petSprite.statusData[1] = pet.petStData[13]; // exp
	petSprite.statusData[2] = pet.petStData[14]; // upLvAddExp
	petSprite.statusData[15] = pet.petStData[15]; // fuhuoNeedToMp

	petSprite.mySkill = pet.btSkills;
	petSprite.skill = pet.petStSkill;

	petSprite.id = (short) pet.id;
	petSprite.onlyId = (short) pet.onlyId;
	petSprite.equip = null;
	petSprite.equip = new Equip[6];
	return petSprite;
    }

    // 把宠物的技能转换过来
    public static Skill[] loadPetSkills(PetData petdata, int lv) {
	// Builds a Skill at level lv for each id in btSkills, passing 4 where role skills pass the
	// role id; null when the pet has no skills.
	if (petdata.btSkills != null) {
	    Skill[] returnSkills = new Skill[petdata.btSkills.length];
	    for (int i = 0; i < petdata.btSkills.length; i++) {
		returnSkills[i] = new Skill(petdata.btSkills[i], lv, 4);
	    }
	    return returnSkills;
	} else {
	    return null;
	}
    }


	//*********************************************************
	//							***
	//游戏中所有涉及到的精灵数据	***
	//							***
	//*********************************************************
	/**存档需要*/
	/**角色信息flag*/
	/**存档场景名称*/
	/*首发角色ID*/
	/**等级*/
	/**年*/
	/**月*/
	/**日*/
	/**小时*/
	/**分钟*/
	/**秒*/
	/**首发精灵索引*/
	/**英雄ID*/
	//所有连载中精灵信息数据
	public static Skill[] loadSpriteSkills(MySprite sprite,int lv){
		// Same for a role, passing sprite.id as the third argument.
		if(sprite.mySkill !=null){
			Skill[] returnSkills =new Skill[sprite.mySkill.length];
			for( int i=0;i<sprite.mySkill.length;i++){
				returnSkills[i] =new Skill( sprite.mySkill[i],lv,sprite.id);
			}
			return returnSkills;
		}else{
			return null;
		}
	}
	public static Equip[] loadSpriteEquips(short[] myEquip,int myEquipRank) {
		// One slot per listed id at the given rank; ids of 0 or less leave the slot null. A null
		// list gives null.
		Equip[] returnEquips;
		if(myEquip ==null){
			System.out.println("该精灵装备为null");
		    returnEquips=null;
		}else{
			if(myEquip !=null){
				returnEquips =new Equip[myEquip.length];
				for( int i=0;i<myEquip.length;i++){
					if(myEquip[i] >0){
						returnEquips[i] =new Equip(myEquip[i],myEquipRank);
					}
				}
				return returnEquips;
			}else{
				returnEquips=null;
			}						
		}
		return returnEquips;
	}

	
	//更新宠物数据
	public static void updatePetData(PetData[] pets) {
		// Upserts pet snapshots keyed by onlyId. A match gets its fields replaced, whoMaster not
		// among them; a pet with no match and an id above 0 is appended as a new snapshot. Arrays
		// are stored by reference.
		boolean found=false;
		for(int  j=0;pets!=null&&j<pets.length;j++){
			found=false;
			for(int i=0;mypetdatas!=null&&i<mypetdatas.length;i++){
				if(mypetdatas[i].onlyId==pets[j].onlyId){
					found=true;
					mypetdatas[i].myPetData=(pets[j].petStData);
					mypetdatas[i].myPetSkill=(pets[j].btSkills);
					mypetdatas[i].petSkill=(pets[j].petStSkill);
					mypetdatas[i].petStutas=(pets[j].btBatAttrib);				
					mypetdatas[i].petName=pets[j].petName;
					mypetdatas[i].id=(pets[j].id);
					mypetdatas[i].canBattle=(pets[j].canBattle);
					mypetdatas[i].evolutCondit=(pets[j].evolutCondit);
					mypetdatas[i].isEvolve=(pets[j].isEvolve);
					mypetdatas[i].isTaked=(pets[j].isTaked);
				}
			}
			if(! found && pets[j].id>0){
				if(mypetdatas==null){
					mypetdatas= new MyPetData[1];
				
				}
				else{
					final MyPetData[] tmp=new MyPetData[mypetdatas.length+1];
					System.arraycopy(mypetdatas, 0, tmp, 0, mypetdatas.length);
					mypetdatas =tmp;
					
				}
				mypetdatas[mypetdatas.length-1]= new MyPetData();
				mypetdatas[mypetdatas.length-1].myPetData=(pets[j].petStData);
				mypetdatas[mypetdatas.length-1].id=(pets[j].id);
				mypetdatas[mypetdatas.length-1].myPetSkill=(pets[j].btSkills);
				mypetdatas[mypetdatas.length-1].petSkill=(pets[j].petStSkill);
				mypetdatas[mypetdatas.length-1].petName=pets[j].petName;
				mypetdatas[mypetdatas.length-1].petStutas=(pets[j].btBatAttrib);
				mypetdatas[mypetdatas.length-1].onlyId=(pets[j].onlyId);
				mypetdatas[mypetdatas.length-1].canBattle=(pets[j].canBattle);
				mypetdatas[mypetdatas.length-1].evolutCondit=(pets[j].evolutCondit);
				mypetdatas[mypetdatas.length-1].whoMaster=(pets[j].whoMaster);
				mypetdatas[mypetdatas.length-1].isEvolve=(pets[j].isEvolve);
				mypetdatas[mypetdatas.length-1].isTaked=(pets[j].isTaked);
			}

		}
	}
	//更新人物数据

	public static void updateRoleData(MySprite[] sprite) {
		// Upserts role snapshots keyed by id, but only for sprites that have a row in the team.bin
		// role: section. An update replaces stats, skills, equipment, attributes, upgrade and
		// grade; only a new snapshot also takes position and direction, which save refreshes for
		// the leader.
		if(spriteData==null){
			spriteData=Tools.getStrLineArrEx2(Tools.readUTFFile("/bin/team.bin"), "role:", "roleEnd", null, "\t");
		}
		boolean found=false;
		for(int j=0;sprite!=null&&j<sprite.length;j++){
			found=false;
			byte num = -1;
			for(int k = 0; sprite[j] != null && k < spriteData.length; k ++){
				if(Tools.str2int(spriteData[k][1]) == sprite[j].id){
					num = (byte)k;
					break;
				}
			}
			if(sprite[j] != null&&num>=0){
			for(int i=0;roleDatas!=null&&i<roleDatas.length;i++){
				if(roleDatas[i].id==sprite[j].id){
					found=true;
					roleDatas[i].statusData=(sprite[j].statusData);			
					roleDatas[i].mySkill=(sprite[j].mySkill);
					roleDatas[i].skill=(sprite[j].skill);
					roleDatas[i].myEquip=(sprite[j].myEquip);
					roleDatas[i].equip=(sprite[j].equip);
					roleDatas[i].roleStutas=(sprite[j].roleStutas);
					roleDatas[i].upgrade=(sprite[j].upgrade);
					roleDatas[i].occpGrade=(sprite[j].occpGrade);
					break;
				}
			}
			if(! found && sprite[j].id>0){
				if(roleDatas==null)
				{
					roleDatas= new RoleData[1];
				
				}
				else{
					final RoleData[] tmp=new RoleData[roleDatas.length+1];
					System.arraycopy(roleDatas, 0, tmp, 0, roleDatas.length);
					roleDatas =tmp;
					
				}
				roleDatas[roleDatas.length-1]= new RoleData();
				// id is stored as a byte, matching the one byte save writes for it.
				roleDatas[roleDatas.length-1].id=(byte) (sprite[j].id);
				roleDatas[roleDatas.length-1].statusData=(sprite[j].statusData);
				roleDatas[roleDatas.length-1].mySkill=(sprite[j].mySkill);
				roleDatas[roleDatas.length-1].skill=(sprite[j].skill);
				roleDatas[roleDatas.length-1].myEquip=(sprite[j].myEquip);
				roleDatas[roleDatas.length-1].equip=(sprite[j].equip);
				roleDatas[roleDatas.length-1].xPosition=(sprite[j].xPosition);
				roleDatas[roleDatas.length-1].yPosition=(sprite[j].yPosition);
				roleDatas[roleDatas.length-1].currentDirect=(sprite[j].currentDirect);
				roleDatas[roleDatas.length-1].roleStutas=(sprite[j].roleStutas);
				roleDatas[roleDatas.length-1].upgrade=(sprite[j].upgrade);
				roleDatas[roleDatas.length-1].occpGrade=(sprite[j].occpGrade);
				
			}
			}
		}
	}
	/**
	 * Copies battle results back into pets. Index 0 is skipped, so the first sprite in the list is
	 * never treated as a pet; each other sprite is matched to a taken pet by onlyId and its
	 * snapshot refreshed. Sprites with no match are ignored.
	 */
	public static void updateBattlePetData(MySprite[] sprite){
		PetData pet=new PetData();
		for(int i=1;sprite!=null&&i<sprite.length;i++){
		if(sprite[i]!=null){
			System.out.println("更新战斗数据"+sprite[i].onlyId);
			boolean find=false;
			for(int j=0;myPet!=null&&j< myPet.length;j++){
				System.out.println("GameData.myPet[j].onlyId"+ myPet[j].onlyId);
				if(sprite[i].onlyId== myPet[j].onlyId&& myPet[j].isTaked){
					find=true;
					pet= myPet[j];
					System.out.println("找到宠物"+pet.petName);
					break;
				}
			}
			if(find){
			// Same slot mapping as turnPetIntoBettleSprite, in reverse.
			pet.id=sprite[i].id;
			pet.petStData[0]=sprite[i].statusData[0];
			pet.petStData[1]=sprite[i].statusData[3];
			pet.petStData[2]=sprite[i].statusData[10];
			pet.petStData[4]=sprite[i].statusData[5];
			pet.petStData[5]=sprite[i].statusData[11];
			pet.petStData[7]=sprite[i].statusData[12];
			pet.petStData[9]=sprite[i].statusData[13];
			pet.petStData[11]=sprite[i].statusData[14];
			pet.petStData[13]=sprite[i].statusData[1];
			pet.petStData[14]=sprite[i].statusData[2];
			pet.petStData[15]=sprite[i].statusData[15];
			pet.petStSkill=sprite[i].skill;
			updatePetData(new PetData[]{pet});
			}
		}
		}
	}
	//更新宠物等级
	public static void uiPetUpgrade(PetData pet){
		// Level-up for a pet outside battle: each growth value is added to its stat, e.g. max HP
		// 200 with growth 15 becomes 215. Current HP and MP stay as they were.
		pet.petStData[2]+=pet.petStData[3];
		pet.petStData[5]+=pet.petStData[6];
		pet.petStData[7]+=pet.petStData[8];
		pet.petStData[9]+=pet.petStData[10];
		pet.petStData[11]+=pet.petStData[12];
		
		updatePetData( new PetData[]{pet});
	}
	
	//战斗中的宠物等级
	public static void battlePetUpgrade(MySprite sprite) {
		// Battle-time level-up: adds the growth values of the pet with the same onlyId to the
		// sprite; the pet itself is not changed.
		for(int i=0;myPet!=null&&i<myPet.length;i++){
			if(sprite.onlyId==myPet[i].onlyId){
				sprite.statusData[10]+=myPet[i].petStData[3];
				sprite.statusData[11]+=myPet[i].petStData[6];
				sprite.statusData[12]+=myPet[i].petStData[8];
				sprite.statusData[13]+=myPet[i].petStData[10];
				sprite.statusData[14]+=myPet[i].petStData[12];
				break;
			}
		}
	}
	/**
	 * Fills the summary of slot rmsNum (0 to 2) from the live game: scene name, hero id, the
	 * leader's level from statusData[0], and the current time in GMT+8.
	 */
	public static void createRmsInfo(byte rmsNum)
	{
		flag[rmsNum] = 1;
		names[rmsNum] = sceneName;	
		roleId[rmsNum] = heroId;
		levels[rmsNum] =(short)teamRoles[firstRoleIndex].statusData[0];
		Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+8")); 
		int year= calendar.get(Calendar.YEAR);
		int month= calendar.get(Calendar.MONTH);
		int day= calendar.get(Calendar.DATE);
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		int minute = calendar.get(Calendar.MINUTE);
		int second = calendar.get(Calendar.SECOND);
		years[rmsNum]=(short)year;
		// Calendar.MONTH counts from 0, so January is stored as 1.
		months[rmsNum]=(byte)(month+1);
		days[rmsNum]=(byte)day;
		hours[rmsNum]=(byte)hour;
		minutes[rmsNum] = (byte)minute;
		seconds[rmsNum] = (byte)second;
	}
	/**
	 * Writes the three slot summaries into the saveInfo store after refreshing slot rmsNum. The
	 * store is opened, closed, deleted and reopened so it holds only the new record. Per slot: one
	 * flag byte, then, when the flag is 1, the name, hero id, level and year as shorts and month
	 * to second as bytes; loadRmsInfo reads in this order.
	 */
	public static boolean saveRmsInfo(byte rmsNum)
	{
		GameData.createRmsInfo(rmsNum);
		RecordStore rs = null;
		try
		{
			rs = RecordStore.openRecordStore(GameData.saveInfo, true);
			rs.closeRecordStore();
			RecordStore.deleteRecordStore(GameData.saveInfo);
			rs = RecordStore.openRecordStore(GameData.saveInfo, true);
		}
		catch (RecordStoreFullException e)
		{
			e.printStackTrace();
			return false;
		}
		catch (RecordStoreNotFoundException e)
		{
			e.printStackTrace();
			return false;
		}
		catch (RecordStoreException e)
		{
			e.printStackTrace();
			return false;
		}

		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(bos);
		try
		{
			for (int i = 0; i < 3; i++)
			{
				dos.writeByte(GameData.flag[i]);
				if (GameData.flag[i] == 1)
				{
					dos.writeUTF(GameData.names[i]);
					dos.writeShort(GameData.roleId[i]);
					dos.writeShort(GameData.levels[i]);
					dos.writeShort(GameData.years[i]); //year
					dos.writeByte(GameData.months[i]);   //month
					dos.writeByte(GameData.days[i]);   //day				
					dos.writeByte(GameData.hours[i]); //hour
					dos.writeByte(GameData.minutes[i]);  //minute
					dos.writeByte(GameData.seconds[i]);  //second
				}
			}
			byte[] data = bos.toByteArray();
			rs.addRecord(data, 0, data.length);
			rs.closeRecordStore();
			return true;
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		catch (RecordStoreNotOpenException e)
		{
			e.printStackTrace();
		}
		catch (RecordStoreFullException e)
		{
			e.printStackTrace();
		}
		catch (RecordStoreException e)
		{
			e.printStackTrace();
		}
		closeRms(rs);
		return false;
	}

	/** Closes a store that a failed read or write left open; a closed store stays as it is. */
	static void closeRms(RecordStore rs) {
		try {
			if (rs != null) {
				rs.closeRecordStore();
			}
		} catch (RecordStoreException e) {
		}
	}

	//加载永久化信息
	public static boolean loadForever(String rmsName){
		// Reads the first record of rmsName in saveForever's order. Opening with create set means
		// a missing store is made empty rather than failing, so a store with no record returns
		// false and leaves the Sms fields unchanged.
		RecordStore rs = null;
		int rId;
		byte[] gameData = null;
		try
		{
			rs = RecordStore.openRecordStore(rmsName, true);
			RecordEnumeration enumRec = rs.enumerateRecords(null, null, false);
			if (enumRec.hasNextElement())
			{
				rId = enumRec.nextRecordId();
				gameData = rs.getRecord(rId);
			}
		}
		catch (RecordStoreFullException e)
		{
			e.printStackTrace();
		}
		catch (RecordStoreNotFoundException e)
		{
			e.printStackTrace();
		}
		catch (RecordStoreException e)
		{
			e.printStackTrace();
		}
		if(gameData != null){
			ByteArrayInputStream bis = new ByteArrayInputStream(gameData);
			DataInputStream dis = new DataInputStream(bis);
			try {
				Sms.userName = dis.readUTF();
				Sms.userPassWord = dis.readUTF();
				Sms.sreamControl = dis.readByte() == 1;
				Sms.bBuyFly = dis.readByte() == 1;
				Sms.bigGood = dis.readByte() == 1;
				Sms.dbExpNum = dis.readByte();
				Sms.smsBuyNumber = dis.readInt();
				Config.musicVolumn = dis.readByte();
				rs.closeRecordStore();
				return true;
			} catch (IOException e) {
				e.printStackTrace();
			} catch (RecordStoreNotOpenException e) {
				e.printStackTrace();
			} catch (RecordStoreFullException e) {
				e.printStackTrace();
			} catch (RecordStoreException e) {
				e.printStackTrace();
			}
		}
		closeRms(rs);
		return false;
	}

	
	/**
	 * Set true only after load succeeds.
	 */
	public static boolean afterLoad = false;

	/**
	 * Restored by load and written as the last field by save.
	 */
	static boolean isInFly = false;
	
	


	//记录主角到达某地的状态
	//记录与主角相关的剧情是否完成
	public static int[] finishedEvent = null;

	// 已经打败boss的列表
	public static short[] killedBossRoleId = null;
	
	// 已经打开过的宝箱列表
	public static short[] openedTreasureBox = null;

	// 开始游戏读取保存的游戏数据
	public static boolean load(String name) {

		// Reads a slot record written by save, field by field in the same order; any change to one
		// method's layout must be made in the other. The store is opened without create, so a
		// missing slot fails. On a read error the store is closed and false returned, but fields
		// already read keep their new values.
		RecordStore rs = null;
		byte gameData[] = null;

		try {
			rs = RecordStore.openRecordStore(name, false);
			RecordEnumeration enumRec = rs.enumerateRecords(null, null, false);
			// Only the first record is read; save leaves exactly one.
			while (enumRec.hasNextElement()) {
				int rId = enumRec.nextRecordId();
				gameData = rs.getRecord(rId);
				break;
			}
		} catch (RecordStoreFullException e) {
			e.printStackTrace();

		} catch (RecordStoreNotFoundException e) {
			e.printStackTrace();
		} catch (RecordStoreException e) {
			e.printStackTrace();
		}

		if (gameData != null) {
			ByteArrayInputStream bis = new ByteArrayInputStream(gameData);
			DataInputStream dis = new DataInputStream(bis);
			try {
				phase = dis.readByte(); 
				sceneNum = dis.readShort();
				// Music starts or stops at once, so SceneCanvas.self.game must exist.
				Config.playMusic = dis.readByte() == 1 ? true : false;
				if (Config.playMusic) {
					System.out.println("true");
					SceneCanvas.self.game.playBackMusic();
				} else {
					System.out.println("false");
					SceneCanvas.self.game.stopBackMusic();
				}
				// 读取已经击败的boss ID信息
				int size = dis.readShort();
				// Each list is a short count followed by that many shorts; a count of 0 leaves the
				// field null.
				if(size > 0){
					killedBossRoleId = new short[size];
					for (int i = 0; i < size; i++) {
						killedBossRoleId[i] = dis.readShort();
					}
				}else{
					killedBossRoleId = null;
				}
				// 读取已经打开的宝箱ID信息
				size = dis.readShort();
				if(size > 0){
					openedTreasureBox = new short[size];
					for(int i=0;i<size;i++){
						openedTreasureBox[i] = dis.readShort();
					}
				}else{
					openedTreasureBox = null;
				}
				size = dis.readShort();
				if(size>0){
					// finishedEvent holds ints but is saved as shorts, so only ids that fit a
					// short come back unchanged.
					finishedEvent=new int[size];
					for(int i=0;i<size;i++){
						finishedEvent[i] = dis.readShort();
					}
				}else{
					finishedEvent=null;
				}
				size = dis.readShort();
				if (size > 0) {
					taskFinish = new short[size];
					for (int i = 0; i < size; i++) {
						taskFinish[i] = dis.readShort();
					}
				} else {
					taskFinish = null;
				}
				size = dis.readShort();
				if (size > 0) {
					taskShortArr = new short[size];
					for (int i = 0; i < size; i++) {
						taskShortArr[i] = dis.readShort();
					}
				} else {
					taskShortArr = null;
				}
				size = dis.readShort();
				if (size > 0) {
					taskedShortArr = new short[size];
					for (int i = 0; i < size; i++) {
						taskedShortArr[i] = dis.readShort();
					}
				} else {
					taskedShortArr = null;
				}

				// 读取队伍信息
				int len = dis.readByte();
				// Team ids, pet ids and onlyIds use a byte count; the bag uses a short count.
				if (len > 0) {
					teamIds = new byte[len];
					for (int i = 0; i < teamIds.length; i++) {
						teamIds[i] = dis.readByte();
					}
				} else {
					teamIds = null;
				}
				// 读取宠物带队信息
				len = dis.readByte();
				if (len > 0) {
					myPetIds = new short[len];
					for (int i = 0; i < myPetIds.length; i++) {
						myPetIds[i] = dis.readShort();
					}
				} else {
					myPetIds = null;
				}
				// 筛选相同id宠物
				len = dis.readByte();
				if (len > 0) {
					saveOnlyId = new int[len];
					for (int i = 0; i < saveOnlyId.length; i++) {
						saveOnlyId[i] = dis.readInt();
					}
				} else {
					saveOnlyId = null;
				}
				// 读取背包道具信息
				len = dis.readShort();
				if (len > 0) {
					// Each bag row is read as an id short and a count short.
					teamItems = new short[len][2];
					for (int i = 0; i < teamItems.length; i++) {
						teamItems[i][0] = dis.readShort();
						teamItems[i][1] = dis.readShort();
					}
				} else {
					teamItems = null;
				}

				// 读取装备信息
				equipIndexInBag = new short[6][];
				realEquipInBag = new Equip[6][];
				// Always six bars, each with a short count; a bar with count 0 stays null.
				for (int i = 0; i < equipIndexInBag.length; i++) {
					len = dis.readShort();
					if (len > 0) {
						equipIndexInBag[i] = new short[len];
						realEquipInBag[i] = new Equip[len];
						for (int j = 0; j < len; j++) {
							byte equipId = dis.readByte();
							equipIndexInBag[i][j] = equipId;
							// An id of zero or less marks an empty position. It uses one byte, and
							// realEquipInBag keeps null there. A filled position uses 29 bytes:
							// id, rank and yxqcs bytes plus 13 shorts.
							if (equipId > 0) {
								byte rank = dis.readByte();
								realEquipInBag[i][j] = new Equip(equipId, rank);
								
								realEquipInBag[i][j].yxqcs = dis.readByte();// 有效期
								realEquipInBag[i][j].xqAddAtk = dis.readShort();
								realEquipInBag[i][j].xqAddDef = dis.readShort();
								realEquipInBag[i][j].xqAddMove = dis.readShort();
								realEquipInBag[i][j].xqAddCritRate = dis
										.readShort();
								realEquipInBag[i][j].xqAddMp = dis.readShort();
								realEquipInBag[i][j].special_HpMax = dis
										.readShort();
								realEquipInBag[i][j].special_MpMax = dis
										.readShort();
								realEquipInBag[i][j].special_Atk = dis
										.readShort();
								realEquipInBag[i][j].special_Def = dis
										.readShort();
								realEquipInBag[i][j].special_Move = dis
										.readShort();
								realEquipInBag[i][j].special_Nole = dis
										.readShort();
								realEquipInBag[i][j].special_CRIT = dis
										.readShort();
								realEquipInBag[i][j].strengCount = dis
										.readShort();
							}
						}
					}
				}
				money = dis.readInt();
				// Same negative-money rule as save.
				if (money < 0) {
					money = 99999;
				}
				// 读取角色属性
				len = dis.readByte();
				if (len > 0) {
					roleDatas = new RoleData[len];
					// The loop bound is roleDatas.length because len is reused for the inner
					// counts below.
					for (int i = 0; roleDatas != null && i < roleDatas.length; i++) {
						roleDatas[i] = new RoleData();
						roleDatas[i].id = dis.readByte();

						// 属性列表
						len = dis.readByte();
						if (len > 0) {
							roleDatas[i].statusData = new int[len];
							for (int j = 0; j < len; j++) {
								roleDatas[i].statusData[j] = dis.readInt();
							}
						}
						// Attributes and upgrade values carry no count: exactly 4 bytes and 5
						// shorts, matching what save writes from those arrays.
						roleDatas[i].roleStutas = new byte[4];
						for (int j = 0; j < 4; j++) {
							roleDatas[i].roleStutas[j] = dis.readByte();
						}
						roleDatas[i].upgrade = new short[5];
						for (int j = 0; j < 5; j++) {
							roleDatas[i].upgrade[j] = dis.readShort();
						}
						// 读取技能相关参数
						len = dis.readByte();
						if (len > 0) {
							// 技能列表
							roleDatas[i].mySkill = new short[len];
							roleDatas[i].skill = new Skill[len];
							// Each skill is an id short, level byte, experience int, next-level
							// experience int and level cap byte.
							for (int j = 0; j < roleDatas[i].mySkill.length; j++) {
								short skillIndex = dis.readShort();
								roleDatas[i].mySkill[j] = skillIndex;
								roleDatas[i].skill[j] = new Skill();
								roleDatas[i].skill[j].id = skillIndex;
								roleDatas[i].skill[j].level = dis.readByte();// 技能等级
								roleDatas[i].skill[j].skillExp = dis.readInt();
								roleDatas[i].skill[j].upExp = dis.readInt();// 升级所需经验
								roleDatas[i].skill[j].levelMax = dis.readByte();// 该技能的等级上限
							}

						}
						// 读取装备信息
						len = dis.readShort();
						if (len > 0) {
							roleDatas[i].myEquip = new short[len];
							roleDatas[i].equip = new Equip[len];
							for (int j = 0; j < roleDatas[i].myEquip.length; j++) {
								// Equipment entries use the same format as the bag: one byte for a
								// slot with id 0 or less, the full block otherwise.
								byte equipId = dis.readByte();
								roleDatas[i].myEquip[j] = equipId;
								if (equipId > 0) {
									byte rank = dis.readByte();
									roleDatas[i].equip[j] = new Equip(equipId,
											rank);
									
									roleDatas[i].equip[j].yxqcs = dis.readByte();// 有效期
									roleDatas[i].equip[j].xqAddAtk = dis
											.readShort();
									roleDatas[i].equip[j].xqAddDef = dis
											.readShort();
									roleDatas[i].equip[j].xqAddMove = dis
											.readShort();
									roleDatas[i].equip[j].xqAddCritRate = dis
											.readShort();
									roleDatas[i].equip[j].xqAddMp = dis
											.readShort();
									roleDatas[i].equip[j].special_HpMax = dis
											.readShort();
									roleDatas[i].equip[j].special_MpMax = dis
											.readShort();
									roleDatas[i].equip[j].special_Atk = dis
											.readShort();
									roleDatas[i].equip[j].special_Def = dis
											.readShort();
									roleDatas[i].equip[j].special_Move = dis
											.readShort();
									roleDatas[i].equip[j].special_Nole = dis
											.readShort();
									roleDatas[i].equip[j].special_CRIT = dis
											.readShort();
									roleDatas[i].equip[j].strengCount = dis
											.readShort();
								}
							}
						}
						// Position, direction and grade close each role record.
						roleDatas[i].xPosition = dis.readShort();
						roleDatas[i].yPosition = dis.readShort();
						roleDatas[i].currentDirect = dis.readByte();
						roleDatas[i].occpGrade = dis.readByte();
					}
				}
				len = dis.readByte();
				if (len > 0) {
					mypetdatas = new MyPetData[len];
					// As with roles, the bound is the array length because len is reused.
					for (int i = 0; mypetdatas != null
							&& i < mypetdatas.length; i++) {
						mypetdatas[i] = new MyPetData();
						mypetdatas[i].id = dis.readInt();
						mypetdatas[i].petName = dis.readUTF();
						// 读取属性
						len = dis.readByte();
						if (len > 0) {
							mypetdatas[i].myPetData = new int[len];
							for (int j = 0; j < len; j++) {
								mypetdatas[i].myPetData[j] = dis.readInt();
							}
						}
						mypetdatas[i].canBattle = dis.readBoolean();

						// Exactly four attribute bytes, with no count.
						mypetdatas[i].petStutas = new byte[4];
						for (int j = 0; j < 4; j++) {
							mypetdatas[i].petStutas[j] = dis.readByte();
						}
						// 读取技能参数
						len = dis.readByte();
						if (len > 0) {
							// 技能列表
							mypetdatas[i].myPetSkill = new short[len];
							mypetdatas[i].petSkill = new Skill[len];
							for (int j = 0; j < len; j++) {
								short skillIndex = dis.readShort();
								mypetdatas[i].myPetSkill[j] = skillIndex;
								mypetdatas[i].petSkill[j] = new Skill();
								mypetdatas[i].petSkill[j].id = skillIndex;
								mypetdatas[i].petSkill[j].level = dis
										.readByte();
								mypetdatas[i].petSkill[j].skillExp = dis
										.readInt();
								mypetdatas[i].petSkill[j].upExp = dis.readInt();
								mypetdatas[i].petSkill[j].levelMax = dis
										.readByte();
							}
						}

						// onlyId follows the skills, then the evolution text, owner, evolved flag
						// and taken flag.
						mypetdatas[i].onlyId = dis.readInt();
						mypetdatas[i].evolutCondit = dis.readUTF();
						mypetdatas[i].whoMaster = dis.readByte();

						mypetdatas[i].isEvolve = dis.readBoolean();

						mypetdatas[i].isTaked = dis.readBoolean();
						Print.printArray("读取的宠物id" + mypetdatas[i].id);
						Print.printArray("读取的宠物名称是" + mypetdatas[i].petName);
						Print.printArray("读取的宠物是否转生过" + mypetdatas[i].isEvolve);
						Print.printArray("读取的宠物是否带在身上" + mypetdatas[i].isTaked);
					}
				} else {
					mypetdatas = null;
				}

				heroId = dis.readShort();
				len = dis.readShort();
				if (len > 0) {
					allPetArray = new short[len];
					for (int i = 0; i < allPetArray.length; i++) {
						allPetArray[i] = dis.readShort();
					}
				} else {
					allPetArray = null;
				}
				
				len = dis.readShort();
				if (len > 0) {
					// Seen flags are one byte each, 1 for true; the saved length replaces the 140
					// of a new game.
					isLook = new boolean[len];
					for (int i = 0; i < len; i++) {
						isLook[i] = dis.readByte()==1;
					}
				} else {
					isLook = null;
				}
				liveBackScene=dis.readShort();
				liveBackPos=dis.readByte();
				Sms.Aeard1=dis.readBoolean();
				DoubleCt=dis.readInt();
				// Overwrites the leader's name, so roleNames must already be loaded.
				roleNames[0]=dis.readUTF();
				jiFeng=dis.readInt();
				isInFly=dis.readBoolean();
				rs.closeRecordStore();
			} catch (IOException e) {
				e.printStackTrace();
				closeRms(rs);
				return false;
			} catch (RecordStoreNotOpenException e) {
				e.printStackTrace();
				closeRms(rs);
				return false;
			} catch (RecordStoreFullException e) {
				e.printStackTrace();
				closeRms(rs);
				return false;
			} catch (RecordStoreException e) {
				e.printStackTrace();
				closeRms(rs);
				return false;
			}

			// Set only on success.
			afterLoad = true;
			return true;
		}
		closeRms(rs);
		return false;
	}

	/**
	 * 永久存储
	 * 
	 * @param name
	 * @return
	 */
	public static boolean saveForever(String name) {

		// Replaces store name with one record: user name, password, three flags as bytes, a byte
		// count, an int and the music volume, the order loadForever reads.
		RecordStore rs = null;

		try {
			rs = RecordStore.openRecordStore(name, true);
			// Opening with create and then deleting makes the delete work whether or not the store
			// existed, so the new record is the only one.
			rs.closeRecordStore();
			RecordStore.deleteRecordStore(name);

			rs = RecordStore.openRecordStore(name, true);

		} catch (RecordStoreFullException e) {
			e.printStackTrace();
			return false;
		} catch (RecordStoreNotFoundException e) {
			e.printStackTrace();
			return false;
		} catch (RecordStoreException e) {
			e.printStackTrace();
			return false;
		}

		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(bos);
		try {
			dos.writeUTF(Sms.userName);
			dos.writeUTF(Sms.userPassWord);
			dos.writeByte(Sms.sreamControl ? 1 : 0);
			dos.writeByte(Sms.bBuyFly ? 1 : 0);
			dos.writeByte(Sms.bigGood ? 1 : 0);
			dos.writeByte(Sms.dbExpNum);
			dos.writeInt(Sms.smsBuyNumber);
			dos.writeByte(Config.musicVolumn);
			
			byte data[] = bos.toByteArray();
			rs.addRecord(data, 0, data.length);
			rs.closeRecordStore();
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			closeRms(rs);
			return false;
		} catch (RecordStoreNotOpenException e) {
			e.printStackTrace();
			closeRms(rs);
			return false;
		} catch (RecordStoreFullException e) {
			e.printStackTrace();
			closeRms(rs);
			return false;
		} catch (RecordStoreException e) {
			e.printStackTrace();
			closeRms(rs);
			return false;
		}
	}


	// 队伍角色


	// 宠物

	// 一些记录的标记（数组）


	// 用以确定一些标识信息







	// 以下为任务的一些信息保存






	public static boolean save(byte saveNum) {
		// Writes the whole game into slot store 0, 1 or 2; any other number goes to the first. The
		// separate store is saved first, and role and pet snapshots are refreshed from the live
		// team and pets so the record matches the current state. Field order must match load
		// exactly.
		saveForever(smssave);
		updateRoleData(teamRoles);
		updatePetData(myPet);
		RecordStore db = null;
		String recordName = save1;

		if (saveNum == 0) {
			recordName = save1;
		} else if (saveNum == 1) {
			recordName = save2;
		} else if (saveNum == 2) {
			recordName = save3;
		}
		try { // 打开或者创建记录存储系统，先删除旧存档
			db = RecordStore.openRecordStore(recordName, true);
			db.closeRecordStore();
			RecordStore.deleteRecordStore(recordName);
			db = RecordStore.openRecordStore(recordName, true);
		} catch (RecordStoreFullException e) {
			e.printStackTrace();
			return false;
		} catch (RecordStoreNotFoundException e) {
			e.printStackTrace();
			return false;
		} catch (RecordStoreException e) {
			e.printStackTrace();
			return false;
		}
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(bos);
		try {// 写入1byte无符号总的阶段数
			dos.writeByte(phase);
			// 写入1short当前地图sceneNum;
			dos.writeShort(sceneNum);
			// 写入1byte 音乐
			dos.writeByte(Config.playMusic == true ? 1 : 0);

			// 写入一个short数，描述已经击败的BOSS数量
			short killedBossAmount = (short) (killedBossRoleId == null ? 0
					: killedBossRoleId.length);
			// The count comes first so load can size the array; 0 means none.
			dos.writeShort(killedBossAmount);
			if (killedBossAmount > 0) {

				for (int i = 0; i < killedBossAmount; i++) {

					dos.writeShort(killedBossRoleId[i]);
				}
			}

			// 写入一个short，描述已经打开的宝箱数量
			int openedTreasureBoxAmount = (openedTreasureBox == null ? 0
					: openedTreasureBox.length);
			dos.writeShort(openedTreasureBoxAmount);

			if (openedTreasureBoxAmount > 0) {

				for (int i = 0; i < openedTreasureBoxAmount; i++) {
					dos.writeShort(openedTreasureBox[i]);
				}
			}

			// The int event ids are written as shorts, the counterpart of load.
			int finishedEventAmount = (finishedEvent == null) ? 0
					: finishedEvent.length;
			dos.writeShort(finishedEventAmount);
			if (finishedEventAmount > 0) {
				for (int i = 0; i < finishedEventAmount; i++) {
					dos.writeShort(finishedEvent[i]);
				}
			}

			short finishAmount = (short) (taskFinish != null ? taskFinish.length : 0);
			dos.writeShort(finishAmount);
			if (finishAmount > 0) {
				for (int i = 0; i < finishAmount; i++) {
					dos.writeShort(taskFinish[i]); // 写入完成的任务
				}
			}

			short taskAmount = (short) (taskShortArr != null ? taskShortArr.length
					: 0);
			dos.writeShort(taskAmount);
			if (taskAmount > 0) {
				for (int i = 0; i < taskAmount; i++) {
					dos.writeShort(taskShortArr[i]);// 写入所有的任务
				}
			}

			// The variable is reused here for the count of finished non-repeating tasks.
			finishedEventAmount = taskedShortArr != null ? taskedShortArr.length
					: 0;
			dos.writeShort(finishedEventAmount);
			if (finishedEventAmount > 0) {
				for (int i = 0; i < finishedEventAmount; i++) {
					dos.writeShort(taskedShortArr[i]);// 写入已接的任务
				}
			}

			// 参战人员组合
			dos.writeByte(teamIds.length);
			// Byte count, then the raw bytes; teamIds must not be null here.
			dos.write(teamIds);
			// 宠物id
			if (myPetIds != null) {
				// The count is one byte that load reads as signed, so these lists must stay under
				// 128 entries.
				dos.writeByte(myPetIds.length);
				for (int i = 0; i < myPetIds.length; i++) {
					dos.writeShort(myPetIds[i]);
				}
			} else {
				dos.writeByte(0);
			}
			// 宠物的储存唯一id
			if (saveOnlyId != null) {

				dos.writeByte(saveOnlyId.length);
				for (int i = 0; i < saveOnlyId.length; i++) {
					dos.writeInt(saveOnlyId[i]);
				}
			} else {
				dos.writeByte(0);
			}
			// 队伍物品
			if (teamItems != null) {
				dos.writeShort(teamItems.length);
				System.out.println("\u5b58\u76d8");
				for (int i = 0; i < teamItems.length; i++) {
					dos.writeShort(teamItems[i][0]);
					dos.writeShort(teamItems[i][1]);
				}

			} else {
				dos.writeShort(0);
			}
			// 得到所有的实际装备

			for (int i = 0; i < 6; i++) {
				// All six bars are written, even empty ones, each with a short count. Entries of 0
				// or less are a single byte, and the rest carry the full Equip block.
				int length = equipIndexInBag[i] != null ? equipIndexInBag[i].length
						: 0;

				dos.writeShort(length);
				if (length > 0) {
					short index;// 装备下标
					for (int j = 0; j < length; j++) {
						index = equipIndexInBag[i][j];

						dos.writeByte(index);
						if (index > 0) {
							// This order is the order load reads into a new Equip.
							dos.writeByte(realEquipInBag[i][j].rank);
							dos.writeByte(realEquipInBag[i][j].yxqcs);
							dos.writeShort(realEquipInBag[i][j].xqAddAtk);
							dos.writeShort(realEquipInBag[i][j].xqAddDef);
							dos.writeShort(realEquipInBag[i][j].xqAddMove);
							dos.writeShort(realEquipInBag[i][j].xqAddCritRate);
							dos.writeShort(realEquipInBag[i][j].xqAddMp);

							dos.writeShort(realEquipInBag[i][j].special_HpMax);
							dos.writeShort(realEquipInBag[i][j].special_MpMax);
							dos.writeShort(realEquipInBag[i][j].special_Atk);
							dos.writeShort(realEquipInBag[i][j].special_Def);
							dos.writeShort(realEquipInBag[i][j].special_Move);
							dos.writeShort(realEquipInBag[i][j].special_Nole);
							dos.writeShort(realEquipInBag[i][j].special_CRIT);

							dos.writeShort(realEquipInBag[i][j].strengCount);
						}
					}
				}
			}
			// 所有的金币
			if (money < 0)
				money = 99999;
			dos.writeInt(money);
			// 所有角色属性
			dos.writeByte(roleDatas != null ? roleDatas.length : 0);
			// Role records: id, stats with a byte count, then attributes and upgrade with no
			// count, skills, equipment, position, direction and grade.
			for (int i = 0; roleDatas != null && i < roleDatas.length; i++) {
				dos.writeByte(roleDatas[i].id); // 保存角色id
				dos.writeByte(roleDatas[i].statusData.length);
				for (int j = 0; j < roleDatas[i].statusData.length; j++) {
					dos.writeInt(roleDatas[i].statusData[j]);
				}

				for (int j = 0; j < roleDatas[i].roleStutas.length; j++) {
					dos.writeByte(roleDatas[i].roleStutas[j]);
				}
				// 一个升级数组
				for (int k = 0; k < roleDatas[i].upgrade.length; k++) {
					dos.writeShort(roleDatas[i].upgrade[k]);
				}
				// 技能
				if (roleDatas[i].mySkill != null) {
					dos.writeByte(roleDatas[i].mySkill.length);
					for (int j = 0; j < roleDatas[i].mySkill.length; j++) {
						dos.writeShort(roleDatas[i].mySkill[j]);
						dos.writeByte(roleDatas[i].skill[j].level);
						dos.writeInt(roleDatas[i].skill[j].skillExp);
						dos.writeInt(roleDatas[i].skill[j].upExp);
						dos.writeByte(roleDatas[i].skill[j].levelMax);

					}

				} else {
					dos.writeByte(0);
				}
				// 如果有装备,存储装备
				if (roleDatas[i].myEquip != null) {
					dos.writeShort(roleDatas[i].myEquip.length);
					for (int j = 0; j < roleDatas[i].myEquip.length; j++) {
						short indexEqu = roleDatas[i].myEquip[j];
						dos.writeByte(indexEqu);
						if (indexEqu > 0) {
							if (roleDatas[i].equip == null) {
								System.out.println("roleDatas[i].equip==null");
							}
							dos.writeByte(roleDatas[i].equip[j].rank);
							dos.writeByte(roleDatas[i].equip[j].yxqcs);
							dos.writeShort(roleDatas[i].equip[j].xqAddAtk);
							dos.writeShort(roleDatas[i].equip[j].xqAddDef);
							dos.writeShort(roleDatas[i].equip[j].xqAddMove);
							dos.writeShort(roleDatas[i].equip[j].xqAddCritRate);
							dos.writeShort(roleDatas[i].equip[j].xqAddMp);
							dos.writeShort(roleDatas[i].equip[j].special_HpMax);
							dos.writeShort(roleDatas[i].equip[j].special_MpMax);
							dos.writeShort(roleDatas[i].equip[j].special_Atk);
							dos.writeShort(roleDatas[i].equip[j].special_Def);
							dos.writeShort(roleDatas[i].equip[j].special_Move);
							dos.writeShort(roleDatas[i].equip[j].special_Nole);
							dos.writeShort(roleDatas[i].equip[j].special_CRIT);

							dos.writeShort(roleDatas[i].equip[j].strengCount);
						}
					}
				} else {
					dos.writeShort(0);
				}
				// Only the leader's snapshot gets its live position before writing; other roles
				// keep the position stored when their snapshot was made.
				if (roleDatas[i].id == teamRoles[firstRoleIndex].id) {
					roleDatas[i].xPosition = teamRoles[firstRoleIndex].xPosition;
					roleDatas[i].yPosition = teamRoles[firstRoleIndex].yPosition;
					roleDatas[i].currentDirect = teamRoles[firstRoleIndex].currentDirect;
				}
				dos.writeShort(roleDatas[i].xPosition);
				dos.writeShort(roleDatas[i].yPosition);
				dos.writeByte(roleDatas[i].currentDirect);
				dos.writeByte(roleDatas[i].occpGrade);
			}

			// MyPetData
			byte petCount = (byte) (mypetdatas != null ? mypetdatas.length : 0); // 保存宠物个数
			// Pet records: id, name, stats with a byte count, battle flag, four attribute bytes,
			// skills, onlyId, evolution text, owner, evolved and taken flags. evolutCondit must be
			// non-null for writeUTF.
			dos.writeByte(petCount);
			for (int i = 0; mypetdatas != null && i < mypetdatas.length; i++) {
				dos.writeInt(mypetdatas[i].id); // 保存宠物id
				dos.writeUTF(mypetdatas[i].petName); // 宠物名字
				System.out.println("=========== mypetdatas[i].id"
						+ mypetdatas[i].id + "mypetdatas[i].petName"
						+ mypetdatas[i].petName);
				dos.writeByte(mypetdatas[i].myPetData.length); // 宠物数据
				for (int j = 0; j < mypetdatas[i].myPetData.length; j++) {
					dos.writeInt(mypetdatas[i].myPetData[j]);
				}
				dos.writeBoolean(mypetdatas[i].canBattle); // 是否可以战斗

				for (int j = 0; j < mypetdatas[i].petStutas.length; j++) {
					dos.writeByte(mypetdatas[i].petStutas[j]);
				}
				// 宠物技能
				if (mypetdatas[i].myPetSkill != null) {
					dos.writeByte(mypetdatas[i].myPetSkill.length);
					for (int j = 0; j < mypetdatas[i].myPetSkill.length; j++) {
						dos.writeShort(mypetdatas[i].myPetSkill[j]);
						dos.writeByte(mypetdatas[i].petSkill[j].level);
						dos.writeInt(mypetdatas[i].petSkill[j].skillExp);
						dos.writeInt(mypetdatas[i].petSkill[j].upExp);
						dos.writeByte(mypetdatas[i].petSkill[j].levelMax);
					}
				} else {
					dos.writeByte(0);
				}
				dos.writeInt(mypetdatas[i].onlyId);
				dos.writeUTF(mypetdatas[i].evolutCondit);
				dos.writeByte(mypetdatas[i].whoMaster);
				dos.writeBoolean(mypetdatas[i].isEvolve);
				dos.writeBoolean(mypetdatas[i].isTaked);
			}
			dos.writeShort(heroId);

			// 保存所有变换的宠物
			if (allPetArray != null) {
				dos.writeShort(allPetArray.length);
				for (int i = 0; i < allPetArray.length; i++) {
					dos.writeShort(allPetArray[i]);
				}
			} else {
				dos.writeShort(0);
			}

			// Seen flags as one byte each.
			if (isLook != null) {
				dos.writeShort(isLook.length);
				for (int i = 0; i < isLook.length; i++) {
					dos.writeByte(isLook[i] == true ? 1 : 0);
				}
			} else {
				dos.writeShort(0);
			}

			dos.writeShort(liveBackScene); // 场景复活的
			dos.writeByte(liveBackPos);// 位置

			dos.writeBoolean(Sms.Aeard1);

			dos.writeInt(DoubleCt);
			// The leader's name follows the revive point, the flag and the counter, in the order
			// load reads them.
			dos.writeUTF(GameData.roleNames[0]); // 把主角名字写入

			// 积分
			dos.writeInt(jiFeng);

			// 复活卡
			dos.writeBoolean(GameData.isInFly);

			// record 存档
			byte[] b = bos.toByteArray(); // 将基本类型的数据转化为byte数据

			// The store was emptied above, so this record is its only one.
			db.addRecord(b, 0, b.length); // 向数据库添加一条新记录

			db.closeRecordStore();

			return true;
		} catch (RecordStoreFullException e) {
			e.printStackTrace();
		} catch (RecordStoreNotOpenException e) {
			e.printStackTrace();
		} catch (RecordStoreException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		closeRms(db);
		return false;
	}

	/*
	 * 读取rms存档的基本信息
	 */
	public static boolean loadRmsInfo() {
		// Reads the saveInfo summary in the order saveRmsInfo writes it. It is opened without
		// create, so with no summary store it returns false and the arrays keep their defaults.
		// Slots whose flag is not 1 keep their earlier values.
		RecordStore db = null;
		byte[] b = null;

		try {
			db = RecordStore.openRecordStore(saveInfo, false);

			int rid;
			// 枚举器
			RecordEnumeration enumRec;
			enumRec = db.enumerateRecords(null, null, false);

			if (enumRec.hasNextElement()) {
				// 得到下一条记录ID
				rid = enumRec.nextRecordId();
				b = db.getRecord(rid); // 根据ID读取记录的内容
			}
		} catch (RecordStoreFullException e) {
			e.printStackTrace();
		} catch (RecordStoreNotFoundException e) {
			e.printStackTrace();
		} catch (RecordStoreException e) {
			e.printStackTrace();
		}

		if (b != null) {
			ByteArrayInputStream bis = new ByteArrayInputStream(b); // 将byte转化为基本类型数据。
			DataInputStream dis = new DataInputStream(bis);
			try {

				for (int i = 0; i < 3; i++) {
					flag[i] = dis.readByte();
					if (flag[i] == 1) { // 存档存在
						names[i] = dis.readUTF();
						roleId[i] = dis.readShort();
						levels[i] = dis.readShort();
						years[i] = dis.readShort();
						months[i] = dis.readByte();
						days[i] = dis.readByte();
						hours[i] = dis.readByte();
						minutes[i] = dis.readByte();
						seconds[i] = dis.readByte();
					}
				}
				db.closeRecordStore();
				return true;
			} catch (IOException e) {
				e.printStackTrace();
			} catch (RecordStoreNotOpenException e) {
				e.printStackTrace();
			} catch (RecordStoreFullException e) {
				e.printStackTrace();
			} catch (RecordStoreException e) {
				e.printStackTrace();
			}
		}
		closeRms(db);
		return false;
	}

	/**
	 * Resets progress while keeping the first team member: bosses, chests, events and bag are
	 * cleared, teamIds and teamRoles are cut to one entry, bars emptied, and the leader moved to
	 * 0, 0. firstRoleIndex is expected to be 0, the only index left.
	 */
	public static void clearPartData() {
		killedBossRoleId = null;
		phase = 1;
		openedTreasureBox = null;
		finishedEvent = null;
		// 取消队伍中的队员
		teamItems = null;
		if (teamIds.length > 1) {
			byte[] tem = new byte[1];
			System.arraycopy(teamIds, 0, tem, 0, tem.length);
			teamIds = null;
			teamIds = tem;
		}
		// 清除队伍中的队员
		if (teamRoles.length > 1) {
			MySprite[] tem = new MySprite[1];
			System.arraycopy(teamRoles, 0, tem, 0, tem.length);
			teamRoles = null;
			teamRoles = tem;
		}

		// The bar array itself stays, with each bar set to null.
		for (int i = 0; i < equipIndexInBag.length; i++) {
			if (equipIndexInBag[i] != null) {
				equipIndexInBag[i] = null;
			}
		}

		teamRoles[firstRoleIndex].xPosition = 0; // 传送到0位置处
		teamRoles[firstRoleIndex].yPosition = 0;
		SceneCanvas.self.game.lastSceneFilepath = null;
		// 清空原来的装备
		realEquipInBag = null;
	}

	/**
	 * Drops all save state and the cached tables so the next reader parses its file again, and
	 * rereads heroId from sn.bin.
	 */
	public static void clearAllData() {
		heroId = Tools.getShortProperty(Tools.readUTFFile("/bin/sn.bin"),
				"heroId");
		killedMissionEnemy = null;
		killedBossRoleId = null;
		openedTreasureBox = null;
		finishedEvent = null;
		teamIds = null;
		teamRoles = null;
		teamItems = null;
		if (SceneCanvas.self != null && SceneCanvas.self.game != null) SceneCanvas.self.game.lastSceneFilepath = null;
		// 装备清空
		equipIndexInBag = null;
		// 金币清空
		money = 0;
		// 队伍角色清空
		roleDatas = null;
		realEquipInBag = null;
		// 宠物清空
		myPet = null;
		myPetIds = null;
		// MypetData
		mypetdatas = null;
		saveOnlyId = null;
		// 一些配置文件的清空
		itemdata = null;
		sndata = null;
		heroData = null;
		mazeData = null;
		posSave = null;
		eventSave = null;
		skillData = null;
		equipdata = null;
		spriteData = null;
		// 任务的清空
		teamTask = null;
		taskData = null;
		taskFinish = null;
		taskShortArr = null;
		taskedShortArr = null;
		// 清空颜色表
		colorTable = null;

	}

    /**
     * 获取背包中的装备的位置信息
     * 装备按装备位置划分为8个栏，依次计算序号落在哪一栏中
     * 返回两位的int数组，第一位是装备所在的栏，第二位是装备在该栏中的序号。
     * 出错时两位都为-1。
     */
    public static int[] getEquipPosFromBag(int NumInTable) {
        // Maps a position in the flattened list of all bars to {bar, position in bar} by
        // subtracting each bar's length in turn. Example: bars of length 2, 0 and 3 put position 3
        // in bar 2 at position 1. Positions past the last bar give {-1, -1}, as does a null bag.
        if (NumInTable < 0) {
            System.out.println("getEquipIdFromBag 物品在物品栏中的序号不能为负数");
        }
        if (equipIndexInBag == null) {
            int posInfo[] = new int[2];
            //表示发生错误，无可用数据，两个数据都为-1
            posInfo[0] = -1;
            posInfo[1] = -1;
            return posInfo;
        } else {
            int posInfo[] = new int[2];
            int lengthOfBag0 = equipIndexInBag[0] == null ? 0 : (byte) equipIndexInBag[0].length;
            int lengthOfBag1 = equipIndexInBag[1] == null ? 0 : (byte) equipIndexInBag[1].length;
            int lengthOfBag2 = equipIndexInBag[2] == null ? 0 : (byte) equipIndexInBag[2].length;
            int lengthOfBag3 = equipIndexInBag[3] == null ? 0 : (byte) equipIndexInBag[3].length;
            int lengthOfBag4 = equipIndexInBag[4] == null ? 0 : (byte) equipIndexInBag[4].length;
            int lengthOfBag5 = equipIndexInBag[5] == null ? 0 : (byte) equipIndexInBag[5].length;
            int lengthOfBag6 = equipIndexInBag[6] == null ? 0 : (byte) equipIndexInBag[6].length;
            int lengthOfBag7 = equipIndexInBag[7] == null ? 0 : (byte) equipIndexInBag[7].length;
            //第0栏的序号
            if (NumInTable < lengthOfBag0) {
                posInfo[0] = 0;
                posInfo[1] = NumInTable;
            }
            //第1栏的序号
            else if (NumInTable < lengthOfBag0 + lengthOfBag1) {
                posInfo[0] = 1;
                posInfo[1] = NumInTable - lengthOfBag0;
            }
            //第2栏的序号
            else if (NumInTable < lengthOfBag0 + lengthOfBag1 + lengthOfBag2) {
                posInfo[0] = 2;
                posInfo[1] = NumInTable - (lengthOfBag0 + lengthOfBag1);
            }
            //第3栏的序号
            else if (NumInTable < lengthOfBag0 + lengthOfBag1 + lengthOfBag2 + lengthOfBag3) {
                posInfo[0] = 3;
                posInfo[1] = NumInTable - (lengthOfBag0 + lengthOfBag1 + lengthOfBag2);
            }
            //第4栏的序号
            else if (NumInTable < lengthOfBag0 + lengthOfBag1 + lengthOfBag2 + lengthOfBag3 + lengthOfBag4) {
                posInfo[0] = 4;
                posInfo[1] = NumInTable - (lengthOfBag0 + lengthOfBag1 + lengthOfBag2 + lengthOfBag3);
            }
            //第5栏的序号
            else if (NumInTable < lengthOfBag0 + lengthOfBag1 + lengthOfBag2 + lengthOfBag3 + lengthOfBag4 + lengthOfBag5) {
                posInfo[0] = 5;
                posInfo[1] = NumInTable - (lengthOfBag0 + lengthOfBag1 + lengthOfBag2 + lengthOfBag3 + lengthOfBag4);
            }
            //第6栏的序号
            else if (NumInTable < lengthOfBag0 + lengthOfBag1 + lengthOfBag2 + lengthOfBag3 + lengthOfBag4 + lengthOfBag5 + lengthOfBag6) {
                posInfo[0] = 6;
                posInfo[1] = NumInTable - (lengthOfBag0 + lengthOfBag1 + lengthOfBag2 + lengthOfBag3 + lengthOfBag4 + lengthOfBag5);
            }
            //第7栏的序号
            else if (NumInTable < lengthOfBag0 + lengthOfBag1 + lengthOfBag2 + lengthOfBag3 + lengthOfBag4 + lengthOfBag5 + lengthOfBag6 + lengthOfBag7) {
                posInfo[0] = 7;
                posInfo[1] = NumInTable - (lengthOfBag0 + lengthOfBag1 + lengthOfBag2 + lengthOfBag3 + lengthOfBag4 + lengthOfBag5 + lengthOfBag6);
            } else {
                posInfo[0] = -1;
                posInfo[1] = -1;
                System.out.println("根据装备在物品栏中的排列号来获取装备的id出错！");
            }
            return posInfo;
        }
    }

    /**
     * 移除一件装备
     * @param equipPos 装备在装备栏中的位置。
     * @param equipOrder 装备在位置中的序号
     */
    public static void removeEquip(int equipPos, int equipOrder) {
        // Removes the same position from both parallel bars, so ids and Equip objects stay
        // aligned.
        equipIndexInBag[equipPos] = Tools.removeOneFromShortArr(equipIndexInBag[equipPos], equipOrder);
        realEquipInBag[equipPos] = removeOneFromEquipArr(realEquipInBag[equipPos], equipOrder);
    }

    /**
     * 移除一件装备
     * @param equipId 要移除的装备的id。
     */
    public static void removeEquip(int equipId) {
        // Does nothing when the bar is empty or holds no such id; otherwise removes the entry from
        // both parallel bars.
        int equipIndex;
        Equip.readEquipData();
        //equipId在equipPosition值-1就是equipIndexInBag 的index
        equipIndex = Equip.equipPosition[equipId - 1] - 1;
        if (equipIndexInBag[equipIndex] == null || equipIndexInBag[equipIndex].length <= 0) {
            return;
        }
        int tmpNum = -1;
        // The loop does not stop at a match, so if an id appears twice, the last copy is the one
        // removed. An id not in the bar removes nothing.
        for (int i = 0; i < equipIndexInBag[equipIndex].length; i++) {
            if (equipIndexInBag[equipIndex][i] == equipId) {
                tmpNum = i;
            }
        }
        if (tmpNum < 0) {
            return;
        }
        equipIndexInBag[equipIndex] = Tools.removeOneFromShortArr(equipIndexInBag[equipIndex], tmpNum);
        realEquipInBag[equipIndex] = removeOneFromEquipArr(realEquipInBag[equipIndex], tmpNum);
    }

    /**
     * 获取物品个数
     */
    public static int getItemCount(int itemNum) {
        //判断所需物品是否存在
        int itemCount = 0;
        // Sums counts over all rows with this id, skipping null rows; 0 when the bag is empty.
        for (int i = 0; teamItems != null && i < teamItems.length; i++) {
            if (teamItems[i] != null && teamItems[i][0] == itemNum) {
                itemCount += teamItems[i][1];
            }
        }
        return itemCount;
    }

    /**
     * 对某人恢复生命
     */
    public static void addHPInBattle(Fighter targetRole, int addAmount) {
        // Battle HP lives in hpLast, apart from statusData[3], and is capped by the maximum at
        // statusData[10]. Negative amounts are not clamped at 0.
        targetRole.hpLast += addAmount;
        if (targetRole.hpLast > targetRole.statusData[10]) {
            targetRole.hpLast = targetRole.statusData[10];
        }
    }

    /**
     * 对某人恢复气力
     */
    public static void addMPInBattle(Fighter targetRole, int addAmount) {
        // Same for battle MP, capped by statusData[11].
        targetRole.mpLast += addAmount;
        if (targetRole.mpLast > targetRole.statusData[11]) {
            targetRole.mpLast = targetRole.statusData[11];
        }
    }

    //对某人恢复生命
    public static void addHP(MySprite targetRole, int addAmount) {
        // Raises current HP at index 3, capped by the maximum at index 10.
        targetRole.statusData[3] += addAmount;
        if (targetRole.statusData[3] > targetRole.statusData[10]) {
            targetRole.statusData[3] = targetRole.statusData[10];
        }
    }

    //对某人恢复气力
    public static void addMP(MySprite targetRole, int addAmount) {
        // Raises current MP at index 5, capped by the maximum at index 11.
        targetRole.statusData[5] += addAmount;
        if (targetRole.statusData[5] > targetRole.statusData[11]) {
            targetRole.statusData[5] = targetRole.statusData[11];
        }
    }

    /**
     * Adds a skill once: the id goes into btSkills and a matching Skill into petStSkill, keeping
     * both at the same index.
     */
    public static void addPetSkill(PetData pet, int skillId, int skillLv) {
        if (!Tools.intArrContain(pet.btSkills, skillId)) {
            pet.btSkills = Tools.addToShortArr(pet.btSkills, skillId);
            Skill skill = new Skill(skillId, skillLv, 4);
            pet.petStSkill = addToSkillArr(pet.petStSkill, skill);
        }
    }

    /**
     * 给角色添加技能
     * @param sprite 角色
     * @param skillNum 添加的技能的编号
     * @param skillLv 添加的技能的等级
     */
    public static void addSkill(MySprite sprite, int skillNum, int skillLv) {
        // Same for a role, building the Skill with sprite.id.
        if (!Tools.intArrContain(sprite.mySkill, skillNum)) {
            sprite.mySkill = Tools.addToShortArr(sprite.mySkill, skillNum);
            Skill skill = new Skill(skillNum, skillLv, sprite.id);
            sprite.skill = addToSkillArr(sprite.skill, skill);
        }
    }

    /**
     * Removes the Skill at the id's index from petStSkill, then the id from btSkills, so both
     * lists lose the same entry.
     */
    public static void removePetSkill(PetData pet, int skillNum) {
        if (Tools.intArrContain(pet.btSkills, skillNum)) {
            for (int i = 0; i < pet.btSkills.length; i++) {
                if (pet.btSkills[i] == skillNum) {
                    pet.petStSkill = removeSkillArr(pet.petStSkill, i);
                }
            }
            pet.btSkills = Tools.removeNumberFromShortArr(pet.btSkills, skillNum);
        }
    }

    /**
     * 移除某角色一个技能
     */
    public static void removeOneSkill(MySprite sprite, int skillNum) {
        // Same for a role, stopping at the first match.
        if (Tools.intArrContain(sprite.mySkill, skillNum)) {
            for (int i = 0; i < sprite.mySkill.length; i++) {
                if (sprite.mySkill[i] == skillNum) {
                    sprite.skill = removeSkillArr(sprite.skill, i);
                    break;
                }
            }
            sprite.mySkill = Tools.removeNumberFromShortArr(sprite.mySkill, skillNum);
        }
    }

    /**
     * 移除技能数组
     * @param skillArr 原技能数组
     * @param site 需要移除的那个元素的号数
     * @return 返回移除后的生成的数组
     */
    public static Skill[] removeSkillArr(Skill[] skillArr, int site) {
        // Returns a new array without element site: later elements are shifted left in the given
        // array, then all but the last are copied. Example: {a, b, c} with site 1 gives {a, c}. A
        // null or one-element array gives null.
        if (skillArr == null || skillArr.length == 1) {
            return null;
        }
        for (int i = site; i < skillArr.length - 1; i++) {
            skillArr[i] = skillArr[i + 1];
        }
        Skill[] tmp = new Skill[skillArr.length - 1];
        System.arraycopy(skillArr, 0, tmp, 0, skillArr.length - 1);
        return tmp;
    }

    /**
     * 给宠物恢复生命
     */
    public static void addPetHP(PetData pet, int num) {
        // Pet HP is petStData[1], capped by max HP at [2].
        pet.petStData[1] += num;
        if (pet.petStData[1] > pet.petStData[2]) {
            pet.petStData[1] = pet.petStData[2];
        }
    }

    /**
     * 给宠物恢复气力
     */
    public static void addPetMP(PetData pet, int num) {
        // Pet MP is petStData[4], capped by max MP at [5].
        pet.petStData[4] += num;
        if (pet.petStData[4] > pet.petStData[5]) {
            pet.petStData[4] = pet.petStData[5];
        }
    }

    /**
     * @param pets     吃东西的宠物
     * @param itemNum 吃的东西
     */
    public static void getPetItem(PetData pets, int itemNum) {
        // Applies a bag item to a pet, chosen by the item's name in itemLib at itemNum − 1.
        // Restoring items act only on a pet with HP above 0, but the message shows either way;
        // stat items always add to the stored stats. The item is used up when its itemRunOut flag
        // is 1, and the pet's snapshot is refreshed.
        int itemCount = getItemCount(itemNum);
        if (itemCount > 0) {
            GameData.readItemData();
            if (GameData.itemLib[itemNum - 1].equals("回复剂")) {
                if (pets.petStData[1] > 0) {
                    addPetHP(pets, 1000);
                }
                SceneCanvas.self.game.systemBoard.showAlert("生命增加1000", 10);
            } else if (GameData.itemLib[itemNum - 1].equals("大回复剂")) {
                if (pets.petStData[1] > 0) {
                    addPetHP(pets, 3000);
                }
                SceneCanvas.self.game.systemBoard.showAlert("生命增加3000", 10);
            } else if (GameData.itemLib[itemNum - 1].equals("气力药水")) {
                if (pets.petStData[1] > 0) {
                    addPetMP(pets, 500);
                }
                SceneCanvas.self.game.systemBoard.showAlert("气力增加500", 10);
            } else if (GameData.itemLib[itemNum - 1].equals("强气药水")) {
                if (pets.petStData[1] > 0) {
                    addPetMP(pets, 1000);
                }
                SceneCanvas.self.game.systemBoard.showAlert("气力增加1000", 10);
            } else if (GameData.itemLib[itemNum - 1].equals("全回复剂")) {
                if (pets.petStData[1] > 0) {
                    // Full restore sets HP and MP to their maxima.
                    pets.petStData[1] = pets.petStData[2];
                    pets.petStData[4] = pets.petStData[5];
                }
                SceneCanvas.self.game.systemBoard.showAlert("生命气力全满", 10);
            } else if (GameData.itemLib[itemNum - 1].equals("劣质肉")) {
                if (pets.petStData[1] > 0) {
                    addPetHP(pets, 150);
                }
                SceneCanvas.self.game.systemBoard.showAlert("生命增加150", 10);
            } else if (GameData.itemLib[itemNum - 1].equals("普通肉")) {
                if (pets.petStData[1] > 0) {
                    addPetHP(pets, 300);
                }
                SceneCanvas.self.game.systemBoard.showAlert("生命增加300", 10);
            } else if (GameData.itemLib[itemNum - 1].equals("优质肉")) {
                if (pets.petStData[1] > 0) {
                    addPetHP(pets, 600);
                }
                SceneCanvas.self.game.systemBoard.showAlert("生命增加600", 10);
            } else if (GameData.itemLib[itemNum - 1].equals("生命1")) {
                // Stat items change maxima or base stats directly; current HP and MP are not
                // raised with them.
                pets.petStData[2] += 150;
                SceneCanvas.self.game.systemBoard.showAlert("增加150点生命上限", 10);
            } else if (GameData.itemLib[itemNum - 1].equals("生命2")) {
                pets.petStData[2] += 250;
                SceneCanvas.self.game.systemBoard.showAlert("增加250点生命上限", 10);
            } else if (GameData.itemLib[itemNum - 1].equals("魔法1")) {
                pets.petStData[5] += 150;
                SceneCanvas.self.game.systemBoard.showAlert("增加150点气力上限", 10);
            } else if (GameData.itemLib[itemNum - 1].equals("魔法2")) {
                pets.petStData[5] += 250;
                SceneCanvas.self.game.systemBoard.showAlert("增加250点气力上限", 10);
            } else if (GameData.itemLib[itemNum - 1].equals("力量1")) {
                pets.petStData[7] += 40;
                SceneCanvas.self.game.systemBoard.showAlert("增加40点攻击", 10);
            } else if (GameData.itemLib[itemNum - 1].equals("力量2")) {
                pets.petStData[7] += 70;
                SceneCanvas.self.game.systemBoard.showAlert("增加70点攻击", 10);
            } else if (GameData.itemLib[itemNum - 1].equals("坚固1")) {
                pets.petStData[9] += 40;
                SceneCanvas.self.game.systemBoard.showAlert("增加40点防御", 10);
            } else if (GameData.itemLib[itemNum - 1].equals("坚固2")) {
                pets.petStData[9] += 70;
                SceneCanvas.self.game.systemBoard.showAlert("增加70点防御", 10);
            } else if (GameData.itemLib[itemNum - 1].equals("灵巧1")) {
                pets.petStData[11] += 40;
                SceneCanvas.self.game.systemBoard.showAlert("增加40点敏捷", 10);
            } else if (GameData.itemLib[itemNum - 1].equals("灵巧2")) {
                pets.petStData[11] += 70;
                SceneCanvas.self.game.systemBoard.showAlert("增加70点敏捷", 10);
            } else if (GameData.itemLib[itemNum - 1].equals("恶魔1")) {
                pets.petStData[7] += 40;
                pets.petStData[9] += 30;
                SceneCanvas.self.game.systemBoard.showAlert("增加40点攻击和30点防御", 10);
            } else if (GameData.itemLib[itemNum - 1].equals("恶魔2")) {
                pets.petStData[7] += 60;
                pets.petStData[9] += 50;
                SceneCanvas.self.game.systemBoard.showAlert("增加60点攻击和50点防御", 10);
            } else if (GameData.itemLib[itemNum - 1].equals("不朽1")) {
                pets.petStData[2] += 100;
                pets.petStData[5] += 100;
                SceneCanvas.self.game.systemBoard.showAlert("增加100点生命上限和100点气力上限", 10);
            } else if (GameData.itemLib[itemNum - 1].equals("不朽2")) {
                pets.petStData[2] += 200;
                pets.petStData[5] += 200;
                SceneCanvas.self.game.systemBoard.showAlert("增加200点生命上限和200点气力上限", 10);
            } else if (GameData.itemLib[itemNum - 1].equals("神圣1")) {
                pets.petStData[7] += 50;
                pets.petStData[11] += 50;
                SceneCanvas.self.game.systemBoard.showAlert("增加50点攻击和50点敏捷", 10);
            } else if (GameData.itemLib[itemNum - 1].equals("神圣2")) {
                pets.petStData[7] += 70;
                pets.petStData[11] += 70;
                SceneCanvas.self.game.systemBoard.showAlert("增加70点攻击和70点敏捷", 10);
            }
            // itemRunOut is indexed by table row, found through getItemSite.
            if (GameData.itemRunOut[GameData.getItemSite(itemNum)] == 1) {
                GameData.removeItem(itemNum, 1);
            }
            GameData.updatePetData(new PetData[]{pets});
        }
    }

    //使用物品，即使用物品对谁起作用
    public static void useItem(Fighter targetRole, int itemNum) {
        //判断所需物品是否存在
        boolean skipRemove = false;
        // Battle counterpart of getPetItem: acts on the fighter's hpLast and mpLast and shows no
        // messages. One item has no effect here and is kept; the last branch resets the target's
        // states only while a fight screen exists.
        int itemCount = getItemCount(itemNum);
        if (itemCount > 0) {
            GameData.readItemData();
            if (GameData.itemLib[itemNum - 1].equals("乐天药水")) {
                //乐天药水在此没有效果
                skipRemove = true;
            } else if (GameData.itemLib[itemNum - 1].equals("回复剂")) {
                // The alive check reads the battle HP, hpLast, which the heal itself changes.
                if (targetRole.hpLast > 0) {
                    addHPInBattle(targetRole, 1000);
                }
            } else if (GameData.itemLib[itemNum - 1].equals("大回复剂")) {
                if (targetRole.hpLast > 0) {
                    addHPInBattle(targetRole, 3000);
                }
            } else if (GameData.itemLib[itemNum - 1].equals("气力药水")) {
                if (targetRole.hpLast > 0) {
                    addMPInBattle(targetRole, 500);
                }
            } else if (GameData.itemLib[itemNum - 1].equals("强气药水")) {
                if (targetRole.hpLast > 0) {
                    addMPInBattle(targetRole, 1000);
                }
            } else if (GameData.itemLib[itemNum - 1].equals("全回复剂")) {
                // Full restore sets both battle values straight to their caps.
                if (targetRole.hpLast > 0) {
                    targetRole.hpLast = targetRole.statusData[10];
                    targetRole.mpLast = targetRole.statusData[11];
                }
            } else if (GameData.itemLib[itemNum - 1].equals("劣质肉")) {
                if (targetRole.hpLast > 0) {
                    addHPInBattle(targetRole, 150);
                }
            } else if (GameData.itemLib[itemNum - 1].equals("普通肉")) {
                if (targetRole.hpLast > 0) {
                    addHPInBattle(targetRole, 300);
                }
            } else if (GameData.itemLib[itemNum - 1].equals("优质肉")) {
                if (targetRole.hpLast > 0) {
                    addHPInBattle(targetRole, 600);
                }
            } else if (GameData.itemLib[itemNum - 1].equals("万能可乐") && SceneCanvas.self.game.fightScreen != null) {
                SceneCanvas.self.game.fightScreen.initialAllState(targetRole);
            }

            if (GameData.itemRunOut[GameData.getItemSite(itemNum)] == 1 && !skipRemove) {
                GameData.removeItem(itemNum, 1);
            }

        }
    }


	

	
	

	
	
	
	
	
	
	
	
	
	/**
	 * Written by save; each completed task adds 5.
	 */
	public static int jiFeng=0; //玩家积分

	
	

	
	
	/**
	 * Applies a bag item to a role outside battle, chosen by name as in getPetItem. Restores act
	 * only on living roles, books add to base stats, the summon ticket may add a random pet, and
	 * the return scroll moves the party. updateSprite runs at the end so totals and clamps reflect
	 * any change.
	 */
	public static void useItemInBag(MySprite role,int itemID){
		boolean skipRemove=false;
		int has=getItemCount(itemID);
		if(has>0){//当前有道具
			readItemData();//读道具
			if(itemLib[itemID-1].equals("回复剂")){//道具
				if(role.statusData[3]>0){//只对活着的起作用
					addHP(role,1000);
				}
				SceneCanvas.self.game.systemBoard.showAlert("生命增加1000", 10);
			}else if(itemLib[itemID-1].equals("大回复剂")){//道具
				if(role.statusData[3]>0){//只对活着的起作用
					addHP(role,3000);
				}
				SceneCanvas.self.game.systemBoard.showAlert("生命增加3000", 10);
			}else if(itemLib[itemID-1].equals("气力药水")){
				if(role.statusData[3]>0){//只对活着的起作用
					addMP(role,500);
				}
				SceneCanvas.self.game.systemBoard.showAlert("气力增加500", 10);
			}else if(itemLib[itemID-1].equals("强气药水")){//道具
				if(role.statusData[3]>0){//只对活着的起作用
					addMP(role,1000);
				}
				SceneCanvas.self.game.systemBoard.showAlert("气力增加1000", 10);
			}else if(itemLib[itemID-1].equals("全回复剂")){//道具
				if(role.statusData[3]>0){//只对活着的起作用
					role.statusData[3]=role.statusData[10];
					role.statusData[5]=role.statusData[11];
				}
				SceneCanvas.self.game.systemBoard.showAlert("生命气力全满", 10);
			}else if(itemLib[itemID-1].equals("劣质肉")){//道具
				if(role.statusData[3]>0){//只对活着的起作用
					addHP(role,150);
				}
				SceneCanvas.self.game.systemBoard.showAlert("生命增加150", 10);
			}else if(itemLib[itemID-1].equals("普通肉")){//道具
				if(role.statusData[3]>0){//只对活着的起作用
					addHP(role,300);
				}
				SceneCanvas.self.game.systemBoard.showAlert("生命增加300", 10);
			}else if(itemLib[itemID-1].equals("优质肉")){//道具
				if(role.statusData[3]>0){//只对活着的起作用
					addHP(role,600);
				}
				SceneCanvas.self.game.systemBoard.showAlert("生命增加600", 10);
			}else if(itemLib[itemID-1].equals("幻兽召唤券")){//道具
				// A roll of 20 or less gives nothing.
				int petRands=MyTools.getRandInt(0, 100);
				if(petRands<=20){
					SceneCanvas.self.game.systemBoard.showAlert("什么都没有获得", 10);
				}else{
					// Picks a species id with getRandInt(1, 132) and adds it with a fresh onlyId;
					// the message reads the name from the pet just appended.
					int petId=MyTools.getRandInt(1, 132);//随机到什么宝宝
					GameData.addteamPet(petId, -1);				
					SystemMenu.pets=null;
					SystemMenu.pets = MyTools.getUiPets();//初始化窗体上显示的宠物信息
					SceneCanvas.self.game.systemBoard.initPetInfo();//系统窗体上的宠物				
					SceneCanvas.self.game.systemBoard.showAlert("获得幻兽: "+myPet[myPet.length-1].petName, 10);
				}
				
			}else if(itemLib[itemID-1].equals("回程卷轴")){//道具
				// comeback holds scene and entrance, and the entrance must be set before
				// gotoScene. Without a return point the item is not used up.
				if(comeback!=null){
					Game.nextRolePos=comeback[1];
					SceneCanvas.self.game.gotoScene(comeback[0]);
					if(SystemMenuController.closeSystemBoard()){
						SceneCanvas.self.game.eventManager.nextScript(0);
					}
				}else{
					SceneCanvas.self.game.systemBoard.showAlert("当前场景不能使用", 10);
					skipRemove=true;
				}
				
			}else if(itemLib[itemID-1].equals("攻击之书")){//攻击之书
				// Book items add to statusData 7, 8, 9, 4 and 6; updateSprite below then
				// recomputes the totals.
				role.statusData[7]+=2;
				SceneCanvas.self.game.systemBoard.showAlert("增加2点物理攻击", 10);
			}else if(itemLib[itemID-1].equals("守备之书")){//守备之书
				role.statusData[8]+=2;
				SceneCanvas.self.game.systemBoard.showAlert("增加2点物理防御", 10);
			}else if(itemLib[itemID-1].equals("魔攻之书")){//魔攻之书
				
			}else if(itemLib[itemID-1].equals("魔抗之书")){//魔抗之书
				
			}else if(itemLib[itemID-1].equals("迅疾之书")){//迅疾之书
				role.statusData[9]+=2;
				SceneCanvas.self.game.systemBoard.showAlert("增加2点敏捷", 10);
			}else if(itemLib[itemID-1].equals("生命之书")){//生命之书
				role.statusData[4]+=5;
				SceneCanvas.self.game.systemBoard.showAlert("增加5点生命上限", 10);
			}else if(itemLib[itemID-1].equals("集气之书")){//集气之书
				role.statusData[6]+=5;
				SceneCanvas.self.game.systemBoard.showAlert("增加5点魔法上限", 10);
				
			}
				
			
			if(itemRunOut[getItemSite(itemID)]==1){//该道具需要消失
				if(!skipRemove)
					removeItem(itemID, 1); //去除一个			
			}
			updateSprite(role);			
		}
	}
	
	
	
	/**
	 * After a lost battle money is halved, rounding down (101 becomes 50), unless Sms.bigGood is
	 * set, and every team member with stats returns at full HP and MP.
	 */
	public static void dealBattleLose(){//角色再次出现时的现象
		if(!Sms.bigGood)
			money=money/2;//损失金钱
		for(int i=0;teamRoles!=null&&i<teamRoles.length;i++){
			if(teamRoles[i].statusData!=null){
				teamRoles[i].statusData[3]=teamRoles[i].statusData[10];
				teamRoles[i].statusData[5]=teamRoles[i].statusData[11];
			}}
		
	}
	
	public static void removePetDataInSave(int onlyId){
		for(int i=0;mypetdatas!=null&&i<mypetdatas.length;i++){
			if(mypetdatas[i].onlyId==onlyId){
				removePetDataInSave(mypetdatas[i]);
				break;
			}}	
	}
	
	/**
	 * Removes one snapshot by reference: later entries shift left and the array shrinks by one,
	 * becoming null when empty. A match in the last position needs no shift; the shrink alone
	 * drops it.
	 */
	public static void removePetDataInSave(MyPetData petdata){
		boolean isRight=false;
		for(int i=0;mypetdatas!=null&&i<mypetdatas.length;i++){
			if(isRight){
				if(i<mypetdatas.length-1)
					mypetdatas[i]=mypetdatas[i+1];
				else
					mypetdatas[i]=null;
			}
			else{
				if(mypetdatas[i]==petdata&&i<mypetdatas.length-1){
					mypetdatas[i]=mypetdatas[i+1];
					isRight=true;
				}}}
		MyPetData[] tempArr=new MyPetData[mypetdatas.length-1];
		System.arraycopy(mypetdatas, 0, tempArr, 0, mypetdatas.length-1);
		mypetdatas=tempArr;
		if(mypetdatas.length==0)
			mypetdatas=null;
	}
	
	
	/**
	 * Finds the pet by onlyId and removes it.
	 */
	public static void removeTeamPet(int onlyId){
		for(int i=0;myPet!=null&&i<myPet.length;i++){
			if(myPet[i].onlyId==onlyId){
				removeTeamPet(myPet[i]);
				break;
			}}	
	}
	
	
	/**
	 * Removes a pet by reference from myPet in the same shifting way, then drops its entries from
	 * myPetIds and saveOnlyId at the matching index so those two stay paired. Its mypetdatas
	 * snapshot is kept.
	 */
	public static void removeTeamPet(PetData pet){ //用本方法移除TaskPet
		boolean isRight=false;
		for(int i=0;myPet!=null&&i<myPet.length;i++){
			if(isRight){
				if(i<myPet.length-1)
					myPet[i]=myPet[i+1];
				else
					myPet[i]=null;
			}
			else{
				if(myPet[i]==pet&&i<myPet.length-1){
					myPet[i]=myPet[i+1];
					isRight=true;
				}}}
		PetData[] tempArr=new PetData[myPet.length-1];
		System.arraycopy(myPet, 0, tempArr, 0, myPet.length-1);
		myPet=tempArr;
		if(myPet.length==0)
			myPet=null;
		
		for(int i=0;i<saveOnlyId.length;i++){
			if(saveOnlyId[i]==pet.onlyId){
				myPetIds=Tools.removeOneFromShortArr(myPetIds, i);
				saveOnlyId=Tools.removeOneFromIntArr(saveOnlyId, i);
				break;
			}}
		
	}
	
	
	
	/**
	 * Sets the team to just the first sprite of pets, dropping every other entry, including pet
	 * sprites added by getBattleTeam.
	 */
	public static void removeBattleTeamPet(MySprite[] pets){
		MySprite[] teamlist=new MySprite[1];
		System.arraycopy(pets, 0, teamlist, 0, 1);
		teamRoles=teamlist;
		teamlist=null;
		pets=null;
	}
	
	
	/**
	 * Finds the first member with this role id and removes it.
	 */
	public static void removeTeamRole(int roleid){
		for(int i=0;i<teamRoles.length;i++){
			if(teamRoles[i].id==roleid){
				removeTeamRole(teamRoles[i]);
				break;
			}}}

	
	/**
	 * Removes a member by reference, then rebuilds the leader's follow trail, turns the removed
	 * role to face down, lets it use the whole ground, and drops its id from teamIds.
	 */
	public static void removeTeamRole(MySprite role){
		boolean isRight=false;
		for(int i=0;teamRoles!=null&&i<teamRoles.length;i++){
			if(isRight){
				if(i<teamRoles.length-1)
					teamRoles[i]=teamRoles[i+1];
				else
					teamRoles[i]=null;
			}
			else{
				if(teamRoles[i]==role&&i<teamRoles.length-1){
					teamRoles[i]=teamRoles[i+1];
					isRight=true;
				}}}
		MySprite[] tempArr=new MySprite[teamRoles.length-1];
		System.arraycopy(teamRoles, 0, tempArr, 0, teamRoles.length-1);
		teamRoles=tempArr;
		
		teamRoles[GameData.firstRoleIndex].updateFollowCoord();
		role.changeDirect(MyLayer.DIR_DOWN);	
		role.maxX=Game.groundWidth;
		role.maxY=Game.groundHeight;

		for(int i=0;i<teamIds.length;i++){
			if(teamIds[i]==role.id){
				teamIds=Tools.removeOneFromByteArr(teamIds, i);
				break;
			}}
	}
	
	
	
	
	/**
	 * Finds the first task with this id and removes it.
	 */
	public static void removeTeamTask(int taskId){
		for(int i=0;i<teamTask.length;i++){
			if(teamTask[i].id==taskId){
				removeTeamTask(teamTask[i]);
				break;
			}}}

	
	/**
	 * Removes a task by reference, shifting later tasks left and shrinking the array by one.
	 */
	public static void removeTeamTask(TaskManage task){
		boolean isRight=false;
		for(int i=0;teamTask!=null&&i<teamTask.length;i++){
			if(isRight){
				if(i<teamTask.length-1)
					teamTask[i]=teamTask[i+1];
				else
					teamTask[i]=null;
			}
			else{
				if(teamTask[i]==task&&i<teamTask.length-1){
					teamTask[i]=teamTask[i+1];
					isRight=true;
				}}}
		TaskManage[] tempArr=new TaskManage[teamTask.length-1];
		System.arraycopy(teamTask, 0, tempArr, 0, teamTask.length-1);
		teamTask=tempArr;
	}
	

	
	
	
	/**
	 * Adds one piece of equipment to the bar named by column 2 of its equip.bin row, 1-based, so 3
	 * means bar index 2, as an Equip of quality 1 to 4; other values become 1. The limit counts
	 * entries across all bars against MyConfig.goodsMaxNum.
	 */
	public static void addEquipToBag(int id,int qulity){//在背包中加入装备 qulity为1~4,1低-4高,其他值按1处理
		short sumsz=0;
		if(GameData.equipIndexInBag!=null){
			for(int i=0;i<GameData.equipIndexInBag.length;i++){
				if(GameData.equipIndexInBag[i]!=null)
					sumsz+=GameData.equipIndexInBag[i].length;
			}}
		if(sumsz<MyConfig.goodsMaxNum){
			if(equipdata==null)
				equipdata=Tools.getStrLineArrEx2(Tools.readUTFFile("/bin/equip.bin"), "equip", "equipend",null,"\t");
			if(GameData.equipIndexInBag==null){
				GameData.equipIndexInBag=new short[6][];
			}
			GameData.equipIndexInBag[Tools.str2int(equipdata[id-1][2])-1]=Tools.addToShortArr(GameData.equipIndexInBag[Tools.str2int(GameData.equipdata[id-1][2])-1], (short)id);
			if(GameData.realEquipInBag==null){
				GameData.realEquipInBag=new Equip[6][];
			}
			byte quality=1;
			if(qulity>0&&qulity<=4)
				quality=(byte)qulity;
			Equip equip=new Equip(id,quality);
			GameData.realEquipInBag[Tools.str2int(equipdata[id-1][2])-1]=GameData.addToEquipArr(GameData.realEquipInBag[Tools.str2int(equipdata[id-1][2])-1], equip);
		}else{
			SceneCanvas.self.showAlert("背包己满", 10);
		}	
	}
	
	
	
	/**
	 * True when the id is in finishedEvent, the list that addFinishedEvent and recoverEvent keep.
	 */
	public static boolean isFinishedEvent(int eventID){
		return Tools.intArrContain(finishedEvent, eventID);
	}

	
	/**
	 * Searches every bag bar for the equip id.
	 */
	public static boolean haveEquip(int roleId,int equipNum){//背包中是否有该装备
		for(int i=0;equipIndexInBag!=null&&i<equipIndexInBag.length;i++){
			for(int j=0;equipIndexInBag[i]!=null&&j<equipIndexInBag[i].length;j++){
				if(equipIndexInBag[i][j]==equipNum)
					return true;
			}}
		return false;
	}
	
	
	/**
	 * Matches on the Skill objects' ids, not on mySkill.
	 */
	public static boolean haveSkill(MySprite sprite,int skillId){
		for(int i=0;sprite.skill!=null&&i<sprite.skill.length;i++){
			if(sprite.skill[i].id==skillId)
				return true;
		}
		return false;
	}
	
	
	/**
	 * Only pets owned by the hero count.
	 */
	public static boolean havePet(int petId){//主角是否拥有该宠物
		for(int i=0;myPet!=null&&i<myPet.length;i++){
			if(myPet[i].whoMaster==heroId&&myPet[i].id==petId)
				return true;
		}
		return false;
	}

	
	/**
	 * Same shifting removal as removeSkillArr: the given array is shifted in place and a shorter
	 * copy returned; null for a null or one-element array.
	 */
	public static Equip[] removeOneFromEquipArr(Equip[] sourceArr,int index){
		if(sourceArr==null||sourceArr.length==1)
			return null;
		for(int i=index;i<sourceArr.length-1;i++)
			sourceArr[i]=sourceArr[i+1];
		Equip[] tempEquip=new Equip[sourceArr.length-1];
		System.arraycopy(sourceArr, 0, tempEquip, 0, sourceArr.length-1);
		return tempEquip;
	}
	
	
	/**
	 * Removes an Equip by reference from sourceArr and the entry at the same index of
	 * equipIndexInBag[quality], the argument serving as the bar index. Returns the array unchanged
	 * when nothing matches.
	 */
	public static Equip[] removeOneEquipObject(Equip[] sourceArr,Equip equip,int quality){
		if(sourceArr==null)
			return null;
		for(int i=0;i<sourceArr.length;i++){
			if(sourceArr[i]==equip){
				sourceArr=removeOneFromEquipArr(sourceArr, i);
				equipIndexInBag[quality]=Tools.removeOneFromShortArr(equipIndexInBag[quality], i);
				break;
			}}
		return sourceArr;
	}
	
	
	
	
	/**
	 * Returns a new array with skill appended; the source array is left as it was.
	 */
	public static  Skill[] addToSkillArr(Skill[] sourceArr,Skill skill){
		Skill[] tempArr;
		if(sourceArr==null)
			tempArr=new Skill[]{skill};
		else{
			tempArr=new Skill[sourceArr.length+1];
			System.arraycopy(sourceArr, 0, tempArr, 0, sourceArr.length);
			tempArr[tempArr.length-1]=skill;
		}
		return tempArr;
	}
	
	
	/**
	 * Same for equipment.
	 */
	public static Equip[] addToEquipArr(Equip[] sourceArr,Equip equip){
		Equip[] tempArr;
		if(sourceArr==null)
			tempArr=new Equip[]{equip};
		else{
			tempArr=new Equip[sourceArr.length+1];
			System.arraycopy(sourceArr, 0, tempArr, 0, sourceArr.length);
			tempArr[tempArr.length-1]=equip;
		}
		return tempArr;
	}
	

	
	
	
	/**
	 * Row index of a skill id in Skill.skillId, reading skill data first if needed; -1 when
	 * absent.
	 */
	public static  int getSkillSite(int id){
		if(Skill.skillId==null)
			Skill.readSkillData();
		int tmpNum=-1;
		for(int i=0;i<Skill.skillId.length;i++){
			if(Skill.skillId[i]==id){
				tmpNum=i;
				break;
			}
		}
		return tmpNum;
	}
	

	
	/**
	 * Collects {id, count} pairs as bytes for bag items of type 6; null when there are none.
	 * Values above 127 do not fit a byte unchanged.
	 */
	public static byte[][] getXianQianArr(){//遍历获取得所有的限钱数据
		byte[][] temp=null;
		for(int i=0;teamItems!=null&&i<teamItems.length;i++){
			int record=GameData.getItemSite(teamItems[i][0]);
			if(record!=-1&&GameData.itemType[record]==6){
				byte[] tmpArr=null;
				tmpArr=Tools.addToByteArr(tmpArr, (byte)GameData.teamItems[i][0]);
				tmpArr=Tools.addToByteArr(tmpArr, (byte)GameData.teamItems[i][1]);
				temp=Tools.addToByteArr2(temp, tmpArr);
			}}
		return temp;
	}
	
	
	/**
	 * Row index of an item id in the item arrays; -1 when absent, so callers that index with it
	 * need the id to exist.
	 */
	public static  int getItemSite(int itemID){
		if(GameData.itemId==null)
			GameData.readItemData();
		int tmpNum=-1;
		for(int i=0;i<GameData.itemId.length;i++){
			if(GameData.itemId[i]==itemID){
				tmpNum=i;
				break;
			}
		}
		return tmpNum;
	}
	
	
	
	
	/**
	 * Row index of a task in task.bin, loading the table if needed; -1 when absent.
	 */
	public static  int getTaskSite(int taskID){
		if(taskData==null)
			taskData=Tools.getStrLineArrEx2(Tools.readUTFFile("/bin/task.bin"), "task", "taskend", null, "\t");
		int tmpNum=-1;
		for(int i=0;i<taskData.length;i++){
			if(Tools.str2int(taskData[i][0])==taskID){
				tmpNum=i;
				break;
			}
		}
		return tmpNum;
	}
	
	
	/**
	 * Row index of an equip id in Equip.equipId; -1 when absent.
	 */
	public static  int getEquipSite(int id){
		if(Equip.equipId==null)
			Equip.readEquipData();
		int tmpNum=-1;
		for(int i=0;i<Equip.equipId.length;i++){
			if(Equip.equipId[i]==id){
				tmpNum=i;
				break;
			}
		}
		return tmpNum;
	}
	
	
	

	
	/**
	 * Drops cached icon images so they load again on next use.
	 */
	public static void clearIcon(){
		Equip.equipImg=null;
		itemImg=null;
		Skill.skillImgArr=null;
	}
	
	
	
	/**
	 * Accepts a task once, appending to taskShortArr, taskFinish (as unfinished) and teamTask
	 * together so they stay parallel. Returns true even when the task was already held.
	 */
	public static boolean addTask(short task){
		if(!Tools.intArrContain(taskShortArr, task)){
			taskShortArr=Tools.addToShortArr(taskShortArr, task);
			taskFinish=Tools.addToShortArr(taskFinish, (short)0);//刚开始没有完成 
			addTeamTask(getTaskManageById(task, -1));
		}
		return true;
	}
	

	
	
	/**
	 * Ends an accepted task. With isCan set and prizes other than -1, each |-separated prize
	 * type,a,b is granted: 1 is b of item a, 2 equipment a, 3 money a, 4 pet a, 5 experience a.
	 * Example: 3,500|1,12,2 gives 500 money and two of item 12. The task then leaves the parallel
	 * lists, and 5 points go to jiFeng.
	 */
	public static boolean removeTask(short task,boolean isCan){
		int taskPos =-1;
		for(int i=0;taskShortArr!=null&&i<taskShortArr.length;i++){
			if(taskShortArr[i]==task){
				taskPos=i;
				break;
			}}
		if(taskPos>=0){
			String[] jlShow=null;
			if(!teamTask[taskPos].taskPrizes.equals("-1")&&isCan){//任务奖励给予
				String[] tmpPrz=Tools.splitStr(teamTask[taskPos].taskPrizes, "|");
				for(int i=0;i<tmpPrz.length;i++){
					short[] przArr=Tools.splitStrToShortArr(tmpPrz[i], ",");
					if(przArr[0]==1){//奖励道具
						GameData.addItem(przArr[1],przArr[2] );
						GameData.readItemData();
						jlShow=Tools.addToStrArr(jlShow, "获得 "+GameData.itemLib[getItemSite(przArr[1])]+"  x"+przArr[2]);
					}
					else if(przArr[0]==2){//奖励装备
						GameData.addEquipToBag(przArr[1], -1);
						Equip.readEquipData();
						jlShow=Tools.addToStrArr(jlShow, "获得 "+Equip.equipLib[getEquipSite(przArr[1])]+"  x"+1);
					}
					else if(przArr[0]==3){//奖励金钱
						GameData.money+=przArr[1];
						jlShow=Tools.addToStrArr(jlShow, "获得 金钱+"+przArr[1]);
					}
					else if(przArr[0]==4){//奖励宠物
						GameData.addteamPet(przArr[1], -1);

						String[][] datas=Tools.getStrLineArrEx2(Tools.readUTFFile("/bin/petdata.bin"), "petdata", "end",null,"\t");
						String name =datas[przArr[1]-1][0];
						jlShow=Tools.addToStrArr(jlShow,"获得 宠物 ["+name+"]");
						}
					else if(przArr[0]==5){//任务奖励经验
						// Experience goes to the leader, then to each taken battle pet of the
						// hero, with level-up checks for both.
						GameData.teamRoles[GameData.firstRoleIndex].statusData[1]+=przArr[1];//先加给领队的
						for(int p=0;myPet!=null&&p<myPet.length;p++){
							if(myPet[p].whoMaster==heroId&&myPet[p].isTaked&&myPet[p].canBattle){//上阵
								myPet[p].petStData[13]+=przArr[1];//全部跟主人一样加宠物同样的经验
								SceneCanvas.self.game.checkPetsUp(new PetData[]{myPet[p]});
							}}
						jlShow=Tools.addToStrArr(jlShow,"获得经验  +"+przArr[1]);
						SceneCanvas.self.game.checkRoleUp(GameData.teamRoles[GameData.firstRoleIndex]);
						if(SceneCanvas.self.game.roleUp)//升级
							jlShow=Tools.addToStrArr(jlShow,GameData.teamRoles[GameData.firstRoleIndex].name+"升级了");
					}
				}
			}
			
			// Non-repeating tasks are remembered once in taskedShortArr.
			if(teamTask[taskPos].taskRepeate==0&&!Tools.intArrContain(taskedShortArr, task))//只有不重复才会记录
			taskedShortArr=Tools.addToShortArr(taskedShortArr, task);
			// Removed at the same position so taskShortArr, taskFinish and teamTask stay parallel;
			// teamTask is removed by id.
			taskShortArr=Tools.removeOneFromShortArr(taskShortArr, taskPos);
			taskFinish=Tools.removeOneFromShortArr(taskFinish, taskPos);
			removeTeamTask(task);
			SceneCanvas.self.game.showTaskMsg(jlShow);
			jiFeng+=5; //奖励5点积分
		}
		else{
			System.out.println("移除任务在任务列表中不存在!");
		}
		
		return true;
	}
	
	

	
}
