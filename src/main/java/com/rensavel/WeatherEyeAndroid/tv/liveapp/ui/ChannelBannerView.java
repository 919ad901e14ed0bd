package com.rensavel.WeatherEyeAndroid.tv.liveapp.ui;

import android.content.Context;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.drawable.PaintDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.rensavel.WeatherEyeAndroid.core.model.LocationModel;
import com.rensavel.WeatherEyeAndroid.tv.R;
import com.rensavel.WeatherEyeAndroid.tv.core.model.WarningsModel;
import com.rensavel.WeatherEyeAndroid.tv.core.ui.TextViewEx;
import com.rensavel.WeatherEyeAndroid.tv.core.util.LocationUtil;

/**
 * UI class only responsible for being able to receive updates of various data
 * and display their contents on a banner (user-location + warnings).
 * <p/>
 * This is nothing special, just handles streaming the data to the UI
 */
public class ChannelBannerView extends FrameLayout {

    private LinearLayout warningBanner;
    private TextViewEx warningTitleTextView;
    private TextViewEx warningContentTextView;
    private TextViewEx locationTextView;

    public ChannelBannerView(Context context) {
        this(context, null);
    }

    public ChannelBannerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChannelBannerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize(context);
    }

    private void initialize(Context context) {
        LayoutInflater.from(context).inflate(R.layout.channel_banner, this);
        locationTextView = (TextViewEx) findViewById(R.id.channel_overlay_location_text);
        warningBanner = (LinearLayout) findViewById(R.id.channel_overlay_banner_warning_banner);
        warningTitleTextView = (TextViewEx) findViewById(R.id.channel_overlay_banner_warning_title);
        warningContentTextView = (TextViewEx) findViewById(R.id.channel_overlay_banner_warning_content);
    }

    /**
     * Update the UI with the first warning found from a list of warnings. If
     * no warnings are found, then hide the banner
     * @param warningsModel a list of warnings (could be null or empty)
     */
    public void updateWarnings(WarningsModel warningsModel) {
        // Only the first warning is shown. Null, a null list and an empty list are all treated as
        // "no warnings".
        if (warningsModel != null && warningsModel.getWarnings() != null && !warningsModel.getWarnings().isEmpty()) {
            String warningTitle = warningsModel.getWarnings().get(0).getName();
            String warningContent = warningsModel.getWarnings().get(0).getMessage();
            // The title and content backgrounds are reapplied on every update, not once in
            // initialize.
            warningTitleTextView.setBackgroundColor(getResources().getColor(R.color.live_channel_warning_title_bg));
            warningTitleTextView.setText(warningTitle);
            warningContentTextView.setBackground(generateWarningsContentBackground());
            // Selection is what lets a marquee-style TextView scroll text that is too long to fit.
            warningContentTextView.setSelected(true);
            warningContentTextView.setText(warningContent);
            warningBanner.setVisibility(VISIBLE);
        } else {
            // No warnings / Hide warning banner
            warningBanner.setVisibility(INVISIBLE);
        }
    }

    /**
     * Updates the location with the passed LocationModels name
     * @param locationModel an object representing a location
     */
    public void updateLocationText(LocationModel locationModel) {
        // A null location leaves the previous text in place instead of clearing it.
        if (locationModel != null) {
            locationTextView.setText(LocationUtil.getShortLocationName(locationModel));
        }
    }

    /**
     * Builds the warning text background as a horizontal-to-diagonal gradient of one red hue. Its
     * alpha holds full until 70% of the size, drops by 85%, and reaches zero at the far corner, so
     * long scrolling text fades out at the end.
     */
    private PaintDrawable generateWarningsContentBackground() {
        ShapeDrawable.ShaderFactory sf = new ShapeDrawable.ShaderFactory() {
            @Override
            public Shader resize(int width, int height) {
                LinearGradient lg = new LinearGradient(0, 0, width, height,
                        new int[]{0xFF881111, 0xFF881111, 0x33881111, 0x00881111},
                        new float[]{0, 0.7f, 0.85f, 1}, Shader.TileMode.REPEAT);
                return lg;
            }
        };
        PaintDrawable p = new PaintDrawable();
        p.setShape(new RectShape());
        p.setShaderFactory(sf);
        return p;
    }
}
