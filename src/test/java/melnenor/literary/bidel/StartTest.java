/*
 * Starts the app at Splash and holds the steps the other test classes import. start() waits out
 * the splash and returns the main screen. click, row and rows build list rows straight from the
 * adapter. openPoem and menu reproduce a reader's taps, and query reads single values from the
 * database. idle runs the main looper briefly after each step so posted work is done before
 * anything is asserted.
 */
package melnenor.literary.bidel;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPopupMenu;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import melnenor.literary.bidel.database.PoemDatabase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

// The start from Splash, and the steps the other tests take through the app. The README's start command runs this class.
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * The index lists the three poem types at the 22-point default index font.
     */
    @Test
    public void splashOpensTheIndexOfPoemTypes() {
        MainActivity main = start();
        ListView index = main.findViewById(R.id.indexList);
        for (String row : rows(index))
            System.out.println(row);
        assertEquals(List.of("غزلیات", "رباعیات", "قطعات"), rows(index));
        assertEquals(22f, row(index, 0).getTextSize(), 0.01f);
    }

    /**
     * The assertion that nothing has started yet shows the splash waits. Running a second of the
     * main looper lets its delayed start of MainActivity fire.
     */
    static MainActivity start() {
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        ViewGroup content = splash.findViewById(android.R.id.content);
        assertEquals("دیوان بیدل دهلوی", ((TextView) content.getChildAt(0)).getText().toString());
        assertNull(shadowOf(splash).peekNextStartedActivity());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return follow(splash, MainActivity.class);
    }

    // Builds the activity that `from` started last, from the intent it sent.
    static <T extends Activity> T follow(Activity from, Class<T> type) {
        // getNextStartedActivity removes the intent it returns, so each start can be followed only
        // once; with no start pending, the next line throws on null.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T next = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return next;
    }

    static void idle() {
        // Runs only tasks due within 100 ms; anything scheduled later stays queued.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
    }

    static void click(ListView list, int position) {
        // The row view comes from the adapter, not the laid-out list, so any position can be
        // tapped; the list's item-click listener gets that view, position and id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getItemIdAtPosition(position));
        idle();
    }

    static TextView row(ListView list, int position) {
        // Each call builds a fresh row view with no view to reuse, so it reflects the adapter's
        // current data and font.
        return list.getAdapter().getView(position, null, list).findViewById(R.id.textOfRowWithImage);
    }

    static List<String> rows(ListView list) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            texts.add(row(list, i).getText().toString());
        return texts;
    }

    // Taps the index row of a type, then the row of a poem in that type's list.
    static Hemistich openPoem(MainActivity main, int type, int poem) {
        // The first tap replaces the index with the type's poem list, which uses the same
        // indexList id, so the second tap picks the poem.
        click(main.findViewById(R.id.indexList), type);
        click(main.findViewById(R.id.indexList), poem);
        return follow(main, Hemistich.class);
    }

    // Opens the activity's popup menu from its menu button and taps an item.
    static void menu(Activity activity, int itemId) {
        // The button builds a new PopupMenu each time, so the latest one is the one just opened;
        // its listener is called directly with the chosen item.
        activity.findViewById(R.id.menuButton).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(itemId));
    }

    /**
     * Returns column 0 of the first row as a string, so boolean columns read as "true" or "false".
     * It asserts that the query matched at least one row.
     */
    static String query(String sql) {
        PoemDatabase db = new PoemDatabase(RuntimeEnvironment.getApplication(), "bidl-dhlvi2.gdb");
        Cursor cursor = db.getDatabase().rawQuery(sql, null);
        assertTrue(cursor.moveToFirst());
        String value = cursor.getString(0);
        cursor.close();
        return value;
    }
}
