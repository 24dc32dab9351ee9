/*
 * Checks that the powered-by image on each screen starts an ACTION_VIEW intent for the expected
 * site. offline() clears the active network before any screen is created. MainActivity's four tabs
 * are visited in turn, and each is expected to open the vendor site rather than the company one.
 */
package info.rsr.indoInfra;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import info.rsr.indoInfra.activity.LoginActivity;
import info.rsr.indoInfra.activity.MainActivity;
import info.rsr.indoInfra.activity.ProjectsByClustorId;
import info.rsr.indoInfra.activity.SignupActivity;
import info.rsr.indoInfra.activity.WebViewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class PoweredByTest extends Support {

    private static void opensSite(Activity screen, String site) {
        screen.findViewById(R.id.powerd_by).performClick();
        // getNextStartedActivity pops the intent, so each call sees only what the click just
        // started. A screen that started nothing would give null and fail on getAction.
        Intent browse = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browse.getAction());
        assertEquals(site, browse.getDataString());
    }

    @Test
    public void eachScreenOpensTheCompanysSite() {
        offline();
        opensSite(launch(LoginActivity.class), "http://www.company.example");
        opensSite(launch(SignupActivity.class), "http://www.company.example");
        opensSite(launch(ProjectsByClustorId.class), "http://www.company.example");
        opensSite(Robolectric.buildActivity(WebViewActivity.class,
                new Intent().putExtra("frame_id", "http://service.example/files/map-river-side.html")).setup().get(),
                "http://www.company.example");

        MainActivity main = launch(MainActivity.class);
        for (int tab : new int[]{R.id.tab_home, R.id.tab_video, R.id.tab_notifications, R.id.tab_profile}) {
            main.findViewById(tab).performClick();
            // await with an always-true condition idles the main looper once, letting the tab's
            // fragment transaction commit so its powered-by view exists.
            await(() -> true);
            // Intents queued earlier are cleared so that the next pop is the one from this click.
            shadowOf(main).clearNextStartedActivities();
            opensSite(main, "http://www.vendor.example");
        }
    }
}
