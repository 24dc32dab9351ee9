/*
 * Shows a list of projects fetched from the remote service. onCreate checks connectivity once. If
 * online, initViews calls getProjectDetails without blocking; on success Gson turns the response's
 * "Projects" array into Project objects for a ThumbnailAdapter, and if offline a dialog reports
 * the network problem instead. Both callbacks hide the loader overlay, and a parse failure shows
 * the no-data text in place of the list.
 */
package info.rsr.indoInfra.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import info.rsr.indoInfra.R;
import info.rsr.indoInfra.api.ApiService;
import info.rsr.indoInfra.helper.DatabaseHelper;
import info.rsr.indoInfra.helper.ToastHelper;
import info.rsr.indoInfra.model.Project;
import info.rsr.indoInfra.other.NetworkChecker;
import info.rsr.indoInfra.other.MessageDialog;
import info.rsr.indoInfra.ui.ThumbnailAdapter;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ProjectsByClustorId extends AppCompatActivity {
    ListView projectList;
    RelativeLayout loaderLayout;
    TextView noDataText;
    private ImageButton poweredByButton;
    NetworkChecker networkHelper;
    /**
     * Read once in onCreate and never refreshed, so a connection gained later is not seen until
     * the activity is created again.
     */
    Boolean isOnline = false;
    DatabaseHelper localDatabase;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_projects_by_clustor_id);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Must be created before initViews, which reads the stored project count from it for
        // logging.
        localDatabase = new DatabaseHelper(this);
        networkHelper = new NetworkChecker();
        // Has to be set before initViews runs, because initViews chooses between loading and the
        // offline dialog from this value.
        isOnline = networkHelper.isOnline(ProjectsByClustorId.this);
        initViews();
    }

    private void initViews() {

        projectList = (ListView) findViewById(R.id.listView);
        noDataText = (TextView) findViewById(R.id.noData);
        loaderLayout = (RelativeLayout) findViewById(R.id.initial_loader);
        // Only logs how many projects are stored locally; the list itself is filled from the
        // network response, not from this database.
        Log.d("SIZE==>", "==>" + localDatabase.getProjects().size());
        poweredByButton = (ImageButton) findViewById(R.id.powerd_by);
        poweredByButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent webSiteIntent = new Intent(Intent.ACTION_VIEW);
                webSiteIntent.setData(Uri.parse("http://www.company.example"));
                startActivity(webSiteIntent);
            }
        });

        // Offline, no request is made at all; the user gets only the message dialog.
        if (isOnline) {
            loadProjects();
        } else {
            new MessageDialog(ProjectsByClustorId.this, 0, "Network Problem", "Please Check your Internet Connection").show();
        }
    }

    private void loadProjects() {
        RestAdapter restAdapter = new RestAdapter.Builder().setEndpoint("http://service.example/allappservice.asmx").build();
        ApiService projectService = restAdapter.create(ApiService.class);
        // The request runs asynchronously, and Retrofit's Android callbacks are delivered on the
        // main thread, so both callbacks can change views directly.
        projectService.getProjectDetails(8, new Callback<JsonObject>() {
            @Override
            public void success(JsonObject jsonObject, Response response) {
                // hiding loader
                loaderLayout.setVisibility(View.GONE);
                try {

                    Gson gson = new Gson();

                    // The anonymous TypeToken subclass keeps the generic List<Project> type that
                    // Gson needs at runtime. Any exception while parsing or while building the
                    // adapter falls to the catch below, which shows the no-data text.
                    ArrayList<Project> lstProjects = gson.fromJson(jsonObject.getAsJsonArray("Projects"), new TypeToken<List<Project>>() {
                    }.getType());
                    ThumbnailAdapter thumbnailsAdapter = new ThumbnailAdapter(ProjectsByClustorId.this, lstProjects);
                    projectList.setAdapter(thumbnailsAdapter);

                } catch (Exception ex) {
                    noDataText.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                loaderLayout.setVisibility(View.GONE);
                ToastHelper.showToast(ProjectsByClustorId.this, "Something Went Wrong Please Try Again Later !");

            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean ret = false;
        // The up arrow, enabled in onCreate, goes through onBackPressed so it acts like the back
        // key; other items go to the superclass.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            ret = true;
        } else {
            ret = super.onOptionsItemSelected(item);
        }
        return ret;
    }


}
