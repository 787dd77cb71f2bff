/*
 * Lets a RelativeLayout act as Checkable by forwarding isChecked, setChecked and toggle to the
 * child whose id is named by the "checkable" attribute in the app namespace. The child is looked
 * up again on every call. When it is missing, isChecked reports false and the other two calls do
 * nothing.
 */
package com.weldano.smartgolf;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.RelativeLayout;

public class CheckableRelativeLayout extends RelativeLayout implements Checkable {

	final String namespace = "http://schemas.android.com/apk/res/com.weldano.smartgolf";
	final String checkableAttr = "checkable";
	int checkableId;
	Checkable checkable;
	
	public CheckableRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Resolved once here; 0 when the attribute is absent. The child found by this id must
		// implement Checkable, or the casts below throw ClassCastException.
		checkableId = attrs.getAttributeResourceValue(namespace, checkableAttr, 0);
	}

	@Override
	public boolean isChecked() {
		checkable = (Checkable)findViewById(checkableId);
		return checkable == null ? false : checkable.isChecked();
	}

	@Override
	public void setChecked(boolean checked) {
		checkable = (Checkable)findViewById(checkableId);
		if (checkable != null) {
			checkable.setChecked(checked);
		}
	}

	@Override
	public void toggle() {
		checkable = (Checkable)findViewById(checkableId);
		if (checkable != null) {
			checkable.toggle();
		}
	}

}
