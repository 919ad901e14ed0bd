/*
 * Builds report cards whose selection is forwarded to the optional listener inherited from
 * BasePresenter. Binding turns a ReportModel into a ReportViewModel. IconLookup maps the model's
 * icon to a drawable and maps its title to a localized string resource. The risk level,
 * description and subtitle are passed through unchanged.
 */
package com.rensavel.WeatherEyeAndroid.tv.app.presenter;

import android.graphics.drawable.Drawable;
import android.view.ViewGroup;

import com.rensavel.WeatherEyeAndroid.tv.app.model.ReportViewModel;
import com.rensavel.WeatherEyeAndroid.tv.app.ui.BaseCardView;
import com.rensavel.WeatherEyeAndroid.tv.app.ui.ReportIconCardView;
import com.rensavel.WeatherEyeAndroid.tv.core.model.ReportModel;
import com.rensavel.WeatherEyeAndroid.tv.core.util.IconLookup;

public class ReportIconCardPresenter extends BasePresenter{

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        ReportIconCardView reportIconCardView = new ReportIconCardView(parent.getContext());
        // The selection callback is attached once per view at creation and reads
        // onSelectedListener when the event fires. It therefore survives rebinding and picks up
        // later listener changes.
        reportIconCardView.setOnCardViewSelectedListener(new BaseCardView.OnCardViewSelectedListener() {
            @Override
            public void OnCardViewSelected(Object viewModel) {
                if(onSelectedListener != null){
                    onSelectedListener.onSelected(viewModel);
                }
            }
        });
        reportIconCardView.setFocusable(true);
        reportIconCardView.setFocusableInTouchMode(true);
        return new ViewHolder(reportIconCardView);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, Object item) {
        ReportIconCardView reportCardView = (ReportIconCardView)viewHolder.view;
        ReportModel report = (ReportModel)item;
        // Passing a null theme to getDrawable loads the drawable without a theme. This
        // two-argument overload needs API level 21 or higher.
        Drawable icon = viewHolder.view.getResources().getDrawable(IconLookup.getReportIcon(report.getIcon()), null);
        // The shown title is a string resource chosen by the report's title, not the raw title
        // text.
        String reportString = viewHolder.view.getResources().getString(IconLookup.getReportString(report.getTitle()));
        ReportViewModel reportViewModel = new ReportViewModel();
        reportViewModel.setRiskLevel(report.getRisk());
        reportViewModel.setDescription(report.getDescription());
        reportViewModel.setReportTitle(reportString);
        reportViewModel.setReportSubtitle(report.getSubtitle());
        reportViewModel.setIcon(icon);
        reportCardView.setViewModel(reportViewModel);
    }

    @Override
    public void onUnbindViewHolder(ViewHolder viewHolder) {

    }
}
