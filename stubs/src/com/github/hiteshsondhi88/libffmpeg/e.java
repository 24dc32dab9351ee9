// Stand-in for the FFmpeg wrapper (com.github.hiteshsondhi88.libffmpeg.e), running the ffmpeg program found on PATH.
package com.github.hiteshsondhi88.libffmpeg;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class e {
    private static e instance;
    private volatile boolean running;

    private e() {
    }

    public static synchronized e a(Context context) {
        if (instance == null) instance = new e();
        return instance;
    }

    /**
     * Looks for ffmpeg on PATH, calling the handler at once: a(), then d() if found or c() if not,
     * then b(). Throws when there is no PATH to look on.
     */
    public void a(k handler) throws com.github.hiteshsondhi88.libffmpeg.a.b {
        String path = System.getenv("PATH");
        if (path == null) throw new com.github.hiteshsondhi88.libffmpeg.a.b("no PATH to find ffmpeg on");
        handler.a();
        boolean found = false;
        for (String dir : path.split(File.pathSeparator)) {
            found |= new File(dir, "ffmpeg").canExecute();
        }
        if (found) handler.d(); else handler.c();
        handler.b();
    }

    /**
     * Runs ffmpeg with the arguments on a new thread, in the working directory, stdin closed. The
     * handler is called on the main thread: a(), b(line) for each line printed (stderr included),
     * a(output) on exit status 0 or c(output) otherwise, then b().
     */
    public void a(String[] arguments, final d handler) throws com.github.hiteshsondhi88.libffmpeg.a.a {
        if (running) throw new com.github.hiteshsondhi88.libffmpeg.a.a("an ffmpeg command is still running");
        running = true;
        final List<String> command = new ArrayList<String>();
        command.add("ffmpeg");
        command.addAll(Arrays.asList(arguments));
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        handler.a();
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
                                handler.b(printed);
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
                        if (ok) handler.a(output.toString()); else handler.c(output.toString());
                        handler.b();
                    }
                });
            }
        }).start();
    }
}
