package rating;

import com.zalvedor.waterdrinkingreminderalarm.R;

/**
 * Drawable ids used by the rating dialog: the rate button's background before and after a star is
 * chosen.
 */
public final class Drawables {
    public static final int round_un_select = R.drawable.round_un_select;

    public static final int round_back_blue_10 = R.drawable.round_back_blue_10;
}
