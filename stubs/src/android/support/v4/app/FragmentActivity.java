// Stand-in for the support library's FragmentActivity, which Glide's with() overloads and its
// request-manager lookup name. No activity of the app is one here (AppCompatActivity stands on the
// framework's Activity), so Glide keeps its requests in a framework fragment.
package android.support.v4.app;

import android.app.Activity;

/**
 * This has no getSupportFragmentManager, unlike the library's.
 */
public class FragmentActivity extends Activity {
}
