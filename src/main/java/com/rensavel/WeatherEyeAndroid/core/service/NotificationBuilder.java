/*
 * Turns a push payload into a system notification for a saved location. buildNotification looks up
 * the payload's place code among stored locations and requires a PublicSafetyAlerts product rule
 * from CnpManager; if no location qualifies, it clears all account subscriptions instead of
 * notifying. Otherwise it takes the next persisted notification id, builds a tappable notification
 * whose icons, strings and target come from INotificationBuilderLookup, and posts it. The same id
 * keys both the notification and its PendingIntent, so separate alerts neither replace each other
 * nor share a tap target.
 */
package com.rensavel.WeatherEyeAndroid.core.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import androidx.core.app.NotificationCompat;

import com.rensavel.WeatherEyeAndroid.core.RensavelApplication;
import com.rensavel.WeatherEyeAndroid.core.cnp.CnpManager;
import com.rensavel.WeatherEyeAndroid.core.lookup.INotificationBuilderLookup;
import com.rensavel.WeatherEyeAndroid.core.manager.LogManager;
import com.rensavel.WeatherEyeAndroid.core.model.CnpProductType;
import com.rensavel.WeatherEyeAndroid.core.model.GcmPayloadModel;
import com.rensavel.WeatherEyeAndroid.core.model.LocationModel;
import com.rensavel.WeatherEyeAndroid.core.model.NotificationIdModel;
import com.rensavel.WeatherEyeAndroid.core.repository.ILocationRepository;
import com.rensavel.WeatherEyeAndroid.core.repository.INotificationIdRepository;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class NotificationBuilder implements INotificationBuilder {
    /**
     * Added to the launch intent with this same string as both key and value.
     */
    public static final String NOTIFICATION_MESSAGE_EXTRA = "com.rensavel.WeatherEyeAndroid.core.receiver.NotificationBroadcastReceiver.NOTIFICATION";

    protected INotificationBuilderLookup notificationBuilderLookup;
    private Context context;
    /**
     * One counter per builder; its synchronized method serializes id allocation across threads
     * that use this builder.
     */
    private AtomicCounter atomicCounter;

    // Reads, increments and stores the persisted notification id.
    private class AtomicCounter
    {
        /**
         * Synchronized so that concurrent calls cannot read the same stored value and hand out
         * duplicate ids; the lock prevents this, not the local AtomicInteger. With no stored model
         * the first id is 1, and a stored 41 yields 42.
         */
        public synchronized int getNotificationId(Context context)
        {
            INotificationIdRepository notificationIdRepository = ((RensavelApplication) context.getApplicationContext()).getNotificationIdRepository();
            NotificationIdModel notificationIdModel =  notificationIdRepository.getNotificationIdModel();
            AtomicInteger atomicInteger;

            if (notificationIdModel == null)
            {
                notificationIdModel = new NotificationIdModel();
                atomicInteger = new AtomicInteger(0);
            }
            else
            {
                atomicInteger = new AtomicInteger(notificationIdModel.getNotificationId());
            }

            int nextId = atomicInteger.incrementAndGet();
            notificationIdModel.setNotificationId(nextId);
            // Stored before returning, so the next call continues from this value.
            notificationIdRepository.addNotificationId(notificationIdModel);

            return nextId;
        }
    }

    /**
     * Pairs a matched location's search code with its display name, for the notification title and
     * the tap intent.
     */
    private class LocationData
    {
        private String searchCode;
        private String name;

        public LocationData(String searchCode, String name) {
            this.searchCode = searchCode;
            this.name = name;
        }

        public String getSearchCode() {
            return searchCode;
        }

        public String getName() {
            return name;
        }
    }

    public NotificationBuilder(Context context, INotificationBuilderLookup notificationBuilderLookup)
    {
        this.context = context;
        this.notificationBuilderLookup = notificationBuilderLookup;
        this.atomicCounter = new AtomicCounter();
    }

    /**
     * Covers the deprecated single-argument Resources.getColor and the Context-only
     * NotificationCompat.Builder constructor used below.
     */
    @SuppressWarnings("deprecation")
    @Override
    public void buildNotification(GcmPayloadModel gcmPayloadModel) {
        Resources resources = context.getResources();
        // getGcmPayloadData is dereferenced directly, so a payload without data throws here; when
        // called from GcmIntentService, that exception is caught and logged.
        String placeCode = gcmPayloadModel.getGcmPayloadData().getPlaceCode();
        LocationData locationData = checkAndGetLocationDataFromPlaceCode(placeCode);

        // No subscribed saved location matches the place code, so all account subscriptions are
        // cleared rather than a notification being shown.
        if (locationData == null)
        {
            LogManager.getInstance().logDebug("CnpManager", "clearing all subscriptions...");
            RensavelApplication rensavelApplication = (RensavelApplication)context.getApplicationContext();
            CnpManager cnpManager = rensavelApplication.getCnpManager();
            cnpManager.clearAllAccountSubscriptions();
        }
        else {
            // An id is drawn only when a notification will be shown, so skipped payloads consume
            // none.
            int notificationId = atomicCounter.getNotificationId(context);
            Bitmap largeIcon = BitmapFactory.decodeResource(resources, notificationBuilderLookup.getLargeIconResourceId());
            String notificationText = gcmPayloadModel.getAlert();

            // The title is the content-title string, a space, then the location name, so "Alert:"
            // and "Springfield" give "Alert: Springfield"; a null name uses the default title
            // instead. BigTextStyle lets the full alert text expand, and auto-cancel removes the
            // notification once it is tapped.
            Notification notification = new NotificationCompat.Builder(context)
                    .setSmallIcon(notificationBuilderLookup.getSmallIconResourceId())
                    .setContentTitle((locationData.getName() != null) ? String.format("%s %s",
                            resources.getString(notificationBuilderLookup.getContentTitleResourceId()),
                            locationData.getName()) : resources.getString(notificationBuilderLookup.getContentTitleDefaultResourceId()))
                    .setContentText(notificationText)
                    .setTicker(notificationText)
                    .setLargeIcon(largeIcon)
                    .setColor(resources.getColor(notificationBuilderLookup.getIconBackgroundResourceId()))
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(notificationText))
                    .setContentIntent(this.createNavigationIntent(notificationId, locationData.getSearchCode()))
                    .setAutoCancel(true)
                    .build();

            NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Posting under a fresh counter id gives each alert its own entry instead of replacing
            // the previous one.
            notificationManager.notify(notificationId, notification);
        }
    }

    /**
     * Returns data for the first stored location whose place code matches ignoring case and which
     * also has a PublicSafetyAlerts rule; returns null when the code is null, the list is null or
     * no location qualifies.
     */
    private LocationData checkAndGetLocationDataFromPlaceCode(String placeCode) {

        if (placeCode != null) {
            RensavelApplication rensavelApplication = (RensavelApplication) context.getApplicationContext();
            ILocationRepository locationRepository = rensavelApplication.getLocationRepository();
            List<LocationModel> locationList = locationRepository.getLocations();

            if (locationList != null) {
                CnpManager cnpManager = rensavelApplication.getCnpManager();
                for (LocationModel locationModel : locationList) {

                    // The comparison ignores case, so "ABC123" matches "abc123"; a match without
                    // the rule lets the loop keep looking.
                    if ((locationModel != null) && (locationModel.getPlaceCode().equalsIgnoreCase(placeCode))) {

                        // Found Place Code in Location list, check if subscription in CNP
                        if (cnpManager.hasCnpProductRule(locationModel, CnpProductType.PublicSafetyAlerts)) {
                            return new LocationData(locationModel.getSearchcode(), locationModel.getName());
                        }
                    }
                }
            }
        }

        return null;
    }

    private PendingIntent createNavigationIntent(int notificationId, String searchCode) {
        // The destination activity class and the extra name for the search code both come from the
        // lookup.
        Intent resultIntent = new Intent(context, notificationBuilderLookup.getNavigationDestinationClass());

        // Set key/value pair in Intent extras.
        // Add primary name search key in the extras as the location code.
        resultIntent.putExtra(notificationBuilderLookup.getNavigationExtraName(), searchCode);

        // Set extra key.
        resultIntent.putExtra(NOTIFICATION_MESSAGE_EXTRA, NOTIFICATION_MESSAGE_EXTRA);

        // NEW_TASK is required to start an activity from a non-activity context, and with
        // CLEAR_TASK it replaces any existing task, so a tap opens a fresh stack on the
        // destination.
        resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        // The notification id doubles as the request code, giving each alert a distinct
        // PendingIntent; with a shared code, FLAG_UPDATE_CURRENT would overwrite the search code
        // extra of earlier alerts.
        return PendingIntent.getActivity(context, notificationId, resultIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
    }

}
