/**
 * The saved record of a pet (GameData.mypetdatas), matched to its PetData by onlyId.
 * myPetData is PetData.petStData, petStutas its btBatAttrib, myPetSkill/petSkill its
 * btSkills/petStSkill.
 */
public class MyPetData {
	public int id;
	public int onlyId;
	public String petName;
	public int[] myPetData;
	public byte[] petStutas;
	public short[] myPetSkill;
	public Skill[] petSkill;
	public String evolutCondit;
	public byte whoMaster;
	public boolean canBattle;
	public boolean isEvolve;
	public boolean isTaked;
}
