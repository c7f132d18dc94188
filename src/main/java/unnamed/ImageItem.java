/*
 * Widget sized to its image's bitmap that draws the image at its position with anchor value 3 and
 * does nothing on focus, blur or press.
 */
package unnamed;

public final class ImageItem extends Widget2 implements Focusable {

    Image image;
    CompactString label;

    public ImageItem(Image img, CompactString label) {
        this.image = img;
        this.label = label;
        setSize(this.image.bitmap.getWidth(), this.image.bitmap.getHeight());
    }

    public final void paint(GraphicsWrapper gfx) {
        super.paint(gfx);
        gfx.drawImage(this.image, getPosX(), getPosY(), 3);
    }

    public final void focus() {
    }

    public final void blur() {
    }

    public final void press() {
    }
}
