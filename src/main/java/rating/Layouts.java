package rating;

import com.zalvedor.waterdrinkingreminderalarm.R;

/**
 * Layout ids used by the rating dialog.
 */
public final class Layouts {
    public static final int feedback_custom_dialog = R.layout.feedback_custom_dialog;
}
