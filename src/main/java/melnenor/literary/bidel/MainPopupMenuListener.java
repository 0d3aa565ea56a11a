/*
 * Handles popup menu picks on the main screen: font-setting items launch IndexFont or
 * HemistichFont carrying the activity's callerName as EXTRA_CALLER, and the bookmark item opens
 * BookmarkList and finishes the main activity.
 */
package melnenor.literary.bidel;

import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import melnenor.literary.bidel.setting.HemistichFont;
import melnenor.literary.bidel.setting.IndexFont;
import melnenor.literary.bidel.userresult.BookmarkList;

class MainPopupMenuListener implements PopupMenu.OnMenuItemClickListener {
    final MainActivity activity;
    private final View anchor;

    MainPopupMenuListener(MainActivity activity, View anchor) {
        this.activity = activity;
        this.anchor = anchor;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // One Intent variable is reused across cases, since only one branch runs per click.
        Intent intent;
        switch (item.getItemId()) {
            case R.id.item1:
                intent = new Intent(anchor.getContext(), IndexFont.class);
                intent.putExtra(MainActivity.EXTRA_CALLER, activity.callerName);
                activity.startActivity(intent);
                break;
            case R.id.item2:
                intent = new Intent(anchor.getContext(),
                        HemistichFont.class);
                intent.putExtra(MainActivity.EXTRA_CALLER, activity.callerName);
                activity.startActivity(intent);
                break;

            case R.id.item4:
                intent = new Intent(anchor.getContext(), BookmarkList.class);
                activity.startActivity(intent);
                // Unlike the Hemistich menu, only this activity is finished here.
                activity.finish();
                break;
        }
        // Any item id, even one not listed, is reported as handled.
        return true;
    }
}
