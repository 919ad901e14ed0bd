/*
 * Displays forecast entries in a horizontal list, up to three at a time, alternating between two
 * pages of the stored forecast. updateModel only stores the latest non-empty LongTermsModel, and
 * nothing on screen changes until displayNextContent rebuilds displayedModels and tells the
 * adapter to redraw. The adapter and view holder read displayedModels directly, so that list is
 * the state shared between the paging logic and the RecyclerView.
 */
package com.rensavel.WeatherEyeAndroid.tv.liveapp.ui;

import android.content.Context;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.rensavel.WeatherEyeAndroid.tv.R;
import com.rensavel.WeatherEyeAndroid.tv.core.model.LongTermModel;
import com.rensavel.WeatherEyeAndroid.tv.core.model.LongTermsModel;
import com.rensavel.WeatherEyeAndroid.tv.core.util.IconLookup;

import java.util.ArrayList;
import java.util.List;

/**
 * Class is for displaying available forecast objects and cycling through them on the UI.
 */
public class ChannelForecastView extends RecyclerView {

    private ChannelForecastViewAdapter adapter = new ChannelForecastViewAdapter();
    /**
     * Reused across cycles: it is cleared and refilled in place, and the adapter takes its size
     * and entries from it.
     */
    private ArrayList<LongTermModel> displayedModels = new ArrayList<>();
    private LongTermsModel longTermsModel;
    /**
     * True means the next cycle shows entries 0 to 2, false means entries 3 to 5. It flips after
     * every cycle that has a stored model.
     */
    private boolean toggle = true;

    public ChannelForecastView(Context context) {
        super(context);
        initialize();
    }

    public ChannelForecastView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    /**
     * Store new forecast information, shown on the next display cycle
     * @param longTermsModel container of new forecasts
     */
    public void updateModel(LongTermsModel longTermsModel) {
        // A null or empty update is ignored, so the previously stored forecast keeps cycling
        // instead of blanking the list.
        if (longTermsModel != null && !longTermsModel.getLongTerms().isEmpty()) {
            this.longTermsModel = longTermsModel;
        }
    }

    /**
     * Cycle content
     */
    public void displayNextContent() {
        updateDisplay();
    }

    private void initialize() {
        setLayoutManager(new ScrollingLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        setAdapter(adapter);
    }

    /**
     * Takes all the forecast information and grabs the next set to display to the UI
     */
    private void updateDisplay() {
        // Before any usable model has arrived this does nothing, and the page toggle is not
        // flipped.
        if (longTermsModel != null) {
            List<LongTermModel> longTerms = longTermsModel.getLongTerms();
            displayedModels.clear();
            if (toggle) {
                // Indices past the end are skipped. A model with 4 entries shows entries 0, 1 and
                // 2 on one cycle and only entry 3 on the next, and with 3 or fewer entries the
                // second page is empty.
                for (int i = 0; i <= 2; i++) {
                    if (i < longTerms.size()) {
                        displayedModels.add(longTerms.get(i));
                    }
                }

            } else {
                for (int i = 3; i <= 5; i++) {
                    if (i < longTerms.size()) {
                        displayedModels.add(longTerms.get(i));
                    }
                }
            }

            toggle = !toggle;
            // Makes the RecyclerView rebind every row from the refilled list.
            adapter.notifyDataSetChanged();
        }
    }

    private class ChannelForecastViewAdapter extends RecyclerView.Adapter<ChannelForecastViewHolder> {

        @Override
        public ChannelForecastViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.channel_forecast_item, parent, false);
            return new ChannelForecastViewHolder(v);
        }

        @Override
        public void onBindViewHolder(ChannelForecastViewHolder holder, int position) {
            // position indexes displayedModels, which holds at most three entries from the current
            // page.
            holder.updateModel(displayedModels.get(position));
        }

        @Override
        public int getItemCount() {
            return displayedModels.size();
        }
    }

    // This would make sense to use if the list itself was scrollable
    private class ScrollingLayoutManager extends LinearLayoutManager {
        private ScrollingLayoutManager(Context context, int orientation, boolean reverseLayout) {
            super(context, orientation, reverseLayout);
        }
    }

    private class ChannelForecastViewHolder extends RecyclerView.ViewHolder {

        TextView date;
        TextView temperature;
        ImageView icon;

        public ChannelForecastViewHolder(View itemView) {
            super(itemView);
            date = (TextView) itemView.findViewById(R.id.channel_overlay_forecast_item_date);
            temperature = (TextView) itemView.findViewById(R.id.channel_overlay_forecast_item_temperature);
            icon = (ImageView) itemView.findViewById(R.id.channel_overlay_forecast_item_icon);
        }

        /**
         * Shows the short date, the day's maximum temperature joined with getTemperatureDegree,
         * and the daytime icon mapped through IconLookup.
         */
        public void updateModel(LongTermModel longTermModel) {
            date.setText(longTermModel.getShortDate());
            temperature.setText(longTermModel.getTemperatureMax() + longTermModel.getTemperatureDegree());
            icon.setImageResource(IconLookup.getWeatherIcon(longTermModel.getIconDay()));
        }
    }

}
