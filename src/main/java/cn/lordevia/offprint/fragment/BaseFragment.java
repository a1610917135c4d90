/*
 * Base for the fragments here, extending a swipe-back fragment with swipe turned off by default, a
 * lazily created LayoutInflater, and an isVisibleToUser flag kept in step with setUserVisibleHint.
 * Subclasses react to visibility by overriding onVisibilityChanged, which fires before the flag is
 * updated.
 */
package cn.lordevia.offprint.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;

import cn.lordevia.offprint.util.swipeback.base.SwipeBaseFragment;

/**
 * 没有左右按钮与标题的基类
 */
public class BaseFragment extends SwipeBaseFragment {


    /**
     * fragment所携带的参数信息
     */
    protected Bundle arguments = new Bundle();

    /**
     * 标题文本
     */
    public String pageTitle = "";

    public String pageId = "";

    /**
     * 该fragment当前是否是可见的
     */
    public boolean isVisibleToUser;

    private LayoutInflater inflater = null;

    /**
     * 获取界面组建填充器
     */
    protected LayoutInflater getInflater() {
        // Created on first use from the current context, so the first call must come while the
        // fragment has a context; later calls reuse the same inflater.
        if (inflater == null) {
            inflater = LayoutInflater.from(getContext());
        }
        return inflater;
    }

    public void markVisible() {
        isVisibleToUser = true;
    }

    public void markHidden() {
        isVisibleToUser = false;
    }

    public boolean isSwipeEnabled() {
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @android.support.annotation.NonNull String[] permissions, @android.support.annotation.NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The hook runs before markVisible or markHidden, so inside it isVisibleToUser still holds
        // the previous value.
        onVisibilityChanged(isVisibleToUser);
        if (isVisibleToUser) {
            markVisible();
        } else {
            markHidden();
        }
    }

    protected void onVisibilityChanged(boolean visible) {
    }
}
