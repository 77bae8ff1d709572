/*
 * Fills the whole screen with a background colour, draws the centred splash image and pauses
 * briefly; any exception is swallowed, so startup continues without the splash.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

class Intro {

	// application reference
	private BanglaQuran app;

	public Intro(BanglaQuran midlet) {
		app = midlet;
	}

	public void display() {
		try {
			// set background color
			app.gfx.setColor(0xf8f0e6);
			app.gfx.fillRect(0, 0, app.width, app.height);
			// display image
			Image image = Image.createImage("/splash.jpg");
			app.gfx.drawImage(image, app.centerX, app.centerY, Graphics.VCENTER|Graphics.HCENTER);
			app.flush();
			Thread.sleep(100);
		} catch (Exception e) {}
	}
}
