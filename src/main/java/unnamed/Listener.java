package unnamed;

/**
 * onStart runs when an effect it listens to is attached to a widget; onEvent receives a widget
 * told apart by its tag.
 */
public interface Listener {
	public abstract void onStart();
	public abstract void onEvent(Widget w);
}
