import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

/**
 * The MIDlet: starts the canvas with the logos once, switches to the title and to a new game, and
 * owns the one shared music player.
 */
public class Main extends MIDlet {
	public static Main self;
	public static Music music;
	SceneCanvas sceneCanvas;

	protected void startApp() throws MIDletStateChangeException {
		if (self != null) {
			return;
		}
		self = this;
		MyConfig.readMyConfig();
		GameData.readGlobalData();
		GameData.loadForever(GameData.smssave);
		sceneCanvas = new SceneCanvas(Display.getDisplay(this));
		sceneCanvas.logo = new Logo();
		sceneCanvas.logo.state = Logo.logoct;
		SceneCanvas.state = SceneCanvas.STATE_LOGO;
		sceneCanvas.start();
	}

	protected void pauseApp() {
		pauseMusic();
	}

	public void destroyApp(boolean unconditional) throws MIDletStateChangeException {
		stopMusic();
		notifyDestroyed();
	}

	public void showCover() {
		sceneCanvas.logo = null;
		sceneCanvas.cover = new Cover();
		sceneCanvas.cover.start();
		SceneCanvas.state = SceneCanvas.STATE_COVER;
	}

	public void newGame() {
		stopMusic();
		if (sceneCanvas.game == null) {
			sceneCanvas.game = new Game();
		}
		sceneCanvas.game.newGame();
		sceneCanvas.game.start();
		SceneCanvas.state = SceneCanvas.STATE_PLAY;
		sceneCanvas.cover = null;
	}

	/** Plays a track in a loop count at a volume; the track already loaded only starts again. */
	public void playMusic(String path, int loopCount, int volume) {
		if (path == null || !Config.playMusic) {
			return;
		}
		if (music == null) {
			music = new Music();
		}
		if (!path.equals(music.musicURL)) {
			music.setSound(path);
		}
		music.setLoopCount(loopCount);
		music.setVolume(volume);
		music.playSound();
	}

	public void playMusic() {
		if (music != null && Config.playMusic) {
			music.playSound();
		}
	}

	public void pauseMusic() {
		if (music != null) {
			music.stopSound();
		}
	}

	public void stopMusic() {
		if (music != null) {
			music.stopSound();
			music.close();
			music = null;
		}
	}

	public void updateMusicVolume() {
		if (music != null) {
			music.setVolume(Config.musicVolumn);
		}
	}

	public void stopThread() {
		sceneCanvas.isPause = true;
	}
}
