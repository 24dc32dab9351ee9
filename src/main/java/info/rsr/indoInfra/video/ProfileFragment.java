/*
 * Shows the signed-in agent's profile and lets the agent change the name, email, mobile number and
 * profile photo. loadProfile fetches the details through Retrofit using the stored user name,
 * fills the text views and the circular Glide image, and keeps the agent id. Tapping the photo
 * checks the storage permission, asks for it if needed, then offers camera or gallery through
 * request codes 11 and 12. Both routes end with photoFile set and an UploadTask sending it as
 * multipart with a progress bar. A successful upload calls loadProfile again so the new picture
 * appears.
 */
package info.rsr.indoInfra.video;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import info.rsr.indoInfra.R;
import info.rsr.indoInfra.api.ApiService;
import info.rsr.indoInfra.model.Agent;
import info.rsr.indoInfra.other.CircleCropTransformation;
import info.rsr.indoInfra.other.EditProfileDialog;
import info.rsr.indoInfra.other.DialogHelper;
import info.rsr.indoInfra.other.ProgressMultipartEntity;
import info.rsr.indoInfra.helper.ToastHelper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Handles all four tappable views in one onClick, switching on the view id.
 */
public class ProfileFragment extends Fragment implements View.OnClickListener {

    ImageButton poweredByButton;
    ProgressBar progressBar;
    /**
     * These views are static, so they are shared by every instance and reassigned each time
     * onCreateView inflates the layout.
     */
    public  static TextView uploadPercentageText,agentNameView,agentEmailView,agentMobileView,lastUpdatedText;

    SharedPreferences preferences;
    SharedPreferences.Editor preferencesEditor;

    RelativeLayout lastUpdatedPanel;
    LinearLayout uploadingPanel;

    ImageView profileImage;
    Button nameButton, emailButton, mobileButton;
    /**
     * Holds the image picked by the camera or gallery handler; UploadTask reads it on its
     * background thread.
     */
    private File photoFile = null;
    /**
     * Total multipart size. It is the divisor for upload percentages, so it must be set before the
     * request starts sending.
     */
    private long contentLength = 0;
    /**
     * Written by uploadPicture in the background and read by onPostExecute to decide between an
     * error message and a reload.
     */
    private int statusCode = 0;
    /**
     * Filled from the profile response; only element 0 is ever read, both for display and for the
     * upload id.
     */
    ArrayList<Agent> agentList = null;
    String agentId;



    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Preferences must exist before onCreateView, because loadProfile reads "user_name" from
        // them.
        preferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        preferencesEditor = preferences.edit();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_profile, container,
                false);

        poweredByButton=(ImageButton)v.findViewById(R.id.powerd_by);

        lastUpdatedText=(TextView)v.findViewById(R.id.txtLastUpdatedTime);
        nameButton=(Button)v.findViewById(R.id.btnName);
        emailButton=(Button)v.findViewById(R.id.btnEmail);
        mobileButton=(Button)v.findViewById(R.id.btnMobile);
        agentNameView=(TextView)v.findViewById(R.id.agentName);
        agentEmailView=(TextView)v.findViewById(R.id.agentEmail);
        agentMobileView=(TextView)v.findViewById(R.id.agentMobile);
        profileImage=(ImageView)v.findViewById(R.id.agent_profile_pic);
        lastUpdatedPanel=(RelativeLayout)v.findViewById(R.id.txtLastUpdatedTimePanel);
        uploadingPanel=(LinearLayout)v.findViewById(R.id.uploadingPanel);
        uploadPercentageText=(TextView)v.findViewById(R.id.text_uploading_percentagePanel);
        progressBar=(ProgressBar)v.findViewById(R.id.progressBar);

        profileImage.setOnClickListener(this);
        nameButton.setOnClickListener(this);
        emailButton.setOnClickListener(this);
        mobileButton.setOnClickListener(this);

        // Runs only after every view is bound, because loadProfile's callback writes into these
        // views.
        setupViews();

        return v;
    }
    /**
     * Starts the profile fetch as soon as the view is built and wires the logo button to open a
     * web page in an outside activity.
     */
    private void setupViews() {

         loadProfile();
        poweredByButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("http://www.vendor.example"));
                startActivity(intent);

            }
        });

    }
    /**
     * A new RestAdapter is built on every call, including the reload after an upload; a blank user
     * name is sent if none was stored.
     */
    private void loadProfile(){
        ApiService apiService = new RestAdapter.Builder()
                .setEndpoint("https://api.example/allappservice.asmx")
                .build()
                .create(ApiService.class);

        // The indeterminate dialog blocks the screen until success or failure dismisses it, so
        // both callbacks must dismiss it.
        final ProgressDialog progressDialog = ProgressDialog.show(getActivity()
                , "please wait"
                , "Profile Details...", true);

        Log.i("USERNAME",preferences.getString("user_name",""));
            apiService.getProfileDetails(preferences.getString("user_name",""), "8", new Callback() {
            @Override
            public void success(Object o, Response response) {
                onProfileLoaded((JsonObject) o, response);
            }

            // Parses the "profileDetails" array into Agent objects. Any parse failure or empty
            // list, such as get(0) on zero elements, lands in the catch and shows the exception
            // text as a toast.
            public void onProfileLoaded(JsonObject jsonObject, Response response) {
                Log.i("PROFILE_response", jsonObject.toString());
                progressDialog.dismiss();
                try {
                    agentList = new Gson().fromJson(jsonObject.getAsJsonArray("profileDetails"), new TypeToken<List<Agent>>() {}.getType());
                    // With no picture URL, the current image is left unchanged rather than
                    // cleared.
                    if(agentList.get(0).getProfilePic()!=null) {
                        Glide.with(getContext())
                                .load(agentList.get(0).getProfilePic())
                                .crossFade()
                                .thumbnail(0.5f)
                                .transform(new CircleCropTransformation(getContext()))
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .into(profileImage);
                    }
                    agentNameView.setText(agentList.get(0).getAgentName());
                    agentEmailView.setText(agentList.get(0).getAgentEmailId());
                    agentMobileView.setText(agentList.get(0).getAgentMobileNumber());
                    // Cached so showEditDialog can pass the id without looking at agentList.
                    agentId = agentList.get(0).getAgentId();

                } catch (Exception e) {
                    ToastHelper.showToast(getContext(), e.toString());
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // On a network or HTTP failure the views keep their old values and agentList stays
                // as it was.
                progressDialog.dismiss();
                DialogHelper.showMessage(getContext(), "Something went wrong!!");
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.agent_profile_pic:

                // The permission check comes first, so the chooser only opens once storage access
                // is granted; otherwise the grant callback opens it.
                if (hasStoragePermission()) {
                    showPhotoChooser();
                } else {
                    requestMediaPermissions();
                }

                break;
            case R.id.btnName:

                // The label names the field to edit and the second argument is the current text
                // shown in the dialog; email and mobile follow the same pattern.
                showEditDialog("AgentName",agentNameView.getText().toString());
                Log.i("==>",agentNameView.getText().toString());
                break;

            case R.id.btnEmail:

                showEditDialog("AgentEmail",agentEmailView.getText().toString());
                break;

            case R.id.btnMobile:

                showEditDialog("AgentMobile",agentMobileView.getText().toString());
                break;
            default:

                break;
        }

    }
    /**
     * The permission is checked again because this also runs from onRequestPermissionsResult.
     */
    private void showPhotoChooser() {
        if (hasStoragePermission()) {

            final CharSequence[] options = {"Take Photo", "Choose from Gallery", "Cancel"};
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setTitle("Select profile Photo!");
            builder.setItems(options, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int item) {
                    // Choices are matched by their display text, so renaming an entry in options
                    // needs the same change here.
                    if (options[item].equals("Take Photo")) {
                        Intent takePicture = new Intent(
                                MediaStore.ACTION_IMAGE_CAPTURE);
                        // Request code 11 sends the result to handleCameraResult in
                        // onActivityResult.
                        startActivityForResult(takePicture, 11);
                    } else if (options[item].equals("Choose from Gallery")) {
                        Intent pickPhoto = new Intent(Intent.ACTION_PICK,
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        pickPhoto.setType("image/*");
                        // Request code 12 sends the picked image to handleGalleryResult.
                        startActivityForResult(
                                Intent.createChooser(pickPhoto, "Select File"),
                                12);

                    } else if (options[item].equals("Cancel")) {
                        dialog.dismiss();
                    }
                }
            });
            builder.show();
        } else {
            requestMediaPermissions();
        }
    }
    /**
     * Checks only the storage write permission, although requestMediaPermissions asks for camera
     * and audio as well.
     */
    private boolean hasStoragePermission() {
        String[] permissions = new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
        };

        for (String permission : permissions) {
            if (getActivity().checkCallingOrSelfPermission(permission)
                    != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }

        return true;
    }


    /**
     * Below Android M nothing is requested, because those versions grant permissions at install
     * time.
     */
    private void requestMediaPermissions() {
        String[] permissions = new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO
        };

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(permissions, 10);
        }
    }

    /**
     * Only request code 10 is handled; other codes fall through with no action.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 10: {
                boolean allPermissionsGranted = true;

                // All results are combined with AND. For example, [GRANTED, DENIED, GRANTED] gives
                // false, so the chooser stays closed.
                for (int grantResult : grantResults) {
                    allPermissionsGranted = allPermissionsGranted && (grantResult == PackageManager.PERMISSION_GRANTED);
                }

                if (allPermissionsGranted) {
                    showPhotoChooser();
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // The toast appears only when the system would still show a rationale,
                        // which is when the user denied without blocking future prompts.
                        if (shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            Toast.makeText(getContext(), "IMAGE PERMISIONS IGNORED", Toast.LENGTH_LONG).show();
                        }
                    }

                }
            }
            break;
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed picks return without changing photoFile or starting an upload.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 12) {

                handleGalleryResult(data);

            } else if (requestCode == 11) {

                handleCameraResult(data);

            }
        }
    }
    /**
     * Turns the content URI into a file path through the MediaStore DATA column. A null cursor, a
     * missing column or a null intent all throw and are reported as a toast.
     */
    private void handleGalleryResult(Intent data) {

        try {

            Uri selectedImage = data.getData();
            String filePath = "";

            String[] filePathColumn = {MediaStore.Images.Media.DATA};

            Cursor cursor = getActivity().managedQuery(selectedImage, filePathColumn,
                    null, null, null);
            int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            filePath = cursor.getString(columnIndex);

            // The upload needs a real file, because FileBody reads from the path found in the
            // cursor.
            photoFile = new File(filePath);

            if (photoFile != null) {

                new UploadTask().execute();
            }
        } catch (Exception e) {
            ToastHelper.showToast(getContext(), e.toString());
            Log.i("Exception", e.toString());
        }
    }


    /**
     * Without an output URI, the camera returns only a small bitmap in the "data" extra. It is
     * saved as JPEG at quality 90 in external storage under a millisecond timestamp name.
     */
    private void handleCameraResult(Intent data) {

        // No try block covers this line, so a result without the extra throws here.
        Bitmap photo = (Bitmap) data.getExtras().get("data");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        photo.compress(Bitmap.CompressFormat.JPEG, 90, bytes);
        photoFile = new File(Environment.getExternalStorageDirectory(), System.currentTimeMillis() + ".jpg");
        try {
            photoFile.createNewFile();
            try (FileOutputStream fo = new FileOutputStream(photoFile)) {
                fo.write(bytes.toByteArray());
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            // Clearing photoFile on a write failure stops a partial or missing file from being
            // uploaded.
            photoFile = null;
        } catch (IOException e) {
            e.printStackTrace();
            photoFile = null;
        }

        if (photoFile != null) {

            new UploadTask().execute();
        }

    }
    /**
     * Every upload uses a new task instance, because an AsyncTask can run only once.
     */
    private class UploadTask extends AsyncTask<Void, Integer, String> {

        /**
         * Runs on the UI thread before the upload starts: hides the last-updated panel, shows the
         * upload panel and resets progress to zero.
         */
        @Override
        protected void onPreExecute() {

            lastUpdatedPanel.setVisibility(View.GONE);
            uploadingPanel.setVisibility(View.VISIBLE);
              progressBar.setProgress(0);
            super.onPreExecute();
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {

            progressBar.setProgress(progress[0]);

            uploadPercentageText.setText(progress[0] + "%");
        }

        @Override
        protected String doInBackground(Void... params) {
            return uploadPicture();
        }

        /**
         * Returns the body on HTTP 200, an error string naming the status on other codes, and null
         * if any exception is thrown. The caller tells these apart using statusCode.
         */
        private String uploadPicture() {
            String responseString = null;
            try {
                org.apache.http.client.HttpClient httpClient = new DefaultHttpClient();
                HttpPost httpPost = new HttpPost("https://api.example/allappservice.asmx/updatePic");


                ProgressMultipartEntity entity = new ProgressMultipartEntity(new ProgressMultipartEntity.ProgressListener() {
                    @Override
                    public void onProgress(long progress) {
                        // Bytes written are turned into a percentage of contentLength. For
                        // example, 512 of 2048 gives 0.25 * 100 = 25.
                        publishProgress((int) (((float) progress / contentLength) * 100));

                    }
                });
                entity.addPart("", new FileBody(photoFile));
                // The id comes from agentList, so a profile must have loaded before an upload can
                // succeed.
                entity.addPart("id", new StringBody(agentList.get(0).getAgentId()));
                // Read after both parts are added, so the total covers the file and the id, and
                // before execute so onProgress has a divisor.
                contentLength = entity.getContentLength();
                httpPost.setEntity(entity);
                HttpResponse response = httpClient.execute(httpPost);
                HttpEntity responseEntity = response.getEntity();
                // Stored in the shared field so onPostExecute can check it on the UI thread.
                statusCode = response.getStatusLine().getStatusCode();
                if (statusCode == 200) {
                    // the response body can only be read once
                    responseString = EntityUtils.toString(responseEntity);
                    Log.v("UPLOAD_RESPONSE", responseString);
                } else {
                    responseString = "Error occurred! Http Status Code: "
                            + statusCode;

                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            return responseString;
        }

        /**
         * Restores the panels in every case, then either shows a message or refreshes the profile.
         */
        @Override
        protected void onPostExecute(String result) {

            uploadingPanel.setVisibility(View.GONE);
            lastUpdatedPanel.setVisibility(View.VISIBLE);
            // A null result means an exception was thrown, and any non-200 code carries its own
            // message. Both show a dialog instead of reloading.
            if (result == null || statusCode != 200) {
                DialogHelper.showMessage(getContext(), result == null ? "Something went wrong!!" : result);
            } else if(photoFile.exists()) {
                loadProfile();
            }
            super.onPostExecute(result);
        }

    }
    /**
     * Hands the field label, current value, stored user name and cached agentId to
     * EditProfileDialog. agentId is null until the profile has loaded.
     */
    private void showEditDialog(String label,String title) {

        EditProfileDialog userDialog = new EditProfileDialog(
                getContext(),label,title,
                preferences.getString("user_name", ""),
                agentId);

        userDialog.show();
    }
}
