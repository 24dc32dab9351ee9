// Stand-in for the image loader's disk cache strategies (com.a.a.d.b.b_2).
package com.a.a.d.b;

public enum b_2 {
    ALL
}
