/*
 * Holds one optional selection listener that subclasses call with the selected item. The field may
 * be null, so callers must check it before use.
 */
package com.rensavel.WeatherEyeAndroid.tv.app.presenter;

import androidx.leanback.widget.Presenter;

public abstract class BasePresenter extends Presenter{
    protected OnSelectedListener onSelectedListener;

    public interface OnSelectedListener {
        void onSelected(Object item);
    }

    public void setOnSelectedListener(OnSelectedListener onSelectedListener) {
        this.onSelectedListener = onSelectedListener;
    }
}
