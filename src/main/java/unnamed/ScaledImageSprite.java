package unnamed;

/**
 * Icon drawn centred at a scale in percent, fading as it shrinks.
 */
public final class ScaledImageSprite extends Widget2
{

    public ScaledImageSprite(Image image)
    {
        scale = 100;
        targetScale = 100;
        source = image;
        scale = 100;
        targetScale = 100;
    }

    /**
     * Moves scale a quarter of the way to targetScale per call, plus one step so it arrives: 100
     * toward 85 goes 95, then 91.
     */
    public final void update()
    {
        if(scale > targetScale)
        {
            int i = scale;
            scale = ((i - 1) * 3 + targetScale) / 4;
        } else
        if(scale < targetScale)
        {
            int j = scale;
            scale = ((j + 1) * 3 + targetScale) / 4;
        }
    }

    public final void paint(GraphicsWrapper graphicswrapper)
    {
        super.paint(graphicswrapper);
        int i = getPosX() + (getWidth()  >> 1);
        int j = getPosY() + (getHeight()  >> 1);
        int i1 = source.bitmap.getWidth();
        int j1 = source.bitmap.getHeight();
        int k1 = source.bitmap.getWidth() * scale / 100;
        int l1 = source.bitmap.getHeight() * scale / 100;
        if(scale == 100)
        {
            graphicswrapper.drawImage(source, i - k1 / 2, j - l1 / 2, 0);
            return;
        }
        // the smaller the sprite, the more transparent it is drawn
        int i2 = 0x33 + ((scale - 85) * 204) / 15;
        int x = i - k1 / 2;
        int y = j - l1 / 2;
        int size = i1 * j1;
        // Shared buffers are sized to the source pixels and grown when too small. The scaled
        // buffer is large enough only while scale is at most 100.
        if(RenderUtil.pixels == null || RenderUtil.pixels.length < size)
            RenderUtil.pixels = new int[size];
        if(k1 == i1 && l1 == j1)
        {
            source.getRGB(RenderUtil.pixels, i1, i1, j1);
            for(int p = 0; p < k1 * l1; p++)
                RenderUtil.pixels[p] &= i2 << 24 | 0xffffff;
            graphicswrapper.drawRgb(RenderUtil.pixels, k1, x, y, k1, l1);
            return;
        }
        if(RenderUtil.scaledPixels == null || RenderUtil.scaledPixels.length < size)
            RenderUtil.scaledPixels = new int[size];
        source.getRGB(RenderUtil.pixels, i1, i1, j1);
        // nearest-neighbour scaling in 24.8 fixed point
        int stepX = (i1 << 8) / k1;
        int stepY = (j1 << 8) / l1;
        int row = 0;
        int srcY = 0;
        int dst = 0;
        do
        {
            int col = 0;
            int srcX = 0;
            do
            {
                RenderUtil.scaledPixels[dst] = RenderUtil.pixels[(srcY >> 8) * i1 + (srcX >> 8)] & (i2 << 24 | 0xffffff);
                dst++;
                srcX += stepX;
            } while(++col < k1);
            srcY += stepY;
        } while(++row < l1);
        graphicswrapper.drawRgb(RenderUtil.scaledPixels, k1, x, y, k1, l1);
    }

    private Image source;
    public CompactString title;
    public CompactString description;
    public int scale;
    public int targetScale;
}
