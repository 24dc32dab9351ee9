// Stand-in for the FFmpeg wrapper's "command already running" exception (com.github.hiteshsondhi88.libffmpeg.a.a).
package com.github.hiteshsondhi88.libffmpeg.a;

public class a extends Exception {
    public a(String message) {
        super(message);
    }
}
