import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class FightScreen implements GameObject,FightConst
{
	public Fighter[] _fighter = new Fighter[20]; //所有角色 [0-9]是队员	[10-19]是敌方
	int index = 0;
	public int roleIndex = 0; //当前正在下指令的索引
	public int currentId = 0;
	int fontCor;
	int fontOverCor;
	public Vector vecRise;
	public int riseIndex;
	public int stage; //所在阶段
	public int commandStage; //command的阶段
	public String[] winInfo;
	public String[] winExp;
	public String[] loseInfo;
	public byte loseInfoIndex;
	public int shock;	//震动
	public static short winIndex= 0;
	public byte winopstate=0; //0:显示物品 1:显示经验 2:显示升级
	public MySprite[] roles; //队员
	public short[] roleX; //队员X坐标
	Image arrow;
	Image slice;
	Image ok_and_return;
	public ListView goodsList; //物品的列表
	Animate fengyin;
	public int[] layout;
	//petroles 队伍
	public PetData[] petroles;
	public static int rolePetCount;
	public short[][] canUsedItems;
	public static byte[][] headNum;
	Image battleNumber1,battleNumber2;
	boolean drawBack;
	int drawBloodIndex;
	ChatMenu chatBoard;
	int hejiIdx;
	private short[] enemyId; //敌人的id
	int[] touchArea1;
	int[] touchArea2;

	@Override
	public void paint(Graphics g)
	{
		if(drawBack)
		{
			drawBackGround(g);
		}
		else
		{
			g.setColor(0x000000);
			g.fillRect(0, 0, Config.screenSize[0], Config.screenSize[1]);
		}
		if(stage == 28)
		{
			drawProcessBar(g);
		}
		else if(stage == 27 && slice != null)
		{
			drawEnterFightCarton(g);
		}
		else
		{
			int i,j;
			// Enemies are drawn first so the party is painted over them.
			for(i = 10;i < 20;i ++)
			{
				if(_fighter[i] != null && _fighter[i]._ani != null)
				{
					_fighter[i].paint(g);
				}
			}
			// Party slots are drawn from 9 down to 0 so lower slots land on top; slots 0 and 1
			// trade turns, so slot 1 is drawn last, over slot 0, and with slot 1 empty slot 0 is
			// drawn in its own turn.
			for(i = 9;i >= 0;i --)
			{
				if(_fighter[i] != null && _fighter[i]._ani != null)
				{
		  			if(i == 0)
					{
						if(_fighter[1] != null)
						{
		    				_fighter[1].paint(g);
						}
						else
						{
		    				_fighter[0].paint(g);
						}
					}
					else if(i == 1)
		  			{
		  				_fighter[0].paint(g);
		  			}
		  			else
		  			{
		  				_fighter[i].paint(g);
		  			}
		  		}
		  	}
			// State overlays are drawn after every sprite so they sit on top; only living fighters
			// whose buffer flag was set by the poison check get one.
			for(i = 10;i < 20;i ++)
			{
				if(_fighter[i] != null && _fighter[i]._ani != null && _fighter[i].statusData[3] > 0 && _fighter[i].buffer == true)
				{
						drawSpriteFour(g,_fighter[i],0);
				}
			}
			for(i = 9;i > -1;i --)
			{
				if(_fighter[i] != null && _fighter[i]._ani != null && _fighter[i].statusData[3] > 0 && _fighter[i].buffer == true)
				{
					drawSpriteFour(g,_fighter[i],0);
				}
			}

			// The skill name banner plays one frame every 3rd thread step; its text shows only in
			// frames 5 to 15, and on the last frame the fighter moves on to act 4.
			if(_fighter != null && _fighter[currentId] != null && _fighter[currentId]._stateOper == 5)
	  		{
				if(_fighter[currentId].skillName != null)
				{
					if(_fighter[currentId].skillNameOver == false)
					{
						_fighter[currentId].skillName.setPosition(Config.screenSize[0] >> 1,Config.screenSize[1] >> 1);
						_fighter[currentId].skillName.paint(g);
						if(_fighter[currentId].skillName.getFrame() >= 5 && _fighter[currentId].skillName.getFrame() <= 15)
						{
							int offsetx = _fighter[currentId].skillName.getBlockByActFrame(0,0,0)[2];
							int offsety = _fighter[currentId].skillName.getBlockByActFrame(0,0,0)[3];
							// skillId counts from 1, so skill 1 reads skillLib[0].
							Tools.drawFontWithShadow(g, Skill.skillLib[_fighter[currentId].skillId - 1], (Config.screenSize[0] >> 1) - offsetx / 2, (Config.screenSize[1] >> 1) - offsety, 0xd0f8f7, 0x1241ad, 17);
						}
						if(_fighter[currentId].skillName.getFrame() >= _fighter[currentId].skillName.getFrameLength(0) - 1)
						{
							_fighter[currentId].skillNameOver = true;
							_fighter[currentId].skillName.setFrame(0);
							_fighter[currentId].setAniAct(4,0);
						}
						else if(SceneCanvas.self.threadStep % 3 == 0)
						{
							_fighter[currentId].skillName.nextFrame(true);
						}
					}
				}
				else if(_fighter[currentId].skillId != 0)
				{
					drawNoteBG(g);
					g.setColor(0xd0f8f7);
					g.drawString(Skill.skillLib[_fighter[currentId].skillId - 1],Config.screenSize[0] >> 1,Tools.FONT_ROW_SPACE+6, 33);
				}
	  		}
	  		// State 10: effects run until skillEffectsEnd, then the HP change floats over each
	  		// target while drawBloodIndex walks through headNum.
	  		if(_fighter[currentId] != null && _fighter[currentId]._stateOper == 10)
	  		{
	  			if(_fighter[currentId].rolePlayEnd == true && _fighter[currentId].skilltarget != null)
		  		{
		  			if(_fighter[currentId].skillEffectsEnd == false)
		  			{
		  				drawEffect(g,_fighter[currentId].skilltarget);
		  			}
		  		}
	  			if(_fighter[currentId].skillEffectsEnd == true && _fighter[currentId].lostBloodEnd == false)
	  			{
	  				int yOff;
	  				int xOff;
	  				// Offsets come from row drawBloodIndex of headNum, so the number moves as the
	  				// index advances.
	  				yOff = headNum[drawBloodIndex][1];
	  				xOff = headNum[drawBloodIndex][1];
	  				for(j = 0; j < _fighter[currentId].skilltarget.length;j ++)
	  				{
	  					if(getFighter(_fighter[currentId].skilltarget[j]) != null)
	  					{
	  						if(getFighter(_fighter[currentId].skilltarget[j]).hpLast != getFighter(_fighter[currentId].skilltarget[j]).statusData[3])
	  						{
	  							Print.printArray("掉血1");
	  							// The number shown is hpLast minus current HP, e.g. 120 - 85 draws
	  							// 35.
	  							MyTools.newDrawNumberImage(g, getFighter(_fighter[currentId].skilltarget[j]).hpLast
	  	  	  							- getFighter(_fighter[currentId].skilltarget[j]).statusData[3],
	  	  	  							getFighter(_fighter[currentId].skilltarget[j]).position.x
	  	  	  							- xOff, getFighter(_fighter[currentId].skilltarget[j]).position.y
	  	  	  							- getFighter(_fighter[currentId].skilltarget[j]).battleHeight + yOff,
	  	  	  							battleNumber1,13,13,33, 0);
	  							// The target shifts 4 px left or right on alternate rows, which
	  							// makes it shake.
	  							if(drawBloodIndex % 2 == 0)
	  	      	  				{
	  	      	  					getFighter(_fighter[currentId].skilltarget[j]).curPosition.x = getFighter(_fighter[currentId].skilltarget[j]).position.x - 4;
	  	      	  				}
	  	      	  				else
	  	      	  				{
	  	      	  					getFighter(_fighter[currentId].skilltarget[j]).curPosition.x = getFighter(_fighter[currentId].skilltarget[j]).position.x + 4;
	  	      	  				}
	  						}
	  						// A target at or below 0 HP blinks every 2nd thread step.
	  						if(getFighter(_fighter[currentId].skilltarget[j]).hpLast <= 0)
							{
								if(SceneCanvas.self.threadStep % 2 ==0)
								{
									getFighter(_fighter[currentId].skilltarget[j])._ani.visible = !getFighter(_fighter[currentId].skilltarget[j])._ani.visible;
								}
							}
	  						if(getFighter(_fighter[currentId].skilltarget[j]).dodgeSuccess == true)
							{
	  							if(getFighter(_fighter[currentId].skilltarget[j]).miss != null)
	  							{
	  								g.drawRegion(getFighter(_fighter[currentId].skilltarget[j]).miss,0,0,43,19,0,getFighter(_fighter[currentId].skilltarget[j]).position.x,getFighter(_fighter[currentId].skilltarget[j]).position.y - getFighter(_fighter[currentId].skilltarget[j]).battleHeight,33);
	  							}
	  							else
	  							{
	  								g.setColor(0x20DDF3);
	  								g.drawString("闪避",getFighter(_fighter[currentId].skilltarget[j]).position.x,getFighter(_fighter[currentId].skilltarget[j]).position.y - getFighter(_fighter[currentId].skilltarget[j]).battleHeight,33);
	  							}
							}
	  					}
		  			}
	  				// The acting fighter's own HP change is shown the same way.
	  				if(_fighter[currentId].hpLast != _fighter[currentId].statusData[3])
	  				{
	  					Print.printArray("掉血2");
						MyTools.newDrawNumberImage(g, _fighter[currentId].hpLast
								- _fighter[currentId].statusData[3],
								_fighter[currentId].position.x - xOff,
								_fighter[currentId].position.y - _fighter[currentId].battleHeight + yOff,
								battleNumber1,13,13,33, 0);
	  				}
			  		// The index advances every 3rd thread step; on the last row the sequence ends
			  		// and the index is reset for the next action.
			  		if(drawBloodIndex < headNum.length - 1)
			  		{
			  			if(SceneCanvas.self.threadStep % 3 == 0)
			  			{
			  				drawBloodIndex ++;
			  			}
			  		}
			  		else
			  		{
			  			drawBloodIndex = 0;
			  			_fighter[currentId].lostBloodEnd = true;
			  			SceneCanvas.self.game.fightScreen.resetFighterStatu();

			  			if(_fighter[currentId].skilltarget != null)
			  			{
			  			/*******************检测中毒*********************/
				  			for(i = 0;i < _fighter[currentId].skilltarget.length;i ++)
				  			{
				  				// Here skilltarget values index _fighter directly, so they must be
				  				// slot numbers 0-19.
				  				if(_fighter[_fighter[currentId].skilltarget[i]] != null)
				  				{
				  					if(judgeExistState(_fighter[_fighter[currentId].skilltarget[i]]))
				  					{
				  						_fighter[_fighter[currentId].skilltarget[i]].buffer = true;
				  					}
				  				}
				  			}
			  			}
			  		}
  				}
	  		}
	  		else if(_fighter[currentId] != null && _fighter[currentId]._stateOper == 17)
	  		{
	  			if(_fighter[currentId].rolePlayEnd == true)
		  		{
	  				if(_fighter[currentId].rolePlayEnd == true && _fighter[currentId].skilltarget != null)
	  				{
	  					if(_fighter[currentId].skillEffectsEnd == false)
	  					{
	  						drawEffect(g,_fighter[currentId].skilltarget);
	  					}
	  				}
	  				if(_fighter[currentId].skillEffectsEnd == true)
	  	  			{
	  					int yOff = headNum[drawBloodIndex][1];
		  				int xOff = headNum[drawBloodIndex][1];
		  				for(j = 0; j < _fighter[currentId].skilltarget.length;j ++)
		  				{
		  					if(getFighter(_fighter[currentId].skilltarget[j]) != null)
	  						{
		  						if(getFighter(_fighter[currentId].skilltarget[j]).hpLast != getFighter(_fighter[currentId].skilltarget[j]).statusData[3])
		  						{
		  							Print.printArray("掉血3");
		  							MyTools.newDrawNumberImage(g, getFighter(_fighter[currentId].skilltarget[j]).hpLast
			  	  							- getFighter(_fighter[currentId].skilltarget[j]).statusData[3],
			  	  							getFighter(_fighter[currentId].skilltarget[j]).position.x
			  	  							- xOff, getFighter(_fighter[currentId].skilltarget[j]).position.y
			  	  							- getFighter(_fighter[currentId].skilltarget[j]).battleHeight + yOff,
			  	  							battleNumber1,13,13,33, 0);
		  						}
	  						}
		  				}
	  					if(drawBloodIndex < headNum.length - 1)
	  					{
	  						if(SceneCanvas.self.threadStep % 3 == 0)
	  						{
	  							drawBloodIndex ++;
	  						}
	  		    		}
		  				else
		  				{
		  					if(drawBack == false)
		  					{
		  						drawBack = true;
		  					}
		  					drawBloodIndex = 0;
		  					_fighter[currentId].rolePlayEnd = false;
		  					_fighter[currentId].skillEffectsEnd = false;
		  					_fighter[currentId]._stateOper = 0;
		  					_fighter[currentId].setAniAct(0,0);
		  					SceneCanvas.self.game.fightScreen.resetFighterStatu();
		  				}
	  	  			}
		  		}
	  		}
	  		else if(_fighter[currentId] != null && _fighter[currentId]._stateOper == 18 && _fighter[currentId].rolePlayEnd == true)
	  		{
	  			fengyin.setPosition(getFighter(_fighter[currentId].attId).position.x, getFighter(_fighter[currentId].attId).position.y);
	  			fengyin.paint(g);
	  			if(fengyin.getFrame() >= fengyin.getFrameLength(0) - 1)
	  			{
	  				boolean catchSuccess = false;
					// Catch chance is 100 * statusData[10] / ENEMY_STAR / statusData[3] + 5 in
					// integer steps, e.g. 100 * 200 / 5 / 200 + 5 = 25 for a star-5 target at 200
					// of 200.
					int RandInt = MyTools.getRandInt(1, 100);
					int successNum = (100 * getFighter(_fighter[currentId].attId).statusData[10])
						/getFighter(_fighter[currentId].attId).ENEMY_STAR/getFighter(_fighter[currentId].attId).statusData[3] +5;
					// The floor of 5 applies before the item bonus and the cap of 80 after it, so
					// item 10 on a 60 chance still gives 80.
					if(successNum < 5)
					{
						successNum = 5;
					}
					if(canUsedItems[goodsList.getIndex()][0] == 9)
					{
						successNum += 10;
					}
					if(canUsedItems[goodsList.getIndex()][0] == 10)
					{
						successNum += 30;
					}
					// The item is used whether or not the catch succeeds; its bonus has already
					// been read from the same list entry.
					GameData.useItem(_fighter[currentId], canUsedItems[goodsList.getIndex()][0]);
					if(successNum > 80)
					{
						successNum = 80;
					}
					// Teach mode forces 100 after the cap, so the catch always succeeds there.
					if(SceneCanvas.self.game.teachMode)
					{
						_fighter[0].statusData[16] = 100;
						successNum = 100;
					}
					if(Config.alowDebug)
					{
						System.out.println("星值 "+ getFighter(_fighter[currentId].attId).ENEMY_STAR);
						System.out.println("血量 "+ getFighter(_fighter[currentId].attId).statusData[3] + "/" + getFighter(_fighter[currentId].attId).statusData[10]);
						System.out.println("抓捕的成功概率为 " + successNum + "%");
					}
					if(RandInt <= successNum)
					{
						catchSuccess = true;
					}
					fengyin.setFrame(0);
					if(catchSuccess)
					{
						SceneCanvas.self.showAlert("捕捉成功", 5);
						// Enemy slots 10-19 map to enemyId 0-9, so attId 13 catches enemyId[3].
						int catchId = _fighter[currentId].attId - 10;
						GameData.addteamPet(enemyId[catchId], -1);
						_fighter[catchId + 10].ENEMY_HAVECATCH = 1;
						// Zeroing hpLast as well keeps the HP difference at 0, so no damage number
						// appears for the caught enemy.
						_fighter[catchId + 10].statusData[3] = 0; //防止捕获成功却还有数字出现，所以两个都改0；
						_fighter[catchId + 10].hpLast = 0;						
						rolePetCount++;
						// The party pet list is fetched again so the new pet appears in it.
						petroles = null;
						petroles = GameData.getBattlePet();
					}
					else
					{
						SceneCanvas.self.showAlert("捕捉失败", 10);
						// The target blinks while the seal plays, so it is made visible again in
						// case the last toggle hid it.
						getFighter(_fighter[currentId].attId)._ani.visible = true;
					}
	  				SceneCanvas.self.game.fightScreen.resetFighterStatu();
					_fighter[currentId].rolePlayEnd = false;
					_fighter[currentId].setAniAct(0, 0);
					_fighter[currentId]._stateOper = 0;
	  			}
	  			else if(SceneCanvas.self.threadStep % 3 == 0)
	  			{
	  				getFighter(_fighter[currentId].attId)._ani.visible = !getFighter(_fighter[currentId].attId)._ani.visible;
	  				fengyin.nextFrame(true);
	  			}
	  		}
			drawAttAckEffect(g);
	  		if(_fighter[currentId] != null && _fighter[currentId].isHeJi == true)
	  		{
	  			drawNoteBG(g);
	  			g.setColor(0xd0f8f7);
	  			g.drawString("合击",Config.screenSize[0] >> 1,Tools.FONT_ROW_SPACE+6, 33);
	  		}
			// Outside the command stage the touch command is reset to 0.
			if(stage != 0)
			{
				Touch.changeTouchCmd(0);
			}
			if(stage == 0) //战斗戏份
			{
				drawHeadNum(g); //画所有的数值
				if(_fighter[roleIndex] != null)
				{
					if(commandStage != 51)
					{
						drawRoleInfo(g,_fighter[roleIndex]);
					}
					// The pointer arrow is hidden in command stages 21, 41 and 51; it follows
					// shock vertically.
					if(commandStage != 21 && commandStage != 41 && commandStage != 51)
					{
						g.drawRegion(arrow,15,0,15,15,0,roleX[roleIndex],_fighter[roleIndex].position.y - _fighter[roleIndex].battleHeight + shock,33);
					}
				}
				drawCommandStage(g);
				drawRoleShow(g);
				// Only these models get the on-screen ok and return image; it is loaded on the
				// first frame that needs it and drawn from the next.
				if(Config.model.equals("E6") || Config.model.equals("E680") || Config.model.equals("W958C")
						 || Config.model.equals("S1") || Config.model.equals("N95") || Config.model.equals("N5800"))
				{
					if(commandStage == 1 || commandStage == 21 || commandStage == 41 || commandStage == 51)
					{
						if(ok_and_return != null)
						{
							Tools.drawClipImg(g, ok_and_return, ok_and_return.getWidth()/2, ok_and_return.getHeight(), 1, SceneCanvas.self.width - 15, SceneCanvas.self.height - 15, 3, 0);
						}
						else
						{
							ok_and_return = Pool.getImageFromPool("/pic/D23.gf", 1);
						}
					}
				}
			}
			else if(stage == 5)
			{
				drawSpy(g);
			}
			else if(stage == 6) //道具数字
			{
				for(i = 0;i < 20;i ++)
	  			{
					if(_fighter[i] != null && _fighter[i]._stateOper == 9 && _fighter[i].rolePlayEnd == true)
					{
						int yOff = headNum[drawBloodIndex][1];
		  				int xOff = headNum[drawBloodIndex][1];
			  			int lostBlood = 0;
	                    // lostBlood is a share of statusData[10], at least 1 when DRUG_APP[0] is
	                    // set, e.g. 300 * 10 / 100 = 30.
	                    if( _fighter[i].DRUG_APP[0] > 0 ){
	                        lostBlood =  _fighter[i].statusData[10]*_fighter[i].DRUG_APP[1]/100;
	                        if( lostBlood <= 0 )lostBlood = 1;
	                    }
	                    // The number drawn is hpLast + lostBlood - current HP.
	                    if(getFighter(_fighter[i].attId) != null && getFighter(_fighter[i].attId).hpLast + lostBlood != getFighter(_fighter[i].attId).statusData[3])
		  				{
	                    	Print.printArray("掉血4");
		  					MyTools.newDrawNumberImage(g, getFighter(_fighter[i].attId).hpLast + lostBlood
	                                    - getFighter(_fighter[i].attId).statusData[3],
	                    			getFighter(_fighter[i].attId).position.x
  	  								- xOff, getFighter(_fighter[i].attId).position.y
  	  								- getFighter(_fighter[i].attId).battleHeight + yOff,
  	  								battleNumber1,13,13,33, 0);
		  				}
	                    // The MP change is drawn 15 px above the HP number with the second number
	                    // image.
	                    if(getFighter(_fighter[i].attId) != null && getFighter(_fighter[i].attId).mpLast != getFighter(_fighter[i].attId).statusData[5])
		  				{
			  				int dataMP = getFighter(_fighter[i].attId).mpLast - getFighter(_fighter[i].attId).statusData[5];
			  				MyTools.newDrawNumberImage(g, dataMP, getFighter(_fighter[i].attId).position.x
  	  								- xOff, getFighter(_fighter[i].attId).position.y
  	  								- getFighter(_fighter[i].attId).battleHeight + yOff - 15,
	  								battleNumber2,13,13,33, 1);
		  				}
	                    // drawBloodIndex is shared, so every fighter showing numbers in this pass
	                    // advances the same index.
	                    if(drawBloodIndex < headNum.length - 1)
		  				{
		  					if(SceneCanvas.self.threadStep % 3 == 0)
		  					{
		  						drawBloodIndex ++;
		  					}
		  				}
		  				else
		  				{
		  					drawBloodIndex = 0;
		  					SceneCanvas.self.game.fightScreen.resetFighterStatu();
		  					_fighter[i].rolePlayEnd = false;
		  					_fighter[i].setAniAct(0,0);
		  					_fighter[i]._stateOper = 0;
		  				}
					}
	  			}
			}
			else if(stage == 4) //对白完统一进战斗
			{
				chatBoard.paint(g);
			}
			else if(stage == 24)//winopstate 0:物品 1经验 2升级
			{
				drawMenu(g);
				int drawH = layout[1];
				int taskX = layout[0] + 10;
				Tools.drawFontWithShadow(g, "战斗胜利", Config.screenSize[0] >> 1, drawH + 4, 0xfeec4c, 0x8c4817, 17);
				drawH += layout[3] / 6;
				g.setColor(0xffffff);
				int startx;
				int starty= drawH;
				if(winopstate == 0) //物品
				{
					if(winInfo != null)
					{
						Tools.drawFontWithShadow(g, "获得物品", Config.screenSize[0] / 2,starty + 15, 0x8CFFFC, 0x235280, 17);
						// More than 7 item lines show a scroll arrow; winIndex is the first line
						// drawn.
						if(winInfo.length > 7)
						{
							MyTools.drawRollArrow(g, null, null, Config.screenSize[0] - 25,starty + 5 + Tools.FONT_ROW_SPACE+1,(Tools.FONT_ROW_SPACE+1) * 3, winInfo.length, 3, winIndex);
						}
						for(short k = 0;k < 7;k ++)
						{
							if(winIndex+k < winInfo.length)
							{
								g.setColor(0xffffff);
								g.drawString(winInfo[winIndex+k], Config.screenSize[0] / 2,starty + 12 + (Tools.FONT_ROW_SPACE+1) * (k + 1), 17);
							}
						}
					}
				}
				else if(winopstate == 2) //升级
				{
					startx = taskX;
					// The risen sprite holds the old stats; the matching party member by name
					// holds the new ones, and slot 0 is used if no name matches.
					MySprite temp = (MySprite) vecRise.elementAt(riseIndex);
					int index = 0;
					for(int k = 0;k < roles.length;k ++)
					{
						if(roles[k] != null && temp.name.equals(roles[k].name))
						{
							index = k;
							break;
						}
					}
					Tools.drawFontWithShadow(g, temp.name + "升到 " + roles[index].statusData[0] + "级",Config.screenSize[0] / 2,starty, 0xffffff, 0x235280, 17);
					if(index == 0)
					{
						int offsety = 10;
					    drawRoleInfoUp(g,1,temp.statusData[10],roles[index].statusData[10],startx + Tools.FONT_W,starty - offsety + 8 + (Tools.FONT_ROW_SPACE+1));
					    drawRoleInfoUp(g,2,temp.statusData[11],roles[index].statusData[11],startx + Tools.FONT_W,starty - offsety + 8 + (Tools.FONT_ROW_SPACE+1)*2);
					    drawRoleInfoUp(g,4,temp.statusData[12],roles[index].statusData[12],startx + Tools.FONT_W,starty - offsety + 8 + (Tools.FONT_ROW_SPACE+1)*3);
					    drawRoleInfoUp(g,5,temp.statusData[13],roles[index].statusData[13],startx + Tools.FONT_W,starty - offsety + 8 + (Tools.FONT_ROW_SPACE+1)*4);
					    drawRoleInfoUp(g,6,temp.statusData[14],roles[index].statusData[14],startx + Tools.FONT_W,starty - offsety + 8 + (Tools.FONT_ROW_SPACE+1)*5);
					}
					else
					{
						int offsety = 10;
					    drawRoleInfoUp(g,1,temp.statusData[10],roles[index].statusData[10],startx + Tools.FONT_W,starty - offsety + 8 + (Tools.FONT_ROW_SPACE+1));
					    drawRoleInfoUp(g,2,temp.statusData[11],roles[index].statusData[11],startx + Tools.FONT_W,starty - offsety + 8 + (Tools.FONT_ROW_SPACE+1)*2);
					    drawRoleInfoUp(g,4,temp.statusData[12],roles[index].statusData[12],startx + Tools.FONT_W,starty - offsety + 8 + (Tools.FONT_ROW_SPACE+1)*3);
					    drawRoleInfoUp(g,5,temp.statusData[13],roles[index].statusData[13],startx + Tools.FONT_W,starty - offsety + 8 + (Tools.FONT_ROW_SPACE+1)*4);
					    drawRoleInfoUp(g,6,temp.statusData[14],roles[index].statusData[14],startx + Tools.FONT_W,starty - offsety + 8 + (Tools.FONT_ROW_SPACE+1)*5);
					}
				}
				else if(winopstate == 1) //经验
				{
					Tools.drawFontWithShadow(g, "获得经验", Config.screenSize[0] / 2, starty + 15, 0x8CFFFC, 0x235280, 17);
					// At most 3 experience lines are shown.
					for(short k = 0;k < 3;k ++)
					{
						if(winExp != null && k < winExp.length)
						{
							g.setColor(0xffffff);
							g.drawString(winExp[k], Config.screenSize[0] / 2,starty + 12 + (Tools.FONT_ROW_SPACE+1)*(k+1), 17);
						}
					}
				}
			}
			else if(stage == 25)
			{
				drawMenu(g);
				int drawH = layout[1] + 38;
				Tools.drawFontWithShadow(g, "战斗失败", Config.screenSize[0] >> 1, drawH + 4, 0xfeec4c, 0x8c4817, 17);
				g.setColor(fontCor);
				// An out of range loseInfoIndex draws no text.
				if(loseInfo != null && loseInfoIndex < loseInfo.length)
				{
					Tools.drawFontWithShadow(g, loseInfo[loseInfoIndex],Config.screenSize[0] / 2, drawH + Tools.FONT_ROW_SPACE*3, fontCor, fontOverCor, 33);
				}
				else
				{
					boolean debug = Config.debug;
				}
				g.setColor(0xff0000);
				g.drawRect(touchArea1[0], touchArea1[1], touchArea1[2], touchArea1[3]);
				g.drawRect(touchArea2[0], touchArea2[1], touchArea2[2], touchArea2[3]);
			}
			else if(stage == 8 && _fighter[currentId]._stateOper == 16)
			{
				// Once all partners are done, the leader goes to state 2 and each partner to state
				// 15, and they walk back; a type 0 fighter escapes, any other is hidden.
				if(isHejiFinish(_fighter[currentId].heji) && hejiIdx >= _fighter[currentId].heji.length)
				{
					_fighter[currentId].rolePlayEnd = true;
			    	if(_fighter[currentId].getType() == 0)
			    	{
						_fighter[currentId].prepareEscape();
			    	}
			    	else
			    	{
			    		_fighter[currentId]._ani.visible = false;
			    	}
					_fighter[currentId].setAniAct(2,0);
					_fighter[currentId]._isWalkForwardDone = false;
					_fighter[currentId]._stateOper = 2;
			    	for(int k = 0;k < _fighter[currentId].heji.length;k ++)
			    	{
			    		getFighter(_fighter[currentId].heji[k]).rolePlayEnd = true;
			    		if(getFighter(_fighter[currentId].heji[k]).getType() == 0)
				    	{
			    			getFighter(_fighter[currentId].heji[k]).prepareEscape();
				    	}
				    	else
				    	{
				    		getFighter(_fighter[currentId].heji[k])._ani.visible = false;
				    	}
			    		getFighter(_fighter[currentId].heji[k])._isWalkForwardDone = false;
			    		getFighter(_fighter[currentId].heji[k]).isHeJi = false;
			    		getFighter(_fighter[currentId].heji[k])._stateOper = 15;
			    		getFighter(_fighter[currentId].heji[k]).setAniAct(2,0);
			    	}
			    	_fighter[currentId].isHeJi = false;
			    	stage = 3;
			    	// hejiIdx and heji are cleared so the next combined attack starts from its
			    	// first partner.
			    	hejiIdx = 0;
			    	_fighter[currentId].heji = null;
				}
				else
				{
					if(getFighter(_fighter[currentId].heji[hejiIdx])._stateOper ==13)
					{
						// A partner waiting in state 13 with act 0 is started on act 3.
						if(getFighter(_fighter[currentId].heji[hejiIdx])._ani.getActID() == 0)
						{
							getFighter(_fighter[currentId].heji[hejiIdx]).setAniAct(3,0);
						}
					}
					else if(getFighter(_fighter[currentId].heji[hejiIdx])._stateOper == 16)
					{
						if(hejiIdx < _fighter[currentId].heji.length)
						{
							hejiIdx ++;
						}
					}
				}
				
			}
	  		// The grain effect only runs over the drawn background and not when goodorbad is 1.
	  		if( MyConfig.goodorbad!=1 &&  drawBack == true)
	  		{
	  			drawGrainEffect(g);
	  		}
		}
		
	}

}
