/** A position on the battle screen. */
public class Point {
	public int x;
	public int y;
}
