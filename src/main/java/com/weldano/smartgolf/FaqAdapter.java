/*
 * Drives an expandable FAQ list from the host fragment's faqItems list. Each entry is one group
 * row showing the title, date, arrow icon and a new badge, and each group has exactly one child
 * row with the question content and, if the entry is answered, the answer. Both kinds of row read
 * the entry live by position and alternate white and light grey backgrounds by group index.
 * Expanding an unread answered entry asks the host for its detail and marks it read locally, so
 * later redraws don't ask again.
 */
package com.weldano.smartgolf;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;

import com.weldano.smartgolf.course.FaqItem;
import com.weldano.smartgolf.ui.MarkerTextView;

public class FaqAdapter extends BaseExpandableListAdapter {

	/**
	 * The fragment whose faqItems list is the only data source; its activity also supplies the
	 * layout inflater.
	 */
	final QnaFragment host;

	public FaqAdapter(QnaFragment host) {
		this.host = host;
	}

	@Override
	public int getGroupCount() {
		// One group per FAQ entry, counted from the host list on every call.
		return host.faqItems.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Every entry has exactly one child, the content and answer row.
		return 1;
	}

	/**
	 * No data objects or ids are exposed, since both view methods index host.faqItems directly;
	 * getGroup and getChild give null and every id is 0.
	 */
	@Override
	public Object getGroup(int groupPosition) {
		return null;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return null;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return 0;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return 0;
	}

	/**
	 * With every id 0, the adapter cannot claim stable ids.
	 */
	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		// Reuses a recycled row when one is passed in, and inflates only on null; attachToRoot is
		// false because the list adds the row itself.
		if (convertView == null) {
			LayoutInflater inflater =
					(LayoutInflater) this.host.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.faq_row, parent, false);
		}

		ImageView arrowImage = (ImageView) convertView.findViewById(R.id.iv_list_arrow);
		ImageView newImage = (ImageView) convertView.findViewById(R.id.iv_newimage);

		// Even groups are white and odd ones grey: group 3 has bit 0 set and so gets f7f7f7. The
		// child uses the same rule, so a group and its content match.
		if ((groupPosition & 1) == 0) {
			convertView.setBackgroundColor(Color.parseColor("#ffffff"));
		} else {
			convertView.setBackgroundColor(Color.parseColor("#f7f7f7"));
		}

		// The badge shows only when the read flag is exactly "N" and the answer flag exactly "Y".
		// Every other case hides it explicitly, because a recycled row keeps its last visibility.
		// Both flags must be non-null.
		if (((FaqItem) this.host.faqItems.get(groupPosition)).getReadFlag().equals("N") && ((FaqItem) this.host.faqItems.get(groupPosition)).getAnswerFlag().equals("Y")) {
			newImage.setVisibility(View.VISIBLE);
		} else {
			newImage.setVisibility(View.GONE);
		}

		// Unanswered entries always show the standby icon, whether expanded or not, and never
		// trigger a detail request.
		if (((FaqItem) this.host.faqItems.get(groupPosition)).getAnswerFlag().equals("N")) {   // 내용이 없는 경우.
			arrowImage.setBackgroundResource(R.drawable.btn_standby);
		} else if (isExpanded) {     //그룹 펼쳐진 경우
			// Runs on the first expansion of an unread answered entry. It requests the detail by
			// id, then sets the flag to "Y" so the redraws that follow skip the request, and hides
			// the badge at once.
			if (((FaqItem) host.faqItems.get(groupPosition)).getReadFlag().equals("N")) {
				host.requestDetail(((FaqItem) this.host.faqItems.get(groupPosition)).getId());
				((FaqItem) this.host.faqItems.get(groupPosition)).setReadFlag("Y");
				newImage.setVisibility(View.GONE);
			}
			arrowImage.setBackgroundResource(R.drawable.reply_close);
		} else {
			arrowImage.setBackgroundResource(R.drawable.reply_open);
		}

		((MarkerTextView) convertView.findViewById(R.id.tv_faqtitle)).setText(((FaqItem) host.faqItems.get(groupPosition)).getTitle());
		((MarkerTextView) convertView.findViewById(R.id.tv_faqdate)).setText(((FaqItem) host.faqItems.get(groupPosition)).getDate());
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView,
	                         ViewGroup parent) {
		// Same recycling rule as the group row, using the content layout.
		if (convertView == null) {
			LayoutInflater inflater =
					(LayoutInflater) this.host.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.faq_content, parent, false);
		}

		if ((groupPosition & 1) == 0) {
			convertView.setBackgroundColor(Color.parseColor("#ffffff"));
		} else {
			convertView.setBackgroundColor(Color.parseColor("#f7f7f7"));
		}

		((MarkerTextView) convertView.findViewById(R.id.tv_faqcontent)).setText(((FaqItem) host.faqItems.get(groupPosition)).getContent());
		MarkerTextView answerText = ((MarkerTextView) convertView.findViewById(R.id.tv_answer));
		View lineView = convertView.findViewById(R.id.v_line);

		// Unanswered entries hide both the divider and the answer. Answered ones set both visible
		// again explicitly, because a recycled child may still have them hidden.
		if (((FaqItem) this.host.faqItems.get(groupPosition)).getAnswerFlag().equals("N")) {
			lineView.setVisibility(View.GONE);
			answerText.setVisibility(View.GONE);
		} else {
			lineView.setVisibility(View.VISIBLE);
			answerText.setVisibility(View.VISIBLE);
			answerText.setText(((FaqItem) this.host.faqItems.get(groupPosition)).getAnswer());
		}

		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Content rows can't be selected, so tapping them has no effect.
		return false;
	}

}
