package unnamed;

public final class ItemInfo {
    public String name;
    public CompactString icon;
    public CompactString normalIcon;
    public CompactString focusIcon;
    public String text;
    public String hint;
    public String description;
    public String value;
    public CompactString disabledIcon;
    public CompactString pressedIcon;
    public String title;
    public String url;

    /**
     * True only when url is non-null. An empty string counts as set.
     */
    public final boolean hasUrl() {
        if (url != null) {
            return true;
        }
        return false;
    }
}
