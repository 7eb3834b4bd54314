/*
 * Runs one job on its own thread, picked by the command number given to the constructor: it swaps
 * images and map data between fuguCanvas, introCanvas and tutorialCanvas, or fetches the online
 * score list. Each branch raises the static progress value in stages and sets done last, and
 * PlayCanvas polls both before switching the display. The score branch sends the player's encoded
 * name and email, reads the whole reply and splits it into rank and row text for fuguCanvas. On
 * any failure it sends fuguCanvas to screen 3.
 */
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class LoaderThread extends Thread {
	
	private Fama game;
	
	/**
	 * Static, so one value is shared by every loader and is not reset by a new one. The loading
	 * screen uses it as its bar target, with 128 meaning finished.
	 */
	static int progress = 0;
	
	int command;
	/**
	 * Set true as the last step of each branch, including every failure exit of the score request;
	 * the loading screen acts only once it sees this.
	 */
	boolean done;
	
	public LoaderThread(Fama midlet, int command){
		game = midlet;
		this.command = command;
		done = false;
	}
	
	public final void run(){
		switch(command){
			case -100:{
				//Unload the menu graphics
				progress = 25;
	    		game.fuguCanvas.unloadImages();
	    		
	    		//Get the level data
	    		progress = 32;
	    		game.mapData.load("/map.mo");

		    	//Create the menu graphics
	    		progress = 42;
	    		game.introCanvas.init();
	    		progress = 84;
	    		game.introCanvas.load();

	            progress = 128;
				done = true;

				break;
			}
			case 4:{
				//Unload the menu graphics
				progress = 32;
				game.introCanvas.unload();

	    		//Create the menu graphics
	    		progress = 42;
	    		game.fuguCanvas.loadImages();
	    		game.fuguCanvas.setScreen(game.fuguCanvas.screenState);

	            progress = 128;
				done = true;

				break;
			}
			case 1000:{
				//Release the tutorial resources
				progress = 25;
				game.tutorialCanvas.scene = null;
				game.tutorialCanvas.instImage = null;
				game.tutorialCanvas.soilImage = null;
				game.tutorialCanvas.cloudImage = null;
				game.tutorialCanvas.hitImage = null;
				game.tutorialCanvas.lightningImage = null;
				game.tutorialCanvas.balloonImage = null;
				game.tutorialCanvas.frogSprite = null;
				game.tutorialCanvas.grassImage = null;
				game.tutorialCanvas.screen = 0;
				game.tutorialCanvas.timer = 0;
				
	    		//Create the menu graphics
	    		progress = 32;
	    		game.fuguCanvas.setScreen(command);
	    		
	    		//Create the menu graphics
	    		progress = 42;
	    		game.fuguCanvas.loadImages();

	            progress = 128;
				done = true;

				break;
			}
			case 11:{
				progress = 25;
	    		game.fuguCanvas.unloadImages();
	    		
	    		//Get the level data
	    		progress = 32;
	    		game.mapData.load("/map.mo");
	    		if(game.mapData.map == null)
	    			game.mapData.createDefault();

		    	//Create the tutorial graphics
	    		progress = 42;
	    		game.tutorialCanvas.scene = new Board(game.tutorialCanvas.game);
	    		game.tutorialCanvas.scene.reset();
	    		game.tutorialCanvas.instImage = Assets.loadImage("/inst.png");
	    		game.tutorialCanvas.soilImage = Assets.loadImage("/soil.png");
	    		game.tutorialCanvas.cloudImage = Assets.loadImage("/darkCloud1.png");
	    		game.tutorialCanvas.hitImage = Assets.loadImage("/hit.png");
	    		game.tutorialCanvas.lightningImage = Assets.loadImage("/lightning1.png");
	    		game.tutorialCanvas.balloonImage = Assets.loadImage("/balloon.png");
	    		game.tutorialCanvas.grassImage = Assets.loadImage("/grass.png");
	    		game.tutorialCanvas.scene.load();
	    		try{
	    			// The sheet is cut into 22 by 21 pixel frames. If it fails to load, the trace
	    			// is printed and frogSprite keeps its previous value, which is null after
	    			// command 1000.
	    			game.tutorialCanvas.frogSprite = new Sprite(Image.createImage("/frog.png"), 22, 21);
	    		}catch(IOException e){
	    			e.printStackTrace();
	    		}
	            progress = 128;
				done = true;

				break;
			}
			case 22:{
				progress = 25;
	    		game.fuguCanvas.unloadImages();
	    		
	    		//Get the level data
	    		progress = 32;
	    		game.mapData.load("/map.mo");
	    		if(game.mapData.map == null)
	    			game.mapData.createDefault();
	    		
	    		progress = 42;
	    		game.introCanvas.reset();
	    		game.introCanvas.init();
	    		progress = 84;
	    		game.introCanvas.load();
	            progress = 128;
				done = true;
				break;
			}
			case 23:{
				//Unload the menu graphics
				progress = 32;
	    		game.fuguCanvas.unloadImages();
	    		
	    		//Re-create the menu graphics
	    		progress = 42;
	    		game.introCanvas.load();
	            progress = 128;

	    		game.introCanvas.started = false;
				done = true;
				break;
			}
			case 20:{
				// Jumps straight to 127. The failure exits leave it there, and the loading screen
				// only needs its bar to reach this value once done is set, so a failed request
				// still ends the wait.
				progress = 127;
				String reply = "";
				String url = "http://scores.example/backend/globalhighscore1.asp?game=Hilbert&name="+ encode(game.player.name) +"&email="+ encode(game.player.email);
				try{
					HttpConnection c = (HttpConnection) Connector.open(url);
					if (c == null){
						done = true;
						game.fuguCanvas.setScreen(3);
						return;
					}
					
					InputStream is = c.openInputStream();
					c.getLength();

					int ch = 0;
					c.getResponseCode();
	
				    while ((ch = is.read()) != -1)
				    	reply += (char)ch;
				    is.close();
				    c.close();
				}catch(Exception e){
					done = true;
					game.fuguCanvas.setScreen(3);
					return;
				}
				// The reply must end with '{' followed by the row count, because everything after
				// the first '{' is parsed as one integer. Any trailing text makes j -1, and a
				// count larger than the whole reply is refused as well.
				int i = reply.indexOf('{');
				int j;
				try{
					j = Integer.parseInt(reply.substring(i+1, reply.length()));
				}catch(NumberFormatException e){
					j = -1;
				}
				if(j < 0 || j > reply.length()){
					done = true;
					game.fuguCanvas.setScreen(3);
					return;
				}
				String record[] = new String[j];
				
				j = 0;
				i = 0;
			
		
				//Collect all data for the linked list
				while(reply.indexOf("~~") != -1){
					String outputString = reply.substring(0, reply.indexOf("~~"));
					if(i == 0 && outputString.indexOf("your rank is") != -1){
						game.fuguCanvas.rankLine = outputString;
					}else if(j < record.length){
						record[j] = reply.substring(0, reply.indexOf("~~"));
						
						j++;
					}
					reply = reply.substring(reply.indexOf("~~")+2);

					if(i < record.length-1){
						i++;
						if(i == record.length-1){
							// Sized to j, not to record, because a rank line leaves one slot of
							// record unfilled.
							game.fuguCanvas.rowLabels = new String[j];
							for(int k = 0;k < game.fuguCanvas.rowLabels.length; k++){
								game.fuguCanvas.rowLabels[k] = record[k];
							}
					    	game.fuguCanvas.setScreen(command);
					    	progress = 128;
							done = true;
							return;
						}
					}
				}
				// The reply ran out before the stated count: no list to show.
				done = true;
				// With a count of 0 or 1, i never advances, so every such reply ends here.
				game.fuguCanvas.setScreen(3);
				break;
			}
		}
	
	}

	//Percent-encode a query parameter value
	static String encode(String value){
		String text = String.valueOf(value);
		StringBuffer out = new StringBuffer();
		for(int i = 0; i < text.length(); i++){
			char ch = text.charAt(i);
			// Letters, digits and - _ . @ pass through unchanged; any other char becomes % plus
			// two uppercase hex digits of its low byte. OR-ing with 0x100 forces three hex digits,
			// so substring(1) keeps the leading zero: a newline gives 10a, then 0A, then %0A.
			// Chars above 0xFF lose their high byte.
			if((ch >= 'a' && ch <= 'z') || (ch >= 'A' && ch <= 'Z') || (ch >= '0' && ch <= '9') || ch == '-' || ch == '_' || ch == '.' || ch == '@')
				out.append(ch);
			else
				out.append('%').append(Integer.toHexString(0x100 | (ch & 0xff)).substring(1).toUpperCase());
		}
		return out.toString();
	}

}
