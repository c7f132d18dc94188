/*
 * Thin layer over the MIDP Graphics held in the public graphics field, which must be set before
 * any draw call. Each method forwards to that object. drawRgb first cuts the rectangle down to the
 * current clip, and drawImage draws the bitmap inside the wrapper's Image.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class GraphicsWrapper
{
  public Graphics graphics;

  public final void drawLine(int x1, int y1, int x2, int y2)
  {
    this.graphics.drawLine(x1, y1, x2, y2);
  }

  public final void fillRect(int x, int y, int width, int height)
  {
    this.graphics.fillRect(x, y, width, height);
  }

  public final void setClipRect(int x, int y, int width, int height)
  {
    this.graphics.setClip(x, y, width, height);
    this.graphics.clipRect(x, y, width, height);
  }

  public final void setColor(int color)
  {
    this.graphics.setColor(color);
  }

  public final void drawRgb(Object rgbData, int scanLength, int rectX, int rectY, int rectWidth, int rectHeight)
  {
    int[] pixels = (int[])rgbData;
    // The host's drawRGB fails on pixels outside the clip, so the rectangle is clipped first.
    int x = Math.max(rectX, this.graphics.getClipX());
    int y = Math.max(rectY, this.graphics.getClipY());
    int w = Math.min(rectX + rectWidth, this.graphics.getClipX() + this.graphics.getClipWidth()) - x;
    int h = Math.min(rectY + rectHeight, this.graphics.getClipY() + this.graphics.getClipHeight()) - y;
    // Nothing is drawn when rectangle and clip do not overlap. Example: a rectangle at (10,10)
    // with the clip starting at (30,20) starts reading at offset 10 times scanLength plus 20.
    if (w > 0 && h > 0)
      this.graphics.drawRGB(pixels, (y - rectY) * scanLength + x - rectX, scanLength, x, y, w, h, true);
  }

  public final void drawImage(Image image, int x, int y, int anchor)
  {
    this.graphics.drawImage(image.bitmap, x, y, anchor);
  }

  GraphicsWrapper()
  {
  }
}
