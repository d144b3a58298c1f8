package com.torviria.widget.privacycompliance;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.vivo.privacycompliance.R;
import com.vivo.responsivecore.DeviceInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A privacy view that keeps its texts at the default size leaves the app's font scale as the user set it. */
@RunWith(RobolectricTestRunner.class)
public class VPrivacyComplianceViewTest {

    @Test
    public void keepsTheFontScaleTheUserSetBackToDefault() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VPrivacyComplianceView view = new VPrivacyComplianceView(activity,
                Robolectric.buildAttributeSet().addAttribute(R.attr.is_adapter_text_size, "false").build());
        DeviceInfo phone = new DeviceInfo(null, 0, 0, 1080, 2400, 1, "phone");
        Resources resources = activity.getResources();

        setFontScale(resources, 1.3f);
        view.onResponsiveLayout(resources.getConfiguration(), phone, false);
        setFontScale(resources, 1.0f);
        view.onResponsiveLayout(resources.getConfiguration(), phone, false);

        assertEquals(1.0f, resources.getConfiguration().fontScale, 0f);
    }

    private static void setFontScale(Resources resources, float scale) {
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.fontScale = scale;
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }
}
