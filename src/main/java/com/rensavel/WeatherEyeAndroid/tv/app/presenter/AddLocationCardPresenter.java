/*
 * Builds focusable "add location" cards for a Leanback row and sends a click on any bound card to
 * one optional listener. The click handler is created once per presenter and shared by every card
 * it binds. It reads the listener field when the click happens, so a listener set after binding
 * still receives clicks. Unbinding detaches the handler, so a recycled card stops reporting clicks
 * until it is bound again.
 */
package com.rensavel.WeatherEyeAndroid.tv.app.presenter;

import androidx.leanback.widget.Presenter;
import android.view.View;
import android.view.ViewGroup;

import com.rensavel.WeatherEyeAndroid.tv.app.ui.AddLocationCardView;

public class AddLocationCardPresenter extends Presenter{
    private OnAddLocationSelectedListener onAddLocationSelectedListener;

    public interface OnAddLocationSelectedListener {
        void onAddLocationSelected();
    }

    /**
     * Replaces any earlier listener. Passing null turns clicks into no-ops, because the shared
     * handler checks for null before calling.
     */
    public void setOnAddLocationSelectedListener(OnAddLocationSelectedListener onAddLocationSelectedListener) {
        this.onAddLocationSelectedListener = onAddLocationSelectedListener;
    }

    /**
     * One instance serves every card. It carries no per-card state, so the listener is called
     * without arguments no matter which card was clicked.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (onAddLocationSelectedListener != null) {
                onAddLocationSelectedListener.onAddLocationSelected();
            }
        }
    };

    @Override
    public void setOnClickListener(ViewHolder viewHolder, View.OnClickListener listener) {
        super.setOnClickListener(viewHolder, listener);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        AddLocationCardView addLocationCardView = new AddLocationCardView(parent.getContext());
        addLocationCardView.setFocusable(true);
        addLocationCardView.setFocusableInTouchMode(true);

        return new ViewHolder(addLocationCardView);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, Object item) {
        // The bound item is never read. Every add card looks the same, so binding only attaches
        // the shared click handler.
        AddLocationCardView addLocationCardView = (AddLocationCardView)viewHolder.view;
        addLocationCardView.setOnClickListener(onClickListener);
    }

    @Override
    public void onUnbindViewHolder(ViewHolder viewHolder) {
        AddLocationCardView addLocationCardView = (AddLocationCardView)viewHolder.view;
        addLocationCardView.setOnClickListener(null);
    }
}
