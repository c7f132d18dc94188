/*
 * Lazily created singleton that loads the content catalog and passes key presses and releases to
 * registered listeners in the order they were added. Any listener can set stopDispatch to end the
 * current round, and both handlers report the key as handled whatever the listeners return.
 * clearItems empties the children of currentItem when one is set.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.util.Enumeration;
import java.util.Vector;

public final class ItemManager implements Interactive {

    private static ItemManager instance;
    public Vector listeners;
    public boolean stopDispatch = false;
    public Widget2 currentItem;
    public ContentCatalog content;

    protected ItemManager() {
        // Creating the instance resets the shared update count.
        Widget2.updateCount = 0L;
        this.listeners = new Vector();

        // Content stored under AppData.updateUrl takes precedence. Otherwise loadConfig is called
        // with a null stream.
        byte[] data = AppData.getFile(AppData.updateUrl);
        if (null != data) {
            System.out.println("load content from rms");
            this.content = AppData.loadConfig(new ByteArrayInputStream(data));
        } else {
            System.out.println("load content from jar");
            this.content = AppData.loadConfig(null);
        }
    }

    public static ItemManager getInstance() {
        if (null == instance) {
            instance = new ItemManager();
        }
        return instance;
    }

    public final void clearItems() {
        if (this.currentItem != null) {
            this.currentItem.children.removeAllElements();
        }
    }

    public final void addListener(Interactive listener) {
        // A listener added twice is called twice per key, and removeElement drops only its first
        // copy.
        this.listeners.addElement(listener);
    }

    public final void removeListener(Interactive listener) {
        this.listeners.removeElement(listener);
    }

    public final boolean handleKey(int keyCode, long timestamp) {
        Enumeration enumeration = this.listeners.elements();
        // Reset before each round so a stop set during an earlier key does not block this one.
        this.stopDispatch = false;
        while (enumeration.hasMoreElements() && !this.stopDispatch) {
            ((Interactive) enumeration.nextElement()).handleKey(keyCode, timestamp);
        }
        return true;
    }

    public final boolean handleKeyRelease(int keyCode, long timestamp) {
        Enumeration enumeration = this.listeners.elements();
        this.stopDispatch = false;
        while (enumeration.hasMoreElements() && !this.stopDispatch) {
            ((Interactive) enumeration.nextElement()).handleKeyRelease(keyCode, timestamp);
        }
        return true;
    }
}
