/*
 * Lists the poems of one category and marks the read-point poem. openPoemType stores five string
 * values, opens the database, and loads titles and ids in matching order. It then loads font
 * settings and the read-point id, builds adapter items, highlights and scrolls to the read point,
 * and installs a PoemTypeItemClickListener. onCreateView restores the five values from saved state
 * or arguments, with arguments applied last, so they win. onSaveInstanceState writes the values
 * back under the same key.
 */
package melnenor.literary.bidel;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import melnenor.literary.bidel.adapter.IndexAdapter;
import melnenor.literary.bidel.database.PoemDatabase;
import melnenor.literary.bidel.database.SearchItem;

public class PoemTypeFragment extends Fragment {
    /**
     * These are static, so every instance shares the list, adapter and selected index that the
     * most recent openPoemType call set.
     */
    static ListView listView;
    static IndexAdapter adapter;

    /**
     * Set to the read point's position by openPoemType, or -1 when no poem is marked;
     * setSelectedIndex can replace it.
     */
    private static int selectedIndex;

    List items;
    ArrayList titles;
    ArrayList poemIds;

    PoemDatabase dbHelper;

    private SQLiteDatabase database;

    String catId = "", oldCatId = "", newCatId = "";
    String typeTitle = "";
    String colorFlag = "";
    /**
     * Slots hold catId, typeTitle, colorFlag, oldCatId and newCatId in that order; the sixth slot
     * is never read.
     */
    String[] savedState = {"", "", "", "", "", ""};

    private String fontType;
    private int fontSize;
    /**
     * The same constant keys both the saved-state array and the arguments array, so writer and
     * reader must use it.
     */
    public final static String STATE_KEY = null;
    /**
     * Stays -1 until openPoemType runs; the click listener passes it to updateReadPoints as the
     * current read point.
     */
    int readPointId = -1;

    /**
     * Reads the row with _id 1; if the font table has no such row, fontType and fontSize keep
     * their earlier values.
     */
    private void loadFontSettings(){
        String[] projection = {"font_type", "font_size"};
        String selection = "_id LIKE ?";
        String[] selectionArgs = { String.valueOf(1) };
        String sortOrder = "_id";
        Cursor cursor = database.query("font", projection, selection, selectionArgs, null, null, sortOrder);

        cursor.moveToFirst();
        if (!cursor.isAfterLast()) {
            fontType = cursor.getString(0);
            fontSize = cursor.getInt(1);
        }
        cursor.close();
    }

    // Returns the id of the last poem marked as read point, or -1 if none is marked.
    private int findReadPoint(){
        // Matches rows whose READ_POINT holds the text "true"; because rows are sorted by _id,
        // matches 4 and 9 return 9.
        String read = Boolean.toString(true);
        String[] projection = {"_id"};
        String sel = "READ_POINT = ?";
        String[] selArgs = {read};
        String sort = "_id";
        Cursor c = database.query("poem", projection, sel, selArgs, null, null, sort);
        int result = -1;

        c.moveToFirst();

        if (!c.isAfterLast()) {
            do {
                result = c.getInt(0);
            }
            while (c.moveToNext());
        }
        c.close();

        return result;
    }

    /**
     * Builds fresh parallel lists, so index i in titles and poemIds is the same poem; an empty
     * category leaves both empty.
     */
    private void loadPoems(){
        titles = new ArrayList<>();
        poemIds = new ArrayList<>();
        String[] projection = {"_id", "title"};
        String selection = "CAT_ID = ?";
        String[] selectionArgs = {catId};
        String sortOrder = "_id";
        Cursor cursor = database.query("poem", projection, selection, selectionArgs, null, null, sortOrder);

        cursor.moveToFirst();
        if (!cursor.isAfterLast()) {
            do {
                Integer id = cursor.getInt(0);
                String title = cursor.getString(1);
                titles.add(title);
                poemIds.add(id);
            }
            while (cursor.moveToNext());
        }
        cursor.close();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState){
        Bundle arguments = getArguments();
        View v = inflater.inflate(R.layout.index_fragment, container, false);

        listView = (ListView) v.findViewById(R.id.indexList);

        if (savedInstanceState != null) {
            savedState = savedInstanceState.getStringArray(STATE_KEY);

            catId = savedState[0];
            typeTitle = savedState[1];
            colorFlag = savedState[2];
            oldCatId = savedState[3];
            newCatId = savedState[4];
        }
        // Arguments are applied after saved state, so when both exist the argument values are the
        // ones opened.
        if (arguments != null) {
            savedState = arguments.getStringArray(STATE_KEY);

            catId = savedState[0];
            typeTitle = savedState[1];
            colorFlag = savedState[2];
            oldCatId = savedState[3];
            newCatId = savedState[4];

            openPoemType(catId, typeTitle, colorFlag, oldCatId, newCatId);
        }
        else if (catId.length() != 0){
            openPoemType(catId, typeTitle, colorFlag, oldCatId, newCatId);
        }
        return v;
    }

    public void setSelectedIndex(int index)
    {
        selectedIndex = index;
    }

    /**
     * Highlights by the id argument but scrolls by position; a false flag changes nothing.
     */
    public void highlightReadPoint(Boolean isRead, int position, int id)
    {
        if (isRead)
        {
            adapter.setHighlightedIndex(id);
            listView.setAdapter(adapter);
            listView.setSelection(position);
        }
    }

    /**
     * Returns when no list has been built yet; setting the adapter again makes the list redraw its
     * rows with the new font.
     */
    public void showReadPoint(String fontType, int fontSize)
    {
        if (adapter == null)
            return;
        adapter.setFontName(fontType);
        adapter.setTextSize(fontSize);
        listView.setAdapter(adapter);
        listView.setSelection(selectedIndex);
        System.err.println("read point " + String.valueOf(selectedIndex));
    }

    public void openPoemType(String catId, String typeTitle, String colorFlag, String oldCatId, String newCatId) {
        this.catId = catId;
        this.typeTitle = typeTitle;
        this.colorFlag = colorFlag;
        this.oldCatId = oldCatId;
        this.newCatId = newCatId;

        // A new helper is made on each call and kept in dbHelper for the click listener.
        dbHelper = new PoemDatabase(getActivity(), "bidl-dhlvi2.gdb");
        database = dbHelper.getDatabase();

        loadPoems();
        loadFontSettings();
        readPointId = findReadPoint();

        items = new ArrayList<>();
        int readPointIndex = -1;
        // Example: with poemIds [3, 7, 12] and readPointId 7, readPointIndex becomes 1.
        for (int i = 0; i < titles.size(); i++) {
            SearchItem item = new SearchItem((String) titles.get(i), i);
            if ((int) poemIds.get(i) == readPointId)
                readPointIndex = i;

            items.add(item);
        }
        selectedIndex = readPointIndex;
        adapter = new IndexAdapter(getActivity(), R.layout.indexitem_row, items);

        // colorFlag must hold an integer string; Integer.valueOf throws NumberFormatException
        // otherwise, and values other than 0 keep the adapter's default background.
        if (Integer.valueOf(colorFlag).intValue() == 0)
            adapter.setBackgroundColor(Color.rgb(145, 65, 136));

        adapter.setFontName(fontType);
        adapter.setTextSize(fontSize);

        if (readPointIndex != -1)
            adapter.setHighlightedIndex(readPointIndex);

        listView.setAdapter(adapter);
        listView.setSelection(readPointIndex);
        listView.setOnItemClickListener(new PoemTypeItemClickListener(this));
    }


    /**
     * Saves the same five values that onCreateView reads back.
     */
    @Override public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        String[] currentState = {catId, typeTitle, colorFlag, oldCatId, newCatId};
        savedInstanceState.putStringArray(STATE_KEY, currentState);
    }
}
