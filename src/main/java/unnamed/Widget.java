package unnamed;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Base of the effects attached to a Widget2: a delay in updates, and listeners. notifyListeners
 * dispatches on an event code.
 */
public class Widget {
    protected int delay = 0;
    protected int steps;
    protected Widget2 container;
    protected int ticks = 0;
    private Vector listeners = new Vector();
    public String tag;

    public void setContainer(final Widget2 parent) {
        container = parent;
        // Notifies listeners with code 3.
        notifyListeners(3);
    }

    public final Widget2 getContainer() {
        return container;
    }

    public final void setDelay(final int delay) {
        this.delay = delay;
    }

    public void update() {
        // Reaching 0 notifies code 0 once. The delay then becomes -1, so later updates never
        // notify again. ticks still counts every update at or below zero.
        if (--delay <= 0) {
            if (delay == 0) {
                notifyListeners(0);
                delay = -1;
            }
            ++ticks;
        }
    }

    public void paint(final GraphicsWrapper graphics) {
    }

    public final void addListener(final Listener listener) {
        listeners.addElement(listener);
    }

    /**
     * Code 3 calls onStart and code 2 calls onEvent(this). Codes 1 and 0 walk the list without
     * calling anything.
     */
    public final void notifyListeners(final int n) {
        switch (n) {
            case 3: {
                final Enumeration elements = listeners.elements();
                while (elements.hasMoreElements()) {
                    ((Listener) elements.nextElement()).onStart();
                }
                break;
            }
            case 2: {
                final Enumeration elements2 = listeners.elements();
                while (elements2.hasMoreElements()) {
                    ((Listener) elements2.nextElement()).onEvent(this);
                }
                break;
            }
            case 1: {
                final Enumeration elements3 = listeners.elements();
                while (elements3.hasMoreElements()) {
                    elements3.nextElement();
                }
                break;
            }
            case 0: {
                final Enumeration elements4 = listeners.elements();
                while (elements4.hasMoreElements()) {
                    elements4.nextElement();
                }
                break;
            }
        }
    }
}
