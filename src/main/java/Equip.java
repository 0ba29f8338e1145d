import javax.microedition.lcdui.Image;

/**
 * One piece of equipment, and the static equipment table read from /bin/equip.bin.
 *
 * /bin/equip.bin: the rows between the lines "equip" and "equipend", one piece per row, TAB
 * between columns; row i is equipment id i+1.
 *   0 id | 1 name | 2 slot 1..6 (武器 帽子 衣服 鞋子 项链 戒指) | 3 icon (/icon/<icon>.gf) |
 *   4 role id that may wear it (0 = any) | 5 level needed | 6 buy price |
 *   7 max HP | 8 max MP | 9 attack | 10 defence | 11 move | 12 crit | 13 inlay holes
 * Columns 7-13 are the base values a new piece starts with (special_*).
 */
public class Equip {
	public static short[] equipId;
	public static String[] equipLib;		//名称
	public static byte[] equipPosition;		//1..6,背包中的行号+1
	public static String[] equipImgStr;
	public static Image[] equipImg;
	public static byte[] equipOccp;			//可穿戴的角色,0为全部
	public static short[] equipLevel;		//需要的等级
	public static int[] equipBuyPrice;
	public static short[][] equipBase;		//hpMax,mpMax,atk,def,move,crit,孔数

	public short id;
	public byte rank;			//品质1~4
	public byte yxqcs;			//已镶嵌次数
	public short xqAddAtk;
	public short xqAddDef;
	public short xqAddMove;
	public short xqAddCritRate;
	public short xqAddMp;
	public short special_HpMax;
	public short special_MpMax;
	public short special_Atk;
	public short special_Def;
	public short special_Move;
	public short special_Nole;	//可镶嵌的孔数
	public short special_CRIT;
	public short strengCount;	//强化次数

	public Equip() {
	}

	/**
	 * A new piece with the base values of its table row. A quality of 0 or less (worn equipment
	 * of a new game passes -1) counts as 1.
	 */
	public Equip(int id, int rank) {
		readEquipData();
		this.id = (short) id;
		this.rank = (byte) (rank > 0 ? rank : 1);
		short[] base = equipBase[GameData.getEquipSite(id)];
		special_HpMax = base[0];
		special_MpMax = base[1];
		special_Atk = base[2];
		special_Def = base[3];
		special_Move = base[4];
		special_CRIT = base[5];
		special_Nole = base[6];
	}

	public static void readEquipData() {
		if (equipLib != null) {
			return;
		}
		if (GameData.equipdata == null) {
			GameData.equipdata = Tools.getStrLineArrEx2(Tools.readUTFFile("/bin/equip.bin"), "equip", "equipend", null, "\t");
		}
		String[][] data = GameData.equipdata;
		for (int i = 0; data != null && i < data.length; i++) {
			equipId = Tools.addToShortArr(equipId, Tools.str2int(data[i][0]));
			equipLib = Tools.addToStrArr(equipLib, data[i][1]);
			equipPosition = Tools.addToByteArr(equipPosition, Tools.str2int(data[i][2]));
			equipImgStr = Tools.addToStrArr(equipImgStr, data[i][3]);
			equipOccp = Tools.addToByteArr(equipOccp, Tools.str2int(data[i][4]));
			equipLevel = Tools.addToShortArr(equipLevel, Tools.str2int(data[i][5]));
			equipBuyPrice = Tools.addToIntArr(equipBuyPrice, Tools.str2int(data[i][6]));
			short[] base = new short[7];
			for (int j = 0; j < 7; j++) {
				base[j] = Tools.str2short(data[i][7 + j]);
			}
			equipBase = Tools.addToShortArr2(equipBase, base);
		}
	}

	public static void initEquipImg() {
		readEquipData();
		if (equipImg == null) {
			equipImg = new Image[equipImgStr.length];
			for (int i = 0; i < equipImg.length; i++) {
				equipImg[i] = Pool.getImageFromPool("/icon/" + equipImgStr[i] + ".gf", 2);
			}
		}
	}

	/** 角色是否符合: the piece is for every role (0) or for this role's id. */
	public static boolean checkEquipOccpNeed(MySprite sprite, Equip equip) {
		byte occp = equipOccp[GameData.getEquipSite(equip.id)];
		return occp == 0 || occp == sprite.id;
	}

	/** 等级是否足够: the role's level reaches the level the piece needs. */
	public static boolean checkEquipUse(MySprite sprite, Equip equip) {
		return sprite.statusData[0] >= equipLevel[GameData.getEquipSite(equip.id)];
	}
}
