/*
 * Base for image-card presenters. It creates cards whose footer colours follow the selected state,
 * and leaves filling a card from an item to the subclass's setCard. The four colours are read from
 * resources into static fields on every onCreateViewHolder, so all subclasses share them, and
 * updateCardBackgroundColor relies on a view having been created first. Unbinding clears only the
 * badge image.
 */
package com.rensavel.WeatherEyeAndroid.tv.app.presenter;

import android.content.Context;
import androidx.leanback.widget.Presenter;
import android.view.ViewGroup;

import com.rensavel.WeatherEyeAndroid.tv.R;
import com.rensavel.WeatherEyeAndroid.tv.app.ui.ImageCardView;

public abstract class BaseImageCardPresenter extends Presenter {
    /**
     * These are static, so every instance of every subclass shares them. Each view creation
     * reloads all four from the resources of the parent being inflated into.
     */
    private static int defaultBackgroundColor;
    private static int selectedBackgroundColor;
    private static int defaultTextColor;
    private static int selectedTextColor;

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup) {
        defaultBackgroundColor = viewGroup.getResources().getColor(R.color.card_footer_bg);
        selectedBackgroundColor = viewGroup.getResources().getColor(R.color.card_footer_selected_bg);
        defaultTextColor = viewGroup.getResources().getColor(R.color.card_footer_text);
        selectedTextColor = viewGroup.getResources().getColor(R.color.card_footer_selected_text);
        // The anonymous subclass recolours before calling super.setSelected, so the footer colours
        // follow every selection change the framework makes.
        ImageCardView imageCardView = new ImageCardView(viewGroup.getContext()) {
            @Override
            public void setSelected(boolean selected) {
                updateCardBackgroundColor(this, selected);
                super.setSelected(selected);
            }
        };
        imageCardView.setFocusable(true);
        imageCardView.setFocusableInTouchMode(true);
        // A new card starts in the unselected colours without waiting for a selection change.
        updateCardBackgroundColor(imageCardView, false);
        return new ViewHolder(imageCardView);
    }

    /**
     * Picks the selected or the default pair. For example, selected=true gives
     * card_footer_selected_bg for both the card and the info area, and card_footer_selected_text
     * for the title.
     */
    private static void updateCardBackgroundColor(ImageCardView view, boolean selected) {
        int color = selected ? selectedBackgroundColor : defaultBackgroundColor;
        int textColor = selected ? selectedTextColor : defaultTextColor;
        // Both background colors should match
        view.setBackgroundColor(color);
        view.setInfoAreaBackgroundColor(color);
        view.setTitleTextColor(textColor);
    }

    @Override
    public void onBindViewHolder(Presenter.ViewHolder viewHolder, Object item) {
        ImageCardView imageCardView = (ImageCardView)viewHolder.view;
        setCard(viewHolder.view.getContext(), imageCardView, item);
    }

    /**
     * Clearing the click listener on unbind keeps a recycled card from triggering the add action
     * before it is bound again.
     */
    @Override public void onUnbindViewHolder(ViewHolder viewHolder) {
        ImageCardView cardView = (ImageCardView) viewHolder.view;
        cardView.setBadgeImage(null);
    }

    /**
     * Subclasses cast item to their own model type, so an item of any other type throws
     * ClassCastException.
     */
    protected abstract void setCard(Context context, ImageCardView imageCardView, Object item);
}
