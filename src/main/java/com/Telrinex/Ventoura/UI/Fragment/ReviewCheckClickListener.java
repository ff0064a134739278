/*
 * Decides what a tap on the reviews control does. If the profile is loaded and has zero reviews,
 * it shows a notice dialog with a single OK button; otherwise it opens the reviews through the
 * fragment. A null profile also goes to openReviews.
 */
package com.Telrinex.Ventoura.UI.Fragment;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.Telrinex.Ventoura.UI.Activity.R;

class ReviewCheckClickListener implements View.OnClickListener {

    final GuideProfileFragment fragment;

    ReviewCheckClickListener(GuideProfileFragment guideprofilefragment) {
        fragment = guideprofilefragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.guideProfile != null && fragment.guideProfile.getNumberOfReviews() == 0) {
            Dialog dialog = new Dialog(fragment.getActivity(), R.style.custom_dialog);
            dialog.setContentView(R.layout.dialog_content_confirm_cancel);
            dialog.setTitle("Ventoura says:");
            TextView contentTV = (TextView) dialog.findViewById(R.id.dialog_content);
            contentTV.setText(fragment.getResources().getString(R.string.GuideProfileFragment_no_reviews));
            Button okayBtn = (Button) dialog.findViewById(R.id.ok_btn);
            okayBtn.setText("OK");
            okayBtn.setOnClickListener(new OkClickListener(this, dialog));
            Button cancelBtn = (Button) dialog.findViewById(R.id.cancel_btn);
            // Cancel is hidden, so the notice offers only OK, which closes it.
            cancelBtn.setVisibility(View.GONE);
            if (!dialog.isShowing()) {
                dialog.show();
            }
        } else {
            fragment.openReviews();
        }
    }

    /**
     * Closes the notice dialog it was built with when OK is tapped.
     */
    static class OkClickListener implements View.OnClickListener {

        final ReviewCheckClickListener owner;
        final Dialog dialog;

        OkClickListener(ReviewCheckClickListener listener, Dialog dialog2) {
            owner = listener;
            dialog = dialog2;
        }

        @Override
        public void onClick(View view) {
            dialog.dismiss();
        }
    }
}
