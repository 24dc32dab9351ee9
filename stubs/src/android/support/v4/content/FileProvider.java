// Stand-in for the support library's FileProvider: content:// Uris naming files by their absolute path.
package android.support.v4.content;

import android.content.Context;
import android.net.Uri;

import java.io.File;

public class FileProvider {

    /** Gives content://authority/absolute/path/of/file. */
    public static Uri getUriForFile(Context context, String authority, File file) {
        // Unlike the library, this checks no configured path roots; the library throws for files
        // outside them.
        return new Uri.Builder().scheme("content").authority(authority).path(file.getAbsolutePath()).build();
    }
}
