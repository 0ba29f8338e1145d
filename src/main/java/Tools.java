import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Resource reading, text parsing, array helpers and small drawing helpers.
 *
 * Text data (/bin/*.bin, /bin/*.txt) is UTF-8 with CRLF (or LF) line ends:
 * - a section is the text between its start marker and the first end marker after it, where a
 *   marker counts only if it is not part of a longer word (no ASCII letter or digit touching it
 *   where the marker itself begins or ends with one): "item" is not found in "itemDefaultAni:",
 *   "end" not in "itemend"; markers may stand on their own lines or touch the text
 *   ("tips:A\r\nBtipsEnd"); one line break after the start marker and one before the end marker
 *   are not part of the section; a missing start or end marker gives null;
 * - a property is a line "key=value" anywhere in the text given; the key is the whole part before
 *   the first '='; a missing key gives null (0 for numbers, false for booleans);
 * - a row of a section is a non-empty line; getXxxLineArrEx2 splits each row on the separator
 *   ("\t" columns, "=" in "1=5" or "120=200=0"); getStrLineArrEx keeps, per row, the part after
 *   the first separator (the whole row when it has none), e.g. "1\ttext" or "text" give "text";
 * - lists inside a value are split with splitStr*, on "," or "|" as the caller says; an empty
 *   list ("" or null) gives null.
 * Every parser gives null (or 0) for null text instead of throwing.
 */
public class Tools {
	public static final Font myFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
	/** Height of one text row of myFont, in pixels. */
	public static final int FONT_ROW_SPACE = 16;
	/** Width of one Chinese character of myFont, in pixels. */
	public static final int FONT_W = 12;

	// ---- resources ----

	/** The text of a UTF-8 resource, read through the Pool's group 0; null if it is absent. */
	public static String readUTFFile(String path) {
		return readUTFFile(path, true);
	}

	/** The text of a UTF-8 resource, kept in the Pool's group 0 when cache is true; null if absent. */
	public static String readUTFFile(String path, boolean cache) {
		byte[] b = cache ? Pool.getFileBytesFromPool(path, 0) : getBytesFromFileEx(path);
		if (b == null)
			return null;
		try {
			String s = new String(b, "UTF-8");
			return s.length() > 0 && s.charAt(0) == '\uFEFF' ? s.substring(1) : s;
		} catch (Exception e) {
			return null;
		}
	}

	/** All bytes of a resource, or null if it is absent. */
	public static byte[] getBytesFromFileEx(String path) {
		InputStream in = Tools.class.getResourceAsStream(path);
		if (in == null)
			return null;
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) > 0)
				out.write(buf, 0, n);
			in.close();
			return out.toByteArray();
		} catch (Exception e) {
			return null;
		}
	}

	/** The bytes of an image resource (.gf, .png, .jpg are stored as image files), or null. */
	public static byte[] getImgBytesFromFile(String path) {
		return getBytesFromFileEx(path);
	}

	// ---- sections and rows ----

	/**
	 * The text between the start marker and the first end marker after it, without one line
	 * break right after the start marker and one right before the end marker; null if either is
	 * missing. A marker counts only where it is not part of a longer word (see findMarker).
	 */
	public static String getSubString(String text, String start, String end) {
		if (text == null)
			return null;
		int from = findMarker(text, start, 0);
		if (from < 0)
			return null;
		from += start.length();
		if (text.startsWith("\r\n", from))
			from += 2;
		else if (text.startsWith("\n", from))
			from++;
		int to = findMarker(text, end, from);
		if (to < 0)
			return null;
		if (to > from && text.charAt(to - 1) == '\n')
			to--;
		if (to > from && text.charAt(to - 1) == '\r')
			to--;
		return text.substring(from, to);
	}

	/**
	 * First place at or after from where marker stands alone: it is not directly preceded or
	 * followed by an ASCII letter or digit that would continue it ("item" is not found in
	 * "itemDefaultAni:", "end" not in "itemend" or "sendoff"; "tipsEnd" is found in "第二条tipsEnd").
	 */
	private static int findMarker(String text, String marker, int from) {
		int k = from;
		while ((k = text.indexOf(marker, k)) >= 0) {
			int e = k + marker.length();
			if (!(k > 0 && isWord(text.charAt(k - 1)) && isWord(marker.charAt(0)))
					&& !(e < text.length() && isWord(text.charAt(e)) && isWord(marker.charAt(marker.length() - 1))))
				return k;
			k++;
		}
		return -1;
	}

	private static boolean isWord(char c) {
		return c >= 'a' && c <= 'z' || c >= 'A' && c <= 'Z' || c >= '0' && c <= '9';
	}

	/** The non-empty lines of text (line breaks removed), or null if there are none. */
	private static String[] lines(String text) {
		if (text == null)
			return null;
		String[] r = null;
		int i = 0, n = text.length();
		while (i < n) {
			int e = text.indexOf('\n', i);
			if (e < 0)
				e = n;
			int le = (e > i && text.charAt(e - 1) == '\r') ? e - 1 : e;
			if (le > i)
				r = addToStrArr(r, text.substring(i, le));
			i = e + 1;
		}
		return r;
	}

	/** The rows of a section: its lines, or its pieces split on lineSep when that is not null. */
	private static String[] rows(String text, String start, String end, String lineSep) {
		String sec = getSubString(text, start, end);
		if (lineSep == null)
			return lines(sec);
		String[] p = splitStr(sec, lineSep);
		String[] r = null;
		for (int i = 0; p != null && i < p.length; i++)
			if (p[i].length() > 0)
				r = addToStrArr(r, p[i]);
		return r;
	}

	public static String[] getStrLineArrEx(String text, String start, String end, String sep) {
		return getStrLineArrEx(text, start, end, null, sep);
	}

	/** Per row, the part after the first sep (the whole row when it has no sep). */
	public static String[] getStrLineArrEx(String text, String start, String end, String lineSep, String sep) {
		String[] r = rows(text, start, end, lineSep);
		for (int i = 0; r != null && i < r.length; i++) {
			int k = r[i].indexOf(sep);
			if (k >= 0)
				r[i] = r[i].substring(k + sep.length());
		}
		return r;
	}

	/** Every row split on sep. */
	public static String[][] getStrLineArrEx2(String text, String start, String end, String lineSep, String sep) {
		String[] r = rows(text, start, end, lineSep);
		if (r == null)
			return null;
		String[][] a = new String[r.length][];
		for (int i = 0; i < r.length; i++)
			a[i] = splitStr(r[i], sep);
		return a;
	}

	public static short[][] getShortLineArrEx2(String text, String start, String end, String sep) {
		String[] r = lines(getSubString(text, start, end));
		if (r == null)
			return null;
		short[][] a = new short[r.length][];
		for (int i = 0; i < r.length; i++)
			a[i] = splitStrToShortArr(r[i], sep);
		return a;
	}

	public static byte[][] getByteLineArrEx2(String text, String start, String end, String sep) {
		String[] r = lines(getSubString(text, start, end));
		if (r == null)
			return null;
		byte[][] a = new byte[r.length][];
		for (int i = 0; i < r.length; i++)
			a[i] = splitStrToByteArr(r[i], sep);
		return a;
	}

	// ---- properties ----

	/** The value of the line "key=value", or null. */
	public static String getStrProperty(String text, String key) {
		if (text == null)
			return null;
		int i = 0, n = text.length(), k = key.length();
		while (i < n) {
			int e = text.indexOf('\n', i);
			if (e < 0)
				e = n;
			int le = (e > i && text.charAt(e - 1) == '\r') ? e - 1 : e;
			if (le > i + k && text.charAt(i + k) == '=' && text.startsWith(key, i))
				return text.substring(i + k + 1, le);
			i = e + 1;
		}
		return null;
	}

	public static int getIntProperty(String text, String key) {
		return str2int(getStrProperty(text, key));
	}

	public static short getShortProperty(String text, String key) {
		return (short) getIntProperty(text, key);
	}

	public static byte getByteProperty(String text, String key) {
		return (byte) getIntProperty(text, key);
	}

	public static boolean getBooleanProperty(String text, String key) {
		return "true".equals(getStrProperty(text, key));
	}

	public static String[] getStrArrProperty(String text, String key) {
		return splitStr(getStrProperty(text, key), ",");
	}

	public static int[] getIntArrProperty(String text, String key) {
		return splitStrToIntArr(getStrProperty(text, key), ",");
	}

	public static short[] getShortArrProperty(String text, String key) {
		return splitStrToShortArr(getStrProperty(text, key), ",");
	}

	public static byte[] getByteArrProperty(String text, String key) {
		return splitStrToByteArr(getStrProperty(text, key), ",");
	}

	// ---- splitting and numbers ----

	/** Pieces of text between the (literal, possibly multi-character) separators; null for null or "". */
	public static String[] splitStr(String text, String sep) {
		if (text == null || text.length() == 0)
			return null;
		Vector v = new Vector();
		int i = 0, k;
		while ((k = text.indexOf(sep, i)) >= 0) {
			v.addElement(text.substring(i, k));
			i = k + sep.length();
		}
		v.addElement(text.substring(i));
		String[] r = new String[v.size()];
		v.copyInto(r);
		return r;
	}

	/** splitStr, then every piece wrapped to lines no wider than width pixels. */
	public static String[] splitStr(String text, String sep, int width) {
		String[] p = splitStr(text, sep);
		String[] r = null;
		for (int i = 0; p != null && i < p.length; i++) {
			String[] w = splitStringByWidth(p[i], width);
			for (int j = 0; j < w.length; j++)
				r = addToStrArr(r, w[j]);
		}
		return r;
	}

	/** Lines of text no wider than width pixels in myFont ("" gives one empty line). */
	public static String[] splitStringByWidth(String text, int width) {
		if (text == null)
			return null;
		String[] r = null;
		int from = 0, w = 0;
		for (int i = 0; i < text.length(); i++) {
			int cw = myFont.charWidth(text.charAt(i));
			if (w + cw > width && i > from) {
				r = addToStrArr(r, text.substring(from, i));
				from = i;
				w = 0;
			}
			w += cw;
		}
		return addToStrArr(r, text.substring(from));
	}

	/** Decimal number; spaces around it are ignored; null or "" give 0. */
	public static int str2int(String s) {
		if (s == null)
			return 0;
		s = s.trim();
		return s.length() == 0 ? 0 : Integer.parseInt(s);
	}

	public static short str2short(String s) {
		return (short) str2int(s);
	}

	public static byte str2byte(String s) {
		return (byte) str2int(s);
	}

	public static int[] splitStrToIntArr(String text, String sep) {
		String[] p = splitStr(text, sep);
		if (p == null)
			return null;
		int[] r = new int[p.length];
		for (int i = 0; i < p.length; i++)
			r[i] = str2int(p[i]);
		return r;
	}

	public static short[] splitStrToShortArr(String text, String sep) {
		String[] p = splitStr(text, sep);
		if (p == null)
			return null;
		short[] r = new short[p.length];
		for (int i = 0; i < p.length; i++)
			r[i] = str2short(p[i]);
		return r;
	}

	public static byte[] splitStrToByteArr(String text, String sep) {
		String[] p = splitStr(text, sep);
		if (p == null)
			return null;
		byte[] r = new byte[p.length];
		for (int i = 0; i < p.length; i++)
			r[i] = str2byte(p[i]);
		return r;
	}

	// ---- arrays: append (null counts as empty) ----

	public static byte[] addToByteArr(byte[] a, int v) {
		int n = a == null ? 0 : a.length;
		byte[] r = new byte[n + 1];
		if (n > 0)
			System.arraycopy(a, 0, r, 0, n);
		r[n] = (byte) v;
		return r;
	}

	public static short[] addToShortArr(short[] a, int v) {
		int n = a == null ? 0 : a.length;
		short[] r = new short[n + 1];
		if (n > 0)
			System.arraycopy(a, 0, r, 0, n);
		r[n] = (short) v;
		return r;
	}

	public static int[] addToIntArr(int[] a, int v) {
		int n = a == null ? 0 : a.length;
		int[] r = new int[n + 1];
		if (n > 0)
			System.arraycopy(a, 0, r, 0, n);
		r[n] = v;
		return r;
	}

	public static String[] addToStrArr(String[] a, String v) {
		int n = a == null ? 0 : a.length;
		String[] r = new String[n + 1];
		if (n > 0)
			System.arraycopy(a, 0, r, 0, n);
		r[n] = v;
		return r;
	}

	public static byte[][] addToByteArr2(byte[][] a, byte[] v) {
		int n = a == null ? 0 : a.length;
		byte[][] r = new byte[n + 1][];
		if (n > 0)
			System.arraycopy(a, 0, r, 0, n);
		r[n] = v;
		return r;
	}

	public static short[][] addToShortArr2(short[][] a, short[] v) {
		int n = a == null ? 0 : a.length;
		short[][] r = new short[n + 1][];
		if (n > 0)
			System.arraycopy(a, 0, r, 0, n);
		r[n] = v;
		return r;
	}

	public static int[][] addToIntArr2(int[][] a, int[] v) {
		int n = a == null ? 0 : a.length;
		int[][] r = new int[n + 1][];
		if (n > 0)
			System.arraycopy(a, 0, r, 0, n);
		r[n] = v;
		return r;
	}

	public static String[][] addToStrArr2(String[][] a, String[] v) {
		int n = a == null ? 0 : a.length;
		String[][] r = new String[n + 1][];
		if (n > 0)
			System.arraycopy(a, 0, r, 0, n);
		r[n] = v;
		return r;
	}

	// ---- arrays: search and remove ----

	public static boolean intArrContain(byte[] a, int v) {
		for (int i = 0; a != null && i < a.length; i++)
			if (a[i] == v)
				return true;
		return false;
	}

	public static boolean intArrContain(short[] a, int v) {
		for (int i = 0; a != null && i < a.length; i++)
			if (a[i] == v)
				return true;
		return false;
	}

	public static boolean intArrContain(int[] a, int v) {
		for (int i = 0; a != null && i < a.length; i++)
			if (a[i] == v)
				return true;
		return false;
	}

	/** a without every element equal to v (an empty array when none is left; null stays null). */
	public static byte[] removeNumberFromByteArr(byte[] a, int v) {
		if (a == null)
			return null;
		byte[] r = new byte[0];
		for (int i = 0; i < a.length; i++)
			if (a[i] != v)
				r = addToByteArr(r, a[i]);
		return r;
	}

	public static short[] removeNumberFromShortArr(short[] a, int v) {
		if (a == null)
			return null;
		short[] r = new short[0];
		for (int i = 0; i < a.length; i++)
			if (a[i] != v)
				r = addToShortArr(r, a[i]);
		return r;
	}

	public static int[] removeNumberFromIntArr(int[] a, int v) {
		if (a == null)
			return null;
		int[] r = new int[0];
		for (int i = 0; i < a.length; i++)
			if (a[i] != v)
				r = addToIntArr(r, a[i]);
		return r;
	}

	/** a without its element at index (null when nothing is left). */
	public static byte[] removeOneFromByteArr(byte[] a, int index) {
		if (a == null || a.length <= 1)
			return null;
		byte[] r = new byte[a.length - 1];
		System.arraycopy(a, 0, r, 0, index);
		System.arraycopy(a, index + 1, r, index, r.length - index);
		return r;
	}

	public static short[] removeOneFromShortArr(short[] a, int index) {
		if (a == null || a.length <= 1)
			return null;
		short[] r = new short[a.length - 1];
		System.arraycopy(a, 0, r, 0, index);
		System.arraycopy(a, index + 1, r, index, r.length - index);
		return r;
	}

	public static int[] removeOneFromIntArr(int[] a, int index) {
		if (a == null || a.length <= 1)
			return null;
		int[] r = new int[a.length - 1];
		System.arraycopy(a, 0, r, 0, index);
		System.arraycopy(a, index + 1, r, index, r.length - index);
		return r;
	}

	public static String[] removeOneFromStrArr(String[] a, int index) {
		if (a == null || a.length <= 1)
			return null;
		String[] r = new String[a.length - 1];
		System.arraycopy(a, 0, r, 0, index);
		System.arraycopy(a, index + 1, r, index, r.length - index);
		return r;
	}

	public static short[][] removeOneFromShortArr2(short[][] a, int index) {
		if (a == null || a.length <= 1)
			return null;
		short[][] r = new short[a.length - 1][];
		System.arraycopy(a, 0, r, 0, index);
		System.arraycopy(a, index + 1, r, index, r.length - index);
		return r;
	}

	// ---- drawing ----

	/** Text with a one-pixel shadow below and to the right. */
	public static void drawFontWithShadow(Graphics g, String s, int x, int y, int color, int shadow, int anchor) {
		g.setColor(shadow);
		g.drawString(s, x + 1, y + 1, anchor);
		g.setColor(color);
		g.drawString(s, x, y, anchor);
	}

	/** Text outlined on all four sides with the shadow colour. */
	public static void drawFontWithShadow2(Graphics g, String s, int x, int y, int color, int shadow, int anchor) {
		g.setColor(shadow);
		g.drawString(s, x - 1, y, anchor);
		g.drawString(s, x + 1, y, anchor);
		g.drawString(s, x, y - 1, anchor);
		g.drawString(s, x, y + 1, anchor);
		g.setColor(color);
		g.drawString(s, x, y, anchor);
	}

	/**
	 * Draws frame number frame of a strip: side by side when frameH is the image height, else
	 * stacked (row frame, from the left edge, frameW wide, which may be a part of the row).
	 */
	public static void drawClipImg(Graphics g, Image img, int frameW, int frameH, int frame, int x, int y, int anchor, int trans) {
		if (frameW <= 0 || frameH <= 0)
			return;
		if (frameH >= img.getHeight())
			g.drawRegion(img, frame * frameW, 0, frameW, frameH, trans, x, y, anchor);
		else
			g.drawRegion(img, 0, frame * frameH, frameW, frameH, trans, x, y, anchor);
	}

	/** Number of decimal digits of n (without the sign). */
	public static int getNumberLength(int n) {
		int len = 1;
		while ((n /= 10) != 0)
			len++;
		return len;
	}

	/**
	 * Draws n with a strip of w x h glyphs: digit d at x = d * w, the minus sign at 10 * w. The
	 * anchor places the whole number (LEFT, HCENTER or RIGHT; TOP, VCENTER or BOTTOM).
	 */
	public static void drawNumberImage(Graphics g, int n, int x, int y, Image img, int w, int h, int anchor) {
		String s = String.valueOf(n);
		int left = x;
		if ((anchor & Graphics.RIGHT) != 0)
			left = x - s.length() * w;
		else if ((anchor & Graphics.HCENTER) != 0)
			left = x - s.length() * w / 2;
		int v = anchor & (Graphics.TOP | Graphics.VCENTER | Graphics.BOTTOM);
		if (v == 0)
			v = Graphics.TOP;
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			int glyph = c == '-' ? 10 : c - '0';
			g.drawRegion(img, glyph * w, 0, w, h, Sprite.TRANS_NONE, left + i * w, y, Graphics.LEFT | v);
		}
	}
}
