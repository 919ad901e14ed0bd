/*
 * Returns home by closing the source screen, then closing and popping every screen on the
 * navigation stack.
 */
package com.rensavel.WeatherEyeAndroid.core.navigation;

public class HomeNavigationDispatcher implements INavigationDispatcher {

    @Override
    public void dispatch(INavigationStack stack, NavigationMessage message) {
        closeCurrentScreen(message.getSource());
        closeAllOpenedScreens(stack);
    }

    private void closeCurrentScreen(INavigationScreen source){
        source.close();
    }

    private void closeAllOpenedScreens(INavigationStack stack)
    {
        INavigationScreen openNavigationScreen;
        // getTop returns null on an empty stack, which ends the loop. Each screen is closed before
        // it is popped.
        while((openNavigationScreen = stack.getTop()) != null)
        {
            INavigationScreen navigationScreen = openNavigationScreen;
            navigationScreen.close();
            stack.remove();
        }
    }
}
