/*
 * Handles a tap on an index row: marks the row selected, lets the fragment prepare, passes five
 * strings to its selection callback, then stores the tapped id as the selected index.
 */
package melnenor.literary.bidel;

import android.view.View;
import android.widget.AdapterView;

class IndexItemClickListener implements AdapterView.OnItemClickListener
{
    final IndexFragment fragment;

    IndexItemClickListener(IndexFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onItemClick(AdapterView l, View v, int position, long id) {
        v.setSelected(true);
        fragment.prepareSelection();
        // The fourth argument reads the previous selection, because setSelectedIndex only runs
        // after this call.
        fragment.selectionCallback.onSelect(
                fragment.ids.get(position).toString(),
				(String) fragment.titles.get(position),
                Integer.toString((int) id),
                Integer.toString((Integer) fragment.ids.get(fragment.selectedPosition)),
				Integer.toString((Integer) fragment.ids.get((int) id)));
		fragment.setSelectedIndex((int) id);
    }
}
