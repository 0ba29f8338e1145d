/**
 * Builds a bare fighter with no animation loaded; paint and update need _ani, which only loadAni
 * sets.
 */
public class FighterFactory {
	/**
	 * 建造战斗者对象
	 */
	public static Fighter createFighter() {
		return new Fighter();
	}

	/**
	 * @param id
	 *            唯一编号
	 * @param suffix
	 *            己或敌+index
	 * @param type
	 *            角色类型
	 * @param postion
	 *            角色处在的位置
	 */
	public static Fighter createFighter(int id, int suffix, String name,
			int[] property, int depend, int type, Point postion, String path) {
		Fighter fighter = new Fighter();
		// Animation loads before init; suffix becomes Arrayid.
		fighter.setDependId(depend);// 跟对应的战斗规则
		fighter.setRoleId(suffix, name, id);
		fighter.setType(type);
		fighter.setPosition(postion);
		fighter.loadAni(path);
		fighter.init(property);
		return fighter;
	}

}
