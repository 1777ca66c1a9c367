package unnamed;

import android.util.Log;

import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

class IoUtils {

    private static final String TAG = SQLiteAssetHelper.class.getSimpleName();

    /**
     * Splits the string on the separator, ignoring separators inside double quotes.
     * Parts are trimmed and empty parts are skipped.
     */
    public static List<String> splitRespectingQuotes(String str, char separator) {
        List<String> ret = new ArrayList<String>();
        StringBuilder current = new StringBuilder();
        char[] chars = str.toCharArray();
        // Quote state flips between 0 and 1 on every double quote. Quote characters stay in the
        // part, and an unmatched quote keeps the rest of the string in one part.
        int inQuotes = 0;
        for (int i = 0; i < str.length(); i++) {
            if (chars[i] == '"') {
                inQuotes ^= 1;
            }
            if (chars[i] == separator && inQuotes == 0) {
                // Back-to-back separators add no part. A part of only spaces is still added after
                // trimming. For example, "a, ,b" gives "a", "", "b".
                if (current.length() > 0) {
                    ret.add(current.toString().trim());
                    current = new StringBuilder();
                }
            } else {
                current.append(chars[i]);
            }
        }
        if (current.length() > 0) {
            ret.add(current.toString().trim());
        }
        return ret;
    }

    /**
     * Copies bytes from an InputStream to an OutputStream and handles closing of provided streams.
     */
    public static void copyStream(InputStream input, OutputStream output) throws IOException {
        byte[] buffer = new byte[1024];
        int c;

        // Copying stops at the first read returning 0 or -1. Both streams are closed on success,
        // so callers must not reuse them. An exception leaves them open.
        while ((c = input.read(buffer)) > 0) {
            output.write(buffer, 0, c);
        }

        output.flush();
        output.close();
        input.close();
    }

    /**
     * Open a stream for the first zip archive entry. No Entry -> return null.
     */
    public static ZipInputStream openZipStream(InputStream input) throws IOException {
        // The returned stream is positioned at the first entry, so reading it yields that entry's
        // bytes.
        ZipInputStream zin = new ZipInputStream(input);
        ZipEntry entry = zin.getNextEntry();
        if (entry != null) {
            Log.w(TAG, "extracting file: '" + entry.getName() + "'...");
            return zin;
        } else {
            return null;
        }
    }

    /**
     * Return the entire contents of the provided stream as a String.
     */
    public static String readAll(InputStream input) {
        // "\\A" matches only at the start of input, so the single token is the whole stream. An
        // empty stream makes next() throw NoSuchElementException.
        return new Scanner(input).useDelimiter("\\A").next();
    }

}
