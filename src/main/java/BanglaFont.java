import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Stand-in for the Bangla font: its glyph art is not in the project, so the strings, which are in
 * the program's own glyph encoding, are drawn as they stand with a device font in the named colour.
 */
class BanglaFont {

	private Graphics gfx;
	private Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
	private int color = 0;
	public int height = font.getHeight();

	public BanglaFont(Graphics graphics) {
		gfx = graphics;
	}


	// "WHITE" or "BLACK"
	public void setColor(String name) {
		color = name.equals("WHITE") ? 0xffffff : 0x000000;
	}


	// draw text with its top left at x, y
	public void drawString(String text, int x, int y) {
		gfx.setColor(color);
		gfx.setFont(font);
		gfx.drawString(text, x, y, Graphics.TOP|Graphics.LEFT);
	}


	public int stringWidth(String text) {
		return font.stringWidth(text);
	}
}
