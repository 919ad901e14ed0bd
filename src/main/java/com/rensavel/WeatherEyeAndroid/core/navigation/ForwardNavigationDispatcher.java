/*
 * Opens the destination activity with the message data as extras. Then it closes the source
 * screen, or pushes it onto the stack so a later backward dispatch can return to it.
 */
package com.rensavel.WeatherEyeAndroid.core.navigation;

import android.content.Context;
import android.content.Intent;

public class ForwardNavigationDispatcher extends DefaultNavigationDispatcher {

    /**
     * False by default, so the source stays open and is pushed.
     */
    private boolean mCloseSource;

    public ForwardNavigationDispatcher(NavigationDestination destination) {
        super(destination);
    }

    public void setCloseSource(boolean value) {
        mCloseSource = value;
    }

    @Override
    public void dispatch(INavigationStack stack, NavigationMessage message) {
        Context context = message.getSource().getContext();
        Intent intent = new Intent(context, mDestination.getClassOf());
        intent.putExtras(message.getData());
        context.startActivity(intent);

        if (mCloseSource)
            message.getSource().close();
        else
            stack.add(message.getSource());
    }

}
