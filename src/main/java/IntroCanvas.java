/*
 * Plays one level on a Board built from mapData: Fama's loop calls tick about every 50 ms while
 * state.screen is 1 and no loader runs, then repaints. reset starts a game; init sets up each
 * level and must come before load, paint or tick. Nothing moves until a key sets started.
 * Landings, frogs and the bolt change score, lives and level, and showMenu hands control back to
 * FuguCanvas through the loading screen.
 */
import java.io.IOException;
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * The play screen: Hilbert jumps over the terraces of a Board turning them green, while frogs hop
 * after him, a dark cloud's bolt strikes a square and balloons lift him back to the top.
 */
public final class IntroCanvas extends Canvas {
	
	/**
	 * Offsets that put the board's top square at (52, 24).
	 */
	private static final int BOARD_X = 67;
	private static final int BOARD_Y = -16;
	private static final int MAX_FROGS = 3;
	/**
	 * Storm ticks: the bolt shows from BOLT, strikes at STRIKE, the hit shows until STORM_END.
	 */
	private static final int BOLT = 20;
	/**
	 * With paint's cloud formula the cloud moves 3 pixels left a tick. It goes from 82 pixels
	 * right of the struck square's corner at tick 0 to 8 pixels left of it at STRIKE.
	 */
	private static final int STRIKE = 30;
	private static final int STORM_END = 40;
	
	private Fama midlet;
	private Random random = new Random();
	Board board;
	boolean started;
	/**
	 * The play screen's background colour.
	 */
	int backgroundColor = 0x4070b0;
	
	private Image soilImage;
	private Image grassImage;
	private Image cloudImage;
	private Image lightningImage;
	private Image hitImage;
	private Image balloonImage;
	private Sprite frogSprite;
	
	int frogCount;
	int frogRow[] = new int[MAX_FROGS];
	int frogColumn[] = new int[MAX_FROGS];
	int frogTimer;
	int hopTimer;
	/**
	 * Below 0 the ticks until the next storm; from 0 the storm's own ticks.
	 */
	int cloudTimer;
	int boltRow;
	int boltColumn;
	/**
	 * Same shape as mapData.map; landing on a flagged square sends Hilbert back to the top.
	 */
	boolean balloon[][];
	/**
	 * advance runs on every second tick of a jump, so its two halves take 4 ticks, about 200 ms.
	 */
	private int jumpTimer;
	
	public IntroCanvas(Fama midlet){
		this.midlet = midlet;
	}
	
	//A new game from level 1
	final void reset(){
		// init must follow, since the frog and hop delays read game.level.
		midlet.game.inProgress = true;
		midlet.game.lost = false;
		midlet.game.score = 0;
		midlet.game.level = 1;
		midlet.game.lives = 3;
	}
	
	//Set up game.level: fresh terraces, two balloons, no frogs, and wait for a key
	final void init(){
		board = new Board(midlet);
		board.reset();
		balloon = new boolean[midlet.mapData.map.length][];
		for(int i = 0; i < balloon.length; i++)
			balloon[i] = new boolean[midlet.mapData.map[i].length()];
		// Redraws until two different squares hold a balloon. Row starts at 1, so the top square,
		// where Hilbert starts, never gets one.
		for(int placed = 0; placed < 2;){
			int row = 1 + random.nextInt(balloon.length - 1);
			int column = random.nextInt(row + 1);
			if(board.has(row, column) && !balloon[row][column]){
				balloon[row][column] = true;
				placed++;
			}
		}
		clearFrogs();
		hopTimer = hopDelay();
		// cloudTimer counts up to 0, where the storm begins, so the first storm comes 150 to 299
		// ticks in.
		cloudTimer = -stormDelay();
		started = false;
	}
	
	final void load(){
		soilImage = Assets.loadImage("/soil.png");
		grassImage = Assets.loadImage("/grass.png");
		cloudImage = Assets.loadImage("/darkCloud1.png");
		lightningImage = Assets.loadImage("/lightning1.png");
		hitImage = Assets.loadImage("/hit.png");
		balloonImage = Assets.loadImage("/balloon.png");
		try{
			frogSprite = new Sprite(Image.createImage("/frog.png"), 22, 21);
		}catch(IOException e){
			e.printStackTrace();
		}
		board.load();
	}
	
	final void unload(){
		soilImage = null;
		grassImage = null;
		cloudImage = null;
		lightningImage = null;
		hitImage = null;
		balloonImage = null;
		frogSprite = null;
	}
	
	//Higher levels bring frogs sooner and faster
	private int frogDelay(){
		// Level 1 gives 154 ticks, and from level 20 the floor of 40 holds; hopDelay likewise
		// gives 23 at level 1, floored at 6 from level 18.
		return Math.max(40, 160 - midlet.game.level * 6);
	}
	
	private int hopDelay(){
		return Math.max(6, 24 - midlet.game.level);
	}
	
	private int stormDelay(){
		return 150 + random.nextInt(150);
	}
	
	private void clearFrogs(){
		frogCount = 0;
		frogTimer = frogDelay();
	}
	
	//One step of play: Hilbert's jump, the frogs and the storm
	final void tick(){
		if(!started)
			return;
		if(board.jumping && ++jumpTimer % 2 == 0 && board.advance()){
			land();
			// land may have opened a menu; stop here so frogs and storm don't act on an ended
			// level.
			if(!started)
				return;
		}
		if(--frogTimer <= 0){
			frogTimer = frogDelay();
			if(frogCount < MAX_FROGS){
				frogRow[frogCount] = 0;
				frogColumn[frogCount] = 0;
				frogCount++;
			}
		}
		if(--hopTimer <= 0){
			hopTimer = hopDelay();
			for(int i = 0; i < frogCount; i++)
				hop(i);
		}
		// Checked after the hops, so either a frog reaching Hilbert or Hilbert landing on a frog
		// costs a life.
		for(int i = 0; i < frogCount; i++)
			if(frogRow[i] == board.row && frogColumn[i] == board.column){
				loseLife();
				return;
			}
		// At 0 the struck square is picked. At STRIKE it costs a life only if Hilbert stands
		// there, and at STORM_END a fresh negative delay starts.
		if(++cloudTimer == 0){
			boltRow = random.nextInt(balloon.length);
			boltColumn = random.nextInt(boltRow + 1);
		}else if(cloudTimer == STRIKE && board.has(boltRow, boltColumn) && board.row == boltRow && board.column == boltColumn){
			loseLife();
		}else if(cloudTimer >= STORM_END){
			cloudTimer = -stormDelay();
		}
	}
	
	//Frog i hops one square towards Hilbert
	private void hop(int i){
		int row = frogRow[i];
		int column = frogColumn[i];
		// Goes down while Hilbert is lower, or is on the frog's row with a square below, turning
		// down-right if his column is greater. Otherwise goes up, turning up-left if his column is
		// smaller. Frog (0,0) with Hilbert at (2,1) gives (1,1); a hop onto no square is dropped.
		if(board.row > row || (board.row == row && board.has(row + 1, column))){
			row++;
			if(board.column > column)
				column++;
		}else{
			row--;
			if(board.column < column)
				column--;
		}
		if(board.has(row, column)){
			frogRow[i] = row;
			frogColumn[i] = column;
		}
	}
	
	private void land(){
		Game game = midlet.game;
		// A balloon is used once and sends Hilbert back to the top square with the frogs cleared.
		if(balloon[board.row][board.column]){
			balloon[board.row][board.column] = false;
			board.reset();
			clearFrogs();
		}
		if(board.plant(board.row, board.column)){
			int before = game.score;
			game.score += 100;
			// An extra life each time the score passes a multiple of 10000: going from 9900 to
			// 10000 takes the quotient from 0 to 1.
			if(game.score / 10000 > before / 10000)
				game.lives++;
		}
		if(board.soilLeft() == 0){
			game.level++;
			if(Assets.soundOn){
				try{
					midlet.fuguCanvas.levelUpPlayer.start();
				}catch(Exception e){
				}
			}
			showMenu(41);
		}
	}
	
	private void loseLife(){
		// At 0 lives game.lost is set and the same result screen, 41, opens; otherwise Hilbert
		// restarts at the top with no frogs.
		if(--midlet.game.lives <= 0){
			midlet.game.lost = true;
			showMenu(41);
			return;
		}
		board.reset();
		clearFrogs();
	}
	
	//Open FuguCanvas's pause menu (4) or level result (41) through the loading screen
	private void showMenu(int screenState){
		started = false;
		midlet.scoreForm.score.setText(String.valueOf(midlet.game.score));
		FuguCanvas.screenState = screenState;
		midlet.loader = new LoaderThread(midlet, 4);
		midlet.loader.start();
		// While loader is set, Fama's loop updates only loadingScreen.
		midlet.state.screen = 2;
		midlet.display.setCurrent(midlet.loadingScreen);
	}
	
	protected final void keyPressed(int keyCode){
		// STAR or key code -6 pauses, before or during play; the first other key only starts the
		// level.
		if(keyCode == KEY_STAR || keyCode == -6){
			showMenu(4);
			return;
		}
		if(!started){
			started = true;
			return;
		}
		int direction = -1;
		int action = getGameAction(keyCode);
		if(keyCode == KEY_NUM2 || action == UP)
			direction = Board.UP_RIGHT;
		else if(keyCode == KEY_NUM4 || action == LEFT)
			direction = Board.UP_LEFT;
		else if(keyCode == KEY_NUM6 || action == RIGHT)
			direction = Board.DOWN_RIGHT;
		else if(keyCode == KEY_NUM8 || action == DOWN)
			direction = Board.DOWN_LEFT;
		// jump refuses mid-jump or off the terraces, so only a started jump resets jumpTimer and
		// beeps. The default volume 3 gives level 60, and player failures are ignored.
		if(direction >= 0 && board.jump(direction)){
			jumpTimer = 0;
			if(Assets.soundOn){
				try{
					midlet.fuguCanvas.beepVolume.setLevel(midlet.soundLevel.volume * 20);
					midlet.fuguCanvas.beepPlayer.start();
				}catch(Exception e){
				}
			}
		}
	}
	
	protected final void paint(Graphics g){
		g.setColor(backgroundColor);
		g.fillRect(0, 0, 128, 128);
		for(int i = 0; i < balloon.length; i++)
			for(int j = 0; j < balloon[i].length; j++)
				if(board.has(i, j)){
					int x = BOARD_X + Board.squareX(i, j);
					int y = BOARD_Y + Board.squareY(i);
					Assets.drawImage(g, board.isGreen(i, j) ? grassImage : soilImage, x, y, Graphics.TOP | Graphics.LEFT);
					if(balloon[i][j])
						Assets.drawImage(g, balloonImage, x + 4, y - 10, Graphics.TOP | Graphics.LEFT);
				}
		for(int i = 0; frogSprite != null && i < frogCount; i++){
			frogSprite.setPosition(BOARD_X + Board.squareX(frogRow[i], frogColumn[i]) + 1, BOARD_Y + Board.squareY(frogRow[i]) - 4);
			frogSprite.paint(g);
		}
		board.draw(g, BOARD_X, BOARD_Y);
		
		//The storm: the cloud passes over the struck square, then the bolt and the hit
		if(cloudTimer >= 0){
			int x = BOARD_X + Board.squareX(boltRow, boltColumn);
			int y = BOARD_Y + Board.squareY(boltRow);
			Assets.drawImage(g, cloudImage, x + (STRIKE - cloudTimer) * 3 - 8, 0, Graphics.TOP | Graphics.LEFT);
			if(cloudTimer >= BOLT && cloudTimer < STRIKE)
				Assets.drawImage(g, lightningImage, x + 9, y - 10, Graphics.BOTTOM | Graphics.LEFT);
			else if(cloudTimer >= STRIKE)
				Assets.drawImage(g, hitImage, x, y, Graphics.TOP | Graphics.LEFT);
		}
		
		midlet.font.setStyle(0);
		midlet.font.drawText(g, "Score " + midlet.game.score, 2, 2, Graphics.LEFT | Graphics.TOP);
		midlet.font.drawText(g, "Lives " + midlet.game.lives, 126, 2, Graphics.RIGHT | Graphics.TOP);
		midlet.font.drawText(g, "Level " + midlet.game.level, 2, 114, Graphics.LEFT | Graphics.TOP);
		if(!started){
			midlet.font.drawText(g, "Level " + midlet.game.level, 64, 50, Graphics.HCENTER | Graphics.TOP);
			midlet.font.drawText(g, "Press a key", 64, 64, Graphics.HCENTER | Graphics.TOP);
		}
	}
}
