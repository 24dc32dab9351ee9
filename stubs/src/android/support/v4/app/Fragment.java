// Stand-in for the support library's Fragment: the framework's, which the framework's FragmentManager hosts.
package android.support.v4.app;

/**
 * Unlike the support library's Fragment, this extends the framework's Fragment.
 */
public class Fragment extends android.app.Fragment {
}
