import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * A script's animation: one act of an .av played once at a screen point over the scene while
 * Game.gameState is GAME_playav; at its end (or on FIRE) the game walks again and the script goes
 * on.
 */
public class Playav {
	Animate ani;

	/** Plays act of the .av at path with its position at screen point (x, y). */
	public void Toplayav(String path, int x, int y, int act) {
		ani = new Animate();
		ani.readFile(path);
		ani.setAct(act);
		ani.setPosition(x, y);
	}

	public void keyPressed(int key) {
		if (key == Canvas.FIRE) {
			end();
		}
	}

	/** Paints the frame; every second tick the next one, and after the last frame the end. */
	public void paint(Graphics g) {
		ani.paint(g);
		if (SceneCanvas.self.threadStep % 2 == 0) {
			if (ani.getFrame() >= ani.getFrameLength() - 1) {
				end();
			} else {
				ani.nextFrame(false);
			}
		}
	}

	private void end() {
		Game game = SceneCanvas.self.game;
		if (game.gameState == Game.GAME_playav) {
			game.gameState = Game.GAME_WALK;
			game.eventManager.nextScript(0);
		}
	}
}
