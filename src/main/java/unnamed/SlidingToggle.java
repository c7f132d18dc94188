package unnamed;

/** 
 * sliding toggle
 */
public final class SlidingToggle extends Widget2 implements Focusable
{
	private final MainMenu2 owner;
	
	// label
	private CompactString label;
	
	// action to perform when hit
	private Action action;
	
	// visual state
	private boolean highlighted;
	
	// offsets
	private int slideOffset;
	private int targetOffset;
	
	// animating
	private boolean animating;
	
	public SlidingToggle(MainMenu2 owner, CompactString label, Action action)
	{
		this.owner = owner;
		highlighted = false;
		// 6 is the resting offset and 24 the focused one, set again by blur and focus.
		slideOffset = 6;
		animating = false;
		
		setSize(150, 25);
		this.label = label;
		this.action = action;
	}
	
	public final void paint(GraphicsWrapper g)
	{
		// Nothing is drawn while the owner is in state 1.
		if (owner.state == 1) {
			return;
		}
		if (highlighted) {
			g.setColor(0xFF8C8A8C);
		}
		else {
			g.setColor(0xFF5A595A);
		}
		g.setClipRect(getPosX(), getPosY(), getWidth(), getHeight());
		g.fillRect(getPosX(), getPosY(), getWidth(), getHeight());
		Resources.setGraphics(g);
		Resources.setFont(ScreenManager.fonts[1]);
		Resources.drawString(this.label, getPosX() + slideOffset, getPosY() + (getHeight() >> 1) - (Resources.getLineHeight() >> 1));
		// The arrow sits 16 px left of the label, so it slides along with it.
		g.drawImage(this.owner.arrowIcon, getPosX() + slideOffset - 16, getPosY() + (getHeight() >> 1) - (this.owner.arrowIcon.bitmap.getHeight() >> 1), 0);
	}
	
	public final void update()
	{
		super.update();
		if (animating) {
			// Within a pixel the offset snaps, as the integer step stalls one short of 24.
			if (Math.abs(slideOffset - targetOffset) < 2) {
				slideOffset = targetOffset;
				animating = false;
				return;
			}
			// Moves three quarters of the way per update. For example, 6 toward 24 gives (12 +
			// 144) / 8 = 19.
			slideOffset = ((slideOffset << 1) + (targetOffset * 6)) / 8;
		}
	}
	
	public final void blur()
	{
		highlighted = false;
		animating = true;
		targetOffset = 6;
	}
	
	public final void focus()
	{
		highlighted = true;
		animating = true;
		targetOffset = 24;
	}
	
	public final void press()
	{
		action.execute();
	}
}
