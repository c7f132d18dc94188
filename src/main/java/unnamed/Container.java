package unnamed;

import java.util.Vector;

/**
 * Runs the effects given to add one after another on the widget it is attached to: each is
 * attached when the one before it ends (event 2). When the last ends it detaches and tells its own
 * listeners with event 2, so they see its tag.
 */
public final class Container extends Widget implements Listener
{
	private Vector queue = new Vector();
	private Widget current;

	public final void setContainer(final Widget2 parent) {
		super.setContainer(parent);
		if (current == null) {
			startNext();
		}
	}

	public final void add(final Widget effect) {
		queue.addElement(effect);
		if (current == null) {
			startNext();
		}
	}

	private void startNext() {
		if (container == null || queue.isEmpty()) {
			return;
		}
		current = (Widget) queue.elementAt(0);
		queue.removeElementAt(0);
		current.addListener(this);
		container.addEffect(current);
	}

	public final void onStart() {
	}

	public final void onEvent(final Widget w) {
		if (w != current) {
			return;
		}
		current = null;
		if (queue.isEmpty()) {
			container.removeEffect(this);
			notifyListeners(2);
		}
		else {
			startNext();
		}
	}
}
