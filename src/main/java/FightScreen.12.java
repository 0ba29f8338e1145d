//战斗类
public class FightScreen implements GameObject, FightConst {
	/**
	 * Slots 0-9 hold our side and 10-19 the enemy side. Loops over _fighter.length/2 touch only
	 * our side, and reChooseTarget treats any id above 9 as an enemy.
	 */
	public Fighter[] _fighter = new Fighter[20];

	/** 回合 */
	public int stage;
	int myId = 0;
	int index = 0;
	public int roleIndex = 0;

	int chooseid;
	public MySprite[] roles;

	public int[][] downOrderCollect;

	public int commandStage;
	/** 敌人 */
	public short[] enemys;
	boolean changePetCt;

	int drawBloodIndex;
	int hejiIdx;

	int Subscript;
	boolean lostBloodEnd;
	int infoIndx1;
	int infoIndx2;

	byte teachIndex;
	/** 敌方聊天*/
	String[] enemyChat;
	byte chatView;
	String[][] infoArray;
	
	/**
	 * Only our fighters with HP above zero that match a role by id are considered. Returns true
	 * and switches to stage 5, with the info indexes reset, when at least one upgrade message was
	 * built.
	 */
	public boolean dealSkillUp() {
		infoArray = null;
		for(int i=0; i<_fighter.length/2; i++) {
			if(_fighter[i] == null) {
				continue;
			}
			
			if(_fighter[i].statusData[3] <= 0) {
				continue;
			}
			
			for(int j=0; j<roles.length; j++) {
				if(roles[j] == null) {
					continue;
				}
				
				if(_fighter[i].id != roles[j].id) {
					continue;
				}
				
				for(int m=0; _fighter[i].battleRealSkill!=null&&m<_fighter[i].battleRealSkill.length; m++) {			
					if(_fighter[i].battleRealSkill[m].skillExp >= _fighter[i].battleRealSkill[m].upExp) {								
						boolean canUpdata = false;
						
						// The study table is loaded on first use.
						if(Skill.skillStudyNeed == null) {
							Skill.readSkillData();
						}
						
						short[][] tmpShr2 = Skill.skillStudyNeed
										[GameData.getSkillSite(_fighter[i].battleRealSkill[m].id)];
						
						for(int n=0; tmpShr2!=null&&n<tmpShr2.length; n++) {
							// Slot 0 qualifies only through a study entry naming its own id, and
							// other slots only through an entry of 4. A non-qualifying entry pins
							// skillExp at upExp, so the stored exp stays at the threshold.
							if(i == 0) {							
								if(_fighter[i].id == tmpShr2[n][0] &&
										 !_fighter[i].battleRealSkill[m].isReachLevelMax()) {
									canUpdata = true;
									break;
								} else {
									_fighter[i].battleRealSkill[m].skillExp = _fighter[i].battleRealSkill[m].upExp;
								}
							} else {
								if(tmpShr2[n][0] == 4 &&
										!_fighter[i].battleRealSkill[m].isReachLevelMax()) {
									canUpdata = true;
									break;
								} else {
									_fighter[i].battleRealSkill[m].skillExp = _fighter[i].battleRealSkill[m].upExp;
								}
							}			
						}
						
						// Level 10 is the cap. The next threshold is (level+1)*(level+1)*2: going
						// from level 2 to 3 resets exp to 0 and sets upExp to 4*4*2 = 32.
						if(canUpdata && _fighter[i].battleRealSkill[m].level < 10) {
							_fighter[i].battleRealSkill[m].level ++;
							_fighter[i].battleRealSkill[m].skillExp = 0;
							_fighter[i].battleRealSkill[m].upExp = 
							(_fighter[i].battleRealSkill[m].level+1)*(_fighter[i].battleRealSkill[m].level+1)*2;
							
							//组装技能升级的提示
							String[] tmpInfo = null;
							tmpInfo = Tools.addToStrArr(tmpInfo, _fighter[i].name+"技能升级了");
							int skillSite = GameData.getSkillSite(_fighter[i].battleRealSkill[m].id);
							tmpInfo = Tools.addToStrArr(tmpInfo, 
									Skill.skillLib[skillSite]+"  "+
									(_fighter[i].battleRealSkill[m].level-1)+"级->"+
										_fighter[i].battleRealSkill[m].level+"级");
							//加入到需要显示的技能升级信息里
							infoArray = Tools.addToStrArr2(infoArray, tmpInfo);
							//同步到角色的技能
							updataRoleSkill(roles[j], _fighter[i].battleRealSkill[m]);
						}
					}
				} // end 技能提升 
			}
		} // end 战斗角色提升技能
		
		boolean result = false;
		if(infoArray != null && infoArray.length != 0) {
			stage = 5;
			infoIndx1 = 0;
			infoIndx2 = 0;
			
			result = true;
		}
		return result;
	}
    
	/**
	 * Updates every slot whose id matches, so duplicate ids are all changed. mySkill and skill
	 * must be index-aligned.
	 */
	public void updataRoleSkill(MySprite s, Skill ski) {
		
		for(int i=0; i<s.mySkill.length; i++) {
			if(s.mySkill[i] == ski.id) {
				s.skill[i].level = ski.level;
				s.skill[i].skillExp = ski.skillExp;
				s.skill[i].upExp = ski.upExp;
			}
		}
	}

	public void changeDataToRoles() {
		for (int i = 0; i < _fighter.length / 2; i++) {

			if (_fighter[i] != null) {

				// HP is committed from hpLast first so the copies below carry the settled value.
				if (_fighter[i].statusData[3] != _fighter[i].hpLast) {
					_fighter[i].statusData[3] = _fighter[i].hpLast;
				}

				for (int j = 0; j < roles.length; j++) {
					if (roles[j] != null && roles[j].id == _fighter[i].id &&
									roles[j].onlyId == _fighter[i].onlyId) {
						for (int m = 0; m < roles[j].statusData.length; m++) {
							roles[j].statusData[m] = _fighter[i].statusData[m];
						}
					}

					// Matching on id alone makes the role point at the fighter's own statusData
					// array, so afterwards both share one array and a write to either shows in
					// both.
					if (roles[j] != null && roles[j].id == _fighter[i].id) {
						roles[j].statusData = _fighter[i].statusData;
					}
				}
			}
		}
	}

	/**
	 * A non-null but empty enemy list still returns true.
	 */
	public boolean checkAllowBattle() {
		if (enemys != null || GameData.sceneEnemys != null) {
			return true;
		} else {
			return false;
		}
	}

	public void judgIsPetEvolut(MySprite[] s) {

		// On a forced loss, HP and MP are refilled to their maxima in indices 10 and 11 before the
		// data is written back.
		if (SceneCanvas.self.game.eventManager.mustLose) {
			for (int i = 0; i < s.length; i++) {
				if (s[i] != null) {
					s[i].statusData[3] = s[i].statusData[10];
					s[i].statusData[5] = s[i].statusData[11];
				}
			}
		}

		// 更新我方宠物数据
		GameData.updateBattlePetData(s);
		GameData.removeBattleTeamPet(s);
		GameData.updateRoleData(GameData.teamRoles);

		// Team and pet data are written back before endBattle runs.
		SceneCanvas.self.game.endBattle();

		if (SceneCanvas.self.game.fubenBattle) {
			SceneCanvas.self.game.fubenBattle = false;

			// Hides only the first layer-1 sprite whose id equals the boss id.
			for (int j = 0; SceneCanvas.self.game.spriteLayer.sprites != null && 
									j < SceneCanvas.self.game.spriteLayer.sprites.length; j++) {
				if (SceneCanvas.self.game.spriteLayer.sprites[j] != null &&
								SceneCanvas.self.game.spriteLayer.
								sprites[j].layerType == 1) {
					if (((MySprite) SceneCanvas.self.game.spriteLayer.
										sprites[j]).id == GameData.fubenBoss[0][0]) {
						((MySprite) SceneCanvas.self.game.spriteLayer.
										sprites[j]).visible = false;
						break;
					}
				}
			}

			// 胜利后，判断奖品
			int tmpRand = MyTools.getRandNum(0, 100);
			for (int i = 0; GameData.fubengPrizes!=null && i < GameData.fubengPrizes.length; i++) {
				SceneCanvas.self.game.rateArr = null;
				SceneCanvas.self.game.rateArr = Tools.splitStrToIntArr(
						GameData.fubengPrizes[i], ",");

				if (SceneCanvas.self.game.rateArr[3] < tmpRand) {
					continue;
				}

				if (SceneCanvas.self.game.rateArr[0] == 4) {
					SystemMenu.takedPets = null;
					SystemMenu.takedPets = MyTools
							.getTakedUiPets();
					if (SystemMenu.takedPets == null ||
							(SystemMenu.takedPets != null &&
									SystemMenu.takedPets.length <
									MyConfig.maxTakedPetNumber)) {
						// Type 4 records only a pet name, and only while carried pets are below
						// maxTakedPetNumber. rateArr[1] is a 1-based row in petdata, so 3 reads
						// row index 2.
						short arrayShr = (short) SceneCanvas.self.game.rateArr[1];
						String[][] petstdata = Tools
								.getStrLineArrEx2(Tools
										.readUTFFile("/bin/petdata.bin"),
										"petdata",
										"end", null,
										"\t");

						String arrayStr = petstdata[arrayShr - 1][0];// 宠物名称
						SceneCanvas.self.game.petName = arrayStr;
						petstdata = null;
					}
				}
				break;
			}

			SceneCanvas.self.game.gameState = 8;
		}

		if (Config.unloadBeforeBattle) {
			// 战斗完后重新加载地图
			SceneCanvas.self.game.startLoadScene();
		} else {
			SceneCanvas.self.game.playBackMusic();
		}

		SceneCanvas.self.game.eventManager.nextScript(0);
	}

	private void modiFySkillData() {
		for (int i = 0; i < _fighter.length / 2; i++) {

			if (_fighter[i] == null) {
				continue;
			}

			for (int j = 0; j < roles.length; j++) {
				if (roles[j] == null) {
					continue;
				}

				if (_fighter[i].id != roles[j].id) {
					continue;
				}

				for (int m = 0; _fighter[i].battleRealSkill != null &&
										m < _fighter[i].battleRealSkill.length; m++) {

					updataRoleSkill(roles[j], 
							_fighter[i].battleRealSkill[m]);

				}// end 技能提升

			}// for

		}// end 战斗角色提升技能
	}

	/**
	 * HP at or below zero marks the fighter dead with _stateOper 128, the state enemyAllDead
	 * checks.
	 */
	public void resetFighterStatu() {
		int i;
		for (i = 0; i < _fighter.length; i++) {

			if (_fighter[i] != null) {
				// 恢复这场战斗前的状态
				_fighter[i].statusData[3] = _fighter[i].hpLast;

				if (_fighter[i].statusData[3] <= 0) {
					_fighter[i].statusData[3] = 0;
					_fighter[i].hpLast = 0;
					_fighter[i]._isDead = true;
					_fighter[i]._stateOper = 128;
					_fighter[i]._ani.visible = false;
					_fighter[i].dodgeSuccess = false;
				}

				_fighter[i].statusData[5] = _fighter[i].mpLast;

				// MP and HP are clamped to their maxima in indices 11 and 10.
				if (_fighter[i].statusData[5] > _fighter[i].statusData[11]) {
					_fighter[i].statusData[5] = _fighter[i].statusData[11];
				}

				if (_fighter[i].statusData[3] > _fighter[i].statusData[10]) {
					_fighter[i].statusData[3] = _fighter[i].statusData[10];
				}
			}

		}// for（i）

		// Roles pair with fighters by the same index here, not by id search.
		for (i = 0; roles != null && i < roles.length; i++) {
			if (roles[i] != null && _fighter[i] != null && roles[i].id == _fighter[i].id) {
				roles[i].statusData[5] = _fighter[i].mpLast;
			}
		}
	}

	/**
	 * Clears per-action flags and commits hpLast and mpLast, then checks for a win before a loss.
	 * A turn where both sides fall therefore counts as a win.
	 */
	public void newTurn() {

		lostBloodEnd = false;
		drawBloodIndex = 0;

		updateCanUsedItems();
		// 刷新所有角色的属性
		for (int i = 0; i < _fighter.length; i++) {
			if (_fighter[i] != null) {
				_fighter[i].statusData[3] = _fighter[i].hpLast;
				_fighter[i].statusData[5] = _fighter[i].mpLast;
				_fighter[i].skilltarget = null;
				_fighter[i].rolePlayEnd = false;
				_fighter[i].skillNameOver = false;
				_fighter[i].skillEffectsEnd = false;
				_fighter[i].lostBloodEnd = false;
				_fighter[i].heji = null;
				_fighter[i].isHeJi = false;
				_fighter[i].skillId = 0;
				_fighter[i].inCrit = false;
				_fighter[i].effectArr = null;
				hejiIdx = 0;
			}
		}

		if (enemyAllDead()) {
			win();

			loadMenuBgPic();// 加载背景
			setAllFighter();// 布置所有战斗单位
		} else {
			// A loss looks only at slot myId.
			if (_fighter[myId]._isDead ||
					_fighter[myId]._stateOper == 128) {
				setAllFighter();
				initAllFightState();
				battleLose();
				return;
			}

			initAllStateEffect();

			// In teach mode, turns with teachIndex 1 to 3 play the enemy chat block "teach<n>"
			// instead of the normal command setup. From 4 on, the normal path runs.
			teachIndex++;
			if (!SceneCanvas.self.game.teachMode ||
					(SceneCanvas.self.game.teachMode && teachIndex >= 4)) {
				clearCommand();

				initQueue();
				if (changePetCt) {
					changePetCt = false;
				}
				chooseid = getFighterIsable(10, 20);// 取得一个可用的敌人
				Subscript = 0;

				if (isAllFaint()) {
					stage = 2;
				} else {

					// Every living member of our side gets command 1 against a random living
					// fighter other than itself, drawn from either side.
					if (isAllMess()) {

						// 昏乱状态中超过一个人又自动战斗
						byte[] temp = getLiveFighterArr(0, 10);// 活着的所有己方人员
						byte[] enemy = getLiveFighterArr(0, _fighter.length);
						for (int i = 0; i < temp.length; i++) {
							downOrderCollect[temp[i]][1] = 1;
							byte[] temp2 = Tools.removeNumberFromByteArr(enemy,
									temp[i]);
							// getRandInt(0, length) is used as an index, so it must stay below
							// length. With one candidate, the single entry is taken directly.
							if (temp2.length > 1) {
								int random = MyTools.getRandInt(0, temp2.length);
								downOrderCollect[temp[i]][2] = temp2[random];
							} else {
								downOrderCollect[temp[i]][2] = temp2[0];
							}
						}
						stage = 2;
						return;
					}

					// live excludes slot 0. getAutoType -1 hands input to that member through
					// stage 0 and index 7, and 1 gives it a random target. With two members the
					// code reads live[0] and live[1].
					if (_fighter[0].FAINT_APP != 0 || _fighter[0].MESS_APP != 0) {

						byte[] live = Tools.removeNumberFromByteArr(
								getLiveFighterArr(0, 10), 0);// 活着所有的己方人员

						if (getAutoType(0) == 0) {
							if (live.length == 1) {
								if (getAutoType(live[0]) == -1) {
									roleIndex = live[0];
									stage = 0;
									commandStage = 0;
									index = 7;
								} else if (getAutoType(live[0]) == 1) {
									byte[] enemy = getLiveFighterArr(0,
											_fighter.length);
									downOrderCollect[live[0]][1] = 1;
									byte[] temp2 = Tools.removeNumberFromByteArr(
											enemy, live[0]);
									int random = MyTools.getRandInt(0,
											temp2.length);
									downOrderCollect[live[0]][2] = temp2[random];
									stage = 2;
								}
							} else if (getAutoType(live[0]) == -1) {
								roleIndex = live[0];
								stage = 0;
								commandStage = 0;
								index = 7;
							} else {
								if (getAutoType(live[0]) == 0
										&& getAutoType(live[1]) == 1) {
									byte[] enemy = getLiveFighterArr(0,
											_fighter.length);
									downOrderCollect[live[1]][1] = 1;
									byte[] temp2 = Tools.removeNumberFromByteArr(
											enemy, live[1]);
									int random = MyTools.getRandInt(0,
											temp2.length);
									downOrderCollect[live[1]][2] = temp2[random];
									stage = 2;
								} else if (getAutoType(live[0]) == 1
										&& getAutoType(live[1]) == 0) {
									byte[] enemy = getLiveFighterArr(0,
											_fighter.length);
									downOrderCollect[live[0]][1] = 1;
									byte[] temp2 = Tools.removeNumberFromByteArr(
											enemy, live[0]);
									int random = MyTools.getRandInt(0,
											temp2.length);
									downOrderCollect[live[0]][2] = temp2[random];
								} else if (getAutoType(live[0]) == 1
										&& getAutoType(live[1]) == 1) {
									byte[] enemy = getLiveFighterArr(0,
											_fighter.length);
									for (int i = 0; i < live.length; i++) {
										downOrderCollect[live[i]][1] = 1;
										byte[] temp2 = Tools.removeNumberFromByteArr(
												enemy, live[i]);
										if (temp2.length > 1) {
											int random = MyTools.getRandInt(0,
													temp2.length);
											downOrderCollect[live[i]][2] = temp2[random];
										} else {
											downOrderCollect[live[i]][2] = temp2[0];
										}
									}
								}

								stage = 2;
							}
						} else if (getAutoType(0) == 1) {
							byte[] enemy = getLiveFighterArr(0, _fighter.length);
							downOrderCollect[0][1] = 1;
							byte[] temp2 = Tools.removeNumberFromByteArr(enemy, 0);
							int random = MyTools.getRandInt(0, temp2.length);
							downOrderCollect[0][2] = temp2[random];

							if (live.length == 1) {
								if (getAutoType(live[0]) == -1) {
									roleIndex = live[0];
									stage = 0;
									commandStage = 0;
									index = 7;
								} else if (getAutoType(live[0]) == 0) {
									stage = 2;
								}
							} else if (getAutoType(live[0]) == -1) {
								roleIndex = live[0];
								stage = 0;
								commandStage = 0;
								index = 7;
							} else {
								if (getAutoType(live[0]) == 0
										&& getAutoType(live[1]) == 1) {
									downOrderCollect[live[1]][1] = 1;
									temp2 = Tools.removeNumberFromByteArr(enemy,
											live[1]);
									random = MyTools.getRandInt(0, temp2.length);
									downOrderCollect[live[1]][2] = temp2[random];
									stage = 2;
								} else if (getAutoType(live[0]) == 1
										&& getAutoType(live[1]) == 0) {
									downOrderCollect[live[0]][1] = 1;
									temp2 = Tools.removeNumberFromByteArr(enemy,
											live[0]);
									random = MyTools.getRandInt(0, temp2.length);
									downOrderCollect[live[0]][2] = temp2[random];
								}
								stage = 2;
							}
						}
					}
					// 默认全由玩家操控
					else {
						roleIndex = 0;
						stage = 0;
						commandStage = 0;
						index = 0;
					}
				}
			}
			else {
				enemyChat = null;

				String chatRl = Tools
						.getSubString(Tools
								.readUTFFile("/bin/enemy.bin"),
								"teachMode:", "teachModeEnd");

				enemyChat = Tools.splitStr(Tools.getSubString(chatRl,
								"teach" + teachIndex + ":",
								"teach" + teachIndex + "End"),
								"\r\n");
				if (enemyChat != null) {
					chatView = 1;
					doBattleChat(enemyChat);
				}

				clearCommand();

				initQueue();
				chooseid = getFighterIsable(10, 20);// 取得一个可用的敌人
				Subscript = 0;
			}
		}
	}

	//如果targetID的目标是死亡就更换目标
	//surrentID：当前应该执行的战斗单位的id
	//targetID：预设目标id
	private int reChooseTarget(int surrentID, int targetID) {
		// Rechooses only when the preset target is dead, picking at random among living fighters
		// in that target's camp.
		if (_fighter[targetID]._isDead) {
			if (targetID > 9) {
				// 对手阵营为敌方
				int count = getLiveFighterCount(10, _fighter.length);
				int[] temp = new int[count];
				for (int i = 10, j = 0; i < _fighter.length; i++) {
					if (_fighter[i] != null && !_fighter[i]._isDead) {
						temp[j] = i;
						j++;
					}
				}
				Print.printArray(temp, "重選對手陣列");
				if (temp != null) {
					if (temp.length > 1) {
						int aim = MyTools.getRandInt(0, temp.length);
						targetID = temp[aim];
					} else {
						targetID = temp[0];
					}
				}
			} else {
				// 对手阵营为己方
				int count = getLiveFighterCount(0, 10);
				int[] temp = new int[count];
				for (int i = 0, j = 0; i < 10; i++) {
					if (_fighter[i] != null && !_fighter[i]._isDead) {
						temp[j] = i;
						j++;
					}
				}
				if (temp != null) {
					if (temp.length > 1) {
						int aim = MyTools.getRandInt(0, temp.length);
						targetID = temp[aim];
					} else {
						targetID = temp[0];
					}
				}
			}
		}
		Print.printArray("返回的目标id为"+targetID);
		return targetID;
	}

	private boolean enemyAllDead() {
		// Only _stateOper 128 counts as out, and an empty enemy side returns true.
		for (int i = 10; i < _fighter.length; i++) {
			if (_fighter[i] != null && _fighter[i]._stateOper != 128) {
				return false;
			}
		}
		return true;
	}

	private boolean allFighterStand() {
		for (int i = 0; i < _fighter.length; i++) {
			if (_fighter[i] == null)
				continue;
			if (_fighter[i].curPosition != _fighter[i].position) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Dead fighters are skipped, and living ones must be in _stateOper 0.
	 */
	private boolean allFighterWait() {
		for (int i = 0; i < _fighter.length; i++) {
			if (_fighter[i] == null)
				continue;
			if (!_fighter[i]._isDead && _fighter[i]._stateOper != 0) {
				return false;
			}
		}
		return true;
	}

	/**
	 * True when the first drug entry, faint or mess is positive. A null DRUG_APP counts as no drug
	 * state.
	 */
	private boolean judgeExistState(Fighter arr) {
		return arr.DRUG_APP != null && arr.DRUG_APP[0] > 0 ? true
				: arr.FAINT_APP > 0 ? true : arr.MESS_APP > 0 ? true : false;
	}

}// end 战斗类
