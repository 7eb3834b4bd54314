/*
 * Draws a five-page tutorial on a 128 by 128 area, using the board, images and frog sprite that a
 * loader running command 11 prepares. paint clears the area, draws the page chosen by screen and
 * advances per-page counters on each call, so timer and animTick drive the animations. keyPressed
 * turns pages, wrapping after page 4, or starts a loader for command 1000 that frees these
 * resources and returns to the menu.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class TutorialCanvas extends Canvas {
	Fama game;
	/**
	 * scene, frogSprite and the images below are set by a loader running command 11 and nulled by
	 * command 1000, so pages 1 to 4 need that load to have finished.
	 */
	Board scene;
	Sprite frogSprite;
	
	Image instImage;
	Image soilImage;
	Image cloudImage;
	Image hitImage;
	Image lightningImage;
	Image balloonImage;
	Image grassImage;
	
	/**
	 * Page index from 0 to 4. timer counts paints on the current page, and both go back to 0 on
	 * command 1000; a page turn also resets timer.
	 */
	int screen;
	int timer;
	
	/**
	 * Three soil tiles at (50,35), (38,55) and (62,55); index 1 is the tile pages 1 to 3 draw
	 * green.
	 */
	private int squareX[] = {50, 38, 62};
	private int squareY[] = {35, 55, 55};
	
	/**
	 * Points Hilbert's sprite steps through on page 3, one per balloon.
	 */
	private int balloonX[] = {25, 30, 45, 42};
	private int balloonY[] = {35, 30, 25, 20};
	
	private int animTick;
	private int hilbertFrame;
	
	public TutorialCanvas(Fama game){
		this.game = game;
	}
	
    protected final void paint(Graphics g){
    	//Reset the canvas
    	g.setColor(0, 0, 0);
    	g.fillRect(0, 0, 128, 128);

    	//Draw the menu and next buttons
    	game.font.drawText(g, "Menu", 2, 15, Graphics.LEFT | Graphics.TOP);
    	game.font.drawText(g, "Next", 126, 15, Graphics.RIGHT | Graphics.TOP);
    	
    	//Draw the tutorial screen
    	switch(screen){
	    	case 0:{
	    		//Dpad Controls
	    		g.drawImage(instImage, 64, 44, Graphics.HCENTER | Graphics.VCENTER);
	    		game.font.drawText(g, "Use your mobile ", 64, 88, Graphics.HCENTER | Graphics.TOP);
	    		game.font.drawText(g, "keys(2,4,6,8) to ", 64, 98, Graphics.HCENTER | Graphics.TOP);
	    		game.font.drawText(g, "control Hilbert", 64, 108, Graphics.HCENTER | Graphics.TOP);
	    		break;
	    	}
	    	case 1:{
	    		//Squares
	    		for(int i = 0; i < squareX.length; i++)
	    			g.drawImage(soilImage, squareX[i], squareY[i], Graphics.TOP | Graphics.LEFT);
	
	    		//Color the square green after the first jump
	    		if(timer > 4)
	    			g.drawImage(grassImage, squareX[1], squareY[1], Graphics.TOP | Graphics.LEFT);
	    		
	    		//Paint Hilbert afterwards
	    		scene.draw(g, 65, -5);
	    		
	    		// timer is compared before it grows, so the board advances only on the first two
	    		// paints (timer 0 and 1). The grass appears from the sixth paint, when timer is 5.
	    		if(timer++ < 2)
	    			scene.advance();
	    		
	    		//Text
	    		game.font.drawText(g, "Jump from square to ", 64, 88, Graphics.HCENTER | Graphics.TOP);
	    		game.font.drawText(g, "square to change the ", 64, 98, Graphics.HCENTER | Graphics.TOP);
	    		game.font.drawText(g, "color to green", 64, 108, Graphics.HCENTER | Graphics.TOP);
	    		
	    		break;
	    	}
	    	// timer runs from 1 to 40 and then wraps to 0, so the cloud slides left from x 233 to
	    	// -40 at 7 pixels per paint. The lightning follows the same x at y equal to timer
	    	// while timer is 10 to 24 (at 20 it sits at 100,20), and the hit image shows while
	    	// timer is 26 to 32.
	    	case 2:{
	    		//Dark cloud
	    		if(timer++ < 40)
	    			Assets.drawImage(g, cloudImage, 240 - timer * 7, 10, Graphics.TOP | Graphics.LEFT);
	    		else
	    			timer = 0;

	    		//Squares
	    		for(int i = 0; i < squareX.length; i++){
		    		g.drawImage(soilImage, squareX[i], squareY[i], Graphics.TOP | Graphics.LEFT);
		    		g.drawImage(grassImage, squareX[1], squareY[1], Graphics.TOP | Graphics.LEFT);
	    		}
	    		
	    		//Paint Hilbert afterwards
	    		scene.draw(g, 65, -5);
	    		
	    		//Draw the frog
	    		frogSprite.setFrame(0);
	    		frogSprite.setPosition(63, 42);
	    		frogSprite.paint(g);
	    		
	    		//Draw a lightning bolt
	    		if(timer > 9 && timer < 25)
	    			Assets.drawImage(g, lightningImage, 240 - timer * 7, timer, Graphics.TOP | Graphics.LEFT);
	    		else if(timer > 25 && timer < 33)
	    			Assets.drawImage(g, hitImage, 25, 20, Graphics.TOP | Graphics.LEFT);
	    		
	    		//Text
	    		game.font.drawText(g, "Avoid the frogs and", 64, 88, Graphics.HCENTER | Graphics.TOP);
	    		game.font.drawText(g, "the lightning bolts", 64, 98, Graphics.HCENTER | Graphics.TOP);
	    		break;
	    	}
	    	// Three phases follow timer: for the first 8 paints, one balloon and two set poses;
	    	// then, until timer reaches 30, the balloon cycle driven by animTick; after that, the
	    	// board at a new offset with tile 0 green. timer keeps rising on every paint, so the
	    	// last phase holds until the page changes.
	    	case 3:{
	    		//Squares
	    		for(int i = 0; i < squareX.length; i++){
		    		g.drawImage(soilImage, squareX[i], squareY[i], Graphics.TOP | Graphics.LEFT);
		    		g.drawImage(grassImage, squareX[1], squareY[1], Graphics.TOP | Graphics.LEFT);
	    		}
	    		
	    		//Animate the balloons
	    		animTick++;
	    		// For the first 8 paints one balloon hangs above balloonX[0]; Hilbert's sprite takes
	    		// frame 2 at paint 4 and frame 4 at paint 8.
	    		if(timer++ < 8){
	    			g.drawImage(balloonImage, balloonX[0] + 10, balloonY[0] - 30, Graphics.TOP | Graphics.LEFT);
	    			
	    			if(timer == 4){
	    				hilbertFrame = 2;
	    				scene.hilbertSprite.setPosition(balloonX[0], balloonY[0]);
	    				scene.hilbertSprite.setFrame(hilbertFrame);
	    			}else if(timer == 8){
	    				hilbertFrame = 4;
	    				scene.hilbertSprite.setPosition(balloonX[0], balloonY[0] - 8);
	    				scene.hilbertSprite.setFrame(hilbertFrame);
	    			}
	    		}else if(timer < 30){
	    			//Draw the balloons
	    			for(int i = 0; i < balloonX.length; i++)
	    				if(animTick/4 == i + 3)
	    					g.drawImage(balloonImage, balloonX[i] + 10, balloonY[i] - 30, Graphics.TOP | Graphics.LEFT);

		    		// Hilbert's sprite visits the four balloon points every 4 ticks from animTick 12
		    		// to 24, then the reset restarts the cycle. Balloon i shows while animTick/4
		    		// equals i+3, e.g. ticks 16 to 19 for balloon 1.
		    		if(animTick == 12){
		    			hilbertFrame = 6;
		    			scene.hilbertSprite.setPosition(balloonX[0] + 6, balloonY[0] - 7);
		    		}else if(animTick == 16){
		    			hilbertFrame = 7;
		    			scene.hilbertSprite.setPosition(balloonX[1] + 6, balloonY[1] - 7);
		    		}else if(animTick == 20){
		    			hilbertFrame = 6;
		    			scene.hilbertSprite.setPosition(balloonX[2] + 6, balloonY[2] - 7);
		    		}else if(animTick == 24){
		    			hilbertFrame = 5;
		    			scene.hilbertSprite.setPosition(balloonX[3] + 6, balloonY[3] - 7);
		    			animTick = 0;
		    		}
		    		
		    		// Reapplied on every paint of this phase, so the sprite keeps the last chosen
		    		// frame between switch ticks.
		    		scene.hilbertSprite.setFrame(hilbertFrame);
	    		}else if(timer >= 30){
	    			//Color the square green
	    			scene.draw(g, 75, -25);
	    			
	    			g.drawImage(grassImage, squareX[0], squareY[0], Graphics.TOP | Graphics.LEFT);
	    		}

	    		//Paint Hilbert's sprite
	    		scene.hilbertSprite.paint(g);
	    		
	    		//Paint the frog
	    		frogSprite.setFrame(0);
	    		frogSprite.setPosition(63, 42);
	    		frogSprite.paint(g);

	    		//Text
	    		game.font.drawText(g, "Grab hold of the hot ", 64, 83, Graphics.HCENTER | Graphics.TOP);
	    		game.font.drawText(g, "air balloons to escape  ", 64, 93, Graphics.HCENTER | Graphics.TOP);
	    		game.font.drawText(g, "from the frogs that ", 64, 103, Graphics.HCENTER | Graphics.TOP);
	    		game.font.drawText(g, "follow you", 64, 113, Graphics.HCENTER | Graphics.TOP);
	    		
	    		break;
	    	}
	    	case 4:{
	    		//Squares
	    		for(int i = 0; i < squareX.length; i++){
		    		g.drawImage(soilImage, squareX[i], squareY[i], Graphics.TOP | Graphics.LEFT);
		    		// Every tile is drawn green here, while earlier pages green only some of them.
		    		g.drawImage(grassImage, squareX[i], squareY[i], Graphics.TOP | Graphics.LEFT);
	    		}
	    		
	    		//Paint Hilbert
	    		scene.draw(g, 75, -25);

	    		//Text
	    		game.font.drawText(g, "Earn a bonus life every", 64, 98, Graphics.HCENTER | Graphics.TOP);
	    		game.font.drawText(g, "10,000 points", 64, 108, Graphics.HCENTER | Graphics.TOP);
	    		
	    		break;
	    	}
    	}
    	

    }  

    protected final void keyPressed(int keycode) {
    	//Go back to the menu
    	if(keycode == -6 || keycode == KEY_STAR){
        	// Sets state.screen to 2 and shows the loading screen while command 1000 frees the
        	// tutorial resources on the loader thread; the loading screen then returns to
        	// fuguCanvas.
        	game.loader = new LoaderThread(game, 1000);
        	game.loader.start();
        	game.state.screen = 2;
        	game.display.setCurrent(game.loadingScreen);
    	}else if(keycode == -7 || keycode == KEY_POUND){
    		// Key code -7 or # moves to the next page, and timer and animTick restart so the
    		// page's animation begins from its first frame.
    		screen++;
    		timer = 0;
    		animTick = 0;
    		
    		if(screen > 4){
	    		screen = 0;
	    		// Wrapping to page 0 also resets the board that pages 1 to 4 draw.
	    		scene.reset();
    		}
    	}
        
    }

}
