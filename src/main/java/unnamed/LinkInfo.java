package unnamed;

/**
 * Plain holder of an icon/text pair and an alternate pair.
 */
public final class LinkInfo {
    public CompactString icon;
    public String text;
    public CompactString altIcon;
    public String altText;
}
