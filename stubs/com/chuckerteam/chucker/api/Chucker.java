// Plain stand-in for the API tracker library: the intent of its screen, which lists the tracked
// HTTP calls (none are tracked here).
package com.chuckerteam.chucker.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

public class Chucker {
    public static final int SCREEN_HTTP = 1;
    public static final String EXTRA_SCREEN = "screen";

    public static Intent getLaunchIntent(Context context, int screen) {
        return new Intent(context, Screen.class).putExtra(EXTRA_SCREEN, screen)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    public static class Screen extends Activity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            TextView text = new TextView(this);
            text.setText("API tracker: no calls tracked");
            setContentView(text);
        }
    }
}
