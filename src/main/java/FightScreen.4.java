public class FightScreen implements GameObject, FightConst {

	Loading loading;

	@Override
	public void start() {
		loading = new Loading();
	}

	class Loading implements Runnable {
		Thread innerThread = null;

		public Loading() {
			innerThread = new Thread(this);
			innerThread.start();
		}

		@Override
		public void run() {
			init();// 初始化
			if (Config.moreSleep) {
				try {
					Thread.sleep(200);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			// This is set once init returns, even if the pause was interrupted.
			isLoaded = true;
		}
	}// class

	private void attachedAtk(Fighter mainRole, Fighter petSprite) {

		int temp = -1;
		if (mainRole.mySkill != null) {
			for (int i = 0; i < mainRole.mySkill.length; i++) {
				// Finding skill 35 sets skill_35 to 3 and ends the scan at once.
				if (mainRole.mySkill[i] == 35) {
					skill_35 = 3;
					return;

				}
				if (temp != -1) {
					petSprite.roleStutas[7] += petSprite.roleStutas[7]
							* (mainRole.skill[temp].level + 2) / 100;
					petSprite.roleStutas[8] += petSprite.roleStutas[8]
							* (mainRole.skill[temp].level + 2) / 100;
					petSprite.roleStutas[9] += petSprite.roleStutas[9]
							* (mainRole.skill[temp].level + 2) / 100;
				}
			}
			return;
		}

	}

	private boolean judgeCanDodge(Fighter role, Fighter beiRole, int minZ) {
		boolean results = false;
		int oneMove = 0;
		int towMove = 0;

		// 攻击者移动力
		int i;
		for (i = 0; (role.equip != null && i < role.equip.length); i++) {
			if (role.equip[i] == null)
				continue;
			if (role.equip[i].special_Move > 0)
				oneMove += role.equip[i].special_Move;
			if (role.equip[i].xqAddMove > 0)
				oneMove += role.equip[i].xqAddMove;
		}

		// 被攻击者移动力
		for (i = 0; (beiRole.equip != null && i < beiRole.equip.length); i++) {
			if (beiRole.equip[i] == null)
				continue;
			if (beiRole.equip[i].special_Move > 0)
				towMove += beiRole.equip[i].special_Move;
			if (beiRole.equip[i].xqAddMove > 0)
				towMove += beiRole.equip[i].xqAddMove;
		}

		int ranNum = MyTools.getRandInt(1, 100);
		oneMove += role.tempMove;
		towMove += beiRole.tempMove;
		// Worked example: own move 30 and target move 70 gives 30*100/100 + 30 = 60, then + minZ +
		// 20 = 80. A higher result means the attack is more likely to land.
		int dodgeBf = ((oneMove * 100) / (oneMove + towMove)) + oneMove;
		dodgeBf = dodgeBf + minZ + 20;
		// Floor of 20, so an attacker with low move still has some chance to land the hit.
		if (dodgeBf < 20)
			dodgeBf = 20;
		// A true result means the hit lands. dropBlood treats false as a successful dodge.
		if (ranNum <= dodgeBf)
			results = true;
		return results;
	}

	public void dropAttact(int currid, int aimID) {
		dropBlood(_fighter[currid], _fighter[aimID], _fighter[currid].tempAtk,
				_fighter[aimID].tempDef, 0, false);
	}

	public void drawAttactHeji(byte temp[], int currid, int aimID, boolean minz) {
		int sum = 0;
		for (int i = 0; i < temp.length; i++) {
			int oneNum = getTowStutasDiff(_fighter[temp[i]].tempStutas,
					_fighter[aimID].tempStutas) + 200;
			int offset = MyTools.getRandNum(0, 5);
			int atkNum = _fighter[temp[i]].tempAtk;

			int reduceHP = (atkNum * oneNum / 100) - _fighter[aimID].tempDef
					+ offset;
			sum += reduceHP;
		}
		// The combined hit is tripled before the guard cut and the floor of 10, then scaled by
		// 110%. Example: a sum of 100 becomes 300, then 330.
		sum *= 3;
		if (_fighter[aimID].defStatus)
			sum = sum / 5;
		if (sum < 10)
			sum = 10;
		_fighter[aimID].hpLast -= sum * 110 / 100;
		// A combined attack empties fighter 0's gauge.
		_fighter[0].statusData[16] = 0;
	}

	public static byte skill_35;

	public int roleIndex = 0;

	private void dropBlood(Fighter mRole, Fighter bRole, int totleAtk,
			int beiDef, int mzl, boolean minZ) {
		// A true minZ skips the dodge roll, so the hit always lands.
		if (!judgeCanDodge(mRole, bRole, mzl) && !minZ) {
			bRole.dodgeSuccess = true;
		} else {
			int oneNum = getTowStutasDiff(mRole.tempStutas, bRole.tempStutas) + 200;
			int offset = MyTools.getRandNum(0, 5);
			int atkNum = totleAtk;
			if (mRole.inCrit)
				atkNum *= 2;

			// Example: atk 100 with no element difference gives oneNum 200, so 100*200/100 - def
			// 50 + offset 3 = 153. Guarding turns that into 30, and halfHurt then into 15.
			int reduceHP = (atkNum * oneNum / 100) - beiDef + offset;
			int randam = MyTools.getRandNum(0, 100);

			if (bRole.canBeatBack && randam < 15)
				reduceHP /= 2;
			if (bRole.defStatus)
				reduceHP /= 5;
			if (bRole.halfHurt)
				reduceHP /= 2;
			// The floor is applied after every reduction, so any hit that lands deals at least 10.
			if (reduceHP < 10)
				reduceHP = 10;
			bRole.hpLast -= reduceHP;
			Print.printArray("dropBlood");
			// The gauge in statusData[16] of the fighter at roleIndex fills, not the attacker's.
			// Targets below index 10 give 4 (16 once skill_35 is 3), others give 2 (8), capped at
			// 100.
			if (bRole.Arrayid < 10) {
				_fighter[roleIndex].statusData[16] += skill_35 * 4
						+ 4;
				if (_fighter[roleIndex].statusData[16] > 100)
					_fighter[roleIndex].statusData[16] = 100;
			} else {
				_fighter[roleIndex].statusData[16] += skill_35
						* 2 + 2;
				if (_fighter[roleIndex].statusData[16] > 100)
					_fighter[roleIndex].statusData[16] = 100;
			}
		}
	}

	/**
	 * 获得两者的属性差
	 * 
	 */
	private int getTowStutasDiff(byte stutas[], byte stutas1[]) {
		int diffNum = 0;
		// The first four entries form a cycle: each element gains against the next one (3 wraps to
		// 0) and loses against the previous one. Only positive values count, so both arrays need
		// at least four entries.
		for (int i = 0; i < 4; i++) {
			if (stutas[i] > 0) {
				if (i == 0) {
					if (stutas1[i + 1] > 0)
						diffNum += stutas[i] * stutas1[i + 1];
					if (stutas1[3] > 0)
						diffNum -= stutas[i] * stutas1[3];
				} else if (i == 1) {
					if (stutas1[i + 1] > 0)
						diffNum += stutas[i] * stutas1[i + 1];
					if (stutas1[i - 1] > 0)
						diffNum -= stutas[i] * stutas1[i - 1];
				} else if (i == 2) {
					if (stutas1[i + 1] > 0)
						diffNum += stutas[i] * stutas1[i + 1];
					if (stutas1[i - 1] > 0)
						diffNum -= stutas[i] * stutas1[i - 1];
				} else if (i == 3) {
					if (stutas1[0] > 0)
						diffNum += stutas[i] * stutas1[0];
					if (stutas1[i - 1] > 0)
						diffNum -= stutas[i] * stutas1[i - 1];
				}
			}
		}
		return diffNum;
	}

	private int attachedAtk(Fighter sprite, int type) {
		int tmpRecordAtk = 0;
		if (sprite.mySkill != null) {
			for (int j = 0; j < sprite.mySkill.length; j++) {
				// Skills 29 to 32 read element 0, 3, 2 and 1 respectively, each adding element *
				// statusData[12] / 10. A skill id listed twice adds twice.
				if (sprite.mySkill[j] == 29 && sprite.tempStutas[0] > 0)
					tmpRecordAtk += sprite.tempStutas[0]
							* sprite.statusData[12] / 10;
				if (sprite.mySkill[j] == 30 && sprite.tempStutas[3] > 0)
					tmpRecordAtk += sprite.tempStutas[3]
							* sprite.statusData[12] / 10;
				if (sprite.mySkill[j] == 31 && sprite.tempStutas[2] > 0)
					tmpRecordAtk += sprite.tempStutas[2]
							* sprite.statusData[12] / 10;
				if (sprite.mySkill[j] == 32 && sprite.tempStutas[1] > 0)
					tmpRecordAtk += sprite.tempStutas[1]
							* sprite.statusData[12] / 10;
			}
			return tmpRecordAtk;
		}
		return tmpRecordAtk;
	}

	/**
	 * 获得剩余怪物的个数
	 */
	public int getLiveFighterCount(int start, int end) {

		int count = 0;
		for (int i = start; i < end; i++) {
			if (_fighter[i] != null && !_fighter[i]._isDead)
				count++;
		}
		return count;
	}

	/**
	 * 获得战场上是否存活的战中的数组
	 */
	public byte[] getLiveFighterArr(int start, int end) {

		byte[] temp = null;
		for (int i = start; i < end; i++) {
			if (_fighter[i] != null && !_fighter[i]._isDead) {
				temp = Tools.addToByteArr(temp, i);
			}
		}
		// This stays null when no fighter in [start, end) is alive.
		return temp;
	}

	short[][] queue;

	// 初始化队列
	private void initQueue() {
		// The row count equals the live count, so the loop below fills every row exactly.
		queue = new short[getLiveFighterCount(0, _fighter.length)][2];
		int j = 0;
		for (int i = 0; i < _fighter.length; i++) {
			if (_fighter[i] != null && !_fighter[i]._isDead) {

				queue[j][0] = (short) i;
				// Each row holds a fighter index and its move. Rows are then sorted on column 1.
				queue[j][1] = (short) _fighter[i].tempMove;
				++j;
			}
		}
		MyTools.sort(queue, 1, 0);

	}

	public Fighter _fighter[] = new Fighter[20];

	// 初始化战斗战斗状态
	public void initialAllState(Fighter sprite) {
		sprite.DRUG_APP = new byte[2];
		sprite.DRUG_APP[0] = 0;
		sprite.DRUG_APP[1] = 0;
		sprite.FAINT_APP = 0;
		sprite.MESS_APP = 0;
		sprite.SILENT_APP = 0;
		sprite.BEISHUI_APP = new byte[2];
		sprite.ZHANYI_APP = new byte[2];
		sprite.ECOURAGE_APP = new byte[2];
		// Column 0 keeps the fighter's own index, which clearCommand stores.
		for (int j = 1; j < downOrderCollect[sprite.Arrayid].length; j++)
			downOrderCollect[sprite.Arrayid][j] = -1;
	}

	public void initAllFightState() {
		for (int i = 0; i < _fighter.length; i++) {
			if (_fighter[i] == null)
				continue;
			initialAllState(_fighter[i]);
		}
	}

	private void initAllStateEffect() {
		for (int i = 0; i < _fighter.length; i++) {
			if (_fighter[i] == null)
				continue;
			if (_fighter[i].dodgeSuccess)
				_fighter[i].dodgeSuccess = false;
			if (!judgeExistState(_fighter[i]))
				_fighter[i].buffer = false;
			if (_fighter[i]._stateOper == 3) {
				_fighter[i]._ani.visible = true;
				_fighter[i]._stateOper = 0;
			}
			if (_fighter[i].defStatus)
				_fighter[i].defStatus = false;
			// A fighter at 0 HP or less stops ticking effects and is marked dead and hidden.
			if (_fighter[i].statusData[3] > 0) {
				// 战意
				if (_fighter[i].ZHANYI_APP[0] > 0) {
					_fighter[i].ZHANYI_APP[0]--;
					if (_fighter[i].ZHANYI_APP[0] == 0) {
						// On expiry the atk bonus is taken back off, and tempAtk is kept at or
						// above 0.
						_fighter[i].tempAtk -= _fighter[i].statusData[12]
								* _fighter[i].ZHANYI_APP[1] / 100;
						_fighter[i].ZHANYI_APP = new byte[2];
					}
					if (_fighter[i].tempAtk < 0)
						_fighter[i].tempAtk = 0;
				}
				// 中毒
				if (_fighter[i].DRUG_APP[0] > 0) {
					int lostBlood = _fighter[i].statusData[10]
							* _fighter[i].DRUG_APP[1] / 100;
					// Poison always costs at least 1 HP per tick.
					if (lostBlood <= 0)
						lostBlood = 1;
					System.out.println("中毒lostBlood" + lostBlood);
					_fighter[i].hpLast -= lostBlood;
					System.out.println("_fighter[i].hpLast "
							+ _fighter[i].hpLast
							+ "_fighter[j].statusData[MySprite.STATUS_HP]"
							+ _fighter[i].statusData[3]);
					_fighter[i].DRUG_APP[0]--;
					if (_fighter[i].DRUG_APP[0] == 0)
						_fighter[i].DRUG_APP = new byte[2];
				}
				// 昏迷
				if (_fighter[i].FAINT_APP > 0) {
					_fighter[i].FAINT_APP--;
				}
				// 混乱
				if (_fighter[i].MESS_APP > 0)
					_fighter[i].MESS_APP--;
				// 背水
				if (_fighter[i].BEISHUI_APP[0] > 0) {
					_fighter[i].BEISHUI_APP[0]--;
					if (_fighter[i].BEISHUI_APP[0] == 0) {
						_fighter[i].tempDef += _fighter[i].statusData[13]
								* _fighter[i].BEISHUI_APP[1] / 100;
						_fighter[i].BEISHUI_APP = new byte[2];
					}
				}
				// 鼓舞
				if (_fighter[i].ECOURAGE_APP[0] > 0) {
					_fighter[i].ECOURAGE_APP[0]--;
					if (_fighter[i].ECOURAGE_APP[0] == 0) {
						_fighter[i].tempAtk -= _fighter[i].statusData[12]
								* _fighter[i].ECOURAGE_APP[1] / 100;
						_fighter[i].tempDef -= _fighter[i].statusData[13]
								* _fighter[i].ECOURAGE_APP[1] / 100;
						_fighter[i].ECOURAGE_APP = new byte[2];
					} else {
						_fighter[i].tempAtk += _fighter[i].statusData[12]
								* _fighter[i].ECOURAGE_APP[1] / 100;
						_fighter[i].tempDef += _fighter[i].statusData[13]
								* _fighter[i].ECOURAGE_APP[1] / 100;

					}
				}
				// 沉默
				if (_fighter[i].SILENT_APP > 0)
					_fighter[i].SILENT_APP--;
			} else if (_fighter[i].statusData[3] <= 0) {
				_fighter[i]._stateOper = 128;
				_fighter[i]._isDead = true;
				_fighter[i]._ani.visible = false;

			}
		}
	}

	public int[][] downOrderCollect;

	private void clearCommand() {
		for (int i = 0; i < downOrderCollect.length; i++) {
			downOrderCollect[i][0] = i;
			for (int j = 1; j < downOrderCollect[i].length; j++)
				downOrderCollect[i][j] = -1;
		}
	}

	private void insertItemInOrderCollect(int[] order) {
	 int temp[][] = new int[downOrderCollect.length + 1][5];
		for (int i = 0; i < downOrderCollect.length; i++)
			temp[i] = downOrderCollect[i];
		// The order array is stored as the new row itself. Existing rows keep their references.
		temp[temp.length - 1] = order;
		downOrderCollect = temp;
	}

}
