package cn.lordevia.offprint.fragment;

import android.view.View;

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
            case 2131230948:
                fragment.onLeftButtonClick();
                break;

            case 2131230949:
                fragment.onRightButtonClick();
                break;

            default:
                break;
        }
    }
}
