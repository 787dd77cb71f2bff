/*
 * Lists the activity's statusLog entries in a radio-list dialog, each labelled with its 1-based
 * index, and toasts how many distinct entries the log holds; an empty log shows nothing.
 */
package com.weldano.smartgolf;

import android.util.DisplayMetrics;
import android.view.View;

import com.weldano.smartgolf.dialog.RadioListDialog;
import com.weldano.smartgolf.c.ToastHelper;

import java.util.ArrayList;
import java.util.List;

class ResultListClickListener implements View.OnClickListener {
	final WebMapActivity activity;
	ResultListClickListener(WebMapActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		int count = activity.statusLog.size();
		if (count == 0) {
			return;
		}
		List<String> results = new ArrayList<>();
		String[] labels = new String[count];
		for (int i = 0; i < count; i++) {
			labels[i] = (i+1) + ":" + activity.statusLog.get(i);
			// The distinct count uses a list lookup: a log of A, B, A gives labels 1:A, 2:B, 3:A
			// and a toast of result: 2.
			if (!results.contains(activity.statusLog.get(i))) {
				results.add(activity.statusLog.get(i));
			}
		}
		ToastHelper.getInstance(activity).show("result: " + results.size());
		RadioListDialog dialog = new RadioListDialog(activity, labels);
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// 474.64 dp converted to pixels and truncated; at density 2.0 the form height is 949.
		dialog.setFormHeight((int) (474.64 * metrics.density));
		dialog.setOnDismissListener(new ResultListDismissListener(this));
		dialog.show();
	}
}
