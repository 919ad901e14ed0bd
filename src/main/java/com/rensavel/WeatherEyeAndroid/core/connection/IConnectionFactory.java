/*
 * Supplies the IConnection that ConnectionManager uses, asked once per performConnection call.
 */
package com.rensavel.WeatherEyeAndroid.core.connection;

public interface IConnectionFactory {

    public IConnection getConnection();

}
