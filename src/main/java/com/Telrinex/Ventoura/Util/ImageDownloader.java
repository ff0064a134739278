/*
 * Fetches a URL's bytes into a local file with HttpURLConnection, and turns the body of an Apache
 * HttpClient response into text, a Reader or a number. Every body reader goes through
 * fromHttpJsonResponseToString, which reads the whole entity as UTF-8 with EntityUtils, so the
 * first of these calls on a response consumes its body.
 */
package com.Telrinex.Ventoura.Util;

import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Reads the servers' answers and downloads files by URL.
 */
public class ImageDownloader {

    /**
     * Saves the file at the URL to the path; an existing file is kept unless overwrite is set.
     */
    public static void downloadImageFromUrl(String url, String path, boolean overwrite) throws IOException {
        File file = new File(path);
        // With overwrite false, an existing file returns before any connection is opened, so a
        // file already on disk is kept as it is.
        if (file.exists() && !overwrite) {
            return;
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            // Any status but 200 throws before the file is opened, so a failed request leaves an
            // existing file untouched.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException(url + " answered " + connection.getResponseCode());
            }
            // Opening the FileOutputStream truncates the old file when overwrite is set; copy
            // closes both streams.
            copy(connection.getInputStream(), new FileOutputStream(file));
        } finally {
            // Runs on success and on failure alike, after copy has closed the input.
            connection.disconnect();
        }
    }

    public static void copy(InputStream in, OutputStream out) throws IOException {
        try {
            byte[] buffer = new byte[8192];
            int n;
            // read returns -1 only at end of stream; writing n bytes, not the whole buffer, keeps
            // a short last read from adding stale bytes.
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } finally {
            // Once passed in, both streams belong to copy, which closes them even when a read or
            // write throws.
            in.close();
            out.close();
        }
    }

    public static String fromHttpJsonResponseToString(HttpResponse response) throws IOException {
        return EntityUtils.toString(response.getEntity(), "UTF-8");
    }

    public static Reader fromHttpJsonResponseToReader(HttpResponse response) throws IOException {
        // The body is read into a String first, so the Reader no longer depends on the response.
        return new StringReader(fromHttpJsonResponseToString(response));
    }

    // an answer whose body is a bare number, such as a new id
    public static long parseResponseMessageLongValue(HttpResponse response) throws IOException {
        // Trimming drops surrounding whitespace, e.g. a body of " 42\n" gives 42; an empty or
        // non-numeric body throws NumberFormatException.
        return Long.parseLong(fromHttpJsonResponseToString(response).trim());
    }

    public static int parseResponseMessageIntValue(HttpResponse response) throws IOException {
        // Works like the long version, and a number outside int range also throws
        // NumberFormatException.
        return Integer.parseInt(fromHttpJsonResponseToString(response).trim());
    }
}
