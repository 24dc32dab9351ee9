package info.rsr.indoInfra.other;

import android.app.AlertDialog;
import android.content.Context;

/**
 * A dialog with a title, a message and an OK button that closes it. A theme of 0 takes the
 * context's default dialog theme.
 */
public class MessageDialog {
    private AlertDialog dialog;

    public MessageDialog(Context context, int theme, String title, String message) {
        dialog = new AlertDialog.Builder(context, theme)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("OK", null)
                .create();
    }

    public void show() {
        dialog.show();
    }
}
