import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Battle screen. _fighter has 20 slots: 0–9 are the side whose slot 0 decides a loss, and 10–19
 * are the enemies summed for a win. In every fighter, statusData[3] is committed HP, hpLast is
 * pending HP, and statusData[5] is MP.
 */
public class FightScreen implements GameObject, FightConst {
    public Fighter[] _fighter = new Fighter[20];
    public int winorend = 0; 
    Image up_down;
    /**
     * Each row is one step of the floating damage number's motion. Only column 1 is read, as both
     * the x and y offset. The table is static, so it is shared by all instances.
     */
    public static byte[][] headNum;
    int drawBloodIndex;
    public PetData[] petroles; 
    int choosePetIndex; 
    byte[] tjStar; 
    public String[][] statusData; 
    Image number03; 
    Image D13; 
    int spyID;
     Image battleNumber1;//战斗时，有关数字
    
    Animate spyAv;
    Image grain1;// 画底纹图片

    Image grain2;// 画底纹图片

    Image star; 
    
    /**
     * Centres a nine-row panel vertically and a 160-pixel-wide one horizontally. For a 240x320
     * screen with FONT_ROW_SPACE 15: drawH = (320 - 16*9)/2 = 88, y = 16*6 + 88 - 10 = 174, taskX
     * = 40, x = 48.
     */
    private void drawSpy(Graphics g) {
        int drawH = (Config.screenSize[1] - (Tools.FONT_ROW_SPACE + 1) * 9) / 2;
        int y = (Tools.FONT_ROW_SPACE + 1) * 6 + drawH - 10;
        int h = 16;
        int w = 160;
        int taskX = (Config.screenSize[0] - w) / 2;
        int x = taskX + 8;

        MyTools.drawBtRect(g, taskX, drawH, w, (Tools.FONT_ROW_SPACE + 2) * 9);
        g.setColor(0xfef5e4);
        // A light line and then a dark one a pixel lower form the divider under the title. Its
        // margin is taskX+10 on both sides.
        g.fillRect(taskX + 10, drawH + 2 + (30 - Tools.FONT_ROW_SPACE) / 2
                + Tools.FONT_ROW_SPACE + 5,
                Config.screenSize[0] - (taskX + 10) * 2, 1);
        g.setColor(0x2e3235);
        g.fillRect(taskX + 10, drawH + 2 + (30 - Tools.FONT_ROW_SPACE) / 2
                + Tools.FONT_ROW_SPACE + 6,
                Config.screenSize[0] - (taskX + 10) * 2, 1);
        g.setColor(0xff0000);
        // Anchor 17 is HCENTER|TOP, 20 is LEFT|TOP and 33 is HCENTER|BOTTOM.
        Tools.drawFontWithShadow(g, "加入图鉴成功", Config.screenSize[0] >> 1, drawH + 4,
                0xfeec4c, 0x8c4817, 17);


        MyTools.playOneAni(g, spyAv, taskX + 80, (Tools.FONT_ROW_SPACE + 1) * 5
                + (drawH - 10), true, 0);

        Tools.drawFontWithShadow(g, _fighter[spyID].name,
                Config.screenSize[0] / 2, y, 0x8cfffc, 0x235280, 33);
        // Fighter ids are 1-based against statusData rows. Column 18 is a comma list and only its
        // first entry is shown.
        byte[] jiyin = Tools.splitStrToByteArr(statusData[_fighter[spyID].id
                - 1][18], ",");
        Tools.drawFontWithShadow2(g, "特征基因", x-6, y, 0xfeec4c, 0x8b4919, 20);
        // The item library is loaded on first use, before getItemSite indexes into it.
        if (GameData.itemLib == null) {
            GameData.readItemData();
        }
        int index = GameData.getItemSite(jiyin[0]);
        int zi = Tools.myFont.stringWidth("特征基因");
        g.setColor(0xffffff);
        g.drawString(GameData.itemLib[index], x-6 + zi, y, 20);
        //属性
        if (tjStar != null) {
            int temp = 30;
            if (D13 == null) {
                D13 = Pool.getImageFromPool("/pic/D13.gf");
            }
            int y1 = y + (Tools.FONT_ROW_SPACE + 1);
            // D13 is cut into ten equal strips here, and the frame argument picks the icon.
            Tools.drawClipImg(g, D13, D13.getWidth(), D13
                    .getHeight() / 10, 0, x, y1, 20, 0);//生命por
            y1 = y1 - 3;
            
            drawTjStar(g, star, x + temp, y1 + h / 2, tjStar[0], 3);//生命por
            Tools.drawClipImg(g, D13, D13.getWidth(), D13
                    .getHeight() / 10, 3, x + w / 2, y1, 20, 0);//攻击por
            drawTjStar(g, star, x + temp + w / 2, y1 + h / 2, tjStar[2], 3);//攻击por
            y1 = y1 + h;
            Tools.drawClipImg(g, D13, D13.getWidth(), D13
                    .getHeight() / 10, 1, x, y1, 20, 0);//速度por
            drawTjStar(g, star, x + temp, y1 + h / 2, tjStar[1], 3);//速度por
            Tools.drawClipImg(g, D13, D13.getWidth(), D13
                    .getHeight() / 10, 4, x + w / 2, y1, 20, 0);//防御por
            drawTjStar(g, star, x + temp + w / 2, y1 + h / 2, tjStar[3], 3);//防御por
            y1 = y1 + h;
            Tools.drawClipImg(g, D13, D13.getWidth(), D13
                    .getHeight() / 10, 5, x, y1, 20, 0);//命中por
            drawTjStar(g, star, x + temp, y1 + h / 2, tjStar[4], 3);//命中por

            drawStatue(g, w / 2 + x, y1 - 2 + h / 2, _fighter[spyID].roleStutas);

        }
    }

    /**
     * num counts half stars. The image holds two glyphs side by side: the left half is drawn once
     * per full star and the right half once for an odd remainder. With num 5, full glyphs go at x
     * and x + width/2, and the half glyph at x + width. A num of 0 draws nothing.
     */
    private void drawTjStar(Graphics g, Image image, int x, int y, int num,
            int anchor) {
        int totleStar = (num / 2);
        for (int i = 0; totleStar > 0 && i < totleStar; i++) {

            g.drawRegion(image, 0, 0, image.getWidth() / 2, image.getHeight(),
                    0, x + image.getWidth() * i / 2, y, anchor);
        }
        if (num % 2 != 0) {
            g.drawRegion(image, image.getWidth() / 2, 0,
                    image.getWidth() / 2, image.getHeight(), 0, x
                            + image.getWidth() * (totleStar) / 2, y, anchor);
        }
    }
    
       /**
        * Draws one row as icon, old value, the up_down glyph at offset 8 and new value, spread
        * across layout[0]..layout[0]+layout[2]. For layout[2] 200, w1 = 25. D13 is cut into seven
        * strips here. D13, number03 and up_down must already be loaded.
        */
       private void drawRoleInfoUp(Graphics g, int index, int oldData,
            int nowData, int x, int y) {
        int w1 = layout[2] / 8;
        int i = layout[0];
        Tools.drawClipImg(g, D13, D13.getWidth(), D13
                .getHeight() / 7, index, i + w1, y, 17, 0);
        Tools.drawNumberImage(g, oldData, Config.screenSize[0]/2-w1, y + 5, number03,
                6, 8, 17);
         g.drawRegion(up_down, 8, 0, 8, 7, 0, Config.screenSize[0]/2 + w1, y + 5, 17);
        Tools.drawNumberImage(g, nowData, layout[0] + layout[2] - w1, y + 5,
                number03, 6, 8, 17);
    }
    
    public MySprite[] roles; 
    public short[] roleX; 
    public short[] roleY; 
    Animate roleShow; 
    public int commandStage; 
    public int roleIndex = 0; 
    public int currentId = 0; 
    public int[] layout; 
    boolean isShow;
    
    /**
     * Plays roleShow over a slot and acts once on its last frame. isShow is also cleared when
     * roleShow is null, so the screen never waits on a missing animation.
     */
    private void drawRoleShow(Graphics g) {
        if (isShow) {
            if (roleShow != null) {
                if (commandStage == 66) {
                    // For roleIndex 1 the animation plays at slot 0's coordinates. Every other
                    // index uses its own.
                    if(roleIndex==1){
                        roleShow.xPosition = roleX[0];
                        roleShow.yPosition = roleY[0];
                    }else{
                        roleShow.xPosition = roleX[roleIndex];
                        roleShow.yPosition = roleY[roleIndex];
                    }
                } else {
                    roleShow.xPosition = roleX[choosePetIndex];
                    roleShow.yPosition = roleY[choosePetIndex];
                }
           

                MyTools.playOneAni(g, roleShow, roleShow.xPosition,
                        roleShow.yPosition, true, 0);

                if (roleShow.getFrame() >= (roleShow.getFrameLength() - 1)) {
                    if (commandStage == 66) {

                        // The roles data is refreshed before the lookup, so the HP test below
                        // reads current values.
                        changeDataToRoles();
                        Print.printArray("宠物退却");
                        if (roles[roleIndex] != null) {
                            Print.printArray("宠物退却1");
                            for (int i = 0; i < GameData.myPet.length; i++) {

                                // The first taken pet with the same onlyId is updated. A pet
                                // leaving with HP left is marked as not having battled.
                                if ((GameData.myPet[i].onlyId == roles[roleIndex].onlyId)
                                        && GameData.myPet[i].isTaked) {
                                    Print.printArray("宠物退却2");
                                    GameData.myPet[i].canBattle = false; //宠物被打败，暂时属于不可上阵状态
                                    if (roles[roleIndex].statusData[3] > 0) {
                                        GameData.myPet[i].alreadyBattle = false;//未经过战斗
                                    } else {

                                        GameData.myPet[i].alreadyBattle = true;
                                    }
                                    break;
                                }
                            }
                        }

                        // Roles are saved while the leaving pet is still in them. The slot is
                        // cleared in both roles and _fighter before initQueue and jumpRole run.
                        GameData.updateBattlePetData(roles);
                        petroles = GameData.getBattlePet();
                        roles[roleIndex] = null; //从战斗对象中删除当前宠物的数据
                        _fighter[roleIndex] = null;
                        initQueue();
                        jumpRole();
                    } else {
                        Print.printArray("召唤宠物或者交换宠物");
                        changeBattleRole(); //更换桌上的战斗对象
                    }
                    isShow = false;
                }
            } else {
                isShow = false;
            }
        }
    }

     boolean lostBloodEnd;
     
      /**
       * Shows pending damage as hpLast - statusData[3], a negative number, over every fighter
       * still losing HP. When the headNum sequence ends, the pending HP is committed and win and
       * loss are checked.
       */
      private void drawHeadNum(Graphics g) {
        if (lostBloodEnd || headNum == null) {
            return;
        }
        int yOff = headNum[ drawBloodIndex][1];
        int xOff = headNum[drawBloodIndex][1];
        for (int j = 0; j < _fighter.length; j++) {
            if (_fighter[j] != null && _fighter[j].hpLast<_fighter[j].statusData[3]) {
                Print.printArray("掉血5");
                MyTools.newDrawNumberImage(
                        g,
                        _fighter[j].hpLast-_fighter[j].statusData[3],
                        _fighter[j].position.x - xOff,
                        _fighter[j].position.y - _fighter[j].battleHeight
                                + yOff, battleNumber1, 13, 13,
                        Graphics.HCENTER | Graphics.BOTTOM, 0);
                g.setColor(0xff0000);
            }
        }
        // drawBloodIndex moves one row every third thread step. A table of 8 rows lasts about 21
        // steps. It is shared with drawAttAckEffect.
        if (drawBloodIndex < headNum.length - 1) {
            if (SceneCanvas.self.threadStep % 3 == 0) {
                drawBloodIndex++;
            }
        } else {
            lostBloodEnd = true;
            drawBloodIndex = 0;
            int enemyTotalHP = 0;
            // Enemies are committed first. Only fighters with visible set count toward the total.
            // A dead enemy is clamped to 0 only when its _ani is visible.
            for (int i = 10; i < _fighter.length; i++) {
                if (_fighter[i] != null) {
                    _fighter[i].statusData[3] = _fighter[i].hpLast;
                    if (_fighter[i].statusData[3] <= 0) {
                        // 只有可见的敌人才清零血量
                        if(_fighter[i]._ani != null && _fighter[i]._ani.visible==true){
                            _fighter[i].statusData[3] = 0;
                            _fighter[i].hpLast = 0;
                        }
                    }
                    if(_fighter[i].visible){
                        enemyTotalHP += _fighter[i].statusData[3];
                    }
                }
            }
            // On a win, player-side HP is left uncommitted.
            if (enemyTotalHP <= 0) {
                battleWin();
                return;
            } else {
                for (int i = 0; i < 10; i++) {
                    if (_fighter[i] != null) {
                        Print.printArray("headNum");
                        _fighter[i].statusData[3] = _fighter[i].hpLast;
                        if (_fighter[i].hpLast <= 0) {
                            _fighter[i].statusData[3] = 0;
                            _fighter[i].hpLast = 0;
                            // Every non-null slot from 0 to 9 that reaches 0 HP needs a non-null
                            // _ani.
                            _fighter[i]._ani.visible = false;
                            _fighter[i]._isDead = true;
                            _fighter[i]._stateOper = 128;
                        }
                        if (_fighter[i].mpLast < 0) {
                            _fighter[i].statusData[5] = 0;
                            _fighter[i].mpLast = 0;
                        }
                    }
                }
                // Slot 0 must be non-null here. mustLose forces the loss before the SMS offer is
                // considered. winorend 1 marks that the offer was shown instead of losing.
                if (_fighter[0].statusData[3] <= 0) {
                    if(SceneCanvas.self.game.eventManager.mustLose){
                        battleLose();
                        return;
                    }
                    if (Sms.sreamControl) {
                        Sms.showSmsBoard("/bin/smsmenu.bin");
                        SceneCanvas.self.game.sms.smsBuy(7);
                        winorend = 1;
                    } else {
                        battleLose();
                    }
                }
            }
        }
    }
      /**
       * 遭遇特殊状态效果闪动
       */
      private void drawSpriteFour(Graphics g, Fighter sprite, int type) {
        int offX = 0, offY = 0;
        offX = sprite.curPosition.x;
        offY = sprite.curPosition.y - (sprite.battleHeight / 2); // 获取精灵的坐标
        if (sprite.DRUG_APP[0] > 0) {
            MyTools.playOneAni(g, sprite.du, offX, offY, true, 0);
        } else if (sprite.MESS_APP > 0) {
            MyTools.playOneAni(g, sprite.hl, offX, offY, true, 0);
        } else if (sprite.FAINT_APP > 0) {
            MyTools.playOneAni(g, sprite.xuan, offX, offY, true, 0);
        }

    }
      
      boolean inCrit;

      
     /**
      * Per attacker: the special effect plays on the target while isOver is set. While _stateOper
      * is 2, the damage, shake, dodge and crit marks are drawn on the target (attId). At the end
      * of headNum, the target's HP is committed.
      */
     private void drawAttAckEffect(Graphics g) {
        for (int i = 0; i < _fighter.length; i++) {
            if (_fighter[i] != null) {
                if (_fighter[i]._aniEffectSpecial != null) {
                    if (_fighter[i].isOver) {
                        _fighter[i]._aniEffectSpecial.setPosition(
                                getFighter(_fighter[i].attId).position.x,
                                getFighter(_fighter[i].attId).position.y);
                        _fighter[i]._aniEffectSpecial.paint(g);
                        if (SceneCanvas.self.threadStep % 3 == 0) {
                            _fighter[i]._aniEffectSpecial.nextFrame(true);
                        }
                        if (_fighter[i]._aniEffectSpecial.getFrame() >= _fighter[i]._aniEffectSpecial
                                .getFrameLength(0) - 1) {
                            _fighter[i]._aniEffectSpecial.setFrame(0);
                            _fighter[i].isOver = false;
                        }
                    }
                }
                if (_fighter[i]._stateOper == 2) {
                    // headNum must be non-null here. Unlike drawHeadNum, there is no null check.
                    int yOff = headNum[drawBloodIndex][1];
                    int xOff = headNum[drawBloodIndex][1];
                    if (getFighter(_fighter[i].attId) != null) {
                        if (getFighter(_fighter[i].attId).hpLast != getFighter(_fighter[i].attId).statusData[3]) {
                         
                            // A target at 0 HP blinks by toggling visibility every other thread
                            // step.
                            if(getFighter(_fighter[i].attId).hpLast<=0){
                                if(SceneCanvas.self.threadStep%2==0){
                                    getFighter(_fighter[i].attId)._ani.visible = ! getFighter(_fighter[i].attId)._ani.visible;
                                }
                            }
                            MyTools.newDrawNumberImage(
                                    g,
                                    getFighter(_fighter[i].attId).hpLast
                                    - getFighter(_fighter[i].attId).statusData[3],
                                    getFighter(_fighter[i].attId).position.x - xOff,
                                    getFighter(_fighter[i].attId).position.y
                                    - getFighter(_fighter[i].attId).battleHeight
                                    + yOff, battleNumber1, 13, 13,
                                    Graphics.HCENTER | Graphics.BOTTOM, 0);
                            // The shake moves only curPosition, by 4 pixels either side of
                            // position, so the base position is kept.
                            if (SceneCanvas.self.threadStep % 2 == 0) {
                                getFighter(_fighter[i].attId).curPosition.x = getFighter(_fighter[i].attId).position.x - 4;
                            } else {
                                getFighter(_fighter[i].attId).curPosition.x = getFighter(_fighter[i].attId).position.x + 4;
                            }   
                        }
                        // The miss image is 43 pixels wide. Dodge uses its top 19 rows and crit
                        // its lower half. With a 38-pixel-tall image, crit starts at row 19. Text
                        // stands in when the image is null.
                        if (getFighter(_fighter[i].attId).dodgeSuccess) {
                            if (getFighter(_fighter[i].attId).miss != null) {
                                g.drawRegion(getFighter(_fighter[i].attId).miss, 0, 0, 43,
                                        19, 0,
                                        getFighter(_fighter[i].attId).position.x,
                                        getFighter(_fighter[i].attId).position.y
                                        - getFighter(_fighter[i].attId).battleHeight,
                                        Graphics.HCENTER | Graphics.BOTTOM);

                            } else {
                                g.setColor(0x20ddf3);
                                g.drawString("闪避",
                                        getFighter(_fighter[i].attId).position.x,
                                        getFighter(_fighter[i].attId).position.y
                                        - getFighter(_fighter[i].attId).battleHeight,
                                        Graphics.HCENTER | Graphics.BOTTOM);
                            }
                        }
                        if (_fighter[i].inCrit) {
                            if (getFighter(_fighter[i].attId).miss != null) {
                                g.drawRegion(getFighter(_fighter[i].attId).miss, 0, getFighter(_fighter[i].attId).miss.getHeight()>>1, 43,
                                        getFighter(_fighter[i].attId).miss.getHeight()>>1, 0,
                                        getFighter(_fighter[i].attId).position.x,
                                        getFighter(_fighter[i].attId).position.y
                                        - getFighter(_fighter[i].attId).battleHeight,
                                        Graphics.HCENTER | Graphics.BOTTOM);

                            } else {
                                g.setColor(0x20ddf3);
                                g.drawString("暴击",
                                        getFighter(_fighter[i].attId).position.x,
                                        getFighter(_fighter[i].attId).position.y
                                        - getFighter(_fighter[i].attId).battleHeight,
                                        Graphics.HCENTER | Graphics.BOTTOM);
                            }
                        }

                    }


                    if (drawBloodIndex < headNum.length - 1) {
                        if (SceneCanvas.self.threadStep % 3 == 0) {
                            drawBloodIndex++;
                        }
                    } else {
                        drawBloodIndex = 0;
                        // The crit flag is cleared on both the fighter and the screen.
                        if(_fighter[i].inCrit){
                            _fighter[i].inCrit = false;
                            inCrit = false;
                        }
                        _fighter[i].lostBloodEnd = true;
                        _fighter[i]._stateOper = 15;
                        // Type-1 fighters are hidden when their attack ends.
                        if (_fighter[i].getType() == 1) {
                            _fighter[i]._ani.visible = false;
                            _fighter[i].setAniAct(2, 0);
                        } else {
                            _fighter[i].setAniAct(2, 0);
                        }
                        if (getFighter(_fighter[i].attId) != null) {
                            getFighter(_fighter[i].attId).statusData[3] = getFighter(_fighter[i].attId).hpLast;
                            if (getFighter(_fighter[i].attId).statusData[3] <= 0) {
                                getFighter(_fighter[i].attId).statusData[3] = 0;
                                getFighter(_fighter[i].attId).hpLast = 0;
                                getFighter(_fighter[i].attId)._isDead = true;
                                getFighter(_fighter[i].attId)._stateOper = 128;
                                getFighter(_fighter[i].attId)._ani.visible = false;
                            }
                        }
                    }
                }
            }
        }
    }
    
    /**
     * tmpArr holds one target id per effect. effectArr must be at least tmpArr.length long; a
     * length mismatch is only logged. A null effectArr ends the effects at once.
     */
    public void drawEffect(Graphics g, byte[] tmpArr) {
        if (_fighter[currentId].effectArr == null) {
            _fighter[currentId].skillEffectsEnd = true;
            return;
        }
        if (_fighter[currentId].skillEffectsEnd == false
                && tmpArr.length != _fighter[currentId].effectArr.length) {
            System.out.println("new的时候有问题");
        }
        for (int i = 0; i < tmpArr.length; i++) {
            _fighter[currentId].effectArr[i].paint(g);
            // When any effect reaches its last frame, the effects are marked ended and that target
            // is shown again.
            if (_fighter[currentId].effectArr[i].getFrame() >= _fighter[currentId].effectArr[i]
                    .getFrameLength(0) - 1) {
                _fighter[currentId].skillEffectsEnd = true;
                _fighter[currentId].effectArr[i].setFrame(0);
                getFighter(tmpArr[i])._ani.visible = true;
            } else {
                if (SceneCanvas.self.threadStep % 3 == 0) {
                    _fighter[currentId].effectArr[i].nextFrame(true);
                }
            }
        }
    }
    
          short[][] grainArr;

          
    /**
     * Rising background particles: 5 of them, or 10 on screens wider than 240. The array is built
     * once, so the count is fixed at the first call.
     */
    private void drawGrainEffect(Graphics g) {
        int grainNum = 5;
        if (Config.screenSize[0] > 240) {
            grainNum = 10;
        }
        if (grainArr == null) {
            grainArr = new short[grainNum][3];
            for (int i = 0; i < grainArr.length; i++) {//每个修为粒子
                grainArr[i][0] = (short) MyTools.getRandNum(5,
                        Config.screenSize[0] - 10);//x
                grainArr[i][1] = (short) MyTools.getRandNum(
                        Config.screenSize[1] >> 2, Config.screenSize[1] - 20);//y
                grainArr[i][2] = (short) MyTools.getRandNum(0, 2);//_type
            }
        }
        // Anchor 3 is HCENTER|VCENTER. Type 0 draws nothing. Each particle rises one pixel per
        // call.
        for (int i = 0; grainArr != null && i < grainArr.length; i++) {
            if (grainArr[i][2] == 1) {
                g.drawImage(grain1, grainArr[i][0], grainArr[i][1], 3);
            } else if (grainArr[i][2] == 2) {
                g.drawImage(grain2, grainArr[i][0], grainArr[i][1], 3);
            }
            grainArr[i][1]--;
            // Particles below y 5 respawn lower down. For a 320-tall screen, between y 80 and 203.
            if (grainArr[i][1] < 5) {
                grainArr[i][0] = (short) MyTools.getRandNum(5,
                        Config.screenSize[0] - 10);//x
                grainArr[i][1] = (short) MyTools.getRandNum(Config.screenSize[1]
                        / 4, Config.screenSize[1] * 2 / 3 - 10);//y
                grainArr[i][2] = (short) MyTools.getRandNum(0, 2);//_type
            }
        }
    }
    


}
