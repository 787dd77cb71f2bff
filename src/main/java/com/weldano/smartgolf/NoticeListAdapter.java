/*
 * Presents the fragment's notices as an expandable list: each group row shows a notice's title,
 * date, new marker and arrow, and its single child shows the content. Rendering an expanded group
 * also marks the notice as read by setting its flag to "N" and appending its sequence number to
 * the fragment's readSeqs, which NoticeFragment saves on pause. getGroup, getChild and the id
 * methods return placeholders, and the views read fragment.notices directly by group position.
 */
package com.weldano.smartgolf;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;

import com.weldano.smartgolf.course.NoticeItem;
import com.weldano.smartgolf.ui.MarkerTextView;
import com.weldano.smartgolf.c.AppUtils;

public class NoticeListAdapter extends BaseExpandableListAdapter {
    final NoticeFragment fragment;

    public NoticeListAdapter(NoticeFragment fragment) {
        super();

        this.fragment = fragment;
    }

    /**
     * Returns null; getChildView reads the notice from fragment.notices instead.
     */
    public Object getChild(int groupPosition, int childPosition) {
        return null;
    }

    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
            View convertView, ViewGroup parent) {

        View rowView = convertView;
        if (rowView == null) {
            rowView = ((LayoutInflater) this.fragment.getActivity().getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.notice_contentview, parent, false);
        }
        // Even group positions get white and odd ones #f7f7f7, the same rule as the group row, so
        // a notice and its content share one colour.
        if ((groupPosition & 1) == 0) {
            rowView.setBackgroundColor(Color.parseColor("#ffffff"));
        } else {
            rowView.setBackgroundColor(Color.parseColor("#f7f7f7"));
        }
        MarkerTextView contentText = (MarkerTextView) rowView.findViewById(R.id.tv_noticecontent);
        contentText.setText(((NoticeItem) this.fragment.notices.get(groupPosition))
                .getContent());
        return rowView;

    }

    /**
     * Every notice has exactly one child row, holding its content.
     */
    public int getChildrenCount(int groupPosition) {
        return 1;
    }

    public Object getGroup(int groupPosition) {
        return null;
    }

    /**
     * Follows notices, so the list grows when the callback appends and calls notifyDataSetChanged.
     */
    public int getGroupCount() {
        return this.fragment.notices.size();
    }

    public long getGroupId(int groupPosition) {
        return 0;
    }

    public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
            ViewGroup parent) {

        View rowView = convertView;
        if (rowView == null) {
            rowView = ((LayoutInflater) this.fragment.getActivity().getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.notice_row, parent, false);
        }
        if ((groupPosition & 1) == 0) {
            rowView.setBackgroundColor(Color.parseColor("#ffffff"));
        } else {
            rowView.setBackgroundColor(Color.parseColor("#f7f7f7"));
        }
        MarkerTextView titleText = (MarkerTextView) rowView.findViewById(R.id.tv_noticetitle);
        titleText.setText(((NoticeItem) this.fragment.notices.get(groupPosition))
                .getTitle());

        MarkerTextView dateText = (MarkerTextView) rowView.findViewById(R.id.tv_noticedate);
        dateText.setText(((NoticeItem) this.fragment.notices.get(groupPosition))
                .getDate());

        ImageView arrowImage = (ImageView) rowView.findViewById(R.id.iv_list_arrow);
        ImageView newImage = (ImageView) rowView.findViewById(R.id.iv_newimage);

        // The "new" marker shows only for notices flagged "Y" whose sequence number is not in
        // readSeqArray.
        if (((NoticeItem) this.fragment.notices.get(groupPosition)).getNewYn().equals("Y")) {
            // The trimmed sequence number is checked against readSeqArray as loaded in
            // onCreateView.
            if (!AppUtils.containsString(this.fragment.readSeqArray, ((NoticeItem) this.fragment.notices
                    .get(groupPosition)).getNoticeSeq().trim()))
                newImage.setVisibility(View.VISIBLE);
            else
                newImage.setVisibility(View.GONE);
        } else {
            newImage.setVisibility(View.GONE);
        }

        // Expanding hides the marker and sets the item's flag to "N", so later redraws of this
        // item skip the marker even though readSeqArray is unchanged.
        if (isExpanded) {
            newImage.setVisibility(View.GONE);
            ((NoticeItem) this.fragment.notices.get(groupPosition)).setNewYn("N");
            if (!AppUtils.containsString(this.fragment.readSeqArray, ((NoticeItem) this.fragment.notices
                    .get(groupPosition)).getNoticeSeq().trim())) {

                // Example: readSeqs "12" and expanded notice 15 give "12,15".
                this.fragment.readSeqs = this.fragment.readSeqs
                        + ","
                        + ((NoticeItem) this.fragment.notices.get(groupPosition)).getNoticeSeq();
            }
            // The arrow shows the close image while expanded and the open image while collapsed.
            arrowImage.setBackgroundResource(R.drawable.btn_list_arrow_close);
        } else {
            arrowImage.setBackgroundResource(R.drawable.btn_list_arrow_open);
        }

        return rowView;
    }

    /**
     * All ids are 0, so the adapter reports them as not stable.
     */
    public boolean hasStableIds() {
        return false;
    }

    /**
     * Content rows cannot be selected.
     */
    public boolean isChildSelectable(int groupPosition, int childPosition) {

        return false;
    }
}
