/*
 * Mutable bean with plain getters and setters and a no-argument constructor, so it is filled in
 * step by step after creation. All three values are null until set.
 */
package com.rensavel.WeatherEyeAndroid.tv.core.model;

/**
 * Base of the home-screen recommendations: an id, a kind and a card image.
 */
public class RecommendationModel {

    private String id;
    private RecommendationType type;
    private String cardImageUrl;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public RecommendationType getType() {
        return type;
    }

    public void setType(RecommendationType type) {
        this.type = type;
    }

    public String getCardImageUrl() {
        return cardImageUrl;
    }

    public void setCardImageUrl(String cardImageUrl) {
        this.cardImageUrl = cardImageUrl;
    }
}
