// Stand-in for the image loader's request (com.a.a.c): downloads, decodes and shows one image.
package com.a.a;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * a(ImageView) downloads and decodes on a new thread, then on the main thread tells the listener
 * and, unless it returns true, sets the image. It is also the target handed to the listener.
 */
public class c implements com.a.a.h.b.j<com.a.a.d.d.b.b> {
    private final Context context;
    private final String url;
    private com.a.a.h.d<String, com.a.a.d.d.b.b> listener;
    private com.a.a.d.d.a.d transformation;

    c(Context context, String url) {
        this.context = context;
        this.url = url;
    }

    public c a(com.a.a.h.d<String, com.a.a.d.d.b.b> listener) {
        this.listener = listener;
        return this;
    }

    /** Cross-fade: no effect here. */
    public c c() {
        return this;
    }

    /** Thumbnail size: no effect here. */
    public c a(float sizeMultiplier) {
        return this;
    }

    /** Applied to the decoded bitmap before it is shown. */
    public c a(com.a.a.d.d.a.d transformation) {
        this.transformation = transformation;
        return this;
    }

    /** Disk cache strategy: no effect here, nothing is cached. */
    public c a(com.a.a.d.b.b_2 strategy) {
        return this;
    }

    /** Starts the load into the view. */
    public void a(final ImageView view) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final com.a.a.d.d.b.b image = new com.a.a.d.d.b.b(context.getResources(), download());
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener == null || !listener.a(image, url, c.this, true, false)) {
                                view.setImageDrawable(image);
                            }
                        }
                    });
                } catch (final Exception e) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) listener.a(e, url, c.this, true);
                        }
                    });
                }
            }
        }).start();
    }

    private Bitmap download() throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            int status = connection.getResponseCode();
            if (status >= 400) throw new IOException("HTTP " + status + " for " + url);
            InputStream in = connection.getInputStream();
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            in.close();
            if (bitmap == null) throw new IOException("Not an image: " + url);
            return transformation == null ? bitmap : transformation.a(bitmap);
        } finally {
            connection.disconnect();
        }
    }
}
