// Stand-in for the WaveLoadingView library (me.itangqi.waveloadingview): not served here. A small
// view that draws a circle filled with water up to the progress (0-100) and the centre title.
package me.itangqi.waveloadingview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class WaveLoadingView extends View {
    private final Paint wavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint titlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path circlePath = new Path();
    private final Path wavePath = new Path();
    private int progressValue;
    private String centerTitle;

    public WaveLoadingView(Context context) {
        this(context, null);
    }

    /**
     * Layout attributes reach only the View superclass here, and the colours below are fixed,
     * whereas the library reads its own wlv_ attributes for colours, progress and titles.
     */
    public WaveLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        wavePaint.setColor(Color.parseColor("#8042A5F5"));
        borderPaint.setColor(Color.parseColor("#42A5F5"));
        borderPaint.setStyle(Paint.Style.STROKE);
        titlePaint.setColor(Color.parseColor("#0D47A1"));
        titlePaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setProgressValue(int progressValue) {
        this.progressValue = progressValue;
        invalidate();
    }

    public void setCenterTitle(String centerTitle) {
        this.centerTitle = centerTitle;
        invalidate();
    }

    public int getProgressValue() {
        return progressValue;
    }

    public String getCenterTitle() {
        return centerTitle;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float r = Math.min(cx, cy);
        if (r <= 0) {
            return;
        }
        int progress = Math.max(0, Math.min(100, progressValue));
        // Water surface: from the bottom (0) to the top (100) of the circle, a sine wave on top.
        float level = cy + r - 2 * r * progress / 100f;
        float amplitude = progress > 0 && progress < 100 ? r / 20f : 0f;
        wavePath.reset();
        wavePath.moveTo(cx - r, level);
        // The wave is rebuilt at each onDraw in the same place and never moves, unlike the
        // library, which animates its wave.
        for (float x = 0; x <= 2 * r; x += r / 20f) {
            wavePath.lineTo(cx - r + x, level + amplitude * (float) Math.sin(2 * Math.PI * x / r));
        }
        wavePath.lineTo(cx + r, cy + r);
        wavePath.lineTo(cx - r, cy + r);
        wavePath.close();

        circlePath.reset();
        circlePath.addCircle(cx, cy, r, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(circlePath);
        canvas.drawPath(wavePath, wavePaint);
        canvas.restore();

        borderPaint.setStrokeWidth(r / 25f);
        canvas.drawCircle(cx, cy, r - borderPaint.getStrokeWidth() / 2, borderPaint);

        if (centerTitle != null) {
            titlePaint.setTextSize(r / 3f);
            canvas.drawText(centerTitle, cx, cy - (titlePaint.ascent() + titlePaint.descent()) / 2, titlePaint);
        }
    }
}
