/*
 * Plays sounds through the MIDP Media API for the SoundPlayer worker thread. createPlayer builds a
 * Player from cached bytes, play realizes and prefetches it, onStart rewinds, loops, starts and
 * sets its volume, and onStop stops, frees and closes it. Each media call swallows its exceptions,
 * so a failed step leaves the sound silent instead of ending the worker.
 */
package unnamed;

import java.io.ByteArrayInputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

public final class MediaSoundPlayer
	extends SoundPlayer {
	/**
	 * wavSupported becomes true only if the platform lists audio/x-wav; createPlayer reads it.
	 */
	MediaSoundPlayer() {
		super();
		String[] contentTypes = Manager.getSupportedContentTypes(null);
		int i;
		for(i = 0; i < contentTypes.length; ++i) {
			if (contentTypes[i].equals("audio/x-wav")) {
				super.wavSupported = true;
				break;
			}
		}
	}

	protected final Object createPlayer(byte[] data) {
		String mimeType = null;
		// the first byte of the resource tells its format
		switch (data[0]) {
		case 0x23:
			mimeType = "audio/amr";
			break;
		case 0x4d:
			mimeType = "audio/midi";
			break;
		// Uses audio/x-wav when the constructor found it listed, otherwise audio/wav.
		case 82:
			if (this.wavSupported) {
				mimeType = "audio/x-wav";
				break;
			}
			mimeType = "audio/wav";
			break;
		default:
			break;
		}
		// An unrecognised first byte gives null, which play and onStart allow for.
		if (mimeType == null) {
			return null;
		}
		Player player = null;
		// If creation fails, player stays null.
		try {
			ByteArrayInputStream stream = new ByteArrayInputStream(data);
			player = Manager.createPlayer(stream, mimeType);
			stream.close();
		}catch (Exception e) {
		}

		return player;
	}

	/**
	 * super.play caches the bytes and builds the player. A null player or a failed realize lands
	 * in the outer catch and skips prefetch, while a failed prefetch alone is ignored.
	 */
	public final void play(int id) {
		super.play(id);
		try {
			Player player = (Player)(this.getPlayer());
			player.realize();
			try {
				player.prefetch();
			}catch (Exception e) {
			}
		}catch (Exception e) {
		}

	}

	/**
	 * Loop count and media time are set in their own try, so a failure there still lets start be
	 * tried.
	 */
	protected final void onStart(int id) {
		Object player = this.getPlayer();
		if (player == null) {
			return;
		}
		try {
			((Player)player).setLoopCount(super.loopCount);
			((Player)player).setMediaTime(0);
		}catch (Exception e) {
		}

		try {
			((Player)player).start();
			// currentId changes once start succeeds, so onStop can stop a player without volume control.
			super.currentId = id;
			((VolumeControl)(((Player)player).getControl("VolumeControl"))).setLevel(this.getVolumePercent());
		}catch (Exception e) {
		}

	}

	/**
	 * Acts on the current player whatever id is passed. If any step throws, it returns with
	 * currentId unchanged, so the sound still counts as current.
	 */
	protected final void onStop(int id) {
		if (super.currentId == -1) {
			return;
		}
		Player player = (Player)(this.getPlayer());
		if (player == null) {
			return;
		}
		try {
			// Stopping leaves a STARTED player PREFETCHED, so the next check deallocates it.
			if (player.getState() == Player.STARTED) {
				player.stop();
			}
			if (player.getState() == Player.PREFETCHED) {
				player.deallocate();
			}
			player.close();
			super.player = null;
		}catch (Exception e) {
			return;
		}

		super.currentId = -1;
	}

	/**
	 * Only the STARTED state counts; any other state reports false.
	 */
	protected final boolean isPlaying() {
		if (super.currentId == -1) {
			return false;
		}
		int state = (((Player)(this.getPlayer()))).getState();
		if (state == Player.STARTED) {
			return true;
		}
		return false;
	}
}
