// Stand-in for the FFmpeg wrapper's load handler (com.github.hiteshsondhi88.libffmpeg.k).
package com.github.hiteshsondhi88.libffmpeg;

public interface k {
    /** Loading started. */
    void a();

    /** Loading finished. */
    void b();

    /** No ffmpeg program was found. */
    void c();

    /** An ffmpeg program was found. */
    void d();
}
