/*
 * Holds the title and description TextViews of one HemistichAdapter row, kept as that row's tag.
 */
package melnenor.literary.bidel.adapter;

import android.widget.TextView;

class HemistichViewHolder {
    final HemistichAdapter adapter;
    TextView titleView;
    TextView descView;

    HemistichViewHolder(HemistichAdapter adapter) {
        this.adapter = adapter;
    }
}
