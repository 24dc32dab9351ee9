package info.rsr.indoInfra.video;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ImageView;

import info.rsr.indoInfra.R;
import info.rsr.indoInfra.Support;
import info.rsr.indoInfra.activity.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

public class ProfileFragmentTest extends Support {

    private MainActivity main;

    private ProfileFragment showProfile() {
        loggedIn();
        main = launch(MainActivity.class);
        main.findViewById(R.id.tab_profile).performClick();
        await(() -> true);
        ProfileFragment profile = (ProfileFragment) main.getFragmentManager().findFragmentById(R.id.container);
        await(() -> profile.agentId != null);
        return profile;
    }

    @Test
    public void showsTheUsersDetails() {
        showProfile();
        assertEquals("agent@example.com", ProfileFragment.agentEmailView.getText().toString());
        assertEquals("1", prefs().getString("agentId", "1"));
    }

    @Test
    public void editedMobileIsSavedAndShown() {
        showProfile();
        String mobile = ProfileFragment.agentMobileView.getText().toString();
        main.findViewById(R.id.btnMobile).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        EditText field = (EditText) shadowOf(dialog).getView();
        assertEquals(mobile, field.getText().toString());
        String changed = String.valueOf(System.nanoTime()).substring(0, 10);
        field.setText(changed);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await(() -> ProfileFragment.agentMobileView.getText().toString().equals(changed));

        showProfile();
        assertEquals(changed, ProfileFragment.agentMobileView.getText().toString());
    }

    @Test
    public void takenPhotoIsUploadedAndShown() {
        ProfileFragment profile = showProfile();
        String before = profile.agentList.get(0).getProfilePic();
        main.findViewById(R.id.agent_profile_pic).performClick();
        assertEquals(10, shadowOf(main).getNextStartedActivityForResult().requestCode);

        shadowOf(app()).grantPermissions(WRITE_EXTERNAL_STORAGE);
        profile.onRequestPermissionsResult(10, new String[]{WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        ShadowActivity.IntentForResult camera = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());

        Intent photo = new Intent().putExtra("data", Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888));
        profile.onActivityResult(camera.requestCode, Activity.RESULT_OK, photo);
        await(() -> profile.agentList.get(0).getProfilePic() != null && !profile.agentList.get(0).getProfilePic().equals(before));
        assertEquals("100%", ProfileFragment.uploadPercentageText.getText().toString());
        await(() -> ((ImageView) main.findViewById(R.id.agent_profile_pic)).getDrawable() != null);
    }
}
