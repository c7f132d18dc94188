/*
 * Holds an id, an image path and a title from the constructor, plus parentId, which stays null
 * until a caller assigns it, and the games Vector.
 */
package unnamed;

import java.util.Vector;

/**
 * Plain data holder. games starts empty.
 */
public final class MenuData {
    public String id;
    public String imagePath;
    public CompactString title;
    public String parentId;
    public Vector games;


    public MenuData(String id, String imagePath, CompactString title) {
        this.games = new Vector();
        this.id = id;
        this.imagePath = imagePath;
        this.title = title;
    }
}
