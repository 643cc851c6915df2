/*
 * Drives the rate-us bottom sheet through the real home screen under Robolectric and checks what
 * each star rating leads to. Each test stores a rating mode, builds the home activity, selects the
 * rate item in its bottom navigation and takes the sheet from the fragment manager by its tag. The
 * helpers then set a rating, click the button and read the activity the click started. Main-looper
 * work is run before every lookup, because the sheet's fragment is added and removed through
 * posted work.
 */
package com.zalvedor.rateapp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.airbnb.lottie.LottieCompositionFactory;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.play.core.review.testing.FakeReviewManager;
import com.zalvedor.waterdrinkingreminderalarm.R;
import com.zalvedor.waterdrinkingreminderalarm.activity.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.ui.EmojiResources;

/**
 * Robolectric supplies the activity, fragment manager, package manager and started-intent queue on
 * the JVM.
 */
@RunWith(RobolectricTestRunner.class)
public class RateDialogTest {
    /**
     * The tests compare parsed Uris, so this string must match the store link the dialog builds
     * character for character.
     */
    private static final String MARKET = "market://details?id=com.zalvedor.waterdrinkingreminderalarm";
    /**
     * The web fallback; one test registers a browser for exactly this intent so that it resolves.
     */
    private static final String WEB = "http://play.google.com/store/apps/details?id=com.zalvedor.waterdrinkingreminderalarm";
    /**
     * Set by open() and replaced after recreate(); closed() and rate() read it, so open() must run
     * first.
     */
    private HomeActivity home;
    private ActivityController<HomeActivity> screen;

    /**
     * Runs every task already due on the paused main looper, such as fragment transactions and
     * dismissals; delayed tasks stay queued.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Home's bottom navigation "rate us", as the user opens the sheet; mode null keeps the default. */
    private CustomRateUsDialog open(String mode) {
        // commit() writes the value before the activity reads it during setup; putString with a
        // null value removes the key, which is how a null mode falls back to the default.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("rate_app_mode", mode).commit();
        // setup() takes the activity through create, start, resume and visible, so the navigation
        // view is ready for the selection.
        screen = Robolectric.buildActivity(HomeActivity.class).setup();
        home = screen.get();
        home.bottomNav.setSelectedItemId(R.id.rateus);
        // The sheet's fragment transaction is posted, so it has to run before the tag lookup;
        // without it the cast would yield null.
        idle();
        return (CustomRateUsDialog) home.getSupportFragmentManager().findFragmentByTag("customBottomsheet");
    }

    /**
     * Runs pending work first, so a dismiss the click posted has finished before the fragment is
     * looked up.
     */
    private boolean closed() {
        idle();
        return home.getSupportFragmentManager().findFragmentByTag("customBottomsheet") == null;
    }

    private Intent rate(CustomRateUsDialog d, float stars) {
        d.ratingBar.setRating(stars);
        d.rateNowButton.performClick();
        // Returns null when the click started nothing. Each call takes the intent off the queue,
        // so a second call sees only later starts.
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void rateUsShowsBottomSheetThatBackAndOutsideTapsDoNotClose() {
        Dialog dialog = open(null).getDialog();
        assertTrue(dialog instanceof BottomSheetDialog);
        assertTrue(dialog.isShowing());
        dialog.onBackPressed();
        dialog.findViewById(com.google.android.material.R.id.touch_outside).performClick();
        assertTrue(dialog.isShowing());
        assertFalse(closed());
    }

    @Test
    public void sheetStillWorksAfterTheScreenIsRecreated() {
        open(null);
        // recreate() builds a new activity instance, so home must be refreshed; the restored sheet
        // must come back showing, with working views.
        home = screen.recreate().get();
        idle();
        CustomRateUsDialog d = (CustomRateUsDialog) home.getSupportFragmentManager().findFragmentByTag("customBottomsheet");
        assertTrue(d.getDialog().isShowing());
        // Three stars is at or below the low bucket, so the restored sheet still sends the mail
        // chooser and then closes.
        assertEquals(Intent.ACTION_CHOOSER, rate(d, 3).getAction());
        assertTrue(closed());
    }

    @Test
    public void starBucketsPickEmojiTextAndButton() {
        CustomRateUsDialog d = open(null);
        // Stars pair with emoji by index: 1 uses emoji1, 1.5 and 2 emoji2, 3 emoji3, 3.5 and 4
        // emoji4, 4.5 and 5 emoji5.
        float[] stars = {1, 1.5f, 2, 3, 3.5f, 4, 4.5f, 5};
        int[] emoji = {EmojiResources.emoji1, EmojiResources.emoji2, EmojiResources.emoji2, EmojiResources.emoji3,
                EmojiResources.emoji4, EmojiResources.emoji4, EmojiResources.emoji5, EmojiResources.emoji5};
        // Before any rating, the button carries the unselected background.
        assertEquals(R.drawable.round_un_select, shadowOf(d.rateNowButton.getBackground()).getCreatedFromResId());
        for (int i = 0; i < stars.length; i++) {
            // Texts split at 3 stars: 3 and below show the sorry texts and "Rate Now"; 3.5 and
            // above show the thank-you texts and the store label.
            boolean low = stars[i] <= 3;
            // Filling Lottie's cache first gives the view that same composition at once.
            Object composition = LottieCompositionFactory.fromRawResSync(home, emoji[i]).getValue();
            d.ratingBar.setRating(stars[i]);
            assertEquals(stars[i], d.getRating(), 0f);
            // assertSame holds only because the cached composition is the very object the view was
            // given.
            assertSame("stars " + stars[i], composition, d.emojiView.getComposition());
            // Robolectric reports every window GONE, so Lottie holds the play until its drawable shows.
            d.emojiView.getDrawable().setVisible(true, false);
            assertTrue(d.emojiView.isAnimating());
            assertEquals(low ? "Oh No!" : "We loved to hear from you!", d.titleView.getText().toString());
            assertEquals(low, d.subtitleView.getText().toString().startsWith("We're sorry to hear you"));
            assertEquals(low ? "Rate Now" : "Rate on Google play", d.rateNowButton.getText().toString());
            // Any nonzero rating switches the button to the selected background.
            assertEquals(R.drawable.round_back_blue_10,
                    shadowOf(d.rateNowButton.getBackground()).getCreatedFromResId());
        }
    }

    @Test
    public void fourStarsInModeOneRequestsReviewAndCloses() {
        // With no stored mode, four stars takes the in-app review path.
        CustomRateUsDialog d = open(null);
        // The static review manager is replaced, so the review request completes, which sets the
        // feedback flag and closes the sheet.
        CustomRateUsDialog.reviewManager = new FakeReviewManager(home);
        rate(d, 4);
        assertTrue(closed());
        assertTrue(HomeActivity.isFeedbackGiven(home));
    }

    @Test
    public void failedReviewRequestClosesSheetAndLeavesFeedbackUnset() {
        // No Play Store here: the served review library answers the request with a ReviewException.
        CustomRateUsDialog d = open(null);
        // A failed request starts no activity; the sheet still closes but the feedback flag stays
        // false.
        assertNull(rate(d, 5));
        assertTrue(closed());
        assertFalse(HomeActivity.isFeedbackGiven(home));
    }

    @Test
    public void otherModeOpensStorePageOrWebPageWithoutStoreApp() {
        // Mode "0" sends high ratings to the store page, marks feedback given and leaves the sheet
        // open.
        CustomRateUsDialog d = open("0");
        Intent store = rate(d, 5);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(Uri.parse(MARKET), store.getData());
        assertTrue(HomeActivity.isFeedbackGiven(home));
        assertFalse(closed());

        // From here startActivity throws when no activity resolves the intent, so the market link
        // fails and the dialog falls back to the web link.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "com.example.browser";
        browser.activityInfo.name = "Browser";
        shadowOf(home.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse(WEB)), browser);
        // Four stars in mode "0" also goes to the store; only the web intent has a handler, so
        // that is what starts.
        assertEquals(Uri.parse(WEB), rate(d, 4).getData());
    }

    @Test
    public void belowFourStarsSendsFeedbackMailThroughChooser() {
        CustomRateUsDialog d = open(null);
        Intent chooser = rate(d, 3);
        // The mail intent is wrapped in a chooser; the inner send intent sits in EXTRA_INTENT.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("com.google.android.gm", mail.getPackage());
        assertArrayEquals(new String[]{"feedback@mail.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("Water Reminder - Feedback", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        // Sending feedback by mail also counts as feedback given, and the sheet closes.
        assertTrue(HomeActivity.isFeedbackGiven(home));
        assertTrue(closed());
    }

    @Test
    public void theButtonFollowsItsLabelForNoOrHalfStars() {
        // No stars show "Rate Now" and mail; 3.5 shows the Play label and opens the store.
        assertEquals(Intent.ACTION_CHOOSER, rate(open("0"), 0).getAction());
        assertTrue(closed());
        // open() builds a fresh activity; 3.5 stars is above 3, so the store link opens.
        assertEquals(Uri.parse(MARKET), rate(open("0"), 3.5f).getData());
    }
}
