import java.util.Vector;
import javax.microedition.lcdui.Image;

public class FightScreen implements GameObject,FightConst
{	
	public int stage;//游戏的阶段
	public int commandStage;//命令的阶段
	private String fileTeam;
	public static int rolePetCount = 0;
	public short[] roleX;
	public short[] roleY;
	public ListView skillList;
	public ListView skillDetailList;
	int[] color;
	public MySprite[] roles;
	public PetData[] petroles;
	short[] bfSkill;
	Image arrow;
	public short[][]canUsedItems;
	boolean changePetCt;
	int itemChoose;
	int chooseid;
	public int[] layout;
	byte teachIndex;
	public Fighter[] _fighter = new Fighter[20];
	int index = 0;
	public int roleIndex = 0;
	public int[][] downOrderCollect;
	Animate roleShow;
	int choosePetIndex;
	boolean isShow;
	int petIndex;
	public ListView goodsList;
	public ListView petLists;
	Animate petAni;
	private void processChooseCommandKeyEnevt(int keyCode){
		MyTools.scrollNote_UpAndDown_renew();
		if (commandStage == 0) {
			dealKeyEvent(keyCode);
		}else if(commandStage == 1){
			if(keyCode==1){
				chooseid=getPreFighterIsable(chooseid-1,9);
			}else if(keyCode==6){	
				// Slots 0 to 9 hold our side and slots 10 to 19 the enemies. Down moves to the
				// next usable enemy and wraps to the first one after the highest living enemy
				// slot.
				byte[] t = getLiveFighterArr(10,20);
				if(chooseid<t[t.length-1]){
					chooseid=getFighterIsable(chooseid+1,20);
				}else{
					chooseid=getFighterIsable(10,20);	
				}
			}else if(keyCode==8||keyCode == Key.LEFT_SOFT){
				jumpRole();
			}else if(keyCode == Key.RIGHT_SOFT){
				commandStage=0;
			}
		}else if(commandStage == 21){
			int skillNum = GameData.getSkillSite(downOrderCollect[roleIndex][3]);
			if(keyCode==1){
				if(Skill.skillType[skillNum] == 1){
					if(chooseid>0){
						chooseid--;
					}else{
						byte[] t = getLiveFighterArr(0,10);
						chooseid=t[t.length-1];
					}
				}else if(Skill.skillType[skillNum]== 2){
					chooseid=getPreFighterIsable(chooseid-1,9);
				}
			}else if(keyCode==6){	
				if(Skill.skillType[skillNum]==1){
					int t = getLiveFighterCount(0,10);
					if(chooseid<t-1){
						chooseid=getFighterIsable(chooseid+1,10);
					}else{
						chooseid=getFighterIsable(0,10);
					}
				}else if(Skill.skillType[skillNum]== 2){
					byte[] t = getLiveFighterArr(10,20);
					if(chooseid<t[t.length-1]){
						chooseid=getFighterIsable(chooseid+1,20);
					}else{
						chooseid=getFighterIsable(10,20);
					}
				}
			}else if(keyCode==8||keyCode == Key.LEFT_SOFT){
				// Skill 39 needs a full sync value of exactly 100. Confirming its target ends
				// command input at once: stage 2 is entered and roleIndex and index restart at 0.
				if(downOrderCollect[roleIndex][3]==39){
					if(_fighter[roleIndex].statusData[16]==100){
						downOrderCollect[roleIndex][2] = chooseid;
						jumpRole();
						stage = 2;
						roleIndex=0;
						index=0;
					}
				}else{
					jumpRole();
				}
			}else if(keyCode == Key.RIGHT_SOFT){
				chooseid = getFighterIsable(10,20);
				commandStage=0;
			}
		}else if(commandStage == 41){
			if(keyCode==1){
				if(Tools.intArrContain(new short[]{8,9,10},canUsedItems[goodsList.getIndex()][0])){
					itemChoose=getPreFighterIsable(itemChoose-1,9);
				}else{
					if(itemChoose>0){
						itemChoose--;
					}else{
						byte[] temp = getLiveFighterArr(0,10);
						itemChoose = temp[temp.length-1];
					}
				}
			}else if(keyCode==6){	
				if(Tools.intArrContain(new short[]{8,9,10},canUsedItems[goodsList.getIndex()][0])){
					byte[] temp = getLiveFighterArr(10,20);
					if(itemChoose<temp[temp.length-1]){
						itemChoose=getFighterIsable(itemChoose+1,20);
					}else{
						itemChoose=getFighterIsable(10,20);
					}	
				}else{
					// Non-ball items step by plain index over 0..count-1 with no liveness lookup.
					int t = getLiveFighterCount(0,10);
					if(itemChoose<t-1){
						itemChoose=itemChoose+1;
					}else{
						itemChoose=0;
					}
				}
			}else if(keyCode==8||keyCode == Key.LEFT_SOFT){
				if(Tools.intArrContain(new short[]{8,9,10},canUsedItems[goodsList.getIndex()][0])){
					// A seal ball turns the order's action field into 8.
					downOrderCollect[roleIndex][1] = 8;
				}
				chooseid = itemChoose;
				jumpRole();
			}else if(keyCode == Key.RIGHT_SOFT){
				commandStage=0;
			}
		}else if(commandStage == 2){
			if(keyCode==1){
				skillList.pressKeyUp();
			}else if(keyCode==6){
				skillList.pressKeyDown();
			}else if(keyCode==8||keyCode == Key.LEFT_SOFT){
				// During teaching step 1, skill 39 is the only skill accepted.
				if(!SceneCanvas.self.game.teachMode||teachIndex!=1||_fighter[roleIndex].battleRealSkill[skillList.getIndex()].id==39){
					skillDetailList = new ListView(layout[0]+5,layout[1]+5,layout[2],layout[3]-45);
					int[][] color={{0xFCFEE8,0x110D0C},
								   {0xFFFFFF,0xFFFFFF}};
					StringList strl = new StringList((byte)1,color);
					for(int i=0;i<_fighter[roleIndex].battleRealSkill[skillList.getIndex()].level;i++){
						int skillSite = GameData.getSkillSite(_fighter[roleIndex].battleRealSkill[skillList.getIndex()].id);
						strl.insert(Skill.skillLib[skillSite]+"  "+(i+1)+" 级");
					}
					strl.setHeight(Tools.FONT_ROW_SPACE + 10);
					strl.measure(layout[0]-40, layout[1]+5, layout[2], layout[3]-45);
					skillDetailList.pushView(strl);
					skillDetailList.setImageArr(arrow,layout[0]+15);
					
					if(_fighter[roleIndex].battleRealSkill[skillList.getIndex()].id == 39){
						int fighterCount = 0;
						for(int i=0;i<10;i++){
							if(_fighter[i]!=null&&!_fighter[i]._isDead&&getAutoType(i)!= 0&&getAutoType(i)!= 1){
								fighterCount++;
							}
						}
						Print.printArray("战斗中可用我方人数为"+fighterCount);
						// The combined skill needs two living fighters on our side and two whose
						// auto type is neither 0 nor 1. Either check failing, or sync below 100,
						// leaves commandStage at 2.
						if(getLiveFighterCount(0,10)<2||fighterCount<2){
							SceneCanvas.self.showAlert("不能使用合击",8);
							return;	
						}else if(_fighter[roleIndex].statusData[16]<100){
							SceneCanvas.self.showAlert("同步值不够",8);
							return;	
						}
					}
					commandStage = 3;
					downOrderCollect[roleIndex][3] = _fighter[roleIndex].battleRealSkill[skillList.getIndex()].id;
				}else{
					SceneCanvas.self.showAlert("请选择无双合击技能!",8);
				}
			}else if(keyCode == Key.RIGHT_SOFT){
				chooseid = getFighterIsable(10,20);
				commandStage=0;
			}
		}else if(commandStage == 5){
			if(keyCode==2){
				petLists.pressKeyUp();
				petAni = null;
				// The preview animation is rebuilt for the newly highlighted pet.
				petAni = MyTools.getOnePetAv(petroles[petLists.getIndex()].id,true);
			}else if(keyCode==5){
				petLists.pressKeyDown();
				petAni = null;
				petAni = MyTools.getOnePetAv(petroles[petLists.getIndex()].id,true);
			}else if(keyCode==8||keyCode == Key.LEFT_SOFT){
				choosePetIndex = 0;
				petIndex = petLists.getIndex();
				commandStage = 51;
			}else if(keyCode == Key.RIGHT_SOFT){
				commandStage=0;
			}
		}else if(commandStage == 51){
			// Slot choice toggles only between 0 and 2, and only when more than one of our
			// fighters is alive.
			if( keyCode == 1||keyCode == 6){
    			if(getLiveFighterCount(0,10)>1){
    			if(choosePetIndex == 2){
    				choosePetIndex = 0;
    			}else if(choosePetIndex == 0){
    				choosePetIndex = 2;
    			}
    			}
    		}else if(keyCode == Key.RIGHT_SOFT){
    			commandStage = 5;
    		}else if(keyCode ==8||keyCode == Key.LEFT_SOFT){
    			Print.printArray("CMD_PET_CHOOSETARGET");
    			isShow = true;
    			if(roleShow!=null){
    				roleShow.setFrame(0);
    			}
    			// This always writes row 0 of the order table, not the row at roleIndex.
    			downOrderCollect[0][1] = 0;
    			downOrderCollect[0][2] =-1;	
    		}
		}else if(commandStage == 3){
			if(keyCode==1){
				skillDetailList.pressKeyUp();
			}else if(keyCode==6){
				skillDetailList.pressKeyDown();
			}else if(keyCode==8||keyCode == Key.LEFT_SOFT){
				if(Skill.skillLib==null){
        			 Skill.readSkillData();
        		 }
				int skillNum = GameData.getSkillSite(downOrderCollect[roleIndex][3]);
				// The chosen level's cost is checked against statusData[5]. If it is too high, the
				// stage stays at 3.
				if(Skill.skillMP[skillNum][skillDetailList.getIndex()]>_fighter[roleIndex].statusData[5]){
					SceneCanvas.self.showAlert("气力值太低无法使用技能",8);
				}else{
					// The stored level is 1-based: the first row of the level list is level 1.
					downOrderCollect[roleIndex][4] = skillDetailList.getIndex()+1;
					// Only range 1 asks for a target. Type 0 targets the caster itself, type 1 our
					// side from slot 0, and type 2 the first usable enemy. Any other range goes
					// straight on to the next role.
					if(Skill.skillRange[skillNum] == 1){
						if(Skill.skillType[skillNum]==0){
							chooseid = downOrderCollect[roleIndex][0];
							jumpRole();
						}else if(Skill.skillType[skillNum]==1){
							commandStage = 21;
							chooseid = 0;
						}else if(Skill.skillType[skillNum]==2){
							chooseid = getFighterIsable(10,20);
							commandStage = 21;
						}
					}else{
						jumpRole();
					}
				}
			}else if(keyCode == Key.RIGHT_SOFT){
				chooseid = getFighterIsable(10,20);
				commandStage=2;
			}
		}else if(commandStage==4){
			if(keyCode==1){
				goodsList.pressKeyUp();
			}else if(keyCode==6){
				goodsList.pressKeyDown();
			}else if(keyCode==8||keyCode == Key.LEFT_SOFT){
				// 物品8、9、10为封印球
				if(canUsedItems[goodsList.getIndex()][1]>0){
					if(SceneCanvas.self.game.teachMode){
						if(roleIndex == 0&&teachIndex == 1&&!Tools.intArrContain(new short[]{8,9,10},canUsedItems[goodsList.getIndex()][0])){
							SceneCanvas.self.showAlert("请选择物品使用封印球",8);
							return;
						}
					}
					if(SceneCanvas.self.game.eventManager.mustLose||SceneCanvas.self.game.fubenBattle||SceneCanvas.self.game.commonBattle){
						if(Tools.intArrContain(new short[]{8,9,10},canUsedItems[goodsList.getIndex()][0])){
							SceneCanvas.self.showAlert("当前战斗不能使用", 8);
							return;
						}
					}
					
				}
				itemChoose = 0;
				if(Tools.intArrContain(new short[]{8,9,10},canUsedItems[goodsList.getIndex()][0])){
					// The pet bag limit is checked for every seal ball, and seal balls start their
					// target on the first usable enemy.
					if(rolePetCount>=MyConfig.maxTakedPetNumber){
						SceneCanvas.self.showAlert("幻兽背包已满,不能再抓了",8);
						return;
					}
					itemChoose = getFighterIsable(10,20);
				}
				commandStage = 41;
			}else if(keyCode == Key.RIGHT_SOFT){
				commandStage=0;
			}
		}
	}
	
	public void changeBattleRole(){
		changeDataToRoles();
		if(choosePetIndex == 0){
			if(roles.length>=2){
				Print.printArray("交换宠物名称为 "+petroles[petIndex].petName);
				Print.printArray("交换宠物血量为 " + petroles[petIndex].petStData[1]);
				// A pet is only swapped in while its HP is above 0. The outgoing pet loses
				// canBattle and is marked alreadyBattle if its own HP is 0 or less.
				if(petroles[petIndex].petStData[1]>0){
					Print.printArray("宠物交换了");
					boolean haveExist = false;
					if(roles[1] != null){
						for(int i=0;i<GameData.myPet.length;i++){
							if(GameData.myPet[i].onlyId == roles[1].onlyId){
								GameData.myPet[i].canBattle = false;
								if(roles[1].statusData[3]<=0){
									GameData.myPet[i].alreadyBattle = true;
									GameData.myPet[i].canBattle = false;
								}
								haveExist = true;
								break;
							}
						}
					}else{
						haveExist = true;
					}
					if(haveExist){
						// Battle data is saved before roles[1] is overwritten, so the outgoing
						// pet's current stats are kept.
						GameData.updateBattlePetData(roles);
						petroles[petIndex].canBattle=true;
						roles[1]=GameData.turnPetIntoBettleSprite(petroles[petIndex]);
						updatePetData(1);
						initQueue();
						petroles = null;
						// The list is rebuilt after canBattle changes, and petIndex is reset below
						// to match the new list.
						petroles = GameData.getBattlePet();
						changePetCt = true;
					}else{
						System.out.println("队列中的宠物在宠物数组中没有找到");
					}
				}
			}else{
				Print.printArray("召唤了一只宠物");
				MySprite sprite =new MySprite();
				sprite=GameData.turnPetIntoBettleSprite(petroles[petIndex]);
				if(roles==null){
					roles=new MySprite[1];
				}else{
					// The roles array grows by one and the summoned pet goes in its last entry.
					MySprite[] temp=new MySprite[roles.length+1];
					System.arraycopy(roles,0,temp,0,roles.length);
					roles=temp;
				}
				roles[roles.length-1]=sprite;
				updatePetData(1);
				initQueue();
				petroles[petIndex].canBattle=true;
				changePetCt = true;
				petroles = null;
				petroles = GameData.getBattlePet();
			}
		}else if(choosePetIndex == 2){
			if(roles.length>=3){
				if(petroles[petIndex].petStData[1]>0){
					boolean haveExist = false;
					if(roles[2] != null){
						for(int i=0;i<GameData.myPet.length;i++){
							if(GameData.myPet[i].onlyId == roles[2].onlyId){
								GameData.myPet[i].canBattle = false;
								if(roles[2].statusData[3]<=0)
									GameData.myPet[i].alreadyBattle = true;
								haveExist = true;
								break;
							}
						}
					}else{
						haveExist = true;
					}
					if(haveExist){
						GameData.updateBattlePetData(roles);
						petroles[petIndex].canBattle=true;
						roles[2]=GameData.turnPetIntoBettleSprite(petroles[petIndex]);
						updatePetData(2);
						initQueue();
						petroles = null;
						petroles = GameData.getBattlePet();
						changePetCt = true;
					}
				}	
			}else{
				MySprite sprite =new MySprite();
				sprite=GameData.turnPetIntoBettleSprite(petroles[petIndex]);
				if(roles==null){
					roles=new MySprite[1];
				}else{
					MySprite[] temp=new MySprite[roles.length+1];
					System.arraycopy(roles,0,temp,0,roles.length);
					roles=temp;
				}
				roles[roles.length-1]=sprite;
				updatePetData(2);
				initQueue();
				petroles[petIndex].canBattle=true;
				changePetCt = true;
				petroles = null;
				petroles = GameData.getBattlePet();
			}	
		}
		petIndex = 0;
		jumpRole();
	}
	  /**
     * 更新指定序号位置的宠物数据
     * @param index 宠物在队列中的位置
     */
	public void updatePetData(int index){
		_fighter[index]=FighterFactory.createFighter();
		_fighter[index].name=roles[index].name; //角色名字
		_fighter[index].Arrayid= index; //角色在队列的位置
		_fighter[index].id=roles[index].id; //角色ID
		_fighter[index]._ani=new Animate();
		
		_fighter[index]._ani= MyTools.getOnePetAv(roles[index].id,true);
		// Type 0 is used when action 2 has more than one frame, and type 1 otherwise.
		if(_fighter[index]._ani.getFrameLength(2)>1){
			_fighter[index].setType(0); //角色移动时的状态
		}else{
			_fighter[index].setType(1); //角色移动时的状态	
		}
		// Battle width and height come from entries 2 and 3 of the first block of action 0, frame
		// 0.
		_fighter[index].battleWidth = _fighter[index]._ani.getBlockByActFrame(0,0,0)[2];
		_fighter[index].battleHeight = _fighter[index]._ani.getBlockByActFrame(0,0,0)[3];
		
		String need = Tools.getSubString(fileTeam,"attackDefault:","attackDefaultEnd");
		String actEffect = Tools.getStrProperty(need,"actEffect");
		String frame = Tools.getStrProperty(need,"frame");
		_fighter[index].fram = Tools.splitStrToByteArr(frame,",");
		_fighter[index]._aniEffectSpecial=new Animate();			//攻击动画；
		_fighter[index]._aniEffectSpecial.readFile(actEffect,1);
		_fighter[index].defense=new Animate();
		_fighter[index].defense.readFile("/ft/defense.av",1);
		_fighter[index].du=new Animate();
		_fighter[index].du.readFile("/ft/zhongdu.av",1);
		_fighter[index].hl=new Animate();
		_fighter[index].hl.readFile("/ft/zhunluan.av",1);
		_fighter[index].xuan=new Animate();
		_fighter[index].xuan.readFile("/ft/zhongyun.av",1);
		// Six equipment slots are read, and empty slots are skipped. Crit from each piece and its
		// inlay adds up.
		for(int j=0;j<6;j++){
			if(roles[index].equip!=null&&roles[index].equip[j]!=null){
				_fighter[index].bjz += (short)(roles[index].equip[j].special_CRIT+roles[index].equip[j].xqAddCritRate);
			}
		}
		// Slot 1 takes the coordinates of entry 0.
		if(index==1){
			_fighter[index].position.x = roleX[0];
			_fighter[index].position.y = roleY[0];
		}else{
			_fighter[index].position.x = roleX[index];
			_fighter[index].position.y = roleY[index];
		}
		_fighter[index].curPosition.x = _fighter[index].position.x;
		_fighter[index].curPosition.y = _fighter[index].position.y;
		
		_fighter[index].visible = true;
		Vector vc=new Vector();
		Vector vc_=new Vector();
		_fighter[index].battleRealSkill=null;
		_fighter[index].tmpBattleSkill=null;
		
		// Skills listed in bfSkill are kept out of the battle list. Skill 7 still sets the
		// counterattack flag even when filtered. Both vectors grow together, so each id stays
		// paired with its Skill.
		for(int j=0;roles[index].mySkill!=null&&j<roles[index].mySkill.length;j++){
			if(!Tools.intArrContain(bfSkill, roles[index].mySkill[j])){
				vc.addElement(new Short(roles[index].mySkill[j]));
				vc_.addElement(roles[index].skill[j]); 
			}
			if(roles[index].mySkill[j]==7){
				_fighter[index].hasFanjiSkill=true;
			}
		}
		if(vc.size()>0){
			_fighter[index].tmpBattleSkill=new short[vc.size()];
			_fighter[index].battleRealSkill=new Skill[vc_.size()];
			Short[] tmp=new Short[vc.size()];
			vc.copyInto(tmp);
			for(int j=0;j<_fighter[index].tmpBattleSkill.length;j++){
				_fighter[index].tmpBattleSkill[j]=tmp[j];
				_fighter[index].battleRealSkill[j] = (Skill)vc_.elementAt(j);
			}
		}
		_fighter[index].tempStutas = new byte[4];
		_fighter[index].roleStutas = new byte[4];
		// roleStutas may hold at most 4 entries, because the targets are fixed at 4.
		for(int j=0;j<roles[index].roleStutas.length;j++){			//特殊状态 冰冻混乱无法使用技能等
			_fighter[index].tempStutas[j]=roles [index].roleStutas[j];
			_fighter[index].roleStutas[j]=roles [index].roleStutas[j];
		}	
		byte tmpJc = 0;
		if(_fighter[0].tmpBattleSkill!=null&&Tools.intArrContain(_fighter[0].tmpBattleSkill,46)){
			tmpJc = 5;
		}
		for(int m=0;m<roles[index].statusData.length;m++){
			_fighter[index].statusData[m] = roles[index].statusData[m];
		}
		// Fighter 0 knowing skill 46 lifts attack, defence, move, HP and MP by 5 percent. Integer
		// division truncates, so attack 200 becomes 200*105/100 = 210, and 99 becomes 10395/100 =
		// 103. DoubleCt then multiplies the result, so 210 becomes 420 when it is 2.
		_fighter[index].tempAtk = (roles[index].statusData[12]*(tmpJc+100))/100; 	//临时攻击力
		_fighter[index].tempDef = roles[index].statusData[13]*(tmpJc+100)/100;
		_fighter[index].tempMove = (roles[index].statusData[14]*(tmpJc+100))/100;
		
		if(GameData.DoubleCt>0){
			_fighter[index].tempAtk = _fighter[index].tempAtk*GameData.DoubleCt;
			_fighter[index].tempDef = _fighter[index].tempDef*GameData.DoubleCt;
			_fighter[index].tempMove = _fighter[index].tempMove*GameData.DoubleCt;
		}
		_fighter[index].tempAtk +=attachedAtk(_fighter[index],0);
		_fighter[index].hpLast = _fighter[index].statusData[3]*(tmpJc+100)/100;
		_fighter[index].mpLast = _fighter[index].statusData[5]*(tmpJc+100)/100;
		if(index!=0){
			attachedAtk(_fighter[0],_fighter[index]);
		}
	}
	
}
