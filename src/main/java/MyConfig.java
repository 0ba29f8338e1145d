/**
 * Holds game-wide settings with built-in defaults; readMyConfig replaces them with values read
 * from /bin/myConfig.txt, each looked up by its key name. Callers see the defaults until
 * readMyConfig has run, and maxTakedPetNumber is never read from the file.
 */
public  class MyConfig {
	public static short goodsMaxNum = 36;//包的格子数量
	public static byte maxPetNumber = 10;//宠物最大数量
	public static byte maxTakedPetNumber = 4;
	public static byte skipNeedle;
	public static String[] Firstloads;// 进游戏前的画面
	public static String TitlesMusic;//主画面音乐
	public static byte goodorbad = 0;//区分好人坏人的标识
	public static boolean useImgColorTable=false;//是否采用8bit渲染
	
	public static void readMyConfig() {
		String text = Tools.readUTFFile("/bin/myConfig.txt", false);
		
		MyConfig.Firstloads = Tools.getStrArrProperty(text, "Firstload");
		
		MyConfig.skipNeedle = Tools.getByteProperty(text, "skipNeedle");
		
		MyConfig.TitlesMusic = Tools.getStrProperty(text, "TitlesMusic");
		
		MyConfig.goodorbad = Tools.getByteProperty(text, "goodorbad");
		
		useImgColorTable=Tools.getBooleanProperty(text, "useImgColorTable");
		
		MyConfig.goodsMaxNum = Tools.getShortProperty(text, "goodsMaxNum");
		
		MyConfig.maxPetNumber = Tools.getByteProperty(text, "maxPetNumber");
	}
}
