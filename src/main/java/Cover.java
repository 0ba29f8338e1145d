/*
 * Runs the title screen as a small state machine. start() creates a Loader whose thread runs
 * load(), which fills images, animations, game data and save-slot labels and raises loadingPercent
 * in steps; paint() moves the shown percent toward that target and, when loading is done, switches
 * to the opening animation or straight to the menu. paint() draws the screen picked by the state
 * byte, while keyPressed() changes the state, menu selection, volume, save slot or link list, and
 * pointerPressed() turns touches into soft keys or touch commands. Fields such as menuIndex,
 * loadIndex and the scroll offsets are written by the key handlers and read by paint().
 */
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.midlet.MIDletStateChangeException;
import javax.microedition.rms.RecordStore;

public class Cover {
	/**
	 * Each STATE_ value is a possible value of state and selects one branch in both paint() and
	 * keyPressed().
	 */
	static final byte STATE_LOADING = 0;
	static final byte STATE_MENU = 1;
	static final byte STATE_HELP = 2;
	static final byte STATE_SETUP = 3;
	static final byte STATE_ABOUTUS = 4;
	static final byte STATE_LOADRMS = 5;
	static final byte STATE_STARTMOV = 6;
	static final byte STATE_LOOKGAME = 7;
	static final byte STATE_INQQ = 8;
	/**
	 * Set to Runtime free memory right before and right after a Game is created in the save-slot
	 * handler; the second reading overwrites the first.
	 */
	static long FreeMemory = 0L;
	
	byte state;
	/**
	 * Indexes both menuItems and usedMenu; LEFT and RIGHT wrap it within 0 to usedMenu.length-1.
	 */
	byte menuIndex =0;
	byte lightWidth = 50;
	/**
	 * loadingPercent is the target that load() sets in steps (20, 70, 90, 100); percent is the
	 * value shown, which paint() raises by one per frame until it reaches the target.
	 */
	private byte loadingPercent;
	private byte percent;
	/**
	 * Written by the Loader thread once load() returns and read by paint() on the drawing side.
	 */
	boolean isLoaded = false;
	Loader loading;
	String[] menuItems;
	String[] menuItems2;
	/**
	 * Set to menuItems at the end of load(); menu drawing and LEFT/RIGHT wrapping use its length
	 * and labels.
	 */
	String[] usedMenu;
	Animate music;
	Animate long1;
	Animate qqAnim;
	Animate startAv;
	/**
	 * Selected row on the save-slot screen; UP stops at 0 and DOWN stops at the last label in
	 * loadNenu.
	 */
	byte loadIndex;
	/**
	 * 3 on every twelfth thread step and 0 otherwise; paint() adds it to arrows and side frames so
	 * they jump briefly every twelve steps.
	 */
	int shake =0;
	/**
	 * run() flips this between 0 and 2 every third thread step.
	 */
	byte shock;
	
	Image yellow_number;
	Image common_number;
	Image volumeArrow;
	Image D08;
	Image bj2;
	Image bjtp;
	Image choose;
	Image jiao;
	String[] setupMenuItem;
	
	/**
	 * Labels of the save slots found, in ascending slot order; loadNenuNum holds the matching slot
	 * numbers 1 to 3. Both stay null when no save store exists, and the slot screen then shows its
	 * no-save text.
	 */
	String[] loadNenu;
	byte[] loadNenuNum;
	/**
	 * True once any of the three save store names is present; FIRE on the slot screen continues a
	 * game only when it is set.
	 */
	boolean foundsave;
	/**
	 * One animation per GameData.roleId entry, built when the continue entry is chosen and painted
	 * per slot.
	 */
	Animate[] saveRoleAv;
	int showRow =0;
	int count =0;
	/**
	 * Scroll offsets added to each text line's y; helpContentYOffset stays at 0 or below and moves
	 * by one FONT_ROW_SPACE per key press.
	 */
	short aboutusYOffset;
	short helpContentYOffset;
	
	String helpContent;
	String[] helpContentArr; 
	String[] aboutusArr;
	
	
	String[] gameName;  //游戏名
	String[] connectAddress;  //连接地址
	/**
	 * nameIndex is the selected row in gameName, nameFyIndex is the first visible row, and
	 * nameShowNum is how many rows fit, computed in paint().
	 */
	byte nameIndex;
	byte nameFyIndex;
	int nameShowNum;
	/**
	 * Built on the first paint of the link-list screen and reused after that, so its position
	 * comes from the row count at that moment.
	 */
	ColorfulText colorText;
	
	/**
	 * Picks the menu labels from Config.allowMusic and SmsConfig.addMenu. With music allowed,
	 * setup has two items and the menu omits "欣赏序章"; without it, setup has only "返回" and that
	 * entry is added. A non-empty addMenu label is placed just before "退出游戏". For example,
	 * allowMusic false with addMenu set gives eight entries, with addMenu at index 6.
	 */
	public Cover(){
		if(Config.allowMusic){
			setupMenuItem= new String[]{"音乐开关","返回"};
			if(SmsConfig.addMenu !=null && !SmsConfig.addMenu.equals("")){
				menuItems = new String[]{"开始游戏","继续游戏","游戏设置","游戏帮助","关于我们",SmsConfig.addMenu,"退出游戏"};
			}else{
				menuItems = new String[]{"开始游戏","继续游戏","游戏设置","游戏帮助","关于我们","退出游戏"};
			}
		}else{
			setupMenuItem= new String[]{"返回"};
			if(SmsConfig.addMenu !=null && !SmsConfig.addMenu.equals("")){
				menuItems = new String[]{"开始游戏","继续游戏","游戏设置","游戏帮助","关于我们","欣赏序章",SmsConfig.addMenu,"退出游戏"};
			}else{
				menuItems = new String[]{"开始游戏","继续游戏","游戏设置","游戏帮助","关于我们","欣赏序章","退出游戏"};
			}
		}
	}
	
	/**
	 * The Loader constructor starts its thread, so load() begins running right after this line.
	 */
	public void start(){
		state = STATE_LOADING;
		loading = new Loader();
	}

	//清除资源.
	private void clearRes(){
		// Releases this object's references to the loading animation, opening animation and three
		// menu images. It is called after a new game starts and, for most models, after a save is
		// continued.
		long1 = null;
		startAv = null;
		menuBack = null;
		statGame =null;
		sideFrame = null;
	}
	/**
	 * Fetches each dialog image only while its field is null, so repeated calls keep images that
	 * are already loaded.
	 */
	private void loadBackRes(){
		if(topbj == null){
			topbj = Pool.getImageFromPool("/pic/topbj.gf");
		}
		
		if(ok_no == null){
			ok_no = Pool.getImageFromPool("/pic/D23.gf");
		}
		if(common_number == null){
			common_number = Pool.getImageFromPool("/pic/number01.gf",2);
		}
		if(arrow == null){
			arrow = Pool.getImageFromPool("/pic/arrow.gf",2);
		}
		if(musicIcon == null){
			musicIcon = Pool.getImageFromPool("/pic/musicIcon.gf");
		}
		if(D08 == null){
			D08 = Pool.getImageFromPool("/pic/D08.gf");
		}
		if(volumeArrow == null){
			volumeArrow = Pool.getImageFromPool("/pic/D11.gf");
		}
	}
	//加载资源.
	public void load(){
		// Runs on the Loader thread. Animations are created only when their fields are null, but
		// the three menu images are fetched again on every call. Equipment, skill and item data
		// are read only when Config.model is non-null, and item data only while GameData.itemType
		// is still null.
		if(long1 == null){
			long1 = new Animate();
			long1.readFile("/av/long1.av");
		}
		loadingPercent = 0;
		// paint() counts percent up to each new target one step per frame, so the bar keeps moving
		// while the next assets load.
		loadingPercent =20;
		if(startAv == null){
			startAv = new Animate();
			startAv.readFile("/pic/start/start.av",1);
		}
		menuBack = Pool.getImageFromPool("/pic/menuBack.jpg");
		statGame = Pool.getImageFromPool("/pic/hk2.gf");
		sideFrame = Pool.getImageFromPool("/pic/D04.gf");
		loadBackRes();
		loadingPercent =70;
		if(Config.model !=null ){ 
			Equip.readEquipData();
			if(Equip.equipImg ==null){
				Equip.initEquipImg();
			}
			Skill.readSkillData();
			Skill.initSkillImg();
			if(GameData.itemType ==null){   //如果在第一次加载读取过RMS就不需要再读取,只有第一次读取.
				//读取物品.
				GameData.readItemData();
				GameData.initItemImg();
			}
		}	
		// Keeps the text between the "help:" and "helpEnd" markers, splits it on CRLF into lines
		// of width 170, then drops the joined string; the about text is split the same way.
		helpContent = Tools.getSubString(Tools.readUTFFile("/bin/about.bin"), "help:", "helpEnd");
		helpContentArr = Tools.splitStr(helpContent, "\r\n", 170);
		helpContent = null;
		aboutusArr = Tools.splitStr(SmsConfig.aboutus, "\r\n", 170);
		loadingPercent =90;
		//判断RMS
		foundsave = false;
		// Each record store whose name matches one of the three GameData save names adds its slot
		// number. For example, finding stores for slots 3 and 1 gives {3,1}, which is sorted to
		// {1,3} and becomes the labels "进度一" and "进度三".
		int i;
		String[] list = RecordStore.listRecordStores();
		Print.printArray(list, "存档");
		// The null check covers devices with no record stores, where listRecordStores returns
		// null.
		for( i = 0; list!=null && i < list.length; i++ ) {
			if ( list[i].equals(GameData.save1) ) {
				foundsave = true;
				loadNenuNum =Tools.addToByteArr(loadNenuNum, 1);
			} else if ( list[i].equals(GameData.save2) ) {
				foundsave = true;
				loadNenuNum =Tools.addToByteArr(loadNenuNum, 2);
			} else if ( list[i].equals(GameData.save3) ) {
				foundsave = true;
				loadNenuNum =Tools.addToByteArr(loadNenuNum, 3);
			}
		}
		if(loadNenuNum !=null){
			loadNenuNum =MyTools.sortIntArr(loadNenuNum);
			for( i =0; i< loadNenuNum.length;i++){
				if(loadNenuNum[i]==1)
					loadNenu = Tools.addToStrArr(loadNenu, "进度一");
				else if(loadNenuNum[i]==2)
					loadNenu = Tools.addToStrArr(loadNenu, "进度二");
				else if(loadNenuNum[i]==3)
					loadNenu = Tools.addToStrArr(loadNenu, "进度三");
			}
		}
		list =null;
		usedMenu = menuItems;
	
		// For any model outside this fixed list of five, the image pool is released; the same test
		// appears when loading ends and when a save is continued.
		if(!Config.model.equals("N73") && !Config.model.equals("N7610") 
				&& !Config.model.equals("N5800") && !Config.model.equals("E62") 
				&&!Config.model.equals("W958C")){
			MyTools.releasePool();
		}
		loadingPercent = 100;
	}
	
	
	
	/**
	 * Called once per thread step; flips shock every third step, then draws the frame.
	 */
	public void run(Graphics g){
		if(SceneCanvas.self.threadStep%3 == 0){
			if(shock ==0)
				shock =2;
			else
				shock =0;
		}
		 paint(g);
	}
	
	/**
	 * Draws an outer rounded panel with a border, then an inner panel inset by 2 pixels on each
	 * side. The left edge is fixed at 20, so startx does not change the placement.
	 */
	public void drawRectBG_Note(Graphics g,int startx,int starty,int width,int height){
		g.setColor(0xfff2d5);
		g.fillRoundRect(20, starty, width, height,6,6);
		g.setColor(0xef8d24);
		g.drawRoundRect(20, starty, width, height,6,6);

		g.setColor(0xfad86e);
		g.fillRoundRect(22, starty+2, width-4, height-4,4,4);
		g.drawRoundRect(22, starty+2, width-4, height-4,4,4);
	}

	
	
	/**
	 * Clears the whole canvas to black, then clips to Config.screenSize so everything below stays
	 * inside the configured screen area.
	 */
	public void paint(Graphics g){
		g.setColor(0x000000);
		g.setClip(0, 0, SceneCanvas.self.width, SceneCanvas.self.height);
		g.fillRect(0, 0, SceneCanvas.self.width, SceneCanvas.self.height);
		g.setClip(0, 0, Config.screenSize[0], Config.screenSize[1]);
		if(SceneCanvas.self.threadStep%12 ==0)
			shake =3;
		else
			shake =0;
		if(state ==STATE_LOADING){		
			//---------------画百分比条---------------
			if(!Config.model.equals("D608") && Config.screenSize[0] >=176 ){
				if(long1 != null){
					long1.xPosition = (short) ((((Config.screenSize[0]-30)*percent)/100)+15);
					long1.yPosition =(short) (Config.screenSize[1]-15);
					long1.setAct(3);
					long1.paint(g);
					if(SceneCanvas.self.threadStep%2 ==0)
						long1.nextFrame(true);
				}
				g.setColor(0xFFD130);
				// The status text is chosen by percent band (<20, <40, <70, <100); at 100 no text
				// is drawn.
				if(percent < 20){
					g.drawString("加载地图数据...", Config.screenSize[0]/2, Config.screenSize[1]/2, Graphics.BOTTOM|Graphics.HCENTER);	
				}else if(percent < 40){
					g.drawString("加载素材数据...", Config.screenSize[0]/2, Config.screenSize[1]/2, Graphics.BOTTOM|Graphics.HCENTER);	

				}else if(percent < 70){
					g.drawString("加载人物数据...", Config.screenSize[0]/2, Config.screenSize[1]/2, Graphics.BOTTOM|Graphics.HCENTER);	
				}else if(percent < 100){
					g.drawString("加载界面数据...", Config.screenSize[0]/2, Config.screenSize[1]/2, Graphics.BOTTOM|Graphics.HCENTER);	
				}	
			}else{
				g.setColor(0xFFD130);
				if(percent < 20){
					g.drawString("加载地图数据...", Config.screenSize[0]/2, Config.screenSize[1]/2, Graphics.BOTTOM|Graphics.HCENTER);	
				}else if(percent < 40){
					g.drawString("加载素材数据...", Config.screenSize[0]/2, Config.screenSize[1]/2, Graphics.BOTTOM|Graphics.HCENTER);	

				}else if(percent < 70){
					g.drawString("加载人物数据...", Config.screenSize[0]/2, Config.screenSize[1]/2, Graphics.BOTTOM|Graphics.HCENTER);	
				}else if(percent < 100){
					g.drawString("加载界面数据...", Config.screenSize[0]/2, Config.screenSize[1]/2, Graphics.BOTTOM|Graphics.HCENTER);	
				}	
				g.setColor(0xff0000);
				g.fillRect(20, Config.screenSize[1]-10, Config.screenSize[0]-40, 1);
				g.setColor(0xf7f41e);
				// The filled width scales with percent; for example, width 176 at 50 percent fills
				// (136*50)/100 = 68 pixels.
				g.fillRect(20, Config.screenSize[1]-10, ((Config.screenSize[0]-40)*percent)/100,1);
			}
			
			// percent climbs one per frame and is pulled down to the target if it is ever above
			// it.
			if(percent < loadingPercent){
				percent++;
			}else{
				percent = loadingPercent;
			}
			// Both conditions are needed: the loader must have finished, and the shown bar must
			// have reached 100, so the bar always completes on screen before the state changes.
			if(isLoaded && percent >=100 ){
				if(GameData.loadTips !=null)
					GameData.tipRand = (byte) (MyTools.getRandInt(0, GameData.loadTips.length));
				
				// Resetting these fields lets a later start() begin from zero; long1 is dropped
				// because only the loading screen draws it.
				loading = null;
				loadingPercent =0;
				percent =0;	
				long1 = null;
				if(!Config.model.equals("N73") && !Config.model.equals("N7610") 
						&& !Config.model.equals("N5800") && !Config.model.equals("E62") 
						&&!Config.model.equals("W958C")){
					MyTools.releasePool();
				}
			  // When the opening animation exists it plays first; otherwise the menu appears at
			  // once.
			  if(startAv !=null)
			  {
				  state = Cover.STATE_STARTMOV;
			  }
			  else
			  {
				  state = Cover.STATE_MENU;
			  }
				if(Config.playMusic){
					if(MyConfig.TitlesMusic !=null){
						Main.self.playMusic(MyConfig.TitlesMusic, -1, Config.musicVolumn);
						GameData.musicIndex=3;
					}
				}
			}
			
		}else if(state == STATE_STARTMOV)	{
			if(startAv != null)
			{
				// Act 0 of startAv is the opening. Once its last frame is reached the menu
				// follows, and the menu then loops act 1 of the same animation as its background.
				MyTools.playOneAni(g, startAv, Config.screenSize[0]/2, Config.screenSize[1]/2,true, 0);
				if(startAv.getFrame() >= startAv.getFrameLength(0)-1)
				{
					state = Cover.STATE_MENU;
				}
			}
		}else if( state == STATE_MENU ||  state == STATE_INQQ)	 {
			System.out.println("startAv="+startAv);
			System.out.println("menuBack="+menuBack);
			if(startAv !=null)
  			MyTools.playOneAni(g, startAv, Config.screenSize[0]/2, Config.screenSize[1]/2,true, 1);
			else if( menuBack != null)
				g.drawImage(menuBack, (Config.screenSize[0]>>1), Config.screenSize[1]>>1,Graphics.HCENTER|Graphics.VCENTER);
			
			
			
			if(qqAnim !=null)
			MyTools.playOneAni(g, qqAnim, Config.screenSize[0], 0,true, 1);
			int menuLineH = Tools.myFont.getHeight()+3;
			short menuY;
			// Without the statGame strip, the selected label is drawn as shadowed text. For
			// example, height 208 gives menuY 189, which is then moved to 196 for the side frames.
			// With the strip, each entry is a 20-pixel-high frame picked by index.
			if(statGame ==null ){
				menuY = (short)(Config.screenSize[1]<320?Config.screenSize[1]-19:Config.screenSize[1]-39);
				Tools.drawFontWithShadow(g, usedMenu[menuIndex], Config.screenSize[0]/2, menuY+Tools.FONT_ROW_SPACE-4, 0xF0ED,0x205
						, Graphics.BOTTOM|Graphics.HCENTER);
			menuY +=7;
			}else{
				menuY = (short)(Config.screenSize[1]>320?Config.screenSize[1]-30:Config.screenSize[1]-35);
				if(Config.model.equals("Dopod_S1"))
					menuY = (short)(Config.screenSize[1]+5);
				// When addMenu is set, index 5 draws the addMenu text and index 6 draws strip
				// frame 5, so the strip needs no frame for the extra entry. This lines up with the
				// seven-entry menu built when music is allowed.
				if(SmsConfig.addMenu !=null && !SmsConfig.addMenu.equals("")){
					if(menuIndex == 5){
						Tools.drawFontWithShadow(g, SmsConfig.addMenu, Config.screenSize[0]/2, menuY-10, 0xF0ED,0x205
								, Graphics.TOP|Graphics.HCENTER);	
					}else if(menuIndex ==6)
						Tools.drawClipImg(g, statGame, statGame.getWidth(), 20, menuIndex-1, Config.screenSize[0]/2, menuY, Graphics.HCENTER|Graphics.VCENTER, 0);
					else
						Tools.drawClipImg(g, statGame, statGame.getWidth(), 20, menuIndex, Config.screenSize[0]/2, menuY, Graphics.HCENTER|Graphics.VCENTER, 0);
				}else{
					Tools.drawClipImg(g, statGame, statGame.getWidth(), 20, menuIndex, Config.screenSize[0]/2, menuY, Graphics.HCENTER|Graphics.VCENTER, 0);
				}	
				
			}
			// Left and right halves of sideFrame sit 65 pixels either side of the centre. For
			// example, width 240 puts them at 55 and 185; shake at 3 moves each one 3 pixels
			// outward.
			if(sideFrame !=null && state != STATE_INQQ){
				Tools.drawClipImg(g, sideFrame, sideFrame.getWidth()/2, sideFrame.getHeight(), 0, ((Config.screenSize[0]-90)/2)-20-shake, menuY, Graphics.HCENTER|Graphics.VCENTER, 0);
				Tools.drawClipImg(g, sideFrame, sideFrame.getWidth()/2, sideFrame.getHeight(), 1, ((Config.screenSize[0]+90)/2)+20+shake, menuY, Graphics.HCENTER|Graphics.VCENTER, 0);
			}
			
			// Confirmation overlay drawn over the menu with the ok_no image. A few listed models
			// also paint the touch buttons.
			if(state == STATE_INQQ){
				Touch.changeTouchCmd(3);
				String QQstr = "进入QQ游戏中心将关闭当前游戏，是否确定进入？";
				MyTools.drawShowAlert(g, QQstr, null, ok_no, Config.screenSize[0], Config.screenSize[1]);
				if(Config.model.equals("E6") || Config.model.equals("E680") ||Config.model.equals("W958C") 
						||Config.model.equals("S1") ||Config.model.equals("N95") ||Config.model.equals("N5800")){
					Touch.paint(g);
				}
			}
		}else if(state == STATE_HELP){
			// x and y are the full margins around a 176x208 box, and halving them centres the
			// text. For example, on 240x320 the lines start at (35, 61) plus the scroll offset.
			drawBackGround(g);
			int w =176;
			int h =208; 
			int x = (Config.screenSize[0]-w);
			int y = ( Config.screenSize[1]-h);
			//画键盘触摸区域.
			Touch.changeTouchCmd(2);
			int yOff =40;
			// Number of rows that fit below a 40-pixel top margin and above a 15-pixel bottom
			// margin.
			showRow = (Config.screenSize[1] -yOff -15)/Tools.FONT_ROW_SPACE;
			g.setColor(0xffffff);
			int rowSpace =Tools.myFont.getHeight();
			for(int i=0;helpContentArr !=null && i<helpContentArr.length;i++){
				g.drawString(helpContentArr[i], x/2+3, y/2+5+rowSpace*i+helpContentYOffset, Graphics.LEFT|Graphics.TOP);
			}
			
		}else if(state ==STATE_ABOUTUS){
			drawBackGround(g);
			int w =176;
			int h =208; 
			int x = (Config.screenSize[0]-w);
			int y = ( Config.screenSize[1]-h);
			//画键盘触摸区域.
			Touch.changeTouchCmd(2);
			g.setColor(0xffffff);
			int rowSpace =Tools.myFont.getHeight();
			for(int i=0;aboutusArr !=null && i<aboutusArr.length;i++){
				g.drawString(aboutusArr[i], x/2+3, y/2+5+rowSpace*i+aboutusYOffset, Graphics.LEFT|Graphics.TOP);
			}
		}else if(state ==  STATE_SETUP){
			drawBackGround(g);
			Touch.changeTouchCmd(2);
			g.setColor( 0xc5c5c5);
			int musY = Config.screenSize[1]/2-20;
			if(musicIcon !=null)
			g.drawImage(musicIcon, 50, musY-20, Graphics.HCENTER|Graphics.VCENTER);
			g.setColor(0xffffff);
			g.drawString("音量："+Config.musicVolumn, Config.screenSize[0]/2, musY+5+4,Graphics.TOP|Graphics.HCENTER);
			if(volumeArrow !=null){
				// Each volume arrow sits three wide glyph widths from the centre, and shake pulls
				// both 3 pixels toward the centre.
				Tools.drawClipImg(g, volumeArrow, volumeArrow.getWidth()/2, volumeArrow.getHeight(), 1, Config.screenSize[0]/2-shake+Tools.myFont.stringWidth("佳佳佳"),  musY+5+4+Tools.FONT_ROW_SPACE/2, Graphics.HCENTER|Graphics.VCENTER, 0);
				Tools.drawClipImg(g, volumeArrow, volumeArrow.getWidth()/2, volumeArrow.getHeight(), 0, Config.screenSize[0]/2+shake-Tools.myFont.stringWidth("佳佳佳"),  musY+5+4+Tools.FONT_ROW_SPACE/2, Graphics.HCENTER|Graphics.VCENTER, 0);
			}
		}else if(state ==  STATE_LOADRMS){
			// Each slot is a row itemH = 104 tall split into fifths (item1H = 20). y is reset for
			// every slot and advanced inside it, and i*itemH moves each slot down by one row.
			int wid = 176;
			int hei = 208; 
			int itemH =104;
			int item1H =itemH/5;
			drawBackGround(g);
			int x =(Config.screenSize[0] -wid)>>1;
			int y =(Config.screenSize[1] -hei)>>1;
			Touch.changeTouchCmd(3);
			if(loadNenu ==null){
				g.setColor(0xffffff);
				g.drawString("没有存档", Config.screenSize[0]/2, (Config.screenSize[1]/2)-Tools.FONT_ROW_SPACE/2, Graphics.TOP|Graphics.HCENTER);
			}else{
			
			for(int i=0;i<Config.rmsCount;i++){
				y = ((Config.screenSize[1] -hei)>>1);
				g.setColor( 0xffad00);
				// Details are drawn only when the save-info record was loaded and flag[i] is 1;
				// otherwise the slot shows as empty.
				if(GameData.foundRmsInfo ){
					g.setColor(0x000000);
	 				if(GameData.flag[i] ==1){
	 					
	 					if(saveRoleAv !=null && saveRoleAv[i] !=null){
	 						saveRoleAv[i].xPosition =(short)(x+44-10);
	 						saveRoleAv[i].yPosition =(short) (y+item1H*3+(i*itemH));
	 						// The selected slot plays act 0 and the others play act 4.
	 						if(i==loadIndex)
	 							saveRoleAv[i].setAct(0);
	 						else
	 							saveRoleAv[i].setAct(4);
	 						
	 						saveRoleAv[i].paint(g);
	 						saveRoleAv[i].nextFrame(true);	
	 					}
	 					 
	 					y +=item1H*2;
	 					//画姓名.
	 					Tools.drawFontWithShadow(g, GameData.names[i], x+55,y+10-item1H+(i*itemH), 0x35E7EB, 0x23B44,  Graphics.LEFT|Graphics.TOP);
						y +=item1H;
						if(name !=null){
						// The name image holds two rows stacked vertically; roleId 1 picks the top
						// row and 2 the bottom row. When the image is absent, the hero name is
						// drawn as text for ids 1 and 2 only.
						g.drawRegion(name, 
								0, 
								(name.getHeight()/2)*(GameData.roleId[i]-1), 
								name.getWidth(), 
								name.getHeight()/2,
								Sprite.TRANS_NONE, 
								x+88, y+(i*itemH), 
								Graphics.HCENTER|Graphics.VCENTER);
						}else{
							String heroName ="";
							if(GameData.roleId[i]==1)
								heroName="玄信";
							else if(GameData.roleId[i]==2)
								heroName="梦雨";
							Tools.drawFontWithShadow(g, heroName, x+88,  y+5-item1H*3+(i*itemH) , 0xFFFEE9, 0xF52254E, Graphics.RIGHT|Graphics.TOP);
						}
						//画等级.
						Tools.drawFontWithShadow(g,GameData.levels[i]+"级", x+88+55, y+5-item1H*3+(i*itemH), 0xFFFEE9, 0xF52254E, Graphics.RIGHT|Graphics.TOP);
						y +=item1H;
						
						//-----------------画年月日-------------------------------------------
						//画年.
						short year = GameData.years[i];
						// Digits come from 6x7 cells of common_number. The cell at source x 60 is
						// drawn twice as the separator between the date fields, and each field is
						// right-aligned at a fixed x offset from x+44.
						Tools.drawNumberImage(g,year,(x+44),(i*itemH)+y-5,common_number,6,7,Graphics.LEFT|Graphics.TOP);
						g.drawRegion(common_number, 
								60, 
								0, 
								6, 
								7,
								Sprite.TRANS_NONE, 
								(x+44+24)+1,
								(i*itemH)+y-5, 
								Graphics.LEFT|Graphics.TOP);
						g.drawRegion(common_number, 
								60, 
								0, 
								6, 
								7,
								Sprite.TRANS_NONE, 
								(x+44+24+6+2+12+3)+1,
								(i*itemH)+y-5, 
								Graphics.TOP|Graphics.HCENTER);
						
						byte month = GameData.months[i];
						Tools.drawNumberImage(g,month,(x+(44+24+6+2+12)),(i*itemH)+y-5,common_number,6,7,Graphics.RIGHT|Graphics.TOP);
						
						byte day = GameData.days[i];
						Tools.drawNumberImage(g,day,x+(44+24+6+2+12+3+1+3+1+12),(i*itemH)+y-5,common_number,6,7,Graphics.RIGHT|Graphics.TOP);
					
						//不足两位时补0.
						// A single-digit month is padded by drawing the glyph at source x 0 just
						// left of it. Day, hour and minute are padded the same way.
						if(GameData.months[i] <10){
							g.drawRegion(common_number, 
									0, 
									0, 
									6, 
									7,
									Sprite.TRANS_NONE, 
									(x+(44+24+6+2)),
									(i*itemH)+y-5, 
									Graphics.LEFT|Graphics.TOP);
						}
						if(GameData.days[i]<10){
							g.drawRegion(common_number, 
									0, 
									0, 
									6, 
									7,
									Sprite.TRANS_NONE, 
									(x+(44+24+6+2+12+3+1+3+1)),
									(i*itemH)+y-5, 
									Graphics.LEFT|Graphics.TOP);
						}
						
						byte hour = GameData.hours[i];
						Tools.drawNumberImage(g,hour,x+(44+24+6+2+12+3+1+3+1+12+10+12),(i*itemH)+y-5,common_number,6,7,Graphics.RIGHT|Graphics.TOP);
						if(GameData.hours[i]<10){
							g.drawRegion(common_number, 
									0, 
									0, 
									6, 
									7,
									Sprite.TRANS_NONE, 
									(x+(44+24+6+2+12+3+1+3+1+12+10)),
									(i*itemH)+y-5, 
									Graphics.LEFT|Graphics.TOP);
						}
						
						//画“：”.
						g.drawRegion(common_number,
								78,
								0, 
								6, 
								7,
								Sprite.TRANS_NONE, 
								(x+(44+24+6+2+12+3+1+3+1+12+10+12)),
								(i*itemH)+y-5, 
								Graphics.LEFT|Graphics.TOP);
						
						byte minute = GameData.minutes[i];
						Tools.drawNumberImage(g,minute,x+(44+24+6+2+12+3+1+3+1+12+10+12+6+12),(i*itemH)+y-5,common_number,6,7,Graphics.RIGHT|Graphics.TOP);
						if(GameData.minutes[i]<10){
							g.drawRegion(common_number, 
									0, 
									0, 
									6, 
									7,
									Sprite.TRANS_NONE, 
									(x+(44+24+6+2+12+3+1+3+1+12+10+12+6)),
									(i*itemH)+y-5, 
									Graphics.LEFT|Graphics.TOP);
						}
	 				}	else{
	 					g.setColor(0xffffff);
	 					// Empty slots get one centred line halfway down their 104-pixel row.
	 					g.drawString("进度"+(i+1)+": 空", Config.screenSize[0]/2, itemH/2+y+(i*itemH)-Tools.FONT_ROW_SPACE/2, Graphics.TOP|Graphics.HCENTER);
	 				} 
				}else{
					g.setColor(0xffffff);
					g.drawString("进度"+(i+1)+": 空", Config.screenSize[0]/2, itemH/2+y+(i*itemH)-Tools.FONT_ROW_SPACE/2, Graphics.TOP|Graphics.HCENTER);
				 } 
				
			}	
			y = ((Config.screenSize[1] -hei)>>1);
			if(arrow !=null){
				// The arrow marks the middle of the selected row. For example, height 320 gives y
				// = 56, so loadIndex 1 puts it at 52+56+104 = 212.
				g.drawRegion(arrow, 0, 0, 15, 15,Sprite.TRANS_NONE, (x+10)+shake, itemH/2+y+(loadIndex*itemH), Graphics.HCENTER|Graphics.VCENTER);
			}
			
			}
		}else if( state == STATE_LOOKGAME){
			drawBackGround(g);
			int w =176;
			int h =208;
			int x = (Config.screenSize[0]-w)/2;
			int y = (Config.screenSize[1]-h)/2;

			String hibtStr = "温馨提示: 免费下载（不含通信费），游戏过程会收取部分攻能费，具体资费游戏中会提示确认！";
			// Rows that fit in the 208-pixel box after a 20-pixel margin; for example, a row space
			// of 16 gives 11. The scroll arrow is drawn only when gameName has more entries than
			// that.
			nameShowNum = (h-20)/Tools.FONT_ROW_SPACE;
			int forNum =nameShowNum;
			if(gameName !=null){
				if(gameName.length <= nameShowNum){
					forNum =gameName.length;
				}else{
					MyTools.drawRollArrow(g, null , null, x+(w-5), y+10, (Tools.FONT_ROW_SPACE+1)*nameShowNum,gameName.length,nameShowNum,nameFyIndex);
				}
			}
			 y+=10;
			 
			if(gameName != null){
				for(int i=0;i<forNum;i++){
					// The selected entry is drawn in red with a shadow; the others are drawn in
					// plain white.
					if(nameFyIndex+i ==nameIndex){
						
						Tools.drawFontWithShadow(g, gameName[nameFyIndex+i], Config.screenSize[0]/2, y+(Tools.FONT_ROW_SPACE+1)*i, 0xff0000, 0xffffff, Graphics.TOP|Graphics.HCENTER);
					}else{
						g.setColor(0xffffff);
						g.drawString(gameName[nameFyIndex+i], Config.screenSize[0]/2, (Tools.FONT_ROW_SPACE+1)*i+y, Graphics.TOP|Graphics.HCENTER);
					}
					
				}
			}
			 y+=Tools.FONT_ROW_SPACE*forNum;
			 // The notice is laid out once, below the rows shown on the first paint, and then
			 // drawn every frame.
			 if(colorText ==null){
			 colorText = new ColorfulText();
			 colorText.addText(hibtStr, w-10, null, 0xD0FAF8);
			 colorText.setPos(x+4,y+15 , w-10, h-Tools.FONT_ROW_SPACE*forNum-25, (h-Tools.FONT_ROW_SPACE*forNum-25)/Tools.FONT_ROW_SPACE);
			 }
			 colorText.drawColorTextNew(g, colorText, 1, true, false);
		}
	}

	/**
	 * While keyMask is true every key is ignored. It is set when a save is continued and cleared
	 * in the new-game path.
	 */
	protected void keyPressed(int gameAction) {
		if(keyMask){
			return;
		}
		if(state == Cover.STATE_STARTMOV)
		{
		 // FIRE skips the opening animation and goes straight to the menu.
		 if(gameAction == Canvas.FIRE)
		 {
			 state = Cover.STATE_MENU;
		 }
		}
		else if(state == STATE_MENU){
			// Actions are chosen by comparing the label at menuIndex, so entries may change order
			// freely, but a renamed label needs the matching string here.
			if(gameAction == Canvas.FIRE ||  gameAction == Key.LEFT_SOFT) {
				
					if(menuItems[menuIndex].equals("开始游戏")){
						
						GameData.phase =1;
							if(CopyRight.check())
							{
								Main.self.newGame();
								keyMask = false;
								Game.isNewGame = true;
								clearRes();
							}
							else
							{
								SceneCanvas.state = 6;
							}
						
					}else if(menuItems[menuIndex].equals("继续游戏")){
						if(CopyRight.check())
						{
							state =  STATE_LOADRMS;
							// Finding the save-info store sets foundRmsInfo and loads the slot
							// details. One animation is then read per roleId, by file name; for
							// example, roleId 2 reads "/av/chr2.av".
							String[] list = RecordStore.listRecordStores();
							for( int i = 0; list!=null && i < list.length; i++ ) {
								if ( list[i].equals(GameData.saveInfo) ) {
									GameData.foundRmsInfo = true;
									GameData.loadRmsInfo();
								}
							}
							
							if(GameData.foundRmsInfo){
								saveRoleAv =new Animate[GameData.roleId.length];
								for(int i =0;i<saveRoleAv.length;i++){
									saveRoleAv[i] =new Animate();
									saveRoleAv[i].readFile("/av/chr"+(GameData.roleId[i])+".av");
								}
							}
						}
						else
						{
							SceneCanvas.state = 6;
						}
						
					}else if(menuItems[menuIndex].equals("游戏设置")){
						state = STATE_SETUP;
						// The setup animation is built once, on act 1 when the volume is above 0
						// and act 0 otherwise. The resource check that follows nulls it when
						// "/pic/D41.av" cannot be opened and closes the stream otherwise.
						if(music ==null){
							music =new Animate();
							music.readFile("/pic/D41.av");
							if(Config.musicVolumn > 0)
								music.setAct(1);
							else
								music.setAct(0);
						}
						//判断资源.
						InputStream is = Main.self.getClass().getResourceAsStream(
								"/pic/D41.av");
						 if(is == null){
							 music =null;
						 }else{
							 try {
								 is.close();
							 } catch (IOException e) {
							 }
						 }
					}else if(menuItems[menuIndex].equals("游戏帮助")){
						state =  STATE_HELP;
					}else if(menuItems[menuIndex].equals("关于我们")){
						state =  STATE_ABOUTUS;
					}else if(menuItems[menuIndex].equals("欣赏序章")){
						state =  STATE_STARTMOV;
					}else if(menuItems[menuIndex].equals("退出游戏")){
						exitGame();
						// 退出游戏。
					}else if(menuItems[menuIndex].equals(SmsConfig.addMenu)){
						// Stops the thread, drops the game and asks the platform to open
						// addMenuLink. Exceptions are only printed, so destroyApp still runs
						// afterwards.
						Main.self.stopThread();
		                Main.self.sceneCanvas.game =null;
		                try {
		                	Main.self.platformRequest(SmsConfig.addMenuLink);
		                  
		                  } 
		                catch (Exception e) {
		                  e.printStackTrace();
		                  }
		                  try {
		                  	Main.self.destroyApp(true);
		                  } catch (MIDletStateChangeException e) {
		                  	e.printStackTrace();
		                  }
					}else if(!menuItems[menuIndex].equals("QQ联网社区")
							&& !menuItems[menuIndex].equals("积分榜单")
							&& usedMenu[menuIndex].equals("精品游戏推荐")){
							// The list is built only once. It reads up to five app properties
							// Tj1Url to Tj5Url, finds the third '&' in each, and maps the two
							// characters before it to a name. For example, in "a&b&c43&d" the
							// third '&' is at 7 and substring(5,7) is "43". Every non-null URL is
							// added to connectAddress.
							if(gameName ==null){
								gameName =null;
								String Url = null;
								for(int i =0;i<5;i++){		
									Url = Main.self.getAppProperty("Tj"+(i+1)+"Url");
									if(Url !=null){
												int redcord =0;
												int j=0;
												while(j < Url.length()){
													if(Url.substring(j, j+1).equals("&")){
														redcord++;
														if(redcord ==3){
															redcord =j;
															break;
														}
													}
													j++;
												}
											

												if(Url.substring(redcord-2, redcord).equals("43"))
													gameName = Tools.addToStrArr(gameName, "下载{灵兽之王}");
												else if(Url.substring(redcord-2, redcord).equals("48"))
													gameName = Tools.addToStrArr(gameName, "下载{轩辕苍穹录}");
												else if(Url.substring(redcord-2, redcord).equals("05"))
													gameName = Tools.addToStrArr(gameName, "下载{剑破苍穹}");
												else if(Url.substring(redcord-2, redcord).equals("03"))
													gameName = Tools.addToStrArr(gameName, "下载{神马江湖}");
												else if(Url.substring(redcord-2, redcord).equals("31"))
													gameName = Tools.addToStrArr(gameName, "下载{宠物天下2}");
												connectAddress = Tools.addToStrArr(connectAddress, Url);
											}
								}
							}
							state = STATE_LOOKGAME;
					}
				
			}else if(gameAction == Canvas.LEFT) {
				// LEFT and RIGHT wrap around; for example, with 7 entries, LEFT at index 0 jumps
				// to 6.
				if(menuIndex > 0){
					this.menuIndex -- ;
				}else{
					menuIndex = (byte)(usedMenu.length-1);
				}
			}else if(gameAction == Canvas.RIGHT) {
				if(menuIndex < usedMenu.length-1){
					this.menuIndex ++ ;
				}else{
					menuIndex =0 ;
				}
			} 
		}else if( state == STATE_HELP){
			if(gameAction == Key.RIGHT_SOFT || gameAction == Canvas.FIRE) {
				state = STATE_MENU;
			}else if(gameAction == Canvas.UP){
				// UP moves only while the offset is below 0. DOWN moves while the text's bottom
				// passes canvas height-3. For example, with row space 16, 20 lines and height 320,
				// it stops at -32, since 16+5+320-32 = 309 is not above 317.
				if(helpContentYOffset <0)
					helpContentYOffset += Tools.FONT_ROW_SPACE;
			}else if(gameAction == Canvas.DOWN){
				if(Tools.FONT_ROW_SPACE+5+Tools.FONT_ROW_SPACE*helpContentArr.length+helpContentYOffset >SceneCanvas.self.getHeight() -3)
					helpContentYOffset -= Tools.FONT_ROW_SPACE;
			}	
		}else if( state == STATE_ABOUTUS){
			if(gameAction == Key.RIGHT_SOFT || gameAction == Canvas.FIRE) {
				state = STATE_MENU;
			}
		}else if( state == STATE_SETUP){
			// Soft keys and FIRE return to the menu. LEFT and RIGHT turn playMusic on, move
			// musicIndex by one and change the volume by 10, clamped between 0 and VKey.maxVolume.
			if(gameAction == Key.RIGHT_SOFT || gameAction == Key.LEFT_SOFT ||
					gameAction == Canvas.FIRE) {
				state = STATE_MENU;
			}
			
			if(gameAction == Canvas.RIGHT){
				if(!Config.playMusic)
					Config.playMusic = true;
				GameData.musicIndex++;
				Config.musicVolumn+= 10;
				if(Config.musicVolumn > VKey.maxVolume){
					Config.musicVolumn =  VKey.maxVolume;
				}
				Main.self.updateMusicVolume();
				Print.printArray("游戏音乐显示为 "+GameData.musicIndex);
			}
			if(gameAction == Canvas.LEFT){
				if(!Config.playMusic)
					Config.playMusic = true;
				GameData.musicIndex--;
				Config.musicVolumn-= 10;
				if(Config.musicVolumn < 0){
					Config.musicVolumn =  0;
				}
				Main.self.updateMusicVolume();
				Print.printArray("游戏音乐显示为 "+GameData.musicIndex);
			}
			
		}else if( state == STATE_LOADRMS){
			if(gameAction == Canvas.FIRE || gameAction == Key.LEFT_SOFT){
				// Continuing needs foundsave. It stops music, blocks keys, switches the canvas to
				// play, creates a Game if none exists, and passes the selected slot's label (for
				// example "进度二") rather than its number.
				if(foundsave){
					Main.self.stopMusic();
					keyMask = true;
					SceneCanvas.state = SceneCanvas.STATE_PLAY;
					if(SceneCanvas.self.game ==null){
						FreeMemory =Runtime.getRuntime().freeMemory();
						SceneCanvas.self.game =new Game();
						FreeMemory =Runtime.getRuntime().freeMemory();
					}
					SceneCanvas.self.game.continueGame(loadNenu[loadIndex]);
					if(!Config.model.equals("N73") && !Config.model.equals("N7610") 
							&& !Config.model.equals("N5800") && !Config.model.equals("E62") 
							&&!Config.model.equals("W958C")){
						clearRes();
					}
				}
			}else if(gameAction == Key.RIGHT_SOFT){
				state = STATE_MENU;
			}else if(gameAction == Canvas.UP){
				if(loadIndex > 0 ){
					loadIndex--;
				}
			}else if(gameAction == Canvas.DOWN){
				// DOWN is bounded by the number of found slot labels rather than Config.rmsCount.
				if(loadNenu !=null && loadIndex < loadNenu.length-1){
					loadIndex++;
				}
			}
		}else if( state == STATE_LOOKGAME){
			// RIGHT_SOFT resets the list position to the top; LEFT_SOFT or FIRE opens the URL at
			// nameIndex and then ends the app.
			if(gameAction == Key.RIGHT_SOFT ) {
				nameFyIndex=0;
				nameIndex=nameFyIndex;
				state = STATE_MENU;
			}else if(gameAction == Key.LEFT_SOFT || gameAction == Canvas.FIRE ){
					Main.self.stopThread();
	                Main.self.sceneCanvas.game =null;
	                try {
	                	Main.self.platformRequest(connectAddress[nameIndex]);
	                  
	                  } 
	                catch (Exception e) {
	                  e.printStackTrace();
	                  }
	                  try {
	                  	Main.self.destroyApp(true);
	                  } catch (MIDletStateChangeException e) {
	                  	e.printStackTrace();
	                  }
			}else if(gameAction == Canvas.UP){
				// When the selection sits on the first visible row, the window moves up with it.
				if(nameFyIndex ==nameIndex && nameFyIndex>0){
					nameFyIndex--;
				}
				if(nameIndex>0){
					nameIndex--;
				}
			}else if(gameAction == Canvas.DOWN){
				// After moving down, the window shifts by one when the selection lands just past
				// the last visible row. For example, with 3 rows shown, window 0 and nameIndex 2,
				// DOWN gives 3 = 0+3, so the window becomes 1.
				if(nameIndex < gameName.length-1){
					nameIndex++;
				}
				if(nameFyIndex+nameShowNum == nameIndex)
					nameFyIndex++;
			}
		}else if( state == STATE_INQQ){
			// RIGHT_SOFT cancels back to the menu; LEFT_SOFT opens addMenuLink and ends the app,
			// the same way the menu entry does.
			if(gameAction == Key.RIGHT_SOFT) {
				state = STATE_MENU;
			}else if(gameAction == Key.LEFT_SOFT ){
				Main.self.stopThread();
                Main.self.sceneCanvas.game =null;
                try {
                	Main.self.platformRequest(SmsConfig.addMenuLink);
                  
                  } 
                catch (Exception e) {
                  e.printStackTrace();
                  }
                  try {
                  	Main.self.destroyApp(true);
                  } catch (MIDletStateChangeException e) {
                  	e.printStackTrace();
                  }
			}
		}
	}
	
	
	/**
	 * ok_no holds two side-by-side halves drawn in the dialog's bottom corners. For two models the
	 * halves swap corners, matching the swapped touch mapping in pointerPressed().
	 */
	Image ok_no;
	Image arrow;
	Image musicIcon;
	Image menuBack;
	Image statGame;
	Image sideFrame;
	Image topbj;
	Image name;
	/**
	 * Ends the app through destroyApp(true); the exception is only printed.
	 */
	private void exitGame(){
		try {
        	Main.self.destroyApp(true);
        } catch (MIDletStateChangeException e) {
        	e.printStackTrace();
        }
	}
	/**
	 * In dialog states, touches inside the 30x30 corner squares of the centred 176x208 box become
	 * soft-key presses. For example, on 240x320 the origins passed are (32, 234) and (178, 234).
	 * The same touch is then checked against the touch commands.
	 */
	public void pointerPressed(int x,int y){
		int w =176;
		int hei =208; 
		int x1 = (Config.screenSize[0]-w)>>1;
		int y1 = ( Config.screenSize[1]-hei)>>1;
		int h=30;
		if(state == STATE_HELP 
				|| state == STATE_ABOUTUS 
				|| state == STATE_SETUP 
				|| state == STATE_LOADRMS
				|| state == STATE_LOOKGAME){
			//对话框底部两角的软键触摸区域.
			if(!Config.model.equals("E2") && !Config.model.equals("V8")){
				// For models other than the two listed, the left corner is LEFT_SOFT and the right
				// corner is RIGHT_SOFT; the two listed models use the reverse.
				if(SystemMenuController.isPoint(x, y, x1, y1+hei-30, 30, h)){
					keyPressed(Key.LEFT_SOFT);
					
				}else if(SystemMenuController.isPoint(x, y, x1+w-30, y1+hei-30, 30, h)){
					keyPressed(Key.RIGHT_SOFT);
				}
			}else{
				if(SystemMenuController.isPoint(x, y, x1, y1+hei-30, 30, h)){
					keyPressed(Key.RIGHT_SOFT);
					
				}else if(SystemMenuController.isPoint(x, y, x1+w-30, y1+hei-30, 30, h)){
					keyPressed(Key.LEFT_SOFT);
				}
			}
		}
		
		// In the confirmation state, act 2 cancels back to the menu and act 1 opens addMenuLink
		// and ends the app; other states ignore the command.
		TouchCmd touchCmd  = Touch.checkTouchedCmd(x, y);
		if(touchCmd !=null){
			if(touchCmd.act == 2){
				if(state == STATE_INQQ){
					state = STATE_MENU;
				}
			}else if(touchCmd.act == 1){
				if(state == STATE_INQQ){
					Main.self.stopThread();
	                Main.self.sceneCanvas.game =null;
	                try {
	                	Main.self.platformRequest(SmsConfig.addMenuLink);
	                  
	                  } 
	                catch (Exception e) {
	                  e.printStackTrace();
	                  }
	                  try {
	                  	Main.self.destroyApp(true);
	                  } catch (MIDletStateChangeException e) {
	                  	e.printStackTrace();
	                  }
					
				}
				
			}
		}
	}
	boolean keyMask;
	
protected int keyStates;
protected int releasedKeys;
	
	/**
	 * Redraws the menu background and the selected entry under every dialog, always taking strip
	 * frame menuIndex, then frames the dialog area.
	 */
	private void drawBackGround(Graphics g){
		if(startAv !=null)
			MyTools.playOneAni(g, startAv, Config.screenSize[0]/2, Config.screenSize[1]/2,true, 1);
			else if( menuBack != null)
			g.drawImage(menuBack, (Config.screenSize[0]>>1), Config.screenSize[1]>>1,Graphics.HCENTER|Graphics.VCENTER);
			
			if(qqAnim !=null)
			MyTools.playOneAni(g, qqAnim, Config.screenSize[0], 0,true, 1);
			short menuY;
			if(statGame ==null ){
				menuY = (short)(Config.screenSize[1]<320?Config.screenSize[1]-19:Config.screenSize[1]-39);
				Tools.drawFontWithShadow(g, usedMenu[menuIndex], Config.screenSize[0]/2, menuY+Tools.FONT_ROW_SPACE-4, 0xF0ED,0x205
						, Graphics.BOTTOM|Graphics.HCENTER);
				}else{
					menuY = (short)(Config.screenSize[1]>320?Config.screenSize[1]-30:Config.screenSize[1]-35);
					if(statGame !=null)
						Tools.drawClipImg(g, statGame, statGame.getWidth(), 20, menuIndex, Config.screenSize[0]/2, menuY, Graphics.HCENTER|Graphics.VCENTER, 0);
				}
			
			if(state == STATE_SETUP){
				int w =100;
				int h=30;
				int x = Config.screenSize[0]-w;
				int y = Config.screenSize[1]-h;
				// The setup frame is 100x30 and centred; for example, width 240 puts its left edge
				// at 69.
				MyTools.drawFlam(g, x/2-1, y/2-1, w+3, h+3);
			}else{
				int w =176;
				int h =208;
				int x = (Config.screenSize[0]-w);
				int y = ( Config.screenSize[1]-h);
				MyTools.drawFlam(g, x/2-1, y/2-1, w+3, h+3);
				if(ok_no !=null){
					// For the two listed models, the two ok_no halves trade corners.
					if(!Config.model.equals("E2") && !Config.model.equals("V8")){
						Tools.drawClipImg(g, ok_no, ok_no.getWidth()/2, ok_no.getHeight(), 0, x/2+4, y/2+h-4, Graphics.LEFT|Graphics.BOTTOM, 0);
						Tools.drawClipImg(g, ok_no, ok_no.getWidth()/2, ok_no.getHeight(), 1, x/2+w-4, y/2+h-4, Graphics.RIGHT|Graphics.BOTTOM, 0);
					}else{
						Tools.drawClipImg(g, ok_no, ok_no.getWidth()/2, ok_no.getHeight(), 1, x/2+4, y/2+h-4, Graphics.LEFT|Graphics.BOTTOM, 0);
						Tools.drawClipImg(g, ok_no, ok_no.getWidth()/2, ok_no.getHeight(), 0, x/2+w-4, y/2+h-4, Graphics.RIGHT|Graphics.BOTTOM, 0);
					}
				}	
			}
	}
	
	/**
	 * Background loader for the title screen. The constructor starts the thread at once, so
	 * creating a Loader begins load() with no further call. isLoaded becomes true only after
	 * load() returns, and paint() leaves the loading state only once that flag is set and the
	 * shown percent has reached 100.
	 */
	class Loader implements Runnable{
		Thread innerThread = null;
		public Loader(){
			innerThread = new Thread(this);
			innerThread.start();
		}
		public void run(){
			load();
			// If load() throws, this line never runs, so isLoaded stays false and paint() stays in
			// the loading state.
			isLoaded = true;	
		}
	}

}
