/*
 * Recolours image views by replacing every pixel's RGB with one solid colour while keeping the
 * shape from the pixel's alpha. One lazily created instance reuses a single ColorMatrix, which
 * createColorFilter refills on each call. The public tint methods apply one filter to the view's
 * own image and another to its background drawable when there is one.
 */
package cn.lordevia.offprint.util;

import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.lordevia.offprint.App;
import cn.lordevia.offprint.R;

/**
 * ColorMatrix 颜色矩阵 对图片颜色处理
 * 
 */
public class ColorMatrixHelper {
    /**
     * 全局颜色矩阵，用于提供图片filter过滤
     */
    private ColorMatrix colorMatrix;

    /**
     * 单例模式
     */
    private static ColorMatrixHelper instance = null;

    private ColorMatrixHelper() {
    }

    /**
     * 给Drawable设置ColorFilter,drawable为空时不设置
     * 
     * @param drawable
     * @param color
     * @param alpha
     */
    private void applyColorFilter(Drawable drawable, int color, int alpha) {
        if (drawable == null)
            return;
        ColorFilter colorFilter = createColorFilter(color, alpha);
        drawable.setColorFilter(colorFilter);
    }

    /**
     *  双重检查锁定 
     * @return ColorMatrixHelper
     */
    public static ColorMatrixHelper getInstance() {
        if (instance == null) {
            synchronized (ColorMatrixHelper.class) {
                if (instance == null) {
                    instance = new ColorMatrixHelper();
                }
            }
        }
        return instance;
    }

    /**
     * 给ImageView及其背景设置颜色
     * 
     * @param view
     *            ImageView
     * @param color
     *            int
     */
    public void tintImage(View view, int color) {
        if (view == null)
            return;
        if (view instanceof ImageView) {
            ImageView imageView = (ImageView) view;
            // An alpha factor of 1 leaves the source alpha unchanged, so transparent parts of the
            // icon stay transparent.
            imageView.setColorFilter(createColorFilter(color, 1));
            applyColorFilter(view.getBackground(), color, 1);
        }
    }

    /**
     * 给ImageView及其背景设置颜色和不透明度
     * 
     * @param view
     *            ImageView
     * @param color
     *            int
     * @param alpha
     *            int
     */
    public void tintImageWithAlpha(View view, int color, int alpha) {
        if (view == null) {
            return;
        }

        if (view instanceof ImageView) {
            ImageView imageView = (ImageView) view;
            imageView.setColorFilter(createColorFilter(color, alpha));
            applyColorFilter(view.getBackground(), color, alpha);
        }
    }

    /**
     * 主要按钮的颜色 设置ImageView的默认颜色普通状态
     * 
     * @param view
     *            ImageView 原始的色调
     */
    public void tintImageWithDefaultColor(View view) {
        // Resolves the colour through the application context, so App.getInstance() must already
        // be set when this runs.
        int color = App.getInstance().getApplicationContext().getResources()
                .getColor(R.color.icon_tint);
        tintImage(view, color);
    }

    /**
     * 设置白色的遮罩
     * 
     * @param view
     *            view 设置为ImageView
     */
    public void applyDarkMask(View view) {
        if (view == null) {
            return;
        }

        // Uses white with an alpha factor of 3, so a pixel at alpha 60 becomes 180 and one at 100
        // is clamped to 255. A TextView gets this only on its background, and any other view type
        // is left untouched.
        if (view instanceof ImageView) {
            ImageView imageView = (ImageView) view;
            imageView.setColorFilter(createColorFilter(Color.WHITE, 3));
            applyColorFilter(view.getBackground(), Color.WHITE, 3);
        } else {
            if (view instanceof TextView) {
                applyColorFilter(view.getBackground(), Color.WHITE, 3);
            }
        }
    }

    /**
     * 生成ColorFilter,colorMatrix不用每次都去新建
     * 
     * @param color
     *            int 颜色
     * @param alpha
     *            不透明度系数
     * @return ColorMatrixColorFilter
     */
    public ColorMatrixColorFilter createColorFilter(int color, int alpha) {
        if (colorMatrix == null) {
            colorMatrix = new ColorMatrix();
        }
        // Rows are R, G, B, A. The first three ignore the source and emit the colour's channel as
        // a constant offset from 0 to 255, and the last scales source alpha by alpha. Example:
        // color 0xFF336699 gives R=0x33, G=0x66, B=0x99 for every pixel.
        colorMatrix.set(new float[] { 0, 0, 0, 0, Color.red(color), 0, 0, 0, 0, Color.green(color),
                0, 0, 0, 0, Color.blue(color), 0, 0, 0, alpha, 0 });
        ColorMatrixColorFilter colorFilter = new ColorMatrixColorFilter(colorMatrix);
        return colorFilter;
    }

}
