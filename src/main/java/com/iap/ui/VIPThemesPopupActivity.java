/*
 * Presents a title-less popup that offers a VIP upgrade. The upgrade button opens VIPActivity and
 * closes the popup, and the close button just finishes it. onCreate wires the buttons once the
 * layout is set, and onClick routes taps by view id. The menu key is swallowed, so no options menu
 * opens over the popup.
 */
package com.iap.ui;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.iap.utils.SpannableBuilder;
import com.lornerel.app.R;

public class VIPThemesPopupActivity extends AppCompatActivity implements View.OnClickListener {

    private CardView popupCardView;
    private Button btnUpgrade;
    private Button btnWatchVideo;
    private TextView exclusiveTv1;
    private TextView exclusiveTv2;

    private Typeface mTypeface;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature must be requested before setContentView. The action bar is then
        // hidden as well, and the catch absorbs the exception thrown when getSupportActionBar
        // returns null.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        try {
            getSupportActionBar().hide();
        } catch (Exception ignored) {
        }
        setContentView(R.layout.activity_exclusive_popup);
        mTypeface = Typeface.createFromAsset(getAssets(), "Montserrat-Bold.ttf");
        popupCardView = findViewById(R.id.popupCardView);
        btnUpgrade = findViewById(R.id.btnUpgradeVIP);
        btnWatchVideo = findViewById(R.id.btnWatchVideoAd);
        btnWatchVideo.setOnClickListener(this);

        exclusiveTv1 = findViewById(R.id.exclusiveTv);
        findViewById(R.id.btnCloseVip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        float density = getResources().getDisplayMetrics().density;

        if ((density >= 1 && density < 1.5) || density == 1.5f) {
        } else if (density > 1.5f && density <=2) {
        } else if (density > 2f) {
        } else if (density == 2f) {
        }
        btnUpgrade.setOnClickListener(this);
    }

    /**
     * Sets the full text with the given substring in bold and black, built through the
     * SpannableBuilder chain.
     */
    private void boldSubstringForTextView(TextView textView, String textContent, String substring) {
        textView.setText(SpannableBuilder.init(textContent)
                .makeBold(substring)
                .setColor(substring, Color.BLACK)
                .create());
    }

    @Override
    public void onClick(View v) {
        // Only the upgrade button's id is handled here. Finishing after starting VIPActivity takes
        // the popup off the back stack, so pressing back from the VIP screen does not return to
        // it.
        if (v.getId() == R.id.btnUpgradeVIP) {
            startActivity(new Intent(VIPThemesPopupActivity.this, VIPActivity.class));
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true for the menu key consumes it; every other key falls through to the
        // default handling.
        switch (keyCode) {
            case KeyEvent.KEYCODE_MENU:
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
