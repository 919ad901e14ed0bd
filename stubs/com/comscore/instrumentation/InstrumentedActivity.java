// Stand-in for the comScore analytics instrumented activity: an android.app.Activity base class
// whose lifecycle methods would report the app's foreground time to the analytics service. This
// stand-in reports nothing; it only passes each lifecycle call on to Activity.
package com.comscore.instrumentation;

import android.app.Activity;
import android.os.Bundle;

public class InstrumentedActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        // The comScore class notes entering the foreground here; this stub does not.
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
