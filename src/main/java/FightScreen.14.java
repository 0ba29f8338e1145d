public class FightScreen implements GameObject, FightConst {

	public static byte skill_35;//将计算后的资质值付给全局变量
	public short[][] canUsedItems;

	public ListView goodsList; //战斗中使用道具的列表
	
	/** 攻击队列 */
	short[][] queue;
	public int stage;//当前阶段

	public Fighter[] _fighter = new Fighter[20];
	boolean isLoaded;
	
	public int roleIndex;
	public int currentId;
	
	public int[][] downOrderCollect;
	
	private void toFightStage() {
		
		//根据战斗状态及其选择指令完成相应动作  
		MonsterAi();
		if(ifBuffer()){//存在非攻击向的操作时 
			for(int i=0;i<downOrderCollect.length;i++){
				int order=downOrderCollect[i][1];
				if(order == 2){
					// The order is set to -1 so this defend is not applied again.
					downOrderCollect[i][1]=-1;
					Print.printArray("6currentId="+currentId+",order="+downOrderCollect[currentId][1]);
					_fighter[downOrderCollect[i][0]].defStatus = true;
					_fighter[downOrderCollect[i][0]]._stateOper = 3;
				}else if(order == 6){
					if(i==0){
						// Only slot 0 gains speed, by skill_35*2+2, capped at 100. For example,
						// skill_35 = 10 adds 22.
						_fighter[roleIndex].statusData[16] += skill_35*2+2; //对于资质与速度的值，先设定为一个简单的公式
						if(_fighter[roleIndex].statusData[16]>100)
							_fighter[roleIndex].statusData[16] = 100;//玩家的速度最高只能达到100点
					}
					downOrderCollect[i][1]=-1;
					Print.printArray("7currentId="+currentId+",order="+downOrderCollect[currentId][1]);
					// If the chosen target slot is empty, the item user targets itself.
					if(_fighter[downOrderCollect[i][2]]==null){
						if(i>9){
							if (_fighter[i].attId >9) 
								_fighter[i].attId = i;
						}else if(i<9){
							_fighter[i].attId =  i;
						}			
					}else{
						_fighter[i].attId =  downOrderCollect[i][2];					
					}
				     //动画的效果播放设定为5
					_fighter[i].changeState(9);
					_fighter[i].setAniAct(5,0);
					GameData.useItem(_fighter[_fighter[i].attId], canUsedItems[goodsList.getIndex()][0]);
				}
			}
			// Stage 6 handles the non-attack actions first. Stage 3 goes straight to attacks.
			stage = 6;
		}else{ 
			stage =3; 
		}
		Print.printArray(queue,"222queue=");
		// The first entry of the attack queue acts first.
		currentId=queue[0][0];
	}

	/**
	 * A skill of 39 chosen by roleIndex forces true on its own, whatever the other orders are.
	 */
	private boolean ifBuffer(){//是否存在非攻击向行动 roleOpr=2/6
		for(int i=0;i<downOrderCollect.length;i++){
			int order=downOrderCollect[i][1];
			int skillOrder=downOrderCollect[roleIndex][3];
			if(order == 2||order == 6||skillOrder==39)
				return true;			
		}
		return false;	
	}
	/**
	 * 判断一个fighter是否可以攻击到目标位置
	 * 
	 * @param currentId
	 *             出手方下标
	 * @param selPosId
	 *            目标位置
	 * @param order
	 *             行动指令
	 * @return 是否可以攻击
	 */
	public boolean canHit(int currentId, int selPosId, int order) {
		// Only a normal attack (order 1) is range-checked. Every other order always counts as able
		// to hit.
		if (order != 1)
			return true;
		
		final int selId = getFighterSubscript(selPosId, true);

		if (selId == -1 ||  _fighter[selId]._stateOper == 128)
			return false;

		if ((_fighter[currentId].id < 2) && (_fighter[selId].type == 1))
			return true;
		if ((_fighter[currentId].id >= 2) && (_fighter[selId].type == 1 || _fighter[selId].type == 2))
			return true;
		return true;
	}
	
	/**
	 * Returns the highest 0-based level below the fighter's level for this skill whose MP cost
	 * fits nowMP, or -1 if none fits. With level 3, costs 5, 10, 20 and MP 12, the result is 1.
	 */
	private int getEnemySkillLv(Fighter fighter, int nowMP, int tmpRecoad, int id) {
		int temp = -1;
		for (int i=0; i<fighter.battlePetSkillLv[id]; i++) {
			if (Skill.skillMP[tmpRecoad][i] <= nowMP) {
				temp = i;
			}
		}

		return temp;
	}
	
	/**
	 * Monsters occupy slots 10 and up, and the player side occupies slots 0 to 9. Fighters that
	 * are missing, in state 128, or fainted get no order this turn.
	 */
	private void MonsterAi() {
		for (int i=10; i<downOrderCollect.length; i++) {
			if (_fighter[i] == null ||
					_fighter[i]._stateOper == 128 ||
					_fighter[i].FAINT_APP != 0) continue ;
			
			downOrderCollect[i][0] = i;
			if(_fighter[i].MESS_APP ==0){
				//被沉默怪物只能使用普通攻击
				if(_fighter[i].SILENT_APP > 0){	
					final byte[] temp = getLiveFighterArr(0, 10);
					downOrderCollect[i][1] = 1;
				
					if(temp.length>1){
						int aim = MyTools.getRandInt(0, temp.length);
						downOrderCollect[i][2] = temp[aim];
					}else{
						downOrderCollect[i][2] = temp[0];
					}
				
				//怪物ai
				}else{				
					//取随机数
					int tmpRand = MyTools.getRandNum(1 , 100);
					// x3 stays 0 while HP is above half, so defending is then impossible. Above
					// half HP, a roll under 50 attacks and the rest use a skill. At half HP or
					// below, a roll under 20 attacks, 20 to 79 uses a skill, and 80 to 99 defends.
					int x1, x2,x3 = 0;
					//血量过半
					if(_fighter[i].hpLast > _fighter[i].statusData[10]/2) {
						x1 = 50;
						x2 = 100;
						//血量不过半
					} else {
						x1 = 20;
						x2 = 80;
						x3 = 100;
					}
					//普通攻击
					if(tmpRand< x1){	
						//获得目标
						byte[] temp =  getLiveFighterArr(0, 10);
						downOrderCollect[i][1] = 1;
						//选取敌人随机值
						if(temp.length>1){
							int aim = MyTools.getRandInt(0, temp.length);
							downOrderCollect[i][2] = temp[aim];
						}else{
							downOrderCollect[i][2] = temp[0];
						}
					}
					//使用技能
					else if (tmpRand < x2) {
						if(_fighter[i].tmpBattleSkill==null) {
							//普通攻击敌人
							byte[] temp =  getLiveFighterArr(0, 10);
							downOrderCollect[i][1] = 1;
							//选取敌人随机值
							if(temp.length>1){
								int aim = MyTools.getRandInt(0, temp.length);
								downOrderCollect[i][2] = temp[aim];
							}else{
								downOrderCollect[i][2] = temp[0];
							}
							Print.printArray(temp, "444temp=");
							Print.printArray("444downOrderCollect[i][COLLECT_TYPE.TYPE_TARGET]="+downOrderCollect[i][2]);
						} else {
							//随机抽取使用技能的序号
							int skillNum = MyTools.getRandInt(0, _fighter[i].tmpBattleSkill.length);
							//设置触发的技能id 
							downOrderCollect[i][3] = _fighter[i].tmpBattleSkill[skillNum];
							//取得选中的技能Id
							int enemyChoosedSkillNum=_fighter[i].tmpBattleSkill[skillNum];
							//取得技能对应的数据所在位置
							int tmpRecoad = GameData.getSkillSite(enemyChoosedSkillNum);
						
							//mp值足够使用的等级
							int  lvRecoad = getEnemySkillLv(_fighter[i], _fighter[i].mpLast, tmpRecoad, skillNum); 
						
							//技能mp够用
							if(lvRecoad!=-1) {//使用技能
								//等级从0起算，加1作为技能等级
								lvRecoad++;
								//取得了能够使用技能的等级，设为释放技能
								downOrderCollect[i][1] = 4;
								//设定技能等级
								downOrderCollect[i][4]=lvRecoad;
							
								if(Skill.skillType[tmpRecoad] == 0) {
									//目标为自己
									downOrderCollect[i][2] = i;
								}else if(Skill.skillType[tmpRecoad] == 1){//辅助技能
									byte[] temp;
									if(Skill.skillRange[tmpRecoad] == 1){
										temp =  getLiveFighterArr(10, 20);
										if(temp!=null){
											if(temp.length>1){
												//优先帮助自己
												for(int k=0;k<temp.length;k++){
													if(_fighter[i].hpLast <_fighter[i].statusData[10]/3){
														Print.printArray("优先给自己加血");
														downOrderCollect[i][2] = i;							
														break;
													}
													if(_fighter[temp[k]].hpLast < _fighter[temp[k]].statusData[10]/3){
													Print.printArray("给"+temp[k]+"号队友加血");
													int aim = k;
													downOrderCollect[i][2] = temp[aim];	
													break;
													}else  {
													Print.printArray("只能给自己加血了");
													downOrderCollect[i][2] = i;
												}
												}
											}else{
												Print.printArray("给自己加血");
												downOrderCollect[i][2] =temp[0];		
											}
										}
									}
								}else if(Skill.skillType[tmpRecoad] == 2 && Skill.skillRange[tmpRecoad] == 1) {
									//对玩家方单体目标
									byte[] temp =  getLiveFighterArr(0, 10);
									if(temp!=null){
										if(temp.length>1){
										   int aim = MyTools.getRandInt(0, temp.length);
										   downOrderCollect[i][2] = temp[aim];
							            }else{
							               downOrderCollect[i][2] = temp[0];
							            }
									}
								}
						}else {
							//普通攻击敌人
							byte[] temp =  getLiveFighterArr(0, 10);
							downOrderCollect[i][1] = 1;
							//选取敌人随机值
							if(temp.length>1){
								int aim = MyTools.getRandInt(0, temp.length);
								downOrderCollect[i][2] = temp[aim];
							}else{
								downOrderCollect[i][2] = temp[0];
							}
							Print.printArray(temp, "333temp=");
							Print.printArray("333downOrderCollect[i][COLLECT_TYPE.TYPE_TARGET]="+downOrderCollect[i][2]);
						}
					}
				  } else if(tmpRand < x3){
						//概率防御
						downOrderCollect[i][1] = 2;
					}
				}
			}else{
			//混乱，所有携带该状态的宝宝变成乱砍流氓
				final byte[] temp = getLiveFighterArr(0, 20);
				byte[] tempA =  Tools.removeNumberFromByteArr(temp, i);
				downOrderCollect[i][1] = 1;
				if(tempA.length>1){
					int aim = MyTools.getRandInt(0, tempA.length);
					downOrderCollect[i][2] = tempA[aim];
				}else{
					downOrderCollect[i][2] = tempA[0];
				}
				System.out.println("aaaa混亂目標"+i+"   "+downOrderCollect[i][2]);
			}
				   
			}
	}
	

	public int getSkill() {return -1;}
	
	/**
	 * 按下标取得fighter
	 */
	public Fighter getFighter(int id){
		return _fighter[id];
	}
	
	/**
	 * Every non-matching slot resets id to -1. The result is the first slot whose Arrayid equals
	 * pId, or -1 if no slot matches.
	 */
	public int getFighterSubscript(int pId, boolean isPos) {
		int id = 0;
		for(int i = 0; i < _fighter.length; i++){
			if(_fighter[i] != null && _fighter[i].Arrayid == pId) {
				id = i;
				break;
			}
			id = -1;
		}
		return id;
	}
	
	class Loading implements Runnable {
		Thread innerThread;

		public Loading() {
			innerThread = null;
			// Loading runs init on its own thread. isLoaded turns true only after init and the
			// optional sleep have finished.
			innerThread = new Thread(this);
			innerThread.start();
		}

		public void run() {
			
			init();
			if (Config.moreSleep) {
				try {
					Thread.sleep(200);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			isLoaded = true;
		}
	}

}
