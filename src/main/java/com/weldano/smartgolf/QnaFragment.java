/*
 * Fragment that shows the user's questions in an expandable list, filtered by a term picked from a
 * dialog. refreshList empties faqItems and sends QNAList.do with the uuid and term, and
 * FaqListResponseListener receives the reply. requestDetail sends readQNA.do for one qnaSeq and
 * passes the reply to FaqDetailResponseListener. Returning from the write screen with request code
 * 1 starts a fresh list request.
 */
package com.weldano.smartgolf;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import com.weldano.smartgolf.dialog.RadioListDialog;
import com.weldano.smartgolf.b.H5Request;
import com.weldano.smartgolf.c.AppUtils;
import com.weldano.smartgolf.ui.MarkerButton;
import com.weldano.smartgolf.ui.MarkerTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Lists the user's questions for a chosen term and opens the write screen. Requests are sent with
 * the device uuid.
 */
public class QnaFragment extends Fragment implements View.OnClickListener {

    /**
     * Raw list behind the adapter. refreshList clears it before each list request.
     */
    ArrayList faqItems = new ArrayList();
    FaqAdapter adapter;
    private ExpandableListView listView;
    private LinearLayout choiceLayout;

    MarkerTextView termView;

    /**
     * Null until onCreateView reads it, so any request made before that carries a null uuid.
     */
    private String uuid;

    /**
     * Requests one question by qnaSeq, together with the device uuid.
     */
    void requestDetail(String qnaSeq) {
        // Each call builds its own Volley request queue, and adding the request to it starts the
        // network call.
        com.android.volley.RequestQueue requestQueue = com.android.volley.toolbox.Volley.newRequestQueue(getActivity());
        Map params = new HashMap();
        params.put("uuid", this.uuid);
        params.put("qnaSeq", qnaSeq);

        // The reply goes to FaqDetailResponseListener, which is given this fragment.
        H5Request request = new H5Request(getActivity(),
                H5Request.API_BASE_URL + "readQNA.do", params,
                new FaqDetailResponseListener(this));
        requestQueue.add(request);
    }

    @Override
    @SuppressLint("InflateParams")
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {

        // Inflated with no parent, so layout parameters from the root tag are not applied; the
        // lint warning for this is suppressed above.
        View view = inflater.inflate(R.layout.faqfragment, null);
        // The uuid is read once here and sent with every list and detail request.
        this.uuid = AppUtils.getDeviceUuid(this.getActivity());
        this.termView = (MarkerTextView) view
                .findViewById(R.id.tv_choice);
        this.choiceLayout = (LinearLayout) view.findViewById(R.id.ll_choice);
        this.choiceLayout.setOnClickListener(this);
        MarkerButton writeButton = (MarkerButton) view
                .findViewById(R.id.bt_writefaq);
        writeButton.setOnClickListener(this);
        // listView must be bound before refreshList runs, because refreshList calls setAdapter on
        // it.
        this.listView = (ExpandableListView) view
                .findViewById(R.id.faq_list);

        this.adapter = new FaqAdapter(this);

        // The first list request goes out before the adapter is set. Rows show once the response
        // calls notifyDataSetChanged.
        this.refreshList();

        this.listView.setAdapter(this.adapter);

        return view;
    }

    public void refreshList() {

        // Cleared before the request, so the list stays empty until a successful response arrives.
        this.faqItems.clear();

        String term = "";
        // The term sent depends on the shown text: all sends "", and 1, 3 or 6 months send "1",
        // "3" or "6". Text matching none of these also sends "".
        if (this.termView.getText().equals(
                this.getString(R.string.txt_cs_search_all))) {
            term = "";
        } else if (this.termView.getText().equals(
                this.getString(R.string.txt_cs_search_1month))) {
            term = "1";
        }
        if (this.termView.getText().equals(
                this.getString(R.string.txt_cs_search_3month))) {
            term = "3";
        }
        if (this.termView.getText().equals(
                this.getString(R.string.txt_cs_search_6month))) {
            term = "6";
        }

        // Example: with the 3-month text shown, the request sends the stored uuid and term "3" to
        // QNAList.do.
        com.android.volley.RequestQueue requestQueue = com.android.volley.toolbox.Volley.newRequestQueue(getActivity());
        Map params = new HashMap();
        params.put("uuid", this.uuid);
        params.put("term", term);

        H5Request request = new H5Request(getActivity(),
                H5Request.API_BASE_URL + "QNAList.do", params,
                new FaqListResponseListener(this));
        requestQueue.add(request);

        // Setting the adapter again rebinds the list, so the rows cleared above disappear at once.
        this.listView.setAdapter(this.adapter);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the write screen, so coming back from it reloads the list whatever the
        // result.
        if (requestCode == 1) {
            this.refreshList();
        }
    }

    @Override
    public void onClick(View view) {
        // The term row and the write button share this listener and are told apart by view id.
        switch (view.getId()) {
            case R.id.ll_choice: {
                // The same array goes to the dismiss listener, so the chosen index maps back to
                // this text.
                String[] terms = new String[]{this.getString(R.string.txt_cs_search_1month),
                        this.getString(R.string.txt_cs_search_3month),
                        this.getString(R.string.txt_cs_search_6month),
                        this.getString(R.string.txt_cs_search_all)};
                // The options run 1, 3 and 6 months and then all, so index 3 is the all choice.
                RadioListDialog dialog = new RadioListDialog(this.getActivity(), terms);
                dialog.setOnDismissListener(new FaqTermDismissListener(this, dialog, terms));
                dialog.show();
                break;
            }
            case R.id.bt_writefaq: {
                // WriteFAQFragment is started as an activity with request code 1, the code
                // onActivityResult checks.
                this.startActivityForResult(new Intent(this.getActivity(), WriteFAQFragment.class), 1);
                break;
            }
            default:
                break;
        }
    }
}
