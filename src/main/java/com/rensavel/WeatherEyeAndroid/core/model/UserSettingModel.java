/*
 * Stores the user's preferences and one-time interface flags as a JSON-bindable bean, with unknown
 * properties ignored by Jackson. It keeps a general pair of temperature and system units, plus a
 * separate pair for follow-me mode. The follow-me getters fall back to the general pair while
 * their own values are null. The remaining fields are plain flags and strings read and written
 * through simple accessors. They record which hints, prompts and screens were shown, notification
 * and information-sharing choices, demographic answers, country code and locale.
 */
package com.rensavel.WeatherEyeAndroid.core.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.rensavel.WeatherEyeAndroid.core.setting.Temperature;
import com.rensavel.WeatherEyeAndroid.core.setting.Unit;

@JsonIgnoreProperties(ignoreUnknown=true)
public class UserSettingModel {

    /**
     * Turning this mode on or off does not touch the follow-me units; they keep whatever was last
     * set.
     */
    private boolean isFollowMe;
    private Temperature temperatureUnit;
    private Unit systemUnit;
    /**
     * Both follow-me units stay null until set. Until then the getters return the general units
     * and hasSetFollowMeSettings reports false.
     */
    private Temperature followMeTemperatureUnit;
    private Unit followMeSystemUnit;
    private String uupId;
    private String activation;
    private String countryCode;
    private boolean isMapHintShown;
    private boolean isWeatherOverviewHintShown;
    /**
     * Set to false explicitly, which is also the default every other primitive boolean here gets.
     */
    private boolean isDemographicShown = false;
    /**
     * Gender and birth year are stored as free strings, with no format or range check in this
     * class.
     */
    private String userGender;
    private String userBirthYear;
    /**
     * A boxed Long, so it reads as null until a value is set, unlike the primitive flags, which
     * read as false.
     */
    private Long uupLastUpdate;
    private boolean isNotificationsActivationShown;

    /**
     * Records the user's notification choice separately from the flags recording that the related
     * prompts were shown.
     */
    private boolean  isNotificationsAllowed;
    private boolean isNotificationsRemainderShown;
    private boolean isCnpNotificationsWelcomeScreenShown;

    /**
     * The Pss shown state is kept per screen orientation: one flag for landscape and one for
     * portrait.
     */
    private boolean isPssShownInLandscape;
    private boolean isPssShownInPortrait;

    private boolean isSettingsAppliedToAll;

    /**
     * Two independent sharing flags; their setters are named setIsSendInfoTWN and
     * setIsSendInfoSponsors rather than after the fields.
     */
    private boolean isSendInfoTWN;
    private boolean isSendInfoSponsors;
    /**
     * Kept as a plain string; no locale format is checked here.
     */
    private String locale;

    public Temperature getTemperatureUnit() {
        return temperatureUnit;
    }

    public void setTemperatureUnit(Temperature temperatureUnit) {
        this.temperatureUnit = temperatureUnit;
    }

    public Unit getSystemUnit() {
        return systemUnit;
    }

    public void setSystemUnit(Unit systemUnit) {
        this.systemUnit = systemUnit;
    }

    public Temperature getFollowMeTemperatureUnit() {
        // Example: with temperatureUnit set and followMeTemperatureUnit never set, this returns
        // temperatureUnit. Once a follow-me unit is set it wins, and setting it back to null
        // restores the fallback.
        return followMeTemperatureUnit != null? followMeTemperatureUnit: temperatureUnit;
    }

    public void setFollowMeTemperatureUnit(Temperature followMeTemperatureUnit) {
        this.followMeTemperatureUnit = followMeTemperatureUnit;
    }

    public Unit getFollowMeSystemUnit() {
        // Same fallback as the temperature getter: null here means the general systemUnit is
        // returned.
        return followMeSystemUnit != null? followMeSystemUnit: systemUnit;
    }

    public void setFollowMeSystemUnit(Unit followMeSystemUnit) {
        this.followMeSystemUnit = followMeSystemUnit;
    }

    /**
     * True only when both follow-me units were set explicitly; the getters' fallback does not
     * count. For example, a temperature unit set with a null system unit gives false.
     */
    public boolean hasSetFollowMeSettings(){
        return followMeTemperatureUnit != null && followMeSystemUnit != null;
    }

    public boolean isFollowMe() {
        return isFollowMe;
    }

    /**
     * Only switches the mode flag; the follow-me units are left unchanged.
     */
    public void setFollowMe(boolean value) {
        isFollowMe = value;
    }

    public String getUupId() {
        return uupId;
    }

    public void setUupId(String uupId) {
        this.uupId = uupId;
    }

    public String getUserGender() {
        return userGender;
    }

    public void setUserGender(String userGender) {
        this.userGender = userGender;
    }

    public String getUserBirthYear() {
        return userBirthYear;
    }

    public void setUserBirthYear(String userBirthYear) {
        this.userBirthYear = userBirthYear;
    }

    /**
     * Returns null when no update time has been stored.
     */
    public Long getUupLastUpdate() {
        return uupLastUpdate;
    }

    public void setUupLastUpdate(Long uupLastUpdate) {
        this.uupLastUpdate = uupLastUpdate;
    }

    public String getActivation() {
        return activation;
    }

    public void setActivation(String activation) {
        this.activation = activation;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public boolean isMapHintShown() {
        return isMapHintShown;
    }

    public void setMapHintShown(boolean mapHintShown) {
        isMapHintShown = mapHintShown;
    }

    public boolean isWeatherOverviewHintShown() {
        return isWeatherOverviewHintShown;
    }

    public void setWeatherOverviewHintShown(boolean weatherOverviewHintShown) {
        isWeatherOverviewHintShown = weatherOverviewHintShown;
    }

    public boolean isDemographicShown() {
        return isDemographicShown;
    }

    public void setDemographicShown(boolean demographicShown) {
        isDemographicShown = demographicShown;
    }

    public boolean isNotificationsActivationShown() {
        return isNotificationsActivationShown;
    }

    public void setNotificationsActivationShown(boolean notificationsActivationShown) {
        isNotificationsActivationShown = notificationsActivationShown;
    }


    public boolean isNotificationsAllowed() {
        return isNotificationsAllowed;
    }

    public void setNotificationsAllowed(boolean notificationsAllowed) {
        isNotificationsAllowed = notificationsAllowed;
    }

    public boolean isPssShownInPortrait() {
        return isPssShownInPortrait;
    }

    public void setPssShownInPortrait(boolean pssShownInPortrait) {
        isPssShownInPortrait = pssShownInPortrait;
    }

    public boolean isPssShownInLandscape() {
        return isPssShownInLandscape;
    }

    public void setPssShownInLandscape(boolean pssShownInLandscape) {
        isPssShownInLandscape = pssShownInLandscape;
    }

    public boolean isNotificationsRemainderShown() {
        return isNotificationsRemainderShown;
    }

    public void setNotificationsRemainderShown(boolean notificationsRemainderShown) {
        isNotificationsRemainderShown = notificationsRemainderShown;
    }

    public boolean isCnpNotificationsWelcomeScreenShown() {
        return isCnpNotificationsWelcomeScreenShown;
    }

    public void setCnpNotificationsWelcomeScreenShown(boolean cnpNotificationsWelcomeScreenShown) {
        isCnpNotificationsWelcomeScreenShown = cnpNotificationsWelcomeScreenShown;
    }

    public boolean isSettingsAppliedToAll()
    {
        return isSettingsAppliedToAll;
    }

    public void setSettingsAppliedToAll(boolean settingsAppliedToAll)
    {
        isSettingsAppliedToAll = settingsAppliedToAll;
    }

    public boolean isSendInfoTWN() {return isSendInfoTWN;}

    public void setIsSendInfoTWN(boolean sendInfoTWN) {
        isSendInfoTWN = sendInfoTWN;
    }

    public boolean isSendInfoSponsors() {
        return isSendInfoSponsors;
    }

    public void setIsSendInfoSponsors(boolean sendInfoSponsor) {
        isSendInfoSponsors = sendInfoSponsor;
    }

    public String getLocale() {
        return locale;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

}
