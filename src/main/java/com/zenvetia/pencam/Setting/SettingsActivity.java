package com.zenvetia.pencam.Setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zenvetia.pencam.main.R;
import com.zenvetia.pencam.model.Const;

/**
 * The pen camera's settings: calibrate again, or set up the input tool again. Each goes back to
 * the pen camera screen with the extra it reads ("Recalibrate" or "ReactivateService").
 */
public class SettingsActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pencam_settings);
        findViewById(R.id.btn_pencam_recalibrate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backToPenCamera("Recalibrate");
            }
        });
        findViewById(R.id.btn_pencam_reactivate_service).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backToPenCamera("ReactivateService");
            }
        });
    }

    private void backToPenCamera(String aExtra) {
        Intent intent = new Intent().setClassName(this, Const.USBPENCAMACTIVITY);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra(aExtra, true);
        startActivity(intent);
        finish();
    }
}
