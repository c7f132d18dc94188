package unnamed;

/**
 * A menu command run when its entry is pressed.
 */
public interface Action {
	public abstract void execute();
}
