package com.rensavel.WeatherEyeAndroid.tv.app.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.rensavel.WeatherEyeAndroid.tv.R;
import com.rensavel.WeatherEyeAndroid.tv.core.util.UriUtil;
import com.rensavel.WeatherEyeAndroid.tv.core.util.Utils;

/**
 * A card view that displays an image on top, and an information section
 * with a title and content text at the bottom, plus an optional badge image.
 */
public class ImageCardView extends androidx.leanback.widget.BaseCardView {

    /**
     * Main image size in dp, converted to pixels once at construction.
     */
    private static final int CARD_WIDTH_DP = 214;
    private static final int CARD_HEIGHT_DP = 120;

    private SimpleDraweeView imageView;
    private ImageView attributionView;
    private View infoArea;
    private TextView titleView;
    private TextView contentView;
    private ImageView badgeView;
    private ImageView badgeFadeMask;
    private GenericDraweeHierarchyBuilder draweeBuilder;

    private boolean attachedToWindow;

    public ImageCardView(Context context) {
        this(context, null);
    }

    public ImageCardView(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.imageCardViewStyle);
    }

    public ImageCardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        View view = LayoutInflater.from(context).inflate(R.layout.image_card_view, this);
    
	    // Created here but not read anywhere in this class.
	    draweeBuilder = new GenericDraweeHierarchyBuilder(getResources());
        imageView = (SimpleDraweeView) view.findViewById(R.id.main_image);
        setMainImageDimensions(Utils.convertDpToPixel(context, CARD_WIDTH_DP),
        		Utils.convertDpToPixel(context, CARD_HEIGHT_DP));
        
        infoArea = view.findViewById(R.id.info_field);
        titleView = (TextView) view.findViewById(R.id.title_text);
        contentView = (TextView) view.findViewById(R.id.content_text);
        attributionView = (ImageView) view.findViewById(R.id.image_card_attribution);
        badgeView = (ImageView) view.findViewById(R.id.extra_badge);
        badgeFadeMask = (ImageView) view.findViewById(R.id.fade_mask);
        
        // The background attribute is read only when the layout has an info area; the typed array
        // is recycled even if reading fails.
        if(infoArea != null){
	        final TypedArray typedArray = context.obtainStyledAttributes(attrs,
	        		androidx.leanback.R.styleable.lbImageCardView, defStyle, 0);
	        try {
		        setInfoAreaBackground(typedArray.getDrawable(0));
		    } finally {
		        typedArray.recycle();
		    }
        }
    }

    /**
     * Sets the image based on an URL.
     */
    public void setMainImageUrl(String url) {
        // Swaps only the image source; the hierarchy and its placeholder stay as they are.
        imageView.setImageURI(UriUtil.parse(url));
    }

    /**
     * Sets the placeholder image from a resource.
     */
    public void setMainImageResource(int resource) {
        GenericDraweeHierarchy hierarchy = imageView.getHierarchy();
        hierarchy.setPlaceholderImage(resource);
    }

    /**
     * Sets the image view dimensions, in pixels.
     */
    private void setMainImageDimensions(int width, int height) {
        ViewGroup.LayoutParams lp = imageView.getLayoutParams();
        lp.width = width;
        lp.height = height;
        imageView.setLayoutParams(lp);
    }

    /**
     * Sets the drawable for the information area and the badge region.
     */
    public void setInfoAreaBackground(Drawable drawable) {
        if (infoArea != null) {
            // The badge shares the info area background so both read as one strip; nothing changes
            // when there is no info area.
            infoArea.setBackground(drawable);

            if (badgeView != null) {
                badgeView.setBackground(drawable);
            }
        }
    }

    /**
     * Sets the background color for the information area and the badge region.
     */
    public void setInfoAreaBackgroundColor(int color) {
        if (infoArea != null) {
            infoArea.setBackgroundColor(color);
            if (badgeView != null) {
                badgeView.setBackgroundColor(color);
            }
        }
    }

    /**
     * Sets the title text for the view and adjusts the max lines of the content
     * text view and title text view based on the availability of the both.
     */
    public void setTitleText(CharSequence text) {
        if (titleView != null) {
            titleView.setText(text);
            // Line limits depend on both texts, so they are recomputed after every title or
            // content change.
            setTextMaxLines();
        }
    }
    
    /**
     * Sets the drawable used as an attribution indicator.
     */
    public void setAttribution(Drawable drawable) {
        if (attributionView != null) {
            attributionView.setImageDrawable(drawable);
        }
    }

    /**
     * Sets the title text color.
     */
    public void setTitleTextColor(int color) {
        if (titleView != null) {
            titleView.setTextColor(color);
        }
    }

    /**
     * Returns the title text of the view.
     */
    public CharSequence getTitleText() {
        return titleView == null ? null : titleView.getText();
    }

    /**
     * Sets the content text for the view and adjusts the max lines of the content
     * text view and title text view based on the availability of the other.
     */
    public void setContentText(CharSequence text) {
        if (contentView != null) {
            contentView.setText(text);
            setTextMaxLines();
        }
    }

    /**
     * Returns the content text of the view.
     */
    public CharSequence getContentText() {
        return contentView == null ? null : contentView.getText();
    }

    /**
     * Sets the badge image; a null drawable hides the badge and its fade mask.
     */
    public void setBadgeImage(Drawable drawable) {
        if (badgeView != null) {
            if (drawable != null) {
                badgeView.setImageDrawable(drawable);
                badgeView.setVisibility(View.VISIBLE);
                // Callers need a fade mask whenever the badge view exists, because it is
                // dereferenced without a null check.
                badgeFadeMask.setVisibility(View.VISIBLE);
            } else {
                badgeView.setVisibility(View.GONE);
                badgeFadeMask.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Returns the drawable of the badge region.
     */
    public Drawable getBadgeImage() {
        return badgeView == null ? null : badgeView.getDrawable();
    }
    
    @Override
    public boolean hasOverlappingRendering() {
        // Reporting no overlapping rendering lets alpha fades skip an offscreen layer.
        return false;
    }

    /**
     * Sets the maximum lines of the content text view and title text view based on
     * the availability of both the title and content.
     */
    private void setTextMaxLines() {
        // With no title the content may use two lines, and with no content the title may; when
        // both are set, each gets one.
        if (TextUtils.isEmpty(getTitleText())) {
            contentView.setMaxLines(2);
        } else {
            contentView.setMaxLines(1);
        }

        if (TextUtils.isEmpty(getContentText())) {
            titleView.setMaxLines(2);
        } else {
            titleView.setMaxLines(1);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attachedToWindow = true;

        // Restarts a fade that was interrupted by detaching while the image was transparent.
        if (imageView.getAlpha() == 0f) {
            fadeIn();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        attachedToWindow = false;
        // Cancels any running fade and forces full opacity so a reused card never stays invisible.
        imageView.animate().cancel();
        imageView.setAlpha(1f);
        super.onDetachedFromWindow();
    }
    
    /**
     * Sets alpha to 0 and animates to 1 only when attached; otherwise the image waits at 0 until
     * onAttachedToWindow.
     */
    private void fadeIn() {
        imageView.setAlpha(0);
        if (attachedToWindow) {
            imageView.animate().alpha(1f).setDuration(imageView.getResources().getInteger(
                    android.R.integer.config_shortAnimTime));
        }
    }
}
