package unnamed;

/**
 * Draws image through a clip window over target that moves across it, horizontally when direction
 * is 1 and vertically otherwise.
 */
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
        // Each tick moves the window by a thirtieth of the target's width or height.
        offset += ticks * ((direction != 1 ? container.getHeight() : container.getWidth()) / steps);
    }

    public final void paint(GraphicsWrapper graphicswrapper)
    {
        if(delay > 0)
            return;
        int i = graphicswrapper.graphics.getClipX();
        int j = graphicswrapper.graphics.getClipY();
        int k = graphicswrapper.graphics.getClipWidth();
        int l = graphicswrapper.graphics.getClipHeight();
        int i1;
        // With length -1 the window is min(offset, |offset - width|). Width 240 with offset 80
        // gives 80; with offset 200 it gives 40.
        if((i1 = length) == -1)
        {
            int j1 = Math.abs(offset - container.getWidth());
            i1 = offset >= j1 ? j1 : offset;
        }
        if(direction == 1)
            graphicswrapper.setClipRect(container.getPosX() + offset, container.getPosY(), i1, container.getHeight());
        else
            graphicswrapper.setClipRect(container.getPosX(), container.getPosY() + offset, container.getWidth(), i1);
        graphicswrapper.drawImage(image, container.getPosX(), container.getPosY(), 0);
        // Restores the saved clip so later drawing is not confined.
        graphicswrapper.setClipRect(i, j, k, l);
    }

    private int direction;
    private int length;
    private int offset;
    private Image image;
}
