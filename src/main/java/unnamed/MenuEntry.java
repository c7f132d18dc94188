/*
 * Holds an id, an image path, a title and a description taken from the constructor, plus two
 * Vectors, games and categories, that are filled only by callers.
 */
package unnamed;

import java.util.Vector;

/**
 * Plain data holder. games and categories start empty.
 */
public final class MenuEntry {

    public String id;
    public String imagePath;
    public CompactString description;
    public CompactString title;
    public Vector games = new Vector();
    public Vector categories;

    public MenuEntry(String id, String imagePath, CompactString title, CompactString description) {
        this.categories = new Vector();
        this.id = id;
        this.imagePath = imagePath;
        this.title = title;
        this.description = description;
    }
}
