package com.weldano.smartgolf;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives the readQNA.do response sent by QnaFragment.requestDetail. A missing code field is
 * caught and printed.
 */
class FaqDetailResponseListener implements com.android.volley.Response.Listener {
    final QnaFragment faqFragment;
    
    FaqDetailResponseListener(QnaFragment qnaFragment) {
        this.faqFragment = qnaFragment;
    }
    
    @Override
    public void onResponse(final Object response) {
        this.handleDetail((JSONObject)response);
    }
    
    public void handleDetail(final JSONObject response) {
        try {
            response.getString("code").equals("S");
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
