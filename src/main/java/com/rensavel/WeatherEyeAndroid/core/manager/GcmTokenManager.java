/*
 * Supplies a Google Cloud Messaging registration token and keeps it in app data together with the
 * app version name it was made under. A stored token is reused only while that version name
 * matches the installed one, ignoring case; otherwise it is deleted and a background registration
 * is started. Registration runs on an AsyncTask, which saves the new token, then calls the
 * per-request callback and the listener given to the constructor. Only one registration task runs
 * at a time; updateTask is cleared when the task finishes.
 */
package com.rensavel.WeatherEyeAndroid.core.manager;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.rensavel.WeatherEyeAndroid.core.RensavelApplication;
import com.rensavel.WeatherEyeAndroid.core.model.ApplicationTokenModel;
import com.rensavel.WeatherEyeAndroid.core.repository.AppDataRepository;

import java.io.IOException;

/**
 * Provides an API for application tokens
 */
public class GcmTokenManager {

    public interface IGCMTokenManagerUpdate {
        void onNewTokenAcquired(String applicationToken);
    }

    private RensavelApplication rensavelApplication;
    /**
     * Long-lived listener that is told about every token registered successfully, after any
     * per-request callback.
     */
    private IGCMTokenManagerUpdate gcmTokenManagerUpdate;
    private AppDataRepository<ApplicationTokenModel> applicationTokenRepository;
    /**
     * Non-null while a registration is running; it blocks a second task from starting.
     */
    private AsyncTask updateTask;

    private static final String SENDER_ID = "YOUR_GCM_SENDER_ID";

    public GcmTokenManager(RensavelApplication rensavelApplication, IGCMTokenManagerUpdate gcmTokenManagerUpdate) {
        this.rensavelApplication = rensavelApplication;
        this.gcmTokenManagerUpdate = gcmTokenManagerUpdate;
        this.applicationTokenRepository = new AppDataRepository<ApplicationTokenModel>(rensavelApplication, ApplicationTokenModel.class);
    }

    /**
     * Returns the stored token, or null when a refresh was needed. In that case the refreshed
     * token arrives only through the constructor's listener.
     */
    public synchronized String getToken() {
        ApplicationTokenModel applicationTokenModel = applicationTokenRepository.getData();

        if (applicationTokenModel == null ||
                applicationTokenModel.getVersionName() == null ||
                getAppVersion(rensavelApplication).equalsIgnoreCase(applicationTokenModel.getVersionName()) == false) {
            LogManager.getInstance().logDebug("GcmTokenManager", "Refreshing token");
            applicationTokenRepository.removeData();
            registerInBackground(null);
            return null;
        }

        return applicationTokenModel.getApplicationToken();
    }

    /**
     * Delivers the token through the callback: at once on this thread when the stored token is
     * current, otherwise from the background task. The callback must not be null on the first
     * path.
     */
    public synchronized void getToken(IGCMTokenManagerUpdate gcmTokenManagerUpdateCallback) {
        ApplicationTokenModel applicationTokenModel = applicationTokenRepository.getData();

        if (applicationTokenModel == null ||
                applicationTokenModel.getVersionName() == null ||
                getAppVersion(rensavelApplication).equalsIgnoreCase(applicationTokenModel.getVersionName()) == false) {
            LogManager.getInstance().logDebug("GcmTokenManager", "Refreshing token");
            applicationTokenRepository.removeData();
            registerInBackground(gcmTokenManagerUpdateCallback);
        } else {
            gcmTokenManagerUpdateCallback.onNewTokenAcquired(applicationTokenModel.getApplicationToken());
        }
    }

    /**
     * Deletes the stored token so that getToken always starts a new registration.
     */
    public void reSyncToken() {
           applicationTokenRepository.removeData();
           getToken();
    }

    private void registerInBackground(final IGCMTokenManagerUpdate gcmTokenManagerUpdateCallback) {
        // While a task is pending, a later call starts nothing, and its callback is not called.
        if (updateTask == null) {

            updateTask = new AsyncTask<Void, Void, Void>() {

                @Override
                protected Void doInBackground(Void... params) {

                    // Tracks whether the per-request callback has already been given the token, so
                    // that after a failure it is called once with null.
                    boolean callbacked = false;
                    try {
                        GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(rensavelApplication);
                        String token = gcm.register(SENDER_ID);

                        ApplicationTokenModel applicationTokenModel = new  ApplicationTokenModel();
                        applicationTokenModel.setVersionName(getAppVersion(rensavelApplication));
                        applicationTokenModel.setApplicationToken(token);
                        // The token is saved before any listener is called, so a listener that
                        // calls getToken gets the new token.
                        applicationTokenRepository.addData(applicationTokenModel);

                        LogManager.getInstance().logDebug("GcmTokenManager", "Received new token");

                        if (gcmTokenManagerUpdateCallback != null) {
                            // Listeners run on the background thread, not the main thread.
                            gcmTokenManagerUpdateCallback.onNewTokenAcquired(token);
                            callbacked = true;
                        }


                        if (gcmTokenManagerUpdate != null) {
                            gcmTokenManagerUpdate.onNewTokenAcquired(token);
                        }
                    } catch (IOException ex) {
                        // On an IOException nothing is stored and the constructor's listener is
                        // not called; only the per-request callback is told, with null.
                        LogManager.getInstance().logDebug("GcmTokenManager", "Exception: " + ex.getMessage());
                    }

                    if (callbacked == false) {
                        if (gcmTokenManagerUpdateCallback != null) {
                            gcmTokenManagerUpdateCallback.onNewTokenAcquired(null);
                        }
                    }

                    return null;
                }

                @Override
                protected void onPostExecute(Void param) {
                    // Runs on the main thread after doInBackground, which allows the next
                    // registration to start.
                    updateTask = null;
                }

            }.execute(null, null, null);
        }

    }

    /**
     * Reads the installed version name from the package manager; if the app cannot find its own
     * package, it throws a RuntimeException.
     */
    private static String getAppVersion(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException("Could not get package name: " + e);
        }
    }
}
