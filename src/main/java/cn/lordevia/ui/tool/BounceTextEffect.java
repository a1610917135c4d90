/*
 * Moves a KuwoTextView's text sideways and back as a TextEffect. update shifts the x offset by the
 * current speed and flips direction at a turning point, while draw paints the text at that offset,
 * with glow layers first when a glow colour is set. Each reversal counts as one loop. Once
 * maxLoops is reached, update resets the offset to 0, redraws and returns false.
 */
package cn.lordevia.ui.tool;

import android.graphics.Canvas;

class BounceTextEffect implements TextEffect {
    final KuwoTextView view;
    private int maxLoops;
    private int loopCount;
    private String text;
    private KuwoTextView textView;

    public BounceTextEffect(KuwoTextView view, KuwoTextView textView) {

        this.speed = 10;
        this.offsetX = 0;
        // With one loop allowed, the effect ends after the first reversal.
        this.maxLoops = 1;
        this.loopCount = 0;
        this.view = view;
        this.textView = textView;
        this.text = textView.getText().toString();
        this.loopCount = 0;
    }

    private int offsetX;
    private int speed;

    @Override
    public void draw(Canvas canvas) {
        canvas.save();
        // The baseline sits at the vertical centre: half the view's height plus half the font
        // height.
        canvas.translate((float) this.offsetX, (float) ((this.view.fontHeight >> 1) + (this.textView.getHeight() >> 1)));
        if (this.textView.getOuterGlowColor() != -1) {
            this.view.drawOuterGlow(canvas, this.text, this.textView.getOuterGlowColor());
            this.view.drawGlowOverlay(canvas, this.text, this.textView.getOuterGlowColor());
        }

        this.view.drawTextLayer(canvas, this.text, this.textView.getTextColor());
        canvas.restore();
    }

    @Override
    public boolean update() {
        if (this.loopCount >= this.maxLoops) {
            this.offsetX = 0;
            this.textView.postInvalidate();
            return false;
        } else {
            String currentText = this.textView.getText().toString();
            // With speed 10 the text moves 10 pixels left per call; after a reversal speed is -10
            // and it moves right.
            this.offsetX -= this.speed;
            float textLength = this.textView.getPaint().measureText(currentText);
            int width = this.textView.getWidth();
            // reverse direction at either edge
            if ((this.speed > 0 && (textLength + (float) this.offsetX < (float) (width / 2)))
                    || (this.speed < 0 && this.offsetX - (width / 2) > 0)) {
                // A leftward move flips once the text's end passes the centre; for example,
                // 150-pixel text in a 200-wide view flips when offsetX drops below -50.
                this.speed = -this.speed;
                ++this.loopCount;
            }

            this.textView.postInvalidate();
            return true;
        }
    }
}
