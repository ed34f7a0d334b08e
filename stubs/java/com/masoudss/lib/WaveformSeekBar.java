/*
 * Stand-in for the WaveformSeekBar library (com.masoudss.lib), which no registry serves. Written
 * here from the app's calls; not the library's code.
 */
package com.masoudss.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A progress bar drawn as a waveform: one vertical bar per sample, scaled to the largest sample,
 * with the bars up to progress / maxProgress in the played colour and the rest in the unplayed one.
 */
public class WaveformSeekBar extends View {
    private final Paint playedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint unplayedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int[] sample = new int[0];
    private float progress;
    private float maxProgress = 100;

    public WaveformSeekBar(Context context) {
        this(context, null);
    }

    public WaveformSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        playedPaint.setColor(Color.rgb(0x1E, 0x88, 0xE5));
        unplayedPaint.setColor(Color.LTGRAY);
    }

    public void setSample(int[] sample) {
        this.sample = sample == null ? new int[0] : sample;
        invalidate();
    }

    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    public void setMaxProgress(float maxProgress) {
        this.maxProgress = maxProgress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (sample.length == 0) return;
        int max = 1;
        for (int s : sample) max = Math.max(max, s);
        float barWidth = (float) getWidth() / sample.length;
        float played = maxProgress > 0 ? Math.min(1f, progress / maxProgress) * getWidth() : 0;
        float centre = getHeight() / 2f;
        for (int i = 0; i < sample.length; i++) {
            float half = (float) sample[i] / max * centre;
            float left = i * barWidth;
            canvas.drawRect(left, centre - half, left + barWidth * 0.7f, centre + half,
                    left < played ? playedPaint : unplayedPaint);
        }
    }
}
