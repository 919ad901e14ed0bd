/*
 * Holds one photo read from JSON, with a title, the photographer's name parts, and a category id
 * and name. Sized image addresses are derived from the single stored url, and the display name is
 * assembled from the two name parts.
 */
package com.rensavel.WeatherEyeAndroid.tv.core.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.rensavel.WeatherEyeAndroid.core.utilities.StringUtil;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PhotoModel implements Serializable {
    private static final String SMALL_IMAGE_ID = "1524";
    private static final String MEDIUM_IMAGE_ID = "1526";
    private static final String LARGE_IMAGE_ID = "1855";

    @JsonProperty("publicUrl")
    private String url;
    @JsonProperty("title")
    private String title;
    @JsonProperty("user_firstname")
    private String userFirstName;
    @JsonProperty("user_lastname")
    private String userLastName;
    private String categoryId;
    private String categoryName;

    public String getUrl() {
        return url;
    }

    /**
     * Built on every call, never stored: a url of base yields base/ followed by the small id, and
     * the medium and large getters below do the same with their own ids.
     */
    public String getSmallImageUrl() {
        return url + '/' + SMALL_IMAGE_ID;
    }

    public String getMediumImageUrl() {
        return url + '/' + MEDIUM_IMAGE_ID;
    }

    public String getLargeImageUrl() {
        return url + '/' + LARGE_IMAGE_ID;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * When StringUtil.isNull reports the title, it is replaced by an empty string and the
     * replacement is kept in the field, so later reads see that value.
     */
    public String getTitle() {
        if (StringUtil.isNull(this.title)) {
            this.title = "";
        }
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUserFirstName() {
        return userFirstName;
    }

    public void setUserFirstName(String userFirstName) {
        this.userFirstName = userFirstName;
    }

    public String getUserLastName() {
        return userLastName;
    }

    public void setUserLastName(String userLastName) {
        this.userLastName = userLastName;
    }

    /**
     * Joins the non-empty parts. First A and last B give "A B". Only first A gives "A " with a
     * trailing space, because the space is appended along with the first name. Only last B gives
     * "B". When both are null or empty, the method returns an empty string early.
     */
    public String getUserName() {
        String userName = "";
        if (StringUtil.isNullOrEmpty(userFirstName) && StringUtil.isNullOrEmpty(userLastName)) {
            return userName;
        }

        StringBuilder userNameBuilder = new StringBuilder();
        if (StringUtil.isNotNullOrEmpty(userFirstName)) {
            userNameBuilder.append(userFirstName);
            userNameBuilder.append(" ");
        }
        if (StringUtil.isNotNullOrEmpty(userLastName)) {
            userNameBuilder.append(userLastName);
        }
        userName = userNameBuilder.toString();
        return userName;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }
}
