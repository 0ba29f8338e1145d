import java.util.Random;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

public class FightScreen implements GameObject, FightConst {

	public short[][] canUsedItems;
	/**
	 * Slots 0..9 are the player's side, with slot 0 as the role and the rest as pets; slots 10..19
	 * are the enemies.
	 */
	public Fighter[] _fighter = new Fighter[20];
	public MySprite[] roles;
	public int stage;
	public int[] layout;
	public boolean bossBattle;
	public int winorend = 0;
	int index = 0;
	public int roleIndex = 0;
	public int currentId = 0;
	/**
	 * Per slot, [0] is the fighter id, [1] the command code and [2] the target slot, with -1
	 * meaning unset.
	 */
	public int[][] downOrderCollect;
	boolean changePetCt;
	public PetData[] petroles;
	public ListView skillList;
	public ListView skillDetailList;
	public ListView petLists;
	Image D03;
	public ListView goodsList;
	Image image3;
	public String[] loseInfo;
	public byte loseInfoIndex;
	int chooseid;
	public int commandStage;
	byte teachIndex;
	Image D46;
	Image D06;
	Image arrow;
	Animate petAni;
	Animate roleShow;
	int[] color;
	boolean isShow;
	int[] color1;

	private void dealKeyEvent(int gameAction) {
		if (gameAction == Canvas.DOWN) {
			if (roleIndex == 0) {
				index++;
				index %= 7;
			}
			else {
				// Slot 0 cycles through commands 0..6; other slots use 7..10, wrapping from 10
				// back to 7.
				if (index < 10) {
					index++;
				} else {
					index = 7;
				}
			}
		} else if (gameAction == Canvas.UP) {
			if (roleIndex == 0) {
				index--;
				// Adding 7 before the modulo keeps the result non-negative, so 0 - 1 wraps to 6.
				index = (index + 7) % 7;
			}
			else {
				if (index > 7) {
					index--;
				} else {
					index = 10;
				}
			}
		}
		if (gameAction == Canvas.FIRE || gameAction == Key.LEFT_SOFT) {
			// In teach mode slot 0 may pick only the command that the current teachIndex step asks
			// for.
			if (SceneCanvas.self.game.teachMode && roleIndex == 0) {
				if (teachIndex == 1) {
					if (index != 3) {
						SceneCanvas.self.showAlert("先选择物品使用封印球!", 8);
						return;
					}
				} else if (teachIndex == 3) {
					if (index != 2) {
						SceneCanvas.self.showAlert("请选择技能", 8);
						return;
					}
				} else if (teachIndex == 2) {
					if (index != 4) {
						SceneCanvas.self.showAlert("先选择幻兽，选择一个幻兽参战!", 8);
						return;
					}
				}
			}

			// Silence blocks only the skill commands, 2 and 9.
			if (_fighter[roleIndex].SILENT_APP > 0 && (index == 2 || index == 9)) {
				SceneCanvas.self.showAlert("中天地莫言禁止使用技能", 10);
				return;
			}
			if (index == 0 || index == 7) {
				commandStage = 1;
				downOrderCollect[roleIndex][1] = 1;
			} else if (index == 1 || index == 8) {
				downOrderCollect[roleIndex][1] = 2;
				jumpRole();
			} else if (index == 2 || index == 9) {
				// initSkillList reads tmpBattleSkill.length, so it is only reached after this null
				// check.
				if (_fighter[roleIndex].tmpBattleSkill == null) {
					SceneCanvas.self.showAlert("没有可用的技能", 10);
				} else {
					initSkillList();
					downOrderCollect[roleIndex][1] = 4;
				}
			} else if (index == 3) {
				if (canUsedItems != null) {
					downOrderCollect[roleIndex][1] = 6;
					loadMenuBgPic();
					commandStage = 4;
					goodsList = new ListView(layout[0],
							layout[1] + 15 ,
							layout[2],
							layout[3] - 45);
					GameData.readItemData();
					if (GameData.itemImg == null) {// 读取物品图片
						GameData.initItemImg();
					}
					StringList strl = new StringList((byte) 1, new int[][] {
							{ 0xfcfee8, 0x110d0c }, { 0xffffff, 0xffffff } });
					ImageList imgl = new ImageList(true);
					NumList num = new NumList();
					goodsList.idArr = new int[canUsedItems.length];
					for (int i = 0; i < canUsedItems.length; i++) {
						// Each canUsedItems row is {item id, count}; idArr keeps the item's site
						// in GameData for the selected row.
						int itemSite = GameData.getItemSite(canUsedItems[i][0]);
						goodsList.idArr[i] = itemSite;
						imgl.insert(GameData.itemImg[itemSite]);
						strl.insert(GameData.itemLib[itemSite]);
						num.insert(Integer.toString(canUsedItems[i][1]));
					}
					imgl.setHeight(Tools.FONT_ROW_SPACE + 10);
					strl.setHeight(Tools.FONT_ROW_SPACE + 10);
					num.setHeight(Tools.FONT_ROW_SPACE + 10);

					imgl.measure(layout[0] + 13,
							layout[1] + 15,
							layout[2] / 4,
							layout[3] - 45);
					strl.measure(layout[0],
							layout[1] + 15 ,
							layout[2] / 2,
							layout[3] - 45);
					num.measure(layout[0] + 140,
							layout[1] + 15,
							layout[2] / 4,
							layout[3] - 45);
					num.setIsDrawX(true);
					goodsList.pushView(imgl);
					goodsList.pushView(strl);
					goodsList.pushView(num);
					goodsList.setImageArr(arrow, layout[0] + 3);
				} else {
					SceneCanvas.self.showAlert("无可用物品", 10);
				}

			} else if (index == 4) {
				loadMenuBgPic();
				if (petroles != null) {
					petLists = new ListView(layout[0],
							layout[1],
							layout[2],
							layout[3] - 40);
					StringList str = new StringList((byte) 1, new int[][] {
							{ 0x94fefc, 0x053daa }, { 0xf0ffff, 0xf0ffff } });
					StringList strl = new StringList((byte) 1, new int[][] {
							{ 0xf2f1dc, 0x5b1c55 }, { 0xf2f1dc, 0x5b1c55 } });
					StringList str2 = new StringList((byte) 1, new int[][] {
							{ 0xfeec4c, 0x8c4817 }, { 0xfeec4c, 0x8c4817 } });
					petLists.idArr = new int[petroles.length];
					for (int i = 0; i < petroles.length; i++) {
						petLists.idArr[i] = petroles[i].id;
						str.insert(petroles[i].petName);
						strl.insert(String.valueOf(petroles[i].petStData[0]));
						str2.insert(" 级");
					}
					str.setHeight(Tools.FONT_ROW_SPACE + 10);
					strl.setHeight(Tools.FONT_ROW_SPACE + 10);
					str2.setHeight(Tools.FONT_ROW_SPACE + 10);

					str.measure(layout[0] + 25,
							layout[1],
							layout[2] / 4,
							layout[3] - 40);
					strl.measure(layout[0] + 15 + layout[2] / 4,
							layout[1],
							layout[2] / 2,
							layout[3] - 40);
					str2.measure(layout[0] - 10+layout[2] * 3 / 4,
							layout[1],
							layout[2] / 4,
							layout[3] - 40);
					petLists.pushView(str);
					petLists.pushView(strl);
					petLists.pushView(str2);
					petLists.setImageArr(arrow, layout[0] + 3);
					petAni = null;
					// The preview shows the pet under the list's current index, so it must be
					// built after the list is filled.
					petAni = MyTools
							.getOnePetAv(petroles[petLists.getIndex()].id, true);
					if (petLists != null) {
						commandStage = 5;
					}
				} else {
					SceneCanvas.self.showAlert("没有可召唤的幻兽", 10);
				}
			} else if (index == 5) {
				// Teach mode and battles that must be lost refuse this command.
				if (!SceneCanvas.self.game.teachMode
						&& !SceneCanvas.self.game.eventManager.mustLose) {

					if (SmsConfig.isBbx) {
						Sms.showSmsBoard("/bin/smsmenu.bin");
						Sms.g_iSmsType[SceneCanvas.self.game.sms.selectIndex] = 8;
						winorend = 3;
						Sms.curSmsBuy = 2;
					} else {
						Sms.showSmsBoard("/bin/smsmenu.bin");
						SceneCanvas.self.game.sms.smsBuy(8);
						winorend = 3;
					}

				} else {
					SceneCanvas.self.showAlert("此战斗不能使用", 8);
				}
			} else if (index == 6) {
				boolean escapeSuccess = false;
				if (!bossBattle) {
					Random ran = new Random();
					ran.setSeed(System.currentTimeMillis());
					// Dividing by MAX_VALUE/100 (21474836) maps the magnitude into 0..100, so
					// values 0..30 escape, about 31 of 101 outcomes.
					int scale = Integer.MAX_VALUE / 100;
					int rnd = Math.abs(ran.nextInt()) / scale;
					if (rnd <= 30) { // 随机逃跑，成功率约为 30%
						escapeSuccess = true;
					}
				} else {
					if (Config.debug)
						System.out.println("逃跑无效");
					escapeSuccess = false;
					SceneCanvas.self.showAlert("逃跑无效", 10);
				}
				if (!escapeSuccess) {
					SceneCanvas.self.showAlert("逃跑失败", 10);
					// On failure every slot's order is reset to -1 and control passes to stage 2,
					// the same state jumpRole sets once all orders are in; downOrderCollect needs
					// at least 20 rows for this loop.
					for (int i = 0; i < _fighter.length; i++) {
						for (int j = 0; j < downOrderCollect[i].length; j++) {
							downOrderCollect[i][j] = -1;
						}
					}
					stage = 2;
					roleIndex = 0;
					index = 0;
					return;
				}
				// This runs before the GameData calls that take roles.
				changeDataToRoles();
				GameData.updateBattlePetData(SceneCanvas.self.game.fightScreen.roles);// 更新出战宝宝数据
				GameData.removeBattleTeamPet(SceneCanvas.self.game.fightScreen.roles);// 去除出战宝宝
				SceneCanvas.self.game.eventManager.battleResult = 1;
				SceneCanvas.self.game.endBattle();
				if (Config.unloadBeforeBattle) {
					SceneCanvas.self.game.startLoadScene();
				} else {
					SceneCanvas.self.game.playBackMusic();
				}
			} else if (index == 10) {
				commandStage = 66;
				isShow = true;
				if (roleShow != null) {
					roleShow.setFrame(0);
				}
			}
		} else if (gameAction == Key.RIGHT_SOFT) {
			if (!changePetCt) {
				if (roleIndex > 0) {
					boolean flag = false;
					int i = roleIndex - 1;
					// Steps back to the nearest earlier fighter that is neither fainted nor
					// confused; if none is found roleIndex stays as it is.
					for (; i > -1; i--) {
						if (_fighter[i] != null && _fighter[i].FAINT_APP == 0
								&& _fighter[i].MESS_APP == 0) {
							flag = true;
							roleIndex = i;
							break;
						}
					}
					if (flag) {
						if (roleIndex == 0) {
							index = 0;
						}
					}
				}
			} else {
				if (roleIndex > 0) {
					boolean flag = false;
					int i = roleIndex - 1;
					// In this mode the loop stops above 0, so going back never reaches slot 0.
					for (; i > 0; i--) {
						if (_fighter[i] != null && _fighter[i].FAINT_APP == 0
								&& _fighter[i].MESS_APP == 0) {
							flag = true;
							roleIndex = i;
							break;
						}
					}
					if (flag) {
						if (roleIndex == 0) {
							index = 0;
						}
					}
				}
			}
		}
	}

	private void initSkillList() {
		loadMenuBgPic();
		commandStage = 2;
		if (Skill.skillImgArr == null) {
			Skill.initSkillImg();
		}
		skillList = new ListView(layout[0] + 5,
				layout[1],
				layout[2] + 5,
				layout[3] - 45);
		StringList strl = new StringList((byte) 1, new int[][] {
				{ 0xfcfee8, 0x110d0c }, { 0xffffff, 0xffffff } });
		ImageList imgl = new ImageList(true);
		skillList.idArr = new int[_fighter[roleIndex].tmpBattleSkill.length];
		if (_fighter[roleIndex].tmpBattleSkill != null) {
			for (int i = 0; i < _fighter[roleIndex].tmpBattleSkill.length; i++) {
				int skillSite = GameData
						.getSkillSite(_fighter[roleIndex].tmpBattleSkill[i]);
				skillList.idArr[i] = skillSite;
				imgl.insert(Skill.skillImgArr[skillSite]);
				strl.insert(Skill.skillLib[skillSite]);
			}
		}
		imgl.setHeight(Tools.FONT_ROW_SPACE + 10);
		strl.setHeight(Tools.FONT_ROW_SPACE + 10);
		imgl.measure(layout[0] + 10,
				layout[1] + 5,
				layout[2] / 4,
				layout[3] - 40);
		strl.measure(layout[0] + layout[2] / 4 - 15,
				layout[1] + 5,
				layout[2] / 2,
				layout[3] - 40);
		skillList.pushView(imgl);
		skillList.pushView(strl);
		skillList.setImageArr(arrow, layout[0] + 3);
	}

	/**
	 * Each image loads only while its field is null, so reopening a menu reuses it.
	 */
	private void loadMenuBgPic() {
		if (image3 == null) {
			image3 = MyTools
					.getImageRGB(193, 30, 0x2d2a25, 0x55);
		}
		if (D03 == null) {
			D03 = Pool.getImageFromPool("/pic/D03.gf");
		}
		if (D46 == null) {
			D46 = Pool.getImageFromPool("/pic/D46.gf");
		}
		if (D06 == null) {
			D06 = Pool.getImageFromPool("/pic/D23.gf");
		}
	}

	private int getFighterIsable(int index, int end) {
		int temp = -1;
		for (int i = index; i < end; i++) {// 找到队伍中可用的角色,并转到下一步
			if (_fighter[i] != null) {
				if (!_fighter[i]._isDead) {
					temp = i;
					break;
				}
			}
		}
		// With no living fighter in [index, end) this returns index - 1; for example
		// getFighterIsable(10, 20) with every enemy dead gives 9.
		if (temp == -1) {
			temp = index - 1;
		}
		return temp;
	}

	private int getPreFighterIsable(int index, int end) {
		int temp = -1;
		for (int i = index; i > end; i--) {// 找到队伍中可用的角色,并回到上一步
			if (_fighter[i] != null) {
				if (!_fighter[i]._isDead) {
					temp = i;
					break;
				}
			}
		}
		// With no living fighter in (end, index] this returns index + 1.
		if (temp == -1) {
			temp = index + 1;
		}
		return temp;
	}

	private void jumpRole() {
		if (roleIndex == 0) {
			downOrderCollect[roleIndex][2] = chooseid;
			// Slot 0 is giving orders, so a count of 1 means no pet can act and the turn's orders
			// are complete.
			if (getLiveFighterCount(0, 10) == 1) {//队伍中只有1个角色
				stage = 2;
				roleIndex = 0;
				index = 0;
			} else if (getLiveFighterCount(0, 10) > 1) {
				byte[] temp = getLiveFighterArr(0, 10);
				// Slot 0 is removed so temp holds only living pets; a fainted pet is skipped, and
				// a confused one gets an automatic attack on a random living fighter other than
				// itself, which may be an ally.
				temp = Tools.removeNumberFromByteArr(temp, 0);
				if (temp.length == 1) { //只有1个可用
					if (_fighter[temp[0]] != null
							&& _fighter[temp[0]].FAINT_APP > 0) {
						stage = 2;
						roleIndex = 0;
						index = 0;
					} else if (_fighter[temp[0]] != null
							&& _fighter[temp[0]].MESS_APP > 0) {
						byte[] enemy = getLiveFighterArr(0, _fighter.length);
						downOrderCollect[temp[0]][1] = 1;
						byte[] temp2 = Tools.removeNumberFromByteArr(enemy,
								temp[0]);
						int rnd = MyTools.getRandInt(0, temp2.length);				
						downOrderCollect[temp[0]][2] = temp2[rnd];
						stage = 2;
						roleIndex = 0;
						index = 0;
					} else {
						roleIndex = temp[0];
						index = 7;
						// The default target is the first living enemy in slots 10..19.
						chooseid = getFighterIsable(10, 20);
					}
				} else if (temp.length == 2) { //2个可用
					if (_fighter[temp[0]] != null
							&& _fighter[temp[0]].FAINT_APP > 0) {
						if (_fighter[temp[1]] != null
								&& _fighter[temp[1]].FAINT_APP > 0) {
							stage = 2;
							roleIndex = 0;
							index = 0;
						} else if (_fighter[temp[1]] != null && _fighter[temp[1]].MESS_APP > 0) {
							byte[] enemy = getLiveFighterArr(0, _fighter.length);
							downOrderCollect[temp[1]][1] = 1;
							byte[] temp2 = Tools.removeNumberFromByteArr(enemy,temp[1]);
							int rnd = MyTools.getRandInt(0, temp2.length);
							downOrderCollect[temp[1]][2] = temp2[rnd];
							roleIndex = 0;
							index = 0;
							stage = 2;
						} else {
							roleIndex = temp[1];
							index = 7;
							chooseid = getFighterIsable(10, 20);
						}
					} else if (_fighter[temp[0]] != null && _fighter[temp[0]].MESS_APP > 0) {
						byte[] enemy = getLiveFighterArr(0, _fighter.length);
						downOrderCollect[temp[0]][1] = 1;
						byte[] temp2 = Tools.removeNumberFromByteArr(enemy,temp[0]);
						int rnd = MyTools.getRandInt(0, temp2.length);
						downOrderCollect[temp[0]][2] = temp2[rnd];
						if (_fighter[temp[1]] != null && _fighter[temp[1]].FAINT_APP > 0) {
							stage = 2;
							roleIndex = 0;
							index = 0;
						} else if (_fighter[temp[1]] != null && _fighter[temp[1]].MESS_APP > 0) {
							downOrderCollect[temp[1]][1] = 1;
							temp2 = Tools.removeNumberFromByteArr(enemy,temp[1]);
							rnd = MyTools.getRandInt(0, temp2.length);
							downOrderCollect[temp[1]][2] = temp2[rnd];
							roleIndex = 0;
							index = 0;
							stage = 2;
						} else {
							roleIndex = temp[1];
							index = 7;
							chooseid = getFighterIsable(10, 20);
						}
					} else {
						roleIndex = temp[0];
						index = 7;
						chooseid = getFighterIsable(10, 20);
					}
				}
			}
		} else {
			// From slot 1 only slot 2 can follow; any other slot ends order entry.
			downOrderCollect[roleIndex][2] = chooseid;
			if (roleIndex == 1 && _fighter[2] != null
					&& !_fighter[2]._isDead) { //2号站位上是否有可用宝宝
				if (_fighter[2].FAINT_APP > 0) {
					stage = 2;
					roleIndex = 0;
				} else if (_fighter[2].MESS_APP > 0) {
					byte[] enemy = getLiveFighterArr(0, _fighter.length);
					downOrderCollect[2][1] = 1;
					byte[] temp2 = Tools.removeNumberFromByteArr(enemy, 2);
					int rnd = MyTools.getRandInt(0, temp2.length);
					downOrderCollect[2][2] = temp2[rnd];
					stage = 2;
					roleIndex = 0;
					index = 0;
				} else {
					roleIndex = 2;
					index = 7;
					chooseid = getFighterIsable(10, 20);
				}
			} else {
				stage = 2;
				roleIndex = 0;
				index = 0;
			}
		}
		// Returns to the command menu for whichever slot now takes orders.
		commandStage = 0;
	}

	public int dataInArr(int turnID, int[][] arr) {
		int temp = -1;
		int i = 0;
		// The break only leaves the inner loop, so when several rows hold turnID the last one
		// wins; -1 means no row holds it.
		for (; i < arr.length; i++) {
			int j = 0;
			for (; j < arr[i].length; j++) {
				if (turnID == arr[i][j]) {
					temp = i;
					break;
				}
			}
		}
		return temp;
	}

	public boolean aimAttackSelfy(int id, int aimId) {
		return _fighter[aimId].attId == id;
	}

	public boolean isAbleHeJi(int i, int j) {
		if (_fighter[i] == null || _fighter[i]._isDead || _fighter[j] == null
				|| _fighter[j]._isDead) {
			return false;
		} else if (_fighter[i].tempMove < _fighter[j].tempMove - 150 || _fighter[i].tempMove > _fighter[j].tempMove + 150) {
			return false;
		}
		return true;
	}

	public byte[] AllAttack() {
		byte[] temp = null;
		int start;
		int end;
		if (currentId > 9) {
			start = 10;
			end = 20;
		} else {
			start = 0;
			end = 10;
		}
		// A partner joins only from currentId's own side, both chose command 1 on the same target
		// other than -1, neither is confused, the partner is not fainted, and isAbleHeJi passes.
		// Null is returned when no partner qualifies.
		for (int j = start; j < end; j++) {
			if (_fighter[currentId].MESS_APP == 0
					&& downOrderCollect[currentId][0] != downOrderCollect[j][0]
					&& _fighter[downOrderCollect[j][0]] != null
					&& _fighter[downOrderCollect[j][0]].MESS_APP == 0
					&& _fighter[downOrderCollect[j][0]].FAINT_APP == 0 && downOrderCollect[currentId][1] == 1
							&& downOrderCollect[j][1] == 1
							&& downOrderCollect[currentId][2] != -1
							&& downOrderCollect[currentId][2] == downOrderCollect[j][2]
									&& isAbleHeJi(downOrderCollect[currentId][0], downOrderCollect[j][0])) {
				if (!Tools.intArrContain(temp, downOrderCollect[currentId][0])) {
					temp = Tools.addToByteArr(temp, downOrderCollect[currentId][0]);
				}
				if (!Tools.intArrContain(temp, downOrderCollect[j][0])) {
					temp = Tools.addToByteArr(temp, downOrderCollect[j][0]);
				}
			}
		}
		return temp;
	}

	@Override
	public void release() {
		int i = 0;
		for (; i < _fighter.length; i++) {
			if (_fighter[i] != null) {
				_fighter[i]._ani = null;
			}
			_fighter[i] = null;
		}
		if (petLists != null) {
			petLists.release();
			petLists = null;
		}
		if (skillList != null) {
			skillList.release();
			skillList = null;
		}
		if (goodsList != null) {
			goodsList.release();
			goodsList = null;
		}
		if (skillDetailList != null) {
			skillDetailList.release();
			skillDetailList = null;
		}
		petAni = null;
	}	
	public void battleLose() {
		playBattleMusic(2);
		// Boss battles show no loss messages.
		if (bossBattle) {
			loseInfo = null;
		} else {
			loseInfo = new String[] { "金钱损失一半", "自动回村"};
		}
		loseInfoIndex = 0;
		loadMenuBgPic();
		changeDataToRoles();
		modiFySkillData();
		// roles[0] must be non-null; null pet slots are skipped.
		GameData.updateRoleData(new MySprite[] { roles[0] });
		int i = 0;
		for (; i < roles.length; i++) {
			if (i == 0) {
				GameData.updateSprite(roles[i]);
			} else {
				if (roles[i] != null) {
					GameData.battlePetUpgrade(roles[i]);
				}
			}
		}
		stage = 25;
	}
}
