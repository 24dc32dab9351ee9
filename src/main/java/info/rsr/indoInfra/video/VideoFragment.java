/*
 * Records a video with the device camera, runs an FFmpeg watermark command on it, and uploads the
 * result as a multipart POST while showing progress. Control passes through a chain of callbacks:
 * the camera button loads the FFmpeg binary, a successful load checks or requests permissions, a
 * grant launches the capture intent, the capture result runs the watermark command, and that
 * command's success starts UploadTask. The permission request and the capture intent share request
 * code 549. Fields carry state between these steps, such as the capture URI, the animator and the
 * upload size. A rocket animation runs during processing, and particle bursts follow a successful
 * upload.
 */
package info.rsr.indoInfra.video;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.RECORD_AUDIO;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.github.hiteshsondhi88.libffmpeg.ExecuteBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.github.hiteshsondhi88.libffmpeg.LoadBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegNotSupportedException;
import com.plattysoft.leonids.ParticleSystem;

import info.rsr.indoInfra.R;
import info.rsr.indoInfra.activity.MainActivity;
import info.rsr.indoInfra.other.MessageDialog;
import info.rsr.indoInfra.other.ProgressMultipartEntity;
import info.rsr.indoInfra.other.UriUtils;

import java.io.File;
import java.io.FileOutputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class VideoFragment extends Fragment {
    /**
     * Set by prepareOutputFile each time a capture starts; outputFile is always the same indo.mp4
     * path, so each new recording replaces the previous one.
     */
    File outputDir = null;
    File outputFile = null;
    Button cameraButton;
    SharedPreferences.Editor prefsEditor;
    /**
     * Read by the upload task for the user_name value sent with the video.
     */
    SharedPreferences prefs;
    private ProgressBar uploadProgressBar;
    private LinearLayout uploadLayout;
    RelativeLayout initialLoader;
    private TextView uploadPercentText;
    /**
     * Filled by onVideoRecorded from the capture URI; the watermark command does not take it,
     * since its arguments come only from a string resource.
     */
    String videoPath = null;
    /**
     * Total multipart size, written in uploadFile before the request runs and read by the progress
     * listener to turn sent bytes into a percentage.
     */
    private long uploadLength = 0;
    protected FrameLayout rocketContainer;
    protected ImageView rocketView;
    /**
     * Replaced on every FFmpeg progress callback and ended when the command succeeds, so only the
     * most recent animator is ended there.
     */
    private ValueAnimator scrollAnimator;
    /**
     * Pixel height of the display, refreshed in onResume; the rocket travels exactly this far
     * upward.
     */
    protected float screenHeight;
    View celebrationEmitter1, celebrationEmitter2, celebrationEmitter3, celebrationEmitter4, celebrationEmitter5;
    /**
     * Where the camera app is told to write; set in startVideoCapture and read back in
     * onVideoRecorded after the capture returns.
     */
    private Uri videoUri;


    // Inflates the layout and wires up the controls
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_movies, container, false);
        Log.e("==>", "onCreateView");

        cameraButton = (Button) view.findViewById(R.id.camera_button);
        uploadPercentText = (TextView) view.findViewById(R.id.text_uploading_percentage);
        uploadProgressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        ImageButton powerdByRsr = (ImageButton) view.findViewById(R.id.powerd_by);
        initialLoader = (RelativeLayout) view.findViewById(R.id.initial_loader);
        rocketContainer = (FrameLayout) view.findViewById(R.id.rocket_container);
        celebrationEmitter1 = view.findViewById(R.id.victory_celebration_emiter_1);
        celebrationEmitter2 = view.findViewById(R.id.victory_celebration_emiter_2);
        celebrationEmitter3 = view.findViewById(R.id.victory_celebration_emiter_3);
        celebrationEmitter4 = view.findViewById(R.id.victory_celebration_emiter_4);
        celebrationEmitter5 = view.findViewById(R.id.victory_celebration_emiter_5);
        rocketView = (ImageView) view.findViewById(R.id.rocket);
        powerdByRsr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("http://www.vendor.example"));
                startActivity(intent);
            }
        });
        uploadLayout = (LinearLayout) view.findViewById(R.id.uploading);
        prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
        prefsEditor = prefs.edit();


        // Without a camera feature the fragment shows a toast and starts MainActivity, but it
        // still returns its inflated view.
        if (hasCamera()) {
            showCameraButton();
        } else {
            Toast.makeText(getContext(), "Sorry! Your device doesn't support camera", Toast.LENGTH_LONG).show();
            startActivity(new Intent(getContext(), MainActivity.class));
        }
        return view;
    }

    private void showCameraButton() {
        cameraButton.setVisibility(View.VISIBLE);
        cameraButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The binary is loaded on every tap, and the capture flow starts only from the
                // load's success callback, so a failed load just logs and leaves the button as it
                // is.
                loadFfmpeg();
            }
        });

    }

    private void loadFfmpeg() {
        final FFmpeg ffmpeg = FFmpeg.getInstance(getActivity());
        try {
            ffmpeg.loadBinary(new LoadBinaryResponseHandler() {
                @Override
                public void onStart() {
                    Log.v("_onStart", "onStart");
                }

                @Override
                public void onFailure() {
                    Log.v("_onFailure", "_onFailure");
                }

                @Override
                public void onSuccess() {
                    Log.v("_onSuccess", "_onSuccess");
                    // Capture starts at once if all three permissions are held; otherwise the
                    // answer arrives in onRequestPermissionsResult, which starts capture itself.
                    if (hasPermissions()) {
                        startVideoCapture();
                    } else {
                        requestPermissions();
                    }
                }

                @Override
                public void onFinish() {
                    Log.v("_onFinish", "_onFinish");
                }
            });
        } catch (FFmpegNotSupportedException ex) {
            // Thrown when the library rejects the device; nothing further in the flow runs after
            // it.
            Toast.makeText(getContext(), "Sorry! Your device doesn't support video recording", Toast.LENGTH_LONG).show();
        }

    }

    private void startVideoCapture() {
        File mediaFile = prepareOutputFile();
        // From Android N on, a plain file URI cannot be handed to another app, so a content URI
        // from the FileProvider with this authority is used instead. If getUriForFile throws, the
        // exception is only logged and videoUri keeps whatever value it had before, possibly null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                videoUri = FileProvider.getUriForFile(
                        getContext().getApplicationContext(),
                        "info.rsr.indoInfra.fileProvider",
                        mediaFile);
            } catch (
                    Exception ex
                    ) {
                Log.d("=====Exxception", ex.toString());
            }
        } else {
            videoUri = Uri.fromFile(mediaFile);
        }
        Intent videoIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        videoIntent.putExtra(MediaStore.EXTRA_OUTPUT, videoUri);
        // Quality 1 asks the camera app for high-quality video, where 0 would mean low quality.
        videoIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
        // The result comes back to onActivityResult with code 549, the same value used for the
        // permission request.
        startActivityForResult(videoIntent, 549);
    }

    private boolean hasCamera() {
        return getContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA);
    }

    private File prepareOutputFile() {
        // This path is relative, and mkdir creates only this last directory level, so its parent
        // must already exist.
        outputDir = new File("sdcard/INDOINFRA");
        // Create the storage directory if it does not exist
        if (!outputDir.exists()) {
            outputDir.mkdir();
        }

        // The launcher icon is written out as watermark.png beside the recording on every capture,
        // overwriting the previous copy; PNG ignores the quality argument of 100. Any I/O failure
        // is rethrown unchecked and propagates out of startVideoCapture before the intent is sent.
        Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher_new);

        File file = new File(outputDir + "/watermark.png");
        try {
            FileOutputStream fOut = new FileOutputStream(file);
            bmp.compress(Bitmap.CompressFormat.PNG, 100, fOut);
            fOut.flush();
            fOut.close();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }

        // Create a media file name
        outputFile = new File(outputDir,
                "indo" + ".mp4");
        return outputFile;
    }

    private boolean hasPermissions() {
        boolean hasPermission = true;
        // The loop stops at the first permission not granted, so the result is true only when
        // storage, audio and camera are all granted.
        for (String perm : new String[]{WRITE_EXTERNAL_STORAGE, RECORD_AUDIO, CAMERA}) {
            if (getActivity().checkCallingOrSelfPermission(perm) != PackageManager.PERMISSION_GRANTED) {
                hasPermission = false;
                break;
            }
        }
        return hasPermission;
    }


    private void requestPermissions() {
        final String permissions[] = new String[]{
                WRITE_EXTERNAL_STORAGE, RECORD_AUDIO, CAMERA};
        // Runtime requests exist only from Android M; below it this method does nothing, so the
        // flow stops until the next tap.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(permissions,
                    549);
        }
    }

    // Reads the screen height used by the rocket animation
    @Override
    public void onResume() {
        super.onResume();
        Log.e("===>", "onResume()");
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Stored as a float for use as the animator's end value; for example, 1920 px makes the
        // rocket move from 0 to -1920.
        screenHeight = metrics.heightPixels;
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.e("===>", "onPause()");

    }

    // permission result

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 549:
                boolean allPermissionsGranted = true;
                // All results are ANDed together, so a single denial blocks capture; an empty
                // result array leaves the flag true and capture starts.
                for (final int result : grantResults) {
                    allPermissionsGranted = allPermissionsGranted && (result == PackageManager.PERMISSION_GRANTED);
                }
                if (allPermissionsGranted) {
                    startVideoCapture();
                } else {
                    // A denial shows a toast only when the system says a rationale for the camera
                    // should be shown; other denials pass silently.
                    if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                            && shouldShowRequestPermissionRationale(CAMERA))) {
                        Toast.makeText(getContext(), "VIDEO PERMISIONS IGNORED", Toast.LENGTH_LONG).show();
                    }
                }
                break;
        }
    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed captures and other request codes are ignored, so the button remains
        // available for another try.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 549) {
                onVideoRecorded();
            }
        }
    }

    private void onVideoRecorded() {
        Log.i("===>uri", "" + videoUri);
        // The URI path serves as a fallback: UriUtils.getPath replaces it when it can resolve the
        // URI, and if that call throws, the fallback value stays.
        videoPath = new File(videoUri.getPath()).getAbsolutePath();
        Log.i("fileuriandroidN", videoUri + "selectedVideoFilePath," + videoPath);
        try {
            videoPath = UriUtils.getPath(getContext(), videoUri);
        } catch (Exception e) {
            Log.i("fileuri", videoUri + "selectedVideoFilePath," + videoPath);

        }
        String watermarkCommand = getResources().getString(R.string.water_mark_command);
        // The command is split on single spaces, so no argument in the resource string may contain
        // a space, and two spaces in a row would produce an empty argument.
        String[] watermarkArguments = watermarkCommand.split(" ");
        applyWatermark(watermarkArguments);

    }


    private void applyWatermark(final String[] watermarkCommands) {
        final FFmpeg ffmpeg = FFmpeg.getInstance(getActivity());
        try {
            // Callbacks arrive while the command runs; if another FFmpeg command is still running,
            // execute throws and only a log line records it.
            ffmpeg.execute(watermarkCommands, new ExecuteBinaryResponseHandler() {
                @Override
                public void onStart() {
                    Log.v("FFMPEG:_onStart", "onStart");
                }

                @Override
                public void onProgress(String s) {
                    Log.v("FFMPEG:_onProgress", s);
                    // This is called once per output line from FFmpeg, so each line hides the
                    // button, shows the rocket and starts a fresh animation from translation 0.
                    initialLoader.setVisibility(View.VISIBLE);
                    cameraButton.setVisibility(View.GONE);
                    rocketContainer.setVisibility(View.VISIBLE);
                    startProgressAnimation();
                }

                @Override
                public void onFailure(String s) {
                    Log.v("FFMPEG:_onFailure", s);
                    // On failure the button comes back so the user can record again.
                    initialLoader.setVisibility(View.GONE);
                    cameraButton.setVisibility(View.VISIBLE);

                }

                @Override
                public void onSuccess(String s) {
                    Log.v("FFMPEG:_onSuccess", s);
                    initialLoader.setVisibility(View.GONE);
                    // Ends the latest animator, which jumps the rocket to its final position,
                    // before hiding it; the upload then starts on a background thread.
                    scrollAnimator.end();
                    rocketContainer.setVisibility(View.GONE);
                    new UploadTask().execute();

                }

                @Override
                public void onFinish() {
                    Log.v("FFMPEG:_onFinish()", "onFinish()");
                    // onFinish follows both success and failure, so the loader is hidden either
                    // way.
                    initialLoader.setVisibility(View.GONE);
                }
            });
        } catch (FFmpegCommandAlreadyRunningException ex) {
            // Handle if FFmpeg is already running
            Log.v("FFMPEG:_Exception", "RunningException()");

        }
    }


    private void startProgressAnimation() {
        // Animates translationY linearly from 0 to minus the screen height over 2.5 seconds, so
        // the rocket rises one full screen height and then stops.
        scrollAnimator = ValueAnimator.ofFloat(0, -screenHeight);
        scrollAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float animatedValue = (float) animation.getAnimatedValue();
                rocketView.setTranslationY(animatedValue);
            }
        });
        scrollAnimator.setInterpolator(new LinearInterpolator());
        scrollAnimator.setDuration(2500);
        scrollAnimator.start();
    }

    private void deleteTempVideo() {
        // Removes the same rsr.mp4 file that uploadFile sends; it is called only after a
        // successful upload.
        File killFile = new File("sdcard/INDOINFRA/rsr.mp4");
        if (killFile.exists()) {
            killFile.delete();
        }
    }

    private void startCelebration() {
        // Each system holds up to 270 particles that live 6.3 seconds, emits from its anchor view
        // for 6.3 seconds, and accelerates particles at 90 degrees, which is downward on screen.
        // Emitters 1 and 2 spray between 0 and 45 degrees at 8 particles per second. Emitter 3
        // covers 0 to 180 degrees at half that rate. Emitters 4 and 5 spray between 90 and 180
        // degrees.
        new ParticleSystem(getActivity(), 270, R.drawable.victory_celebration_material_1, 6300)
                .setSpeedModuleAndAngleRange(0f, 0.45f, 0, 45)
                .setRotationSpeed(144f)
                .setAcceleration(7.0E-5f, 90)
                .emit(celebrationEmitter1, 8, 6300);
        new ParticleSystem(getActivity(), 270, R.drawable.victory_celebration_material_2, 6300)
                .setSpeedModuleAndAngleRange(0f, 0.45f, 0, 45)
                .setRotationSpeed(144f)
                .setAcceleration(7.0E-5f, 90)
                .emit(celebrationEmitter2, 8, 6300);
        new ParticleSystem(getActivity(), 270, R.drawable.victory_celebration_material_5, 6300)
                .setSpeedModuleAndAngleRange(0f, 0.45f, 0, 180)
                .setRotationSpeed(144f)
                .setAcceleration(7.0E-5f, 90)
                .emit(celebrationEmitter3, 4, 6300);
        new ParticleSystem(getActivity(), 270, R.drawable.victory_celebration_material_3, 6300)
                .setSpeedModuleAndAngleRange(0f, 0.45f, 90, 180)
                .setRotationSpeed(144f)
                .setAcceleration(7.0E-5f, 90)
                .emit(celebrationEmitter4, 8, 6300);
        new ParticleSystem(getActivity(), 270, R.drawable.victory_celebration_material_4, 6300)
                .setSpeedModuleAndAngleRange(0f, 0.45f, 90, 180)
                .setRotationSpeed(144f)
                .setAcceleration(7.0E-5f, 90)
                .emit(celebrationEmitter5, 8, 6300);

    }


    /**
     * Runs the upload off the main thread: doInBackground delegates through upload to uploadFile,
     * while onPreExecute, onProgressUpdate and onPostExecute run on the UI thread and update the
     * views.
     */
    private class UploadTask extends AsyncTask<Void, Integer, String> {

        @Override
        protected void onPreExecute() {
            uploadLayout.setVisibility(View.VISIBLE);
            uploadProgressBar.setProgress(0);
            super.onPreExecute();
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            updateProgress(progress);
        }

        @Override
        protected void onPostExecute(String result) {
            showResult(result);
        }

        @Override
        protected String doInBackground(Void... params) {
            return upload(params);
        }

        @SuppressWarnings("deprecation")
        private String uploadFile() {
            String responseString = null;
            try {
                HttpClient httpclient = new DefaultHttpClient();
                // Uploads this fixed path, not videoUri or videoPath.
                File videoFile = new File("sdcard/INDOINFRA/rsr.mp4");
                HttpPost httppost = new HttpPost("http://maps.vendor.example/allappservice.asmx/Stream");
                ProgressMultipartEntity entity = new ProgressMultipartEntity(new ProgressMultipartEntity.ProgressListener() {
                    @Override
                    public void onProgress(long num) {
                        // Converts sent bytes to a whole percentage; for example, 500000 bytes of
                        // a 2000000-byte body gives 25.
                        publishProgress((int) ((num / (float) uploadLength) * 100));
                    }
                });
                // The file part has an empty name, and userName falls back to an empty string when
                // no user_name preference is stored.
                entity.addPart("", new FileBody(videoFile));
                entity.addPart("userName", new StringBody(prefs.getString("user_name", "")));
                entity.addPart("companyId", new StringBody("8"));
                // Measured after all parts are added and before execute, so the progress listener
                // divides by the full body size.
                uploadLength = entity.getContentLength();
                httppost.setEntity(entity);
                // Making server call
                HttpResponse response = httpclient.execute(httppost);
                HttpEntity responseEntity = response.getEntity();
                String responseBody = EntityUtils.toString(responseEntity);
                Log.v("result_RESPONSE_CODE", responseBody);
                int statusCode = response.getStatusLine().getStatusCode();
                Log.v("RESPONSE_CODE", statusCode + "");
                if (statusCode == 200) responseString = responseBody;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return responseString;

        }

        protected void updateProgress(Integer... progress) {
            // progress[0] is the single percentage published by the listener.
            uploadProgressBar.setProgress(progress[0]);
            uploadPercentText.setText(progress[0] + "%");
        }

        protected String upload(Void... params) {
            return uploadFile();
        }

        protected void showResult(String result) {
            // The upload panel is hidden and the button shown whatever the outcome.
            uploadLayout.setVisibility(View.GONE);
            cameraButton.setVisibility(View.VISIBLE);
            Log.e("Response", "Response from server: " + result);
            if (result == null) {
                new MessageDialog(getContext(), 0, "Video Uploading", "Video Upload Failed! Please try again later").show();
                return;
            }
            // On success the steps run in this order: particles, then deletion of the uploaded
            // file, then the confirmation dialog.
            startCelebration();
            deleteTempVideo();
            showUploadDialog(result);
            super.onPostExecute(result);
        }

        private void showUploadDialog(String result) {
            MessageDialog uploadDialog = new MessageDialog(getContext(), 0, "Video Uploading", "Video Uploaded Successfully!");
            uploadDialog.show();
        }
    }


}
