/*
 * Loads a club directory from a raw JSON resource on a background thread and delivers it to a
 * handler. doInBackground fills a ClubDirectory built for the default locale's country from the
 * first resource id, and onPostExecute sends it as message 1. A load failure is only logged: the
 * directory is still sent, because loadData never returns null.
 */
package com.weldano.smartgolf;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.weldano.smartgolf.c.JsonResourceReader;
import com.weldano.smartgolf.c.Logger;
import com.weldano.smartgolf.course.ClubDirectory;

import java.util.Locale;

public class DataLoadTask extends AsyncTask {
    private Context context;
    private Handler handler;
    private long startTime;
    /**
     * Set true in onPreExecute and back to false once the result has been delivered.
     */
    private boolean loading = false;

    public DataLoadTask(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    /**
     * Only resourceIds[0] is read. With no ids, the index error is thrown inside the try, so it is
     * logged and the directory is returned as constructed.
     */
    protected ClubDirectory loadData(Integer... resourceIds) {
        ClubDirectory directory = new ClubDirectory(Locale.getDefault().getCountry(), 1);

        try {
            directory.load(new JsonResourceReader(this.context.getResources(), resourceIds[0].intValue()).toJsonObject());
        } catch (Exception e) {
            Logger.logException(e);
        }

        Logger.logInfo("data size: " + directory.getClubCount());
        return directory;
    }

    protected void deliverResult(ClubDirectory directory) {
        if(directory != null) {
            if(this.handler != null) {
                Message message = this.handler.obtainMessage();
                message.what = 1;
                message.obj = directory;
                this.handler.sendMessage(message);
            }
        } else if(this.handler != null) {
            Message message = this.handler.obtainMessage();
            message.what = 0;
            message.obj = null;
            this.handler.sendMessage(message);
        }

        this.loading = false;
        Logger.logInfo("vcdata loading time : " + (System.currentTimeMillis() - this.startTime));
    }

    @Override
    protected Object doInBackground(Object... params) {
        // Hands the task arguments on as resource ids; the array itself must be an Integer[] for
        // this cast to succeed.
        return this.loadData((Integer[])params);
    }

    @Override
    protected void onPostExecute(Object result) {
        this.deliverResult((ClubDirectory)result);
    }

    @Override
    protected void onPreExecute() {
        // Runs on the UI thread before the background work; deliverResult logs the elapsed time
        // from this mark.
        this.startTime = System.currentTimeMillis();
        this.loading = true;
        Logger.logInfo("data loading start ");
    }
}
