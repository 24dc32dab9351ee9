/*
 * Keeps a local SQLite store of projects and notifications on top of SQLiteOpenHelper. The
 * constructor names the database and version, onCreate builds both tables from the SQL strings
 * assembled in the static fields, and onUpgrade throws both tables away and rebuilds them. Callers
 * read a whole table into model lists, add notification rows one at a time, and empty either table
 * with a single DELETE. Column names live in static fields so the schema strings and the cursor
 * lookups stay in step; a changed name only reaches existing installs after the version is raised.
 */
package info.rsr.indoInfra.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

import info.rsr.indoInfra.model.Notification;
import info.rsr.indoInfra.model.Project;

public class DatabaseHelper extends SQLiteOpenHelper {


    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on devices that already hold
     * version 1, which here wipes both tables.
     */
    private static int databaseVersion = 1;
    private static String databaseName = "INDO_INFA_AVAILABILITY";
    /**
     * Kept only so onUpgrade can show a toast when dropping or recreating fails.
     */
    private Context context;


    public static String projectsTable = "INDO_PROJECTS_TABLE";
    private static String projectIdColumn = "ID";
    private static String projectNameColumn = "PROJECT_NAME";
    private static String projectImageColumn = "PROJECT_IMAGE";
    private static String approvedByColumn = "APPROVED_BY";
    private static String projectIframeColumn = "PROJECT_IFRAME";
    private static String projectTotalColumn = "PROJECT_TOTAL";
    private static String projectAvailableColumn = "PROJECT_AVAILABLE";
    private static String projectsAllottedColumn = "PROJECTS_ALLOTED";
    /**
     * ID is the only integer column; the total, available and allotted counts are stored as text
     * and handed to Project as strings.
     */
    private static String createProjectsTable = "CREATE TABLE " + projectsTable + "(" + projectIdColumn + " INTEGER PRIMARY KEY AUTOINCREMENT," + projectNameColumn + " VARCHAR(255)," + projectImageColumn + " VARCHAR(255)," + approvedByColumn + " VARCHAR(255)," + projectIframeColumn + " VARCHAR(255)," + projectTotalColumn + " VARCHAR(255)," + projectAvailableColumn + " VARCHAR(255)," + projectsAllottedColumn + " VARCHAR(255));";
    private static String dropProjectsTable = "DROP TABLE IF EXISTS " + projectsTable;


    public static String notificationsTable = "INDO_NOTIFICATIONS_TABLE";
    private static String notificationRowIdColumn = "_ID";
    private static String notificationIdColumn = "NOTIFICATION_ID";
    private static String notificationMessageColumn = "NOTIFICATION_MESSAGE";
    private static String notificationEventColumn = "NOTIFICATION_EVENT";
    private static String notificationDateColumn = "NOTIFICATION_DATE";
    private static String notificationStatusColumn = "NOTIFICATION_STATUS";
    /**
     * _ID is the autoincrement key and NOTIFICATION_ID has no unique constraint, so saving the
     * same server notification twice stores two rows.
     */
    private static String createNotificationsTable = "CREATE TABLE " + notificationsTable + "(" + notificationRowIdColumn + " INTEGER PRIMARY KEY AUTOINCREMENT," + notificationIdColumn + " INTEGER," + notificationMessageColumn + " VARCHAR(255)," + notificationEventColumn + " VARCHAR(255)," + notificationDateColumn + " VARCHAR(255)," + notificationStatusColumn + " VARCHAR(255));";
    private static String dropNotificationsTable = "DROP TABLE IF EXISTS " + notificationsTable;



    /**
     * No database is opened here; SQLiteOpenHelper opens or creates the file on the first
     * get...Database call, and that is when onCreate or onUpgrade runs.
     */
    public DatabaseHelper(Context context) {

        super(context,databaseName,null,databaseVersion);
        this.context=context;
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {

        // Runs once, when the database file is first created; both tables must be made here
        // because nothing else in this class creates them.
        sqLiteDatabase.execSQL(createProjectsTable);
        sqLiteDatabase.execSQL(createNotificationsTable);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {

        // Dropping before recreating discards every stored project and notification; an
        // SQLException is shown as a toast, and the schema is left as far as the failing statement
        // got.
        try{

            sqLiteDatabase.execSQL(dropProjectsTable);
            sqLiteDatabase.execSQL(dropNotificationsTable);
            this.onCreate(sqLiteDatabase);
        }
        catch (SQLException e){

            ToastHelper.showToast(context,e.toString());


        }
    }


    public List<Project> getProjects()

    {
        List<Project> projectList = new ArrayList<>();
        String selectQuery = "SELECT  * FROM " + projectsTable;
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor c = db.rawQuery(selectQuery, null);

        if (c != null) {

            // moveToFirst comes before the count check, so an empty table skips the do-while and
            // yields an empty list instead of reading a row that is not there.
            c.moveToFirst();
            if (c.getCount() > 0) {
                do {

                    Project project = new Project();
                    // Columns are looked up by name on every row; the ID column is never copied
                    // into the Project.
                    project.setName(c.getString(c.getColumnIndex(projectNameColumn)));
                    project.setImageUrl(c.getString(c.getColumnIndex(projectImageColumn)));
                    project.setApprovedBy(c.getString(c.getColumnIndex(approvedByColumn)));
                    project.setMobileViewUrl(c.getString(c.getColumnIndex(projectIframeColumn)));
                    project.setTotal(c.getString(c.getColumnIndex(projectTotalColumn)));
                    project.setAvailable(c.getString(c.getColumnIndex(projectAvailableColumn)));
                    project.setAllotted(c.getString(c.getColumnIndex(projectsAllottedColumn)));

                    projectList.add(project);
                } while (c.moveToNext());

            }
            // Only the cursor is closed; the database stays open for later calls.
            c.close();
        }

        return projectList;
    }

    /**
     * Removes every project row but keeps the table; an SQLiteException is only printed, so the
     * caller cannot tell whether rows remain.
     */
    public void clearProjects() {
        SQLiteDatabase database = this.getReadableDatabase();
        try {
            String clearDBQuery = "DELETE FROM "+projectsTable;
            database.execSQL(clearDBQuery);

        } catch (SQLiteException e) {
            e.printStackTrace();
        }

    }

    /**
     * Adds one row per call and closes the database right after, so a caller saving a list reopens
     * the connection once per item.
     */
    public void saveNotification(Notification notification) {

        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        // Only the five notification fields are written; SQLite assigns _ID.
        values.put(notificationIdColumn , notification.getId());
        values.put(notificationMessageColumn, notification.getMessage());
        values.put(notificationEventColumn, notification.getEvent());
        values.put(notificationDateColumn, notification.getDate());
        values.put(notificationStatusColumn,notification.getStatus());


        db.insert(notificationsTable, null, values);
        db.close();
    }

    /**
     * Rows come back in whatever order SQLite yields for an unordered SELECT.
     */
    public List<Notification> getNotifications()

    {
        List<Notification> notificationList = new ArrayList<>();
        String selectQuery = "SELECT  * FROM " + notificationsTable;
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor c = db.rawQuery(selectQuery, null);

        if (c != null) {

            c.moveToFirst();
            if (c.getCount() > 0) {
                do {

                    Notification notification = new Notification();
                    // Id and status are read back with getInt, matching the numeric values the
                    // model setters take.
                    notification.setId(c.getInt(c.getColumnIndex(notificationIdColumn)));
                    notification.setMessage(c.getString(c.getColumnIndex(notificationMessageColumn)));
                    notification.setEvent(c.getString(c.getColumnIndex(notificationEventColumn)));
                    notification.setDate(c.getString(c.getColumnIndex(notificationDateColumn)));
                    notification.setStatus(c.getInt(c.getColumnIndex(notificationStatusColumn)));

                    notificationList.add(notification);
                } while (c.moveToNext());

            }
            c.close();
        }

        return notificationList;
    }

    /**
     * Called before a fresh server fetch so old notifications are not listed beside new ones;
     * errors are printed and otherwise ignored.
     */
    public void clearNotifications() {
        SQLiteDatabase database = this.getReadableDatabase();
        try {
            String clearDBQuery = "DELETE FROM "+notificationsTable;
            database.execSQL(clearDBQuery);

        } catch (SQLiteException e) {
            e.printStackTrace();
        }

    }


}
