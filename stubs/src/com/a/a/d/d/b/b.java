// Stand-in for the image loader's loaded drawable (com.a.a.d.d.b.b), a BitmapDrawable.
package com.a.a.d.d.b;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

public class b extends BitmapDrawable {
    public b(Resources res, Bitmap bitmap) {
        super(res, bitmap);
    }
}
