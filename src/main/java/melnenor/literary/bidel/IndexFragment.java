/*
 * Lists the poem categories from the cat table, highlights the stored selected category, and hands
 * item clicks to IndexItemClickListener. The host activity must implement SelectionCallback.
 * onCreateView loads the categories and font row 1, builds the adapter, resolves the selected
 * position, and then attaches the adapter. The static listView and adapter are shared with
 * applyFont, so applyFont works only after a view has been created.
 */
package melnenor.literary.bidel;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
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

public class IndexFragment extends Fragment {
    static ListView listView;
    static IndexAdapter adapter;

    SelectionCallback selectionCallback;
    List items;
    ArrayList ids;
    ArrayList titles;
    int selectedPosition;

    PoemDatabase dbHelper;

    private SQLiteDatabase database;

    private String fontType;
    private int fontSize;

    private void loadFontSettings() {
        Cursor cursor = database.rawQuery("SELECT font_type, font_size FROM font WHERE _id = 1", null);
        if (cursor.moveToFirst()) {
            fontType = cursor.getString(0);
            fontSize = cursor.getInt(1);
        }
        cursor.close();
    }

    private void loadCategories() {
        ids = new ArrayList<>();
        titles = new ArrayList<>();
        String[] projection = {"_id", "text"};
        // Ordering by _id keeps ids and titles as parallel lists, so a list position maps straight
        // to its category id.
        Cursor cursor = database.query("cat", projection, null, null, null, null, "_id");
        for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
            ids.add(cursor.getInt(0));
            titles.add(cursor.getString(1));
        }
        cursor.close();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException if the hosting activity does not implement SelectionCallback.
        selectionCallback = (SelectionCallback) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.index_fragment, container, false);
        listView = (ListView) v.findViewById(R.id.indexList);

        dbHelper = new PoemDatabase(getActivity(), "bidl-dhlvi2.gdb");
        database = dbHelper.getDatabase();
        loadCategories();
        loadFontSettings();

        items = new ArrayList<>();
        for (int i = 0; i < titles.size(); i++)
            items.add(new SearchItem((String) titles.get(i), i));
        adapter = new IndexAdapter(getActivity(), R.layout.indexitem_row, items);
        adapter.setFontName(fontType);
        adapter.setTextSize(fontSize);

        // prepareSelection relies on ids, which loadCategories has just filled, so it must run
        // before setSelectedIndex.
        prepareSelection();
        setSelectedIndex(selectedPosition);
        listView.setOnItemClickListener(new IndexItemClickListener(this));
        return v;
    }

    public void prepareSelection() {
        // indexOf returns -1 when the stored category is not among the loaded ids, and that -1 is
        // passed on as the highlighted index.
        selectedPosition = ids.indexOf(dbHelper.getSelectedCategory());
    }

    public void setSelectedIndex(int index) {
        adapter.setHighlightedIndex(index);
        // Re-attaching the adapter makes the list redraw, so the new highlight appears.
        listView.setAdapter(adapter);
    }

    public static void applyFont(String fontName, int fontSize) {
        adapter.setFontName(fontName);
        adapter.setTextSize(fontSize);
        listView.setAdapter(adapter);
    }
}
