// Stand-in for the image loader's request listener (com.a.a.h.d).
package com.a.a.h;

import com.a.a.h.b.j;

public interface d<T, R> {

    /** The load of the model failed. */
    boolean a(Exception e, T model, j<R> target, boolean isFirstResource);

    /** The resource is ready; returning true keeps it from being set into the view. */
    boolean a(R resource, T model, j<R> target, boolean isFirstResource, boolean isFromMemoryCache);
}
