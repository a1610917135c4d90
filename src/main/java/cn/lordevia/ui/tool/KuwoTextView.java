/*
 * Draws the text entirely through a TextEffectHandler built with this view and the given mode;
 * TextView's own drawing is never called. The three package-visible draw helpers each copy the
 * view's paint with a given colour and draw one text layer at the canvas origin, returning the
 * paint used. The handler is stopped when the view leaves the window.
 */
package cn.lordevia.ui.tool;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView drawn by a text effect (0 static, 1 scrolling, 2 bouncing). The effect draws each
 * layer at the canvas origin.
 */
public class KuwoTextView extends TextView {

    /**
     * Line height from the paint at construction, rounded up: ascent -37.1 and descent 9.8 give
     * 47. It is not recomputed if the text size changes later.
     */
    int fontHeight;
    private final TextEffectHandler effectHandler;

    public KuwoTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * mode goes only to the effect handler; TextView gets no default style from it.
     */
    public KuwoTextView(Context context, AttributeSet attrs, int mode) {
        super(context, attrs);
        Paint.FontMetrics fm = getPaint().getFontMetrics();
        fontHeight = (int) Math.ceil(fm.descent - fm.ascent);
        effectHandler = new TextEffectHandler(this, this, mode);
    }

    /** No glow colour is set, which the effects read as -1. */
    public int getOuterGlowColor() {
        return -1;
    }

    public int getTextColor() {
        return getCurrentTextColor();
    }

    public int getYPostition() {
        return (int) getY();
    }

    private Paint paint(int color) {
        // The view's paint is copied, so colour, alpha and filters set here never change the
        // view's own paint.
        Paint p = new Paint(getPaint());
        p.setColor(color);
        return p;
    }

    Paint drawOuterGlow(Canvas canvas, String text, int color) {
        Paint p = paint(color);
        // OUTER blur with radius 6 draws the glow only outside the glyph edges.
        p.setMaskFilter(new BlurMaskFilter(6, BlurMaskFilter.Blur.OUTER));
        canvas.drawText(text, 0, 0, p);
        return p;
    }

    Paint drawGlowOverlay(Canvas canvas, String text, int color) {
        Paint p = paint(color);
        // Set after setColor, which also sets alpha from the colour; the other order would lose
        // the 96 of 255.
        p.setAlpha(96);
        canvas.drawText(text, 0, 0, p);
        return p;
    }

    Paint drawTextLayer(Canvas canvas, String text, int color) {
        Paint p = paint(color);
        canvas.drawText(text, 0, 0, p);
        return p;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // super.onDraw is not called, so only the effect's layers appear.
        effectHandler.drawEffect(canvas);
    }

    @Override
    protected void onDetachedFromWindow() {
        // The effect is stopped before the view is detached.
        effectHandler.stop();
        super.onDetachedFromWindow();
    }
}
