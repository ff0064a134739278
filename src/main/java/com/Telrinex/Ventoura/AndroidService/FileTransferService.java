/*
 * Moves files between local paths and the object store over HTTP, with toUrl turning a key into a
 * full URL. Both methods swallow errors: download deletes the partial local file, and upload
 * returns false.
 */
package com.Telrinex.Ventoura.AndroidService;

import android.content.Context;

import com.Telrinex.Ventoura.Util.ImageDownloader;
import com.Telrinex.Ventoura.config.AppConfig;

import java.io.File;
import java.io.FileInputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Moves image files to and from the object store, where each lives under its key
 * ("profileImage/<file>"). A full URL is taken as it is.
 */
public class FileTransferService {

    /**
     * Any string starting with "http" (so also "https") is used unchanged. For example,
     * "profileImage/a.jpg" becomes OBJECT_STORE_URL + "profileImage/a.jpg", so the configured URL
     * must end where a key begins.
     */
    private static String toUrl(String keyOrUrl) {
        return keyOrUrl.startsWith("http") ? keyOrUrl : AppConfig.OBJECT_STORE_URL + keyOrUrl;
    }

    /**
     * Waits for the download; a failure is printed and leaves no file.
     */
    public static void download(String keyOrUrl, String localPath, boolean overwrite) {
        try {
            ImageDownloader.downloadImageFromUrl(toUrl(keyOrUrl), localPath, overwrite);
        } catch (Exception e) {
            // Removes whatever was partly written, so a later existence check does not find a
            // truncated image.
            new File(localPath).delete();
            e.printStackTrace();
        }
    }

    /**
     * Sends the file's bytes as the body of a PUT to the key's URL. Only a 200 or 201 answer
     * counts as success; any other status or any exception gives false.
     */
    public static boolean upload(Context context, String key, String localPath) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(toUrl(key)).openConnection();
            connection.setRequestMethod("PUT");
            connection.setDoOutput(true);
            ImageDownloader.copy(new FileInputStream(localPath), connection.getOutputStream());
            // Reading the response code waits for the server's answer to the PUT.
            int status = connection.getResponseCode();
            connection.disconnect();
            return status == HttpURLConnection.HTTP_OK || status == HttpURLConnection.HTTP_CREATED;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
