// Stand-in for the FFmpeg wrapper's command handler: override what is wanted.
package com.github.hiteshsondhi88.libffmpeg;

public class ExecuteBinaryResponseHandler {
    /** The command started. */
    public void onStart() { }

    /** A line the command printed. */
    public void onProgress(String message) { }

    /** The command failed, with all it printed. */
    public void onFailure(String message) { }

    /** The command succeeded, with all it printed. */
    public void onSuccess(String message) { }

    /** The command finished. */
    public void onFinish() { }
}
