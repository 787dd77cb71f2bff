/*
 * Full-screen popup for a push message: it turns the screen on, shows over the lock screen,
 * dismisses the keyguard and displays the "pushmessage" extra. Tapping the popup clears all
 * notifications, opens MainActivity in a new task and finishes. Back and tap both first remove any
 * pending FinishHandler message with what 0, so a queued message is not handled after the user has
 * acted.
 */
package com.weldano.smartgolf;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.weldano.smartgolf.ui.MarkerTextView;

public class PushActivity extends BaseActivity implements View.OnClickListener {
	private LinearLayout pushLayout;
	private MarkerTextView messageView;
	private Handler handler;

	/* (non-Javadoc)
	 * @see android.app.Activity#onBackPressed()
	 */
	@Override
	public void onBackPressed() {
		handler.removeMessages(0);
		super.onBackPressed();
	}

	/**
	 * Called when a view has been clicked.
	 *
	 * @param v 클릭된 View
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ll_pushpopup:
		           NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		           notificationManager.cancelAll();
		           
				   handler.removeMessages(0);
				   Intent intent = new Intent(this, MainActivity.class);
	               intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	               // Adds the keyguard-dismiss flag again just before MainActivity starts.
	               getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD); 
	               startActivity(intent);
				   finish();
				   break;	                
		}
	}

	/* (non-Javadoc)	
	 * @see com.weldano.smartgolf.BaseActivity#onCreate(android.os.Bundle)
	 */
	@SuppressLint("HandlerLeak") 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
        // Window flags are added before setContentView so the popup wakes the screen and appears
        // over the lock screen from its first frame.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
		setContentView(R.layout.popup_push);
		
		pushLayout = (LinearLayout)findViewById(R.id.ll_pushpopup);
		pushLayout.setOnClickListener(this);
		
		messageView = (MarkerTextView)findViewById(R.id.tv_defalt);
		// Requires the launching intent to carry extras, or getExtras() returns null and this line
		// throws.
		messageView.setText(getIntent().getExtras().getString("pushmessage"));
		
		handler = new FinishHandler(this);
	}
}
