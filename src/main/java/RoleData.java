/**
 * Plain holder for one party member's saved state: id, facing, position, animation state, skill,
 * equipment and upgrade ids, status values, plus the grade and Skill and Equip objects that only
 * the lead role carries.
 */
public class RoleData{	//需要保存的队员信息，不想要的数据在这里删掉,不需要修改
	public byte id;				//玩家id
	public byte[] roleStutas;   //每个地图上的状态,[0]表示状态，有可能为站立，抬脚，走动等等，[1]表示该状态下那一帧动画
	public byte currentDirect;
	public short xPosition;
	public short yPosition;
	public short[] mySkill;
	public short[] myEquip;
	public short[] upgrade;
	public int[] statusData;		//状态信息数据，大小等于AbstractRole联级，修改此处时应修改AbstractRole的联级
	
	//主角才有
	public byte occpGrade;
	public Skill[] skill;
	public Equip[] equip;
}
