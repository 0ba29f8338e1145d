/*
 * Runs an in-game paid-services board as a small state machine held in the static curSmsBuy, whose
 * values are the SBUY_ constants. showSmsBoard creates the board, switches the game into
 * GAME_SMSBOARD and loads the service table. paint and keypressed then branch on curSmsBuy, and
 * pointerPressed turns touch commands into soft-key presses. A purchase goes through smsBuy,
 * either straight to buySuccess when SmsConfig.isFree is set or through a PayCenter that calls
 * chargeResult back on this listener. buySuccess grants the item for the stored smsAct and saves;
 * closeSmsBoard clears the shared static lists and returns to walking or battle.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Sms implements PayListener {

	/**
	 * curSmsBuy is static, so each new board resets it to the opening menu (SBUY_CHOOSE) rather
	 * than resuming the last board's screen.
	 */
	public Sms() {
		curSmsBuy = 0;
		selectIndex = 0;
		chooseIndex = 0;
	}

	/**
	 * Each call builds a fresh Sms, so per-board fields such as selectIndex and payIndex start at
	 * zero.
	 */
	public static void showSmsBoard(String file) {
		SceneCanvas.self.game.sms = new Sms();
		SceneCanvas.self.game.gameState = Game.GAME_SMSBOARD;
		SceneCanvas.self.game.sms.LoadRes(file);
	}

	public void LoadRes(String file) {
		String fileText = Tools.readUTFFile(file);
		// Each table row is split on tabs: column 0 is the service type id, column 1 the name
		// shown in the list, column 2 the text shown after a successful purchase.
		String[][] smsTable = Tools.getStrLineArrEx2(fileText, "smsLib:", "smsLibEnd", null, "\t");
		// The confirmation notes are reloaded on every call and are indexed by type id minus one,
		// not by table row.
		g_sSmsBuyInfo = Tools.getStrLineArrEx(fileText, "sureNote:", "sureNoteEnd", "\t");
		// The name, type and success lists are only built while g_sSmsName is null; closeSmsBoard
		// nulls them, so each board starts from empty lists instead of appending duplicate rows.
		if (g_sSmsName == null) {
			for (int i = 0; (smsTable != null) && (i < smsTable.length); i++) {
				g_iSmsType = Tools.addToIntArr(g_iSmsType, Tools.str2int(smsTable[i][0]));
				g_sSmsName = Tools.addToStrArr(g_sSmsName, smsTable[i][1]);
				g_sendSuccess = Tools.addToStrArr(g_sendSuccess, smsTable[i][2]);
			}
		}
	}

	public void paint(Graphics g) {
		Touch.changeTouchCmd(3);
		g.setColor(4077616);
		g.fillRect(0, 0, Config.screenSize[0], Config.screenSize[1]);
		g.setColor(15919841);
		g.fillRect(0, 0, Config.screenSize[0], 30);
		g.setColor(0);
		g.setStrokeStyle(0);
		g.drawLine(0, 29, Config.screenSize[0], 29);
		g.setColor(0);
		// Anchor 17 is HCENTER|TOP, so the title is centred 5 pixels below the top of the 30-pixel
		// header bar.
		g.drawString("超值服务", Config.screenSize[0] >> 1, 5, 17);
		g.setColor(15919841);
		g.fillRect(0, Config.screenSize[1] - 30, Config.screenSize[0], 30);
		g.setColor(0);
		g.setStrokeStyle(0);
		g.drawLine(0, Config.screenSize[1] - 30, Config.screenSize[0], Config.screenSize[1] - 30);
		g.setColor(0);
		// On the E2 and V8 models the two soft-key labels swap sides; anchors 36 and 40 pin them
		// to the bottom-left and bottom-right corners.
		if ((Config.model.equals("E2")) || (Config.model.equals("V8"))) {
			g.drawString("返回", 3, Config.screenSize[1] - 2, 36);
			g.drawString("确定", Config.screenSize[0] - 3, Config.screenSize[1] - 2, 40);
		} else {
			g.drawString("确定", 3, Config.screenSize[1] - 2, 36);
			g.drawString("返回", Config.screenSize[0] - 3, Config.screenSize[1] - 2, 40);
		}
		// The same ColorfulText is reused every frame, so it is cleared first; without this the
		// lines added below would pile up on each repaint.
		if (this.colorText != null)
			this.colorText.clear();
		else
			this.colorText = new ColorfulText();
		// Reward screen (SBUY_AEARD): shows the 12-yuan threshold against the running smsBuyNumber
		// total, while the claim itself happens in keypressed.
		if (curSmsBuy == 8) {
			this.colorText.addText("消费达到12元，可领取以后奖励：", Config.screenSize[0] - 20, null, 16777215);
			this.colorText.addText("金钱88888 + 战斗中队伍全体能力2倍（生命气力除外）", Config.screenSize[0] - 20, null, 65280);
			if (smsBuyNumber >= 12)
				this.colorText.addText("当前消费" + smsBuyNumber + "元(可以领取）", Config.screenSize[0] - 20, null, 16777215);
			else {
				this.colorText.addText("当前消费" + smsBuyNumber + "元（消费未达到12元）", Config.screenSize[0] - 20, null, 16777215);
			}
			// The text box runs from y 30 down to 30 pixels above the bottom, and the row count is
			// that height over FONT_ROW_SPACE, e.g. a 320-pixel screen with 16-pixel rows gives
			// 290 / 16 = 18 rows.
			this.colorText.setPos(10, 30, Config.screenSize[0] - 10, Config.screenSize[1] - 10 - 20,
					(Config.screenSize[1] - 10 - 20) / Tools.FONT_ROW_SPACE);
			this.colorText.drawColorTextNew(g, this.colorText, 1, true, false);
		} else if (curSmsBuy == 0) {
			// Rows start 30 pixels plus two row heights above mid-screen and step by
			// FONT_ROW_SPACE + 1; with a 320-pixel screen and 16-pixel rows, row 0 sits at 160 -
			// 30 - 32 = 98 and row 1 at 115.
			for (int i = 0; i < this.chooseArray.length; i++) {
				if (i == this.chooseIndex)
					Tools.drawFontWithShadow(g, this.chooseArray[this.chooseIndex], Config.screenSize[0] / 2,
							Config.screenSize[1] / 2 - 30 - Tools.FONT_ROW_SPACE * 2 + (Tools.FONT_ROW_SPACE + 1) * i,
							16773120, 15867651, 17);
				else {
					g.setColor(16777215);
					g.drawString(this.chooseArray[i], Config.screenSize[0] / 2,
							Config.screenSize[1] / 2 - 30 - Tools.FONT_ROW_SPACE * 2 + (Tools.FONT_ROW_SPACE + 1) * i,
							17);
				}
			}
		} else if ((curSmsBuy == 1) || (curSmsBuy == 5)) {
			// States 1 (list) and 5 (payment choice) both draw the service list, and state 5
			// overlays the two payment options on it.
			int j;
			for (j = 0; j < g_sSmsName.length; j++) {
				if (j == this.selectIndex) {
					Tools.drawFontWithShadow2(g, g_sSmsName[j], Config.screenSize[0] / 2, Config.screenSize[1] / 2 - 30 - Tools.FONT_ROW_SPACE * 2 + (Tools.FONT_ROW_SPACE + 1) * j, 16773120, 15867651, 17);
				} else {
					g.setColor(16777215);
					g.drawString(g_sSmsName[j], Config.screenSize[0] / 2, Config.screenSize[1] / 2 - 30 - Tools.FONT_ROW_SPACE * 2 + (Tools.FONT_ROW_SPACE + 1) * j, 17);
				}
			}
			if (curSmsBuy == 5) {
				String[] payTypes = { "手机付费", "逍遥币付费" };
				// The payment options use their own spacing of FONT_ROW_SPACE + 3, starting one
				// row plus 4 pixels above mid-screen, and payIndex picks the highlighted one.
				for (j = 0; j < payTypes.length; j++) {
					if (j == this.payIndex)
						Tools.drawFontWithShadow(g, payTypes[j], Config.screenSize[0] / 2, Config.screenSize[1] / 2 - Tools.FONT_ROW_SPACE - 4 + (Tools.FONT_ROW_SPACE + 3) * j, 16773120, 15867651, 17);
					else {
						g.setColor(16777215);
						g.drawString(payTypes[j], Config.screenSize[0] / 2, Config.screenSize[1] / 2 - Tools.FONT_ROW_SPACE - 4 + (Tools.FONT_ROW_SPACE + 3) * j, 17);
					}
				}
			}
		} else if (curSmsBuy != 6) {
				// SBUY_SURE: the note is looked up by the selected row's type id minus one,
				// matching how smsBuy indexes the same list by act.
				if (curSmsBuy == 2) {
					this.colorText.addText(g_sSmsBuyInfo[(g_iSmsType[this.selectIndex] - 1)], Config.screenSize[0] - 20, null, 16777215);
					this.colorText.addText(SmsConfig.smsMsg, Config.screenSize[0] - 20, null, 65280);
					this.colorText.addText("已成功发送0条，还需发送1条。是否发送？", Config.screenSize[0] - 20, null, 16777215);
					this.colorText.setPos(10, 30, Config.screenSize[0] - 10, Config.screenSize[1] - 10 - 20, (Config.screenSize[1] - 10 - 20) / Tools.FONT_ROW_SPACE);
					this.colorText.drawColorTextNew(g, this.colorText, 1, true, false);
				} else
				  if (curSmsBuy == 7)
				  {
					// While a PayCenter payment is running (SBUY_SMSPAY), it draws the whole
					// screen itself.
					this.smsService.paint(g);
				  } else
				    if (curSmsBuy == 3)
				    {
					      // SBUY_SENDOK: the success text is chosen by the purchased act id stored
					      // in smsAct, minus one.
					      this.colorText.addText(g_sendSuccess[(this.smsAct - 1)], Config.screenSize[0] - 20, null, 16777215);
					      this.colorText.addText("购买成功，请注意及时存档！", Config.screenSize[0] - 20, null, 16777215);
					      this.colorText.setPos(10, 30, Config.screenSize[0] - 10, Config.screenSize[1] - 10 - 20, (Config.screenSize[1] - 10 - 20) / Tools.FONT_ROW_SPACE);
					      this.colorText.drawColorTextNew(g, this.colorText, 1, true, false);
			}
		}
	}

	/**
	 * Handles one key for the current curSmsBuy state: confirm (8 or the left soft key) and back
	 * (right soft key) move between states, while 1 and 6 step the highlighted row up and down,
	 * clamped at both ends of the list.
	 */
	protected void keypressed(int gameAction) {
		MyTools.scrollNote_UpAndDown_renew();
		if (curSmsBuy == 1) {
			if ((gameAction == 8) || (gameAction == Key.LEFT_SOFT)) {
				// Three one-off services are refused when already owned: type 2 once dbExpNum has
				// reached 4, type 4 once bBuyFly is set and type 5 once bigGood is set.
				boolean isHave = false;
				if (g_iSmsType[this.selectIndex] == 2) {
					if (dbExpNum >= 4) {
						isHave = true;
					}
				} else if ((g_iSmsType[this.selectIndex] == 4) && (bBuyFly)) {
					isHave = true;
				} else if ((g_iSmsType[this.selectIndex] == 5) && (bigGood)) {
					isHave = true;
				}
				if (isHave) {
					SceneCanvas.self.showAlert("功能已购买", 8);
				} else
					if (!Config.useMoonicNetPay) {
						smsBuy(g_iSmsType[this.selectIndex]);
				       } else {
				    		this.payIndex = 0;
				    		curSmsBuy = 5;
				       }
			} else if (gameAction == Key.RIGHT_SOFT) {
				this.chooseIndex = 0;
				curSmsBuy = 0;
			} else if (gameAction == 1) {
				if (this.selectIndex > 0) {
					// selectIndex is a byte, so each step is cast back after the arithmetic.
					this.selectIndex = (byte)(this.selectIndex - 1);
				}
			} else if ((gameAction == 6) && (this.selectIndex < g_sSmsName.length - 1))
				this.selectIndex = (byte)(this.selectIndex + 1);
		} else if (curSmsBuy == 6) {
		} else if (curSmsBuy == 5) {
			if ((gameAction == 8) || (gameAction == Key.LEFT_SOFT)) {
				// Only the first option (PAY_SMS) starts a purchase here.
				if (this.payIndex == 0)
					smsBuy(g_iSmsType[this.selectIndex]);
			} else if (gameAction == Key.RIGHT_SOFT)
				curSmsBuy = 1;
			else if (gameAction == 1) {
				if (this.payIndex > 0)
					this.payIndex = (byte)(this.payIndex - 1);
			} else if ((gameAction == 6) && (this.payIndex < 1))
				this.payIndex = (byte)(this.payIndex + 1);
		} else if (curSmsBuy == 2) {
			// SBUY_SURE accepts only the soft keys; the fire key does nothing on this screen.
			if (gameAction == Key.LEFT_SOFT)
				smsBuy(g_iSmsType[this.selectIndex]);
			else if (gameAction == Key.RIGHT_SOFT)
				curSmsBuy = 1;
		} else if (curSmsBuy == 7) {
			// Keys go to the PayCenter while it runs; it reports back through chargeResult.
			this.smsService.keyPressed(gameAction);
		} else
			if (curSmsBuy == 3)
			{
				if ((gameAction == Key.LEFT_SOFT) || (gameAction == Key.RIGHT_SOFT))
					curSmsBuy = 1;
		} else if (curSmsBuy == 0) {
			if ((gameAction == 8) || (gameAction == Key.LEFT_SOFT)) {
				// Menu rows follow the CHOOSE_ constants: 0 opens the service list, 1 and 2 close
				// the board and enter the item or equipment shop, and 3 opens the reward screen
				// unless Aeard1 shows it was already claimed.
				int i = this.chooseIndex;
				if (i == 0) {
					this.selectIndex = 0;
					curSmsBuy = 1;
				} else if (i == 3) {
					if (!Aeard1)
						curSmsBuy = 8;
					else
						SceneCanvas.self.showAlert("已领取", 8);
				} else
				  if (i == 1) {
					  closeSmsBoard();
				      SceneCanvas.self.game.enterShop("买道具", 9, 1);
				}
				else if (i == 2) {
					closeSmsBoard();
					SceneCanvas.self.game.enterShop("买装备", 4, 1);
				}
			} else if (gameAction == Key.RIGHT_SOFT) {
				closeSmsBoard();
			} else if (gameAction == 6) {
				if (this.chooseIndex < this.chooseArray.length - 1)
					this.chooseIndex = (byte)(this.chooseIndex + 1);
			} else if ((gameAction == 1) &&
					(this.chooseIndex > 0))
				this.chooseIndex = (byte)(this.chooseIndex - 1);
		} else if (curSmsBuy == 8) {
			if (gameAction == Key.LEFT_SOFT) {
				// The reward is granted once: money plus 88888, DoubleCt set to 2, and Aeard1 set
				// so the menu refuses a second claim; e.g. six 2-yuan purchases reach the 12
				// needed.
				if (smsBuyNumber >= 12) {
					GameData.money += 88888;
					GameData.DoubleCt = 2;
					Aeard1 = true;
					curSmsBuy = 0;
					SceneCanvas.self.showAlert("领取成功", 8);
				} else {
					SceneCanvas.self.showAlert("消费未达到12元", 8);
				}
			} else if (gameAction == Key.RIGHT_SOFT)
				curSmsBuy = 0;
		}
	}

	/**
	 * Records act so buySuccess and chargeResult know what was bought. When SmsConfig.isFree is
	 * set the item is granted at once; otherwise a PayCenter is created, curSmsBuy moves to
	 * SBUY_SMSPAY so paint and keys go to it, and this object is passed as the listener for the
	 * result.
	 */
	public void smsBuy(int act) {
		this.smsAct = act;
		if (SmsConfig.isFree) {
			buySuccess();
		} else {
			this.smsService = new PayCenter(Main.self, Config.screenSize[0], Config.screenSize[1]);
			// The amount is in hundredths: 200 for every act except act 6, which costs 400, so the
			// note shows 200 / 100 = 2 or 4 yuan.
			int i = 200;
			if (act == 6)
				i = 400;
			curSmsBuy = 7;
			// Both chargeType and the confirmation notes are indexed by act minus one.
			this.smsService.pay(i, chargeType[(act - 1)], g_sSmsBuyInfo[(act - 1)] + "\n需支付" + i / 100 + "元", this);
		}
	}

	/**
	 * Grants the purchase stored in smsAct, following the STID_ constants, then saves with
	 * GameData.saveForever whatever the act. Acts 1 to 5 go on to the SBUY_SENDOK screen, acts 6
	 * to 8 close the board instead, and acts 7 and 8 grant nothing outside a battle.
	 */
	public void buySuccess() {
		int i = this.smsAct;
		if (i == 1) {
			GameData.money += 8888;
			curSmsBuy = 3;
		} else if (i == 5) {
			bigGood = true;
			curSmsBuy = 3;
		} else if (i == 2) {
			// Setting 4 is what keypressed checks to treat this service as already owned.
			dbExpNum = 4;
			curSmsBuy = 3;
		} else if (i == 3) {
			Tools.getStrLineArrEx2(Tools.readUTFFile("/bin/team.bin"), "upgrade:", "upgradeEnd", null, "\t");
			// Only the lead role, at firstRoleIndex, is raised.
			MySprite sprite = GameData.teamRoles[GameData.firstRoleIndex];
			// Raise the lead role and its taken pets by five levels
			for (i = 0; i < 5; i++) {
				sprite.statusData[0] += 1;
				// Index 15 keeps the previous threshold from index 2 before it is replaced.
				sprite.statusData[15] = sprite.statusData[2];
				int j = sprite.statusData[0] + 1;
				// The next threshold is j³/2 + j² for j = new level + 1; going from level 9 to 10
				// gives j = 11 and 1331 / 2 + 121 = 665 + 121 = 786, with integer division
				// dropping the half.
				sprite.statusData[2] = (j * j * j / 2 + j * j);
				sprite.statusData[1] = 0;
				// Indices 4 and 6 to 9 grow by the sprite's upgrade steps 0 to 4 on each level.
				sprite.statusData[4] += sprite.upgrade[0];
				sprite.statusData[6] += sprite.upgrade[1];
				sprite.statusData[7] += sprite.upgrade[2];
				sprite.statusData[8] += sprite.upgrade[3];
				sprite.statusData[9] += sprite.upgrade[4];
				GameData.updateSprite(sprite);
				// Indices 3 and 5 are set from 10 and 11 only after updateSprite, so they take the
				// values it leaves.
				sprite.statusData[3] = sprite.statusData[10];
				sprite.statusData[5] = sprite.statusData[11];
				// Only pets whose whoMaster is heroId and that are taken are raised, once per pass
				// of the outer loop, so each such pet also gains five levels.
				for (int k = 0; (GameData.myPet != null) && (k < GameData.myPet.length); k++) {
					if ((GameData.myPet[k].whoMaster != GameData.heroId) ||
							(!GameData.myPet[k].isTaked))
						continue;

					GameData.uiPetUpgrade(GameData.myPet[k]);
					GameData.myPet[k].petStData[0] += 1;
					GameData.myPet[k].petStData[15] = GameData.myPet[k].petStData[14];
					int n = GameData.myPet[k].petStData[0] + 1;
					// Pets use the same threshold formula, kept in index 14 with the old value
					// moved to 15.
					GameData.myPet[k].petStData[14] = (n * n * n / 2 + n * n);

					GameData.myPet[k].petStData[13] = 0;
					GameData.myPet[k].petStData[1] = GameData.myPet[k].petStData[2];
					GameData.myPet[k].petStData[4] = GameData.myPet[k].petStData[5];
				}
			}
			curSmsBuy = 3;
		} else if (i == 4) {
			bBuyFly = true;
			curSmsBuy = 3;
		} else if (i == 6) {
			// Act 6 closes the board and resumes the event script instead of showing the success
			// screen.
			sreamControl = true;
			closeSmsBoard();
			SceneCanvas.self.game.eventManager.nextScript(0);
		} else if (i == 8) {
			// Battle acts only work while fightScreen exists; outside a battle nothing is granted
			// and the board stays on its current screen.
			if (SceneCanvas.self.game.fightScreen != null) {
				closeSmsBoard();
				SceneCanvas.self.game.fightScreen.setAllEnemyDead();
				SceneCanvas.self.game.fightScreen.win();
			}
		}
else if (i == 7)
  {
    if (SceneCanvas.self.game.fightScreen != null) {
     closeSmsBoard();
      // Only the first half of _fighter is revived: each non-null entry is reset to act 0 at its
      // position, marked alive, refilled from indices 10 and 11 into 3 and 5 along with hpLast and
      // mpLast, and has its states reset.
      for (int m = 0; m < SceneCanvas.self.game.fightScreen._fighter.length / 2; m++)
      {
        if (SceneCanvas.self.game.fightScreen._fighter[m] != null) {
          SceneCanvas.self.game.fightScreen._fighter[m]._stateOper = 0;
          SceneCanvas.self.game.fightScreen._fighter[m]._ani.setAct(0);
          SceneCanvas.self.game.fightScreen._fighter[m].setPosition(SceneCanvas.self.game.fightScreen._fighter[m].position);
          SceneCanvas.self.game.fightScreen._fighter[m]._isDead = false;
          SceneCanvas.self.game.fightScreen._fighter[m].statusData[3] = (SceneCanvas.self.game.fightScreen._fighter[m].hpLast = SceneCanvas.self.game.fightScreen._fighter[m].statusData[10]);
          SceneCanvas.self.game.fightScreen._fighter[m].statusData[5] = (SceneCanvas.self.game.fightScreen._fighter[m].mpLast = SceneCanvas.self.game.fightScreen._fighter[m].statusData[11]);

          SceneCanvas.self.game.fightScreen._fighter[m]._ani.visible = true;
          SceneCanvas.self.game.fightScreen.initialAllState(SceneCanvas.self.game.fightScreen._fighter[m]);
        }
      }
      // The fight restarts with a new turn at stage 0.
      SceneCanvas.self.game.fightScreen.newTurn();
      SceneCanvas.self.game.fightScreen.stage = 0;
    }
  }
		// The save runs after every act, including the free path and the battle acts.
		GameData.saveForever(GameData.smssave);
	}

	/**
	 * Clears the shared lists so the next board rebuilds them. It then returns to GAME_WALK on the
	 * field (restarting NPC walking and scene loading when Config.unloadBeforeBattle is set) or to
	 * GAME_BATTLE inside a battle.
	 */
	public static void closeSmsBoard() {
		SceneCanvas.self.game.gameState = Game.GAME_NONE;
		g_sSmsName = null;
		g_iSmsType = null;
		g_sSmsBuyInfo = null;
		g_sendSuccess = null;
		SceneCanvas.self.game.sms = null;
		if (SceneCanvas.self.game.fightScreen == null) {
			if (Config.unloadBeforeBattle) {
				SceneCanvas.self.game.startAllNpcAutoWalk();
				SceneCanvas.self.game.startLoadScene();
			}
			SceneCanvas.self.game.gameState = Game.GAME_WALK;
		} else {
			SceneCanvas.self.game.gameState = Game.GAME_BATTLE;
		}
	}

	/**
	 * Touch command 2 acts as the right soft key and command 1 as the left one, and only while the
	 * board (GAME_SMSBOARD) is showing.
	 */
	public void pointerPressed(int x, int y) {
		if (SceneCanvas.self.game.gameState == Game.GAME_SMSBOARD) {
			TouchCmd touchCmd = Touch.checkTouchedCmd(x, y);
			if (touchCmd != null) {
				if (touchCmd.act == 2)
					keypressed(Key.RIGHT_SOFT);
				else if (touchCmd.act == 1)
					keypressed(Key.LEFT_SOFT);
			}
		}
	}

	/**
	 * Payment callback from PayCenter, where result 0 means success. On success smsBuyNumber gains
	 * the price in yuan, 4 for act 6 and 2 otherwise, matching the amounts smsBuy asks for, and
	 * 1000 money is added before buySuccess grants the item.
	 */
	@Override
	public void chargeResult(int result, String info) {
		updateUserAndPassWord();
		if (result == 0) {
			if (this.smsAct == 6)
				smsBuyNumber += 4;
			else
				smsBuyNumber += 2;
			GameData.money += 1000;
			buySuccess();
		} else {
			System.out.println("购买失败：：");
			// On failure in battle, the board closes and the fight is settled by winorend: 1 loses
			// the battle, while 2 kills all enemies, wins and sets stage 24.
			if (SceneCanvas.self.game.fightScreen != null) {
				closeSmsBoard();
				if (SceneCanvas.self.game.fightScreen.winorend == 1)
					SceneCanvas.self.game.fightScreen.battleLose();
				else if (SceneCanvas.self.game.fightScreen.winorend == 2) {
					SceneCanvas.self.game.fightScreen.setAllEnemyDead();
					SceneCanvas.self.game.fightScreen.win();
					SceneCanvas.self.game.fightScreen.stage = 24;
				} else {
					int i = SceneCanvas.self.game.fightScreen.winorend;
				}
			} else {
				// Outside battle, a failed act 6 still closes the board, clears the pending
				// message and note, and resumes the script so play can go on; other acts return to
				// the service list.
				if (this.smsAct == 6) {
					closeSmsBoard();
					SceneCanvas.self.game.msg = null;
					SceneCanvas.self.game.curNote = -1;
					SceneCanvas.self.game.eventManager.nextScript(0);
				} else {
					curSmsBuy = 1;
				}
			}
		}
	}

	@Override
	public void saveBuyInfo(String string) {
	}

	public void updateUserAndPassWord() {
	}

	public static final byte CHOOSE_SMS = 0;
	public static final byte CHOOSE_SHOPITEM = 1;
	public static final byte CHOOSE_SHOPEQUIP = 2;
	public static final byte CHOOSE_AEARD = 3;
	public static final byte PAY_SMS = 0;
	public static final byte PAY_NET = 1;
	/**
	 * SBUY_ values are the states stored in curSmsBuy and tested by paint and keypressed.
	 */
	public static final byte SBUY_CHOOSE = 0;
	public static final byte SBUY_SELECT = 1;
	public static final byte SBUY_SURE = 2;
	public static final byte SBUY_SENDOK = 3;
	public static final byte SBUY_SAVING = 4;
	public static final byte SBUY_PAYTYPE = 5;
	public static final byte SBUY_PAYSHOW = 6;
	public static final byte SBUY_SMSPAY = 7;
	public static final byte SBUY_AEARD = 8;
	/**
	 * Static, and reset to SBUY_CHOOSE by each new board.
	 */
	public static byte curSmsBuy;
	/**
	 * STID_ values are the act ids passed to smsBuy and read from column 0 of the service table.
	 */
	public static final byte STID_ADD_MONEY = 1;
	public static final byte STID_DB_EXP = 2;
	public static final byte STID_Upgrade = 3;
	public static final byte STID_FLY_BIGMAP = 4;
	public static final byte STID_BIGPACK = 5;
	public static final byte STID_sream_Control = 6;
	public static final byte STID_BT_RELIVE = 7;
	public static final byte STID_BATTLEWIN = 8;
	/**
	 * Indexed by act minus one and passed to PayCenter.pay as the charge type.
	 */
	static String[] chargeType = { "06", "13", "15", "10", "30",
		"01", "02", "16" };
	static String[] smsOrder = { "01", "02", "03", "04", "05", "06", "07",
		"08" };
	public static String[] g_sSmsName;
	public static int[] g_iSmsType;
	public static String[] g_sSmsBuyInfo;
	public static String[] g_sendSuccess;
	/**
	 * Reaches 4 once the type 2 service is bought, after which it counts as owned.
	 */
	static byte dbExpNum;
	static int[] doType = { 2, 4, 1, 4, 4, 3, 1, 1 };
	static boolean bigGood = false;
	/**
	 * Set once the spending reward has been claimed.
	 */
	public static boolean Aeard1;
	public static boolean bBuyFly = false;
	public static boolean sreamControl = false;
	private String content;
	private String tel_number;
	public static String userName = "";
	public static String userPassWord = "";
	String commd;
	String[] smsContent;
	Image arrowImg;
	ColorfulText colorText;
	/**
	 * Menu labels, in the order of the CHOOSE_ constants that keypressed tests.
	 */
	String[] chooseArray = { "无双秘技", "秘宝商店", "超级装备", "领取奖励" };
	int hintX = Config.screenSize[0];
	/**
	 * Act id of the purchase in progress, read by buySuccess and chargeResult.
	 */
	int smsAct = 0;
	byte selectIndex;
	byte payIndex;
	byte chooseIndex;
	PayCenter smsService;
	/**
	 * Static running total of yuan spent, compared with 12 for the reward; it is not reset when a
	 * board closes.
	 */
	static int smsBuyNumber = 0;
}
