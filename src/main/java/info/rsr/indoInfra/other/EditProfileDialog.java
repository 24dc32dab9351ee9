/*
 * show() opens an alert holding an editable copy of the current value. Save passes the trimmed
 * text to save(), which sends the key, the new value, the user name, the agent id and the fixed
 * value "8" to the profile update call. On a Success result the text is written into one of
 * ProfileFragment's static views; otherwise the server's Message or a toast is shown. The value
 * field itself is not changed by a save.
 */
package info.rsr.indoInfra.other;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;

import info.rsr.indoInfra.api.ApiService;
import info.rsr.indoInfra.helper.ToastHelper;
import info.rsr.indoInfra.video.ProfileFragment;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Edits one profile field (AgentName, AgentEmail or AgentMobile) and, once the server accepts
 * it, shows the new value in the profile screen.
 */
public class EditProfileDialog {
    /**
     * The context must be able to host dialogs, because both the edit alert and the later message
     * dialog are built on it.
     */
    Context context;
    String key;
    String value;
    String userName;
    String agentId;

    public EditProfileDialog(Context context, String key, String value, String userName, String agentId) {
        this.context = context;
        this.key = key;
        this.value = value;
        this.userName = userName;
        this.agentId = agentId;
    }

    public void show() {
        final EditText valueField = new EditText(context);
        valueField.setText(value);
        new AlertDialog.Builder(context)
                .setTitle(key)
                .setView(valueField)
                .setPositiveButton("Save", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Trimming happens before sending, so leading and trailing spaces are
                        // never saved, and the text put on the profile view matches what was sent.
                        save(valueField.getText().toString().trim());
                    }
                })
                .setNegativeButton("Cancel", null)
                .show();
    }

    private void save(final String newValue) {
        // A fresh adapter is built for each save. Retrofit delivers the callback on the main
        // thread, so setText on the profile view runs on the UI thread.
        ApiService apiService = new RestAdapter.Builder()
                .setEndpoint("https://api.example/allappservice.asmx")
                .build()
                .create(ApiService.class);
        apiService.updateAgentProfile(key, newValue, userName, agentId, "8", new Callback<JsonObject>() {
            @Override
            public void success(JsonObject jsonObject, Response response) {
                if (jsonObject.get("Result").getAsString().equals("Success")) {
                    // Any key other than AgentName or AgentEmail updates the mobile view, so a new
                    // key given to this dialog would land there unless this chain is extended. The
                    // static views are read when the response arrives, not when the dialog opened.
                    TextView valueView = key.equals("AgentName") ? ProfileFragment.agentNameView
                            : key.equals("AgentEmail") ? ProfileFragment.agentEmailView
                            : ProfileFragment.agentMobileView;
                    valueView.setText(newValue);
                } else {
                    DialogHelper.showMessage(context, jsonObject.get("Message").getAsString());
                }
            }

            @Override
            public void failure(RetrofitError error) {
                ToastHelper.showToast(context, "Something went wrong please try again later!");
            }
        });
    }
}
