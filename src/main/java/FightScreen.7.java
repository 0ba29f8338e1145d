import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

//战斗界面类
public class FightScreen implements GameObject, FightConst {
	public static int y = 0;
	public Fighter _fighter[] = new Fighter[20];
	/*主角形象动画*/
	Animate roleShowAv;
	Image D05, D13, number01, number03, arrow;
	Animate petAni;
	Image D06, D09, D29;
	Image[] roleInfo = new Image[3];
	// 地水火風图片
	Image D02;
	public int commandStage;
	public int roleIndex = 0;
	public PetData petroles[];
	/*宠物列表*/
	public ListView petLists;
	/*技能列表*/
	public ListView skillList;
	/*技能细节*/
	public ListView skillDetailList;
	public ListView goodsList;
	int itemChoose;
	int chooseid, choosePetIndex;
	public int shock; // 箭头摆动偏移
	boolean isShow;
	Image bgImg1, bgImg2;
	ColorfulText colorText;
	Image image1, image2;
	// 箭头
	Image up_down, common_number;
	/*各个角色在战斗中的x,y*/
	public short roleX[], roleY[];
	/*布局*/
	public int[] layout;

	// 绘制己方信息
	private void drawRoleInfo(Graphics g, Fighter role) {
		// 血量，气力
		int Info[][] = {
				{role.statusData[3],
						role.statusData[10]},
				{role.statusData[5],
						role.statusData[11]},
				{role.statusData[16],
						100}};
		// The role with Arrayid 0 shows three rows (the two status pairs plus statusData[16] out
		// of 100). Every other role drops to two rows, so the third row is never drawn for it.
		int drawInfo = 3;// 绘制血气和经验
		g.drawImage(roleInfo[0], 0, Config.screenSize[1], Graphics.BOTTOM | Graphics.LEFT);
		if (role.Arrayid == 0) {
			if (roleShowAv != null) {
				MyTools.playOneAni(g, roleShowAv, Config.screenSize[0] - 50, Config.screenSize[1],
						true, 0);
				if (D09 != null)// 图标
				{
					Tools.drawClipImg(g, D09, D09.getWidth(), D09.getHeight()
							>> 1, role.id - 1, Config.screenSize[0] - 5, Config.screenSize[1] - 5
							, Graphics.RIGHT | Graphics.BOTTOM, 0);
				} else {
					Tools.drawFontWithShadow2(g, role.name, Config.screenSize[0] - 5, Config.screenSize[1] - 5, 0x90fefb, 0x083eab, Graphics.RIGHT | Graphics.BOTTOM);
				}
			}
		} else {
			drawInfo = 2;
			g.drawImage(D29, Config.screenSize[0], Config.screenSize[1], Graphics.BOTTOM | Graphics.RIGHT);
			Tools.drawFontWithShadow2(g, role.name, Config.screenSize[0] - 5, Config.screenSize[1] - 5, 0x90fefb, 0x083eab, Graphics.RIGHT | Graphics.BOTTOM);
		}
		// The 54-pixel block is split evenly between the rows: 3 rows give 18 pixels each, and 2
		// rows give 27.
		int shift = 54 / drawInfo;// 血气条的行距
		int statusW = 0;
		// Top of the first bar: 57 pixels above the screen bottom.
		int lastBarY = Config.screenSize[1] - 3 - 54;
		if (D02 != null) {
			drawAtt(g, statusW + 12, lastBarY + 15, role.roleStutas);
		} else {
			System.out.println("地水火風圖片為空");
		}
		statusW += 40;
		for (int i = 0; i < drawInfo; i++)//绘制血气和经验
		{
			Tools.drawClipImg(g, roleInfo[1], roleInfo[1].getWidth(), roleInfo[1].
					getHeight() / 3, i, statusW - 5, lastBarY + i * shift, Graphics.TOP | Graphics.LEFT, 0);
			// Bar width scales with current over maximum: a value of 30 with a maximum of 120 on
			// an 80-pixel strip gives 20 pixels. statusData[10] and [11] must be nonzero, or the
			// division throws.
			Tools.drawClipImg(g, roleInfo[2], (Info[i][0] * roleInfo[2].getWidth()) /
					Info[i][1], roleInfo[2].getHeight() / 3, i, roleInfo[1].getWidth() + statusW -
					2, i * shift + lastBarY + 3, Graphics.TOP | Graphics.LEFT, 0);
			int color0 = 0xfff2f2, color1 = 0x635554;
			drawRect(g, roleInfo[1].getWidth() + statusW - 2, lastBarY + 3 + i * shift, roleInfo[2].
					getWidth() - 2, color0, color1, roleInfo[2].getHeight() / 3);
			// number01 is treated as a strip of 14 equal-width glyphs.
			Tools.drawNumberImage(g, Info[i][0], statusW + roleInfo[1].getWidth() + 10 + 2 + i * 2, lastBarY + i * shift, number01, number01.
					getWidth() / 14, number01.getHeight(), Graphics.TOP | Graphics.LEFT);
		}
	}

	/**
	 * Each of the four values picks one quadrant of D02. Index 0 is bottom-right, 1 top-right, 2
	 * top-left and 3 bottom-left. Only positive values are drawn, stacked downward 28 pixels
	 * apart, and zero entries take no space. The array needs at least four entries, and a null
	 * array draws nothing.
	 */
	private void drawAtt(Graphics g, int x, int y, byte[] roleStutas) {//绘制地水火風属性
		int h = 14 * 2, h1 = 8;
		if (roleStutas != null) {
			if (roleStutas[0] > 0) {
				g.drawRegion(D02, D02.getWidth() >> 1, D02.getHeight() >> 1,
						D02.getWidth() >> 1, D02.getHeight() >> 1, 0, x, y,
						Graphics.HCENTER | Graphics.VCENTER);
				Tools.drawNumberImage(g, roleStutas[0], x + (D02.getWidth() >> 1), y,
						number03, 6, h1, Graphics.HCENTER | Graphics.VCENTER);
				y += h;
			}

			if (roleStutas[1] > 0) {

				g.drawRegion(D02, D02.getWidth() >> 1, 0, D02.getWidth() >> 1,
						D02.getHeight() >> 1, 0, x, y, Graphics.HCENTER | Graphics.VCENTER);
				Tools.drawNumberImage(g, roleStutas[1], x + (D02.getWidth() >> 1), y,
						number03, 6, h1, Graphics.HCENTER | Graphics.VCENTER);
				y += h;
			}

			if (roleStutas[2] > 0) {
				g.drawRegion(D02, 0, 0, D02.getWidth() >> 1, D02.getHeight() >> 1,
						0, x, y, Graphics.HCENTER | Graphics.VCENTER);
				Tools.drawNumberImage(g, roleStutas[2], x + (D02.getWidth() >> 1), y,
						number03, 6, h1, Graphics.HCENTER | Graphics.VCENTER);
				y += h;
			}

			if (roleStutas[3] > 0) {
				g.drawRegion(D02, 0, D02.getHeight() >> 1, D02.getWidth() >> 1,
						D02.getHeight() >> 1, 0, x, y, Graphics.HCENTER | Graphics.VCENTER);
				Tools.drawNumberImage(g, roleStutas[3], x + (D02.getWidth() >> 1), y,
						number03, 6, h1, Graphics.HCENTER | Graphics.VCENTER);
			}
		}
	}

	/**
	 * Inner rectangle first, then a rounded outline one pixel larger on each side around it.
	 */
	private void drawRect(Graphics g, int x, int y, int w, int color0, int color1, int h) {//绘制血气和气力条
		g.setColor(color0);
		g.drawRect(x, y, w, h - 2);
		g.setColor(color1);
		g.drawRoundRect(x - 1, y - 1, w + 2, h, 4, 4);
	}

	private void drawCommandStage(Graphics g) {
		if (commandStage == 0) {
			drawChooseMenu(g);
		} else if (commandStage == 1 || commandStage == 21) {
			drawChooseAtkAim(g, chooseid);
		} else if (commandStage == 51) {
			if (!isShow) {
				// Frame at x 15 of the arrow strip, drawn 20 pixels above the chosen role's slot.
				// isShow hides it.
				g.drawRegion(arrow, 15, 0, 15, 15, 0, roleX[choosePetIndex], roleY[choosePetIndex] - 20 + shock, Graphics.BOTTOM | Graphics.HCENTER);
			}
		} else if (commandStage == 66) {
			drawNoteBG(g);
			if (!isShow) {
				g.drawRegion(arrow, 15, 0, 15, 15, 0,
						_fighter[roleIndex].position.x,
						_fighter[roleIndex].position.y
								- _fighter[roleIndex].battleHeight + shock,
						Graphics.BOTTOM | Graphics.HCENTER);
			}
		} else if (commandStage == 41) {
			drawChooseAtkAim(g, itemChoose);
		} else if (commandStage == 2) {
			drawSkillNormal(g);
		} else if (commandStage == 4) {
			drawMenu(g);
			drawGoods(g);
		} else if (commandStage == 3) {
			drawMenu(g);
			if (skillDetailList != null) {
				skillDetailList.paint(g);
				g.setColor(0xcff9f8);
				// The MP cost is looked up by the selected skill's ID and the selected detail row.
				g.drawString("此等级需气力 : " + Skill.skillMP[skillList.
						getID(skillList.getIndex())][skillDetailList.getIndex()],
						Config.screenSize[0] >> 1, layout[1] + layout[3] - 35, Graphics.TOP | Graphics.HCENTER);
			}
		} else if (commandStage == 5) {// 选择宠物
			// Without a pet list nothing of this stage is drawn, not even the frame.
			if (petLists == null) {
				return;
			}
			int x = layout[0], y = layout[1], w = layout[2], h = layout[3];
			MyTools.drawBtRect(g, x, y, w, h);
			// shock toggles between 0 and 3 on every fifth thread step. It is a shared field, so
			// arrows in the other stages bob too once this stage has run.
			if (SceneCanvas.self.threadStep % 5 == 0) {
				shock = shock == 0 ? 3 : 0;// 轻轻摇摆
			}
			int offset = 32, w1 = 110, h1 = 94, space = 15;
			int x1 = x + offset;
			int y1 = y + space + 2;
			g.setColor(0x000000);
			g.fillRect(x1, y1, w1, h1);
			// The clip keeps the pet animation inside the 110x94 preview box. It is reset to the
			// full screen before the name and arrows, which lie outside the box.
			g.setClip(x1, y1, w1, h1);
			MyTools.playOneAni(g, petAni, x1 + (w1 >> 1), y1 + h1 - 15, true, 0);
			// The index is shown 1-based against the total pet count.
			drawNumber(g, petLists.getIndex() + 1, petroles.length, x1 + 5 + (w1 >> 1), y1 + h1 - 10);
			g.setClip(0, 0, Config.screenSize[0], Config.screenSize[1]);
			Tools.drawFontWithShadow(g, petroles[petLists.getIndex()].petName + petroles[petLists.getIndex()].petStData[0] + "级",
					(Config.screenSize[0] >> 1), y1 + h1, 0xffffff, 0, Graphics.TOP | Graphics.HCENTER);
			int ship = 10;
			for (int i = 0; i < 2; i++) {
				if (i == 0) {
					Tools.drawClipImg(g, up_down, up_down.getWidth() / 2, up_down.getHeight(), i, x1 + i * w1 - shock, y1 + (h1 >> 1), Graphics.VCENTER | Graphics.HCENTER, 0);
				} else {
					Tools.drawClipImg(g, up_down, up_down.getWidth() / 2, up_down.getHeight(), i, x1 + i * w1 + shock, y1 + (h1 >> 1), Graphics.VCENTER | Graphics.HCENTER, 0);
				}
			}
			drawPetInfo(g, x + 20, y1 + h1 + ship + Tools.FONT_ROW_SPACE, w - 20, petroles[petLists.getIndex()]);
			y += h - 15;
			for (int i = 0; i < 2; i++) {
				if (Config.model.equals("E2") || Config.model.equals("V8")) {
					Tools.drawClipImg(g, D06, D06.getWidth() / 2, D06.getHeight(), i, x + 15 + i * (w - 30), y - 2,
							Graphics.VCENTER | Graphics.HCENTER, 0);
				} else {
					Tools.drawClipImg(g, D06, D06.getWidth() / 2, D06.getHeight(), i, x + 15 + i * (w - 30), y - 2,
							Graphics.VCENTER | Graphics.HCENTER, 0);
				}
			}
		}
	}

	/**
	 * Attribute icons run left to right 20 pixels apart, and only positive ones take space. The
	 * five stats go in two columns, left at x and right at w/2, with rows 20 pixels apart. D13 is
	 * cut into 7 rows here.
	 */
	private void drawPetInfo(Graphics g, int x, int y, int w, PetData petData) {

		int AttribX = x;
		int data[] = {petData.petStData[1], petData.petStData[4], petData.petStData[7],
				petData.petStData[9],
				petData.petStData[11]};
		int w1 = 20;
		if (petData.btBatAttrib != null) {
			if (D02 != null) {
				if (petData.btBatAttrib[0] > 0) {// 一
					g.drawRegion(D02, D02.getWidth() >> 1, D02.getHeight() >> 1,
							D02.getWidth() >> 1, D02.getHeight() >> 1, 0, x, y, Graphics.LEFT | Graphics.VCENTER);
					Tools.drawNumberImage(g, petData.btBatAttrib[0], x + (D02.getWidth() >> 1), y, common_number, 6, 7, Graphics.LEFT | Graphics.VCENTER);
					x += w1;
				}
				if (petData.btBatAttrib[1] > 0) {// 二
					g.drawRegion(D02, D02.getWidth() >> 1, 0, D02.getWidth() >> 1,
							D02.getHeight() >> 1, 0, x, y, Graphics.LEFT | Graphics.VCENTER);
					Tools.drawNumberImage(g, petData.btBatAttrib[1], x + (D02.getWidth() >> 1), y, common_number, 6, 7, Graphics.LEFT | Graphics.VCENTER);
					x += w1;
				}
				if (petData.btBatAttrib[2] > 0) {// 三
					g.drawRegion(D02, 0, 0, D02.getWidth() >> 1, D02.getHeight() >> 1, 0, x, y, Graphics.LEFT | Graphics.VCENTER);
					Tools.drawNumberImage(g, petData.btBatAttrib[2], x + (D02.getWidth() >> 1), y, common_number, 6, 7, Graphics.LEFT | Graphics.VCENTER);
					x += w1;
				}
				if (petData.btBatAttrib[3] > 0) {// 四
					g.drawRegion(D02, 0, D02.getHeight() >> 1, D02.getWidth() >> 1,
							D02.getHeight() >> 1, 0, x, y, Graphics.LEFT | Graphics.VCENTER);
					Tools.drawNumberImage(g, petData.btBatAttrib[3], x + (D02.getWidth() >> 1), y, common_number, 6, 7, Graphics.LEFT | Graphics.VCENTER);
				}
			}
		}
		int offset2 = 20;
		Tools.drawClipImg(g, D13, D13.getWidth(), D13.getHeight() / 7, 1, AttribX, y + offset2, Graphics.LEFT | Graphics.VCENTER, 0);
		Tools.drawNumberImage(g, data[0], AttribX + D13.getWidth(), y + offset2, common_number, 6, 7, Graphics.LEFT | Graphics.VCENTER);
		Tools.drawClipImg(g, D13, D13.getWidth(), D13.getHeight() / 7, 2, AttribX, y + offset2 * 2, Graphics.LEFT | Graphics.VCENTER, 0);
		Tools.drawNumberImage(g, data[1], AttribX + D13.getWidth(), y + offset2 * 2, common_number, 6, 7, Graphics.LEFT | Graphics.VCENTER);
		Tools.drawClipImg(g, D13, D13.getWidth(), D13.getHeight() / 7, 4, AttribX + (w / 2), y, Graphics.LEFT | Graphics.VCENTER, 0);
		Tools.drawNumberImage(g, data[2], AttribX + w / 2 + D13.getWidth(), y, common_number, 6, 7, Graphics.LEFT | Graphics.VCENTER);
		Tools.drawClipImg(g, D13, D13.getWidth(), D13.getHeight() / 7, 5, AttribX + (w / 2), y + offset2, Graphics.LEFT | Graphics.VCENTER, 0);
		Tools.drawNumberImage(g, data[3], AttribX + w / 2 + D13.getWidth(), y + offset2, common_number, 6, 7, Graphics.LEFT | Graphics.VCENTER);
		Tools.drawClipImg(g, D13, D13.getWidth(), D13.getHeight() / 7, 6, AttribX + (w / 2), y + offset2 * 2, Graphics.LEFT | Graphics.VCENTER, 0);
		Tools.drawNumberImage(g, data[4], AttribX + w / 2 + D13.getWidth(), y + offset2 * 2, common_number, 6, 7, Graphics.LEFT | Graphics.VCENTER);
	}

	private void drawRoleAtt(Graphics g, int x, int y, int w1, int[][] data) {
		for (int i = 0; i < 3; i++) {
			drawRoleAttByItem(g, x, y + (w1 * i), i, data);
		}
	}

	private void drawRoleAttByItem(Graphics g, int x, int y, int item, int[][] data) {
		// D05 holds four bar rows, and the bar width scales with data[item][0] over data[item][1],
		// which must be nonzero.
		Tools.drawClipImg(g, D05, (data[item][0] * D05.getWidth()) / data[item][1], D05.getHeight() >> 2, item, x, y, Graphics.TOP | Graphics.LEFT, 0);
		drawRect(g, x, y, D05.getWidth(), 0x472c11, 0xf3f6eb, D05.getHeight() >> 2);
		drawNumber(g, data[item][0], data[item][1], x + (D13.getWidth() * 5) / 2, y - 4);
		Tools.drawClipImg(g, D13, D13.getWidth(), D13.getHeight() / 10, item, x, y - 8, Graphics.TOP | Graphics.LEFT, 0);
	}

	/**
	 * x and y are the two values, not coordinates. The 6x7 cell at offset 60 is centered at X, x
	 * is right-aligned before it and y is left-aligned after it, giving "x?y", e.g. index 3 of 8
	 * pets.
	 */
	private void drawNumber(Graphics g, int x, int y, int X, int Y) {
		g.drawRegion(common_number, 10 * 6, 0, 6, 7, 0, X, Y, Graphics.TOP | Graphics.HCENTER);
		int w = 6, h = 7;
		Tools.drawNumberImage(g, x, X - w, Y, common_number, w, h, Graphics.TOP | Graphics.RIGHT);
		Tools.drawNumberImage(g, y, X + w, Y, common_number, w, h, Graphics.TOP | Graphics.LEFT);
	}

	private void drawGoods(Graphics g) {
		if (goodsList != null) {
			goodsList.paint(g);
			if (colorText != null) {
				colorText.clear();
			} else {
				colorText = new ColorfulText();
			}
			// The shared text block is cleared before each paint; otherwise notes from earlier
			// frames would pile up.
			colorText.addText(GameData.itemNote[goodsList.getID(goodsList.getIndex())], layout[2] - 10, null, 0xffffff);
			colorText.setPos(layout[0] + 5, layout[1] + layout[3] - 40, layout[2] - 10, Tools.FONT_ROW_SPACE, 1);
			colorText.drawColorTextNew(g, colorText, 1, true, false);
		}
	}

	/**
	 * Both images are dropped first, so a zero offset leaves them null. image1 is built for any
	 * nonzero offSetX, negative included, but image2 only for a positive offSetY.
	 */
	public void creatRGBImage(int offSetX, int offSetY) {
		boolean needRGB = true;
		image1 = null;
		image2 = null;
		if (offSetX != 0 && needRGB) {
			image1 = MyTools.getImageRGB(193, offSetX, 0x2d2a25, 85);
		}
		if (offSetY > 0 && needRGB) {
			image2 = MyTools.getImageRGB(193, offSetY, 0x0a0a0a, 85);
		}
	}

	private void drawMenuBg(Graphics g, int x, int y, int w, int h) {
		MyTools.drawNine(g, bgImg1, bgImg2, x, y, w, h);
	}

	private void fillRect(Graphics g, int x, int y, int w, int h, int color) {
		g.setColor(color);
		g.fillRect(x, y, w, h);
	}

	private void drawMenu(Graphics g) {
		int x = layout[0], y = layout[1], w = layout[2], h = layout[3];
		drawMenuBg(g, x, y, w, h);

		int space = 10;
		y += h - space;
		for (int i = 0; i < 2; i++) {
			if (Config.model.equals("E2") || Config.model.equals("V8")) {
				Tools.drawClipImg(g, D06, D06.getWidth() / 2, D06.getHeight(), i, x + 15 + i * (w - 30), y - 2,
						Graphics.VCENTER | Graphics.HCENTER, 0);
			} else {
				Tools.drawClipImg(g, D06, D06.getWidth() / 2, D06.getHeight(), i, x + 15 + i * (w - 30), y - 2,
						Graphics.VCENTER | Graphics.HCENTER, 0);
			}
		}
	}

	private void drawSkillNormal(Graphics g) {//选择技能时文本显示
		drawMenu(g);
		if (skillList != null) {
			skillList.paint(g);
			String note = Skill.skillNote[skillList.getID(skillList.getIndex())];
			if (colorText != null) {
				colorText.clear();
			} else {
				colorText = new ColorfulText();
			}
			// Same shared text block as drawGoods, so switching between the skill and goods lists
			// never shows both notes.
			colorText.addText(note, layout[2] - 10, null, 0xffffff);
			colorText.setPos(layout[0] + 5, layout[1] + layout[3] - 40, layout[2] - 10, Tools.FONT_ROW_SPACE, 1);
			colorText.drawColorTextNew(g, colorText, 1, true, false);
		}
	}

	/**
	 * Same quadrant order as drawAtt, but laid out left to right 20 pixels apart, with the number
	 * offset by a quarter of D02's size. D02 is checked here, but roleStutas must not be null.
	 */
	private void drawStatue(Graphics g, int x, int y, byte[] roleStutas) {//绘制地水火風属性
		int w = 10 * 2, h = 8;
		if (D02 != null) {// 地水火風
			if (roleStutas[0] > 0) {
				g.drawRegion(D02, D02.getWidth() / 2, D02.getHeight() / 2,
						D02.getWidth() / 2, D02.getHeight() / 2, 0,
						x, y, Graphics.HCENTER | Graphics.VCENTER);
				Tools.drawNumberImage(g, roleStutas[0], x + D02.getWidth() / 4, y + D02.getHeight()
						/ 4, number03, 6, h, Graphics.HCENTER | Graphics.VCENTER);
				x += w;
			}
			if (roleStutas[1] > 0) {
				g.drawRegion(D02, D02.getWidth() / 2, 0, D02.getWidth() / 2,
						D02.getHeight() / 2, 0, x, y, Graphics.HCENTER | Graphics.VCENTER);
				Tools.drawNumberImage(g, roleStutas[1], x + D02.getWidth() / 4, y + D02.getHeight()
						/ 4, number03, 6, h, Graphics.HCENTER | Graphics.VCENTER);
				x += w;
			}
			if (roleStutas[2] > 0) {
				g.drawRegion(D02, 0, 0, D02.getWidth() / 2, D02.getHeight() / 2,
						0, x, y, Graphics.HCENTER | Graphics.VCENTER);
				Tools.drawNumberImage(g, roleStutas[2], x + D02.getWidth() / 4, y + D02.getHeight()
						/ 4, number03, 6, h, Graphics.HCENTER | Graphics.VCENTER);
				x += w;
			}
			if (roleStutas[3] > 0) {
				g.drawRegion(D02, 0, D02.getHeight() / 2, D02.getWidth() / 2,
						D02.getHeight() / 2, 0, x, y, Graphics.HCENTER | Graphics.VCENTER);
				Tools.drawNumberImage(g, roleStutas[3], x + D02.getWidth() / 4, y + D02.getHeight()
						/ 4, number03, 6, h, Graphics.HCENTER | Graphics.VCENTER);
			}
		}
	}

	private void drawChooseAtkAim(Graphics g, int id) {
		drawNoteBG(g);
		// A null target leaves only the note background and skips the panel and the arrow.
		if (_fighter[id] != null) {
			int x = 8, y = Tools.FONT_ROW_SPACE - 2;// 地水火風
			if (D02 != null) {
				byte[] roleStutas = _fighter[id].roleStutas;
				drawStatue(g, x, y - 2, roleStutas);
			}
			y += 8;
			// A difference of 10 or more tags the target "[克]", and -10 or less tags it "[被克]".
			// Anything from -9 to 9 adds no tag. The acting fighter is _fighter[roleIndex], not
			// the target.
			int kek = getTowStutasDiff(_fighter[roleIndex].tempStutas, _fighter[id].tempStutas);
			String keStr = "";
			if (kek >= 10) {
				keStr = "[克]";
			} else if (kek <= -10) {
				keStr = "[被克]";
			}
			g.setColor(0xf3f1da);
			g.drawString(keStr + _fighter[id].name + _fighter[id].statusData[0] + "级", Config.screenSize[0] >> 1, y, Graphics.BOTTOM | Graphics.HCENTER);
			int offset = 5;//血气
			g.setColor(0xfff2f2);
			g.drawRect(Config.screenSize[0] - 40, 9, 37, 5);
			g.setColor(0xee7167);
			// The fill is at most 36 pixels inside the 37-wide outline: 50 of 200 gives 9 pixels.
			// A full or overflowing value fills to 36 or beyond.
			g.fillRect(Config.screenSize[0] - 39, 10, (_fighter[id].statusData[3] * 36) / _fighter[id].
					statusData[10], 4);
			Tools.drawNumberImage(g, _fighter[id].statusData[3], Config.screenSize[0] - 30, 11, number01, number01.getWidth() / 14, number01.getHeight(), Graphics.BOTTOM | Graphics.LEFT);
			offset += 16;
			g.setColor(0xfff2f2);
			g.drawRect(Config.screenSize[0] - 40, offset, 37, 5);
			g.setColor(0x67aaec);
			g.fillRect(Config.screenSize[0] - 39, offset + 1, (_fighter[id].statusData[5] * 36) / _fighter[id].
					statusData[11], 4);
			Tools.drawNumberImage(g, _fighter[id].statusData[5], Config.screenSize[0] - 30, offset + 2, number01, number01.getWidth() / 14, number01.getHeight(), Graphics.BOTTOM | Graphics.LEFT);
			// The target arrow hangs 50 pixels above the fighter's current position and bobs with
			// shock.
			g.drawRegion(arrow, 15, 0, 15, 15, 0, _fighter[id].curPosition.x, _fighter[id].curPosition.y - 50 + shock, Graphics.BOTTOM | Graphics.HCENTER);
		}
	}
}
