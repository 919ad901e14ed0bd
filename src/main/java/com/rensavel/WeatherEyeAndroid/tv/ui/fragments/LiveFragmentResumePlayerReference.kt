/*
 * Exposes the given LiveFragment's player property for reading and writing through delegation.
 */
package com.rensavel.WeatherEyeAndroid.tv.ui.fragments

import com.jwplayer.pub.api.JWPlayer
import kotlin.reflect.KMutableProperty0

internal class LiveFragmentResumePlayerReference(fragment: LiveFragment) : KMutableProperty0<JWPlayer> by fragment::player
