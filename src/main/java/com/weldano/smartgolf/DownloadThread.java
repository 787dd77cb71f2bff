/*
 * Downloads a club database file over HTTP into a temporary file, copies it to the target path and
 * records its version, path and count on MainActivity and in shared preferences. Progress reaches
 * the activity as modes: 32 at start, then 33 on success or 34 when the download fails or yields
 * no bytes. The final mode is posted from a new thread through DownloadResultPoster, which moves
 * it back onto the UI thread. The temporary file is deleted during cleanup.
 */
package com.weldano.smartgolf;

import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.weldano.smartgolf.c.FileUtils;
import com.weldano.smartgolf.c.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

class DownloadThread extends Thread {
    /**
     * version and count are copied to the activity and preferences only after a non-empty
     * download.
     */
    String version;
    SQLiteDatabase database = null;
    final MainActivity activity;
    String fileName;
    String url;
    int count;

    DownloadThread(MainActivity activity, String url, String fileName, String version, int count) {
        this.activity = activity;
        this.url = url;
        this.fileName = fileName;
        this.version = version;
        this.count = count;
    }

    @Override
    public void run() {
        HttpURLConnection connection = null;
        File tmpFile = null;
        FileOutputStream output = null;
        InputStream input = null;
        // Mode 32 is posted to the UI thread before any network work, so it holds until the final
        // mode is posted.
        this.activity.runOnUiThread(new UiStateRunnable(new DownloadResultPoster(this, 32), 32));
        // 33 when the download replaced the club DB, 34 otherwise
        int result = 34;
        // The body is written here first, so fileName is only written after the whole body has
        // been read.
        String tmpPath = this.fileName + ".tmp";

        try {
            URL downloadUrl = new URL(this.url);
            connection = (HttpURLConnection)downloadUrl.openConnection();
            Logger.logError("ClubDB content Length: " + connection.getContentLength() + "byte");
            byte[] buffer = new byte[4096];
            input = connection.getInputStream();
            tmpFile = new File(tmpPath);
            output = new FileOutputStream(tmpFile);

            long total;
            int read;
            // Reads until read returns 0 or -1. The log step runs after each write, so the logged
            // total already includes that chunk; for example, a 10000-byte body read as 4096, 4096
            // and 1808 bytes logs totals 4096, 8192 and 10000.
            for(total = 0L; (read = input.read(buffer)) > 0; Logger.logError("ClubDB downloading " + read + "byte, total:" + total)) {
                output.write(buffer, 0, read);
                total += read;
            }

            // An empty body counts as a failure: result stays 34 and the target file, activity
            // fields and preferences are left as they were.
            if(total > 0L) {
                FileUtils.copyFile(tmpFile, this.fileName);
                Logger.logError("ClubDB file change " + this.fileName + ", exist:" + FileUtils.isExistingFile(this.fileName));
                this.activity.clubDbVersion = this.version;
                this.activity.clubDbFile = this.fileName;
                this.activity.clubDbCount = this.count;
                SharedPreferences.Editor editor = this.activity.prefs.edit();
                editor.putString("clubDBVer", this.activity.clubDbVersion);
                editor.putString("clubDBFile", this.activity.clubDbFile);
                editor.putInt("clubDBCount", this.activity.clubDbCount);
                // commit writes synchronously, which blocks only this worker thread.
                editor.commit();
                result = 33;
            }
        } catch (MalformedURLException e) {
            Log.e("ERROR1", e.getMessage());
        } catch (IOException e) {
            Log.e("ERROR2", e.getMessage());
            e.printStackTrace();
        } finally {
            try {
                if(input != null) {
                    input.close();
                }

                if(output != null) {
                    output.close();
                }

                if(connection != null) {
                    connection.disconnect();
                }

                // tmpFile is set as soon as the output file is created, so a transfer that fails
                // partway still has its partial data removed.
                if(tmpFile != null) {
                    tmpFile.delete();
                    Logger.logError("ClubDB file remove " + tmpPath + ", exist:" + FileUtils.isExistingFile(tmpPath));
                }
            } catch (Exception ignored) {
            }
        }

        (new Thread(new DownloadResultPoster(this, result))).start();
    }
}
