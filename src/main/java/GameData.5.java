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

//游戏存取数据
public class GameData {

	public static byte phase = 1;
	
	public static boolean afterLoad = false;

	static boolean isInFly = false;
	public static int DoubleCt;//双倍经验
	public static int jiFeng;//积分
	public static int money;
	public static short heroId = 1;
	
	public static byte teamIds[];
	public static short myPetIds[];
	public static short allPetArray[];
	public static Equip realEquipInBag[][];
	public static short equipIndexInBag[][];
	public static RoleData roleDatas[];
	public static MyPetData[] mypetdatas;
	public static String roleNames[];
	public static short sceneNum;
	public static short[] taskedShortArr;
	public static short[] taskShortArr;
	public static short[] taskFinish;
	public static int[] saveOnlyId;
	
	public static short[][] teamItems; // 剩余的物品

	public static short liveBackScene;
	public static byte liveBackPos;

	//记录主角到达某地的状态
	public static boolean[] isLook;
	//记录与主角相关的剧情是否完成
	public static int[] finishedEvent = null;

	// 已经打败boss的列表
	public static short[] killedBossRoleId = null;
	
	// 已经打开过的宝箱列表
	public static short[] openedTreasureBox = null;

	// 开始游戏读取保存的游戏数据
	public static boolean load(String name) {

		RecordStore rs = null;
		byte gameData[] = null;

		try {
			rs = RecordStore.openRecordStore(name, false);
			// Only the first record the enumeration returns is read. With no comparator the order
			// is unspecified, so the store should hold a single record.
			RecordEnumeration enumRec = rs.enumerateRecords(null, null, false);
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

		// A missing or empty store leaves gameData null, so the method returns false without
		// touching any field.
		if (gameData != null) {
			ByteArrayInputStream bis = new ByteArrayInputStream(gameData);
			DataInputStream dis = new DataInputStream(bis);
			try {
				// Each read takes the next bytes of the record, so this sequence is the record
				// layout. Reordering, adding or dropping a read shifts every field after it. If a
				// read throws, the fields already assigned keep their new values.
				phase = dis.readByte(); 
				sceneNum = dis.readShort();
				Config.playMusic = dis.readByte() == 1 ? true : false;
				// Music is started or stopped at once, before the rest of the record is read, so
				// this takes effect even if a later read fails.
				if (Config.playMusic) {
					System.out.println("true");
					SceneCanvas.self.game.playBackMusic();
				} else {
					System.out.println("false");
					SceneCanvas.self.game.stopBackMusic();
				}
				// 读取已经击败的boss ID信息
				int size = dis.readShort();
				// A count of zero or less sets these lists to null. The task, team, pet and item
				// lists below instead keep whatever they held before.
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
					finishedEvent=new int[size];
					for(int i=0;i<size;i++){
						// finishedEvent holds ints, but each entry takes two bytes as a short.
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
				}
				size = dis.readShort();
				if (size > 0) {
					taskedShortArr = new short[size];
					for (int i = 0; i < size; i++) {
						taskedShortArr[i] = dis.readShort();
					}
				}

				// 读取队伍信息
				int len = (byte) dis.readByte();
				if (len > 0) {
					teamIds = new byte[len];
					for (int i = 0; i < teamIds.length; i++) {
						teamIds[i] = dis.readByte();
					}
				}
				// 读取宠物带队信息
				len = (byte) dis.readByte();
				if (len > 0) {
					myPetIds = new short[len];
					for (int i = 0; i < myPetIds.length; i++) {
						myPetIds[i] = dis.readShort();
					}
				}
				// 筛选相同id宠物
				len = (byte) dis.readByte();
				if (len > 0) {
					saveOnlyId = new int[len];
					for (int i = 0; i < saveOnlyId.length; i++) {
						saveOnlyId[i] = dis.readInt();
					}
				}
				// 读取背包道具信息
				len = dis.readShort();
				if (len > 0) {
					// Each item entry is two shorts, four bytes in total.
					teamItems = new short[len][2];
					for (int i = 0; i < teamItems.length; i++) {
						teamItems[i][0] = dis.readShort();
						teamItems[i][1] = dis.readShort();
					}
				}

				// 读取装备信息
				equipIndexInBag = new short[6][];
				realEquipInBag = new Equip[6][];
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
							// id, index and yxqcs bytes plus 13 shorts.
							if (equipId > 0) {
								byte index = dis.readByte();
								realEquipInBag[i][j] = new Equip(equipId, index);
								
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
				if (money < 0) {
					// A negative stored value is replaced with 99999.
					money = 99999;
				}
				// 读取角色属性
				len = dis.readByte();
				if (len > 0) {
					roleDatas = new RoleData[len];
					for (int i = 0; roleDatas != null && i < roleDatas.length; i++) {
						roleDatas[i] = new RoleData();
						roleDatas[i].id = dis.readByte();

						// 属性列表
						len = (int) dis.readByte();
						if (len > 0) {
							roleDatas[i].statusData = new int[len];
							for (int j = 0; j < len; j++) {
								roleDatas[i].statusData[j] = dis.readInt();
							}
						}
						// These four status bytes and the five upgrade shorts have no count in the
						// record. Their sizes are fixed here.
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
								byte index = dis.readByte();
								roleDatas[i].myEquip[j] = index;
								// Same rule as the bag: an id of zero or less leaves equip[j] null
								// and takes one byte. Otherwise 28 more bytes follow.
								if (index > 0) {
									byte rank = dis.readByte();
									roleDatas[i].equip[j] = new Equip(index,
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
						roleDatas[i].xPosition = dis.readShort();
						roleDatas[i].yPosition = dis.readShort();
						roleDatas[i].currentDirect = dis.readByte();
						roleDatas[i].occpGrade = dis.readByte();
					}
				}
				len = dis.readByte();
				if (len > 0) {
					mypetdatas = new MyPetData[len];
					for (int i = 0; mypetdatas != null
							&& i < mypetdatas.length; i++) {
						mypetdatas[i] = new MyPetData();
						mypetdatas[i].id = dis.readInt();
						// readUTF expects a two-byte length prefix followed by modified UTF-8.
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
								mypetdatas[i].petSkill[j].level = (byte) dis
										.readByte();
								mypetdatas[i].petSkill[j].skillExp = dis
										.readInt();
								mypetdatas[i].petSkill[j].upExp = dis.readInt();
								mypetdatas[i].petSkill[j].levelMax = (byte) dis
										.readByte();
							}
						}

						mypetdatas[i].onlyId = (int) dis.readInt();
						mypetdatas[i].evolutCondit = dis.readUTF();
						mypetdatas[i].whoMaster = dis.readByte();

						mypetdatas[i].isEvolve = dis.readBoolean();

						mypetdatas[i].isTaked = dis.readBoolean();
						Print.printArray("读取的宠物id" + mypetdatas[i].id);
						Print.printArray("读取的宠物名称是" + mypetdatas[i].petName);
						Print.printArray("读取的宠物是否转生过" + mypetdatas[i].isEvolve);
						Print.printArray("读取的宠物是否带在身上" + mypetdatas[i].isTaked);
					}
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
					isLook = new boolean[len];
					for (int i = 0; i < len; i++) {
						// Only a stored byte of 1 counts as true. Any other value is false.
						isLook[i] = dis.readByte()==1;
					}
				} else {
					isLook = null;
				}
				liveBackScene=dis.readShort();
				liveBackPos=dis.readByte();
				Sms.Aeard1=dis.readBoolean();
				DoubleCt=dis.readInt();
				// This writes into an existing roleNames array, so it must already hold at least
				// one element.
				roleNames[0]=dis.readUTF();
				jiFeng=dis.readInt();
				isInFly=dis.readBoolean();
				rs.closeRecordStore();
			} catch (IOException e) {
				e.printStackTrace();
				return false;
			} catch (RecordStoreNotOpenException e) {
				e.printStackTrace();
				return false;
			} catch (RecordStoreFullException e) {
				e.printStackTrace();
				return false;
			} catch (RecordStoreException e) {
				e.printStackTrace();
				return false;
			}

			// afterLoad is set only when every field up to isInFly has been read.
			afterLoad = true;
			return true;
		}
		return false;
	}

	/**
	 * 永久存储
	 * 
	 * @param name
	 * @return
	 */
	public static boolean saveForever(String name) {

		RecordStore rs = null;

		try {
			// Opening with create=true first ensures the delete below finds a store. Deleting it
			// then drops all old records.
			rs = RecordStore.openRecordStore(name, true);
			rs.closeRecordStore();
			RecordStore.deleteRecordStore(name);

			// The recreated store is empty, so after the addRecord below it holds exactly one
			// record.
			rs = RecordStore.openRecordStore(name, true);

		} catch (RecordStoreFullException e) {
			e.printStackTrace();

		} catch (RecordStoreNotFoundException e) {
			e.printStackTrace();

		} catch (RecordStoreException e) {
			e.printStackTrace();

		}

		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(bos);
		try {
			// This layout differs from the one load reads, so the two must use different store
			// names.
			dos.writeUTF(Sms.userName);
			dos.writeUTF(Sms.userPassWord);
			dos.writeByte(Sms.sreamControl ? 1 : 0);
			dos.writeByte(Sms.bBuyFly ? 1 : 0);
			dos.writeByte(Sms.bigGood ? 1 : 0);
			// writeByte keeps only the low 8 bits of its argument.
			dos.writeByte(Sms.dbExpNum);
			dos.writeInt(Sms.smsBuyNumber);
			dos.writeByte(Config.musicVolumn);
			
			byte data[] = bos.toByteArray();
			rs.addRecord(data, 0, data.length);
			rs.closeRecordStore();
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} catch (RecordStoreNotOpenException e) {
			e.printStackTrace();
			return false;
		} catch (RecordStoreFullException e) {
			e.printStackTrace();
			return false;
		} catch (RecordStoreException e) {
			e.printStackTrace();
			return false;
		}
	}

}
