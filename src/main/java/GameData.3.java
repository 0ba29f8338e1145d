import java.lang.reflect.Array;
import java.util.Vector;

import javax.microedition.lcdui.Image;

/**
 * Static store for the current scene, dungeon, team, pets and items.
 */
public class GameData {
    public static boolean isSj; // 是否为随机地图
    static String colorTable; // 颜色表
    public static String sceneName; // 场景的名称
    public static byte sceneType;
    public static short firstRoleIndex; // 第一队员的位置
    public static byte fightBGType = 1; // 使用的战斗背景

    public static byte teamSpace = 15;
    public static byte teamArrSpace = 0; // 队员间的间距...因为要在坐标数组中用的太多...这里用一次取得就行

    public static boolean readSceneData(int sceneNum) {
	// Clear the scene fields first so a failed lookup does not leave the previous scene's data.
	sceneFile = null;
	sceneEnemys = null;
	mazeData = null;
	posSave = null;
	eventSave = null;
	sceneChangeColorPicName = null;
	findColor = null;
	String scene = Tools.readUTFFile("/bin/sn.bin");
	// The parsed table is kept after the first call. Scenes are matched on column 0 as numbers,
	// and the first match wins.
	if (sndata == null) {
	    sndata = Tools.getStrLineArrEx2(scene, "data:", "dataEnd", null,
		    "\t");
	}

	int tmpSceneNum = 0;
	boolean sceneFind = false;
	for (int i = 0; i < sndata.length; i++) {
	    if (Tools.str2short(sndata[i][0]) == sceneNum) {
		tmpSceneNum = i;
		sceneFind = true;
		break;
	    }
	}
	if (sceneFind) {
	    sceneType = Tools.str2byte(sndata[tmpSceneNum][3]);
	    // 作为一个新的参数...战斗时使用的图片
	    if (sndata[tmpSceneNum].length > 12) {
		fightBGType = Tools.str2byte(sndata[tmpSceneNum][12]);
	    } else {
		System.out.println("Sn文件缺少战斗场景类型");
	    }

	    if (sceneType != 1) {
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
		// With no matching row, indexPos stays 0 and the first dungeon row is used. The maze
		// lookup below falls back the same way.
		for (int k = 0; (fubenData != null) && (k < fubenData.length); k++) {
		    if ((fubenData[k][0]).equals(sndata[tmpSceneNum][2])) {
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
		    // fubenBoss was reset to null above, so it ends with one row per "|" group.
		    fubenBoss = Tools.addToShortArr2(fubenBoss, fuShr);
		}
		bossPos = Tools.splitStrToShortArr(fubenData[indexPos][7], ",");
		changeScePos = Tools.splitStrToShortArr(fubenData[indexPos][8],
			",");
		if (!fubenData[indexPos][9].equals("-1")) {
		    fubengPrizes = Tools.splitStr(fubenData[indexPos][9], "|");
		}
		// isSj is still the previous scene's value here, so the layer is set only when entering
		// from a fixed scene; moving between random floors keeps the current fubenRecord. Entering
		// with Game.nextRolePos == 2 starts on the last layer, otherwise on layer 1.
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
		    for (int i = 0; i < mazeData.length; i++) { // 是当前的迷宫地图
			if ((mazeData[i][0]).equals(fubenData[indexPos][3])) {
			    mazeNum = i;
			    break;
			}
		    }
		    mazeIndex = mazeNum;
		}
		String[] tempStrTow = Tools.splitStr(mazeData[mazeIndex][1],
			",");// 地图
		// The one tempRand picks a map variant and is reused for jlNum and both position tables,
		// so the lists in maze columns 1 and 2 and each "#" group must have the same count in the
		// same order.
		int tempRand = MyTools.getRandInt(0, tempStrTow.length);
		sceneFile = tempStrTow[tempRand];
		String[] tempStrTow1 = Tools.splitStr(mazeData[mazeIndex][2],
			",");
		jlNum = tempStrTow1[tempRand];

		String[] posStr = Tools.getStrLineArrEx(mazefile, "mazepos:",
			"mazeposEnd", "=");
		// Maze column 3 indexes two consecutive mazepos lines: the first holds monster positions,
		// the next holds event positions.
		int tempIndex = Tools.str2int(mazeData[mazeIndex][3]);
		String[] tempStrTow2 = Tools.splitStr(posStr[tempIndex], "#");
		tempIndex++;
		String[] tempStrArray = Tools.splitStr(posStr[tempIndex], "#");

		String[] posGroup = Tools.splitStr(tempStrTow2[tempRand], "|");
		// Picks two different groups, so each "#" entry needs at least two "|" groups. The same
		// two indices are used for the event groups, keeping monster and event data paired.
		int[] randInt = MyTools.getRandIntArray(0, posGroup.length - 1, 2);// 随机取二条不同的数据
		posSave = Tools.addToStrArr(posSave, posGroup[randInt[0]]);
		posSave = Tools.addToStrArr(posSave, posGroup[randInt[1]]);
		String[] posGroup1 = Tools
			.splitStr(tempStrArray[tempRand], "|");
		eventSave = Tools.addToStrArr(eventSave, posGroup1[randInt[0]]);
		eventSave = Tools.addToStrArr(eventSave, posGroup1[randInt[1]]);

		isSj = true;

	    } else {
		sceneFile = sndata[tmpSceneNum][2]; // 加载文件数据
		jlNum = String.valueOf(sceneNum);
		fubenRecord = 0;
		isSj = false;
	    }

	    sceneName = sndata[tmpSceneNum][1]; // 场景的名称
	    if (fubenRecord > 0) {
		// The floor number is appended, e.g. a name plus 3 for layer 3.
		sceneName += fubenRecord;
	    }
	    sceneMusic = sndata[tmpSceneNum][4]; // 背景音乐

	    // "-1" in columns 5 to 11 means the entry is absent.
	    if (sndata[tmpSceneNum][5].equals("-1")) {
		sceneEnemys = null;
	    } else {
		sceneEnemys = Tools.splitStrToShortArr(sndata[tmpSceneNum][5],
			","); // 场景怪物的ID
	    }
	    if (sndata[tmpSceneNum][6].equals("-1")) {
		sceneEnemyCount = null;
	    } else {
		sceneEnemyCount = Tools.splitStrToByteArr(
			sndata[tmpSceneNum][6], ","); // 和每种怪出现的概率
	    }
	    if (sndata[tmpSceneNum][7].equals("-1")) {
		SceneEnemyLvRange = null;
	    } else {
		SceneEnemyLvRange = sndata[tmpSceneNum][7]; // 怪物等级区间
	    }
	    if (sndata[tmpSceneNum][8].equals("-1")) {
		comeback = null;
	    } else {
		comeback = Tools
			.splitStrToShortArr(sndata[tmpSceneNum][8], ","); // 回城点
	    }
	    if (sndata[tmpSceneNum][9].equals("-1")) {
		sceneChangeColorPicName = null;
	    } else {
		sceneChangeColorPicName = Tools.splitStr(sndata[tmpSceneNum][9],
			","); // 需要替换颜色的图片
	    }
	    if (sndata[tmpSceneNum][10].equals("-1")) {
		findColor = null;
	    } else {
		findColor = Tools.splitStr(sndata[tmpSceneNum][10], "|"); // 寻路类颜色
	    }
	    if (sndata[tmpSceneNum][11].equals("-1")) {
		sceneCanFly = 0;
	    } else {
		sceneCanFly = Tools.str2byte(sndata[tmpSceneNum][11]); // 飞机可以到达的位置
	    }
	    if (colorTable == null) {
		colorTable = Tools.readUTFFile("/bin/colorTable.bin"); // 颜色表
	    }
	    return true;
	} else {

	    System.out.println("场景数据不存在");
	    return false;
	}
    }

    public static String[][] sndata; // 场景
    public static String jlNum; // 迷宫标记(记录表格中那一列)
    public static short[] sceneEnemys; // 怪物ID
    public static byte[] sceneEnemyCount; // 怪的种类数
    public static String SceneEnemyLvRange; // 怪物等级范围
    public static String sceneFile; // 场景文件
    public static String sceneMusic; // 场景音乐
    public static String[][] mazeData; // 地图信息
    public static String[] posSave; // 保存所有的随机信息(怪物)
    public static String[] eventSave; // 保存所有的随机信息(事件)

    static byte fubenType;
    static byte fubenLayer;
    static byte fubenRecord;

    static String fubenName;
    public static short[] comeback; // 返回到父场景的坐标
    public static String[] sceneChangeColorPicName; // 需要替换颜色的场景图片
    public static String[] findColor;
    public static byte sceneCanFly;

    // 副本数据
    public static String[] fubenPos;
    public static short[][] fubenBoss;
    static short[] bossPos;
    static short[] changeScePos;
    public static String[] fubengPrizes;

    public static RoleData[] roleDatas; // 所有得整个游戏的角色对象
    public static MyPetData[] mypetdatas; // 我的宠物对象
    public static PetData[] myPet;
    public static short heroId = 1; // 主角ID
    public static MySprite[] teamRoles; // 游戏中的所有精灵对象
    public static short[][] teamItems; // 物品

    public static RoleData getRoleDataById(int id) {
	for (int i = 0; (roleDatas != null) && (i < roleDatas.length); i++) {
	    if (roleDatas[i].id == id) {
		return roleDatas[i];
	    }
	}
	return null;
    }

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
	// E.g. "1,20|7,5" adds 20 to petStData[1] and 5 to petStData[7]. Repeated indices add up.
	String[] tempArray = Tools.splitStr(xXin, "|");
	for (int i = 0; i < tempArray.length; i++) {
	    short[] temp = Tools.splitStrToShortArr(tempArray[i], ",");
	    petData.petStData[temp[0]] += temp[1];
	}
    }

    public static void updateTeamArrSpace(byte speed) {
	byte div = (byte) (teamSpace / speed);
	byte mod = (byte) (teamSpace % speed);
	// Ceiling division: with teamSpace 15, speed 4 gives 4 and speed 5 gives 3. A speed of 0
	// throws ArithmeticException.
	if (mod > 0) {
	    teamArrSpace = (byte) (div + 1);
	} else {
	    teamArrSpace = div;
	}
    }

    public static void updateTeamStopPosition() {
	int index = 0;
	short[][] coords = teamRoles[firstRoleIndex].followCoord;
	for (int i = 0; (teamRoles != null) && (i < teamRoles.length); i++) {
	    if (i != firstRoleIndex) {
		// The stop position uses the entry one step before the moving position in
		// updateTeamPosition. With teamArrSpace 3, followers stop on rows 2, 5 and 8 and walk on
		// rows 3, 6 and 9.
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
	int index = 0;
	short[][] coords = teamRoles[firstRoleIndex].followCoord;
	for (int i = 0; (teamRoles != null) && (i < teamRoles.length); i++) {
	    if (i != firstRoleIndex) {
		// The follower with index n reads row (n+1)*teamArrSpace of the leader's trail as x, y,
		// direction. The trail needs more rows than followers*teamArrSpace.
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
	int addNum = 0; // 返回的值
	if (teamItems != null) {
	    int tmpRecoad = getItemSite(itemId);
	    int tmpType = itemType[tmpRecoad];
	    int forNum;
	    int tmpRecoad1;
	    // Groups are type 1 alone, types 2 and 5, and types 3 and 4. Any other type counts 0. Each
	    // matching row counts once, whatever its quantity.
	    for (int i = 0; i < teamItems.length; i++) {
		tmpRecoad1 = getItemSite(teamItems[i][0]);
		forNum = itemType[tmpRecoad1];
		if (tmpType == 1) {// 药品
		    // 因为要判断的物品可能不是药品,但找到的是药,这时就要匹配
		    if (forNum == 1) {
			addNum++;
		    }
		} else if ((tmpType == 2) || (tmpType == 5)) {// 武器或衣服
		    if ((forNum == 2) || (forNum == 5)) {
			addNum++;
		    }
		} else if ((tmpType == 3) || (tmpType == 4)) {// 项链或戒指
		    if ((forNum == 3) || (forNum == 4)) {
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
	int sumsz = getOneTypeNumber(itemNum);
	if (teamItems != null) {
	    boolean found = false;
	    for (int i = 0; (teamItems != null) && (i < teamItems.length); i++) {
		if (teamItems[i][0] == itemNum) {
		    // Stacks are capped at 99 and the surplus is lost. A new row below takes addCount
		    // without this cap.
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
		// The limit counts rows in the same category group, not quantities. When the bag is full
		// the item is not added.
		if (sumsz < MyConfig.goodsMaxNum) {
		    int[] sizeArr = new int[] { teamItems.length + 1, 2 };
		    short[][] tmp = (short[][]) Array.newInstance(short.class,
			    sizeArr);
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
		int[] sizeArr = new int[] { 1, 2 };
		teamItems = (short[][]) Array.newInstance(short.class, sizeArr);
		teamItems[0][0] = (short) itemNum;
		teamItems[0][1] = (short) addCount;
	    } else {
		SceneCanvas.self.showAlert("背包己满", 10);
	    }

	}

    }

    // 移除道具
    public static void removeItem(int itemNum, int removeCount) {
	int i;
	if (teamItems != null) {
	    // Takes from every stack with this id until the count is met. If there is too little, all
	    // of it is removed without notice.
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
	    // Walks backwards so removing a row does not shift rows not yet checked. Every row at zero
	    // is dropped, not only the matching one.
	    for (i = (teamItems.length - 1); i >= 0; i--) {
		if (teamItems[i][1] <= 0) {
		    short[][] tmp = Tools.removeOneFromShortArr2(teamItems, i);
		    teamItems = tmp;

		}
	    }
	}
    }

    // 移除道具
    public static void removeItem(int itemNum) {
	// Drops only the first row with this id, whatever its count. teamItems must not be null.
	for (int i = 0; i < teamItems.length; i++) {
	    if (teamItems[i][0] == itemNum) {
		short[][] tmp = Tools.removeOneFromShortArr2(teamItems, i);
		teamItems = tmp;
		break;
	    }
	}
    }

    public static String[][] itemdata;
    public static String itemScript;

    public static short[] itemId;// 物品ID
    public static String[] itemLib;// 物品名称
    public static short[] itemType; // 物品类型
    public static short[] itemTarget; // 使用目标状态
    public static short[] battleItem; // 是否战斗物品
    public static short[] itemRange; // 范围
    public static short[] itemRunOut; // 消耗
    public static String[] itemNote; // 注释
    public static short[] itemBuyPrice; // 购买价格
    public static short[] itemSellPrice; // 出售价格
    public static String[] itemImgStr; // 图片
    public static String[] itemXuxin;
    public static Image[] itemImg; // 图片

    public static void readItemData() {
	// Runs once. All the item arrays are parallel: index i is row i of item.bin.
	if (itemLib != null) {
	    return;
	}
	if (itemdata == null) {
	    String content = Tools.readUTFFile("/bin/item.bin");
	    itemdata = Tools.getStrLineArrEx2(content, "item", "itemend", null,
		    "\t");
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

    public static void initItemImg() {
	if (itemImgStr == null) {
	    readItemData();
	}
	if (itemImg == null) {
	    short itemLength = (short) itemImgStr.length;
	    itemImg = new Image[itemLength];
	    for (int i = 0; i < itemLength; i++) {
		// Icons follow the same index as itemImgStr.
		itemImg[i] = Pool.getImageFromPool("/icon/" + itemImgStr[i]
			+ ".gf", 2);
	    }
	}
    }

    public static short[][] equipIndexInBag;

    public static Equip[][] createRealEquipInBag(short[][] equipIndexInBag) {
	if (equipIndexInBag != null) {
	    // The row count is held in a byte, so the bag holds at most 127 rows. Null rows stay null.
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

	// Maxima are recomputed before the clamp below so it checks against the new values.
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
	// Returns null rather than an empty array when no one qualifies.
	if (vc.size() > 0) {
	    battleTeamRoles = new MySprite[vc.size()];
	    vc.copyInto(battleTeamRoles);
	}
	return battleTeamRoles;

    }

    public static PetData[] getBattlePet() {
	Vector vc = new Vector();
	PetData[] battleTeamPet = null;
	for (byte i = 0; (myPet != null) && (i < myPet.length); i++) {
	    // These are reserve pets: the hero's taken pets that are alive, not marked canBattle and
	    // not yet used in this battle.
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
	// Only the first four team slots are checked, so a pet appended above beyond slot four is not
	// in the returned team.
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
	MySprite petSprite = turnPetIntoBettleSprite(pet);
	if (teamRoles == null) {
	    teamRoles = new MySprite[1];
	} else {
	    // Grows by one slot. The pet becomes the last team member.
	    MySprite[] temp = new MySprite[teamRoles.length + 1];
	    System.arraycopy(teamRoles, 0, temp, 0, teamRoles.length);
	    teamRoles = temp;
	}
	teamRoles[teamRoles.length - 1] = petSprite;
    }

    public static MySprite turnPetIntoBettleSprite(PetData pet) {
	MySprite petSprite = new MySprite(MyTools.getOnePetAv(pet.id, true));
	petSprite.battleRole = true; // 它也能上场
	petSprite.name = pet.petName;
	petSprite.roleStutas = pet.btBatAttrib;

	// Pet stats are copied into the sprite's status slots: 3/10 HP, 5/11 MP, 12 attack, 13
	// defence, 14 move.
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
	if (petdata.btSkills != null) {
	    Skill[] returnSkills = new Skill[petdata.btSkills.length];
	    for (int i = 0; i < petdata.btSkills.length; i++) {
		// Every skill gets the same level lv.
		returnSkills[i] = new Skill(petdata.btSkills[i], lv, 4);
	    }
	    return returnSkills;
	} else {
	    return null;
	}
    }

}
