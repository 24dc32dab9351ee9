/*
 * This activity is the one click listener for all four tab views. Each click builds a new fragment
 * instance and replaces whatever sits in the container, so no screen's fragment is reused between
 * tab visits.
 */
package info.rsr.indoInfra.activity;

import android.app.Fragment;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import info.rsr.indoInfra.R;
import info.rsr.indoInfra.video.HomeFragment;
import info.rsr.indoInfra.video.NotificationsFragment;
import info.rsr.indoInfra.video.ProfileFragment;
import info.rsr.indoInfra.video.VideoFragment;

/**
 * Shows one of the home, video, notifications and profile screens at a time, chosen with the row
 * of buttons below them. The home screen comes first.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        findViewById(R.id.tab_home).setOnClickListener(this);
        findViewById(R.id.tab_video).setOnClickListener(this);
        findViewById(R.id.tab_notifications).setOnClickListener(this);
        findViewById(R.id.tab_profile).setOnClickListener(this);
        // On recreation the fragment manager restores the fragment that was shown. Adding home
        // only on a fresh start keeps a rotation from replacing the restored screen with home.
        if (savedInstanceState == null) {
            showFragment(new HomeFragment());
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tab_video:
                showFragment(new VideoFragment());
                break;
            case R.id.tab_notifications:
                showFragment(new NotificationsFragment());
                break;
            case R.id.tab_profile:
                showFragment(new ProfileFragment());
                break;
            // tab_home reaches this default branch, as would any other view given this listener.
            default:
                showFragment(new HomeFragment());
                break;
        }
    }

    private void showFragment(Fragment fragment) {
        // replace removes the current fragment first, so the container holds one screen at a time.
        // Nothing is added to the back stack, so Back leaves the activity instead of stepping
        // through tabs.
        getFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }
}
