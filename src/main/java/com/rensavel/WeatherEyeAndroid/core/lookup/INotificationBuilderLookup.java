/*
 * Declares the resource ids, icons, navigation target class and extra name that a notification
 * builder reads.
 */
package com.rensavel.WeatherEyeAndroid.core.lookup;

public interface INotificationBuilderLookup {

    int getContentTitleResourceId();

    int getContentTitleDefaultResourceId();

    int getSmallIconResourceId();

    int getIconBackgroundResourceId();

    int getLargeIconResourceId();

    Class getNavigationDestinationClass();

    String getNavigationExtraName();
}
