/*
 * Downloads the firmware named by the manager's URL into the app's files directory on a background
 * thread, resuming a partial file with an HTTP Range request. Progress percentages are posted to
 * the manager's main handler while bytes are copied. Afterwards the result check runs on the main
 * thread and compares the file's length with the length the server reported. It then posts either
 * the download-complete or the download-fail stage. The manager's cancelled flag ends the copy
 * loop early.
 */
package com.weldano.smartgolf.dfu;

import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.URL;
import java.net.URLConnection;

final class FirmwareDownloadTask extends AsyncTask<Void, Integer, Void> {

    final PopupDfuManager manager;
    long totalBytes = 0;
    long downloadedBytes;
    long remainingBytes;
    FirmwareDownloadTask(PopupDfuManager manager) {
        this.manager = manager;
    }

    /**
     * Any exception lands in the catch below, which clears manager.localFilePath so that the
     * result check reports failure.
     */
    protected Void downloadFirmware(Void... param){
        RandomAccessFile randomAccessFile = null;
        InputStream is = null;
        File firmwareFile;
        byte[] buffer = new byte[512];

        try {
            Log.e(PopupDfuManager.TAG, "strPath:" + manager.firmwareUrl + ",videoPath:" + manager.localFilePath);

            URL url = new URL(manager.firmwareUrl);
            URLConnection urlConnection = url.openConnection();

            urlConnection.connect();

            urlConnection.setConnectTimeout(50 * 1000);
            urlConnection.setReadTimeout(50 * 1000);

            // getContentLength returns -1 when the server sends no length. totalBytes is the
            // target that every later check compares against.
            totalBytes = urlConnection.getContentLength();

            String localName = Uri.parse(manager.firmwareUrl).getLastPathSegment();
            firmwareFile = new File(manager.context.getFilesDir(), localName);
            // Rejects names whose canonical path falls outside the files directory, such as a name
            // made of .. segments.
            if (!isInsideDirectory(manager.context.getFilesDir(), firmwareFile)) {
                throw new IOException("Invalid firmware file name: " + localName);
            }
            if (!firmwareFile.exists()) firmwareFile.createNewFile();
            else downloadedBytes = firmwareFile.length();

            manager.localFilePath = firmwareFile.getAbsolutePath();

            Log.e(PopupDfuManager.TAG, "videoPath: " + manager.localFilePath + ", fileSize: " + downloadedBytes + ", lengthOfFile: " + totalBytes);

            // 동일한 파일일 경우 download pass
            if (downloadedBytes == totalBytes) {
                Log.e(PopupDfuManager.TAG, "videoPath is exist!");
                return null;
            }

            randomAccessFile = new RandomAccessFile(firmwareFile.getAbsolutePath(), "rw");

            downloadedBytes = randomAccessFile.length();
            // a leftover file longer than the firmware is downloaded again from the start
            if (downloadedBytes > totalBytes) {
                randomAccessFile.setLength(0);
                downloadedBytes = 0;
            }
            // Seeking to the current length appends the missing bytes. For example, 400 of 1000
            // bytes on disk requests bytes=400- and writes from offset 400.
            randomAccessFile.seek(downloadedBytes);

            urlConnection = url.openConnection();
            urlConnection.setRequestProperty("Range", "bytes=" + Long.toString(downloadedBytes) + "-");
            urlConnection.connect();

            remainingBytes = urlConnection.getContentLength();
            // A zero or unknown remaining length ends without copying. The result check still
            // passes if the file already holds totalBytes bytes.
            if (remainingBytes <= 0) {
                return null;
            }
            // a server that ignores the range sends the whole file
            if (urlConnection.getHeaderField("Content-Range") == null) {
                // setLength(0) also moves the file pointer back to 0, so the full body is written
                // from the start of the file.
                randomAccessFile.setLength(0);
                downloadedBytes = 0;
            }

            is = urlConnection.getInputStream();
            int downloaded = (int) downloadedBytes;
            int read;

            if (downloadedBytes < totalBytes) {
                while ((read = is.read(buffer)) != -1 && !manager.cancelled) {
                    randomAccessFile.write(buffer, 0, read);
                    downloaded += read;

                    // The percentage is of the whole file, not of this request. For example,
                    // resuming at 400 of 1000 and reading 100 more gives 50.
                    int pct = (int) (((double) downloaded / (double) totalBytes) * 100);
                    // Posting keeps view updates on the main thread; one runnable is queued for
                    // each read of up to 512 bytes.
                    manager.mainHandler.post(new ProgressUpdateRunnable(this, pct));
                }
            }
        } catch (Exception e) {
            manager.localFilePath = null;
        } finally {
            // Close failures are ignored, because the length check later decides success.
            try {
                if (randomAccessFile != null) randomAccessFile.close();
                if (is != null) is.close();
            } catch (Exception e) {
            }
        }

        return null;
    }

    /**
     * The separator suffix keeps the directory itself and sibling paths out. For example, base
     * /x/files does not accept /x/files2/a, even though that path starts with /x/files.
     */
    private static boolean isInsideDirectory(File dir, File file) throws IOException {
        String base = dir.getCanonicalPath();
        String path = file.getCanonicalPath();
        return path.startsWith(base + File.separator);
    }

    /**
     * Runs on the main thread, so it sets the views directly. Success needs a non-empty path and
     * an on-disk length equal to totalBytes, and only then does the path become dfuFilePath.
     */
    protected void handleDownloadResult(Void param){

        Log.e(PopupDfuManager.TAG, "onPostExecute videoPath:" + manager.localFilePath);

        if (manager.localFilePath != null && manager.localFilePath.length() > 0 && new File(manager.localFilePath).length() == totalBytes) {
            manager.dfuFilePath = manager.localFilePath;

            manager.percentView.setText("100%");
            manager.progressBar.setProgress(100);

            manager.mainHandler.post(new DownloadCompleteRunnable(this));
        } else {
            manager.mainHandler.post(new DownloadFailedRunnable(this));
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }
    @Override
    protected Void doInBackground(Void... param) {
        return downloadFirmware(param);
    }
    @Override
    protected void onPostExecute(Void param){
        handleDownloadResult(param);
    }
}
