/** One row of a task list: task id, type (1 = finished, drawn grey) and name. */
public class MTaskItem {
	private int id;
	private int type;
	private String name;

	public MTaskItem(int id, int type, String name) {
		this.id = id;
		this.type = type;
		this.name = name;
	}

	public int getTaskId() {
		return id;
	}

	public int getTaskType() {
		return type;
	}

	public String getTaskName() {
		return name;
	}
}
