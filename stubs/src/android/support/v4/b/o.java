// Stand-in for the support library's Fragment (android.support.v4.b.o), on android.app.Fragment.
package android.support.v4.b;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Each framework callback hands on to its obfuscated name, which subclasses override; the base
 * obfuscated method hands back to the framework's.
 */
public class o extends Fragment {

    @Override
    public void onCreate(Bundle savedInstanceState) { a(savedInstanceState); }

    public void a(Bundle savedInstanceState) { super.onCreate(savedInstanceState); }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return a(inflater, container, savedInstanceState);
    }

    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onAttach(Context context) { a(context); }

    public void a(Context context) { super.onAttach(context); }

    @Override
    public void onDetach() { b(); }

    public void b() { super.onDetach(); }

    @Override
    public void onResume() { p(); }

    public void p() { super.onResume(); }

    @Override
    public void onPause() { q(); }

    public void q() { super.onPause(); }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        a(requestCode, permissions, grantResults);
    }

    public void a(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        a(requestCode, resultCode, data);
    }

    public void a(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    public Context g() { return getContext(); }

    public Activity h() { return getActivity(); }

    public Resources i() { return getResources(); }

    public void a(Intent intent) { startActivity(intent); }

    public void a(String[] permissions, int requestCode) { requestPermissions(permissions, requestCode); }

    public boolean a(String permission) { return shouldShowRequestPermissionRationale(permission); }
}
