/*
 * Shows the splash layout with the action bar hidden, then after a one-second delay hands off to
 * SplashDelayRunnable, which opens the main activity.
 */
package melnenor.literary.bidel;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

public class Splash extends Activity
{
    private final int delayMillis = 1000;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);
        getActionBar().hide();
        new Handler().postDelayed(new SplashDelayRunnable(this), delayMillis);
    }
}
