/*
 * Abstract leanback card that stores an arbitrary view model and reports it to one optional
 * listener each time its selection state is set. setViewModel stores the model first and then
 * passes it to the subclass hook onSetViewModel, which binds it to child views.
 */
package com.rensavel.WeatherEyeAndroid.tv.app.ui;

import android.content.Context;

public abstract class BaseCardView extends androidx.leanback.widget.BaseCardView {
	
	private Object viewModel;
	private OnCardViewSelectedListener onCardViewSelectedListener;
		
	public BaseCardView(Context context) {
		super(context);
	}
	
	public void setOnCardViewSelectedListener(OnCardViewSelectedListener onCardViewSelectedListener){
		this.onCardViewSelectedListener = onCardViewSelectedListener;
	}
	
	public void setViewModel(Object viewModel){
		this.viewModel = viewModel;
		onSetViewModel(viewModel);
	}
	
	@Override
	public void setSelected(boolean selected){
		super.setSelected(selected);
		// The listener runs on both select and deselect and gets only the model, not the flag;
		// before setViewModel it receives null.
		if(onCardViewSelectedListener != null)
			onCardViewSelectedListener.OnCardViewSelected(viewModel);
	}
	
	protected abstract void onSetViewModel(Object viewModel);
	
	public interface OnCardViewSelectedListener{
		void OnCardViewSelected(Object viewModel);
	}
}
