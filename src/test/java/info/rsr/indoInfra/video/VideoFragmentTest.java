/*
 * Tests the video tab: recording through the camera app, watermarking and uploading the result,
 * and a device without a camera. record() plays the whole round. It grants the needed permissions,
 * starts the capture, makes the video file with ffmpeg where the app asked for it, and hands the
 * fragment the result. A successful upload leaves the video with the server under the user's name
 * and removes rsr.mp4. A failed upload reports the failure and keeps the file.
 */
package info.rsr.indoInfra.video;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.RECORD_AUDIO;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.provider.MediaStore;

import info.rsr.indoInfra.R;
import info.rsr.indoInfra.Support;
import info.rsr.indoInfra.activity.MainActivity;

import java.io.File;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

public class VideoFragmentTest extends Support {

    private MainActivity showVideo(boolean camera) {
        // The camera feature flag decides whether the tab can record at all.
        shadowOf(app().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, camera);
        MainActivity main = launch(MainActivity.class);
        main.findViewById(R.id.tab_video).performClick();
        await(() -> true);
        return main;
    }

    /** Records a video through the camera button, as far as its upload. */
    private void record() throws Exception {
        loggedIn();
        shadowOf(app()).grantPermissions(WRITE_EXTERNAL_STORAGE, RECORD_AUDIO, CAMERA);
        // The app's files are checked under sdcard/INDOINFRA relative to the working directory, so
        // sdcard is created first.
        new File("sdcard").mkdirs();
        MainActivity main = showVideo(true);
        main.findViewById(R.id.camera_button).performClick();
        ShadowActivity.IntentForResult capture = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, capture.intent.getAction());
        // The watermark image is already written out by the time the camera app is started.
        assertTrue(new File("sdcard/INDOINFRA/watermark.png").length() > 0);

        // The camera app records the video where it was asked to.
        assertEquals(0, new ProcessBuilder("ffmpeg", "-y", "-loglevel", "error", "-f", "lavfi", "-i",
                "testsrc=duration=1:size=96x64:rate=5", "-pix_fmt", "yuv420p", "sdcard/INDOINFRA/indo.mp4")
                .inheritIO().start().waitFor());
        // No intent data is passed, so the fragment has to find the video at the path it chose for
        // the capture.
        main.getFragmentManager().findFragmentById(R.id.container)
                .onActivityResult(capture.requestCode, Activity.RESULT_OK, null);
    }

    @Test
    public void recordedVideoIsWatermarkedAndUploaded() throws Exception {
        record();
        assertEquals("Video Uploaded Successfully!", awaitMessage());
        assertTrue(StandInServer.videos.get("agent").length > 0);
        // rsr.mp4 no longer exists after a successful upload.
        assertFalse(new File("sdcard/INDOINFRA/rsr.mp4").exists());
    }

    @Test
    public void failedUploadSaysSoAndKeepsTheVideo() throws Exception {
        // With the server stopped, the upload cannot connect.
        StandInServer.stop();
        try {
            record();
            assertEquals("Video Upload Failed! Please try again later", awaitMessage());
        } finally {
            // Restarted in finally so that later tests still find the server even when the
            // assertion fails.
            StandInServer.start();
        }
        // The failed upload kept rsr.mp4; deleting it both checks that it was there and clears it
        // for the next test.
        assertTrue(new File("sdcard/INDOINFRA/rsr.mp4").delete());
    }

    @Test
    public void deviceWithoutCameraSaysSoAndGoesBackToMain() {
        MainActivity main = showVideo(false);
        // A device without a camera gets a toast and is sent back to the main screen.
        assertEquals("Sorry! Your device doesn't support camera", ShadowToast.getTextOfLatestToast());
        assertEquals(MainActivity.class.getName(), awaitStarted(main));
    }
}
