import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Scrolling text page for the help and about files; topLine is the index of the top visible line.
 */
public class Document {

	// application reference
	private BanglaQuran app;

	private int lHeight;			// line height
	private int mLines;				// maximum number of lines to display on a page
	private Vector lines = new Vector();	// holds the document (help and about) lines
	private int lSize = 0;			// number of lines actually in the list
	private int topLine;			// current start of the index in the list
	private int pTop;				// top padding
	private int sHeight;			// actual area height used by the scroll
	private int sBarHeight = 0;		// scroll bar height

	private boolean sBar = false;		// flag whether to display the scroll bar


	public Document(BanglaQuran midlet) {

		app = midlet;

		// determine line height
		lHeight = app.font.getHeight() + 4;
		// get the maximum number of lines on a page
		mLines = app.getMaxLines(lHeight);
		// get the top padding
		pTop = app.getPaddingTop(lHeight, mLines);
		// get the actual area height used by the scroll
		sHeight = lHeight * mLines;
	}


	// declare the document page
	public void declare() {
		app.page = "document";
		app.setMenu("äytè", "", "uZõ9ât");
		app.selectMenu(0);
		display();
	}


	// load the help file
	public void declareHelp() {
		app.setTitle("EâFâGà");
		load("/help", 20);
		declare();
	}


	// load the about file
	public void declareAbout() {
		app.setTitle("uåAåfåp");
		load("/about", 17);
		declare();
	}


	// load the given file
	private void load(String path, int lineLimit) {
		app.readWrap(lines, path, 0, lineLimit, false, new Vector());
		// Loading a file always resets the view to its first line.
		topLine = 0;
		lSize = lines.size();
		sBar = false;
		if (lSize > mLines) {
			sBarHeight = app.getScrollBarHeight(mLines, lSize, sHeight);
			sBar = true;
		}
	}


	// clear the cache
	public void dump() {
		lines.removeAllElements();
	}


	// display the document
	private void display() {

		// clear the body area
		app.gfx.setColor(0xffffff);
		app.gfx.fillRect(app.left, app.top, app.width, app.innerHeight);

		// display scroll bar
		if (sBar) {
			// The scroll range ends at lSize-mLines: with 30 lines and 10 visible, topLine runs
			// from 0 to 20.
			app.drawScrollBar(pTop, sHeight, sBarHeight, topLine, lSize-mLines, true);
		}

		app.gfx.setColor(0x0);

		int start = topLine;
		int end = Math.min(start+mLines, lSize);
		int row = 0;
		for (int i=start; i<end; i++) {
			// the lines beginning with asterisk (*) is a sign for the heading
			String line = lines.elementAt(i).toString();
			// The leading asterisk is stripped before drawing.
			if (line.startsWith("*")) {
				app.gfx.setFont(app.titleFont);
				line = line.substring(1);
			}
			else {
				app.gfx.setFont(app.font);
			}
			app.gfx.drawString(line, app.centerX, pTop+(row++*lHeight), Graphics.TOP|Graphics.HCENTER);
		}
		app.flush();
	}


	// move one line up
	public void goUp() {
		if (topLine>0) {
			topLine--;
			display();
		}
	}


	// move one line down
	public void goDown() {
		// Scrolling stops once the last line is on screen.
		if (topLine+mLines<lSize) {
			topLine++;
			display();
		}
	}
}
