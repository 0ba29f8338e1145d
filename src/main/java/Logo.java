/*
 * Runs the startup splash sequence and then asks whether to turn on music. paint calls drawLogo
 * for the current logoIndex, which loads each entry of LOGOS once and moves on after logoTime
 * milliseconds (images) or after the last animation frame (.av files). After the final logo, LOGOS
 * is cleared and timerOn is set. State then switches to muicct for the music prompt, or the cover
 * is shown directly when Config.allowMusic is false. In the prompt, keyPressed and pointerPressed
 * set the music flags, volume and musicIndex and then call Main.self.showCover.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Logo {
	static final byte logoct = 2;
	static final byte muicct = 1;
	Image logo;
	Animate logoSp;
	Image arrow;
	public byte state;
	byte logoIndex = 0;
	boolean timerOn = false;
	byte chooseIndex = 0;
	/**
	 * LOGOS, logoTime and logoColor share one index; when logoColor is null, black is used as the
	 * background.
	 */
	String[] LOGOS = SmsConfig.logos;
	short[] logoTime = SmsConfig.logoTime;
	int[] logoColor = SmsConfig.logoBgColor;
	/**
	 * haveLoad[i] marks entry i as loaded, so drawLogo reads each file only once; the array exists
	 * only when LOGOS was non-null at construction.
	 */
	boolean[] haveLoad;
	Image musicIcon;
	long startTime;

	public Logo() {
		if (LOGOS != null) {
			haveLoad = new boolean[LOGOS.length];
		}
		musicIcon = Pool.getImageFromPool("/pic/musicIcon.gf");
		// The first logo's display time is measured from construction.
		startTime = System.currentTimeMillis();
		Touch.changeTouchCmd(3);
	}

	// 处理按键
	protected void keyPressed(int keyCode) {
		// The soft keys act only while the music prompt is shown; in any other state keys are
		// ignored.
		if (state == muicct) {
			if (keyCode == Key.LEFT_SOFT) {
				Config.playMusic = true;
				timerOn = true;
				
				Config.musicVolumn = 50;
				Main.self.updateMusicVolume();

				GameData.musicIndex = 3;

				Main.self.showCover();
			} else if (keyCode == Key.RIGHT_SOFT) {
				Config.musicVolumn = 0;
				timerOn = true;
				Main.self.showCover();
			}
		}
	}

	 /**
	  * Called each frame with num equal to logoIndex, so loading uses num while the timing reads
	  * logoIndex.
	  */
	 private void drawLogo(Graphics g , int num) {
		 if(!haveLoad[num]){
			 if(LOGOS[num].toLowerCase().endsWith(".av")){
				 logoSp=new Animate();
				 logoSp.readFile(LOGOS[num]);
				 logoSp.setPosition(Config.screenSize[0] / 2, Config.screenSize[1] / 2);
			 }else if(LOGOS[num].toLowerCase().endsWith(".png")||LOGOS[num].toLowerCase().endsWith(".gf")){
				 logo=Pool.getImageFromPool(LOGOS[num]);
			 }
			 haveLoad[num]=true;
		 }

		 if(LOGOS[num].toLowerCase().endsWith(".png")||LOGOS[num].toLowerCase().endsWith(".gf")){
			 if(logo!=null){
				 int color=0;
				 if(logoColor!=null){
					 color=logoColor[num];
				 }
				 g.setColor(color);
			     g.fillRect(0, 0, SceneCanvas.self.width, SceneCanvas.self.height);
			     g.drawImage(logo, Config.screenSize[0] / 2, Config.screenSize[1] / 2, Graphics.HCENTER | Graphics.VCENTER);
				 // Example: with logoTime[0] = 2000, the first image stays until 2000 ms have
				 // passed since startTime, then logoIndex becomes 1 and the clock restarts.
				 if (System.currentTimeMillis() - startTime > logoTime[logoIndex]) {
					 if(logoIndex < LOGOS.length-1){
						 logoIndex++;
						 startTime=System.currentTimeMillis();
					 }else {
						 g.setColor(0);
					     g.fillRect(0, 0, SceneCanvas.self.width, SceneCanvas.self.height);
						 // LOGOS is cleared and timerOn is set in the same step; paint calls
						 // drawLogo only while timerOn is false, so drawLogo never reads the null
						 // array.
						 LOGOS=null;
						 timerOn = true;

						 if (Config.allowMusic) {
								state = muicct;
						 }else {
							Main.self.showCover();
						}
					 }

				 }

			 }
		 }else if(LOGOS[num].toLowerCase().endsWith(".av")){
			 if(logoSp!=null){
				 int color=0;
				 if(logoColor!=null){
					 color=logoColor[num];
				 }
				 g.setColor(color);
			     g.fillRect(0, 0, SceneCanvas.self.width, SceneCanvas.self.height);
				 logoSp.paint(g);
				 // The animation steps one frame on every third thread step through sequence 0 and
				 // moves on once its last frame is reached, without using logoTime.
				 if (logoSp.getFrame() < logoSp.getFrameLength(0) - 1) {
						if (SceneCanvas.self.threadStep % 3 == 0) {
							logoSp.nextFrame(false);
						}
					} else {
						 if(logoIndex < LOGOS.length-1){
							 logoIndex++;
							 startTime=System.currentTimeMillis();
						 }else {
							 g.setColor(0);
						     g.fillRect(0, 0, SceneCanvas.self.width, SceneCanvas.self.height);
							 LOGOS=null;
							 timerOn = true;

							 if (Config.allowMusic) {
									state = muicct;
							 }else {
								Main.self.showCover();
							}
						 }
					}
			 }
		 }

	 }

	public void paint(Graphics g) {
		g.setColor(0x000000);
		g.setClip(0, 0, SceneCanvas.self.width, SceneCanvas.self.height);
		g.fillRect(0, 0, SceneCanvas.self.width, SceneCanvas.self.height);
		g.setClip(0, 0, Config.screenSize[0], Config.screenSize[1]);
		// State 0, the initial value, matches neither branch and shows only the black fill.
		if (state == muicct) {
			if (musicIcon != null) {
				g.drawImage(musicIcon, Config.screenSize[0] / 2, Config.screenSize[1] / 2 - Tools.FONT_ROW_SPACE - 4,
						Graphics.HCENTER | Graphics.BOTTOM);
			}
			String Tip = "(关闭音乐可使游戏更流畅)";
			// Tip lines are spaced by the width of one CJK character, used as the row height; the
			// tip wraps to the screen width minus 20.
			String[] Tips = Tools.splitStr(Tip, "\r\n", Config.screenSize[0] - 20);
			g.setColor(0xffff99);
			g.drawString("是否开启音乐?", Config.screenSize[0] / 2, Config.screenSize[1] / 2 - Tools.FONT_ROW_SPACE,
					Graphics.HCENTER | Graphics.TOP);
			g.setColor(0xff0000);
			for (int i = 0; Tips != null && i < Tips.length; i++) {
				g.drawString(Tips[i], Config.screenSize[0] / 2,
						Config.screenSize[1] / 2 + Tools.myFont.stringWidth("乖") * i, Graphics.HCENTER | Graphics.TOP);
			}
			g.setColor(0xffffff);

			// On models E2 and V8 the "No" label is on the left and "Yes" on the right; other
			// models show them the other way round.
			if (Config.model.equals("E2") || Config.model.equals("V8")) {
				g.drawString("否", 2, Config.screenSize[1] - 2, Graphics.LEFT | Graphics.BOTTOM);
				g.drawString("是", Config.screenSize[0] - 2, Config.screenSize[1] - 2,
						Graphics.RIGHT | Graphics.BOTTOM);
			} else {
				g.drawString("是", 2, Config.screenSize[1] - 2, Graphics.LEFT | Graphics.BOTTOM);
				g.drawString("否", Config.screenSize[0] - 2, Config.screenSize[1] - 2,
						Graphics.RIGHT | Graphics.BOTTOM);
			}

		} else if (state == logoct) {
			g.setColor(0xff9200);
			g.setClip(0, 0, SceneCanvas.self.width, SceneCanvas.self.height);
			g.fillRect(0, 0, SceneCanvas.self.width, SceneCanvas.self.height);
			g.setClip(0, 0, Config.screenSize[0], Config.screenSize[1]);
			if (!timerOn) {
				drawLogo(g, logoIndex);
			}
		}
	}
	
	public void pointerPressed(int x, int y) {
		TouchCmd touchCmd = Touch.checkTouchedCmd(x, y);
		if (touchCmd != null) {
			// act 2 turns music off and act 1 turns it on; both take effect only in the prompt
			// state.
			if(touchCmd.act == 2){
				if (state == muicct) {					
					Config.playMusic = false;
					timerOn = true;
					GameData.musicIndex = 0;
					Main.self.showCover();
				}
			}else if(touchCmd.act == 1){
				if (state == muicct) {
					Config.playMusic = true;
					timerOn = true;
					Config.playMusic = true;
					GameData.musicIndex = 3;
					Main.self.showCover();
				}
			}
		}
	}
}
