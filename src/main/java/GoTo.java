/*
 * Shows a screen for picking a chapter and verse, with arrows beside whichever of the two boxes is
 * selected. declare stores the previous page and draws the screen. selectChange switches the
 * arrows between the boxes, and goLeft and goRight step the selected value with wrap-around. The
 * public chapter and verse fields carry the final choice back to the caller.
 */
import javax.microedition.lcdui.Graphics;

class GoTo {

	// application reference
	private BanglaQuran app;

	private int lHeight;		// line height
	private int cX;				// chapter button x
	private int cWidth;			// chapter button width
	private int vX;				// verse button x
	private int vWidth;			// verse button width
	private int vPadding = 5;	// vertical padding inside each button
	/**
	 * Horizontal gap between a box edge and its arrow image.
	 */
	private int hPadding = 6;
	public int chapter = 1;		// current chapter
	public int verse = 1;		// current verse
	private char sel = 'c';			// selected: chapter
	
	public GoTo(BanglaQuran midlet) {
		app = midlet;
		// With a 240-pixel-wide screen, cX is 30, so the chapter box is 180 pixels wide.
		lHeight = app.bangla.height+(vPadding*2);
		// determine the chapter button x
		cX = app.width*30/240;
		// determine the chapter button width
		cWidth = app.width-(cX*2);
		// determine the verse button width
		vWidth = app.bangla.stringWidth("12345");
		vX = app.centerX - (vWidth/2);
	}


	public void declare(int chapterNo, int verseNo) {
		app.lastPage = app.page;
		app.page = "goto";
		chapter = chapterNo;
		verse = verseNo;
		// Each visit starts with the chapter box selected.
		sel = 'c';

		app.setTitle("Gât");
		if (app.lastPage.equals("menu")) { app.setMenu("äytè", "uIèt", ""); }
		else { app.setMenu("åugät", "uIèt", ""); }
		app.selectMenu(0);
		display();
	}


	private void setLabel(String text, int y) {
		app.gfx.setFont(app.titleFont);
		app.gfx.drawString(text, app.centerX, y, Graphics.HCENTER|Graphics.TOP);
		app.gfx.setFont(app.font);
	}


	private void drawList(String text, int x, int y, int width, int height) {
		// list border
		app.gfx.setColor(0xcccccc);
		app.gfx.drawRect(x, y, width, height);
		app.gfx.setColor(0xe8e8e8);
		app.gfx.drawLine(x+1, y+1, x+width-1, y+1);
		app.bangla.setColor("BLACK");
		// The text is centred on the screen rather than on x, so x only positions the border.
		int center = app.centerX-(app.bangla.stringWidth(text)/2);
		app.bangla.drawString(text, center, y+vPadding);
		app.gfx.setColor(0x000000);
	}


	private void drawArrow(int left, int right, int y) {
		// Anchoring both arrows at the box's mid-height centres them vertically on the box.
		y = y+(lHeight/2);	// vertical center
		app.gfx.drawImage(app.goLeftImg, left, y, Graphics.RIGHT|Graphics.VCENTER);
		app.gfx.drawImage(app.goRightImg, right, y, Graphics.LEFT|Graphics.VCENTER);
	}


	private void display() {
		app.gfx.setColor(0xffffff);
		app.gfx.fillRect(app.left, app.top, app.width, app.innerHeight);

		app.gfx.setColor(0x0);

		int y = (app.innerHeight/4);

		setLabel("Chapter", y);
		y += app.titleFontHeight+5;
		drawList(chapter+" "+app.chapters[chapter-1], cX, y, cWidth, lHeight);
		// left & right images
		if (sel=='c') { drawArrow(cX-hPadding, cX+cWidth+hPadding, y); }

		y += lHeight+25;

		setLabel("Verse", y);
		y += app.titleFontHeight+5;
		drawList(Integer.toString(verse), vX, y, vWidth, lHeight);
		// left & right images
		if (sel=='v') { drawArrow(vX-hPadding, vX+vWidth+hPadding, y); }
		app.flush();
	}

	public void selectChange() {
		sel = (sel=='v') ? 'c' : 'v';
		display();
	}


	public void goLeft() {
		if (sel=='c') {
			if (chapter>1) { chapter--; }
			else { chapter=app.chapters.length; }
			// The verse resets to 1 because the old verse may exceed the new chapter's length.
			verse=1;
		}
		else {
			// At verse 1, stepping left wraps to the chapter's last verse, taken from lengths.
			if (verse>1) { verse--; }
			else { verse=app.lengths[chapter-1]; }
		}
		display();
	}


	public void goRight() {
		if (sel=='c') {
			if (chapter<app.chapters.length) { chapter++; }
			else { chapter=1; }
			verse=1;
		}
		else {
			if (verse<app.lengths[chapter-1]) { verse++; }
			else { verse=1; }
		}
		display();
	}
}
