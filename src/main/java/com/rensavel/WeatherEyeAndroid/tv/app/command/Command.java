/*
 * Base class for commands with a parameterless execute that subclasses implement.
 */
package com.rensavel.WeatherEyeAndroid.tv.app.command;

public abstract class Command {
    public Command() {
    }

    public abstract void execute();
}
