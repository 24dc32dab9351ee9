/*
 * Collects name, password, email and phone and submits them to the remote signUpUserByCompany
 * call. A tap on submit validates the fields in a fixed order. The request is sent only if every
 * check passes and the connectivity flag read in initViews was true. A non-cancelable progress
 * dialog covers the call. On a "Success" result the email is stored in the default shared
 * preferences and the user moves on to LoginActivity; any other result or a network failure leaves
 * the form open with the server's message or a toast.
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
import android.widget.ImageView;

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

public class SignupActivity extends AppCompatActivity {

    /* namefield */
    private EditText nameField;
    /* password field */
    private EditText passwordField;
    /* email field*/
    private EditText emailField;
    /* phone field */
    private EditText phoneField;
    /**
     * Editor on the default shared preferences, kept as a field so the success callback can store
     * the signed-up email.
     */
    SharedPreferences.Editor preferencesEditor;
    SharedPreferences preferences;

    private Button submitButton;
    private ImageView poweredByImage;


    NetworkChecker networkHelper ;
    /**
     * Set once in initViews and not checked again on later taps, so it reflects connectivity when
     * the screen opened.
     */
    Boolean isOnline = false ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signup);
        initViews();
    }

    private void initViews() {
        preferences =  PreferenceManager.getDefaultSharedPreferences(this);
        preferencesEditor = preferences.edit();
        networkHelper = new NetworkChecker();
        isOnline = networkHelper.isOnline(SignupActivity.this);

        submitButton = (Button) findViewById(R.id.submit);
        nameField = (EditText) findViewById(R.id.name);
        phoneField = (EditText) findViewById(R.id.phn);
        emailField = (EditText) findViewById(R.id.email);
        passwordField = (EditText) findViewById(R.id.pwd);
        poweredByImage = (ImageView) findViewById(R.id.powerd_by);
        poweredByImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent webSiteIntent = new Intent(Intent.ACTION_VIEW);
                webSiteIntent.setData(Uri.parse("http://www.company.example"));
                startActivity(webSiteIntent);
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The && operators are evaluated left to right and stop at the first false, so
                // once one field fails, the validators after it are not called.
                if(Validator.validateRequired(nameField) && Validator.validateRequired(passwordField)
                        && Validator.validateEmail(emailField,true) && Validator.validatePhone(phoneField,true))
                    {
                        // Connectivity is only consulted after every field has passed validation.
                        if(isOnline)
                            signup();
                        else
                            new MessageDialog(SignupActivity.this, 0, "Network Problem", "Please Check your Internet Connection").show();
                    }
            }
        });
    }
    private void signup() {
        // All four values are trimmed before sending, so leading and trailing spaces are dropped,
        // including from the password.
        final String name = nameField.getText().toString().trim();
        final String pass = passwordField.getText().toString().trim();
        final String phone = phoneField.getText().toString().trim();
        final String email = emailField.getText().toString().trim();

        final ProgressDialog progressDialog = ProgressDialog.show(SignupActivity.this,
                "please wait", "Signup ...", true);
        // Not cancelable, so the form cannot be touched or submitted again until one of the
        // callbacks dismisses the dialog.
        progressDialog.setCancelable(false);
        RestAdapter restAdapter = new RestAdapter.Builder().setEndpoint("https://service.example/allappservice.asmx").build();
        ApiService signupService = restAdapter.create(ApiService.class);
        signupService.signUpUserByCompany(name, pass, email, "iid", phone, 8, new Callback<JsonObject>() {
        @Override
            public void success(JsonObject jsonObject, Response response) {
             progressDialog.dismiss();
                // Success is decided by an exact, case-sensitive comparison of the "Result"
                // string.
                if(jsonObject.get("Result").getAsString().equals("Success")) {

                    preferencesEditor.putString("user_email", email);
                    // commit writes synchronously, so the email is already saved before
                    // LoginActivity starts.
                    preferencesEditor.commit();


                    DialogHelper.showSuccessMessage(SignupActivity.this, jsonObject.get("Message").getAsString());

                    //Redirecting to login page
                    Intent toLoginPage = new Intent(SignupActivity.this, LoginActivity.class);
                    startActivity(toLoginPage);
                    // Finishing removes the signup form from the back stack, so pressing back on
                    // the login screen does not return here.
                    SignupActivity.this.finish();

                }else{
                    progressDialog.dismiss();

                    // The server's message is shown and the activity stays open, so the user can
                    // correct the fields and submit again.
                    DialogHelper.showMessage(SignupActivity.this, jsonObject.get("Message").getAsString());
                }
            }

            @Override
            public void failure(RetrofitError error) {
                progressDialog.dismiss();
                ToastHelper.showToast(SignupActivity.this, "Something went wrong please try again later!");
            }
        });
    }


}
