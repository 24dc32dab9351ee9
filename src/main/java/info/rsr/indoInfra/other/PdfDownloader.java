/*
 * Runs one download per instance as an AsyncTask. onPreExecute shows the progress view on the main
 * thread, and doInBackground copies the URL's stream into the file. onPostExecute then hides the
 * progress view and either loads the file into the PDFView or shows a message dialog. A null file
 * is the signal that the download failed.
 */
package info.rsr.indoInfra.other;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.view.View;

import com.github.barteksc.pdfviewer.PDFView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Downloads a PDF to a path under external storage, then shows it in the PDFView. The progress
 * view shows while it downloads; a failed download leaves no file behind.
 */
public class PdfDownloader extends AsyncTask<Void, Void, File> {
    Context context;
    String url;
    /**
     * The path is appended directly to the external storage root, so it must begin with a
     * separator, as in "/download/missing.pdf".
     */
    String path;
    PDFView pdfView;
    View progress;

    public PdfDownloader(Context context, String url, String path, PDFView pdfView, View progress) {
        this.context = context;
        this.url = url;
        this.path = path;
        this.pdfView = pdfView;
        this.progress = progress;
    }

    public void start() {
        // An AsyncTask can be executed only once, so start() must not be called twice on the same
        // instance.
        execute();
    }

    @Override
    protected void onPreExecute() {
        progress.setVisibility(View.VISIBLE);
    }

    @Override
    protected File doInBackground(Void... params) {
        File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + path);
        // Creates any missing folders under the root. If they cannot be made, opening the output
        // stream throws, and the failure branch below runs.
        file.getParentFile().mkdirs();
        // try-with-resources closes both streams before returning and before the catch block runs,
        // so the file is no longer open when it is deleted.
        try (InputStream in = new URL(url).openStream(); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int read;
            // read returns −1 at the end of the stream and may fill less than the 8192-byte
            // buffer, so only the bytes read in each pass are written.
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return file;
        } catch (IOException e) {
            file.delete();
            return null;
        }
    }

    @Override
    protected void onPostExecute(File file) {
        progress.setVisibility(View.GONE);
        if (file == null) {
            DialogHelper.showMessage(context, "Brochure could not be downloaded!");
        } else {
            pdfView.fromFile(file).load();
        }
    }
}
