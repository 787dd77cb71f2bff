/*
 * Background loop that runs a BLE scan with the owner fragment's leScanCallback and ticks a
 * Handler. Each run clears owner.foundDevices and restarts the scan, then sends message 0 after
 * every one-second sleep; every 10 seconds it also sends 21 and restarts the scan. cancelScan ends
 * the loop, after which the scan is stopped and owner.scanning cleared. With a null handler, run
 * only records its start time.
 */
package com.weldano.smartgolf;

import android.annotation.SuppressLint;
import android.os.Handler;

import com.weldano.smartgolf.c.Logger;

class LeScanThread extends Thread {
    private boolean cancelled = false;
    private Handler handler = null;
    final TutorialFragment owner;
    private LeScanThread selfThread = null;
    private long startTime = 0;

    LeScanThread(TutorialFragment fragment, Handler msgHandler) {
        super();
        this.owner = fragment;
        setName("ScanDeviceThread");
        // selfThread is always this; it only supplies the hash code for log lines.
        selfThread = this;
        this.handler = msgHandler;
        Logger.logDebug("ScanDeviceThread instance:" + selfThread.hashCode());
    }

    /**
     * The interrupt wakes a pending sleep at once, so the loop exits without waiting out the rest
     * of its second.
     */
    public void cancelScan() {
        Logger.logDebug("ScanDeviceThread setCancel() instance:" + selfThread.hashCode());
        this.cancelled = true;

        interrupt();
    }


    /**
     * Only logs; the scan keeps going until cancelScan ends the loop.
     */
    public void destroy() {
        Logger.logDebug("ScanDeviceThread destroy() :" + selfThread.hashCode());
    }


    @SuppressLint("NewApi")
    public void run() {

        startTime = System.currentTimeMillis();

        if (handler != null) {
            // 찾은 디바이스 목록을 초기화 시킨다.
            owner.foundDevices.clear();

            // A scan still marked running from an earlier run is stopped before the new one
            // starts.
            if (owner.scanning) {
                owner.bluetoothAdapter.stopLeScan(owner.leScanCallback);
            }

            owner.scanning = true;
            owner.bluetoothAdapter.startLeScan(owner.leScanCallback);
            while (cancelled == false && this.isInterrupted() == false) {
                try {
                    Thread.sleep(1000);

                    // restart the scan every 10 seconds and report the timeout
                    if (System.currentTimeMillis() - startTime >= 10000) {
                        // Example: started at t=0, this check passes on the tick near t=10 s, 21
                        // is sent, startTime resets, and the next restart comes near t=20 s;
                        // message 0 is still sent on that same tick.
                        handler.sendEmptyMessage(21);
                        startTime = System.currentTimeMillis();

                        if (owner.scanning) {
                            owner.bluetoothAdapter.stopLeScan(owner.leScanCallback);
                        }

                        owner.scanning = true;
                        owner.bluetoothAdapter.startLeScan(owner.leScanCallback);
                    }

                    handler.sendEmptyMessage(0);

                } catch (InterruptedException e) {
                    // Thread.sleep clears the interrupt flag when it throws; setting it again lets
                    // isInterrupted end the loop even if cancelScan was not the caller.
                    this.interrupt();
                } catch (Exception e) {
                }
            }
            // The scanning flag is cleared along with stopping, so a later run does not stop a
            // scan that is no longer active.
            if (owner.scanning) {
                owner.scanning = false;
                owner.bluetoothAdapter.stopLeScan(owner.leScanCallback);
            }
        }
    }


}
