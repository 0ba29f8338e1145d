import java.util.Vector;

/**
 * 战斗系统
 */
public class FightScreen implements GameObject, FightConst {

	public short[] enemys;
	public short[] enemyVisible;

	public short[] assignEnemyLv;

	public MySprite[] roles;
	public short[] roleX;// 四个角色位置x
	public short[] roleY;// 四个角色位置y
	short[] enemyX;// 敌人位置x
	short[] enemyY;// 敌人位置y
	byte enemyCount;

	// 头像数据
	public static byte[][] headNum;

	short[] bfSkill;

	public boolean bossBattle;

	private String[] enemyName;
	private short[] enemyId;
	/**
	 * 敌人可增加物品道具参数
	 */
	private short[][] enemyItem;

	private short[][] enemyItemRnd;
	/**
	 * 敌人可增加装备参数
	 */
	private short[][] enemyEquip;

	private short[][] enemyEquipRnd;

	public static byte skill_35;// 指挥
	/**
	 * 我的角色信息文件
	 */
	private String fileTeam;

	String[][] starData;

	public String[][] statusData;

	public Fighter[] _fighter = new Fighter[20];

	// 初始化数据
	private void initSlefData() {
		if (headNum == null) {
			readSkillData();
		}
		if (GameData.spriteData == null) {
			String playerInfo = Tools.readUTFFile("/bin/team.bin");

			GameData.spriteData = Tools
					.getStrLineArrEx2(playerInfo, "role:", "roleEnd", null, "\t");
		}

		if (fileTeam == null) {
			fileTeam = Tools.readUTFFile("/bin/team.bin");
		}
		for (int i = 0; i < roles.length; i++) {
			_fighter[i] = FighterFactory.createFighter();

			_fighter[i].name = roles[i].name;
			_fighter[i].Arrayid = i;
			_fighter[i].id = roles[i].id;
			_fighter[i].onlyId = roles[i].onlyId;
			if (i == 0) {

				byte number = 0;
				for (int j = 0; j < GameData.spriteData.length; j++) {
					if (Tools.str2int(GameData.spriteData[j][1]) == roles[i].id) {
						number = (byte) (j + 1);
						break;
					}
				}
				// number is the 1-based matching row, so the leader's id must appear in column 1
				// of some team.bin role row. If no row matches, number stays 0 and the index
				// becomes -1.
				roles[i].battleAniStr = GameData.spriteData[number - 1][2];
				if (roles[i].battleAniStr.toLowerCase().endsWith(".av")) {
					_fighter[i].battleNumber1 = Pool
							.getImageFromPool("/pic/battleNumber1.gf");
					_fighter[i].battleNumber2 = Pool
							.getImageFromPool("/pic/battleNumber2.gf");
					_fighter[i]._ani = new Animate();
					_fighter[i]._ani.readFile(roles[i].battleAniStr, 1);
					if (_fighter[i]._ani.getFrameLength(2) > 1) {
						_fighter[i].setType(0);
					} else {
						_fighter[i].setType(1);
					}
					_fighter[i].battleWidth = _fighter[i]._ani.getBlockByActFrame(
							0, 0, 0)[2];
					_fighter[i].battleHeight = _fighter[i]._ani.getBlockByActFrame(
							0, 0, 0)[3];
					_fighter[i].defense = new Animate();
					_fighter[i].defense.readFile("/ft/defense.av", 1);
					if (_fighter[i].id == 1) {
						if (roleShowAv == null) {
							roleShowAv = new Animate();
							roleShowAv.readFile("/face/1.av");
							roleShowAv.setAct(0);
						}
						_fighter[i].skillName = new Animate();
						_fighter[i].skillName.readFile("/face/zdtx1.av", 1);
						String need;

						need = Tools.getSubString(fileTeam, "attack1:",
								"attack1End");

						String actEffect = Tools.getStrProperty(need,
								"actEffect");

						String frame = Tools.getStrProperty(need, "frame");

						_fighter[i].fram = Tools.splitStrToByteArr(frame, ",");

						_fighter[i]._aniEffectSpecial = new Animate();
						_fighter[i]._aniEffectSpecial.readFile(actEffect, 1);

					} else if (_fighter[i].id == 2) {
						if (roleShowAv == null) {
							roleShowAv = new Animate();
							roleShowAv.readFile("/face/2.av");
							roleShowAv.setAct(0);
						}
						_fighter[i].skillName = new Animate();
						_fighter[i].skillName.readFile("/face/zdtx2.av", 1);
						_fighter[i].skillName.setFrame(0);
						String need;
						need = Tools.getSubString(fileTeam, "attack2:",
								"attack2End");

						String actEffect = Tools.getStrProperty(need,
								"actEffect");

						String frame = Tools.getStrProperty(need, "frame");

						_fighter[i].fram = Tools.splitStrToByteArr(frame, ",");

						_fighter[i]._aniEffectSpecial = new Animate();
						_fighter[i]._aniEffectSpecial.readFile(actEffect, 1);
					} else {
						String need;
						need = Tools.getSubString(fileTeam, "attackDefault:",
								"attackDefaultEnd");

						String actEffect = Tools.getStrProperty(need,
								"actEffect");

						String frame = Tools.getStrProperty(need, "frame");

						_fighter[i].fram = Tools.splitStrToByteArr(frame, ",");

						_fighter[i]._aniEffectSpecial = new Animate();
						_fighter[i]._aniEffectSpecial.readFile(actEffect, 1);

					}
				} else {
					_fighter[i].type = 0;
					_fighter[i].roleImg = Pool
							.getImageFromPool(roles[i].battleAniStr);
				}

				// 玩家宠物
			} else {
				_fighter[i]._ani = new Animate();

				_fighter[i]._ani = MyTools.getOnePetAv(roles[i].id, true);

				if (_fighter[i]._ani.getFrameLength(2) > 1) {
					_fighter[i].setType(0);
				} else {
					_fighter[i].setType(1);
				}
				_fighter[i].battleWidth = _fighter[i]._ani.getBlockByActFrame(
						0, 0, 0)[2];
				_fighter[i].battleHeight = _fighter[i]._ani.getBlockByActFrame(
						0, 0, 0)[3];
				_fighter[i].defense = new Animate();
				_fighter[i].defense.readFile("/ft/defense.av", 1);

				_fighter[i].battleNumber1 = Pool
						.getImageFromPool("/pic/battleNumber1.gf");
				String need;
				need = Tools.getSubString(fileTeam, "attackDefault:",
						"attackDefaultEnd");

				String actEffect = Tools
						.getStrProperty(need, "actEffect");

				String frame = Tools.getStrProperty(need, "frame");

				_fighter[i].fram = Tools.splitStrToByteArr(frame, ",");

				_fighter[i]._aniEffectSpecial = new Animate();
				_fighter[i]._aniEffectSpecial.readFile(actEffect, 1);

			}

			// 中毒动画
			_fighter[i].du = new Animate();
			_fighter[i].du.readFile("/ft/zhongdu.av", 1);
			// 混乱动画
			_fighter[i].hl = new Animate();
			_fighter[i].hl.readFile("/ft/zhunluan.av", 1);
			// 眩晕动画
			_fighter[i].xuan = new Animate();
			_fighter[i].xuan.readFile("/ft/zhongyun.av", 1);
			// Slots 0 and 1 trade places: the leader stands at roleX[1] and the second fighter at
			// roleX[0]. Later fighters keep their own index.
			if (i == 0) {
				_fighter[i].position.x = roleX[1];
				_fighter[i].position.y = roleY[1];
			} else if (i == 1) {
				_fighter[i].position.x = roleX[0];
				_fighter[i].position.y = roleY[0];
			} else {
				_fighter[i].position.x = roleX[i];
				_fighter[i].position.y = roleY[i];
			}
			_fighter[i].curPosition.x = _fighter[i].position.x;
			_fighter[i].curPosition.y = _fighter[i].position.y;

			_fighter[i].visible = true;
			// 战斗技能

			Vector vc = new Vector();// 存Short类型的技能ID
			Vector vc_ = new Vector();

			// ## 技能与属性战斗开始
			_fighter[i].battleRealSkill = null;
			_fighter[i].tmpBattleSkill = null;

			if (roles[i].mySkill != null && roles[i].mySkill.length > 0) {
				_fighter[i].mySkill = new short[roles[i].mySkill.length];
			}

			// Skills listed in bfSkill are kept in mySkill but left out of the battle lists. vc
			// and vc_ grow together, so tmpBattleSkill[j] and battleRealSkill[j] describe the same
			// skill.
			for (int j = 0; roles[i].mySkill != null
					&& j < roles[i].mySkill.length; j++) {

				_fighter[i].mySkill[j] = roles[i].mySkill[j];

				if (!Tools.intArrContain(bfSkill, roles[i].mySkill[j])) {
					vc.addElement(new Short(roles[i].mySkill[j]));
					vc_.addElement(roles[i].skill[j]);

				}

				// 反击技能
				if (roles[i].mySkill[j] == 7) {
					_fighter[i].hasFanjiSkill = true;
				}
				// 技能ID为37 暴击
				if (roles[i].mySkill[j] == 37) {

					_fighter[i].jsBaoJi = true;

				}

				// 技能ID36 伤害减半
				if (roles[i].mySkill[j] == 36) {
					_fighter[i].halfHurt = true;
				}

			}

			if (vc.size() > 0) {
				_fighter[i].tmpBattleSkill = new short[vc.size()];
				_fighter[i].battleRealSkill = new Skill[vc_.size()];
				Short[] tmp = new Short[vc.size()];
				vc.copyInto(tmp);
				for (int j = 0; j < _fighter[i].tmpBattleSkill.length; j++) {
					_fighter[i].tmpBattleSkill[j] = tmp[j].shortValue();
					_fighter[i].battleRealSkill[j] = (Skill) vc_.elementAt(j);
				}
			}

			// ## 行气初始化
			_fighter[i].tempStutas = new byte[4];
			_fighter[i].roleStutas = new byte[4];
			for (int j = 0; j < this.roles[i].roleStutas.length; j++) {
				_fighter[i].tempStutas[j] = ((byte) this.roles[i].roleStutas[j]);
				_fighter[i].roleStutas[j] = ((byte) this.roles[i].roleStutas[j]);
			}
			// tmpJc is 0 here, so the (100 + tmpJc) / 100 scaling leaves a stat unchanged. For
			// example, attack 57 stays 57.
			byte tmpJc = 0;
			// 指挥
			// 首先判断我是否有指挥技能，有则skill_35=3;
			if (_fighter[0].mySkill != null
					&& Tools.intArrContain(_fighter[0].mySkill, 35)) {
				Print.printArray("现在你有指挥专长");
				skill_35 = 3;
			} else {
				Print.printArray("你没有指挥专长");
				skill_35 = 0;
			}

			for (int m = 0; m < this.roles[i].statusData.length; m++) {

				// Copies into the fighter's existing statusData array, which must be at least as
				// long as the role's array.
				this._fighter[i].statusData[m] = (this.roles[i].statusData[m]);

			}
			_fighter[i].tempAtk = (this.roles[i].statusData[12]) * (100 + tmpJc)
					/ 100;
			_fighter[i].tempDef = (this.roles[i].statusData[13]) * (100 + tmpJc)
					/ 100;
			_fighter[i].tempMove = (this.roles[i].statusData[14]) * (100 + tmpJc)
					/ 100;

			// The DoubleCt multiplier applies before the skill-38 bonus. That bonus is 20% of the
			// unmultiplied base: move 50 with DoubleCt 2 gives 100 + 10 = 110.
			if (GameData.DoubleCt > 0) {
				_fighter[i].tempAtk *= GameData.DoubleCt;
				_fighter[i].tempDef *= GameData.DoubleCt;
				_fighter[i].tempMove *= GameData.DoubleCt;

			}
			// 技能38 移动增加20%
			if (_fighter[i].tmpBattleSkill != null
					&& Tools.intArrContain(_fighter[i].tmpBattleSkill, 38)) {

				_fighter[i].tempMove += this.roles[i].statusData[14] * 20 / 100;
			}
			Print.printArray(_fighter[i].tempStutas, "地水火風 ");
			// The attached attack is added after the multipliers, so it is never doubled.
			_fighter[i].tempAtk += attachedAtk(_fighter[i], 0);

			// 检测身上的宝石
			for (int j = 0; j < 6; j++) {

				if (roles[i].equip != null && roles[i].equip[j] != null) {

					_fighter[i].bjz += (roles[i].equip[j].special_CRIT + roles[i].equip[j].xqAddCritRate);

				}

			}

			_fighter[i].hpLast = _fighter[i].statusData[3];
			_fighter[i].mpLast = _fighter[i].statusData[5];
		}
	}

	// 显示需要

	Animate roleShowAv;

	/**
	 * 初始化敌人数据
	 */
	private void initEnemyData() {

		if (fileTeam == null) {
			fileTeam = Tools.readUTFFile("/bin/team.bin");
		}

		for (int i = 0; i < enemyCount; i++) {
			short enemyNum;
			// With no fixed list, each enemy is drawn from the scene's pool. Otherwise enemys must
			// hold at least enemyCount ids.
			if (this.enemys == null) {
				int rnd = MyTools.getRandNum(0, GameData.sceneEnemys.length - 1);

				enemyNum = GameData.sceneEnemys[rnd];

			} else {
				enemyNum = this.enemys[i];

			}
			// 数据文件及其id的配置是针对于怪物的!
			String enemyFile = Tools.readUTFFile("/bin/petdata.bin");
			// The petdata and stardata tables are parsed on first use and then kept for later
			// battles.
			if (this.statusData == null) {
				this.statusData = Tools.getStrLineArrEx2(enemyFile,
						"petdata", "end", null, "\t");
			}

			if (this.starData == null) {
				this.starData = Tools.getStrLineArrEx2(enemyFile,
						"stardata", "end", null, "\t");
			}

			// Enemy ids are 1-based rows of statusData, so colorIndex = enemyNum - 1.
			this.enemyName[i] = this.statusData[enemyNum - 1][0];

			this._fighter[i + 10] = FighterFactory.createFighter();

			this._fighter[i + 10].battleNumber1 = Pool
					.getImageFromPool("/pic/battleNumber1.gf");
			this._fighter[i + 10].battleNumber2 = Pool
					.getImageFromPool("/pic/battleNumber2.gf");
			this._fighter[i + 10]._ani = MyTools.getOnePetAv(enemyNum, false);

			if (this._fighter[i + 10]._ani.getFrameLength(2) > 1) {
				_fighter[i + 10].setType(0);
			} else {
				_fighter[i + 10].setType(1);
			}
			short[] battBox = this._fighter[i + 10]._ani
					.getBlockByActFrame(0, 0, 0);

			this._fighter[i + 10].battleWidth = battBox[2];
			this._fighter[i + 10].battleHeight = battBox[3];

			this._fighter[i + 10].name = this.enemyName[i];
			this._fighter[i + 10].id = enemyNum;

			this._fighter[i + 10].defense = new Animate();
			this._fighter[i + 10].defense.readFile("/ft/defense.av", 1);
			// 中毒动画
			_fighter[i + 10].du = new Animate();
			_fighter[i + 10].du.readFile("/ft/zhongdu.av", 1);
			// 混乱动画
			_fighter[i + 10].hl = new Animate();
			_fighter[i + 10].hl.readFile("/ft/zhunluan.av", 1);
			// 眩晕动画
			_fighter[i + 10].xuan = new Animate();
			_fighter[i + 10].xuan.readFile("/ft/zhongyun.av", 1);

			String need;

			need = Tools.getSubString(fileTeam, "attackDefault:",
					"attackDefaultEnd");

			String actEffect = Tools.getStrProperty(need,
					"actEffect");

			String frame = Tools.getStrProperty(need, "frame");

			_fighter[i + 10].fram = Tools
					.splitStrToByteArr(frame, ",");

			_fighter[i + 10]._aniEffectSpecial = new Animate();

			_fighter[i + 10]._aniEffectSpecial
					.readFile(actEffect, 1);

			int colorIndex = enemyNum - 1;
			this._fighter[i + 10].statusData = new int[MySprite.statusLen];
			if (enemys == null) {
				MyTools.getRandInt(1, 1000);
				if (GameData.SceneEnemyLvRange == null) {
					// Random enemies are levelled around the leader, from the leader's level - 3
					// to level + 3.
					this._fighter[i + 10].statusData[0] = MyTools
							.getRandNum(_fighter[0].statusData[0] - 3,
									_fighter[0].statusData[0] + 3);
				} else {

					// SceneEnemyLvRange holds "min,max". The second argument passed is the width
					// max - min, raised to 1 when the range is empty or reversed. For example,
					// "5,9" gives getRandInt(5, 4).
					int[] tmp = Tools
							.splitStrToIntArr(GameData.SceneEnemyLvRange, ",");

					int tmpRand = tmp[1] - tmp[0];
					if (tmpRand <= 0) {
						tmpRand = 1;
					}

					this._fighter[i + 10].statusData[0] = MyTools
							.getRandInt(tmp[0], tmpRand);
				}
			} else {

				// assignEnemyLv runs parallel to enemys. Enemies without an assigned level start
				// at level 1.
				if (this.assignEnemyLv != null) {
					this._fighter[i + 10].statusData[0] = this.assignEnemyLv[i];
				} else {
					this._fighter[i + 10].statusData[0] = 1;
				}

			}
			int tempId = enemyNum - 1;

			// Columns 3, 5, 7, 9 and 11 give HP, MP, attack, defense and move. In each result, [0]
			// is kept as the growth value and [1] becomes the stat.
			int[] tmpData = MyTools.getEnemyData(statusData, starData,
					colorIndex, tempId, 3, _fighter[i + 10].statusData[0]);

			_fighter[i + 10].ENEMY_HPUP = tmpData[0];
			_fighter[i + 10].statusData[3] = tmpData[1];
			tmpData = null;

			tmpData = MyTools.getEnemyData(statusData, starData,
					colorIndex, tempId, 5, _fighter[i + 10].statusData[0]);

			_fighter[i + 10].ENEMY_MPUP = tmpData[0];
			_fighter[i + 10].statusData[5] = tmpData[1];
			tmpData = null;

			tmpData = MyTools.getEnemyData(statusData, starData,
					colorIndex, tempId, 7, _fighter[i + 10].statusData[0]);

			_fighter[i + 10].ENEMY_ATKUP = tmpData[0];
			_fighter[i + 10].statusData[12] = tmpData[1];
			tmpData = null;

			tmpData = MyTools.getEnemyData(statusData, starData,
					colorIndex, tempId, 9, _fighter[i + 10].statusData[0]);

			_fighter[i + 10].ENEMY_DEFUP = tmpData[0];
			_fighter[i + 10].statusData[13] = tmpData[1];
			tmpData = null;

			tmpData = MyTools.getEnemyData(statusData, starData,
					colorIndex, tempId, 11, _fighter[i + 10].statusData[0]);

			_fighter[i + 10].ENEMY_MOVEUP = tmpData[0];
			_fighter[i + 10].statusData[14] = tmpData[1];

			// This runs after the HP and MP lookups, so slots 10 and 11 copy the computed values.
			_fighter[i + 10].statusData[11] = _fighter[i + 10].statusData[5];
			_fighter[i + 10].statusData[10] = _fighter[i + 10].statusData[3];

			_fighter[i + 10].hpLast = _fighter[i + 10].statusData[3];
			_fighter[i + 10].mpLast = _fighter[i + 10].statusData[5];
			int tmpInt = Tools.str2int(statusData[colorIndex][1]);
			_fighter[i + 10].ENEMY_STAR = tmpInt;
			// Slot 1 is star squared times level. For example, star 3 at level 10 gives 90.
			_fighter[i + 10].statusData[1] = _fighter[i + 10].ENEMY_STAR
					* _fighter[i + 10].ENEMY_STAR * (_fighter[i + 10].statusData[0]);

			_fighter[i + 10].ENEMY_HAVECATCH = 0;
			// 是否闪光
			if (bossBattle) {
				_fighter[i + 10].enemy_flash = false;
			} else {
				// Only level-1 enemies outside boss battles can flash, with a 1-in-10 chance (a
				// roll of 5 out of 1 to 10).
				if (_fighter[i + 10].statusData[0] == 1) {
					int randNum = MyTools.getRandNum(1, 10);
					if (randNum == 5) {
						_fighter[i + 10].enemy_flash = true;
					} else {
						_fighter[i + 10].enemy_flash = false;
					}
				} else {
					_fighter[i + 10].enemy_flash = false;
				}

			}

			// 怪物掉落物品 [物品组][掉落率]
			if (statusData[colorIndex][14].equals("-1")) {
				this.enemyItem[i] = null;
			} else {
				this.enemyItem[i] = Tools.splitStrToShortArr(
						statusData[colorIndex][14], ",");
			}
			if (statusData[colorIndex][15].equals("-1")) {
				this.enemyItemRnd[i] = null;
			} else {
				this.enemyItemRnd[i] = Tools.splitStrToShortArr(
						statusData[colorIndex][15], ",");
			}
			// 掉落装备 [装备][生成率]
			if (statusData[colorIndex][16].equals("-1")) {
				this.enemyEquip[i] = null;
			} else {
				this.enemyEquip[i] = Tools.splitStrToShortArr(
						statusData[colorIndex][16], ",");
			}
			if (statusData[colorIndex][17].equals("-1")) {
				this.enemyEquipRnd[i] = null;
			} else {
				this.enemyEquipRnd[i] = Tools.splitStrToShortArr(
						statusData[colorIndex][17], ",");
			}

			if (statusData[colorIndex][13].equals("-1")) {
				this._fighter[i + 10].mySkill = null;
			} else {
				// The skill column reads "id,lv|id,lv", and every entry needs both values. Skills
				// in bfSkill go to mySkill only, so tmpBattleSkill and battlePetSkillLv stay
				// parallel.
				String[] tmpSkillStr = Tools.splitStr(
						statusData[colorIndex][13], "|");
				for (int j = 0; j < tmpSkillStr.length; j++) {
					short[] tmpSht = Tools.splitStrToShortArr(
							tmpSkillStr[j], ",");
					this._fighter[i + 10].mySkill = Tools.addToShortArr(
							this._fighter[i + 10].mySkill, tmpSht[0]);

					if (!Tools.intArrContain(bfSkill, tmpSht[0])) {
						this._fighter[i + 10].tmpBattleSkill = Tools
								.addToShortArr(
										this._fighter[i + 10].tmpBattleSkill,
										tmpSht[0]);
						this._fighter[i + 10].battlePetSkillLv = Tools
								.addToShortArr(
										this._fighter[i + 10].battlePetSkillLv,
										tmpSht[1]);
					}

					// 敌人身上配置反击
					if (tmpSht[0] == 7) {
						_fighter[i + 10].hasFanjiSkill = true;
					}

				}

			}
			// The attribute string needs at least 4 characters. "a" stands for 10 and any other
			// character is read as a digit. Values are appended, so the 4-byte copy below relies
			// on roleStutas holding only these four.
			if (statusData[colorIndex][2] != null) {
				for (int j = 0; j < 4; j++) {

					String atr = statusData[colorIndex][2].substring(j,
							j + 1);
				if (atr.equals("a")) {
					_fighter[i + 10].roleStutas = Tools.addToByteArr(_fighter[i + 10].roleStutas, 10);
				} else{
					_fighter[i + 10].roleStutas = Tools.addToByteArr(_fighter[i + 10].roleStutas, Tools.str2int(atr));
				}

				}

			}

			// 行气
			_fighter[i + 10].tempStutas = new byte[4];
			for (int j = 0; j < _fighter[i + 10].roleStutas.length; j++) {
				_fighter[i + 10].tempStutas[j] = _fighter[i + 10].roleStutas[j];
			}

			// 初始化中间的数据
			_fighter[i + 10].tempAtk = (_fighter[i + 10].statusData[12])
					+ attachedAtk(_fighter[i + 10], 0);
			_fighter[i + 10].tempDef = (_fighter[i + 10].statusData[13]);
			_fighter[i + 10].tempMove = (_fighter[i + 10].statusData[14]);

			// enemyX and enemyY must hold at least enemyCount positions.
			_fighter[i + 10].position.x = enemyX[i];
			_fighter[i + 10].position.y = enemyY[i];
			_fighter[i + 10].curPosition.x = enemyX[i];
			_fighter[i + 10].curPosition.y = enemyY[i];
			this._fighter[i + 10].id = enemyNum;
			this._fighter[i + 10].Arrayid = i + 10;
			this.enemyId[i] = enemyNum;
			// enemyVisible is consulted only in boss battles, and a 0 hides that enemy.
			if (bossBattle) {
				if (enemyVisible != null) {
					if (enemyVisible[i] == 0) {
						_fighter[i + 10].visible = false;
					}
				}

			}
		}

	}

}
