/*
 * Shows a long-duration toast with the given text in the given context, in one static call.
 */
package info.rsr.indoInfra.helper;

import android.content.Context;
import android.widget.Toast;

public class ToastHelper {


    public static void showToast(Context context, String toast){

        Toast.makeText(context,toast, Toast.LENGTH_LONG).show();
    }
}
