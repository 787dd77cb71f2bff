/*
 * Shows the owner fragment's faqs list as an expandable list: each question is a group row and its
 * answer is the single child row. Rows are inflated only when no recycled view is passed in. Text,
 * arrow and background are set on every call, so a reused view never keeps another row's content.
 */
package com.weldano.smartgolf;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;

import com.weldano.smartgolf.ui.MarkerTextView;

public class FaqExpandableAdapter extends BaseExpandableListAdapter {
	final FaqFragment owner;
	public FaqExpandableAdapter(FaqFragment owner) {
		this.owner = owner;
	}
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return null;
	}
	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return 0;
	}
	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		if(null == convertView) {
			LayoutInflater layoutInflater = (LayoutInflater) owner.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = layoutInflater.inflate(R.layout.searchfaq_content, parent, false);
		}

		// Even group positions get white and odd ones light gray, so an answer shares its
		// question's shade; for group 3, 3 & 1 is 1, giving #f7f7f7.
		if((groupPosition & 1) ==  0) {
			convertView.setBackgroundColor(Color.parseColor("#ffffff"));
		} else {
			convertView.setBackgroundColor(Color.parseColor("#f7f7f7"));
		}

		MarkerTextView focusableTextView = (MarkerTextView) convertView.findViewById(R.id.tv_sfaqcontent);
		focusableTextView.setText(owner.faqs.get(groupPosition).getAnswer());
		return convertView;
	}
	@Override
	public int getChildrenCount(int groupPosition) {
		// Always one child: the answer text of the FAQ at that group position.
		return 1;
	}
	@Override
	public Object getGroup(int groupPosition) {
		return null;
	}
	@Override
	public int getGroupCount() {
		return owner.faqs.size();
	}
	@Override
	public long getGroupId(int groupPosition) {
		return 0;
	}
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		if(null == convertView) {
			LayoutInflater layoutInflater = (LayoutInflater) owner.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = layoutInflater.inflate(R.layout.searchfaq_row, parent, false);
		}

		MarkerTextView focusableTextView = (MarkerTextView) convertView.findViewById(R.id.tv_sfaqtitle);
		focusableTextView.setText(owner.faqs.get(groupPosition).getQuestion());

		ImageView listArrow = (ImageView) convertView.findViewById(R.id.iv_list_arrow);
		// An expanded group shows the close arrow and a collapsed one shows the open arrow.
		if(isExpanded) {
			listArrow.setBackgroundResource(R.drawable.btn_list_arrow_close);
		} else {
			listArrow.setBackgroundResource(R.drawable.btn_list_arrow_open);
		}

		if((groupPosition & 1) ==  0) {
			convertView.setBackgroundColor(Color.parseColor("#ffffff"));
		} else {
			convertView.setBackgroundColor(Color.parseColor("#f7f7f7"));
		}

		return convertView;
	}
	@Override
	public boolean hasStableIds() {
		return false;
	}
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}
}
