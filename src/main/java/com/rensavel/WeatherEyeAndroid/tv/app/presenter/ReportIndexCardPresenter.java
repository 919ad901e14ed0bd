/*
 * Builds focusable report cards for a Leanback row. onCreateViewHolder makes a ReportIndexCardView
 * and forwards its selection events to onSelectedListener. onBindViewHolder takes each item as a
 * ReportModel and copies its fields into a new ReportViewModel that it sets on the card.
 */
package com.rensavel.WeatherEyeAndroid.tv.app.presenter;

import androidx.leanback.widget.Presenter;
import android.view.ViewGroup;

import com.rensavel.WeatherEyeAndroid.tv.app.model.ReportViewModel;
import com.rensavel.WeatherEyeAndroid.tv.app.ui.BaseCardView;
import com.rensavel.WeatherEyeAndroid.tv.app.ui.ReportIndexCardView;
import com.rensavel.WeatherEyeAndroid.tv.core.model.ReportModel;
import com.rensavel.WeatherEyeAndroid.tv.core.util.IconLookup;

public class ReportIndexCardPresenter extends BasePresenter {
    @Override
    public Presenter.ViewHolder onCreateViewHolder(final ViewGroup parent) {

        final ReportIndexCardView reportCardView = new ReportIndexCardView(parent.getContext());

        reportCardView.setOnCardViewSelectedListener(new BaseCardView.OnCardViewSelectedListener() {
            @Override
            public void OnCardViewSelected(Object item) {
                // The listener is read when a selection happens, so one set after the card is
                // built still gets events; with none set the event is dropped.
                if (onSelectedListener != null)
                    onSelectedListener.onSelected(item);
            }
        });

        reportCardView.setFocusable(true);
        reportCardView.setFocusableInTouchMode(true);
        return new ViewHolder(reportCardView);
    }

    @Override
    public void onBindViewHolder(Presenter.ViewHolder viewHolder, Object item) {
        ReportIndexCardView   reportIndexCardView = (ReportIndexCardView)   viewHolder.view;
        ReportModel        reportModel = (ReportModel)     item;
        // IconLookup maps the model's title to a string resource id, which is resolved here; an id
        // with no matching resource makes getString throw.
        String reportTitle = viewHolder.view.getResources().getString(IconLookup.getReportString(reportModel.getTitle()));
        int indexBackgroundColor = reportModel.getIndexBackgroundColor();

        // A new view model is made for each bind, so nothing from the item a recycled card showed
        // before carries over.
        ReportViewModel reportViewModel = new ReportViewModel();
        reportViewModel.setRiskLevel(reportModel.getRisk());
        reportViewModel.setDescription(reportModel.getDescription());
        reportViewModel.setReportTitle(reportTitle);
        reportViewModel.setReportSubtitle(reportModel.getSubtitle());
        reportViewModel.setRiskIndex(reportModel.getIndex());
        reportViewModel.setIndexBackgroundColor(indexBackgroundColor);

        reportIndexCardView.setViewModel(reportViewModel);
    }

    @Override
    public void onUnbindViewHolder(Presenter.ViewHolder viewHolder) {
    }
}
