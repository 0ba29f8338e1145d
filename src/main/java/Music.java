/*
 * Wraps one MIDP Player for background music. setSound loads a file's bytes, builds a looping
 * player and applies the configured volume; playSound and stopSound start and stop it, and close
 * frees it. setSound must come before the other calls, which do nothing while no player exists.
 */
import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;
import javax.microedition.media.control.VolumeControl;

public final class Music {
	private byte volume = 100;
	private VolumeControl vc;
	private boolean soundPlaying;
	private Player player;
	public String musicURL;

	public void setSound(String musicURL) {
		try {
			if (player != null) {
				// Any previous player is stopped and freed first, so only one exists at a time.
				stopSound();
				close();
			}
			byte data[] = null;
			if (Config.cacheMusic) {
				data = Pool.getFileBytesFromPool(musicURL, Config.cacheMusicGroup);
			} else {
				data = Tools.getBytesFromFileEx(musicURL);
			}
			if (data != null) {
				ByteArrayInputStream baos = new ByteArrayInputStream(data);
				this.musicURL = musicURL;
				// The content type comes from the file extension; only .mid, .wav and .amr build a
				// player, and for any other name player stays null and the exception from realize
				// is caught and printed.
				if (musicURL.toLowerCase().endsWith(".mid")) {
					player = Manager.createPlayer(baos, "audio/midi");
				} else if (musicURL.toLowerCase().endsWith(".wav")) {
					player = Manager.createPlayer(baos, "audio/x-wav");
				} else if (musicURL.toLowerCase().endsWith(".amr")) {
					player = Manager.createPlayer(baos, "audio/amr");
				}
				player.realize();
				// A loop count of -1 repeats until the player is stopped.
				player.setLoopCount(-1);
				player.prefetch();
				// With music off the player is still built, just at volume 0.
				setVolume(Config.playMusic ? Config.musicVolumn : 0);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setLoopCount(int count) {
		if (player != null) {
			player.setLoopCount(count);
		}
	}

	public void setVolume(int v) {
		// VolumeControl levels run from 0 to 100, so the byte cast keeps them intact.
		volume = (byte) v;
		if (player != null) {
			vc = (VolumeControl) player.getControl("VolumeControl");
		}
		if (vc != null) {
			vc.setLevel(volume);
		}
	}

	public void playSound() {
		if (player != null) {
			try {
				player.start();
			} catch (MediaException e) {
				e.printStackTrace();
			}
		}
	}

	public void stopSound() {
		if (player != null) {
			try {
				player.stop();
			} catch (MediaException e) {
				e.printStackTrace();
			}
		}
	}

	public void close() {//停止播放并释放播放器内存

		if (player != null) {
			
			player.deallocate();
			if (!Config.notUseMusicClose) {
				player.close();
			}
			player = null;
			vc = null;
		}

		// After freeing the player, a garbage collection is requested and the thread pauses for 20
		// ms.
		System.gc();
		try {
			Thread.sleep(20);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

	}

	public void addPlayerListener(PlayerListener playerListener) {
		if (player != null) {
			player.addPlayerListener(playerListener);
		}
	}
}
