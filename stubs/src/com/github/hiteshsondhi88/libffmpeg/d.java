// Stand-in for the FFmpeg wrapper's command handler (com.github.hiteshsondhi88.libffmpeg.d).
package com.github.hiteshsondhi88.libffmpeg;

public interface d {
    /** The command started. */
    void a();

    /** A line the command printed. */
    void b(String line);

    /** The command failed, with all it printed. */
    void c(String output);

    /** The command succeeded, with all it printed. */
    void a(String output);

    /** The command finished. */
    void b();
}
