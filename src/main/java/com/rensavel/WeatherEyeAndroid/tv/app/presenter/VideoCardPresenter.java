/*
 * Shows video items as image cards whose footer colours switch with selection. onCreateViewHolder
 * reads four footer colours into static fields and builds an ImageCardView whose setSelected
 * override recolours it through updateCardBackgroundColor. onBindViewHolder fills the title,
 * duration and thumbnail from a VideoModel, and unbinding clears the badge image.
 */
package com.rensavel.WeatherEyeAndroid.tv.app.presenter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import androidx.leanback.widget.Presenter;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rensavel.WeatherEyeAndroid.tv.R;
import com.rensavel.WeatherEyeAndroid.tv.app.ui.ImageCardView;
import com.rensavel.WeatherEyeAndroid.tv.core.model.VideoModel;

public class VideoCardPresenter extends Presenter {
    private static final String TAG = "VideoCardPresenter";

    /**
     * These are static, so every instance of this presenter shares them; each onCreateViewHolder
     * reloads them from the parent's resources before any card is coloured.
     */
    private static int defaultBackgroundColor;
    private static int selectedBackgroundColor;

    private static int defaultTextColor;
    private static int selectedTextColor;

    private Drawable defaultCardImage;

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {

        defaultBackgroundColor = parent.getResources().getColor(R.color.card_footer_bg);
        selectedBackgroundColor = parent.getResources().getColor(R.color.card_footer_selected_bg);
        defaultTextColor = parent.getResources().getColor(R.color.card_footer_text);
        selectedTextColor = parent.getResources().getColor(R.color.card_footer_selected_text);

        defaultCardImage = parent.getResources().getDrawable(R.drawable.default_card, null);

        ImageCardView cardView = new ImageCardView(parent.getContext()) {
            @Override
            public void setSelected(boolean selected) {
                updateCardBackgroundColor(this, selected);
                super.setSelected(selected);
            }
        };

        cardView.setFocusable(true);
        cardView.setFocusableInTouchMode(true);

        // Paints the unselected colours when the card is created, before any selection change
        // calls the override.
        updateCardBackgroundColor(cardView, false);
        return new ViewHolder(cardView);
    }

    private static void updateCardBackgroundColor(ImageCardView view, boolean selected) {
        int color = selected ? selectedBackgroundColor : defaultBackgroundColor;
        int textcolor = selected ? selectedTextColor : defaultTextColor;

        view.setBackgroundColor(color);
        // The card and its info_field are both coloured, and title_text gets the matching text
        // colour; each id must exist in the card's layout, or findViewById returns null here.
        view.findViewById(R.id.info_field).setBackgroundColor(color);
        ((TextView)view.findViewById(R.id.title_text)).setTextColor(textcolor);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, Object item) {
        VideoModel videoModel = (VideoModel) item;
        ImageCardView cardView = (ImageCardView) viewHolder.view;
        Context context = viewHolder.view.getContext();

        // Items without a video URL are left unbound, so a recycled card keeps whatever it last
        // showed.
        if (videoModel.getVideoUrl() != null) {

            cardView.setTitleText(videoModel.getTitle());
            cardView.setContentText(videoModel.getDuration());

            cardView.setMainImageUrl(videoModel.getThumbnailUrl());
        }
    }

    @Override
    public void onUnbindViewHolder(ViewHolder viewHolder) {
        ((ImageCardView) viewHolder.view).setBadgeImage(null);
    }
}
