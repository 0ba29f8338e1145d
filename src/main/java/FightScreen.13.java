public class FightScreen implements GameObject, FightConst {
	
	/**
	 * Slots 0 to 9 are one side and slots 10 to 19 are the other. The side tests compare Arrayid
	 * against 10.
	 */
	public Fighter[] _fighter = new Fighter[20];
	public int[][] downOrderCollect;	
	boolean drawBack;

	public void useSkill(Fighter mainRole, int skillId, int skillLv) {
		int skillNum;
		byte[] skilltarget;
		Fighter[] beiRole = null;
		int i;

		// skillLv is raised to at least 1 because it is used as the index skillLv - 1 into
		// Skill.skillMP and the poison table.
		if(skillLv <= 0){
			skillLv = 1;
		}
		// The skill tables are loaded on first use.
		if (Skill.skillLib == null) {
			Skill.readSkillData();
		}
		skillNum = GameData.getSkillSite(skillId);	
		// 测试代码
		Print.printArray("技能id为"+skillId);
		Print.printArray("攻击目标id为" + mainRole.attId);
		
		/***************************** 获取要施行技能的敌人*****************************/
		int temp = 0;
		// Targets are only gathered when attId >= 0. Otherwise beiRole stays null, and every
		// branch below that reads beiRole would throw.
		if (mainRole.attId >= 0) {
			Print.printArray("判断技能范围为" + Skill.skillRange[skillNum]);
			// 单体攻击技能
			if (Skill.skillRange[skillNum] == 1) {
				beiRole = new Fighter[1];

				Print.printArray("位置3");
				Print.printArray("单体攻击技能");
		
				// reChooseTarget's result replaces attId before the target is read, so the caller
				// sees the updated target.
				mainRole.attId = reChooseTarget(mainRole.Arrayid,
						mainRole.attId); // 重新选定攻击目标

				beiRole[0] = this._fighter[mainRole.attId];
			} else {
				// 群体攻击技能
				Print.printArray("群体攻击技能");
				if(drawBack){
					drawBack = false;
				}
				// 群体友方技能
				if (Skill.skillType[skillNum] == 1) {
					if (mainRole.Arrayid < 10) {
						// The array is sized from the live count, so the fill loop must use the
						// same non-null, not-dead test. temp counts across the whole fill.
						beiRole = new Fighter[getLiveFighterCount(0, 10)];
						for (int idx = 0; idx < 10; idx++) {
							if(_fighter[idx] != null){
								if (_fighter[idx]._isDead == false) {
									beiRole[temp] = _fighter[idx];
									temp++;
								}
							}
						}
					} else {
						beiRole = new Fighter[getLiveFighterCount(10, 20)];						
						for (int idx = 10; idx < 20; idx++) {
							if(_fighter[idx] != null){
								if (_fighter[idx]._isDead == false) {
									beiRole[temp] = _fighter[idx];
									temp++;
								}
							}
							
						}
					}
					// 群体敌对技能
				} else if (Skill.skillType[skillNum] == 2) {
					if (mainRole.Arrayid < 10) {
						beiRole = new Fighter[getLiveFighterCount(10, 20)];
						for (int idx = 10; idx < 20; idx++) {
							if(_fighter[idx] != null){
								if (_fighter[idx]._isDead == false) {
									beiRole[temp] = _fighter[idx];
									temp++;
								}
							}
						}
					} else {
						beiRole = new Fighter[getLiveFighterCount(0, 10)];
						for (int idx = 0; idx < 10; idx++) {
							if(_fighter[idx] != null){
								if (_fighter[idx]._isDead == false) {
									beiRole[temp] = _fighter[idx];
									temp++;
								}
							}
						}
					}
				}
			}
		}			
		// skilltarget stays null when there are no targets. The effect loop below then creates no
		// animations.
		skilltarget = null;
		if(beiRole != null){
			for (i = 0; i < beiRole.length; i++) {
				skilltarget = Tools.addToByteArr(skilltarget, beiRole[i].Arrayid);
			}	
		}
		
		mainRole.skilltarget = skilltarget;		
		mainRole.effectArr = null;		

		String actEffect = "/ft/" + GameData.skillData[skillNum][3];
		if(skilltarget != null && skilltarget.length != 0){
			mainRole.effectArr = new Animate[skilltarget.length];
			for (i = 0; i < skilltarget.length; i++) {
				mainRole.effectArr[i] = new Animate();
				mainRole.effectArr[i].readFile(actEffect);

				int toX = getFighter(skilltarget[i]).position.x;
				int toY = getFighter(skilltarget[i]).position.y;
				
				// Positions are narrowed to short to fit the Animate fields.
				mainRole.effectArr[i].xPosition = (short) toX;
				mainRole.effectArr[i].yPosition = (short) toY;
			}
		}			

		// Level n costs skillMP[skillNum][n - 1]. The skill still takes effect when MP falls
		// short, because mpLast is only floored at 0.
		short totalMP = Skill.skillMP[skillNum][skillLv - 1];// 读消耗的蓝
		mainRole.mpLast -= totalMP;
		if (mainRole.mpLast < 0) {
			mainRole.mpLast = 0;
		}
		/**********************实行对敌方目标的操作***********************/
		//攻击型技能
		if(skillId == 1){//攻击技能
			dropBlood(mainRole, beiRole[0], mainRole.tempAtk, beiRole[0].tempDef, 0, false);
			if (!beiRole[0].dodgeSuccess && !judgeExistState(beiRole[0])) {
				// The faint duration is drawn between skillLv / 4 + 2 and skillLv / 4 + 3. At
				// level 5 those bounds are 3 and 4.
				beiRole[0].FAINT_APP = (byte) MyTools.getRandNum(skillLv / 4 + 2, skillLv / 4 + 3);
			}
		} else if(skillId == 2){
			beiRole[0].ZHANYI_APP[0] = 3;
			beiRole[0].ZHANYI_APP[1] = (byte) (skillLv * 5 + 25);
			// The attack is set from the base statusData[12], not added to tempAtk, so casting it
			// again does not stack. At level 3, ZHANYI_APP[1] is 40 and tempAtk becomes 140% of
			// base.
			beiRole[0].tempAtk = beiRole[0].statusData[12] * (beiRole[0].ZHANYI_APP[1] + 100) / 100;
		} else if(skillId == 3){//战意燎原
			for(int idx = 0; idx < beiRole.length; idx++){
				if(beiRole[idx].hpLast > 0){
					// At level 5, each live target takes damage from 102% of tempAtk.
					dropBlood(mainRole, beiRole[idx], mainRole.tempAtk * (skillLv * 8 + 62)/ 100, beiRole[idx].tempDef, 0, false);			
				}
			}
		} else if(skillId == 4){//双重突击
			// Levels 1 to 4 give 2, and levels 5 to 8 give 3.
			mainRole.DUOCHONG = (byte) ((skillLv - 1)/ 4 + 2);
			if(Config.alowDebug){
				System.out.println("mainRole.DUOCHONG "+mainRole.DUOCHONG);
			}			
			dropAttact(mainRole.Arrayid, beiRole[0].Arrayid);
		} else if(skillId == 5){//死亡之剑
			int tmpMz = -20;		
			dropBlood(mainRole, beiRole[0], mainRole.tempAtk * (skillLv * 10 + 110) / 100, beiRole[0].tempDef, tmpMz, false);
		} else if(skillId == 6){//乱风
			dropBlood(mainRole, beiRole[0], mainRole.tempAtk, 0, 0, true);
			mainRole.BEISHUI_APP[0] = 1;
			// skillLv * 8 / 2 is 4 * skillLv, so level 3 gives 54 - 12 = 42, and tempDef drops by
			// 42%.
			mainRole.BEISHUI_APP[1] = (byte) (54 - skillLv * 8 / 2);
			mainRole.tempDef -= mainRole.tempDef * mainRole.BEISHUI_APP[1] / 100;	
		} else if(skillId == 8){//破甲斩
			dropBlood(mainRole, beiRole[0], mainRole.tempAtk * (skillLv * 10 + 140)/ 100, beiRole[0].tempDef, 0, false);
			if(!beiRole[0].dodgeSuccess){//如果没有躲过去
				// This only runs when the hit was not dodged. A random value below 15 sets hpLast
				// straight to 0.
				if(MyTools.getRandNum(0, 100) < 15){
					beiRole[0].hpLast = 0;
				}						
			}			
		} else if(skillId == 9){//煞影
			for(int idx = 0; idx < beiRole.length; idx++){
				if(beiRole[idx].hpLast > 0){				
					if(judgeCanDodge(mainRole, beiRole[idx], 0) && !judgeExistState(beiRole[idx])){
						beiRole[idx].DRUG_APP[0] = (byte) (skillLv /2 + 2);
						beiRole[idx].DRUG_APP[1] = (byte) (skillLv + 4);	
						if(beiRole[idx].MESS_APP > 0){		
							downOrderCollect[idx][2] = -1;
						}								
					} else {
						beiRole[idx].dodgeSuccess = true;
					}	
				}			
			}
		} else if(skillId == 34){//凝神一击
			dropBlood(mainRole, beiRole[0], mainRole.tempAtk, beiRole[0].tempDef, 0, false);
			if(!beiRole[0].dodgeSuccess && !judgeExistState(beiRole[0])){
				beiRole[0].MESS_APP = (byte) (skillLv / 2 + 2);						
			}									
		//辅助sp技能	
		} else if(skillId == 10){//散心
			for(int idx = 0; idx < beiRole.length; idx++){
				if(beiRole[idx].hpLast > 0){
					if(judgeCanDodge(mainRole, beiRole[idx], 0) && !judgeExistState(beiRole[idx])){//可以成功散心
						beiRole[idx].MESS_APP = (byte) (skillLv / 2 + 2);										
					} else {
						beiRole[idx].dodgeSuccess = true;
					}
				}
			}	
		} else if(skillId == 11){//震荡
			if(beiRole[0].hpLast > 0){
				if(judgeCanDodge(mainRole, beiRole[0], 0) && !judgeExistState(beiRole[0])){
					beiRole[0].FAINT_APP = (byte) MyTools.getRandNum(skillLv / 4 + 2, skillLv / 4 +3);
				} else {
					beiRole[0].dodgeSuccess = true;
				}
			}				
		} else if(skillId == 12){//狂琴乱音
			for(int idx = 0; idx < beiRole.length; idx++){
				if(beiRole[idx].hpLast > 0){
					if(judgeCanDodge(mainRole, beiRole[idx], 0) && !judgeExistState(beiRole[idx])){
						beiRole[idx].FAINT_APP = (byte) MyTools.getRandNum(skillLv / 4 + 2, skillLv / 4 +3);
					} else {
						beiRole[idx].dodgeSuccess = true;
					}
				}
			}	
		} else if(skillId == 13){//回复术
			// The heal is a share of statusData[10] plus a share of tempAtk. At level 2 that is
			// 20% of statusData[10] plus 24% of tempAtk, capped at statusData[10].
			beiRole[0].hpLast += beiRole[0].statusData[10] * (skillLv * 5 + 10) / 100 + 
				mainRole.tempAtk * (skillLv * 2 + 20) / 100;							
			if(beiRole[0].hpLast > beiRole[0].statusData[10]){
				beiRole[0].hpLast = beiRole[0].statusData[10];
			}	
		} else if(skillId == 14){//天祈
			for(int idx = 0; idx < beiRole.length; idx++){
				if(beiRole[idx].hpLast > 0){
					beiRole[idx].hpLast += beiRole[idx].statusData[10] * (skillLv * 5 + 10) / 100 + 
					mainRole.tempAtk * (skillLv * 2 + 20) / 100;							
				}
				// The cap sits outside the hpLast > 0 check, so it applies to every target.
				if(beiRole[idx].hpLast > beiRole[idx].statusData[10]){
					beiRole[idx].hpLast = beiRole[idx].statusData[10];
				}
			}				
		} else if(skillId == 15){//净心术
			for(int idx = 0; idx < beiRole.length; idx++){
				if(beiRole[idx].DRUG_APP[0] > 0){
					beiRole[idx].hpLast = beiRole[idx].statusData[3];
				}
				beiRole[idx].DRUG_APP = new byte[2];
				beiRole[idx].FAINT_APP = 0;
				if(beiRole[idx].MESS_APP > 0){	//混乱恢复时
					byte[] enemy = getLiveFighterArr(10, _fighter.length);
					downOrderCollect[idx][1] = 1;
					int random = MyTools.getRandInt(0, enemy.length);
					downOrderCollect[idx][2] = enemy[random];
				}
				beiRole[idx].MESS_APP = 0;
				beiRole[idx].SILENT_APP = 0;
			}		
		} else if(skillId == 16){//静心
			int random;
			if(skillLv <6){//5级及以下随机1~5
				random = MyTools.getRandNum(1, 5);
			} else {//否则随机6~10
				random = MyTools.getRandNum(6, 10);
			}
			// This skill ignores beiRole and touches every living fighter on both sides. Fighters
			// already silenced keep their current count.
			for(int idx =0; idx<_fighter.length;idx++){
				if(_fighter[idx] != null){
					if(!_fighter[idx]._isDead){
						if(_fighter[idx].SILENT_APP == 0){
							_fighter[idx].SILENT_APP = (byte) random;
						}	
					}
				}
			}		
		} else if(skillId == 17){//鼓舞
			for(int idx = 0; idx < beiRole.length; idx++){
				if(beiRole[idx].hpLast > 0){
					// The bonus is only applied when no encouragement is active, so it never
					// stacks. At level 4 it lasts 3 turns and adds 24% of base attack and defence.
					if(beiRole[idx].ECOURAGE_APP[0] == 0){	
						if(skillLv <6){
							beiRole[idx].ECOURAGE_APP[0] = 3;
						} else {
							beiRole[idx].ECOURAGE_APP[0] = 5;
						}
						beiRole[idx].ECOURAGE_APP[1] = (byte) (skillLv * 3 + 12);
						beiRole[idx].tempAtk += beiRole[idx].statusData[12] * beiRole[idx].ECOURAGE_APP[1] / 100;
						beiRole[idx].tempDef += beiRole[idx].statusData[13] * beiRole[idx].ECOURAGE_APP[1] / 100;
					}					
				}
			}				
		} else if(skillId == 18){//跳跃斩
			if(beiRole[0].hpLast > 0){
				if(judgeCanDodge(mainRole, beiRole[0], 0)){
					int offset = MyTools.getRandNum(0, 5);
					int atkNum = mainRole.tempAtk * (skillLv * 5 + 125) / 100;
					int reduceHP = (atkNum - beiRole[0].tempDef + offset);
					// A hit that lands always removes at least 10 HP, however high tempDef is.
					if(reduceHP < 10){
						reduceHP = 10;
					}			
					beiRole[0].hpLast -= reduceHP;			
				} else {
					beiRole[0].dodgeSuccess = true;
				}		
			}				
		} else if(skillId == 19){//旋风斩
			for(int idx = 0; idx < beiRole.length; idx++){
				if(beiRole[idx].hpLast > 0){										
					if(judgeCanDodge(mainRole, beiRole[idx], 0)){
						int offset = MyTools.getRandNum(0, 5);
						int atkNum = mainRole.tempAtk * (skillLv * 5 + 145) / 100;
						int reduceHP = (atkNum - beiRole[idx].tempDef + offset);
						if(reduceHP < 10){
							reduceHP = 10;
						}									
						beiRole[idx].hpLast -= reduceHP;
					} else {
						beiRole[idx].dodgeSuccess = true;
					}
				}
			}		
		} else if(skillId == 20){//烈火
			byte[] bs = new byte[4];
			bs[3] = 10;
			// Only one element of bs is set, to 10. oneNum is 200 plus the difference returned by
			// getTowStutasDiff. With a difference of 0, oneNum is 200, which doubles lastAtk
			// before tempDef is subtracted.
			int oneNum = (200 + getTowStutasDiff(bs, beiRole[0].tempStutas));	
			int lastAtk = mainRole.tempAtk * (skillLv * 5 + 115)/100;
			if(judgeCanDodge(mainRole, beiRole[0], 0)){
				int offset = MyTools.getRandNum(0, 5);
				int reduceHP = (lastAtk * oneNum / 100 - beiRole[0].tempDef + offset);
				if(reduceHP < 10){
					reduceHP = 10;
				}			
				beiRole[0].hpLast -= reduceHP;
			} else {
				beiRole[0].dodgeSuccess = true;
			}			
		} else if(skillId == 21){//群烈火
			for(int idx = 0; idx < beiRole.length; idx++){
				if(beiRole[idx].hpLast > 0){
					byte[] bs = new byte[4];
					bs[3] = 10;
					int oneNum = (200 + getTowStutasDiff(bs, beiRole[idx].tempStutas));	
					int lastAtk = mainRole.tempAtk * (skillLv * 5 + 115)/100;
					if(judgeCanDodge(mainRole, beiRole[idx], 0)){
						int offset = MyTools.getRandNum(0, 5);
						int reduceHP = (lastAtk * oneNum / 100 - beiRole[idx].tempDef + offset);
						if(reduceHP < 10){
							reduceHP = 10;
						}			
						beiRole[idx].hpLast -= reduceHP;
					} else {
						beiRole[idx].dodgeSuccess = true;
					}
				}
			}						
		} else if(skillId == 22){//激流
			byte[] bs = new byte[4];
			bs[0] = 10;
			int oneNum = (200 + getTowStutasDiff(bs, beiRole[0].tempStutas));	
			int lastAtk = mainRole.tempAtk * (skillLv * 5 + 115)/100;
			if(judgeCanDodge(mainRole, beiRole[0], 0)){
				int offset = MyTools.getRandNum(0, 5);
				int reduceHP = (lastAtk * oneNum / 100 - beiRole[0].tempDef + offset);
				if(reduceHP < 10){
					reduceHP = 10;
				}			
				beiRole[0].hpLast -= reduceHP;
			} else {
				beiRole[0].dodgeSuccess = true;
			}				
		} else if(skillId == 23){//群激流
			for(int idx = 0; idx < beiRole.length; idx++){
				if(beiRole[idx].hpLast > 0){
					byte[] bs = new byte[4];
					bs[0] = 10;
					int oneNum = (200 + getTowStutasDiff(bs, beiRole[idx].tempStutas));	
					int lastAtk = mainRole.tempAtk * (skillLv * 5 + 115)/100;
					if(judgeCanDodge(mainRole, beiRole[idx], 0)){
						int offset = MyTools.getRandNum(0, 5);
						int reduceHP = (lastAtk * oneNum / 100 - beiRole[idx].tempDef + offset);
						if(reduceHP < 10){
							reduceHP = 10;
						}			
						beiRole[idx].hpLast -= reduceHP;
					} else {
						beiRole[idx].dodgeSuccess = true;
					}
				}
			}							
		} else if(skillId == 24){//击星
			byte[] bs = new byte[4];
			bs[2] = 10;
			int oneNum = (200 + getTowStutasDiff(bs, beiRole[0].tempStutas));		
			int lastAtk = mainRole.tempAtk * (skillLv * 5 + 145)/100;
			if(judgeCanDodge(mainRole, beiRole[0], 0)){
				int offset = MyTools.getRandNum(0, 5);
				int reduceHP = (lastAtk * oneNum  / 100 - beiRole[0].tempDef + offset);
				if(reduceHP < 10){
					reduceHP = 10;
				}			
				beiRole[0].hpLast -= reduceHP;
			} else {
				beiRole[0].dodgeSuccess = true;
			}			
		} else if(skillId == 25){//群击星
			for(int idx = 0; idx < beiRole.length; idx++){
				if(beiRole[idx].hpLast > 0){
					byte[] bs = new byte[4];
					bs[2] = 10;
					int oneNum = (200 + getTowStutasDiff(bs, beiRole[idx].tempStutas));	
					int lastAtk = mainRole.tempAtk * (skillLv * 5 + 115)/100;
					if(judgeCanDodge(mainRole, beiRole[idx], 0)){
						int offset = MyTools.getRandNum(0, 5);
						int reduceHP = (lastAtk * oneNum / 100 - beiRole[idx].tempDef + offset);
						if(reduceHP < 10){
							reduceHP = 10;
						}			
						beiRole[idx].hpLast -= reduceHP;
					} else {
						beiRole[idx].dodgeSuccess = true;
					}
				}
			}						
		} else if(skillId == 26){//破岩
			byte[] bs = new byte[4];
			bs[1] = 10;
			int oneNum = (200 + getTowStutasDiff(bs, beiRole[0].tempStutas));	
			int lastAtk = mainRole.tempAtk * (skillLv * 5 + 115)/100;
			if(judgeCanDodge(mainRole, beiRole[0], 0)){
				int offset = MyTools.getRandNum(0, 5);
				int reduceHP = (lastAtk * oneNum / 100 - beiRole[0].tempDef + offset);
				if(reduceHP < 10){
					reduceHP = 10;
				}			
				beiRole[0].hpLast -= reduceHP;
			} else {
				beiRole[0].dodgeSuccess = true;
			}		
		} else if(skillId == 27){//群破岩
			for(int idx = 0; idx < beiRole.length; idx++){
				if(beiRole[idx].hpLast > 0){
					byte[] bs = new byte[4];
					bs[1] = 10;
					int oneNum = (200 + getTowStutasDiff(bs, beiRole[idx].tempStutas));	
					int lastAtk = mainRole.tempAtk * (skillLv * 5 + 145)/100;
					if(judgeCanDodge(mainRole, beiRole[idx], 0)){
						int offset = MyTools.getRandNum(0, 5);
						int reduceHP = (lastAtk * oneNum / 100 - beiRole[idx].tempDef + offset);
						if(reduceHP < 10){
							reduceHP = 10;
						}			
						beiRole[idx].hpLast -= reduceHP;
					} else {
						beiRole[idx].dodgeSuccess = true;
					}
				}
			}				
		} else if(skillId == 28){//吸血
			// hpLast is saved before dropBlood so the damage dealt can be measured afterwards.
			int tmpBlood = beiRole[0].hpLast;
			dropBlood(mainRole, beiRole[0], mainRole.tempAtk, beiRole[0].tempDef, 0, false);
			if(!beiRole[0].dodgeSuccess){			
				// The drain is a share of the HP actually removed. At level 1 it is 50%, so a 40
				// HP hit heals 20, with a minimum of 10, capped at statusData[10].
				int tmpRed = (tmpBlood - beiRole[0].hpLast) * (skillLv * 2 + 48) / 100;
				if(tmpRed < 10){
					tmpRed = 10;
				}
				mainRole.hpLast += tmpRed;
				if(mainRole.hpLast > mainRole.statusData[10]){
					mainRole.hpLast = mainRole.statusData[10];
				}
			}
		} else if(skillId == 33){//毒牙
			// There is one row per level 1 to 5, so this skill needs skillLv between 1 and 5. Each
			// row holds the low and high poison duration, then the poison strength.
			int[][] tmpInt = new int[5][];			
			tmpInt[0] = new int[]{2, 3, 5};
			tmpInt[1] = new int[]{2, 3, 7};
			tmpInt[2] = new int[]{3, 4, 8};
			tmpInt[3] = new int[]{4, 5, 10};
			tmpInt[4] = new int[]{4, 5, 12};
			dropBlood(mainRole, beiRole[0], mainRole.tempAtk, beiRole[0].tempDef, 0, false);
			if(!beiRole[0].dodgeSuccess && !judgeExistState(beiRole[0])){
				beiRole[0].DRUG_APP[0] = (byte) MyTools.getRandNum(tmpInt[skillLv - 1][0], tmpInt[skillLv - 1][1]);
				beiRole[0].DRUG_APP[1] = (byte) tmpInt[skillLv - 1][2];
			}
		}
		// After every skill, any fighter with defStatus set whose hpLast fell below statusData[3]
		// keeps only a fifth of that loss. For example, with statusData[3] = 100 and hpLast = 50,
		// the loss is 50, skillRand is 10, and hpLast becomes 90. A loss under 5 gives skillRand
		// 0, so hpLast stays as it is.
		for(int idx = 0; idx < _fighter.length; idx++){
			if(_fighter[idx] != null){
				if(_fighter[idx].defStatus && _fighter[idx].hpLast < _fighter[idx].statusData[3]){
					int skillRand = (_fighter[idx].statusData[3] - _fighter[idx].hpLast) / 5;
					if(skillRand !=0){
						_fighter[idx].hpLast = _fighter[idx].statusData[3] - skillRand;
					}
				}						
			}
		}
	}
	
}
