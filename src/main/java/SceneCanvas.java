import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDletStateChangeException;

/**
 * Runs the game's single canvas: a background thread repaints about every 16 ms, and paint draws
 * the screen picked by the static state into a fixed 240 by 320 off-screen image, then passes that
 * image and the real Graphics to VKey.drawVKpad. Key presses become game actions, are swapped on
 * some phone models, go to the logo, cover or game object for the current state, and are kept in
 * pressedKey until released. Paint and key dispatch both lock on the canvas, so a state change
 * made by a key never lands mid-frame. showAlert raises a centred message box that lasts a set
 * number of frames and blocks key input while it is up.
 */
public class SceneCanvas extends Canvas implements Runnable {
	public static SceneCanvas self;
	Thread thread = null;
	boolean threadRunning;
	public static byte state;
	final public static byte STATE_NONE = 0;
	final public static byte STATE_SOUND = 1;
	final public static byte STATE_LOGO = 2;
	final public static byte STATE_COVER = 3;
	final public static byte STATE_PLAY = 4;
	final public static byte STATE_STORY = 5;
	final public static byte STATE_DAOBAN = 6;
	final public static byte STATE_SLEEP = 7;
	Cover cover;
	public Game game;
	Logo logo;
	public short threadStep;
	short gameScreenWidth = 240, gameScreenHeight = 320;// 模拟器屏幕大小
	public Display disp;
	long t1, t2, t3,fps;
	short delay, width, height;
	private boolean isRun;
	public boolean isPause;
	Image gameScreenImg;
	Graphics g;
	static Random ran;
	/** 当前按下的按键 */
	public int pressedKey[];
	/**
	 * Stores itself in self so other classes reach the canvas statically; the shared Random is
	 * created and seeded from the clock only the first time a canvas is built.
	 */
	protected SceneCanvas(Display disp) {
		this.disp = disp;
		setFullScreenMode(true);
		self = this;
		delay = 16;
		isRun = false;
		isPause = false;
		if (ran == null) {
			ran = new Random();
			ran.setSeed(System.currentTimeMillis());
		}
		width = (short) super.getWidth();
		height = (short) super.getHeight();
		if(width==128){
			height = 160;
		}else if(width==176){
			if(height<220){
				height = 208;
			}
		}
		// Whatever the device reports, width and height end up as the fixed 240 by 320 game size,
		// so getWidth and getHeight give the off-screen buffer size and all drawing uses that
		// space.
		width = gameScreenWidth;
		height = gameScreenHeight;
		gameScreenImg = Image.createImage(gameScreenWidth, gameScreenHeight);
		g = gameScreenImg.getGraphics();
	}

	public void setCurrent(Displayable displayer) {
		disp.setCurrent(displayer);
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	/**
	 * A thread is made only when none exists and none is still running, so calling start again
	 * just shows the canvas again.
	 */
	public void start() {
		isRun = true;
		if (thread == null&&!threadRunning) {
			thread = new Thread(this);
			thread.start();
			threadRunning=true;
		}
		disp.setCurrent(this);
	}

	public void stop() {}

	/**
	 * Setting isPause makes run sleep in 2-second steps instead of painting, until showNotify
	 * clears it.
	 */
	protected void hideNotify() {
		Main.self.pauseMusic();
		System.out.println("hideNotify()");
		isPause=true;
	}

	protected void showNotify() {
		Main.self.playMusic();
		isPause=false;
	}
	private boolean showAlert;
	private String alertStr;
	private int showTime;
	protected void keyPressed(int keyCode) {
	    int gameAction = Key.getGameKey(keyCode);
		keyPressedEx(gameAction);
	}
		
	
	protected void keyPressedEx(int gameAction) {
		// While an alert is shown, every key is dropped and not even recorded in pressedKey.
		if(showAlert)return;
		if (gameAction==Key.RIGHT_SOFT&&(Config.model.equals("L6") || Config.model.equals("L7") || Config.model.equals("K1")||Config.model.equals("E398")||Config.model.equals("V8")||Config.model.equals("E2"))) {
			// 部分机型左右软键互换
			gameAction = Key.LEFT_SOFT;
		} else if (gameAction==Key.LEFT_SOFT&&(Config.model.equals("L6") || Config.model.equals("L7") || Config.model.equals("K1")||Config.model.equals("E398")||Config.model.equals("V8")||Config.model.equals("E2"))){
			gameAction = Key.RIGHT_SOFT;
		}
		// This records the action after the soft-key swap, as pressedKey holds it, so that
		// keyReleased removes the swapped action.
		VKey.lastKeyAction = gameAction;

		synchronized (this) {
			switch (state) {
		
				case STATE_LOGO:
					if (logo != null) {
						logo.keyPressed(gameAction);
					}
					break;
				case STATE_COVER:
					if (cover != null) {
						cover.keyPressed(gameAction);
					}
					break;
				case STATE_PLAY:
					if (game != null) {
						game.keyPressed(gameAction);
					}
					break;
				case STATE_DAOBAN:
					try {
						Main.self.destroyApp(true);
					} catch (MIDletStateChangeException e) {
						e.printStackTrace();
					}
					break;
				case STATE_SLEEP:
					// FIRE resumes the first screen that still exists, checked in the order logo,
					// cover, game; for the game it restarts battle music by stage (24 picks track
					// 1, 25 track 2, any other stage 0) or the map music outside battle.
					if (gameAction == Canvas.FIRE) {
						if (logo != null) {
							state = STATE_LOGO;
						} else if (cover != null) {
							if(Main.music!=null)Main.self.playMusic("/music/ciqinkedai.mid",-1,Config.musicVolumn);
							state = STATE_COVER;
						} else if (game != null) {
							state = STATE_PLAY;
							if(game.fightScreen!=null){
								if(game.fightScreen.stage==24){//烽火
									game.fightScreen.playBattleMusic(1);
								}else if(game.fightScreen.stage==25){//长坂坡
									game.fightScreen.playBattleMusic(2);
								}else{
									game.fightScreen.playBattleMusic(0);
								}
							}else{
								game.playBackMusic();
							}
						}
						// Clears keys held before the sleep screen so none stay stuck; the FIRE
						// press itself is then recorded again just below.
						pressedKey = null;
					}
					break;
			}
		}
		
		// Each action is stored once, so repeated press events for a held key add no duplicates.
		if (!Tools.intArrContain(pressedKey, gameAction)) {
			pressedKey = Tools.addToIntArr(pressedKey, gameAction);
		}
		if (Config.alowDebug) {
			if (gameAction == Canvas.KEY_STAR) {
				Config.debug=!Config.debug;
			}
		}
	}


	protected void keyReleased(int keyCode) {
		int gameAction = Key.getGameKey(keyCode);
		// Pressing the right soft key on a swapping model records LEFT_SOFT, and its release,
		// reported as RIGHT_SOFT, removes LEFT_SOFT here because the two differ.
		if(VKey.lastKeyAction!=gameAction&&VKey.lastKeyAction!=0){
			pressedKey = Tools.removeNumberFromIntArr(pressedKey, VKey.lastKeyAction);
		}
		if (Tools.intArrContain(pressedKey, gameAction)) {
			pressedKey = Tools.removeNumberFromIntArr(pressedKey, gameAction);
		}
	}

	public void pointerPressed(int x, int y) {
		VKey.pointerPressed(x, y);
	}


	public void pointerDragged(int x, int y) {
		VKey.pointerDragged(x, y);
	}


	public void pointerReleased(int x, int y) {
		VKey.pointerReleased(x, y);
	}

	public void run() {
		while (isRun) {
				if(!isPause){
					t1 = System.currentTimeMillis();
					repaint();
					serviceRepaints();
					threadStep++;
					// threadStep cycles through 0 to 126, one step per painted frame.
					if (threadStep >= 127) {
						threadStep = 0;
					}
					t2 = System.currentTimeMillis();
					// Most models sleep only what is left of the 16 ms budget, so a 6 ms frame
					// sleeps 10 ms; L6 and L7 always sleep a fixed 10 ms after each frame.
					if(Config.model==null||(!Config.model.equals("L6") && !Config.model.equals("L7"))){
						if (t2 - t1 < delay) {
							try {
								Thread.sleep(delay - (t2 - t1));
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
					}else{
						try {
							Thread.sleep(10);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
					t3=System.currentTimeMillis();
					if(t3>t1){
						// fps counts the whole loop including the sleep, so a 20 ms loop gives 50;
						// the t3>t1 check avoids a division by zero when the clock has not moved.
						fps=1000/(t3-t1);
					}
				}else{
					try {
						Thread.sleep(2000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
		}
		// Cleared once isRun turns false, so that start can create a new thread later.
		threadRunning=false;
	}
	
	/**
	 * showTime counts painted frames, not milliseconds: drawShowAlert lowers it once per paint, so
	 * 60 lasts about a second at 16 ms per frame.
	 */
	public  void showAlert(String str,int showTime){
		alertStr = str;
		this.showTime = showTime;
		showAlert=true;
	}

	protected void paint(Graphics trueG) {
		synchronized (this) {
			// All screens draw into the off-screen g; trueG is only handed to VKey at the end.
			g.setFont(Tools.myFont);
			switch (state) {
				case STATE_LOGO:
					if (logo != null) {
						logo.paint(g);
					}
					break;
				case STATE_COVER:
					if (cover != null) {
						cover.run(g);
					}
					break;
				case STATE_PLAY:
					if (game != null) {
						try{
							// An exception from one game frame is printed and dropped, so the
							// paint cycle keeps running.
							game.run(g);
						}catch(Exception ex){
							ex.printStackTrace();
						}
					}
					break;
				case STATE_NONE:
					g.setColor(0x000000);
					g.fillRect(0, 0, self.getWidth(), self.getHeight());
					break;
				case STATE_SOUND:
					g.setColor(0x000000);
					g.fillRect(0, 0, self.getWidth(), self.getHeight());
					Tools.drawFontWithShadow(g, "是否开启音乐？", self.getWidth() / 2, self.getHeight() / 2, 0xc96d13, 0xffffff, Graphics.BOTTOM | Graphics.HCENTER);
					g.setColor(0xffffff);

					// These are the models whose soft keys are swapped in keyPressedEx, so the yes
					// and no labels trade corners to stay over the matching key.
					if (Config.model != null && (Config.model.equals("L6") || Config.model.equals("L7") || Config.model.equals("E2"))) {

						g.drawString("是", self.getWidth() - 1, self.getHeight() - 1, Graphics.BOTTOM | Graphics.RIGHT);
						g.drawString("否", 1, self.getHeight() - 1, Graphics.BOTTOM | Graphics.LEFT);
					} else {
						g.drawString("否", self.getWidth() - 1, self.getHeight() - 1, Graphics.BOTTOM | Graphics.RIGHT);
						g.drawString("是", 1, self.getHeight() - 1, Graphics.BOTTOM | Graphics.LEFT);
					}
					break;
				case STATE_DAOBAN:				
						g.setColor( 0xff0000 ) ;
						g.drawString("请在手机上运行", Config.screenSize[0] / 2, Config.screenSize[1] / 2, Graphics.BOTTOM | Graphics.HCENTER);
					break;
				case STATE_SLEEP://恢复时提示
					g.setColor(0x000000);
					g.fillRect(0, 0, self.getWidth(), self.getHeight());
					g.setColor(0xffffff);
					g.drawString("确定键继续", Config.screenSize[0] / 2, Config.screenSize[1] / 2, Graphics.TOP | Graphics.HCENTER);
					break;
			}
			// The alert and debug text are drawn after the state screen so they sit on top; the
			// clip is reset so a screen's clip cannot hide the debug lines.
			drawShowAlert(g);
			g.setClip(0, 0, self.getWidth(), self.getHeight());
			if(Config.debug){
				g.setColor(0xff0000);
				// Shifting right by 10 turns bytes into kilobytes.
				g.drawString("内存:"+(Runtime.getRuntime().freeMemory()>>10)+"/" +(Runtime.getRuntime().totalMemory()>>10), 2, self.getHeight()-2, Graphics.LEFT | Graphics.BOTTOM);
				g.drawString("FPS:"+fps, 2, self.getHeight()-Tools.FONT_ROW_SPACE-2, Graphics.LEFT | Graphics.BOTTOM);
			}
			VKey.drawVKpad(trueG, gameScreenImg);
		}
	}

	private void drawShowAlert(Graphics g) {
		g.translate(0, 0);
		if(showAlert){
			if(showTime>0){
				if(alertStr!=null&&!alertStr.equals("")){
					// Text wraps 32 pixels narrower than the screen, inside a frame 24 pixels
					// narrower that starts at x 12, which leaves an inner margin.
					String []lines=Tools.splitStringByWidth(alertStr, Config.screenSize[0]-32);
					int x =12;
					// The block is centred vertically: with 3 lines of row height r the frame is
					// 3r+10 tall and starts 5 pixels above the first line of text.
					int y =Config.screenSize[1]/2-lines.length*Tools.FONT_ROW_SPACE/2-5;
					int w =Config.screenSize[0]-24;
					int h =lines.length*Tools.FONT_ROW_SPACE+10;
					MyTools.drawFlam(g, x, y, w, h);
					for(int i=0;i<lines.length;i++){
						g.setColor(0xffffff);
						g.drawString(lines[i], Config.screenSize[0]/2, Config.screenSize[1]/2-lines.length*Tools.FONT_ROW_SPACE/2+i*Tools.FONT_ROW_SPACE,Graphics.TOP | Graphics.HCENTER);
					}
				}
				showTime--;
			}else{
				// Once showTime reaches zero, the next paint clears the alert and key input
				// resumes.
				alertStr=null;
				showAlert=false;
			}
		}
	}
}
