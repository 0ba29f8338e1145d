/** Handset and game settings. */
public class Config {
	/** Logical screen, the size of the back buffer. */
	public static int[] screenSize = { 240, 320 };
	/** Handset model; this one gets no model-specific layout or keys. */
	public static String model = "PC240x320";
	public static boolean allowMusic = true;
	public static boolean playMusic = true;
	public static byte musicVolumn = 50;
	public static boolean cacheMusic = false;
	public static int cacheMusicGroup = 2;
	public static boolean notUseMusicClose = false;
	public static boolean debug = false;
	/** '*' toggles the debug overlay. */
	public static boolean alowDebug = true;
	/** Number of save slots. */
	public static int rmsCount = 2;
	public static boolean unloadBeforeBattle = false;
	public static boolean moreSleep = false;
	public static boolean freeScroll = false;
	/** Pixels per step of a scripted camera pan. */
	public static int freeScrollSpeed = 8;
	public static boolean useMoonicNetPay = false;
}
