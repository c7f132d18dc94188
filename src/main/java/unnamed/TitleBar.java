package unnamed;

/**
 * Bar sized to the icon image. The title text gets the same size and is added after the image, so
 * it lies over it.
 */
public class TitleBar extends Widget2 {

    private TextItem icon;

    protected ImageItem2 titleLabel;

    public TitleBar(CompactString title) {
        this.titleLabel = new ImageItem2(ItemManager.getInstance().content.getImage(ItemManager.getInstance().content.imagePaths.buttonOffPath, true));
        ImageItem2 img = this.titleLabel;
        img.alignment = 3;
        setSize(this.titleLabel.getWidth(), this.titleLabel.getHeight());
        addChild(this.titleLabel);

        this.icon = new TextItem(title, 100, 20, ScreenManager.fonts[1]);
        this.icon.setFlag(true, (byte) 5);
        TextItem lbl = this.icon;
        lbl.alignment = 3;
        addChild(this.icon);

        TextItem txt = this.icon;
        int w = this.titleLabel.getWidth();
        ImageItem2 barLabel = this.titleLabel;
        txt.setSize(w, barLabel.getHeight());
    }
}
