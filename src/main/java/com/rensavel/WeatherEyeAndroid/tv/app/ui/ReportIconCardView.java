/*
 * Card that shows one ReportViewModel as risk level, icon, description, title and subtitle, with a
 * footer whose look follows selection. BaseCardView.setViewModel triggers onSetViewModel here,
 * which fills each view. Selecting switches the footer and title to the selected colours and shows
 * description and subtitle; deselecting restores the defaults and makes both texts INVISIBLE.
 */
package com.rensavel.WeatherEyeAndroid.tv.app.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rensavel.WeatherEyeAndroid.tv.R;
import com.rensavel.WeatherEyeAndroid.tv.app.model.ReportViewModel;

public class ReportIconCardView extends BaseCardView {
	
	private View reportView;
	private TextView riskLevelView;
	private ImageView reportIconView;
	private TextView reportDescriptionView;
	private TextView reportTitleView;
	private TextView reportSubtitleView;
	private View footerView;
	
	/**
	 * These are static, so every instance shares them, and each constructor reloads them from its
	 * own context's resources.
	 */
	private static int defaultFooterBackgroundColor;
	private static int selectedFooterBackgroundColor;
	private static int defaultFooterTextColor;
	private static int selectedFooterTextColor;
	
	public ReportIconCardView(Context context) {
		super(context);
		
		defaultFooterBackgroundColor = context.getResources().getColor(R.color.card_footer_bg);
		selectedFooterBackgroundColor = context.getResources().getColor(R.color.card_footer_selected_bg);
		defaultFooterTextColor = context.getResources().getColor(R.color.card_footer_text);
		selectedFooterTextColor = context.getResources().getColor(R.color.card_footer_selected_text);
		
		reportView = LayoutInflater.from(context).inflate(R.layout.report_card_icon, this);
		
		riskLevelView = (TextView) reportView.findViewById(R.id.risk_level);
		reportIconView = (ImageView) reportView.findViewById(R.id.report_icon);
		reportDescriptionView = (TextView) reportView.findViewById(R.id.report_description);
		reportTitleView = (TextView) reportView.findViewById(R.id.report_title);
		reportSubtitleView = (TextView) reportView.findViewById(R.id.report_subtitle);
		footerView = reportView.findViewById(R.id.report_footer);
		
		// The card starts with the unselected footer look; description and subtitle keep the
		// layout's visibility until setSelected is first called.
		footerView.setBackgroundColor(defaultFooterBackgroundColor);
		reportTitleView.setTextColor(defaultFooterTextColor);
	}
	
	/**
	 * The cast throws ClassCastException for any other model type, while each setter skips a view
	 * the layout lacks.
	 */
	protected void onSetViewModel(Object viewModel){
		ReportViewModel model = (ReportViewModel)viewModel;
		setRiskLevel(model.getRiskLevel());
		setDescription(model.getDescription());
		setReportTitle(model.getReportTitle());
		setReportIcon(model.getIcon());
		setReportSubtitle(model.getReportSubtitle());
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
    
    protected void setReportIcon(Drawable drawableIcon) {
        if (reportIconView != null) {
        	reportIconView.setImageDrawable(drawableIcon);
        }
    }
    
    /**
     * Styles are applied before super.setSelected, so the BaseCardView listener runs with the card
     * already restyled.
     */
    public void setSelected(boolean selected){
    	if(selected){
    		footerView.setBackgroundColor(selectedFooterBackgroundColor);
    		reportTitleView.setTextColor(selectedFooterTextColor);
    		reportDescriptionView.setVisibility(View.VISIBLE);
    		reportSubtitleView.setVisibility(View.VISIBLE);
    	}else{
    		footerView.setBackgroundColor(defaultFooterBackgroundColor);
    		reportTitleView.setTextColor(defaultFooterTextColor);
    		// INVISIBLE rather than GONE keeps the hidden texts' space, so the card's size does
    		// not change between states.
    		reportDescriptionView.setVisibility(View.INVISIBLE);
    		reportSubtitleView.setVisibility(View.INVISIBLE);
    	}
	
    	super.setSelected(selected);
    }
}
