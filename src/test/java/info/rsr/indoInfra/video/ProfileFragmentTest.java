/*
 * Tests the profile tab against the server's profile calls. showProfile opens the tab as the
 * logged-in user and waits for agentId, the sign that the details have arrived. It keeps the
 * activity in main for the test to use. The fragment's views are read through its static fields,
 * so they reflect whichever fragment was created last. Editing the mobile number, taking a camera
 * photo and picking a gallery picture must each reach the server over HTTPS. Each new picture must
 * come back as a changed profile_pic, with the upload percentage at 100%.
 */
package info.rsr.indoInfra.video;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ImageView;

import info.rsr.indoInfra.R;
import info.rsr.indoInfra.Support;
import info.rsr.indoInfra.activity.MainActivity;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.StandInServer;

public class ProfileFragmentTest extends Support {

    /**
     * Set by showProfile and used by each test to find views and recorded intents.
     */
    private MainActivity main;

    private ProfileFragment showProfile() {
        loggedIn();
        main = launch(MainActivity.class);
        main.findViewById(R.id.tab_profile).performClick();
        await(() -> true);
        ProfileFragment profile = (ProfileFragment) main.getFragmentManager().findFragmentById(R.id.container);
        // agentId stays null until the profile details are loaded, so after this wait the static
        // views hold the user's data.
        await(() -> profile.agentId != null);
        return profile;
    }

    @Test
    public void showsTheUsersDetails() {
        showProfile();
        assertEquals("agent", ProfileFragment.agentNameView.getText().toString());
        assertEquals("agent@example.com", ProfileFragment.agentEmailView.getText().toString());
    }

    @Test
    public void editedMobileIsSavedAndShown() {
        showProfile();
        String mobile = ProfileFragment.agentMobileView.getText().toString();
        // The button opens an AlertDialog whose view is an EditText holding the current number.
        main.findViewById(R.id.btnMobile).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        EditText field = (EditText) shadowOf(dialog).getView();
        assertEquals(mobile, field.getText().toString());
        // Ten digits taken from the clock give a number that differs from the stored one.
        String changed = String.valueOf(System.nanoTime()).substring(0, 10);
        field.setText(changed);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await(() -> ProfileFragment.agentMobileView.getText().toString().equals(changed));
        assertEquals("https", StandInServer.schemes.get("/allappservice.asmx/updateAgentProfile"));

        // Showing the profile again reloads it from the server, so the new number must have been
        // stored there and not only in the view.
        showProfile();
        assertEquals(changed, ProfileFragment.agentMobileView.getText().toString());
    }

    private static void awaitNewPicture(ProfileFragment profile, String before) {
        // Waits until the first agent's picture is set and differs from the one before, then
        // checks that the progress text reached 100%.
        await(() -> profile.agentList.get(0).getProfilePic() != null && !profile.agentList.get(0).getProfilePic().equals(before));
        assertEquals("100%", ProfileFragment.uploadPercentageText.getText().toString());
    }

    @Test
    public void takenPhotoIsUploadedAndShown() {
        ProfileFragment profile = showProfile();
        String before = profile.agentList.get(0).getProfilePic();
        main.findViewById(R.id.agent_profile_pic).performClick();
        // Without storage permission the click only asks for it, and the request is recorded with
        // code 10.
        assertEquals(10, shadowOf(main).getNextStartedActivityForResult().requestCode);

        shadowOf(app()).grantPermissions(WRITE_EXTERNAL_STORAGE);
        profile.onRequestPermissionsResult(10, new String[]{WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        // Item 0 of the source dialog picks the camera.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        ShadowActivity.IntentForResult camera = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());

        // The result carries a 40 by 30 bitmap in the data extra, which is where a capture with no
        // output file returns its image.
        Intent photo = new Intent().putExtra("data", Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888));
        profile.onActivityResult(camera.requestCode, Activity.RESULT_OK, photo);
        awaitNewPicture(profile, before);
        await(() -> ((ImageView) main.findViewById(R.id.agent_profile_pic)).getDrawable() != null);
        // The upload went through updatePic and the profile was fetched again, both over HTTPS.
        assertEquals("https", StandInServer.schemes.get("/allappservice.asmx/updatePic"));
        assertEquals("https", StandInServer.schemes.get("/allappservice.asmx/getProfileDetails"));
    }

    /** The gallery app's MediaStore, with one picture. */
    public static class Gallery extends ContentProvider {
        /**
         * Static, because Robolectric creates the provider itself; the test sets the path before
         * registering the provider.
         */
        static String path;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{path});
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    @Test
    public void galleryPhotoIsUploadedFromItsMediaStorePath() throws Exception {
        shadowOf(app()).grantPermissions(WRITE_EXTERNAL_STORAGE);
        ProfileFragment profile = showProfile();
        String before = profile.agentList.get(0).getProfilePic();
        main.findViewById(R.id.agent_profile_pic).performClick();
        // Permission was granted before the profile was shown, so the click opens the source
        // dialog at once, and item 1 picks the gallery.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        ShadowActivity.IntentForResult gallery = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, gallery.intent.getAction());

        File picture = new File(app().getFilesDir(), "gallery.png");
        // The file must exist on disk, since the fragment reads the picture from the path the
        // query returns.
        Files.write(picture.toPath(), new byte[]{1, 2, 3});
        Gallery.path = picture.getPath();
        Robolectric.setupContentProvider(Gallery.class, "media");
        // The result gives only a content URI, which the fragment has to turn into a file path
        // through the provider's DATA column.
        profile.onActivityResult(gallery.requestCode, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/5")));
        awaitNewPicture(profile, before);
    }
}
