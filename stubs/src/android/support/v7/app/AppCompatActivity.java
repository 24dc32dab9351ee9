// Stand-in for the support library's AppCompatActivity, on android.app.Activity.
package android.support.v7.app;

import android.app.Activity;

public class AppCompatActivity extends Activity {

    /** The action bar, or a no-op one when the theme has none. */
    public ActionBar getSupportActionBar() {
        // This never gives null, unlike the library's, which does so when the theme has no action
        // bar.
        return new ActionBar(getActionBar());
    }
}
