import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.TimeZone;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreFullException;
import javax.microedition.rms.RecordStoreNotFoundException;
import javax.microedition.rms.RecordStoreNotOpenException;

public class GameData {

	//*********************************************************
	//							***
	//游戏中所有涉及到的精灵数据	***
	//							***
	//*********************************************************
	public static MySprite[] teamRoles;
	public static RoleData[] roleDatas;
	public static MyPetData[] mypetdatas;
	public static PetData[] myPet;
	public static String sceneName;
	/**存档需要*/
	public static String saveInfo = "cwzw4save";
	/**角色信息flag*/
	public static byte[] flag = new byte[3];
	/**存档场景名称*/
	public static String[] names = new String[3];
	/*首发角色ID*/
	public static short[] roleId = new short[3];
	/**等级*/
	public static short[] levels = {1, 1, 1};
	/**年*/
	public static short[] years = {1, 1, 1};
	/**月*/
	public static byte[] months = {1, 1, 1};
	/**日*/
	public static byte[] days = {1, 1, 1};
	/**小时*/
	public static byte[] hours = {1, 1, 1};
	/**分钟*/
	public static byte[] minutes = {1, 1, 1};
	/**秒*/
	public static byte[] seconds = {1, 1, 1};
	/**首发精灵索引*/
	public  static short firstRoleIndex;
	/**英雄ID*/
	public static short heroId=1;
	//所有连载中精灵信息数据
	public static String[][] spriteData;
	/**
	 * Every skill is built at the same level lv. Returns null when the sprite has no skills.
	 */
	public static Skill[] loadSpriteSkills(MySprite sprite,int lv){
		if(sprite.mySkill !=null){
			Skill[] returnSkills =new Skill[sprite.mySkill.length];
			for( int i=0;i<sprite.mySkill.length;i++){
				returnSkills[i] =new Skill( sprite.mySkill[i],lv,sprite.id);
			}
			return returnSkills;
		}else{
			return null;
		}
	}
	/**
	 * The result has the same length as myEquip. Slots with an id of 0 or less stay null. A null
	 * input returns null.
	 */
	public static Equip[] loadSpriteEquips(short[] myEquip,int myEquipRank) {
		Equip[] returnEquips;
		if(myEquip ==null){
			System.out.println("该精灵装备为null");
		    returnEquips=null;
		}else{
			if(myEquip !=null){
				returnEquips =new Equip[myEquip.length];
				for( int i=0;i<myEquip.length;i++){
					if(myEquip[i] >0){
						returnEquips[i] =new Equip(myEquip[i],myEquipRank);
					}
				}
				return returnEquips;
			}else{
				returnEquips=null;
			}						
		}
		return returnEquips;
	}

	
	//更新宠物数据
	public static void updatePetData(PetData[] pets) {
		boolean found=false;
		for(int  j=0;pets!=null&&j<pets.length;j++){
			found=false;
			for(int i=0;mypetdatas!=null&&i<mypetdatas.length;i++){
				if(mypetdatas[i].onlyId==pets[j].onlyId){
					found=true;
					mypetdatas[i].myPetData=(pets[j].petStData);
					mypetdatas[i].myPetSkill=(pets[j].btSkills);
					mypetdatas[i].petSkill=(pets[j].petStSkill);
					mypetdatas[i].petStutas=(pets[j].btBatAttrib);				
					mypetdatas[i].petName=pets[j].petName;
					mypetdatas[i].id=(pets[j].id);
					mypetdatas[i].canBattle=(pets[j].canBattle);
					mypetdatas[i].evolutCondit=(pets[j].evolutCondit);
					mypetdatas[i].isEvolve=(pets[j].isEvolve);
					mypetdatas[i].isTaked=(pets[j].isTaked);
				}
			}
			if(! found && pets[j].id>0){
				if(mypetdatas==null){
					mypetdatas= new MyPetData[1];
				
				}
				else{
					final MyPetData[] tmp=new MyPetData[mypetdatas.length+1];
					System.arraycopy(mypetdatas, 0, tmp, 0, mypetdatas.length);
					mypetdatas =tmp;
					
				}
				mypetdatas[mypetdatas.length-1]= new MyPetData();
				mypetdatas[mypetdatas.length-1].myPetData=(pets[j].petStData);
				mypetdatas[mypetdatas.length-1].id=(pets[j].id);
				mypetdatas[mypetdatas.length-1].myPetSkill=(pets[j].btSkills);
				mypetdatas[mypetdatas.length-1].petSkill=(pets[j].petStSkill);
				mypetdatas[mypetdatas.length-1].petName=pets[j].petName;
				mypetdatas[mypetdatas.length-1].petStutas=(pets[j].btBatAttrib);
				mypetdatas[mypetdatas.length-1].onlyId=(pets[j].onlyId);
				mypetdatas[mypetdatas.length-1].canBattle=(pets[j].canBattle);
				mypetdatas[mypetdatas.length-1].evolutCondit=(pets[j].evolutCondit);
				mypetdatas[mypetdatas.length-1].whoMaster=(pets[j].whoMaster);
				mypetdatas[mypetdatas.length-1].isEvolve=(pets[j].isEvolve);
				mypetdatas[mypetdatas.length-1].isTaked=(pets[j].isTaked);
			}

		}
	}
	//更新人物数据

	public static void updateRoleData(MySprite[] sprite) {
		// The team table is parsed once and then kept. A sprite whose id is not in column 1 of
		// that table is skipped entirely.
		if(spriteData==null){
			spriteData=Tools.getStrLineArrEx2(Tools.readUTFFile("/bin/team.bin"), "role:", "roleEnd", null, "\t");
		}
		boolean found=false;
		for(int j=0;sprite!=null&&j<sprite.length;j++){
			found=false;
			byte num = -1;
			for(int k = 0; sprite[j] != null && k < spriteData.length; k ++){
				if(Tools.str2int(spriteData[k][1]) == sprite[j].id){
					num = (byte)k;
					break;
				}
			}
			if(sprite[j] != null&&num>=0){
			for(int i=0;roleDatas!=null&&i<roleDatas.length;i++){
				if(roleDatas[i].id==sprite[j].id){
					found=true;
					roleDatas[i].statusData=(sprite[j].statusData);			
					roleDatas[i].mySkill=(sprite[j].mySkill);
					roleDatas[i].skill=(sprite[j].skill);
					roleDatas[i].myEquip=(sprite[j].myEquip);
					roleDatas[i].equip=(sprite[j].equip);
					roleDatas[i].roleStutas=(sprite[j].roleStutas);
					roleDatas[i].upgrade=(sprite[j].upgrade);
					roleDatas[i].occpGrade=(sprite[j].occpGrade);
					break;
				}
			}
			if(! found && sprite[j].id>0){
				if(roleDatas==null)
				{
					roleDatas= new RoleData[1];
				
				}
				else{
					final RoleData[] tmp=new RoleData[roleDatas.length+1];
					System.arraycopy(roleDatas, 0, tmp, 0, roleDatas.length);
					roleDatas =tmp;
					
				}
				roleDatas[roleDatas.length-1]= new RoleData();
				// The role id is stored as a byte.
				roleDatas[roleDatas.length-1].id=(byte) (sprite[j].id);
				roleDatas[roleDatas.length-1].statusData=(sprite[j].statusData);
				roleDatas[roleDatas.length-1].mySkill=(sprite[j].mySkill);
				roleDatas[roleDatas.length-1].skill=(sprite[j].skill);
				roleDatas[roleDatas.length-1].myEquip=(sprite[j].myEquip);
				roleDatas[roleDatas.length-1].equip=(sprite[j].equip);
				roleDatas[roleDatas.length-1].xPosition=(sprite[j].xPosition);
				roleDatas[roleDatas.length-1].yPosition=(sprite[j].yPosition);
				roleDatas[roleDatas.length-1].currentDirect=(sprite[j].currentDirect);
				roleDatas[roleDatas.length-1].roleStutas=(sprite[j].roleStutas);
				roleDatas[roleDatas.length-1].upgrade=(sprite[j].upgrade);
				roleDatas[roleDatas.length-1].occpGrade=(sprite[j].occpGrade);
				
			}
			}
		}
	}
	public static void updateBattlePetData(MySprite[] sprite){
		PetData pet=new PetData();
		// Index 0 is never updated; only entries from index 1 are matched against taken pets.
		for(int i=1;sprite!=null&&i<sprite.length;i++){
		if(sprite[i]!=null){
			System.out.println("更新战斗数据"+(int)sprite[i].onlyId);
			boolean find=false;
			for(int j=0;myPet!=null&&j< myPet.length;j++){
				System.out.println("GameData.myPet[j].onlyId"+ myPet[j].onlyId);
				if(sprite[i].onlyId== myPet[j].onlyId&& myPet[j].isTaked){
					find=true;
					pet= myPet[j];
					System.out.println("找到宠物"+pet.petName);
					break;
				}
			}
			// Each battle stat is copied back to a fixed petStData slot. For example,
			// statusData[10] goes to petStData[2] and statusData[14] goes to petStData[11]. The
			// pet entry is changed in place, then merged into mypetdatas by onlyId.
			if(find){
			pet.id=sprite[i].id;
			pet.petStData[0]=sprite[i].statusData[0];
			pet.petStData[1]=sprite[i].statusData[3];
			pet.petStData[2]=sprite[i].statusData[10];
			pet.petStData[4]=sprite[i].statusData[5];
			pet.petStData[5]=sprite[i].statusData[11];
			pet.petStData[7]=sprite[i].statusData[12];
			pet.petStData[9]=sprite[i].statusData[13];
			pet.petStData[11]=sprite[i].statusData[14];
			pet.petStData[13]=sprite[i].statusData[1];
			pet.petStData[14]=sprite[i].statusData[2];
			pet.petStData[15]=sprite[i].statusData[15];
			pet.petStSkill=sprite[i].skill;
			updatePetData(new PetData[]{pet});
			}
		}
		}
	}
	//更新宠物等级
	public static void uiPetUpgrade(PetData pet){
		int stautNum =pet.petStData[3];
		pet.petStData[2]+=stautNum;
		stautNum =pet.petStData[6];
		pet.petStData[5]+=stautNum;
		stautNum =pet.petStData[8];
		pet.petStData[7]+=stautNum;
		stautNum =pet.petStData[10];
		pet.petStData[9]+=stautNum;
		stautNum =pet.petStData[12];
		pet.petStData[11]+=stautNum;
		
		updatePetData( new PetData[]{pet});
	}
	
	//战斗中的宠物等级
	public static void battlePetUpgrade(MySprite sprite) {
		for(int i=0;myPet!=null&&i<myPet.length;i++){
			if(sprite.onlyId==myPet[i].onlyId){
				int stautNum =myPet[i].petStData[3];
				sprite.statusData[10]+=stautNum;
				stautNum =myPet[i].petStData[6];
				sprite.statusData[11]+=stautNum;
				stautNum =myPet[i].petStData[8];
				sprite.statusData[12]+=stautNum;
				stautNum =myPet[i].petStData[10];
				sprite.statusData[13]+=stautNum;
				stautNum =myPet[i].petStData[12];
				sprite.statusData[14]+=stautNum;
				break;
			}
		}
	}
	/**
	 * rmsNum indexes the three-slot arrays, so it must be 0, 1 or 2. The level is statusData[0] of
	 * the first team role.
	 */
	public static void createRmsInfo(byte rmsNum)
	{
		flag[rmsNum] = 1;
		names[rmsNum] = sceneName;	
		roleId[rmsNum] = heroId;
		levels[rmsNum] =(short)teamRoles[firstRoleIndex].statusData[0];
		Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+8")); 
		int year= calendar.get(Calendar.YEAR);
		int month= calendar.get(Calendar.MONTH);
		int day= calendar.get(Calendar.DATE);
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		int minute = calendar.get(Calendar.MINUTE);
		int second = calendar.get(Calendar.SECOND);
		years[rmsNum]=(short)year;
		// Calendar.MONTH counts from 0, so January is stored as 1.
		months[rmsNum]=(byte)(month+1);
		days[rmsNum]=(byte)day;
		hours[rmsNum]=(byte)hour;
		minutes[rmsNum] = (byte)minute;
		seconds[rmsNum] = (byte)second;
	}
	/**
	 * Writes the summary of all three save slots, not just rmsNum, into one record. Per slot: a
	 * flag byte; only when it is 1, a UTF scene name, shorts for hero ID, level and year, then
	 * bytes for month, day, hour, minute and second. Slots not yet used take one byte. Returns
	 * false if any write or store call throws.
	 */
	public static boolean saveRmsInfo(byte rmsNum)
	{
		// The slot's in-memory summary is filled before the store is opened, so it stays set even
		// when the save below fails.
		GameData.createRmsInfo(rmsNum);
		RecordStore rs = null;
		try
		{
			// Opening with create=true, closing and deleting, then reopening leaves an empty
			// store, so the one record added below is its only record.
			rs = RecordStore.openRecordStore(GameData.saveInfo, true);
			rs.closeRecordStore();
			RecordStore.deleteRecordStore(GameData.saveInfo);
			rs = RecordStore.openRecordStore(GameData.saveInfo, true);
		}
		catch (RecordStoreFullException e)
		{
			e.printStackTrace();
		}
		catch (RecordStoreNotFoundException e)
		{
			e.printStackTrace();
		}
		catch (RecordStoreException e)
		{
			e.printStackTrace();
		}

		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(bos);
		try
		{
			for (int i = 0; i < 3; i++)
			{
				dos.writeByte(GameData.flag[i]);
				if (GameData.flag[i] == 1)
				{
					dos.writeUTF(GameData.names[i]);
					dos.writeShort(GameData.roleId[i]);
					dos.writeShort(GameData.levels[i]);
					dos.writeShort(GameData.years[i]); //year
					dos.writeByte(GameData.months[i]);   //month
					dos.writeByte(GameData.days[i]);   //day				
					dos.writeByte(GameData.hours[i]); //hour
					dos.writeByte(GameData.minutes[i]);  //minute
					dos.writeByte(GameData.seconds[i]);  //second
				}
			}
			byte[] saveInfo = bos.toByteArray();
			rs.addRecord(saveInfo, 0, saveInfo.length);
			rs.closeRecordStore();
			return true;
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		catch (RecordStoreNotOpenException e)
		{
			e.printStackTrace();
		}
		catch (RecordStoreFullException e)
		{
			e.printStackTrace();
		}
		catch (RecordStoreException e)
		{
			e.printStackTrace();
		}
		return false;
	}
	//加载永久化信息
	public static boolean loadForever(String rmsName){
		RecordStore rs = null;
		int rId;
		byte[] gameData = null;
		try
		{
			rs = RecordStore.openRecordStore(rmsName, true);
			RecordEnumeration enumRec = rs.enumerateRecords(null, null, false);
			if (enumRec.hasNextElement())
			{
				rId = enumRec.nextRecordId();
				gameData = rs.getRecord(rId);
			}
		}
		catch (RecordStoreFullException e)
		{
			e.printStackTrace();
		}
		catch (RecordStoreNotFoundException e)
		{
			e.printStackTrace();
		}
		catch (RecordStoreException e)
		{
			e.printStackTrace();
		}
		if(gameData != null){
			ByteArrayInputStream bis = new ByteArrayInputStream(gameData);
			DataInputStream dis = new DataInputStream(bis);
			try {
				Sms.userName = dis.readUTF();
				Sms.userPassWord = dis.readUTF();
				Sms.sreamControl = dis.readByte() == 1;
				Sms.bBuyFly = dis.readByte() == 1;
				Sms.bigGood = dis.readByte() == 1;
				Sms.dbExpNum = dis.readByte();
				Sms.smsBuyNumber = dis.readInt();
				Config.musicVolumn = dis.readByte();
				rs.closeRecordStore();
				return true;
			} catch (IOException e) {
				e.printStackTrace();
			} catch (RecordStoreNotOpenException e) {
				e.printStackTrace();
			} catch (RecordStoreFullException e) {
				e.printStackTrace();
			} catch (RecordStoreException e) {
				e.printStackTrace();
			}
		}
		return false;
	}
}
