/*
 * Shows ordering instructions for a custom theme together with the purchase's order ID, read from
 * the "orderId" intent extra. Tapping either the send button or the order ID text opens an email
 * app with a prefilled message. The order ID sits in a static field that PreCustomVip also writes,
 * and composeEmail reads it for the subject.
 */
package com.lornerel.app.screens.customdesign;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.lornerel.app.R;

public class InstructionsActivity extends AppCompatActivity implements View.OnClickListener {

    public static String orderId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_instructions);

        findViewById(R.id.sendEmail).setOnClickListener(this);
        findViewById(R.id.orderInfo).setOnClickListener(this);

        // getStringExtra returns null when the extra is absent, for example when PreCustomVip
        // found an owned product without transaction details; the order text view is then left
        // empty.
        orderId = getIntent().getStringExtra("orderId");

        ((TextView) findViewById(R.id.descriptionEmailId)).setText(Html.fromHtml(getString(R.string.description_email)));
        ((TextView) findViewById(R.id.describeThemeId)).setText(Html.fromHtml(getString(R.string.describe_theme)));
        ((TextView) findViewById(R.id.exempleGoodEmailId)).setText(Html.fromHtml(getString(R.string.text_exemple_goog_email)));
        ((TextView) findViewById(R.id.orderInfo)).setText(orderId);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.sendEmail:
            case R.id.orderInfo:
                composeEmail();
                break;
        }
    }

    public void composeEmail() {
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.setData(Uri.parse("mailto:")); // only email apps should handle this
        intent.putExtra(Intent.EXTRA_EMAIL, new String[] { "orders@shop.example" });

        intent.putExtra(Intent.EXTRA_TEXT, "Describe your sms theme here: \n");

        intent.putExtra(Intent.EXTRA_SUBJECT, "SMS Theme Order number: "+orderId);
        // resolveActivity returns null when no installed app handles the mailto intent. Nothing is
        // started in that case, which avoids the ActivityNotFoundException that startActivity
        // would throw.
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
        }
    }
}
