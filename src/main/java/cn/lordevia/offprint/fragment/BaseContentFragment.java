/*
 * Base page with an optional title bar above a content area that subclasses fill. onCreateView
 * inflates the shell, binds the title bar, then asks createContentView for the content and inserts
 * it into the container. Subclasses turn the bar on by returning a non-empty getTitle and adjust
 * it through setupLeftButton and hideRightButton. Both buttons share one click listener that
 * routes to onLeftButtonClick, which pops the fragment by default, or onRightButtonClick.
 */
package cn.lordevia.offprint.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.lordevia.offprint.util.StringUtils;
import cn.lordevia.ui.tool.KwMaskImageView;
import app.adconfig.FragmentNavigator;
import cn.lordevia.offprint.R;

/**
 * 带有标题以及左右按钮的Fragment基类
 */
public abstract class BaseContentFragment extends BaseFragment {

    protected KwMaskImageView leftButton;
    protected KwMaskImageView rightButton;
    private TextView titleView;
    /**
     * 内容视图的容器
     */
    private RelativeLayout contentContainer = null;

    /**
     * Index 0 places the content before any children already in the container; contentContainer
     * must already be set, which onCreateView does before calling this.
     */
    private void addContentView() {
        View contentView = createContentView();
        contentContainer.addView(contentView, 0, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
    }

    /**
     * Created with the instance, so it exists before bindTitleBar attaches it to the buttons.
     */
    private View.OnClickListener buttonClickListener = new FragmentClickListener(this);

    /**
     * 获取标题部分视图
     */
    protected View getTitleView() {
        return titleView;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.base_content_page, container, false);
        contentContainer = view.findViewById(R.id.base_content);
        bindTitleBar(view);
        addContentView();
        return view;
    }

    protected int getTitleResId() {
        return 3;
    }

    /**
     * 绑定标题工具栏
     */
    protected void bindTitleBar(View view) {
        String title = getTitle();
        // A null or empty title skips the whole bar: the stub stays uninflated, titleView,
        // leftButton and rightButton stay null, and setupLeftButton and hideRightButton are not
        // called.
        if (StringUtils.isEmpty(title)) {
            return;
        }
        // 标题栏
        ViewStub viewStub = view.findViewById(R.id.title_stub);
        // The title text and buttons exist only after the stub is inflated, so the lookups below
        // must follow this call.
        viewStub.inflate();
        // 标题占位辅助
        view.findViewById(R.id.title_placeholder).setVisibility(View.INVISIBLE);

        view.setContentDescription(title);
        // 标题内容
        titleView = view.findViewById(R.id.title_text);
        titleView.setText(title);
        // 左侧按钮
        leftButton = view.findViewById(R.id.title_left_btn);
        // The null checks let a title layout omit either button; the matching setup hook is then
        // skipped.
        if (leftButton != null) {
            leftButton.setOnClickListener(buttonClickListener);
            setupLeftButton();
        }
        // 右侧按钮
        rightButton = view.findViewById(R.id.title_right_btn);
        if (rightButton != null) {
            rightButton.setOnClickListener(buttonClickListener);
            hideRightButton();
        }
    }

    /**
     * 获取标题
     *
     * @return 默认标题
     */
    protected String getTitle() {
        return null;
    }

    /**
     * 右侧按钮点击事件
     */
    protected void onRightButtonClick() {
        // 默认不响应右侧点击事件
    }

    /**
     * 默认的左侧按钮点击事件
     */
    protected void onLeftButtonClick() {
        FragmentNavigator.popFragment();
    }

    /**
     * 配置左侧按钮
     */
    protected void setupLeftButton() {
        // do nothing
    }

    /**
     * 配置右侧按钮
     */
    protected void hideRightButton() {
        // do nothing
    }

    /**
     * 创建内容视图
     */
    protected abstract View createContentView();
}
