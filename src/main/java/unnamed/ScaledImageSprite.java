/*
 * Image widget that eases a percentage scale toward targetScale on each update and draws the image
 * centred in its bounds. At exactly 100 the image is drawn directly. At any other scale the pixels
 * are copied into the shared RenderUtil buffers and their alpha is capped by scale. When the pixel
 * size changes, they are also resampled by nearest neighbour.
 */
package unnamed;

public final class ScaledImageSprite extends Widget2
{

    public ScaledImageSprite(Image image)
    {
        scale = 100;
        targetScale = 100;
        source = image;
    }

    public final void update()
    {
        if(scale > targetScale)
        {
            // Each update moves about a quarter of the remaining distance, plus one unit toward
            // the target. From 60 toward 100: (61 * 3 + 100) / 4 = 70.
            scale = ((scale - 1) * 3 + targetScale) / 4;
        } else
        if(scale < targetScale)
        {
            scale = ((scale + 1) * 3 + targetScale) / 4;
        }
    }

    public final void paint(GraphicsWrapper g)
    {
        super.paint(g);
        int centerX = getPosX() + (getWidth()  >> 1);
        int centerY = getPosY() + (getHeight()  >> 1);
        int srcWidth = source.bitmap.getWidth();
        int srcHeight = source.bitmap.getHeight();
        int scaledWidth = source.bitmap.getWidth() * scale / 100;
        int scaledHeight = source.bitmap.getHeight() * scale / 100;
        if(scale == 100)
        {
            g.drawImage(source, centerX - scaledWidth / 2, centerY - scaledHeight / 2, 0);
            return;
        }
        // the smaller the sprite, the more transparent it is drawn
        int alpha = 0x33 + ((scale - 85) * 204) / 15;
        int x = centerX - scaledWidth / 2;
        int y = centerY - scaledHeight / 2;
        int size = srcWidth * srcHeight;
        // The shared buffer only grows, to the source pixel count, and is reused by every sprite.
        if(RenderUtil.pixels == null || RenderUtil.pixels.length < size)
            RenderUtil.pixels = new int[size];
        if(scaledWidth == srcWidth && scaledHeight == srcHeight)
        {
            source.getRGB(RenderUtil.pixels, srcWidth, srcWidth, srcHeight);
            for(int p = 0; p < scaledWidth * scaledHeight; p++)
                RenderUtil.pixels[p] &= alpha << 24 | 0xffffff;
            g.drawRgb(RenderUtil.pixels, scaledWidth, x, y, scaledWidth, scaledHeight);
            return;
        }
        if(RenderUtil.scaledPixels == null || RenderUtil.scaledPixels.length < size)
            RenderUtil.scaledPixels = new int[size];
        source.getRGB(RenderUtil.pixels, srcWidth, srcWidth, srcHeight);
        // nearest-neighbour scaling in 24.8 fixed point
        int stepX = (srcWidth << 8) / scaledWidth;
        int stepY = (srcHeight << 8) / scaledHeight;
        int row = 0;
        int srcY = 0;
        int dst = 0;
        do
        {
            int col = 0;
            int srcX = 0;
            do
            {
                RenderUtil.scaledPixels[dst] = RenderUtil.pixels[(srcY >> 8) * srcWidth + (srcX >> 8)] & (alpha << 24 | 0xffffff);
                dst++;
                srcX += stepX;
            } while(++col < scaledWidth);
            srcY += stepY;
        } while(++row < scaledHeight);
        g.drawRgb(RenderUtil.scaledPixels, scaledWidth, x, y, scaledWidth, scaledHeight);
    }

    private Image source;
    public CompactString title;
    public CompactString description;
    public int scale;
    public int targetScale;
}
