/*
 * Reads a URL string from the message bundle under the key given at construction and starts an
 * ACTION_VIEW intent for it. The navigation stack is not changed and the source screen stays open.
 */
package com.rensavel.WeatherEyeAndroid.core.navigation;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

/**
 * Dispatcher used to open a browser on the sponsored url.
 */
public class SponsorshipNavigationDispatcher implements INavigationDispatcher {

    String mUrlKey;

    public SponsorshipNavigationDispatcher(String keyUrl) {
        mUrlKey = keyUrl;
    }

    @Override
    public void dispatch(INavigationStack stack, NavigationMessage message) {

        Context context = message.getSource().getContext();
        Bundle data = message.getData();
        // getData never returns null, so in practice only a null key returns early here.
        if (data == null || mUrlKey == null)
            return;

        String url = data.getString(mUrlKey);
        // A missing or empty URL does nothing.
        if (url != null && url.length() > 0) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            context.startActivity(intent);
        }

    }
}
