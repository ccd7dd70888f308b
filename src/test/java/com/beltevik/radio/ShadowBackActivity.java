/* Test shadow for the back key: Robolectric's ShadowActivity.onBackPressed only finishes, while the
 * platform's Activity.onBackPressed first pops the activity's own fragment back stack. This does that
 * much, so the radio screens' lists can be left for their category buttons. */
package com.beltevik.radio;

import android.app.Activity;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;

@Implements(Activity.class)
public class ShadowBackActivity extends ShadowActivity {
    @RealObject
    private Activity real;

    @Implementation
    @Override
    protected void onBackPressed() {
        if (!real.getFragmentManager().isStateSaved() && real.getFragmentManager().popBackStackImmediate()) {
            return;
        }
        real.finish();
    }
}
