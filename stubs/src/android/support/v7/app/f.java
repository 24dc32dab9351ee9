// Stand-in for the support library's AppCompatActivity (android.support.v7.app.f), on android.app.Activity.
package android.support.v7.app;

import android.app.Activity;
import android.app.ActionBar;

public class f extends Activity {

    /** The action bar, or a no-op one when the theme has none. */
    public a g() {
        return new a(getActionBar());
    }

    /** Stand-in for the support action bar, on the framework's. */
    public static class a {
        private final ActionBar bar;

        a(ActionBar bar) {
            this.bar = bar;
        }

        /** Shows the up arrow. */
        public void a(boolean showHomeAsUp) {
            if (bar != null) bar.setDisplayHomeAsUpEnabled(showHomeAsUp);
        }
    }
}
