/*
 * Checks that the constants in ViewIds and EmojiResources equal the ids generated in R, and that
 * the feedback dialog layout, inflated under the app theme, holds a view for each pinned id.
 * Robolectric supplies the resources, so the test runs on the JVM.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.LayoutInflater;
import android.view.View;

import com.zalvedor.waterdrinkingreminderalarm.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FixedIdsTest {

    @Test
    public void pinnedIdsMatchTheLinkedResources() {
        // A mismatch here means code using the pinned constants would look up the wrong view or
        // raw file.
        assertEquals(R.id.ratingImg, ViewIds.ratingImg);
        assertEquals(R.id.ratingBar, ViewIds.ratingBar);
        assertEquals(R.id.rateNowBtn, ViewIds.rateNowBtn);
        assertEquals(R.id.subtitle, ViewIds.subtitle);
        assertEquals(R.id.title, ViewIds.title);
        assertEquals(R.raw.emoji1, EmojiResources.emoji1);
        assertEquals(R.raw.emoji2, EmojiResources.emoji2);
        assertEquals(R.raw.emoji3, EmojiResources.emoji3);
        assertEquals(R.raw.emoji4, EmojiResources.emoji4);
        assertEquals(R.raw.emoji5, EmojiResources.emoji5);
    }

    @Test
    public void feedbackDialogInflatesWithThePinnedIds() {
        android.content.Context context = RuntimeEnvironment.getApplication();
        // The theme is set first so theme attributes used by the layout resolve while it is
        // inflated.
        context.setTheme(R.style.AppTheme);
        // Inflated with no parent, so the root's layout params are dropped; only the ids matter
        // here.
        View view = LayoutInflater.from(context).inflate(R.layout.feedback_custom_dialog, null);
        for (int id : new int[]{ViewIds.ratingImg, ViewIds.ratingBar, ViewIds.rateNowBtn, ViewIds.subtitle, ViewIds.title}) {
            assertNotNull(view.findViewById(id));
        }
        // Opening the stream proves emoji5 names an existing raw resource, since a bad id throws.
        assertNotNull(RuntimeEnvironment.getApplication().getResources().openRawResource(EmojiResources.emoji5));
    }
}
