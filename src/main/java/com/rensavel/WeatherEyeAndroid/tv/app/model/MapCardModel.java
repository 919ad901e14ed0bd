/*
 * Immutable value for one map card. Every field is final and set only in the constructor, so a
 * card never changes after it is created. imageResourceId is an Android resource id rather than a
 * URL, so the image is bundled with the app.
 */
package com.rensavel.WeatherEyeAndroid.tv.app.model;

/**
 * A card of the maps row: which map it opens, its texts and its local image.
 */
public class MapCardModel {

    public enum MapCardType {
        WEATHER, PRECIPITATION, TRAFFIC
    }

    private final MapCardType type;
    private final String title;
    private final String description;
    private final int imageResourceId;

    public MapCardModel(MapCardType type, String title, String description, int imageResourceId) {
        this.type = type;
        this.title = title;
        this.description = description;
        this.imageResourceId = imageResourceId;
    }

    public MapCardType getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public int getImageResourceId() {
        return imageResourceId;
    }
}
