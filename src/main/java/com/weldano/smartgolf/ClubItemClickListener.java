package com.weldano.smartgolf;

import android.view.View;
import android.widget.AdapterView;

import com.weldano.smartgolf.course.ClubItem;
import com.weldano.smartgolf.c.Logger;

/**
 * Logs the tapped club's name. A position whose adapter item is null is ignored.
 */
class ClubItemClickListener implements AdapterView.OnItemClickListener {
	final AvailableActivity activity;

	ClubItemClickListener(AvailableActivity arg1) {
		super();
		this.activity = arg1;
	}
	
	@Override
	public void onItemClick(AdapterView arg0, View arg1, int arg2, long arg3) {
		ClubItem clubItem = (ClubItem) activity.listAdapter.getItem(arg2);
		if (clubItem != null)
			Logger.logInfo("club:" + clubItem.getName());
	}
}
