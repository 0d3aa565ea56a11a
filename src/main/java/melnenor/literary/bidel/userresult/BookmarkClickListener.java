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
	public void onItemClick(AdapterView arg0, View arg1, int arg2, long arg3) {
		PoemDatabase databseOpener = new PoemDatabase(bookmarkList, "bidl-dhlvi2.gdb");
		bookmarkList.loadPoems((Integer) bookmarkList.categoryIds.get((int)arg3));
		Intent intent_goto_poem = new Intent(bookmarkList, Hemistich.class);
		int readingPoint = bookmarkList.poemIds.indexOf(bookmarkList.bookmarkIds.get((int) arg3));
		bookmarkList.poemTitles.add("");
		bookmarkList.poemTitles.add(Integer.toString(1));
		bookmarkList.poemTitles.add(Integer.toString(readingPoint));
		bookmarkList.poemTitles.add(Integer.toString((Integer) bookmarkList.bookmarkIds.get((int) arg3)));
		bookmarkList.poemTitles.add(Integer.toString(readingPoint));
		
		databseOpener.updateReadPoints((Integer) bookmarkList.bookmarkIds.get((int) arg3), bookmarkList.findReadPoint());
		intent_goto_poem.putStringArrayListExtra("", new ArrayList<String>(bookmarkList.poemTitles));
		bookmarkList.startActivity(intent_goto_poem);
		databseOpener.setCategoryPoints(databseOpener.getSelectedCategory(), (Integer) bookmarkList.categoryIds.get((int) arg3));
		
		// drop the five extras added above
		int lastIndex = bookmarkList.poemTitles.size()- 1;
		for(int i=0; i<5; i++){
			bookmarkList.poemTitles.remove(lastIndex-i);
		}
	}}
