/*
 * Shows an exit confirmation screen built from two fragments, a description and a set of options,
 * each placed in its own container of one layout. The underlay is made visible on start. The
 * description container is shown while the activity is resumed and hidden once it pauses.
 * RESULT_CODE_EXIT_APP is the result code the caller checks to decide whether to finish itself.
 */
package com.rensavel.WeatherEyeAndroid.tv.ui.activities

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout

import androidx.fragment.app.FragmentActivity

import com.rensavel.WeatherEyeAndroid.tv.R
import com.rensavel.WeatherEyeAndroid.tv.ui.fragments.ExitDescriptionFragment
import com.rensavel.WeatherEyeAndroid.tv.ui.fragments.ExitOptionsFragment

class ExitConfirmActivity : FragmentActivity() {

    companion object {
        /**
         * MainActivity finishes itself when its exit confirmation request returns this value.
         */
        const val RESULT_CODE_EXIT_APP = 1
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_exit_confirmation)

        // Fragments are added on the first onCreate; after recreation the restored ones stay.
        if (savedInstanceState == null) {
        supportFragmentManager.beginTransaction()
            .add(
                R.id.fragment_exit_description_container,
                ExitDescriptionFragment.newInstance()
            )
            .commit()

        supportFragmentManager.beginTransaction()
            .add(R.id.fragment_exit_options_container, ExitOptionsFragment.newInstance())
            .commit()
        }
    }

    override fun onStart() {
        super.onStart()
        val rootView: View = findViewById(R.id.underlay)
        rootView.visibility = View.VISIBLE
    }

    override fun onResume() {
        super.onResume()
        findViewById<FrameLayout>(R.id.fragment_exit_description_container).visibility = View.VISIBLE
    }

    override fun onPause() {
        super.onPause()
        // Paired with onResume, so the description is visible only while this activity is in the
        // foreground.
        findViewById<FrameLayout>(R.id.fragment_exit_description_container).visibility = View.GONE
    }
}
