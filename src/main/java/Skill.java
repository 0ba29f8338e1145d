import javax.microedition.lcdui.Image;

/**
 * Loads the skill table once into parallel static arrays, one entry per table row in file order,
 * and gives each role's learned skill an instance holding its level, experience and level cap. The
 * constructor calls readSkillData first, so the arrays are filled before it finds the skill's row
 * through GameData.getSkillSite and reads that row's study needs. initSkillImg reads the table if
 * needed and then loads one icon per row.
 */
public final class Skill {
	public static short skillId[];
	public static String skillLib[]; //技能库，不需要赋值 
	public static short[] skillType; //技能类型
	public static short[] skillRange; //技能作用范围
	public static short[][] skillMP; //技能效果，[x][0]代表hp/att等等，代表该技能的效果，[x][1]代表百分之多少，当[x][0]=-1时表明该技能计算减去的是某个属性固定值的攻击，[x][1]<=0,当[x][0]能被数组大小整除时，表示该技能是直接加在某个数值身上的，和M相加
	public static String[] skillNote; //技能说明
	public static short[] skillStatus; //状态击中百分比
	public static short[][][] skillStudyNeed; //技能学习要求，[x]代表与skillId[x]一样，[x][y][0]为英雄编号，[x][y][1]为英雄等级,[x][y][2]为对应英雄的技能熟练度
	public static String[] skillImgArrStr;
	public static Image[] skillImgArr;
	public static short[] skillPrice; //技能价格
	
	public short id;		//技能的全局id,和数组下标无关
	public byte level;		//技能等级
	public byte levelMax;
	public int upExp;		//升级需要经验
	public int skillExp;	//当前技能经验值
	public boolean isTop=false;
	
	public Skill(){}
	/**
	 * upExp grows with the square of the next level: level 3 needs (3+1)*(3+1)*2 = 32.
	 */
	public Skill(int Id,int lv,int roleType){
		Skill.readSkillData();
		id=(short)Id;
		level=(byte)lv;
		skillExp=0;
		upExp=(level+1)*(level+1)*2;
		levelMax=10;

		// levelMax stays 10 unless a study-need entry's first value equals roleType; then that
		// entry's third value becomes the cap, and only the first match counts.
		if(skillStudyNeed != null){
			int tmpSite=GameData.getSkillSite(Id);
			for(int i=0;i<skillStudyNeed[tmpSite].length;i++){
				if(skillStudyNeed[tmpSite][i][0]==roleType){
					levelMax=(byte)skillStudyNeed[tmpSite][i][2];
					break;
				}
			}
		}
	}
	public boolean isReachLevelMax(){
		return level >= levelMax;
	}
	public static void readSkillData() {
		// A non-null skillLib marks the table as loaded, so parsing happens once; column 3 of each
		// row is never read.
		if (skillLib == null) {
			if (GameData.skillData == null) {
				GameData.skillData = Tools.getStrLineArrEx2(Tools.readUTFFile(ResPath.FILE_SKILL), "skill:", "skillend", null, "\t");
			}
			for (int i = 0; i < GameData.skillData.length; i++) {
				skillId = Tools.addToShortArr(skillId, Tools.str2int(GameData.skillData[i][0]));
				skillLib = Tools.addToStrArr(skillLib, GameData.skillData[i][1]);
				skillImgArrStr = Tools.addToStrArr(skillImgArrStr, GameData.skillData[i][2]);
				skillType = Tools.addToShortArr(skillType, Tools.str2byte(GameData.skillData[i][4]));
				skillRange = Tools.addToShortArr(skillRange, Tools.str2byte(GameData.skillData[i][5]));
				short[] tmpSht = Tools.splitStrToShortArr(GameData.skillData[i][6], ",");
				skillMP = Tools.addToShortArr2(skillMP, tmpSht);
				skillNote = Tools.addToStrArr(skillNote, GameData.skillData[i][7]);
				skillStatus = Tools.addToShortArr(skillStatus, Tools.str2int(GameData.skillData[i][8]));
				// Study needs are |-separated groups of comma-separated numbers, and each group
				// becomes one row of shotArr2; if splitStr yields null, the row's entry stays
				// null.
				String[] tmpStr = Tools.splitStr(GameData.skillData[i][9], "|");
				short[][] shotArr2 = null;
				for (int j = 0; tmpStr != null && j < tmpStr.length; j++) {
					short[] arr2 = Tools.splitStrToShortArr(tmpStr[j], ",");
					shotArr2 = Tools.addToShortArr2(shotArr2, arr2);
				}
				skillStudyNeed = MyTools.addToShortArr3(skillStudyNeed, shotArr2);
				skillPrice = Tools.addToShortArr(skillPrice, Tools.str2int(GameData.skillData[i][10]));
			}
		}
	}
	public static void initSkillImg(){
		if (skillImgArrStr == null) {
			readSkillData();
		}
		int skillLength1=skillImgArrStr.length;
		// Icons load once for all rows, each from /icon/ plus the name in column 2 plus .gf.
		if(skillImgArr==null){
			skillImgArr=new Image[skillLength1];
			for (int i = 0; i < skillLength1; i++) {
				skillImgArr[i] = Pool.getImageFromPool("/icon/" + skillImgArrStr[i] + ".gf",2);
			}
		}
	}
}
