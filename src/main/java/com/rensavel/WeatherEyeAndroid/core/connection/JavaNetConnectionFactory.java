/*
 * Hands out a new JavaNetConnection on each call, so no connection object carries over between
 * performConnection calls.
 */
package com.rensavel.WeatherEyeAndroid.core.connection;

public class JavaNetConnectionFactory implements IConnectionFactory
{
    public IConnection getConnection() {
        return new JavaNetConnection();
    }
}
