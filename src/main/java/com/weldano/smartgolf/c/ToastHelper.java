/*
 * Shows short toasts through a lazily made singleton that holds only the application context.
 */
package com.weldano.smartgolf.c;

import android.content.Context;
import android.widget.Toast;

/**
 * 
 * 짧은 토스트 메시지를 띄우는 API (앱 전체에서 하나의 인스턴스)
 *
 */
public class ToastHelper {

	private static ToastHelper instance = null;
	private Context context;

	private ToastHelper(Context context) {
		this.context = context;
	}

	public static ToastHelper getInstance(Context context) {
		if (instance == null) {
			// The application context outlives any activity, so no screen is held here; the
			// context passed on later calls is ignored.
			instance = new ToastHelper(context.getApplicationContext());
		}
		return instance;
	}

	public void show(int resId) {
		Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
	}

	public void show(String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}
}
