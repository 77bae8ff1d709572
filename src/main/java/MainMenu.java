class MainMenu {

	// application reference
	private BanglaQuran app;

	// menu options
	private String[] menu = { "uIèt", "Gât", "wèayâá", "EâFâGà", "uåAåfåp" };
	private int pTop;			// top padding the list (middle of the list)
	private int x;				// current left position to the list
	/**
	 * Read by AppCanvas on FIRE: 0 opens the reader, 1 the picker, 2 bookmarks, 3 help and 4
	 * about, so the order of menu must match.
	 */
	public int sel = 0;			// currently selected item

	public MainMenu(BanglaQuran midlet) {
		app = midlet;
		// Counts 3 extra rows on screens taller than 220 px, otherwise 2. Because row starts at 1
		// in display, one row is left empty above the first item.
		int length = (app.height > 220) ? menu.length+3 : menu.length+2;
		pTop = app.getPaddingTop(app.listItemHeight, length);
		x = (app.width/3) - 10;
	}


	// declare main menu page
	public void declare() {
		app.page = "menu";
		app.setTitle("uäak aèAât wâXBâ");
		app.setMenu("", "ò\u0076Aí", "uZõ9ât");
		app.selectMenu(0);
		display();
	}


	// display the main menu page
	public void display() {
		app.gfx.setColor(0xffffff);
		app.gfx.fillRect(app.left, app.top, app.width, app.innerHeight);

		int y = 0;
		int row = 1;
		for (int i=0; i<menu.length; i++) {
			y = pTop+(row++*app.listItemHeight);
			if (sel==i) { // highlighting the current selection
				app.gfx.drawImage(app.listSelImg, 0, y, 0);
				app.bangla.setColor("WHITE");
				app.bangla.drawString(menu[i], x, y+2);
			}
			else { app.bangla.setColor("BLACK"); }
			app.bangla.drawString(menu[i], x, y+2);
		}
		app.flush();
	}


	// select the upper item
	public void goUp() {
		// Selection wraps in both directions.
		if (sel>0) { sel--; }
		else { sel = menu.length-1; }
		display();
	}


	// select the lower item
	public void goDown() {
		if (sel<menu.length-1) { sel++; }
		else { sel = 0; }
		display();
	}
}
