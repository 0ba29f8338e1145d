/** Start logos, about text, extra title menu and purchase settings. */
public class SmsConfig {
	public static String[] logos = { "/pic/logo.png" };
	/** Milliseconds per image logo. */
	public static short[] logoTime = { 2000 };
	public static int[] logoBgColor = { 0x000000 };
	public static String aboutus = "关于我们\r\n一个单机角色扮演游戏。\r\n方向键移动，确定键对话。\r\n左软键确认，右软键返回。";
	/** No extra title menu item. */
	public static String addMenu = "";
	public static String addMenuLink = "";
	/** Purchases go through the billing service. */
	public static boolean isFree = false;
	/** Battle purchases go straight to the billing service, without the confirm board. */
	public static boolean isBbx = false;
	public static String smsMsg = "资费2元，通过短信收取。";
}
