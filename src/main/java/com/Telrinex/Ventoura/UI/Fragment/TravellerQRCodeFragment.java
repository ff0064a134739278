/*
 * Offers a single button that starts a QR scan with ZXing's IntentIntegrator, using
 * TravellerQRScanActivity as the capture screen and leaving rotation unlocked. The fragment is its
 * own click listener. Because the integrator is built on the host activity, the scan result goes
 * to that activity's onActivityResult, not to this fragment.
 */
package com.Telrinex.Ventoura.UI.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.Telrinex.Ventoura.UI.Activity.R;
import com.Telrinex.Ventoura.UI.Activity.TravellerPortalActivity;
import com.Telrinex.Ventoura.UI.Activity.TravellerQRScanActivity;
import com.google.zxing.integration.android.IntentIntegrator;

public class TravellerQRCodeFragment extends ShowableFragment implements
		View.OnClickListener {

	private Button scanButton;
	private TravellerPortalActivity activity;

	@Override
	public void onClick(View view) {
		// Only the scan button's id triggers anything; clicks from other views fall to the empty
		// default.
		switch (view.getId()) {
		case R.id.frag_traveller_qrcode_btn_qrscan:
			IntentIntegrator scanIntegrator = new IntentIntegrator(activity);
			scanIntegrator.setCaptureActivity(TravellerQRScanActivity.class);
			scanIntegrator.setOrientationLocked(false);
			scanIntegrator.initiateScan();
			break;
		default:
			break;

		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The cast throws if the host is any other activity type, and onClick depends on this
		// reference being set.
		activity = (TravellerPortalActivity) getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View rootView = inflater.inflate(R.layout.fragment_traveller_qrcode,
				container, false);

		scanButton = (Button) rootView
				.findViewById(R.id.frag_traveller_qrcode_btn_qrscan);
		// Registering the fragment itself routes the click through the id switch in onClick.
		scanButton.setOnClickListener(this);
		return rootView;
	}

}
