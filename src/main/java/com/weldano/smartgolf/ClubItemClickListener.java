/*
 * Logs the name of the club tapped in the activity's list, looking the item up by tapped position
 * in the activity's listAdapter; items that come back null are skipped without logging.
 */
package com.weldano.smartgolf;

import android.view.View;
import android.widget.AdapterView;

import com.weldano.smartgolf.course.ClubItem;
import com.weldano.smartgolf.c.Logger;

class ClubItemClickListener implements AdapterView.OnItemClickListener {
	final AvailableActivity activity;

	ClubItemClickListener(AvailableActivity activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		ClubItem clubItem = (ClubItem) activity.listAdapter.getItem(position);
		if (clubItem != null)
			Logger.logInfo("club:" + clubItem.getName());
	}
}
