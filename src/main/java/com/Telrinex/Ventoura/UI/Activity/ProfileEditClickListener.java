/*
 * Routes taps on the profile-edit rows to sub-screens that return a result. The country row opens
 * the country selector. The description row opens a free-text editor capped at 1500 characters and
 * seeded with the current description. Taps on other views do nothing.
 */
package com.Telrinex.Ventoura.UI.Activity;

import android.content.Intent;
import android.view.View;

/**
 * 处理edit的点击,跳入下一层面
 */
class ProfileEditClickListener implements View.OnClickListener
{
    final TravellerProfileEditActivity activity;

    ProfileEditClickListener(TravellerProfileEditActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        Intent intent;

        switch (v.getId())
        {
            case R.id.traveller_profile_edit_country_ly:
                intent = new Intent(activity, SelectorCountryActivity.class);
                // Android hands this request code back with the result, so the edit activity can
                // tell the country reply (4371) from the description reply (4372).
                activity.startActivityForResult(intent, 4371);
                break;

            case R.id.traveller_profile_edit_description_ly:
                intent = new Intent(activity, PureInputActivity.class);
                intent.putExtra("inputTotalAllowedNumberCharacters", 1500);
                intent.putExtra("originalContent", activity.tvDescription.getText().toString());
                activity.startActivityForResult(intent, 4372);
                break;

            default:
                break;
        }
    }
}
