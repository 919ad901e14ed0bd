/*
 * Starts the destination activity with FLAG_ACTIVITY_CLEAR_TOP and the message data as extras. It
 * then either closes the source screen or pushes it onto the navigation stack.
 */
package com.rensavel.WeatherEyeAndroid.core.navigation;

import android.content.Context;
import android.content.Intent;

public class ClearTopNavigationDispatcher extends DefaultNavigationDispatcher {

    private boolean mCloseSource;

    public ClearTopNavigationDispatcher(NavigationDestination destination) {
        super(destination);
    }

    public void setCloseSource(boolean value) {
        mCloseSource = value;
    }
    @Override
    public void dispatch(INavigationStack stack, NavigationMessage message) {
        Context context = message.getSource().getContext();
        // Requires a destination whose class is the activity to start.
        Intent intent = new Intent(context, mDestination.getClassOf());
        intent.putExtras(message.getData());
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);

        // Only the source is handled here; it is either closed, or kept on the stack where
        // backward dispatch can find it by name.
        if (mCloseSource)
            message.getSource().close();
        else
            stack.add(message.getSource());
    }

}
