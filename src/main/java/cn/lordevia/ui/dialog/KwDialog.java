/*
 * A custom view that acts as an in-layout dialog: it is shown and hidden by switching its own
 * visibility, not through a window. It inflates kw_dialog into itself and looks up its child views
 * once in initViews. When inflated from XML, it also reads the title, content, size and button
 * type from styled attributes. Clicks on the fixed OK and cancel buttons go through onClick to the
 * listeners registered for them, and ActionItems passed to setBtn fill a row of buttons separated
 * by dividers. Each button hides the view before the caller's listener runs.
 */
package cn.lordevia.ui.dialog;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.kuwo.tingshuxq.R;
import cn.lordevia.offprint.view.MainActivity;
import cn.lordevia.ui.tool.ActionItem;

public class KwDialog extends RelativeLayout implements View.OnClickListener {

    /**
     * Bit flags for setBtnType; OK_TYPE | CANCEL_TYPE, which is 3, keeps both fixed buttons.
     */
    public static final int OK_TYPE = 1;

    public static final int CANCEL_TYPE = 2;

    private Button okButton;
    private Button cancelButton;
    private LinearLayout buttonContainer;

    private TextView titleView;
    private TextView contentView;

    private View divider;

    private RelativeLayout panel;

    public KwDialog(Context context) {
        this(context, null);
    }

    public KwDialog(Context context, AttributeSet attrSet) {
        super(context, attrSet);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this view as the root attaches the kw_dialog views directly beneath it,
        // which lets initViews find them.
        inflater.inflate(R.layout.kw_dialog, this);

        initViews();

        if (attrSet != null) {
            // attribute indices within the KwDialog styleable
            TypedArray arr = context.obtainStyledAttributes(attrSet, R.styleable.KwDialog);
            String title = arr.getString(4);
            String content = arr.getString(2);
            float width = arr.getDimension(1, -1);
            float height = arr.getDimension(3, -1);
            int btnType = arr.getInt(0, -1);
            arr.recycle();

            // Missing attributes come back as null or -1, so setBtnType ignores the button type
            // and setPanelSize makes both sides MATCH_PARENT.
            setTitle(title);
            setContent(content);
            setBtnType(btnType);

            setPanelSize((int) width, (int) height);
        }
    }

    /**
     * Appends one weighted button followed by a 1-pixel divider. A null item adds nothing, which
     * keeps the button and divider pairing that setBtn counts on.
     */
    private void addButton(ActionItem btnData) {
        if (btnData == null) {
            return;
        }

        // A width of 0 with weight 1 gives every button an equal share of the row, and a height of
        // -1 is MATCH_PARENT.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, -1, 1);

        Button btn = new Button(MainActivity.Instance);
        btn.setLayoutParams(params);
        btn.setBackgroundResource(R.drawable.kw_dialog_btn_bg);
        btn.setSingleLine();
        btn.setTextColor(Color.BLACK);
        btn.setTextSize(15);

        buttonContainer.addView(btn);
        bindButton(btn, btnData);

        View divider = new View(MainActivity.Instance);
        params = new LinearLayout.LayoutParams(1, LinearLayout.LayoutParams.MATCH_PARENT);
        divider.setBackgroundColor(Color.argb(255, 0xdd, 0xdd, 0xdd));
        divider.setLayoutParams(params);

        buttonContainer.addView(divider);
    }

    /**
     * Makes the button visible again before relabeling it, so a button hidden by an earlier setBtn
     * call can be reused.
     */
    private void bindButton(Button btn, ActionItem data) {
        if (btn == null || data == null) return;

        btn.setVisibility(View.VISIBLE);
        btn.setText(data.title);
        btn.setContentDescription(data.title);

        btn.setOnClickListener(new ButtonActionListener(KwDialog.this, data));
    }

    private void initViews() {
        okButton = (Button) findViewById(R.id.ok_btn);
        if (okButton != null) {
            okButton.setOnClickListener(this);
            okButton.setContentDescription("确定");
        }

        cancelButton = (Button) findViewById(R.id.cancel_btn);
        if (cancelButton != null) {
            cancelButton.setOnClickListener(this);
            cancelButton.setContentDescription("取消");
        }

        buttonContainer = (LinearLayout) this.findViewById(R.id.btns);
        titleView = (TextView) findViewById(R.id.dialog_title);

        divider = findViewById(R.id.title_divider);

        contentView = (TextView) findViewById(R.id.dialog_content);
        panel = (RelativeLayout) findViewById(R.id.dialog_layout);
    }

    public void hide() {
        setVisibility(GONE);
    }

    public boolean isShowing() {
        return getVisibility() == View.VISIBLE;
    }

    public void setDividerVisible(boolean visible) {
        if (visible) {
            divider.setVisibility(VISIBLE);
        } else {
            divider.setVisibility(GONE);
        }
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void setTitleStyle() {
        titleView.setTextColor(new Color().BLACK);
        titleView.setGravity(Gravity.CENTER);
        titleView.getPaint().setFakeBoldText(true);
    }

    private View.OnClickListener onOKClickListener;
    private View.OnClickListener onCancelClickListener;

    /**
     * The view is hidden before the listener runs, so a listener that calls show() leaves the
     * dialog visible.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cancel_btn:
                hide();

                if (onCancelClickListener != null) {
                    onCancelClickListener.onClick(view);
                }

                break;
            case R.id.ok_btn:
                hide();

                if (onOKClickListener != null) {
                    onOKClickListener.onClick(view);
                }

                break;
        }
    }

    /**
     * A null array falls back to the fixed buttons through setBtnType(OK_TYPE), which hides the
     * cancel button.
     */
    public void setBtn(ActionItem... datas) {
        if (datas == null) {
            setBtnType(OK_TYPE);
            return;
        }

        // children alternate button, divider
        int nBtns = buttonContainer.getChildCount() / 2;

        int t;
        // For example, with 2 existing pairs (4 children) and 3 items, items 0 and 1 rebind
        // children 0 and 2, and item 2 adds children 4 and 5.
        for (t = 0; t < datas.length; ++t) {
            if (t < nBtns) {
                bindButton((Button) buttonContainer.getChildAt(t * 2), datas[t]);
            } else {
                addButton(datas[t]);
            }
        }

        // Hides every child after the last pair in use. With 3 pairs and 2 items, children 4 and 5
        // are hidden; when there are at least as many items as pairs, the loop starts at the end
        // and hides nothing.
        for (int k = t * 2; k < buttonContainer.getChildCount(); ++k) {
            buttonContainer.getChildAt(k).setVisibility(GONE);
        }
    }

    /**
     * This method only hides buttons whose bit is clear and never shows one. Type 1 hides cancel,
     * type 2 hides OK, type 0 hides both, type 3 changes nothing, and -1 is skipped as the value
     * of an unset attribute.
     */
    public void setBtnType(int type) {
        if (type == -1) {
            return;
        }

        if ((type & OK_TYPE) == 0) {
            okButton.setVisibility(GONE);
        }

        if ((type & CANCEL_TYPE) == 0) {
            cancelButton.setVisibility(GONE);
        }
    }

    public void setContent(String content) {
        if (contentView != null) {
            contentView.setText(content);
            contentView.setContentDescription(content);
        }
    }

    public void setOnCancelClickListener(OnClickListener lis) {
        onCancelClickListener = lis;
    }

    public void setOnOKClickListener(OnClickListener lis) {
        onOKClickListener = lis;
    }

    /**
     * Values below -2 become WRAP_CONTENT for width and MATCH_PARENT for height. -1 and -2 pass
     * through as MATCH_PARENT and WRAP_CONTENT, and any other value is used as pixels. The panel
     * is centred in this view.
     */
    public void setPanelSize(int width, int height) {
        if (panel == null) {
            return;
        }
        int w = width < -2 ? LayoutParams.WRAP_CONTENT : width;
        int h = height < -2 ? LayoutParams.MATCH_PARENT : height;

        LayoutParams params = new LayoutParams(w, h);
        params.addRule(RelativeLayout.CENTER_IN_PARENT, -1);

        panel.setLayoutParams(params);
    }

    public void setTitle(String title) {
        if (titleView != null) {
            titleView.setText(title);
        }
    }
}
