/*
 * Describes one settings menu entry: a label, subtitle, extra text, an image code and a
 * ContextAwareCommand to run for it. Strings start empty and the code starts at 0, so getters
 * return those defaults instead of null until set; only the command starts null. All accessors are
 * final, so subclasses cannot change them.
 */
package com.rensavel.WeatherEyeAndroid.tv.app.model;

import com.rensavel.WeatherEyeAndroid.tv.app.command.ContextAwareCommand;

import java.io.Serializable;

public class SettingsMenuItemModel implements Serializable {

    private String itemLabel = "";

    private String itemSubtitle = "";

    private String extraText= "";

    private int imageViewCode = 0;

    /**
     * Null means no command has been attached to this item.
     */
    private ContextAwareCommand itemCommand = null;
    
    public SettingsMenuItemModel() {
        super();

    }

    public final String getItemLabel() {
        return itemLabel;
    }

    public final void setItemLabel(String itemLabel) {
        this.itemLabel = itemLabel;
    }

    public final String getItemSubtitle() {
        return itemSubtitle;
    }

    public final void setItemSubtitle(String itemSubtitle) {
        this.itemSubtitle = itemSubtitle;
    }

    public final int getImageViewCode() {
        return imageViewCode;
    }

    public final void setImageViewCode(int imageViewCode) {
        this.imageViewCode = imageViewCode;
    }

    public final String getExtraText() {
        return extraText;
    }

    public final void setExtraText(String extraText) {
        this.extraText = extraText;
    }

    public final ContextAwareCommand getItemCommand() {
        return itemCommand;
    }

    public final void setItemCommand(ContextAwareCommand itemCommand) {
        this.itemCommand = itemCommand;
    }
}
