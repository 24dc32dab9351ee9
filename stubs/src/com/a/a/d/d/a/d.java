// Stand-in for the image loader's bitmap transformation (com.a.a.d.d.a.d).
package com.a.a.d.d.a;

import android.content.Context;
import android.graphics.Bitmap;

public abstract class d {
    public d(Context context) {
    }

    /** Gives the bitmap to show in place of the decoded one. */
    public abstract Bitmap a(Bitmap toTransform);
}
