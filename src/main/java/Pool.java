import java.util.Hashtable;

import javax.microedition.lcdui.Image;

/**
 * Cache of images and file bytes, kept by group so that a group can be dropped at once
 * (MyTools.releasePool drops groups 0 and 1; group 2 keeps the number strips).
 */
public class Pool {
	private static Hashtable images = new Hashtable();
	private static Hashtable bytes = new Hashtable();

	private static Hashtable group(Hashtable all, int g) {
		Integer k = new Integer(g);
		Hashtable t = (Hashtable) all.get(k);
		if (t == null) {
			t = new Hashtable();
			all.put(k, t);
		}
		return t;
	}

	/** The image at path, from group 0. */
	public static Image getImageFromPool(String path) {
		return getImageFromPool(path, 0);
	}

	/** The image at path (PNG bytes), cached in the group; null if the file is absent. */
	public static Image getImageFromPool(String path, int g) {
		Hashtable t = group(images, g);
		Image img = (Image) t.get(path);
		if (img == null) {
			byte[] b = Tools.getImgBytesFromFile(path);
			if (b == null)
				return null;
			img = Image.createImage(b, 0, b.length);
			t.put(path, img);
		}
		return img;
	}

	/** The bytes of the file at path, cached in the group; null if the file is absent. */
	public static byte[] getFileBytesFromPool(String path, int g) {
		Hashtable t = group(bytes, g);
		byte[] b = (byte[]) t.get(path);
		if (b == null) {
			b = Tools.getBytesFromFileEx(path);
			if (b != null)
				t.put(path, b);
		}
		return b;
	}

	/** Drops the images and bytes of a group. */
	public static void clear(int g) {
		Integer k = new Integer(g);
		images.remove(k);
		bytes.remove(k);
	}
}
