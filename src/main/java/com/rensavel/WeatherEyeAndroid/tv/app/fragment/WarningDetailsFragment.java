/*
 * Shows one weather warning in full: onCreate reads the WarningByLocationModel that
 * WarningsFragment put in the intent under INTENT_WARNING_MODEL and records a page view, then
 * onCreateView fills the title, time stamp, message and provider logo from that model.
 */
package com.rensavel.WeatherEyeAndroid.tv.app.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.rensavel.WeatherEyeAndroid.core.model.LocationModel;
import com.rensavel.WeatherEyeAndroid.core.tracking.TrackingData;
import com.rensavel.WeatherEyeAndroid.core.tracking.TrackingManager;
import com.rensavel.WeatherEyeAndroid.tv.R;
import com.rensavel.WeatherEyeAndroid.tv.core.model.WarningByLocationModel;
import com.rensavel.WeatherEyeAndroid.tv.core.model.WarningModel;
import com.rensavel.WeatherEyeAndroid.tv.core.util.IconLookup;

public class WarningDetailsFragment extends Fragment {
    private static final String TAG = WarningDetailsFragment.class.getSimpleName();
    /**
     * Intent key shared with WarningsFragment, which stores the clicked warning under it.
     */
    public static final String INTENT_WARNING_MODEL = "Warning";
    private ImageView warningProviderLogoView;
    private WarningByLocationModel warningByLocationModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(getActivity().getIntent().hasExtra(INTENT_WARNING_MODEL)) {
            warningByLocationModel = (WarningByLocationModel) getActivity().getIntent().getSerializableExtra(INTENT_WARNING_MODEL);
            // Tracking happens once per fragment creation, only when the extra is present.
            track(warningByLocationModel.getWarningModel(), warningByLocationModel.getLocationModel());
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_warning_details, container, false);
        // Uses the model stored by onCreate, so the launching intent must carry the
        // INTENT_WARNING_MODEL extra.
        WarningModel warning = warningByLocationModel.getWarningModel();
        ((TextView)view.findViewById(R.id.warning_details_title)).setText(warning.getName());
        ((TextView)view.findViewById(R.id.warning_details_subtitle)).setText(warning.getTimeStamp());
        ((TextView)view.findViewById(R.id.warning_details_description)).setText(warning.getMessage());
        warningProviderLogoView = (ImageView)view.findViewById(R.id.warning_provider_logo);
        // A lookup result of 0 means there is no icon for this logo, so the view is set to GONE
        // and takes no space; any other value is shown as the image resource.
        int logoId = IconLookup.getWarningAttributionIcon(warning.getLogo());
        if (logoId != 0) {
            warningProviderLogoView.setVisibility(View.VISIBLE);
            warningProviderLogoView.setImageResource(logoId);
        } else {
            warningProviderLogoView.setVisibility(View.GONE);
        }

        return view;
    }

    private void track(WarningModel warning, LocationModel location) {
        TrackingManager.trackData(new TrackingData()
                .put("Location", location)
                .put("Channel", "active weather")
                .put("Product", "weather warnings")
                .put("PageName", "wx warnings: " + warning.getEventType() + ": " + location.getPlaceCode()));
    }
}
