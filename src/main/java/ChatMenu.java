import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The chat box at the bottom of the screen. chatArr holds the messages; a message may start with
 * "$<speaker id>." (a role id of role.bin: its name and face are shown; 0 no speaker), otherwise
 * the speaker of the message before goes on (at first the chat sprite). "&" stands for the hero's
 * name. A long message shows ROWS rows at a time: scrollDown shows the next rows, isEnd tells that
 * the last rows are shown, nextMsg goes to the next message.
 */
public class ChatMenu {
	private static final int ROWS = 3;
	private static final int FACE_W = 48;
	public MySprite chatSprite;
	public String[] chatArr;
	public int msgPoint;
	public boolean visible;
	private String speaker;
	private String face;
	private Image faceImg;
	private Animate faceAni;
	private String[] lines;
	private int top;

	/** Lays out chatArr[msgPoint]. */
	public void init() {
		if (chatArr == null || msgPoint >= chatArr.length) {
			lines = null;
			return;
		}
		String s = chatArr[msgPoint];
		int dot = s.indexOf(".");
		if (s.startsWith("$") && dot > 0) {
			setSpeaker(Tools.str2int(s.substring(1, dot)));
			s = s.substring(dot + 1);
		} else if (msgPoint == 0) {
			setSpeaker(chatSprite == null ? 0 : chatSprite.id);
		}
		if (s.indexOf("&") != -1) {
			s = MyTools.replace(s, "&", GameData.roleNames[0]);
		}
		lines = Tools.splitStringByWidth(s, Config.screenSize[0] - 24 - (faceImg != null || faceAni != null ? FACE_W : 0));
		top = 0;
	}

	private void setSpeaker(int id) {
		boolean known = id > 0 && GameData.roleNames != null && id <= GameData.roleNames.length;
		speaker = known ? GameData.roleNames[id - 1] : null;
		String f = known && GameData.roleFaces != null ? GameData.roleFaces[id - 1] : "";
		if (!f.equals(face)) {
			face = f;
			faceImg = null;
			faceAni = null;
			if (f.endsWith(".av")) {
				faceAni = new Animate();
				faceAni.readFile(f);
			} else if (f.length() > 0) {
				faceImg = Pool.getImageFromPool(f);
			}
		}
	}

	public boolean isEnd() {
		return lines == null || top + ROWS >= lines.length;
	}

	public void scrollDown() {
		if (!isEnd()) {
			top += ROWS;
		}
	}

	public void nextMsg() {
		msgPoint++;
		init();
	}

	public void paint(Graphics g) {
		if (!visible || lines == null) {
			return;
		}
		int rowH = Tools.FONT_ROW_SPACE + 1;
		int w = Config.screenSize[0] - 12, h = (ROWS + (speaker != null ? 1 : 0)) * rowH + 10;
		int x = 6, y = Config.screenSize[1] - h - 6, tx = x + 6, ty = y + 5;
		MyTools.drawFlam(g, x, y, w, h);
		if (faceAni != null) {
			faceAni.xPosition = (short) (x + FACE_W / 2);
			faceAni.yPosition = (short) (y + h - 5);
			faceAni.paint(g);
			faceAni.nextFrame(true);
			tx += FACE_W;
		} else if (faceImg != null) {
			g.drawImage(faceImg, x + FACE_W / 2, y + h - 5, Graphics.BOTTOM | Graphics.HCENTER);
			tx += FACE_W;
		}
		if (speaker != null) {
			Tools.drawFontWithShadow(g, speaker, tx, ty, 0xfff260, 0x000000, Graphics.TOP | Graphics.LEFT);
			ty += rowH;
		}
		for (int i = top; i < lines.length && i < top + ROWS; i++) {
			Tools.drawFontWithShadow(g, lines[i], tx, ty, 0xffffff, 0x000000, Graphics.TOP | Graphics.LEFT);
			ty += rowH;
		}
		// A small arrow while more rows or messages follow.
		if (!isEnd() || msgPoint < chatArr.length - 1) {
			g.setColor(0xffffff);
			g.fillTriangle(x + w - 14, y + h - 9, x + w - 6, y + h - 9, x + w - 10, y + h - 4);
		}
	}

	public void close() {
		visible = false;
		chatArr = null;
		chatSprite = null;
		lines = null;
		faceImg = null;
		faceAni = null;
		face = null;
	}
}
