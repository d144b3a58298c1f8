// Stand-in for the responsive SDK's manager under its short name (com.vivo.responsivecore.d_2): k() the instance,
// f(context) the device snapshot.
package com.vivo.responsivecore;

import android.content.Context;

public class d_2 extends ResponsiveManager {
    public static d_2 k() {
        return (d_2) getInstance();
    }

    public c_2 f(Context context) {
        return getDeviceInfo(context);
    }
}
