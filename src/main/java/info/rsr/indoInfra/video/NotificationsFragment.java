/*
 * Shows the user's notifications in a list, drawing them from the local table or from the server.
 * A stored "isNotificationReceived" value of "y" means new notifications exist, so the table is
 * cleared and, when the device is online, refilled from the web service. Otherwise stored rows are
 * shown, or fetched if the table is empty and the network is up. fetchNotifications runs the
 * request asynchronously behind a progress dialog, saves each parsed notification through
 * DatabaseHelper and fills the list adapter; offline paths show a network message instead.
 */
package info.rsr.indoInfra.video;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import info.rsr.indoInfra.R;
import info.rsr.indoInfra.ui.NotificationAdapter;
import info.rsr.indoInfra.api.ApiService;
import info.rsr.indoInfra.helper.DatabaseHelper;
import info.rsr.indoInfra.helper.ToastHelper;
import info.rsr.indoInfra.model.Notification;
import info.rsr.indoInfra.other.MessageDialog;
import info.rsr.indoInfra.other.NetworkChecker;
import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class NotificationsFragment extends Fragment {




    SharedPreferences preferences;
    SharedPreferences.Editor preferencesEditor;
    ListView notificationsList;
    TextView noDataText;
    ImageButton poweredByButton;

    DatabaseHelper databaseHelper;

    NetworkChecker networkChecker;
    /**
     * Sampled once per onCreateView; a connection that returns later is not noticed until the view
     * is rebuilt.
     */
    Boolean isNetworkAvailable = false;


    public NotificationsFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        preferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        preferencesEditor = preferences.edit();
        // Created in onCreate so it exists before onCreateView and the fetch callbacks use it.
        databaseHelper = new DatabaseHelper(getContext());

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_notifications, container, false);
        notificationsList = (ListView) view.findViewById(R.id.list);
        noDataText = (TextView) view.findViewById(R.id.noData);
        poweredByButton = (ImageButton) view.findViewById(R.id.powerd_by);

        poweredByButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.vendor.example"));
                startActivity(browserIntent);
            }
        });

        networkChecker = new NetworkChecker();
        isNetworkAvailable = networkChecker.isConnected(getActivity());

        //Fetch Notifications from server if new Notification is received
        if (preferences.getString("isNotificationReceived","").equals("y")){

            // The table is cleared even when offline while the flag stays "y", so the next view
            // creation clears it and tries again.
            databaseHelper.clearNotifications();
            if (isNetworkAvailable) {

                // The flag is reset before the request finishes; if the fetch then fails, the next
                // opening finds an empty table and, if online, fetches again through the else
                // branch.
                preferencesEditor.putString("isNotificationReceived","no").apply();

                String userNameString = preferences.getString("user_name","");
                fetchNotifications(userNameString);

            }
            else{

                MessageDialog messageDialog = new MessageDialog(getActivity(), 0,"Network Problem","Please Check your Internet Connection");
                messageDialog.show();

            }



        }
        //Fetch Notifications from database if not new Notification is received
        else{
           //If notifications are in database
            if (databaseHelper.getNotifications().size()>0){


                // Stored rows take priority: a non-empty table is shown as-is without contacting
                // the server.
                NotificationAdapter adapter = new NotificationAdapter(getActivity(), databaseHelper.getNotifications());
                notificationsList.setAdapter(adapter);//setting the adapter on listView
                adapter.notifyDataSetChanged();

            }
           //Not notification from database(fetch from server)
            else if (isNetworkAvailable){

                String userNameString = preferences.getString("user_name","");
                fetchNotifications(userNameString);

            }
            else{

                MessageDialog messageDialog = new MessageDialog(getActivity(), 0,"Network Problem","Please Check your Internet Connection");
                messageDialog.show();

            }



        }


        return view;
    }




    private void fetchNotifications(String userName) {

        RestAdapter restAdapter = new RestAdapter.Builder().setEndpoint("https://service.vendor.example/allappservice.asmx").build();
        ApiService apiService = restAdapter.create(ApiService.class);

        // The indeterminate dialog is dismissed in both success and failure, so every completed
        // request clears it.
        final ProgressDialog progressDialog = ProgressDialog.show(getActivity(), "please wait", "Notifications ...", true);

        try {



            // The callback form makes this call return at once; the result arrives later in
            // success or failure.
            apiService.fetchNotification(userName, 8, new Callback<JsonObject>() {
                        @Override
                        public void success(JsonObject result, Response response) {

                            progressDialog.dismiss();


                            try {

                                // The response must hold a "Notifications" array; Gson turns it
                                // into Notification objects using the model's field mapping.
                                List<Notification> notifications = new Gson()
                                        .fromJson(result.getAsJsonArray("Notifications"), new TypeToken<List<Notification>>() {}.getType());

                                List<Notification> list = new ArrayList<>();

                                for (Notification notification: notifications){

                                    // Each parsed item is copied into a fresh Notification before
                                    // saving; only id, message, event, date and status carry over.
                                    Notification notificationModal = new Notification();
                                    notificationModal.setId(notification.getId());
                                    notificationModal.setMessage(notification.getMessage());
                                    notificationModal.setEvent(notification.getEvent());
                                    notificationModal.setDate(notification.getDate());
                                    notificationModal.setStatus(notification.getStatus());

                                    // Rows are saved one at a time, so an exception partway
                                    // through leaves the earlier items in the table but shows none
                                    // of them.
                                    databaseHelper.saveNotification(notificationModal);
                                    list.add(notificationModal);
                                }

                                NotificationAdapter adapter = new NotificationAdapter(getActivity(),list);
                                notificationsList.setAdapter(adapter);//setting the adapter on listView
                                adapter.notifyDataSetChanged();
                                // An empty array still sets an empty adapter and then shows the
                                // no-data text.
                                if (list.isEmpty()) noDataText.setVisibility(View.VISIBLE);


                            } catch (Exception e) {

                            // Any parse or save error, such as a missing or non-array
                            // "Notifications" value, ends up here and only shows the no-data text.
                            noDataText.setVisibility(View.VISIBLE);

                        }

                        }

                        @Override
                        public void failure(RetrofitError error) {

                            progressDialog.dismiss();

                            // The server error itself is not shown; the user sees a fixed message.
                            ToastHelper.showToast(getContext(),"Something went wrong.please try again later");

                        }

                    }
            );

        } catch (Exception e) {
        }

    }



}
