/*
 * Stacks a prompt-button image and a text item of the same size, with the text centred on both
 * axes, and sizes this item to match the image.
 */
package unnamed;

public final class TitleItem extends Widget2 {
	private ImageItem2 titleIcon;
	private TextItem text;

	public TitleItem(Dialog u, CompactString s) {
		titleIcon = new ImageItem2(ItemManager.getInstance().content.getImage(ItemManager.getInstance().content.imagePaths.promptButtonPath, true));
		text = new TextItem(s, titleIcon.getWidth(), titleIcon.getHeight(), ScreenManager.fonts[1]);
		text.alignment = 3;
		this.setSize(titleIcon.getWidth(), titleIcon.getHeight());
		
		this.addChild(titleIcon);
		this.addChild(text);
	}
}
