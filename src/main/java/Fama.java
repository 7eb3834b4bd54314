import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet: creates the screens and helpers once, shows the start-up canvas and runs the loop
 * that ticks and repaints the screen that state.screen names.
 */
public final class Fama extends MIDlet implements Runnable {
	
	Display display;
	FuguCanvas fuguCanvas;
	IntroCanvas introCanvas;
	TutorialCanvas tutorialCanvas;
	PlayCanvas loadingScreen;
	LoaderThread loader;
	Text font;
	State state;
	Game game;
	SoundLevel soundLevel;
	Scores scores;
	ScoreForm scoreForm;
	MapData mapData;
	Player player;
	private boolean running;
	
	protected final void startApp(){
		if(display != null)
			return;
		display = Display.getDisplay(this);
		font = new Text();
		state = new State();
		game = new Game();
		soundLevel = new SoundLevel();
		player = new Player();
		scores = new Scores();
		mapData = new MapData();
		fuguCanvas = new FuguCanvas(this);
		loadingScreen = new PlayCanvas(this);
		tutorialCanvas = new TutorialCanvas(this);
		introCanvas = new IntroCanvas(this);
		scoreForm = new ScoreForm(this);
		display.setCurrent(fuguCanvas);
		running = true;
		new Thread(this).start();
	}
	
	protected final void pauseApp(){
	}
	
	protected final void destroyApp(boolean unconditional){
		running = false;
	}
	
	//One tick every 50 ms: the loading screen while a loader runs, else the screen state.screen names
	public final void run(){
		while(running){
			if(loader != null){
				loadingScreen.update();
			}else{
				switch(state.screen){
					case 0:{
						if(FuguCanvas.screenState == 0){
							if(fuguCanvas.barFill < fuguCanvas.gaugeWidth)
								fuguCanvas.barFill = Math.min(fuguCanvas.barFill + 4, fuguCanvas.gaugeWidth);
							else
								fuguCanvas.setScreen(1);
						}
						fuguCanvas.repaint();
						break;
					}
					case 1:{
						introCanvas.tick();
						introCanvas.repaint();
						break;
					}
					case 3:{
						tutorialCanvas.repaint();
						break;
					}
				}
			}
			try{
				Thread.sleep(50);
			}catch(InterruptedException e){
			}
		}
	}
}
