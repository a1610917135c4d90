/*
 * One text animation: update advances it and returns false when it has finished, and draw paints
 * the current frame.
 */
package cn.lordevia.ui.tool;

import android.graphics.Canvas;

interface TextEffect {

    boolean update();

    void draw(Canvas canvas);
}
