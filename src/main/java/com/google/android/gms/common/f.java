package com.google.android.gms.common;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.o;

import com.google.android.gms.internal.fm;

/**
 * Holds one dialog supplied through a(Dialog, OnCancelListener) and forwards cancels on it to an
 * optional listener.
 */
public class f extends android.support.v4.app.e {

   private Dialog Y = null;
   private DialogInterface.OnCancelListener Z = null;


   public static f a(Dialog dialog, DialogInterface.OnCancelListener cancelListener) {
      f fragment = new f();
      Dialog checkedDialog = (Dialog)fm.a(dialog, "Cannot display null dialog");
      // Listeners already set on the dialog are cleared, so a cancel reaches the caller only
      // through Z via onCancel.
      checkedDialog.setOnCancelListener(null);
      checkedDialog.setOnDismissListener(null);
      fragment.Y = checkedDialog;
      if(cancelListener != null) {
         fragment.Z = cancelListener;
      }

      return fragment;
   }

   @Override
   public void a(o manager, String tag) {
      super.a(manager, tag);
   }

   @Override
   public Dialog c(Bundle bundle) {
      // If no dialog was supplied, b(false) is called and null is still returned.
      if(this.Y == null) {
         this.b(false);
      }

      return this.Y;
   }

   @Override
   public void onCancel(DialogInterface dialog) {
      // Z stays null when a() got no listener, so a cancel is then ignored.
      if(this.Z != null) {
         this.Z.onCancel(dialog);
      }

   }
}
