/*
 * Two shortcuts, each showing a MessageDialog with theme 0 and a fixed title, Message or Success,
 * over the given text.
 */
package info.rsr.indoInfra.other;

import android.content.Context;

public class DialogHelper {

    public static void showMessage(Context context, String message) {
        new MessageDialog(context, 0, "Message", message).show();
    }

    public static void showSuccessMessage(Context context, String message) {
        new MessageDialog(context, 0, "Success", message).show();
    }
}
