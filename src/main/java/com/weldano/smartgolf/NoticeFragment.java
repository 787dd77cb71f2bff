/*
 * Loads notices from noticeList.do through NoticeListCallback, which fills notices and notifies
 * the adapter. onCreateView reads the stored readNoticeSeq string, splits it into readSeqArray for
 * NoticeListAdapter's lookups, then binds the call button and the list. While drawing expanded
 * rows the adapter appends to readSeqs, and readSeqs is the value written back.
 */
package com.weldano.smartgolf;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.weldano.smartgolf.b.H5Request;
import com.weldano.smartgolf.ui.MarkerButton;

import java.util.ArrayList;

/**
 * Notice list with a customer-service call button. Sequence numbers of expanded notices collect in
 * readSeqs and are saved when onPause() runs.
 */
public class NoticeFragment extends Fragment implements View.OnClickListener {
    private ExpandableListView noticeList;

    ArrayList notices = new ArrayList();

    NoticeListAdapter adapter;

    private MarkerButton callButton;

    // comma-separated sequence numbers of notices already read
    String readSeqs;

    /**
     * Split of readSeqs taken once in onCreateView; stays null when nothing is stored and does not
     * follow later appends to readSeqs.
     */
    String[] readSeqArray;

    private SharedPreferences prefs;

    @Override
    @SuppressLint("InflateParams")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.noticefagment, null);

        prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // Example: a stored " 12,15 " trims to "12,15" and splits into {"12", "15"}.
        readSeqs = prefs.getString("readNoticeSeq", "").trim();
        if (!readSeqs.equals("") && readSeqs != null) {
            readSeqArray = readSeqs.split(",");
        }
        callButton = (MarkerButton) view.findViewById(R.id.bt_call);
        callButton.setOnClickListener(this);

        noticeList = (ExpandableListView) view.findViewById(R.id.notice_list);
        adapter = new NoticeListAdapter(this);
        // The request is queued before the adapter is set; rows appear when the callback notifies
        // the adapter.
        loadNotices();
        noticeList.setAdapter(adapter);

        return view;
    }

    public void loadNotices() {
        RequestQueue requestQueue = Volley.newRequestQueue(getActivity());
        H5Request h5Request = new H5Request(getActivity(), H5Request.API_BASE_URL + "noticeList.do", null,
                new NoticeListCallback(this));
        requestQueue.add(h5Request);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.bt_call:
            // ACTION_DIAL opens the dialer with the number filled in rather than placing the call.
            Intent callIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"
                    + getString(R.string.txt_cs_telnumber)));
            startActivity(callIntent);
            break;

        default:
            break;
        }
    }

    @Override
    public void onPause() {
        // Saves readSeqs as extended by the adapter, e.g. "12,15" after notice 15 was expanded;
        // commit() writes synchronously before the pause finishes.
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("readNoticeSeq", readSeqs);
        editor.commit();

        super.onPause();
    }

}
