/*
 * Navigates backwards through the shared screen stack, starting by taking the source screen off
 * it. When a destination is set and present on the stack, it pops and closes every screen above
 * the destination, then pops the destination itself. With no destination it pops the top screen.
 * The message data goes to the screen left in front, and the source is closed last.
 */
package com.rensavel.WeatherEyeAndroid.core.navigation;

public class BackwardNavigationDispatcher extends DefaultNavigationDispatcher {

    /**
     * When true, the destination is closed as well, and the screen then on top of the stack
     * receives the data instead.
     */
    private boolean mCloseDestination;

    public BackwardNavigationDispatcher() {
        super(null);
    }

    public BackwardNavigationDispatcher(NavigationDestination destination) {
        super(destination);
    }

    public void setCloseDestination(boolean value) {
        mCloseDestination = value;
    }

    @Override
    public void dispatch(INavigationStack stack, NavigationMessage message) {
        INavigationScreen screen = null;

        // The source may or may not be on the stack. Removing it first keeps it from being matched
        // by name or popped below.
        stack.remove(message.getSource());

        // Unwinding runs only when the destination name is found on the stack, so the loop reaches
        // it before the stack empties. Example: for the stack Home, List, Detail with List as
        // destination, Detail is popped and closed, then List is popped and kept open.
        if (getDestination() != null && stack.getIndexOfSourceName(getDestination().getName()) >= 0) {
            screen = stack.remove();

            while (!screen.getName().equalsIgnoreCase(getDestination().getName())) {
                screen.close();
                screen = stack.remove();
            }

            if (mCloseDestination) {
                screen.close();
                screen = stack.getTop();
            }
        }
        else if (getDestination() == null && stack.getTop() != null) {
            // With no destination, the top screen is popped but not closed, and it receives the
            // data.
            screen = stack.remove();
        }
        else
            screen = stack.getTop();

        // screen is null when the fallback branch meets an empty stack, or when the closed
        // destination was the last screen.
        if (screen != null)
            screen.setData(message.getData());

        message.getSource().close();
    }

}
