/*
 * Builds a settings sub-screen whose buttons open outside pages and whose text label shows the
 * installed app version. onCreate does all the work: it inflates the layout, looks up each view by
 * id and attaches a click listener to each button. Each social, terms, FAQ and privacy listener
 * hands a fixed URL to EmailUtils.openHyperLink with this activity as context. The rate listener
 * builds its own view intent for the app's store listing and falls back to a web address when no
 * app can open that link. The view fields hold only what onCreate looked up.
 */
package com.Telrinex.Ventoura.UI.Activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.Telrinex.Ventoura.Util.EmailUtils;

public class SettingMoreInfoActivity extends Activity {
    private Button backButton;

    private ImageButton facebookButton;

    private ImageButton twitterButton;

    private ImageButton instagramButton;

    private Button rateButton;

    private Button termsButton;

    private Button faqButton;

    private Button privacyButton;

    private TextView versionText;

    /**
     * Public with a single View parameter, which is the signature a layout onClick attribute
     * needs; it leaves the screen the same way the system back key does.
     */
    public void btnBackOnClick(View view) {
        onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_more_info);
        // Get the back button
        backButton = (Button) findViewById(R.id.btn_back);
        // The back button's label is replaced in code, so whatever text the layout gives it is not
        // what the user sees.
        backButton.setText("Settings");
        // Get the social buttons.
        facebookButton = (ImageButton) findViewById(R.id.activity_more_info_facebook_logo);
        facebookButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = "https://www.facebook.com/exampleapp";
                EmailUtils.openHyperLink(SettingMoreInfoActivity.this, url);
            }
        });

        twitterButton = (ImageButton) findViewById(R.id.activity_more_info_twitter_logo);
        twitterButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = "https://twitter.com/ExampleApp";
                EmailUtils.openHyperLink(SettingMoreInfoActivity.this, url);
            }
        });

        instagramButton = (ImageButton) findViewById(R.id.activity_more_info_instagram_logo);
        instagramButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = "http://instagram.com/exampleapp";
                EmailUtils.openHyperLink(SettingMoreInfoActivity.this, url);
            }
        });

        // Get the links.
        rateButton = (Button) findViewById(R.id.activity_more_info_rate_btn);
        rateButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The store link is built from getPackageName(), so it points at whatever package
                // this build is installed under, with no id hard-coded.
                Uri uri = Uri.parse("market://details?id="+getPackageName());
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(goToMarket);
                }
                catch (ActivityNotFoundException e) {
                    Intent marketIntent = new Intent(Intent.ACTION_VIEW,Uri.parse("http://play.google.com/store/apps/details?id="+getPackageName()));
                    startActivity(marketIntent);
                }
            }
        });

        termsButton = (Button) findViewById(R.id.activity_more_info_terms_btn);
        termsButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = "http://exampleapp.example/terms";
                EmailUtils.openHyperLink(SettingMoreInfoActivity.this, url);
            }
        });

        faqButton = (Button) findViewById(R.id.activity_more_info_faq_btn);
        faqButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = "http://exampleapp.example/faq";
                EmailUtils.openHyperLink(SettingMoreInfoActivity.this, url);
            }
        });

        privacyButton = (Button) findViewById(R.id.activity_more_info_privacy_btn);
        privacyButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = "http://exampleapp.example/privacy";
                EmailUtils.openHyperLink(SettingMoreInfoActivity.this, url);
            }
        });

        // Get the version of app.
        versionText = (TextView) findViewById(R.id.activity_more_info_ventoura_version_tv);
        // getPackageInfo can throw for an unknown package name, so the lookup is wrapped; any
        // exception is only logged, and the label keeps its layout text.
        try {
            String versionName = getPackageManager().getPackageInfo(getPackageName(),0).versionName;
            // versionName is optional in a package's metadata and can be null; in that case the
            // label is left unchanged rather than reading "ExampleApp null".
            if(versionName != null) {
                versionText.setText("ExampleApp "+versionName);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
