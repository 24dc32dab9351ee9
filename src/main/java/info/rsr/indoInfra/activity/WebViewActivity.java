/*
 * Shows, inside an in-app WebView, the page whose URL arrives in the "frame_id" intent extra.
 * JavaScript and DOM storage are enabled and the page is scaled to fit the screen width. Every
 * link opens in the same view, and a progress dialog covers each load from page start to page
 * finish. Both the back key and the toolbar home step back through the WebView history before the
 * activity closes.
 */
package info.rsr.indoInfra.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;

import info.rsr.indoInfra.R;

public class WebViewActivity extends AppCompatActivity {
    WebView webView;
    String url;
    private ImageButton poweredByButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webview);
        webView = (WebView) findViewById(R.id.webView);

        //poweredByButton
        poweredByButton = (ImageButton) findViewById(R.id.powerd_by);

        poweredByButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent webSiteIntent = new Intent(Intent.ACTION_VIEW);
                webSiteIntent.setData(Uri.parse("http://www.company.example"));
                startActivity(webSiteIntent);
            }
        });
        url = getIntent().getStringExtra("frame_id");
        setupWebView();
    }

    @Override
    public void onBackPressed() {
        // Steps back through pages visited inside the WebView first; only when there is no history
        // left does back close the activity.
        if (webView.canGoBack())
            webView.goBack();
        else
            super.onBackPressed();
    }

    public void setupWebView() {
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setJavaScriptEnabled(true);
        // Together with wide viewport mode, the page is laid out at its own viewport width and
        // then zoomed out to fit the screen.
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.setWebViewClient(new WebViewClient() {
            // A field of the client rather than a local variable, so the dialog opened in
            // onPageStarted can be dismissed in onPageFinished.
            ProgressDialog progressDialog;

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                Log.v("PERCENTAGE_s", "" + view.getProgress());
                // A redirect can start a new page before the previous one finishes, so any dialog
                // still showing is closed first to keep them from stacking.
                if (progressDialog != null) progressDialog.dismiss();
                progressDialog = ProgressDialog.show(WebViewActivity.this, "Map Loading", "Please wait...");
            }


            @Override
            public void onPageFinished(WebView view, String url) {
                Log.v("PERCENTAGE_f", "" + view.getProgress());
                super.onPageFinished(view, url);
                // The catch covers a finish callback that arrives before any start, when the field
                // is still null and dismiss would throw.
                try {
                    progressDialog.dismiss();
                } catch (Exception ex) {
                    Log.v("LOADER==>", ex.toString());
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the URL in this view and returning true keeps every navigation inside
                // this WebView instead of handing it to another app.
                view.loadUrl(url);
                return true;
            }
        });
        webView.loadUrl(url);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean ret = false;
        // Home goes through onBackPressed, so it also walks back through the WebView history
        // before closing the activity.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            ret = true;
        } else {
            ret = super.onOptionsItemSelected(item);
        }
        return ret;
    }


}
