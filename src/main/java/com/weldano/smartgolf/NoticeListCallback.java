package com.weldano.smartgolf;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.android.volley.Response;
import com.weldano.smartgolf.course.NoticeItem;

/**
 * Fills the fragment's notice list from a response. Only code "S" is accepted; any other code
 * leaves the list untouched.
 */
class NoticeListCallback implements Response.Listener {
    final NoticeFragment fragment;

    NoticeListCallback(NoticeFragment arg1) {
        super();
        this.fragment = arg1;
    }

    @Override
    public void onResponse(Object arg0) {
        parseNoticeList((JSONObject) arg0);
    }

    public void parseNoticeList(JSONObject jsonObject) {

        try {
            String code = jsonObject.getString("code");
            if (code.equals("S")) {
                JSONObject data = jsonObject.getJSONObject("data");
                JSONArray jsonArray = data.getJSONArray("list");

                // Items are appended rather than replacing the list, so each load adds to whatever
                // notices already holds.
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject obj = jsonArray.getJSONObject(i);
                    String title = obj.getString("title");
                    String content = obj.getString("content");
                    String sno = obj.getString("noticeSeq");
                    String date = obj.getString("insertDate");
                    String newyn = obj.getString("newYn");

                    this.fragment.notices.add(new NoticeItem(title, content, sno, date, newyn));
                }
                this.fragment.adapter.notifyDataSetChanged();

            } else {
                return;
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
