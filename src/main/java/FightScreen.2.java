import java.util.Vector;

public class FightScreen implements GameObject,FightConst {

	public Vector vecRise;

	public Fighter[] _fighter = new Fighter[20];

	public byte winopstate;

	public String[] winInfo;

	public String[] winExp;

	public int[] textColor;

	public void win() {//取得经验等战斗奖励
		Vector vc = new Vector();
		Vector vc1 = new Vector();

		int exp = 0;

		int i;
		// HP and MP must be written back before changeDataToRoles copies fighter data into roles.
		for (i = 0; i < _fighter.length; i++) {
			if (_fighter[i] != null) {
				_fighter[i].statusData[3] = _fighter[i].hpLast; //回写Fighter保存的当前HP
				_fighter[i].statusData[5] = _fighter[i].mpLast; //回写Fighter保存的当前MP
			}
		}

		//经验
		for (i = 10; _fighter != null && i < _fighter.length; i++) {
			if (_fighter[i] != null && _fighter[i].ENEMY_HAVECATCH == 0) {
				exp += _fighter[i].statusData[1];
			}
		}

		//必败的战斗不给经验
		if (SceneCanvas.self.game.eventManager.mustLose) {
			exp = 0;
		}

		textColor = Tools.addToIntArr(textColor, 0);

		//显示额外经验
		if (exp > 0 && Sms.dbExpNum > 1) {
			vc.addElement(Sms.dbExpNum + "倍经验状态");
			textColor = Tools.addToIntArr(textColor, 0);
		}

		//读取数据
		if (Equip.equipLib == null)
			Equip.readEquipData();
		GameData.readItemData();

		//把Fighter数据返回给Team
		changeDataToRoles();

		//更新物品技能信息
		modiFySkillData();

		//分配经验给各个角色，每个角色都得到全部敌人的经验
		if (exp > 0) {
			for (i = 0; i < roles.length; i++) {
				if (roles[i] != null) {
					int tempExp = 0;
					int j;
					for (j = 10; _fighter != null && j < _fighter.length; j++) {
						if (_fighter[j] != null) {
							tempExp += _fighter[j].statusData[1];
						}
					}

					if (Sms.dbExpNum > 1) {
						tempExp *= Sms.dbExpNum;
					}

					if (i == 0) //主角
					{
						vc1.addElement(roles[i].name + "经验+" + tempExp);

						textColor = Tools.addToIntArr(textColor, 0);
						// The snapshot is copied before the loop, so vecRise holds the stats from
						// before any level gain.
						MySprite temp = new MySprite();
						temp.name = roles[i].name;
						temp.statusData = new int[roles[i].statusData.length];
						for (j = 0; j < roles[i].statusData.length; j++) {
							temp.statusData[j] = roles[i].statusData[j];
						}

						roles[i].statusData[1] += tempExp;
						// Each pass zeroes the current experience, so any excess over the
						// threshold is dropped and the loop normally raises the level only once
						// per win.
						while (roles[i].statusData[1] >= roles[i].statusData[2]) {//升级
							if (!vecRise.contains(temp)) {
								vecRise.addElement(temp);
							}
							roles[i].statusData[0]++;
							roles[i].statusData[15] = roles[i].statusData[2];
							int lv = _fighter[i].statusData[0] + 1;
							// Next threshold is lv³/2 + lv². For example, lv = 4 gives 64/2 + 16 =
							// 48.
							roles[i].statusData[2] = lv * lv * lv / 2 + lv * lv;
							roles[i].statusData[1] = 0;

							roles[i].statusData[4] += roles[i].upgrade[0];
							roles[i].statusData[6] += roles[i].upgrade[1];

							roles[i].statusData[7] += roles[i].upgrade[2];
							roles[i].statusData[8] += roles[i].upgrade[3];
							roles[i].statusData[9] += roles[i].upgrade[4];

							GameData.updateSprite(roles[i]);
							roles[i].statusData[3] = roles[i].statusData[10];
							roles[i].statusData[5] = roles[i].statusData[11];
						}
					} else { //宠物
						if (roles[i].statusData[3] > 0) {
							vc1.addElement(roles[i].name + "经验 +" + tempExp);

							roles[i].statusData[1] += tempExp;
							while (roles[i].statusData[1] >= roles[i].statusData[2]) {//升级
								MySprite temp = new MySprite();
								temp.name = roles[i].name;
								temp.statusData = new int[roles[i].statusData.length];
								for (j = 0; j < roles[i].statusData.length; j++) {
									temp.statusData[j] = roles[i].statusData[j];
								}
								if (!vecRise.contains(temp)) {
									vecRise.addElement(temp);
								}
								roles[i].statusData[0]++;
								roles[i].statusData[15] = roles[i].statusData[2];
								// lv is the new level plus one, so reaching level 3 makes the next
								// threshold 4*4*4/2 + 4*4 = 48.
								int lv = roles[i].statusData[0] + 1;
								roles[i].statusData[2] = lv * lv * lv / 2 + lv * lv;
								roles[i].statusData[1] = 0;

								GameData.battlePetUpgrade(roles[i]);

								roles[i].statusData[3] = roles[i].statusData[10];
								roles[i].statusData[5] = roles[i].statusData[11];

								textColor = Tools.addToIntArr(textColor, 0);
							}
						}
					}
				}
			}
		}

		//随机分配肉
		int ranNum = MyTools.getRandInt(0, 100);
		// Values below 15, 15–29 and 30–44 each give one kind of meat. 45 and above gives none.
		if (ranNum < 15) {
			vc.addElement("优质肉 X 1");
			textColor = Tools.addToIntArr(textColor, 0);
			GameData.addItem(17, 1);
		} else if (ranNum < 30) {
			vc.addElement("普通肉 X 1");
			textColor = Tools.addToIntArr(textColor, 0);
			GameData.addItem(16, 1);
		} else if (ranNum < 45) {
			vc.addElement("劣质肉 X 1");
			textColor = Tools.addToIntArr(textColor, 0);
			GameData.addItem(15, 1);
		}

		//按道具掉落表分配物品
		for (i = 0; enemyItem != null && i < enemyItem.length; i++) {
			for (int j = 0; enemyItem[i] != null
					&& j < enemyItem[i].length; j++) {
				// Drop row i belongs to enemy slot i + 10. Enemies with ENEMY_HAVECATCH set drop
				// nothing.
				if (_fighter[i + 10] != null
						&& _fighter[i + 10].ENEMY_HAVECATCH == 0) {
					boolean addItem = true;
					//掉落机率
					if (enemyItemRnd[i] != null
							&& j < enemyItemRnd[i].length) {
						int gl = enemyItemRnd[i][j];
						if (Sms.bigGood) {
							gl *= 2;
						}
						int rnd = MyTools.getRandNum(0, 100);
						if (rnd <= gl) {
							addItem = true;
						} else {
							addItem = false;
						}

					}

					if (addItem && enemyItem[i][j] <= GameData.itemLib.length) {
						boolean haveSameItem = false;
						for (int k = 0; k < vc.size(); k++) {
							if (((String) vc.elementAt(k)).equals(""
									+ GameData.itemLib[enemyItem[i][j] - 1])) {
								haveSameItem = true;
							}
						}
						if (!haveSameItem) {
							vc.addElement(GameData.itemLib[enemyItem[i][j] - 1]
									+ " X 1");
							textColor = Tools.addToIntArr(textColor, 0);
						}
						// The item is always added to the bag, even when its line is not listed
						// again.
						GameData.addItem(enemyItem[i][j], 1);
					}
				}
			}
		}

		//随机分配装备
		for (i = 0; enemyEquip != null && i < enemyEquip.length; i++) {
			for (int j = 0; enemyEquip[i] != null
					&& j < enemyEquip[i].length; j++) {
				if (_fighter[i + 10].ENEMY_HAVECATCH == 0) {
					boolean addEquip = true;
					//掉落机率
					if (enemyEquipRnd[i] != null
							&& j < enemyEquipRnd[i].length) {
						int gl = enemyEquipRnd[i][j];
						if (Sms.bigGood) {
							gl *= 2;
						}
						// Equipment rolls 1–1000 while items roll 0–100, so equipment rates are
						// per mille and item rates per hundred. With bigGood, a rate of 30 becomes
						// 60.
						int rnd = MyTools.getRandNum(1, 1000);
						if (rnd <= gl) {
							addEquip = true;
						} else {
							addEquip = false;
						}

					}
					if (addEquip) {
						//读取数据
						Equip.readEquipData();

						if (enemyEquip[i][j] <= Equip.equipLib.length) {
							boolean haveSameEquip = false;
							for (int k = 0; k < vc.size(); k++) {
								if (((String) vc.elementAt(k)).equals("获得"
										+ Equip.equipLib[enemyEquip[i][j] - 1])) {
									haveSameEquip = true;
								}
							}
							if (!haveSameEquip) {
								vc.addElement("获得"
										+ Equip.equipLib[enemyEquip[i][j] - 1]);
								textColor = Tools.addToIntArr(textColor, 0);
							}
							GameData.addEquipToBag(enemyEquip[i][j], -1);

						}
						// After the first equipment that passes its roll, this enemy's remaining
						// equipment entries are skipped.
						break; //每个敌人只得到一个装备
					}

				}
			}
		}

		//要显示的信息
		if (vc.size() > 0) {
			winInfo = new String[vc.size()];
			vc.copyInto(winInfo);
		}
		if (vc1.size() > 0) {
			winExp = new String[vc1.size()];
			vc1.copyInto(winExp);
		}
		loadMenuBgPic();
		stage = 24;
		winIndex = 0;
		//没有物品栏 就从经验状态开始
		if (winInfo == null) {
			winopstate = 1;
		} else {
			winopstate = 0;
		}
		setAllFighter();
	}

	ChatMenu chatBoard; //战斗中的对话显示：类似教程

	private void doBattleChat(String[] chatArr) {

		if (chatBoard == null) {
			chatBoard = new ChatMenu();
		}

		Vector vc = new Vector();
		String[] chatContent = (String[])null;

		for (int j = 0; j < chatArr.length; j++) {
			//用主角名字替换"&"
			if (chatArr[j].indexOf("&") != -1) {
				// This replaces the text in the caller's array itself.
				chatArr[j] = MyTools.replace(chatArr[j], "&",
						GameData.roleNames[0]);
			}
			vc.addElement(chatArr[j]);
		}

		if (vc.size() > 0) {
			chatContent = new String[vc.size()];
			vc.copyInto(chatContent);
		}


		// chatArr must have at least one line. Its first line must hold "$" before "." or
		// substring fails.
		int idIndex = chatContent[0].indexOf(".");
		int idIndex1 = chatContent[0].indexOf("$");

		Tools.str2short(chatContent[0].
								   substring(idIndex1 + 1, idIndex));

		chatBoard.chatArr = chatContent;
		chatBoard.msgPoint = 0;
		chatBoard.init();
		chatBoard.visible = true;
		stage = 4;
	}

	public void readSkillData() {
		// The file is read on every call, and headNum is always parsed again. The other tables
		// load only once.
		String contents = Tools.readUTFFile("/bin/skill.bin");
		if (GameData.skillData == null) {
			GameData.skillData = Tools.getStrLineArrEx2(contents, "skill:", "skillend",
					null, "\t");
		}

		if (Skill.skillLib == null) {
			Skill.readSkillData();
		}

		headNum = Tools.getByteLineArrEx2(contents, "headNum:", "headNumEnd",
										  "=");
	}

	public MySprite[] roles;

	private short[][] enemyItem;

	private short[][] enemyItemRnd; //掉落物品的机率

	private short[][] enemyEquip;

	private short[][] enemyEquipRnd; //掉落装备的机率

	public int stage;

	public short[][] canUsedItems;

	static byte itemIndex;
	public static short winIndex;

	public static byte[][] headNum;

	private void updateCanUsedItems() {
		boolean debug = Config.debug;

		GameData.readItemData();

		//统计战斗中可以使用的物品
		int tmpRecoad;
		Vector vc = new Vector();
		for (int i = 0; GameData.teamItems != null
				&& i < GameData.teamItems.length; i++) {
			tmpRecoad = GameData.getItemSite(GameData.teamItems[i][0]);
			// Only items whose battleItem flag is 1 are listed as usable in battle.
			if (GameData.battleItem[tmpRecoad] == 1) {
				vc.addElement(GameData.teamItems[i]);
			}
		}
		// An empty result gives null, not an empty array, so callers must check for null.
		if (vc.size() > 0) {
			canUsedItems = new short[vc.size()][];
			vc.copyInto(canUsedItems);
		} else {
			canUsedItems = null;
		}
		if (canUsedItems != null) {
			itemIndex = 0;
			if (itemIndex > canUsedItems.length - 1) {
				itemIndex = (byte) (canUsedItems.length - 1);
			}
		} else {
			itemIndex = 0;
		}
	}

}
