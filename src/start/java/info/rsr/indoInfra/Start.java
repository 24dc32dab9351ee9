/*
 * A single Robolectric test that plays the part of start-up. StandInServer.start() runs first,
 * then the launch intent is looked up for the package and the launcher activity is built through
 * setup(). The test polls for a started activity and only prints the outcome; it asserts nothing,
 * so a launcher that starts no screen still passes.
 */
package info.rsr.indoInfra;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

/**
 * Starts the app as its host here, Robolectric, does: launches the manifest's launcher activity
 * with the stand-in server running, and prints the screen it routes to.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        StandInServer.start();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("info.rsr.indoInfra");
        // The class name comes from the manifest at run time, so this follows whichever activity
        // is marked as the launcher.
        Activity launcher = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
                .setup().get();
        Intent next = null;
        // Up to 500 rounds of idling the main looper and sleeping 20 ms, about 10 seconds in all,
        // leave time for network callbacks posted from other threads. The loop stops at the first
        // started intent.
        for (int i = 0; i < 500 && next == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(launcher).getNextStartedActivity();
            Thread.sleep(20);
        }
        System.out.println(launch.getComponent().getShortClassName() + " routed to "
                + (next == null ? "no screen" : next.getComponent().getShortClassName()));
    }
}
