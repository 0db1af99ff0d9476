/* Stand-in for Huawei's HMS push agent (not served; the push service is not rebuilt). */
package com.huawei.android.hms.agent;

import android.app.Application;

public class HMSAgent {
    public static boolean init(Application application) {
        return application != null;
    }
}
