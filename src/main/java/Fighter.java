/*
 * A single battle participant: it keeps stats, its home and current position, its animation, and a
 * numeric state in _stateOper that update() moves forward and paint() draws each tick. An attack
 * runs state 6 (wind-up), then 14 (approach), then 1 or 13 (strike), then 2; a fighter in state 15
 * walks back and, if a counterattack was rolled, waits in 8. Skill casts run through states 5 and
 * 10, repeating while DUOCHONG is above zero. Animation frames advance only on every third
 * threadStep. The fighter reads and writes the fighter at index attId and fields of
 * SceneCanvas.self.game.fightScreen, so each participant's state depends on the other's.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Fighter implements FightConst {
	public int id;// 定义唯一的标识用来区别这个角色
	public int type = 0;// 定义类型
	/**
	 * State code read by both paint and update; 0 is idle, and update also sets 1, 2, 5, 8, 10,
	 * 13, 14, 16 and 128.
	 */
	public int _stateOper = 0;// 状态
	public boolean buffer = false;
	public Animate _ani;
	public int _attackRatio;
	public Point targetPosition = new Point();
	public Image roleImg;// 角色图片
	public int level;
	public int exp;
	public int attack;
	public int defence;
	public int bodyMove; // 身法
	public int maxHp;
	public int hpLast;
	public int maxMp;
	public int mpLast;
	public int hit;
	/**
	 * Index 3 holds the displayed HP, copied from hpLast only when a counterattack finishes in
	 * state 8.
	 */
	public int[] statusData = new int[17];// 当前状态
	public Skill[] skill;// 技能 是一个角色有多个技能，就用一个数组了
	public Equip[] equip;
	public String name;// 角色名字
	public int nextUpExp;
	public boolean visible = true;// 是否角色可见
	public int width;// 角色可显示区域宽度
	public int height;// 可显示区域高度
	/** =======battle========= */
	boolean _isWalkForward;// 向前走
	boolean _isWalkBack;// 向后走
	boolean _isMissForwardDone;
	boolean _isWalkForwardDone;// 是否向前走完
	public boolean _isDead = false;
	public Image effectImage;// 动画图片
	public int effectImageX;// 动画左上角位置
	public int effectImageY;
	public int[][] effectClip;
	public boolean enemy_flash;
	public boolean defStatus;
	/**
	 * Direction from getDir, passed with offset to getNextPoint2 on each movement step.
	 */
	int _attackDir;
	/**
	 * Set true when the attack animation reaches a hit frame listed in fram, or when it ends on an
	 * early frame.
	 */
	boolean isOver = false;
	public Image battleNumber1;// 战斗数字图片
	public Image battleNumber2;
	public Image miss = Pool.getImageFromPool("/pic/miss.gf");
	boolean isHeJi = false;
	public Skill[] battleRealSkill;
	int tempAtk;// 临时攻击力
	int tempDef;// 临时防御力
	int tempMove;// 临时身法
	public int currentMp;// 当前的蓝
	boolean lostBloodEnd;
	boolean skillEffectsEnd;
	public short battleHeight;
	public short battleWidth;
	public short onlyId;
	public short[] battlePetSkillLv;

	public int result;
	boolean skillNameOver = false;
	boolean halfHurt = false;
	public boolean hasFanjiSkill = false;
	public boolean jsBaoJi = false;
	public boolean canBeatBack = false;
	boolean dodgeSuccess;
	boolean inCrit = false;
	FightResource _fightRes = FightResource.getInstance();
	/**
	 * Two-element step from getOffset, recomputed by prepareAttack and prepareEscape before each
	 * walk.
	 */
	public int[] offset = new int[2];
	Animate[] effectArr = null;
	int effectSpeed = 1;
	int drawBloodIndex = 0;
	public Point curPosition = new Point();
	public Point position = new Point();
	Point positionEffect = new Point();
	int ENEMY_HAVECATCH = 0;
	public byte[] tempStutas = new byte[4];
	public Animate skillName;
	int skillId;// 技能ID
	short critRate = 5;
	/**
	 * Side marker: below 10 the fighter reaches its target when its x falls to target.x +
	 * battleWidth; otherwise when x rises to target.x - battleWidth.
	 */
	int Arrayid;
	/**
	 * Index of the opposing fighter, passed to fightScreen.getFighter throughout update.
	 */
	int attId;
	Animate hl;
	Animate du;
	Animate xuan;
	Animate defense;
	Animate huifu;
	public byte[] roleStutas;
	public byte depend;// 日后对应的规则
	int ENEMY_STAR;
	int ENEMY_HPUP;// 提高血
	int ENEMY_ATKUP;// 提高攻击力
	int ENEMY_DEFUP;// 提高防御力
	int ENEMY_MPUP;// 提高魔法值
	int ENEMY_MOVEUP;// 提高身法值
	public byte attchrange;
	/**
	 * Remaining extra casts of the current skill; it drops by one at the end of each cast
	 * animation in state 5.
	 */
	public byte DUOCHONG = 0;
	public byte[] DRUG_APP = new byte[2];
	public byte FAINT_APP = 0;
	public byte MESS_APP = 0;
	public byte SILENT_APP = 0;
	public byte[] ZHANYI_APP = new byte[2];
	public byte[] ECOURAGE_APP = new byte[2];
	public byte[] BEISHUI_APP = new byte[2];
	public short[] tmpBattleSkill;
	public short[] mySkill;
	public short[] myEquip;
	/**
	 * Frame numbers of the attack act at which the hit counts; its length is also a threshold for
	 * those frame checks.
	 */
	byte[] fram;
	byte[] skilltarget;
	byte[] heji;
	Animate _aniEffectSpecial;
	/**
	 * Tick counter in units of three threadSteps, used by non-zero types to wait before
	 * reappearing.
	 */
	int count = 0;
	boolean addBlood = false;
	/**
	 * Counts the ticks spent holding the fourth-from-last frame of the attack act; reset in state
	 * 1.
	 */
	int attackPauseTime = 0;
	public boolean isAttackPause = true;
	boolean rolePlayEnd = false;

	/**
	 * 设置当前位置
	 */
	public void setPosition(Point posi) {
		// Copies coordinates, so curPosition stays a separate object from posi.
		this.curPosition.x = posi.x;
		this.curPosition.y = posi.y;
	}

	public void setRoleId(int arrayId, String name, int id) {
		this.Arrayid = arrayId;
		this.id = id;
		this.name = name;
	}

	public void setDependId(int id) {
		depend = (byte) id;
	}

	/**
	 * 设置角色类型
	 */

	public void setType(int type) {
		this.type = type;
	}

	/**
	 * 得到角色类型
	 */

	public int getType() {
		return type;
	}

	/**
	 * 角色的其它属性值
	 * */
	public boolean init(int[] property) {
		// Reads indices 0 and 2 to 5, so property needs at least six entries; index 1 is not read.
		// The temp copies start equal to the base stats, and the method always returns false.
		level = property[0];
		maxMp = property[2];
		currentMp = maxMp;
		attack = property[3];
		defence = property[4];
		bodyMove = property[5];
		tempAtk = attack;
		tempDef = defence;
		tempMove = bodyMove;
		width = 20;// 宽
		height = 40;
		return false;
	}

	/**
	 * 装载角色动画
	 */

	public void loadAni(String aniPath) {
		_ani = new Animate();
		// The battle-number image is fetched from the shared Pool here, alongside the animation.
		_ani.readFile(aniPath);
		battleNumber1 = Pool.getImageFromPool("/pic/battleNumber1.gf");
	}

	public void changeState(int nextState) {
		_stateOper = nextState;
	}

	public void paint(Graphics g) {
		// Invisible fighters draw nothing. Any state not handled below (for example 4, 7, 12 or
		// 128) also draws nothing. Each handled state draws _ani at curPosition and steps one
		// frame on every third threadStep.
		if (visible) {
			if (_stateOper != 0 && _stateOper != 14
					&& _stateOper != 2
					&& _stateOper != 13 && _stateOper != 1
					&& _stateOper != 8 && _stateOper != 11) {
				if (_stateOper == 9 || _stateOper == 17
						|| _stateOper == 18) {

					_ani.setPosition(curPosition.x, curPosition.y);
					_ani.paint(g);
					if (SceneCanvas.self.threadStep % 3 == 0) {
						_ani.nextFrame(true);
					}
				} else if (_stateOper == 3) {

					_ani.setPosition(curPosition.x, curPosition.y);

					_ani.paint(g);
					if (SceneCanvas.self.threadStep % 3 == 0) {
						_ani.nextFrame(true);
					}

					// State 3 overlays the defense animation. When that animation reaches the last
					// frame of act 0, it rewinds and the fighter goes idle. Without it, the state
					// ends after a single draw.
					if (defense != null) {
						defense.setPosition(curPosition.x, curPosition.y);
						defense.paint(g);
						if (SceneCanvas.self.threadStep % 3 == 0) {
							defense.nextFrame(true);
						}
						if (defense.getFrame() >= defense.getFrameLength(0) - 1) {
							defense.setFrame(0);
							_stateOper = 0;
						}
					} else {
						_stateOper = 0;
					}
				} else if (_stateOper == 15) {

					_ani.setPosition(curPosition.x, curPosition.y);
					// Outside model N7610, fighters with Arrayid 0 or 10 and above pass true to
					// paint(g, boolean) and the rest pass false.
					if (Arrayid < 10) {
						if (Arrayid == 0) {
							if (Config.model.equals("N7610")) {
								_ani.paint(g);
							} else {
								_ani.paint(g, true);
							}
						} else {
							if (Config.model.equals("N7610")) {
								_ani.paint(g);
							} else {
								_ani.paint(g, false);
							}
						}
					} else {
						if (Config.model.equals("N7610")) {
							_ani.paint(g);
						} else {
							_ani.paint(g, true);
						}
					}

					if (SceneCanvas.self.threadStep % 3 == 0) {
						if (Config.model.equals("N7610")) {
							_ani.nextFrame(true);
						} else {
							_ani.nextFrame(true);
						}
					}
				} else if (_stateOper == 6
						|| _stateOper == 16) {

					_ani.setPosition(curPosition.x, curPosition.y);
					_ani.paint(g);
					if (SceneCanvas.self.threadStep % 3 == 0) {
						_ani.nextFrame(true);
					}
				} else if (_stateOper == 5) {

					_ani.setPosition(curPosition.x, curPosition.y);
					_ani.paint(g);
					if (SceneCanvas.self.threadStep % 3 == 0) {
						_ani.nextFrame(true);
					}
				} else if (_stateOper == 10) {

					_ani.setPosition(curPosition.x, curPosition.y);

					_ani.paint(g);// 画自身
					if (SceneCanvas.self.threadStep % 3 == 0) {
						_ani.nextFrame(true);
					}
				}
			} else {

				// States 0, 1, 2, 8, 11, 13 and 14 are drawn here.
				_ani.setPosition(curPosition.x, curPosition.y);

				_ani.paint(g);
				if (SceneCanvas.self.threadStep % 3 == 0) {

					// The attack act pauses at frame length-4. Each third threadStep raises
					// attackPauseTime, and the frame only advances once the count exceeds 2, so it
					// waits two passes and moves on the third.
					if (_ani.getActID() == 3) {// 攻击动作
						if (_ani.getFrame() == _ani.getFrameLength() - 4) {
							attackPauseTime++;
							if (attackPauseTime > 2) {
								_ani.nextFrame(true);
							}
							Print.printArray("攻击暂停 =" + attackPauseTime);
						} else {
							_ani.nextFrame(true);
						}
					} else {
						_ani.nextFrame(true);
					}
				}
			}
		}
	}

	/**
	 * 准备攻击 得到开始点与结束点的坐标
	 * */
	public void prepareAttack(Point src, Point des) {
		// Plans a walk from src to des, and resets _isWalkForwardDone so the walk is treated as
		// unfinished.
		_attackDir = _fightRes.getDir(src.x, src.y, des.x, des.y);
		offset = _fightRes.getOffset(src.x, src.y, des.x, des.y, _ani
				.getFrameLength(2));
		_isWalkForwardDone = false;
	}

	/** ****撤离函数************* */
	public void prepareEscape() {
		// Plans the walk from where the fighter stands back to its home position.
		_attackDir = _fightRes.getDir(curPosition.x, curPosition.y, position.x,
				position.y);
		offset = _fightRes.getOffset(curPosition.x, curPosition.y, position.x,
				position.y, _ani.getFrameLength(2));
		_isWalkForwardDone = false;
	}

	public void setAniAct(Animate ani, int act, int fram) {
		ani.setAct(act);
		ani.setFrame(fram);
	}

	public void setAniAct(int act, int fram) {
		_ani.setAct(act);
		_ani.setFrame(fram);
	}

	public void update() {
		if (visible) {
			if (_stateOper != 0) {
				if (_stateOper == 6) {

					// When act 1 finishes, type 1 hides the animation instead of walking, while
					// other types plan a path from home to the target. All types then switch to
					// act 2 and state 14.
					if (_ani.getFrame() >= _ani.getFrameLength(1) - 1) {
						if (getType() == 1) {
							_ani.visible = false;
							_isWalkForwardDone = false;
						} else {
							prepareAttack(position, targetPosition);
						}
						setAniAct(_ani, 2, 0);
						count = 0;
						_stateOper = 14;
					}

				} else if (_stateOper == 14) {// 走向目标

					// Non-zero types stay hidden until count exceeds 6, which is seven increments
					// at one per third threadStep. They then appear at screen centre x (width >>
					// 1) and the target's home y.
					if (getType() != 0) {
						if (count > 6) {
							_ani.visible = true;
							if (isHeJi) {
								_stateOper = 13;
								if (heji != null) {
									SceneCanvas.self.game.fightScreen.stage = 8;
									setAniAct(_ani, 3, 0);
								} else {
									setAniAct(_ani, 0, 0);
								}
							} else {
								if (inCrit) {
									SceneCanvas.self.game.fightScreen.inCrit = true;
								}
								setAniAct(_ani, 3, 0);
								_stateOper = 1;
							}
							count = 0;
							curPosition.x = Config.screenSize[0] >> 1;
							curPosition.y = SceneCanvas.self.game.fightScreen
									.getFighter(attId).position.y;
						} else {
							if (SceneCanvas.self.threadStep % 3 == 0) {
								count++;
							}
						}
					} else {
						if (SceneCanvas.self.threadStep % 3 == 0) {
							curPosition = _fightRes.getNextPoint2(
									curPosition.x, curPosition.y, offset[0],
									offset[1], _attackDir);
						}

						// Type 0 walks one step per third tick until it reaches the side-dependent
						// arrival bound.
						if (Arrayid < 10) { // 攻击
							if (curPosition.x <= targetPosition.x
									+ battleWidth) {
								// A joint attack goes to state 13 and sets fightScreen.stage to 8
								// only when heji data exists. Otherwise the fighter takes the
								// attack act and state 1.
								if (isHeJi) {
									_stateOper = 13;
									if (heji != null) {
										SceneCanvas.self.game.fightScreen.stage = 8;
										setAniAct(_ani, 3, 0);
									} else {
										setAniAct(_ani, 0, 0);
									}
								} else {
									if (inCrit) {
										SceneCanvas.self.game.fightScreen.inCrit = true;
									}
									_stateOper = 1;
									setAniAct(_ani, 3, 0);
								}
							}
						} else {
							if (curPosition.x >= targetPosition.x
									- battleWidth) {
								if (isHeJi) {
									_stateOper = 13;
									if (heji != null) {
										SceneCanvas.self.game.fightScreen.stage = 8;
										setAniAct(_ani, 3, 0);
									} else {
										setAniAct(_ani, 0, 0);
									}
								} else {
									if (inCrit) {
										SceneCanvas.self.game.fightScreen.inCrit = true;
									}
									_stateOper = 1;
									setAniAct(_ani, 3, 0);
								}
							}
						}
					}
				} else if (_stateOper == 1) {

					if (_ani.getFrame() >= _ani.getFrameLength(3) - 1) {// 帧长度

						// The counterattack roll happens only if this fighter is not itself
						// counterattacking, the target has the skill and is not already flagged,
						// and this fighter is neither confused nor fainted. The roll succeeds when
						// the random number is below 50; tmpN > 0 always holds.
						if (!canBeatBack
								&& SceneCanvas.self.game.fightScreen
										.getFighter(attId).hasFanjiSkill
								&& !SceneCanvas.self.game.fightScreen
										.getFighter(attId).canBeatBack
								&& (MESS_APP == 0) && (FAINT_APP == 0)) {
							int tmpN = 50;
							int tmpRand = MyTools.getRandNum(1, 100);
							if (tmpN > 0 && tmpN > tmpRand) {
								SceneCanvas.self.game.fightScreen
										.getFighter(attId).canBeatBack = true;
							}
						}

						rolePlayEnd = true;
						// Only type 0 walked in, so only type 0 computes a walk-back path.
						if (getType() == 0) {
							prepareEscape();
						}
						setAniAct(_ani, 0, 0);
						_isWalkForwardDone = false;

						if (_ani.getFrame() <= fram.length) {// 小于等于某个值认为出招结束让实际HP扣血
							attackPauseTime = 0;
							isOver = true;
						}

						// Update has no branch for state 2, so the fighter stays there until moved
						// elsewhere.
						_stateOper = 2;
					} else if (_ani.getFrame() > fram.length) {// 因为有的帧图需要显示，但减血显示不想要那么快

						for (int i = 0; i < fram.length; i++) {
							if (_ani.getFrame() == fram[i]) {
								isOver = true;
							}
						}
					}

				} else if (_stateOper == 8) {// 等待反击者结束

					// Waits until the counterattacker is idle, then clears its flag and commits
					// hpLast. If HP is zero or less, it is clamped to 0 and the fighter is marked
					// dead in state 128, which update does not handle.
					if (SceneCanvas.self.game.fightScreen.getFighter(attId)._stateOper == 0) {
						SceneCanvas.self.game.fightScreen.getFighter(attId).canBeatBack = false;
						setAniAct(_ani, 0, 0);
						statusData[3] = hpLast;
						if (statusData[3] <= 0) {
							statusData[3] = 0;
							hpLast = 0;
							_isDead = true;
							_ani.visible = false;
							_stateOper = 128;
						} else {
							_stateOper = 0;
						}
					}

				} else if (_stateOper == 15) {// 返回原位

					// Type 0 walks home and arrives within half battleWidth of it. Other types
					// wait until count exceeds 6 and then snap to home.
					if (!_isWalkForwardDone) {
						if (getType() == 0) {
							if (SceneCanvas.self.threadStep % 3 == 0) {
								curPosition = _fightRes.getNextPoint2(
										curPosition.x, curPosition.y, offset[0],
										offset[1], _attackDir);
							}
							if (Arrayid < 10) {
								if (curPosition.x >= position.x - battleWidth / 2) {
									_isWalkForwardDone = true;
									setAniAct(_ani, 0, 0);
								}
							} else if (curPosition.x <= position.x + battleWidth / 2) {
								_isWalkForwardDone = true;
								setAniAct(_ani, 0, 0);
							}
						} else if (count > 6) {
							curPosition.x = position.x;
							curPosition.y = position.y;
							_ani.visible = true;
							_isWalkForwardDone = true;
							setAniAct(_ani, 0, 0);
							count = 0;
						} else if (SceneCanvas.self.threadStep % 3 == 0) {
							count++;
						}
					}
					if (_isWalkForwardDone) {
						curPosition.x = position.x;
						curPosition.y = position.y;
						// The counterattack is started on the target by pointing its attId at this
						// fighter, aiming it via getAttackAimPosition, and putting it in state 6
						// with act 1, which is the wind-up state above. This fighter waits in
						// state 8.
						if (SceneCanvas.self.game.fightScreen.getFighter(attId).canBeatBack) {
							// 被攻击者发起反击
							_stateOper = 8;
							SceneCanvas.self.game.fightScreen.getFighter(attId)
									.setAniAct(SceneCanvas.self.game.fightScreen.getFighter(attId)._ani, 3, 0);
							SceneCanvas.self.game.fightScreen.getFighter(attId).attId = Arrayid;
							SceneCanvas.self.game.fightScreen.dropAttact(attId, Arrayid);
							SceneCanvas.self.game.fightScreen.getFighter(attId).targetPosition = SceneCanvas.self.game.fightScreen
									.getAttackAimPosition(Arrayid, attId);
							SceneCanvas.self.game.fightScreen.getFighter(attId)._stateOper = 6;
							SceneCanvas.self.game.fightScreen.getFighter(attId)._ani.setAct(1);
						} else {
							curPosition.x = position.x;
							curPosition.y = position.y;
							_stateOper = 0;
							lostBloodEnd = false;
						}
					}

				} else if (_stateOper == 13) {

					// Uses the same hit-frame logic as state 1, but on each hit frame it shakes
					// the target 4 px left or right of its home x, by threadStep parity. At the
					// end it goes to state 16, which has no update branch.
					if (_ani.getActID() == 3) {
						if (_ani.getFrame() >= _ani.getFrameLength(3) - 1) {
							if (_ani.getFrame() <= fram.length) {
								isOver = true;
							}
							setAniAct(_ani, 0, 0);
							_stateOper = 16;
						} else if (_ani.getFrame() > fram.length) {
							for (int i = 0; i < fram.length; i++) {
								if (_ani.getFrame() == fram[i]) {
									if (SceneCanvas.self.threadStep % 2 == 0) {
										SceneCanvas.self.game.fightScreen
												.getFighter(attId).curPosition.x = SceneCanvas.self.game.fightScreen
												.getFighter(attId).position.x - 4;
									} else {
										SceneCanvas.self.game.fightScreen
												.getFighter(attId).curPosition.x = SceneCanvas.self.game.fightScreen
												.getFighter(attId).position.x + 4;
									}
									isOver = true;
								}

							}
						}
					}

				} else if (_stateOper == 5) {
					// The cast finishes only after skillNameOver is set and act 4 reaches its last
					// frame.
					if (skillNameOver) { // 放完技能名字
						if (_ani.getFrame() >= _ani.getFrameLength(4) - 1) {
							setAniAct(_ani, 0, 0);
							rolePlayEnd = true;
							if (DUOCHONG > 0) {
								DUOCHONG--;
							}
							_stateOper = 10;
						}
					}
				} else if (_stateOper == 10) {
					// Waits for both the skill effects and the HP loss to finish. Skill 39 adds
					// the target's id to GameData.allPetArray and sets stage 5, or shows an alert
					// if the id is already present.
					if (skillEffectsEnd && lostBloodEnd) {
						lostBloodEnd = false;
						if (skillEffectsEnd && skillId == 39) {
							if (!Tools.intArrContain(GameData.allPetArray,
									SceneCanvas.self.game.fightScreen
											.getFighter(attId).id)) {
								GameData.allPetArray = Tools.addToShortArr(
										GameData.allPetArray,
										SceneCanvas.self.game.fightScreen.getFighter(attId).id);
								SceneCanvas.self.game.fightScreen.stage = 5;
							} else {
								SceneCanvas.self.showAlert("已有该宠侦查无效", 8);
							}
						}
						skillEffectsEnd = false;
						if (!SceneCanvas.self.game.fightScreen.drawBack) {
							SceneCanvas.self.game.fightScreen.drawBack = true;
						}

						// While repeats remain and the target is alive, the cast replays act 4
						// from state 5 and calls dropAttact again. skillNameOver stays true for
						// the replay.
						if (DUOCHONG == 0) {
							DUOCHONG = 0;
							skillNameOver = false;
							_stateOper = 0;
						} else {
							if (SceneCanvas.self.game.fightScreen
									.getFighter(attId)._isDead == true) {
								DUOCHONG = 0;
								skillNameOver = false;
								_stateOper = 0;
							} else {
								skillNameOver = true;
								setAniAct(4, 0);
								SceneCanvas.self.game.fightScreen.dropAttact(
										Arrayid, attId);
								_stateOper = 5;
							}
						}
					}
				} else if (_stateOper == 9
						|| _stateOper == 17
						|| _stateOper == 18) {

					// Plays act 4 (state 18) or act 5 (states 9 and 17) once, then idles the
					// animation and sets rolePlayEnd; _stateOper itself is left unchanged.
					if (!rolePlayEnd) {
						if (_stateOper == 18) {
							if (_ani.getFrame() >= _ani
									.getFrameLength(4) - 1) {
								setAniAct(_ani, 0, 0);
								rolePlayEnd = true;
							}
						} else {
							if (_ani.getFrame() >= _ani
									.getFrameLength(5) - 1) {
								setAniAct(_ani, 0, 0);
								rolePlayEnd = true;
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Returns the index of the first battleRealSkill entry whose id equals skillId, or -1 if none
	 * match.
	 */
	private int getLocation() {
		int temp = -1;
		for (int i = 0; i < battleRealSkill.length; i++) {
			if (skillId == battleRealSkill[i].id) {
				temp = i;
				break;
			}
		}
		return temp;
	}
}
