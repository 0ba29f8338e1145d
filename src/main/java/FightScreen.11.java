// Turn and battle-state logic: advances the action queue, runs attacks and skills,
// and checks for win or loss.
public class FightScreen implements GameObject, FightConst {

    short[][] queue; // 存放次序 //role_id

		public Fighter[] _fighter = new Fighter[20];
		int Subscript;//队列下标

    public int[][] downOrderCollect;
    public int winorend = 0;
    int myId = 0;                          ///自己的ＩＤ
    public int currentId = 0;                 //当前的角色ID
    int drawBloodIndex;//用于在一回合里掉血

		public Point getAttackAimPosition(int aimID, int main) {
				Point temp = new Point();
				System.out.println("aimID::" + aimID + "main::" + main);
				// Indices 10 and up are the other side. The attacker stops battleWidth to the
				// right of such a target, and battleWidth to the left of a target at 0 to 9.
				if (aimID >= 10) {
						temp.x = _fighter[aimID].position.x + _fighter[main].battleWidth;
				} else {
						temp.x = _fighter[aimID].position.x - _fighter[main].battleWidth;
				}
				temp.y = _fighter[aimID].position.y;
				return temp;
		}

    public int shock;//震屏
    public int stage;
    @Override
		public void update() {
				// The shake offset flips between 0 and 3 every third thread step.
				if (SceneCanvas.self.threadStep % 3 == 0) {
						this.shock = this.shock == 0 ? 3 : 0;
				}
				// With no fighter at myId nothing is updated, not even the other fighters.
				if (_fighter[myId] == null) {
					return;
				}
				for (int i = 0; i < _fighter.length; i++) {
					if (_fighter[i] != null) {
						_fighter[i].update();
					}
				}
				if (stage == 2) {//战斗开始
					toFightStage();
					return;
				}
				if (stage == 6) {//等待人物返回
					if (allFighterWait()) { //如果所有人物全部返回到
						stage = 3;
						// Fighter 0 is made the current actor when its pending order is the
						// combined attack skill 39 or order 8.
						if (downOrderCollect[0][3] == 39 || downOrderCollect[0][1] == 8) {
							currentId = 0;
						}
					}
					return;
				}
				if (stage == 3) {
					updateFight();
				}
    }


    public void updateFight() {
        // Defeat is checked before victory, so if both sides fall in the same action it counts as
        // a loss.
        if (_fighter[myId]._stateOper == 128) {//如果ＩＤ＝０的人物死了，ＧＡＭＥＯＶＥＲ
            this.setAllFighter();
						this.initAllFightState();
            this.battleLose();
						// mustLose skips the SMS purchase offer. Otherwise, with sreamControl on,
						// the offer is shown and winorend is set to 1.
						if (!SceneCanvas.self.game.eventManager.mustLose) {
                if (Sms.sreamControl) {
                    Sms.showSmsBoard("/bin/smsmenu.bin");
                    SceneCanvas.self.game.sms.smsBuy(7);
                    winorend = 1;
                } else {
		    						battleLose();
                }
            }
        } else if (enemyAllDead()) { // 游戏胜利

            this.setAllFighter();
            this.battleWin();
        } else {
            // Once Subscript passes the last queue entry everyone has acted, and the else branch
            // starts a new turn.
            if (Subscript < queue.length) {

                // Orders of dead fighters are wiped every frame, so a queue entry reached after
                // death issues nothing. Column 0 is kept because the combined attack reads it as a
                // fighter index.
                for (int i = 0; i < _fighter.length; i++) {
                    if (_fighter[i] != null && _fighter[i]._isDead) {
                        _fighter[i]._ani.visible = true;
                        for (int j = 1; j < downOrderCollect[i].length; j++) {
                            downOrderCollect[i][j] = -1;
                        }
                    }
                }

                if (_fighter[currentId] != null) {
                    int order = downOrderCollect[currentId][1];

                    if (order == 1 && _fighter[currentId].FAINT_APP == 0) {
                        if (downOrderCollect[currentId][2] != -1) {
                            if (_fighter[currentId].MESS_APP != 0) {

                                // A confused attacker picks a random living fighter from either
                                // side, never itself.
                                byte[] enemy = this.getLiveFighterArr(0, _fighter.length);
                                byte[] temp2 = Tools.removeNumberFromByteArr(enemy, currentId);
                                if (temp2.length > 1) {
                                    int random = MyTools.getRandInt(0, temp2.length);
                                    downOrderCollect[currentId][2] = temp2[random];
                                } else {
                                    downOrderCollect[currentId][2] = temp2[0];
                                }
                            }
                            Print.printArray("位置1");
                            _fighter[currentId].attId = reChooseTarget(
																			currentId, downOrderCollect[currentId][2]);
                            downOrderCollect[currentId][2] = _fighter[currentId].attId;
                            _fighter[currentId].attId = downOrderCollect[currentId][2];
                            _fighter[currentId].targetPosition = getAttackAimPosition(
																			_fighter[currentId].attId, this.currentId);
                            // Only attackers with an index below 9 roll for a critical hit.
                            // jsBaoJi forces one whatever the roll.
                            if (this.currentId < 9) {
                                int randNum = MyTools.getRandInt(1, 100);
                                if (randNum <= _fighter[currentId].bjz) {
                                    _fighter[currentId].inCrit = true;
																}
                                if (_fighter[currentId].jsBaoJi) {
                                    _fighter[currentId].inCrit = true;
																}
                            }
                            dropAttact(currentId, _fighter[currentId].attId);
                            // A confused fighter that lands on its own side plays the hit in
                            // place, using the gongji1 effect in state 5 instead of the run-up
                            // attack of state 6. Own side means an enemy above 9 hitting above 9,
                            // or an ally hitting below 10.
                            if (_fighter[currentId].MESS_APP != 0) {
                                if (currentId > 9) {
                                    if (_fighter[currentId].attId > 9) {
                                        _fighter[currentId].skillNameOver = true;
                                        byte[] temp1 = new byte[1];
                                        temp1[0] = (byte) _fighter[currentId].attId;
                                        _fighter[currentId].effectArr = new Animate[1];
                                        _fighter[currentId].effectArr[0] = new Animate();
                                        _fighter[currentId].effectArr[0].readFile("/ft/gongji1.av", 1);
                                        _fighter[currentId].skilltarget = temp1;
                                        _fighter[currentId]._stateOper = 5;
                                        System.out.println("敵方中混亂currentId：："
                                                + currentId + "混亂攻擊目標：：" + _fighter[currentId].attId);
                                        _fighter[currentId]._ani.setAct(4);
                                    } else {/////////攻击动作
                                        _fighter[currentId]._stateOper = 6;
                                        _fighter[currentId]._ani.setAct(1);
                                    }

                                } else if (_fighter[currentId].attId < 10) {
                                    byte[] temp1 = new byte[1];
                                    temp1[0] = (byte) _fighter[currentId].attId;
                                    _fighter[currentId].effectArr = new Animate[1];
                                    _fighter[currentId].effectArr[0] = new Animate();
                                    _fighter[currentId].effectArr[0].readFile("/ft/gongji1.av");
                                    _fighter[currentId].skilltarget = temp1;
                                    _fighter[currentId].skillNameOver = true;
                                    _fighter[currentId].setAniAct(4, 0);
                                    _fighter[currentId]._stateOper = 5;
                                } else {
                                    _fighter[currentId]._stateOper = 6;
                                    _fighter[currentId]._ani.setAct(1);
                                }
                            } else {
                                _fighter[currentId]._stateOper = 6;
                                _fighter[currentId]._ani.setAct(1);

                            }

                            downOrderCollect[currentId][1] = -1;
                            downOrderCollect[currentId][2] = -1;
                        }

                    } else if (order == 4 && _fighter[currentId].FAINT_APP == 0) {

                        if (downOrderCollect[currentId][3] != -1) {
                            if (_fighter[currentId].MESS_APP == 0) {
                                // Skill 39 is the combined attack: every able fighter returned by
                                // getAutoRole is sent at the same target.
                                if (downOrderCollect[currentId][3] == 39) {//合击

                                    byte[] temp = getAutoRole();

                                    _fighter[currentId].heji = temp;
                                    _fighter[currentId].attId = downOrderCollect[currentId][2];

                                    Print.printArray(temp, "合擊");
                                    Print.printArray(downOrderCollect, "指令");
                                    this.drawAttactHeji(temp, currentId, downOrderCollect[currentId][2], false);

                                    for (int i = 0; i < temp.length; i++) {
                                        // temp holds fighter indices, and column 0 of each one's
                                        // order row maps back to the fighter that joins.
                                        // Participants' orders are cleared so they do not act
                                        // again when their own queue entry comes up.
                                        if (!_fighter[downOrderCollect[temp[i]][0]]._isDead) {
                                            _fighter[downOrderCollect[temp[i]][0]].attId = _fighter[currentId].attId;
                                            _fighter[downOrderCollect[temp[i]][0]].targetPosition = this.getAttackAimPosition(
																							_fighter[currentId].attId, downOrderCollect[temp[i]][0]);
                                            _fighter[downOrderCollect[temp[i]][0]].isHeJi = true;
                                            _fighter[downOrderCollect[temp[i]][0]]._stateOper = 6;
                                            _fighter[downOrderCollect[temp[i]][0]]._ani.setAct(1);
                                            downOrderCollect[downOrderCollect[temp[i]][0]][1] = -1;
                                            downOrderCollect[downOrderCollect[temp[i]][0]][2] = -1;
                                            Print.printArray("2currentId=" + this.currentId + ",order=" + downOrderCollect[this.currentId][1]);
                                        }
                                    }
                                    // The initiator is taken out of its own partner list by its
                                    // Arrayid.
                                    _fighter[currentId].heji = Tools.removeNumberFromByteArr(_fighter[currentId].heji, _fighter[currentId].Arrayid);
                                } else {
                                    int skillNum = GameData.getSkillSite(downOrderCollect[currentId][3]);
																		//如果这个技能是攻击全体的,攻击ID为-1,就是为自身
                                    if (Skill.skillType[skillNum] == 1) {
                                        if (downOrderCollect[currentId][2] != -1 && _fighter[downOrderCollect[currentId][2]] != null && !_fighter[downOrderCollect[currentId][2]]._isDead) {  //-1可能会在打群体时
                                            _fighter[currentId].attId = downOrderCollect[currentId][2];
                                        } else {
                                            _fighter[currentId].attId = currentId;
                                        }
                                    } else if (downOrderCollect[currentId][2] != -1 && _fighter[downOrderCollect[currentId][2]] != null) {  //-1可能会在打群体时
                                        _fighter[currentId].attId = downOrderCollect[currentId][2];
                                    } else {
                                        _fighter[currentId].attId = currentId;
                                    }

                                    _fighter[currentId].skillId = downOrderCollect[currentId][3];
                                    useSkill(_fighter[currentId], _fighter[currentId].skillId, downOrderCollect[currentId][4]);

                                    if (Skill.skillType[skillNum] == 1) {
                                        _fighter[currentId].setAniAct(5, 0);
                                        _fighter[currentId]._stateOper = 17;
                                    } else {
                                        // A fighter with Arrayid 0 enters state 5 without the
                                        // skill name flag or act 4.
                                        if (_fighter[currentId].Arrayid == 0) {
                                            _fighter[currentId]._stateOper = 5;
                                        } else {
                                            _fighter[currentId].skillNameOver = true;
                                            _fighter[currentId].setAniAct(4, 0);
                                            _fighter[currentId]._stateOper = 5;
                                        }
                                    }

	                                  if (_fighter[currentId].skillId != 39) {
	                                      if (currentId < 10) {
	                                          int id = -1;
	                                          for (int i = 0; i < _fighter[currentId].battleRealSkill.length; i++) {
						    if (_fighter[currentId].battleRealSkill[i].id == downOrderCollect[currentId][3]) {
		                                          id = i;
		                                          break;
	                                              }
                                          }
						// Skill experience is earned only by fighters 0 to 9. Column 4 is the
						// amount, doubled while Sms.bigGood is set.
						if (id != -1 && _fighter[currentId].battleRealSkill[id].level <= _fighter[currentId].battleRealSkill[id].levelMax) {
		                                          if (Sms.bigGood) {
		                                              _fighter[currentId].battleRealSkill[id].skillExp += downOrderCollect[currentId][4] * 2;
	                                              } else {
		                                              _fighter[currentId].battleRealSkill[id].skillExp += downOrderCollect[currentId][4];
	                                              }
                                              boolean canUpdata = false;
						    if (_fighter[currentId].battleRealSkill[id].skillExp >= _fighter[currentId].battleRealSkill[id].upExp) {
		                                              if (!_fighter[currentId].battleRealSkill[id].isReachLevelMax()) {
                                                  canUpdata = true;
	                                              } else {
						        // At the level cap experience is held at upExp instead of growing
						        // past it.
						        _fighter[currentId].battleRealSkill[id].skillExp = _fighter[currentId].battleRealSkill[id].upExp;
                                              }
						        if (canUpdata && _fighter[currentId].battleRealSkill[id].level < 10) {
		                                              _fighter[currentId].battleRealSkill[id].level++;
		                                              _fighter[currentId].battleRealSkill[id].skillExp = 0;
						            // The next threshold is (level+1) squared times 2: after
						            // rising to level 3 it is 4*4*2 = 32.
						            _fighter[currentId].battleRealSkill[id].upExp = (_fighter[currentId].battleRealSkill[id].level + 1)
								* (_fighter[currentId].battleRealSkill[id].level + 1) * 2;
						            int skillSite = GameData.getSkillSite(_fighter[currentId].battleRealSkill[id].id);
								String tmpInfo = Skill.skillLib[skillSite] + "  " + (_fighter[currentId].battleRealSkill[id].level - 1) + "级->"
								    + _fighter[currentId].battleRealSkill[id].level + "级";
		                                              SceneCanvas.self.showAlert(tmpInfo, 0x0a);
		                                          }
	                                          }
	                                      }
	                                  }
	                                  }
	                                  // // ////////技能升级信息显示 结束////
                                    downOrderCollect[currentId][1] = -1;
                                    downOrderCollect[currentId][2] = -1;
                                }
                            } else {
                                // A confused skill user casts nothing. It makes a plain attack on
                                // a random living fighter, the same as a confused attack.
                                byte[] enemy = this.getLiveFighterArr(0, _fighter.length);
                                byte[] temp2 = Tools.removeNumberFromByteArr(enemy, currentId);
                                if (temp2.length > 1) {
                                    int random = MyTools.getRandInt(0, temp2.length);
                                    downOrderCollect[currentId][2] = temp2[random];
                                } else {
                                    downOrderCollect[currentId][2] = temp2[0];
                                }
                                Print.printArray("位置2");
                                _fighter[currentId].attId = reChooseTarget(
																							currentId, downOrderCollect[currentId][2]);
                                dropAttact(currentId, _fighter[currentId].attId);
                                _fighter[currentId].targetPosition = getAttackAimPosition(_fighter[currentId].attId, currentId);

                                if (currentId > 9) {
                                    if (_fighter[currentId].attId > 9) {
                                        Print.printArray("技能目标>9 id为" + _fighter[currentId].attId);

                                        _fighter[currentId].skillNameOver = true;
                                        byte[] temp1 = new byte[1];
                                        temp1[0] = (byte) _fighter[currentId].attId;
                                        _fighter[currentId].effectArr = new Animate[1];
                                        _fighter[currentId].effectArr[0] = new Animate();
                                        _fighter[currentId].effectArr[0].readFile("/ft/gongji1.av", 1);
                                        _fighter[currentId].skilltarget = temp1;
                                        _fighter[currentId].setAniAct(4, 0);
                                        _fighter[currentId]._stateOper = 5;
                                        System.out.println("技能回合敵方中混亂currentId：："
                                                + currentId + "混亂攻擊目標：：" + _fighter[currentId].attId);

                                    } else {/////////攻击动作
                                        _fighter[currentId]._stateOper = 6;
                                        _fighter[currentId]._ani.setAct(1);

                                    }

                                } else if (_fighter[currentId].attId < 10) {
                                    byte[] temp1 = new byte[1];
                                    temp1[0] = (byte) _fighter[currentId].attId;
                                    _fighter[currentId].effectArr = new Animate[1];
                                    _fighter[currentId].effectArr[0] = new Animate();
                                    _fighter[currentId].effectArr[0].readFile("/ft/gongji1.av", 1);
                                    _fighter[currentId].skilltarget = temp1;
                                    _fighter[currentId].skillNameOver = true;
                                    _fighter[currentId].setAniAct(4, 0);
                                    _fighter[currentId]._stateOper = 5;
                                    System.out.println("技能回合我方中混亂currentId：："
                                            + currentId + "混亂攻擊目標：：" + _fighter[currentId].attId);
                                } else {
                                    _fighter[currentId]._stateOper = 6;
                                    _fighter[currentId]._ani.setAct(1);

																}

                            }
                        }
                    } else if (order == 8) {
                        _fighter[currentId].attId = downOrderCollect[currentId][2];
                        _fighter[currentId].setAniAct(4, 0);
                        _fighter[currentId]._stateOper = 18;
                        downOrderCollect[currentId][1] = -1;
                        downOrderCollect[currentId][2] = -1;
                        Print.printArray("4currentId=" + this.currentId + ",order=" + downOrderCollect[this.currentId][1]);
                    }

                    // Cleared on every path, so a fainted fighter's order 1 or 4 is dropped rather
                    // than kept for later. This also covers the confused skill path, which clears
                    // nothing itself.
                    downOrderCollect[currentId][1] = -1;
                    downOrderCollect[currentId][2] = -1;

                    // The actor's turn is over once it is back in state 0 with its order cleared.
                    // While it is still in an attack or skill state the queue waits here, unless
                    // it died mid-action; then the outcome is checked and the queue moves on.
                    if (!(_fighter[currentId]._stateOper == 0 && downOrderCollect[currentId][1] == -1)) {
                        if ( _fighter[currentId]._stateOper == 128 || _fighter[currentId]._isDead == true) {
                            if (_fighter[myId]._stateOper == 128 || _fighter[myId]._isDead == true) {
                              this.setAllFighter();
                              this.initAllFightState();
                              if (SceneCanvas.self.game.eventManager.mustLose) {
                                  this.battleLose();
                              } else if (Sms.sreamControl) {
                                    Sms.showSmsBoard("/bin/smsmenu.bin");
                                    SceneCanvas.self.game.sms.smsBuy(7);
                                    winorend = 1;

                                } else {
                                    this.battleLose();
                                }
                            } else if (enemyAllDead()) {

                                this.setAllFighter();
                                this.battleWin();
                            } else {
                                // dodgeSuccess flags are cleared so a dodge from this action does
                                // not carry into the next actor's.
                                Subscript++;
                                for (int i = 0; i < _fighter.length; i++) {
                                    if (_fighter[i] != null && _fighter[i].dodgeSuccess) {
                                        _fighter[i].dodgeSuccess = false;
                                    }
                                }
                                Print.printArray("111Subscript=" + Subscript);
                                Print.printArray(queue, "111queue=");
                                if (Subscript < queue.length) {
                                    // If the next queued fighter is dead, currentId stays on the
                                    // one that just died. Its 128 state sends the next frame
                                    // straight back here to advance again.
                                    if (!_fighter[queue[Subscript][0]]._isDead) {
                                        this.currentId = queue[Subscript][0];
                                    }

                                }
                            }
                        }
                    } else {
                        Subscript++;
                        // drawBloodIndex restarts for each actor.
                        this.drawBloodIndex = 0;
                        // Running past the end of the queue returns at once; the next frame
                        // reaches the newTurn branch.
                        if (!(Subscript < queue.length)) {
                            return;
                        }
                        // A dead fighter's entry is skipped by leaving currentId on the previous,
                        // already idle actor, so the next frame advances Subscript again. Several
                        // dead entries in a row are skipped one per frame.
                        if (!_fighter[queue[Subscript][0]]._isDead) {
                            this.currentId = queue[Subscript][0];
                        } else {

                            if (_fighter[myId]._stateOper == 128) {
                              this.setAllFighter();
                              this.initAllFightState();
                              if (SceneCanvas.self.game.eventManager.mustLose) {
                                  this.battleLose();
                              } else if (Sms.sreamControl) {
                                    Sms.showSmsBoard("/bin/smsmenu.bin");
                                    SceneCanvas.self.game.sms.smsBuy(7);
                                    winorend = 1;

                                } else {
                                    this.battleLose();
                                }

                            } else if (enemyAllDead()) {
                              this.setAllFighter();
                                this.battleWin();
                            }
                        }

                    }

                }

            } else {

                this.setAllFighter();
                newTurn();
                return;
            }
        }
    }

		/**
		 * True when any fighter 0 to 9 with statusData[3] above zero is neither fainted nor
		 * confused, meaning someone on that side can take a command.
		 */
		public boolean isExecuteCommand() {
				for (int i = 0; i < 10; i++) {
						if (_fighter[i] != null && _fighter[i].statusData[3] > 0
										&& _fighter[i].FAINT_APP == 0
										&& _fighter[i].MESS_APP == 0) {
							return true;
						}
				}
				return false;
		}

		/**
		 * Also true when slots 0 to 9 hold no fighter with statusData[3] above zero.
		 */
		public boolean isAllFaint() {
				for (int i = 0; i < 10; i++) {
						if (_fighter[i] != null && _fighter[i].statusData[3] > 0
										&& _fighter[i].FAINT_APP == 0) {
							return false;
						}
				}
				return true;
		}

		/**
		 * Also true when slots 0 to 9 hold no fighter with statusData[3] above zero.
		 */
		public boolean isAllMess() {
				for (int i = 0; i < 10; i++) {
						if (_fighter[i] != null && _fighter[i].statusData[3] > 0
										&& _fighter[i].MESS_APP == 0) {
							return false;
						}
				}
				return true;
		}

		/**
		 * Collects fighters 0 to 9 with statusData[3] above zero whose getAutoType is -1, meaning
		 * neither fainted nor confused. The result stays null when no fighter qualifies.
		 */
		public byte[] getAutoRole() {
				byte[] autoRole = null;
				for (int j = 0; j < 10; j++) {
						if (_fighter[j] != null && _fighter[j].statusData[3] > 0) {
								if (_fighter[j].FAINT_APP == 0 || _fighter[j].MESS_APP == 0) {
										if (getAutoType(j) != 0 && getAutoType(j) != 1) {
												autoRole = Tools.addToByteArr(autoRole, j);
										}
								}
						}
				}
				return autoRole;
		}

		/**
		 * Returns 0 for fainted, which wins over confusion, 1 for MESS_APP above zero, and -1
		 * otherwise.
		 */
		public int getAutoType(int index) {
				int type = -1;
				if (_fighter[index].FAINT_APP != 0) {
					type = 0;
				} else if (_fighter[index].MESS_APP > 0) {
					type = 1;
				}
				return type;
		}

}
