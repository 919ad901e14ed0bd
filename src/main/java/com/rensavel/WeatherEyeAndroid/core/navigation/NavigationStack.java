/*
 * Implements the screen stack on java.util.Stack, where index 0 is the bottom and the last index
 * is the top.
 */
package com.rensavel.WeatherEyeAndroid.core.navigation;

import java.util.Stack;

public class NavigationStack implements INavigationStack {

    private Stack<INavigationScreen> mStack;

    public NavigationStack() {
        mStack = new Stack<INavigationScreen>();
    }

    @Override
    public void add(INavigationScreen screen) {
        mStack.push(screen);
    }
    @Override
    public INavigationScreen remove() {
        // pop throws EmptyStackException on an empty stack, while getTop returns null instead.
        return mStack.pop();
    }
    @Override
    public boolean remove(INavigationScreen screen) {
        return mStack.remove(screen);
    }
    @Override
    public INavigationScreen getTop() {
        return mStack.size() == 0? null: mStack.peek();
    }
    @Override
    public int getIndexOfSourceName(String sourceName) {
        // A null or empty name never matches.
        if (sourceName == null || sourceName.length() < 1)
            return -1;

        INavigationScreen screen;
        // Searches from the bottom, comparing names without case. With duplicate names the lowest
        // index is returned.
        for (int i = 0; i < mStack.size(); i++) {
            screen = mStack.get(i);
            if (screen.getName().equalsIgnoreCase(sourceName))
                return i;
        }

        return -1;
    }
    @Override
    public INavigationScreen getByIndex(int index) {
        // An index out of range gives null instead of throwing.
        return (index >= 0) && (index < mStack.size())? mStack.get(index): null;
    }
}
