package unnamed;

/**
 * onTick runs per tick; onEvent receives a widget told apart by its tag.
 */
public interface Listener {
	public abstract void onTick();
	public abstract void onEvent(Widget w);
}
