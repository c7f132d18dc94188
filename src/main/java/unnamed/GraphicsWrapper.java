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
    this.graphics.drawRGB(arrayOfInt, 0, paramInt1, paramInt2, paramInt3, paramInt4, paramInt5, true);
  }

  public final void drawImage(Image paramImage, int paramInt1, int paramInt2, int paramInt3)
  {
    // Unwraps the platform image from the Image wrapper.
    this.graphics.drawImage(((Image)paramImage).platformImage, paramInt1, paramInt2, paramInt3);
  }

  GraphicsWrapper()
  {
  }
}
