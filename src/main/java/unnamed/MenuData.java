package unnamed;

import java.util.Vector;

/**
 * Plain data holder. entries starts empty.
 */
public final class MenuData {
    public String name;
    public String title;
    public CompactString command;
    public String hint;
    public Vector entries;


    public MenuData(String name, String title, CompactString command) {
        this.entries = new Vector();
        this.name = name;
        this.title = title;
        this.command = command;
    }
}
