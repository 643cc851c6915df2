/*
 * Creates PathInterpolator timing curves for animations; the public createInterpolator builds its
 * cubic curve through the nested helper, which carries the API 21 requirement that
 * PathInterpolator has.
 */
package animation.compat;

import android.graphics.Path;
import android.view.animation.Interpolator;
import android.view.animation.PathInterpolator;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

public final class InterpolatorCompat {

	@RequiresApi(21)
	public static class InterpolatorApi21 {
		/**
		 * A single control point gives a quadratic curve from (0,0) to (1,1), unlike the two
		 * points of createCubic.
		 */
		public static PathInterpolator createQuad(float controlX, float controlY) {
			return new PathInterpolator(controlX, controlY);
		}

		public static PathInterpolator createCubic(float x1, float y1, float x2, float y2) {
			return new PathInterpolator(x1, y1, x2, y2);
		}

		public static PathInterpolator createFromPath(Path path) {
			return new PathInterpolator(path);
		}
	}

	/**
	 * Builds a cubic Bézier curve from (0,0) to (1,1) with control points (x1, y1) and (x2, y2).
	 * PathInterpolator needs API 21.
	 */
	@NonNull
	public static Interpolator createInterpolator(float x1, float y1, float x2, float y2) {
		return InterpolatorApi21.createCubic(x1, y1, x2, y2);
	}
}
