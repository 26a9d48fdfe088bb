/*
 * Relays its launch to Begin and closes itself at once.
 */
package com.calnozo.smartwatch.Golf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

public class OpenBegin extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        Intent i = new Intent(OpenBegin.this, Begin.class);
        // Forwards every extra to Begin, if the launch intent carries any.
        i.putExtras(getIntent());
        // CLEAR_TOP closes any activities above an existing Begin in the task, and the empty
        // Bundle adds no extras.
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        Bundle Info = new Bundle();
        i.putExtras(Info);
        startActivity(i);
        // Finishing keeps this relay out of the back stack.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        System.gc();
    }
}
