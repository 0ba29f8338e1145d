/*
 * Keeps the state of the in-game menu and shop screens, mostly in static fields, and draws
 * whichever screen opState selects over the scene. The constructor fixes the frame in layout. init
 * turns that frame into the row height and list geometry and loads the tables that every screen
 * needs. The list builders copy that geometry when they create a view, so init has to run before
 * any list is built. changeState switches screen and sub-state and builds that screen's lists.
 * paint draws from the shared fields and also moves the timed inlay and pet rebirth forward.
 * clearAll resets the cursors and per-visit data, and release frees and nulls the list views so
 * they are rebuilt next time.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The in-game system menu and the shops: the state SystemMenuController reads and writes, and the
 * drawing of every screen over the scene. opState: 0 main menu, 1 role, 2 pets, 3 skills,
 * 4 equipment, 5 goods, 6 tasks, 7 图鉴, 8 settings, 11 pet face picker, 12 item target picker,
 * 13 skill shop, 14 buy shop, 15 pet deposit/withdraw, 16 weapon strengthening.
 *
 * /bin/shop.bin: the rows between the lines "shop" and "shopend", one shop per row, TAB between
 * columns: 0 shop number | 1 the ids it sells joined by "," (item ids for 买道具, equipment ids
 * for 买装备, skill ids for 技能学习).
 * A gem (item type 5) has in item.bin column 11 pairs "k,v" joined by "|": k 1 attack, 2 defence,
 * 3 move, 4 crit, 5 MP; its inlay adds v to that bonus of the piece. A pet's evolveTo (petdata
 * column 19) is "species it becomes (0 = same), level needed, count of item 7".
 */
public class SystemMenu {
	/**
	 * MENU[i] equals TITLES[i + 1], so main-menu row i names the screen whose opState is i + 1.
	 */
	static final String[] MENU = {"状态", "幻兽", "技能", "装备", "物品", "任务", "图鉴", "系统"};
	/**
	 * The index of PARTS is the equipment slot: it matches roles.equip[i] in paintRole and the
	 * slot equipIndex that paintEquip reads from GameData.realEquipInBag.
	 */
	static final String[] PARTS = {"武器", "帽子", "衣服", "鞋子", "项链", "戒指"};
	/**
	 * paint indexes this array with opState. Entries 9 and 10 are blank, and for opState 14 paint
	 * uses a shop name depending on shopState instead.
	 */
	static final String[] TITLES = {"菜单", "状态", "幻兽", "技能", "装备", "物品", "任务", "图鉴", "系统", "", "",
			"选择形象", "使用对象", "技能学习", "商店", "幻兽寄存", "武器强化"};
	/**
	 * The index of GOODS is goodsIndex, which is also the group of itemArr3 that the goods grid
	 * shows.
	 */
	static final String[] GOODS = {"道具", "材料", "任务"};
	/**
	 * A gem key k from 1 to 5 is shown as INLAY[k - 1] in the inlay message.
	 */
	static final String[] INLAY = {"攻击", "防御", "敏捷", "暴击", "气力"};
	/**
	 * Row 0 holds the text and shadow colours of the selected row and row 1 those of the others,
	 * in the layout StringList expects.
	 */
	static final int[][] COLORS = {{0xFFE070, 0x000000}, {0xFFFFFF, 0x000000}};
	static final int L = Graphics.LEFT | Graphics.TOP, C = Graphics.HCENTER | Graphics.TOP, R = Graphics.RIGHT | Graphics.TOP;

	public static byte opState;
	public static MySprite roles;
	public static Animate roleShowAv;
	public static String showMessage;
	public byte MenuIndex;
	public int[] layout;
	public Image arrow;
	public boolean isRoleInfo;
	/**
	 * init computes all five: rowH is the list row height, cx and cw are the left edge and width
	 * of the content column, top is the y of the first content row, and listH is the height given
	 * to the lists.
	 */
	private int rowH, cx, cw, top, listH;

	// pets
	public static PetData[] pets, takedPets;
	public static byte petState;
	public static String[] petShowlist;
	public static int[] petShowMenu = new int[7], petShowMenu1 = new int[6];
	public static int petsInsideIndex, Pet_skillState, evolveState;
	public static String[][] petstdata;
	public PetListView petTakedList, petInShopList;
	public Animate petShowAv;
	public ListView petSkillViewList;
	public int blackFlashCount, evolveShowTime;

	// skills
	public static byte skillState;
	public static int skillAllNum;
	public ListView skillViewList;

	// equipment and inlay
	public static byte equipState;
	/**
	 * equipShowRow is the number of cells per grid line and equipShowLine the number of lines
	 * shown; the equipment and strengthening screens pass them to grid as cols and lines, starting
	 * at line equipFyIndex.
	 */
	public static int equipIndex, equipChangIndex, equipFyIndex, equipShowRow = 6, equipShowLine = 4, equipSideIndex;
	public static String[] equipShowlist;
	public static int[] equitShowMenu;
	/**
	 * dimandShowNum is the number of gem rows visible in the inlay box, starting at
	 * dimandPageIndx.
	 */
	public static int equitAddState, dimandCh, dimandIndex, dimandPageIndx, dimandShowNum = 5;
	public static short[][] dimand;
	public static boolean isForg;
	/**
	 * paintEquip compares this with System.currentTimeMillis() and completes the inlay once more
	 * than 1000 ms have passed while isForg is set.
	 */
	public static long startTime;

	// goods, target and face pickers
	public static byte goodsState;
	public static int goodsIndex, goodsSideIndex, goodsFyIndex, goodsShowRow = 6, goodsShowLine = 4, goodsSureIndex;
	public static String[] goodsShowlist;
	public static int[] goodsShowMenu;
	/**
	 * sureNumber is the quantity shown in the sell and drop dialogs. useShowNum is the number of
	 * rows the target picker shows from useFyIndex.
	 */
	public static int sureNumber = 1, useIndex, useFyIndex, useShowNum = 5;
	public static short[][][] itemArr3;
	public PetListView petFaceList;

	// tasks
	public static byte taskState, taskIndex;
	public static int taskInIndex, taskSecondIndex;
	public static String[] taskShowlist;
	public MTaskListView mainListV, taskListV;
	public int taskLookId;
	public StringList detail;

	// 图鉴
	public static byte tjState;
	public static String[] tjChoice;
	public static byte[] tjAttrib, tjStar;
	public static int tjIndex;
	/**
	 * image3Height only moves the 图鉴 page line upward in paintTJ.
	 */
	public int menuIdx, hechengId, image3Height = 30;
	public PetListView checkupList, checkupNewList;
	public boolean isTJ;

	// settings
	public static byte setupState, saveIndex, memoryApp;
	public static String[] setupMenu;
	public static String menuHintInfo;
	public static Animate[] saveRoleAv;
	public int sysIndex;

	// shops
	public static int studyType, studySkillState, chooseIndex, pageIndex, countInPage = 5;
	/**
	 * count is the quantity in the buy dialog; paintShop multiplies it by the unit price.
	 */
	public static int shopState, bookEquipState, count = 1;
	public static short[] shopStore;
	public static ListView skillList, equipList;
	public static String[] petShop_InSure;
	public static byte petShop_InSureIndex;
	public int petShopState, petSaveOrTakeState, petShopCountMax, petTakedCountMax;
	public int strengShopState;
	public short strengSuccess;
	public static short strengPrice;
	public static String textAdd;

	public SystemMenu() {
		// The frame is the screen less a 6-pixel margin, given as {x, y, w, h}. On a 240x320
		// screen it is {6, 6, 228, 308}.
		layout = new int[] {6, 6, Config.screenSize[0] - 12, Config.screenSize[1] - 12};
	}

	/** Builds what the current opState needs; opState itself is left as the opener set it. */
	public void init() {
		// Geometry derived from layout. With FONT_ROW_SPACE 16 on a 240x320 screen: rowH 20, cx
		// 14, cw 212, top 6 + 20 + 12 = 38, and listH 308 - 32 - 30 - 80 = 166. That leaves room
		// below the lists for four rows and the soft-key line.
		rowH = Tools.FONT_ROW_SPACE + 4;
		cx = layout[0] + 8;
		cw = layout[2] - 16;
		top = layout[1] + rowH + 12;
		listH = layout[3] - (top - layout[1]) - 30 - rowH * 4;
		// roles is set only once. clearAll does not reset it, so later visits keep showing the
		// same role.
		if (roles == null) {
			roles = GameData.teamRoles[GameData.firstRoleIndex];
		}
		if (arrow == null) {
			arrow = Pool.getImageFromPool("/pic/arrow.gf");
		}
		// The pet table is parsed once and kept. Row i describes species i + 1, which is why every
		// lookup uses id - 1.
		if (petstdata == null) {
			petstdata = Tools.getStrLineArrEx2(Tools.readUTFFile("/bin/petdata.bin"), "petdata", "end", null, "\t");
		}
		setupMenu = new String[] {"储存进度", "读取进度", "音乐", "超值服务", "返回标题"};
		tjChoice = new String[] {"全部", "最新"};
		petShop_InSure = new String[] {"取出", "放生"};
		// Item data, the pet lists and the bag groups are re-read on every init, so a visit starts
		// from current game data.
		GameData.readItemData();
		initPetInfo();
		classifyItem();
		if (opState == 1 && roles.face.endsWith(".av")) {
			// A script opens the role sheet directly; the menu path loads the same avatar.
			roleShowAv = new Animate();
			roleShowAv.readFile(roles.face.substring(0, roles.face.indexOf(".")) + ".av");
		} else if (opState == 7) {
			initTJLists();
		} else if (opState == 13 || opState == 14) {
			// With no shopStore (readShopData not called, or the shop number not found) the shop
			// list is built empty. readShopData must run before init for the stock to appear.
			int n = shopStore == null ? 0 : shopStore.length;
			int[] ids = new int[n];
			String[] names = new String[n], prices = new String[n];
			for (int i = 0; i < n; i++) {
				ids[i] = shopStore[i];
				// Three tables feed the rows: skills for opState 13, items when shopState is 0,
				// and equipment otherwise. The list's idArr keeps the raw ids, and paintShop looks
				// them up again.
				if (opState == 13) {
					int s = GameData.getSkillSite(ids[i]);
					names[i] = Skill.skillLib[s];
					prices[i] = "" + Skill.skillPrice[s];
				} else if (shopState == 0) {
					int s = GameData.getItemSite(ids[i]);
					names[i] = GameData.itemLib[s];
					prices[i] = "" + GameData.itemBuyPrice[s];
				} else {
					int s = GameData.getEquipSite(ids[i]);
					names[i] = Equip.equipLib[s];
					prices[i] = "" + Equip.equipBuyPrice[s];
				}
			}
			// The skill shop fills skillList. The buy shop fills equipList even when it sells
			// items, and paintShop picks the table through shopState.
			if (opState == 13) {
				skillList = listOf(ids, names, prices);
			} else {
				equipList = listOf(ids, names, prices);
			}
		}
	}

	/** Sets the screen and its sub-state and builds what the screen shows on entering. */
	public void changeState(byte op, byte sub) {
		// opState is set first so that the builders below, and a fallback to 0, act on the new
		// screen.
		opState = op;
		if (op == 2) {
			petState = sub;
			if (sub == 0) {
				initPetInfo();
				// With no carried pet the menu falls back to the main screen, even though petState
				// has already been set.
				if (petTakedList.getListSize() == 0) {
					opState = 0;
				}
			} else if (sub == 5) {
				// The skill list is built from the pet at the carried list's cursor position, the
				// same lookup that curPet uses.
				petSkillViewList = skillView(pets[petTakedList.getPosition()].petStSkill);
			} else if (sub == 7) {
				// The rebirth itself; paint only plays the flash and shows the new form.
				PetData p = pets[petTakedList.getPosition()];
				// Only isEvolve and, when evolveTo names a species, the species id change. A
				// species not owned yet is added to allPetArray and flagged in isLook, so it
				// appears under 最新 in the 图鉴. The changed pet is then written back through
				// updatePetData.
				p.isEvolve = true;
				if (p.evolveTo[0] > 0) {
					p.id = p.evolveTo[0];
					if (!Tools.intArrContain(GameData.allPetArray, p.id)) {
						GameData.allPetArray = Tools.addToShortArr(GameData.allPetArray, p.id);
						GameData.isLook[p.id - 1] = true;
					}
				}
				GameData.updatePetData(new PetData[] {p});
				// Both counters restart so that paintPets plays the white flash for 30 frames from
				// the beginning.
				blackFlashCount = 0;
				evolveShowTime = 0;
			}
		} else if (op == 3) {
			skillState = sub;
			// skillAllNum is 0 when the role has no skills, and skillView then builds an empty
			// list.
			skillAllNum = roles.skill == null ? 0 : roles.skill.length;
			skillViewList = skillView(roles.skill);
		} else if (op == 4) {
			equipState = sub;
		} else if (op == 5) {
			goodsState = sub;
			// The bag is regrouped only when itemArr3 was dropped, for example by clearAll or
			// after an inlay.
			if (itemArr3 == null) {
				classifyItem();
			}
		} else if (op == 6) {
			taskState = sub;
			if (sub == 0) {
				initTaskInfo();
			} else if (sub == 3) {
				TaskManage t = GameData.teamTask[taskLookId];
				// Both colour rows are the same, so no row of the task text stands out as
				// selected.
				detail = new StringList((byte) Graphics.LEFT, new int[][] {COLORS[1], COLORS[1]});
				// The name, the note and the prize line are joined with CRLF, then split and
				// wrapped to cw - 10 pixels, one list row per line.
				String[] s = Tools.splitStr(t.taskName + "\r\n" + t.taskNote + "\r\n" + prizeText(t.taskPrizes), "\r\n", cw - 10);
				for (int i = 0; s != null && i < s.length; i++) {
					detail.insert(s[i]);
				}
				detail.setHeight(rowH);
				// The detail view is three rows taller than the pet lists, so it fills the space
				// the pet screens keep for text below their lists.
				detail.measure(cx, top, cw, listH + rowH * 3);
			} else {
				// Any other task sub-state returns the arrows to the task lists through
				// clearArrow.
				clearArrow();
			}
		} else if (op == 7) {
			tjState = sub;
			if (sub == 0) {
				initTJLists();
			}
		} else if (op == 8) {
			setupState = sub;
		} else if (op == 11) {
			// The picker lists every owned species with the species id as row id, and previews the
			// animation of the row under the cursor.
			petFaceList = petList();
			for (int i = 0; i < GameData.allPetArray.length; i++) {
				petFaceList.insert(petstdata[GameData.allPetArray[i] - 1][0], GameData.allPetArray[i]);
			}
			roleShowAv = MyTools.getOnePetAv(petFaceList.getSlectItemID(), true);
		}
	}

	/** Groups the bag into itemArr3: 0 usable items, 1 gems and pet items (types 5, 6), 2 task items (type 3); rows are copies {id, count}. */
	public void classifyItem() {
		// Groups are rebuilt from GameData.teamItems on every call. For example, a row {12, 3}
		// whose item type is 5 lands in itemArr3[1] as a new {12, 3}. An empty bag leaves all
		// three groups null.
		itemArr3 = new short[3][][];
		for (int i = 0; GameData.teamItems != null && i < GameData.teamItems.length; i++) {
			short[] r = GameData.teamItems[i];
			int type = GameData.itemType[GameData.getItemSite(r[0])];
			int c = type == 3 ? 2 : (type == 5 || type == 6) ? 1 : 0;
			itemArr3[c] = Tools.addToShortArr2(itemArr3[c], new short[] {r[0], r[1]});
		}
	}

	public void initGood() {
		GameData.readItemData();
		GameData.initItemImg();
		classifyItem();
	}

	/** Re-reads the hero's pets and rebuilds the carried and stored lists (row id = index in pets). */
	public void initPetInfo() {
		// Both pet arrays and both lists are replaced. Each row reads "name Lv level", with 出战
		// added when canBattle is set, and the row's id is the pet's index in pets.
		pets = MyTools.getUiPets();
		takedPets = MyTools.getTakedUiPets();
		petTakedCountMax = MyConfig.maxTakedPetNumber;
		petShopCountMax = MyConfig.maxPetNumber;
		petTakedList = petList();
		petInShopList = petList();
		for (int i = 0; pets != null && i < pets.length; i++) {
			PetData p = pets[i];
			(p.isTaked ? petTakedList : petInShopList).insert(p.petName + " Lv" + p.petStData[0] + (p.canBattle ? " 出战" : ""), i);
		}
	}

	public void initSkill() {
		Skill.readSkillData();
		Skill.initSkillImg();
		countInPage = 5;
	}

	/** Main tasks (taskType 1) and the others; an item's id is the task's index in GameData.teamTask. */
	public void initTaskInfo() {
		// Each call makes new views. The second argument to insert is 1 for a finished task and 0
		// otherwise.
		mainListV = new MTaskListView();
		taskListV = new MTaskListView();
		for (int i = 0; GameData.teamTask != null && i < GameData.teamTask.length; i++) {
			TaskManage t = GameData.teamTask[i];
			(t.taskType == 1 ? mainListV : taskListV).insert(i, t.isFinish ? 1 : 0, t.taskName);
		}
		MTaskListView[] v = {mainListV, taskListV};
		for (int i = 0; i < 2; i++) {
			// Both views get the same size, row height and arrow image as the task detail view.
			v[i].measure(cx, top, cw - 8, listH + rowH * 3);
			v[i].setHeight(rowH);
			v[i].setImage(arrow);
		}
	}

	/** Opened by a script: shows the detail of the pet obtained last. */
	public void initReadTJ() {
		init();
		isTJ = true;
		// The last entry of allPetArray is taken as the newest pet; with none owned, species 1 is
		// shown.
		int n = GameData.allPetArray == null ? 0 : GameData.allPetArray.length;
		hechengId = n > 0 ? GameData.allPetArray[n - 1] : 1;
		readTJLook(hechengId);
	}

	/** Loads the 图鉴 detail of pet species petId: preview, the four element values, the five growth stars. */
	public void readTJLook(int petId) {
		if (petstdata == null) {
			petstdata = Tools.getStrLineArrEx2(Tools.readUTFFile("/bin/petdata.bin"), "petdata", "end", null, "\t");
		}
		// petId is 1-based, so species 1 is row 0 of the table.
		String[] row = petstdata[petId - 1];
		roleShowAv = MyTools.getOnePetAv(petId, false);
		tjAttrib = new byte[4];
		for (int i = 0; i < 4; i++) {
			// Column 2 holds four characters, one per element, each a digit or 'a' for 10: for
			// example "3a05" gives {3, 10, 0, 5}.
			char c = row[2].charAt(i);
			tjAttrib[i] = (byte) (c == 'a' ? 10 : c - '0');
		}
		tjStar = new byte[5];
		for (int i = 0; i < 5; i++) {
			// Growth stars come from columns 4, 6, 8, 10 and 12, each taking the first number of
			// its "|" list.
			tjStar[i] = Tools.splitStrToByteArr(row[i * 2 + 4], "|")[0];
		}
		tjIndex = petId - 1;
	}

	/** shopStore = the ids of shop n in /bin/shop.bin (format at the top of the class); null if absent. */
	public void readShopData(int n) {
		// The file is read again on every call. The loop does not stop at a match, so the last row
		// with number n wins; with no match shopStore stays null.
		String[][] rows = Tools.getStrLineArrEx2(Tools.readUTFFile("/bin/shop.bin"), "shop", "shopend", null, "\t");
		shopStore = null;
		for (int i = 0; rows != null && i < rows.length; i++) {
			if (Tools.str2int(rows[i][0]) == n) {
				shopStore = Tools.splitStrToShortArr(rows[i][1], ",");
			}
		}
	}

	public void showAlert(String s, int time) {
		SceneCanvas.self.showAlert(s, time);
	}

	/** Back on a list: the cursor arrow returns to the lists and the note ticker restarts. */
	public void clearArrow() {
		// Restarts the scrolling note and gives the arrow back to whichever task and pet lists
		// exist.
		MyTools.scrollNote_UpAndDown_renew();
		if (taskListV != null) {
			taskListV.setImage(arrow);
			mainListV.setImage(arrow);
		}
		if (petTakedList != null) {
			petTakedList.setImageArrow(arrow);
		}
	}

	/** Drops what one visit built and resets the cursors that outlive the board. */
	public void clearAll() {
		// Per-visit data is dropped: the bag groups, gem list, shop stock, 图鉴 detail and
		// animations. roles and petstdata stay. The list views are freed separately by release.
		itemArr3 = null;
		dimand = null;
		dimandCh = 0;
		isForg = false;
		shopStore = null;
		tjAttrib = null;
		tjStar = null;
		saveRoleAv = null;
		roleShowAv = null;
		petShowAv = null;
		pets = null;
		takedPets = null;
		// Every cursor returns to the first entry, and both quantities return to 1 so the next buy
		// or sell dialog starts at one.
		goodsIndex = goodsSideIndex = goodsFyIndex = equipIndex = petsInsideIndex = useIndex = useFyIndex = 0;
		bookEquipState = studySkillState = chooseIndex = pageIndex = 0;
		taskIndex = 0;
		count = sureNumber = 1;
	}

	public void release() {
		// ListView and BaseGraphics views are released in two passes; an entry that was never
		// built is null and skipped.
		ListView[] lv = {skillList, equipList, skillViewList, petSkillViewList};
		for (int i = 0; i < lv.length; i++) {
			if (lv[i] != null) {
				lv[i].release();
			}
		}
		BaseGraphics[] bg = {mainListV, taskListV, detail, petTakedList, petInShopList, checkupList, checkupNewList, petFaceList};
		for (int i = 0; i < bg.length; i++) {
			if (bg[i] != null) {
				bg[i].release();
			}
		}
		// The fields are nulled so that the next init or changeState builds new views with the
		// current geometry.
		skillList = equipList = skillViewList = petSkillViewList = null;
		mainListV = taskListV = null;
		detail = null;
		petTakedList = petInShopList = checkupList = checkupNewList = petFaceList = null;
		arrow = null;
	}

	/**
	 * checkupList lists every species in the table and shows 「？？？」 for species that are not owned.
	 * checkupNewList holds only species flagged in isLook and stays null when there are none, in
	 * which case paintTJ prints a message instead.
	 */
	private void initTJLists() {
		checkupList = petList();
		checkupNewList = null;
		for (int i = 0; petstdata != null && i < petstdata.length; i++) {
			boolean own = GameData.allPetArray != null && Tools.intArrContain(GameData.allPetArray, i + 1);
			checkupList.insert(own ? petstdata[i][0] : "？？？", i + 1);
			if (GameData.isLook != null && i < GameData.isLook.length && GameData.isLook[i]) {
				if (checkupNewList == null) {
					checkupNewList = petList();
				}
				checkupNewList.insert(petstdata[i][0], i + 1);
			}
		}
	}

	/**
	 * The list takes its geometry from the current cx, top, cw and listH, so it needs init to have
	 * run first.
	 */
	private PetListView petList() {
		PetListView l = new PetListView();
		l.measure(cx, top, cw - 8, listH);
		l.setHeight(rowH);
		l.setImageArrow(arrow);
		return l;
	}

	/** A list of names with a number column; idArr = ids. */
	private ListView listOf(int[] ids, String[] names, String[] nums) {
		// Names sit in the left two thirds, after a 20-pixel arrow gap, and the number column
		// fills the last third. With cw 212, names start at cx + 20 with width 121 and numbers at
		// cx + 141 with width 60.
		ListView lv = new ListView(cx, top, cw, listH);
		lv.idArr = ids;
		StringList s = new StringList((byte) Graphics.LEFT, COLORS);
		NumList n = new NumList();
		for (int i = 0; i < ids.length; i++) {
			s.insert(names[i]);
			n.insert(nums[i]);
		}
		s.setHeight(rowH);
		n.setHeight(rowH);
		s.measure(cx + 20, top, cw * 2 / 3 - 20, listH);
		n.measure(cx + cw * 2 / 3, top, cw / 3 - 10, listH);
		lv.pushView(s);
		lv.pushView(n);
		lv.setImageArr(arrow, cx + 8);
		return lv;
	}

	/** Skill names and levels; idArr = table sites. */
	private ListView skillView(Skill[] sk) {
		// idArr here holds table sites, not skill ids, so screen 3 and the pet skill screen index
		// Skill tables directly with getID.
		int n = sk == null ? 0 : sk.length;
		int[] ids = new int[n];
		String[] names = new String[n], lv = new String[n];
		for (int i = 0; i < n; i++) {
			ids[i] = GameData.getSkillSite(sk[i].id);
			names[i] = Skill.skillLib[ids[i]];
			lv[i] = "Lv" + sk[i].level;
		}
		return listOf(ids, names, lv);
	}

	/**
	 * Prizes are "type,a,b" entries joined by "|": 1 is item a times b, 2 is equipment a, 3 is
	 * money a, 4 is pet species a, and anything else is experience a. "1,5,2|3,100" gives "奖励:
	 * <item 5>x2 金钱100", and null or "-1" gives "奖励: 无".
	 */
	private String prizeText(String s) {
		String r = "奖励:";
		String[] ps = s == null || s.equals("-1") ? new String[0] : Tools.splitStr(s, "|");
		for (int i = 0; i < ps.length; i++) {
			int[] p = Tools.splitStrToIntArr(ps[i], ",");
			if (p[0] == 1) {
				r += " " + GameData.itemLib[GameData.getItemSite(p[1])] + "x" + p[2];
			} else if (p[0] == 2) {
				r += " " + Equip.equipLib[GameData.getEquipSite(p[1])];
			} else if (p[0] == 3) {
				r += " 金钱" + p[1];
			} else if (p[0] == 4) {
				r += " 幻兽" + petstdata[p[1] - 1][0];
			} else {
				r += " 经验" + p[1];
			}
		}
		return ps.length == 0 ? r + " 无" : r;
	}

	/** The inlay the controller started (isForg): one gem goes into the spare piece under the cursor. */
	private void finishInlay() {
		// The target is the spare piece at equipChangIndex in slot equipIndex, and the gem is item
		// dimandCh. One gem is taken from the bag, and yxqcs counts one more inlay on the piece.
		Equip e = GameData.realEquipInBag[equipIndex][equipChangIndex];
		String[] ps = Tools.splitStr(GameData.itemXuxin[GameData.getItemSite(dimandCh)], "|");
		GameData.removeItem(dimandCh, 1);
		e.yxqcs++;
		showMessage = "镶嵌成功";
		for (int i = 0; i < ps.length; i++) {
			int[] kv = Tools.splitStrToIntArr(ps[i], ",");
			// Each bonus value is cut to short before it is added to the piece's short inlay
			// fields.
			short v = (short) kv[1];
			if (kv[0] == 1) {
				e.xqAddAtk += v;
			} else if (kv[0] == 2) {
				e.xqAddDef += v;
			} else if (kv[0] == 3) {
				e.xqAddMove += v;
			} else if (kv[0] == 4) {
				e.xqAddCritRate += v;
			} else {
				e.xqAddMp += v;
			}
			showMessage += " " + INLAY[kv[0] - 1] + "+" + v;
		}
		// The bag groups are dropped so that the goods screen regroups without the spent gem.
		// equitAddState 1 makes paintEquip show showMessage in place of the gem box.
		itemArr3 = null;
		dimandCh = 0;
		isForg = false;
		equitAddState = 1;
	}

	/*************************************** drawing ***************************************/

	private void txt(Graphics g, String s, int x, int y, int color, int anchor) {
		Tools.drawFontWithShadow(g, s, x, y, color, 0x000000, anchor);
	}

	/** Rows s[from..from+n) from (x, y), the row sel highlighted; returns the y below them. */
	private int rows(Graphics g, String[] s, int from, int n, int sel, int x, int y, int w) {
		// The loop stops at whichever comes first, the end of s or from + n rows. The selected row
		// gets a filled bar behind it, and the returned y lies just below the last row drawn.
		for (int i = from; s != null && i < s.length && i < from + n; i++, y += rowH) {
			if (i == sel) {
				g.setColor(0x4A4090);
				g.fillRect(x - 2, y, w, rowH);
			}
			txt(g, s[i], x, y + 2, i == sel ? 0xFFE070 : 0xFFFFFF, L);
		}
		return y;
	}

	private void popup(Graphics g, String[] s, int from, int n, int sel) {
		// The frame is only as tall as the rows left after from, and it sits right-aligned at two
		// thirds of the column width, one row below top.
		int k = Math.min(n, s.length - from), w = cw * 2 / 3, x = cx + cw - w - 4, y = top + rowH;
		MyTools.drawFlam(g, x, y, w, k * rowH + 4);
		rows(g, s, from, n, sel, x + 4, y + 2, w - 6);
	}

	/** A box in the middle with the (wrapped) text s. */
	private void ask(Graphics g, String s) {
		String[] l = Tools.splitStr(s, "\r\n", cw - 30);
		// The box height follows the number of wrapped lines, and the box is centred vertically in
		// the frame.
		int h = l.length * rowH + 8, y = layout[1] + (layout[3] - h) / 2;
		MyTools.drawFlam(g, cx + 10, y, cw - 20, h);
		for (int i = 0; i < l.length; i++) {
			txt(g, l[i], cx + cw / 2, y + 4 + i * rowH, 0xFFFFFF, C);
		}
	}

	/** Wrapped text s from y, at most max lines; returns the y below. */
	private int note(Graphics g, String s, int y, int max) {
		String[] l = Tools.splitStr(s, "\r\n", cw - 4);
		for (int i = 0; l != null && i < l.length && i < max; i++, y += rowH) {
			txt(g, l[i], cx, y, 0xD0D0FF, L);
		}
		return y;
	}

	/** Lines of text from y; returns the y below. */
	private int lines(Graphics g, String[] s, int x, int y) {
		for (int i = 0; i < s.length; i++, y += rowH) {
			txt(g, s[i], x, y, 0xFFFFFF, L);
		}
		return y;
	}

	/** The cell grid of the goods (kind 0), the spare pieces of slot equipIndex (1) or the spare weapons (2). */
	private int grid(Graphics g, int kind, int fy, int cur, int cols, int lines) {
		// The cell source depends on kind: group goodsIndex of the bag for kind 0, the spare
		// pieces of slot equipIndex for kind 1, or those of slot 0 (武器) for kind 2.
		Equip[] eq = kind == 0 || GameData.realEquipInBag == null ? null : GameData.realEquipInBag[kind == 1 ? equipIndex : 0];
		short[][] it = kind == 0 && itemArr3 != null ? itemArr3[goodsIndex] : null;
		int n = kind == 0 ? (it == null ? 0 : it.length) : (eq == null ? 0 : eq.length);
		int w = cw / cols, h = rowH * 2, y = top + rowH + 4;
		// Cells are drawn from line fy for `lines` lines, and empty cells are outlined too, up to
		// MyConfig.goodsMaxNum. With 6 columns and fy 1, cells 6 to 29 are drawn, and cell i goes
		// on screen line i / 6 - 1.
		for (int i = fy * cols; i < MyConfig.goodsMaxNum && i < (fy + lines) * cols; i++) {
			int x = cx + i % cols * w, yy = y + (i / cols - fy) * h;
			g.setColor(i == cur ? 0xFFE070 : 0x7A6A9A);
			g.drawRect(x, yy, w - 2, h - 2);
			if (i < n) {
				String s = kind == 0 ? GameData.itemLib[GameData.getItemSite(it[i][0])] : Equip.equipLib[GameData.getEquipSite(eq[i].id)];
				// Names are cut to their first two characters to fit a cell. Item cells also show
				// the count at the right.
				txt(g, s.length() > 2 ? s.substring(0, 2) : s, x + 2, yy + 2, 0xFFFFFF, L);
				if (kind == 0) {
					txt(g, "" + it[i][1], x + w - 4, yy + rowH, 0xFFE070, R);
				}
			}
		}
		// Returns the y just below the last grid line, where callers put the detail text.
		return y + lines * h + 2;
	}

	private String equipName(Equip e) {
		return e == null ? "无" : Equip.equipLib[GameData.getEquipSite(e.id)];
	}

	private String equipStats(Equip e) {
		// Each shown bonus is the piece's own value plus its inlay value. 生命 has no inlay part,
		// because gems carry no HP key.
		return equipName(e) + " 生命+" + e.special_HpMax + " 气力+" + (e.special_MpMax + e.xqAddMp) + " 攻击+"
				+ (e.special_Atk + e.xqAddAtk) + " 防御+" + (e.special_Def + e.xqAddDef) + " 敏捷+" + (e.special_Move + e.xqAddMove)
				+ " 暴击+" + (e.special_CRIT + e.xqAddCritRate) + " 强化" + e.strengCount + " 镶嵌" + e.yxqcs + "/" + e.special_Nole;
	}

	private PetData curPet() {
		return pets[petTakedList.getPosition()];
	}

	public void paint(Graphics g) {
		int x = layout[0], y = layout[1], w = layout[2], h = layout[3];
		MyTools.drawFlam(g, x + 5, y + 5, w - 10, h - 10);
		// The shop title depends on shopState; every other screen uses its TITLES entry.
		String title = opState == 14 ? (shopState == 0 ? "道具商店" : "装备商店") : TITLES[opState];
		txt(g, title, x + w / 2, y + 6, 0xFFE070, C);
		// by is the baseline for the texts under the lists: two rows above the 30-pixel soft-key
		// strip.
		int by = y + h - 30 - rowH * 2;
		switch (opState) {
		case 0:
			rows(g, MENU, 0, 8, MenuIndex, cx + 10, top, cw / 2);
			lines(g, new String[] {roles.name, "等级 " + roles.statusData[0], "生命 " + roles.statusData[3] + "/" + roles.statusData[10],
					"气力 " + roles.statusData[5] + "/" + roles.statusData[11], "金钱 " + GameData.money}, cx + cw / 2 + 4, top);
			break;
		case 1:
			paintRole(g);
			break;
		case 2:
			paintPets(g, by);
			break;
		case 3:
			skillViewList.paint(g);
			// Row k of skillViewList was built from roles.skill[k], so k indexes both. The MP cost
			// uses the skill level capped at the MP table length: level 5 with three entries reads
			// mp[2].
			int k = skillViewList.getIndex();
			if (k >= 0) {
				int s = skillViewList.getID(k);
				short[] mp = Skill.skillMP[s];
				int lv = Math.min(roles.skill[k].level, mp.length);
				note(g, Skill.skillNote[s] + "\r\n消耗气力 " + mp[lv - 1], by - rowH, 3);
			}
			break;
		case 4:
			paintEquip(g, by);
			break;
		case 5:
		case 11:
		case 12:
			paintGoods(g, by);
			break;
		case 6:
			paintTasks(g);
			break;
		case 7:
			paintTJ(g);
			break;
		case 8:
			paintSetup(g);
			break;
		case 13:
		case 14:
			paintShop(g, by);
			break;
		case 15:
			(petSaveOrTakeState == 0 ? petTakedList : petInShopList).paint(g);
			// The deposit screen shows the carried list with a fee line, and the withdraw screen
			// shows the stored list.
			txt(g, petSaveOrTakeState == 0 ? "寄存幻兽  费用 300" : "取出幻兽", cx, by, 0xFFFFFF, L);
			txt(g, "金钱 " + GameData.money, cx, by + rowH, 0xFFFFFF, L);
			if (petShopState == 1) {
				if (petSaveOrTakeState == 0) {
					ask(g, "寄存" + curPet().petName + "?");
				} else {
					popup(g, petShop_InSure, 0, 2, petShop_InSureIndex);
				}
			}
			break;
		case 16:
			paintStreng(g, by);
			break;
		}
		txt(g, "确定", x + 25, y + h - 22, 0xFFFFFF, C);
		txt(g, "返回", x + w - 25, y + h - 22, 0xFFFFFF, C);
	}

	private void paintRole(Graphics g) {
		int[] d = roles.statusData;
		MyTools.playOneAni(g, roleShowAv, cx + cw - 40, top + 70, true, 0);
		int y = lines(g, new String[] {roles.name, "等级 " + d[0], "经验 " + d[1] + "/" + d[2], "生命 " + d[3] + "/" + d[10],
				"气力 " + d[5] + "/" + d[11], "攻击 " + d[12], "防御 " + d[13], "敏捷 " + d[14]}, cx, top);
		for (int i = 0; i < 6; i++) {
			txt(g, PARTS[i] + " " + equipName(roles.equip[i]), cx + i % 2 * (cw / 2), y + i / 2 * rowH, 0xD0D0FF, L);
		}
		txt(g, "金钱 " + GameData.money, cx, y + rowH * 3, 0xFFFFFF, L);
	}

	private void paintPets(Graphics g, int by) {
		// The detail, skill and rebirth sub-states replace the list and return early.
		if (petState == 2 || petState == 5 || petState == 7) {
			PetData p = curPet();
			int[] d = p.petStData;
			if (petState == 2) {
				MyTools.playOneAni(g, petShowAv, cx + cw - 45, top + 80, true, 0);
				byte[] a = p.btBatAttrib;
				lines(g, new String[] {p.petName, "等级 " + d[0] + "  星级 " + p.starValue, "生命 " + d[1] + "/" + d[2],
						"气力 " + d[4] + "/" + d[5], "攻击 " + d[7], "防御 " + d[9], "敏捷 " + d[11], "经验 " + d[13] + "/" + d[14],
						"地" + a[0] + " 水" + a[1] + " 火" + a[2] + " 风" + a[3], p.isEvolve ? "已转生" : "未转生"}, cx, top);
			} else if (petState == 5) {
				petSkillViewList.paint(g);
				int k = petSkillViewList.getIndex();
				if (k >= 0) {
					note(g, Skill.skillNote[petSkillViewList.getID(k)], by - rowH, 3);
				}
			} else {
				MyTools.playOneAni(g, petShowAv, cx + cw / 2, top + 110, true, 0);
				if (evolveState == 0) {
					// While evolveState is 0, the area flashes white on two of every four frames.
					// After 30 painted frames, evolveState becomes 1 and the new species'
					// animation replaces petShowAv.
					if (++blackFlashCount % 4 < 2) {
						g.setColor(0xFFFFFF);
						g.fillRect(cx, top, cw, 150);
					}
					if (++evolveShowTime >= 30) {
						evolveState = 1;
						petShowAv = MyTools.getOnePetAv(p.id, true);
					}
				} else {
					txt(g, p.petName + " 转生成功", cx + cw / 2, by, 0xFFE070, C);
				}
			}
			return;
		}
		petTakedList.paint(g);
		txt(g, "出战幻兽最多2只", cx, by, 0xD0D0FF, L);
		// States 1, 3 and 8 draw their popup or question over the carried list.
		if (petState == 1) {
			popup(g, petShowlist, 0, petShowlist.length, petsInsideIndex);
		} else if (petState == 3) {
			ask(g, "确定抛弃" + curPet().petName + "?");
		} else if (petState == 8) {
			ask(g, "确定提炼" + curPet().petName + "?");
		}
	}

	private void paintEquip(Graphics g, int by) {
		// The inlay finishes during painting, so it completes only while this screen keeps being
		// painted.
		if (isForg && System.currentTimeMillis() - startTime > 1000) {
			finishInlay();
		}
		Equip worn = roles.equip[equipIndex];
		if (equipState == 0) {
			for (int i = 0; i < 6; i++) {
				// The slots lie in two columns of three: slot i goes in column i / 3 and row i %
				// 3, so slot 4 sits in column 1, row 1.
				int x = cx + i / 3 * (cw / 2), y = top + i % 3 * rowH * 2;
				if (i == equipIndex) {
					g.setColor(0x4A4090);
					g.fillRect(x, y, cw / 2 - 4, rowH * 2);
				}
				txt(g, PARTS[i], x + 2, y + 2, 0xFFE070, L);
				txt(g, equipName(roles.equip[i]), x + 10, y + rowH, 0xFFFFFF, L);
			}
			if (worn != null) {
				note(g, equipStats(worn), top + rowH * 7, 4);
			}
			return;
		}
		txt(g, PARTS[equipIndex] + " 身上: " + equipName(worn), cx, top, 0xFFE070, L);
		int y = grid(g, 1, equipFyIndex, equipChangIndex, equipShowRow, equipShowLine);
		Equip[] eq = GameData.realEquipInBag == null ? null : GameData.realEquipInBag[equipIndex];
		if (eq != null && equipChangIndex < eq.length) {
			note(g, equipStats(eq[equipChangIndex]), y, 4);
		}
		if (equipState == 2) {
			popup(g, equipShowlist, 0, equipShowlist.length, equipSideIndex);
		} else if (equipState == 3) {
			// Once an inlay is done, its message replaces the gem box.
			if (equitAddState == 1) {
				ask(g, showMessage);
				return;
			}
			String[] s = new String[dimand == null ? 0 : dimand.length];
			for (int i = 0; i < s.length; i++) {
				s[i] = GameData.itemLib[GameData.getItemSite(dimand[i][0])] + " x" + dimand[i][1];
			}
			// The box holds dimandShowNum gem rows plus a blank row and the status line, which is
			// drawn last.
			int bh = (dimandShowNum + 2) * rowH + 8;
			MyTools.drawFlam(g, cx + 10, top + rowH, cw - 20, bh);
			rows(g, s, dimandPageIndx, dimandShowNum, dimandIndex, cx + 16, top + rowH + 4, cw - 32);
			txt(g, isForg ? "镶嵌中..." : "放入: " + (dimandCh > 0 ? GameData.itemLib[GameData.getItemSite(dimandCh)] : "无"),
					cx + 16, top + rowH + 4 + (dimandShowNum + 1) * rowH, 0xFFE070, L);
		}
	}

	private void paintGoods(Graphics g, int by) {
		for (int i = 0; i < 3; i++) {
			txt(g, GOODS[i], cx + cw * (2 * i + 1) / 6, top, i == goodsIndex ? 0xFFE070 : 0x9090A0, C);
		}
		// In sub-state 0 the cursor passed is -1, so no cell is highlighted while a tab is being
		// chosen.
		int y = grid(g, 0, goodsFyIndex, goodsState == 0 ? -1 : goodsSideIndex, goodsShowRow, goodsShowLine);
		short[][] it = itemArr3 == null ? null : itemArr3[goodsIndex];
		int site = -1;
		// site stays -1 unless a cell with an item is selected. The sell and drop dialogs below
		// read it.
		if (goodsState > 0 && it != null && goodsSideIndex < it.length) {
			site = GameData.getItemSite(it[goodsSideIndex][0]);
			note(g, GameData.itemLib[site] + " x" + it[goodsSideIndex][1] + "\r\n" + GameData.itemNote[site], y, 3);
		}
		txt(g, "金钱 " + GameData.money, cx, by + rowH, 0xFFFFFF, L);
		// The target list puts the hero first, then each carried pet with its HP, and pages from
		// useFyIndex.
		if (opState == 12) {
			int n = takedPets == null ? 0 : takedPets.length;
			String[] s = new String[n + 1];
			s[0] = roles.name + " 生命" + roles.statusData[3];
			for (int i = 0; i < n; i++) {
				s[i + 1] = takedPets[i].petName + " 生命" + takedPets[i].petStData[1];
			}
			popup(g, s, useFyIndex, useShowNum, useIndex);
		} else if (opState == 11) {
			MyTools.drawFlam(g, cx, top, cw, listH + rowH * 3);
			petFaceList.paint(g);
			MyTools.playOneAni(g, roleShowAv, cx + cw - 45, top + 90, true, 0);
		} else if (goodsState == 2) {
			popup(g, goodsShowlist, 0, goodsShowlist.length, goodsSureIndex);
		} else if (goodsState == 3) {
			ask(g, "出售 " + GameData.itemLib[site] + " x" + sureNumber + " = " + GameData.itemSellPrice[site] * sureNumber);
		} else if (goodsState == 4) {
			ask(g, "丢弃 " + GameData.itemLib[site] + " x" + sureNumber);
		}
	}

	private void paintTasks(Graphics g) {
		if (taskState == 0) {
			txt(g, "主线任务", cx + cw / 4, top + rowH, taskIndex == 0 ? 0xFFE070 : 0x9090A0, C);
			txt(g, "支线任务", cx + cw * 3 / 4, top + rowH, taskIndex == 1 ? 0xFFE070 : 0x9090A0, C);
		} else if (taskState == 1) {
			mainListV.paint(g);
		} else if (taskState == 3) {
			detail.paint(g);
		} else {
			taskListV.paint(g);
			if (taskState == 4) {
				popup(g, new String[] {"查看", "放弃"}, 0, 2, taskInIndex);
			} else if (taskState == 5) {
				ask(g, "确定放弃该任务?");
			}
		}
	}

	private void paintTJ(Graphics g) {
		if (tjState == 0) {
			// The page line sits just above a strip of image3Height pixels at the bottom of the
			// frame.
			int ty = layout[1] + layout[3] - 30 - image3Height - Tools.FONT_ROW_SPACE + 8;
			txt(g, "<", layout[0] + 15, ty, 0xFFE070, C);
			txt(g, tjChoice[menuIdx] + " (7/9)", cx + cw / 2, ty, 0xFFE070, C);
			txt(g, ">", layout[0] + layout[2] - 75, ty, 0xFFE070, C);
			if (menuIdx == 0) {
				checkupList.paint(g);
			} else if (checkupNewList != null) {
				checkupNewList.paint(g);
			} else {
				txt(g, "没有新的图鉴", cx, top, 0xFFFFFF, L);
			}
			return;
		}
		// The detail page shows species tjIndex, which readTJLook set along with tjAttrib and
		// tjStar.
		String[] row = petstdata[tjIndex];
		MyTools.playOneAni(g, roleShowAv, cx + cw - 45, top + 80, true, 0);
		lines(g, new String[] {row[0], "星级 " + row[1], "地" + tjAttrib[0] + " 水" + tjAttrib[1] + " 火" + tjAttrib[2] + " 风" + tjAttrib[3],
				"成长:", "生命 " + tjStar[0], "气力 " + tjStar[1], "攻击 " + tjStar[2], "防御 " + tjStar[3], "敏捷 " + tjStar[4]}, cx, top);
	}

	private void paintSetup(Graphics g) {
		if (setupState == 1 || setupState == 2 || setupState == 5) {
			// The heading reads 读取进度 for sub-state 2 or when memoryApp is 2, and 储存进度 otherwise.
			txt(g, setupState == 2 || memoryApp == 2 ? "读取进度" : "储存进度", cx, top, 0xFFE070, L);
			// Each save slot takes three rows. A slot whose flag is 1 shows the name, level, saved
			// date and avatar; any other slot shows as empty.
			for (int i = 0; i < Config.rmsCount; i++) {
				int y = top + rowH + 4 + i * rowH * 3;
				if (i == saveIndex) {
					g.setColor(0x4A4090);
					g.fillRect(cx, y, cw, rowH * 2 + 4);
				}
				if (GameData.flag[i] == 1) {
					int m = GameData.minutes[i];
					txt(g, "进度" + (i + 1) + " " + GameData.names[i] + " Lv" + GameData.levels[i], cx + 4, y + 2, 0xFFFFFF, L);
					txt(g, GameData.years[i] + "-" + GameData.months[i] + "-" + GameData.days[i] + " " + GameData.hours[i] + ":"
							+ (m < 10 ? "0" : "") + m, cx + 4, y + 2 + rowH, 0xD0D0FF, L);
					if (saveRoleAv != null && saveRoleAv[i] != null) {
						MyTools.playOneAni(g, saveRoleAv[i], cx + cw - 25, y + rowH * 2, true, 0);
					}
				} else {
					txt(g, "进度" + (i + 1) + ": 空", cx + 4, y + 2, 0xFFFFFF, L);
				}
			}
			if (setupState == 5) {
				ask(g, menuHintInfo);
			}
			return;
		}
		String[] s = new String[setupMenu.length];
		for (int i = 0; i < s.length; i++) {
			// The 音乐 row has the current Config.musicVolumn appended.
			s[i] = setupMenu[i].startsWith("音乐") ? setupMenu[i] + " " + Config.musicVolumn : setupMenu[i];
		}
		rows(g, s, 0, s.length, sysIndex, cx + 10, top, cw - 20);
		if (setupState == 4) {
			ask(g, "返回标题?");
		}
	}

	private void paintShop(Graphics g, int by) {
		// The skill shop paints skillList; the item and equipment shop paints equipList.
		ListView lv = opState == 13 ? skillList : equipList;
		lv.paint(g);
		txt(g, "金钱 " + GameData.money, cx, by + rowH, 0xFFFFFF, L);
		int k = lv.getIndex();
		if (k < 0) {
			return;
		}
		int id = lv.getID(k), site;
		String name;
		int price;
		if (opState == 13) {
			site = GameData.getSkillSite(id);
			name = Skill.skillLib[site];
			price = Skill.skillPrice[site];
			note(g, Skill.skillNote[site], by - rowH, 2);
			if (studySkillState == 1) {
				// studyType 4 chooses among the carried pets, a page of countInPage rows from
				// pageIndex. Any other type offers only the hero.
				if (studyType == 4) {
					String[] s = new String[takedPets == null ? 0 : takedPets.length];
					for (int i = 0; i < s.length; i++) {
						s[i] = takedPets[i].petName + " Lv" + takedPets[i].petStData[0];
					}
					popup(g, s, pageIndex, countInPage, chooseIndex);
				} else {
					popup(g, new String[] {roles.name + " Lv" + roles.statusData[0]}, 0, 1, 0);
				}
			} else if (studySkillState == 2) {
				ask(g, "学习" + name + "? 花费" + price);
			}
		} else {
			if (shopState == 0) {
				site = GameData.getItemSite(id);
				name = GameData.itemLib[site];
				price = GameData.itemBuyPrice[site];
				note(g, GameData.itemNote[site], by - rowH, 2);
			} else {
				site = GameData.getEquipSite(id);
				name = Equip.equipLib[site];
				price = Equip.equipBuyPrice[site];
			}
			if (bookEquipState == 1) {
				// The buy dialog shows the quantity and its total, so 3 at a price of 120 shows
				// 360.
				ask(g, name + "\r\n< 数量: " + count + " >  总价: " + price * count);
			}
		}
	}

	private void paintStreng(Graphics g, int by) {
		// The strengthening grid shows the spare weapons (slot 0), using the same cursor and page
		// fields as the equipment screen.
		int y = grid(g, 2, equipFyIndex, equipChangIndex, equipShowRow, equipShowLine);
		Equip[] eq = GameData.realEquipInBag == null ? null : GameData.realEquipInBag[0];
		txt(g, "金钱 " + GameData.money, cx, by + rowH, 0xFFFFFF, L);
		if (eq == null || equipChangIndex >= eq.length) {
			return;
		}
		Equip e = eq[equipChangIndex];
		note(g, equipName(e) + " 攻击 " + e.special_Atk + " 强化 " + e.strengCount, y, 2);
		if (strengShopState == 1) {
			ask(g, "强化 " + equipName(e) + "?");
		} else if (strengShopState == 2) {
			// strengSuccess is shown as a percentage, beside strengPrice as the cost.
			ask(g, "成功率 " + strengSuccess + "%  费用 " + strengPrice);
		} else if (strengShopState == 3) {
			ask(g, textAdd);
		}
	}
}
