/*
 * Wraps the stream passed to writeTo in a FilterOutputStream that forwards each write and then
 * reports the running byte total to the listener. The progress reported therefore follows what the
 * multipart body has actually written.
 */
package info.rsr.indoInfra.other;

import org.apache.http.entity.mime.MultipartEntity;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * A multipart entity that tells its listener how many bytes have been written so far.
 */
public class ProgressMultipartEntity extends MultipartEntity {
    private final ProgressListener listener;

    public ProgressMultipartEntity(ProgressListener listener) {
        super();
        this.listener = listener;
    }

    @Override
    public void writeTo(OutputStream outstream) throws IOException {
        super.writeTo(new FilterOutputStream(outstream) {
            // The counter lives in the wrapper, which is created anew on each writeTo call, so a
            // repeated send counts from zero again.
            long transferred = 0;

            @Override
            public void write(byte[] b, int off, int len) throws IOException {
                out.write(b, off, len);
                transferred += len;
                listener.onProgress(transferred);
            }

            @Override
            public void write(int b) throws IOException {
                out.write(b);
                listener.onProgress(++transferred);
            }
        });
    }

    public interface ProgressListener {
        void onProgress(long num);
    }
}
