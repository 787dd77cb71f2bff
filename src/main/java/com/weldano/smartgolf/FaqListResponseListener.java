/*
 * Volley listener that parses a list response for QnaFragment: on code S each entry of data.list
 * becomes a FaqItem appended to faqItems, and the adapter is told to redraw.
 */
package com.weldano.smartgolf;

import com.weldano.smartgolf.course.FaqItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class FaqListResponseListener implements com.android.volley.Response.Listener {
    final QnaFragment faqFragment;
    
    FaqListResponseListener(QnaFragment qnaFragment) {
        this.faqFragment = qnaFragment;
    }
    
    @Override
    public void onResponse(final Object response) {
        this.handleList((JSONObject)response);
    }
    
    public void handleList(final JSONObject response) {
        try {
            // Any other code leaves faqItems and the adapter untouched.
            if (response.getString("code").equals("S")) {
                JSONArray list = response.getJSONObject("data").getJSONArray("list");
                // Entries are appended to whatever faqItems already holds; nothing here clears it
                // first.
                for(int index = 0; index < list.length(); ++index) {
                    JSONObject jsonObject = list.getJSONObject(index);
                    String title = jsonObject.getString("title");
                    String content = jsonObject.getString("content");
                    String qnaSeq = jsonObject.getString("qnaSeq");
                    String insertDate = jsonObject.getString("insertDate");
                    String answerYn = jsonObject.getString("answerYn");
                    String answer = jsonObject.getString("answer");
                    String viewYn = jsonObject.getString("viewYn");

                    // FaqItem takes insertDate second and content third, not in the order the
                    // fields are read above.
                    faqFragment.faqItems.add(new FaqItem(title, insertDate, content, qnaSeq, answerYn, answer, viewYn));
                }

                faqFragment.adapter.notifyDataSetChanged();
            }
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
