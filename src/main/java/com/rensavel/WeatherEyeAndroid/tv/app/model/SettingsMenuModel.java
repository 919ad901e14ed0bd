/*
 * Describes one settings menu: title, brief text, optional drawer width and image ids, a tracking
 * subproduct, a SettingType and an ordered list of item models. Items are appended through
 * addMenuItem and read back through getAllMenuItem, which hands out the stored Vector itself, so
 * callers that change it change this menu. Vector's methods are synchronized, so appends from
 * several threads do not corrupt the list.
 */
package com.rensavel.WeatherEyeAndroid.tv.app.model;

import java.io.Serializable;
import java.util.Vector;

public class SettingsMenuModel implements Serializable{

    private String menuTitle = "";
    private String menuBrief = "";
    /**
     * The three Integer fields use null to mean unset, so callers must check for null before
     * unboxing.
     */
    private Integer drawerWidth = null;
    private Integer menuIconID = null;
    private Integer menuBannerImageID = null;

    private String trackingSubProduct;

    /**
     * Four kinds of settings menu; settingType stays null until setSettingType is called.
     */
    public enum SettingType {
        About,
        Measurement,
        Temperature,
        SystemUnit
    }
    
    private Vector<SettingsMenuItemModel> settingsMenuItemModels = new Vector<SettingsMenuItemModel>();
    private SettingType settingType = null;

    public SettingsMenuModel() {
        super();

    }

    public final String getMenuTitle() {
        return menuTitle;
    }

    public final void setMenuTitle(String menuTitle) {
        this.menuTitle = menuTitle;
    }

    public final Integer getDrawerWidth() {
        return drawerWidth;
    }

    public final void setDrawerWidth(Integer drawerWidth) {
        this.drawerWidth = drawerWidth;
    }

    public final String getMenuBrief() {
        return menuBrief;
    }

    public final void setMenuBrief(String menuBrief) {
        this.menuBrief = menuBrief;
    }

    public final Integer getMenuIconID() {
        return menuIconID;
    }

    public final void setMenuIconID(Integer menuIconID) {
        this.menuIconID = menuIconID;
    }

    public final Integer getMenuBannerImageID() {
        return menuBannerImageID;
    }

    public final void setMenuBannerImageID(Integer menuBannerImageID) {
        this.menuBannerImageID = menuBannerImageID;
    }

    public final String getTrackingSubProduct() {
        return trackingSubProduct;
    }

    public final void setTrackingSubProduct(String trackingSubProduct) {
        this.trackingSubProduct = trackingSubProduct;
    }

    public final SettingType getSettingType() {
        return settingType;
    }

    public final void setSettingType(SettingType settingType) {
        this.settingType = settingType;
    }

    /**
     * Appends in call order and accepts duplicates and null entries, as Vector allows both.
     */
    public void addMenuItem(SettingsMenuItemModel settingsMenuItemModel) {
        this.settingsMenuItemModels.add(settingsMenuItemModel);
    }

    public Vector<SettingsMenuItemModel> getAllMenuItem() {
        return settingsMenuItemModels;
    }
}
