// Stand-in for the image loader's target (com.a.a.h.b.j): what a resource is loaded into.
package com.a.a.h.b;

public interface j<R> {
}
