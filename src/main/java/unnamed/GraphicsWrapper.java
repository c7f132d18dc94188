package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Thin wrapper that forwards drawing calls to the held platform Graphics, which must be set before
 * any call.
 */
public final class GraphicsWrapper
{
  public Graphics graphics;

  public final void drawLine(int paramInt1, int paramInt2, int paramInt3, int paramInt4)
  {
    this.graphics.drawLine(paramInt1, paramInt2, paramInt3, paramInt4);
  }

  public final void fillRect(int paramInt1, int paramInt2, int paramInt3, int paramInt4)
  {
    this.graphics.fillRect(paramInt1, paramInt2, paramInt3, paramInt4);
  }

  public final void setClipRect(int paramInt1, int paramInt2, int paramInt3, int paramInt4)
  {
    // The clip is set and then intersected with the same rectangle, so the result is exactly that
    // rectangle.
    this.graphics.setClip(paramInt1, paramInt2, paramInt3, paramInt4);
    this.graphics.clipRect(paramInt1, paramInt2, paramInt3, paramInt4);
  }

  public final void setColor(int paramInt)
  {
    this.graphics.setColor(paramInt);
  }

  /**
   * The object must be an int[]. The arguments are scan length, x, y, width and height, read from
   * offset 0 with alpha applied.
   */
  public final void drawRgb(Object paramObject, int paramInt1, int paramInt2, int paramInt3, int paramInt4, int paramInt5)
  {
    int[] arrayOfInt = (int[])paramObject;
    // The host's drawRGB fails on pixels outside the clip, so the rectangle is clipped first.
    int x = Math.max(paramInt2, this.graphics.getClipX());
    int y = Math.max(paramInt3, this.graphics.getClipY());
    int w = Math.min(paramInt2 + paramInt4, this.graphics.getClipX() + this.graphics.getClipWidth()) - x;
    int h = Math.min(paramInt3 + paramInt5, this.graphics.getClipY() + this.graphics.getClipHeight()) - y;
    if (w > 0 && h > 0)
      this.graphics.drawRGB(arrayOfInt, (y - paramInt3) * paramInt1 + x - paramInt2, paramInt1, x, y, w, h, true);
  }

  public final void drawImage(Image paramImage, int paramInt1, int paramInt2, int paramInt3)
  {
    // Unwraps the platform image from the Image wrapper.
    this.graphics.drawImage(((Image)paramImage).bitmap, paramInt1, paramInt2, paramInt3);
  }

  GraphicsWrapper()
  {
  }
}
