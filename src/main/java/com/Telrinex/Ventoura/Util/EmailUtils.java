/*
 * Small intent helpers: look up a tour type's name, open a mail app through a chooser, and open a
 * link in a viewer.
 */
package com.Telrinex.Ventoura.Util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.Telrinex.Ventoura.R;

public class EmailUtils {

    // the name of the tour type, from the tour_type list
    public static String getTourType(Context context, int tourType) {
        // tourType indexes the tour_type array directly, so it must lie within that array's
        // bounds.
        return context.getResources().getStringArray(R.array.tour_type)[tourType];
    }

    public static void sendEmail(Activity activity, String to, String subject, String body) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + to));
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, body);
        activity.startActivity(Intent.createChooser(intent, subject));
    }

    public static void openHyperLink(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // NEW_TASK lets this start an activity from a context that is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
