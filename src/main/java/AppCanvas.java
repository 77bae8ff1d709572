import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;

/**
 * Routes every key event by comparing app.page with fixed page names, so a page added elsewhere
 * also needs a branch here. Each handler returns at once while app.running is false.
 */
class AppCanvas extends GameCanvas {
	// application reference
	BanglaQuran app;
	// graphics object
	public Graphics graphics;


	public AppCanvas(BanglaQuran midlet) {
		// Passing false keeps key events flowing to keyPressed, keyReleased and keyRepeated
		// instead of suppressing them for getKeyStates polling.
		super(false);
		app = midlet;
		// Soft keys reach keyPressed only in full-screen mode; set before taking the graphics.
		setFullScreenMode(true);
		graphics = getGraphics();
	}


	/**
	 * Press handles movement and only highlights a soft key with selectMenu and flush; the action
	 * bound to that soft key runs on release in keyReleased.
	 */
	public void keyPressed(int iCode){
		if (!app.running) { return; }

		int game = getGameAction(iCode);

		// key events for main menu page
		if (app.page.equals("menu")) {
			if (game==UP) { app.mainMenu.goUp(); }
			else if (game==DOWN) { app.mainMenu.goDown(); }
		}

		// key events for document page
		else if (app.page.equals("document")) {
			if (game==UP) { app.document.goUp(); }
			else if (game==DOWN) { app.document.goDown(); }
			else if (iCode == -6) {	// left key
				app.selectMenu(1);
				app.flush();
			}
		}

		// key events for bookmarks page
		else if (app.page.equals("bookmarks")) {
			if (game==UP) { app.bookmarks.goUp(); }
			else if (game==DOWN) { app.bookmarks.goDown(); }
			else if (iCode == -6) {	// left key
				app.selectMenu(1);
				app.flush();
			}
			else if (iCode == -7) {	// right key
				app.selectMenu(2);
				app.flush();
			}
		}

		// key events for reader page
		else if (app.page.equals("reader")) {
			if (game==UP) { app.reader.goUp(); }
			else if (game==DOWN) { app.reader.goDown(); }
			else if (game==LEFT) { app.reader.goPrev(); }
			else if (game==RIGHT) { app.reader.goNext(); }
			else if (iCode=='*') {  // asterisk shortcut for bookmarks
				app.bookmarks.confirmAdd();
			}
			else if (iCode=='#') {  // pound is a shortcut for chapter reading
				// Chapters are 1-based, so the entry for this chapter in app.lengths is at
				// chapter-1.
				app.reader.declare (app.reader.chapter, app.lengths[app.reader.chapter-1]);
			}
			else if (iCode == -6) {	// left key
				app.selectMenu(1);
				app.flush();
			}
		}

		// key events for confirmation pages
		else if (app.page.equals("bookmark-add") || app.page.equals("bookmark-delete") || app.page.equals("exit")) {
			if (iCode == -6) {	// left key
				app.selectMenu(1);
				app.flush();
			}
			else if (iCode == -7) {	// right key
				app.selectMenu(2);
				app.flush();
			}
		}

		// key events for verse selection page
		else if (app.page.equals("goto")) {
			if (game==UP || game==DOWN) { app.goTo.selectChange(); }
			else if (game==LEFT) { app.goTo.goLeft(); }
			else if (game==RIGHT) { app.goTo.goRight(); }
			else if (iCode == -6) {	// left key
				app.selectMenu(1);
				app.flush();
			}
		}
	}


	/**
	 * Page changes happen on release, so the same key's release cannot reach the next page's
	 * handler. If pressing left on "bookmark-add" acted at once, its release would land on the
	 * reader page and open the main menu.
	 */
	public void keyReleased(int iCode){
		if (!app.running) { return; }

		int game = getGameAction(iCode);

		// key events for main menu page
		if (app.page.equals("menu")) {
			if (game==FIRE) {
				if (app.mainMenu.sel==0) {
					// A reader with vTotal above zero is reopened as it stands; otherwise it
					// starts at its stored chapter and verse.
					if (app.reader.vTotal>0) { app.reader.declare(); }
					else { app.reader.declare(app.reader.chapter, app.reader.verse); }
				}
				else if (app.mainMenu.sel==1) { app.goTo.declare(app.reader.chapter, app.reader.verse); }
				else if (app.mainMenu.sel==2) { app.bookmarks.declare(); }
				else if (app.mainMenu.sel==3) { app.document.declareHelp(); }
				else if (app.mainMenu.sel==4) { app.document.declareAbout(); }
			}
			else if (iCode == -7) {	// right key
				app.confirmExit();
			}
		}

		// key events for document page
		else if (app.page.equals("document")) {
			if (iCode == -6) {	// left key
				app.document.dump();
				app.mainMenu.declare();	// go back to the main menu
			}
			else if (iCode == -7) {	// right key
				app.confirmExit();
			}
		}

		// key events for reader page
		else if (app.page.equals("reader")) {
			if (iCode == -6) {	// left key
				app.mainMenu.declare();
			}
			else if (game==FIRE) {  // go to verse selection page
				app.goTo.declare(app.reader.chapter, app.reader.verse);
			}
			else if (iCode == -7) {	// right key
				app.confirmExit();
			}
		}

		// key events for add bookmark confirmation page
		else if (app.page.equals("bookmark-add")) {
			// Order matters: add() sets page to "bookmark-added" and shows its message after the
			// reader has been declared. Reversed, the reader's declare would run last.
			if (iCode == -6) {	// left key
				app.reader.declare();
				app.bookmarks.add();
			}
			else if (iCode == -7) {	// right key
				app.reader.declare();
			}
		}

		// key events for delete bookmark confirmation page
		else if (app.page.equals("bookmark-delete")) {
				if (iCode == -6) {	// left key
					// delete() must follow declare(), since it sets the "bookmark-deleted" page
					// and message. The list is read again when FIRE leaves that page.
					app.bookmarks.declare();
					app.bookmarks.delete();
				}
				else if (iCode == -7) {	// right key
					app.bookmarks.declare();
				}
			}

		// key events for bookmark added page
		else if (app.page.equals("bookmark-added")) {
			if (game==FIRE) {
				app.reader.declare();
			}
		}

		// key events for bookmark deleted page
		else if (app.page.equals("bookmark-deleted")) {
			if (game==FIRE) {
				app.bookmarks.declare();
			}
		}

		// key events for bookmarks page
		else if (app.page.equals("bookmarks")) {
			if (iCode == -6) {	// left key
				app.bookmarks.dump();
				app.mainMenu.declare();
			}
			else if (app.bookmarks.iSize > 0) {
				if (game==FIRE) {
					app.reader.declare(app.bookmarks.chapter, app.bookmarks.verse);
				}
				else if (iCode == -7) {	// right key
					app.bookmarks.confirmDelete();
				}
			}
		}

		// key events for verse selection page
		else if (app.page.equals("goto")) {
			if (game==FIRE) {
				app.reader.declare(app.goTo.chapter, app.goTo.verse);
			}
			else if (iCode == -6) {	// left key
				// lastPage is set by goTo.declare, so the left soft key returns to whichever page
				// opened the picker.
				if (app.lastPage.equals("menu")) {
					app.mainMenu.declare();
				}
				else if (app.lastPage.equals("reader")) {
					app.reader.declare();
				}
				else if (app.lastPage.equals("document")) {
					app.document.declareAbout();
				}
			}
		}

		// key events for exit confirmation page
		else if (app.page.equals("exit")) {
			if (iCode == -6) {	// left key
				app.exitApp();
			}
			else if (iCode == -7) {	// right key
				if (app.lastPage.equals("menu")) {
					app.mainMenu.declare();
				}
				else if (app.lastPage.equals("reader")) {
					app.reader.declare();
				}
				else if (app.lastPage.equals("document")) {
					app.document.declare();
				}
			}
		}
	}


	/**
	 * Only scrolling keys repeat; soft keys and FIRE never act on repeat.
	 */
	public void keyRepeated(int iCode) {
		if (!app.running) { return; }

		int game = getGameAction(iCode);

		// key events for main menu page
		if (app.page.equals("menu")) {
			if (game==UP) { app.mainMenu.goUp(); }
			else if (game==DOWN) { app.mainMenu.goDown(); }
		}

		// key events for document page
		else if (app.page.equals("document")) {
			if (game==UP) { app.document.goUp(); }
			else if (game==DOWN) { app.document.goDown(); }
		}

		// key events for page reader
		else if (app.page.equals("reader")) {
			if (game==UP) { app.reader.goUp(); }
			else if (game==DOWN) { app.reader.goDown(); }
		}

		// key events for bookmarks page
		else if (app.page.equals("bookmarks")) {
			if (game==UP) { app.bookmarks.goUp(); }
			else if (game==DOWN) { app.bookmarks.goDown(); }
		}

		// key events for verse selection page
		else if (app.page.equals("goto")) {
			if (game==LEFT) { app.goTo.goLeft(); }
			else if (game==RIGHT) { app.goTo.goRight(); }
		}
	}
}
