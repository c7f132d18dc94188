package unnamed;

// Moves the container to the target position; coordinates are kept in 24.8 fixed point.
public final class SlideEffect2 extends Widget
{
    private int curX;
    private int curY;
    private int targetX;
    private int targetY;
    private int stepX;
    private int stepY;
    
    /**
     * steps is the step count. Shifting by 8 turns pixels into fixed point, e.g. 10 becomes 2560.
     */
    public SlideEffect2(final int startX, final int startY, final int targetX, final int targetY, final int steps) {
        this.steps = steps;
        this.curX = startX << 8;
        this.curY = startY << 8;
        this.targetX = targetX << 8;
        this.targetY = targetY << 8;
    }
    
    public final void setContainer(final Widget2 container) {
        super.setContainer(container);
        if (container == null) {
            return;
        }
        // Steps are computed on attach, and steps must not be 0. E.g. 0 to 100 in 4 steps gives
        // 6400, which is 25 pixels each.
        this.stepX = (this.targetX - this.curX) / this.steps;
        this.stepY = (this.targetY - this.curY) / this.steps;
    }
    
    public final void update() {
        super.update();
        // While delay is above 0, the container is only held at the start.
        if (this.delay > 0) {
            this.container.setPosition(this.curX >> 8, this.curY >> 8);
            return;
        }
        // Event 2 marks arrival and detaches the effect. Every earlier call sends event 1.
        if (this.curX == this.targetX && this.curY == this.targetY) {
            this.container.removeEffect(this);
            this.notifyListeners(2);
        }
        else {
            this.notifyListeners(1);
        }
        if (this.curX < this.targetX) {
            this.curX += this.stepX;
            // Snaps to the target when the next step would pass it, so uneven divisions still end
            // exactly on target.
            if (this.curX + this.stepX > this.targetX) {
                this.curX = this.targetX;
            }
        }
        else if (this.curX > this.targetX) {
            this.curX += this.stepX;
            if (this.curX + this.stepX < this.targetX) {
                this.curX = this.targetX;
            }
        }
        if (this.curY < this.targetY) {
            this.curY += this.stepY;
            if (this.curY + this.stepY > this.targetY) {
                this.curY = this.targetY;
            }
        }
        else if (this.curY > this.targetY) {
            this.curY += this.stepY;
            if (this.curY + this.stepY < this.targetY) {
                this.curY = this.targetY;
            }
        }
        this.container.setPosition(this.curX >> 8, this.curY >> 8);
    }
}
