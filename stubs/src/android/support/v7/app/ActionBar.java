// Stand-in for the support library's ActionBar, on the framework's.
package android.support.v7.app;

public class ActionBar {
    private final android.app.ActionBar bar;

    ActionBar(android.app.ActionBar bar) {
        this.bar = bar;
    }

    /** Shows the up arrow. */
    public void setDisplayHomeAsUpEnabled(boolean showHomeAsUp) {
        // A missing framework bar makes this do nothing.
        if (bar != null) bar.setDisplayHomeAsUpEnabled(showHomeAsUp);
    }
}
