package com.weldano.smartgolf;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.android.volley.Response;
import com.weldano.smartgolf.course.NoticeItem;

class NoticeListCallback implements Response.Listener {
    final NoticeFragment fragment;

    NoticeListCallback(NoticeFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onResponse(Object response) {
        parseNoticeList((JSONObject) response);
    }

    public void parseNoticeList(JSONObject jsonObject) {

        try {
            String code = jsonObject.getString("code");
            // Other codes are ignored, leaving notices and the list as they were.
            if (code.equals("S")) {
                JSONObject data = jsonObject.getJSONObject("data");
                JSONArray jsonArray = data.getJSONArray("list");

                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject item = jsonArray.getJSONObject(i);
                    String title = item.getString("title");
                    String content = item.getString("content");
                    String seq = item.getString("noticeSeq");
                    String date = item.getString("insertDate");
                    String newYn = item.getString("newYn");

                    // Items are appended to whatever notices already holds.
                    this.fragment.notices.add(new NoticeItem(title, content, seq, date, newYn));
                }
                this.fragment.adapter.notifyDataSetChanged();

            } else {
                return;
            }

        } catch (JSONException e) {
            // A bad element stops the loop; items added before it stay in notices, but
            // notifyDataSetChanged is skipped.
            e.printStackTrace();
        }

    }
}
