/*
 * Handles key and touch input for the in-game system menu as a state machine whose state lives in
 * static SystemMenu fields and on the board object at SceneCanvas.self.game.systemBoard.
 * keyPressed first checks that the game is in state 2 and that a board exists, then uses
 * SystemMenu.opState to pick one handler per screen: role, pets, skills, equipment with gem inlay,
 * goods, tasks, atlas, settings and save slots, pet storage, weapon strengthening, the item shop
 * and the skill shop. Each handler keeps its own sub-state field and moves between screens through
 * the board's changeState or by writing opState directly. closeSystemBoard releases the board,
 * drops it and sets gameState back to 1, and some script-opened screens then resume the event
 * script with nextScript. pointerPressed turns taps in fixed screen regions into the same soft-key
 * calls.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.rms.RecordStore;

/**
 * Every member is static, and the class has no fields of its own, so all menu state sits in
 * SystemMenu, GameData and the board.
 */
public class SystemMenuController {

    /*****************************************************************************/
    /********************************************
     * 系統選單press鍵的控制
     */
    private static void keyPressChoose() {
        // MenuIndex stays within 0..7 because of the wrap in keyPressed, so adding 1 gives a
        // screen number from 1 to 8 that goes straight to changeState. The menu row order must
        // therefore match the screen numbering: row 2, for example, opens screen 3.
        byte state = (byte) (SceneCanvas.self.game.systemBoard.MenuIndex + 1);
        // Screens 1, 3 and 4 show the current role and need its animation. Screen 3 also refuses
        // to open while the role has no skill array, and resets opState to 0 so the main list
        // keeps the keys.
        if (state == 1 || state == 3 || state == 4) {
            if ((state == 3 && SystemMenu.roles.skill == null)) {
                SceneCanvas.self.showAlert("没有学会技能", 8);
                SystemMenu.opState = 0;
                return;
            }
            // The animation path keeps the face name up to its first dot and adds ".av": "hero.av"
            // loads "hero.av", while "a.b.av" loads "a.av". A face without that suffix leaves
            // roleShowAv as it was.
            if (SystemMenu.roles.face.endsWith(".av")) {
                SystemMenu.roleShowAv = new Animate();
                SystemMenu.roleShowAv.readFile(SystemMenu.roles.face.substring(0, SystemMenu.roles.face.indexOf(".")) + ".av");
            }
        } else if (state == 2) {
            // Both the pets array and the board's carried-pet list are checked, because the list
            // size comes from the board and not from the array. Either one being empty keeps the
            // main menu active.
            if (SystemMenu.pets == null || SceneCanvas.self.game.systemBoard.petTakedList.getListSize() <= 0) {
                SceneCanvas.self.game.systemBoard.showAlert("没有幻兽", 10);
                SystemMenu.opState = 0;
                return;
            }
        } else if (state == 6) {
            // Only a null teamTask blocks the task screen. A non-null array passes this check even
            // when it is empty.
            if (GameData.teamTask == null) {
                SceneCanvas.self.game.systemBoard.showAlert("没有任务", 10);
                SystemMenu.opState = 0;
                return;
            }
        }
        // Screens 5, 7 and 8 get here with no check, and 1 to 4 and 6 get here once their checks
        // pass. Sub-state 0 opens each screen at its first view.
        SceneCanvas.self.game.systemBoard.changeState(state, (byte) 0);
    }
    /*****************************************************************************/

    /*****************************************************************************/
    /********************************************
     * 鍵盤控制
     * @param gameAction
     */
    public static void keyPressed(int gameAction) {
        // Keys are dropped unless the game is in state 2. When the board has already been
        // discarded, gameState is set to 1 and the key is not dispatched, so no handler below
        // reads a null board.
        if (SceneCanvas.self.game.state != 2) return;
        if (SceneCanvas.self.game.systemBoard == null) {
            SceneCanvas.self.game.gameState = 1;
            return;
        }

        //笔记显示滚动
        MyTools.scrollNote_UpAndDown_renew();
        // opState selects the active screen. Each branch hands the key to one handler, and that
        // handler may change opState for the next key through changeState or by assigning it
        // directly.
        if (SystemMenu.opState == 0) {
            //系统信息界面
            if (gameAction == Key.LEFT_SOFT || gameAction == Canvas.FIRE) {
                keyPressChoose();
            } else if (gameAction == Key.RIGHT_SOFT) {
                closeSystemBoard();
            } else if (gameAction == Canvas.DOWN) {
                SceneCanvas.self.game.systemBoard.MenuIndex++;
                // DOWN on the last row gives 8 % 8 = 0 and wraps to the top.
                SceneCanvas.self.game.systemBoard.MenuIndex %= 8;
            } else if (gameAction == Canvas.UP) {
                SceneCanvas.self.game.systemBoard.MenuIndex--;
                // UP from row 0 gives -1. Adding 8 before the modulo gives 7, which keeps Java's
                // signed remainder from producing a negative index.
                SceneCanvas.self.game.systemBoard.MenuIndex = (byte) ((SceneCanvas.self.game.systemBoard.MenuIndex + 8) % 8);
            }

        } else if (SystemMenu.opState == 1) {
            //主角状态界面
            if (gameAction == Key.LEFT_SOFT || gameAction == Key.RIGHT_SOFT || gameAction == Canvas.FIRE) {
                // isRoleInfo marks a role screen opened by an event script. Closing it then shuts
                // the board and resumes the script instead of returning to the main menu.
                if (SceneCanvas.self.game.systemBoard.isRoleInfo) {     //剧情中显示角色状态
                    SceneCanvas.self.game.systemBoard.isRoleInfo = false;
                    closeSystemBoard();
                    SceneCanvas.self.game.eventManager.nextScript(5);
                } else {
                    // The normal way out goes back to the main list. clearArrow removes the list
                    // cursor image that the sub-screen used.
                    SceneCanvas.self.game.systemBoard.changeState((byte) 0, (byte) 0);
                    SceneCanvas.self.game.systemBoard.clearArrow();
                }
            }

        } else if (SystemMenu.opState == 2) {
            //幻兽

            keyCtOfPets(gameAction);

        } else if (SystemMenu.opState == 13) {

            keyCtOfStudySkill(gameAction);

        } else if (SystemMenu.opState == 8) {

            keyCtOfSysSetup(gameAction);

        } else if (SystemMenu.opState == 4) {

            keyCtOfEquipSetup(gameAction);

        } else if (SystemMenu.opState == 5) {

            keyCtOfGoodsSetup(gameAction);

        } else if (SystemMenu.opState == 6) {

            keyCtOfTaskSetup(gameAction);

        } else if (SystemMenu.opState == 15) {

            keyCtOfPetShop(gameAction);

        } else if (SystemMenu.opState == 16) {

            keyCtOfStrengShop(gameAction);

        } else if (SystemMenu.opState == 3) {

            keyCtOfSkillSetup(gameAction);

        } else if (SystemMenu.opState == 7) {

            keyCtOfTJSetup(gameAction);

        } else if (SystemMenu.opState == 12) {
            //物品派發幻兽、玩家
            int tempPetNum = 1;
            // tempPetNum counts the rows of the target list: row 0 is the main role and rows 1..n
            // are the carried pets. With two pets it is 3, so useIndex runs from 0 to 2.
            if (SystemMenu.takedPets != null) {
                tempPetNum += SystemMenu.takedPets.length;
            }
            if (gameAction == Key.LEFT_SOFT || gameAction == Canvas.FIRE) {
                // A useIndex above 0 addresses takedPets[useIndex - 1], because row 0 is taken by
                // the main role.
                if (SystemMenu.useIndex > 0) {
                    // Item id 52 applied to a pet has no direct effect here. It opens the image
                    // picker (screen 11) when allPetArray exists, and both paths return so the
                    // item stays in the bag until screen 11 confirms.
                    if (SystemMenu.itemArr3[SystemMenu.goodsIndex][SystemMenu.goodsSideIndex][0] == 52) {
                        if (GameData.allPetArray == null) {
                            SceneCanvas.self.game.systemBoard.showAlert("图集中无可供选择的形象", 10);

                            return;
                        } else {
                            SceneCanvas.self.game.systemBoard.changeState((byte) 11, (byte) 0);
                        }
                        return;
                    }
                    // Any other item is applied to the selected pet by its item id.
                    GameData.getPetItem(SystemMenu.takedPets[SystemMenu.useIndex - 1], SystemMenu.itemArr3[SystemMenu.goodsIndex][SystemMenu.goodsSideIndex][0]);
                } else {

                    //不能对主角使用          
                    if (SystemMenu.itemArr3[SystemMenu.goodsIndex][SystemMenu.goodsSideIndex][0] == 20
                            || SystemMenu.itemArr3[SystemMenu.goodsIndex][SystemMenu.goodsSideIndex][0] == 21
                            || SystemMenu.itemArr3[SystemMenu.goodsIndex][SystemMenu.goodsSideIndex][0] == 22
                            || SystemMenu.itemArr3[SystemMenu.goodsIndex][SystemMenu.goodsSideIndex][0] == 23
                            || SystemMenu.itemArr3[SystemMenu.goodsIndex][SystemMenu.goodsSideIndex][0] == 24
                            || SystemMenu.itemArr3[SystemMenu.goodsIndex][SystemMenu.goodsSideIndex][0] == 25
                            || SystemMenu.itemArr3[SystemMenu.goodsIndex][SystemMenu.goodsSideIndex][0] == 26
                            || SystemMenu.itemArr3[SystemMenu.goodsIndex][SystemMenu.goodsSideIndex][0] == 27
                            || SystemMenu.itemArr3[SystemMenu.goodsIndex][SystemMenu.goodsSideIndex][0] == 28
                            || SystemMenu.itemArr3[SystemMenu.goodsIndex][SystemMenu.goodsSideIndex][0] == 29
                            || SystemMenu.itemArr3[SystemMenu.goodsIndex][SystemMenu.goodsSideIndex][0] == 30
                            || SystemMenu.itemArr3[SystemMenu.goodsIndex][SystemMenu.goodsSideIndex][0] == 31
                            || SystemMenu.itemArr3[SystemMenu.goodsIndex][SystemMenu.goodsSideIndex][0] == 32
                            || SystemMenu.itemArr3[SystemMenu.goodsIndex][SystemMenu.goodsSideIndex][0] == 33
                            || SystemMenu.itemArr3[SystemMenu.goodsIndex][SystemMenu.goodsSideIndex][0] == 34
                            || SystemMenu.itemArr3[SystemMenu.goodsIndex][SystemMenu.goodsSideIndex][0] == 35) {
                        // Item ids 20 through 35 inclusive are refused for the main role. The
                        // return keeps the distribution screen open and leaves the bag unchanged.
                        SceneCanvas.self.game.systemBoard.showAlert("不能对主角使用", 10);
                        return;
                    }
                    // All remaining items are used on the team's first role.
                    GameData.useItemInBag(GameData.teamRoles[GameData.firstRoleIndex], SystemMenu.itemArr3[SystemMenu.goodsIndex][SystemMenu.goodsSideIndex][0]);
                }

                //派发后道具有变化，要重新分类，并改变分类后数据数组的值。
                SystemMenu.itemArr3 = null;
                // itemArr3 is cleared first so that classifyItem regroups the bag after the
                // change. Keeping the old grouped array would leave stale counts and positions in
                // the goods grid.
                SceneCanvas.self.game.systemBoard.classifyItem();

                SystemMenu.useFyIndex = 0;
                SystemMenu.useIndex = 0;
                // The distribution cursors are reset and the goods screen reopens at sub-state 1,
                // the item grid, rather than at the category tabs.
                SceneCanvas.self.game.systemBoard.changeState((byte) 5, (byte) 1);
            } else if (gameAction == Key.RIGHT_SOFT) {
                // Cancelling resets all three goods cursors and reopens at sub-state 0, so
                // category selection starts again from group 0.
                SystemMenu.goodsIndex = 0;
                SystemMenu.goodsFyIndex = 0;
                SystemMenu.goodsSideIndex = 0;
                SceneCanvas.self.game.systemBoard.changeState((byte) 5, (byte) 0);
            } else if (gameAction == Canvas.UP) {
                // useFyIndex is the first visible row. UP first scrolls back when the cursor sits
                // on that row, and then moves the cursor. The order matters because the comparison
                // uses the index before it is decremented.
                if (SystemMenu.useFyIndex > 0 && SystemMenu.useFyIndex == SystemMenu.useIndex) {
                    SystemMenu.useFyIndex--;
                }
                if (SystemMenu.useIndex > 0) {
                    SystemMenu.useIndex--;
                }
            } else if (gameAction == Canvas.DOWN) {
                if (SystemMenu.useIndex < tempPetNum - 1) {
                    SystemMenu.useIndex++;
                }
                // The view scrolls once the cursor is useShowNum rows below the top. With 3
                // visible rows, moving from 2 to 3 gives 3 - 0 = 3, so the top row becomes 1.
                if (SystemMenu.useIndex - SystemMenu.useFyIndex == SystemMenu.useShowNum) {
                    SystemMenu.useFyIndex++;
                }
            }

            //派发宠物、玩家
        } else if (SystemMenu.opState == 14) {
            //購買裝備
            keyCtOfBuyEquip(gameAction);
        } else if (SystemMenu.opState == 11) {
            //幻兽图鉴建立
            if (gameAction == Key.LEFT_SOFT || gameAction == Canvas.FIRE) {
                // One unit of the selected item is used up, and the pet chosen on screen 12
                // (useIndex is above 0 on this path) takes the id picked in petFaceList as its new
                // id.
                GameData.removeItem(SystemMenu.itemArr3[SystemMenu.goodsIndex][SystemMenu.goodsSideIndex][0], 1);
                SystemMenu.takedPets[SystemMenu.useIndex - 1].id = SceneCanvas.self.game.systemBoard.petFaceList.getSlectItemID();
                SceneCanvas.self.game.systemBoard.showAlert(SystemMenu.takedPets[SystemMenu.useIndex - 1].petName + "形象已改变", 10);

                //自定义形象后，要重置一遍分类信息
                SystemMenu.itemArr3 = null;
                // initPetInfo rebuilds the pet lists so the new id shows. itemArr3 was cleared so
                // that classifyItem regroups the bag after the removal.
                SceneCanvas.self.game.systemBoard.initPetInfo();
                SceneCanvas.self.game.systemBoard.classifyItem();

                // Confirming returns to the goods grid (screen 5, sub-state 1) with the goods
                // cursors unchanged.
                SceneCanvas.self.game.systemBoard.changeState((byte) 5, (byte) 1);
            } else if (gameAction == Key.RIGHT_SOFT) {
                // Cancelling consumes nothing and goes back to the category tabs with all goods
                // cursors at 0.
                SystemMenu.goodsIndex = 0;
                SystemMenu.goodsFyIndex = 0;
                SystemMenu.goodsSideIndex = 0;
                SceneCanvas.self.game.systemBoard.changeState((byte) 5, (byte) 0);
            } else if (gameAction == Canvas.UP) {
                // Every move in the picker replaces roleShowAv with a preview for the newly
                // selected id. This screen passes true to getOnePetAv, while the atlas and
                // pet-attribute views pass false.
                SceneCanvas.self.game.systemBoard.petFaceList.selectPrev();
                SystemMenu.roleShowAv = new Animate();
                SystemMenu.roleShowAv = MyTools.getOnePetAv(SceneCanvas.self.game.systemBoard.petFaceList.getSlectItemID(), true);

            } else if (gameAction == Canvas.DOWN) {
                SceneCanvas.self.game.systemBoard.petFaceList.selectNext();
                SystemMenu.roleShowAv = new Animate();
                SystemMenu.roleShowAv = MyTools.getOnePetAv(SceneCanvas.self.game.systemBoard.petFaceList.getSlectItemID(), true);

            } else if (gameAction == Canvas.LEFT) {
                SceneCanvas.self.game.systemBoard.petFaceList.selectPrePage();
                SystemMenu.roleShowAv = new Animate();
                SystemMenu.roleShowAv = MyTools.getOnePetAv(SceneCanvas.self.game.systemBoard.petFaceList.getSlectItemID(), true);

            } else if (gameAction == Canvas.RIGHT) {
                SceneCanvas.self.game.systemBoard.petFaceList.selectNextPage();
                SystemMenu.roleShowAv = new Animate();
                SystemMenu.roleShowAv = MyTools.getOnePetAv(SceneCanvas.self.game.systemBoard.petFaceList.getSlectItemID(), true);

            }
        }
    }
    /*****************************************************************************/

    /******************************************************************************
     * 操作购买装备
     * @param gameAction
     */
    private static void keyCtOfBuyEquip(int gameAction) {
        // bookEquipState 0 is browsing, 1 is choosing a quantity and buying, and 2 takes no keys.
        switch (SystemMenu.bookEquipState) {
            case 0://商店普通画面的键盘控制
                keyCtOfBuyEquipNormal(gameAction);
                break;
            case 1://选择购买数量
                keyOfButEquipBuy(gameAction);
                break;
            case 2:
                break;
        }
    }

    /******************************************************************************
     * 商店普通画面的键盘控制
     * @param gameAction
     */
    private static void keyCtOfBuyEquipNormal(int gameAction) {
        if (gameAction == Key.LEFT_SOFT || gameAction == Canvas.FIRE) {
            // Confirm only switches to the quantity step. count keeps its value, and the quantity
            // step resets it to 1 after every purchase or cancel.
            SystemMenu.bookEquipState = 1;
        } else if (gameAction == Key.RIGHT_SOFT) {
            //返回系统选单
            closeSystemBoard();
            // The shop is left by closing the board, resetting the quantity to 1 and resuming the
            // event script.
            SystemMenu.count = 1;
            SceneCanvas.self.game.eventManager.nextScript(5);
        } else if (gameAction == Canvas.UP) {
            // equipList holds the goods on sale. shopState decides whether the purchase step reads
            // item or equipment price tables for the selected id.
            SystemMenu.equipList.pressKeyUp();
        } else if (gameAction == Canvas.DOWN) {
            SystemMenu.equipList.pressKeyDown();
        }
    }

    /******************************************************************************
     * 選擇購買數量和購取購物品
     * @param gameAction
     */
    private static void keyOfButEquipBuy(int gameAction) {
        if (gameAction == Key.LEFT_SOFT || gameAction == Canvas.FIRE) {
            // shopState 0 sells bag items priced from GameData.itemBuyPrice, and shopState 1 sells
            // equipment priced from Equip.equipBuyPrice. Both look up the table position of the
            // list's selected id.
            if (SystemMenu.shopState == 0) {

                // The total cost is unit price times quantity. At 40 each, 3 units need at least
                // 120 money.
                if (GameData.money < GameData.itemBuyPrice[GameData.getItemSite(SystemMenu.equipList.getID(SystemMenu.equipList.getIndex()))] * SystemMenu.count) {
                    SceneCanvas.self.game.systemBoard.showAlert("金币不足", 15);
                } else if (GameData.teamItems != null) {
                    int tmpInt = GameData.getItemSite(SystemMenu.equipList.getID(SystemMenu.equipList.getIndex()));
                    // When this item type already fills goodsMaxNum rows, the purchase is refused.
                    if (GameData.getOneTypeNumber(GameData.itemId[tmpInt]) >= MyConfig.goodsMaxNum) {
                        SceneCanvas.self.game.systemBoard.showAlert("背包己满", 10);
                    } else {
                        // Stacks are capped at 99. Owning 95 and asking for 10 gives 105, so count
                        // becomes 4. The money check above used the count before this cap, and the
                        // charge below uses the capped count.
                        if (GameData.getItemCount(SystemMenu.equipList.getID(SystemMenu.equipList.getIndex())) + SystemMenu.count > 99) {
                            SystemMenu.count = 99 - GameData.getItemCount(SystemMenu.equipList.getID(SystemMenu.equipList.getIndex()));
                        }
                        // count drops below 1 only when the owned amount is already 99 (99 - 99 =
                        // 0). The alert shows, count returns to 1 and nothing is bought.
                        if (SystemMenu.count < 1) {
                            SceneCanvas.self.showAlert("物品数目已达上限99", 10);
                            SystemMenu.count = 1;
                        } else {
                            // The item is added before money is deducted, and both use the same id
                            // and count. The alert shows name and quantity, and the screen then
                            // returns to browsing with count 1.
                            GameData.addItem(SystemMenu.equipList.getID(SystemMenu.equipList.getIndex()), SystemMenu.count);
                            GameData.money -= GameData.itemBuyPrice[GameData.getItemSite(SystemMenu.equipList.getID(SystemMenu.equipList.getIndex()))] * SystemMenu.count;
                            SceneCanvas.self.game.systemBoard.showAlert("购买" + GameData.itemLib[GameData.getItemSite(SystemMenu.equipList.getID(SystemMenu.equipList.getIndex()))] + "x" + SystemMenu.count, 12);
                            SystemMenu.count = 1;
                            SystemMenu.bookEquipState = 0;
                        }
                    }
                } else if (GameData.teamItems == null) {
                    // With no bag items at all, the row-limit check of the branch above is
                    // skipped. The 99 cap and the purchase steps are the same as above.
                    if (GameData.getItemCount(SystemMenu.equipList.getID(SystemMenu.equipList.getIndex())) + SystemMenu.count > 99) {
                        SystemMenu.count = 99 - GameData.getItemCount(SystemMenu.equipList.getID(SystemMenu.equipList.getIndex()));
                    }
                    if (SystemMenu.count < 1) {
                        SceneCanvas.self.showAlert("物品数目已达上限99", 10);
                        SystemMenu.count = 1;
                    } else {
                        GameData.addItem(SystemMenu.equipList.getID(SystemMenu.equipList.getIndex()), SystemMenu.count);
                        GameData.money -= GameData.itemBuyPrice[GameData.getItemSite(SystemMenu.equipList.getID(SystemMenu.equipList.getIndex()))] * SystemMenu.count;
                        SceneCanvas.self.game.systemBoard.showAlert("购买" + GameData.itemLib[GameData.getItemSite(SystemMenu.equipList.getID(SystemMenu.equipList.getIndex()))] + "x" + SystemMenu.count, 12);
                        SystemMenu.count = 1;
                        SystemMenu.bookEquipState = 0;
                    }
                }
            } else if (SystemMenu.shopState == 1) {
                // Equipment has no stack cap here apart from count's own range of 1 to 99.
                if (GameData.money < Equip.equipBuyPrice[GameData.getEquipSite(SystemMenu.equipList.getID(SystemMenu.equipList.getIndex()))] * SystemMenu.count) {
                    SceneCanvas.self.game.systemBoard.showAlert("金币不足", 15);
                } else
                if (GameData.equipIndexInBag != null) {
                    // Each piece is added on its own with quantity 1, so buying 3 makes three
                    // addEquipToBag calls. The purchase goes through only while equipIndexInBag is
                    // non-null, and the charge happens once for the whole quantity.
                    for (int i = 0; i < SystemMenu.count; i++) {
                        GameData.addEquipToBag(SystemMenu.equipList.getID(SystemMenu.equipList.getIndex()), 1);
                    }
                    GameData.money -= Equip.equipBuyPrice[GameData.getEquipSite(SystemMenu.equipList.getID(SystemMenu.equipList.getIndex()))] * SystemMenu.count;
                    SceneCanvas.self.game.systemBoard.showAlert("购买" + Equip.equipLib[GameData.getEquipSite(SystemMenu.equipList.getID(SystemMenu.equipList.getIndex()))], 12);
                    SystemMenu.count = 1;
                    SystemMenu.bookEquipState = 0;
                }
            }
        } else if (gameAction == Key.RIGHT_SOFT) {
            //返回商店普通画面
            SystemMenu.bookEquipState = 0;
            // Cancelling returns to browsing and resets the quantity to 1.
            SystemMenu.count = 1;
        } else if (gameAction == Canvas.LEFT) {
            // LEFT and RIGHT cycle count through 1 to 99: LEFT at 1 wraps to 99, and RIGHT at 99
            // wraps to 1.
            if (SystemMenu.count > 1) {
                SystemMenu.count--;
            } else {
                SystemMenu.count = 99;
            }
        } else if (gameAction == Canvas.RIGHT) {
            if (SystemMenu.count < 99) {
                SystemMenu.count++;
            } else {
                SystemMenu.count = 1;
            }
        }
    }
    /*****************************************************************************/


    /*****************************************************************************/
    /*****************************************************************************/
    /*****************************************************************************/
    /********************************************
     * 學習技能時，判斷是否可以學習
     * @return
     */
    private static boolean isStudySkill() {
        // Each row of a skill's need table pairs a learner type in column 0 with a threshold in
        // column 1. The result is true when any row's type equals studyType, meaning the current
        // learner type may take the highlighted skill at all.
        short[][] need = Skill.skillStudyNeed[GameData.getSkillSite(SystemMenu.skillList.getID(SystemMenu.skillList.getIndex()))];
        int n = need.length;
        for (int i = 0; i < n; i++) {
            if (need[i][0] == SystemMenu.studyType) {
                return true;
            }
        }
        return false;
    }

    /**
     * Uses the first row whose type matches. Type 4 tests the carried pet at roleIndex: the
     * threshold must be at most petStData[0] and btSkills may hold at most 5 entries. Any other
     * type compares the threshold with the first team role's statusData[0]. Without a matching row
     * the result is false.
     */
    private static boolean isCanStudySkill(int type, int roleIndex) {
        short[][] need = Skill.skillStudyNeed[GameData.getSkillSite(SystemMenu.skillList.getID(SystemMenu.skillList.getIndex()))];

        int row = -1;
        for (int i = 0; i < need.length; i++) {
            if (need[i][0] == type) {
                row = i;
                break;
            }
        }

        if (row != -1) {
            if (type == 4) {
                if (need[row][1] <= SystemMenu.takedPets[roleIndex].petStData[0]
                        && SystemMenu.takedPets[roleIndex].btSkills.length <= 5) {
                    return true;
                }
            } else {
                if (need[row][1] <= GameData.teamRoles[GameData.firstRoleIndex].statusData[0]) {
                    return true;
                }
            }
        }
        return false;
    }

    private static void keyCtOfStudySkill(int gameAction) {
        // studySkillState 0 is the skill list, 1 is choosing who learns, and 2 is confirming the
        // purchase.
        switch (SystemMenu.studySkillState) {
            case 0:
                keyCtOfStudySkillNormal(gameAction);
                break;
            case 1:
                keyCtOfStudySkillChoose(gameAction);
                break;
            case 2:
                if (gameAction == Key.LEFT_SOFT || gameAction == Canvas.FIRE) {
                    // For types other than 4 the skill goes to the first team role. For type 4 it
                    // goes to takedPets[chooseIndex], the pet picked in state 1.
                    if (SystemMenu.studyType != 4) {
                        GameData.addSkill(GameData.teamRoles[GameData.firstRoleIndex], Skill.skillId[GameData.getSkillSite(SystemMenu.skillList.getID(SystemMenu.skillList.getIndex()))], 1);
                    } else {
                        GameData.addPetSkill(SystemMenu.takedPets[SystemMenu.chooseIndex], Skill.skillId[GameData.getSkillSite(SystemMenu.skillList.getID(SystemMenu.skillList.getIndex()))], 1);
                    }
                    //学习技能后，金钱消耗
                    GameData.money -= Skill.skillPrice[GameData.getSkillSite(SystemMenu.skillList.getID(SystemMenu.skillList.getIndex()))];
                    SceneCanvas.self.game.systemBoard.showAlert("学习成功", 10);
                    // After learning or cancelling, the chooser cursor and page reset and the flow
                    // returns to state 1, so more learners can be taught without reopening the
                    // list. Money was already checked in state 1 before this state was reached.
                    SystemMenu.chooseIndex = 0;
                    SystemMenu.studySkillState = 1;
                    SystemMenu.pageIndex = 0;

                } else if (gameAction == Key.RIGHT_SOFT) {

                    SystemMenu.chooseIndex = 0;
                    SystemMenu.studySkillState = 1;
                    SystemMenu.pageIndex = 0;
                }
                break;
        }
    }

    private static void keyCtOfStudySkillNormal(int gameAction) {
        if (gameAction == Key.LEFT_SOFT || gameAction == Canvas.FIRE) {
            // The chooser opens only when isStudySkill passes. For type 4 there must also be at
            // least one carried pet.
            if (isStudySkill()) {
                if (SystemMenu.studyType == 4 && (SystemMenu.pets == null || SceneCanvas.self.game.systemBoard.petTakedList.getListSize() <= 0)) {
                    SceneCanvas.self.game.systemBoard.showAlert("没有幻兽", 10);
                } else {
                    SystemMenu.studySkillState = 1;
                    // The pet arrays are rebuilt from MyTools before choosing, so chooseIndex
                    // indexes a fresh takedPets. initPetInfo and initSkill then refresh the
                    // board's views.
                    SystemMenu.pets = null;
                    SystemMenu.takedPets = null;
                    SystemMenu.pets = MyTools.getUiPets();
                    SystemMenu.takedPets = MyTools.getTakedUiPets();
                    SceneCanvas.self.game.systemBoard.initPetInfo();
                    SystemMenu.pageIndex = 0;
                    SceneCanvas.self.game.systemBoard.initSkill();
                }
            } else {
                SceneCanvas.self.game.systemBoard.showAlert("本职业不能学习此技能", 12);
            }
        } else if (gameAction == Key.RIGHT_SOFT) {
            // Leaving the skill shop closes the board and resumes the event script.
            closeSystemBoard();
            SceneCanvas.self.game.eventManager.nextScript(5);

        } else if (gameAction == Canvas.UP) {
            SystemMenu.skillList.pressKeyUp();

        } else if (gameAction == Canvas.DOWN) {
            SystemMenu.skillList.pressKeyDown();
        }
    }

    /**
     * 玩家或者宠物是否已经拥有该技能
     * @param type
     * @param roleIndex
     * @param skillIndex
     * @return
     */
    private static boolean isHasSkill(int type, int roleIndex, int skillIndex) {
        // Matches skill ids against the main role's skill array or the pet's petStSkill, and a
        // null array counts as nothing learned. The skill comes from SystemMenu.shopStore at the
        // list index, not from skillList.getID, so this check agrees with the others only while
        // both list the skills in the same order.
        if (type != 4) {
            for (int i = 0; (GameData.teamRoles[GameData.firstRoleIndex].skill != null && i < GameData.teamRoles[GameData.firstRoleIndex].skill.length); i++) {
                if (GameData.teamRoles[GameData.firstRoleIndex].skill[i].id == Skill.skillId[GameData.getSkillSite(SystemMenu.shopStore[skillIndex])]) {
                    return true;
                }
            }
        } else {
            for (int i = 0; (SystemMenu.takedPets[roleIndex].petStSkill != null && i < SystemMenu.takedPets[roleIndex].petStSkill.length); i++) {
                if (SystemMenu.takedPets[roleIndex].petStSkill[i].id == Skill.skillId[GameData.getSkillSite(SystemMenu.shopStore[skillIndex])]) {
                    return true;
                }
            }
        }
        return false;
    }

    private static void keyCtOfStudySkillChoose(int gameAction) {
        if (gameAction == Key.LEFT_SOFT || gameAction == Canvas.FIRE) {
            // The checks run in a fixed order: already known, then learner requirements, then
            // money. State 2 opens only when all three pass.
            if (isHasSkill(SystemMenu.studyType, SystemMenu.chooseIndex, SystemMenu.skillList.getIndex())) {
                SceneCanvas.self.game.systemBoard.showAlert("技能已学", 10);
            } else if (!isCanStudySkill(SystemMenu.studyType, SystemMenu.chooseIndex)) {
                if (SystemMenu.studyType != 4) {
                    SceneCanvas.self.game.systemBoard.showAlert(" 等级不符合要求", 10);
                } else {
                    SceneCanvas.self.game.systemBoard.showAlert("幻兽不符合学习要求或技能数已达上限5个", 10);
                }
            } else if (GameData.money < Skill.skillPrice[GameData.getSkillSite(SystemMenu.skillList.getID(SystemMenu.skillList.getIndex()))]) {
                SceneCanvas.self.game.systemBoard.showAlert("金币不足,无法学习技能", 10);
            } else {     //學習
                SystemMenu.studySkillState = 2;
            }
        } else if (gameAction == Key.RIGHT_SOFT) {
            SystemMenu.studySkillState = 0;
            SystemMenu.chooseIndex = 0;
        } else if (gameAction == Canvas.UP) {
            // Only type 4 has a learner list to move through; for other types UP and DOWN do
            // nothing. pageIndex is the first visible row, and UP scrolls back when the cursor is
            // on it before moving.
            if (SystemMenu.studyType == 4) {
                if (SystemMenu.pageIndex > 0 && SystemMenu.pageIndex == SystemMenu.chooseIndex) {
                    SystemMenu.pageIndex--;
                }
                if (SystemMenu.chooseIndex > 0) {
                    SystemMenu.chooseIndex--;
                }
            }
        } else if (gameAction == Canvas.DOWN) {
            if (SystemMenu.studyType == 4) {
                // totleNum is the carried-pet count. With countInPage 4, moving from 3 to 4 makes
                // 0 + 4 equal 4, so the page starts at row 1.
                int totleNum = 1;
                if (SystemMenu.studyType == 4) {
                    totleNum = SystemMenu.takedPets.length;
                }
                if (SystemMenu.chooseIndex < totleNum - 1) {
                    SystemMenu.chooseIndex++;
                }
                if (SystemMenu.pageIndex + SystemMenu.countInPage == SystemMenu.chooseIndex) {
                    SystemMenu.pageIndex++;
                }
            }
        }
    }
    /*****************************************************************************/

    /*****************************************************************************/
    /********************************************
     * 查看图鉴时候的键盘控制
     * @param gameAction
     */
    public static void keyCtOfTJSetup(int gameAction) {
        // tjState 1 is the detail view of one atlas entry, and 0 is the list with two tabs.
        if (SystemMenu.tjState == 1) {
            if (gameAction == Key.LEFT_SOFT || gameAction == Key.RIGHT_SOFT) {
                // isTJ marks an atlas opened by an event script. Leaving the detail then closes
                // the board and resumes the script; otherwise it returns to the list.
                if (!SceneCanvas.self.game.systemBoard.isTJ)//剧情中显示图鉴
                {
                    SystemMenu.tjState = 0;
                } else {
                    SceneCanvas.self.game.systemBoard.isTJ = false;
                    closeSystemBoard();
                    SceneCanvas.self.game.eventManager.nextScript(5);
                }
            }
        } else if (SystemMenu.tjState == 0) {
            if (gameAction == Key.RIGHT_SOFT) {
                // Leaving the atlas drops the parsed attribute and star arrays, so the next
                // "newest" view rebuilds them from scratch.
                SystemMenu.tjAttrib = null;
                SystemMenu.tjStar = null;
                SceneCanvas.self.game.systemBoard.changeState((byte) 0, (byte) 0);
                SceneCanvas.self.game.systemBoard.clearArrow();
            } else if (gameAction == Key.LEFT_SOFT || gameAction == Canvas.FIRE) {
                // menuIdx picks the tab label from tjChoice. The tab labelled "all" reads
                // checkupList, and the "newest" tab reads checkupNewList, which is used only when
                // non-null.
                if (SystemMenu.tjChoice[SceneCanvas.self.game.systemBoard.menuIdx].equals("全部")) {
                    String name = SceneCanvas.self.game.systemBoard.checkupList.getSelectItemName();
                    int index = SceneCanvas.self.game.systemBoard.checkupList.getSlectItemID();
                    // Entries whose name is empty or is the "？？？" placeholder do not open a detail
                    // view.
                    if (name.equals("") || name.equals("？？？"))
                    {
                        return;
                    }

                    // readTJLook loads the entry's details, hechengId records the chosen id, and
                    // screen 7 sub-state 1 shows the detail.
                    SceneCanvas.self.game.systemBoard.readTJLook(index);

                    SceneCanvas.self.game.systemBoard.hechengId = index;
                    SceneCanvas.self.game.systemBoard.changeState((byte) 7, (byte) 1);
                } else if (SystemMenu.tjChoice[SceneCanvas.self.game.systemBoard.menuIdx].equals("最新") && SceneCanvas.self.game.systemBoard.checkupNewList != null) {

                    // The "newest" tab builds its detail data here instead of through readTJLook.
                    int petID = SceneCanvas.self.game.systemBoard.checkupNewList.getSlectItemID();

                    SystemMenu.tjAttrib = null;
                    SystemMenu.tjStar = null;
                    SystemMenu.roleShowAv = new Animate();
                    SystemMenu.roleShowAv = MyTools.getOnePetAv(petID, false);

                    //加载 属性 与 星级 数据
                    if (SystemMenu.petstdata == null) {
                        // petdata.bin is parsed once and cached in petstdata. Its rows are indexed
                        // by pet id minus 1.
                        SystemMenu.petstdata = Tools.getStrLineArrEx2(Tools.readUTFFile("/bin/petdata.bin"),
                                "petdata", "end", null, "\t");
                    }
                    // Column 2 holds a four-character attribute code, and each character becomes
                    // one byte: 'a' becomes 10 and any other character is parsed as a number.
                    // "12a0" therefore gives {1, 2, 10, 0}.
                    if (SystemMenu.petstdata[petID - 1][2] != null) {
                        for (int i = 0; i < 4; i++) {
                            String atr = SystemMenu.petstdata[petID - 1][2].substring(i, i + 1);
                            if (atr.equals("a")) {
                                SystemMenu.tjAttrib = Tools.addToByteArr(SystemMenu.tjAttrib, (byte) 10);
                            } else {
                                SystemMenu.tjAttrib = Tools.addToByteArr(SystemMenu.tjAttrib, Tools.str2int(atr));
                            }
                        }
                    }
                    for (int i = 0; i < 5; i++) {
                        // The star values come from columns 4, 6, 8, 10 and 12 (i * 2 + 4 for i
                        // from 0 to 4). Each is split on "|" and only its first byte is kept,
                        // which gives five bytes in all.
                        SystemMenu.tjStar = Tools.addToByteArr(SystemMenu.tjStar, Tools.splitStrToByteArr(SystemMenu.petstdata[petID - 1][i * 2 + 4], "|")[0]);
                    }
                    

                    // Opening an entry clears its isLook flag, which is indexed by id minus 1 like
                    // the data rows.
                    if (GameData.isLook[petID - 1]) {
                        GameData.isLook[petID - 1] = false;
                    }
                    System.out.println("petID" + petID);
                    // tjIndex keeps the zero-based row, while hechengId keeps the one-based pet
                    // id.
                    SystemMenu.tjIndex = petID - 1;
                    SceneCanvas.self.game.systemBoard.hechengId = petID;

                    SceneCanvas.self.game.systemBoard.changeState((byte) 7, (byte) 1);
                }

            } else if (gameAction == Canvas.UP) {
                // UP and DOWN move one entry and RIGHT and LEFT move one page, always in the
                // active tab's list.
                if (SystemMenu.tjChoice[SceneCanvas.self.game.systemBoard.menuIdx].equals("全部")) {
                    SceneCanvas.self.game.systemBoard.checkupList.selectPrev();
                } else if (SystemMenu.tjChoice[SceneCanvas.self.game.systemBoard.menuIdx].equals("最新") && SceneCanvas.self.game.systemBoard.checkupNewList != null) {
                    SceneCanvas.self.game.systemBoard.checkupNewList.selectPrev();
                }

            } else if (gameAction == Canvas.DOWN) {
                if (SystemMenu.tjChoice[SceneCanvas.self.game.systemBoard.menuIdx].equals("全部")) {
                    SceneCanvas.self.game.systemBoard.checkupList.selectNext();
                } else if (SystemMenu.tjChoice[SceneCanvas.self.game.systemBoard.menuIdx].equals("最新") && SceneCanvas.self.game.systemBoard.checkupNewList != null) {

                    SceneCanvas.self.game.systemBoard.checkupNewList.selectNext();
                }
            } else if (gameAction == Canvas.RIGHT) {
                if (SystemMenu.tjChoice[SceneCanvas.self.game.systemBoard.menuIdx].equals("全部")) {
                    SceneCanvas.self.game.systemBoard.checkupList.selectNextPage();
                } else if (SystemMenu.tjChoice[SceneCanvas.self.game.systemBoard.menuIdx].equals("最新") && SceneCanvas.self.game.systemBoard.checkupNewList != null) {
                    SceneCanvas.self.game.systemBoard.checkupNewList.selectNextPage();
                }

            } else if (gameAction == Canvas.LEFT) {
                if (SystemMenu.tjChoice[SceneCanvas.self.game.systemBoard.menuIdx].equals("全部")) {
                    SceneCanvas.self.game.systemBoard.checkupList.selectPrePage();
                } else if (SystemMenu.tjChoice[SceneCanvas.self.game.systemBoard.menuIdx].equals("最新") && SceneCanvas.self.game.systemBoard.checkupNewList != null) {
                    SceneCanvas.self.game.systemBoard.checkupNewList.selectPrePage();
                }

            } else if (gameAction == Canvas.KEY_NUM7) {
                // Keys 7 and 9 switch between the two tabs, wrapping at both ends.
                SceneCanvas.self.game.systemBoard.menuIdx--;
                SceneCanvas.self.game.systemBoard.menuIdx = (SceneCanvas.self.game.systemBoard.menuIdx + 2) % 2;

            } else if (gameAction == Canvas.KEY_NUM9) {
                SceneCanvas.self.game.systemBoard.menuIdx++;
                SceneCanvas.self.game.systemBoard.menuIdx = (SceneCanvas.self.game.systemBoard.menuIdx) % 2;
            }
        }
    }

    /*************************************************************************/
    /********************************************
     * 幻兽寄存时候的键盘控制
     * @param gameAction
     */
    public static void keyCtOfPetShop(int gameAction) {
        // petShopState 0 is the list and 1 is the confirmation. petSaveOrTakeState 0 is deposit
        // mode over the carried pets, and 1 is withdraw mode over the stored pets.
        if (SceneCanvas.self.game.systemBoard.petShopState == 0) {
            if (SceneCanvas.self.game.systemBoard.petSaveOrTakeState == 0) {
                if (gameAction == Key.LEFT_SOFT || gameAction == Canvas.FIRE) {
                    // A deposit needs free storage (stored count below petShopCountMax) and at
                    // least one carried pet. With no carried pets the confirm key does nothing.
                    if (SceneCanvas.self.game.systemBoard.petInShopList.getListSize() < SceneCanvas.self.game.systemBoard.petShopCountMax) {
                        if (SceneCanvas.self.game.systemBoard.petTakedList.getListSize() > 0) {
                            SceneCanvas.self.game.systemBoard.petShopState = 1;
                        }
                    } else {
                        SceneCanvas.self.showAlert("寄存空间已满", 10);
                    }
                } else if (gameAction == Key.RIGHT_SOFT) {
                    //系統主選單
                    SceneCanvas.self.game.gameState = 1;
                    closeSystemBoard();
                    SceneCanvas.self.game.eventManager.nextScript(5);
                } else if (gameAction == Canvas.UP) {
                    SceneCanvas.self.game.systemBoard.petTakedList.selectPrev();
                } else if (gameAction == Canvas.DOWN) {
                    SceneCanvas.self.game.systemBoard.petTakedList.selectNext();
                }
            } else if (SceneCanvas.self.game.systemBoard.petSaveOrTakeState == 1) {
                if (gameAction == Key.LEFT_SOFT || gameAction == Canvas.FIRE) {
                    // A withdrawal needs the carried count below petTakedCountMax and at least one
                    // stored pet.
                    if (SceneCanvas.self.game.systemBoard.petTakedList.getListSize() < SceneCanvas.self.game.systemBoard.petTakedCountMax) {
                        if (SceneCanvas.self.game.systemBoard.petInShopList.getListSize() > 0) {
                            SceneCanvas.self.game.systemBoard.petShopState = 1;
                        }
                    } else {
                        SceneCanvas.self.showAlert("幻兽背包已满", 10);
                    }
                } else if (gameAction == Key.RIGHT_SOFT) {
                    //系統主選單
                    SceneCanvas.self.game.gameState = 1;
                    closeSystemBoard();
                    SceneCanvas.self.game.eventManager.nextScript(5);
                } else if (gameAction == Canvas.UP) {
                    SceneCanvas.self.game.systemBoard.petInShopList.selectPrev();
                } else if (gameAction == Canvas.DOWN) {
                    SceneCanvas.self.game.systemBoard.petInShopList.selectNext();
                }
            }
        } else if (SceneCanvas.self.game.systemBoard.petShopState == 1) {
            if (SceneCanvas.self.game.systemBoard.petSaveOrTakeState == 0) {
                if (gameAction == Key.LEFT_SOFT) {
                    // A deposit costs 300 money and clears isTaked and canBattle, so the pet is
                    // neither carried nor set to fight. Below 300 the alert shows and nothing
                    // changes. Only LEFT_SOFT confirms here, not FIRE.
                    if (GameData.money >= 300) {
                        SystemMenu.pets[SceneCanvas.self.game.systemBoard.petTakedList.getPosition()].isTaked = false;
                        SystemMenu.pets[SceneCanvas.self.game.systemBoard.petTakedList.getPosition()].canBattle = false;
                        SceneCanvas.self.game.systemBoard.initPetInfo();
                        SceneCanvas.self.game.systemBoard.petShopState = 0;
                        GameData.money -= 300;
                    } else {
                        SceneCanvas.self.showAlert("金钱不足", 10);
                        SceneCanvas.self.game.systemBoard.petShopState = 0;
                    }
                } else if (gameAction == Key.RIGHT_SOFT) {
                    SceneCanvas.self.game.systemBoard.petShopState = 0;
                }
            } else if (SceneCanvas.self.game.systemBoard.petSaveOrTakeState == 1) {

                if (gameAction == Key.LEFT_SOFT || gameAction == Canvas.FIRE) {
                    // Option 0 sets isTaked back to true. Option 1 first removes the pet's saved
                    // data and team entry by onlyId and then sets isTaked. Both rebuild the lists,
                    // return to the list and reset the option cursor.
                    if (SystemMenu.petShop_InSureIndex == 0) {
                        SystemMenu.pets[SceneCanvas.self.game.systemBoard.petInShopList.getPosition()].isTaked = true;
                        SceneCanvas.self.game.systemBoard.initPetInfo();
                        SceneCanvas.self.game.systemBoard.petShopState = 0;
                        SystemMenu.petShop_InSureIndex = 0;
                    } else if (SystemMenu.petShop_InSureIndex == 1) {
                        GameData.removePetDataInSave(SystemMenu.pets[SceneCanvas.self.game.systemBoard.petInShopList.getPosition()].onlyId);
                        GameData.removeTeamPet(SystemMenu.pets[SceneCanvas.self.game.systemBoard.petInShopList.getPosition()].onlyId);
                        SystemMenu.pets[SceneCanvas.self.game.systemBoard.petInShopList.getPosition()].isTaked = true;
                        SceneCanvas.self.game.systemBoard.initPetInfo();
                        SceneCanvas.self.game.systemBoard.petShopState = 0;
                        SystemMenu.petShop_InSureIndex = 0;
                    }

                } else if (gameAction == Key.RIGHT_SOFT) {
                    SceneCanvas.self.game.systemBoard.petShopState = 0;
                } else if (gameAction == Canvas.UP) {
                    // UP and DOWN cycle through the petShop_InSure options with wrapping: with two
                    // options, UP from 0 gives -1 and then 1.
                    SystemMenu.petShop_InSureIndex--;
                    if (SystemMenu.petShop_InSureIndex < 0) {
                        SystemMenu.petShop_InSureIndex = (byte) (SystemMenu.petShop_InSure.length - 1);
                    }
                } else if (gameAction == Canvas.DOWN) {
                    SystemMenu.petShop_InSureIndex++;
                    if (SystemMenu.petShop_InSureIndex > (byte) (SystemMenu.petShop_InSure.length - 1)) {
                        SystemMenu.petShop_InSureIndex = 0;
                    }
                }

            }
        }
    }

    /**
     * 技能查看时候的键盘控制
     * @param gameAction
     */
    public static void keyCtOfSkillSetup(int gameAction) {
        // With no skills at all, any key sets opState to 0 directly and returns to the main menu
        // without calling changeState.
        if (SystemMenu.skillAllNum == 0) {
            SystemMenu.opState = 0;
        } else if (SystemMenu.skillState == 0) {
            if (gameAction == Key.LEFT_SOFT || gameAction == Key.RIGHT_SOFT || gameAction == Canvas.FIRE) {
                // Before leaving, the skill list selection and scroll go back to the top so the
                // next visit starts at the first skill.
                SceneCanvas.self.game.systemBoard.skillViewList.setSelectedItem(0);
                SceneCanvas.self.game.systemBoard.skillViewList.setTop();
                SceneCanvas.self.game.systemBoard.changeState((byte) 0, (byte) 0);
                SceneCanvas.self.game.systemBoard.clearArrow();
            } else if (gameAction == Canvas.UP) {

                SceneCanvas.self.game.systemBoard.skillViewList.pressKeyUp();

            } else if (gameAction == Canvas.DOWN) {

                SceneCanvas.self.game.systemBoard.skillViewList.pressKeyDown();
            }
        }
    }

    /**
     * 任務時候的鍵盤控制
     * @param gameAction
     */
    public static void keyCtOfTaskSetup(int gameAction) {
        // taskState 0 is the tab choice (taskIndex 0 main, 1 side), 1 the main list, 2 the side
        // list, 3 the detail, 4 the options for a repeatable side task, and 5 the delete
        // confirmation.
        if (SystemMenu.taskState == 0) {
            if (gameAction == Key.LEFT_SOFT || gameAction == Canvas.FIRE) {
                if (SystemMenu.taskIndex == 1) {
                    if (SceneCanvas.self.game.systemBoard.taskListV == null || SceneCanvas.self.game.systemBoard.taskListV.getListSize() == 0) {
                        SceneCanvas.self.game.systemBoard.showAlert("当前没有接受支线任务", 10);
                        return;
                    }
                } else if (SystemMenu.taskIndex == 0) {

                    if (SceneCanvas.self.game.systemBoard.mainListV == null || SceneCanvas.self.game.systemBoard.mainListV.getListSize() == 0) {
                        SceneCanvas.self.game.systemBoard.showAlert("当前没有接受主线任务", 10);
                        return;
                    }
                }
                // The list opens at sub-state taskIndex + 1, which gives 1 for main and 2 for
                // side. A null or empty list shows an alert instead.
                SceneCanvas.self.game.systemBoard.changeState((byte) 6, (byte) (SystemMenu.taskIndex + 1));

            } else if (gameAction == Key.RIGHT_SOFT) {
                SystemMenu.taskShowlist = null;
                SystemMenu.taskIndex = 0;
                SceneCanvas.self.game.systemBoard.changeState((byte) 0, (byte) 0);
                SceneCanvas.self.game.systemBoard.clearArrow();
            } else if (gameAction == Canvas.RIGHT) {
                // With only two tabs, LEFT and RIGHT both toggle taskIndex between 0 and 1.
                SystemMenu.taskIndex = (byte) (SystemMenu.taskIndex == 1 ? 0 : 1);
            } else if (gameAction == Canvas.LEFT) {
                SystemMenu.taskIndex = (byte) (SystemMenu.taskIndex == 0 ? 1 : 0);
            }
        } else if (SystemMenu.taskState == 1 || SystemMenu.taskState == 2) {
            if (gameAction == Key.LEFT_SOFT || gameAction == Canvas.FIRE) {
                if (SystemMenu.taskState == 2) {
                    boolean isDele = false;
                    // The side task is found in teamTask by its display name. A taskRepeate of 1
                    // opens the options (state 4) instead of the detail.
                    for (int i = 0; i < GameData.teamTask.length; i++) {
                        if (GameData.teamTask[i].taskName.equals(SceneCanvas.self.game.systemBoard.taskListV.getItemName())) {
                            if (GameData.teamTask[i].taskRepeate == 1) {
                                isDele = true;
                            }
                            break;
                        }
                    }
                    if (isDele) {
                        SystemMenu.taskState = 4;
                        // taskLookId takes the list item's id, and state 5 later reads it as an
                        // index into GameData.teamTask.
                        SceneCanvas.self.game.systemBoard.taskLookId = SceneCanvas.self.game.systemBoard.taskListV.getItemId();
                    } else {

                        SceneCanvas.self.game.systemBoard.taskLookId = SceneCanvas.self.game.systemBoard.taskListV.getItemId();
                        SceneCanvas.self.game.systemBoard.changeState((byte) 6, (byte) 3);
                    }
                } else {
                    // An item type of 1 marks a finished main task. It only shows an alert and the
                    // list stays open.
                    if (SceneCanvas.self.game.systemBoard.mainListV.getItemType() == 1) {
                        SceneCanvas.self.game.systemBoard.showAlert("已完成!", 10);
                        return;
                    }

                    boolean isFind = false;

                    // For an unfinished task, the index of the first teamTask entry with the same
                    // name becomes taskLookId. Without a match the key does nothing.
                    for (int i = 0; GameData.teamTask != null && i < GameData.teamTask.length; i++) {
                        if (GameData.teamTask[i].taskName.equals(SceneCanvas.self.game.systemBoard.mainListV.getItemName())
                                && SceneCanvas.self.game.systemBoard.mainListV.getItemType() != 1) {

                            SceneCanvas.self.game.systemBoard.taskLookId = i;
                            isFind = true;
                            break;
                        }
                    }
                    if (isFind) {
                        SceneCanvas.self.game.systemBoard.changeState((byte) 6, (byte) 3);
                    }

                }
            } else if (gameAction == Key.RIGHT_SOFT) {
                // Going back resets taskSecondIndex and returns to the tab view.
                SystemMenu.taskSecondIndex = 0;

                SceneCanvas.self.game.systemBoard.changeState((byte) 6, (byte) 0);
                SceneCanvas.self.game.systemBoard.clearArrow();

            } else if (gameAction == Canvas.UP) {
                if (SystemMenu.taskState == 1) {
                    SceneCanvas.self.game.systemBoard.mainListV.selectPrev();
                } else {
                    SceneCanvas.self.game.systemBoard.taskListV.selectPrev();
                }
            } else if (gameAction == Canvas.DOWN) {
                if (SystemMenu.taskState == 1) {
                    SceneCanvas.self.game.systemBoard.mainListV.selectNext();
                } else {
                    SceneCanvas.self.game.systemBoard.taskListV.selectNext();
                }
            }

        } else if (SystemMenu.taskState == 3) {
            if (gameAction == Key.LEFT_SOFT || gameAction == Key.RIGHT_SOFT || gameAction == Canvas.FIRE) {
                // The detail view returns to list state taskIndex + 1 without changeState. UP and
                // DOWN scroll the detail text.
                SystemMenu.taskState = (byte) (SystemMenu.taskIndex + 1);
            } else if (gameAction == Canvas.DOWN) {
                SceneCanvas.self.game.systemBoard.detail.keyPressDown();
            } else if (gameAction == Canvas.UP) {
                SceneCanvas.self.game.systemBoard.detail.keyPressUp();
            }


        } else if (SystemMenu.taskState == 4) {
            if (gameAction == Key.LEFT_SOFT || gameAction == Canvas.FIRE) {
                // taskInIndex 0 opens the detail and 1 moves to the delete confirmation. Delete
                // also removes the list's arrow image while the confirmation shows.
                if (SystemMenu.taskInIndex == 0) {
                    SceneCanvas.self.game.systemBoard.taskLookId = SceneCanvas.self.game.systemBoard.taskListV.getItemId();
                    SceneCanvas.self.game.systemBoard.changeState((byte) 6, (byte) 3);
                } else {
                    SceneCanvas.self.game.systemBoard.taskLookId = SceneCanvas.self.game.systemBoard.taskListV.getItemId();
                    SystemMenu.taskState = 5;
                    SceneCanvas.self.game.systemBoard.taskListV.setImage(null);
                    SystemMenu.taskInIndex = 0;
                }

            } else if (gameAction == Key.RIGHT_SOFT) {
                SystemMenu.taskInIndex = 0;
                SceneCanvas.self.game.systemBoard.changeState((byte) 6, (byte) 2);

            } else if (gameAction == Canvas.DOWN) {
                // taskInIndex is clamped to 0..1 without wrapping.
                if (SystemMenu.taskInIndex < 1) {
                    SystemMenu.taskInIndex++;
                }
            } else if (gameAction == Canvas.UP) {
                if (SystemMenu.taskInIndex > 0) {
                    SystemMenu.taskInIndex--;
                }
            }
        } else if (SystemMenu.taskState == 5) {
            if (gameAction == Key.LEFT_SOFT || gameAction == Canvas.FIRE) {
                // The task id is read before removeTeamTask takes the object out, and is then
                // removed from taskShortArr. initTaskInfo rebuilds the lists, and the row at
                // taskSecondIndex is dropped from taskShowlist.
                int index = GameData.teamTask[SceneCanvas.self.game.systemBoard.taskLookId].id;
                GameData.removeTeamTask(GameData.teamTask[SceneCanvas.self.game.systemBoard.taskLookId]);
                GameData.taskShortArr = Tools.removeNumberFromShortArr(GameData.taskShortArr, index);
                SceneCanvas.self.game.systemBoard.initTaskInfo();
                SystemMenu.taskShowlist = Tools.removeOneFromStrArr(SystemMenu.taskShowlist, SystemMenu.taskSecondIndex);
                // An empty or null side list sends the view back to the tabs. Otherwise the arrow
                // image is restored and the side list reopens.
                if (SceneCanvas.self.game.systemBoard.taskListV == null || SceneCanvas.self.game.systemBoard.taskListV.getListSize() == 0) {
                    SceneCanvas.self.game.systemBoard.changeState((byte) 6, (byte) 0);
                } else {

                    SceneCanvas.self.game.systemBoard.taskListV.setImage(SceneCanvas.self.game.systemBoard.arrow);
                    SystemMenu.taskState = 2;
                }
            } else if (gameAction == Key.RIGHT_SOFT) {
                SceneCanvas.self.game.systemBoard.changeState((byte) 6, (byte) 2);

            }
        }
    }

    /**
     * 物品時候的鍵盤控制
     * @param gameAction
     */
    public static void keyCtOfGoodsSetup(int gameAction) {
        // goodsState 0 is the category tabs (0 to 2), 1 the item grid, 2 the action menu, 3 the
        // sell quantity and 4 the discard quantity.
        if (SystemMenu.goodsState == 0) {
            if (gameAction == Key.LEFT_SOFT || gameAction == Canvas.FIRE) {

                SystemMenu.goodsSideIndex = 0;
                SystemMenu.goodsFyIndex = 0;
                SystemMenu.goodsState = 1;

            } else if (gameAction == Key.RIGHT_SOFT) {
                SystemMenu.goodsIndex = 0;
                SceneCanvas.self.game.systemBoard.changeState((byte) 0, (byte) 0);
                SceneCanvas.self.game.systemBoard.clearArrow();
            } else if (gameAction == Canvas.LEFT) {
                // Categories wrap: LEFT from 0 goes to 2, and RIGHT from 2 goes to 0.
                SystemMenu.goodsIndex--;
                if (SystemMenu.goodsIndex < 0) {
                    SystemMenu.goodsIndex = 2;
                }
            } else if (gameAction == Canvas.RIGHT) {
                SystemMenu.goodsIndex++;
                if (SystemMenu.goodsIndex > 2) {
                    SystemMenu.goodsIndex = 0;
                }
            }
        } else if (SystemMenu.goodsState == 1) {
            if (gameAction == Key.LEFT_SOFT || gameAction == Canvas.FIRE) {
                // The action menu opens only when the cursor is on an existing entry. Cells past
                // the group's length are empty, and type 3 entries return without a menu.
                if (SystemMenu.itemArr3 != null && SystemMenu.itemArr3[SystemMenu.goodsIndex] != null && SystemMenu.goodsSideIndex < SystemMenu.itemArr3[SystemMenu.goodsIndex].length) {
                    //若是任务物品，不能操作
                    if (GameData.itemType[GameData.getItemSite(SystemMenu.itemArr3[SystemMenu.goodsIndex][SystemMenu.goodsSideIndex][0])] == 3) {
                        return;
                    }

                    SystemMenu.goodsSureIndex = 0;
                    // Labels and menu ids are parallel arrays indexed by goodsSureIndex. In group
                    // 1, an item whose type (read at id - 1) is not 6 gets only sell and discard.
                    SystemMenu.goodsShowlist = new String[]{"使用", "出售", "丢弃"};
                    SystemMenu.goodsShowMenu = new int[]{13, 14, 12};
                    if (SystemMenu.goodsIndex == 1 && GameData.itemType[SystemMenu.itemArr3[SystemMenu.goodsIndex][SystemMenu.goodsSideIndex][0] - 1] != 6)//根据物品类型字段显示封印与幻兽派发
                    {
                        SystemMenu.goodsShowlist = new String[]{"出售", "丢弃"};
                        SystemMenu.goodsShowMenu = new int[]{14, 12};
                    }

                    SystemMenu.goodsState = 2;
                }
            } else if (gameAction == Key.RIGHT_SOFT) {
                SystemMenu.goodsSideIndex = 0;
                SystemMenu.goodsFyIndex = 0;
                SceneCanvas.self.game.systemBoard.changeState((byte) 5, (byte) 0);
                SceneCanvas.self.game.systemBoard.clearArrow();
            } else if (gameAction == Canvas.RIGHT) {
                // goodsFyIndex counts scrolled rows, so a cell's on-screen offset is
                // goodsSideIndex - goodsFyIndex * goodsShowRow. With 4 per row and 3 rows, moving
                // from 11 to 12 gives 12 ≥ 12, and the view scrolls one row.
                if (SystemMenu.goodsSideIndex < MyConfig.goodsMaxNum - 1) {
                    SystemMenu.goodsSideIndex++;
                }
                if (SystemMenu.goodsSideIndex - SystemMenu.goodsFyIndex * SystemMenu.goodsShowRow >= SystemMenu.goodsShowRow * SystemMenu.goodsShowLine) {
                    SystemMenu.goodsFyIndex++;
                }
            } else if (gameAction == Canvas.LEFT) {
                // LEFT scrolls back one row when the cursor is on the first cell of the top
                // visible row, then steps. With one row scrolled and 4 per row, index 4 scrolls to
                // row 0 and becomes 3.
                if (SystemMenu.goodsFyIndex > 0 && SystemMenu.goodsSideIndex == SystemMenu.goodsFyIndex * SystemMenu.goodsShowRow) {
                    SystemMenu.goodsFyIndex--;
                }
                if (SystemMenu.goodsSideIndex > 0) {
                    SystemMenu.goodsSideIndex--;
                }
            } else if (gameAction == Canvas.DOWN) {

                // DOWN jumps a whole row when that stays inside the grid, and otherwise steps one
                // cell, so the last row can be reached. With 20 cells and 4 per row, 17 goes to 18
                // rather than 21.
                if (SystemMenu.goodsSideIndex + SystemMenu.goodsShowRow <= MyConfig.goodsMaxNum - 1) {
                    SystemMenu.goodsSideIndex += SystemMenu.goodsShowRow;
                } else if (SystemMenu.goodsSideIndex < MyConfig.goodsMaxNum - 1) {
                    SystemMenu.goodsSideIndex++;

                }
                if (SystemMenu.goodsSideIndex - SystemMenu.goodsFyIndex * SystemMenu.goodsShowRow >= SystemMenu.goodsShowRow * SystemMenu.goodsShowLine) {
                    SystemMenu.goodsFyIndex++;

                }

            } else if (gameAction == Canvas.UP) {
                // UP mirrors DOWN. It goes a row up, or steps one cell when already on the first
                // row, and scrolls back once the cursor is above the first visible row.
                if (SystemMenu.goodsSideIndex - SystemMenu.goodsShowRow >= 0) {
                    SystemMenu.goodsSideIndex -= SystemMenu.goodsShowRow;
                } else if (SystemMenu.goodsSideIndex > 0) {

                    SystemMenu.goodsSideIndex--;
                }
                if (SystemMenu.goodsFyIndex > 0 && SystemMenu.goodsSideIndex < SystemMenu.goodsFyIndex * SystemMenu.goodsShowRow) {
                    SystemMenu.goodsFyIndex--;
                }

            }
        } else if (SystemMenu.goodsState == 2) {
            if (gameAction == Key.LEFT_SOFT || gameAction == Canvas.FIRE) {
                if (SystemMenu.goodsShowlist[SystemMenu.goodsSureIndex].equals("使用")) {
                    // The battle-only test compares the item's table position with 5, not its id.
                    // Type 3 items are refused just after it.
                    if (GameData.getItemSite(SystemMenu.itemArr3[SystemMenu.goodsIndex][SystemMenu.goodsSideIndex][0]) == 5) {
                        SceneCanvas.self.game.systemBoard.showAlert("此道具只能在战斗中使用", 10);
                        System.out.println("万能可乐");
                        return;
                    } else if (GameData.itemType[GameData.getItemSite(SystemMenu.itemArr3[SystemMenu.goodsIndex][SystemMenu.goodsSideIndex][0])] == 3) {
                        SceneCanvas.self.game.systemBoard.showAlert("此物品不能使用", 10);
                        return;
                    }

                    //道具
                    if (GameData.itemType[GameData.getItemSite(SystemMenu.itemArr3[SystemMenu.goodsIndex][SystemMenu.goodsSideIndex][0])] == 4) {
                        // Type 4 items are used at once on the first role. Item id 14 first
                        // refreshes pet info and is refused when pets exist and the carried list
                        // is already at petTakedCountMax.
                        boolean canUse = true;
                        if (SystemMenu.itemArr3[SystemMenu.goodsIndex][SystemMenu.goodsSideIndex][0] == 14) {
                            SceneCanvas.self.game.systemBoard.initPetInfo();
                            if (SystemMenu.pets != null && SceneCanvas.self.game.systemBoard.petTakedList.getListSize() >= SceneCanvas.self.game.systemBoard.petTakedCountMax) {
                                SceneCanvas.self.game.systemBoard.showAlert("幻兽背包已满", 8);
                                return;
                            }
                        }
                        if (canUse) {
                            GameData.useItemInBag(GameData.teamRoles[GameData.firstRoleIndex], SystemMenu.itemArr3[SystemMenu.goodsIndex][SystemMenu.goodsSideIndex][0]);
                            // After use the grouped array is rebuilt, and the grid and goods
                            // screen come back only while the board still exists.
                            SystemMenu.itemArr3 = null;
                            if (SceneCanvas.self.game.systemBoard != null) {
                                SceneCanvas.self.game.systemBoard.classifyItem();
                                SystemMenu.goodsState = 1;
                                SystemMenu.opState = 5;
                            }
                        }
                        //派发给主角或幻兽
                    } else {
                        // Items of any other type go to distribution screen 12, with the cursor on
                        // the main role and the scroll at the top.
                        SceneCanvas.self.game.systemBoard.changeState((byte) 12, (byte) 0);
                        SystemMenu.useIndex = 0;
                        SystemMenu.useFyIndex = 0;
                    }
                } else if (SystemMenu.goodsShowlist[SystemMenu.goodsSureIndex].equals("出售")) {
                    // Selling starts at 1 unit, while discarding starts at the whole stack, column
                    // 1 of the entry.
                    SystemMenu.sureNumber = 1;
                    SystemMenu.goodsState = 3;
                } else if (SystemMenu.goodsShowlist[SystemMenu.goodsSureIndex].equals("丢弃")) {
                    SystemMenu.sureNumber = SystemMenu.itemArr3[SystemMenu.goodsIndex][SystemMenu.goodsSideIndex][1];
                    SystemMenu.goodsState = 4;
                } else if (SystemMenu.goodsShowlist[SystemMenu.goodsSureIndex].equals("取消")) {
                    SystemMenu.goodsState = 1;
                }
            } else if (gameAction == Key.RIGHT_SOFT) {
                SystemMenu.goodsState = 1;
                SceneCanvas.self.game.systemBoard.clearArrow();
            } else if (gameAction == Canvas.DOWN) {
                if (SystemMenu.goodsSureIndex < SystemMenu.goodsShowlist.length - 1) {
                    SystemMenu.goodsSureIndex++;
                }
            } else if (gameAction == Canvas.UP) {
                if (SystemMenu.goodsSureIndex > 0) {
                    SystemMenu.goodsSureIndex--;
                }
            }
        } else if (SystemMenu.goodsState == 4) {
            if (gameAction == Key.LEFT_SOFT || gameAction == Canvas.FIRE) {
                //若是任务物品，不能丢弃
                if (GameData.itemType[GameData.getItemSite(SystemMenu.itemArr3[SystemMenu.goodsIndex][SystemMenu.goodsSideIndex][0])] != 3) {
                    // Discarding removes sureNumber units through updateItemArr, and type 3 items
                    // are refused. Either way the quantity resets to 1 and the grid reopens.
                    SystemMenu.itemArr3 = updateItemArr(SystemMenu.itemArr3, SystemMenu.goodsIndex, SystemMenu.goodsSideIndex, SystemMenu.sureNumber);
                } else {
                    SceneCanvas.self.game.systemBoard.showAlert("此物品不能丢弃!", 8);
                }

                SystemMenu.sureNumber = 1;
                SystemMenu.goodsState = 1;
            } else if (gameAction == Key.RIGHT_SOFT) {
                SceneCanvas.self.game.systemBoard.changeState((byte) 5, (byte) 2);

            } else if (gameAction == Canvas.RIGHT) {
                // The quantity wraps between 1 and the stack size. For a stack of 5, RIGHT from 5
                // goes to 1 and LEFT from 1 goes to 5.
                SystemMenu.sureNumber++;
                if (SystemMenu.sureNumber > SystemMenu.itemArr3[SystemMenu.goodsIndex][SystemMenu.goodsSideIndex][1]) {
                    SystemMenu.sureNumber = 1;
                }
            } else if (gameAction == Canvas.LEFT) {
                SystemMenu.sureNumber--;
                if (SystemMenu.sureNumber < 1) {
                    SystemMenu.sureNumber = SystemMenu.itemArr3[SystemMenu.goodsIndex][SystemMenu.goodsSideIndex][1];
                }
            }
        } else if (SystemMenu.goodsState == 3) {
            if (gameAction == Key.LEFT_SOFT || gameAction == Canvas.FIRE) {
                //若是任务物品，不能出售
                if (GameData.itemType[GameData.getItemSite(SystemMenu.itemArr3[SystemMenu.goodsIndex][SystemMenu.goodsSideIndex][0])] != 3) {
                    // Money is credited at sell price times quantity before the units are removed:
                    // 15 each times 4 gives 60.
                    GameData.money += GameData.itemSellPrice[GameData.getItemSite(SystemMenu.itemArr3[SystemMenu.goodsIndex][SystemMenu.goodsSideIndex][0])] * SystemMenu.sureNumber;
                    SystemMenu.itemArr3 = updateItemArr(SystemMenu.itemArr3, SystemMenu.goodsIndex, SystemMenu.goodsSideIndex, SystemMenu.sureNumber);
                } else {
                    SceneCanvas.self.game.systemBoard.showAlert("此物品不能出售!", 8);
                }

                SystemMenu.sureNumber = 1;
                SystemMenu.goodsState = 1;
            } else if (gameAction == Key.RIGHT_SOFT) {
                SceneCanvas.self.game.systemBoard.changeState((byte) 5, (byte) 2);

            } else if (gameAction == Canvas.RIGHT) {
                SystemMenu.sureNumber++;
                if (SystemMenu.sureNumber > SystemMenu.itemArr3[SystemMenu.goodsIndex][SystemMenu.goodsSideIndex][1]) {
                    SystemMenu.sureNumber = 1;
                }
            } else if (gameAction == Canvas.LEFT) {
                SystemMenu.sureNumber--;
                if (SystemMenu.sureNumber < 1) {
                    SystemMenu.sureNumber = SystemMenu.itemArr3[SystemMenu.goodsIndex][SystemMenu.goodsSideIndex][1];
                }
            }
        }
    }

    /**
     * 设置物品数据
     * @param items
     * @return
     */
    public static short[][][] updateItemArr(short[][][] items, int group, int index, int num) {
        // A num of 0 or less changes nothing. Otherwise the units leave the GameData bag and the
        // grouped entry shrinks: a stack of 5 minus 2 leaves 3, while removing all 5 drops the row
        // and shifts later entries down. The same outer array is returned.
        if (num > 0) {

            GameData.removeItem(items[group][index][0], num);
            if (items[group][index][1] > num) {
                items[group][index][1] -= num;
            } else {
                items[group] = Tools.removeOneFromShortArr2(items[group], index);
            }
        }
        return items;
    }

    /**
     * 装备按键读取及处理
     * @param gameAction
     */
    public static void keyCtOfEquipSetup(int gameAction) {
        // equipState 0 is the six-slot grid, 1 the bag pieces for one slot, 2 the action menu, and
        // 3 the gem inlay.
        if (SystemMenu.equipState == 0) {
            if (gameAction == Key.LEFT_SOFT || gameAction == Canvas.FIRE) {
                if (SystemMenu.equipIndex < 6) {
                    // A slot opens only when it has a worn piece or spare pieces. Otherwise the
                    // alert names the slot through PARTS.
                    if (SystemMenu.roles.equip[SystemMenu.equipIndex] == null && GameData.realEquipInBag[SystemMenu.equipIndex] == null) {
                        SceneCanvas.self.game.systemBoard.showAlert("没有" + SystemMenu.PARTS[SystemMenu.equipIndex], 10);
                    } else {
                        SystemMenu.equipChangIndex = 0;
                        SystemMenu.equipFyIndex = 0;
                        SystemMenu.equipState = 1;
                    }
                }
            } else if (gameAction == Key.RIGHT_SOFT) {
                SystemMenu.equipIndex = 0;
                SceneCanvas.self.game.systemBoard.changeState((byte) 0, (byte) 0);
                SceneCanvas.self.game.systemBoard.clearArrow();
            } else if (gameAction == Canvas.DOWN) {
                // UP and DOWN step through slots 0 to 5 without wrapping.
                if (SystemMenu.equipIndex < 5) {
                    SystemMenu.equipIndex++;
                }
            } else if (gameAction == Canvas.UP) {
                if (SystemMenu.equipIndex > 0) {
                    SystemMenu.equipIndex--;
                }
            } else if (gameAction == Canvas.RIGHT) {

                // RIGHT and LEFT treat the slots as two columns, 0-2 and 3-5. RIGHT maps 0→3, 1→4,
                // 2→5, 3→1 and 4→2, with 5 unchanged. LEFT maps 3→0, 4→1, 5→2, 2→4 and 1→3, with 0
                // unchanged.
                if (SystemMenu.equipIndex < 3) {
                    SystemMenu.equipIndex += 3;
                } else if (SystemMenu.equipIndex == 3) {
                    SystemMenu.equipIndex = 1;
                } else if (SystemMenu.equipIndex == 4) {
                    SystemMenu.equipIndex = 2;
                }
            } else if (gameAction == Canvas.LEFT) {

                if (SystemMenu.equipIndex >= 3 && SystemMenu.equipIndex <= 5) {
                    SystemMenu.equipIndex -= 3;
                } else if (SystemMenu.equipIndex == 2) {
                    SystemMenu.equipIndex = 4;
                } else if (SystemMenu.equipIndex == 1) {
                    SystemMenu.equipIndex = 3;
                }
            }
        } else if (SystemMenu.equipState == 1) {
            if (gameAction == Key.LEFT_SOFT || gameAction == Canvas.FIRE) {
                // A worn slot with the cursor on a spare gets replace, discard and inlay. A slot
                // with no spares gets only unequip. An empty slot with the cursor on a spare gets
                // wear, inlay and discard. A cursor past the spares gets unequip.
                SystemMenu.equipSideIndex = 0;
                SystemMenu.equipShowlist = new String[]{"替换", "丢弃", "镶嵌"};
                SystemMenu.equitShowMenu = new int[]{10, 12, 11};
                if (GameData.realEquipInBag[SystemMenu.equipIndex] == null) {
                    SystemMenu.equipShowlist = new String[]{"卸下"};
                    SystemMenu.equitShowMenu = new int[]{9};
                } else if (SystemMenu.equipChangIndex < GameData.realEquipInBag[SystemMenu.equipIndex].length) {
                    if (SystemMenu.roles.equip[SystemMenu.equipIndex] == null) {
                        SystemMenu.equipShowlist = new String[]{"穿上", "镶嵌", "丢弃"};
                        SystemMenu.equitShowMenu = new int[]{8, 11, 12};
                    }
                } else {
                    SystemMenu.equipShowlist = new String[]{"卸下"};
                    SystemMenu.equitShowMenu = new int[]{9};
                }
                Print.printArray("SystemMenu.equipIndex = " + SystemMenu.equipIndex);
                Print.printArray("SystemMenu.equipChangIndex = " + SystemMenu.equipChangIndex);
                // The action menu opens only when there is something to act on. When a piece is
                // worn, or the slot has no spares left, the bag array is not read.
                if (SystemMenu.roles.equip[SystemMenu.equipIndex] != null || GameData.realEquipInBag[SystemMenu.equipIndex] != null && SystemMenu.equipChangIndex < GameData.realEquipInBag[SystemMenu.equipIndex].length) {
                    SystemMenu.equipState = 2;
                }
            } else if (gameAction == Key.RIGHT_SOFT) {
                SceneCanvas.self.game.systemBoard.changeState((byte) 4, (byte) 0);
                SceneCanvas.self.game.systemBoard.clearArrow();
            } else if (gameAction == Canvas.RIGHT || gameAction == Canvas.LEFT || gameAction == Canvas.DOWN || gameAction == Canvas.UP) {
                // Bag navigation uses the same row and column paging as the goods grid, with
                // equipShowRow, equipShowLine and equipFyIndex.
                if (gameAction == Canvas.RIGHT) {
                    if (SystemMenu.equipChangIndex < MyConfig.goodsMaxNum - 1) {
                        SystemMenu.equipChangIndex++;
                    }
                    if (SystemMenu.equipChangIndex - SystemMenu.equipFyIndex * SystemMenu.equipShowRow >= SystemMenu.equipShowRow * SystemMenu.equipShowLine) {
                        SystemMenu.equipFyIndex++;
                    }
                } else if (gameAction == Canvas.LEFT) {
                    if (SystemMenu.equipFyIndex > 0 && SystemMenu.equipChangIndex == SystemMenu.equipFyIndex * SystemMenu.equipShowRow) {
                        SystemMenu.equipFyIndex--;
                    }
                    if (SystemMenu.equipChangIndex > 0) {
                        SystemMenu.equipChangIndex--;
                    }
                } else if (gameAction == Canvas.DOWN) {
                    if (SystemMenu.equipChangIndex + SystemMenu.equipShowRow <= MyConfig.goodsMaxNum - 1) {
                        SystemMenu.equipChangIndex += SystemMenu.equipShowRow;
                    } else if (SystemMenu.equipChangIndex < MyConfig.goodsMaxNum - 1) {
                        SystemMenu.equipChangIndex++;
                    }
                    if (SystemMenu.equipChangIndex - SystemMenu.equipFyIndex * SystemMenu.equipShowRow >= SystemMenu.equipShowRow * SystemMenu.equipShowLine) {
                        SystemMenu.equipFyIndex++;
                    }
                } else if (gameAction == Canvas.UP) {
                    if (SystemMenu.equipChangIndex - SystemMenu.equipShowRow >= 0) {
                        SystemMenu.equipChangIndex -= SystemMenu.equipShowRow;
                    } else if (SystemMenu.equipChangIndex > 0) {

                        SystemMenu.equipChangIndex--;
                    }
                    if (SystemMenu.equipFyIndex > 0 && SystemMenu.equipChangIndex < SystemMenu.equipFyIndex * SystemMenu.equipShowRow) {
                        SystemMenu.equipFyIndex--;
                    }
                }
            }
        } else if (SystemMenu.equipState == 2) {
            if (gameAction == Key.LEFT_SOFT || gameAction == Canvas.FIRE) {
                if (SystemMenu.equipShowlist[SystemMenu.equipSideIndex].equals("替换")) {
                    // Replace and wear both go through replaceEquip, and unequip goes through
                    // xieEquip. Each returns to the bag view in state 1.
                    replaceEquip(SystemMenu.roles, SystemMenu.equipIndex, SystemMenu.equipChangIndex);
                    SystemMenu.equipState = 1;

                } else if (SystemMenu.equipShowlist[SystemMenu.equipSideIndex].equals("卸下")) {
                    xieEquip(SystemMenu.roles, SystemMenu.equipIndex);
                    SystemMenu.equipState = 1;
                } else if (SystemMenu.equipShowlist[SystemMenu.equipSideIndex].equals("穿上")) {
                    replaceEquip(SystemMenu.roles, SystemMenu.equipIndex, SystemMenu.equipChangIndex);
                    SystemMenu.equipState = 1;
                } else if (SystemMenu.equipShowlist[SystemMenu.equipSideIndex].equals("丢弃")) {

                    // Discarding removes the same index from both parallel bag arrays, the ids and
                    // the objects, which must stay aligned.
                    GameData.equipIndexInBag[SystemMenu.equipIndex] = Tools.removeOneFromShortArr(GameData.equipIndexInBag[SystemMenu.equipIndex], SystemMenu.equipChangIndex);
                    GameData.realEquipInBag[SystemMenu.equipIndex] = GameData.removeOneFromEquipArr(GameData.realEquipInBag[SystemMenu.equipIndex], SystemMenu.equipChangIndex);
                    SystemMenu.equipState = 1;
                } else if (SystemMenu.equipShowlist[SystemMenu.equipSideIndex].equals("镶嵌")) {
                    // Item tables load on first need, because the gem filter below reads itemType
                    // and itemXuxin.
                    if (GameData.itemType == null) {
                        GameData.readItemData();
                        GameData.initItemImg();
                    }

                    // Inlay is refused when special_Nole is 0, or when yxqcs has already reached
                    // special_Nole.
                    if (GameData.realEquipInBag[SystemMenu.equipIndex][SystemMenu.equipChangIndex].special_Nole == 0) {
                        SceneCanvas.self.game.systemBoard.showAlert("此装备不可镶嵌", 8);
                        return;
                    } else if (GameData.realEquipInBag[SystemMenu.equipIndex][SystemMenu.equipChangIndex].yxqcs >= GameData.realEquipInBag[SystemMenu.equipIndex][SystemMenu.equipChangIndex].special_Nole) {
                        SceneCanvas.self.game.systemBoard.showAlert("镶嵌次数已满", 8);
                        return;
                    }

                    boolean hasAddEquit = false;
                    SystemMenu.dimand = null;
                    // dimand is rebuilt as {item id, count} rows from bag items of type 5 whose
                    // itemXuxin is neither "" nor "-1". With none, an alert shows and the action
                    // menu stays.
                    for (int i = 0; GameData.teamItems != null && i < GameData.teamItems.length; i++) {

                        if (GameData.itemType[GameData.getItemSite(GameData.teamItems[i][0])] == 5) {
                            if (GameData.itemXuxin[GameData.getItemSite(GameData.teamItems[i][0])].equals("") || GameData.itemXuxin[GameData.getItemSite(GameData.teamItems[i][0])].equals("-1")) {
                                //非可镶嵌宝石
                            } else {
                                SystemMenu.dimand = Tools.addToShortArr2(SystemMenu.dimand, new short[]{GameData.teamItems[i][0], GameData.teamItems[i][1]});
                                hasAddEquit = true;
                            }
                        }
                    }
                    if (!hasAddEquit) {
                        SceneCanvas.self.game.systemBoard.showAlert("没有宝石", 8);
                        return;
                    } else {

                        // The gem cursor, page and current choice reset before screen 4 sub-state
                        // 3 opens in its picking mode.
                        SystemMenu.dimandPageIndx = 0;
                        SystemMenu.dimandIndex = 0;
                        SystemMenu.dimandCh = 0;
                        SceneCanvas.self.game.systemBoard.changeState((byte) 4, (byte) 3);
                        SystemMenu.equitAddState = 0;

                    }
                }
            } else if (gameAction == Key.RIGHT_SOFT) {
                SceneCanvas.self.game.systemBoard.changeState((byte) 4, (byte) 1);
                SceneCanvas.self.game.systemBoard.clearArrow();
            } else if (gameAction == Canvas.UP) {
                if (SystemMenu.equipSideIndex > 0) {
                    SystemMenu.equipSideIndex--;
                }
            } else if (gameAction == Canvas.DOWN) {
                if (SystemMenu.equipSideIndex < SystemMenu.equipShowlist.length - 1) {
                    SystemMenu.equipSideIndex++;
                }
            }
        } else if (SystemMenu.equipState == 3) {
            if (SystemMenu.equitAddState == 0) {
                if (gameAction == Canvas.FIRE) {
                    // FIRE takes the gem under the cursor as the chosen material. A gem chosen
                    // earlier goes back first, either raising its row's count or becoming a new
                    // last row. For example {{A,1},{B,2}} with A chosen and the cursor on B
                    // becomes {{B,2},{A,1}} and then {{B,1},{A,1}}.
                    if (SystemMenu.dimand != null) {
                        int countBefore = SystemMenu.dimand.length;
                        if (SystemMenu.dimandCh > 0) {
                            // picked is read before the earlier gem is returned, so the choice is
                            // the entry that was under the cursor when the key was pressed.
                            int picked = SystemMenu.dimand[SystemMenu.dimandIndex][0];
                            boolean found = false;
                            for (int i = 0; i < SystemMenu.dimand.length; i++) {
                                if (SystemMenu.dimand[i][0] == SystemMenu.dimandCh) {
                                    SystemMenu.dimand[i][1]++;
                                    found = true;
                                    break;
                                }
                            }
                            if (!found) {
                                short[][] grown = new short[SystemMenu.dimand.length + 1][2];
                                System.arraycopy(SystemMenu.dimand, 0, grown, 0, SystemMenu.dimand.length);
                                grown[grown.length - 1][0] = (short) SystemMenu.dimandCh;
                                grown[grown.length - 1][1] = 1;
                                SystemMenu.dimand = grown;
                            }
                            SystemMenu.dimandCh = picked;
                        } else {
                            SystemMenu.dimandCh = SystemMenu.dimand[SystemMenu.dimandIndex][0];
                        }
                        // One unit of the chosen gem is taken from its row, and a row that reaches
                        // 0 is removed.
                        for (int i = 0; i < SystemMenu.dimand.length; i++) {
                            if (SystemMenu.dimand[i][0] == SystemMenu.dimandCh) {
                                SystemMenu.dimand[i][1]--;
                                if (SystemMenu.dimand[i][1] <= 0) {
                                    SystemMenu.dimand = Tools.removeOneFromShortArr2(SystemMenu.dimand, i);
                                }
                                break;
                            }
                        }
                        int countAfter = 0;
                        if (SystemMenu.dimand != null) {
                            countAfter = SystemMenu.dimand.length;
                        }
                        // When the list got shorter overall, the page steps back one and the
                        // cursor is clamped to the new last row. Picking the last of a single-unit
                        // row at index 2 in a 3-row list leaves 2 rows and the cursor at 1.
                        if (countAfter < countBefore && SystemMenu.dimand != null) {
                            if (SystemMenu.dimandPageIndx > 0) {
                                SystemMenu.dimandPageIndx--;
                            }
                            if (SystemMenu.dimandIndex > SystemMenu.dimand.length - 1) {
                                SystemMenu.dimandIndex--;
                            }

                        }

                    }

                } else if (gameAction == Key.LEFT_SOFT) {
                    // Forging starts only with a gem chosen. isForg and startTime are set here and
                    // the actual forging happens elsewhere.
                    if (SystemMenu.dimandCh > 0) {
                        SystemMenu.isForg = true;
                        SystemMenu.startTime = System.currentTimeMillis();
                    } else {
                        SceneCanvas.self.game.systemBoard.showAlert("没有选择材料", 8);
                    }
                } else if (gameAction == Key.RIGHT_SOFT) {
                    // Cancelling drops the choice and the gem list. No bag item is removed in this
                    // handler.
                    SystemMenu.dimandCh = 0;
                    SystemMenu.dimand = null;
                    SceneCanvas.self.game.systemBoard.changeState((byte) 4, (byte) 1);
                    SceneCanvas.self.game.systemBoard.clearArrow();
                } else if (gameAction == Canvas.UP) {
                    if (SystemMenu.dimand != null) {
                        // Gem list paging works like the other lists, with dimandPageIndx as the
                        // first visible row and dimandShowNum rows shown.
                        if (SystemMenu.dimandIndex == SystemMenu.dimandPageIndx && SystemMenu.dimandPageIndx > 0) {
                            SystemMenu.dimandPageIndx--;
                        }

                        if (SystemMenu.dimandIndex > 0) {
                            SystemMenu.dimandIndex--;
                        }
                    }
                } else if (gameAction == Canvas.DOWN) {
                    if (SystemMenu.dimand != null) {
                        if (SystemMenu.dimandIndex < SystemMenu.dimand.length - 1) {
                            SystemMenu.dimandIndex++;
                        }
                        if (SystemMenu.dimandIndex == SystemMenu.dimandPageIndx + SystemMenu.dimandShowNum) {
                            SystemMenu.dimandPageIndx++;
                        }
                    }
                }
            } else if (SystemMenu.equitAddState == 1) {
                // On the result screen, either soft key clears the gem selection state and returns
                // to the slot's bag view.
                if (gameAction == Key.LEFT_SOFT || gameAction == Key.RIGHT_SOFT) {
                    SystemMenu.dimandCh = 0;
                    SystemMenu.dimandIndex = 0;
                    SystemMenu.dimandPageIndx = 0;
                    SceneCanvas.self.game.systemBoard.changeState((byte) 4, (byte) 1);
                    SystemMenu.equitAddState = 0;
                }
            }
        }
    }

    public static void replaceEquip(MySprite sprite, int equipSide, int gooodsSide) {
        // Two checks run in order: checkEquipOccpNeed failing gives the role-mismatch alert, and
        // then checkEquipUse failing gives the insufficient-level alert.
        if (!Equip.checkEquipOccpNeed(sprite, GameData.realEquipInBag[equipSide][gooodsSide])) {
            SceneCanvas.self.game.systemBoard.showAlert("角色不符", 8);
        } else if (Equip.checkEquipUse(sprite, GameData.realEquipInBag[equipSide][gooodsSide])) {
            // The old id and object are saved before the slot is overwritten. The new piece leaves
            // the bag at gooodsSide before the old one is added at the end, so the index still
            // points at the chosen piece when it is removed.
            int oldId = sprite.myEquip[equipSide];
            Equip oldEquip = sprite.equip[equipSide];
            sprite.myEquip[equipSide] = GameData.equipIndexInBag[equipSide][gooodsSide];
            sprite.equip[equipSide] = new Equip();
            sprite.equip[equipSide] = GameData.realEquipInBag[equipSide][gooodsSide];
            GameData.equipIndexInBag[equipSide] = Tools.removeOneFromShortArr(GameData.equipIndexInBag[equipSide], gooodsSide);
            GameData.realEquipInBag[equipSide] = GameData.removeOneFromEquipArr(GameData.realEquipInBag[equipSide], gooodsSide);
            // An old id of 0 means the slot was empty, and nothing goes back to the bag.
            if (oldId > 0) {
                GameData.equipIndexInBag[equipSide] = Tools.addToShortArr(GameData.equipIndexInBag[equipSide], oldId);
                GameData.realEquipInBag[equipSide] = GameData.addToEquipArr(GameData.realEquipInBag[equipSide], oldEquip);
            }
            GameData.updateSprite(sprite);
        } else {
            SceneCanvas.self.game.systemBoard.showAlert("等级不足!", 8);
        }
    }

    public static void xieEquip(MySprite sprite, int equipSide) {
        // Only a slot with an id above 0 is unequipped. The piece is added to both bag arrays and
        // the slot is cleared, and updateSprite then recomputes the sprite.
        if (sprite.myEquip[equipSide] > 0) {
            GameData.equipIndexInBag[equipSide] = Tools.addToShortArr(GameData.equipIndexInBag[equipSide], sprite.myEquip[equipSide]);
            GameData.realEquipInBag[equipSide] = GameData.addToEquipArr(GameData.realEquipInBag[equipSide], sprite.equip[equipSide]);

            sprite.myEquip[equipSide] = 0;
            sprite.equip[equipSide] = null;
            GameData.updateSprite(sprite);
        }
    }

    /**
     * 按套装件数增加角色属性
     */
    public static void updataTaoEffect(MySprite sprite, int totle, boolean upDown) {
        // The thresholds add up: totle 4 on sprite id 1 adds 300 to statusData[13] and 400 to
        // statusData[11], and totle 6 also adds 600 to statusData[10]. Sprites with other ids gain
        // nothing.
        if (totle >= 2) {
            if (sprite.id == 1) {
                sprite.statusData[13] += 300;
            } else if (sprite.id == 2) {
                sprite.statusData[10] += 500;
            }
        }
        if (totle >= 4) {
            if (sprite.id == 1) {
                sprite.statusData[11] += 400;
            } else if (sprite.id == 2) {
                sprite.statusData[14] += 300;
            }
        }
        if (totle >= 6) {
            if (sprite.id == 1) {
                sprite.statusData[10] += 600;
            } else if (sprite.id == 2) {
                sprite.statusData[12] += 500;
            }
        }
    }

    /**
     * 幻兽控制
     * @param gameAction
     */
    public static void keyCtOfPets(int gameAction) {
        // With no pets, any key returns to the main menu.
        if (SystemMenu.pets == null) {
            SceneCanvas.self.game.systemBoard.changeState((byte) 0, (byte) 0);
            SceneCanvas.self.game.systemBoard.clearArrow();
        } else if (SystemMenu.petState == 0) {
            if (gameAction == Key.LEFT_SOFT || gameAction == Canvas.FIRE) {
                // The action menu is built per pet. A pet with evolveTo gets the rebirth entry,
                // and the third entry reads rest or fight according to canBattle. petShowMenu[2]
                // or petShowMenu1[2] is set to 3 or 2 to match that label.
                if (SystemMenu.pets[SceneCanvas.self.game.systemBoard.petTakedList.getPosition()].evolveTo != null) {
                    if (SystemMenu.pets[SceneCanvas.self.game.systemBoard.petTakedList.getPosition()].canBattle) {
                        SystemMenu.petShowlist = new String[]{"属性", "技能", "休息", "抛弃", "改名", "转生", "提炼"};
                        SystemMenu.petShowMenu[2] = 3;
                    } else {
                        SystemMenu.petShowlist = new String[]{"属性", "技能", "出战", "抛弃", "改名", "转生", "提炼"};
                        SystemMenu.petShowMenu[2] = 2;
                    }
                } else {
                    if (SystemMenu.pets[SceneCanvas.self.game.systemBoard.petTakedList.getPosition()].canBattle) {
                        SystemMenu.petShowlist = new String[]{"属性", "技能", "休息", "抛弃", "改名", "提炼"};
                        SystemMenu.petShowMenu1[2] = 3;
                    } else {
                        SystemMenu.petShowlist = new String[]{"属性", "技能", "出战", "抛弃", "改名", "提炼"};
                        SystemMenu.petShowMenu1[2] = 2;
                    }

                }
                SystemMenu.petsInsideIndex = 0;
                SceneCanvas.self.game.systemBoard.changeState((byte) 2, (byte) 1);
            } else if (gameAction == Key.RIGHT_SOFT) {
                SceneCanvas.self.game.systemBoard.changeState((byte) 0, (byte) 0);
                SceneCanvas.self.game.systemBoard.clearArrow();
            } else if (gameAction == Canvas.UP) {
                SceneCanvas.self.game.systemBoard.petTakedList.selectPrev();
            } else if (gameAction == Canvas.DOWN) {
                SceneCanvas.self.game.systemBoard.petTakedList.selectNext();
            }

        } else if (SystemMenu.petState == 7) {
            if (gameAction == Key.RIGHT_SOFT || gameAction == Key.LEFT_SOFT) {
                SceneCanvas.self.game.systemBoard.blackFlashCount = 0;
                SceneCanvas.self.game.systemBoard.evolveShowTime = 0;
                SceneCanvas.self.game.systemBoard.changeState((byte) 2, (byte) 0);
            }
        } else if (SystemMenu.petState == 1) {
            if (gameAction == Key.LEFT_SOFT || gameAction == Canvas.FIRE) {
                if (SystemMenu.petShowlist[SystemMenu.petsInsideIndex].equals("出战")) {
                    // Fighting is allowed while fewer than 2 pets are already set to battle.
                    int warLenght = MyTools.getIsBattlePets();
                    if (warLenght < 2) {
                        SystemMenu.pets[SceneCanvas.self.game.systemBoard.petTakedList.getPosition()].canBattle = true;
                        SceneCanvas.self.game.systemBoard.changeState((byte) 2, (byte) 0);
                    } else {
                        SystemMenu.showMessage = "参战幻兽数目已满！操作失败！";
                        SceneCanvas.self.game.systemBoard.showAlert(SystemMenu.showMessage, 8);
                    }
                } else if (SystemMenu.petShowlist[SystemMenu.petsInsideIndex].equals("属性")) {
                    // The attribute view loads the pet's animation with the false flag before
                    // switching to sub-state 2.
                    SceneCanvas.self.game.systemBoard.petShowAv = new Animate();
                    SceneCanvas.self.game.systemBoard.petShowAv = MyTools.getOnePetAv(SystemMenu.pets[SceneCanvas.self.game.systemBoard.petTakedList.getPosition()].id, false);
                    SceneCanvas.self.game.systemBoard.changeState((byte) 2, (byte) 2);
                } else if (SystemMenu.petShowlist[SystemMenu.petsInsideIndex].equals("休息")) {
                    SystemMenu.pets[SceneCanvas.self.game.systemBoard.petTakedList.getPosition()].canBattle = false;
                    SceneCanvas.self.game.systemBoard.changeState((byte) 2, (byte) 0);
                } else if (SystemMenu.petShowlist[SystemMenu.petsInsideIndex].equals("技能")) {
                    if (SystemMenu.pets[SceneCanvas.self.game.systemBoard.petTakedList.getPosition()].petStSkill == null) {
                        SceneCanvas.self.game.systemBoard.showAlert("没有学会技能", 8);
                    } else {
                        SceneCanvas.self.game.systemBoard.petShowAv = new Animate();
                        SceneCanvas.self.game.systemBoard.petShowAv = MyTools.getOnePetAv(SystemMenu.pets[SceneCanvas.self.game.systemBoard.petTakedList.getPosition()].id, false);
                        SceneCanvas.self.game.systemBoard.changeState((byte) 2, (byte) 5);
                        // The skill view switches state first and then loads skill data and images
                        // for it.
                        Skill.readSkillData();
                        Skill.initSkillImg();
                    }
                } else if (SystemMenu.petShowlist[SystemMenu.petsInsideIndex].equals("抛弃")) {
                    SystemMenu.petState = 3;
                } else if (SystemMenu.petShowlist[SystemMenu.petsInsideIndex].equals("改名")) {
                    // Renaming opens an AdvancedScreen that is given the board, and the menu state
                    // is left as it is.
                    AdvancedScreen renameScreen = new AdvancedScreen();
                    renameScreen.init("幻兽改名", "1-4位", "", 0, 4, SceneCanvas.self.game.systemBoard);
                } else if (SystemMenu.petShowlist[SystemMenu.petsInsideIndex].equals("转生")) {
                    // Rebirth needs petStData[0] at least evolveTo[1], isEvolve false, and at
                    // least evolveTo[2] units of item id 7, which are then removed. With
                    // evolveTo[2] equal to 3, three units go. The goods are regrouped and state 7
                    // plays the animation.
                    if (SystemMenu.pets[SceneCanvas.self.game.systemBoard.petTakedList.getPosition()].petStData[0] >= SystemMenu.pets[SceneCanvas.self.game.systemBoard.petTakedList.getPosition()].evolveTo[1]
                            && !SystemMenu.pets[SceneCanvas.self.game.systemBoard.petTakedList.getPosition()].isEvolve && GameData.getItemCount(7) >= SystemMenu.pets[SceneCanvas.self.game.systemBoard.petTakedList.getPosition()].evolveTo[2]) {
                        SystemMenu.itemArr3 = null;
                        GameData.removeItem(7, SystemMenu.pets[SceneCanvas.self.game.systemBoard.petTakedList.getPosition()].evolveTo[2]);
                        SceneCanvas.self.game.systemBoard.classifyItem();
                        SystemMenu.petState = 7;
                        SystemMenu.evolveState = 0;
                        SceneCanvas.self.game.systemBoard.petShowAv = MyTools.getOnePetAv(SystemMenu.pets[SceneCanvas.self.game.systemBoard.petTakedList.getPosition()].id, true);
                        SceneCanvas.self.game.systemBoard.changeState((byte) 2, (byte) 7);
                    } else {
                        SceneCanvas.self.game.systemBoard.showAlert("转生条件不符", 8);
                    }

                } else if (SystemMenu.petShowlist[SystemMenu.petsInsideIndex].equals("提炼")) {
                    SystemMenu.petState = 8;
                }
            } else if (gameAction == Key.RIGHT_SOFT) {
                SceneCanvas.self.game.systemBoard.changeState((byte) 2, (byte) 0);
            } else if (gameAction == Canvas.UP) {
                if (SystemMenu.petsInsideIndex > 0) {
                    SystemMenu.petsInsideIndex--;
                }
            } else if (gameAction == Canvas.DOWN) {
                if (SystemMenu.petsInsideIndex < SystemMenu.petShowlist.length - 1) {
                    SystemMenu.petsInsideIndex++;
                }
            }

        } else if (SystemMenu.petState == 2) {
            if (gameAction == Key.LEFT_SOFT || gameAction == Key.RIGHT_SOFT) {
                SceneCanvas.self.game.systemBoard.changeState((byte) 2, (byte) 1);
            }

        } else if (SystemMenu.petState == 3) {
            if (gameAction == Key.LEFT_SOFT || gameAction == Canvas.FIRE) {
                // Abandoning removes the pet's saved data and team entry by onlyId and reloads
                // pets. If carried pets remain the list reopens; otherwise an alert shows and
                // opState returns to 0.
                GameData.removePetDataInSave(SystemMenu.pets[SceneCanvas.self.game.systemBoard.petTakedList.getPosition()].onlyId);
                GameData.removeTeamPet(SystemMenu.pets[SceneCanvas.self.game.systemBoard.petTakedList.getPosition()].onlyId);
                SystemMenu.pets = null;
                SystemMenu.pets = MyTools.getUiPets();
                if (SystemMenu.pets != null && SceneCanvas.self.game.systemBoard.petTakedList.getListSize() > 0) {
                    System.out.println("抛弃");
                    SceneCanvas.self.game.systemBoard.showAlert("抛弃操作成功！", 10);
                    SceneCanvas.self.game.systemBoard.changeState((byte) 2, (byte) 0);
                } else {
                    SceneCanvas.self.game.systemBoard.showAlert("没有幻兽", 10);
                    SystemMenu.opState = 0;
                }
            } else if (gameAction == Key.RIGHT_SOFT) {
                SceneCanvas.self.game.systemBoard.changeState((byte) 2, (byte) 1);
            }
        } else if (SystemMenu.petState == 8) {
            if (gameAction == Key.LEFT_SOFT || gameAction == Canvas.FIRE) {
                // When column 18 of the pet's data row is not "-1", its comma list replaces gene.
                // gene[0] is the item id granted, one unit, and the pet is then removed as in
                // abandoning.
                if (!SystemMenu.petstdata[SystemMenu.pets[SceneCanvas.self.game.systemBoard.petTakedList.getPosition()].id - 1][18].equals("-1")) {
                    SystemMenu.pets[SceneCanvas.self.game.systemBoard.petTakedList.getPosition()].gene = Tools.splitStrToByteArr(SystemMenu.petstdata[SystemMenu.pets[SceneCanvas.self.game.systemBoard.petTakedList.getPosition()].id - 1][18], ",");
                }
                int itemid = SystemMenu.pets[SceneCanvas.self.game.systemBoard.petTakedList.getPosition()].gene[0];
                GameData.addItem(itemid, 1);
                GameData.removePetDataInSave(SystemMenu.pets[SceneCanvas.self.game.systemBoard.petTakedList.getPosition()].onlyId);
                GameData.removeTeamPet(SystemMenu.pets[SceneCanvas.self.game.systemBoard.petTakedList.getPosition()].onlyId);

                SystemMenu.itemArr3 = null;
                SceneCanvas.self.game.systemBoard.initGood();
                SystemMenu.pets = null;
                SystemMenu.pets = MyTools.getUiPets();
                // If no pets remain, the screen goes back to the main menu. Otherwise the pet list
                // reopens with its arrow image restored.
                if (SystemMenu.pets == null) {
                    SceneCanvas.self.game.systemBoard.showAlert("获得物品" + GameData.itemLib[GameData.getItemSite(itemid)], 10);
                    SystemMenu.opState = 0;
                    SceneCanvas.self.game.systemBoard.changeState((byte) 0, (byte) 0);
                    SceneCanvas.self.game.systemBoard.initPetInfo();
                } else {
                    SceneCanvas.self.game.systemBoard.showAlert("获得物品" + GameData.itemLib[GameData.getItemSite(itemid)], 10);
                    SceneCanvas.self.game.systemBoard.changeState((byte) 2, (byte) 0);
                    SceneCanvas.self.game.systemBoard.initPetInfo();
                    SceneCanvas.self.game.systemBoard.petTakedList.setImageArrow(SceneCanvas.self.game.systemBoard.arrow);
                }
            } else if (gameAction == Key.RIGHT_SOFT) {
                SceneCanvas.self.game.systemBoard.changeState((byte) 2, (byte) 1);
            }
        } else if (SystemMenu.petState == 4) {
            if (gameAction == Key.LEFT_SOFT || gameAction == Key.RIGHT_SOFT) {
                SceneCanvas.self.game.systemBoard.changeState((byte) 2, (byte) 0);
            }
        } else if (SystemMenu.petState == 5) {
            if (gameAction == Key.LEFT_SOFT || gameAction == Key.RIGHT_SOFT) {
                // Closing the skill view resets Pet_skillState and returns to the action menu. The
                // carried list gets its arrow image back only when it exists.
                SystemMenu.Pet_skillState = 0;
                SceneCanvas.self.game.systemBoard.changeState((byte) 2, (byte) 1);
                if (SceneCanvas.self.game.systemBoard.petTakedList != null){
                    SceneCanvas.self.game.systemBoard.petTakedList.setImageArrow(SceneCanvas.self.game.systemBoard.arrow);
                }
            } else if (gameAction == Canvas.UP) {
                SceneCanvas.self.game.systemBoard.petSkillViewList.pressKeyUp();
            } else if (gameAction == Canvas.DOWN) {
                SceneCanvas.self.game.systemBoard.petSkillViewList.pressKeyDown();
            }
        }
    }
    /*****************************************************************************/
    /********************************************
     * 系統設定信息
     * 存取檔操作用
     */

    public static void readSaveInfo() {
        // The slot cursor resets to 0. The record store names are scanned for GameData.saveInfo,
        // and a match loads the saved info and sets foundRmsInfo.
        SystemMenu.saveIndex = 0;
        String[] stores = RecordStore.listRecordStores();
        //是否找到本游戏儲存记录档
        for (int i = 0; stores != null && i < stores.length; i++) {
            if (stores[i].equals(GameData.saveInfo)) {
                GameData.foundRmsInfo = true;
                GameData.loadRmsInfo();
            }
        }

        if (GameData.foundRmsInfo) {
            // One preview animation is built per roleId, with path "/av/chr" + id + ".av", so id 3
            // reads "/av/chr3.av".
            SystemMenu.saveRoleAv = new Animate[GameData.roleId.length];
            for (int i = 0; i < SystemMenu.saveRoleAv.length; i++) {
                SystemMenu.saveRoleAv[i] = new Animate();
                SystemMenu.saveRoleAv[i].readFile("/av/chr" + GameData.roleId[i] + ".av");
            }
        }
    }
    /*****************************************************************************/

    /*****************************************************************************/
    /********************************************
     * 强化商店的键盘控制
     * @param gameAction
     */
    public static void keyCtOfStrengShop(int gameAction) {
        // strengShopState 0 picks a weapon from realEquipInBag[0], 1 shows chance and price, 2
        // confirms and rolls, and 3 shows the result.
        if (SceneCanvas.self.game.systemBoard.strengShopState == 0) {
            if (gameAction == Key.LEFT_SOFT || gameAction == Canvas.FIRE) {
                // The next step opens only when the cursor is on an existing weapon, not on an
                // empty cell or an empty bag.
                if (GameData.realEquipInBag[0] == null) {
                    SceneCanvas.self.showAlert("请选择需要强化的武器", 10);
                    return;
                } else if (SystemMenu.equipChangIndex >= GameData.realEquipInBag[0].length) {
                    SceneCanvas.self.showAlert("请选择需要强化的武器", 10);
                    return;
                } else {
                    SceneCanvas.self.game.systemBoard.strengShopState = 1;
                }
            } else if (gameAction == Key.RIGHT_SOFT) {
                //系統主選單
                SceneCanvas.self.game.gameState = 1;
                closeSystemBoard();
                SceneCanvas.self.game.eventManager.nextScript(5);
            }
            // Navigation is a separate if chain after the soft-key checks, and uses the same grid
            // paging as the equipment bag.
            if (gameAction == Canvas.RIGHT) {
                if (SystemMenu.equipChangIndex < MyConfig.goodsMaxNum - 1) {
                    SystemMenu.equipChangIndex++;
                }
                if (SystemMenu.equipChangIndex - SystemMenu.equipFyIndex * SystemMenu.equipShowRow >= SystemMenu.equipShowRow * SystemMenu.equipShowLine) {
                    SystemMenu.equipFyIndex++;
                }
            } else if (gameAction == Canvas.LEFT) {
                if (SystemMenu.equipFyIndex > 0 && SystemMenu.equipChangIndex == SystemMenu.equipFyIndex * SystemMenu.equipShowRow) {
                    SystemMenu.equipFyIndex--;
                }
                if (SystemMenu.equipChangIndex > 0) {
                    SystemMenu.equipChangIndex--;
                }
            } else if (gameAction == Canvas.DOWN) {
                if (SystemMenu.equipChangIndex + SystemMenu.equipShowRow <= MyConfig.goodsMaxNum - 1) {
                    SystemMenu.equipChangIndex += SystemMenu.equipShowRow;
                } else if (SystemMenu.equipChangIndex < MyConfig.goodsMaxNum - 1) {
                    SystemMenu.equipChangIndex++;
                }
                if (SystemMenu.equipChangIndex - SystemMenu.equipFyIndex * SystemMenu.equipShowRow >= SystemMenu.equipShowRow * SystemMenu.equipShowLine) {
                    SystemMenu.equipFyIndex++;
                }
            } else if (gameAction == Canvas.UP) {
                if (SystemMenu.equipChangIndex - SystemMenu.equipShowRow >= 0) {
                    SystemMenu.equipChangIndex -= SystemMenu.equipShowRow;
                } else if (SystemMenu.equipChangIndex > 0) {
                    SystemMenu.equipChangIndex--;
                }
                if (SystemMenu.equipFyIndex > 0 && SystemMenu.equipChangIndex < SystemMenu.equipFyIndex * SystemMenu.equipShowRow) {
                    SystemMenu.equipFyIndex--;
                }
            }
        } else if (SceneCanvas.self.game.systemBoard.strengShopState == 1) {
            if (gameAction == Key.LEFT_SOFT || gameAction == Canvas.FIRE) {
                SceneCanvas.self.game.systemBoard.strengShopState = 2;
                Print.printArray("选中的装备id为 " + GameData.realEquipInBag[0][SystemMenu.equipChangIndex].id);
                Print.printArray("选中的装备强化次数为 " + GameData.realEquipInBag[0][SystemMenu.equipChangIndex].strengCount);
                // The chance is 90 minus 15 per earlier strengthening, with a floor of 10: count 2
                // gives 60, and count 6 gives 0, which is raised to 10.
                SceneCanvas.self.game.systemBoard.strengSuccess = (short) (90 - GameData.realEquipInBag[0][SystemMenu.equipChangIndex].strengCount * 15);
                if (SceneCanvas.self.game.systemBoard.strengSuccess < 10) {
                    SceneCanvas.self.game.systemBoard.strengSuccess = 10;
                }
                // The price is one fifth of the buy price by integer division: 1000 gives 200 and
                // 14 gives 2.
                SystemMenu.strengPrice = (short) (Equip.equipBuyPrice[GameData.getEquipSite(GameData.realEquipInBag[0][SystemMenu.equipChangIndex].id)] / 5);
            } else if (gameAction == Key.RIGHT_SOFT) {
                SceneCanvas.self.game.systemBoard.strengShopState = 0;
            }
        } else if (SceneCanvas.self.game.systemBoard.strengShopState == 2) {
            if (gameAction == Key.LEFT_SOFT || gameAction == Canvas.FIRE) {
                // Without enough money the screen goes back to weapon choice.
                if (GameData.money < SystemMenu.strengPrice) {
                    SceneCanvas.self.showAlert("金钱不足", 10);
                    SceneCanvas.self.game.systemBoard.strengShopState = 0;
                } else {
                    // bonus picks one extra stat bonus below. Each value from 0 to 4 selects a
                    // different stat, and any other value adds no extra bonus.
                    int bonus = MyTools.getRandNum(0, 4);
                    GameData.money -= SystemMenu.strengPrice;
                    // The upgrade succeeds when roll is no greater than strengSuccess. The price
                    // is paid before the roll either way.
                    int roll = MyTools.getRandNum(0, 100);
                    if (roll <= SceneCanvas.self.game.systemBoard.strengSuccess) {
                        GameData.realEquipInBag[0][SystemMenu.equipChangIndex].strengCount++;
                        // Attack grows by a tenth, rounded down: 55 gains 5 and becomes 60. The
                        // message uses the same value, computed before the addition.
                        SystemMenu.textAdd = "精炼成功，攻击增加" + GameData.realEquipInBag[0][SystemMenu.equipChangIndex].special_Atk / 10;
                        GameData.realEquipInBag[0][SystemMenu.equipChangIndex].special_Atk += (GameData.realEquipInBag[0][SystemMenu.equipChangIndex].special_Atk / 10);
                        if (bonus == 0) {
                            int add = MyTools.getRandNum(100, 300);
                            GameData.realEquipInBag[0][SystemMenu.equipChangIndex].special_HpMax += add;
                            SystemMenu.textAdd += (" 生命增加" + add);
                        } else if (bonus == 1) {
                            int add = MyTools.getRandNum(100, 300);
                            GameData.realEquipInBag[0][SystemMenu.equipChangIndex].special_MpMax += add;
                            SystemMenu.textAdd += (" 魔法增加" + add);
                        } else if (bonus == 2) {
                            int add = MyTools.getRandNum(10, 20);
                            GameData.realEquipInBag[0][SystemMenu.equipChangIndex].special_Def += add;
                            SystemMenu.textAdd += (" 防御增加" + add);
                        } else if (bonus == 3) {
                            int add = MyTools.getRandNum(1, 3);
                            GameData.realEquipInBag[0][SystemMenu.equipChangIndex].special_CRIT += add;
                            SystemMenu.textAdd += (" 暴击率增加" + add);
                        } else if (bonus == 4) {
                            int add = MyTools.getRandNum(10, 20);
                            GameData.realEquipInBag[0][SystemMenu.equipChangIndex].special_Move += add;
                            SystemMenu.textAdd += (" 敏捷增加" + add);
                        }
                        SceneCanvas.self.game.systemBoard.strengShopState = 3;
                    } else {
                        // Failure resets the count and every extra stat, sets attack to 20, puts
                        // the shown chance back to 90 and returns to weapon choice.
                        SceneCanvas.self.showAlert("精炼失败,攻击力变为20", 20);
                        GameData.realEquipInBag[0][SystemMenu.equipChangIndex].strengCount = 0;
                        GameData.realEquipInBag[0][SystemMenu.equipChangIndex].special_Atk = 20;
                        GameData.realEquipInBag[0][SystemMenu.equipChangIndex].special_Def = 0;
                        GameData.realEquipInBag[0][SystemMenu.equipChangIndex].special_HpMax = 0;
                        GameData.realEquipInBag[0][SystemMenu.equipChangIndex].special_CRIT = 0;
                        GameData.realEquipInBag[0][SystemMenu.equipChangIndex].special_Move = 0;
                        GameData.realEquipInBag[0][SystemMenu.equipChangIndex].special_MpMax = 0;
                        SceneCanvas.self.game.systemBoard.strengSuccess = 90;
                        SceneCanvas.self.game.systemBoard.strengShopState = 0;
                    }
                }

            } else if (gameAction == Key.RIGHT_SOFT) {
                SceneCanvas.self.game.systemBoard.strengShopState = 1;
            }
        } else if (SceneCanvas.self.game.systemBoard.strengShopState == 3) {
            if (gameAction == Key.LEFT_SOFT || gameAction == Key.RIGHT_SOFT || gameAction == Canvas.FIRE) {
                SceneCanvas.self.game.systemBoard.strengShopState = 0;
            }
        }


    }

    public static void keyCtOfSysSetup(int gameAction) {
        // setupState 6 is the upload screen, 0 the menu, 1 the save slots, 2 the load slots, 3 the
        // volume, 4 the return-to-title confirmation, and 5 the overwrite or load confirmation.
        if (SystemMenu.setupState == 6) {
            //积分上传
            if (gameAction == Key.RIGHT_SOFT) {
                SceneCanvas.self.game.systemBoard.changeState((byte) 8, (byte) 0);
            } else if (gameAction == Key.LEFT_SOFT || gameAction == Canvas.FIRE) {                
                SystemMenu.setupState = 0;
            }
        } else if (SystemMenu.setupState == 0) {
            if (gameAction == Key.RIGHT_SOFT) {
                SceneCanvas.self.game.systemBoard.changeState((byte) 0, (byte) 0);
                SceneCanvas.self.game.systemBoard.clearArrow();
            } else if (gameAction == Key.LEFT_SOFT || gameAction == Canvas.FIRE) {
                // Entries are dispatched by the label text at sysIndex, so renaming a label in
                // setupMenu changes which branch runs.
                int index = SceneCanvas.self.game.systemBoard.sysIndex;
                if (SystemMenu.setupMenu[index].equals("超值服务")) {
                    // This entry tears the board down like closeSystemBoard, but without the scene
                    // rebuild, the cursor reset or the gameState change, and then shows the board
                    // read from smsmenu.bin. Release is skipped for a fixed list of five device
                    // models.
                    SceneCanvas.self.game.systemBoard.clearAll();
                    if (!Config.model.equals("N73") && !Config.model.equals("N7610") && !Config.model.equals("N5800") && !Config.model.equals("E62") && !Config.model.equals("W958C") && SceneCanvas.self.game.systemBoard != null) {
                        SceneCanvas.self.game.systemBoard.release();
                    }
                    Game.inGame = true;
                    SceneCanvas.self.game.systemBoard = null;
                    SystemMenu.roles = null;
                    
                    MyTools.cleanImage();
                    Sms.showSmsBoard("/bin/smsmenu.bin");
                } else if (SystemMenu.setupMenu[index].equals("储存进度")) {
                    // Opening the save or load slots also calls readSaveInfo to refresh the slot
                    // previews.
                    SceneCanvas.self.game.systemBoard.changeState((byte) 8, (byte) 1);
                    readSaveInfo();
                } else if (SystemMenu.setupMenu[index].equals("读取进度")) {
                    SceneCanvas.self.game.systemBoard.changeState((byte) 8, (byte) 2);
                    readSaveInfo();
                } else if (SystemMenu.setupMenu[index].startsWith("音乐")) {
                    // The music entry raises volume by 10 up to VKey.maxVolume and does not wrap.
                    GameData.musicIndex++;
                    Config.musicVolumn += 10;
                    if (Config.musicVolumn > VKey.maxVolume) {
                        Config.musicVolumn = VKey.maxVolume;
                    }
                    Main.self.updateMusicVolume();
                    Print.printArray("游戏音乐显示为 " + GameData.musicIndex);
                } else if (SystemMenu.setupMenu[index].equals("返回标题")) {
                    SystemMenu.setupState = 4;
                }else if (SystemMenu.setupMenu[index].equals("QQ积分上传")) {
                    SceneCanvas.self.game.systemBoard.clearArrow();                    
                    SystemMenu.setupState = 6;
                }
            } else if (gameAction == Canvas.UP) {
                SceneCanvas.self.game.systemBoard.sysIndex--;
                // sysIndex wraps both ways: adding the menu length before the modulo keeps UP from
                // 0 on the last entry.
                SceneCanvas.self.game.systemBoard.sysIndex = (SceneCanvas.self.game.systemBoard.sysIndex + SystemMenu.setupMenu.length) % SystemMenu.setupMenu.length;

            } else if (gameAction == Canvas.DOWN) {
                SceneCanvas.self.game.systemBoard.sysIndex++;
                SceneCanvas.self.game.systemBoard.sysIndex = SceneCanvas.self.game.systemBoard.sysIndex % SystemMenu.setupMenu.length;

            }

        } else if (SystemMenu.setupState == 1) {
            if (gameAction == Key.LEFT_SOFT || gameAction == Canvas.FIRE) {
                //若当前地图不能储存进度
                if (GameData.sceneNum == 64) {

                    SceneCanvas.self.game.systemBoard.showAlert("当前场景不能存档", 10);

                } else {

                    // A flag of 1 marks an occupied slot. Overwriting needs confirmation in state
                    // 5 with memoryApp 1, while an empty slot is saved at once.
                    if (GameData.flag[SystemMenu.saveIndex] == 1) {
                        SystemMenu.memoryApp = 1;
                        SystemMenu.menuHintInfo = "确定覆盖当前存档？";
                        SystemMenu.setupState = 5;
                    } else {
                        GameData.foundRmsInfo = true;
                        GameData.saveRmsInfo(SystemMenu.saveIndex);

                        //存进档資訊
                        GameData.save(SystemMenu.saveIndex);
                        if (GameData.foundRmsInfo) {
                            SystemMenu.saveRoleAv = new Animate[GameData.roleId.length];
                            for (int i = 0; i < SystemMenu.saveRoleAv.length; i++) {
                                SystemMenu.saveRoleAv[i] = new Animate();
                                SystemMenu.saveRoleAv[i].readFile("/av/chr" + GameData.roleId[i] + ".av");
                            }
                        }
                        SystemMenu.setupState = 1;
                    }
                }
            } else if (gameAction == Key.RIGHT_SOFT) {
                SceneCanvas.self.game.systemBoard.changeState((byte) 8, (byte) 0);
            } else if (gameAction == Canvas.DOWN) {
                // The slot cursor stays within 0 to Config.rmsCount - 1 without wrapping.
                if (SystemMenu.saveIndex < Config.rmsCount - 1) {
                    SystemMenu.saveIndex++;
                }
            } else if (gameAction == Canvas.UP) {
                if (SystemMenu.saveIndex > 0) {
                    SystemMenu.saveIndex--;
                }
            }
        } else if (SystemMenu.setupState == 2) {
            if (gameAction == Key.LEFT_SOFT || gameAction == Canvas.FIRE) {
                // Loading is offered only for an occupied slot. Empty slots ignore the key.
                if (GameData.flag[SystemMenu.saveIndex] == 1) {
                    SystemMenu.memoryApp = 2;
                    SystemMenu.setupState = 5;
                    SystemMenu.menuHintInfo = "确定读取当前存档？";
                }
            } else if (gameAction == Key.RIGHT_SOFT) {
                SceneCanvas.self.game.systemBoard.changeState((byte) 8, (byte) 0);
            } else if (gameAction == Canvas.DOWN) {
                if (SystemMenu.saveIndex < Config.rmsCount - 1) {
                    SystemMenu.saveIndex++;
                }
            } else if (gameAction == Canvas.UP) {
                if (SystemMenu.saveIndex > 0) {
                    SystemMenu.saveIndex--;
                }
            }
        } else if (SystemMenu.setupState == 4) {
            if (gameAction == Key.LEFT_SOFT || gameAction == Canvas.FIRE) {
                // Returning to the title drops the board, waits 300 ms, stops the background
                // music, shows the cover, clears all game data, and plays the title music when
                // music is enabled.
                SceneCanvas.self.game.gameState = 0;
                SceneCanvas.self.game.systemBoard = null;
                try {
                    Thread.sleep(300);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if (SceneCanvas.self.game != null) {
                    SceneCanvas.self.game.stopBackMusic();
                }
                Main.self.showCover();
                GameData.clearAllData();
                if (Config.playMusic) {
                    Main.self.playMusic(MyConfig.TitlesMusic, -1, Config.musicVolumn);
                }

            } else if (gameAction == Key.RIGHT_SOFT) {
                SceneCanvas.self.game.systemBoard.changeState((byte) 8, (byte) 0);
            }
        } else if (SystemMenu.setupState == 3) {
            if (gameAction == Key.RIGHT_SOFT) {
                SceneCanvas.self.game.systemBoard.changeState((byte) 8, (byte) 0);
            }
            if (gameAction == Canvas.RIGHT) {
                if (!Config.playMusic) {
                    Config.playMusic = true;
                }
                // Volume moves in steps of 30 within 0 to 90: 80 + 30 is clamped to 90, and 20 -
                // 30 is clamped to 0. RIGHT also turns music playback on.
                if (Config.musicVolumn < 90) {
                    Config.musicVolumn += 30;
                }

                if (Config.musicVolumn >= 90) {
                    Config.musicVolumn = 90;
                }
                Main.self.updateMusicVolume();
            }
            if (gameAction == Canvas.LEFT) {
                if (Config.musicVolumn > 0) {
                    Config.musicVolumn -= 30;
                }
                if (Config.musicVolumn <= 0) {
                    Config.musicVolumn = 0;
                }
                Main.self.updateMusicVolume();
            }
        } else if (SystemMenu.setupState == 5) {
            if (gameAction == Key.LEFT_SOFT || gameAction == Canvas.FIRE) {
                // memoryApp 2 means load: the board is torn down, data is cleared and play
                // continues from the named save. saveArray has two names, so saveIndex must be 0
                // or 1 here.
                if (SystemMenu.memoryApp == 2) {//读取进度
                    SystemMenu.memoryApp = 0;
                    if (GameData.flag[SystemMenu.saveIndex] == 1) {
                        String[] saveArray = {"进度一", "进度二"};

                        SceneCanvas.self.game.gameState = 0;
                        closeSystemBoard();
                        SceneCanvas.self.game.systemBoard = null;
                        SceneCanvas.self.game.lastSceneFilepath = null;
                        GameData.clearAllData();
                        SceneCanvas.self.game.continueGame(saveArray[SystemMenu.saveIndex]);

                    }

                } else {
                    // Any other memoryApp saves. doSaveGame returns true on both of its branches,
                    // so the slot list comes back with the success alert.
                    if (doSaveGame()) {
                        SystemMenu.memoryApp = 0;
                        SystemMenu.setupState = 1;
                        SceneCanvas.self.game.systemBoard.showAlert("保存成功", 8);
                    }

                }
            } else if (gameAction == Key.RIGHT_SOFT) {
                // Cancelling returns to the screen that asked: memoryApp 1 reopens the save list
                // and 2 the load list.
                SystemMenu.setupState = SystemMenu.memoryApp;
                SystemMenu.memoryApp = 0;
            }
        }
    }

    /**
     * Writes the slot's info record and then its game data, and rebuilds the slot preview
     * animations from GameData.roleId.
     */
    public static boolean doSaveGame() {
        //存進档并打印成功信息
        GameData.foundRmsInfo = true;
        GameData.saveRmsInfo(SystemMenu.saveIndex);

        //存进档資訊
        GameData.save(SystemMenu.saveIndex);
        if (GameData.foundRmsInfo) {
            SystemMenu.saveRoleAv = new Animate[GameData.roleId.length];
            for (int i = 0; i < SystemMenu.saveRoleAv.length; i++) {
                SystemMenu.saveRoleAv[i] = new Animate();
                SystemMenu.saveRoleAv[i].readFile("/av/chr" + GameData.roleId[i] + ".av");
            }
            return true;
        } else {        //无任何存进档信息
            return true;
        }
    }

    /********************************************
     * 释放存档资源，如图片，av等
     */
    public static void releasePic() {
        // Releases the image pool unless Config.model is one of a fixed list of five device
        // models, the same list that closeSystemBoard checks.
        if (!Config.model.equals("N73") && !Config.model.equals("N7610") && !Config.model.equals("N5800") && !Config.model.equals("E62") && !Config.model.equals("W958C")) {
            MyTools.releasePool();

            System.out.println(Config.model + "0000::釋放資源");
        }
    }

    /*****************************************************************************/
    /*****************************************************************************/
    /*****************************************************************************/

    /********************************************
     * 关闭系统菜单
     * 
     */
    public static boolean closeSystemBoard() {
    	// Teardown order: clear the board, release it unless the model is in the fixed list, mark
    	// the game active, drop the board and roles, and clean images.
    	SceneCanvas.self.game.systemBoard.clearAll();
        if (!Config.model.equals("N73") && !Config.model.equals("N7610") && !Config.model.equals("N5800") && !Config.model.equals("E62") && !Config.model.equals("W958C") && SceneCanvas.self.game.systemBoard != null) {
        	SceneCanvas.self.game.systemBoard.release();
        }
        Game.inGame = true;
        SceneCanvas.self.game.systemBoard = null;
        SystemMenu.roles = null;
        MyTools.cleanImage();
        //把卸载的东西再加载上
        if (Config.unloadBeforeBattle) {
            // When scene resources were unloaded before the menu, they are rebuilt here before
            // play resumes.
            SceneCanvas.self.game.rebuildSceneRes();
        }
        try {
            Thread.sleep(30);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }



        // The equipment cursors reset so that the next equipment or strengthening visit starts at
        // the first cell.
        SystemMenu.equipChangIndex = 0;
        SystemMenu.equipFyIndex = 0;

        SceneCanvas.self.game.gameState = 1;
        return true;
    }

    /********************************************
     * 点是否在某个矩形范围
     * @param x
     * @param y
     * @param x1
     * @param y1
     * @param w
     * @param h
     * @return
     */
    public static boolean isPoint(int x, int y, int x1, int y1, int w, int h) {
        boolean flag = false;

        // The bounds are strict, so edges do not count: (10, 5) in the rectangle (0, 0, 10, 10) is
        // outside because 10 < 0 + 10 fails.
        if (x1 < x && x < x1 + w && y1 < y && y < y1 + h) {
            flag = true;
        }
        return flag;
    }

    /********************************************
     * 点触屏时候的控制
     * @param x
     * @param y
     */
    public static void pointerPressed(int x, int y) {

        // The soft-key strip is the bottom 30 pixels of the board layout. The left zone spans x1 +
        // 10 to x1 + 40 and the right zone spans x1 + w - 40 to x1 + w - 10.
        int x1 = SceneCanvas.self.game.systemBoard.layout[0];
        int y1 = SceneCanvas.self.game.systemBoard.layout[1] + SceneCanvas.self.game.systemBoard.layout[3] - 30;
        int w = SceneCanvas.self.game.systemBoard.layout[2];
        int h = 30;
        // For two models the same zones are mapped to the opposite soft keys.
        if (Config.model.equals("E2") || Config.model.equals("V8")) {
            //左右软键位置互换
            if (isPoint(x, y, x1 + 10, y1, 30, h)) {
                keyPressed(Key.RIGHT_SOFT);
            } else if (isPoint(x, y, x1 + w - 40, y1, 30, h)) {
                keyPressed(Key.LEFT_SOFT);
            }
        } else {
            if (isPoint(x, y, x1 + 10, y1, 30, h)) {
                keyPressed(Key.LEFT_SOFT);
            } else if (isPoint(x, y, x1 + w - 40, y1, 30, h)) {
                keyPressed(Key.RIGHT_SOFT);
            }
        }


        // On the main menu, two more zones are checked. Most models use 40-pixel regions at the
        // bottom corners of the screen, and the two swapped models use regions relative to the
        // layout.
        if (SystemMenu.opState == 0) {
            if (Config.model.equals("E2") || Config.model.equals("V8")) {
                if (isPoint(x, y, x1, y1 + 30, 40, h)) {
                    keyPressed(Key.RIGHT_SOFT);
                } else if (isPoint(x, y, x1 + w - 30, y1, 40, h)) {
                    keyPressed(Key.LEFT_SOFT);

                }
            } else {
                if (isPoint(x, y, 5, Config.screenSize[1] - 30, 40, h)) {
                    keyPressed(Key.LEFT_SOFT);
                } else if (isPoint(x, y, Config.screenSize[0] - 40, Config.screenSize[1] - 30, 40, h)) {
                    keyPressed(Key.RIGHT_SOFT);
                }
            }
        }
        if (SystemMenu.opState == 7) {
            if (SystemMenu.tjState == 0) {
                // The atlas tab arrows sit above the soft-key strip, image3Height plus
                // FONT_ROW_SPACE higher. y_off moves them 15 pixels lower for two models, and the
                // right arrow sits offset pixels further left.
                int offset = 60;
                byte y_off = 0;
               
                 if (Config.model.equals("E6") || Config.model.equals("E680")) {
                     y_off = 15;
                 }
                if (Config.model.equals("E2") || Config.model.equals("V8")) {
                    if (isPoint(x, y, x1, y1 - SceneCanvas.self.game.systemBoard.image3Height - Tools.FONT_ROW_SPACE, 30, h)) {
                        // On the two swapped models the left arrow moves the tab forward and the
                        // right arrow moves it back, and each direction wraps between tabs 0 and
                        // 1.
                        SceneCanvas.self.game.systemBoard.menuIdx++;
                        SceneCanvas.self.game.systemBoard.menuIdx = SceneCanvas.self.game.systemBoard.menuIdx % 2;
                    } else if (isPoint(x, y, x1 + w - 30, y1 - SceneCanvas.self.game.systemBoard.image3Height - Tools.FONT_ROW_SPACE, 30, h)) {
                        SceneCanvas.self.game.systemBoard.menuIdx--;
                        SceneCanvas.self.game.systemBoard.menuIdx = (SceneCanvas.self.game.systemBoard.menuIdx + 2) % 2;
                    }
                } else {
                    if (isPoint(x, y, x1, y1 - SceneCanvas.self.game.systemBoard.image3Height - Tools.FONT_ROW_SPACE + y_off, 30, h)) {
                        SceneCanvas.self.game.systemBoard.menuIdx--;
                        SceneCanvas.self.game.systemBoard.menuIdx = (SceneCanvas.self.game.systemBoard.menuIdx + 2) % 2;
                    } else if (isPoint(x, y, x1 + w - offset-30, y1 - SceneCanvas.self.game.systemBoard.image3Height - Tools.FONT_ROW_SPACE +y_off, 30, h)) {
                        SceneCanvas.self.game.systemBoard.menuIdx++;
                        SceneCanvas.self.game.systemBoard.menuIdx = SceneCanvas.self.game.systemBoard.menuIdx % 2;
                    }
                }
            }
        }
    }
}
