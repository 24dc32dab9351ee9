package info.rsr.indoInfra;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.preference.PreferenceManager;

import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInServer;

/** What the app's tests share: the stand-in server, waiting for background work, the device's state. */
@RunWith(RobolectricTestRunner.class)
public abstract class Support {

    @Before
    public void startServer() {
        StandInServer.start();
    }

    /** Runs the main looper until the condition holds, while network and ffmpeg work goes on. */
    public static void await(BooleanSupplier done) {
        for (int i = 0; i < 1500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return;
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out");
    }

    public static android.app.Application app() {
        return RuntimeEnvironment.getApplication();
    }

    public static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(app());
    }

    /** The preferences that a login by the seed user "agent" leaves. */
    public static void loggedIn() {
        prefs().edit().putString("user_name", "agent").putBoolean("isInitialLoad", true).commit();
    }

    public static void offline() {
        shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    public static <T extends Activity> T launch(Class<T> activity) {
        return Robolectric.buildActivity(activity).setup().get();
    }

    /** The message of the latest dialog that is not a progress dialog, once one shows. */
    public static String awaitMessage() {
        await(() -> message() != null);
        return message();
    }

    public static boolean progressShowing() {
        return ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof ProgressDialog && d.isShowing());
    }

    public static String message() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog == null || dialog instanceof ProgressDialog ? null : String.valueOf(shadowOf(dialog).getMessage());
    }

    /** The class name of the next activity the given one started, once it starts one. */
    public static String awaitStarted(Activity activity) {
        String[] started = new String[1];
        await(() -> {
            android.content.Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) started[0] = next.getComponent().getClassName();
            return started[0] != null;
        });
        return started[0];
    }
}
