/**
 * 游戏中所有需要存储的数据的总汇
 */
public class GameData {
    public static short teamItems[][];               //物品栏(二维)
    public static short equipIndexInBag[][]; //装备在物品栏中的index
    public static Equip realEquipInBag[][];
    public static String itemLib[];  //物品数据库
    public static short itemRunOut[];         //状态为1的是用过就完的，读到这个状态就要把他消失

    /**
     * 获取背包中的装备的位置信息
     * 装备按装备位置划分为8个栏，依次计算序号落在哪一栏中
     * 返回两位的int数组，第一位是装备所在的栏，第二位是装备在该栏中的序号。
     * 出错时两位都为-1。
     */
    public static int[] getEquipPosFromBag(int NumInTable) {
        if (NumInTable < 0) {
            System.out.println("getEquipIdFromBag 物品在物品栏中的序号不能为负数");
        }
        if (equipIndexInBag == null) {
            int posInfo[] = new int[2];
            //表示发生错误，无可用数据，两个数据都为-1
            posInfo[0] = -1;
            posInfo[1] = -1;
            return posInfo;
        } else {
            int posInfo[] = new int[2];
            // Each bar length goes through a byte cast, so a bar is counted correctly only up to
            // 127 entries. Rows 0 to 7 must exist, and a null row counts as an empty bar.
            int lengthOfBag0 = equipIndexInBag[0] == null ? 0 : (byte) equipIndexInBag[0].length;
            int lengthOfBag1 = equipIndexInBag[1] == null ? 0 : (byte) equipIndexInBag[1].length;
            int lengthOfBag2 = equipIndexInBag[2] == null ? 0 : (byte) equipIndexInBag[2].length;
            int lengthOfBag3 = equipIndexInBag[3] == null ? 0 : (byte) equipIndexInBag[3].length;
            int lengthOfBag4 = equipIndexInBag[4] == null ? 0 : (byte) equipIndexInBag[4].length;
            int lengthOfBag5 = equipIndexInBag[5] == null ? 0 : (byte) equipIndexInBag[5].length;
            int lengthOfBag6 = equipIndexInBag[6] == null ? 0 : (byte) equipIndexInBag[6].length;
            int lengthOfBag7 = equipIndexInBag[7] == null ? 0 : (byte) equipIndexInBag[7].length;
            //第0栏的序号
            if (NumInTable < lengthOfBag0) {
                posInfo[0] = 0;
                posInfo[1] = NumInTable;
            }
            //第1栏的序号
            else if (NumInTable < lengthOfBag0 + lengthOfBag1) {
                posInfo[0] = 1;
                posInfo[1] = NumInTable - lengthOfBag0;
            }
            //第2栏的序号
            else if (NumInTable < lengthOfBag0 + lengthOfBag1 + lengthOfBag2) {
                posInfo[0] = 2;
                posInfo[1] = NumInTable - (lengthOfBag0 + lengthOfBag1);
            }
            //第3栏的序号
            else if (NumInTable < lengthOfBag0 + lengthOfBag1 + lengthOfBag2 + lengthOfBag3) {
                posInfo[0] = 3;
                posInfo[1] = NumInTable - (lengthOfBag0 + lengthOfBag1 + lengthOfBag2);
            }
            //第4栏的序号
            else if (NumInTable < lengthOfBag0 + lengthOfBag1 + lengthOfBag2 + lengthOfBag3 + lengthOfBag4) {
                posInfo[0] = 4;
                posInfo[1] = NumInTable - (lengthOfBag0 + lengthOfBag1 + lengthOfBag2 + lengthOfBag3);
            }
            //第5栏的序号
            else if (NumInTable < lengthOfBag0 + lengthOfBag1 + lengthOfBag2 + lengthOfBag3 + lengthOfBag4 + lengthOfBag5) {
                posInfo[0] = 5;
                posInfo[1] = NumInTable - (lengthOfBag0 + lengthOfBag1 + lengthOfBag2 + lengthOfBag3 + lengthOfBag4);
            }
            //第6栏的序号
            else if (NumInTable < lengthOfBag0 + lengthOfBag1 + lengthOfBag2 + lengthOfBag3 + lengthOfBag4 + lengthOfBag5 + lengthOfBag6) {
                posInfo[0] = 6;
                posInfo[1] = NumInTable - (lengthOfBag0 + lengthOfBag1 + lengthOfBag2 + lengthOfBag3 + lengthOfBag4 + lengthOfBag5);
            }
            //第7栏的序号
            else if (NumInTable < lengthOfBag0 + lengthOfBag1 + lengthOfBag2 + lengthOfBag3 + lengthOfBag4 + lengthOfBag5 + lengthOfBag6 + lengthOfBag7) {
                posInfo[0] = 7;
                posInfo[1] = NumInTable - (lengthOfBag0 + lengthOfBag1 + lengthOfBag2 + lengthOfBag3 + lengthOfBag4 + lengthOfBag5 + lengthOfBag6);
            } else {
                posInfo[0] = -1;
                posInfo[1] = -1;
                System.out.println("根据装备在物品栏中的排列号来获取装备的id出错！");
            }
            return posInfo;
        }
    }

    /**
     * 移除一件装备
     * @param equipPos 装备在装备栏中的位置。
     * @param equipOrder 装备在位置中的序号
     */
    public static void removeEquip(int equipPos, int equipOrder) {
        // equipIndexInBag and realEquipInBag are parallel per bar, so both must drop the same
        // position in the same call, or ids and Equip objects stop lining up.
        equipIndexInBag[equipPos] = Tools.removeOneFromShortArr(equipIndexInBag[equipPos], equipOrder);
        realEquipInBag[equipPos] = removeOneFromEquipArr(realEquipInBag[equipPos], equipOrder);
    }

    /**
     * 移除一件装备
     * @param equipId 要移除的装备的id。
     */
    public static void removeEquip(int equipId) {
        int equipIndex;
        // equipPosition is read just below, so the equipment data has to be loaded first.
        Equip.readEquipData();
        //equipId在equipPosition值-1就是equipIndexInBag 的index
        equipIndex = Equip.equipPosition[equipId - 1] - 1;
        if (equipIndexInBag[equipIndex] == null || equipIndexInBag[equipIndex].length <= 0) {
            return;
        }
        int tmpNum = 0;
        // The loop does not stop at a match, so if an id appears twice, the last copy is the one
        // removed.
        for (int i = 0; i < equipIndexInBag[equipIndex].length; i++) {
            if (equipIndexInBag[equipIndex][i] == equipId) {
                tmpNum = i;
            }
        }
        equipIndexInBag[equipIndex] = Tools.removeOneFromShortArr(equipIndexInBag[equipIndex], tmpNum);
        realEquipInBag[equipIndex] = removeOneFromEquipArr(realEquipInBag[equipIndex], tmpNum);
    }

    /**
     * 获取物品个数
     */
    public static int getItemCount(int itemNum) {
        //判断所需物品是否存在
        int itemCount = 0;
        // Each row is {item number, count}. Every row with a matching number is summed, so split
        // stacks add up, and a null table gives 0.
        for (int i = 0; teamItems != null && i < teamItems.length; i++) {
            if (teamItems[i] != null && teamItems[i][0] == itemNum) {
                itemCount += teamItems[i][1];
            }
        }
        return itemCount;
    }

    /**
     * 对某人恢复生命
     */
    public static void addHPInBattle(Fighter targetRole, int addAmount) {
        targetRole.hpLast += addAmount;
        // Battle HP is kept in hpLast and capped at statusData[10]. Only the upper bound is
        // enforced, so a negative amount can take it below zero.
        if (targetRole.hpLast > targetRole.statusData[10]) {
            targetRole.hpLast = targetRole.statusData[10];
        }
    }

    /**
     * 对某人恢复气力
     */
    public static void addMPInBattle(Fighter targetRole, int addAmount) {
        targetRole.mpLast += addAmount;
        // Battle MP lives in mpLast and is capped at statusData[11].
        if (targetRole.mpLast > targetRole.statusData[11]) {
            targetRole.mpLast = targetRole.statusData[11];
        }
    }

    //对某人恢复生命
    public static void addHP(MySprite targetRole, int addAmount) {
        // Outside battle, current HP is statusData[3], with the same statusData[10] cap as in
        // battle.
        targetRole.statusData[3] += addAmount;
        if (targetRole.statusData[3] > targetRole.statusData[10]) {
            targetRole.statusData[3] = targetRole.statusData[10];
        }
    }

    //对某人恢复气力
    public static void addMP(MySprite targetRole, int addAmount) {
        // Outside battle, current MP is statusData[5], capped by statusData[11].
        targetRole.statusData[5] += addAmount;
        if (targetRole.statusData[5] > targetRole.statusData[11]) {
            targetRole.statusData[5] = targetRole.statusData[11];
        }
    }

    public static void addPetSkill(PetData pet, int skillId, int skillLv) {
        // btSkills and petStSkill are parallel arrays. A skill id already present is ignored, so
        // the same id never occurs twice in either.
        if (!Tools.intArrContain(pet.btSkills, skillId)) {
            pet.btSkills = Tools.addToShortArr(pet.btSkills, skillId);
            Skill skill = new Skill(skillId, skillLv, 4);
            pet.petStSkill = addToSkillArr(pet.petStSkill, skill);
        }
    }

    /**
     * 给角色添加技能
     * @param sprite 角色
     * @param skillNum 添加的技能的编号
     * @param skillLv 添加的技能的等级
     */
    public static void addSkill(MySprite sprite, int skillNum, int skillLv) {
        // mySkill holds ids and skill holds the matching Skill objects at the same positions.
        // Adding only when the id is absent keeps them one to one.
        if (!Tools.intArrContain(sprite.mySkill, skillNum)) {
            sprite.mySkill = Tools.addToShortArr(sprite.mySkill, skillNum);
            Skill skill = new Skill(skillNum, skillLv, sprite.id);
            sprite.skill = addToSkillArr(sprite.skill, skill);
        }
    }

    public static void removePetSkill(PetData pet, int skillNum) {
        if (Tools.intArrContain(pet.btSkills, skillNum)) {
            // Positions come from btSkills before it is shortened below. Reversing the two steps
            // would make the index point at the wrong Skill.
            for (int i = 0; i < pet.btSkills.length; i++) {
                if (pet.btSkills[i] == skillNum) {
                    pet.petStSkill = removeSkillArr(pet.petStSkill, i);
                }
            }
            pet.btSkills = Tools.removeNumberFromShortArr(pet.btSkills, skillNum);
        }
    }

    /**
     * 移除某角色一个技能
     */
    public static void removeOneSkill(MySprite sprite, int skillNum) {
        if (Tools.intArrContain(sprite.mySkill, skillNum)) {
            // The Skill is removed by its position in mySkill, so this must run before mySkill
            // itself is shortened.
            for (int i = 0; i < sprite.mySkill.length; i++) {
                if (sprite.mySkill[i] == skillNum) {
                    sprite.skill = removeSkillArr(sprite.skill, i);
                    break;
                }
            }
            sprite.mySkill = Tools.removeNumberFromShortArr(sprite.mySkill, skillNum);
        }
    }

    /**
     * 移除技能数组
     * @param skillArr 原技能数组
     * @param site 需要移除的那个元素的号数
     * @return 返回移除后的生成的数组
     */
    public static Skill[] removeSkillArr(Skill[] skillArr, int site) {
        // Removing the last remaining skill gives null, not an empty array. Holders of these
        // arrays must treat null as "no skills".
        if (skillArr == null || skillArr.length == 1) {
            return null;
        }
        // The shift writes into the caller's array in place, and only the shortened copy is
        // returned.
        for (int i = site; i < skillArr.length - 1; i++) {
            skillArr[i] = skillArr[i + 1];
        }
        Skill[] tmp = new Skill[skillArr.length - 1];
        System.arraycopy(skillArr, 0, tmp, 0, skillArr.length - 1);
        return tmp;
    }

    /**
     * 给宠物恢复生命
     */
    public static void addPetHP(PetData pet, int num) {
        // For pets, petStData[1] is current HP with cap [2], and [4] is current MP with cap [5].
        pet.petStData[1] += num;
        if (pet.petStData[1] > pet.petStData[2]) {
            pet.petStData[1] = pet.petStData[2];
        }
    }

    /**
     * 给宠物恢复气力
     */
    public static void addPetMP(PetData pet, int num) {
        pet.petStData[4] += num;
        if (pet.petStData[4] > pet.petStData[5]) {
            pet.petStData[4] = pet.petStData[5];
        }
    }

    /**
     * @param pets     吃东西的宠物
     * @param itemNum 吃的东西
     */
    public static void getPetItem(PetData pets, int itemNum) {
        int itemCount = getItemCount(itemNum);
        if (itemCount > 0) {
            GameData.readItemData();
            // itemLib is indexed by item number - 1. Items are matched by their stored name, so
            // renaming an entry in the item data silently turns off its effect here.
            if (GameData.itemLib[itemNum - 1].equals("回复剂")) {
                // Healing and MP items act only while the pet's HP is above zero, yet the alert is
                // shown either way.
                if (pets.petStData[1] > 0) {
                    addPetHP(pets, 1000);
                }
                SceneCanvas.self.game.systemBoard.showAlert("生命增加1000", 10);
            } else if (GameData.itemLib[itemNum - 1].equals("大回复剂")) {
                if (pets.petStData[1] > 0) {
                    addPetHP(pets, 3000);
                }
                SceneCanvas.self.game.systemBoard.showAlert("生命增加3000", 10);
            } else if (GameData.itemLib[itemNum - 1].equals("气力药水")) {
                if (pets.petStData[1] > 0) {
                    addPetMP(pets, 500);
                }
                SceneCanvas.self.game.systemBoard.showAlert("气力增加500", 10);
            } else if (GameData.itemLib[itemNum - 1].equals("强气药水")) {
                if (pets.petStData[1] > 0) {
                    addPetMP(pets, 1000);
                }
                SceneCanvas.self.game.systemBoard.showAlert("气力增加1000", 10);
            } else if (GameData.itemLib[itemNum - 1].equals("全回复剂")) {
                if (pets.petStData[1] > 0) {
                    pets.petStData[1] = pets.petStData[2];
                    pets.petStData[4] = pets.petStData[5];
                }
                SceneCanvas.self.game.systemBoard.showAlert("生命气力全满", 10);
            } else if (GameData.itemLib[itemNum - 1].equals("劣质肉")) {
                if (pets.petStData[1] > 0) {
                    addPetHP(pets, 150);
                }
                SceneCanvas.self.game.systemBoard.showAlert("生命增加150", 10);
            } else if (GameData.itemLib[itemNum - 1].equals("普通肉")) {
                if (pets.petStData[1] > 0) {
                    addPetHP(pets, 300);
                }
                SceneCanvas.self.game.systemBoard.showAlert("生命增加300", 10);
            } else if (GameData.itemLib[itemNum - 1].equals("优质肉")) {
                if (pets.petStData[1] > 0) {
                    addPetHP(pets, 600);
                }
                SceneCanvas.self.game.systemBoard.showAlert("生命增加600", 10);
            } else if (GameData.itemLib[itemNum - 1].equals("生命1")) {
                // Stat-boost items raise maximums or attributes with no HP check and no upper
                // limit.
                pets.petStData[2] += 150;
                SceneCanvas.self.game.systemBoard.showAlert("增加150点生命上限", 10);
            } else if (GameData.itemLib[itemNum - 1].equals("生命2")) {
                pets.petStData[2] += 250;
                SceneCanvas.self.game.systemBoard.showAlert("增加250点生命上限", 10);
            } else if (GameData.itemLib[itemNum - 1].equals("魔法1")) {
                pets.petStData[5] += 150;
                SceneCanvas.self.game.systemBoard.showAlert("增加150点气力上限", 10);
            } else if (GameData.itemLib[itemNum - 1].equals("魔法2")) {
                pets.petStData[5] += 250;
                SceneCanvas.self.game.systemBoard.showAlert("增加250点气力上限", 10);
            } else if (GameData.itemLib[itemNum - 1].equals("力量1")) {
                pets.petStData[7] += 40;
                SceneCanvas.self.game.systemBoard.showAlert("增加40点攻击", 10);
            } else if (GameData.itemLib[itemNum - 1].equals("力量2")) {
                pets.petStData[7] += 70;
                SceneCanvas.self.game.systemBoard.showAlert("增加70点攻击", 10);
            } else if (GameData.itemLib[itemNum - 1].equals("坚固1")) {
                pets.petStData[9] += 40;
                SceneCanvas.self.game.systemBoard.showAlert("增加40点防御", 10);
            } else if (GameData.itemLib[itemNum - 1].equals("坚固2")) {
                pets.petStData[9] += 70;
                SceneCanvas.self.game.systemBoard.showAlert("增加70点防御", 10);
            } else if (GameData.itemLib[itemNum - 1].equals("灵巧1")) {
                pets.petStData[11] += 40;
                SceneCanvas.self.game.systemBoard.showAlert("增加40点敏捷", 10);
            } else if (GameData.itemLib[itemNum - 1].equals("灵巧2")) {
                pets.petStData[11] += 70;
                SceneCanvas.self.game.systemBoard.showAlert("增加70点敏捷", 10);
            } else if (GameData.itemLib[itemNum - 1].equals("恶魔1")) {
                pets.petStData[7] += 40;
                pets.petStData[9] += 30;
                SceneCanvas.self.game.systemBoard.showAlert("增加40点攻击和30点防御", 10);
            } else if (GameData.itemLib[itemNum - 1].equals("恶魔2")) {
                pets.petStData[7] += 60;
                pets.petStData[9] += 50;
                SceneCanvas.self.game.systemBoard.showAlert("增加60点攻击和50点防御", 10);
            } else if (GameData.itemLib[itemNum - 1].equals("不朽1")) {
                pets.petStData[2] += 100;
                pets.petStData[5] += 100;
                SceneCanvas.self.game.systemBoard.showAlert("增加100点生命上限和100点气力上限", 10);
            } else if (GameData.itemLib[itemNum - 1].equals("不朽2")) {
                pets.petStData[2] += 200;
                pets.petStData[5] += 200;
                SceneCanvas.self.game.systemBoard.showAlert("增加200点生命上限和200点气力上限", 10);
            } else if (GameData.itemLib[itemNum - 1].equals("神圣1")) {
                pets.petStData[7] += 50;
                pets.petStData[11] += 50;
                SceneCanvas.self.game.systemBoard.showAlert("增加50点攻击和50点敏捷", 10);
            } else if (GameData.itemLib[itemNum - 1].equals("神圣2")) {
                pets.petStData[7] += 70;
                pets.petStData[11] += 70;
                SceneCanvas.self.game.systemBoard.showAlert("增加70点攻击和70点敏捷", 10);
            }
            // The item is used up only when its itemRunOut flag is 1. This happens even if no name
            // above matched, as long as a stack exists.
            if (GameData.itemRunOut[GameData.getItemSite(itemNum)] == 1) {
                GameData.removeItem(itemNum, 1);
            }
            // Pet changes are pushed through updatePetData after the effect and the item removal.
            GameData.updatePetData(new PetData[]{pets});
        }
    }

    //使用物品，即使用物品对谁起作用
    public static void useItem(Fighter targetRole, int itemNum) {
        //判断所需物品是否存在
        boolean skipRemove = false;
        int itemCount = getItemCount(itemNum);
        // Nothing happens when the team holds none of the item, so nothing is removed either.
        if (itemCount > 0) {
            GameData.readItemData();
            if (GameData.itemLib[itemNum - 1].equals("乐天药水")) {
                //乐天药水在此没有效果
            } else if (GameData.itemLib[itemNum - 1].equals("回复剂")) {
                // The alive check reads statusData[3], while the heal itself changes hpLast.
                if (targetRole.statusData[3] > 0) {
                    addHPInBattle(targetRole, 1000);
                }
            } else if (GameData.itemLib[itemNum - 1].equals("大回复剂")) {
                if (targetRole.statusData[3] > 0) {
                    addHPInBattle(targetRole, 3000);
                }
            } else if (GameData.itemLib[itemNum - 1].equals("气力药水")) {
                if (targetRole.statusData[5] > 0) {
                    addMPInBattle(targetRole, 500);
                }
            } else if (GameData.itemLib[itemNum - 1].equals("强气药水")) {
                if (targetRole.statusData[5] > 0) {
                    addMPInBattle(targetRole, 1000);
                }
            } else if (GameData.itemLib[itemNum - 1].equals("全回复剂")) {
                // Full restore checks hpLast instead, and sets both battle values straight to
                // their caps.
                if (targetRole.hpLast > 0) {
                    targetRole.hpLast = targetRole.statusData[10];
                    targetRole.mpLast = targetRole.statusData[11];
                }
            } else if (GameData.itemLib[itemNum - 1].equals("劣质肉")) {
                if (targetRole.statusData[3] > 0) {
                    addHPInBattle(targetRole, 150);
                }
            } else if (GameData.itemLib[itemNum - 1].equals("普通肉")) {
                if (targetRole.statusData[3] > 0) {
                    addHPInBattle(targetRole, 300);
                }
            } else if (GameData.itemLib[itemNum - 1].equals("优质肉")) {
                if (targetRole.statusData[3] > 0) {
                    addHPInBattle(targetRole, 600);
                }
            } else if (GameData.itemLib[itemNum - 1].equals("万能可乐") && SceneCanvas.self.game.fightScreen != null) {
                SceneCanvas.self.game.fightScreen.initialAllState(targetRole);
            }

            if (GameData.itemRunOut[GameData.getItemSite(itemNum)] == 1 && !skipRemove) {
                GameData.removeItem(itemNum, 1);
            }

        }
    }


}
