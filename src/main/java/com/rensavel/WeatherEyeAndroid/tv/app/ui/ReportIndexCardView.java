/*
 * Card that shows one ReportViewModel as risk level, a risk index badge, description, title and
 * subtitle, with a footer whose look follows selection. BaseCardView.setViewModel triggers
 * onSetViewModel, which fills each view and then recolours the index background. Selecting
 * switches the footer and title to the selected colours and shows subtitle and description;
 * deselecting restores the defaults and makes both INVISIBLE.
 */
package com.rensavel.WeatherEyeAndroid.tv.app.ui;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.rensavel.WeatherEyeAndroid.tv.R;
import com.rensavel.WeatherEyeAndroid.tv.app.model.ReportViewModel;

public class ReportIndexCardView extends BaseCardView {
	
	private View reportView;
	private TextView riskLevelView;
	private TextView riskIndexView;
	private TextView reportDescriptionView;
	private TextView reportTitleView;
	private TextView reportSubtitleView;
	private View footerView;
	
	/**
	 * These are static and shared by every instance; each constructor reloads them from its own
	 * context's resources.
	 */
	private static int defaultFooterBackgroundColor;
	private static int selectedFooterBackgroundColor;
	private static int defaultFooterTextColor;
	private static int selectedFooterTextColor;
	
	public ReportIndexCardView(Context context) {
		super(context);
		
		defaultFooterBackgroundColor = context.getResources().getColor(R.color.card_footer_bg);
		selectedFooterBackgroundColor = context.getResources().getColor(R.color.card_footer_selected_bg);
		defaultFooterTextColor = context.getResources().getColor(R.color.card_footer_text);
		selectedFooterTextColor = context.getResources().getColor(R.color.card_footer_selected_text);
		
		reportView = LayoutInflater.from(context).inflate(R.layout.report_card_index, this);
		
		riskLevelView = (TextView) reportView.findViewById(R.id.risk_level);
		riskIndexView = (TextView) reportView.findViewById(R.id.risk_index);
		reportDescriptionView = (TextView) reportView.findViewById(R.id.report_description);
		reportTitleView = (TextView) reportView.findViewById(R.id.report_title);
		reportSubtitleView = (TextView) reportView.findViewById(R.id.report_subtitle);
		footerView = reportView.findViewById(R.id.report_footer);
		
		// The card starts in the unselected footer look; subtitle and description keep the
		// layout's visibility until setSelected is first called.
		footerView.setBackgroundColor(defaultFooterBackgroundColor);
		reportTitleView.setTextColor(defaultFooterTextColor);

	}
	
	/**
	 * The cast throws ClassCastException for any other model type, while each text setter skips a
	 * view the layout lacks.
	 */
	protected void onSetViewModel(Object viewModel){
		ReportViewModel model = (ReportViewModel)viewModel;
		setRiskLevel(model.getRiskLevel());
		setDescription(model.getDescription());
		setReportTitle(model.getReportTitle());
		setRiskIndex(model.getRiskIndex());
		setReportSubtitle(model.getReportSubtitle());
		setIndexBackgroundColor(model.getIndexBackgroundColor());
	}
	
    protected void setRiskLevel(CharSequence riskLevel) {
        if (riskLevelView != null) {
        	riskLevelView.setText(riskLevel);
        }
    }
    
    protected void setDescription(CharSequence description) {
        if (reportDescriptionView != null) {
        	reportDescriptionView.setText(description);
        }
    }
    
    protected void setReportTitle(CharSequence reportTitle) {
        if (reportTitleView != null) {
        	reportTitleView.setText(reportTitle);
        }
    }
    
    protected void setReportSubtitle(CharSequence reportSubtitle) {
        if (reportSubtitleView != null) {
        	reportSubtitleView.setText(reportSubtitle);
        }
    }
    
    protected void setIndexBackgroundColor(int colorIndex) {
        if (riskIndexView != null) {
        	// This needs the index view's background to be a GradientDrawable, such as a shape
        	// drawable; any other background makes this cast throw ClassCastException.
        	GradientDrawable back = (GradientDrawable)riskIndexView.getBackground();
        	back.setColor(getResources().getColor(R.color.report_index_3));
        }
    }
    
    /**
     * The index is shown as text; when the layout lacks the index view, nothing is set.
     */
    protected void setRiskIndex(CharSequence riskIndex) {
        if (riskIndexView != null) {
        	riskIndexView.setText(riskIndex);
        }
    }
    
    /**
     * Colours and visibility change before super.setSelected, so the BaseCardView listener runs
     * with the card already restyled.
     */
    public void setSelected(boolean selected){
    	if(selected){
    		footerView.setBackgroundColor(selectedFooterBackgroundColor);
    		reportTitleView.setTextColor(selectedFooterTextColor);
    		reportSubtitleView.setVisibility(View.VISIBLE);
    		reportDescriptionView.setVisibility(View.VISIBLE);
    	}else{
    		footerView.setBackgroundColor(defaultFooterBackgroundColor);
    		reportTitleView.setTextColor(defaultFooterTextColor);
    		// INVISIBLE rather than GONE keeps the space of both texts, so the card's size stays
    		// the same when selection changes.
    		reportSubtitleView.setVisibility(View.INVISIBLE);
    		reportDescriptionView.setVisibility(View.INVISIBLE);
    	}
    	super.setSelected(selected);
    }
}
