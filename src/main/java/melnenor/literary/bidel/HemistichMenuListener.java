/*
 * Handles popup menu picks on the Hemistich screen: two items open the IndexFont or HemistichFont
 * settings with EXTRA_CALLER set to "Hemistich", and a third opens BookmarkList while finishing
 * both this screen and the main activity.
 */
package melnenor.literary.bidel;

import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import melnenor.literary.bidel.setting.HemistichFont;
import melnenor.literary.bidel.setting.IndexFont;
import melnenor.literary.bidel.userresult.BookmarkList;

class HemistichMenuListener implements PopupMenu.OnMenuItemClickListener
{
    final Hemistich activity;
    /**
     * The anchor view only supplies the Context used to build each Intent.
     */
    private final View anchor;

    HemistichMenuListener(Hemistich activity, View anchor) {
        this.activity = activity;
        this.anchor = anchor;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item)
    {
        switch (item.getItemId())
        {
            case R.id.item1:
                Intent intent = new Intent(anchor.getContext(), IndexFont.class);
                intent.putExtra(Hemistich.EXTRA_CALLER, "Hemistich");
                activity.startActivity(intent);
                break;

            case R.id.item2:
                Intent intent2 = new Intent(anchor.getContext(), HemistichFont.class);
                intent2.putExtra(Hemistich.EXTRA_CALLER, "Hemistich");
                activity.startActivity(intent2);
                break;

            case R.id.item4:
                Intent intent4 = new Intent(anchor.getContext(), BookmarkList.class);
                activity.startActivity(intent4);
                // Finishing both activities means leaving the bookmark list returns to neither;
                // MainActivity.getInstance() must return a live instance here, or this line
                // throws.
                activity.finish();
                MainActivity.getInstance().finish();
                break;
        }
        // Returns true for every id, including unmatched ones, so each click counts as consumed.
        return true;
    }
}
