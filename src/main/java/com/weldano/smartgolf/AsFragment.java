/*
 * Collects a request form made of email, name, phone, area, detailed address, model, serial number
 * and message, and checks it on send. onCreate binds the views and routes the home button, the two
 * choice rows and the send button to onClick. Tapping a choice row opens a RadioListDialog, and
 * its dismiss listener receives this activity, the dialog and the option array. areaIndex and
 * modelIndex start at -1, meaning nothing is chosen. Send checks the fields in a fixed order, and
 * when every field is filled it only shows a coming-soon toast without sending anything.
 */
package com.weldano.smartgolf;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;

import com.weldano.smartgolf.dialog.MessageDialog;
import com.weldano.smartgolf.dialog.RadioListDialog;
import com.weldano.smartgolf.c.ToastHelper;
import com.weldano.smartgolf.ui.MarkerButton;
import com.weldano.smartgolf.ui.MarkerEditTextView;
import com.weldano.smartgolf.ui.MarkerTextView;

public class AsFragment extends BaseActivity implements View.OnClickListener {

   private LinearLayout areaChoiceLayout;
   private LinearLayout modelChoiceLayout;
   private MarkerEditTextView emailEdit;
   private MarkerEditTextView nameEdit;
   private MarkerEditTextView phoneEdit;
   MarkerTextView addressText;
   private MarkerEditTextView addressDetailEdit;
   MarkerTextView modelText;
   private MarkerEditTextView contentEdit;
   private MarkerEditTextView serialEdit;
   /**
    * A value of -1 means no area is chosen yet, and the send check treats it as a missing address.
    */
   int areaIndex = -1;
   /**
    * A value of -1 means no model is chosen yet, and the send check stops on it with the model
    * toast.
    */
   int modelIndex = -1;
   MessageDialog messageDialog = null;


   @Override
   public void onClick(View view) {
      switch(view.getId()) {
      case R.id.bt_home:
         this.finish();
         return;
      case R.id.ll_adchoice:
         // The dialog lists the areas in this array's order. The same array goes to the dismiss
         // listener, so a picked position maps back to one of these labels.
         String[] areas = new String[]{this.getString(R.string.txt_area_seoul), this.getString(R.string.txt_area_daegun), this.getString(R.string.txt_area_daegu), this.getString(R.string.txt_area_busan), this.getString(R.string.txt_area_gangsu), this.getString(R.string.txt_area_ulsan), this.getString(R.string.txt_area_inchun), this.getString(R.string.txt_area_sejong), this.getString(R.string.txt_area_kunggi), this.getString(R.string.txt_area_kangwon), this.getString(R.string.txt_area_chungnam), this.getString(R.string.txt_area_chungbok), this.getString(R.string.txt_area_junnam), this.getString(R.string.txt_area_junbok), this.getString(R.string.txt_area_kungnam), this.getString(R.string.txt_area_kungbok), this.getString(R.string.txt_area_jeju)};
         RadioListDialog areaDialog = new RadioListDialog(this, areas);
         DisplayMetrics metrics = new DisplayMetrics();
         this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
         areaDialog.setOnDismissListener(new AreaChoiceDismissListener(this, areaDialog, areas));
         areaDialog.show();
         return;
      case R.id.ll_modelchoice:
         // The two model names are fixed literals rather than resources. The dialog shows them in
         // this order.
         String[] models = new String[]{"TSM-100A", "TSM-100B"};
         RadioListDialog modelDialog = new RadioListDialog(this, models);
         // The arguments are passed as (activity, options, dialog), which is a different order
         // from the area listener's (activity, dialog, options).
         modelDialog.setOnDismissListener(new ModelChoiceDismissListener(this, models, modelDialog));
         modelDialog.show();
         return;
      case R.id.bt_send:
         // Fields are checked one at a time, and only the first missing one gets a toast before
         // returning. For example, if email and name are filled but phone is empty, the phone
         // toast shows and area, model and the rest are not checked. A field holding only spaces
         // is not equal to "" and passes.
         if(this.emailEdit.getText().toString().equals("")) {
            ToastHelper.getInstance(this).show(R.string.toast_as_input_email);
            return;
         } else if(this.nameEdit.getText().toString().equals("")) {
            ToastHelper.getInstance(this).show(R.string.toast_as_input_name);
            return;
         } else if(this.phoneEdit.getText().toString().equals("")) {
            ToastHelper.getInstance(this).show(R.string.toast_as_input_phone);
            return;
         } else if(this.areaIndex == -1) {
            ToastHelper.getInstance(this).show(R.string.toast_as_input_address);
            return;
         } else if(this.addressDetailEdit.getText().toString().equals("")) {
            ToastHelper.getInstance(this).show(R.string.toast_as_input_address_detail);
            return;
         } else if(this.modelIndex == -1) {
            ToastHelper.getInstance(this).show(R.string.toast_as_input_model);
            return;
         } else if(this.serialEdit.getText().toString().equals("")) {
            ToastHelper.getInstance(this).show(R.string.toast_as_input_serial);
            return;
         } else if(this.contentEdit.getText().toString().equals("")) {
            ToastHelper.getInstance(this).show(R.string.toast_as_input_message);
            return;
         } else {
            // This branch runs only when all eight checks pass. It uses appContext from the base
            // class instead of this activity, and nothing is submitted.
            ToastHelper.getInstance(this.appContext).show(R.string.toast_as_coming_soon);
            return;
         }
      default:
         break;
      }
   }

   @Override
   public void onCreate(Bundle bundle) {
      super.onCreate(bundle);
      // The view lookups below need the layout set first. Only the choice rows and the two buttons
      // get click listeners, because the text fields are only read inside onClick.
      this.setContentView(R.layout.asfragment);
      ((MarkerButton)this.findViewById(R.id.bt_home)).setOnClickListener(this);
      this.emailEdit = (MarkerEditTextView)this.findViewById(R.id.et_email);
      this.nameEdit = (MarkerEditTextView)this.findViewById(R.id.et_name);
      this.phoneEdit = (MarkerEditTextView)this.findViewById(R.id.et_phone);
      this.addressText = (MarkerTextView)this.findViewById(R.id.tv_address);
      this.areaChoiceLayout = (LinearLayout)this.findViewById(R.id.ll_adchoice);
      this.areaChoiceLayout.setOnClickListener(this);
      this.addressDetailEdit = (MarkerEditTextView)this.findViewById(R.id.et_address);
      this.modelText = (MarkerTextView)this.findViewById(R.id.tv_model);
      this.modelChoiceLayout = (LinearLayout)this.findViewById(R.id.ll_modelchoice);
      this.modelChoiceLayout.setOnClickListener(this);
      this.serialEdit = (MarkerEditTextView)this.findViewById(R.id.et_serial);
      this.contentEdit = (MarkerEditTextView)this.findViewById(R.id.et_content);
      ((MarkerButton)this.findViewById(R.id.bt_send)).setOnClickListener(this);
   }
}
