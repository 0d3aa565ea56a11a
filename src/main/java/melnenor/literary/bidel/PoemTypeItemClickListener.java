/*
 * Opens Hemistich for a tapped poem row. The fragment's titles, plus five appended values, go into
 * a string-list extra. The listener records read and category points in the database, starts the
 * activity, then trims the appended values.
 */
package melnenor.literary.bidel;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

class PoemTypeItemClickListener implements AdapterView.OnItemClickListener
{
    final PoemTypeFragment fragment;

    PoemTypeItemClickListener(PoemTypeFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onItemClick(AdapterView l, View v, int position, long id) {
        v.setSelected(true);

        Intent intent = new Intent(fragment.getActivity(), Hemistich.class);

        // Navigation data is appended to the title list for the extra and removed again afterwards.
        fragment.titles.add("");
        // With three titles the extra has eight entries: the titles, then "", "0", the row id, the
        // poem id at that position, and the position.
        fragment.titles.add(Integer.toString(0));
        fragment.titles.add(Integer.toString((int) id));
        fragment.titles.add(Integer.toString((int) fragment.poemIds.get(position)));
        fragment.titles.add(Integer.toString(position));
        // Copied so the removals below leave the intent's list unchanged.
        intent.putStringArrayListExtra("", new ArrayList<String>(fragment.titles));

        fragment.dbHelper.updateReadPoints((int) fragment.poemIds.get((int) id), fragment.readPointId);
        // oldCatId and newCatId must be integer strings for Integer.valueOf.
        fragment.dbHelper.setCategoryPoints(Integer.valueOf(fragment.oldCatId), Integer.valueOf(fragment.newCatId));
        fragment.startActivity(intent);

        // Removes the last five entries from the end backwards, so with size 8 it removes indices
        // 7, 6, 5, 4 and 3.
        int lastInd = fragment.titles.size() - 1;
        for (int i = 0; i < 5; i++)
            fragment.titles.remove(lastInd - i);
    }

}
