/*
 * Runs one worker thread that serves sound requests queued in pending, each an int pair of kind
 * and id. Kind 0 stops the current sound, then loads and starts the new id, but only while active
 * is true; any other kind stops. The static block builds the MediaSoundPlayer that getInstance
 * returns, and its constructor starts the thread. Subclasses supply createPlayer, onStart, onStop
 * and isPlaying.
 */
package unnamed;

import java.util.Vector;

public class SoundPlayer
	extends Thread {
	/**
	 * Initialised before the static block runs, so volume already copies 60 when the instance is
	 * built.
	 */
	private static int maxVolume = 60;

	private static final SoundPlayer instance;

	static {
		instance = new MediaSoundPlayer();
	}

	private Vector pending = new Vector();
	/**
	 * Starts at the maximum, so getVolumePercent begins at 100; a volume of 30 gives 30 * 100 / 60
	 * = 50.
	 */
	private int volume = SoundPlayer.maxVolume;
	protected boolean wavSupported = false;
	protected int currentId = -1;
	protected int loopCount = 1;
	private boolean active = true;
	protected Object player;
	/**
	 * Parallel to cacheIds: the bytes for an id sit at that id's index.
	 */
	private Vector cacheData;
	private Vector cacheIds;

	public static final SoundPlayer getInstance() {
		return SoundPlayer.instance;
	}

	public final int getVolumePercent() {
		return this.volume * 100 / SoundPlayer.maxVolume;
	}

	/**
	 * Replaying the current id does nothing. Otherwise the bytes come from the cache, or are
	 * loaded once through ScreenManager.loadBytes and stored.
	 */
	public void play(int id) {
		if (this.currentId == id) {
			return;
		}
		// sound data is loaded once per id and kept in the cache
		byte[] data;
		if (this.cacheIds.contains(new Integer(id))) {
			data = ((byte[])(this.cacheData.elementAt(this.cacheIds.indexOf(new Integer(id)))));
		} else {
			data = ScreenManager.loadBytes(id);
			this.cacheData.addElement(data);
			this.cacheIds.addElement(new Integer(id));
		}
		this.player = this.createPlayer(data);
	}

	public final void requestStop() {
		if (this.currentId == -1) {
			return;
		}
		int id = this.currentId;
		synchronized(this.pending) {
			this.pending.addElement(new int[]{ 1, id });
			// Wakes the worker waiting in run.
			this.pending.notify();
		}
	}

	protected SoundPlayer() {
		super();
		this.cacheData = new Vector();
		this.cacheIds = new Vector();
		this.start();
	}

	protected Object createPlayer(byte[] data) {
		return null;
	}

	/**
	 * Handles queued requests in order while holding the pending lock, removing each only after it
	 * is handled, then waits for the next notify; requestStop blocks until that work finishes.
	 */
	public void run() {
		while(true) {
			synchronized(this.pending) {
				while(!this.pending.isEmpty()) {
					int[] request = (int[])(this.pending.elementAt(0));
					if (request[0] == 0) {
						int id = request[1];
						if (this.active) {
							this.isPlaying();
							this.onStop(this.currentId);
							this.play(id);
							this.onStart(id);
						}
					} else {
						this.onStop(request[1]);
					}
					this.pending.removeElementAt(0);
				}
				try {
					this.pending.wait();
				}
				catch(InterruptedException e) {
				}
			}
		}
	}

	protected boolean isPlaying() {
		return false;
	}

	protected void onStart(int id) {
	}

	protected final Object getPlayer() {
		return this.player;
	}

	protected void onStop(int id) {
	}
}
