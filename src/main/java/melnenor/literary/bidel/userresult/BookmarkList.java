/*
 * Lists every bookmarked poem as a "category:  title" row and hands taps to BookmarkClickListener.
 * onCreate opens the poem database and loads the bookmarks into three parallel lists. It looks up
 * a category name for each bookmark and merges names and titles into the rows shown. The open
 * database and the lists stay in fields, so the listener can later call loadPoems and
 * findReadPoint on them.
 */
package melnenor.literary.bidel.userresult;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import melnenor.literary.bidel.MainActivity;
import melnenor.literary.bidel.R;
import melnenor.literary.bidel.adapter.IndexAdapter;
import melnenor.literary.bidel.database.PoemDatabase;
import melnenor.literary.bidel.database.SearchItem;

public class BookmarkList extends Activity{
	
	/**
	 * Filled by loadCategory in bookmark order; onCreate then overwrites each entry with its
	 * merged row text.
	 */
	private ArrayList categoryNames = new ArrayList();
	private SQLiteDatabase database;
	List items;
	IndexAdapter adapter;
	static ListView bookmarkListView;
	private ArrayList bookmarkTitles;
	/**
	 * bookmarkIds and categoryIds share indexes with bookmarkTitles; poemIds shares indexes with
	 * poemTitles.
	 */
	ArrayList bookmarkIds;
	ArrayList categoryIds;
	ArrayList poemTitles;
	ArrayList poemIds;
	
	/**
	 * Returns the highest _id whose READ_POINT holds the text true, because rows come sorted by
	 * _id and the loop keeps the last one; with no match it returns -1.
	 */
	final int findReadPoint(){
		int id = -1;
		String valueReadPoint = Boolean.toString(true);
		String[] columns = {"_id"};
		String[] CHECK_VALUE = {valueReadPoint};
		Cursor cursor = database.query("poem", columns,
				"READ_POINT = ?", CHECK_VALUE,
				null, null, "_id");
		for(cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()){
			id = cursor.getInt(0);
		}
		cursor.close();
		return id;
	}
	
	private void loadBookmarks(){
		bookmarkTitles = new ArrayList();
		bookmarkIds = new ArrayList();
		categoryIds = new ArrayList();
		String[] columns = {"title", "_id", "cat_id"};
		// LIKE with no wildcard compares the bookmark column against 1 as a plain,
		// case-insensitive text match.
		String [] CHECK_VALUE = {"1"};
		Cursor cursor = database.query("poem", columns,
				"bookmark LIKE ?", CHECK_VALUE,
				null, null, "_id");
		for(cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()){
			String title = cursor.getString(0);
			Integer id = cursor.getInt(1);
			Integer catId = cursor.getInt(2);
			bookmarkTitles.add(title);
			bookmarkIds.add(id);
			categoryIds.add(catId);
			// There is one category lookup per bookmark, so categoryNames lines up with
			// bookmarkTitles only while each lookup adds exactly one name.
			loadCategory(catId);
		}
		cursor.close();
	}
	
	private void loadCategory(Integer id){
		String[] columns = {"text"};
		String CHECK_VALUE[] = {Integer.toString(id)};
		Cursor cursor = database.query("cat", columns,
				"_id LIKE ?", CHECK_VALUE,
				null, null, "_id");
		for(cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()){
			categoryNames.add(cursor.getString(0));
		}
		cursor.close();
	}
	
	/**
	 * Replaces poemTitles and poemIds with every poem of the given category, ordered by _id; the
	 * click listener relies on this before searching poemIds.
	 */
	protected void loadPoems(Integer id){
		poemTitles = new ArrayList();
		poemIds = new ArrayList();
		String[] columns = {"_id", "title"};
		String CHECK_VALUE[] = {Integer.toString(id)};
		Cursor cursor = database.query("poem", columns,
				"cat_id LIKE ?", CHECK_VALUE,
				null, null, "_id");
		for(cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()){
			Integer poemId = cursor.getInt(0);
			String title = cursor.getString(1);
			poemTitles.add(title);
			poemIds.add(poemId);
		}
		cursor.close();
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// After the default back handling finishes this screen, MainActivity is started
		// explicitly.
		startActivity(new Intent(this, MainActivity.class));
	}
@Override
protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.bookmark_list);
	
	ActionBar actionBar = getActionBar();
	actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);	
	LayoutInflater inflater = getLayoutInflater();
	View view = inflater.inflate(R.layout.setting_actionbar, null);
	actionBar.setCustomView(view, new ActionBar.LayoutParams(
			ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT));
	actionBar.setIcon(android.R.color.transparent);
	actionBar.setLogo(android.R.color.transparent);
	
    TextView title = (TextView) this.findViewById(R.id.titleSet);
    title.setText("فهرست مورد علاقه ها");
    
	//open database
	PoemDatabase databaseOpener = new PoemDatabase(this, "bidl-dhlvi2.gdb");
	database = databaseOpener.openDatabase();
	loadBookmarks();
	// Pairs index g of both lists, so category A with title B becomes "A:  B".
	for(int g =0; g<categoryIds.size(); g++){
		String entry = categoryNames.get(g)+":"+"  "+bookmarkTitles.get(g);
		categoryNames.set(g, entry);
	}
	items = new ArrayList();
	for(int i=0; i<categoryNames.size(); i++){
		String category = (String)categoryNames.get(i);
		// Each item carries its row position i.
		SearchItem item = new SearchItem(category, i);
		items.add(item);
	}
	bookmarkListView=  (ListView) findViewById(R.id.bookmarkList);
	adapter = new IndexAdapter(BookmarkList.this, R.layout.indexitem_row, items);
	adapter.setFontName("لوتوس");
	adapter.setTextSize(25.0f);
	adapter.setBackgroundColor(Color.rgb(63, 131, 215));
	bookmarkListView.setAdapter(adapter);
	
	// The listener keeps this activity to reach its lists and open database.
	bookmarkListView.setOnItemClickListener(new BookmarkClickListener(BookmarkList.this));
}}
