/*
 * Carries the display fields of a settings menu (title, brief, drawer width, image id and banner
 * image id) without its items or type. The titles default to empty strings and the Integer fields
 * to null. Accessor names follow the menu model's pattern even where the field name differs; for
 * instance, getMenuImageID reads imageId.
 */
package com.rensavel.WeatherEyeAndroid.tv.app.model;

import java.io.Serializable;

public class SettingsMenuViewModel implements Serializable {

    private String title = "";
    private String brief = "";
    /**
     * Null when no width has been set, and unboxing it then throws NullPointerException.
     */
    private Integer drawerWidth = null;
    private Integer imageId = null;
    private Integer bannerImageId = null;

    public SettingsMenuViewModel() {
        super();
    }

    public final String getMenuTitle() {
        return title;
    }

    public final void setMenuTitle(String title) {
        this.title = title;
    }

    public final String getMenuBrief() {
        return brief;
    }

    public final void setMenuBrief(String brief) {
        this.brief = brief;
    }

    public final Integer getMenuDrawerWidth() {
        return drawerWidth;
    }

    public final void setMenuDrawerWidth(Integer drawerWidth) {
        this.drawerWidth = drawerWidth;
    }

    public final Integer getMenuImageID() {
        return imageId;
    }

    public final void setMenuImageID(Integer imageId) {
        this.imageId = imageId;
    }

    public final Integer getMenuBannerImageID() {
        return bannerImageId;
    }

    public final void setMenuBannerImageID(Integer bannerImageId) {
        this.bannerImageId = bannerImageId;
    }
}
