/*
 * Exercises the two tables of DatabaseHelper on a fresh database. Notifications go in through
 * saveNotification and come back with every field intact, and clearNotifications empties that
 * table. Projects are inserted as raw rows under the table's own column names. This also pins down
 * which column feeds which Project getter.
 */
package info.rsr.indoInfra.helper;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;

import info.rsr.indoInfra.Support;
import info.rsr.indoInfra.model.Notification;
import info.rsr.indoInfra.model.Project;

import org.junit.Test;

public class DatabaseHelperTest extends Support {

    private final DatabaseHelper database = new DatabaseHelper(app());

    @Test
    public void notificationsAreSavedReadBackAndCleared() {
        Notification notification = new Notification();
        notification.setId(7);
        notification.setMessage("Site visit");
        notification.setEvent("Visit");
        notification.setDate("2016-05-10");
        notification.setStatus(1);
        database.saveNotification(notification);
        // Saving the same object twice gives two rows, so saveNotification adds a row each time
        // and does not merge rows on id.
        database.saveNotification(notification);

        assertEquals(2, database.getNotifications().size());
        Notification read = database.getNotifications().get(0);
        assertEquals(7, read.getId());
        assertEquals("Site visit", read.getMessage());
        assertEquals("Visit", read.getEvent());
        assertEquals("2016-05-10", read.getDate());
        assertEquals(1, read.getStatus());

        database.clearNotifications();
        assertEquals(0, database.getNotifications().size());
    }

    @Test
    public void projectsAreReadIntoTheirFieldsAndCleared() {
        // The table must start empty so that get(0) below is the row inserted here.
        assertEquals(0, database.getProjects().size());
        ContentValues row = new ContentValues();
        row.put("PROJECT_NAME", "Green Valley");
        // PROJECT_IFRAME is read back as the mobile view URL, and PROJECTS_ALLOTED as the allotted
        // count. The counts are stored as strings and come back as strings.
        row.put("PROJECT_IFRAME", "http://service.example/files/map-green-valley.html");
        row.put("PROJECT_TOTAL", "120");
        row.put("PROJECT_AVAILABLE", "45");
        row.put("PROJECTS_ALLOTED", "75");
        database.getWritableDatabase().insert(DatabaseHelper.projectsTable, null, row);

        Project project = database.getProjects().get(0);
        assertEquals("Green Valley", project.getName());
        assertEquals("http://service.example/files/map-green-valley.html", project.getMobileViewUrl());
        assertEquals("120", project.getTotal());
        assertEquals("45", project.getAvailable());
        assertEquals("75", project.getAllotted());

        database.clearProjects();
        assertEquals(0, database.getProjects().size());
    }
}
