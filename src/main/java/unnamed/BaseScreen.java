package unnamed;

/**
 * Base for full-screen views: builds a root panel the size of the display, and subclasses add
 * children to it.
 */
public class BaseScreen implements Listener {
	protected Display2 display;
	protected int width;
	protected int height;
	protected ContainerPanel root;
	/**
	 * Incremented on every effect start and decremented on every event; subclasses overriding
	 * onEvent call super to keep this balanced.
	 */
	private int lockCount = 0;

	public BaseScreen(Display2 d) {
		display = d;
		width = display.getWidth();
		height = display.getHeight();

		root = new ContainerPanel();
		root.setPosition(0, 0);
		root.setSize(width, height);
	}

	public void initialize() {
		root.removeAllChildren();
		root.clearEffects();
		root.setSize(width, height);
	}

	public void dispose() {
		root.removeAllChildren();
		root.clearEffects();
	}

	public void show() {
		display.show(root);
	}

	public void hide() {
		display.hide(root);
		// Hiding drops every ItemManager listener, including ones a screen added in show, so a
		// hidden screen gets no further callbacks.
		ItemManager m = ItemManager.getInstance();
		m.listeners.removeAllElements();
		m.stopDispatch = true;
	}

	public final void onStart() {
		lockCount++;
	}

	public void onEvent(Widget w) {
		lockCount--;
	}

}
