/**
 * One scene event, read by `EventManager` from /bin/s<scene>e.txt (format at the top of
 * `EventManager`) or built in code (`MyTools.addSeChangeEvent`).
 */
public class Event {
	// Id for GameData.finishedEvent; 0 means none (such an event runs once per scene load).
	public int id;
	public String name;
	// {x, y, w, h} in map pixels, or null.
	public short[] area;
	// Runs on contact without a key; an auto event without an area runs as the scene appears.
	public boolean auto;
	// Repeatable; any other event runs once.
	public boolean loop;
	// One row per command, the command name first, then its arguments.
	public String[][] script;
	// Role id of the NPC that FIRE talks to for this event (0: none), and that sprite once found.
	public short npcId;
	public MySprite chatSprite;
	// The leader touched the area at the last check; an auto event fires on entering only.
	boolean inside;
	boolean done;
}
