/*
 * Drives the app through Robolectric from the splash onward and checks both what each screen shows
 * and what it writes to the poem database. Every test starts at start() and moves screen to screen
 * with follow(), which builds the activity the last one started. Helpers here read a couplet's
 * halves, find the bold span a search puts on a matched word, run the search dialog and save a
 * font setting. Expected values come from rows of the bundled database that the tests query
 * directly.
 */
package melnenor.literary.bidel;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

import melnenor.literary.bidel.setting.HemistichFont;
import melnenor.literary.bidel.setting.IndexFont;
import melnenor.literary.bidel.userresult.BookmarkList;
import melnenor.literary.bidel.userresult.SearchResults;

import static melnenor.literary.bidel.StartTest.click;
import static melnenor.literary.bidel.StartTest.follow;
import static melnenor.literary.bidel.StartTest.idle;
import static melnenor.literary.bidel.StartTest.menu;
import static melnenor.literary.bidel.StartTest.openPoem;
import static melnenor.literary.bidel.StartTest.query;
import static melnenor.literary.bidel.StartTest.row;
import static melnenor.literary.bidel.StartTest.rows;
import static melnenor.literary.bidel.StartTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

// One test for each screen and action a reader reaches from the main screen.
@RunWith(RobolectricTestRunner.class)
public class FeaturesTest {

    /**
     * Builds the adapter's view for one couplet row; half 0 gives the first hemistich from
     * R.id.title, and any other value gives the second from R.id.desc.
     */
    static TextView verse(Hemistich hemistich, int row, int half) {
        ListView list = hemistich.findViewById(R.id.hemistichList);
        return list.getAdapter().getView(row, null, list).findViewById(half == 0 ? R.id.title : R.id.desc);
    }

    /**
     * Takes the first StyleSpan in the text, asserts it is bold and returns the text it covers. It
     * throws if the text carries no span.
     */
    static String bold(TextView view) {
        Spanned text = (Spanned) view.getText();
        StyleSpan span = text.getSpans(0, text.length(), StyleSpan.class)[0];
        assertEquals(Typeface.BOLD, span.getStyle());
        return text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString();
    }

    /**
     * Fills the dialog's EditText and presses the positive button. For an empty word no activity
     * is followed and null is returned, because that case is expected to start nothing.
     */
    static SearchResults search(MainActivity main, String word) {
        main.findViewById(R.id.searchButton).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(word);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        return word.isEmpty() ? null : follow(main, SearchResults.class);
    }

    static void setFont(android.app.Activity settings, int fontPosition, int size) {
        ((Spinner) settings.findViewById(R.id.spinner1)).setSelection(fontPosition);
        ((SeekBar) settings.findViewById(R.id.seekBar1)).setProgress(size);
        // The spinner and seek bar listeners run through the looper, so idling lets them record
        // the choice before the save button is pressed.
        idle();
        settings.findViewById(R.id.button1).performClick();
        assertTrue(settings.isFinishing());
    }

    /**
     * Row 1 of the index is the second type, and tapping it replaces the list under the same id
     * with that type's poems. After back, the three types return. Opening the first type then
     * shows only its first poem in bold.
     */
    @Test
    public void aTypeListsItsPoemsAndBackReturnsToTheIndex() {
        MainActivity main = start();
        click(main.findViewById(R.id.indexList), 1);
        ListView poems = main.findViewById(R.id.indexList);
        assertEquals(List.of("رباعی شماره ۱", "رباعی شماره ۲"), rows(poems));
        assertEquals("PoemType", main.callerName);

        main.onBackPressed();
        idle();
        assertEquals(List.of("غزلیات", "رباعیات", "قطعات"), rows(main.findViewById(R.id.indexList)));
        assertEquals("Index", main.callerName);

        click(main.findViewById(R.id.indexList), 0);
        ListView ghazals = main.findViewById(R.id.indexList);
        assertEquals(Typeface.BOLD, row(ghazals, 0).getTypeface().getStyle());
        assertEquals(Typeface.NORMAL, row(ghazals, 1).getTypeface().getStyle());
    }

    /**
     * Opening the first quatrain shows two couplets at the 24-point text size. The read point
     * moves from poem 1 to poem 5, cat 2 takes the type mark, and the static poem list shows that
     * row in bold.
     */
    @Test
    public void aPoemOpensWithItsCoupletsAndBecomesTheReadPoint() {
        Hemistich hemistich = openPoem(start(), 1, 0);
        assertEquals("رباعی شماره ۱", ((TextView) hemistich.findViewById(R.id.poemTitle)).getText().toString());
        assertEquals(2, ((ListView) hemistich.findViewById(R.id.hemistichList)).getAdapter().getCount());
        assertEquals("مصراع سوم رباعی نمونه", verse(hemistich, 1, 0).getText().toString());
        assertEquals("مصراع چهارم رباعی نمونه", verse(hemistich, 1, 1).getText().toString());
        assertEquals(24f, verse(hemistich, 0, 0).getTextSize(), 0.01f);

        assertEquals("true", query("SELECT read_point FROM poem WHERE _id = 5"));
        assertEquals("false", query("SELECT read_point FROM poem WHERE _id = 1"));
        assertEquals("2", query("SELECT _id FROM cat WHERE point = 1"));
        assertEquals(Typeface.BOLD, row(PoemTypeFragment.listView, 0).getTypeface().getStyle());
    }

    /**
     * The third ghazal is poem 3. Menu item4 closes the poem and opens the bookmark list, where
     * rows read as type, a colon and two spaces, then the poem title.
     */
    @Test
    public void aBookmarkedPoemIsListedAndOpens() {
        Hemistich hemistich = openPoem(start(), 0, 2);
        hemistich.findViewById(R.id.bookmarkButton).performClick();
        assertEquals("1", query("SELECT bookmark FROM poem WHERE _id = 3"));

        menu(hemistich, R.id.item4);
        assertTrue(hemistich.isFinishing());
        BookmarkList bookmarks = follow(hemistich, BookmarkList.class);
        ListView list = bookmarks.findViewById(R.id.bookmarkList);
        assertEquals(List.of("غزلیات:  غزل شماره ۳"), rows(list));

        click(list, 0);
        Hemistich opened = follow(bookmarks, Hemistich.class);
        assertEquals("غزل شماره ۳", ((TextView) opened.findViewById(R.id.poemTitle)).getText().toString());
    }

    /**
     * A single verse matches, and it is listed whole with only the searched word in bold. Tapping
     * it opens the ghazal, where the same word is bold in the second half of its first couplet.
     */
    @Test
    public void searchListsMatchingVersesAndOpensTheirPoem() {
        SearchResults results = search(start(), "زیستن");
        ListView list = results.findViewById(R.id.bookmarkList);
        assertEquals(List.of("شاد باید زیستن ناشاد باید زیستن"), rows(list));
        assertEquals("زیستن", bold(row(list, 0)));

        click(list, 0);
        Hemistich hemistich = follow(results, Hemistich.class);
        assertEquals("غزل شماره ۳", ((TextView) hemistich.findViewById(R.id.poemTitle)).getText().toString());
        assertEquals("زیستن", bold(verse(hemistich, 0, 1)));
    }

    /**
     * Spinner position 3 at size 30 is saved in font row 1 while row 2 keeps its font. Both the
     * shown poem list and the static index list redraw at 30.
     */
    @Test
    public void indexFontIsSavedAndAppliedToTheOpenLists() {
        MainActivity main = start();
        click(main.findViewById(R.id.indexList), 0);
        menu(main, R.id.item1);
        setFont(follow(main, IndexFont.class), 3, 30);

        assertEquals("هما", query("SELECT font_type FROM font WHERE _id = 1"));
        assertEquals("30", query("SELECT font_size FROM font WHERE _id = 1"));
        assertEquals("میترا", query("SELECT font_type FROM font WHERE _id = 2"));
        assertEquals(30f, row(main.findViewById(R.id.indexList), 0).getTextSize(), 0.01f);
        assertEquals(30f, row(IndexFragment.listView, 0).getTextSize(), 0.01f);
    }

    /**
     * Clearing the static adapter and reaching the poem through search means no poem-type list was
     * built first. The save must still write font row 1.
     */
    @Test
    public void indexFontIsSavedFromAPoemOpenedBeforeAnyPoemList() {
        PoemTypeFragment.adapter = null;
        SearchResults results = search(start(), "زیستن");
        click(results.findViewById(R.id.bookmarkList), 0);
        Hemistich hemistich = follow(results, Hemistich.class);
        menu(hemistich, R.id.item1);
        setFont(follow(hemistich, IndexFont.class), 3, 30);
        assertEquals("30", query("SELECT font_size FROM font WHERE _id = 1"));
    }

    /**
     * Text font changes write only font row 2, and index row 1 keeps its 22. The open poem redraws
     * its verses at 18.
     */
    @Test
    public void textFontIsSavedAndAppliedToTheOpenPoem() {
        Hemistich hemistich = openPoem(start(), 0, 0);
        menu(hemistich, R.id.item2);
        setFont(follow(hemistich, HemistichFont.class), 0, 18);

        assertEquals("لوتوس", query("SELECT font_type FROM font WHERE _id = 2"));
        assertEquals("18", query("SELECT font_size FROM font WHERE _id = 2"));
        assertEquals("22", query("SELECT font_size FROM font WHERE _id = 1"));
        assertEquals(18f, verse(hemistich, 0, 0).getTextSize(), 0.01f);
    }

    /**
     * After openPoem, main's callerName is "PoemType", and that name travels as the caller extra.
     * From the poem screen the caller is "Hemistich". Each getNextStartedActivity consumes one
     * intent, so each check sees only the latest start.
     */
    @Test
    public void menuItemsOpenTheirScreensWithTheCallersName() {
        MainActivity main = start();
        Hemistich hemistich = openPoem(main, 0, 0);
        menu(main, R.id.item2);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(HemistichFont.class.getName(), intent.getComponent().getClassName());
        assertEquals("PoemType", intent.getStringExtra(MainActivity.EXTRA_CALLER));

        menu(hemistich, R.id.item1);
        intent = shadowOf(hemistich).getNextStartedActivity();
        assertEquals(IndexFont.class.getName(), intent.getComponent().getClassName());
        assertEquals("Hemistich", intent.getStringExtra(Hemistich.EXTRA_CALLER));

        menu(main, R.id.item4);
        assertEquals(BookmarkList.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    @Test
    public void shareListSendsOpensLinksAndExits() {
        MainActivity main = start();
        String[] links = {null, "http://www.aparat.com/v/intro-video", "http://poetry-publisher.example/documents",
                "http://poetry-publisher.example/default/page?view=about"};
        // The share dialog is reopened for each item. Item 0 wraps an ACTION_SEND of the video
        // link in a chooser. Items 1 to 3 view links[item], so slot 0 of links is never read. Item
        // 4 starts nothing and is the only one that finishes main.
        for (int item = 0; item < 5; item++) {
            main.findViewById(R.id.shareButton).performClick();
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
            Intent intent = shadowOf(main).getNextStartedActivity();
            if (item == 0) {
                Intent sent = intent.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
                assertEquals(Intent.ACTION_CHOOSER, intent.getAction());
                assertEquals(Intent.ACTION_SEND, sent.getAction());
                assertEquals("http://www.aparat.com/v/intro-video", sent.getStringExtra(Intent.EXTRA_TEXT));
            } else if (item < 4) {
                assertEquals(Intent.ACTION_VIEW, intent.getAction());
                assertEquals(links[item], intent.getDataString());
            } else {
                assertNull(intent);
            }
            assertEquals(item == 4, main.isFinishing());
        }
    }

    /**
     * A poem opened from the list just finishes, since main is still beneath it. A poem opened
     * from search results finishes and starts MainActivity, which follow asserts.
     */
    @Test
    public void homeClosesThePoemOrStartsTheMainScreen() {
        MainActivity main = start();
        Hemistich fromList = openPoem(main, 0, 0);
        fromList.findViewById(R.id.homeButton).performClick();
        assertTrue(fromList.isFinishing());
        assertNull(shadowOf(fromList).getNextStartedActivity());

        SearchResults results = search(main, "دریا");
        click(results.findViewById(R.id.bookmarkList), 0);
        Hemistich fromSearch = follow(results, Hemistich.class);
        fromSearch.findViewById(R.id.homeButton).performClick();
        assertTrue(fromSearch.isFinishing());
        follow(fromSearch, MainActivity.class);
    }
}
