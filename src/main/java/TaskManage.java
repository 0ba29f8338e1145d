/**
 * An accepted task, one row of /bin/task.bin (read by GameData.getTaskManageById).
 *
 * finishJudge (column 6): "-1" when there is nothing to do but hand the task in to endNpc (a
 * talk task), otherwise conditions joined by "|", all of which must hold, each "kind,id,count":
 *   已发生事件,<eventId>          the event has happened (GameData.finishedEvent; talking to an
 *                                  NPC is an event of its script)
 *   拥有物品,<itemId>,<count>     the bag holds at least count of the item
 *   拥有装备,<equipId>            the bag holds the piece
 *   拥有宠物,<petId>              the hero owns a pet of that species
 *   杀死怪物,<enemyId>,<count>    GameData.killedMissionEnemy holds the enemy at least count times
 *   击败首领,<roleId>             the boss role is in GameData.killedBossRoleId
 * drawTj (column 2, read by Game.drawTaskPic) uses the same form: "-1" or "已发生事件,<eventId>".
 */
public class TaskManage {
	public short id;
	public String taskName;
	public String taskNote;
	public byte taskType;		//1主线,3公会,其他支线
	public byte taskRepeate;	//0不可重复
	public String taskPrizes;
	public short startNpc;
	public short endNpc;
	public String finishJudge;
	public String deleteJudge;
	public String drawTj;
	public boolean isFinish;

	/**
	 * Marks the task finished once every condition of finishJudge holds, and records it in
	 * GameData.taskFinish (parallel to taskShortArr) so that a save keeps it.
	 */
	public void checkTaskFinish() {
		String[] conds = Tools.splitStr(finishJudge, "|");
		for (int i = 0; i < conds.length; i++) {
			if (!judge(Tools.splitStr(conds[i], ","))) {
				return;
			}
		}
		isFinish = true;
		for (int i = 0; GameData.taskShortArr != null && i < GameData.taskShortArr.length; i++) {
			if (GameData.taskShortArr[i] == id) {
				GameData.taskFinish[i] = 1;
			}
		}
	}

	private static boolean judge(String[] cond) {
		if (cond[0].equals("-1")) {
			return true;
		}
		int id = Tools.str2int(cond[1]);
		int count = cond.length > 2 ? Tools.str2int(cond[2]) : 0;
		if (cond[0].equals("已发生事件")) {
			return GameData.isFinishedEvent(id);
		} else if (cond[0].equals("拥有物品")) {
			return GameData.getItemCount(id) >= count;
		} else if (cond[0].equals("拥有装备")) {
			return GameData.haveEquip(GameData.heroId, id);
		} else if (cond[0].equals("拥有宠物")) {
			return GameData.havePet(id);
		} else if (cond[0].equals("杀死怪物")) {
			int n = 0;
			for (int i = 0; GameData.killedMissionEnemy != null && i < GameData.killedMissionEnemy.length; i++) {
				if (GameData.killedMissionEnemy[i] == id) {
					n++;
				}
			}
			return n >= count;
		} else if (cond[0].equals("击败首领")) {
			return Tools.intArrContain(GameData.killedBossRoleId, id);
		}
		return false;
	}
}
