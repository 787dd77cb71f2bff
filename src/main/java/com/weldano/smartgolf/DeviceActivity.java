/*
 * Device information screen: shows the marker's MAC address, firmware version (read from the
 * MarkerSettings memo) and the app version. It offers firmware and app updates when AppVersion
 * orders the installed versions before BaseApplication.octonaryText or defaultText. Test mode and
 * calibration controls appear according to BaseApplication flags. Each click opens a MessageDialog
 * whose listener carries out the chosen action. The dialog field keeps only the latest dialog.
 */
package com.weldano.smartgolf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weldano.smartgolf.course.MarkerSettings;
import com.weldano.smartgolf.dialog.DemoDialog;
import com.weldano.smartgolf.dialog.MessageDialog;
import com.weldano.smartgolf.ui.MarkerButton;
import com.weldano.smartgolf.c.AppUtils;
import com.weldano.smartgolf.c.AppVersion;
import com.weldano.smartgolf.c.Logger;
import com.weldano.smartgolf.c.ToastHelper;

public class DeviceActivity  extends BaseActivity implements View.OnClickListener{
	
	/**
	 * Latest dialog shown; each new dialog overwrites it, and only the test-mode click dismisses
	 * the previous one first.
	 */
	Dialog dialog = null;

	String address = "";
	private String serialNumber = "";
	private String firmwareVersion = "";

	/**
	 * 현재 앱 버전이 비교 대상보다 작을 경우 True 반환
	 */
	private boolean isNewerThanApp(String targetVersion) {
		// Null or empty target, or any exception from version parsing, yields false, so the update
		// button stays hidden.
		boolean needUpdate = false;
		try {
			if (targetVersion == null || targetVersion.length() == 0) {
				return needUpdate;
			}
			AppVersion current = new AppVersion(AppUtils.getAppVersionName(this));
			AppVersion  target = new AppVersion(targetVersion);
			if (current != null && current.compareTo(target) < 0) {
				needUpdate = true;
			}
		}
		catch (Exception ex) {
		}
		return needUpdate;
	}

	/**
	 * 현재 펌웨어 버전이 비교 대상보다 작을 경우 True 반환
	 */
	private boolean isNewerFirmware(String targetVersion) {
		boolean needUpdate = false;
		try {
			if (targetVersion == null || targetVersion.length() == 0) {
				return needUpdate;
			}
			AppVersion current = new AppVersion(targetVersion);
			AppVersion  target = new AppVersion(BaseApplication.octonaryText);
			if (current != null && current.compareTo(target) < 0) {
				needUpdate = true;
			}
		}
		catch (Exception ex) {
		}
		return needUpdate;
	}

	/**
	 * A newer app version shows a two-button dialog (cancel closes, confirm goes to
	 * DeviceUpdateListener). Otherwise a single message reports the version is current. Both
	 * messages format the installed version first and the latest second.
	 */
	private void showAppUpdateDialog() {
		String appVersion = AppUtils.getAppVersionName(this),
			   latestVersion = BaseApplication.defaultText;
		
		if (isNewerThanApp(BaseApplication.defaultText)) {			
			String message = String.format(getString(R.string.popup_update_new_version), appVersion, latestVersion);
			// Showing a dialog on a finishing activity risks a window-leak or bad-token error,
			// hence the isFinishing checks throughout.
			if (!isFinishing()) {
				dialog = new MessageDialog(
					this, getString(R.string.popup_update_title), message,
				 	getString(R.string.btn_cancel), new DeviceDialogCloseListener(this), 
				 	getString(R.string.btn_confirm), new DeviceUpdateListener(this));
				dialog.show();
			}

		}
		else {
			String message = String.format(getString(R.string.popup_update_same_version), appVersion, latestVersion);
			if (!isFinishing()) {
				dialog = new MessageDialog(
					this, getString(R.string.popup_update_title), message);
				dialog.show();
			}
		}
	}

	/**
	 * Does nothing when MainActivity has no instance. Connection state 2 is required; any other
	 * state shows the disconnected dialog instead. Once the firmware command is sent,
	 * DfuLaunchTask runs 2000 ms later on this thread's looper.
	 */
	final void checkConnectionAndUpdateFirmware() {

		MainActivity mainActivity = MainActivity.getInstance();
		if (mainActivity != null) {
			if (mainActivity.getConnectionState() != 2) {
				if (!isFinishing()) {
					dialog = new MessageDialog(
						this, R.string.popup_state_disconnected_title, R.string.popup_state_disconnected_msg,
						R.string.btn_confirm, new DeviceDialogCloseListener(this));
					dialog.show();
				}
				return;
			}
			
			mainActivity.sendFirmwareCommand();
			new Handler().postDelayed(new DfuLaunchTask(this, mainActivity), 2000);
		}   	
		
	}
	
	/**
	 * Unlike the firmware path, a missing MainActivity instance skips both the dialog and the
	 * send, because each branch checks for null.
	 */
	final void checkConnectionAndSendCalibration() {
		MainActivity mainActivity = MainActivity.getInstance();
		if (mainActivity != null && mainActivity.getConnectionState() != 2) {
			if (!isFinishing()) {
				dialog = new MessageDialog(
					this, R.string.popup_state_disconnected_title, R.string.popup_state_disconnected_msg,
					R.string.btn_confirm, new DeviceDialogCloseListener(this));
				dialog.show();
			}
			return;
		}		
		if (mainActivity != null) {
			mainActivity.sendCalibration();
		}
	}

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        switch (requestCode) {
            // Request code 2000 shows a toast and closes this screen. CloseAppAfterDfuTask then
            // runs 1000 ms later.
            case 2000:
    			ToastHelper.getInstance(DeviceActivity.this).show(R.string.toast_app_close);
    			finish();    			
    			new Handler().postDelayed(new CloseAppAfterDfuTask(this), 1000);
				break;
        }
    }

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.bt_appupdate:
			showAppUpdateDialog();
			break;
		case R.id.bt_update:
			
			// The message shows the marker's current firmware and the target version; cancel has
			// no listener, and confirm goes to DeviceRetryListener.
			String message = String.format(getString(R.string.popup_firmware_msg), firmwareVersion, BaseApplication.octonaryText);
			if (!isFinishing()) {
				dialog = new MessageDialog(
					this, getString(R.string.popup_firmware_title), message, 
					getString(R.string.btn_cancel), null,
					getString(R.string.btn_confirm), new DeviceRetryListener(this));
				dialog.show();
			}
			
			break;
		case R.id.bt_calibration:
			if (!isFinishing()) {
				// Confirming calibration is handled by DeviceCancelListener; cancel has no
				// listener.
				dialog = new MessageDialog(
					this, R.string.popup_calibration_title, R.string.popup_calibration_msg,
					R.string.btn_cancel, null,
					R.string.btn_confirm, new DeviceCancelListener(this));
				dialog.show();
			}
			break;
			
		case R.id.bt_home:
			finish();
			break;
		case R.id.txt_testmode:
			// Dismissing first keeps the replaced dialog from staying on screen once the field is
			// reassigned.
			if (dialog != null) dialog.dismiss();
			dialog = DemoDialog.showDemo(this, appContext.getString(R.string.popup_testmode_msg), new DeviceDialogDismissListener(this));
			dialog.show();
			break;
		}
	}

	/**
	 * Called when the activity is first created.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.deviceactivity);

		Logger.logError("DeviceActivity.onCreate() calibrationYn:"+BaseApplication.devFlag+", demoYn:"+BaseApplication.testFlag);

		MarkerButton homeButton = (MarkerButton)findViewById(R.id.bt_home);
		homeButton.setOnClickListener(this);

		MarkerSettings markerSetting = MarkerSettings.getInstance();
		if (markerSetting != null) {
			// Without MarkerSettings these stay empty strings, so the labels are blank and
			// isNewerFirmware returns false.
			address 	    = markerSetting.getMacAddress();
			serialNumber    = markerSetting.getSerialNumber();
			firmwareVersion = markerSetting.getMemo();
		}
		
		TextView macAddress = (TextView)findViewById(R.id.tv_address);
		if (macAddress != null) {
			macAddress.setText(address);
		}

		TextView firmware = (TextView)findViewById(R.id.tv_version);
		if (firmware != null) {
			firmware.setText(firmwareVersion);
		}

		Button updateButton = (Button)findViewById(R.id.bt_update);
		if (updateButton != null) {
			
			try {
				boolean needUpdate = isNewerFirmware(firmwareVersion);
				if( needUpdate ) updateButton.setVisibility(View.VISIBLE);
				else updateButton.setVisibility(View.GONE);
				updateButton.setOnClickListener(this);
			}
			catch(Exception ex) {
				updateButton.setVisibility(View.GONE);
			}

			// Test mode or any non-zero buildType forces the firmware button visible regardless of
			// the version comparison above.
			if( MainActivity.testMode || BaseApplication.buildType != 0 ) {
				updateButton.setVisibility(View.VISIBLE);
			}
			
			updateButton.setOnClickListener(this);
		}

		TextView appVersionTextView = (TextView)findViewById(R.id.tv_appversion);
		if (appVersionTextView != null) {
			appVersionTextView.setText(AppUtils.getAppVersionName(this));
		}
		
		Button appUpdateButton = (Button) findViewById(R.id.bt_appupdate);		
		if (appUpdateButton != null) {

			appUpdateButton.setVisibility(View.VISIBLE);
			// The final visibility depends only on the comparison, so the VISIBLE set just before
			// is always overridden.
			if( isNewerThanApp(BaseApplication.defaultText) ) appUpdateButton.setVisibility(View.VISIBLE);
			else appUpdateButton.setVisibility(View.GONE);
			
			appUpdateButton.setOnClickListener(this);
		}

		TextView testModeButton = (TextView) findViewById(R.id.txt_testmode);
		if (testModeButton != null) {
			testModeButton.setOnClickListener(this);
			// Only a testFlag of "Y", in any case, shows the test-mode entry; devFlag controls the
			// calibration row the same way.
			if( "Y".equalsIgnoreCase(BaseApplication.testFlag) ) testModeButton.setVisibility(View.VISIBLE);
			else testModeButton.setVisibility(View.GONE);
		}
		
		LinearLayout calibrationContainer = (LinearLayout) findViewById(R.id.ll_calibration);
		if (calibrationContainer != null) {
			calibrationContainer.setOnClickListener(this);
			if( "Y".equalsIgnoreCase(BaseApplication.devFlag) ) calibrationContainer.setVisibility(View.VISIBLE);
			else calibrationContainer.setVisibility(View.GONE);
		}
		
		Button calibrationButton = (Button) findViewById(R.id.bt_calibration);
		if (calibrationButton != null) {
			// The button itself is always visible; whether users can reach it depends on the
			// container's visibility.
			calibrationButton.setVisibility(View.VISIBLE);
			calibrationButton.setOnClickListener(this);
		}
		
	}//end onCreate

}
