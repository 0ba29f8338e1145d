/**
 * Colour changes on the palette (PLTE chunk) of an indexed-colour PNG, given as file bytes; the
 * chunk's CRC is written again. A PNG without a palette comes back unchanged.
 */
public class ColorTools {
	private static int[] crcTable;

	/** A copy of png with every palette colour made brighter by delta (darker if negative). */
	public static byte[] changeBright(byte[] png, int delta) {
		if (png == null)
			return null;
		byte[] b = copy(png);
		int p = findPalette(b);
		if (p < 0)
			return b;
		int len = readInt(b, p - 8);
		for (int i = p; i < p + len; i++) {
			int c = (b[i] & 0xff) + delta;
			b[i] = (byte) (c < 0 ? 0 : c > 255 ? 255 : c);
		}
		writeCrc(b, p, len);
		return b;
	}

	/** A copy of png in which every palette colour find[i] (0xRRGGBB) becomes to[i]. */
	public static byte[] changeColor(byte[] png, int[] find, int[] to) {
		if (png == null)
			return null;
		byte[] b = copy(png);
		int p = findPalette(b);
		if (p < 0 || find == null || to == null)
			return b;
		int len = readInt(b, p - 8);
		for (int i = p; i + 2 < p + len; i += 3) {
			int c = ((b[i] & 0xff) << 16) | ((b[i + 1] & 0xff) << 8) | (b[i + 2] & 0xff);
			for (int k = 0; k < find.length && k < to.length; k++) {
				if ((find[k] & 0xffffff) == c) {
					b[i] = (byte) (to[k] >> 16);
					b[i + 1] = (byte) (to[k] >> 8);
					b[i + 2] = (byte) to[k];
					break;
				}
			}
		}
		writeCrc(b, p, len);
		return b;
	}

	private static byte[] copy(byte[] a) {
		byte[] b = new byte[a.length];
		System.arraycopy(a, 0, b, 0, a.length);
		return b;
	}

	/** Offset of the PLTE chunk's data, or -1. Chunks: length(4) type(4) data crc(4) after the 8-byte signature. */
	private static int findPalette(byte[] b) {
		int i = 8;
		while (i + 8 <= b.length) {
			int len = readInt(b, i);
			if (b[i + 4] == 'P' && b[i + 5] == 'L' && b[i + 6] == 'T' && b[i + 7] == 'E')
				return i + 8;
			if (b[i + 4] == 'I' && b[i + 5] == 'D' && b[i + 6] == 'A' && b[i + 7] == 'T')
				return -1;
			i += 12 + len;
		}
		return -1;
	}

	private static int readInt(byte[] b, int i) {
		return ((b[i] & 0xff) << 24) | ((b[i + 1] & 0xff) << 16) | ((b[i + 2] & 0xff) << 8) | (b[i + 3] & 0xff);
	}

	/** Writes the CRC-32 of the chunk type and data after the data. */
	private static void writeCrc(byte[] b, int data, int len) {
		if (crcTable == null) {
			crcTable = new int[256];
			for (int n = 0; n < 256; n++) {
				int c = n;
				for (int k = 0; k < 8; k++)
					c = (c & 1) != 0 ? 0xEDB88320 ^ (c >>> 1) : c >>> 1;
				crcTable[n] = c;
			}
		}
		int c = 0xffffffff;
		for (int i = data - 4; i < data + len; i++)
			c = crcTable[(c ^ b[i]) & 0xff] ^ (c >>> 8);
		c ^= 0xffffffff;
		int e = data + len;
		b[e] = (byte) (c >>> 24);
		b[e + 1] = (byte) (c >>> 16);
		b[e + 2] = (byte) (c >>> 8);
		b[e + 3] = (byte) c;
	}
}
