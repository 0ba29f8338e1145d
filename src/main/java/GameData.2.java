public class GameData {

    //存档参数
    public static String save1 = "cwzw4_save1";
    public static String save2 = "cwzw4_save2";
    public static String save3 = "cwzw4_save3";
    public static String[] loadTips;
    /**
     * Index into loadTips of the tip chosen on load.
     */
    public static byte tipRand;
    //主角的编号
    public static short[] roleId = new short[3];//前三个角色为主要角色
    //保存星灵的个体id
    public static int[] saveOnlyId;
    //保存队伍中精灵的id
    public static byte[] teamIds;
    //所有的星灵id
    public static short[] allPetArray;
    //保存队伍中的精灵
    public static MySprite[] teamRoles;
    //保存队伍中的任务
    public static TaskManage[] teamTask;
    /**
     * Indexed by pet id - 1. An entry is set once that species has been obtained.
     */
    public static boolean[] isLook;
    //保存我的星灵列表
    public static PetData[] myPet;

    //精灵的数据
    public static String[][] spriteData;
    //任务数据
    public static String[][] taskData;
    //保存玩家的id
    public static short heroId = 1;//玩家的编号,玩家编号一般都为1
    //队伍中任务的编号
    public static short[] taskShortArr;
    //任务完成状态
    public static short[] taskFinish;
    //特殊精灵快照
    public static MySprite[] specialRoles;
    /**
     * Parallel to saveOnlyId: entry i is the species id of the pet whose individual id is
     * saveOnlyId[i].
     */
    public static short[] myPetIds;
    //在遭遇陷阱时返回的地图
    public static short liveBackScene;
    //在遭遇陷阱时返回的地图X
    public static byte liveBackPos;
    //角色数据
    public static String[][] heroData;
    public static String[][] sndata;
    //主角名字列表
    public static String[] roleNames;
    //飞行统一使用的身体图片
    public static String roleFlyBodys;
    //统一使用的平地行走图片
    public static String roleRunBodys;
    //主角身体图片
    public static String[] roleBodys;
    //主角头像
    public static String[] roleFaces;
    //世界地图使用角色的编号
    public static short firstRoleIndex;
    //音乐名称
    public static String BATTLE_MUSIC = null;
    public static String BATTLE_WIN = null;
    public static String BATTLE_LOSE = null;
    public static short defaultScene;

    public static void loadMyPetData(PetData pet) {
        MyPetData mypetdata = getMyPetDataById(pet.onlyId);
        System.out.println("宠物" + pet.id + "从内存数据里获得");
        if (mypetdata != null) {
            if (Config.debug) {
                System.out.println("宠物" + pet.id + "从内存数据里获得");
            }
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
            // Unlike team.bin and task.bin, petdata.bin is read and parsed on every call that
            // misses the in-memory data.
            String petFile = Tools.readUTFFile("/bin/petdata.bin");
            petstdata = Tools.getStrLineArrEx2(petFile, "petdata", "end", null, "\t");

            String[][] starData = Tools.getStrLineArrEx2(petFile, "stardata", "end", null, "\t");

            if (petstdata != null) {
                // Pet ids are 1-based rows of the petdata block, so the id must be at least 1 and
                // within the table.
                int count = pet.id - 1;
                pet.petName = petstdata[count][0];
                // Assuming petStData starts empty, this 1 lands at index 0, which the formulas
                // below read. The attack loop then fills indices 1-6 and the defence loop 7-12,
                // leaving 13-16 for the last four values.
                pet.petStData = Tools.addToIntArr(pet.petStData, 1);

                //攻击部分,通过最大概率与最小概率在根据最大攻击和最小攻击的区间决定基础属性和成长属性
                for (int i = 0; i < 2; i++) {
                    // Star columns in petdata are 1-based rows of stardata. Attack reads columns
                    // 3,4 and 5,6 against stardata columns 0,1 and 2,3. Defence reads 7,8 through
                    // 11,12 against stardata 4,5 through 8,9.
                    int tmpStar = Tools.str2int(petstdata[count][i * 2 + 3]) - 1;
                    int[] tep = Tools.splitStrToIntArr(starData[tmpStar][i * 2 + 0], "|");
                    int m = 0;
                    // Passes the low bound and the width max - min + 1, so a "3|7" entry gives 3
                    // and 5.
                    int tmpRand = MyTools.getRandInt(tep[m], tep[m + 1] - tep[0] + 1);
                    //基础属性添加进数组,下面两者均为基础属性
                    pet.petStData = Tools.addToIntArr(pet.petStData, tmpRand);
                    pet.petStData = Tools.addToIntArr(pet.petStData, tmpRand);

                    //成长属性,基础属性高于区间中值时成长较好
                    tmpStar = Tools.str2int(petstdata[count][i * 2 + 4]) - 1;
                    int[] stTep = Tools.splitStrToIntArr(starData[tmpStar][i * 2 + 1], "|");
                    // The midpoint uses integer division. For "3|7" it is 5, so only rolls of 6 or
                    // 7 take the better growth branch.
                    if (tmpRand > (tep[m] + tep[m + 1]) / 2) {
                        pet.petStData = Tools.addToIntArr(pet.petStData, initialPetUpData(stTep[m], stTep[m + 1], true));
                    } else {
                        pet.petStData = Tools.addToIntArr(pet.petStData, initialPetUpData(stTep[m], stTep[m + 1], false));
                    }
                }

                //防御属性
                for (int i = 0; i < 3; i++) {
                    int tmpStar = Tools.str2int(petstdata[count][i * 2 + 7]) - 1;
                    int[] tep = Tools.splitStrToIntArr(starData[tmpStar][i * 2 + 4], "|");
                    int m = 0;
                    int tmpRand = MyTools.getRandInt(tep[m], tep[m + 1] - tep[0] + 1);
                    //基础属性添加进数组
                    pet.petStData = Tools.addToIntArr(pet.petStData, tmpRand);

                    tmpStar = Tools.str2int(petstdata[count][i * 2 + 8]) - 1;
                    int[] stTep = Tools.splitStrToIntArr(starData[tmpStar][i * 2 + 5], "|");
                    if (tmpRand > (tep[m] + tep[m + 1]) / 2) {
                        pet.petStData = Tools.addToIntArr(pet.petStData, initialPetUpData(stTep[m], stTep[m + 1], true));
                    } else {
                        pet.petStData = Tools.addToIntArr(pet.petStData, initialPetUpData(stTep[m], stTep[m + 1], false));
                    }
                }
                //速度部分
                int tmpRand = (pet.petStData[0] * pet.petStData[0] * pet.petStData[0] * pet.petStData[0] + 5) / 10;
                pet.petStData = Tools.addToIntArr(pet.petStData, tmpRand);
                //当前的体力法力
                tmpRand = (pet.petStData[0] + 1) * (pet.petStData[0] + 1) * (pet.petStData[0] + 1) + (pet.petStData[0] + 1) * (pet.petStData[0] + 1);
                pet.petStData = Tools.addToIntArr(pet.petStData, tmpRand);
                pet.petStData = Tools.addToIntArr(pet.petStData, 0);
                //下一升级需要的经验值
                pet.petStData = Tools.addToIntArr(pet.petStData, 60);
                //星级
                pet.starValue = Tools.str2byte(petstdata[count][1]);

                //进化条件
                if (!petstdata[count][19].equals("-1")) {
                    pet.evolutCondit = petstdata[count][19];
                } else {
                    pet.evolutCondit = "";
                }
                //基因
                if (!petstdata[count][18].equals("-1")) {
                    pet.gene = Tools.splitStrToByteArr(petstdata[count][18], ",");
                }

                pet.canBattle = false;//初始时星灵都不能战斗
                //my skill
                if (petstdata[count][13].equals("-1")) {
                    pet.btSkills = null;
                } else {
                    // Skills are written as "id,x|id,y". Only the first number of each pair is
                    // kept, appended to any skills already present.
                    String[] tmpSkillStr = Tools.splitStr(petstdata[count][13], "|");
                    for (int j = 0; j < tmpSkillStr.length; j++) {
                        short[] tmpSht = Tools.splitStrToShortArr(tmpSkillStr[j], ",");
                        pet.btSkills = Tools.addToShortArr(pet.btSkills, tmpSht[0]);
                    }
                }
                //pet skill
                pet.petStSkill = loadPetSkills(pet, 1);//初始化技能,进化时要换的技能稍后再设置
                //pet property=====
                if (petstdata[count][2] != null) {
                    // Column 2 must hold at least four characters. Each is a digit, with "a"
                    // standing for 10.
                    for (int i = 0; i < 4; i++) {
                        String atr = petstdata[count][2].substring(i, i + 1);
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
        PetData[] tmpPet = new PetData[]{pet};
        updatePetData(tmpPet);
        tmpPet = null;
    }

    public static void loadSpriteData(MySprite sprite) {
        byte num = -1;
        if (spriteData == null) {
            String roleData = Tools.readUTFFile("/bin/team.bin");
            spriteData = Tools.getStrLineArrEx2(roleData, "role:", "roleEnd", null, "\t");
        }
        // Column 1 of team.bin holds the role id. num is a byte, so the matching row index must
        // stay below 128.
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
                // Columns 3-12 are ten status values. MySprite.statusLen must be at least 10 for
                // the copy to fit.
                for (int i = 3; i < 13; i++) {
                    status = Tools.addToIntArr(status, Tools.str2int(spriteData[num][i]));
                }
                sprite.statusData = new int[MySprite.statusLen];
                System.arraycopy(status, 0, sprite.statusData, 0, status.length);
                //精灵status数据加载The sprite status data loads
                //own skill
                if (spriteData[num][13].equals("-1")) {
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
                    sprite.spriteType = 1;// main sprite
                } else {
                    sprite.spriteType = 2;// partners
                }
                sprite.roleStutas = Tools.splitStrToByteArr(spriteData[num][15], ",");
                sprite.upgrade = Tools.splitStrToShortArr(spriteData[num][16], ",");
                sprite.occpGrade = 1;//现在先写个1
            } else {
                if (Config.debug) {
                    System.out.println("角色" + sprite.id + "从内存数据里获得");
                }
                sprite.statusData = roleData.statusData;
                sprite.mySkill = roleData.mySkill;
                sprite.skill = roleData.skill;
                sprite.myEquip = roleData.myEquip;
                sprite.equip = roleData.equip;
                if (sprite.id == 1) {
                    sprite.spriteType = 1;// main sprite
                } else {
                    sprite.spriteType = 2;// partners
                }
                sprite.roleStutas = roleData.roleStutas;
                sprite.upgrade = roleData.upgrade;
                sprite.occpGrade = roleData.occpGrade;
            }
            // Equipment is padded to six slots, with existing pieces kept at the front.
            if (sprite.equip == null) {
                sprite.equip = new Equip[6];
            } else if (sprite.equip.length < 6) {
                Equip[] tmp = new Equip[6];
                System.arraycopy(sprite.equip, 0, tmp, 0, sprite.equip.length);
                sprite.equip = null;
                sprite.equip = tmp;
            }
            // roleFaces comes from readGlobalData, which must have run before any sprite is
            // loaded.
            sprite.face = GameData.roleFaces[sprite.id - 1];
            MySprite[] sprArr = {sprite};
            updateRoleData(sprArr);
            sprArr = null;
        } else {
            sprite.face = GameData.roleFaces[sprite.id - 1];
            sprite.battleRole = false;
        }
    }

    /**
     * 继续游戏
     */
    public static void continueGame(String choosedloadNenu) {
        firstRoleIndex = 0;
        // An unrecognised label falls back to the first save slot.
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
            GameData.addTeamRole(GameData.teamIds[i]);
        }
        //可飞行
        GameData.teamRoles[firstRoleIndex].canFly = true;
        //队伍里任务
        for (int i = 0; GameData.taskShortArr != null && i < GameData.taskShortArr.length; i++) {
            // Passing i makes the finished flag come from taskFinish[i], so taskShortArr and
            // taskFinish are parallel.
            GameData.addTeamTask(GameData.getTaskManageById(GameData.taskShortArr[i], i));
        }
        //星灵列表
        for (int i = 0; GameData.myPetIds != null && i < GameData.myPetIds.length; i++) {
            // myPetIds and saveOnlyId are parallel, so saveOnlyId must be at least as long. Ids
            // already in saveOnlyId are not appended again by addteamPet, so reloading does not
            // duplicate them.
            addteamPet(myPetIds[i], saveOnlyId[i]);
        }
    }

    public static void addteamPet(int petId, int onlyId) {
        PetData petdata = getPetDataById(petId, onlyId);
        addteamPet(petdata);
        petdata = null;
    }

    public static void addteamPet(int petId, int onlyId, int lv, int hp, int mp, int atk, int def, int move, int hpUp, int mpUp, int atkUp, int defUp, int moveUp, int maxHp, int maxMp, boolean flash) {
        PetData petdata = getPetDataById(petId, onlyId, lv, hp, mp, atk, def, move, hpUp, mpUp, atkUp, defUp, moveUp, maxHp, maxMp, flash);
        addteamPet(petdata);
        petdata = null;
    }

    public static PetData getPetDataById(int petID, int onlyId, int lv, int hp, int mp, int atk, int def, int move, int hpUp, int mpUp, int atkUp, int defUp, int moveUp, int maxHp, int maxMp, boolean flash) {
        PetData petdata = new PetData();
        petdata.id = petID;
        // -1 asks for a new individual id, one more than the largest in use, or 1 when none exist.
        // With saveOnlyId {1, 4} the new id is 5.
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
        }
        loadMyPetData(petdata, lv, hp, mp, atk, def, move, hpUp, mpUp, atkUp, defUp, moveUp, maxHp, maxMp, flash);
        return petdata;
    }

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
        if (!Tools.intArrContain(GameData.allPetArray, petID)) {
            allPetArray = Tools.addToShortArr(allPetArray, petID);
            // The pet is marked seen only the first time its species enters allPetArray. isLook
            // must be long enough for the largest pet id.
            GameData.isLook[petID - 1] = true;
        }
        loadMyPetData(pet);
        return pet;
    }

    public static TaskManage getTaskManageById(int taskId, int index) {
        short tmpRecoad = -1;
        TaskManage task = new TaskManage();
        if (taskData == null) {
            String taskDatastr = Tools.readUTFFile("/bin/task.bin");
            taskData = Tools.getStrLineArrEx2(taskDatastr, "task", "taskend", null, "\t");
        }
        // taskId must appear in column 0 of task.bin. Otherwise tmpRecoad stays -1 and the row
        // reads below fail.
        for (int i = 0; i < taskData.length; i++) {
            if (Tools.str2short(taskData[i][0]) == taskId) {
                tmpRecoad = (short) i;
                break;
            }
        }
        task.id = (short) taskId;
        task.taskName = taskData[tmpRecoad][1];
        // -1 means a newly taken task, which starts unfinished. If taskFinish is null, isFinish
        // keeps its default.
        if (index == -1) {
            task.isFinish = false;
        } else {
            if (taskFinish != null) {
                task.isFinish = (GameData.taskFinish[index] == 1);
            }
        }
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
        if (myPet == null) {
            myPet = new PetData[1];
        } else {
            PetData temp[] = new PetData[myPet.length + 1];
            System.arraycopy(myPet, 0, temp, 0, myPet.length);
            myPet = temp;
        }
        myPet[myPet.length - 1] = petdata;
        // A null petStData marks a pet whose stats were never generated.
        if (petdata.petStData == null) {//可能获取的星灵没有初始化
            GameData.loadMyPetData(petdata);
        }
        // Registration is keyed on onlyId, so a pet added twice is listed once in saveOnlyId and
        // myPetIds, while myPet still grows on every call.
        if (!Tools.intArrContain(saveOnlyId, petdata.onlyId)) {
            saveOnlyId = Tools.addToIntArr(saveOnlyId, petdata.onlyId);
            myPetIds = Tools.addToShortArr(myPetIds, petdata.id);
            petdata.isTaked = true;
        }
    }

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

    public static void addTeamRole(MySprite sprite) {
        if (teamRoles == null) {
            teamRoles = new MySprite[1];
        } else {
            MySprite temp[] = new MySprite[teamRoles.length + 1];
            System.arraycopy(teamRoles, 0, temp, 0, teamRoles.length);
            teamRoles = temp;
        }
        teamRoles[teamRoles.length - 1] = sprite;
        // Only roles without status data are loaded, so a role already filled keeps its values.
        if (sprite.statusData == null) {
            //load all data
            GameData.loadSpriteData(sprite);
        }
        sprite.canMove = false;
        // teamIds is deduplicated by id, but teamRoles is not.
        if (!Tools.intArrContain(teamIds, sprite.id)) {
            teamIds = Tools.addToByteArr(teamIds, sprite.id);
        }
    }

    public static MySprite getSpriteById(int id) {
        MySprite player = new MySprite();
        if (heroData == null) {
            String lordDatastr = Tools.readUTFFile("/bin/role.bin");
            heroData = Tools.getStrLineArrEx2(lordDatastr, "role:", "roleEnd", null, "\t");
            lordDatastr = null;
        }
        String[] tmp = null;
        short[] roleId = null;
        for (int i = 0; i < heroData.length; i++) {
            tmp = Tools.addToStrArr(tmp, heroData[i][2]);
            roleId = Tools.addToShortArr(roleId, Tools.str2short(heroData[i][0]));
        }
        // An id missing from role.bin falls back to the first row.
        int record = 0;
        for (int i = 0; i < roleId.length; i++) {
            if (id == roleId[i]) {
                record = i;
                break;
            }
        }
        // The image column decides the kind: .png or .gf come from the pool, .av is read as an
        // animation, and anything else leaves a plain sprite.
        if (tmp[record].toLowerCase().endsWith(".png") || tmp[record].toLowerCase().endsWith(".gf")) {
            player = new MySprite(Pool.getImageFromPool(tmp[record]));
            player.getBlock(1);
        } else if (tmp[record].toLowerCase().endsWith(".av")) {
            //old avater
            player.type = 1;
            Animate ani = new Animate();
            ani.readFile(tmp[record]);
            player = new MySprite(ani);
        } else {
            if (Config.debug) {
                System.out.println("未知的精灵图片格式：" + tmp[record]);
            }
        }
        player.changeDirect(0);//玩家默认向下
        player.id = (short) id;
        // Names and faces are looked up by position, so row i of role.bin must hold role id i + 1.
        player.name = GameData.roleNames[player.id - 1];
        player.face = GameData.roleFaces[player.id - 1];
        player.layerType = 1;
        GameData.loadSpriteData(player);
        return player;
    }

    /**
     * 读取场景、角色和提示等全局数据
     */
    public static void readGlobalData() {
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
        // Zero means unset, so a return point already set, as after loading a save, wins over the
        // file default.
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
            // "-1" in the face column means no face and is stored as an empty string.
            if (heroData[i][3].equals("-1")) {
                heroData[i][3] = "";
            }
            roleFaces = Tools.addToStrArr(roleFaces, heroData[i][3]);
            roleBodys = Tools.addToStrArr(roleBodys, heroData[i][2]);
        }
        //加载提示
        if (loadTips == null) {
            String Tips = Tools.getSubString(Tools.readUTFFile("/bin/about.bin"), "tips:", "tipsEnd");
            if (Tips != null) {
                // about.bin tip lines must end with CRLF to split correctly.
                loadTips = Tools.splitStr(Tips, "\r\n");
                // The tip index runs from 0 to loadTips.length - 1.
                tipRand = (byte) MyTools.getRandInt(0, loadTips.length);
            }
        }
    }
}
