import java.util.Vector;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

/**
 * Lists bookmarks from the "PQTBookmarks" record store. Each record holds "chapter:verse" as
 * bytes, and each item holds "recordId:chapter:verse". sel, start and end are indexes into the
 * whole list, and start to end-1 is the visible window.
 */
class Bookmarks {

	// application reference
	private BanglaQuran app;

	private int mLines;				// maximum number of lines to display on a page
	private int sel = 0;			// current selected verse in the list (relative)
	private int start = 0;			// starting selected verse in the list (relative)
	private int end;				// ending selected verse in the list (relative)
	private int pTop;				// top padding
	private int sHeight;			// actual area height used by the scroll
	private int sBarHeight = 0;		// scroll bar height

	private Vector items = new Vector();	// holds the bookmark items

	public int iSize;				// number of items actually in the list
	public int id;
	public int chapter;
	public int verse;

	/**
	 * goUp and goDown do nothing until declare has loaded and drawn the list; dump turns them off
	 * again.
	 */
	private boolean scroll = false;		// flag whether to check for scrolling
	private boolean sBar = false;		// flag whether to display the scroll bar



	public Bookmarks(BanglaQuran midlet) {

		app = midlet;

		// get the maximum number of lines on a page
		mLines = app.getMaxLines(app.listItemHeight);
		// get the top padding
		pTop = app.getPaddingTop(app.listItemHeight, mLines);
		// get the actual area height used by the scroll
		sHeight = app.listItemHeight * mLines;
		// set ending
		end = mLines;
	}


	// clear the cache
	public void dump() {
		scroll = false;
		items.removeAllElements();
	}


	// open the bookmarks
	public void declare() {
		// The list is read again from the store on every declare so that additions and deletions
		// show. If reading throws, the items read before the failure are kept.
		dump();

		try {
			RecordStore rs = RecordStore.openRecordStore("PQTBookmarks", true);
			// Null filter and comparator, so record order is whatever the enumeration returns.
			RecordEnumeration re = rs.enumerateRecords (null, null, false);
			while (re.hasNextElement()) {
				int recordId = re.nextRecordId();	// record id
				String value = new String(rs.getRecord(recordId));
				items.addElement(recordId + ":" + value);
			}
			rs.closeRecordStore();
		} catch (Exception e) {
		}

		iSize = items.size();

		start = Math.max(start, 0);
		// end never exceeds the item count: with mLines 6 and 3 items, end becomes 3. Only add()
		// raises it back to mLines.
		end = Math.min(end, iSize);

		sBar = false;
		if (iSize > mLines) {
			sBarHeight = app.getScrollBarHeight(mLines, iSize, sHeight);
			sBar = true;
		}

		app.page = "bookmarks";
		app.setTitle("wèayâá");
		if (iSize>0) { app.setMenu("äytè", "uIèt", "yègèt"); }
		else { app.setMenu("äytè", "", ""); }
		app.selectMenu(0);
		display();

		scroll = true;	// flag scroll check
	}


	// display the bookmarks list
	private void display() {

		app.gfx.setColor(0xe8e8e8);
		app.gfx.fillRect(app.left, app.top, app.width, app.innerHeight);

		app.gfx.setFont(app.font);

		// display the background color of the list
		int row = 0;
		for (int i=0; i<mLines; i++) {
			if (i%2==1) {
				app.gfx.setColor(0xf5f5f5);
				app.gfx.fillRect(0, pTop+row++*app.listItemHeight, app.width, app.listItemHeight);
			}
			else {
				app.gfx.setColor(0xffffff);
				app.gfx.fillRect(0, pTop+row++*app.listItemHeight, app.width, app.listItemHeight);
			}
		}

		// display scroll bar
		int xOffset = 0;
		if (sBar) {
			xOffset -= 5;
			app.drawScrollBar(pTop, sHeight, sBarHeight, sel, iSize-1, false);
		}

		// display list items
		int itemRow = 0;
		// i is an absolute list index, while itemRow counts screen rows from 0.
		for (int i=start; i<end; i++) {

			// For example "12:2:255" gives recordId 12, chapter 2 and verse 255.
			String item = items.elementAt(i).toString();	// '1:1:1'
			int sep1 = item.indexOf(":");		// index of the 1st separator
			int sep2 = item.indexOf(":",sep1+1);	// index of the 2nd separator
			int recordId = Integer.parseInt(item.substring(0, sep1));
			int chapNo = Integer.parseInt(item.substring(sep1+1, sep2));
			int verseNo = Integer.parseInt(item.substring(sep2+1));

			int y = pTop+(itemRow++*app.listItemHeight);

			if (sel==i) { // highlighting the current selection
				// The id, chapter and verse used by confirmDelete, delete and FIRE are taken only
				// here, from the most recent display.
				id = recordId;
				chapter = chapNo;
				verse = verseNo;
				app.gfx.drawImage(app.listSelImg, xOffset, y, 0);
				app.bangla.setColor("WHITE");
				app.bangla.drawString(chapNo+":"+verseNo+" "+app.chapters[chapNo-1], 5, y+2);
			}
			else { app.bangla.setColor("BLACK"); }

			app.bangla.drawString(chapNo+":"+verseNo+" "+app.chapters[chapNo-1], 5, y+2);
		}
		app.flush();
	}


	// move one item up
	public void goUp() {
		if (!scroll) { return; }
		if (sel>0) {
			sel--;
			if (sel<start) { start--; end--; }
			display();
		}
	}


	// move one item down
	public void goDown() {
		if (!scroll) { return; }
		if (sel<iSize-1) {
			sel++;
			// The window shifts by one once sel passes the last visible row: with mLines 5, sel 5
			// gives start 1 and end 6.
			if (sel>end-1) { start++; end++; }
			display();
		}
	}


	// confirm add bookmark at reader page
	public void confirmAdd() {
		app.page = "bookmark-add";
		app.setMenu("Fàâ", "", "tâ");
		app.selectMenu(0);
		app.showMessage("Bookmark",
			"Save "+app.reader.chapter+":"+app.reader.verse+" "+app.chapters[app.reader.chapter-1]+"?");
	}


	// add bookmark at reader page
	public void add() {
		app.page = "bookmark-added";
		app.setMenu("", "Ok", "");
		app.selectMenu(0);
		try {
			RecordStore rs = RecordStore.openRecordStore("PQTBookmarks", true);
			byte[] data = (app.reader.chapter+":"+app.reader.verse).getBytes();	// '1:1'
			rs.addRecord(data, 0, data.length);
			rs.closeRecordStore();
			app.showMessage("Bookmark", "New entry has been created");
			// Selection and window go back to the top after a save, since this code does not know
			// where the new record falls in the enumeration.
			sel = 0;
			start = 0;
			end = mLines;
		} catch (Exception e) {
			app.showMessage("Bookmark", "Failed to create new entry");
		}
	}


	// confirm delete bookmark at bookmarks page
	public void confirmDelete() {
		app.page = "bookmark-delete";
		app.setMenu("Fàâ", "", "tâ");
		app.selectMenu(0);
		app.showMessage("Bookmark",
			"Delete "+chapter+":"+verse+" "+app.chapters[chapter-1]+"?");
	}


	// delete bookmark at bookmarks page
	public void delete() {
		app.page = "bookmark-deleted";
		app.setMenu("", "Ok", "");
		app.selectMenu(0);
		try {
			RecordStore rs = RecordStore.openRecordStore("PQTBookmarks", true);
			rs.deleteRecord(id);
			rs.closeRecordStore();
			app.showMessage("Bookmark", "The entry has been deleted");
			// Selection and window move back one so they stay inside the shorter list when it is
			// declared again.
			if (sel>0) { sel--; }
			if (start>0) { start--; end--; }

		} catch (Exception e) {
			app.showMessage("Bookmark", "Failed to delete the entry");
		}
	}
}
