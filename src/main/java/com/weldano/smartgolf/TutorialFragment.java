/*
 * Drives a three-page tutorial that finds a BLE device and selects it. showPage switches pages; a
 * back press steps one page back or, on the first page, passes to the activity. Device choice is a
 * state machine in setState: 21 starts a LeScanThread, updateDeviceSelection reads the found
 * devices and moves to 22, 24, 25 or 26, and 26 stops scanning and posts a ConnectedHandler that
 * moves to 27 after 100 ms. The chosen address is stored in MarkerSettings, which onCreateView
 * loads before any page is shown.
 */
package com.weldano.smartgolf;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.Messenger;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weldano.smartgolf.dialog.MessageDialog;
import com.weldano.smartgolf.c.LocationUtils;
import com.weldano.smartgolf.c.Logger;
import com.weldano.smartgolf.course.MarkerSettings;
import com.weldano.smartgolf.service.UartService;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class TutorialFragment extends Fragment implements TutorialBackListener {
    MessageDialog gpsDialog = null;
    private int currentPage = 0;
    private boolean autoSelect = false;
    boolean scanning;
    /**
     * Maps device address to an Integer signal value; the several-device branch of
     * updateDeviceSelection keeps the highest value.
     */
    Map foundDevices;
    long scanStartTime;
    /**
     * Starts at 21, and setState acts only on a change, so calling setState(21) before any other
     * state does not start a scan.
     */
    private int state;
    private boolean firstRun;
    private boolean scanEnabled;
    private boolean stepOneDone;
    private boolean stepTwoDone;
    private boolean stepThreeDone;
    private boolean connecting;
    private boolean connected;
    private boolean disconnecting;
    private boolean sending;
    private boolean timedOut;
    private boolean retrying;
    private boolean finished;
    private long connectStartTime;
    private long lastScanTime;
    private long lastConnectTime;
    private long lastSendTime;
    public MarkerSettings dataManager;
    public String deviceName;
    private long lastMessageTime;
    private int retryCount;
    private long lastTimestamp;
    private Messenger serviceMessenger;
    private boolean bound;
    @SuppressLint("NewApi")
    BluetoothAdapter.LeScanCallback leScanCallback;
    private Handler handler;
    public ActionCallback listener;
    private RelativeLayout page1Layout;
    private RelativeLayout page2Layout;
    private RelativeLayout page3Layout;
    private TextView msgText;
    private Button page1NextButton;
    private Button page2NextButton;
    private Button page3NextButton;
    BluetoothAdapter bluetoothAdapter;
    private LeScanThread scanThread;
    private String selectedAddress;
    boolean scanFinished;
    UartService uartService;
    private ServiceConnection serviceConnection;
    private final BroadcastReceiver gattReceiver;

    public TutorialFragment() {
        this.uartService = null;
        this.serviceConnection = new TutorialUartConnection(this);
        this.gattReceiver = new TutorialGattToastReceiver(this);
        this.foundDevices = new HashMap();
        this.scanFinished = false;
        this.scanning = false;
        this.scanStartTime = 0L;
        this.state = 21;
        this.firstRun = true;
        this.scanEnabled = true;
        this.stepOneDone = false;
        this.stepTwoDone = false;
        this.stepThreeDone = false;
        this.connecting = false;
        this.connected = false;
        this.disconnecting = false;
        this.sending = false;
        this.timedOut = false;
        this.retrying = false;
        this.finished = false;
        this.connectStartTime = 0L;
        this.lastScanTime = 0L;
        this.lastConnectTime = 0L;
        this.lastSendTime = 0L;
        this.dataManager = null;
        this.deviceName = "";
        this.lastMessageTime = 0L;
        this.retryCount = 0;
        this.lastTimestamp = 0L;
        this.serviceMessenger = null;
        this.bound = false;
        this.leScanCallback = new DeviceScanCallback(this);
        this.handler = new ScanMessageHandler(this);
    }

    final boolean checkGpsEnabled() {
        boolean enabled = true;
        // While gpsDialog is set, no second dialog is created and the method returns true even if
        // GPS is still off.
        if(!LocationUtils.isGpsEnabled(this.getActivity()) && this.gpsDialog == null && !this.getActivity().isFinishing()) {
            this.gpsDialog = new MessageDialog(this.getActivity(), R.string.popup_gps_title, R.string.popup_gps_msg, R.string.btn_confirm, new TutorialGpsSettingsClickListener(this));
            this.gpsDialog.show();
            enabled = false;
        }

        return enabled;
    }

    final void updateDeviceSelection() {
        // Only states 21 to 25 choose a device; in any other state a running scan is stopped and
        // the state is left alone.
        if(this.state != 21 && this.state != 22 && this.state != 23 && this.state != 24 && this.state != 25) {
            if(this.scanning) {
                this.scanLeDevice(false);
            }

        } else {
            // For example: no devices gives 22. A single device equal to the saved address,
            // ignoring case, gives 26, and a different one gives 25. With no saved address, the
            // single device is adopted and gives 26.
            if(this.foundDevices.size() == 0) {
                this.setState(22);
            } else if(this.foundDevices.size() == 1) {
                String onlyAddress = (String)this.foundDevices.keySet().iterator().next();
                if(this.selectedAddress != null && this.selectedAddress.length() != 0) {
                    if(this.selectedAddress.equalsIgnoreCase(onlyAddress)) {
                        this.dataManager.setMacAddress(this.selectedAddress);
                        this.setState(26);
                    } else {
                        this.setState(25);
                    }
                } else {
                    this.selectedAddress = onlyAddress;
                    this.dataManager.setMacAddress(this.selectedAddress);
                    this.setState(26);
                }
            } else {
                // several devices: reuse the saved address if present, else take the strongest signal
                String bestAddress = "";
                // Starting at the smallest int lets the first value above it take the lead.
                int bestValue = Integer.MIN_VALUE;
                Iterator iterator = this.foundDevices.keySet().iterator();

                while(true) {
                    String address;
                    while(true) {
                        if(!iterator.hasNext()) {
                            // Reached after all addresses are checked. A strongest-signal pick,
                            // which is only made when no address is saved, is selected; when a
                            // saved address matched none of the devices, bestAddress stays empty
                            // and the state becomes 24.
                            if(bestAddress != null && bestAddress.length() > 0) {
                                this.selectedAddress = bestAddress;
                                this.dataManager.setMacAddress(this.selectedAddress);
                                this.setState(26);
                                return;
                            }
                            this.setState(24);
                            return;
                        }

                        address = (String)iterator.next();
                        if(address != null && address.length() != 0) {
                            // With a saved address, the inner loop breaks so the outer loop can
                            // compare this address to it; signal values are not read in that case.
                            if(this.selectedAddress != null && this.selectedAddress.length() != 0) {
                                break;
                            }

                            // Each stored value must be a non-null Integer; a null entry throws on
                            // unboxing.
                            int value = ((Integer)this.foundDevices.get(address)).intValue();
                            if(bestValue < value) {
                                bestAddress = address;
                                bestValue = value;
                            }
                        }
                    }

                    if(address.equalsIgnoreCase(this.selectedAddress)) {
                        this.dataManager.setMacAddress(this.selectedAddress);
                        this.setState(26);
                        return;
                    }
                }
            }

        }
    }

    private void bindViews(View view) {
        this.page1Layout = (RelativeLayout)view.findViewById(R.id.rLayout_page01);
        this.page2Layout = (RelativeLayout)view.findViewById(R.id.rLayout_page02);
        this.page3Layout = (RelativeLayout)view.findViewById(R.id.rLayout_page03);
        this.msgText = (TextView)view.findViewById(R.id.txtV_tutorial_msg01);
        // Reinterprets the layout's own text as HTML so its markup is rendered.
        this.msgText.setText(Html.fromHtml(this.msgText.getText().toString()));
        this.page1NextButton = (Button)view.findViewById(R.id.btn_page01_next);
        this.page2NextButton = (Button)view.findViewById(R.id.btn_page02_next);
        this.page3NextButton = (Button)view.findViewById(R.id.btn_page03_next);
        this.page1NextButton.setOnClickListener(new ConnectPageOneClickListener(this));
        this.page2NextButton.setOnClickListener(new ConnectPageTwoClickListener(this));
        this.page3NextButton.setOnClickListener(new ConfirmClickListener(this));
    }

    private void scanLeDevice(boolean enable) {
        Logger.logError("scanLeDevice() enable:" + enable + ", thread:" + this.scanThread);
        if(enable) {
            // Does nothing while scanFinished is set or a thread already exists, so repeated calls
            // start at most one thread.
            if(!this.scanFinished && this.scanThread == null) {
                this.scanThread = new LeScanThread(this, this.handler);
                this.scanThread.start();
            }
        } else if(this.scanThread != null) {
            // The reference is dropped right after cancelling, so a later enable can start a fresh
            // thread.
            this.scanThread.cancelScan();
            this.scanThread = null;
        }

    }

    @Override
    @SuppressLint({"InflateParams"})
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.new_tutorial_fragment00, null);
        this.dataManager = MarkerSettings.getInstance();
        this.dataManager.loadPreferences(this.getActivity());
        // getArguments must not be null; a missing "m_page" entry opens page 0.
        this.currentPage = this.getArguments().getInt("m_page", 0);
        // The adapter is read before bindViews and showPage, and showPage needs the views from
        // bindViews, so this order must hold.
        this.bluetoothAdapter = ((BluetoothManager)this.getActivity().getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        this.bindViews(view);
        this.showPage(this.currentPage);
        return view;
    }

    @Override
    public void handleBack() {
        // On page 0 the fragment removes itself as the activity's listener before passing the back
        // press on; a negative page does nothing.
        if(this.currentPage == 0) {
            NewTutorialActivity tutorialActivity = (NewTutorialActivity)this.getActivity();
            tutorialActivity.setListener(null);
            tutorialActivity.onBackPressed();
        } else if(this.currentPage > 0) {
            this.showPage(this.currentPage - 1);
        }

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            ((NewTutorialActivity)activity).setListener(this);
            // A failed cast is only printed; if the first cast fails, listener is never assigned.
            this.listener = (ActionCallback)activity;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * A page outside 0 to 2 leaves all three layouts hidden.
     */
    public void showPage(int page) {
        this.currentPage = page;
        this.page1Layout.setVisibility(View.GONE);
        this.page2Layout.setVisibility(View.GONE);
        this.page3Layout.setVisibility(View.GONE);
        if(page == 0) {
            this.page1Layout.setVisibility(View.VISIBLE);
        } else if(page == 1) {
            this.page2Layout.setVisibility(View.VISIBLE);
        } else if(page == 2) {
            // The GPS result is ignored; page 3 is shown either way.
            this.checkGpsEnabled();
            this.page3Layout.setVisibility(View.VISIBLE);
        }

    }

    public void setState(int newState) {
        // Setting the current state again does nothing, so repeated events do not restart scans or
        // repost messages.
        if(this.state != newState) {
            this.state = newState;
            // State 0 resets every progress flag and, 500 ms later, runs a ScanTimeoutTask on the
            // calling thread's looper.
            if(this.state == 0) {
                this.firstRun = true;
                this.stepOneDone = false;
                this.stepTwoDone = false;
                this.stepThreeDone = false;
                this.connecting = false;
                this.connected = false;
                this.disconnecting = false;
                this.sending = false;
                this.timedOut = false;
                this.retrying = false;
                this.finished = false;
                (new Handler()).postDelayed(new ScanTimeoutTask(this), 500L);
            } else if(this.state == 21) {
                // Entering 21 reloads the saved address and clears scanFinished, which
                // scanLeDevice(true) requires before it will start a thread.
                this.selectedAddress = this.dataManager.getMacAddress();
                this.scanFinished = false;
                this.scanLeDevice(true);
            } else if(this.state == 26) {
                // scanFinished is set before the scan is stopped, so no new scan can start until
                // state 21 clears it.
                this.scanFinished = true;
                this.scanLeDevice(false);
                if(this.selectedAddress == null || this.selectedAddress.length() == 0) {
                    // With no address chosen, the state goes back to 21, which starts a fresh scan
                    // through this same method.
                    this.setState(21);
                } else {
                    (new ConnectedHandler(this)).sendEmptyMessageDelayed(0, 100L);
                }
            } else if(this.state == 27) {
                // State 27 is only recorded; no further action is taken.
                ;
            }
        }

    }
}
