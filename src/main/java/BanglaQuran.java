import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Vector;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet: creates the canvas and the pages, and holds the screen layout and the drawing
 * helpers the pages share. Each page sets page to its own name so AppCanvas routes keys to it.
 */
public class BanglaQuran extends MIDlet {

	private AppCanvas canvas;
	public Graphics gfx;

	// screen layout
	public int width;
	public int height;
	public int centerX;
	public int centerY;
	public int left = 0;
	public int top;				// title bar height
	public int innerHeight;		// body between the title bar and the soft-key bar
	private int barHeight;		// soft-key bar height

	// fonts
	public Font font;
	public Font titleFont;
	public int titleFontHeight;
	public int fontVCenter;
	public int listItemHeight;
	public BanglaFont bangla;

	// images
	public Image listSelImg;
	public Image goLeftImg;
	public Image goRightImg;

	// current and previous page names
	public String page = "";
	public String lastPage = "";
	public boolean running = false;	// keys are ignored until the intro is over

	public MainMenu mainMenu;
	public Document document;
	public Bookmarks bookmarks;
	public Reader reader;
	public GoTo goTo;

	private String[] menu = { "", "", "" };	// soft-key labels: left, middle, right
	private static final int BAR_COLOR = 0x1f5f3f;
	private static final int SEL_COLOR = 0x4f9f6f;

	// chapter names
	public String[] chapters = {
		"Al-Fatihah", "Al-Baqarah", "Al-Imran", "An-Nisa", "Al-Maidah", "Al-Anam", "Al-Araf",
		"Al-Anfal", "At-Tawbah", "Yunus", "Hud", "Yusuf", "Ar-Rad", "Ibrahim", "Al-Hijr", "An-Nahl",
		"Al-Isra", "Al-Kahf", "Maryam", "Ta-Ha", "Al-Anbiya", "Al-Hajj", "Al-Muminun", "An-Nur",
		"Al-Furqan", "Ash-Shuara", "An-Naml", "Al-Qasas", "Al-Ankabut", "Ar-Rum", "Luqman",
		"As-Sajdah", "Al-Ahzab", "Saba", "Fatir", "Ya-Sin", "As-Saffat", "Sad", "Az-Zumar", "Ghafir",
		"Fussilat", "Ash-Shura", "Az-Zukhruf", "Ad-Dukhan", "Al-Jathiyah", "Al-Ahqaf", "Muhammad",
		"Al-Fath", "Al-Hujurat", "Qaf", "Adh-Dhariyat", "At-Tur", "An-Najm", "Al-Qamar", "Ar-Rahman",
		"Al-Waqiah", "Al-Hadid", "Al-Mujadilah", "Al-Hashr", "Al-Mumtahanah", "As-Saff", "Al-Jumuah",
		"Al-Munafiqun", "At-Taghabun", "At-Talaq", "At-Tahrim", "Al-Mulk", "Al-Qalam", "Al-Haqqah",
		"Al-Maarij", "Nuh", "Al-Jinn", "Al-Muzzammil", "Al-Muddaththir", "Al-Qiyamah", "Al-Insan",
		"Al-Mursalat", "An-Naba", "An-Naziat", "Abasa", "At-Takwir", "Al-Infitar", "Al-Mutaffifin",
		"Al-Inshiqaq", "Al-Buruj", "At-Tariq", "Al-Ala", "Al-Ghashiyah", "Al-Fajr", "Al-Balad",
		"Ash-Shams", "Al-Layl", "Ad-Duha", "Ash-Sharh", "At-Tin", "Al-Alaq", "Al-Qadr", "Al-Bayyinah",
		"Az-Zalzalah", "Al-Adiyat", "Al-Qariah", "At-Takathur", "Al-Asr", "Al-Humazah", "Al-Fil",
		"Quraysh", "Al-Maun", "Al-Kawthar", "Al-Kafirun", "An-Nasr", "Al-Masad", "Al-Ikhlas",
		"Al-Falaq", "An-Nas"
	};

	// number of verses in each chapter
	public int[] lengths = {
		7, 286, 200, 176, 120, 165, 206, 75, 129, 109, 123, 111, 43, 52, 99, 128, 111, 110, 98, 135,
		112, 78, 118, 64, 77, 227, 93, 88, 69, 60, 34, 30, 73, 54, 45, 83, 182, 88, 75, 85, 54, 53,
		89, 59, 37, 35, 38, 29, 18, 45, 60, 49, 62, 55, 78, 96, 29, 22, 24, 13, 14, 11, 11, 18, 12,
		12, 30, 52, 52, 44, 28, 28, 20, 56, 40, 31, 50, 40, 46, 42, 29, 19, 36, 25, 22, 17, 19, 26,
		30, 20, 15, 21, 11, 8, 8, 19, 5, 8, 8, 11, 11, 8, 3, 9, 5, 4, 7, 3, 6, 3, 5, 4, 5, 6
	};


	public void startApp() {
		if (canvas != null) { return; }	// resumed after pauseApp

		canvas = new AppCanvas(this);
		gfx = canvas.graphics;
		width = canvas.getWidth();
		height = canvas.getHeight();
		centerX = width/2;
		centerY = height/2;

		font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
		titleFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
		titleFontHeight = titleFont.getHeight();
		fontVCenter = font.getHeight()/2;
		bangla = new BanglaFont(gfx);
		listItemHeight = bangla.height+4;
		top = bangla.height+4;
		barHeight = bangla.height+4;
		innerHeight = height-top-barHeight;

		try {
			listSelImg = Image.createImage("/listsel.png");
			goLeftImg = Image.createImage("/goleft.png");
			goRightImg = Image.createImage("/goright.png");
		} catch (Exception e) {}

		mainMenu = new MainMenu(this);
		document = new Document(this);
		bookmarks = new Bookmarks(this);
		reader = new Reader(this);
		goTo = new GoTo(this);

		Display.getDisplay(this).setCurrent(canvas);
		new Intro(this).display();
		running = true;
		mainMenu.declare();
	}


	public void pauseApp() {}


	public void destroyApp(boolean unconditional) {}


	public void flush() {
		canvas.flushGraphics();
	}


	// paint the title bar
	public void setTitle(String text) {
		gfx.setColor(BAR_COLOR);
		gfx.fillRect(0, 0, width, top);
		bangla.setColor("WHITE");
		bangla.drawString(text, centerX-(bangla.stringWidth(text)/2), 2);
	}


	// keep the soft-key labels
	public void setMenu(String leftText, String middleText, String rightText) {
		menu[0] = leftText;
		menu[1] = middleText;
		menu[2] = rightText;
	}


	// paint the soft-key bar, highlighting 1 left, 2 right or 0 none
	public void selectMenu(int n) {
		int y = height-barHeight;
		gfx.setColor(BAR_COLOR);
		gfx.fillRect(0, y, width, barHeight);
		for (int i=0; i<3; i++) {
			int w = bangla.stringWidth(menu[i]);
			int x = (i==0) ? 3 : (i==1) ? centerX-(w/2) : width-3-w;
			if ((n==1 && i==0) || (n==2 && i==2)) {
				gfx.setColor(SEL_COLOR);
				gfx.fillRect(x-3, y, w+6, barHeight);
			}
			bangla.setColor("WHITE");
			bangla.drawString(menu[i], x, y+2);
		}
	}


	// number of lines that fit in the body
	public int getMaxLines(int lineHeight) {
		return innerHeight/lineHeight;
	}


	// y of the first of the given lines centred in the body
	public int getPaddingTop(int lineHeight, int lines) {
		return top+((innerHeight-(lineHeight*lines))/2);
	}


	// thumb length in proportion, never longer than the area
	public int getScrollBarHeight(int shown, int total, int areaHeight) {
		return Math.min(areaHeight, areaHeight*shown/total);
	}


	// thin scroll bar at the right edge
	public void drawScrollBar(int y, int areaHeight, int barLength, int pos, int max, boolean track) {
		int x = width-4;
		if (track) {
			gfx.setColor(0xe0e0e0);
			gfx.fillRect(x, y, 4, areaHeight);
		}
		gfx.setColor(0x808080);
		gfx.fillRect(x, y+((areaHeight-barLength)*pos/max), 4, barLength);
	}


	/**
	 * Reads entries start to limit-1 of a UTF-8 resource, one entry a line, and adds each one
	 * word-wrapped to lines. record gets the index in lines of each entry's first line. Verses are
	 * prefixed with their number and measured with the Bangla font.
	 */
	public void readWrap(Vector lines, String path, int start, int limit, boolean verses, Vector record) {
		try {
			InputStream in = getClass().getResourceAsStream(path);
			InputStreamReader reader = new InputStreamReader(in, "UTF-8");
			StringBuffer entry = new StringBuffer();
			int index = 0;
			int c = 0;
			while (index<limit && c!=-1) {
				c = reader.read();
				if (c=='\r') { continue; }
				if (c!='\n' && c!=-1) {
					entry.append((char) c);
					continue;
				}
				if (c==-1 && entry.length()==0) { break; }	// no entry after the last newline
				if (index>=start) {
					record.addElement(Integer.toString(lines.size()));
					wrap(lines, verses ? (index+1)+" "+entry : entry.toString(), verses, width-10);
				}
				entry.setLength(0);
				index++;
			}
			reader.close();
		} catch (Exception e) {}
	}


	// word-wrap text to maxWidth; a broken line keeps its trailing space
	private void wrap(Vector lines, String text, boolean inBangla, int maxWidth) {
		int from = 0;
		int space = -1;
		for (int i=0; i<text.length(); i++) {
			if (text.charAt(i)==' ') { space = i; }
			String part = text.substring(from, i+1);
			int w = inBangla ? bangla.stringWidth(part) : font.stringWidth(part);
			if (w>maxWidth && i>from) {
				// break after the last space, else inside the word
				int cut = (space>=from) ? space+1 : i;
				lines.addElement(text.substring(from, cut));
				from = cut;
			}
		}
		lines.addElement(text.substring(from));
	}


	// message box over the body
	public void showMessage(String title, String text) {
		Vector lines = new Vector();
		wrap(lines, text, false, width-30);
		int lineHeight = font.getHeight();
		int boxHeight = titleFontHeight+8+(lines.size()*lineHeight)+8;
		int y = top+((innerHeight-boxHeight)/2);

		gfx.setColor(0xffffff);
		gfx.fillRect(10, y, width-20, boxHeight);
		gfx.setColor(BAR_COLOR);
		gfx.drawRect(10, y, width-21, boxHeight-1);
		gfx.fillRect(10, y, width-20, titleFontHeight+4);
		gfx.setColor(0xffffff);
		gfx.setFont(titleFont);
		gfx.drawString(title, 15, y+2, Graphics.TOP|Graphics.LEFT);

		gfx.setColor(0);
		gfx.setFont(font);
		y += titleFontHeight+8;
		for (int i=0; i<lines.size(); i++) {
			gfx.drawString(lines.elementAt(i).toString(), 15, y+(i*lineHeight), Graphics.TOP|Graphics.LEFT);
		}
		flush();
	}


	// ask before leaving
	public void confirmExit() {
		lastPage = page;
		page = "exit";
		setMenu("Fàâ", "", "tâ");
		selectMenu(0);
		showMessage("Exit", "Do you want to exit?");
	}


	public void exitApp() {
		running = false;
		destroyApp(true);
		notifyDestroyed();
	}
}
