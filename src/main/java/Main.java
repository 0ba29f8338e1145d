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
	/** The track last asked for and its loop count, started when music is turned on with no player. */
	String musicPath;
	int musicLoop = -1;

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
		musicPath = MyConfig.TitlesMusic;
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
		if (path == null) {
			return;
		}
		musicPath = path;
		musicLoop = loopCount;
		if (!Config.playMusic) {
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
		if (music == null) {
			playMusic(musicPath, musicLoop, Config.musicVolumn);
		} else if (Config.playMusic) {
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
		musicPath = null;
	}

	public void updateMusicVolume() {
		if (music != null) {
			music.setVolume(Config.musicVolumn);
		} else {
			playMusic();
		}
	}

	public void stopThread() {
		sceneCanvas.isPause = true;
	}
}
