import javax.microedition.lcdui.Graphics;

/** A screen driven by the canvas loop: set up, started, updated and painted every tick, fed keys, freed. */
public interface GameObject {
	boolean init();

	void start();

	void update();

	void paint(Graphics g);

	boolean processKeyEvent(int key);

	void release();
}
