/*
 * Decides which screen follows the splash, based on two preference flags. A posted runnable reads
 * isInitialLoad from the default preferences. If false, the user goes straight to LoginActivity.
 * If true, log_outUser is read from a separate private preferences file: once set, the user goes
 * to MainActivity. While it is unset, the user is logged out through the remote service, local
 * projects, notifications and saved user fields are cleared, and the flag is written, so this
 * forced logout happens only once.
 */
package info.rsr.indoInfra.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;

import com.google.gson.JsonObject;

import info.rsr.indoInfra.R;
import info.rsr.indoInfra.api.ApiService;
import info.rsr.indoInfra.helper.DatabaseHelper;
import info.rsr.indoInfra.other.DialogHelper;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class SplashNewActivity extends Activity {
    /**
     * With 0 the runnable is still posted rather than run inline, so it executes after onCreate
     * has returned and the layout is in place.
     */
    private static int splashDelayMillis = 0;
    ProgressBar loadingBar ;
    private DatabaseHelper localDatabase;
    SharedPreferences.Editor preferencesEditor;
    SharedPreferences preferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);
        startSplash();
    }

    private void startSplash() {
        localDatabase = new DatabaseHelper(this);
        loadingBar = (ProgressBar) findViewById(R.id.load_more_items_loader);
        preferences =  PreferenceManager.getDefaultSharedPreferences(this);
        preferencesEditor = preferences.edit();

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Defaults to false, so a fresh install, or a launch after logoutUser has reset
                // the flag, goes to LoginActivity.
                boolean isFirstTimeLaunch = preferences.getBoolean("isInitialLoad",false);
                Log.i("first_Time", "" + isFirstTimeLaunch);
                if (isFirstTimeLaunch) {
                    loadingBar.setVisibility(View.GONE);

                    // Kept in its own named preferences file, separate from the default one, so
                    // the user fields that logoutUser clears never reset this flag.
                    boolean isUserLogOut = getSharedPreferences("info.rsr.indoInfra", MODE_PRIVATE).getBoolean("log_outUser", false);
                    // a user not yet marked as logged out is logged out once before going on
                    if (!isUserLogOut) {
                        logoutUser();
                    }else {
                        Intent intent = new Intent(SplashNewActivity.this, MainActivity.class);
                        startActivity(intent);
                        finish();
                    }
                } else {
                    loadingBar.setVisibility(View.GONE);
                    Intent intent = new Intent(SplashNewActivity.this, LoginActivity.class);
                    startActivity(intent);
                    finish();
                }
            }
        }, splashDelayMillis);
    }

    private void logoutUser() {

        final ProgressDialog progressDialog = ProgressDialog.show(SplashNewActivity.this, "please wait", "Logout...", true);
        progressDialog.setCancelable(false);
        RestAdapter restAdapter = new RestAdapter.Builder().setEndpoint("http://service.example/allappservice.asmx").build();
        ApiService logoutApiService = restAdapter.create(ApiService.class);
        // Sends the saved user_name, or an empty string if none is stored.
        logoutApiService.logoutUser(preferences.getString("user_name", ""), new Callback<JsonObject>() {
            @Override
            public void success(JsonObject jsonObject, Response response) {
                progressDialog.dismiss();
                if (jsonObject.get("Result").getAsString().equals("Success")) {
                    //Persisting that the user has been logged out
                    getSharedPreferences("info.rsr.indoInfra", MODE_PRIVATE).edit().putBoolean("log_outUser", true).apply();
                    DialogHelper.showMessage(SplashNewActivity.this, jsonObject.get("Message").getAsString());

                    //Clearing all user saved data from device.
                    localDatabase.clearProjects();
                    localDatabase.clearNotifications();
                    // Reset to false so the next launch takes the LoginActivity branch in
                    // startSplash.
                    preferencesEditor.putBoolean("isInitialLoad", false);
                    preferencesEditor.putBoolean("isLoginSucess", false);
                    preferencesEditor.putString("user_name", "");
                    preferencesEditor.putString("user_email", "");
                    preferencesEditor.putString("agentId", "");
                    // commit writes synchronously, so the cleared values are saved before
                    // LoginActivity reads them.
                    preferencesEditor.commit();

                    //Redirecting to login page

                    Intent toLoginPage = new Intent(SplashNewActivity.this, LoginActivity.class);
                    startActivity(toLoginPage);
                    SplashNewActivity.this.finish();
                } else {
                    // On a non-success result nothing is cleared and log_outUser stays unset, so
                    // the next launch tries the logout again.
                    DialogHelper.showMessage(SplashNewActivity.this, jsonObject.get("Message").getAsString());
                }


            }

            @Override
            public void failure(RetrofitError error) {
                progressDialog.dismiss();
                DialogHelper.showMessage(SplashNewActivity.this, "Somthing Went Wrong,Please Try again later!");

            }
        });
    }
}
