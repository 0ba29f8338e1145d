import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreFullException;
import javax.microedition.rms.RecordStoreNotFoundException;
import javax.microedition.rms.RecordStoreNotOpenException;

public class GameData {

	// 队伍角色
	public static MySprite[] teamRoles;
	public static short[][] teamItems;

	public static String[][] spriteData;
	public static RoleData[] roleDatas;
	public static int money;

	// 宠物
	public static PetData[] myPet;
	public static short[] myPetIds;
	public static MyPetData[] mypetdatas;
	public static short[] allPetArray;
	public static short heroId = 1;

	// 一些记录的标记（数组）

	public static short[] killedBossRoleId;
	public static short[] openedTreasureBox;
	public static int[] finishedEvent;

	// 用以确定一些标识信息

	public static byte phase = 1; // 阶段
	public static short sceneNum; // 当前地图
	public static short firstRoleIndex; // 第一用户的角色下标
	public static byte[] teamIds; // 所有队员序号
	public static byte[] killedMissionEnemy;

	public static short[][] equipIndexInBag; // 背包中的装备下标
	public static Equip[][] realEquipInBag; // 实际装备

	public static String[][] itemdata;
	public static String[][] sndata;

	public static String[][] heroData;
	public static String[][] mazeData;
	public static String[] posSave;
	public static String[] eventSave;
	public static String[][] skillData;
	public static String[][] equipdata;
	public static String[] roleNames; // 角色的名字
	public static int jiFeng; // 积分
	public static int DoubleCt;

	public static TaskManage[] teamTask;

	public static String[][] taskData;

	// 以下为任务的一些信息保存
	public static short[] taskFinish; // 任务完成项
	public static short[] taskShortArr; // 所有的任务
	public static short[] taskedShortArr; // 记录已接的任务
	public static int saveOnlyId[]; // 存放宠物的储存唯一id
	public static boolean isLook[];

	public static short liveBackScene; // 返回到被击败的场景

	public static byte liveBackPos; // 返回到被击败的位置

	static String colorTable; // 颜色表

	static boolean isInFly = false; // 复活卡

	public static String smssave = "cwzw4SmsSave";
	public static String save1 = "cwzw4_save1";
	public static String save2 = "cwzw4_save2";
	public static String save3 = "cwzw4_save3";
	public static String saveInfo = "cwzw4save"; // 储存每次存储数据信息
	public static byte[] flag = new byte[3]; // 三个档标志，为1是有
	public static String[] names = new String[3]; // 储存的三个名字
	public static short[] roleId = new short[3]; // 储存角色id主角id
	public static short[] levels = { 1, 1, 1 }; // 储存角色等级
	public static short[] years = { 1, 1, 1 }; // 储存时间
	public static byte[] months = { 1, 1, 1 }; // 储存时间
	public static byte[] days = { 1, 1, 1 }; // 储存时间
	public static byte[] hours = { 1, 1, 1 }; // 储存时间
	public static byte[] minutes = { 1, 1, 1 }; // 储存时间
	public static byte[] seconds = { 1, 1, 1 }; // 储存时间

	/**
	 * Returns true only after the record is added and the store closed; an exception in the
	 * writing block returns false. teamIds, equipIndexInBag, teamRoles and roleNames[0] must be
	 * non-null here.
	 */
	public static boolean save(byte saveNum) {
		// These calls run before any bytes are written, so whatever they put into the static
		// arrays is what gets saved.
		saveForever(smssave);
		updateRoleData(teamRoles);
		updatePetData(myPet);
		RecordStore db = null;
		String recordName = save1;

		// Any saveNum other than 0, 1 or 2 falls back to save1.
		if (saveNum == 0) {
			recordName = save1;
		} else if (saveNum == 1) {
			recordName = save2;
		} else if (saveNum == 2) {
			recordName = save3;
		}
		// Opening with create=true before deleting makes sure the store exists, so
		// deleteRecordStore does not throw RecordStoreNotFoundException; reopening then gives an
		// empty store, so the single addRecord below leaves exactly one record in it.
		try { // 打开或者创建记录存储系统，先删除旧存档
			db = RecordStore.openRecordStore(recordName, true);
			db.closeRecordStore();
			RecordStore.deleteRecordStore(recordName);
			db = RecordStore.openRecordStore(recordName, true);
		} catch (RecordStoreFullException e) {
			e.printStackTrace();
		} catch (RecordStoreNotFoundException e) {
			e.printStackTrace();
		} catch (RecordStoreException e) {
			e.printStackTrace();
		}
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(bos);
		// The fields below form the slot's record layout. Whatever reads it must take them in
		// exactly this order and width, so any added field goes in the same position on both
		// sides.
		try {// 写入1byte无符号总的阶段数
			dos.writeByte(phase);
			// 写入1short当前地图sceneNum;
			dos.writeShort(sceneNum);
			// 写入1byte 音乐
			dos.writeByte(Config.playMusic == true ? 1 : 0);

			// 写入一个short数，描述已经击败的BOSS数量
			short killedBossAmount = (short) (killedBossRoleId == null ? 0
					: killedBossRoleId.length);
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

			int finishedEventAmount = (finishedEvent == null) ? 0
					: finishedEvent.length;
			dos.writeShort(finishedEventAmount);
			if (finishedEventAmount > 0) {
				for (int i = 0; i < finishedEventAmount; i++) {
					// writeShort keeps only the low 16 bits, so each int of finishedEvent is
					// stored as a short.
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

			// The finishedEvent count variable is reused here for the count of taken tasks.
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
			dos.write(teamIds);
			// 宠物id
			if (myPetIds != null) {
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
				int length = equipIndexInBag[i] != null ? equipIndexInBag[i].length
						: 0;

				dos.writeShort(length);
				if (length > 0) {
					short index;// 装备下标
					for (int j = 0; j < length; j++) {
						index = equipIndexInBag[i][j];

						// The bag index is stored as one byte. Only an index above 0 is followed
						// by the equipment block: rank and yxqcs as bytes, then 13 shorts, so 2 +
						// 26 = 28 bytes. An empty slot costs 1 byte.
						dos.writeByte(index);
						if (index > 0) {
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
			for (int i = 0; roleDatas != null && i < roleDatas.length; i++) {
				dos.writeByte(roleDatas[i].id); // 保存角色id
				dos.writeByte(roleDatas[i].statusData.length);
				for (int j = 0; j < roleDatas[i].statusData.length; j++) {
					dos.writeInt(roleDatas[i].statusData[j]);
				}

				// roleStutas and upgrade are written with no length prefix, so the reader has to
				// know their fixed lengths.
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
						// skill[j] must line up with mySkill[j]; each entry takes 2 + 1 + 4 + 4 +
						// 1 = 12 bytes.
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
				// Only the role matching the lead sprite gets its live position and direction
				// copied in before writing; other roles keep their stored values. This needs
				// teamRoles[firstRoleIndex] to exist.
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
			byte k = (byte) (mypetdatas != null ? mypetdatas.length : 0); // 保存宠物个数
			dos.writeByte(k);
			for (int i = 0; mypetdatas != null && i < mypetdatas.length; i++) {
				dos.writeInt(mypetdatas[i].id); // 保存宠物id
				// writeUTF throws on a null string and on text longer than 65535 encoded bytes;
				// either case ends the save with false.
				dos.writeUTF(mypetdatas[i].petName); // 宠物名字
				System.out.println("=========== mypetdatas[i].id"
						+ mypetdatas[i].id + "mypetdatas[i].petName"
						+ mypetdatas[i].petName);
				dos.writeByte(mypetdatas[i].myPetData.length); // 宠物数据
				for (int j = 0; j < mypetdatas[i].myPetData.length; j++) {
					dos.writeInt(mypetdatas[i].myPetData[j]);
				}
				dos.writeBoolean(mypetdatas[i].canBattle); // 是否可以战斗

				// petStutas also has no length prefix.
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
			dos.writeUTF(GameData.roleNames[0]); // 把主角名字写入

			// 积分
			dos.writeInt(jiFeng);

			// 复活卡
			dos.writeBoolean(GameData.isInFly);

			// record 存档
			byte[] b = bos.toByteArray(); // 将基本类型的数据转化为byte数据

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
		return false;
	}

	/*
	 * 读取rms存档的基本信息
	 */
	public static boolean loadRmsInfo() {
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

				// Each of the three slots starts with a flag byte. Only flag 1 is followed by
				// name, role id, level, year as shorts and month through second as bytes; slots
				// with any other flag keep their previous values.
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
		return false;
	}

	/**
	 * Trims the team to its first member and resets progress, while keeping money, roles, pets and
	 * tasks. teamIds and teamRoles must be non-null.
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

		// The rows are cleared but the outer array stays, so a later save writes a zero count for
		// each category.
		for (int i = 0; i < equipIndexInBag.length; i++) {
			if (equipIndexInBag[i] != null) {
				equipIndexInBag[i] = null;
			}
		}

		// Once trimmed, teamRoles holds one element, so firstRoleIndex must be 0 here.
		teamRoles[firstRoleIndex].xPosition = 0; // 传送到0位置处
		teamRoles[firstRoleIndex].yPosition = 0;
		SceneCanvas.self.game.lastSceneFilepath = null;
		// 清空原来的装备
		realEquipInBag = null;
	}

	/**
	 * Nulls nearly all state, including teamIds and equipIndexInBag, which save needs, so they
	 * must be rebuilt before the next save. phase, sceneNum, jiFeng, DoubleCt and the slot
	 * summaries are left unchanged.
	 */
	public static void clearAllData() {
		// heroId is reloaded from the config file rather than reset to its default of 1.
		heroId = Tools.getShortProperty(Tools.readUTFFile("/bin/sn.bin"),
				"heroId");
		killedMissionEnemy = null;
		killedBossRoleId = null;
		openedTreasureBox = null;
		finishedEvent = null;
		teamIds = null;
		teamRoles = null;
		teamItems = null;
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
}
