package unnamed;

import java.util.Vector;

/**
 * Plain data holder. items and options start empty.
 */
public final class MenuEntry {

    public String name;
    public String title;
    public CompactString rightCommand;
    public CompactString leftCommand;
    public Vector items = new Vector();
    public Vector options;

    public MenuEntry(String name, String title, CompactString leftCommand, CompactString rightCommand) {
        this.options = new Vector();
        this.name = name;
        this.title = title;
        this.leftCommand = leftCommand;
        this.rightCommand = rightCommand;
    }
}
