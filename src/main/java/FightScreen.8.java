import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class FightScreen implements GameObject,FightConst{
	public static short winIndex;
	public static int y=0;
	public byte loseInfoIndex;
	public String[] winInfo,loseInfo,winExp;
	public byte winopstate;
	public boolean bossBattle;
	public int[] layout;
	public int stage,commandStage;
	Image arrow;
	Image bufferImg1,bufferImg2;
	ChatMenu chatBoard;
	public MySprite[] roles;
	byte chatView;
	Animate wolf,zdui,spyAv;
	Loading loading;
	Image menu;
	Image menu1;
	Image menuName;
	Image number01;
	Image slice;
	public Fighter[] _fighter=new Fighter[20];
	String[] enemyChat;
	boolean isLoaded=false;
	int index=0;
	public int process;
	private int loadingPercent;
	public Vector vecRise;
	public int riseIndex;
	int fontCor;
	int fontOverCor;
	int spyID;
	int inCritcount;
	int[] touchArea1;
	int[] touchArea2;
	boolean inCrit;
	/**
	 * Slides the slice image up 5 px per frame inside a centered clip box. Once y reaches the
	 * slice height, it blocks for 500 ms, resets the static y for the next battle, and moves on to
	 * the enemy chat or the command stage.
	 */
	private void drawEnterFightCarton(Graphics g){
		//绘制进入战斗卡通
		if(y<slice.getHeight()){
			y+=5;
			g.setClip((Config.screenSize[0]-slice.getWidth())>>1, (Config.screenSize[1]-slice.getHeight())>>1, slice.getWidth(),slice.getHeight());
			// The x offset parses as (screen width - slice width)>>1, because >> binds looser than
			// -. The y runs from the clip box's bottom edge upward by y. For example, on a 240x320
			// screen with a 200x100 slice, the box starts at (20,110) and the image top is at
			// 210-y.
			g.drawImage(slice, Config.screenSize[0]-slice.getWidth()>>1, (Config.screenSize[1]+slice.getHeight()>>1)-y, 20);
		}
		else{
			try{
				Thread.sleep(500);
			}
			catch(InterruptedException e){
				e.printStackTrace();
			}
			y=0;
			if(enemyChat!=null){
				chatView=1;
				doBattleChat(enemyChat);
			}
			else{
				stage=0;
				commandStage=0;
			}
		}
	}

	public void drawProcessBar(Graphics g){
		g.setColor(0);
		g.setClip(0,0,Config.screenSize[0],Config.screenSize[1]);
		g.fillRect(0,0,Config.screenSize[0],Config.screenSize[1]);
		if(wolf!=null){
			g.setColor(0xFFFF99);
			if(GameData.loadTips!=null){
	            String[] returnNoteStr=Tools.splitStringByWidth(GameData.loadTips[GameData.tipRand], Config.screenSize[0]-50);
	            for(int i=0;i<returnNoteStr.length;i++){
	            	g.drawString(returnNoteStr[i], Config.screenSize[0]/2, Config.screenSize[1]/3+Tools.FONT_ROW_SPACE*i, 17);
	            }
			}
			// Maps process 0..100 onto the bar with a 15 px margin on each side. On a 240 px wide
			// screen it runs from x=15 at 0 to x=225 at 100.
			wolf.xPosition=(short)((Config.screenSize[0]-30)*process/100+15);
			wolf.yPosition=(short)(Config.screenSize[1]-15);
			wolf.setAct(3);
			wolf.paint(g);
			wolf.nextFrame(true);
		}
		// The shown progress climbs at most 5 per frame and never passes loadingPercent. With the
		// 100 ms sleep below, going from 0 to 100 takes at least 20 frames.
		if(process<loadingPercent){
			process+=5;
			if(process>loadingPercent)process=loadingPercent;
		}
		// Both conditions are required: loading must be finished and the bar must be shown full.
		// process and loadingPercent are zeroed afterward so the next load starts the bar from the
		// left.
		if(isLoaded&&process>=100){
			if(enemyChat!=null){
				chatView=1;
				doBattleChat(enemyChat);
			}
			else{
				stage=0;
				commandStage=0;
				playBattleMusic(0);
			}
			loading=null;
			wolf=null;
			// The pool is released on every model except the ones listed here.
			if(!(Config.model.equals("N73")||Config.model.equals("N7610")||Config.model.equals("N5800")||Config.model.equals("E62")||Config.model.equals("W958C"))){
				MyTools.releasePool();
			}
			loadingPercent=0;
			process=0;
		}
		try{
	        Thread.sleep(100);
	    }
	    catch(InterruptedException e){
	    	e.printStackTrace();
	    }
	}
	Image battleBack;
	public void drawBackGround(Graphics g){
		if(battleBack!=null){
			g.drawImage(battleBack,Config.screenSize[0]>>1,Config.screenSize[1]>>1,Graphics.HCENTER|Graphics.VCENTER);
		}
		// The screen flashes red on every third thread step until it has been drawn 10 times, then
		// the flag clears.
		if(inCrit){
			if(inCritcount<10){
				if(SceneCanvas.self.threadStep%3==0)
				{
					inCritcount++;
					g.setColor(0xFF0000);
					g.fillRect(0,0,Config.screenSize[0],Config.screenSize[1]);
				}
			}
			else{
				inCritcount=0;
				inCrit=false;
			}
		}
	}
	public void drawNoteBG(Graphics g){
		// The note bar is drawn only on screens at least 240 px wide.
		if(Config.screenSize[0]>=240){
			MyTools.drawBtRect2(g, 0, 0, Config.screenSize[0], Tools.FONT_ROW_SPACE+10, 0x141B25,0xF0EAB0,80,false);
		}
	}
	private void drawChooseMenu(Graphics g){
		drawNoteBG(g);
		if(_fighter[roleIndex]!=null){
			if(_fighter[roleIndex].statusData[3]>0){
				String showStr=_fighter[roleIndex].name+"开始攻击";
				// Names too wide for the screen go to drawDisplayText instead.
				if(Tools.myFont.stringWidth(showStr)<=Config.screenSize[0]){
					g.setColor(0xF3F1DA);
					g.drawString(showStr,(Config.screenSize[0]>>1),Tools.FONT_ROW_SPACE+6, Graphics.HCENTER|Graphics.BOTTOM);
				}
				else
				{
					MyTools.drawDisplayText(g, showStr, 8, 2);
				}
				// Status icons are packed left to right. recoadIndex advances only for icons
				// actually drawn, so no gaps are left.
				int tpX=2,tpY=Tools.FONT_ROW_SPACE+11,recoadIndex=0;
				if(_fighter[roleIndex].SILENT_APP>0){
					g.drawImage(bufferImg1, tpX+recoadIndex*20, tpY, 20);
					Tools.drawNumberImage(g,_fighter[roleIndex].SILENT_APP,tpX+4+recoadIndex*21,tpY+4,number01,6,7,Graphics.TOP|Graphics.LEFT);
					recoadIndex++;
				}
				if(_fighter[roleIndex].ZHANYI_APP[0]>0){
					g.drawImage(bufferImg2, tpX+recoadIndex*20, tpY, 20);
					Tools.drawNumberImage(g,_fighter[roleIndex].ZHANYI_APP[0],tpX+4+recoadIndex*21,tpY+4,number01,6,7,Graphics.TOP|Graphics.LEFT);
					recoadIndex++;
				}
				if(_fighter[roleIndex].ECOURAGE_APP[0]>0){
					g.drawImage(bufferImg2, tpX+recoadIndex*20, tpY, 20);
					Tools.drawNumberImage(g,_fighter[roleIndex].ECOURAGE_APP[0],tpX+4+recoadIndex*21,tpY+4,number01,6,7,Graphics.TOP|Graphics.LEFT);
					recoadIndex++;
				}
			}
			else{
				Tools.drawFontWithShadow(g, _fighter[roleIndex].name+"死亡", Config.screenSize[0]>>1, Tools.FONT_ROW_SPACE+6, fontCor, fontOverCor, Graphics.HCENTER|Graphics.BOTTOM);
			}
		}
		if(zdui!=null){
			zdui.paint(g, Config.screenSize[0]/2, Config.screenSize[1]/2);
			if(SceneCanvas.self.threadStep%2==0)zdui.nextFrame(true);
		}
		// Role 0 cycles through 7 entries and the other roles through 11. The neighbour above
		// wraps, so index 0 shows entry 6 (or 10).
		if(roleIndex==0){
			for(int i=0;i<3;i++){
				if(i!=0){
					if(i==1){
						Tools.drawClipImg(g, menu1, menu1.getWidth()/11, menu1.getHeight(), ((index-1)+7)%7, Config.screenSize[0]/2, Config.screenSize[1]/2-30, 3, 0);
					}
					else{
						Tools.drawClipImg(g, menu1, menu1.getWidth()/11, menu1.getHeight(), (index+1)%7, Config.screenSize[0]/2, Config.screenSize[1]/2+30, 3, 0);
					}
				}
				else{
					Tools.drawClipImg(g, menu, menu.getWidth()/11, menu.getHeight(), (index+i)%7, Config.screenSize[0]/2, Config.screenSize[1]/2, 3, 0);
				}
				Tools.drawClipImg(g, menuName, menuName.getWidth(), menuName.getHeight()/11, index, Config.screenSize[0]/2+34, Config.screenSize[1]/2, 3, 0);
			}
		}
		else{
			for(int i=0;i<3;i++){
				if(i!=0){
					if(i==1){
						Tools.drawClipImg(g, menu1, menu1.getWidth()/11, menu1.getHeight(), ((index-1)+11)%11, Config.screenSize[0]/2, Config.screenSize[1]/2-30, 3, 0);
					}
					else{
						Tools.drawClipImg(g, menu1, menu1.getWidth()/11, menu1.getHeight(), (index+1)%11, Config.screenSize[0]/2, Config.screenSize[1]/2+30, 3, 0);
					}
				}
				else{
					Tools.drawClipImg(g, menu, menu.getWidth()/11, menu.getHeight(), (index+i)%11, Config.screenSize[0]/2, Config.screenSize[1]/2, 3, 0);
				}
				Tools.drawClipImg(g, menuName, menuName.getWidth(), menuName.getHeight()/11, index, Config.screenSize[0]/2+34, Config.screenSize[1]/2, 3, 0);
			}
		}
	}
	public int roleIndex=0;
	String[] menuName1={"攻击","防御","技能","物品","宠物","秒杀","逃跑","攻击","防御","技能","退却"};
	/**
	 * index and y are parameters here and hide the fields with the same names. showList holds
	 * indices into menuName1, and rows are 17 px apart.
	 */
	private void drawFlickFram(Graphics g,int []showList,int index,int x,int y,int w,int h,int inColer){
		MyTools.drawFlam(g,(Config.screenSize[0]-w)/2,y, w, h);
		int h1=12;
		for(int i=0;i<showList.length;i++){
			if(i==index){
			    Tools.drawFontWithShadow(g, menuName1[showList[i]], x+3, y+1+i*(h1+5), 0xB88981, 0xFFFFFF, Graphics.HCENTER|Graphics.TOP);
				if(arrow!=null){
					g.drawRegion(arrow, 0, 0, 15, 15, 0, (Config.screenSize[0]-w)/2,y+5+h1/2+i*(h1+5),Graphics.HCENTER|Graphics.VCENTER);
				}
			}
			else{
			    Tools.drawFontWithShadow(g, menuName1[showList[i]], x+3, y+1+i*(h1+5), 0x8DFFFB, 0x245283, Graphics.HCENTER|Graphics.TOP);
				
			}
		}
	}
	@Override
	public boolean processKeyEvent(int key) {
		boolean ret=false;
		if(stage==25){
			if(key==8||key==Key.LEFT_SOFT||key==Key.RIGHT_SOFT){
				synchronized(SceneCanvas.self){
					SceneCanvas.self.game.eventManager.battleResult=0;
					// Each confirm shows the next lose message. Only the last message, or a
					// missing list, ends the battle.
					if(loseInfo==null||loseInfoIndex>=loseInfo.length-1){
						// Pet data is saved before the battle pets are removed from the team.
						GameData.updateBattlePetData(roles);
						GameData.removeBattleTeamPet(roles);
						if(!bossBattle){
						   SceneCanvas.self.game.endBattle();
						   GameData.dealBattleLose();
						   if(GameData.comeback!=null){
	                           // comeback holds the scene in [0] and the position in [1]. The
	                           // position is set before gotoScene.
	                           Game.nextRolePos=GameData.comeback[1];
	                           SceneCanvas.self.game.gotoScene(GameData.comeback[0]);
						   }
						   else{
	                           Game.nextRolePos=GameData.liveBackPos;
	                           SceneCanvas.self.game.gotoScene(GameData.liveBackScene);
						   }
						}
						else{
							SceneCanvas.self.game.endBattle();
							if(SceneCanvas.self.game.fubenBattle){
							   SceneCanvas.self.game.fubenBattle=false;
							   SceneCanvas.self.game.gotoScene(Tools.str2int(GameData.fubenPos[0]));
							}
							else{
								if(Config.unloadBeforeBattle){
								   SceneCanvas.self.game.startLoadScene();
								}
								else{
									SceneCanvas.self.game.playBackMusic();
								}
							}
						}
						// This runs for both boss and non-boss losses, after the scene change has
						// been started.
						SceneCanvas.self.game.eventManager.nextScript(0);
					}
					else{
						loseInfoIndex++;
					}
				}
			}
		}
		else if(stage==5){
			if(key==8||key==Key.LEFT_SOFT){
				spyID=0;
				spyAv=null;
				stage=3;
			}
		}
		else if(stage==24){
			// winopstate 0 shows the win text, 1 the experience, and 2 steps through vecRise. Each
			// path ends in judgIsPetEvolut.
			if(winopstate==0){
				if(key==8||key==Key.LEFT_SOFT){
					SceneCanvas.self.game.eventManager.battleResult=2;
					if(winInfo!=null){
				    	if(winInfo.length<=7){
				    		if(winExp==null)judgIsPetEvolut(roles);
				    		else winopstate=1;
				    	}
				    	else{
				    		// winInfo is shown 7 lines at a time, and winIndex is the first
				    		// visible line, from 0 to length-7. With 10 lines, offsets run 0..3.
				    		// Confirming at offset 3 pushes it to 4, which passes the limit and
				    		// leaves the page.
				    		winIndex++;
				    		if(winIndex>winInfo.length-7){
				    			if(winExp==null)judgIsPetEvolut(roles);
				    			else winopstate=1;
				    		}
				    	}
				    }
				    else{
				    	if(winExp==null)judgIsPetEvolut(roles);
				    	else winopstate=1;
				    }
				}
				else if(key==1){
					if(winInfo!=null&&winIndex>0){
					    winIndex--;
					}
				}
				else if(key==6){
					if(winInfo!=null&&winInfo.length>7&&winIndex<winInfo.length-7){
					    winIndex++;
					}
				}
			}
			else if(winopstate==2){
				if(key==8||key==Key.LEFT_SOFT){
					// Each confirm shows the next entry. After the last one, the list is emptied
					// and riseIndex is zeroed so the next win starts fresh.
					if(riseIndex<vecRise.size()-1)riseIndex++;
					else{
						riseIndex=0;
						vecRise.removeAllElements();
						judgIsPetEvolut(roles);
					}
				}
			}
			else if(winopstate==1){
				if(key==8||key==Key.LEFT_SOFT){
					// State 2 is skipped when there is nothing in vecRise. vecRise must be
					// non-null here.
					if(vecRise.size()>0)winopstate=2;
					else judgIsPetEvolut(roles);
				}
			}
		}
		else if(stage==0){
			processChooseCommandKeyEnevt(key);
		}
		else if(stage==4){
			if(chatBoard!=null){
			    if(chatBoard.isEnd()){
			    	// Scroll first, then go to the next message. Only the last message acts on
			    	// chatView.
			    	if(chatBoard.msgPoint>=chatBoard.chatArr.length-1){
		        	    if(chatView==1){
		        		    gotoNextBattle();
		        		    // Cleared so the enemy chat is not shown again.
		        		    enemyChat=null;
		        	    }
		        	    else if(chatView==2||chatView==3){
		        		
		                }
		                else if(chatView==4){
		        	        // Only chatView 4 reports the key as handled. Every other path returns
		        	        // false.
		        	        return true;
		                }
			    	}
			    	else{
	                   chatBoard.nextMsg();
			    	}
			    }
			    else{
			       chatBoard.scrollDown();
			    }
			}
		}
		else if(key==Key.LEFT_SOFT||key==8){
			if(stage==1){
			   stage=2;
			}
		}
		return ret;
	}
	/**
	 * Returns true when every listed fighter is gone or in state 16. A null or empty list counts
	 * as finished.
	 */
	public boolean isHejiFinish(byte[] heji){
		if(heji!=null){
			for(int i=0;i<heji.length;i++){
				if(_fighter[heji[i]]!=null&&_fighter[heji[i]]._stateOper!=16){
					return false;
				}
			}
		}
		return true;
	}
	public void pointerPressed(int x, int y) {
		// The touch strip is the bottom 30 px of the layout rectangle (x,y,w,h). A 30 px square at
		// each end acts as a soft key. E2 and V8 swap left and right.
		if(layout!=null){
			int x1=layout[0];
			int y1=layout[1]+layout[3]-30;
			int w=layout[2];
			int h=30;
			if(stage==0){
				if(commandStage==2||commandStage==3||commandStage==4||commandStage==5){
					if(Config.model.equals("E2")||Config.model.equals("V8")){
						if(SystemMenuController.isPoint(x, y, x1, y1, 30, h)){
							processKeyEvent(Key.RIGHT_SOFT);
						}
						else if(SystemMenuController.isPoint(x, y, x1+w-30, y1, 30, h)){
							processKeyEvent(Key.LEFT_SOFT);
						}
					}
					else{
						if(commandStage==5){
							byte y_off=0;
							// Command stage 5 raises the strip by 30 px. For these models, y_off
							// cancels that offset.
							if(Config.model.equals("U5")||Config.model.equals("N5800")||Config.model.equals("W958C"))y_off=30;
							if(SystemMenuController.isPoint(x, y, x1, y1-30+y_off, 30, h)){
							processKeyEvent(Key.LEFT_SOFT);
						    }
						    else if(SystemMenuController.isPoint(x, y, x1+w-30, y1-30+y_off, 30, h)){
							processKeyEvent(Key.RIGHT_SOFT);
						   }
						}
						else{
							if(SystemMenuController.isPoint(x, y, x1, y1, 30, h)){
							processKeyEvent(Key.LEFT_SOFT);
						    }
						    else if(SystemMenuController.isPoint(x, y, x1+w-30, y1, 30, h)){
							processKeyEvent(Key.RIGHT_SOFT);
						   }
						}
					} 
				}
				else if(commandStage==1||commandStage==21||commandStage==41||commandStage==51){
					if(SystemMenuController.isPoint(x, y, Config.screenSize[0]-30, Config.screenSize[1]-30, 30, 30)&&(Config.model.equals("E6")||Config.model.equals("E680")||Config.model.equals("W958C")||Config.model.equals("S1")||Config.model.equals("N95")||Config.model.equals("N5800"))){
						processKeyEvent(Key.RIGHT_SOFT);
					}
				}
			}
			if(stage==24){
				if(Config.model.equals("E2")||Config.model.equals("V8")){
					if(SystemMenuController.isPoint(x, y, x1, y1, 30, h)){
						processKeyEvent(Key.RIGHT_SOFT);
					}
					else if(SystemMenuController.isPoint(x, y, x1+w-30, y1, 30, h)){
						processKeyEvent(Key.LEFT_SOFT);
					}
				}
				else{
					if(SystemMenuController.isPoint(x, y, x1, y1, 30, h)){
						processKeyEvent(Key.LEFT_SOFT);
					}
					else if(SystemMenuController.isPoint(x, y, x1+w-30, y1, 30, h)){
						processKeyEvent(Key.RIGHT_SOFT);
					}
				}
			}
			else if(stage==25){
				if(Config.model.equals("E6")||Config.model.equals("E680")){
					touchArea1=new int[]{30,235,30,30};
					touchArea2=new int[]{180,235,30,30};
				}
				else if(Config.model.equals("U5")||Config.model.equals("N5800")){
					touchArea1=new int[]{89,250,30,30};
					touchArea2=new int[]{235,250,30,30};
				}
				else if(Config.model.equals("W958C")||Config.model.equals("S1")){
					
				}
				if(SystemMenuController.isPoint(x, y, touchArea1[0], touchArea1[1], touchArea1[2], touchArea1[3])){
					processKeyEvent(Key.LEFT_SOFT);
				}
				else if(SystemMenuController.isPoint(x, y, touchArea2[0], touchArea2[1], touchArea2[2], touchArea2[3])){
					processKeyEvent(Key.RIGHT_SOFT);
				}
			}
		}
	}
	/**
	 * Clears the combo flag, resets each fighter to action 0, and puts it back at its own
	 * position.
	 */
	private void setAllFighter(){
		for(int i=0;i<_fighter.length;i++){
			if(_fighter[i]!=null){
				_fighter[i].isHeJi=false;
				_fighter[i]._ani.setAct(0);
				_fighter[i].setPosition(_fighter[i].position);
			}
		}
	}
	public void gotoNextBattle(){
	    stage=0;
	    commandStage=0;
	}
}
