/*
 * Draws a KuwoTextView's text without motion as a TextEffect, recomputing its layout on every
 * draw. It positions the text horizontally from the view's gravity and cuts it with an ellipsis
 * when it is wider than the view. It paints glow layers before the main text when a glow colour is
 * set. update returns false because there is nothing to animate.
 */
package cn.lordevia.ui.tool;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.Gravity;

class StaticTextEffect implements TextEffect {
    final KuwoTextView view;
    private KuwoTextView textView;

    public StaticTextEffect(KuwoTextView view, KuwoTextView textView) {

        this.view = view;
        this.textView = textView;
    }

    @Override
    public void draw(Canvas canvas) {


        String text = this.textView.getText().toString();

        int offsetX = 0;

        int width = this.textView.getWidth();
        Paint paint = this.textView.getPaint();
        float textLength = paint.measureText(this.textView.getText().toString());

        int gravity = this.textView.getGravity();
        // Only exact LEFT, RIGHT or CENTER gravity values change the offset; for example, RIGHT
        // with width 200 and text 150 gives 50, and CENTER gives 25.
        if (gravity != Gravity.LEFT) {
            if (gravity == Gravity.RIGHT) {
                offsetX = (int) ((float) width - textLength);
            } else if (gravity == Gravity.CENTER) {
                offsetX = (int) ((float) width - textLength) / 2;
            }
        }

        // shorten the text with an ellipsis when it does not fit
        if (textLength - (float) width > 0.0F) {
            // breakText counts the characters that fit the width; keeping one fewer makes room for
            // the ellipsis.
            int breakCount = paint.breakText(text, true, (float) width, null);
            if (breakCount > 1 && text != null) {
                text = text.substring(0, breakCount - 1) + "...";
            }
        }

        canvas.save();
        // Overflowing text gives a negative offset, which is clamped to 0.
        canvas.translate(offsetX >= 0 ? (float) offsetX : 0.0F, (float) ((this.view.fontHeight >> 1) + (this.textView.getHeight() >> 1)));
        if (this.textView.getOuterGlowColor() != -1) {
            this.view.drawOuterGlow(canvas, text, this.textView.getOuterGlowColor());
            this.view.drawGlowOverlay(canvas, text, this.textView.getOuterGlowColor());
        }

        this.view.drawTextLayer(canvas, text, this.textView.getTextColor());
        canvas.restore();
    }

    @Override
    public boolean update() {
        return false;
    }
}
