/*
 * One MIDlet instance and its canvas are shared by every test, so the page, reader position,
 * picker state and stored bookmarks each test leaves behind are what the next one starts from,
 * which is why the names fix the run order. The key and game helpers feed key codes straight into
 * the canvas. The field and number helpers read private page fields by reflection. The read,
 * select and bookmark helpers replay the key sequences a user would press. The records helper
 * reads or empties the bookmark record store, so results can be checked against what was actually
 * stored.
 */
import static org.junit.Assert.*;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts the MIDlet once under MicroEmulator's headless host and drives it by keys. Each test
 * starts and ends on the main menu; the exit test runs last.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class BanglaQuranTest {

	/**
	 * Raw key codes passed straight to keyPressed; in these tests LEFT_SOFT goes back or confirms
	 * a prompt, and RIGHT_SOFT cancels, deletes or asks to exit.
	 */
	private static final int LEFT_SOFT = -6;
	private static final int RIGHT_SOFT = -7;

	private static BanglaQuran app;
	private static AppCanvas canvas;

	@BeforeClass
	public static void start() {
		// The system class loader makes the emulator load BanglaQuran with the same loader as this
		// test, which is what lets the casts below succeed.
		Headless.main(new String[] { "--rms", "memory", "--appclassloader", "system", "BanglaQuran" });
		// By this point startApp has run the intro and declared the main menu.
		app = (BanglaQuran) MIDletBridge.getCurrentMIDlet();
		canvas = (AppCanvas) Display.getDisplay(app).getCurrent();
	}

	private static void key(int code) {
		// Press and release are both sent, as from a real key.
		canvas.keyPressed(code);
		canvas.keyReleased(code);
	}

	private static void game(int action) {
		// getKeyCode turns a game action into this device's key code, so the tests need no device
		// key numbers.
		key(canvas.getKeyCode(action));
	}

	private static Object field(Object o, String name) throws Exception {
		// getDeclaredField finds only fields declared on the object's own class, not inherited
		// ones.
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	private static int number(Object o, String name) throws Exception {
		return ((Integer) field(o, name)).intValue();
	}

	// from the menu, open the reader at chapter:1 through the picker
	private static void read(int chapter) {
		select(1);
		game(Canvas.FIRE);
		// RIGHT wraps from 114 to 1, so at most 114 presses reach any chapter from anywhere.
		for (int i = 0; i < 114 && app.goTo.chapter != chapter; i++) { game(Canvas.RIGHT); }
		game(Canvas.FIRE);
	}

	private static void select(int item) {
		// The menu wraps from 4 to 0, so five DOWN presses reach any item; for example, from 3 to
		// 1 takes the steps 4, 0, 1.
		for (int i = 0; i < 5 && app.mainMenu.sel != item; i++) { game(Canvas.DOWN); }
	}

	// the stored bookmarks, sorted, or none when delete is set
	private static List<String> records(boolean delete) throws Exception {
		List<String> values = new ArrayList<String>();
		// Opening with create set to true means the store does not need to exist yet.
		RecordStore rs = RecordStore.openRecordStore("PQTBookmarks", true);
		RecordEnumeration re = rs.enumerateRecords(null, null, false);
		while (re.hasNextElement()) {
			int id = re.nextRecordId();
			if (delete) { rs.deleteRecord(id); }
			else { values.add(new String(rs.getRecord(id))); }
		}
		rs.closeRecordStore();
		// Enumeration order is not defined by the record store, so results are sorted before they
		// are compared.
		Collections.sort(values);
		return values;
	}

	// from the menu, bookmark chapter:1 as a user does, and come back
	private static void bookmark(int chapter) {
		read(chapter);
		// The '*' key opens the add prompt, LEFT_SOFT stores the bookmark, FIRE dismisses the
		// notice back to the reader, and LEFT_SOFT returns to the menu.
		key('*');
		key(LEFT_SOFT);
		game(Canvas.FIRE);
		key(LEFT_SOFT);
	}

	@Test
	public void test01Start() {
		assertEquals("menu", app.page);
		assertTrue(app.running);
		game(Canvas.DOWN);
		assertEquals(1, app.mainMenu.sel);
		// Moving back up leaves the selection on 0, where the next test expects it.
		game(Canvas.UP);
	}

	@Test
	public void test02MainMenu() {
		assertEquals(0, app.mainMenu.sel);
		game(Canvas.UP);
		assertEquals(4, app.mainMenu.sel);
		game(Canvas.DOWN);
		assertEquals(0, app.mainMenu.sel);

		// Items 3 and 4 both open the document page, with help and about text respectively.
		String[] pages = { "reader", "goto", "bookmarks", "document", "document" };
		for (int i = 0; i < pages.length; i++) {
			select(i);
			game(Canvas.FIRE);
			assertEquals(pages[i], app.page);
			key(LEFT_SOFT);
			assertEquals("menu", app.page);
		}
		select(0);
	}

	@Test
	public void test03Reading() {
		game(Canvas.FIRE);
		assertEquals(1, app.reader.chapter);
		assertEquals(1, app.reader.verse);
		game(Canvas.DOWN);
		game(Canvas.DOWN);
		key(LEFT_SOFT);
		game(Canvas.FIRE);
		// Leaving the reader and opening it again keeps the verse, here 1 then two DOWN presses,
		// giving 3.
		assertEquals("reopened where it was", 3, app.reader.verse);

		// chapter 2 is longer than the verses one window holds
		game(Canvas.RIGHT);
		// Stepping one verse at a time past the first window checks that no verse is skipped when
		// the window is refilled.
		for (int v = 2; v <= 30; v++) {
			game(Canvas.DOWN);
			assertEquals(v, app.reader.verse);
		}
		for (int v = 29; v >= 1; v--) {
			game(Canvas.UP);
			assertEquals(v, app.reader.verse);
		}
		key(LEFT_SOFT);
	}

	@Test
	public void test04ChangingChapter() {
		read(1);
		key('#');
		// The '#' key jumps to the chapter's last verse, which is 7 for chapter 1 in lengths.
		assertEquals(7, app.reader.verse);
		game(Canvas.RIGHT);
		assertEquals(2, app.reader.chapter);
		assertEquals(1, app.reader.verse);
		game(Canvas.LEFT);
		// From chapter 2, two LEFT presses give 1 and then 114.
		game(Canvas.LEFT);
		assertEquals("wraps below 1", 114, app.reader.chapter);
		game(Canvas.RIGHT);
		assertEquals("wraps above 114", 1, app.reader.chapter);
		game(Canvas.FIRE);
		assertEquals("goto", app.page);
		key(LEFT_SOFT);
		assertEquals("reader", app.page);
		key(LEFT_SOFT);
		assertEquals("menu", app.page);
	}

	@Test
	public void test05Picker() {
		select(1);
		game(Canvas.FIRE);
		assertEquals("goto", app.page);
		game(Canvas.LEFT);
		assertEquals("wraps below 1", 114, app.goTo.chapter);
		game(Canvas.RIGHT);
		game(Canvas.RIGHT);
		// The trace runs: chapter 1, LEFT to 114, two RIGHTs to 2, then DOWN moves focus to the
		// verse, and LEFT from 1 wraps to 286, which is lengths[1].
		game(Canvas.DOWN);
		game(Canvas.LEFT);
		assertEquals("wraps to the chapter's length", 286, app.goTo.verse);
		game(Canvas.RIGHT);
		assertEquals(1, app.goTo.verse);
		game(Canvas.RIGHT);
		game(Canvas.UP);
		// Changing the chapter to 3 resets the verse, and DOWN and RIGHT then make it 2, so FIRE
		// opens 3:2.
		game(Canvas.RIGHT);
		assertEquals(3, app.goTo.chapter);
		assertEquals("verse back to 1", 1, app.goTo.verse);
		game(Canvas.DOWN);
		game(Canvas.RIGHT);
		game(Canvas.FIRE);
		assertEquals("reader", app.page);
		assertEquals(3, app.reader.chapter);
		assertEquals(2, app.reader.verse);
		key(LEFT_SOFT);

		// The picker is opened from the menu here, so its back key must return to the menu rather
		// than to the reader.
		game(Canvas.FIRE);
		key(LEFT_SOFT);
		assertEquals("back to the page that opened it", "menu", app.page);
		select(0);
	}

	@Test
	public void test06AddBookmark() throws Exception {
		// Empties the store, because earlier tests in this run may already have added bookmarks.
		records(true);
		game(Canvas.FIRE);
		key('*');
		assertEquals("bookmark-add", app.page);
		key(RIGHT_SOFT);
		assertEquals("reader", app.page);
		assertTrue(records(false).isEmpty());

		key('*');
		key(LEFT_SOFT);
		assertEquals("bookmark-added", app.page);
		// Each record stores its bookmark as the text chapter:verse.
		assertEquals(Collections.singletonList(app.reader.chapter + ":" + app.reader.verse), records(false));
		game(Canvas.FIRE);
		assertEquals("reader", app.page);
		key(LEFT_SOFT);
	}

	@Test
	public void test07BookmarksList() throws Exception {
		records(true);
		select(2);
		game(Canvas.FIRE);
		// FIRE and delete on an empty list must both leave the page unchanged.
		game(Canvas.FIRE);
		key(RIGHT_SOFT);
		assertEquals("empty list stays", "bookmarks", app.page);
		key(LEFT_SOFT);

		bookmark(5);
		bookmark(9);
		select(2);
		game(Canvas.FIRE);
		assertEquals(2, app.bookmarks.iSize);
		String first = app.bookmarks.chapter + ":" + app.bookmarks.verse;
		game(Canvas.DOWN);
		String second = app.bookmarks.chapter + ":" + app.bookmarks.verse;
		List<String> listed = new ArrayList<String>(Arrays.asList(first, second));
		Collections.sort(listed);
		assertEquals(listed, records(false));
		game(Canvas.FIRE);
		assertEquals("reader", app.page);
		assertEquals(second, app.reader.chapter + ":" + app.reader.verse);
		key(LEFT_SOFT);
		select(0);
	}

	@Test
	public void test08DeleteBookmark() throws Exception {
		records(true);
		bookmark(1);
		bookmark(5);
		bookmark(9);
		select(2);
		game(Canvas.FIRE);
		game(Canvas.DOWN);
		String chosen = app.bookmarks.chapter + ":" + app.bookmarks.verse;
		key(RIGHT_SOFT);
		assertEquals("bookmark-delete", app.page);
		key(LEFT_SOFT);
		assertEquals("bookmark-deleted", app.page);
		// Each bookmark call goes through the picker, which resets the verse to 1 on every chapter
		// change, so the stored values are n:1.
		List<String> left = new ArrayList<String>(Arrays.asList("1:1", "5:1", "9:1"));
		left.remove(chosen);
		assertEquals(left, records(false));
		game(Canvas.FIRE);
		assertEquals("bookmarks", app.page);
		assertEquals(2, app.bookmarks.iSize);
		key(LEFT_SOFT);
		select(0);
	}

	@Test
	public void test09HelpAndAbout() throws Exception {
		select(3);
		game(Canvas.FIRE);
		// The same Vector is reused by the document, so this reference is checked again after
		// leaving and then used for the about text.
		Vector lines = (Vector) field(app.document, "lines");
		int mLines = number(app.document, "mLines");
		assertTrue("help is longer than a page", lines.size() > mLines);
		assertEquals("*Main menu", lines.elementAt(0));
		for (int i = 0; i < lines.size(); i++) { game(Canvas.DOWN); }
		// After more DOWN presses than there are lines, the top line stops where the last line is
		// just in view.
		assertEquals("stops with the last line shown", lines.size() - mLines, number(app.document, "topLine"));
		key(LEFT_SOFT);
		assertEquals("menu", app.page);
		assertTrue(lines.isEmpty());

		select(4);
		game(Canvas.FIRE);
		assertEquals("*About", lines.elementAt(0));
		key(LEFT_SOFT);
		select(0);
	}

	@Test
	public void test10ReadWrap() {
		// src/test/resources/66: verses a to j, a long eleventh verse, and l
		Vector lines = new Vector();
		Vector record = new Vector();
		// A start of 9 and a limit of 11 read entry indexes 9 and 10, which become verses 10 and
		// 11 because the prefix is index+1.
		app.readWrap(lines, "/66", 9, 11, true, record);
		assertEquals("10 j", lines.elementAt(0));
		assertEquals("first line of each entry", Arrays.asList("0", "1"), record);
		StringBuffer verse = new StringBuffer();
		for (int i = 1; i < lines.size(); i++) {
			String line = (String) lines.elementAt(i);
			// Lines are trimmed first because a line broken at a space keeps that trailing space.
			assertTrue(app.bangla.stringWidth(line.trim()) <= app.width - 10);
			verse.append(line);
		}
		assertTrue("wrapped", lines.size() > 2);
		StringBuffer expected = new StringBuffer("11");
		for (int i = 1; i <= 200; i++) { expected.append(" x").append(i); }
		// Since no characters are dropped at breaks, joining the wrapped lines rebuilds the whole
		// verse.
		assertEquals(expected.toString(), verse.toString());

		lines.removeAllElements();
		// Only entry 11 exists from a start of 11, so end of file stops the read long before the
		// limit of 99.
		app.readWrap(lines, "/66", 11, 99, false, new Vector());
		assertEquals("the end of the file ends the window", Collections.singletonList("l"), lines);
	}

	@Test
	public void test11ReaderPaging() throws Exception {
		// src/test/resources/66 holds more verses than a window, the eleventh longer than a page
		read(66);
		Vector lines = (Vector) field(app.reader, "lines");
		Vector all = new Vector();
		app.readWrap(all, "/66", 0, 12, true, new Vector());
		List<Object> shown = new ArrayList<Object>();
		List<Object> tops = new ArrayList<Object>();
		for (int i = 0; i < 50; i++) {
			int start = number(app.reader, "start");
			// A top line seen before means DOWN no longer moved the window; the bound of 50 guards
			// against a loop.
			if (tops.contains(lines.elementAt(start))) { break; }	// DOWN stopped
			tops.add(lines.elementAt(start));
			shown.addAll(lines.subList(start, number(app.reader, "end")));
			game(Canvas.DOWN);
		}
		assertEquals(12, app.reader.verse);
		assertTrue("no line skipped", shown.containsAll(all));

		// UP should revisit the same windows in reverse order.
		Collections.reverse(tops);
		for (int i = 1; i < tops.size(); i++) {
			game(Canvas.UP);
			assertEquals("up shows the pages down showed", tops.get(i), lines.elementAt(number(app.reader, "start")));
		}
		assertEquals(1, app.reader.verse);
		key(LEFT_SOFT);
		select(0);
	}

	@Test
	public void test12ScrollBarThumb() throws Exception {
		// chapter 110 has 3 verses, fewer than the half window the thumb stands for
		read(110);
		// getScrollBarHeight caps the thumb with Math.min, so when the visible share exceeds the
		// total, the thumb equals the area height.
		assertEquals("as long as the area, no longer", number(app.reader, "sHeight"), number(app.reader, "sBarHeight"));
		key(LEFT_SOFT);
		select(0);
	}

	@Test
	public void test13Exit() {
		// RIGHT_SOFT asks to exit, a second RIGHT_SOFT cancels back to lastPage, and asking again
		// then pressing LEFT_SOFT runs exitApp.
		key(RIGHT_SOFT);
		assertEquals("exit", app.page);
		key(RIGHT_SOFT);
		assertEquals("menu", app.page);
		key(RIGHT_SOFT);
		key(LEFT_SOFT);
		assertFalse(app.running);
		assertNotSame(app, MIDletBridge.getCurrentMIDlet());
	}
}
