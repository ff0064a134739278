/*
 * Runs a traveller's settings screen. onCreate opens two private preference stores and reads the
 * stored server user id. onCreateView wires the setting rows and the three alert check boxes to
 * onClick, and onShow refreshes the discovery status text and the check boxes. onClick routes by
 * view id: logout, account switching and the status change each run only after a confirm dialog,
 * the alert boxes write their state straight to the traveller store, and the remaining rows start
 * activities or an email. The accountActive flag, set in onShow from the locally stored profile,
 * decides whether the status dialog offers disabling or enabling.
 */
package com.Telrinex.Ventoura.UI.Fragment;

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
import com.Telrinex.Ventoura.Ghost.NetworkRequest.TravellerUpdateAccountStatusRequest;
import com.Telrinex.Ventoura.JSONEntity.JSONTravellerProfile;
import com.Telrinex.Ventoura.UI.Activity.R;
import com.Telrinex.Ventoura.UI.Activity.SettingMoreInfoActivity;
import com.Telrinex.Ventoura.UI.Activity.TravellerPortalActivity;
import com.Telrinex.Ventoura.Util.EmailUtils;

public class TravellerSettingsFragment extends ShowableFragment implements View.OnClickListener
{
	/**
	 * Set by casting getActivity() in onCreate, so this fragment must be hosted by a
	 * TravellerPortalActivity or that cast throws ClassCastException.
	 */
	TravellerPortalActivity portalActivity;
	/**
	 * Every use checks for null, since findViewById gives null when the inflated layout has no
	 * such view.
	 */
	View progressBar;

	private CheckBox messageAlertSwitch;
	private CheckBox matchAlertSwitch;
	private CheckBox tripAlertSwitch;

	SharedPreferences loginSessionPrefs;
	private SharedPreferences travellerPrefs;
	private long userId;

	TextView discoveryStatusText;

	/**
	 * Kept so onDestroy can cancel them; each confirm overwrites the reference, so only the latest
	 * task of each kind can be cancelled there.
	 */
	GuideLoginTask switchAccountTask;
	LogoutTask logoutTask;

	/**
	 * Stays true until onShow has read a profile; a missing profile is also treated as active.
	 */
	boolean accountActive = true;


	/**
	 * Empties both stores, including the saved user id, so a later onShow reads -1. commit writes
	 * synchronously, so the data is gone when this returns. The stores are only set in onCreate,
	 * so calling this earlier fails on null.
	 */
	final void clearPreferences()
	{
		SharedPreferences.Editor loginSessionEditor = loginSessionPrefs.edit();
		loginSessionEditor.clear();
		loginSessionEditor.commit();

		SharedPreferences.Editor travellerEditor = travellerPrefs.edit();
		travellerEditor.clear();
		travellerEditor.commit();

	}// end clearPreferences


	/**
	 * Doubles as the end of a request started by updateAccountStatus; the toast uses the host
	 * activity as its context.
	 */
	void showMessage(String message)
	{
		Toast.makeText(portalActivity, message, Toast.LENGTH_LONG).show();
		if (progressBar != null)
			progressBar.setVisibility(View.GONE);
	}// end showMessage


	/**
	 * Shows the whole-screen spinner before sending the request; showMessage hides it again. The
	 * status is sent for the userId last read (onCreate, onShow), which is -1 if no session was
	 * stored then.
	 */
	private void updateAccountStatus(boolean active)
	{
		if (progressBar != null)
			progressBar.setVisibility(View.VISIBLE);

		TravellerUpdateAccountStatusRequest updateAccountStatusRequest = new TravellerUpdateAccountStatusRequest(portalActivity, userId, active);
		portalActivity.getSpiceManager().execute(updateAccountStatusRequest, new AccountStatusListener(this));
	}// end updateAccountStatus


	@Override
	public void onClick(View v)
	{
		final Dialog dialog;
		Button button;
		// A fresh editor is made on every click, but only the three alert cases commit it; the
		// other cases drop it unused.
		SharedPreferences.Editor travellerEditor = travellerPrefs.edit();

		switch (v.getId())
		{
			case R.id.settings_logout_ly:
				dialog = new Dialog(portalActivity, R.style.custom_dialog);
				dialog.setContentView(R.layout.dialog_content_confirm_cancel);
				dialog.setTitle(getResources().getString(R.string.TravellerSettingsFragment_logout_account_confirm_title));
				TextView dialogContent = (TextView) dialog.findViewById(R.id.dialog_content);
				dialogContent.setText(getResources().getString(R.string.TravellerSettingsFragment_logout_account_confirm_content));
				button = (Button) dialog.findViewById(R.id.ok_btn);
				button.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						// Dismissed before the task starts, and a second confirm makes a new task
						// and loses the reference to the first.
						dialog.dismiss();
						logoutTask = new LogoutTask(TravellerSettingsFragment.this);
						logoutTask.execute();
					}
				});
				button = (Button) dialog.findViewById(R.id.cancel_btn);
				button.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						dialog.dismiss();
					}
				});
				// The dialog was created just above and not yet shown, so this check always passes
				// here.
				if (!dialog.isShowing())
					dialog.show();

				break;

			case R.id.settings_switch_accounts_ly:
				dialog = new Dialog(getActivity(), R.style.custom_dialog);
				dialog.setContentView(R.layout.dialog_content_confirm_cancel);
				dialog.setTitle(getResources().getString(R.string.TravellerSettingsFragment_switch_account_confirm_title));
				dialogContent = (TextView) dialog.findViewById(R.id.dialog_content);
				dialogContent.setText(getResources().getString(R.string.TravellerSettingsFragment_switch_account_confirm_content));
				button = (Button) dialog.findViewById(R.id.ok_btn);
				button.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						dialog.dismiss();
						switchAccountTask = new GuideLoginTask(TravellerSettingsFragment.this);
						switchAccountTask.execute();
					}
				});
				button = (Button) dialog.findViewById(R.id.cancel_btn);
				button.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						dialog.dismiss();
					}
				});
				if (!dialog.isShowing())
					dialog.show();
				break;

			case R.id.settings_disable_account_ly:
				dialog = new Dialog(getActivity(), R.style.custom_dialog);
				dialog.setContentView(R.layout.dialog_content_confirm_cancel);
				dialog.setTitle(getResources().getString(R.string.TravellerSettingsFragment_disable_account_confirm_title));
				dialogContent = (TextView) dialog.findViewById(R.id.dialog_content);
				button = (Button) dialog.findViewById(R.id.ok_btn);

				// Chooses the dialog's direction. An inactive stored profile leaves accountActive
				// false, so OK sends true (enable). An active or absent profile sends false
				// (disable).
				if (accountActive)
				{
					dialogContent.setText(getResources().getString(R.string.TravellerSettingsFragment_disable_account_confirm_content));
					button.setText(getResources().getString(R.string.TravellerSettingsFragment_disable_account_confirm_btn));
					button.setOnClickListener(new View.OnClickListener()
					{
						@Override
						public void onClick(View v)
						{
							// accountActive is not changed here; the dialog text only flips after
							// the next onShow reads the profile again.
							updateAccountStatus(false);
							dialog.dismiss();
						}
					});
				}
				else
				{
					dialogContent.setText(getResources().getString(R.string.TravellerSettingsFragment_enable_account_confirm_content));
					button.setText(getResources().getString(R.string.TravellerSettingsFragment_enable_account_confirm_btn));
					button.setOnClickListener(new View.OnClickListener()
					{
						@Override
						public void onClick(View v)
						{
							updateAccountStatus(true);
							dialog.dismiss();
						}
					});
				}

				button = (Button) dialog.findViewById(R.id.cancel_btn);
				button.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						dialog.dismiss();
					}
				});
				if (!dialog.isShowing())
					dialog.show();
				break;

			case R.id.settings_more_info_ly:
				Intent intent = new Intent(portalActivity, SettingMoreInfoActivity.class);
				startActivity(intent);
				break;

			case R.id.settings_contact_us_ly:
				// Sends with an empty body; what EmailUtils does with it is decided there.
				EmailUtils.sendEmail(portalActivity, "feedback@mail.example", "User Feedback", "");
				break;

			case R.id.settings_share_ventoura_ly:
				Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
				shareIntent.setType("text/plain");
				shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, getResources().getString(R.string.TravellerSettingsFragment_share_ventoura_subject));
				shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, getResources().getString(R.string.TravellerSettingsFragment_share_ventoura_content));
				startActivity(Intent.createChooser(shareIntent, getResources().getString(R.string.TravellerSettingsFragment_share_ventoura_title)));
				break;


			// Each key must match the one onShow reads exactly. The message key is
			// "settingMessageAlert" while the other two start with "settings".
			case R.id.settings_message_alert_switch:
				// A check box toggles before its click listener runs, so isChecked already gives
				// the new state.
				travellerEditor.putBoolean("settingMessageAlert", messageAlertSwitch.isChecked());
				travellerEditor.commit();
				break;

			case R.id.settings_match_alert_switch:
				travellerEditor.putBoolean("settingsMatchAlert", matchAlertSwitch.isChecked());
				travellerEditor.commit();
				break;

			case R.id.settings_trip_alert_switch:
				travellerEditor.putBoolean("settingsTripAlert", tripAlertSwitch.isChecked());
				travellerEditor.commit();
				break;
		}
	}// end onClick


	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		portalActivity = (TravellerPortalActivity) getActivity();

		// The store names and the "userIdInServer" key must match wherever the session is written.
		// With no session stored the id is -1.
		loginSessionPrefs = portalActivity.getSharedPreferences("loginSessionVentouraSharedReference", Context.MODE_PRIVATE);
		userId = loginSessionPrefs.getLong("userIdInServer", -1);
		travellerPrefs = portalActivity.getSharedPreferences("travellerVentouraSharedReference", Context.MODE_PRIVATE);
	}// end onCreate


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		super.onCreateView(inflater, container, savedInstanceState);

		// attachToRoot is false because the fragment framework adds the returned view to the
		// container itself.
		View view = inflater.inflate(R.layout.fragment_traveller_settings, container, false);
		progressBar = view.findViewById(R.id.fragment_progress_bar_whole_screen);
		view.findViewById(R.id.settings_logout_ly).setOnClickListener(this);
		view.findViewById(R.id.settings_switch_accounts_ly).setOnClickListener(this);
		view.findViewById(R.id.settings_disable_account_ly).setOnClickListener(this);

		discoveryStatusText = ((TextView) view.findViewById(R.id.setting_discovery_status_textview));

		view.findViewById(R.id.settings_more_info_ly).setOnClickListener(this);
		view.findViewById(R.id.settings_contact_us_ly).setOnClickListener(this);
		view.findViewById(R.id.settings_share_ventoura_ly).setOnClickListener(this);

		// The alert boxes get their values in onShow, not here, so they show layout defaults until
		// it runs.
		matchAlertSwitch = ((CheckBox) view.findViewById(R.id.settings_match_alert_switch));
		matchAlertSwitch.setOnClickListener(this);

		messageAlertSwitch = ((CheckBox) view.findViewById(R.id.settings_message_alert_switch));
		messageAlertSwitch.setOnClickListener(this);

		tripAlertSwitch = ((CheckBox) view.findViewById(R.id.settings_trip_alert_switch));
		tripAlertSwitch.setOnClickListener(this);

		return view;
	}// end onCreateView


	@Override
	public void onDestroy()
	{
		super.onDestroy();

		// Null when the user never confirmed. cancel(true) also tries to interrupt a task that is
		// already running.
		if (switchAccountTask != null)
			switchAccountTask.cancel(true);
		if (logoutTask != null)
			logoutTask.cancel(true);
	}// end onDestroy


	@Override
	public void onShow()
	{
		super.onShow();

		// Re-read on every show into the field from onCreate, so a login change after creation is
		// picked up, also by the status request. It is -1 when no session is stored.
		userId = loginSessionPrefs.getLong("userIdInServer", -1);

		// Any exception from the lookup or the text updates is only printed. The status text and
		// accountActive then keep their previous values, and the check boxes below are still
		// refreshed.
		JSONTravellerProfile jsonTravellerProfile = null;
		try
		{
			// Looks up the profile in the local database by userId. With no session that id is -1,
			// and a null result falls to the active branch.
			jsonTravellerProfile = ServiceProvider.getTravellerService(portalActivity).getTravellerProfileByIdFromDB(userId);
			if (jsonTravellerProfile != null)
			{
				if (!jsonTravellerProfile.isActive())
				{
					accountActive = false;
					discoveryStatusText.setText(getResources().getString(R.string.TravellerSettingsFragment_account_status_off));
				}
				else
				{
					accountActive = true;
					discoveryStatusText.setText(getResources().getString(R.string.TravellerSettingsFragment_account_status_on));
				}
			}
			else
			{
				accountActive = true;
				discoveryStatusText.setText(getResources().getString(R.string.TravellerSettingsFragment_account_status_on));
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}

		// Defaults to true, so every alert is on until the user unchecks it and onClick stores
		// false.
		messageAlertSwitch.setChecked(travellerPrefs.getBoolean("settingMessageAlert", true));
		matchAlertSwitch.setChecked(travellerPrefs.getBoolean("settingsMatchAlert", true));
		tripAlertSwitch.setChecked(travellerPrefs.getBoolean("settingsTripAlert", true));
	}// end onShow
}
