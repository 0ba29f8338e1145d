/**
 * One touch area of the screen: the rectangle (x, y, w, h) and the action it stands for
 * (act 1 left soft key, 2 right soft key, 4 key 7, 5 key 9).
 */
public class TouchCmd {
	public int act;
	int x, y, w, h;

	public TouchCmd(int act, int x, int y, int w, int h) {
		this.act = act;
		this.x = x;
		this.y = y;
		this.w = w;
		this.h = h;
	}
}
