/*
 * Checks the database rules and the branches under the features. These cover read-point moves
 * through PoemDatabase called directly, the type mark that follows the poem read, bookmark writes
 * in both directions, and search with an empty field, no match or several matches. Each test reads
 * results back through StartTest.query on the same database file.
 */
package melnenor.literary.bidel;

import android.graphics.Typeface;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import melnenor.literary.bidel.database.PoemDatabase;
import melnenor.literary.bidel.userresult.BookmarkList;
import melnenor.literary.bidel.userresult.SearchResults;

import static melnenor.literary.bidel.FeaturesTest.search;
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
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

// The rules and branches the features rest on.
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    /**
     * With both arguments 1, poem 1 keeps its mark. With 6 and -1, poem 6 is marked and poem 1
     * keeps its mark, so -1 clears no other poem.
     */
    @Test
    public void readPointMovesOnlyToAnotherPoem() {
        PoemDatabase db = new PoemDatabase(RuntimeEnvironment.getApplication(), "bidl-dhlvi2.gdb");
        db.updateReadPoints(1, 1);
        assertEquals("true", query("SELECT read_point FROM poem WHERE _id = 1"));
        db.updateReadPoints(6, -1);
        assertEquals("true", query("SELECT read_point FROM poem WHERE _id = 6"));
        assertEquals("true", query("SELECT read_point FROM poem WHERE _id = 1"));
    }

    /**
     * After back, the index shows the type of the poem just read in bold. Opening a poem of the
     * third type leaves exactly one cat marked, since group_concat returns only 3.
     */
    @Test
    public void selectedTypeFollowsThePoemsRead() {
        MainActivity main = start();
        openPoem(main, 1, 0);
        main.onBackPressed();
        idle();
        assertEquals(Typeface.BOLD, row(main.findViewById(R.id.indexList), 1).getTypeface().getStyle());

        openPoem(main, 2, 0);
        assertEquals("3", query("SELECT group_concat(_id) FROM cat WHERE point = 1"));
    }

    /**
     * Hemistich was started over main's poem list, so row 1 of indexList is still poem 2 of the
     * first type. Reopening it shows the saved bookmark checked, and a second click writes 0.
     */
    @Test
    public void bookmarkToggleWritesBothWaysAndShowsOnReopening() {
        MainActivity main = start();
        Hemistich first = openPoem(main, 0, 1);
        first.findViewById(R.id.bookmarkButton).performClick();
        assertEquals("1", query("SELECT bookmark FROM poem WHERE _id = 2"));

        click(main.findViewById(R.id.indexList), 1);
        ToggleButton toggle = follow(main, Hemistich.class).findViewById(R.id.bookmarkButton);
        assertTrue(toggle.isChecked());
        toggle.performClick();
        assertEquals("0", query("SELECT bookmark FROM poem WHERE _id = 2"));
    }

    /**
     * Poem 6 is bookmarked before the app starts, so it is the only row in the list. Opening it
     * from there moves the read point from poem 1 to poem 6 and the type mark to cat 2, just as
     * opening it from its list does.
     */
    @Test
    public void openingABookmarkMovesTheReadPointAndSelectedType() {
        new PoemDatabase(RuntimeEnvironment.getApplication(), "bidl-dhlvi2.gdb").setBookmark(1, "6");
        MainActivity main = start();
        menu(main, R.id.item4);
        BookmarkList bookmarks = follow(main, BookmarkList.class);
        click(bookmarks.findViewById(R.id.bookmarkList), 0);
        Hemistich hemistich = follow(bookmarks, Hemistich.class);

        assertEquals("رباعی شماره ۲", ((TextView) hemistich.findViewById(R.id.poemTitle)).getText().toString());
        assertEquals("true", query("SELECT read_point FROM poem WHERE _id = 6"));
        assertEquals("false", query("SELECT read_point FROM poem WHERE _id = 1"));
        assertEquals("2", query("SELECT _id FROM cat WHERE point = 1"));
    }

    /**
     * An empty field starts nothing and leaves main open. A word with no match gives one message
     * row with no click listener, so it opens nothing. Here "دل" gives two rows, and the second
     * also belongs to the third ghazal.
     */
    @Test
    public void searchWithAnEmptyFieldNoMatchOrSeveralMatches() {
        MainActivity main = start();
        assertNull(search(main, ""));
        assertNull(shadowOf(main).getNextStartedActivity());
        assertFalse(main.isFinishing());

        ListView none = search(main, "کتاب").findViewById(R.id.bookmarkList);
        assertEquals(List.of("جستجو نتیجه ای در بر نداشت"), rows(none));
        assertNull(none.getOnItemClickListener());

        SearchResults results = search(main, "دل");
        assertEquals(2, ((ListView) results.findViewById(R.id.bookmarkList)).getCount());
        click(results.findViewById(R.id.bookmarkList), 1);
        Hemistich hemistich = follow(results, Hemistich.class);
        assertEquals("غزل شماره ۳", ((TextView) hemistich.findViewById(R.id.poemTitle)).getText().toString());
    }
}
