// Stand-in for the FFmpeg wrapper, running the ffmpeg program found on PATH.
package com.github.hiteshsondhi88.libffmpeg;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegNotSupportedException;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FFmpeg {
    private static FFmpeg instance;
    private volatile boolean running;

    private FFmpeg() {
    }

    public static synchronized FFmpeg getInstance(Context context) {
        if (instance == null) instance = new FFmpeg();
        return instance;
    }

    /**
     * Looks for ffmpeg on PATH, calling the handler at once: onStart(), then onSuccess() if found or
     * onFailure() if not, then onFinish(). Throws when there is no PATH to look on.
     */
    public void loadBinary(LoadBinaryResponseHandler handler) throws FFmpegNotSupportedException {
        // The library unpacks its bundled binary for the device's CPU and throws only when that
        // CPU is unsupported; this stub searches PATH and calls the handler before returning,
        // while the library calls it later from a background task.
        String path = System.getenv("PATH");
        if (path == null) throw new FFmpegNotSupportedException("no PATH to find ffmpeg on");
        handler.onStart();
        boolean found = false;
        for (String dir : path.split(File.pathSeparator)) {
            found |= new File(dir, "ffmpeg").canExecute();
        }
        if (found) handler.onSuccess(); else handler.onFailure();
        handler.onFinish();
    }

    /**
     * Runs ffmpeg with the arguments on a new thread, in the working directory, stdin closed. The
     * handler is called on the main thread: onStart(), onProgress(line) for each line printed
     * (stderr included), onSuccess(output) on exit status 0 or onFailure(output) otherwise, then
     * onFinish().
     */
    public void execute(String[] arguments, final ExecuteBinaryResponseHandler handler) throws FFmpegCommandAlreadyRunningException {
        if (running) throw new FFmpegCommandAlreadyRunningException("an ffmpeg command is still running");
        running = true;
        final List<String> command = new ArrayList<String>();
        // This runs whatever ffmpeg is on PATH, not the binary that loadBinary unpacks in the
        // library, and it never checks whether loadBinary found one.
        command.add("ffmpeg");
        command.addAll(Arrays.asList(arguments));
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        handler.onStart();
                    }
                });
                final StringBuilder output = new StringBuilder();
                int status;
                try {
                    Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
                    process.getOutputStream().close();
                    BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
                    for (String line; (line = reader.readLine()) != null; ) {
                        final String printed = line;
                        output.append(line).append('\n');
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                handler.onProgress(printed);
                            }
                        });
                    }
                    status = process.waitFor();
                } catch (IOException | InterruptedException ex) {
                    output.append(ex);
                    status = -1;
                }
                final boolean ok = status == 0;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        running = false;
                        if (ok) handler.onSuccess(output.toString()); else handler.onFailure(output.toString());
                        handler.onFinish();
                    }
                });
            }
        }).start();
    }
}
