/*
 * Opens the bookmarked poem within its category when a bookmark row is tapped. It reloads the host
 * activity's shared poem lists and appends five navigation values to them. It then records the
 * read point and category in the database, starts the reader, and trims the five values off again.
 */
package melnenor.literary.bidel.userresult;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

import melnenor.literary.bidel.Hemistich;
import melnenor.literary.bidel.database.PoemDatabase;

class BookmarkClickListener implements AdapterView.OnItemClickListener{

	final BookmarkList bookmarkList;
	
	BookmarkClickListener(BookmarkList bookmarkList){
		this.bookmarkList = bookmarkList;
	}
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		PoemDatabase databaseOpener = new PoemDatabase(bookmarkList, "bidl-dhlvi2.gdb");
		// Reloading replaces poemTitles and poemIds, so it must run before the lookup and appends
		// below; id serves as the index into the parallel bookmark lists.
		bookmarkList.loadPoems((Integer) bookmarkList.categoryIds.get((int)id));
		Intent intent_goto_poem = new Intent(bookmarkList, Hemistich.class);
		// Position of the bookmarked poem in its category's id list, or -1 when absent.
		int readingPoint = bookmarkList.poemIds.indexOf(bookmarkList.bookmarkIds.get((int) id));
		// Five values follow the titles, and the loop at the end removes exactly these five.
		bookmarkList.poemTitles.add("");
		bookmarkList.poemTitles.add(Integer.toString(1));
		bookmarkList.poemTitles.add(Integer.toString(readingPoint));
		bookmarkList.poemTitles.add(Integer.toString((Integer) bookmarkList.bookmarkIds.get((int) id)));
		bookmarkList.poemTitles.add(Integer.toString(readingPoint));
		
		// findReadPoint yields -1 when no poem is marked as read point.
		databaseOpener.updateReadPoints((Integer) bookmarkList.bookmarkIds.get((int) id), bookmarkList.findReadPoint());
		// A copy is passed so removing the extras afterwards leaves the intent's list unchanged.
		intent_goto_poem.putStringArrayListExtra("", new ArrayList<String>(bookmarkList.poemTitles));
		bookmarkList.startActivity(intent_goto_poem);
		databaseOpener.setCategoryPoints(databaseOpener.getSelectedCategory(), (Integer) bookmarkList.categoryIds.get((int) id));
		
		// drop the five extras added above
		int lastIndex = bookmarkList.poemTitles.size()- 1;
		for(int i=0; i<5; i++){
			bookmarkList.poemTitles.remove(lastIndex-i);
		}
	}}
