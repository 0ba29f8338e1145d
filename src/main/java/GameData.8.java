import javax.microedition.lcdui.Image;

public class GameData {
	
	public static short heroId=1;

	public static short firstRoleIndex;
	public static MySprite[] teamRoles;//队伍中的角色
	public static byte[] teamIds; //队伍中的角色ID
	
	
	public static PetData[] myPet;
	public static short[] myPetIds;
	public static int[] saveOnlyId; //唯一的ID,提高查找效率

	
	public static MyPetData[] mypetdatas;
	
	public static short[][] equipIndexInBag; //背包中的equip[]index
	public static Equip[][] realEquipInBag; //背包中的equip数据
	
	
	public static String[] itemLib;
	public static short[] itemId;
	public static Image[] itemImg;
	public static short[] itemRunOut; //是否都需消失
	public static short[] itemType; //道具类型
	
	public static String[][] taskData;
	public static short[] taskShortArr;
	public static short[] taskFinish;
	public static short[] taskedShortArr; //已完成的非重复任务
	
	public static TaskManage[] teamTask; //当前在队列中的任务
	
	public static short[] comeback; //回程数据
	
	public static int[] finishedEvent; //防止剧情被重头再触发
	
	public static int jiFeng=0; //玩家积分

	public static String[][] equipdata;
	
	public static short[][] teamItems;
	
	public static int money; //金钱

	
	
	public static void useItemInBag(MySprite role,int itemID){
		boolean isUp=false;
		int has=getItemCount(itemID);
		if(has>0){//当前有道具
			readItemData();//读道具
			// itemLib is indexed by itemID-1, so item ids must be 1-based and in the same order as
			// itemLib.
			if(itemLib[itemID-1].equals("回复剂")){//道具
				if(role.statusData[3]>0){//只对活着的起作用
					addHP(role,1000);
				}
				SceneCanvas.self.game.systemBoard.showAlert("生命增加1000", 10);
			}else if(itemLib[itemID-1].equals("大回复剂")){//道具
				if(role.statusData[3]>0){//只对活着的起作用
					addHP(role,3000);
				}
				SceneCanvas.self.game.systemBoard.showAlert("生命增加3000", 10);
			}else if(itemLib[itemID-1].equals("气力药水")){
				if(role.statusData[5]>0){
					addMP(role,500);
				}
				SceneCanvas.self.game.systemBoard.showAlert("气力增加500", 10);
			}else if(itemLib[itemID-1].equals("强气药水")){//道具
				if(role.statusData[5]>0){
					addMP(role,1000);
				}
				SceneCanvas.self.game.systemBoard.showAlert("气力增加1000", 10);
			}else if(itemLib[itemID-1].equals("全回复剂")){//道具
				if(role.statusData[3]>0){//只对活着的起作用
					role.statusData[3]=role.statusData[10];
					role.statusData[5]=role.statusData[11];
				}
				SceneCanvas.self.game.systemBoard.showAlert("生命气力全满", 10);
			}else if(itemLib[itemID-1].equals("劣质肉")){//道具
				if(role.statusData[3]>0){//只对活着的起作用
					addHP(role,150);
				}
				SceneCanvas.self.game.systemBoard.showAlert("生命增加150", 10);
			}else if(itemLib[itemID-1].equals("普通肉")){//道具
				if(role.statusData[3]>0){//只对活着的起作用
					addHP(role,300);
				}
				SceneCanvas.self.game.systemBoard.showAlert("生命增加300", 10);
			}else if(itemLib[itemID-1].equals("优质肉")){//道具
				if(role.statusData[3]>0){//只对活着的起作用
					addHP(role,600);
				}
				SceneCanvas.self.game.systemBoard.showAlert("生命增加600", 10);
			}else if(itemLib[itemID-1].equals("幻兽召唤券")){//道具
				int petRands=MyTools.getRandInt(0, 100);
				if(petRands<=20){
					SceneCanvas.self.game.systemBoard.showAlert("什么都没有获得", 10);
				}else{
					int interr=MyTools.getRandInt(1, 132);//随机到什么宝宝
					GameData.addteamPet(interr, -1);				
					SystemMenu.pets=null;
					SystemMenu.pets = MyTools.getUiPets();//初始化窗体上显示的宠物信息
					SceneCanvas.self.game.systemBoard.initPetInfo();//系统窗体上的宠物				
					// The new pet is appended, so the last element of myPet is the one just
					// gained.
					SceneCanvas.self.game.systemBoard.showAlert("获得幻兽: "+myPet[myPet.length-1].petName, 10);
				}
				
			}else if(itemLib[itemID-1].equals("回程卷轴")){//道具
				// comeback holds the target scene at 0 and the entry position at 1. nextRolePos is
				// set before the scene change.
				if(comeback!=null){
					Game.nextRolePos=comeback[1];
					SceneCanvas.self.game.gotoScene(comeback[0]);
					if(SystemMenuController.closeSystemBoard()){
						SceneCanvas.self.game.eventManager.nextScript(0);
					}
				}else{
					SceneCanvas.self.game.systemBoard.showAlert("当前场景不能使用", 10);
					// Marks the scroll as unused, so it is not consumed when there is no return
					// point.
					isUp=true;
				}
				
			}else if(itemLib[itemID-1].equals("攻击之书")){//攻击之书
				role.statusData[7]+=2;
				SceneCanvas.self.game.systemBoard.showAlert("增加2点物理攻击", 10);
			}else if(itemLib[itemID-1].equals("守备之书")){//守备之书
				role.statusData[8]+=2;
				SceneCanvas.self.game.systemBoard.showAlert("增加2点物理防御", 10);
			}else if(itemLib[itemID-1].equals("魔攻之书")){//魔攻之书
				
			}else if(itemLib[itemID-1].equals("魔抗之书")){//魔抗之书
				
			}else if(itemLib[itemID-1].equals("迅疾之书")){//迅疾之书
				role.statusData[9]+=2;
				SceneCanvas.self.game.systemBoard.showAlert("增加2点敏捷", 10);
			}else if(itemLib[itemID-1].equals("生命之书")){//生命之书
				role.statusData[4]+=5;
				SceneCanvas.self.game.systemBoard.showAlert("增加5点生命上限", 10);
			}else if(itemLib[itemID-1].equals("集气之书")){//集气之书
				role.statusData[6]+=5;
				SceneCanvas.self.game.systemBoard.showAlert("增加5点魔法上限", 10);
				
			}
				
			
			// Only items flagged 1 in itemRunOut are consumed, one per use.
			if(itemRunOut[getItemSite(itemID)]==1){//该道具需要消失
				if(!isUp)
					removeItem(itemID, 1); //去除一个			
			}
			updateSprite(role);			
		}
	}
	
	
	
	public static void dealBattleLose(){//角色再次出现时的现象
		if(!Sms.bigGood)
			money=money/2;//损失金钱
		for(int i=0;teamRoles!=null&&i<teamRoles.length;i++){
			if(teamRoles[i].statusData!=null){
				// Index 3 is refilled from 10 and index 5 from 11, the same full restore the 全回复剂
				// item does.
				teamRoles[i].statusData[3]=teamRoles[i].statusData[10];
				teamRoles[i].statusData[5]=teamRoles[i].statusData[11];
			}}
		
	}
	
	public static void removePetDataInSave(int onlyId){
		for(int i=0;mypetdatas!=null&&i<mypetdatas.length;i++){
			if(mypetdatas[i].onlyId==onlyId){
				removePetDataInSave(mypetdatas[i]);
				break;
			}}	
	}
	
	/**
	 * The shift-then-truncate pattern drops one slot: for [A,B,C] removing B, the loop gives
	 * [A,C,null] and the copy keeps [A,C]. When the match is the last element no shift happens,
	 * and the truncation alone drops it. The same pattern is used for pets, roles and tasks below.
	 */
	public static void removePetDataInSave(MyPetData petdata){
		boolean isRight=false;
		for(int i=0;mypetdatas!=null&&i<mypetdatas.length;i++){
			if(isRight){
				if(i<mypetdatas.length-1)
					mypetdatas[i]=mypetdatas[i+1];
				else
					mypetdatas[i]=null;
			}
			else{
				if(mypetdatas[i]==petdata&&i<mypetdatas.length-1){
					mypetdatas[i]=mypetdatas[i+1];
					isRight=true;
				}}}
		MyPetData[] tempArr=new MyPetData[mypetdatas.length-1];
		System.arraycopy(mypetdatas, 0, tempArr, 0, mypetdatas.length-1);
		mypetdatas=tempArr;
		// An emptied list is stored as null, not as a zero-length array, so readers must treat
		// null as "no pet data".
		if(mypetdatas.length==0)
			mypetdatas=null;
	}
	
	
	public static void removeTeamPet(int onlyId){
		for(int i=0;myPet!=null&&i<myPet.length;i++){
			if(myPet[i].onlyId==onlyId){
				removeTeamPet(myPet[i]);
				break;
			}}	
	}
	
	
	public static void removeTeamPet(PetData pet){ //用本方法移除TaskPet
		boolean isRight=false;
		for(int i=0;myPet!=null&&i<myPet.length;i++){
			if(isRight){
				if(i<myPet.length-1)
					myPet[i]=myPet[i+1];
				else
					myPet[i]=null;
			}
			else{
				if(myPet[i]==pet&&i<myPet.length-1){
					myPet[i]=myPet[i+1];
					isRight=true;
				}}}
		PetData[] tempArr=new PetData[myPet.length-1];
		System.arraycopy(myPet, 0, tempArr, 0, myPet.length-1);
		myPet=tempArr;
		if(myPet.length==0)
			myPet=null;
		
		// myPetIds and saveOnlyId are parallel arrays, so the same index is removed from both to
		// keep them aligned.
		for(int i=0;i<saveOnlyId.length;i++){
			if(saveOnlyId[i]==pet.onlyId){
				myPetIds=Tools.removeOneFromShortArr(myPetIds, i);
				saveOnlyId=Tools.removeOneFromIntArr(saveOnlyId, i);
				break;
			}}
		
	}
	
	
	
	/**
	 * Only the first entry of pets is kept, and it becomes the whole team.
	 */
	public static void removeBattleTeamPet(MySprite[] pets){
		MySprite[] teamlist=new MySprite[1];
		System.arraycopy(pets, 0, teamlist, 0, 1);
		teamRoles=teamlist;
		teamlist=null;
		pets=null;
	}
	
	
	public static void removeTeamRole(int roleid){
		for(int i=0;i<teamRoles.length;i++){
			if(teamRoles[i].id==roleid){
				removeTeamRole(teamRoles[i]);
				break;
			}}}

	
	public static void removeTeamRole(MySprite role){
		boolean isRight=false;
		for(int i=0;teamRoles!=null&&i<teamRoles.length;i++){
			if(isRight){
				if(i<teamRoles.length-1)
					teamRoles[i]=teamRoles[i+1];
				else
					teamRoles[i]=null;
			}
			else{
				if(teamRoles[i]==role&&i<teamRoles.length-1){
					teamRoles[i]=teamRoles[i+1];
					isRight=true;
				}}}
		MySprite[] tempArr=new MySprite[teamRoles.length-1];
		System.arraycopy(teamRoles, 0, tempArr, 0, teamRoles.length-1);
		teamRoles=tempArr;
		
		// The team order changed, so the leader's follow coordinates are refreshed. The removed
		// role is then reset to direction 0 and given the full ground bounds.
		teamRoles[GameData.firstRoleIndex].updateFollowCoord();
		role.changeDirect(0);	
		role.maxX=Game.groundWidth;
		role.maxY=Game.groundHeight;

		// teamIds is kept in step with teamRoles by removing the same role id.
		for(int i=0;i<teamIds.length;i++){
			if(teamIds[i]==role.id){
				teamIds=Tools.removeOneFromByteArr(teamIds, i);
				break;
			}}
	}
	
	
	
	
	public static void removeTeamTask(int taskId){
		for(int i=0;i<teamTask.length;i++){
			if(teamTask[i].id==taskId){
				removeTeamTask(teamTask[i]);
				break;
			}}}

	
	public static void removeTeamTask(TaskManage task){
		boolean isRight=false;
		for(int i=0;teamTask!=null&&i<teamTask.length;i++){
			if(isRight){
				if(i<teamTask.length-1)
					teamTask[i]=teamTask[i+1];
				else
					teamTask[i]=null;
			}
			else{
				if(teamTask[i]==task&&i<teamTask.length-1){
					teamTask[i]=teamTask[i+1];
					isRight=true;
				}}}
		TaskManage[] tempArr=new TaskManage[teamTask.length-1];
		System.arraycopy(teamTask, 0, tempArr, 0, teamTask.length-1);
		teamTask=tempArr;
	}
	

	
	
	
	public static void addEquipToBag(int id,int qulity){//在背包中加入装备 qulity为1~4,1低-4高,其他值按1处理
		short sumsz=0;
		if(GameData.equipIndexInBag!=null){
			for(int i=0;i<GameData.equipIndexInBag.length;i++){
				if(GameData.equipIndexInBag[i]!=null)
					sumsz+=GameData.equipIndexInBag[i].length;
			}}
		// Capacity counts equipment across all six category rows together, not per row.
		if(sumsz<MyConfig.goodsMaxNum){
			if(equipdata==null)
				equipdata=Tools.getStrLineArrEx2(Tools.readUTFFile("/bin/equip.bin"), "equip", "equipend",null,"\t");
			if(GameData.equipIndexInBag==null){
				GameData.equipIndexInBag=new short[6][];
			}
			// Column 2 of the equipment data is a 1-based category, so category 1 lands in row 0.
			// The row must be below 6.
			GameData.equipIndexInBag[Tools.str2int(equipdata[id-1][2])-1]=Tools.addToShortArr(GameData.equipIndexInBag[Tools.str2int(GameData.equipdata[id-1][2])-1], (short)id);
			if(GameData.realEquipInBag==null){
				GameData.realEquipInBag=new Equip[6][];
			}
			// Quality outside 1..4 falls back to 1, so -1 (used by prize code) gives quality 1.
			byte quality=1;
			if(qulity>0&&qulity<=4)
				quality=(byte)qulity;
			Equip equip=new Equip(id,quality);
			GameData.realEquipInBag[Tools.str2int(equipdata[id-1][2])-1]=GameData.addToEquipArr(GameData.realEquipInBag[Tools.str2int(equipdata[id-1][2])-1], equip);
		}else{
			SceneCanvas.self.showAlert("背包己满", 10);
		}	
	}
	
	
	
	public static boolean isFinishedEvent(int eventID){
		return Tools.intArrContain(finishedEvent, eventID);
	}

	
	public static boolean haveEquip(int roleId,int equipNum){//背包中是否有该装备
		for(int i=0;equipIndexInBag!=null&&i<equipIndexInBag.length;i++){
			for(int j=0;equipIndexInBag[i]!=null&&j<equipIndexInBag[i].length;j++){
				if(equipIndexInBag[i][j]==equipNum)
					return true;
			}}
		return false;
	}
	
	
	public static boolean haveSkill(MySprite sprite,int skillId){
		for(int i=0;sprite.skill!=null&&i<sprite.skill.length;i++){
			if(sprite.skill[i].id==skillId)
				return true;
		}
		return false;
	}
	
	
	/**
	 * Only pets whose master is heroId count.
	 */
	public static boolean havePet(int petId){//主角是否拥有该宠物
		for(int i=0;myPet!=null&&i<myPet.length;i++){
			if(myPet[i].whoMaster==heroId&&myPet[i].id==petId)
				return true;
		}
		return false;
	}

	
	public static Equip[] removeOneFromEquipArr(Equip[] sourceArr,int index){
		// A one-element array gives null rather than an empty array. The shift below also reorders
		// sourceArr itself, not only the returned copy.
		if(sourceArr==null||sourceArr.length==1)
			return null;
		for(int i=index;i<sourceArr.length-1;i++)
			sourceArr[i]=sourceArr[i+1];
		Equip[] tempEquip=new Equip[sourceArr.length-1];
		System.arraycopy(sourceArr, 0, tempEquip, 0, sourceArr.length-1);
		return tempEquip;
	}
	
	
	public static Equip[] removeOneEquipObject(Equip[] sourceArr,Equip equip,int quality){
		if(sourceArr==null)
			return null;
		for(int i=0;i<sourceArr.length;i++){
			if(sourceArr[i]==equip){
				sourceArr=removeOneFromEquipArr(sourceArr, i);
				// quality is used as the row of equipIndexInBag, and index i is removed there too.
				// This keeps that row aligned with sourceArr, so the caller must pass the row
				// sourceArr came from.
				equipIndexInBag[quality]=Tools.removeOneFromShortArr(equipIndexInBag[quality], i);
				break;
			}}
		return sourceArr;
	}
	
	
	
	
	public static  Skill[] addToSkillArr(Skill[] sourceArr,Skill skill){
		Skill[] tempArr;
		if(sourceArr==null)
			tempArr=new Skill[]{(Skill)skill};
		else{
			tempArr=new Skill[sourceArr.length+1];
			System.arraycopy(sourceArr, 0, tempArr, 0, sourceArr.length);
			tempArr[tempArr.length-1]=skill;
		}
		return tempArr;
	}
	
	
	public static Equip[] addToEquipArr(Equip[] sourceArr,Equip equip){
		Equip[] tempArr;
		if(sourceArr==null)
			tempArr=new Equip[]{(Equip)equip};
		else{
			tempArr=new Equip[sourceArr.length+1];
			System.arraycopy(sourceArr, 0, tempArr, 0, sourceArr.length);
			tempArr[tempArr.length-1]=equip;
		}
		return tempArr;
	}
	

	
	
	
	public static  int getSkillSite(int id){
		if(Skill.skillId==null)
			Skill.readSkillData();
		int tmpNum=-1;
		for(int i=0;i<Skill.skillId.length;i++){
			if(Skill.skillId[i]==id){
				tmpNum=i;
				break;
			}
		}
		return tmpNum;
	}
	

	
	public static byte[][] getXianQianArr(){//遍历获取得所有的限钱数据
		byte[][] temp=null;
		for(int i=0;teamItems!=null&&i<teamItems.length;i++){
			int record=GameData.getItemSite(teamItems[i][0]);
			// Only items of type 6 are collected, each as an [id, count] pair.
			if(record!=-1&&GameData.itemType[record]==6){
				byte[] tmpArr=null;
				// Both casts to byte keep only the low 8 bits, so a count of 200 is stored as -56.
				tmpArr=Tools.addToByteArr(tmpArr, (byte)GameData.teamItems[i][0]);
				tmpArr=Tools.addToByteArr(tmpArr, (byte)GameData.teamItems[i][1]);
				temp=Tools.addToByteArr2(temp, tmpArr);
			}}
		return temp;
	}
	
	
	/**
	 * Lazy-loads the item table and then does a linear search. It returns -1 when the id is
	 * absent.
	 */
	public static  int getItemSite(int itemID){
		if(GameData.itemId==null)
			GameData.readItemData();
		int tmpNum=-1;
		for(int i=0;i<GameData.itemId.length;i++){
			if(GameData.itemId[i]==itemID){
				tmpNum=i;
				break;
			}
		}
		return tmpNum;
	}
	
	
	
	
	public static  int getTaskSite(int taskID){
		if(taskData==null)
			taskData=Tools.getStrLineArrEx2(Tools.readUTFFile("/bin/task.bin"), "task", "taskend", null, "\t");
		int tmpNum=-1;
		for(int i=0;i<taskData.length;i++){
			if(Tools.str2int(taskData[i][0])==taskID){
				tmpNum=i;
				break;
			}
		}
		return tmpNum;
	}
	
	
	public static  int getEquipSite(int id){
		if(Equip.equipId==null)
			Equip.readEquipData();
		int tmpNum=-1;
		for(int i=0;i<Equip.equipId.length;i++){
			if(Equip.equipId[i]==id){
				tmpNum=i;
				break;
			}
		}
		return tmpNum;
	}
	
	
	

	
	public static void clearIcon(){
		Equip.equipImg=null;
		itemImg=null;
		Skill.skillImgArr=null;
	}
	
	
	
	public static boolean addTask(short task){
		// A task already held is not added again, yet true is still returned. taskFinish gets a
		// parallel 0 entry meaning "not finished".
		if(!Tools.intArrContain(taskShortArr, task)){
			taskShortArr=Tools.addToShortArr(taskShortArr, task);
			taskFinish=Tools.addToShortArr(taskFinish, (short)0);//刚开始没有完成 
			addTeamTask(getTaskManageById(task, -1));
		}
		return true;
	}
	

	
	
	public static boolean removeTask(short task,boolean isCan){
		int sum =-1;
		for(int i=0;taskShortArr!=null&&i<taskShortArr.length;i++){
			if(taskShortArr[i]==task){
				sum=i;
				break;
			}}
		if(sum>=0){
			String[] jlShow=null;
			// teamTask is indexed with the position found in taskShortArr, so both lists must hold
			// the same tasks in the same order. A prize of "-1" means no prize, and isCan false
			// skips all prizes.
			if(!teamTask[sum].taskPrizes.equals("-1")&&isCan){//任务奖励给予
				// Prizes are "|"-separated entries of "type,id,count" or "type,amount". For
				// example "1,5,2|3,100" gives two of item 5 and then 100 money.
				String[] tmpPrz=Tools.splitStr(teamTask[sum].taskPrizes, "|");
				for(int i=0;i<tmpPrz.length;i++){
					short[] przArr=Tools.splitStrToShortArr(tmpPrz[i], ",");
					if(przArr[0]==1){//奖励道具
						GameData.addItem(przArr[1],przArr[2] );
						GameData.readItemData();
						jlShow=Tools.addToStrArr(jlShow, "获得 "+GameData.itemLib[getItemSite(przArr[1])]+"  x"+przArr[2]);
					}
					else if(przArr[0]==2){//奖励装备
						GameData.addEquipToBag(przArr[1], -1);
						Equip.readEquipData();
						jlShow=Tools.addToStrArr(jlShow, "获得 "+Equip.equipLib[getEquipSite(przArr[1])]+"  x"+1);
					}
					else if(przArr[0]==3){//奖励金钱
						GameData.money+=przArr[1];
						jlShow=Tools.addToStrArr(jlShow, "获得 金钱+"+przArr[1]);
					}
					else if(przArr[0]==4){//奖励宠物
						GameData.addteamPet(przArr[1], -1);

						String[][] datas=Tools.getStrLineArrEx2(Tools.readUTFFile("/bin/petdata.bin"), "petdata", "end",null,"\t");
						String name =datas[przArr[1]-1][0];
						jlShow=Tools.addToStrArr(jlShow,"获得 宠物 ["+name+"]");
						}
					else if(przArr[0]==5){//任务奖励经验
						// Experience goes to the leader and to every pet of the hero that is taken
						// along and can battle. Each of those pets gets the full amount, not a
						// share.
						GameData.teamRoles[GameData.firstRoleIndex].statusData[1]+=przArr[1];//先加给领队的
						for(int p=0;myPet!=null&&p<myPet.length;p++){
							if(myPet[p].whoMaster==heroId&&myPet[p].isTaked&&myPet[p].canBattle){//上阵
								myPet[p].petStData[13]+=przArr[1];//全部跟主人一样加宠物同样的经验
								SceneCanvas.self.game.checkPetsUp(new PetData[]{myPet[p]});
							}}
						jlShow=Tools.addToStrArr(jlShow,"获得经验  +"+przArr[1]);
						SceneCanvas.self.game.checkRoleUp(GameData.teamRoles[GameData.firstRoleIndex]);
						if(SceneCanvas.self.game.roleUp)//升级
							jlShow=Tools.addToStrArr(jlShow,GameData.teamRoles[GameData.firstRoleIndex].name+"升级了");
					}
				}
			}
			
			// Only non-repeatable tasks are recorded as done, and only once each.
			if(teamTask[sum].taskRepeate==0&&!Tools.intArrContain(taskedShortArr, task))//只有不重复才会记录
			taskedShortArr=Tools.addToShortArr(taskedShortArr, task);
			taskShortArr=Tools.removeOneFromShortArr(taskShortArr, sum);
			taskFinish=Tools.removeOneFromShortArr(taskFinish, sum);
			removeTeamTask(task);
			SceneCanvas.self.game.showTaskMsg(jlShow);
			// Points are added on every removal, including when isCan suppresses the prizes.
			jiFeng+=5; //奖励5点积分
		}
		else{
			System.out.println("移除任务在任务列表中不存在!");
		}
		
		return true;
	}
	
	

	
}
