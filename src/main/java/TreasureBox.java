import javax.microedition.lcdui.Graphics;

/**
 * A treasure box on the map (layerType 12), standing on its point like a sprite. Its animation has
 * an act per direction (or one act); the first frame shows it closed, the last frame open. A box
 * without an animation is hidden: nothing is drawn, but it can still be found and opened.
 */
public class TreasureBox extends MyLayer {
	private static final short HIDDEN_SIZE = 24;
	public short money;
	public short[][] items; // {item id, count} rows
	public short[][] equips; // {equipment id, count} rows
	public byte state; // 0 closed, 1 open

	public TreasureBox() {
		width = height = HIDDEN_SIZE;
	}

	public TreasureBox(Animate a) {
		ani = a;
		type = TYPE_ANI;
		short[] b = a.getBlockByActFrame(0, 0, 0);
		width = b[2];
		height = b[3];
	}

	public void setDirection(byte dir) {
		currentDirect = dir;
		if (ani != null && dir < ani.getActLength()) {
			ani.setAct(dir);
		}
		setState(state);
	}

	public void setState(int s) {
		state = (byte) s;
		if (ani != null) {
			ani.setFrame(s == 1 ? ani.getFrameLength() - 1 : 0);
		}
	}

	public short[] getBlock(int kind) {
		return new short[] { (short) (xPosition - width / 2), (short) (yPosition - height), width, height };
	}

	public short[] getMaxSize() {
		return new short[] { width, height };
	}

	public void paint(Graphics g) {
		if (visible && ani != null) {
			ani.xPosition = xPosition;
			ani.yPosition = yPosition;
			ani.paint(g);
		}
	}

	public void paintBlock(Graphics g) {
		short[] b = getBlock(1);
		g.setColor(0x00ff00);
		g.drawRect(b[0], b[1], b[2], b[3]);
	}
}
