/*
 * Stand-in for the ad SDK (com.qq.e), which no package registry serves. It serves no real ads: it
 * answers through the listeners the way the SDK does, with plain views that show the word 广告.
 * A position id is known when it is set and is not a "YOUR_..." placeholder.
 */
package com.qq.e.ads.nativ;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

/** One feed ad: a bordered line that reads 广告. */
public class NativeExpressADView extends TextView {

    private final NativeExpressAD.NativeExpressADListener listener;
    private boolean exposed;

    NativeExpressADView(Context context, NativeExpressAD.NativeExpressADListener listener) {
        super(context);
        this.listener = listener;
        setText("广告");
        setGravity(Gravity.CENTER);
        setTextColor(Color.DKGRAY);
        setBackgroundColor(Color.rgb(255, 243, 224));
        setPadding(0, 24, 0, 24);
        setOnClickListener(new OnClickListener() {
            public void onClick(android.view.View v) {
                NativeExpressADView.this.listener.onADClicked(NativeExpressADView.this);
            }
        });
    }

    public void render() {
        listener.onRenderSuccess(this);
        if (!exposed) {
            exposed = true;
            listener.onADExposure(this);
        }
    }

    public void destroy() {
        if (getParent() instanceof android.view.ViewGroup) {
            ((android.view.ViewGroup) getParent()).removeView(this);
        }
    }
}
