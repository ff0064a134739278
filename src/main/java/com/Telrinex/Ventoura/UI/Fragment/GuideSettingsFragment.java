/*
 * Drives a guide's settings screen inside the portal activity: it reads the session and guide
 * preference stores in onCreate and binds every row and alert checkbox to one click handler in
 * onCreateView. Each time onShow runs it refreshes the discovery status, the payment row and the
 * alert checkboxes from the locally stored profile and preferences. Clicks open confirm dialogs
 * that start the switch-account or logout tasks or send an account-status request, launch other
 * screens, or write an alert flag straight back to the guide store. Both tasks are kept in fields
 * so onDestroy can cancel them.
 */
package com.Telrinex.Ventoura.UI.Fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.Telrinex.Ventoura.AndroidService.ServiceProvider;
import com.Telrinex.Ventoura.Enum.PaymentMethod;
import com.Telrinex.Ventoura.Ghost.NetworkRequest.GuideUpdateAccountStatusRequest;
import com.Telrinex.Ventoura.JSONEntity.JSONGuideProfile;
import com.Telrinex.Ventoura.UI.Activity.GuidePaymentSettingsActivity;
import com.Telrinex.Ventoura.UI.Activity.GuidePortalActivity;
import com.Telrinex.Ventoura.UI.Activity.R;
import com.Telrinex.Ventoura.UI.Activity.SettingMoreInfoActivity;
import com.Telrinex.Ventoura.Util.EmailUtils;

public class GuideSettingsFragment extends ShowableFragment implements View.OnClickListener {
    private final int mode = 1;
    private long userId;
    GuidePortalActivity portalActivity;
    private CheckBox messageAlertSwitch;
    private CheckBox matchAlertSwitch;
    private CheckBox bookingAlertSwitch;
    View progressBar;
    TextView discoveryStatusText;
    /**
     * Mirrors the last profile state read in onShow and decides whether the disable/enable dialog
     * offers to turn the account off or back on; it starts true, so before any profile is read the
     * dialog offers to disable.
     */
    boolean accountActive = true;
    private View paymentSettingLayout;
    private TextView paymentSettingText;
    SharedPreferences loginSessionPrefs;
    private SharedPreferences guidePrefs;
    /**
     * Held in fields rather than locals so onDestroy can reach a task that is still running after
     * its dialog has closed.
     */
    SwitchAccountTask switchAccountTask;
    GuideLogoutTask logoutTask;


    /**
     * Wipes both preference stores completely, which drops the stored user id along with the alert
     * flags, so anything reading them later falls back to its defaults, such as -1 for the user id
     * and true for each alert.
     */
    final void clearPreferences(){
        SharedPreferences.Editor editor = loginSessionPrefs.edit();
        editor.clear();
        // commit writes synchronously, so the clear has finished when this returns.
        editor.commit();

        SharedPreferences.Editor editorGuidePreference = guidePrefs.edit();
        editorGuidePreference.clear();
        editorGuidePreference.commit();


    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Views are looked up once here and kept in fields; onShow, showToast and onActivityResult
        // all assume this has run before they touch them.
        View view = inflater.inflate(R.layout.fragment_guide_settings, container, false);
        progressBar = view.findViewById(R.id.fragment_progress_bar_whole_screen);


        // Every clickable row and checkbox shares this fragment as its listener, and onClick tells
        // them apart by view id, so a new row needs both a listener here and a case there.
        view.findViewById(R.id.settings_logout_ly).setOnClickListener(this);
        view.findViewById(R.id.settings_switch_accounts_ly).setOnClickListener(this);
        view.findViewById(R.id.settings_disable_account_ly).setOnClickListener(this);
        discoveryStatusText = (TextView) view.findViewById(R.id.setting_discovery_status_textview);
        paymentSettingLayout = view.findViewById(R.id.settings_payment_setting_ly);
        paymentSettingLayout.setOnClickListener(this);
        paymentSettingText = (TextView) view.findViewById(R.id.setting_payment_setting_textview);
        view.findViewById(R.id.settings_more_info_ly).setOnClickListener(this);
        view.findViewById(R.id.settings_contact_us_ly).setOnClickListener(this);
        view.findViewById(R.id.settings_share_ventoura_ly).setOnClickListener(this);

        matchAlertSwitch = (CheckBox) view.findViewById(R.id.settings_match_alert_switch);
        matchAlertSwitch.setOnClickListener(this);
        messageAlertSwitch = (CheckBox) view.findViewById(R.id.settings_message_alert_switch);
        messageAlertSwitch.setOnClickListener(this);
        bookingAlertSwitch = (CheckBox) view.findViewById(R.id.settings_booking_alert_switch);
        bookingAlertSwitch.setOnClickListener(this);
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Runs before onCreateView in the fragment lifecycle, so the activity reference and both
        // preference stores are ready by the time any view or click uses them.
        super.onCreate(savedInstanceState);

        // The cast requires the host to be a GuidePortalActivity; any other host throws
        // ClassCastException here.
        portalActivity = (GuidePortalActivity) getActivity();
        loginSessionPrefs = portalActivity.getSharedPreferences(
                "loginSessionVentouraSharedReference", Context.MODE_PRIVATE);
        // Read once and cached; a missing key gives -1, and updateAccountStatus sends this cached
        // value even though onShow rereads the key each time.
        userId = loginSessionPrefs.getLong("userIdInServer", -1L);
        guidePrefs = portalActivity.getSharedPreferences(
                "guideVentouraSharedReference", Context.MODE_PRIVATE);


    }

    @Override
    public void onShow() {
        // Rebuilds the visible state on every show rather than once, so changes made elsewhere
        // since the last visit are picked up.
        super.onShow();

        //get data from database
        JSONGuideProfile guideProfile = ServiceProvider.getGuideService(portalActivity)
                .getGuideProfileByIdFromDB(loginSessionPrefs.getLong("userIdInServer", -1L));
        // With no stored profile the status text, payment row and accountActive are all left as
        // they were, and only the alert checkboxes are refreshed.
        if (guideProfile != null) {
            if (!guideProfile.isActive()) {
                accountActive = false;
                discoveryStatusText.setText(getResources().getString(R.string.GuideSettingsFragment_account_status_off));
            } else {
                accountActive = true;
                discoveryStatusText.setText(getResources().getString(R.string.GuideSettingsFragment_account_status_on));
            }

            // For card payment an email longer than two characters switches the label to the
            // change text, for example one of three characters; a shorter or null email leaves
            // whatever text the row already shows. Any other method hides the row, and nothing in
            // this fragment makes it visible again.
            if (guideProfile.getPaymentMethod() == PaymentMethod.CARD){
                if (guideProfile.getEmail() != null && guideProfile.getEmail().length()>2) {
                    paymentSettingText.setText(getResources().getString(R.string.GuideSettingsFragment_account_payment_change));

                }
            }else{
                paymentSettingLayout.setVisibility(View.GONE);
            }

        }
        // Each alert defaults to on when its key has never been written, matching a first run
        // where the user has not touched the checkbox.
        messageAlertSwitch.setChecked(guidePrefs.getBoolean(
                "settingMessageAlert", true));

        matchAlertSwitch.setChecked(guidePrefs.getBoolean(
                "settingsMatchAlert", true));
        bookingAlertSwitch.setChecked(guidePrefs.getBoolean(
                "settingsBookingAlert", true));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A null field means that task was never started from its dialog; otherwise the task is
        // asked to cancel with interruption allowed.
        if (switchAccountTask != null)
            switchAccountTask.cancel(true);
        if(logoutTask!=null)
            logoutTask.cancel(true);
    }

    /**
     * Doubles as the end of a network call: besides showing the message it hides the progress bar
     * shown by updateAccountStatus. The null check covers a call made before onCreateView has
     * created the view.
     */
    void showToast(String jsonErrorMessage) {
        Toast.makeText(
                portalActivity,
                jsonErrorMessage,
                Toast.LENGTH_LONG).show();
        if (progressBar != null)
            progressBar.setVisibility(View.GONE);
    }

    /**
     * Only shows the progress bar and queues the request through the activity's request manager;
     * accountActive and the status text are not changed here, and onShow sets them again from the
     * stored profile.
     */
    private void updateAccountStatus(boolean activeStatus){
        if (progressBar != null)
            progressBar.setVisibility(View.VISIBLE);
        GuideUpdateAccountStatusRequest guideUpdateAccountStatusRequest = new GuideUpdateAccountStatusRequest(
                portalActivity, userId, activeStatus);
        // The listener receives this fragment, which is how the result can reach helpers such as
        // showToast.
        portalActivity.getSpiceManager().execute(guideUpdateAccountStatusRequest, new GuideAccountStatusListener(this));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the one passed when the payment settings screen is started in onClick.
        switch (requestCode) {
            case 1:
                // A cancelled result or a missing intent leaves the label untouched; only an OK
                // result rewrites it.
                if (resultCode == Activity.RESULT_OK && data != null) {
                    String email = data.getStringExtra("paypalEmail");
                    // Uses the same more-than-two-characters test as onShow: an email of two
                    // characters or fewer, or none, marks payment as not set.
                    if (email != null && email.length()>2) {
                        paymentSettingText.setText(getResources().getString(R.string.GuideSettingsFragment_account_payment_change));
                    } else {
                        paymentSettingText.setText(getResources().getString(R.string.GuideSettingsFragment_account_payment_not_set));
                    }
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Made for every click but only used and committed by the three alert checkbox cases.
        SharedPreferences.Editor editor = guidePrefs.edit();
        switch (v.getId()) {
            case R.id.settings_switch_accounts_ly: {
                // Switch-account, logout and disable share one confirm/cancel layout; each builds
                // a fresh dialog per click and wires its OK and Cancel buttons.
                final Dialog dialog = new Dialog(getActivity(), R.style.custom_dialog);
                dialog.setContentView(R.layout.dialog_content_confirm_cancel);
                dialog.setTitle(getResources().getString(R.string.GuideSettingsFragment_switch_account_confirm_title));
                TextView dialogContent = (TextView) dialog.findViewById(R.id.dialog_content);
                dialogContent.setText(getResources().getString(R.string.GuideSettingsFragment_switch_account_confirm_content));
                Button okBtn = (Button) dialog.findViewById(R.id.ok_btn);
                okBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Dismissed before the task starts, so the dialog is already gone while
                        // the task runs; the new task replaces any earlier one in the field.
                        dialog.dismiss();

                        switchAccountTask = new SwitchAccountTask(GuideSettingsFragment.this);
                        switchAccountTask.execute();

                    }
                });

                Button cancelBtn = (Button) dialog.findViewById(R.id.cancel_btn);
                cancelBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                //show dialog
                if (!dialog.isShowing())
                    dialog.show();
                break;
            }
            case R.id.settings_logout_ly: {
                final Dialog dialog = new Dialog(getActivity(), R.style.custom_dialog);
                dialog.setContentView(R.layout.dialog_content_confirm_cancel);
                dialog.setTitle(getResources().getString(R.string.GuideSettingsFragment_logout_account_confirm_title));
                TextView dialogContent = (TextView) dialog.findViewById(R.id.dialog_content);
                dialogContent.setText(getResources().getString(R.string.GuideSettingsFragment_logout_account_confirm_content));
                Button okBtn = (Button) dialog.findViewById(R.id.ok_btn);
                okBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        dialog.dismiss();
                        // Kept in the field so onDestroy can cancel it if the fragment goes away
                        // mid-logout.
                        logoutTask = new GuideLogoutTask(GuideSettingsFragment.this);
                        logoutTask.execute();

                    }
                });

                Button cancelBtn = (Button) dialog.findViewById(R.id.cancel_btn);
                cancelBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                //show dialog
                if (!dialog.isShowing())
                    dialog.show();
                break;
            }

            case R.id.settings_disable_account_ly: {
                final Dialog dialog = new Dialog(getActivity(), R.style.custom_dialog);
                dialog.setContentView(R.layout.dialog_content_confirm_cancel);
                dialog.setTitle(getResources().getString(R.string.GuideSettingsFragment_disable_account_confirm_title));
                TextView dialogContent = (TextView) dialog.findViewById(R.id.dialog_content);
                Button okBtn = (Button) dialog.findViewById(R.id.ok_btn);
                // The dialog is chosen from accountActive at the moment of the click: true offers
                // to disable and OK sends false, while false offers to enable and OK sends true.
                if (accountActive) {
                    dialogContent.setText(getResources().getString(R.string.GuideSettingsFragment_disable_account_confirm_content));
                    okBtn.setText(getResources().getString(R.string.GuideSettingsFragment_disable_account_confirm_btn));
                    okBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The request is queued before the dismiss, so the progress bar is
                            // already showing as the dialog closes.
                            updateAccountStatus(false);
                            dialog.dismiss();
                        }
                    });

                } else {
                    dialogContent.setText(getResources().getString(R.string.GuideSettingsFragment_enable_account_confirm_content));
                    okBtn.setText(getResources().getString(R.string.GuideSettingsFragment_enable_account_confirm_btn));
                    okBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            updateAccountStatus(true);
                            dialog.dismiss();
                        }
                    });
                }
                Button cancelBtn = (Button) dialog.findViewById(R.id.cancel_btn);
                cancelBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                //show dialog
                if (!dialog.isShowing())
                    dialog.show();
                break;
            }


            case R.id.settings_payment_setting_ly: {
                Intent intent = new Intent(portalActivity, GuidePaymentSettingsActivity.class);
                // Code 1 ties this launch to the matching case in onActivityResult.
                startActivityForResult(intent, 1);
                break;
            }
            case R.id.settings_more_info_ly: {
                Intent intent = new Intent(portalActivity, SettingMoreInfoActivity.class);
                startActivity(intent);
                break;
            }
            case R.id.settings_contact_us_ly: {
                // Opens an email to a fixed feedback recipient with a fixed subject and an empty
                // body.
                EmailUtils.sendEmail(portalActivity, "feedback@mail.example", "User Feedback", "");
                break;

            }
            case R.id.settings_share_ventoura_ly: {
                // Plain-text share wrapped in a chooser so the user picks the target app; subject,
                // text and chooser title all come from resources.
                final Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.GuideSettingsFragment_share_ventoura_subject));
                shareIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.GuideSettingsFragment_share_ventoura_content));
                startActivity(Intent.createChooser(shareIntent, getResources().getString(R.string.GuideSettingsFragment_share_ventoura_title)));
                break;
            }
            case R.id.settings_message_alert_switch: {
                // A checkbox flips its checked state before its click listener runs, so isChecked
                // already gives the new value, and commit stores it at once.
                editor.putBoolean("settingMessageAlert", messageAlertSwitch.isChecked());
                editor.commit();

                break;
            }
            case R.id.settings_match_alert_switch: {
                // Same pattern for the match alert; the key must match the one read in onShow
                // exactly, or the checkbox will keep falling back to true.
                editor.putBoolean("settingsMatchAlert", matchAlertSwitch.isChecked());
                editor.commit();

                break;
            }

            case R.id.settings_booking_alert_switch: {
                // Same pattern for the booking alert, saved as soon as the box is clicked with no
                // confirm step.
                editor.putBoolean("settingsBookingAlert", bookingAlertSwitch.isChecked());
                editor.commit();
                break;
            }
        }
    }
}
