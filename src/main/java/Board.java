import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * The terraces that mapData lays out, which of them are green, and Hilbert on them: his square,
 * the diagonal he faces and, halfway through a jump, the half square he has covered. Squares are
 * 24 by 20; the next row down sits 12 pixels left (down-left) or right (down-right), 20 lower.
 */
public final class Board {
	
	static final int DOWN_LEFT = 0;
	static final int DOWN_RIGHT = 1;
	static final int UP_LEFT = 2;
	static final int UP_RIGHT = 3;
	private static final int ROW_STEP[] = {1, 1, -1, -1};
	private static final int COLUMN_STEP[] = {0, 1, -1, 0};
	
	Sprite hilbertSprite;
	int row;
	int column;
	int direction;
	/**
	 * 1 while Hilbert is halfway to the next square.
	 */
	int half;
	boolean jumping;
	private String map[];
	private boolean green[][];
	
	Board(Fama game){
		map = game.mapData.map;
		green = new boolean[map.length][];
		for(int i = 0; i < map.length; i++)
			green[i] = new boolean[map[i].length()];
	}
	
	//Corner of a square, so that draw(g, 65, -5) puts the top one at (50, 35)
	static int squareX(int row, int column){
		return column * 24 - row * 12 - 15;
	}
	
	static int squareY(int row){
		return row * 20 + 40;
	}
	
	//Hilbert back on the top square, facing down-left
	final void reset(){
		row = 0;
		column = 0;
		direction = DOWN_LEFT;
		half = 0;
		jumping = false;
	}
	
	final void load(){
		try{
			// hilbert.png holds 8 frames of 16 by 16: two for each direction.
			hilbertSprite = new Sprite(Image.createImage("/hilbert.png"), 16, 16);
		}catch(IOException e){
			e.printStackTrace();
		}
	}
	
	final boolean has(int row, int column){
		return row >= 0 && row < map.length && column >= 0 && column < map[row].length() && map[row].charAt(column) == '1';
	}
	
	final boolean isGreen(int row, int column){
		return green[row][column];
	}
	
	//Turn a square green; true when it was soil
	final boolean plant(int row, int column){
		boolean soil = !green[row][column];
		green[row][column] = true;
		return soil;
	}
	
	final int soilLeft(){
		int count = 0;
		for(int i = 0; i < map.length; i++)
			for(int j = 0; j < map[i].length(); j++)
				if(has(i, j) && !green[i][j])
					count++;
		return count;
	}
	
	//Start a jump to the neighbouring square in direction; refused off the terraces or mid-jump
	final boolean jump(int direction){
		if(jumping || !has(row + ROW_STEP[direction], column + COLUMN_STEP[direction]))
			return false;
		this.direction = direction;
		jumping = true;
		return true;
	}
	
	//Move half a square on; true when Hilbert lands
	final boolean advance(){
		if(half == 0){
			half = 1;
			return false;
		}
		half = 0;
		row += ROW_STEP[direction];
		column += COLUMN_STEP[direction];
		jumping = false;
		return true;
	}
	
	final void draw(Graphics g, int x, int y){
		int nextRow = row + ROW_STEP[direction];
		int nextColumn = column + COLUMN_STEP[direction];
		hilbertSprite.setFrame(direction * 2 + half);
		hilbertSprite.setPosition(x + squareX(row, column) + half * (squareX(nextRow, nextColumn) - squareX(row, column)) / 2 + 4,
				y + squareY(row) + half * (squareY(nextRow) - squareY(row)) / 2 + 2);
		hilbertSprite.paint(g);
	}
}
