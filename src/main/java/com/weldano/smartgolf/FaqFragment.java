/*
 * Shows a searchable FAQ list: the search text and two filter codes are sent as parameters of a
 * FAQList.do request, and FaqListCallback fills faqs and notifies searchAdapter when the reply
 * arrives. Tapping the first choice row opens a category dialog whose result is handled by
 * CategoryFilterDismissListener. Tapping the second row opens a subtype dialog whose options
 * depend on filter1. The search button hides the keyboard and reloads with whatever filters are
 * set. The list, adapter, labels, filters and optionLabels are package-visible so the callback and
 * dismiss listeners, which get this fragment, can reach them.
 */
package com.weldano.smartgolf;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.weldano.smartgolf.dialog.RadioListDialog;
import com.weldano.smartgolf.b.H5Request;
import com.weldano.smartgolf.ui.MarkerButton;
import com.weldano.smartgolf.ui.MarkerEditTextView;
import com.weldano.smartgolf.ui.MarkerTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class FaqFragment extends Fragment implements View.OnClickListener {
    private ExpandableListView faqList;

    private MarkerEditTextView searchEdit;

    private MarkerButton searchButton;

    private LinearLayout choice1Layout;

    private LinearLayout choice2Layout;

    /**
     * Filled by FaqListCallback and read through searchAdapter; loadFaqs clears it before each
     * request so a new search does not add to the previous results.
     */
    ArrayList<com.weldano.smartgolf.course.FaqEntry> faqs = new ArrayList<com.weldano.smartgolf.course.FaqEntry>();

    FaqExpandableAdapter searchAdapter;

    MarkerTextView choice1Text;

    MarkerTextView choice2Text;

    /**
     * Filter codes sent with every request; both start empty in onCreateView, and filter1 decides
     * which subtype dialog the second choice row opens.
     */
    String filter1;

    String filter2;

    /**
     * Labels of the subtype dialog most recently opened, rebuilt on every tap of the second choice
     * row.
     */
    String[] optionLabels;

    /**
     * Needs searchEdit from onCreateView and an attached activity, since it uses the search box's
     * window token.
     */
    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
    }

    @SuppressLint("InflateParams")
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        // Inflated with no parent, hence the InflateParams suppression; layout params on the XML
        // root are not applied.
        View view = inflater.inflate(R.layout.searchfaq, null);

        // Filters are emptied before loadFaqs runs, so the first request sends blank filters along
        // with the empty search text.
        filter1 = "";
        filter2 = "";

        choice1Text = (MarkerTextView) view.findViewById(R.id.tv_choice1);
        choice2Text = (MarkerTextView) view.findViewById(R.id.tv_choice2);

        choice1Layout = (LinearLayout) view.findViewById(R.id.ll_choice1);
        choice1Layout.setOnClickListener(this);

        choice2Layout = (LinearLayout) view.findViewById(R.id.ll_choice2);
        choice2Layout.setOnClickListener(this);

        searchEdit = (MarkerEditTextView) view.findViewById(R.id.et_searchtext);
        searchButton = (MarkerButton) view.findViewById(R.id.bt_search);
        searchButton.setOnClickListener(this);

        faqList = (ExpandableListView) view.findViewById(R.id.searchfap_list);

        // Must exist before loadFaqs, which sets it on faqList and whose callback notifies it.
        searchAdapter = new FaqExpandableAdapter(this);
        loadFaqs();

        return view;
    }

    public void loadFaqs() {

        faqs.clear();

        // A new Volley queue is created on each load, and the reply goes to FaqListCallback with
        // this fragment.
        RequestQueue requestQueue = Volley.newRequestQueue(getActivity());

        // Untyped map of request parameters: both filter codes and the current search box text.
        Map headerParam = new HashMap();
        headerParam.put("filter1", this.filter1);
        headerParam.put("filter2", this.filter2);
        headerParam.put("searchText", this.searchEdit.getText().toString());

        H5Request h5Request = new H5Request(getActivity(), H5Request.API_BASE_URL
                + "FAQList.do", headerParam, new FaqListCallback(this));
        requestQueue.add(h5Request);
        // Set right after queueing, so the list first shows the cleared faqs and fills in once the
        // callback notifies searchAdapter.
        faqList.setAdapter(searchAdapter);

    }

    @Override
    public void onPause() {

        super.onPause();
        // Keeps the soft keyboard from staying up after the fragment leaves the foreground.
        hideKeyboard();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.bt_search:
            // Reloads with the filters already chosen, so only the search text changes unless a
            // dialog has updated a filter.
            hideKeyboard();
            loadFaqs();
            break;

        case R.id.ll_choice1:
            // Option order must match CategoryFilterDismissListener: index 0 is all, 1 is "100", 2 is
            // "200".
            String[] options = { getString(R.string.txt_cs_search_all),
                    getString(R.string.txt_cs_search_device),
                    getString(R.string.txt_cs_search_app) };

            // Both the dialog and the option labels go to the listener, which handles the pick
            // when the dialog is dismissed.
            final RadioListDialog dialog = new RadioListDialog(getActivity(), options);
            dialog.setOnDismissListener(new CategoryFilterDismissListener(this, dialog,
                    options));
            dialog.show();
            break;

        case R.id.ll_choice2:
            // When filter1 is blank, or holds anything besides "100" or "200", tapping the second
            // row does nothing.
            if (!filter1.equals("")) {
                if (filter1.equals("100")) {
                    // Kept on the fragment because the dismiss listener reads its label from here.
                    // These three map to "100", "200" and "300" in DeviceTypeFilterDismissListener.
                    optionLabels = new String[] {
                            getString(R.string.txt_cs_type_device_use),
                            getString(R.string.txt_cs_type_device_connect),
                            getString(R.string.txt_cs_type_device_other) };
                    final RadioListDialog dialog2 = new RadioListDialog(getActivity(),
                            optionLabels);
                    dialog2.setOnDismissListener(new DeviceTypeFilterDismissListener(this,
                            dialog2));
                    dialog2.show();

                } else if (filter1.equals("200")) {

                    // These four app subtypes map to "400" through "700" in
                    // AppTypeFilterDismissListener.
                    optionLabels = new String[] {
                            getString(R.string.txt_cs_type_app_use),
                            getString(R.string.txt_cs_type_app_golf),
                            getString(R.string.txt_cs_type_app_error),
                            getString(R.string.txt_cs_type_app_other) };

                    final RadioListDialog dialog3 = new RadioListDialog(getActivity(),
                            optionLabels);
                    dialog3.setOnDismissListener(new AppTypeFilterDismissListener(this,
                            dialog3));
                    dialog3.show();
                }
            }

            break;
        }
    }

}
