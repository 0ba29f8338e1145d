/*
 * Tests Animate's frame stepping, recolouring and mirroring, and ColorfulText's line wrapping. A
 * class-level setup first makes a headless MicroEmulator device, because these tests create images
 * and measure fonts. Each test builds its own Animate or ColorfulText and checks frame indices,
 * block data, painted pixels or the wrapped lines.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.DisplayComponent;
import org.microemu.EmulatorContext;
import org.microemu.device.DeviceDisplay;
import org.microemu.device.DeviceFactory;
import org.microemu.device.FontManager;
import org.microemu.device.InputMethod;
import org.microemu.device.impl.DeviceImpl;
import org.microemu.device.j2se.J2SEDevice;
import org.microemu.device.j2se.J2SEDeviceDisplay;
import org.microemu.device.j2se.J2SEFontManager;
import org.microemu.device.j2se.J2SEInputMethod;

/** Animate (/drawtest/a.av: acts of 3 and 2 frames over a 2x1 PNG, red then blue) and ColorfulText. */
public class DrawingTest {
	/** Images and fonts need a MicroEmulator device; one is made here unless the game runs already. */
	@BeforeClass
	public static void device() throws Exception {
		// A device that is already set is reused, so this can run in the same JVM as a started
		// game.
		if (DeviceFactory.getDevice() != null) {
			return;
		}
		// Set before the device is created, so AWT builds no window.
		System.setProperty("java.awt.headless", "true");
		// Supplies the J2SE input method, display and font manager. There is no display component,
		// and resources are loaded from the test classpath.
		EmulatorContext c = new EmulatorContext() {
			InputMethod im = new J2SEInputMethod();
			DeviceDisplay dd = new J2SEDeviceDisplay(this);
			FontManager fm = new J2SEFontManager();
			public DisplayComponent getDisplayComponent() { return null; }
			public InputMethod getDeviceInputMethod() { return im; }
			public DeviceDisplay getDeviceDisplay() { return dd; }
			public FontManager getDeviceFontManager() { return fm; }
			public java.io.InputStream getResourceAsStream(String name) { return DrawingTest.class.getResourceAsStream(name); }
			public boolean platformRequest(String url) { return false; }
		};
		DeviceFactory.setDevice(DeviceImpl.create(c, DrawingTest.class.getClassLoader(), DeviceImpl.DEFAULT_LOCATION, J2SEDevice.class));
	}

	@Test
	public void animationStepsFramesWithAndWithoutLoop() {
		Animate a = new Animate();
		// Act 0 has 3 frames. With looping, two steps reach frame 2 and a third wraps back to 0.
		a.readFile("/drawtest/a.av", 1);
		assertEquals(2, a.getActLength());
		assertEquals(3, a.getFrameLength(0));
		a.nextFrame(true);
		a.nextFrame(true);
		assertEquals(2, a.getFrame());
		a.nextFrame(true);
		assertEquals(0, a.getFrame());
		// Act 1 has 2 frames. Without looping, two steps stop at its last frame, 1, instead of
		// wrapping.
		a.setAct(1);
		a.nextFrame(false);
		a.nextFrame(false);
		assertEquals(1, a.getFrame());
		// Setting the current act again keeps the frame, but switching acts resets it to 0.
		a.setAct(1);
		assertEquals(1, a.getFrame());
		a.setAct(0);
		assertEquals(0, a.getFrame());
		assertArrayEquals(new short[] { 4, 2, 1, 1 }, a.getBlockByActFrame(1, 1, 1));
	}

	@Test
	public void missingAnimationEndsAtOnce() {
		Animate a = new Animate();
		// A missing file must not throw. The calls below still step, report an ended animation,
		// return a block whose element 3 is 0, and paint nothing.
		a.readFile("/drawtest/none.av");
		a.setAct(3);
		a.nextFrame(false);
		assertTrue(a.getFrame() >= a.getFrameLength() - 1);
		assertEquals(0, a.getBlockByActFrame(0, 0, 0)[3]);
		a.paint(Image.createImage(2, 2).getGraphics());
	}

	@Test
	public void paintsRecolouredAndMirrored() {
		// A black 4x1 canvas, so any pixel the animation leaves untouched stays 0.
		Image img = Image.createImage(4, 1);
		Graphics g = img.getGraphics();
		g.setColor(0);
		g.fillRect(0, 0, 4, 1);
		Animate a = new Animate();
		// The colour arrays map red in the image to green.
		a.readFile("/drawtest/a.av", null, null, null, new int[] { 0xff0000 }, new int[] { 0x00ff00 }, 1);
		// Unmirrored at x = 2, the recoloured pixel lands at 2 and blue at 3. Mirrored at the same
		// x, they land at 1 and 0, so the image flips about the anchor.
		a.paint(g, 2, 0);
		a.hMirror = true;
		a.paint(g, 2, 0);
		int[] px = new int[4];
		img.getRGB(px, 0, 4, 0, 0, 4, 1);
		for (int i = 0; i < 4; i++) {
			// Alpha is masked off so that only RGB is compared.
			px[i] &= 0xffffff;
		}
		assertArrayEquals(new int[] { 0x0000ff, 0x00ff00, 0x00ff00, 0x0000ff }, px);
	}

	@Test
	public void colorfulTextWrapsEachTextToItsWidth() {
		ColorfulText t = new ColorfulText();
		// The wrap width is the width of three characters, so seven characters become lines of 3,
		// 3 and 1. The second text starts its own line rather than joining "七".
		int w = Tools.myFont.stringWidth("一二三");
		t.addText("一二三四五六七", w, null, 0xff0000);
		t.addText("八", w, null, 0x0000ff);
		assertArrayEquals(new String[] { "一二三", "四五六", "七", "八" }, t.textSplitArr);
	}
}
