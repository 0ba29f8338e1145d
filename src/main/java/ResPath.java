/**
 * Holds the classpath locations of the game's data tables and images as string constants: tables
 * under /bin, pictures under /pic, packaged icons under /icon and the treasure box files under
 * /av. Readers pass one of these strings to a resource loader, as Skill.readSkillData does with
 * FILE_SKILL, so moving or renaming a packaged file means changing its constant here. Several
 * constants hold the same path, so one image can be reached under more than one name, and changing
 * one of those constants splits them apart.
 */
public final class ResPath {
	/***********本地文件*******************/
	final public static String FILE_CONFIG = "/bin/config.txt";
	final public static String FILE_SCENE = "/bin/sn.bin"; //场景配置信息
	final public static String FILE_ROLE = "/bin/role.bin"; //角色属性配置信息
	final public static String FILE_ENEMY = "/bin/enemy.bin"; //敌人属性配置信息
	final public static String FILE_MAZEMAP = "/bin/mazefile.bin"; //迷宫地图信息
	final public static String FILE_NAMEINBIGMAP = "/bin/flag.bin"; //大地图上的城点名字
	final public static String FILE_ITEM = "/bin/item.bin"; //物品信息
	final public static String FILE_EQUIP = "/bin/equip.bin"; //装备信息
	final public static String FILE_SHOP = "/bin/shop.bin"; //商店信息
	final public static String FILE_LEVELUP = "/bin/upgrade.bin"; //装备升级所需材料信息
	final public static String FILE_KEYSET = "/bin/keyset.bin"; //遇敌率霰
	final public static String FILE_SMSITEM = "/bin/smsmenu.bin"; //短信道具
	final public static String FILE_ABOUTUS = "/bin/about.bin"; //关于我们
	final public static String FILE_SWITCH = "/bin/switch.bin"; //场景触发条件
	final public static String FILE_STORY = "/bin/story.bin"; //剧情对话信息
	final public static String FILE_TASK = "/bin/task.bin"; //任务信息
	/**
	 * Skill.readSkillData reads this through Tools.readUTFFile and keeps only the tab-separated
	 * rows between the "skill:" and "skillend" markers, so despite the .bin extension it is parsed
	 * as UTF text.
	 */
	final public static String FILE_SKILL = "/bin/skill.bin"; //名将技能信息
	final public static String FILE_TEAM = "/bin/team.bin"; //阵形信息
	final public static String FILE_BATTLEPOS = "/bin/battlepos.bin"; //战斗队列中英雄初始X坐标
	final public static String FILE_ROCK = "/bin/rock.bin"; //障碍物信息
	final public static String FILE_COLORTABLE = "/bin/colorTable.bin"; //图片颜色信息
	final public static String FILE_SCENEMINE = "/bin/mine.bin"; //地雷信息
	final public static String FILE_SCENECHANGE = "/bin/sceneChange.bin"; //场景切换效果
	final public static String FILE_TREASUREBOX = "/bin/box.bin"; //宝箱
	/**
	 * The name begins RILE_ rather than FILE_, and callers must use it exactly as spelled.
	 */
	final public static String RILE_MERGE = "/bin/mergeData.bin"; //合成图片
	final public static String FILE_DOOR ="/bin/door.bin";
	//*******************图片资源*******************
	final public static String menuBar = "/pic/menubar.gf";
	/**
	 * Holds the same path as D04, so both names load the same file.
	 */
	final public static String lrArr = "/pic/D04.gf";
	final public static String btpc = "/pic/btpc.gf";
	final public static String jiao1 = "/pic/jiao1.gf";
	final public static String jiao2 = "/pic/jiao2.gf";
	/**
	 * Holds the same path as D10.
	 */
	final public static String money = "/pic/D10.gf";
	/**
	 * Holds the same path as D23 and TICK, giving one file three names.
	 */
	final public static String ok_no = "/pic/D23.gf";
	final public static String taskNameArr = "/pic/taskNameArr.gf";
	final public static String taskNameArr1 = "/pic/taskNameArr1.gf";
	final public static String hech = "/pic/hech.gf";
	/**
	 * Holds the same path as D09.
	 */
	final public static String name = "/pic/D09.gf";
	final public static String outline = "/pic/outline.gf";
	final public static String partInfo = "/pic/partInfo.gf";
	final public static String partInfo1 = "/pic/partInfo1.gf";
	final public static String chatbg = "/pic/chat.gf";
	final public static String txbj = "/pic/txbj.gf";
	final public static String setup = "/pic/setup.gf";
	final public static String tjitem = "/pic/tjitem.gf";
	final public static String tbbj = "/pic/tbbj.gf";
	final public static String grain1 = "/pic/grain1.gf";
	final public static String grain2 = "/pic/grain2.gf";
	/**
	 * number01 to number05 are five separate picture files, declared here in descending order.
	 */
	final public static String number05 = "/pic/number05.gf";
	final public static String number04 = "/pic/number04.gf";
	final public static String number03 = "/pic/number03.gf";
	final public static String number02 = "/pic/number02.gf";
	final public static String number01 = "/pic/number01.gf";
	final public static String corner = "/pic/corner.gf";
	final public static String taoz = "/pic/taoz.gf";
	final public static String star = "/pic/star.gf";
	final public static String xttb = "/pic/xttb.gf";
	final public static String ui05 = "/pic/ui05.gf";
	final public static String ui11 = "/pic/ui11.gf";
	final public static String slot = "/pic/slot.gf";
	final public static String battlelist = "/pic/battlelist.gf";
	final public static String battlelist1 = "/pic/battlelist1.gf";
	final public static String finsh = "/pic/finsh.gf";
	final public static String goodsPc = "/pic/goodsPc.gf";
	final public static String goodsPc1 = "/pic/goodsPc1.gf";
	final public static String fusion = "/pic/fusion.gf";
	final public static String shulian = "/pic/shulian.gf";
	final public static String imgmenu1 = "/pic/imgmenu1.gf";
	final public static String imgmenu2 = "/pic/imgmenu2.gf";
	final public static String topbj = "/pic/topbj.gf";
	final public static String jt2 = "/pic/jt2.gf";
	final public static String arrow = "/pic/arrow.gf";
	final public static String arrow1 = "/pic/arrow1.gf";
	final public static String warRide = "/pic/warRide.gf";
	final public static String miss = "/pic/miss.gf";
	final public static String D02 = "/pic/D02.gf";
	final public static String D03 = "/pic/D03.gf";
	final public static String D04 = "/pic/D04.gf";
	final public static String D05 = "/pic/D05.gf";
	final public static String D06 = "/pic/D06.gf";
	final public static String D07 = "/pic/D07.gf";
	final public static String D08 = "/pic/D08.gf";
	final public static String D09 = "/pic/D09.gf";
	final public static String D10 = "/pic/D10.gf";
	final public static String D11 = "/pic/D11.gf";
	final public static String D12 = "/pic/D12.gf";
	final public static String D13 = "/pic/D13.gf";
	final public static String D15 = "/pic/D15.gf";
	final public static String D19 = "/pic/D19.gf";
	final public static String D20 = "/pic/D20.gf";
	final public static String D21 = "/pic/D21.gf";
	final public static String D23 = "/pic/D23.gf";
	final public static String D26 = "/pic/D26.gf";
	final public static String D46 = "/pic/D46.gf";
	/**
	 * Its file name is just 9, without the D prefix of the entries above.
	 */
	final public static String pic9 = "/pic/9.gf";
	/**
	 * Shares its path with ok_no and D23.
	 */
	final public static String TICK = "/pic/D23.gf";
	final public static String arrowhead = "/pic/arrowhead.gf";
	final public static String battleNumber1 = "/pic/battleNumber1.gf";
	final public static String battleNumber2 = "/pic/battleNumber2.gf";
	public final static String b20 = "/pic/b20.gf";
	public final static String b21 = "/pic/b21.gf";
	/**
	 * The only picture here stored as .jpg; every other /pic entry uses .gf.
	 */
	public final static String back = "/pic/back.jpg";
	public final static String back2 = "/pic/back2.gf";
	//*********************打包语言包*************
	final public static String ywh = "/icon/bk.gf";
	//*********************宝箱*************
	final public static String TREASURE_BOX_TYPE1 = "/av/box.av";
	final public static String TREASURE_BOX_TYPE2 = "/av/box1.av";
	/**
	 * A second /icon entry, declared after the box paths rather than with ywh.
	 */
	final public static String gth = "/icon/jz2.gf";
}
