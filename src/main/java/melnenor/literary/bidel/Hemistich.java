/*
 * Shows one poem as rows of two hemistichs, with the rows that match a search query marked for the
 * adapter, plus a bookmark toggle and a popup menu. onCreate unpacks trailing values from the
 * intent's string list, opens the database, loads the verses and the font row, then groups
 * consecutive hemistichs into SearchItem rows. The static applyFont uses the static listView and
 * adapter, so it works only after onCreate has assigned them. It re-attaches the adapter so the
 * list redraws with the new font.
 */
package melnenor.literary.bidel;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.ToggleButton;

import java.util.ArrayList;
import java.util.List;

import melnenor.literary.bidel.adapter.HemistichAdapter;
import melnenor.literary.bidel.database.PoemDatabase;
import melnenor.literary.bidel.database.SearchItem;

public class Hemistich extends Activity implements View.OnClickListener {
    public final static String EXTRA_CALLER = null;

    static ListView listView;
    static HemistichAdapter adapter;

    List items;
    ArrayList<String> titles;
    ArrayList hemistichs;
    ArrayList pairs;

    PoemDatabase dbHelper;

    private SQLiteDatabase database;
    private ToggleButton bookmarkButton;

    String query, mode, poemId;
    int index, position;

    private String fontType;
    private int fontSize;

    private void loadFontSettings() {
        // Reads the font row with _id 2. If that row is missing, fontType and fontSize keep their
        // defaults of null and 0.
        Cursor cursor = database.rawQuery("SELECT font_type, font_size FROM font WHERE _id = 2", null);
        if (cursor.moveToFirst()) {
            fontType = cursor.getString(0);
            fontSize = cursor.getInt(1);
        }
        cursor.close();
    }

    // Hemistichs of the poem in order; pairs holds the indexes of those that contain the query.
    private void loadVerses() {
        hemistichs = new ArrayList<>();
        pairs = new ArrayList<>();
        String[] projection = {"text"};
        String[] selectionArgs = {poemId};
        Cursor cursor = database.query("verse", projection, "poem_id = ?", selectionArgs, null, null, "vorder");
        for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
            String text = cursor.getString(0);
            // Percent signs are stripped, so a query of "%rose%" matches any text containing
            // "rose", and an empty query records no matches. The size is read before the add, so
            // it equals this text's index: the third verse gives 2.
            if (!query.equals("") && text.contains(query.replace("%", "")))
                pairs.add(hemistichs.size());
            hemistichs.add(text);
        }
        cursor.close();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hemistich);

        // The poem titles of one type, followed by query, mode, index, poem id and position.
        titles = getIntent().getStringArrayListExtra("");
        // The list must end with five values. For example, with 3 titles the size is 8 and last is
        // 7, so query sits at 3 and position sits at 7.
        int last = titles.size() - 1;
        query = titles.get(last - 4);
        mode = titles.get(last - 3);
        // index selects one of the leading titles for the header. This parse throws
        // NumberFormatException if the entry is not an integer.
        index = Integer.valueOf(titles.get(last - 2));
        poemId = titles.get(last - 1);
        position = Integer.valueOf(titles.get(last));

        ((TextView) findViewById(R.id.poemTitle)).setText(titles.get(index));
        findViewById(R.id.homeButton).setOnClickListener(new GoHomeClickListener(this));
        findViewById(R.id.menuButton).setOnClickListener(this);

        dbHelper = new PoemDatabase(this, "bidl-dhlvi2.gdb");
        database = dbHelper.getDatabase();
        bookmarkButton = (ToggleButton) findViewById(R.id.bookmarkButton);
        bookmarkButton.setChecked(dbHelper.isBookmarked(poemId));
        bookmarkButton.setOnClickListener(this);

        loadVerses();
        loadFontSettings();
        items = new ArrayList<>();
        // Pairs hemistichs in steps of two. With 5 hemistichs the rows are (0,1), (2,3) and
        // (4,""), so an odd count leaves an empty second half.
        for (int i = 0; i < hemistichs.size(); i += 2) {
            String second = i + 1 < hemistichs.size() ? (String) hemistichs.get(i + 1) : "";
            items.add(new SearchItem((String) hemistichs.get(i), second));
        }
        listView = (ListView) findViewById(R.id.hemistichList);
        adapter = new HemistichAdapter(this, R.layout.hemistich_rows, items, pairs, pairs, false);
        if (!query.equals(""))
            adapter.setQuery(query);
        // Must come after the adapter is built. applyFont also attaches the adapter to listView,
        // so no separate setAdapter call is needed here.
        applyFont(fontType, fontSize);

        // Only in mode "0" is the read point highlighted, using the position and index taken from
        // the intent.
        if (mode.equals("0"))
            new PoemTypeFragment().highlightReadPoint(true, position, index);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bookmarkButton:
                // By the time onClick runs, the toggle has already flipped, so its new checked
                // state is stored as 1 or 0.
                dbHelper.setBookmark(bookmarkButton.isChecked() ? 1 : 0, poemId);
                break;

            case R.id.menuButton:
                PopupMenu popup = new PopupMenu(this, view);
                popup.getMenuInflater().inflate(R.menu.popup_menu, popup.getMenu());
                popup.setOnMenuItemClickListener(new HemistichMenuListener(this, view));
                popup.show();
                break;
        }
    }

    public void goHome(View view) {
        // In mode "1" MainActivity is started before this activity finishes. In other modes the
        // activity only finishes.
        if (mode.equals("1"))
            startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    public static void applyFont(String fontName, int fontSize) {
        adapter.setFontName(fontName);
        adapter.setTextSize(fontSize);
        listView.setAdapter(adapter);
    }
}
