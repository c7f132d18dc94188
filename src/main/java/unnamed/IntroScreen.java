package unnamed;

/**
 * Intro scene driven by tagged transitions: "EA Logo" starts the second stage, "O2Back" tidies up
 * midway, and "O2Finish" leaves for the next scene.
 */
public final class IntroScreen extends Scene implements EventTarget
{
	// layers
	private Viewport layer;
	private Button logoLabel;
	
	public IntroScreen(Midlet midlet)
	{
		super(midlet);
	}
	
	public final void initialize()
	{
		layer = new Viewport();
		
		// loading logo
		ImageSprite logo = new ImageSprite(GameApp.getInstance().content.loadImage(GameApp.getInstance().content.imageIds.logoImageId, true));
		sceneRouter.add(logo);
		
		// o2 background
		ImageSprite o2Sprite = new ImageSprite(GameApp.getInstance().content.loadImage(GameApp.getInstance().content.imageIds.o2ImageId, false));
		sceneRouter.add(o2Sprite);
		// Parks the sprite at x = width, just past the right edge of the screen.
		o2Sprite.setPosition(width, o2Sprite.getPosY());
		
		sceneRouter.add(this.layer);
		
		// o2 intro
		ImageSprite o2Intro = new ImageSprite(GameApp.getInstance().content.loadImage(GameApp.getInstance().content.imageIds.backgroundId, false));
		o2Intro.setFlag(true, (byte) 5);
		this.layer.addChild(o2Intro);
		
		Container transitions = new Container();
		o2Intro.addListener(transitions);
		
		Indicator indicator = new Indicator(GameApp.getInstance().content.loadImage(GameApp.getInstance().content.imageIds.spinnerId, false));
		indicator.setDuration(10);
		o2Intro.addListener(indicator);
		
		// Slides in from the right edge to the resting position. Its "EA Logo" tag, heard by this
		// scene, starts the next stage in onEvent.
		Transition trans = new Transition(this.width, o2Intro.getPosY(), o2Intro.getPosX(), o2Intro.getPosY(),
			5);
		trans.setDuration(5);
		trans.tag = "EA Logo";
		trans.addListener(this);
		transitions.add(trans);
		
		// Queued after the slide-in in the same container, it moves the sprite out past the left
		// edge.
		trans = new Transition(o2Intro.getPosX(), o2Intro.getPosY(), -o2Intro.getWidth(), o2Intro.getPosY(),
			5);
		trans.setDuration(20);
		transitions.add(trans);
		
		this.logoLabel = new Button(Gfx.loadImage(16, null), GameState.getViewWidth(), 0,
			GameState.bgImages[0]);
		// Doubles the label height with a shift, e.g. 20 becomes 40.
		logoLabel.setSize(logoLabel.getWidth(), logoLabel.getHeight() << 1);
		logoLabel.alignment = 17;
		logoLabel.setFlag(true, (byte) 8);
		this.layer.addChild(logoLabel);
	}
	
	public final void dispose()
	{
		super.dispose();
		
		this.layer.removeAllChildren();
		this.layer.clearListeners();
		this.layer = null;
		
		this.logoLabel = null;
	}
	
	public final void onEvent(Event event)
	{
		super.onEvent(event);
		
		if (event.tag.equals("EA Logo")) {
			// slide EA logo, reveal O2
			Widget logo = screen.getChild(0).getChild(0);
			Transition intro = new Transition(logo.getPosX(), logo.getPosY(), -logo.getWidth(),
				logo.getPosY(), 5);
			intro.setDuration(25);
			logo.addListener(intro);
			
			Widget o2Intro = screen.getChild(0).getChild(1);
			Container sequence = new Container();
			o2Intro.addListener(sequence);
			
			// Target is centred on screen. For example, width 240 and an image 100 wide give (120
			// - 50) = 70.
			Transition trans = new Transition(o2Intro.getPosX(), o2Intro.getPosY(), (this.width >> 1) - (o2Intro.getWidth() >> 1), (this.height >> 1) - (o2Intro.getHeight() >> 1),
				5);
			trans.setDuration(25);
			trans.tag = "O2Back";
			trans.addListener(this);
			sequence.add(trans);
			
			trans = new Transition((this.width >> 1) - (o2Intro.getWidth() >> 1), (this.height >> 1) - (o2Intro.getHeight() >> 1), -o2Intro.getWidth(), o2Intro.getPosY(),
				5);
			trans.setDuration(30);
			sequence.add(trans);
			
			// The whole sequence carries "O2Finish", which this handler uses to leave the intro.
			sequence.tag = "O2Finish";
			sequence.addListener(this);
			
			// slide O2 out
			ImageSprite o2Super = new ImageSprite(GameApp.getInstance().content.loadImage(GameApp.getInstance().content.imageIds.finishId, false));
			o2Super.setFlag(true, (byte) 5);
			this.layer.addChild(o2Super);
			
			sequence = new Container();
			o2Super.addListener(sequence);
			
			// Starts one own width beyond the right edge, so the sprite enters fully from
			// offscreen.
			trans = new Transition(this.width + o2Super.getWidth(), o2Super.getPosY(), o2Super.getPosX(),
				o2Super.getPosY(), 5);
			trans.setDuration(30);
			sequence.add(trans);
			
			trans = new Transition(o2Super.getPosX(), o2Super.getPosY(), -o2Super.getWidth(),
				o2Super.getPosY(), 7);
			trans.setDuration(15);
			sequence.add(trans);
		}
		else if (event.tag.equals("O2Back")) {
			layer.removeChild(this.logoLabel);
			
			screen.getChild(0).getChild(0).setPosition(0, 0);
			
		}
		else if (event.tag.equals("O2Finish")) {
			int id = GameState.selectedLocale;
			// A negative locale means none is stored yet, so go to scene 9. Otherwise load and
			// save the language and go to scene 1.
			if (id < 0) {
				GameState.changeScene(9);
			}
			else {
				Gfx.loadBitmap(id);
				Launcher.saveLanguage(id);
				GameState.changeScene(1);
			}
		}
	}
}
