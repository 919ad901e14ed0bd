/*
 * The view forwards each clicked SettingsItem to settingsItemClicked. The presenter answers with
 * one view call: another options screen, an FAQ, a player launch, web content or dismissal. Unlike
 * most contracts here, the presenter extends BaseContract.BasePresenter; developer mode takes two
 * code strings and reports back with a Boolean.
 */
package com.rensavel.WeatherEyeAndroid.tv.ui.contracts

import com.rensavel.WeatherEyeAndroid.tv.models.SettingsItem
import com.rensavel.WeatherEyeAndroid.tv.models.faqs.FaqsData

/**
 * Contract between SettingsDetailsActivity and SettingsDetailsActivityPresenter: option lists,
 * FAQs, web content and developer mode.
 */
interface SettingsDetailsActivityContract {
    interface View {
        fun showSettingsDetailsScreen(settingsItem: SettingsItem)
        fun showFaqFullScreen(faqsData: FaqsData)
        fun launchPlayerActivityScreen(videoId: String?)
        fun showWebContent(url: String)
        fun dismissScreen()
        fun showDevelopmentModeAuthenticationDialog()
        fun showDevelopmentModeOptions()
        fun onDevModeAuthenticationResponse(isDevModeAuthenticated: Boolean)
    }

    interface Presenter : BaseContract.BasePresenter {
        fun settingsItemClicked(settingsItem: SettingsItem)
        fun authenticateDeveloperMode(code1: String, code2: String)
    }
}
