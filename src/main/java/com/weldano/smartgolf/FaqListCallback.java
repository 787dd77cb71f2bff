/*
 * Parses the FAQList.do reply for FaqFragment: when the code field is "S", each element of
 * data.list becomes a FaqEntry built from its question, answer, sequence number and insert date.
 * Each entry is appended to the fragment's faqs, and searchAdapter is then notified so the list
 * redraws.
 */
package com.weldano.smartgolf;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.android.volley.Response;
import com.weldano.smartgolf.course.FaqEntry;

class FaqListCallback implements Response.Listener {
    final FaqFragment fragment;

    FaqListCallback(FaqFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onResponse(Object response) {
        parseFaqList((JSONObject) response);
    }

    public void parseFaqList(JSONObject jsonObject) {

        try {
            String code = jsonObject.getString("code");
            // Any other code leaves faqs as loadFaqs cleared it and does not notify the adapter.
            if (code.equals("S")) {
                JSONObject data = jsonObject.getJSONObject("data");
                JSONArray jsonArray = data.getJSONArray("list");

                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject item = jsonArray.getJSONObject(i);
                    String question = item.getString("question");
                    String answer = item.getString("answer");
                    String seq = item.getString("faqseq");
                    String date = item.getString("insertDate");

                    this.fragment.faqs.add(new FaqEntry(question, answer, seq, date));
                }
                this.fragment.searchAdapter.notifyDataSetChanged();

            } else {
                return;
            }

        } catch (JSONException e) {
            // A missing or mistyped field stops parsing there; entries added before it stay in
            // faqs, but notifyDataSetChanged is skipped.
            e.printStackTrace();
        }

    }
}
