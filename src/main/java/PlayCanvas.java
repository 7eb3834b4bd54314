/*
 * Shows a progress bar and a label while a LoaderThread job runs, then hands the display to the
 * canvas that job prepared. update creeps the bar toward the loader's static progress until done
 * is set, then fills it in larger steps and switches screens according to the loader's command.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class PlayCanvas extends Canvas {
	
	private Fama game;
	int step;
	/**
	 * Bar width in pixels, kept apart from the loader's value so the drawn bar can lag behind and
	 * then catch up.
	 */
	private int progress;
	private static String label = " ";
	
	public PlayCanvas(Fama midlet){
		game = midlet;
		step = 1;
	}
	
	public final void paint(Graphics g){
		Gfx.paintBackground(g);
		g.setColor(0xffffff);
		g.fillRect(0, 113, progress, 3);
		game.font.setStyle(0);
		game.font.drawString(g, label, 64, 98, Graphics.HCENTER | Graphics.TOP, 1);
	}
	
	/**
	 * Mode 0 sets all four fade edges to 200 and both colours to black. Mode 1 only copies the
	 * intro canvas background colour, and any other value changes nothing.
	 */
	private void applyMode(int i){
		
		switch(i){
			case 0:{
				Gfx.fadeTop = 200;
				Gfx.fadeLeft = 200;
				Gfx.fadeBottom = 200;
				Gfx.fadeRight = 200;
				Gfx.background = 0x000000;
				Gfx.foreground = 0x000000;
				break;
			}
			case 1: {
				Gfx.background = game.introCanvas.backgroundColor;
				break;
			}
		}
		
		
	}
	
	//Fill the bar while the loader runs, then show the screen it prepared
	final void update(){
		Gfx.animate(1);
		if (game.loader!=null && game.loader.done==true){
			// After done is set, the bar grows by 25 per update until it reaches the loader's
			// value. From 100 toward 128 it goes to 125, then 150, and only the next update
			// switches screens.
			if (progress<game.loader.progress){
				progress+=25;
			}else{
				switch (game.loader.command){
					case 4:{
						applyMode(0);
						progress = 0;
						game.loader = null;
						game.state.screen = 0;
						game.display.setCurrent(game.fuguCanvas);
						break;
					}
					case -100:{
						applyMode(1);
						progress = 0;
						game.loader = null;
						game.state.screen = 1;
						game.display.setCurrent(game.introCanvas);
						break;
					}
					case 22:{
						applyMode(1);
						progress = 0;
						game.loader = null;
						game.state.screen = 1;
						game.display.setCurrent(game.introCanvas);
						break;
					}
					case 23:{
						applyMode(1);
						progress = 0;
						game.loader = null;
						game.state.screen = 1;
						game.display.setCurrent(game.introCanvas);
						break;
					}
					case 11:{
						applyMode(1);
						progress = 0;
						game.loader = null;
						game.state.screen = 3;
						game.display.setCurrent(game.tutorialCanvas);
						break;
					}
					case 1000:{
						applyMode(1);
						progress = 0;
						game.loader = null;
						game.state.screen = 0;
						game.display.setCurrent(game.fuguCanvas);
						break;
					}
					case 20:{
						applyMode(0);
						progress = 0;
						game.loader = null;
						game.state.screen = 0;
						game.display.setCurrent(game.fuguCanvas);
						break;
					}

				}
				
			}
		}else{
			// Before done is set, the bar stops 10 short of the loader's value, leaving the last
			// stretch for the completion branch.
			if (progress<game.loader.progress-10){
				progress+=step;	
			}
		}

		repaint();
	}
		
}
