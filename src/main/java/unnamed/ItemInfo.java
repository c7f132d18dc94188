/*
 * Public mutable record of an item's title, descriptions, image paths, purchase fields and url;
 * hasUrl is true exactly when url is non-null.
 */
package unnamed;

public final class ItemInfo {
    public String id;
    public CompactString title;
    public CompactString longDescription;
    public CompactString shortDescription;
    public String iconPath;
    public String screenshotPath;
    public String bannerPath;
    public String purchaseCode;
    public CompactString purchaseLabel;
    public CompactString price;
    public String purchaseText;
    public String url;

    public final boolean hasUrl() {
        if (url != null) {
            return true;
        }
        return false;
    }
}
