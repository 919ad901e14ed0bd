/*
 * Parses the string once into integers and orders versions by their first part that differs.
 */
package com.rensavel.WeatherEyeAndroid.tv.utils

/**
 * A dotted version number ("4.3.0"); compares part by part as numbers, a missing part counting
 * as 0. compareTo gives 1 when this version is greater, -1 when smaller, 0 when equal.
 */
class Version(version: String) : Comparable<Version> {

    /**
     * Parts that are not numbers become 0, so "2.x" equals "2.0" and "2".
     */
    private val parts: List<Int> = version.trim().split(".").map { it.toIntOrNull() ?: 0 }

    override fun compareTo(other: Version): Int {
        val length = maxOf(parts.size, other.parts.size)
        for (i in 0 until length) {
            val mine = parts.getOrElse(i) { 0 }
            val theirs = other.parts.getOrElse(i) { 0 }
            if (mine != theirs) {
                return if (mine > theirs) 1 else -1
            }
        }
        return 0
    }

    override fun equals(other: Any?): Boolean = other is Version && compareTo(other) == 0

    /**
     * Trailing zeros are dropped, so versions that compare equal, such as 1.2 and 1.2.0, also hash
     * alike.
     */
    override fun hashCode(): Int = parts.dropLastWhile { it == 0 }.hashCode()
}
