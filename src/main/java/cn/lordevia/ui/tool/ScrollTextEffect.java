/*
 * Scrolls a KuwoTextView's text leftward in a continuous loop as a TextEffect. update moves the x
 * offset left by speed on each call and restarts at 0 once the text plus half the view width has
 * passed the left edge. draw paints the text at the offset and a second copy textWidth pixels
 * further right, with glow layers under each copy when a glow colour is set.
 */
package cn.lordevia.ui.tool;

import android.graphics.Canvas;
import android.graphics.Paint;

class ScrollTextEffect implements TextEffect {
    final KuwoTextView view;
    private String text;

    private int textWidth;
    private KuwoTextView textView;

    public ScrollTextEffect(KuwoTextView view, KuwoTextView textView) {

        this.speed = 5;
        this.textWidth = -1;
        this.view = view;
        this.text = textView.getText().toString();
        // The gap between copies is half the view width; for example, 300-pixel text in a 200-wide
        // view puts the copy at 400.
        this.textWidth = (int) view.getPaint().measureText(this.text) + (textView.getWidth() >> 1);
        this.textView = textView;
    }

    private int offsetX;
    private int speed;

    @Override
    public void draw(Canvas canvas) {

        canvas.save();
        // Adds the view's getYPostition value to the centred baseline.
        canvas.translate(offsetX, (this.view.fontHeight >> 1) + (this.textView.getHeight() >> 1) + this.textView.getYPostition());
        if (this.textView.getOuterGlowColor() != -1) {
            Paint paint = this.view.drawOuterGlow(canvas, this.text, this.textView.getOuterGlowColor());
            if (this.textWidth > 0) {
                canvas.drawText(this.text, this.textWidth, 0.0f, paint);
            }
            Paint overlayPaint = this.view.drawGlowOverlay(canvas, this.text, this.textView.getOuterGlowColor());
            if (this.textWidth > 0) {
                canvas.drawText(this.text, this.textWidth, 0.0f, overlayPaint);
            }
        }
        Paint paint = this.view.drawTextLayer(canvas, this.text, this.textView.getTextColor());
        // second copy follows the first one for a continuous scroll
        if (this.textWidth > 0) {
            canvas.drawText(this.text, (float) this.textWidth, 0.0f, paint);
        }
        canvas.restore();
    }

    @Override
    public boolean update() {
        String text = this.textView.getText().toString();
        this.offsetX -= this.speed;
        int width = this.textView.getWidth();
        Paint paint = this.textView.getPaint();
        // With those numbers, the offset resets when it drops below -400, just as the copy reaches
        // where the first began.
        if (paint.measureText(text) + this.offsetX + (width >> 1) < 0.0f) {
            this.offsetX = 0;
        }
        this.textView.postInvalidate();
        // Always returns true, so this effect never ends on its own.
        return true;
    }
}
