/*
 * Draws a span of text as a tag: a rounded rectangle in backgroundColor covering the line's full
 * height, with the text in textColor on top. Both draw and getSize measure with a resized copy of
 * the host paint.
 */
package app.text.span;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextPaint;
import android.text.style.ReplacementSpan;

import app.util.DensityUtils;

import org.jetbrains.annotations.NotNull;

public class RoundedTagSpan extends ReplacementSpan {

    // 字体颜色
    public int textColor;
    // 背景颜色
    public int backgroundColor;

    // 字体大小
    public float textSize;

    // 圆角大小
    public int cornerRadius;

    public RoundedTagSpan(int textColor, int backgroundColor, float textSize, int cornerRadius) {
        this.textColor = textColor;
        this.backgroundColor = backgroundColor;
        this.textSize = textSize;
        this.cornerRadius = cornerRadius;
    }

    private TextPaint createTextPaint(Paint sourcePaint) {
        TextPaint textPaint = new TextPaint(sourcePaint);
        // Working on a copy keeps the host paint's font and other settings while leaving its size
        // unchanged.
        textPaint.setTextSize(DensityUtils.dp2px(textSize));
        return textPaint;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NotNull Paint paint) {
        CharSequence spanText = text.subSequence(start, end);
        Paint textPaint = createTextPaint(paint);

        Paint.FontMetricsInt metricsInt = textPaint.getFontMetricsInt();
        int color = textPaint.getColor();
        textPaint.setColor(backgroundColor);
        float padding = 20f;
        RectF rectF = new RectF(x, top, x + padding * 2 + (int) textPaint.measureText(spanText, 0, spanText.length()), bottom);
        canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, textPaint);
        textPaint.setColor(textColor);
        // Centres the text vertically in the line box: with top 0, bottom 60, y 45, ascent -30 and
        // descent 8, (45+8+45-30)/2 - 60/2 = 4, so the baseline moves to 41.
        canvas.drawText(spanText.toString(), 0, spanText.length(), x + padding, y - ((y + metricsInt.descent + y + metricsInt.ascent) / 2 - (top + bottom) / 2), textPaint);
        textPaint.setColor(color);
    }

    @Override
    public int getSize(@NotNull Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // Reserves 60 px beyond the text, while draw pads only 20 px on each side, so 20 px stay
        // blank after the tag.
        return (int) createTextPaint(paint).measureText(text, start, end) + 60;
    }
}
