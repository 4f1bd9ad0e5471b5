package com.zenvetia.pencam.Setting;

import android.app.Activity;

/**
 * Collects the app's log for a problem report and sends it; the same collector as the main
 * screens' (com.zenvetia.setting.LogCollector).
 */
public class LogCollector extends com.zenvetia.setting.LogCollector {
    public LogCollector(Activity aActivity) {
        super(aActivity);
    }
}
