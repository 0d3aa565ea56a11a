/*
 * Runs once the splash delay ends: starts MainActivity and finishes the splash so that back
 * navigation skips it.
 */
package melnenor.literary.bidel;

import android.content.Intent;

class SplashDelayRunnable implements Runnable
{
    final Splash activity;
    SplashDelayRunnable(Splash activity) { this.activity = activity;}

    @Override
    public void run() {
        Intent intent = new Intent(activity, MainActivity.class);
        activity.startActivity(intent);
        activity.finish();
    }
}
