package animation.compat;

import android.graphics.Path;
import android.view.animation.Interpolator;
import android.view.animation.PathInterpolator;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

public final class InterpolatorCompat {

	@RequiresApi(21)
	public static class InterpolatorApi21 {
		public static PathInterpolator createQuad(float f, float f1) {
			return new PathInterpolator(f, f1);
		}

		public static PathInterpolator createCubic(float f, float f1, float f2, float f3) {
			return new PathInterpolator(f, f1, f2, f3);
		}

		public static PathInterpolator createFromPath(Path path) {
			return new PathInterpolator(path);
		}
	}

	/**
	 * Builds a cubic Bézier curve from (0,0) to (1,1) with control points (f, f1) and (f2, f3).
	 * PathInterpolator needs API 21.
	 */
	@NonNull
	public static Interpolator createInterpolator(float f, float f1, float f2, float f3) {
		return InterpolatorApi21.createCubic(f, f1, f2, f3);
	}
}
