/*
 * Full-screen start page showing a start button and a terms line with two tappable links.
 * bindViews finds the button and builds the terms text. The start button opens ViewPagerActivity
 * and finishes this screen, so pressing back does not return here.
 */
package com.zalvedor.waterdrinkingreminderalarm.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.zalvedor.waterdrinkingreminderalarm.R;

import w6.AdAnalytics;

public class SplashActivity extends AppCompatActivity {

   public Button startButton;
   public boolean accepted = false;
   public AdAnalytics analytics;
   public Context ctx;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.splash_screen);
        // Kept for the link handlers, which read ctx only when a link is tapped.
        ctx = this;
        bindViews();

        analytics = new AdAnalytics(this);

        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SplashActivity.this, ViewPagerActivity.class);
                startActivity(intent);
                SplashActivity.this.finish();
            }
        });

    }
    public final void setupTermsText(TextView termstext) {
        // Offsets are counted on the growing builder: the prefix is 30 characters and "Term of
        // services" is 16, so the white span covers 0 to 46 and the first link covers 30 to 46.
        SpannableStringBuilder spans = new SpannableStringBuilder("By Continuing, you accept our ");
        spans.append("Term of services");
        spans.setSpan(new ForegroundColorSpan(Color.WHITE), 0,
                spans.length(), 0);
        spans.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent internetIntent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://apps.example/p/terms-and-conditions.html"));
                // Checks that some activity can view the link before starting it; otherwise a
                // short toast is shown instead.
                if (internetIntent.resolveActivity(ctx.getPackageManager()) != null)
                    startActivity(internetIntent);
                else
                    Toast.makeText(ctx, "No browser available to open the link", Toast.LENGTH_SHORT)
                            .show();
            }
        }, spans.length() - 16, spans.length(), 0);
        spans.append(" and acknowledge of our");
        // 46 is where the first link ends, so this span colours only " and acknowledge of our".
        spans.setSpan(new ForegroundColorSpan(Color.WHITE), 46, spans.length(), 0);
        spans.append(" Privacy Policy");
        // The second link covers the last 15 characters, which are exactly the appended " Privacy
        // Policy".
        spans.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                Intent internetIntent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://apps.example/p/privacy-policy.html"));
                if (internetIntent.resolveActivity(ctx.getPackageManager()) != null)
                    startActivity(internetIntent);
                else
                    Toast.makeText(ctx, "No browser available to open the link", Toast.LENGTH_SHORT)
                            .show();
            }
        }, spans.length() - 15, spans.length(), 0);
        // LinkMovementMethod is what makes the ClickableSpans respond to taps; without it the
        // links would show but not react.
        termstext.setMovementMethod(LinkMovementMethod.getInstance());
        termstext.setText(spans, TextView.BufferType.SPANNABLE);

    }


    public final void bindViews(){
        startButton = findViewById(R.id.lets_start_btn);
        TextView termstext = findViewById(R.id.termstext);
        setupTermsText(termstext);


    }


}
