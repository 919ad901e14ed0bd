/*
 * Declares stored user and app settings: new-install status, latest and current app versions,
 * current language, a profile timestamp, and temperature and unit preferences, each of the last
 * two with a getter and setter.
 */
package com.rensavel.WeatherEyeAndroid.core.setting;

public interface ISetting
{
    public boolean getAndResetNewInstallStatus();
    
    public String getLatestApplicationVersion();
    public void setLatestApplicationVersion(String latestVersion);
    
    public String getCurrentApplicationVersion(); 
    public String getCurrentLanguage();
    
    public long getProfileTimestamp();
    public void setProfileTimestamp(long profileTimestamp);
    
    public void setTemperature(Temperature temperature);
    public Temperature getTemperature();    
    
    public void setUnit(Unit unit);
    public Unit getUnit();
}
