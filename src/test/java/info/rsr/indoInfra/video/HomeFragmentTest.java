/*
 * Tests the home fragment of the main screen: its greeting, the first-run tutorial overlay and the
 * projects button. The projects screen opens only once storage write permission is held, either
 * right away or after a granted request with code 123. A refusal with rationale shows a toast
 * instead.
 */
package info.rsr.indoInfra.video;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.view.ViewGroup;
import android.widget.TextView;

import info.rsr.indoInfra.R;
import info.rsr.indoInfra.Support;
import info.rsr.indoInfra.activity.MainActivity;
import info.rsr.indoInfra.activity.ProjectsByClustorId;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class HomeFragmentTest extends Support {

    @Test
    public void welcomesTheUserAndCelebratesOnlyOnTheFirstRun() {
        loggedIn();
        MainActivity main = launch(MainActivity.class);
        assertEquals("Welcome agent", ((TextView) main.findViewById(R.id.userName)).getText().toString());
        ViewGroup decor = (ViewGroup) main.getWindow().getDecorView();
        // On the first run, the tutorial overlay is one child of the decor view.
        int withOverlay = decor.getChildCount();
        main.findViewById(R.id.tutorial_full_screen_close_button).performClick();
        // Closing the tutorial removes the overlay and adds five views. All five are gone after
        // 6.4 seconds of main-looper time.
        assertEquals(withOverlay - 1 + 5, decor.getChildCount());
        shadowOf(main.getMainLooper()).idleFor(Duration.ofMillis(6400));
        assertEquals(withOverlay - 1, decor.getChildCount());

        MainActivity again = launch(MainActivity.class);
        // A second launch shows no tutorial, so the first run is remembered across launches.
        assertNull(again.findViewById(R.id.tutorial_full_screen_close_button));
    }

    @Test
    public void projectsOpenOnceStorageIsGranted() {
        MainActivity main = launch(MainActivity.class);
        main.findViewById(R.id.projects_Button).performClick();
        // Without the permission the click only requests it, and a permission request shows up as
        // an activity started for result with request code 123.
        assertEquals(123, shadowOf(main).getNextStartedActivityForResult().requestCode);
        // Dropping the recorded request leaves only later starts to be checked.
        shadowOf(main).clearNextStartedActivities();

        HomeFragment home = (HomeFragment) main.getFragmentManager().findFragmentById(R.id.container);
        // The fragment is handed the grant directly, as if the permission dialog had answered.
        home.onRequestPermissionsResult(123, new String[]{WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(ProjectsByClustorId.class.getName(), awaitStarted(main));

        // With the permission already held, the same click opens the projects screen without any
        // request.
        shadowOf(app()).grantPermissions(WRITE_EXTERNAL_STORAGE);
        main.findViewById(R.id.projects_Button).performClick();
        assertEquals(ProjectsByClustorId.class.getName(), awaitStarted(main));
    }

    @Test
    public void refusedStorageWithRationaleSaysSo() {
        MainActivity main = launch(MainActivity.class);
        shadowOf(main.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE_EXTERNAL_STORAGE, true);
        HomeFragment home = (HomeFragment) main.getFragmentManager().findFragmentById(R.id.container);
        // A denial while a rationale should be shown ends in a toast, and no screen is started.
        home.onRequestPermissionsResult(123, new String[]{WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("File Permissions Igonored", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
