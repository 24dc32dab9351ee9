/*
 * Checks that MainActivity starts on HomeFragment. It then checks that each tab click, including
 * the return to home, puts its fragment in the container and leaves exactly one fragment in the
 * manager.
 */
package info.rsr.indoInfra.activity;

import static org.junit.Assert.assertEquals;

import info.rsr.indoInfra.R;
import info.rsr.indoInfra.Support;
import info.rsr.indoInfra.video.HomeFragment;
import info.rsr.indoInfra.video.NotificationsFragment;
import info.rsr.indoInfra.video.ProfileFragment;
import info.rsr.indoInfra.video.VideoFragment;

import org.junit.Test;

public class MainActivityTest extends Support {

    private static Class<?> shown(MainActivity main) {
        return main.getFragmentManager().findFragmentById(R.id.container).getClass();
    }

    @Test
    public void eachButtonShowsItsScreenInTheOneContainer() {
        // Seeds the preferences as a login would, before the activity and its fragments are
        // created.
        loggedIn();
        MainActivity main = launch(MainActivity.class);
        assertEquals(HomeFragment.class, shown(main));
        int[] tabs = {R.id.tab_video, R.id.tab_notifications, R.id.tab_profile, R.id.tab_home};
        Class<?>[] screens = {VideoFragment.class, NotificationsFragment.class, ProfileFragment.class, HomeFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i]).performClick();
            // One looper pass lets the committed replace run before the container is read.
            await(() -> true);
            assertEquals(screens[i], shown(main));
            assertEquals(1, main.getFragmentManager().getFragments().size());
        }
    }
}
