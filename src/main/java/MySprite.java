import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A role on the map (team member, NPC, boss) and in battle (role or pet). Its position is the point
 * under its feet (bottom centre of its body), in map pixels. Directions: 0 down, 1 up, 2 left,
 * 3 right. A walking body animation has 4 acts (one walk cycle per direction, frame 0 standing) or
 * 8 acts (0-3 standing, 4-7 walking per direction); any other animation is played as it is.
 */
public class MySprite extends MyLayer {
	public static int statusLen = 17;
	/** The leader's last walking direction; a reload of the same map turns the leader back to it. */
	public static byte batterDirect;
	private static final byte[] DX = { 0, 0, -1, 1 };
	private static final byte[] DY = { 1, -1, 0, 0 };
	private static final int WANDER = 32; // how far an NPC wanders from where it started
	private static final int REACH = 16; // how far in front of the leader it can talk or open

	public int[] statusData;
	public short[] mySkill;
	public Skill[] skill;
	public short[] myEquip;
	public Equip[] equip;
	public short[] upgrade;
	public byte[] roleStutas;
	public byte occpGrade;
	public short onlyId;
	public String face;
	public String battleAniStr;
	public byte spriteType; // 1 hero, 2 partner or NPC
	public boolean battleRole;
	public boolean canFly;

	public byte speed = 4; // pixels per step
	public byte frameStep; // steps per walking frame (0 or 1: every step)
	public short maxX, maxY; // map size: the feet stay inside it
	public boolean canMove; // an NPC that wanders
	public boolean autoMoving;
	public boolean inCommandWalk;
	public boolean inActPlaying;
	public boolean moreQuick;
	public boolean roleShake; // set for scene NPCs and bosses
	public int enemyCounter = -1; // steps left before a random battle, -1 not counting
	public byte prevDirect;
	/** The leader's trail, newest first: rows {x, y, direction}, one per step. */
	public short[][] followCoord;

	private int stepCount, actTick, wanderSteps, targetDir;
	private short targetX, targetY, homeX, homeY;
	private long wanderTime;
	private Animate groundAni;

	public MySprite() {
	}

	public MySprite(Image img) {
		type = TYPE_IMG;
		roleImg = img;
		if (img != null) {
			width = (short) img.getWidth();
			height = (short) img.getHeight();
		}
		chatHeight = height;
	}

	public MySprite(Animate a) {
		type = TYPE_ANI;
		ani = a;
		if (a != null) {
			short[] b = a.getBlockByActFrame(0, 0, 0);
			width = b[2];
			height = b[3];
		}
		chatHeight = height;
	}

	/** 1: the body {x, y, w, h}; any other: the feet, the part that collides. */
	public short[] getBlock(int kind) {
		int fh = kind == 1 ? height : Math.max(1, height / 4);
		return new short[] { (short) (xPosition - width / 2), (short) (yPosition - fh), width, (short) fh };
	}

	public short[] getMaxSize() {
		return new short[] { width, height };
	}

	public void paint(Graphics g) {
		if (!visible) {
			return;
		}
		if (ani != null) {
			ani.xPosition = xPosition;
			ani.yPosition = yPosition;
			ani.paint(g);
		} else if (roleImg != null) {
			g.drawImage(roleImg, xPosition, yPosition, Graphics.BOTTOM | Graphics.HCENTER);
		}
	}

	public void paintBlock(Graphics g) {
		short[] b = getBlock(0);
		g.setColor(0x0000ff);
		g.drawRect(b[0], b[1], b[2], b[3]);
	}

	private boolean directional() {
		int n = ani == null ? 0 : ani.getActLength();
		return n == 4 || n == 8;
	}

	/** Turns to dir, keeping a walking act walking. */
	public void changeDirect(int dir) {
		currentDirect = (byte) dir;
		if (directional()) {
			ani.setAct(ani.getActID() >= 4 ? 4 + dir : dir);
		}
	}

	/** The standing act for the facing. */
	public void changeAniAct() {
		if (directional()) {
			ani.setAct(currentDirect);
			if (ani.getActLength() == 4) {
				ani.setFrame(0);
			}
		}
	}

	private void walkAct() {
		if (directional()) {
			ani.setAct(ani.getActLength() == 8 ? 4 + currentDirect : currentDirect);
			if (++stepCount >= frameStep) {
				stepCount = 0;
				ani.nextFrame(true);
			}
		}
	}

	/** SpriteLayer.playAnimate: everything but a walk cycle plays on its own. */
	void playAni() {
		if (ani != null && !inActPlaying) {
			int n = ani.getActLength();
			if (n != 4 && !(n == 8 && ani.getActID() >= 4)) {
				ani.nextFrame(true);
			}
		}
	}

	private static Game game() {
		return SceneCanvas.self == null ? null : SceneCanvas.self.game;
	}

	private boolean isLeader() {
		return GameData.teamRoles != null && GameData.teamRoles[GameData.firstRoleIndex] == this;
	}

	/** Whether the feet may stand at (x, y): inside the map, off map blocks and solid layers. */
	private boolean canStand(int x, int y) {
		short[] f = getBlock(0);
		int left = x - width / 2, top = y - f[3];
		if (maxX > 0 && (left < 0 || left + width > maxX) || maxY > 0 && (top < 0 || y > maxY)) {
			return false;
		}
		Game game = game();
		if (inSky || game == null) {
			return true;
		}
		// Something already under the feet does not hold them, so nothing gets stuck in it.
		if (game.map != null && game.map.isBlocked(left, top, width, f[3])
				&& !game.map.isBlocked(f[0], f[1], f[2], f[3])) {
			return false;
		}
		return game.spriteLayer == null || !game.spriteLayer.isBlocked(this, f, left, top);
	}

	/** One step of speed pixels in currentDirect, shortened to reach a block. */
	public boolean move() {
		int step = speed;
		while (step > 0 && !canStand(xPosition + DX[currentDirect] * step, yPosition + DY[currentDirect] * step)) {
			step--;
		}
		if (step == 0) {
			changeAniAct();
			return false;
		}
		stepTo(xPosition + DX[currentDirect] * step, yPosition + DY[currentDirect] * step);
		if (isLeader()) {
			batterDirect = currentDirect;
			countEncounter();
		}
		return true;
	}

	private void stepTo(int x, int y) {
		setPosition(x, y);
		walkAct();
		if (isLeader()) {
			updateFollowCoord();
		}
	}

	private void countEncounter() {
		Game game = game();
		if (GameData.sceneEnemys == null || game == null || game.doExecBattle) {
			return;
		}
		if (enemyCounter < 0) {
			enemyCounter = MyTools.getRandNum(80, 200);
		} else if (--enemyCounter <= 0) {
			enemyCounter = -1;
			game.gotoBattle(true);
		}
	}

	/** Starts the trail afresh: every row at the leader's place. */
	public void initFollowCoord() {
		GameData.updateTeamArrSpace(speed);
		int n = (GameData.teamRoles == null ? 1 : GameData.teamRoles.length) * GameData.teamArrSpace + 1;
		followCoord = new short[n][];
		for (int i = 0; i < n; i++) {
			followCoord[i] = new short[] { xPosition, yPosition, currentDirect };
		}
	}

	/** Adds the leader's place to the trail and moves the followers along it. */
	public void updateFollowCoord() {
		if (followCoord == null) {
			initFollowCoord();
		}
		GameData.updateTeamArrSpace(speed);
		int n = GameData.teamRoles.length * GameData.teamArrSpace + 1;
		if (followCoord.length < n) {
			short[][] t = new short[n][];
			System.arraycopy(followCoord, 0, t, 0, followCoord.length);
			for (int i = followCoord.length; i < n; i++) {
				t[i] = followCoord[followCoord.length - 1];
			}
			followCoord = t;
		}
		System.arraycopy(followCoord, 0, followCoord, 1, followCoord.length - 1);
		followCoord[0] = new short[] { xPosition, yPosition, currentDirect };
		GameData.updateTeamPosition();
	}

	/** A scripted walk to (x, y), x first, then facing dir (0-3); Game.commandWalk steps it. */
	public void walkTo(int x, int y, int dir) {
		targetX = (short) x;
		targetY = (short) y;
		targetDir = dir;
		inCommandWalk = true;
	}

	public void commandWalk() {
		int dx = targetX - xPosition, dy = targetY - yPosition, s = speed > 0 ? speed : 1;
		if (dx != 0) {
			changeDirect(dx < 0 ? 2 : 3);
			stepTo(xPosition + Math.max(-s, Math.min(s, dx)), yPosition);
		} else if (dy != 0) {
			changeDirect(dy < 0 ? 1 : 0);
			stepTo(xPosition, yPosition + Math.max(-s, Math.min(s, dy)));
		}
		if (xPosition == targetX && yPosition == targetY) {
			inCommandWalk = false;
			if (targetDir >= 0 && targetDir <= 3) {
				changeDirect(targetDir);
			}
			changeAniAct();
		}
	}

	/** Plays the act set on ani (with inActPlaying) once, then stands. */
	public void actPlay() {
		if (ani == null || ani.getFrame() >= ani.getFrameLength() - 1) {
			inActPlaying = false;
			changeAniAct();
		} else if (++actTick % 3 == 0) {
			ani.nextFrame(false);
		}
	}

	public void startAutoMove() {
		if (canMove) {
			autoMoving = true;
			homeX = xPosition;
			homeY = yPosition;
			wanderSteps = 0;
			wanderTime = System.currentTimeMillis() + MyTools.getRandNum(500, 2500);
		}
	}

	public void stopAutoMove() {
		autoMoving = false;
		wanderSteps = 0;
		changeAniAct();
	}

	/** An NPC walks a few steps in a random direction, rests, and never strays far from home. */
	public void autoMove() {
		if (wanderSteps > 0) {
			wanderSteps--;
			if (!move() || Math.abs(xPosition - homeX) > WANDER || Math.abs(yPosition - homeY) > WANDER) {
				wanderSteps = 0;
			}
			if (wanderSteps == 0) {
				changeAniAct();
				wanderTime = System.currentTimeMillis() + MyTools.getRandNum(1000, 3000);
			}
		} else if (System.currentTimeMillis() >= wanderTime) {
			int dir = MyTools.getRandNum(0, 3);
			if (xPosition - homeX > WANDER) {
				dir = 2;
			} else if (homeX - xPosition > WANDER) {
				dir = 3;
			} else if (yPosition - homeY > WANDER) {
				dir = 1;
			} else if (homeY - yPosition > WANDER) {
				dir = 0;
			}
			changeDirect(dir);
			wanderSteps = MyTools.getRandNum(8, 32);
		}
	}

	/** The leader takes the flying body (role.bin roleFlyBody); the followers ride along unseen. */
	public void startFly() {
		if (inSky || GameData.roleFlyBodys == null) {
			return;
		}
		groundAni = ani;
		ani = new Animate();
		ani.readFile(GameData.roleFlyBodys);
		inSky = true;
		GameData.isInFly = true;
		showFollowers(false);
		changeAniAct();
	}

	public void endFly() {
		if (!inSky) {
			return;
		}
		ani = groundAni;
		groundAni = null;
		inSky = false;
		GameData.isInFly = false;
		showFollowers(true);
		changeAniAct();
	}

	private void showFollowers(boolean show) {
		for (int i = 0; GameData.teamRoles != null && i < GameData.teamRoles.length; i++) {
			if (GameData.teamRoles[i] != this) {
				GameData.teamRoles[i].visible = show;
			}
		}
	}

	/** The NPC the leader faces within reach, or null. */
	public MySprite getCanChatRole(MySprite leader) {
		return (MySprite) findInFront(leader, false);
	}

	/** The closed box the leader faces within reach, or null. */
	public TreasureBox getTouchedTreasureBox(MySprite leader) {
		return (TreasureBox) findInFront(leader, true);
	}

	private static MyLayer findInFront(MySprite leader, boolean box) {
		Game game = game();
		if (game == null || game.spriteLayer == null || game.spriteLayer.sprites == null) {
			return null;
		}
		short[] f = leader.getBlock(0);
		int dx = DX[leader.currentDirect] * REACH, dy = DY[leader.currentDirect] * REACH;
		int x = f[0] + Math.min(0, dx), y = f[1] + Math.min(0, dy);
		int w = f[2] + Math.abs(dx), h = f[3] + Math.abs(dy);
		MyLayer found = null;
		int best = Integer.MAX_VALUE;
		MyLayer[] sprites = game.spriteLayer.sprites;
		for (int i = 0; i < sprites.length; i++) {
			MyLayer l = sprites[i];
			boolean fits = box ? l instanceof TreasureBox && ((TreasureBox) l).state == 0
					: l instanceof MySprite && l.layerType == LAYERTYPE_ROLE && l.visible && ((MySprite) l).spriteType == 2
							&& !MyTools.checkTeamRoles((MySprite) l);
			if (fits) {
				short[] b = l.getBlock(0);
				int d = Math.abs(l.xPosition - leader.xPosition) + Math.abs(l.yPosition - leader.yPosition);
				if (x < b[0] + b[2] && b[0] < x + w && y < b[1] + b[3] && b[1] < y + h && d < best) {
					found = l;
					best = d;
				}
			}
		}
		return found;
	}

	/** The role with this id on the map, or null. */
	public MySprite getIdChatRole(int id) {
		Game game = game();
		for (int i = 0; game != null && game.spriteLayer != null && game.spriteLayer.sprites != null
				&& i < game.spriteLayer.sprites.length; i++) {
			MyLayer l = game.spriteLayer.sprites[i];
			if (l instanceof MySprite && l.layerType == LAYERTYPE_ROLE && l.id == id) {
				return (MySprite) l;
			}
		}
		return null;
	}

	public int getTotalHPMax() {
		return statusData[4] + equipSum(0);
	}

	public int getTotalMPMax() {
		return statusData[6] + equipSum(1);
	}

	public int getTotalAttack() {
		return statusData[7] + equipSum(2);
	}

	public int getTotalDefence() {
		return statusData[8] + equipSum(3);
	}

	public int getTotalBodyMove() {
		return statusData[9] + equipSum(4);
	}

	// What the worn pieces add (with their inlays): 0 HP, 1 MP, 2 attack, 3 defence, 4 move.
	private int equipSum(int kind) {
		int sum = 0;
		for (int i = 0; equip != null && i < equip.length; i++) {
			Equip e = equip[i];
			if (e != null) {
				sum += kind == 0 ? e.special_HpMax : kind == 1 ? e.special_MpMax + e.xqAddMp
						: kind == 2 ? e.special_Atk + e.xqAddAtk : kind == 3 ? e.special_Def + e.xqAddDef
								: e.special_Move + e.xqAddMove;
			}
		}
		return sum;
	}
}
