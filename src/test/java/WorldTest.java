import static org.junit.Assert.*;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Walking rules of MySprite on a Map: a step stops at a blocking rectangle and at the map edge, and
 * followers walk the leader's trail. Runs under the canvas lock so the game loop keeps out.
 */
public class WorldTest {
	private Game game;
	private Map map0;
	private SpriteLayer layer0;
	private MySprite[] team0;
	private short[] enemies0;
	private boolean noGame;

	@Before
	public void setUp() {
		GameRunner.start();
		noGame = SceneCanvas.self.game == null;
		if (noGame) {
			SceneCanvas.self.game = new Game();
		}
		game = SceneCanvas.self.game;
		map0 = game.map;
		layer0 = game.spriteLayer;
		team0 = GameData.teamRoles;
		enemies0 = GameData.sceneEnemys;
		game.map = new Map();
		game.map.readFile("/map/worldtest.map"); // 200 x 100, blocked at x 100..120
		game.spriteLayer = new SpriteLayer();
		GameData.sceneEnemys = null;
	}

	@After
	public void restore() {
		game.map = map0;
		game.spriteLayer = layer0;
		GameData.teamRoles = team0;
		GameData.sceneEnemys = enemies0;
		if (noGame) {
			SceneCanvas.self.game = null;
		}
	}

	private MySprite walker(int x, int y, int dir) {
		MySprite s = new MySprite(new Animate());
		s.width = 16;
		s.height = 16;
		s.maxX = game.map.getMapWidth();
		s.maxY = game.map.getMapHeight();
		s.setPosition(x, y);
		s.changeDirect(dir);
		return s;
	}

	@Test
	public void aStepStopsAtAMapBlockAndAtTheMapEdge() {
		synchronized (SceneCanvas.self) {
			GameData.teamRoles = null;
			MySprite s = walker(90, 50, 3); // feet 82..98, the block begins at 100
			assertTrue(s.move());
			assertEquals(92, s.xPosition); // shortened to reach the block
			assertFalse(s.move());
			assertEquals(92, s.xPosition);
			s = walker(180, 50, 3);
			while (s.move()) {
			}
			assertEquals(192, s.xPosition); // feet end at the right edge, 200
		}
	}

	@Test
	public void followersWalkTheLeadersTrail() {
		synchronized (SceneCanvas.self) {
			MySprite leader = walker(20, 50, 3), follower = walker(20, 50, 3);
			GameData.teamRoles = new MySprite[] { leader, follower };
			GameData.firstRoleIndex = 0;
			leader.initFollowCoord();
			for (int i = 0; i < 10; i++) {
				leader.move();
			}
			// teamSpace 15 at speed 4: four steps behind.
			assertEquals(60, leader.xPosition);
			assertEquals(44, follower.xPosition);
			leader.changeDirect(0);
			leader.move();
			leader.move();
			// Round the corner, not across it: still on the row, facing right.
			assertEquals(58, leader.yPosition);
			assertEquals(52, follower.xPosition);
			assertEquals(50, follower.yPosition);
			assertEquals(3, follower.currentDirect);
		}
	}
}
