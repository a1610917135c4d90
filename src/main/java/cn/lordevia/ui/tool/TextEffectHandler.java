/*
 * Owns the TextEffect of a KuwoTextView, chosen by scroll mode: 0 static, 1 scroll, 2 bounce.
 * Updates run as a chain of delayed messages 200 ms apart, each posting the next while update
 * returns true. When an effect ends, it is replaced by a static one that gets one final update.
 * stop removes pending updates.
 */
package cn.lordevia.ui.tool;

import android.graphics.Canvas;
import android.os.Handler;
import android.os.Message;

class TextEffectHandler extends Handler {
    private static final int UPDATE_MESSAGE = 1;
    final KuwoTextView view;
    private TextEffect effect;
    private KuwoTextView textView;

    public TextEffectHandler(KuwoTextView view, KuwoTextView textView, int scrollMode) {

        this.view = view;
        this.textView = textView;
        switch (scrollMode) {
            case 0:
                this.effect = new StaticTextEffect(view, textView);
                return;
            case 1:
                this.effect = new ScrollTextEffect(view, textView);
                return;
            case 2:
                this.effect = new BounceTextEffect(view, textView);
                // Only the bounce mode starts the update chain here.
                sendEmptyMessageDelayed(UPDATE_MESSAGE, 200);
                return;
            default:
                return;
        }
    }

    public void drawEffect(Canvas canvas) {
        this.effect.draw(canvas);
    }

    public void stop() {
        removeMessages(UPDATE_MESSAGE);
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what == UPDATE_MESSAGE) {
            // Removing duplicates keeps at most one update pending.
            removeMessages(message.what);

            if (this.effect.update()) {
                sendEmptyMessageDelayed(UPDATE_MESSAGE, 200);
                return;
            }
            // a finished effect falls back to static text
            if (!(this.effect instanceof StaticTextEffect)) {
                this.effect = new StaticTextEffect(this.view, this.textView);
                // The static effect's update returns false, so this last message ends the chain.
                sendEmptyMessageDelayed(UPDATE_MESSAGE, 200);
            }
        }
    }
}
