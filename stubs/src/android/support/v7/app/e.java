// Stand-in for the support library's AlertDialog (android.support.v7.app.e), on android.app.AlertDialog.
package android.support.v7.app;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class e {

    /** The dialog builder. */
    public static class a extends AlertDialog.Builder {
        public a(Context context) {
            super(context);
        }

        /** Sets the title. */
        public a a(CharSequence title) {
            setTitle(title);
            return this;
        }

        /** Sets the list items and their click listener. */
        public a a(CharSequence[] items, DialogInterface.OnClickListener listener) {
            setItems(items, listener);
            return this;
        }

        /** Creates and shows the dialog. */
        public AlertDialog c() {
            return show();
        }
    }
}
