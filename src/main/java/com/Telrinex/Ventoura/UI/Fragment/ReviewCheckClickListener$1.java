package com.Telrinex.Ventoura.UI.Fragment;

import android.app.Dialog;
import android.view.View;

class ReviewCheckClickListener$1 implements View.OnClickListener {

    final ReviewCheckClickListener owner;
    final Dialog dialog;

    ReviewCheckClickListener$1(ReviewCheckClickListener listener, Dialog dialog2) {
        owner = listener;
        dialog = dialog2;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
