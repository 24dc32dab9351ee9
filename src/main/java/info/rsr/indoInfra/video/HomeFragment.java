/*
 * Builds the home screen: it greets the stored user name, opens a web page from the footer button,
 * and opens the project list once write-storage permission is held. The first time a view is
 * created, it slides a full-window overlay in from the right and records in a private preference
 * file that the overlay was shown. Closing the overlay fires five confetti emitters anchored to
 * views in the layout. The projects button either starts the list screen directly or asks for
 * permission; onRequestPermissionsResult finishes that path, and request code 123 ties the two
 * together.
 */
package info.rsr.indoInfra.video;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.plattysoft.leonids.ParticleSystem;

import info.rsr.indoInfra.R;
import info.rsr.indoInfra.activity.ProjectsByClustorId;

public class HomeFragment extends Fragment {

    /**
     * Default preferences, read here only for the user name; the celebration flag lives in a
     * separate named file.
     */
    SharedPreferences preferences;
    SharedPreferences.Editor preferencesEditor;
    TextView userName;
    LinearLayout projectsButton;

    ImageButton poweredByButton;

    private HomeMarker homeListener;

    /**
     * Anchor views the particle systems emit from; they are looked up in onCreateView, so
     * startCelebrations must not run before it.
     */
    View celebrationEmitter1;
    View celebrationEmitter2;
    View celebrationEmitter3;
    View celebrationEmitter4;
    View celebrationEmitter5;

    private static final String TAG = HomeFragment.class.getSimpleName();

    public HomeFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_home, container, false);
        preferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        preferencesEditor = preferences.edit();

        userName = (TextView) view.findViewById(R.id.userName);
        projectsButton =  (LinearLayout) view.findViewById(R.id.projects_Button);

        poweredByButton = (ImageButton) view.findViewById(R.id.powerd_by);

        celebrationEmitter1 = view.findViewById(R.id.victory_celebration_emiter_1);
        celebrationEmitter2 = view.findViewById(R.id.victory_celebration_emiter_2);
        celebrationEmitter3 = view.findViewById(R.id.victory_celebration_emiter_3);
        celebrationEmitter4 = view.findViewById(R.id.victory_celebration_emiter_4);
        celebrationEmitter5 = view.findViewById(R.id.victory_celebration_emiter_5);


        // The flag is read from the same named file that showVictoryCelebration writes, not from
        // the default preferences; reading any other file would replay the overlay on every view
        // creation.
        SharedPreferences appSharedPreferences = getActivity().getSharedPreferences("info.rsr.indoInfra", Context.MODE_PRIVATE);
        boolean celebrationsShown = appSharedPreferences.getBoolean("victory_celebrations_shown",false);


        // This check runs on every onCreateView, so rotating or returning to the fragment checks
        // again, but the flag written during the first showing stops a repeat.
        if(!celebrationsShown){
            showVictoryCelebration();
        }




        poweredByButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.vendor.example"));
                startActivity(browserIntent);
            }
        });



        // A missing name defaults to empty, giving just "Welcome ".
        String userNameString = preferences.getString("user_name","");
        userName.setText("Welcome " + userNameString );



        projectsButton.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {

                                                // Permission is checked at tap time rather than once
                                                // at start, so a grant made later in system settings
                                                // is picked up on the next tap.
                                                if (hasStoragePermission()) {

                                                    Intent i = new Intent(getContext(), ProjectsByClustorId.class);
                                                    startActivity(i);

                                                } else {

                                                    // This only asks; if the user grants,
                                                    // onRequestPermissionsResult opens the screen.
                                                    requestStoragePermission();
                                                }

                                            }
                                        });

        return view;
    }

    private void showVictoryCelebration() {

        // Inflated with a null parent and attached to the window's decor view, so it covers the
        // whole window, not just this fragment's container.
        final LinearLayout includeLayout = (LinearLayout)getActivity().getLayoutInflater().inflate(R.layout.natasha_ok,null,false);
        Button closeButton = (Button)includeLayout.findViewById(R.id.tutorial_full_screen_close_button);
        ((ViewGroup)getActivity().getWindow().getDecorView()).addView(includeLayout);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ViewGroup)getActivity().getWindow().getDecorView()).removeView(includeLayout);
                // The particles start only after the overlay is removed, so they play on the
                // uncovered screen.
                startCelebrations();
            }
        });


        // The overlay's width is unknown until its first layout pass, so positioning waits for a
        // global layout callback.
        includeLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Placing the overlay one width to the right and animating translation back to 0
                // slides it in over 1000 ms; for example, a 1080 px wide overlay starts at x =
                // 1080 and moves left to its laid-out spot.
                includeLayout.setX(includeLayout.getWidth());//offscreen to the right
                includeLayout.animate().translationX(0).setDuration(1000).start();

                // Ensure you call it only once :
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                    // removeOnGlobalLayoutListener exists from API 16; older versions only have
                    // removeGlobalOnLayoutListener.
                    includeLayout
                            .getViewTreeObserver()
                            .removeOnGlobalLayoutListener(this);
                } else {
                    includeLayout
                            .getViewTreeObserver()
                            .removeGlobalOnLayoutListener(this);
                }
            }
        });

        // The flag is saved as soon as the overlay is added, not when it is closed, so leaving the
        // screen without closing it still counts as shown.
        getActivity().getSharedPreferences("info.rsr.indoInfra", Context.MODE_PRIVATE).edit().putBoolean("victory_celebrations_shown",true).apply();
    }

    //Storage permission is asked here for sdk 23 and above
    private void requestStoragePermission() {
        final String[] permissions = new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };
        // Request mandatory permissions
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            // onRequestPermissionsResult matches on 123; below API 23 no request is made, so a tap
            // without the permission does nothing.
            this.requestPermissions(permissions, 123);
        }
    }

    /**
     * Handles request 123 and opens the projects screen only if every result is granted. An empty
     * results array (an interrupted request) grants nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 123: {
                // Starts false for an empty array and is ANDed with each result, so {GRANTED,
                // DENIED} ends false and {GRANTED} ends true.
                boolean shouldGrantPermission = grantResults.length > 0;
                for (int grantResult : grantResults) {
                    shouldGrantPermission = shouldGrantPermission && grantResult == PackageManager.PERMISSION_GRANTED;
                }

                if (shouldGrantPermission) {
                    Intent i = new Intent(getContext(), ProjectsByClustorId.class);
                    startActivity(i);
                } else {

                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                        // The toast appears only when the system reports that a rationale should
                        // be shown, as after a plain denial; after "don't ask again" the denial
                        // passes silently.
                        if (this.shouldShowRequestPermissionRationale(Manifest.permission
                                .WRITE_EXTERNAL_STORAGE)) {

                            Toast.makeText(getContext(), "File Permissions Igonored",
                                    Toast.LENGTH_LONG).show();
                        }
                    }
                }
                return;
            }
        }
    }


    //Storage permission is checked here
    private boolean hasStoragePermission() {

        final String[] permissions = new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };

        boolean hasPermissions = true;
        for (String permission : permissions) {
            // checkCallingOrSelfPermission on the activity reports this app's own grant; the loop
            // stops at the first missing permission.
            if (getActivity().checkCallingOrSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                hasPermissions = false;
                break;
            }
        }

        return hasPermissions;
    }

    @Override
    public void onAttach(Context ctx) {
        super.onAttach(ctx);

    }

    @Override
    public void onDetach() {
        super.onDetach();
        homeListener = null;

    }

    public interface HomeMarker {

    }

    /**
     * Five Leonids particle systems share a cap of 270 particles, a 6300 ms particle lifetime, and
     * the same rotation and downward-angle acceleration. They differ in drawable, emitter view,
     * angle range (0–45, 0–180 or 90–180 degrees) and rate: the third emits 4 per second and the
     * others 8, each for 6300 ms.
     */
    private void startCelebrations() {
        // Needs an attached activity, since each system draws into that activity's window.
        new ParticleSystem(getActivity(), 270, R.drawable.victory_celebration_material_1, 6300L)
                .setSpeedModuleAndAngleRange(0.0f, 0.45f, 0, 45)
                .setRotationSpeed(144.0f)
                .setAcceleration(0.00007f, 90)
                .emit(celebrationEmitter1, 8, 6300);

        new ParticleSystem(getActivity(), 270, R.drawable.victory_celebration_material_2, 6300L)
                .setSpeedModuleAndAngleRange(0.0f, 0.45f, 0, 45)
                .setRotationSpeed(144.0f)
                .setAcceleration(0.00007f, 90)
                .emit(celebrationEmitter2, 8, 6300);

        new ParticleSystem(getActivity(), 270, R.drawable.victory_celebration_material_5, 6300L)
                .setSpeedModuleAndAngleRange(0.0f, 0.45f, 0, 180)
                .setRotationSpeed(144.0f)
                .setAcceleration(0.00007f, 90)
                .emit(celebrationEmitter3, 4, 6300);

        new ParticleSystem(getActivity(), 270, R.drawable.victory_celebration_material_3, 6300L)
                .setSpeedModuleAndAngleRange(0.0f, 0.45f, 90, 180)
                .setRotationSpeed(144.0f)
                .setAcceleration(0.00007f, 90)
                .emit(celebrationEmitter4, 8, 6300);

        new ParticleSystem(getActivity(), 270, R.drawable.victory_celebration_material_4, 6300L)
                .setSpeedModuleAndAngleRange(0.0f, 0.45f, 90, 180)
                .setRotationSpeed(144.0f)
                .setAcceleration(0.00007f, 90)
                .emit(celebrationEmitter5, 8, 6300);


    }


}
