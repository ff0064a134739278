/*
 * Scans QR codes through an embedded barcode view and opens a guide's detail screen for codes that
 * describe a local user. The decoded text is parsed as JSON; when its `ventoura` object has type
 * `local`, its `user_id` becomes the `guideId` extra, and the scanner finishes. Camera scanning
 * follows the activity lifecycle through `onPause` and `onResume`.
 */
package com.Telrinex.Ventoura.UI.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.Telrinex.Ventoura.R;
import com.google.zxing.ResultPoint;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.CompoundBarcodeView;

import java.util.List;

import org.json.JSONObject;

public class TravellerQRScanActivity extends BaseActivity
{

    private static final String TAG = TravellerQRScanActivity.class.getSimpleName();

    private Button cancelButton;
    private CompoundBarcodeView barcodeView;

    private BarcodeCallback callback = new BarcodeCallback()
    {
        @Override
        public void barcodeResult(BarcodeResult result)
        {

            try
            {
                // Text that is not JSON, a missing key or a non-numeric `user_id` lands in the
                // catch, which leaves the scanner via back.
                JSONObject pObject = new JSONObject(result.getText());

                JSONObject personalObject = pObject.getJSONObject("ventoura");

                String type = personalObject.getString("type");

                // Any other type value is ignored, and continuous decoding keeps running.
                if (type.equals("local"))
                {
                    long guideId = pObject.getJSONObject("ventoura").getLong("user_id");

                    Intent intent = new Intent(TravellerQRScanActivity.this, GuideDetailFriendActivity.class);
                    intent.putExtra("guideId", guideId);

                    startActivity(intent);

                    TravellerQRScanActivity.this.finish();
                }
            } catch (Exception e)
            {
                onBackPressed();
                return;
            }

        }

        @Override
        public void possibleResultPoints(List<ResultPoint> resultPoints)
        {

        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_traveller_qr_scan);
        barcodeView = (CompoundBarcodeView) findViewById(R.id.activity_traveller_qr_scan_barcode_scanner);
        // Continuous mode calls the callback for every decoded code until the view is paused.
        barcodeView.decodeContinuous(callback);

        barcodeView.setStatusText("");

        cancelButton = (Button) findViewById(R.id.activity_traveller_qr_scan_btn_cancel);
        cancelButton.setOnClickListener(new QRScanCancelListener(this));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Key events go to the barcode view first and reach the default handling only if it does
        // not consume them.
        return barcodeView.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        // Pausing releases the camera while the activity is not in the foreground; `onResume`
        // restarts it.
        barcodeView.pause();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        barcodeView.resume();

    }

    public void pause(View view)
    {
        barcodeView.pause();
    }

    public void resume(View view)
    {
        barcodeView.resume();
    }

    public void triggerScan(View view)
    {
        // Single mode delivers one result to the same callback and then stops decoding.
        barcodeView.decodeSingle(callback);
    }

}
