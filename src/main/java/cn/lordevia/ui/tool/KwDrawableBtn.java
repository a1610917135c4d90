/*
 * Button whose compound drawables can get fixed pixel sizes per side through the KwDrawableBtn
 * styleable. applyAttributes reads the eight width and height attributes into fields, then
 * setDrawableBounds sizes each existing drawable before the set is applied back. Without styled
 * attributes the drawables get their intrinsic bounds instead.
 */
package cn.lordevia.ui.tool;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.Button;

import cn.kuwo.tingshuxq.R;

public class KwDrawableBtn extends Button{
    
    /**
     * -1 marks a size as unset; the other seven fields start from the same value.
     */
    private int leftHeight = -1;
    private int leftWidth = leftHeight;
    private int rightHeight = leftHeight;
    private int rightWidth = leftHeight;
    private int topHeight = leftHeight;
    private int topWidth = leftHeight;
    private int bottomHeight = leftHeight;
    private int bottomWidth = leftHeight;
    
    public KwDrawableBtn(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(context, attrs, 0);
    }
    
    public KwDrawableBtn(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyAttributes(context, attrs, defStyle);
    }

    /**
     * No attributes are read on this path.
     */
    public KwDrawableBtn(Context context) {
        super(context);
    }
    
    private void applyAttributes(Context context, AttributeSet attrs, int defStyle) {
        // A defStyle of 0, passed by the two-argument constructor, means no default style
        // attribute.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.KwDrawableBtn, defStyle, 0);
        if (a != null) {
            int count = a.getIndexCount();
            for (int i = 0; i < count; i++) {
                int attr = a.getIndex(i);
                switch(attr){
                // The cases are KwDrawableBtn's styleable indexes, in its order: bottom, left,
                // right, then top.
                case R.styleable.KwDrawableBtn_bottomHeight:
                    this.bottomHeight = a.getDimensionPixelSize(attr, -1);
                    break;
                case R.styleable.KwDrawableBtn_bottomWidth:
                    this.bottomWidth = a.getDimensionPixelSize(attr, -1);
                    break;
                case R.styleable.KwDrawableBtn_leftHeight:
                    this.leftHeight = a.getDimensionPixelSize(attr, -1);
                    break;
                case R.styleable.KwDrawableBtn_leftWidth:
                    this.leftWidth = a.getDimensionPixelSize(attr, -1);
                    break;
                case R.styleable.KwDrawableBtn_rightHeight:
                    this.rightHeight = a.getDimensionPixelSize(attr, -1);
                    break;
                case R.styleable.KwDrawableBtn_rightWidth:
                    this.rightWidth = a.getDimensionPixelSize(attr, -1);
                    break;
                case R.styleable.KwDrawableBtn_topHeight:
                    this.topHeight = a.getDimensionPixelSize(attr, -1);
                    break;
                case R.styleable.KwDrawableBtn_topWidth:
                    this.topWidth = a.getDimensionPixelSize(attr, -1);
                    break;
                default:
                    break;
                }
            }
            a.recycle();
            // Any attribute from the styleable takes this path. getCompoundDrawables returns left,
            // top, right, bottom, which is pose 0 to 3 in setDrawableBounds, and
            // setCompoundDrawables keeps the bounds just set.
            if (count != 0) {
            	Drawable[] drawables = getCompoundDrawables();
                int pose = 0;
                for (Drawable drawable : drawables) {
                    setDrawableBounds(drawable, pose);
                    pose++;
                }
                setCompoundDrawables(drawables[0],drawables[1],drawables[2],drawables[3]);
                return;
            }
        }
        // With no styled attributes, each drawable is sized to its intrinsic width and height.
        Drawable[] drawables = getCompoundDrawables();
        setCompoundDrawablesWithIntrinsicBounds(drawables[0],drawables[1],drawables[2],drawables[3]);
    }

    /**
     * Bounds change only when both sizes of a side were set: leftWidth 24 and leftHeight 16 give
     * the left drawable (0, 0, 24, 16). A side with one size set keeps its current bounds, and
     * null slots are skipped.
     */
    private void setDrawableBounds(Drawable d, int pose) {
        if(d == null){
            return;
        }
        int h;
        int w;
        switch(pose){
        case 0:
            h = leftHeight;
            w = leftWidth;
            break;
        case 1:
            h = topHeight;
            w = topWidth;
            break;
        case 2:
            h = rightHeight;
            w = rightWidth;
            break;
        case 3:
            h = bottomHeight;
            w = bottomWidth;
            break;
        default:
            h = -1;
            w = -1;
            break;
        }
        if(w != -1 && h != -1){
            d.setBounds(0, 0, w, h);
        }
    }
}
