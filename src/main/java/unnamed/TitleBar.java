package unnamed;

/**
 * Bar sized to the button image. The title text gets the same size and is added after the image, so
 * it lies over it.
 */
public class TitleBar extends Widget2 {

    private TextItem titleText;

    protected ImageItem2 buttonImage;

    public TitleBar(CompactString title) {
        this.buttonImage = new ImageItem2(ItemManager.getInstance().content.getImage(ItemManager.getInstance().content.imagePaths.buttonOffPath, true));
        this.buttonImage.alignment = 3;
        setSize(this.buttonImage.getWidth(), this.buttonImage.getHeight());
        addChild(this.buttonImage);

        this.titleText = new TextItem(title, 100, 20, ScreenManager.fonts[1]);
        this.titleText.setFlag(true, (byte) 5);
        this.titleText.alignment = 3;
        addChild(this.titleText);

        this.titleText.setSize(this.buttonImage.getWidth(), this.buttonImage.getHeight());
    }
}
