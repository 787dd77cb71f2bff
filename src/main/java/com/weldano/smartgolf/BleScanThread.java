/*
 * Runs a background Bluetooth LE scan for MainActivity, using the activity's adapter, scan
 * callback, searchActive flag and scanResults list. run clears old results and starts a scan. It
 * then wakes once a second and posts message 0 to the handler; when ten seconds have passed it
 * also posts 21, then stops and restarts the scan. The loop ends when cancel sets the flag and
 * interrupts the sleep, after which an active scan is stopped. Without a handler, run only logs.
 */
package com.weldano.smartgolf;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.util.Log;

class BleScanThread extends Thread {
    final MainActivity activity;
    private boolean cancelled = false;
    private Handler handler = null;
    /**
     * Always this instance; used only to tag log lines with its hash code.
     */
    private BleScanThread self = null;
    /**
     * Time of the latest scan start, reset at each restart so the next ten-second window counts
     * from there.
     */
    private long startTime = 0L;

    BleScanThread(MainActivity activity, Handler handler) {
        this.activity = activity;
        this.setName("ScanDeviceThread");
        this.self = this;
        this.handler = handler;
        Log.e("nRFUART", "ScanDeviceThread instance:" + this.self.hashCode());
    }

    /**
     * Setting the flag and interrupting together end the loop at once: the interrupt makes a
     * pending Thread.sleep throw instead of waiting out the second.
     */
    public void cancel() {
        Log.e("nRFUART", "ScanDeviceThread setCancel() instance:" + this.self.hashCode());
        this.cancelled = true;
        this.interrupt();
    }

    public void destroy() {
        Log.e("nRFUART", "ScanDeviceThread destroy() :" + this.self.hashCode());
    }

    @Override
    @SuppressLint({"NewApi"})
    public void run() {
        this.startTime = System.currentTimeMillis();
        if(this.handler != null) {
            this.activity.scanResults.clear();
            // A scan still flagged active is stopped first, so the same callback is not started
            // twice.
            if(this.activity.searchActive) {
                this.activity.bluetoothAdapter.stopLeScan(this.activity.leScanCallback);
            }

            this.activity.searchActive = true;
            this.activity.bluetoothAdapter.startLeScan(this.activity.leScanCallback);

            while(!this.cancelled && !this.isInterrupted()) {
                Log.e("nRFUART", "ScanDeviceThread run() while :" + this.self.hashCode());

                try {
                    Thread.sleep(1000L);
                    // restart the LE scan every 10 seconds
                    if(System.currentTimeMillis() - this.startTime >= 10000L) {
                        Log.e("nRFUART", "ScanDeviceThread run() restart:");
                        this.handler.sendEmptyMessage(21);
                        this.startTime = System.currentTimeMillis();
                        if(this.activity.searchActive) {
                            this.activity.bluetoothAdapter.stopLeScan(this.activity.leScanCallback);
                        }

                        this.activity.searchActive = true;
                        this.activity.bluetoothAdapter.startLeScan(this.activity.leScanCallback);
                    }

                    // Posted on every tick, so on a restart tick message 21 arrives before 0.
                    this.handler.sendEmptyMessage(0);
                } catch (InterruptedException e) {
                    Log.e("nRFUART", "ScanDeviceThread run() InterruptedException:", e);
                    // Catching InterruptedException clears the thread's interrupt flag, so it is
                    // set again here for the isInterrupted check in the loop condition.
                    this.interrupt();
                } catch (Exception e) {
                    Log.e("nRFUART", "ScanDeviceThread run() Exception:", e);
                }
            }

            // Reached once the loop exits; the activity's flag is cleared along with stopping the
            // scan.
            if(this.activity.searchActive) {
                this.activity.searchActive = false;
                this.activity.bluetoothAdapter.stopLeScan(this.activity.leScanCallback);
            }
        }

        Log.e("nRFUART", "ScanDeviceThread run() finish :" + this.self.hashCode());
    }
}
