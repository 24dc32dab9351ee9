/*
 * Exercises the project list screen against StandInServer. It covers the row contents, the empty
 * and offline states, and the up arrow. It also covers each row's actions: the map page, the
 * location image, the brochure PDF and the paper cuttings. row() launches a new activity, waits
 * for the list's adapter, lays out the rows, and keeps the activity in the projects field for
 * later steps. The brochure tests use real files under Robolectric's external storage folder, so
 * each removes or checks the file it depends on.
 */
package info.rsr.indoInfra.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.github.barteksc.pdfviewer.PDFView;

import info.rsr.indoInfra.R;
import info.rsr.indoInfra.Support;
import info.rsr.indoInfra.other.PdfDownloader;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInServer;

public class ProjectsByClustorIdTest extends Support {

    /**
     * Set by row(). A test that calls row() more than once sees only the latest activity here.
     */
    private ProjectsByClustorId projects;

    private View row(int position) {
        projects = launch(ProjectsByClustorId.class);
        ListView list = projects.findViewById(R.id.listView);
        // The adapter appears once the project data has arrived; the offline test shows it stays
        // null when there is no network.
        await(() -> list.getAdapter() != null);
        // populateItems lays out the rows, so that getChildAt can return them; without it the list
        // has no child views.
        shadowOf(list).populateItems();
        return list.getChildAt(position);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void listsEachProjectWithItsPlots() {
        View row = row(0);
        assertEquals(2, ((ListView) projects.findViewById(R.id.listView)).getCount());
        assertEquals("Green Valley", text(row, R.id.project_name));
        // Each label is joined to its number with no space. The 75 alloted plus the 45 available
        // make up the 120 total.
        assertEquals("Total Plots:120", text(row, R.id.total_plots));
        assertEquals("Plots Alloted:75", text(row, R.id.plots_allowed));
        assertEquals("Plots Available:45", text(row, R.id.plots_available));
        assertEquals(View.GONE, projects.findViewById(R.id.initial_loader).getVisibility());
    }

    @Test
    public void companyWithoutProjectsShowsNoData() {
        // Removing key "8" from StandInServer's shared projects map leaves the company with no
        // projects. The finally block puts the entry back, so later tests see the usual two
        // projects even if this one fails.
        Object shipped = StandInServer.projects.remove("8");
        try {
            ProjectsByClustorId activity = launch(ProjectsByClustorId.class);
            TextView noData = activity.findViewById(R.id.noData);
            await(() -> noData.getVisibility() == View.VISIBLE);
            assertEquals("No projects found", noData.getText().toString());
            // Laying out an empty list must not throw.
            shadowOf((ListView) activity.findViewById(R.id.listView)).populateItems();
        } finally {
            StandInServer.projects.put("8", shipped);
        }
    }

    @Test
    public void offlineShowsNetworkProblem() {
        offline();
        ProjectsByClustorId activity = launch(ProjectsByClustorId.class);
        assertEquals("Please Check your Internet Connection", awaitMessage());
        // Offline, no data arrives, so the list never gets an adapter.
        assertNull(((ListView) activity.findViewById(R.id.listView)).getAdapter());
    }

    @Test
    public void upArrowGoesBack() {
        ProjectsByClustorId activity = launch(ProjectsByClustorId.class);
        // The action bar must show the up arrow, and selecting android.R.id.home must be handled,
        // returning true, and finish the activity.
        assertTrue((activity.getActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        assertTrue(activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void mapButtonShowsTheProjectsMapPage() {
        // The map image starts WebViewActivity with the page address in the frame_id extra. The
        // test then builds that activity from the same intent.
        row(0).findViewById(R.id.image_goto_gotoMap).performClick();
        Intent map = shadowOf(projects).getNextStartedActivity();
        assertEquals("http://service.example/files/map-green-valley.html", map.getStringExtra("frame_id"));

        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, map).setup().get();
        WebView webView = web.findViewById(R.id.webView);
        assertEquals(map.getStringExtra("frame_id"), shadowOf(webView).getLastLoadedUrl());
        WebViewClient client = shadowOf(webView).getWebViewClient();
        // Page events are fed in by hand: a start on another address, then a start and a finish on
        // the map page. After these, no progress dialog may be left showing.
        client.onPageStarted(webView, "http://service.example/redirect", null);
        client.onPageStarted(webView, map.getStringExtra("frame_id"), null);
        client.onPageFinished(webView, map.getStringExtra("frame_id"));
        assertFalse(progressShowing());
        // Back steps the WebView back while it has history, and finishes the activity only once it
        // has none.
        shadowOf(webView).setCanGoBack(true);
        web.onBackPressed();
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
        assertFalse(web.isFinishing());
        shadowOf(webView).setCanGoBack(false);
        web.onBackPressed();
        assertTrue(web.isFinishing());
    }

    @Test
    public void locationImageLoadsInADialog() {
        // Row 1 is River Side. Its location image opens a dialog titled with the project name, and
        // the image is in place once the dialog's loader hides.
        row(1).findViewById(R.id.image_pdf).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("River Side", text(dialog.getWindow().getDecorView(), R.id.proj_img_name));
        await(() -> dialog.findViewById(R.id.initial_loader).getVisibility() == View.GONE);
        assertNotNull(((ImageView) dialog.findViewById(R.id.imageView)).getDrawable());
    }

    @Test
    public void brochureIsDownloadedOnceThenShownWithItsPages() {
        // The file name is built from the project name. Deleting the file first forces the first
        // click to download it.
        File brochure = new File(Environment.getExternalStorageDirectory(), "download/pdf_fileGreen Valley.pdf");
        brochure.delete();
        row(0).findViewById(R.id.image_projectImages).performClick();
        Dialog first = ShadowDialog.getLatestDialog();
        // Waits until the file exists and the progress view inside the dialog has hidden.
        await(() -> brochure.exists() && first.findViewById(R.id.initial_loader_progress).getVisibility() == View.GONE);
        assertEquals("Green Valley", text(first.getWindow().getDecorView(), R.id.proj_img_name));

        // The second click finds the file already stored. The title then carries the page count,
        // "1 / 3", which the test takes as the sign that the PDF was shown.
        row(0).findViewById(R.id.image_projectImages).performClick();
        Dialog second = ShadowDialog.getLatestDialog();
        await(() -> text(second.getWindow().getDecorView(), R.id.proj_img_name).equals("Green Valley 1 / 3"));
    }

    @Test
    public void failedBrochureDownloadSaysSoAndKeepsNoFile() {
        // row(0) is called only to get a live activity as the downloader's context.
        row(0);
        View progress = new View(projects);
        // The address names a file the server does not serve, so opening the stream throws and the
        // failure branch runs.
        new PdfDownloader(projects, "http://service.example/files/missing.pdf", "/download/missing.pdf",
                new PDFView(projects, null), progress).start();
        assertEquals("Brochure could not be downloaded!", awaitMessage());
        assertEquals(View.GONE, progress.getVisibility());
        // The partly written file must be gone after the failure.
        assertFalse(new File(Environment.getExternalStorageDirectory(), "download/missing.pdf").exists());
    }

    @Test
    public void paperCuttingsPageWithinTheirRange() {
        row(0).findViewById(R.id.image_papercuts).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ViewPager pager = dialog.findViewById(R.id.banner_pager);
        // The pager starts at page 0. Two clicks of next end at 1, so next stops at the last of
        // this project's cuttings, and previous steps back to 0.
        assertEquals(0, pager.getCurrentItem());
        View next = dialog.findViewById(R.id.next_banner);
        next.performClick();
        next.performClick();
        assertEquals(1, pager.getCurrentItem());
        dialog.findViewById(R.id.previous_banner).performClick();
        assertEquals(0, pager.getCurrentItem());
        dialog.findViewById(R.id.cancelButton).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void projectWithoutPaperCuttingsSaysSo() {
        // River Side has no paper cuttings, so a message dialog is shown instead of the pager.
        row(1).findViewById(R.id.image_papercuts).performClick();
        assertEquals("There Are No Paper Cuttings At This Time!", awaitMessage());
    }
}
