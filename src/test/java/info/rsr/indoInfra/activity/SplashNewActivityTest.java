/*
 * Checks where the splash screen sends the user, based on a stored user name and the log_outUser
 * flag in the info.rsr.indoInfra preferences. A logged-in user without the flag is logged out at
 * the server once, and then sent to login. That logout sets the flag and wipes the stored name and
 * notifications. With the flag already set, the user goes straight to main.
 */
package info.rsr.indoInfra.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import info.rsr.indoInfra.Support;
import info.rsr.indoInfra.helper.DatabaseHelper;
import info.rsr.indoInfra.model.Notification;

import org.junit.Test;

public class SplashNewActivityTest extends Support {

    @Test
    public void freshInstallGoesToLogin() {
        assertEquals(LoginActivity.class.getName(), awaitStarted(launch(SplashNewActivity.class)));
    }

    @Test
    public void loggedInUserIsLoggedOutOnceThenGoesToLogin() {
        loggedIn();
        DatabaseHelper database = new DatabaseHelper(app());
        database.saveNotification(new Notification());
        SplashNewActivity splash = launch(SplashNewActivity.class);

        assertEquals(LoginActivity.class.getName(), awaitStarted(splash));
        // Setting log_outUser marks the one-time logout as done, and the next test shows a marked
        // user going straight to main.
        assertTrue(app().getSharedPreferences("info.rsr.indoInfra", 0).getBoolean("log_outUser", false));
        assertFalse(prefs().getBoolean("isInitialLoad", true));
        assertEquals("", prefs().getString("user_name", null));
        assertEquals(0, database.getNotifications().size());
        assertEquals("agent logged out", message());
        assertFalse(progressShowing());
    }

    @Test
    public void loggedInAndMarkedUserGoesToMain() {
        loggedIn();
        app().getSharedPreferences("info.rsr.indoInfra", 0).edit().putBoolean("log_outUser", true).commit();
        assertEquals(MainActivity.class.getName(), awaitStarted(launch(SplashNewActivity.class)));
    }

    @Test
    public void refusedLogoutShowsItsMessageAndStays() {
        // nobody matches no user on the server, so the logout is refused. The flag stays unset,
        // nothing is started, and the progress indicator is still dismissed.
        prefs().edit().putString("user_name", "nobody").putBoolean("isInitialLoad", true).commit();
        SplashNewActivity splash = launch(SplashNewActivity.class);
        awaitMessage();
        assertEquals(null, shadowOf(splash).getNextStartedActivity());
        assertFalse(app().getSharedPreferences("info.rsr.indoInfra", 0).getBoolean("log_outUser", false));
        assertFalse(progressShowing());
    }
}
