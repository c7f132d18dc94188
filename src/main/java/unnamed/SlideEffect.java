/*
 * Widget that reveals its image over the container through a moving clip window. update advances
 * offset by ticks times the container's width or height divided by steps. paint clips to a window
 * that starts at offset, draws the image, then restores the caller's clip. Both do nothing while
 * delay is positive.
 */
package unnamed;

public final class SlideEffect extends Widget
{

    public SlideEffect(Image image)
    {
        offset = 0;
        this.image = image;
        direction = 1;
        length = -1;
        steps = 30;
    }

    public final void update()
    {
        super.update();
        if(delay > 0)
            return;
        // Direction 1 slides across the width, any other value down the height. For example, width
        // 240 with 30 steps moves 8 per tick.
        offset += ticks * ((direction != 1 ? container.getHeight() : container.getWidth()) / steps);
    }

    public final void paint(GraphicsWrapper g)
    {
        if(delay > 0)
            return;
        int clipX = g.graphics.getClipX();
        int clipY = g.graphics.getClipY();
        int clipWidth = g.graphics.getClipWidth();
        int clipHeight = g.graphics.getClipHeight();
        int windowSize;
        // A length of -1 makes the window the smaller of offset and its distance to the container
        // width. With width 240, offset 60 gives 60 and offset 200 gives 40.
        if((windowSize = length) == -1)
        {
            int distanceToEnd = Math.abs(offset - container.getWidth());
            windowSize = offset >= distanceToEnd ? distanceToEnd : offset;
        }
        if(direction == 1)
            g.setClipRect(container.getPosX() + offset, container.getPosY(), windowSize, container.getHeight());
        else
            g.setClipRect(container.getPosX(), container.getPosY() + offset, container.getWidth(), windowSize);
        g.drawImage(image, container.getPosX(), container.getPosY(), 0);
        g.setClipRect(clipX, clipY, clipWidth, clipHeight);
    }

    private int direction;
    private int length;
    private int offset;
    private Image image;
}
