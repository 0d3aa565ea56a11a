/*
 * Holds a sidebar view and a text view for one IndexAdapter row, plus that adapter.
 */
package melnenor.literary.bidel.adapter;

import android.view.View;
import android.widget.TextView;

class IndexViewHolder {
    final IndexAdapter adapter;
    View sidebarView;
    TextView textView;

    IndexViewHolder(IndexAdapter adapter) {
        this.adapter = adapter;
    }
}
