/*
 * Plays the startup animation. initialize stacks a background, a second background parked off
 * screen, and a layer holding a large logo with a shine and two slides, plus a centred text. The
 * first slide's end fires onEvent, which slides a display child off, recentres the logo and brings
 * a second logo across. Later events drop the text and pick the next scene from the selected
 * locale.
 */
package unnamed;

public final class IntroScreen extends BaseScreen implements Listener
{
	// layers
	private LayoutGroup layer;
	private TextItem introText;
	
	public IntroScreen(Display2 display)
	{
		super(display);
	}
	
	public final void initialize()
	{
		layer = new LayoutGroup();
		
		// loading logo
		ImageItem2 logo = new ImageItem2(ItemManager.getInstance().content.getImage(ItemManager.getInstance().content.imagePaths.backgroundPath, true));
		root.addChild(logo);
		
		// o2 background
		ImageItem2 o2Sprite = new ImageItem2(ItemManager.getInstance().content.getImage(ItemManager.getInstance().content.imagePaths.background2Path, false));
		root.addChild(o2Sprite);
		// x = width puts the second background just past the right edge, out of view.
		o2Sprite.setPosition(width, o2Sprite.getPosY());
		
		root.addChild(this.layer);
		
		// o2 intro
		ImageItem2 o2Intro = new ImageItem2(ItemManager.getInstance().content.getImage(ItemManager.getInstance().content.imagePaths.logoBigPath, false));
		o2Intro.setFlag(true, (byte) 5);
		this.layer.addChild(o2Intro);
		
		Container transitions = new Container();
		o2Intro.addEffect(transitions);
		
		SlideEffect shine = new SlideEffect(ItemManager.getInstance().content.getImage(ItemManager.getInstance().content.imagePaths.logoShinePath, false));
		shine.setDelay(10);
		o2Intro.addEffect(shine);
		
		// Enters from the right edge to the image's current spot; its tag and listener make
		// onEvent run when it ends.
		SlideEffect2 trans = new SlideEffect2(this.width, o2Intro.getPosY(), o2Intro.getPosX(), o2Intro.getPosY(),
			5);
		trans.setDelay(5);
		trans.tag = "EA Logo";
		trans.addListener(this);
		transitions.add(trans);
		
		// Added to the same container, this one leaves to x = -width, fully off the left edge.
		trans = new SlideEffect2(o2Intro.getPosX(), o2Intro.getPosY(), -o2Intro.getWidth(), o2Intro.getPosY(),
			5);
		trans.setDelay(20);
		transitions.add(trans);
		
		this.introText = new TextItem(Resources.getText(16, null), ScreenManager.getViewWidth(), 0,
			ScreenManager.fonts[0]);
		// Keeps the width and doubles the measured height.
		introText.setSize(introText.getWidth(), introText.getHeight() << 1);
		introText.alignment = 17;
		introText.setFlag(true, (byte) 8);
		this.layer.addChild(introText);
	}
	
	public final void dispose()
	{
		super.dispose();
		
		this.layer.removeAllChildren();
		this.layer.clearEffects();
		this.layer = null;
		
		this.introText = null;
	}
	
	public final void onEvent(Widget event)
	{
		super.onEvent(event);
		
		if (event.tag.equals("EA Logo")) {
			// slide EA logo, reveal O2
			Widget2 logo = display.getChild(0).getChild(0);
			SlideEffect2 logoSlide = new SlideEffect2(logo.getPosX(), logo.getPosY(), -logo.getWidth(),
				logo.getPosY(), 5);
			logoSlide.setDelay(25);
			logo.addEffect(logoSlide);
			
			Widget2 o2Intro = display.getChild(0).getChild(1);
			Container sequence = new Container();
			o2Intro.addEffect(sequence);
			
			// Centre target, for a 240x320 screen and an 80x40 image: x = 120 - 40 = 80, y = 160 -
			// 20 = 140.
			SlideEffect2 trans = new SlideEffect2(o2Intro.getPosX(), o2Intro.getPosY(), (this.width >> 1) - (o2Intro.getWidth() >> 1), (this.height >> 1) - (o2Intro.getHeight() >> 1),
				5);
			trans.setDelay(25);
			trans.tag = "O2Back";
			trans.addListener(this);
			sequence.add(trans);
			
			trans = new SlideEffect2((this.width >> 1) - (o2Intro.getWidth() >> 1), (this.height >> 1) - (o2Intro.getHeight() >> 1), -o2Intro.getWidth(), o2Intro.getPosY(),
				5);
			trans.setDelay(30);
			sequence.add(trans);
			
			// The container, not a single slide, carries the finishing tag and this listener.
			sequence.tag = "O2Finish";
			sequence.addListener(this);
			
			// slide O2 out
			ImageItem2 o2Super = new ImageItem2(ItemManager.getInstance().content.getImage(ItemManager.getInstance().content.imagePaths.logoPath, false));
			o2Super.setFlag(true, (byte) 5);
			this.layer.addChild(o2Super);
			
			sequence = new Container();
			o2Super.addEffect(sequence);
			
			// Starts one image width beyond the right edge, slides to its spot, then leaves left
			// with 7 instead of 5.
			trans = new SlideEffect2(this.width + o2Super.getWidth(), o2Super.getPosY(), o2Super.getPosX(),
				o2Super.getPosY(), 5);
			trans.setDelay(30);
			sequence.add(trans);
			
			trans = new SlideEffect2(o2Super.getPosX(), o2Super.getPosY(), -o2Super.getWidth(),
				o2Super.getPosY(), 7);
			trans.setDelay(15);
			sequence.add(trans);
		}
		else if (event.tag.equals("O2Back")) {
			// Once the recentring slide ends, the text leaves the layer and the first child of the
			// display's first child returns to the origin.
			layer.removeChild(this.introText);
			
			display.getChild(0).getChild(0).setPosition(0, 0);
			
		}
		else if (event.tag.equals("O2Finish")) {
			// A negative locale means none is chosen yet, so scene 9 follows; otherwise the locale
			// is applied and saved and scene 1 follows.
			int locale = ScreenManager.selectedLocale;
			if (locale < 0) {
				ScreenManager.changeScene(9);
			}
			else {
				Resources.setLocale(locale);
				AppData.saveLanguage(locale);
				ScreenManager.changeScene(1);
			}
		}
	}
}
