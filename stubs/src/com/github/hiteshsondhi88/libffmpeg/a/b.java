// Stand-in for the FFmpeg wrapper's "not supported here" exception (com.github.hiteshsondhi88.libffmpeg.a.b).
package com.github.hiteshsondhi88.libffmpeg.a;

public class b extends Exception {
    public b(String message) {
        super(message);
    }
}
