/*
 * Pages through one chapter's verses on screen, keeping only a window of up to step verses wrapped
 * into lines at a time. declare(chapter, verse) sets the chapter and verse, loads a window and
 * positions the top line. goDown and goUp scroll by a page or to the next verse start, reloading
 * the window when the loaded lines run out. display redraws whatever lies between start and end.
 */
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

class Reader {
    private BanglaQuran app;

    private int fontHeight;
    /**
     * Rows that fit on one screen; step also takes this value, so a window holds as many verses as
     * there are rows.
     */
    private int mLines;
    private int pTop;
    private int sHeight;
    private int sBarHeight = 0;

    private boolean scroll = false;

    private int step = 20;
    private int start = 0;
    private int end = 0;
    /**
     * After load, this is the zero-based index one past the last loaded verse of the chapter.
     */
    private int loaded = 0;

    private Vector lines = new Vector();
    /**
     * Index in lines of each loaded verse's first wrapped line, stored as strings; getPos parses
     * them back.
     */
    private Vector vRecord = new Vector();
    private int lSize = 0;
    private int vSize = 0;

    public int vTotal = 0;
    public int chapter = 1;
    public int verse = 1;
    /**
     * Index into vRecord of the verse shown at the top.
     */
    private int vPos = 0;

    public Reader(BanglaQuran midlet) {
        app = midlet;
        fontHeight = app.bangla.height + 2;
        mLines = app.getMaxLines(fontHeight);
        pTop = app.getPaddingTop(fontHeight, mLines);
        sHeight = fontHeight * mLines;

        step = mLines;
    }

    private void loading() {
        scroll = false;
        app.gfx.setColor(0xffffff);
        app.gfx.fillRect(app.left, app.top, app.width, app.innerHeight);
        app.gfx.setColor(0);
        app.gfx.setFont(app.font);
        app.gfx.drawString("loading...", app.centerX, app.centerY - app.fontVCenter, Graphics.HCENTER | Graphics.TOP);
        app.flush();
    }

    public int getPos(int index) {
        return Integer.parseInt(vRecord.elementAt(index).toString());
    }

    private void title() {
        app.setTitle(chapter + ":" + verse + " " + app.chapters[chapter - 1]);
    }

    public void declare() {
        app.page = "reader";
        title();
        app.setMenu("\u00e4yt\u00e8", "G\u00e2t", "uZ\u00f59\u00e2t");
        app.selectMenu(0);
        display();
    }

    public void declare(int chapterNo, int verseNo) {
        loading();

        verse = verseNo;
        chapter = chapterNo;
        vTotal = app.lengths[chapterNo - 1];

        verseNo--;

        // A chapter longer than one window is loaded from the requested verse, so pos is 0;
        // otherwise the whole chapter loads from verse 0 and pos equals verseNo.
        if (step < vTotal) {
            loaded = verseNo;
        } else {
            loaded = 0;
        }

        // an offset
        int pos = verseNo - loaded;

        load();

        vPos = pos;
        start = 0;
        if (vPos > 0) {
            start = getPos(vPos);
        }
        end = Math.min(start + mLines, lSize);

        sBarHeight = app.getScrollBarHeight(step / 2, vTotal, sHeight);
        declare();
    }

    private void load() {
        vPos = 0;
        lines.removeAllElements();
        vRecord.removeAllElements();

        // The limit is taken before a negative loaded is clamped to 0, so such a window ends
        // earlier.
        int limit = loaded + step;

        if (loaded < 0) {
            loaded = 0;
        }

        app.readWrap(lines, "/" + chapter, loaded, limit, true, vRecord);

        lSize = lines.size();
        vSize = vRecord.size();

        loaded += vSize;
        scroll = true;

        System.gc();
    }

    private void display() {
        app.gfx.setColor(0xffffff);
        app.gfx.fillRect(app.left, app.top, app.width, app.innerHeight);
        app.drawScrollBar(pTop, sHeight, sBarHeight, verse - 1, vTotal - 1, true);
        app.bangla.setColor("BLACK");

        int i;
        int row = 0;

        int space = 0;
        int x = 5;
        int y = 0;
        String number, line;

        for (i = start; i < end; i++) {
            y = pTop + row++ * fontHeight;
            line = lines.elementAt(i).toString();

            // first line of a verse starts with its number
            if (vRecord.contains(Integer.toString(i))) {
                // A verse's first line holds its number up to the first space; the text after it
                // is drawn right of the number's width.
                space = line.indexOf(" ");
                number = line.substring(0, space);
                x = 5 + app.bangla.stringWidth(number);
                line = line.substring(space);

                app.bangla.drawString(number, 5, y);
            } else {
                x = 5;
            }
            app.bangla.drawString(line, x, y);
        }
        app.flush();
    }

    public void goDown() {
        if (!scroll) {
            return;
        }

        if (end + mLines > lSize && loaded != vTotal) {
            // Rewinds loaded to the current verse so the reload begins with it; load resets vPos
            // to 0, so start moves back by that verse's first line.
            start -= getPos(vPos);
            // With the window's first verse f, loaded was f + vSize and becomes f + vPos, the
            // current verse.
            loaded -= vSize - vPos;
            load();
        }

        int next = lSize;
        if ((vPos + 1) < vSize) {
            next = getPos(vPos + 1);
        }

        if (next < lSize || end < lSize) {
            int prev = getPos(vPos);
            if (start > prev) {
                prev = start;
            }
            int newStart = prev + mLines;

            if (next <= newStart) {
                newStart = next;
                if ((vPos + 1) < vSize) {
                    vPos += 1;
                    verse = verse + 1;
                    title();
                }
            }

            start = newStart;

            end = Math.min(start + mLines, lSize);
            display();
        }
    }

    public void goUp() {
        if (!scroll) {
            return;
        }

        if (start > 0) {
            int prev = 0;
            if (vPos > 0) {
                prev = getPos(vPos - 1);
            }
            int current = getPos(vPos);
            // Mid-verse, the current verse start is the target instead of the previous verse
            // start.
            if (start > current) {
                prev = current;
            }

            if (start - prev > mLines) {
                int span = current - prev;
                // This lands on the last page goDown would have shown: a 20-line previous verse
                // with 8 rows gives remainder 4, so start 20 moves back to 16. Mid-verse, span is
                // 0 and the view moves back a full mLines.
                int remainder = span - (span / mLines) * mLines;
                if (remainder == 0) {
                    remainder = mLines;
                }

                prev = start - remainder;
            }

            if (current == start) {
                vPos -= 1;
                verse = verse - 1;
                title();
            }

            start = prev;
            end = Math.min(start + mLines, lSize);
            display();
        } else if (loaded > step) {
            // loaded was f + vSize; this makes it f - step, one full window earlier.
            loaded -= step + vSize;
            int i = 0;
            int skipped = 0;
            // Verses of the old window starting within its first page are carried to the end of
            // the new one, and vPos is then set to the first of them. At most step - 1 are
            // carried, so the new window still holds the verse before them.
            while (i < vSize && i < step - 1 && getPos(i) <= mLines) {
                loaded += 1;
                skipped += 1;
                i++;
            }
            load();
            // Index of the old window's first verse in the new window, assuming the reload filled
            // all step verses; the recursive goUp then moves back from its first line.
            vPos = vSize - skipped;
            start = getPos(vPos);
            goUp();
        }
    }

    public void goNext() {
        if (!scroll) {
            return;
        } else if (chapter < app.chapters.length) {
            // Past the last chapter it wraps to chapter 1, and goPrev wraps from chapter 1 to the
            // last.
            declare(chapter + 1, 1);
        } else {
            declare(1, 1);
        }
        display();
    }

    public void goPrev() {
        if (!scroll) {
            return;
        } else if (chapter > 1) {
            declare(chapter - 1, 1);
        } else {
            declare(app.chapters.length, 1);
        }
        display();
    }

}
