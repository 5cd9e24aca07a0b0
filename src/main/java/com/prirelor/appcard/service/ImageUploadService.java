/*
 * Uploads one image file to the card's server as a multipart/form-data POST, off the main thread.
 * createService packs the path, album, guest type and a position/count label into an Intent. The
 * IntentService then runs onHandleIntent for each such Intent in turn on its worker thread. There
 * the body gets three text fields, written by writeField, and then the file's bytes, and the
 * outcome is only logged.
 */
package com.prirelor.appcard.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.prirelor.appcard.api.APIHandler;
import com.prirelor.appcard.utilities.MyLog;
import com.prirelor.appcard.utilities.PreferenceManager;
import com.prirelor.appcard.utilities.WFApplication;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Uploads one picked image to an album of the card's server, in the background, as a multipart
 * POST with the album name, the guest side and the device's registration id.
 */
public class ImageUploadService extends IntentService {

    /**
     * Extra keys that createService writes and onHandleIntent reads back; both sides must use the
     * same names.
     */
    private static final String EXTRA_PATH = "image_path";
    private static final String EXTRA_ALBUM = "album_name";
    private static final String EXTRA_GUEST_TYPE = "guest_type";
    private static final String EXTRA_POSITION = "position";
    private static final String EXTRA_COUNT = "count";
    /**
     * Named bare in the Content-Type header; each part opens with two dashes before it, and the
     * body closes with two dashes after it.
     */
    private static final String BOUNDARY = "----AppCardImageBoundary";

    public ImageUploadService() {
        super("ImageUploadService");
    }

    public static void createService(Context context, String imagePath, String albumName, String guestType,
                                     int position, int count) {
        Intent intent = new Intent(context, ImageUploadService.class);
        intent.putExtra(EXTRA_PATH, imagePath);
        intent.putExtra(EXTRA_ALBUM, albumName);
        intent.putExtra(EXTRA_GUEST_TYPE, guestType);
        intent.putExtra(EXTRA_POSITION, position);
        intent.putExtra(EXTRA_COUNT, count);
        context.startService(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        File file = new File(intent.getStringExtra(EXTRA_PATH));
        // Used only in log lines: position 2 and count 5 give "image 2/5". A missing extra reads
        // as 1.
        String upload = "image " + intent.getIntExtra(EXTRA_POSITION, 1) + "/" + intent.getIntExtra(EXTRA_COUNT, 1);
        try {
            // rewriteUrl replaces scheme and host with the appcard.server system property when
            // that is set; otherwise the URL is used as written.
            URL url = new URL(WFApplication.rewriteUrl(new APIHandler(this).getImageUploadURL()));
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
            DataOutputStream out = new DataOutputStream(connection.getOutputStream());
            writeField(out, "album_name", intent.getStringExtra(EXTRA_ALBUM));
            writeField(out, "guest_type", intent.getStringExtra(EXTRA_GUEST_TYPE));
            // A registration id that was never saved comes back null, and writeField sends it as
            // the text "null".
            writeField(out, "device_id", PreferenceManager.getRegistrationId(this));
            out.writeBytes("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"image\"; filename=\""
                    + file.getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n");
            InputStream in = new FileInputStream(file);
            byte[] buffer = new byte[8192];
            for (int read; (read = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, read);
            }
            in.close();
            // Closes the file part, and the trailing two dashes mark it as the last part of the
            // body.
            out.writeBytes("\r\n--" + BOUNDARY + "--\r\n");
            out.close();
            // getResponseCode waits for the server's reply; the status is logged and nothing else
            // is done with it.
            MyLog.m("upload of " + upload + ": " + connection.getResponseCode());
            connection.disconnect();
        } catch (Exception e) {
            // Any failure, such as a missing file, a bad URL or an I/O error, is only logged, with
            // no retry.
            MyLog.m("upload of " + upload + " failed: " + e);
        }
    }

    /**
     * Writes one text part: the boundary line, its Content-Disposition header, a blank line, the
     * value in UTF-8 and a closing CRLF.
     */
    private void writeField(DataOutputStream out, String name, String value) throws java.io.IOException {
        out.writeBytes("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + name + "\"\r\n\r\n");
        out.write(String.valueOf(value).getBytes("UTF-8"));
        out.writeBytes("\r\n");
    }
}
