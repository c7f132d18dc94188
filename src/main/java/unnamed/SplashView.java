/*
 * A TitleBar whose button image switches between the on and off images. Both the inner image item
 * and the bar itself take that image's size.
 */
package unnamed;

public final class SplashView extends TitleBar{
	boolean visible;
	
	public SplashView(CompactString id) {
		super(id);
		setLargeImage(false);
	}

	public final void setLargeImage(boolean isLarge) {
		Image image;
		if (isLarge) {
			image = ItemManager.getInstance().content.getImage(ItemManager.getInstance().content.imagePaths.buttonOnPath, true);
		}
		else {
			image = ItemManager.getInstance().content.getImage(ItemManager.getInstance().content.imagePaths.buttonOffPath, true);
		}
		this.buttonImage.image = image;
		this.buttonImage.setSize(image.bitmap.getWidth(), image.bitmap.getHeight());
		super.setSize(image.bitmap.getWidth(), image.bitmap.getHeight());
		// The visible flag records which image was last set, and it is true for the on image.
		visible = isLarge;
	}
}
