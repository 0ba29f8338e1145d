import javax.microedition.lcdui.Graphics;

/*
 * Stand-in for the SMS billing SDK, which can't be had: the members Sms calls. It never charges:
 * pay(...) shows the request and "未付费" (not paid), and the next key press reports
 * chargeResult(1, "未付费") to the listener. Nothing here ever answers "paid".
 */
public class PayCenter {
	private int width;
	private int height;
	private String[] lines;
	private PayListener listener;

	public PayCenter(Main midlet, int width, int height) {
		this.width = width;
		this.height = height;
	}

	/** Shows the request; the answer comes on the next key press, after the caller has gone on. */
	public void pay(int priceFen, String chargeCode, String text, PayListener l) {
		lines = Tools.splitStr(text, "\n", width - 20);
		listener = l;
	}

	public void paint(Graphics g) {
		g.setColor(0x000000);
		g.fillRect(0, 0, width, height);
		g.setFont(Tools.myFont);
		g.setColor(0xffffff);
		int y = 20;
		for (int i = 0; lines != null && i < lines.length; i++, y += Tools.FONT_ROW_SPACE)
			g.drawString(lines[i], 10, y, Graphics.LEFT | Graphics.TOP);
		g.setColor(0xff0000);
		g.drawString("未付费", width / 2, y + Tools.FONT_ROW_SPACE, Graphics.HCENTER | Graphics.TOP);
	}

	public void keyPressed(int gameAction) {
		PayListener l = listener;
		listener = null;
		if (l != null)
			l.chargeResult(1, "未付费");
	}
}
