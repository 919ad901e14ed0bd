/*
 * Command that shows a toast of the stored text and duration when executed with a Context; the
 * TvApplication overload does nothing.
 */
package com.rensavel.WeatherEyeAndroid.tv.app.command;

import android.content.Context;
import android.widget.Toast;

import com.rensavel.WeatherEyeAndroid.tv.core.application.TvApplication;

public class MakeToastCommand extends ContextAwareCommand {
    private String text;
    private int duration;

    public MakeToastCommand(String text, int duration) {
        super();
        this.text = text;
        this.duration = duration;
    }

    @Override
    public void execute(Context context) {
        // The duration goes straight to Toast.makeText, which expects Toast.LENGTH_SHORT or
        // Toast.LENGTH_LONG.
        Toast.makeText(context, text, duration).show();
    }

    @Override
    public void execute(Context context, TvApplication app) {

    }
}
