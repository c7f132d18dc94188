package unnamed;

/**
 * Receives key presses and releases with their event times. ItemManager fans them out to the
 * registered ones.
 */
public interface Interactive {
	public abstract boolean handleKey(int key, long time);
	public abstract boolean handleKeyRelease(int key, long time);
}
