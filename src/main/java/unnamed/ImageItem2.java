/*
 * Sizes itself from the image's bitmap. paint draws the base widget, then the image shifted by its
 * alignment bits, then every effect. An alpha below 100 crops away the top of the image and
 * restores the earlier clip afterwards. removeAllChildren also drops the image.
 */
package unnamed;

import java.util.Enumeration;

/**
 * Widget that draws one image and then its effects. With a null image it keeps its default size
 * and draws only effects.
 */
public final class ImageItem2 extends Widget2
{
    public Image image;
    public int alignment;
    /**
     * Percent of the image height shown, counted from the bottom. At 100 the image is drawn whole
     * and the clip is neither saved nor changed.
     */
    public int alpha;
    
    public ImageItem2(final Image image) {
        this.alpha = 100;
        this.image = image;
        if (image != null) {
            this.setSize(image.bitmap.getWidth(), image.bitmap.getHeight());
        }
    }
    
    public final void update() {
        super.update();
    }
    
    public final void paint(final GraphicsWrapper graphicsWrapper) {
        super.paint(graphicsWrapper);
        if (this.image != null) {
            int clipX = 0;
            int clipY = 0;
            int clipWidth = 0;
            int clipHeight = 0;
            int drawX = this.posX;
            int drawY = this.posY;
            // Saves the current clip so the crop can be undone after drawing.
            if (this.alpha != 100) {
                clipX = graphicsWrapper.graphics.getClipX();
                clipY = graphicsWrapper.graphics.getClipY();
                clipWidth = graphicsWrapper.graphics.getClipWidth();
                clipHeight = graphicsWrapper.graphics.getClipHeight();
                // Only the bottom part of the image, alpha percent of its height, is drawn.
                final int visibleHeight = this.image.bitmap.getHeight() * this.alpha / 100;
                // E.g. height 40 and alpha 25 give 10 visible rows, with the clip starting 30
                // below posY.
                final int hiddenHeight = this.image.bitmap.getHeight() - visibleHeight;
                graphicsWrapper.setClipRect(this.posX, this.posY + hiddenHeight, this.image.bitmap.getWidth(), visibleHeight);
            }
            // Bit 1 moves the anchor to the horizontal middle and bit 8 to the right edge; bits 2
            // and 32 do the same vertically. The same bits are passed to drawImage.
            if ((this.alignment & 0x1) != 0x0) {
                drawX += this.getWidth() >> 1;
            }
            else if ((this.alignment & 0x8) != 0x0) {
                drawX += this.getWidth();
            }
            if ((this.alignment & 0x2) != 0x0) {
                drawY += this.getHeight() >> 1;
            }
            else if ((this.alignment & 0x20) != 0x0) {
                drawY += this.getHeight();
            }
            graphicsWrapper.drawImage(this.image, drawX, drawY, this.alignment);
            if (this.alpha != 100) {
                graphicsWrapper.setClipRect(clipX, clipY, clipWidth, clipHeight);
            }
        }
        // Effects paint after the image, so they draw over it.
        final Enumeration elements = this.effects.elements();
        while (elements.hasMoreElements()) {
            ((Widget)elements.nextElement()).paint(graphicsWrapper);
        }
    }
    
    public final void removeAllChildren() {
        super.removeAllChildren();
        this.image = null;
    }
}
