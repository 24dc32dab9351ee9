// Stand-in for the FFmpeg wrapper's load handler: override what is wanted.
package com.github.hiteshsondhi88.libffmpeg;

public class LoadBinaryResponseHandler {
    /** Loading started. */
    public void onStart() { }

    /** Loading finished. */
    public void onFinish() { }

    /** No ffmpeg program was found. */
    public void onFailure() { }

    /** An ffmpeg program was found. */
    public void onSuccess() { }
}
