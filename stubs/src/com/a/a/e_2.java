// Stand-in for the image loader's entry point and request manager (com.a.a.e_2).
package com.a.a;

import android.content.Context;

public class e_2 {
    private final Context context;

    private e_2(Context context) {
        this.context = context;
    }

    /** The manager for the context. */
    public static e_2 b(Context context) {
        return new e_2(context);
    }

    /** A request for the image at the URL. */
    public c a(String url) {
        return new c(context, url);
    }
}
