/*
 * Opening WebActivity with url_type "private_policy" must load AppUtils.getPrivacyPolicyUri into
 * the wb_privacy WebView and set the title to the Privacy_Policy string.
 */
package com.apps.speed.phone.boost.common;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.apps.speed.phone.boost.R;
import com.apps.speed.phone.boost.common.util.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {

    @Test
    public void privatePolicyLoadsThePolicyPage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class)
                .putExtra("url_type", "private_policy");
        // setup runs the activity through create and resume, where the URL is loaded.
        WebActivity web = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        assertEquals(AppUtils.getPrivacyPolicyUri(web).toString(),
                shadowOf((WebView) web.findViewById(R.id.wb_privacy)).getLastLoadedUrl());
        assertEquals(web.getString(R.string.Privacy_Policy), ((TextView) web.findViewById(R.id.tv_title)).getText().toString());
    }
}
