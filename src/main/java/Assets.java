import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Images and the sound switch shared by the screens: loading that prints its failures, drawing
 * that skips a missing image, and numbers drawn with digit images.
 */
public final class Assets {
	
	static boolean soundOn;
	
	//Load an image, or print why not and give null
	static Image loadImage(String name){
		try{
			return Image.createImage(name);
		}catch(IOException e){
			System.out.println(name + ": " + e);
			return null;
		}
	}
	
	static void drawImage(Graphics g, Image image, int x, int y, int anchor){
		if(image != null)
			g.drawImage(image, x, y, anchor);
	}
	
	//Draw value as count zero-padded digits, spacing pixels apart
	static void drawNumber(Graphics g, Image digits[], int x, int y, int anchor, int spacing, int value, int count){
		for(int i = count - 1; i >= 0; i--){
			drawImage(g, digits[value % 10], x + i * spacing, y, anchor);
			value /= 10;
		}
	}
}
