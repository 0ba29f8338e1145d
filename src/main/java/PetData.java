/**
 * A pet the player owns (GameData.myPet). petStData: [0] level, [1] HP, [2] max HP, [3] HP growth,
 * [4] MP, [5] max MP, [6] MP growth, [7] attack, [8] attack growth, [9] defence, [10] defence
 * growth, [11] move, [12] move growth, [13] exp, [14] next-level exp, [15] exp-herb uses,
 * [16] loyalty.
 */
public class PetData {
	public int id;				//种类,petdata.bin的行号+1
	public int onlyId;			//个体编号
	public String petName;
	public int[] petStData;
	public byte starValue;		//星级
	public byte[] gene;			//基因
	public byte[] btBatAttrib;	//地水火风
	public short[] btSkills;
	public Skill[] petStSkill;	//与btSkills平行
	public int[] evolveTo;		//转生条件
	public String evolutCondit = "";	// saved with writeUTF; the 15-argument GameData.loadMyPetData never sets it
	public byte whoMaster;		//主人的角色id
	public boolean canBattle;	//出战
	public boolean isEvolve;	//已转生
	public boolean isTaked;		//带在身上
	public boolean alreadyBattle;	//本场战斗已出场
}
