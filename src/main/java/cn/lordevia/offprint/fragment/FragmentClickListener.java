/*
 * Routes clicks from the shared title-bar listener by view id: the left button calls
 * onLeftButtonClick, the right button calls onRightButtonClick, and any other id is ignored.
 */
package cn.lordevia.offprint.fragment;

import android.view.View;
import cn.lordevia.offprint.R;

/**
 * Fragment出现左右按钮时的事件监听器
 */
class FragmentClickListener implements View.OnClickListener {

    final BaseContentFragment fragment;

    FragmentClickListener(BaseContentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_left_btn:
                fragment.onLeftButtonClick();
                break;

            case R.id.title_right_btn:
                fragment.onRightButtonClick();
                break;

            default:
                break;
        }
    }
}
