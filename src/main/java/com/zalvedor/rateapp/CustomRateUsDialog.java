/*
 * Shows a bottom sheet where the star rating picks an emoji animation, title, subtitle and button
 * label, and the button then sends the user somewhere based on that rating. The rating-bar
 * listener stores each new value through setRating, and the button listener reads it back through
 * getRating, so the stored rating is the only state the two handlers share. Ratings above 3 either
 * run the Play in-app review flow or open the store listing, depending on the rate_app_mode
 * preference read when the view is built. Ratings of 3 and below open a Gmail feedback mail.
 * onCreateView needs context and prefs, which either the Context constructor or onAttach sets
 * first.
 */
package com.zalvedor.rateapp;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatRatingBar;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.gms.tasks.Task;
import com.zalvedor.waterdrinkingreminderalarm.R;

import app.ui.EmojiResources;
import app.ui.RateDialogHelper;
import app.ui.ViewIds;

/**
 * Bottom-sheet rating prompt. A star rating above 3, shown with the Play label, leads to a Play
 * review; any other rating, including none, opens a feedback mail to Gmail.
 */
public class CustomRateUsDialog extends BottomSheetDialogFragment {

    /**
     * Last rating the bar reported; it stays 0 until the user touches the bar, so pressing the
     * button with no rating falls into the mail branch.
     */
    public float rating = 0f;
    /**
     * Static, so each construction or first attach replaces the manager for all instances; the
     * button's review branch uses whichever manager was created last.
     */
    public static ReviewManager reviewManager;
    public Context context;
    public SharedPreferences prefs;

    public LottieAnimationView emojiView;
    public AppCompatRatingBar ratingBar;
    public AppCompatButton rateNowButton;
    public TextView subtitleView;
    public TextView titleView;
    /**
     * Value of the rate_app_mode preference, default "1"; only "1" selects the in-app review flow,
     * and any other value opens the store page.
     */
    public String rateAppMode;
    /**
     * Package the feedback mail intent is restricted to, so the chooser offers only Gmail.
     */
    public final String gmailPackage = "com.google.android.gm";

    public CustomRateUsDialog(Context context) {
        this.context = context;
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Does the same setup onAttach would, so onAttach skips its own setup when this
        // constructor ran.
        reviewManager = ReviewManagerFactory.create(context);

    }

    /**
     * Used by the system to recreate the sheet, for example after a rotation; onAttach then sets
     * the context.
     */
    public CustomRateUsDialog() {
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Fills in context, prefs and the review manager only when the Context constructor did
        // not, so a sheet recreated through the no-argument constructor still has them before
        // onCreateView reads prefs.
        if (this.context == null) {
            this.context = context;
            prefs = PreferenceManager.getDefaultSharedPreferences(context);
            reviewManager = ReviewManagerFactory.create(context);
        }
    }

    /**
     * Loops and starts the current animation; the rating listener calls it after its branches so a
     * newly set emoji starts playing.
     */
    public final void playEmoji(LottieAnimationView emoji) {
        emoji.loop(true);
        emoji.playAnimation();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.feedback_custom_dialog, container, false);
        emojiView = view.findViewById(ViewIds.ratingImg);
        ratingBar = view.findViewById(ViewIds.ratingBar);
        rateNowButton = view.findViewById(ViewIds.rateNowBtn);
        subtitleView = view.findViewById(ViewIds.subtitle);
        titleView = view.findViewById(ViewIds.title);
        // Read once per view creation; a change to the preference while the sheet is shown has no
        // effect until the view is rebuilt.
        rateAppMode = prefs.getString("rate_app_mode", "1");
        // The button starts with its unselected background; every rating branch switches it to the
        // selected one.
        rateNowButton.setBackgroundResource(R.drawable.round_un_select);

        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar bar, float rating, boolean fromUser) {
                // Bands include their upper bound: 0 and 1 show the first emoji, 1.5 and 2 the
                // second, 2.5 and 3 the third, 3.5 and 4 the fourth, and up to 5 the fifth. The
                // three lowest bands share the apology text and the plain button label.
                if (rating <= 1.0f) {
                    emojiView.setAnimation(EmojiResources.emoji1);
                    emojiView.loop(true);
                    emojiView.animate();
                    rateNowButton.setBackgroundResource(R.drawable.round_back_blue_10);
                    subtitleView.setText("We're sorry to hear you," +
                            "Please share your thoughts and suggestions with us.");
                    titleView.setText("Oh No!");
                    rateNowButton.setText("Rate Now");

                } else if (rating <= 2.0f) {
                    emojiView.setAnimation(EmojiResources.emoji2);
                    emojiView.loop(true);
                    emojiView.animate();
                    rateNowButton.setBackgroundResource(R.drawable.round_back_blue_10);
                    titleView.setText("Oh No!");
                    subtitleView.setText("We're sorry to hear you," +
                            "Please share your thoughts and suggestions with us.");
                    rateNowButton.setText("Rate Now");
                } else if (rating <= 3.0f) {
                    emojiView.setAnimation(EmojiResources.emoji3);
                    emojiView.loop(true);
                    emojiView.animate();
                    rateNowButton.setBackgroundResource(R.drawable.round_back_blue_10);
                    titleView.setText("Oh No!");
                    subtitleView.setText("We're sorry to hear you," +
                            "Please share your thoughts and suggestions with us.");
                    rateNowButton.setText("Rate Now");
                } else if (rating <= 4.0f) {
                    emojiView.setAnimation(EmojiResources.emoji4);
                    emojiView.loop(true);
                    emojiView.animate();
                    rateNowButton.setBackgroundResource(R.drawable.round_back_blue_10);
                    titleView.setText("We loved to hear from you!");
                    subtitleView.setText("Thanks for your valuable feedback.");
                    rateNowButton.setText("Rate on Google play");
                } else if (rating <= 5.0f) {
                    rateNowButton.setBackgroundResource(R.drawable.round_back_blue_10);
                    emojiView.setAnimation(EmojiResources.emoji5);
                    emojiView.loop(true);
                    emojiView.animate();
                    titleView.setText("We loved to hear from you!");
                    subtitleView.setText("Thanks for your valuable feedback.");
                    rateNowButton.setText("Rate on Google play");
                }
                playEmoji(emojiView);
                // Stores the value for the click handler; without this the button would always see
                // 0 and send every user to the mail.
                setRating(rating);
            }
        });

        rateNowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ratings above 3, which show the Play label, go to the store review; 3 and lower
                // open a feedback mail
                if (getRating() > 3.0f) {
                    // In mode "1" the sheet is dismissed right away, without waiting for the
                    // review request to finish.
                    if (rateAppMode.equals("1")) {
                        // The result arrives later on the completion listener. On success it
                        // launches the review flow with context cast to Activity, so the sheet
                        // must have been given an Activity context for this path.
                        reviewManager.requestReviewFlow().addOnCompleteListener(task -> {
                            handleReviewTask(task);
                        });
                        dismiss();
                    } else {
                        // Marks feedback as given before leaving for the store, whether the market
                        // link or the web fallback opens.
                        RateDialogHelper.setFeedbackGiven(context, true);
                        try {
                            // Tries the store app's market URI first; if no app handles it, the
                            // catch opens the web page of the same listing.
                            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.zalvedor.waterdrinkingreminderalarm")));
                        } catch (ActivityNotFoundException e) {
                            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.zalvedor.waterdrinkingreminderalarm")));
                        }
                    }

                } else {
                    // ACTION_SEND carries recipients, CC, subject and body as extras. Restricting
                    // it to the Gmail package and wrapping it in a chooser keeps the choice within
                    // Gmail.
                    Intent sendIntent = new Intent(Intent.ACTION_SEND);
                    String[] recipients = new String[]{"feedback@mail.example"};
                    sendIntent.putExtra(Intent.EXTRA_EMAIL, recipients);
                    sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Water Reminder - Feedback");
                    sendIntent.putExtra(Intent.EXTRA_TEXT, "Give us feedback");
                    sendIntent.putExtra(Intent.EXTRA_CC, new String[]{"cc@mail.example"});
                    sendIntent.setType("text/html");
                    sendIntent.setPackage(gmailPackage);
                    context.startActivity(Intent.createChooser(sendIntent, "Send mail"));
                    // Feedback is marked as given as soon as the chooser starts, before it is
                    // known whether a mail was sent.
                    RateDialogHelper.setFeedbackGiven(context, true);
                    dismiss();
                }
            }

            // Does nothing when the request fails, so feedback stays unmarked in that case. On
            // success it marks feedback as given and launches the review flow.
            private void handleReviewTask(Task<ReviewInfo> task) {
                if (task.isSuccessful()) {
                    Log.e("TAG", "Task is successful");
                    RateDialogHelper.setFeedbackGiven(context, true);
                    ReviewInfo reviewInfo = task.getResult();
                    Task<Void> flow = reviewManager.launchReviewFlow((Activity) context, reviewInfo);
                    flow.addOnCompleteListener(task1 -> {
                        onTaskComplete(task1);
                    });
                }
            }

            // Completion callback for the launched review flow; it takes no action.
            public static void onTaskComplete(@NonNull Task<Void> task1) {
            }
        });

        return view;
    }

    public float getRating() {
        return rating;
    }

    public void setRating(float rating) {
        this.rating = rating;
    }

}
