/*
 * Handles the tweet composer's result broadcast. On the upload-success action it sets
 * shared_on_tweet, the same key the theme shop's prince row checks, and shows a toast. Any other
 * action shows the canceled toast.
 */
package com.quaretec.lunadiary.broadcastreciver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.quaretec.lunadiary.R;

import app.prefs.PrefHelper;

public class TwitterResultReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent data) {
        if ("com.twitter.sdk.android.tweetcomposer.UPLOAD_SUCCESS".equals(data.getAction())) {
            // Sets the flag through PrefHelper from app.prefs.
            PrefHelper.setBooleanPref(context, "shared_on_tweet", true);

            Toast.makeText(context,
                    context.getString(R.string.shared_on_facebook),
                    Toast.LENGTH_LONG).show();
        } else {

            Toast.makeText(context,
                    context.getString(R.string.canceled),
                    Toast.LENGTH_LONG).show();
        }
    }
}
