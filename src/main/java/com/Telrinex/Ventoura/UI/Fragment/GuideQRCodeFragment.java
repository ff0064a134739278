/*
 * Shows a QR code that identifies the logged-in guide, encoded as JSON holding the user type
 * "local" and the server user id under a "ventoura" object. The image is built once when the view
 * is created, and the scan button gets its own listener.
 */
package com.Telrinex.Ventoura.UI.Fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.Telrinex.Ventoura.UI.Activity.GuidePortalActivity;
import com.Telrinex.Ventoura.UI.Activity.R;
import com.Telrinex.Ventoura.Util.BackgroundServiceUtils;
import com.Telrinex.Ventoura.Util.QRCodeUtil;

import org.json.JSONObject;

public class GuideQRCodeFragment  extends ShowableFragment {
  private Button scanButton;
  private ImageView qrImageView;
  GuidePortalActivity activity;
  /**
   * Kept after creation so the listener and other code can reach the generated image.
   */
  Bitmap qrBitmap;
  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    activity = (GuidePortalActivity) getActivity();
  }
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    super.onCreateView(inflater, container, savedInstanceState);
    View view = inflater.inflate(R.layout.fragment_guide_qr_code, container, false);
    scanButton = (Button) view.findViewById(R.id.frag_guide_qrcode_btn_qrscan);
    scanButton.setOnClickListener(new QrSaveClickListener(this));

    qrImageView = (ImageView) view.findViewById(R.id.fragment_guide_qrcode_qr_iv);
    try {
      SharedPreferences sharedPreferences =
          activity.getSharedPreferences("loginSessionVentouraSharedReference",
              Context.MODE_PRIVATE);
      long user_id = sharedPreferences.getLong(
          "userIdInServer",
          -1);
      // A missing id (-1) calls the illegal-state handler, yet the method goes on to build a code
      // holding -1.
      if (user_id == -1) {
        BackgroundServiceUtils.illegalInAppHandler(activity);
      }
      String user_type_tag = "local";
      JSONObject qrContent_json = new JSONObject();
      JSONObject content_json = new JSONObject();
      content_json.put("type", user_type_tag);
      content_json.put("user_id", user_id);

      // For user id 42 the encoded text is like {"ventoura":{"type":"local","user_id":42}}.
      qrContent_json.put("ventoura", content_json);

      // Rendered at 300 by 300 pixels before the ImageView scales it.
      qrBitmap = QRCodeUtil.encodeQRAsBitmap(qrContent_json.toString(), 300, 300);
      qrImageView.setImageBitmap(qrBitmap);
    } catch (Exception e) {
      // the QR code image stays empty on failure
    }

    return view;
  }
}
