/*
 * Takes a firmware URL and a Bluetooth device address from its launching intent, downloads the
 * firmware, finds the device by LE scan and uploads the file through DfuService, showing every
 * step in one popup layout. setStage is the central state machine: each stage updates the views
 * and starts the next piece of work. The helper runnables, listeners, scan callback and download
 * task re-enter it through the package-private fields they share, posting to mainHandler so the
 * changes run on the main thread. The outcome leaves through finishWithResult as a boolean extra.
 */
package com.weldano.smartgolf.dfu;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.weldano.smartgolf.R;
import com.weldano.smartgolf.dialog.MessageDialog;

import java.util.UUID;

import no.nordicsemi.android.dfu.DfuBaseService;
import no.nordicsemi.android.error.GattError;

public class PopupDfuManager extends Activity {
    Context context;

    final static String TAG = "PopupDfuManager";

    /**
     * These are the intent extra keys read in onCreate: the firmware URL under PARAM_CONTENTS and
     * the device address under PARAM_ADDRESS. The key strings must match what the launching code
     * puts.
     */
    public static final String PARAM_CONTENTS = "contenst";
    public static final String PARAM_ADDRESS = "address";
    /**
     * Set once in onCreate and read by the download task from its background thread.
     */
    String firmwareUrl;
    /**
     * Absolute path of the downloaded file, written by the download task; null marks a failed or
     * not-yet-started download.
     */
    String localFilePath;
    String deviceAddress;

    private BluetoothAdapter bluetoothAdapter;
    /**
     * Filled by the scan callback with the first device whose address matches; startDfuService
     * needs it to be non-null.
     */
    BluetoothDevice targetDevice;
    private UUID serviceUuid;

    /**
     * Set only after the download passes its length check; this is the file handed to DfuService.
     */
    String dfuFilePath;
    private String initFilePath;
    private Uri dfuFileUri;
    private Uri initFileUri;
    private boolean keepBond;

    private TextView titleView, msg1View, msg2View, alertView;
    TextView percentView;
    private Button closeButton;
    /**
     * The dialog currently shown; the dismiss listeners clear it after closing it.
     */
    MessageDialog dialog;
    SeekBar progressBar;

    /**
     * Stage codes passed to setStage. Each has its own case there, and the stage field is compared
     * against them to skip repeated requests.
     */
    final static int STAGE_DOWNLOAD = 0;
    final static int STAGE_DOWNLOAD_COMPLETE = 1;
    final static int STAGE_DOWNLOAD_FAIL = 3;

    final static int STAGE_SEARCH = 4;
    final static int STAGE_SEARCH_SUCCESS = 5;
    final static int STAGE_SEARCH_FAIL = 6;

    final static int STAGE_UPLOAD = 7;
    final static int STAGE_UPLOAD_RESTART = 8;
    final static int STAGE_UPLOAD_CONNECTING = 9;
    final static int STAGE_UPLOAD_STARTING = 10;
    final static int STAGE_UPLOAD_SUCCESS = 11;
    final static int STAGE_UPLOAD_FAIL = 12;
    final static int STAGE_UPLOAD_ABORT = 13;

    /**
     * Set by the close button and polled by the download loop on its worker thread, which ends the
     * copy early.
     */
    boolean cancelled = false;
    /**
     * Starts at -1, which matches no stage code, so the first setStage call always runs.
     */
    private int stage = -1;
    /**
     * Created during field initialisation on the main thread, so anything posted here runs on the
     * main looper. The helper classes use it to get back from the download and scan threads.
     */
    Handler mainHandler = new Handler();

    /**
     * Holds only the scan timeout; onDestroy clears it together with mainHandler.
     */
    private Handler scanHandler = new Handler();
    /**
     * True between startScan and stopScan. ScanTimeoutTask acts only while it is set, so once the
     * scan is stopped a pending timeout does nothing.
     */
    boolean scanning = false;
    private boolean scanAllDevices;

    private int errorCount = 0;
    private int retryCount = 0; // 최대 3회
    private FirmwareDownloadTask downloadTask;

    /**
     * Outcome reported by finishWithResult. Only STAGE_UPLOAD_SUCCESS sets it true, and
     * ConfirmDismissListener forces it back to false.
     */
    boolean result = false;

    private final int REQUEST_ENABLE_BT = 2;

    /**
     * Receives the DFU broadcasts matched by createDfuIntentFilter; it is registered in onCreate
     * and unregistered in onDestroy.
     */
    private final BroadcastReceiver progressReceiver = new DfuProgressReceiver(this);

    /**
     * Component returned by startService. A non-null value means a DFU run was started here and
     * has not yet been stopped.
     */
    private ComponentName dfuServiceName = null;

    /**
     * Builds the DFU start intent from the found device and the downloaded file. A run started
     * earlier is stopped first, so a restart does not leave the previous service running. This
     * needs targetDevice to be set, and reaching STAGE_SEARCH_SUCCESS implies that the device has
     * been stored.
     */
    private void startDfuService() {
        if(dfuServiceName!=null) stopDfuService();

        final Intent service = new Intent(this, DfuService.class);
        service.putExtra(DfuBaseService.EXTRA_DEVICE_ADDRESS, targetDevice.getAddress());
        service.putExtra(DfuBaseService.EXTRA_DEVICE_NAME, targetDevice.getName());
        service.putExtra("no.nordicsemi.android.dfu.extra.EXTRA_MIME_TYPE", "application/octet-stream");
        service.putExtra("no.nordicsemi.android.dfu.extra.EXTRA_FILE_TYPE", 0);
        service.putExtra(DfuBaseService.EXTRA_FILE_PATH, dfuFilePath);
        service.putExtra(DfuBaseService.EXTRA_FILE_URI, dfuFileUri);
        service.putExtra("no.nordicsemi.android.dfu.extra.EXTRA_INIT_FILE_PATH", initFilePath);
        service.putExtra("no.nordicsemi.android.dfu.extra.EXTRA_INIT_FILE_URI", initFileUri);
        service.putExtra("no.nordicsemi.android.dfu.extra.EXTRA_KEEP_BOND", keepBond);
        // Keeping the returned component lets stopDfuService address this exact service later.
        dfuServiceName = startService(service);
    }


    /**
     * Fills the percent text from the dfu_manager_progress format string and moves the bar;
     * progress is expected to lie between 0 and 100.
     */
    private void showProgress(int progress) {
        percentView.setText(String.format(getString(R.string.dfu_manager_progress), progress));
        progressBar.setProgress(progress);
    }
	

	
    /**
     * Turns a DFU progress report into status text and stages. The connecting, starting, completed
     * and aborted states each set a message and a stage, while the other special states only set a
     * message. Any other value is an error code when error is set, which moves to
     * STAGE_UPLOAD_FAIL and its retry logic. Otherwise it is a percentage shown on the bar, with
     * the part number named when there are several parts.
     */
    final void onDfuProgress(int progress, int currentPart, int totalParts, boolean error) {
        // negative values are DFU service states, other values are upload percentages
        switch (progress) {
            case DfuBaseService.PROGRESS_CONNECTING: {
                setStatusResource(R.string.dfu_status_connecting);
                setStage(STAGE_UPLOAD_CONNECTING);
                break;
            }
            case DfuBaseService.PROGRESS_STARTING: {
                setStatusResource(R.string.dfu_status_starting);
                setStage(STAGE_UPLOAD_STARTING);
                break;
            }
            case DfuBaseService.PROGRESS_COMPLETED: {
                setStatusResource(R.string.dfu_status_completed);
                setStage(STAGE_UPLOAD_SUCCESS);
                // cancel the DFU notification shortly afterwards
                new Handler().postDelayed(new DfuNotificationCanceller(this), 200);
                break;
            }
            case DfuBaseService.PROGRESS_ABORTED: {
                setStatusResource(R.string.dfu_status_aborted);
                setStage(STAGE_UPLOAD_ABORT);
                // cancel the DFU notification shortly afterwards
                new Handler().postDelayed(new DfuNotificationCanceller(this), 200);
                break;
            }
            case DfuBaseService.PROGRESS_DISCONNECTING: {
                setStatusResource(R.string.dfu_status_disconnecting);
                break;
            }
            case DfuBaseService.PROGRESS_VALIDATING: {
                setStatusResource(R.string.dfu_status_validating);
                break;
            }
            case -3: {
                setStatusResource(R.string.dfu_status_switching_to_dfu);
                break;
            }
            default: {
                if (error) {
                    // Order matters here: setStage writes its own alert text, which
                    // showErrorStatus then replaces with the parsed error.
                    setStage(STAGE_UPLOAD_FAIL);
                    showErrorStatus(progress);
                } else {
                    showProgress(progress);
                    setStatusText(getString(R.string.dfu_manager_progress, progress));
                    // With several parts the alert names the current one, for example part 2 of 3
                    // when currentPart is 2 and totalParts is 3.
                    if (totalParts > 1)
                        setStatusText(getString(R.string.dfu_status_uploading_part, currentPart, totalParts));
                    else
                        setStatusResource(R.string.dfu_manager_uploading);
                }
                break;
            }
        }
    }
	
	
	private void showToast(final String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }
	
	
    /**
     * Always reports RESULT_OK. Success travels as the boolean extra "result" on the launching
     * intent, which is returned as the result data, so the caller must read that extra rather than
     * the result code.
     */
    void finishWithResult(boolean success) {
        final Intent intent = getIntent();
        intent.putExtra("result", success);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Does nothing when no service was started here. The component is cleared afterwards, so a
     * second call also does nothing.
     */
    private void stopDfuService() {
        if(dfuServiceName!=null) {
            final Intent service = new Intent();
            service.setComponent(dfuServiceName);
            if(stopService(service)) Toast.makeText(this, "DFU Service Stopped", Toast.LENGTH_SHORT).show();

            dfuServiceName = null;
        }
    }
	

	/**
	 * Shows the GattError text for the status followed by the raw number in parentheses.
	 */
	private void showErrorStatus(int status) {
        setStatusText(GattError.parse(status)+ " ("+status+")");
    }
	

   private void setStatusText(final String text) {
       alertView.setText(text);
   }
	

	/**
	 * Matches the progress, error and log broadcasts of the DFU service. It is used only with
	 * LocalBroadcastManager, so only broadcasts from within this process arrive.
	 */
	private static IntentFilter createDfuIntentFilter() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(DfuBaseService.BROADCAST_PROGRESS);
        intentFilter.addAction(DfuBaseService.BROADCAST_ERROR);
        intentFilter.addAction("no.nordicsemi.android.dfu.broadcast.BROADCAST_LOG");
        return intentFilter;
    }


    private void setStatusResource(final int resId) {
        setStatusText(getString(resId));
    }
	

    /**
     * A single callback instance, because stopLeScan must receive the same object that was passed
     * to startLeScan.
     */
    private BluetoothAdapter.LeScanCallback scanCallback = new LeScanCallbackImpl(this);


    /**
     * Must run before any setStage call, because every stage writes to these views; onCreate binds
     * them only when Bluetooth is on. The seek bar gets a listener that consumes touches, so only
     * code can move it.
     */
    private void bindViews() {
        titleView = (TextView) findViewById(R.id.popup_dfu_manager_title);
        msg1View = (TextView) findViewById(R.id.popup_dfu_manager_tv_msg1);
        msg2View = (TextView) findViewById(R.id.popup_dfu_manager_tv_msg2);
        msg2View.setText(R.string.dfu_manager_msg2);

        percentView = (TextView) findViewById(R.id.popup_dfu_manager_tv_per);
        progressBar = (SeekBar) findViewById(R.id.popup_dfu_manager_sb_per);
        progressBar.setOnTouchListener(new TouchBlockListener(this));

        alertView = (TextView) findViewById(R.id.popup_dfu_manager_tv_alert);
        closeButton = (Button) findViewById(R.id.popup_dfu_manager_btn_close);
        closeButton.setOnClickListener(new CloseButtonListener(this));
    }

    /**
     * The central state machine, called on the main thread. A request for the current stage is
     * ignored, so duplicate triggers run the stage's work only once. For example, the scan timeout
     * and a queued device-found post may both ask for STAGE_SEARCH_SUCCESS.
     */
    final void setStage(int stage) {
        if(this.stage!=stage) {

            this.stage = stage;

            switch (this.stage) {
                case STAGE_DOWNLOAD:
                    titleView.setText(R.string.dfu_manager_title);
                    msg1View.setText(R.string.dfu_manager_msg1);
                    msg2View.setText(R.string.dfu_manager_msg2);
                    alertView.setText(R.string.dfu_manager_downloading);

                    // A new task is created each time, because an AsyncTask instance can be
                    // executed only once; the field lets onDestroy cancel it.
                    downloadTask = new FirmwareDownloadTask(this);
                    downloadTask.execute();

                    break;
                case STAGE_DOWNLOAD_FAIL:
                    titleView.setText(R.string.dfu_manager_title);
                    alertView.setText(R.string.toast_download_fail);

                    dialog = new MessageDialog(this, R.string.dfu_popup_title_info
                            , R.string.dfu_popup_msg_failed, R.string.btn_confirm, new ConfirmDismissListener(this));
                    dialog.show();

                    break;
                case STAGE_DOWNLOAD_COMPLETE:
                    alertView.setText(R.string.dfu_manager_down_complete);
                    // The search starts one second later through SearchStartRunnable.
                    mainHandler.postDelayed(new SearchStartRunnable(this), 1000);
                    break;
                case STAGE_SEARCH:
                    titleView.setText(R.string.dfu_manager_title);
                    alertView.setText(R.string.dfu_manager_searching);
                    showProgress(0);
                    // startScan also arms the ten-second timeout, which leads to STAGE_SEARCH_FAIL
                    // if no device has matched.
                    startScan();
                    break;
                case STAGE_SEARCH_SUCCESS:
                    titleView.setText(R.string.dfu_manager_title);
                    alertView.setText(R.string.dfu_manager_search_complete);
                    showProgress(100);
                    // Stopping the scan clears scanning, so the pending timeout does nothing when
                    // it fires.
                    stopScan();
                    // The upload starts half a second later through UploadStartRunnable.
                    mainHandler.postDelayed(new UploadStartRunnable(this), 500);
                    break;
                case STAGE_SEARCH_FAIL:
                    titleView.setText(R.string.dfu_manager_title);
                    alertView.setText(R.string.dfu_manager_search_complete);

                    stopScan();

                    dialog = new MessageDialog(this, R.string.dfu_popup_title_info
                            , R.string.dfu_popup_msg_search_fail, R.string.btn_confirm, new ConfirmDismissListener(this));
                    dialog.show();

                    break;
                case STAGE_UPLOAD:
                    titleView.setText(R.string.dfu_manager_title);
                    alertView.setText("");
                    showProgress(0);
                    // Relies on dfuFilePath and targetDevice, both set in the earlier stages.
                    startDfuService();
                    break;
                case STAGE_UPLOAD_RESTART:
                    titleView.setText(R.string.dfu_manager_title);
                    alertView.setText(R.string.dfu_manager_upload_restart);
                    showProgress(0);
                    startDfuService();
                    break;
                case STAGE_UPLOAD_CONNECTING:
                    titleView.setText(R.string.dfu_manager_title);
                    alertView.setText(R.string.dfu_manager_connecting);
                    showProgress(0);
                    break;
                case STAGE_UPLOAD_STARTING:
                    titleView.setText(R.string.dfu_manager_title);
                    alertView.setText(R.string.dfu_manager_uploading);
                    showProgress(0);
                    break;
                case STAGE_UPLOAD_SUCCESS:
                    titleView.setText(R.string.dfu_manager_title);
                    alertView.setText(R.string.dfu_manager_upload_complete);
                    closeButton.setBackgroundResource(R.drawable.button_orange_42);

                    showProgress(100);
                    // The only place where result becomes true; the close button then reports
                    // success.
                    result = true;
                    break;
                case STAGE_UPLOAD_FAIL:
                    titleView.setText(R.string.dfu_manager_title);
                    alertView.setText(R.string.dfu_manager_search_complete);

                    // The first three failures raise retryCount to 1, 2 and 3, and each restarts
                    // the upload a second later through STAGE_UPLOAD_RESTART. The fourth failure
                    // finds 3 and shows the dialog instead. Passing through STAGE_UPLOAD_RESTART
                    // also lets the next STAGE_UPLOAD_FAIL get past the repeat guard.
                    if(retryCount<3) {
                        retryCount++;
                        mainHandler.postDelayed(new RestartUploadRunnable(this), 1000);
                    }
                    else {
                        dialog = new MessageDialog(this, R.string.dfu_popup_title_info
                                , R.string.dfu_popup_msg_failed, R.string.btn_confirm, new FailedDismissListener(this));
                        dialog.show();
                    }
                    break;
                case STAGE_UPLOAD_ABORT:
                    titleView.setText(R.string.dfu_manager_title);
                    alertView.setText(R.string.dfu_manager_upload_aborted);
                    closeButton.setBackgroundResource(R.drawable.button_orange_42);
                    break;
            }
        }
    }

    /**
     * Cleared before the download starts, so an old path is never taken for a finished download.
     */
    private void resetLocalPath() {
        localFilePath = null;
    }

    /**
     * Guarded by scanning, so a second call neither restarts the scan nor arms a second timeout.
     * The scan takes all devices and leaves the matching to the address comparison in
     * LeScanCallbackImpl.
     */
    private void startScan() {
        Log.e(TAG, "startScan() mIsScanning:" + scanning);

        if (!scanning) {
            scanning = true;

            scanAllDevices = true;
            if (scanAllDevices) {
                bluetoothAdapter.startLeScan(scanCallback);
            } else {
                UUID[] filter = {serviceUuid};
                bluetoothAdapter.startLeScan(filter, scanCallback);
            }

            // Ten seconds later, if the scan is still running, ScanTimeoutTask chooses between
            // search success and search failure.
            scanHandler.postDelayed(new ScanTimeoutTask(this), 10 * 1000);
        }
    }

    private void stopScan() {
        Log.e(TAG, "stopScan() mIsScanning:" + scanning);

        if (scanning) {
            bluetoothAdapter.stopLeScan(scanCallback);
            scanning = false;
        }
    }

    /**
     * Only REQUEST_ENABLE_BT is handled; a refusal closes the activity with the current result.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_ENABLE_BT:
                if (resultCode == Activity.RESULT_OK) {
                    showToast("Bluetooth has turned on ");
                } else {
                    Log.d(TAG, "BT not enabled");
                    showToast("Problem in BT Turning ON ");
                    finishWithResult(result);
                }
                break;
            default:
                Log.e(TAG, "wrong request code");
                break;
        }
    }

    /**
     * Reads the two extras, registers the DFU receiver and checks that a Bluetooth manager, an
     * adapter and an enabled adapter are all available. Only then are the views bound and the
     * download start posted 100 ms later. Every other path shows a toast and finishes with the
     * current result.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.popup_dfu_manager);

        context = this;

        Intent intent = getIntent();
        firmwareUrl = intent.getStringExtra(PARAM_CONTENTS);
        deviceAddress = intent.getStringExtra(PARAM_ADDRESS);
        Log.i(TAG, "strPath:" + firmwareUrl + ", address:" + deviceAddress);

        // Registered before the Bluetooth checks, so the unregister in onDestroy matches it on
        // every path.
        LocalBroadcastManager.getInstance(this).registerReceiver(progressReceiver, createDfuIntentFilter());

        BluetoothManager btManager = (BluetoothManager) getSystemService(BLUETOOTH_SERVICE);
        if (btManager != null) {
            bluetoothAdapter = btManager.getAdapter();

            if (bluetoothAdapter != null) {
                if (bluetoothAdapter.isEnabled()) {
                    bindViews();
                    resetLocalPath();

                    mainHandler.postDelayed(new DownloadStartRunnable(this), 100);
                } else {
                    showToast("Bluetooth not enabled yet");
                    finishWithResult(result);
                }
            } else {
                showToast("Unable to obtain a BluetoothAdapter.");
                finishWithResult(result);
            }
        } else {
            showToast("Unable to initialize BluetoothManager.");
            finishWithResult(result);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Stops everything that could call back into this finished activity: the scan, queued
        // runnables on both handlers, the download task and the DFU service. stopScan touches the
        // adapter only while scanning, and scanning never starts on the early-exit paths of
        // onCreate.
        stopScan();
        // Passing null removes every pending runnable, including delayed search, upload, restart
        // and progress posts.
        mainHandler.removeCallbacksAndMessages(null);
        scanHandler.removeCallbacksAndMessages(null);
        // cancel(true) interrupts the worker thread. A cancelled AsyncTask does not run
        // onPostExecute, so no result check runs afterwards.
        if (downloadTask != null) downloadTask.cancel(true);
        stopDfuService();

        LocalBroadcastManager.getInstance(this).unregisterReceiver(progressReceiver);
    }
}
