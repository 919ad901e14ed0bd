/*
 * A menu row holding a text label and an optional bullet image, both found in an inflated layout.
 * setEnableBullet shows or removes the bullet by setting or clearing the image's drawable.
 */
package com.rensavel.WeatherEyeAndroid.tv.app.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rensavel.WeatherEyeAndroid.tv.R;

public class SettingsMenuItemView extends LinearLayout {

    private TextView menuItemText = null;
    private ImageView menuItemImage = null;
    /**
     * Field initializers run after the superclass constructor, so getResources is usable here, and
     * each row loads the bullet drawable once.
     */
    Drawable bulletImage = this.getResources().getDrawable(R.drawable.gray_circle, null);

    public SettingsMenuItemView(Context context)
    {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.settings_menu_item, this);

        menuItemText = (TextView) findViewById(R.id.settings_menu_title);
        menuItemImage = (ImageView) findViewById(R.id.settings_menu_image);
    }

    // Currently has no effect.
    public final void setEnableFocusBackgroundColor(boolean enableFocusBackgroundColor) {
    }

    public final void setMenuItemText(String menuItemText) {
        // The parameter shadows the field, so this. is needed to reach the TextView.
        this.menuItemText.setText(menuItemText);
    }

    public final void setEnableBullet(boolean enableBullet) {
        if (enableBullet) {
            menuItemImage.setImageDrawable(bulletImage);
        } else {
            menuItemImage.setImageDrawable(null);
        }
    }

}
