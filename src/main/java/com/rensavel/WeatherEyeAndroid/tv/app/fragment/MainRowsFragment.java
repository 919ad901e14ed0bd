/*
 * Base for the main screen's section fragments. It widens the rows view to the right, pads it, and
 * requires the host activity to implement OnRowItemSelectedCallback. It acts as an ICancelable
 * that reports canceled while paused, and forCurrentAdapter lets service answers reach only the
 * adapter they were requested for. Subclasses implement onLocationChange and read the current
 * location through getLocation.
 */
package com.rensavel.WeatherEyeAndroid.tv.app.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.leanback.widget.ObjectAdapter;

import com.rensavel.WeatherEyeAndroid.core.model.LocationModel;
import com.rensavel.WeatherEyeAndroid.core.service.ICancelable;
import com.rensavel.WeatherEyeAndroid.core.service.ServiceCallback;
import com.rensavel.WeatherEyeAndroid.core.service.ServiceError;
import com.rensavel.WeatherEyeAndroid.tv.core.application.TvApplication;
import com.rensavel.WeatherEyeAndroid.tv.core.repository.LocationRepository;
import com.rensavel.WeatherEyeAndroid.tv.core.util.DisplayUtil;

public abstract class MainRowsFragment extends RowsFragment implements ICancelable {

    /**
     * In dp, converted to pixels in onCreateView.
     */
    private static final int HEADERS_FRAGMENT_SCALE_SIZE = 300;
    /**
     * True between onPause and onResume, and read through isCanceled.
     */
    private boolean isOnPause;

    protected OnRowItemSelectedCallback rowItemSelectedCallback;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setPadding();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        // For example, at a density of 2.0, 300 dp gives 600 px, so the right margin drops by 600
        // px and the view reaches that far past its container's right edge.
        int distance = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, HEADERS_FRAGMENT_SCALE_SIZE, getResources().getDisplayMetrics());
        ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        mlp.rightMargin = mlp.rightMargin - distance;
        view.setLayoutParams(mlp);

        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // Throws a ClassCastException naming the activity when it does not implement the
            // callback.
            rowItemSelectedCallback = (OnRowItemSelectedCallback)activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnRowItemSelectedCallback");
        }
    }

    @Override
    public void onResume() {
        isOnPause = false;
        super.onResume();
    }

    @Override
    public void onPause() {
        isOnPause = true;
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    public abstract void onLocationChange();

    @Override
    public boolean isCanceled() {
        // A paused fragment counts as canceled, so code holding this ICancelable can drop its work
        // while the screen is not in front.
        return isOnPause;
    }

    protected TvApplication getTvApplication() {
        return (TvApplication) getActivity().getApplication();
    }

    protected LocationModel getLocation() {
        return LocationRepository.getLocation();
    }

    /**
     * Passes an answer on only while the rows adapter it was asked for is still set, so a late
     * answer for an earlier location adds no rows to the new one.
     */
    protected <T> ServiceCallback<T> forCurrentAdapter(final ServiceCallback<T> callback) {
        // Captured once when the wrapper is made, so any later setAdapter call silences both
        // callbacks.
        final ObjectAdapter requestedAdapter = getAdapter();
        return new ServiceCallback<T>() {
            @Override
            public void onResponse(T response) {
                if (getAdapter() == requestedAdapter) {
                    callback.onResponse(response);
                }
            }

            @Override
            public void onError(ServiceError error) {
                if (getAdapter() == requestedAdapter) {
                    callback.onError(error);
                }
            }
        };
    }

    public interface OnRowItemSelectedCallback {
        void onRowItemSelected(Object item);
    }

    public void setPadding() {
        View view = getView();
        if (view != null) {
            // A left padding of -24 dp pulls the content left, and the right padding is 48 dp.
            view.setPadding(
                    DisplayUtil.dpToPx(getActivity(), -24),
                    DisplayUtil.dpToPx(getActivity(), 166),
                    DisplayUtil.dpToPx(getActivity(), 48),
                    0);
        }
    }

    /**
     * Same as setPadding except the right padding is 300 dp, the same as
     * HEADERS_FRAGMENT_SCALE_SIZE.
     */
    public void refresh() {
        View view = getView();
        if (view != null) {
            view.setPadding(
                    DisplayUtil.dpToPx(getActivity(), -24),
                    DisplayUtil.dpToPx(getActivity(), 166),
                    DisplayUtil.dpToPx(getActivity(), 300),
                    0);
        }
    }
}
