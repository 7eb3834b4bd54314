import javax.microedition.lcdui.Graphics;

/**
 * The loading screen's backdrop: a background colour under four edge bands of the foreground
 * colour, which narrow as it animates.
 */
public final class Gfx {
	
	static int background;
	static int foreground;
	static int fadeTop;
	static int fadeLeft;
	static int fadeBottom;
	static int fadeRight;
	
	static void paintBackground(Graphics g){
		g.setColor(background);
		g.fillRect(0, 0, 128, 128);
		g.setColor(foreground);
		g.fillRect(0, 0, 128, fadeTop);
		g.fillRect(0, 0, fadeLeft, 128);
		g.fillRect(0, 128 - fadeBottom, 128, fadeBottom);
		g.fillRect(128 - fadeRight, 0, fadeRight, 128);
	}
	
	//Narrow each band by step, not below 0
	static void animate(int step){
		fadeTop = Math.max(0, fadeTop - step);
		fadeLeft = Math.max(0, fadeLeft - step);
		fadeBottom = Math.max(0, fadeBottom - step);
		fadeRight = Math.max(0, fadeRight - step);
	}
}
