/** Anti-copy check: the game starts only on a handset, never in an emulator. */
public class CopyRight {
	/** False when the platform is unknown or is MicroEmulator. */
	public static boolean check() {
		String p = System.getProperty("microedition.platform");
		return p != null && p.toLowerCase().indexOf("microemulator") < 0;
	}
}
