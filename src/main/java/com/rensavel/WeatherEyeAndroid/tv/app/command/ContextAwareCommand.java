/*
 * Serializable base for commands run against an Android Context, with a second execute overload
 * that also receives the TvApplication; subclasses implement both.
 */
package com.rensavel.WeatherEyeAndroid.tv.app.command;

import android.content.Context;

import com.rensavel.WeatherEyeAndroid.tv.core.application.TvApplication;

import java.io.Serializable;

public abstract class ContextAwareCommand implements Serializable {
    public ContextAwareCommand() {
    }

    public abstract void execute(Context context);
    public abstract void execute(Context context, TvApplication app);
}
