/*
 * Tests EventManager.readFile, which loads the events of one phase from a scene file into events,
 * with their trigger area, npc, auto and loop flags and script lines split into string arrays. A
 * missing file must leave events null, and nextScript must then be harmless.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class EventTest {

	@Test
	public void readsTheEventsOfThePhaseWithAreasAndCommands() {
		EventManager em = new EventManager();
		// Phase 1 holds exactly two events: a door with an area and a walker without one.
		em.readFile("/bin/s99e.txt", (byte) 1);
		assertEquals(2, em.events.length);
		Event door = em.events[0];
		assertEquals(7, door.id);
		assertArrayEquals(new short[] { 10, 20, 30, 40 }, door.area);
		assertEquals(3, door.npcId);
		assertTrue(door.auto);
		assertFalse(door.loop);
		assertArrayEquals(new String[] { "换场景", "2", "1" }, door.script[0]);
		Event walker = em.events[1];
		assertTrue(walker.loop && !walker.auto && walker.area == null);
		assertEquals(4, walker.script.length);
		assertArrayEquals(new String[] { "说话", "4", "$4.你好&", "$4.再见" }, walker.script[0]);
		assertArrayEquals(new String[] { "如果", "已发生事件", "7", "L" }, walker.script[1]);

		// Reading phase 3 replaces the array; its second event has id 0.
		em.readFile("/bin/s99e.txt", (byte) 3);
		assertEquals(8, em.events[0].id);
		assertEquals(0, em.events[1].id);
	}

	@Test
	public void aMissingFileGivesNoEventsAndIdleNextScriptDoesNothing() {
		EventManager em = new EventManager();
		// For a missing file, events stays null and no event is started by the nextScript calls
		// below.
		em.readFile("/bin/s98e.txt", (byte) 1);
		assertNull(em.events);
		em.nextScript(0);
		em.nextScript(5);
		assertFalse(em.toExecuteEvent || em.inEventAutoPlay);
	}
}
