/*
 * Covers how the notifications tab chooses between stored rows and a fetch from the server. It
 * fetches when the table is empty or when the isNotificationReceived preference is y. A fetch
 * replaces the stored rows with the user's notifications, lists them and resets the flag to no.
 * Otherwise the tab lists the stored rows without showing a dialog. A failed fetch shows the
 * connection message.
 */
package info.rsr.indoInfra.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.widget.ListView;
import android.widget.TextView;

import info.rsr.indoInfra.R;
import info.rsr.indoInfra.Support;
import info.rsr.indoInfra.activity.MainActivity;
import info.rsr.indoInfra.helper.DatabaseHelper;
import info.rsr.indoInfra.model.Notification;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class NotificationsFragmentTest extends Support {

    private final DatabaseHelper database = new DatabaseHelper(app());

    /**
     * Opens the main screen as the logged-in user, switches to the notifications tab and returns
     * its list view.
     */
    private ListView showNotifications() {
        loggedIn();
        MainActivity main = launch(MainActivity.class);
        main.findViewById(R.id.tab_notifications).performClick();
        await(() -> true);
        return main.findViewById(R.id.list);
    }

    private void stored(String message) {
        Notification notification = new Notification();
        notification.setId(9);
        notification.setMessage(message);
        notification.setDate("2016-01-01");
        database.saveNotification(notification);
    }

    /**
     * Builds the first row through the adapter and reads its message text.
     */
    private static String firstMessage(ListView list) {
        return ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.notification)).getText().toString();
    }

    @Test
    public void emptyTableFetchesSavesAndListsEach() {
        ListView list = showNotifications();
        await(() -> list.getAdapter() != null);
        assertEquals(3, list.getCount());
        assertEquals("Green Valley: 10 new plots are open for booking", firstMessage(list));
        assertEquals("2016-05-02", ((TextView) list.getAdapter().getView(0, null, list)
                .findViewById(R.id.notification_date)).getText().toString());
        assertEquals(3, database.getNotifications().size());
        // The saved rows carry the ids that were fetched, and the second one is 2.
        assertEquals(2, database.getNotifications().get(1).getId());
    }

    @Test
    public void storedRowsAreShownWithoutAFetch() {
        stored("Stored");
        ListView list = showNotifications();
        assertEquals(1, list.getCount());
        assertEquals("Stored", firstMessage(list));
        // No dialog appeared, since the stored row was enough and nothing was fetched.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void newNotificationFlagReplacesStoredRows() {
        stored("Stored");
        prefs().edit().putString("isNotificationReceived", "y").commit();
        ListView list = showNotifications();
        await(() -> list.getAdapter() != null);
        assertEquals(3, list.getCount());
        // The count is three, not four: the stored row was replaced rather than added to.
        assertEquals(3, database.getNotifications().size());
        assertEquals("no", prefs().getString("isNotificationReceived", null));
    }

    @Test
    public void offlineFetchShowsNetworkProblem() {
        offline();
        prefs().edit().putString("isNotificationReceived", "y").commit();
        stored("Stored");
        showNotifications();
        assertEquals("Please Check your Internet Connection", awaitMessage());
        // The stored row is gone even though the fetch failed, so the table is cleared before the
        // request is made.
        assertEquals(0, database.getNotifications().size());
    }
}
