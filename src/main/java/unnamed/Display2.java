package unnamed;

/**
 * The screen-sized widget that holds the roots of the shown scenes.
 */
public final class Display2 extends Widget2 {
	public final void show(Widget2 root) {
		addChild(root);
	}

	public final void hide(Widget2 root) {
		removeChild(root);
	}
}
