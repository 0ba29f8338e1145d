/** Debug output on the console, only while Config.debug is on. */
public class Print {
	public static void printArray(String s) {
		if (Config.debug)
			System.out.println(s);
	}

	public static void printArray(String[] a, String name) {
		print(a, name);
	}

	public static void printArray(byte[] a, String name) {
		print(a, name);
	}

	public static void printArray(int[] a, String name) {
		print(a, name);
	}

	public static void printArray(int[][] a, String name) {
		print(a, name);
	}

	public static void printArray(short[][] a, String name) {
		print(a, name);
	}

	/** "name: [1, 2]"; a two-level array prints one row per line. */
	private static void print(Object[] a, String name) {
		if (!Config.debug)
			return;
		// Null and String arrays print on one line; any other Object array, such as int[][] or
		// short[][], prints one row per line through str.
		if (a == null || a instanceof String[]) {
			System.out.println(name + ": " + str(a));
			return;
		}
		System.out.println(name + ":");
		for (int i = 0; i < a.length; i++)
			System.out.println("  " + i + ": " + str(a[i]));
	}

	/**
	 * Reached by byte[] and int[], which are not Object arrays, so they print as one line.
	 */
	private static void print(Object a, String name) {
		if (Config.debug)
			System.out.println(name + ": " + str(a));
	}

	private static String str(Object a) {
		if (a == null)
			return "null";
		StringBuffer b = new StringBuffer("[");
		// The length comes from the array's element type; anything that is not a byte, short or
		// int array is cast to Object[].
		int n = a instanceof byte[] ? ((byte[]) a).length : a instanceof short[] ? ((short[]) a).length
				: a instanceof int[] ? ((int[]) a).length : ((Object[]) a).length;
		for (int i = 0; i < n; i++) {
			if (i > 0)
				b.append(", ");
			if (a instanceof byte[])
				b.append(((byte[]) a)[i]);
			else if (a instanceof short[])
				b.append(((short[]) a)[i]);
			else if (a instanceof int[])
				b.append(((int[]) a)[i]);
			else
				b.append(((Object[]) a)[i]);
		}
		// For example, the int array {1, 2} gives "[1, 2]", and an empty array gives "[]".
		return b.append(']').toString();
	}
}
