/*
 * Shows the verses returned by a database search and opens the tapped verse's poem in the
 * Hemistich reader. The search result alternates verse text and poem id. onCreate lists only the
 * verse entries, and onItemClick reads the id that follows the tapped verse. loadPoemIds then
 * loads that poem's whole category into fields, which onItemClick uses to build the intent extras
 * and record the category.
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
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import melnenor.literary.bidel.Hemistich;
import melnenor.literary.bidel.MainActivity;
import melnenor.literary.bidel.R;
import melnenor.literary.bidel.adapter.IndexAdapter;
import melnenor.literary.bidel.database.PoemDatabase;
import melnenor.literary.bidel.database.SearchItem;

public class SearchResults extends Activity  implements AdapterView.OnItemClickListener{

	/**
	 * Key for the query extra read by getSearchQuery.
	 */
	private static final String SEARCH_QUERY_EXTRA = null;
	/**
	 * Search result with verse text at even indexes and the poem id at the next odd index.
	 */
	private ArrayList hemistichs;
	private ArrayList poemTitles;
	/**
	 * Set by loadPoemIds; null until the first tap.
	 */
	private String categoryId = null;
	private static String resultsExtra = "";
	
	/**
	 * Runs two queries: first the cat_id of the poem whose _id matches poemId, keeping the last
	 * row, then every poem of that category ordered by _id. It returns their ids as strings and
	 * refills poemTitles in the same order. If the first query finds nothing, categoryId keeps its
	 * earlier value.
	 */
	private ArrayList<String> loadPoemIds(String poemId){
		ArrayList<String> ids = new ArrayList<String>();
		poemTitles = new ArrayList<String>();
		PoemDatabase db = new PoemDatabase(this, "bidl-dhlvi2.gdb");
		SQLiteDatabase gdb = db.openDatabase();
		String[] columns = {"cat_id"};
		String CHECK_VALUE[] = {poemId};
		Cursor cursor = gdb.query("poem", columns,
				"_id LIKE ?", CHECK_VALUE,
				null, null, "cat_id");
		for(cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()){
			categoryId = cursor.getString(0);
			}
		cursor.close();
		
		String[] columns1 = {"_id", "title"};
		String CHECK_VALUE1[] = {categoryId};
		Cursor cursor1 = gdb.query("poem", columns1,
				"cat_id LIKE ?", CHECK_VALUE1,
				null, null, "_id");
		for(cursor1.moveToFirst(); !cursor1.isAfterLast(); cursor1.moveToNext()){
			String id = cursor1.getString(0);
			String title = cursor1.getString(1);
			ids.add(id);
			poemTitles.add(title);
			}
		cursor1.close();
		return ids;
	}
	
	public String getSearchQuery() {
		Intent callingIntent = getIntent();
		return callingIntent.getStringExtra(SEARCH_QUERY_EXTRA);
		}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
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
	    title.setText("نتایج جستجو");
		
		PoemDatabase db = new PoemDatabase(this, "bidl-dhlvi2.gdb");
		hemistichs = db.searchVerses(getSearchQuery());
		ListView lv = (ListView) findViewById(R.id.bookmarkList);
		ArrayList items = new ArrayList();
		// With no results, one placeholder message is shown in red and clicks are switched off,
		// since no poem id follows it.
		if(hemistichs.size()==0){
			hemistichs.add("جستجو نتیجه ای در بر نداشت");
			for(int x=0; x <= hemistichs.size()-1; x++){
				SearchItem item = new SearchItem((String)hemistichs.get(x), x);
				items.add(item);}
			IndexAdapter adapter = new IndexAdapter(SearchResults.this, R.layout.hemistich_rows, items);
			adapter.setFontName("لوتوس");
			adapter.setTextSize(25.0f);
			adapter.setQuery(getSearchQuery());
			adapter.setBackgroundColor(Color.rgb(207, 0, 15));
			lv.setAdapter(adapter);
			lv.setOnItemClickListener(null);}
		else{
			// only the even entries are listed; each is followed by its poem id
			for(int x=-1; x < hemistichs.size()-1; x+=2){
				// With six entries x runs -1, 1, 3, giving items for indexes 0, 2 and 4; at x = 5
				// the test x < 5 fails.
				SearchItem item = new SearchItem((String)hemistichs.get(x+1), x+1);
				items.add(item);}
		IndexAdapter adapter = new IndexAdapter(SearchResults.this, R.layout.hemistich_rows, items);
		adapter.setFontName("لوتوس");
		adapter.setTextSize(25.0f);
		adapter.setQuery(getSearchQuery());
		adapter.setBackgroundColor(Color.rgb(63, 131, 215));
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(this);}
		   
	}
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// Maps id to 2*id+1, so id 1 reads entry 3, the poem id after the verse at index 2.
		int poemIdIndex = (int)(id+id+1);
		// This must come first: it resets poemTitles and sets categoryId, and both are used below.
		ArrayList<String> poemIds = loadPoemIds((String)hemistichs.get(poemIdIndex));
		
		// Position of the poem in its category, comparing ids as strings; -1 when absent.
		int poemIndex = poemIds.indexOf(hemistichs.get(poemIdIndex));
		Intent i = new Intent(this, Hemistich.class);
		
		// Five extras follow the titles: the query, 1, the poem index, the poem id and the index
		// again.
		poemTitles.add(getSearchQuery());
		poemTitles.add(Integer.toString(1));
		poemTitles.add(Integer.toString(poemIndex));
		poemTitles.add((String) hemistichs.get(poemIdIndex));
		poemTitles.add(Integer.toString(poemIndex));	
		
		// A copy is sent so the removal below leaves the intent's list unchanged.
		i.putExtra(resultsExtra, new ArrayList<String>(poemTitles));
		startActivity(i);	
		PoemDatabase db = new PoemDatabase(this, "bidl-dhlvi2.gdb");
		// Integer.valueOf parses the cat_id text stored by loadPoemIds.
		db.setCategoryPoints(db.getSelectedCategory(), Integer.valueOf(categoryId));
		// drop the five extras added above
		int lastIndex = poemTitles.size()-1;
		for(int h=0; h<5; h++){
			poemTitles.remove(lastIndex-h);
		}
	}}
