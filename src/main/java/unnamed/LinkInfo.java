package unnamed;

/**
 * One news item: its title, image, description and link.
 */
public final class LinkInfo {
    public CompactString title;
    public String imagePath;
    public CompactString description;
    public String link;
}
