/*
 * Forwards a view click to the Hemistich activity's goHome method, passing along the clicked view.
 */
package melnenor.literary.bidel;

import android.view.View;

class GoHomeClickListener implements View.OnClickListener
{
    final Hemistich activity;
    GoHomeClickListener(Hemistich activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View view) {
        activity.goHome(view);
    }
}
