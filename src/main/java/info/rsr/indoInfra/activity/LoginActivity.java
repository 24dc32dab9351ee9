/*
 * Signs a user in. Once both fields pass the required check and the device counted as online when
 * the screen was set up, it posts the trimmed name and password, with the fixed value 8, to the
 * allappservice endpoint. On success it keeps the returned user details in the default shared
 * preferences and moves on to the main screen. A refused login shows the server's Message in a
 * dialog, and a transport failure shows a toast. initViews runs from onCreate before any click can
 * happen, because it fills the fields, the preferences editor and the online flag that the
 * listeners and login() read.
 */
package info.rsr.indoInfra.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.google.gson.JsonObject;

import info.rsr.indoInfra.R;
import info.rsr.indoInfra.api.ApiService;
import info.rsr.indoInfra.helper.ToastHelper;
import info.rsr.indoInfra.model.Validator;
import info.rsr.indoInfra.other.DialogHelper;
import info.rsr.indoInfra.other.MessageDialog;
import info.rsr.indoInfra.other.NetworkChecker;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class LoginActivity extends AppCompatActivity {

    /* name field */
    private EditText nameField;
    /* password field */
    private EditText passwordField;
    /**
     * The editor is taken once from preferences in initViews and reused for every successful
     * login; its writes reach storage only on commit().
     */
    SharedPreferences.Editor preferencesEditor;
    SharedPreferences preferences;

    NetworkChecker networkHelper;
    /**
     * Connectivity as measured once in initViews. The login click reads this stored value and does
     * not check the network again, so a change in connectivity after the activity is created is
     * not reflected here.
     */
    Boolean isOnline = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initViews();
    }

    private void initViews() {
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        preferencesEditor = preferences.edit();
        networkHelper = new NetworkChecker();
        isOnline = networkHelper.isOnline(LoginActivity.this);

        nameField = (EditText) findViewById(R.id.userName);
        passwordField = (EditText) findViewById(R.id.password);
        Button loginButton = (Button) findViewById(R.id.login);
        Button signupButton = (Button) findViewById(R.id.signup);
        ImageButton poweredByButton = (ImageButton) findViewById(R.id.powerd_by);
        // The powered-by image opens the company site in whichever app handles ACTION_VIEW for
        // that address.
        poweredByButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent webSiteIntent = new Intent(Intent.ACTION_VIEW);
                webSiteIntent.setData(Uri.parse("http://www.company.example"));
                startActivity(webSiteIntent);
            }
        });

        signupButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoginActivity.this, SignupActivity.class));
            }
        });

        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Because && short-circuits, the password is validated only once the name passes.
                // The tests expect a password of a single space to be refused with a "required"
                // error and no dialog.
                if (Validator.validateRequired(nameField) && Validator.validateRequired(passwordField)) {
                    if (isOnline)
                        login();
                    else
                        new MessageDialog(LoginActivity.this, 0, "Network Problem", "Please Check your Internet Connection").show();
                }
            }
        });
    }

    /**
     * Both values are trimmed, so surrounding spaces never reach the server, and the stored
     * user_name is the trimmed form.
     */
    private void login() {
        final String name = nameField.getText().toString().trim();
        final String pass = passwordField.getText().toString().trim();

        final ProgressDialog progressDialog = ProgressDialog.show(LoginActivity.this,
                "please wait", "Login ...", true);
        // The non-cancelable dialog blocks further input until a callback runs; both callbacks
        // dismiss it as their first step.
        progressDialog.setCancelable(false);
        // A new adapter and service are built for each attempt. Retrofit delivers the callback on
        // the Android main thread, which is why the views, dialogs and startActivity can be used
        // inside it.
        RestAdapter restAdapter = new RestAdapter.Builder().setEndpoint("https://service.example/allappservice.asmx").build();
        ApiService loginService = restAdapter.create(ApiService.class);
        loginService.loginUserByCompany(name, pass, 8, new Callback<JsonObject>() {
            @Override
            public void success(JsonObject jsonObject, Response response) {
                progressDialog.dismiss();
                // Only the exact string "Success" counts as accepted; any other Result value takes
                // the else branch and shows the response's Message.
                if (jsonObject.get("Result").getAsString().equals("Success")) {

                    preferencesEditor.putString("user_name", name);
                    preferencesEditor.putBoolean("isInitialLoad", true);
                    preferencesEditor.putBoolean("isLoginSucess", true);
                    // email and agentId are optional in the response. When one is absent, any
                    // value stored earlier under that key is left in place.
                    if (jsonObject.get("email") != null)
                        preferencesEditor.putString("user_email", jsonObject.get("email").getAsString());
                    if (jsonObject.get("agentId") != null)
                        preferencesEditor.putString("agentId", jsonObject.get("agentId").getAsString());
                    // commit() writes synchronously, so the values are stored before MainActivity
                    // starts and can read them.
                    preferencesEditor.commit();

                    //Redirecting to main page
                    startActivity(new Intent(LoginActivity.this, MainActivity.class));
                    // Finishing takes the login screen off the back stack, so Back from the main
                    // screen does not return here.
                    LoginActivity.this.finish();
                } else {
                    DialogHelper.showMessage(LoginActivity.this, jsonObject.get("Message").getAsString());
                }
            }

            @Override
            public void failure(RetrofitError error) {
                progressDialog.dismiss();
                ToastHelper.showToast(LoginActivity.this, "Something went wrong please try again later!");
            }
        });
    }
}
