import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * The game's text on the phone's small font: style 0 white plain, style 1 black bold, drawn
 * character by character with a gap between them.
 */
public final class Text {
	
	private Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
	private int color = 0xffffff;
	
	final void setStyle(int style){
		if(style == 1){
			font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
			color = 0x000000;
		}else{
			font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
			color = 0xffffff;
		}
	}
	
	//Draw s with gap pixels between characters; anchor places the whole string
	final void drawString(Graphics g, String s, int x, int y, int anchor, int gap){
		int width = font.stringWidth(s) + gap * (s.length() - 1);
		if((anchor & Graphics.HCENTER) != 0)
			x -= width / 2;
		else if((anchor & Graphics.RIGHT) != 0)
			x -= width;
		int vertical = anchor & (Graphics.TOP | Graphics.BOTTOM | Graphics.BASELINE);
		g.setFont(font);
		g.setColor(color);
		for(int i = 0; i < s.length(); i++){
			g.drawChar(s.charAt(i), x, y, Graphics.LEFT | (vertical == 0 ? Graphics.TOP : vertical));
			x += font.charWidth(s.charAt(i)) + gap;
		}
	}
	
	final void drawText(Graphics g, String s, int x, int y, int anchor){
		drawString(g, s, x, y, anchor, 0);
	}
}
