import static org.junit.Assert.*;

import java.lang.reflect.Field;
import java.util.function.IntPredicate;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * Jobs 1-9 of JOBS.md (program start and title) through the running MIDlet. The methods run in
 * name order: the start comes first (it alone sees the logo), the exit last (it ends the MIDlet).
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class StartTest {
	private static final long T = 60000;

	/** The title menu, started (music prompt answered 是) if it isn't up yet. */
	private static Cover menu() {
		Cover c0 = Main.self == null ? null : SceneCanvas.self.cover;
		if (c0 != null && c0.state >= Cover.STATE_HELP && c0.state <= Cover.STATE_ABOUTUS) {
			GameRunner.key(Key.RIGHT_SOFT); // left open by a failed test
		}
		GameRunner.toTitle();
		Cover c = SceneCanvas.self.cover;
		assertEquals(Cover.STATE_MENU, c.state);
		return c;
	}

	/** Moves RIGHT on the title menu to the label and presses FIRE. */
	private static Cover choose(String label) {
		Cover c = menu();
		for (int i = 0; i < c.usedMenu.length && !label.equals(c.usedMenu[c.menuIndex]); i++) {
			GameRunner.key(5);
		}
		assertEquals(label, c.usedMenu[c.menuIndex]);
		GameRunner.key(8);
		return c;
	}

	/** After two more painted frames: how many pixels of the back buffer's area pass the test. */
	private static int pixels(IntPredicate colour, int x, int y, int w, int h) {
		final int s = SceneCanvas.self.threadStep;
		GameRunner.waitFor("two frames", T, () -> (SceneCanvas.self.threadStep - s + 127) % 127 >= 2);
		int[] px = new int[w * h];
		synchronized (SceneCanvas.self) {
			SceneCanvas.self.gameScreenImg.getRGB(px, 0, w, x, y, w, h);
		}
		int n = 0;
		for (int i = 0; i < px.length; i++) {
			if (colour.test(px[i])) {
				n++;
			}
		}
		return n;
	}

	/** The volume the shared music player holds (no audio device in the tests, so no Player). */
	private static int musicVolume() throws Exception {
		Field f = Music.class.getDeclaredField("volume");
		f.setAccessible(true);
		return f.getByte(Main.music);
	}

	@Test
	public void j1StartRunsLogoMusicPromptLoadingIntroAndMenu() {
		GameRunner.start();
		GameRunner.waitFor("logo shown", T, () -> SceneCanvas.self.logo != null && SceneCanvas.self.logo.logo != null);
		assertEquals(SceneCanvas.STATE_LOGO, SceneCanvas.state);
		GameRunner.waitFor("music prompt", T, () -> SceneCanvas.self.logo.state == Logo.muicct);
		GameRunner.key(Key.LEFT_SOFT); // 是
		assertEquals(SceneCanvas.STATE_COVER, SceneCanvas.state);
		assertTrue(Config.playMusic);
		assertEquals(50, Config.musicVolumn);
		Cover c = SceneCanvas.self.cover;
		GameRunner.waitFor("title loaded", T, () -> c.state != Cover.STATE_LOADING);
		assertEquals(Cover.STATE_STARTMOV, c.state);
		assertTrue(GameData.loadTips.length > 0 && GameData.tipRand < GameData.loadTips.length);
		assertTrue(c.helpContentArr.length > 0);
		GameRunner.key(8); // skips the intro
		assertEquals(Cover.STATE_MENU, c.state);
		assertEquals(MyConfig.TitlesMusic, Main.music.musicURL);
		assertEquals("开始游戏", c.usedMenu[c.menuIndex]);
		GameRunner.key(2);
		assertEquals("退出游戏", c.usedMenu[c.menuIndex]);
		GameRunner.key(5);
		GameRunner.key(5);
		assertEquals("继续游戏", c.usedMenu[c.menuIndex]);
	}

	@Test
	public void j2NewAndContinueAreRefusedInTheEmulator() {
		String[] items = { "开始游戏", "继续游戏" };
		for (int i = 0; i < items.length; i++) {
			Cover c = choose(items[i]);
			assertEquals(SceneCanvas.STATE_DAOBAN, SceneCanvas.state);
			assertEquals(Cover.STATE_MENU, c.state);
			assertNull(SceneCanvas.self.game);
			synchronized (SceneCanvas.self) {
				SceneCanvas.state = SceneCanvas.STATE_COVER; // back, without the key that exits
			}
		}
	}

	@Test
	public void j3SettingsStepTheVolumeAndTheMusicFollows() throws Exception {
		Cover c = choose("游戏设置");
		assertEquals(Cover.STATE_SETUP, c.state);
		for (int i = 0; i < 12; i++) {
			int v = Math.min(Config.musicVolumn + 10, VKey.maxVolume);
			GameRunner.key(5);
			assertEquals(v, Config.musicVolumn);
			assertEquals(v, musicVolume());
		}
		assertEquals(VKey.maxVolume, Config.musicVolumn);
		for (int i = 0; i < 12; i++) {
			int v = Math.max(Config.musicVolumn - 10, 0);
			GameRunner.key(2);
			assertEquals(v, Config.musicVolumn);
			assertEquals(v, musicVolume());
		}
		assertEquals(0, Config.musicVolumn);
		GameRunner.key(5);
		assertEquals(10, musicVolume());
		GameRunner.key(8);
		assertEquals(Cover.STATE_MENU, c.state);
	}

	@Test
	public void j4HelpScrollsWithUpAndDown() {
		Cover c = choose("游戏帮助");
		assertEquals(Cover.STATE_HELP, c.state);
		assertEquals("方向键:移动、选择", c.helpContentArr[0]);
		GameRunner.key(1);
		assertEquals(0, c.helpContentYOffset);
		int steps = 0;
		for (int last = 1; last != c.helpContentYOffset && steps < 100; steps++) {
			last = c.helpContentYOffset;
			GameRunner.key(6);
		}
		assertTrue("scrolled down", c.helpContentYOffset < 0 && steps < 100);
		int bottom = c.helpContentYOffset;
		GameRunner.key(1);
		assertEquals(bottom + Tools.FONT_ROW_SPACE, c.helpContentYOffset);
		while (c.helpContentYOffset < 0 && steps-- > 0) {
			GameRunner.key(1);
		}
		assertEquals(0, c.helpContentYOffset);
		GameRunner.key(Key.RIGHT_SOFT);
		assertEquals(Cover.STATE_MENU, c.state);
	}

	@Test
	public void j4bSwappedSoftKeysAreReleasedAsTheyWerePressed() {
		Cover c = choose("游戏帮助");
		String model = Config.model;
		Config.model = "L6"; // a model whose soft keys are swapped
		try {
			GameRunner.key(Key.LEFT_SOFT); // taken as the right soft key: back to the menu
			assertEquals(Cover.STATE_MENU, c.state);
			assertFalse(Tools.intArrContain(SceneCanvas.self.pressedKey, Key.RIGHT_SOFT));
		} finally {
			Config.model = model;
		}
	}

	@Test
	public void j4cWithoutMusicThePrologueEntryPlaysTheIntroAgain() {
		menu();
		synchronized (SceneCanvas.self) { // a title built where music is not allowed
			Config.allowMusic = false;
			Main.self.showCover();
			Config.allowMusic = true;
		}
		Cover c = choose("欣赏序章");
		assertEquals(Cover.STATE_STARTMOV, c.state);
		GameRunner.waitFor("intro played", T, () -> c.state == Cover.STATE_MENU);
		synchronized (SceneCanvas.self) {
			Main.self.showCover();
		}
		menu();
	}

	@Test
	public void j5AboutShowsItsText() {
		Cover c = choose("关于我们");
		assertEquals(Cover.STATE_ABOUTUS, c.state);
		assertEquals("关于我们", c.aboutusArr[0]);
		IntPredicate light = p -> (p & 0xff) > 0xb0 && (p >> 8 & 0xff) > 0xb0 && (p >> 16 & 0xff) > 0xb0;
		assertTrue("about text drawn", pixels(light, 34, 58, 170, 16 * c.aboutusArr.length) > 50);
		GameRunner.key(8);
		assertEquals(Cover.STATE_MENU, c.state);
	}

	@Test
	public void j7HideAndShowPauseAndResume() {
		menu();
		final SceneCanvas sc = SceneCanvas.self;
		Display d = Display.getDisplay(Main.self);
		d.setCurrent(new Form("call"));
		GameRunner.waitFor("hidden", T, () -> sc.isPause);
		d.setCurrent(sc);
		GameRunner.waitFor("shown", T, () -> !sc.isPause);
		final int s = sc.threadStep;
		GameRunner.waitFor("loop running", T, () -> sc.threadStep != s);
	}

	@Test
	public void j8StarTogglesTheDebugOverlay() {
		menu();
		assertFalse(Config.debug);
		GameRunner.key(42);
		assertTrue(Config.debug);
		IntPredicate red = p -> (p >> 16 & 0xff) > 0x80 && (p >> 8 & 0xff) < 0x60 && (p & 0xff) < 0x60;
		assertTrue("memory/FPS text", pixels(red, 0, 270, 120, 50) > 50);
		GameRunner.key(42);
		assertFalse(Config.debug);
		assertEquals(0, pixels(red, 0, 270, 120, 50));
	}

	/** From the title: the music prompt again, as Logo shows it after the logos. */
	private static SceneCanvas musicPrompt() {
		menu();
		final SceneCanvas sc = SceneCanvas.self;
		synchronized (sc) {
			sc.logo = new Logo();
			sc.logo.state = Logo.muicct;
			SceneCanvas.state = SceneCanvas.STATE_LOGO;
		}
		return sc;
	}

	@Test
	public void j9TapOnNoThenTheSettingsStartTheTitleMusic() {
		SceneCanvas sc = musicPrompt();
		Main.self.stopMusic(); // as at a first start: no player yet
		sc.pointerPressed(220, 310); // 否, bottom right
		assertFalse(Config.playMusic);
		choose("游戏设置");
		assertNull(Main.music);
		GameRunner.key(2);
		assertTrue(Config.playMusic);
		assertEquals(MyConfig.TitlesMusic, Main.music.musicURL);
		GameRunner.key(Key.RIGHT_SOFT);
	}

	@Test
	public void j9TapOnYesOfTheMusicPromptGoesToTheTitle() {
		SceneCanvas sc = musicPrompt();
		Config.playMusic = false;
		sc.pointerPressed(120, 160); // not on 是 or 否
		assertEquals(SceneCanvas.STATE_LOGO, SceneCanvas.state);
		sc.pointerPressed(20, 310); // 是, bottom left
		assertEquals(SceneCanvas.STATE_COVER, SceneCanvas.state);
		assertNull(sc.logo);
		assertTrue(Config.playMusic);
		menu();
	}

	@Test
	public void zj6ExitEndsTheMIDlet() {
		menu();
		assertNotNull(org.microemu.MIDletBridge.getMIDletContext(Main.self));
		choose("退出游戏");
		assertNull("MIDlet destroyed", org.microemu.MIDletBridge.getMIDletContext(Main.self));
		assertNull(Main.music);
	}
}
