package cn.lordevia.offprint.util;

import cn.lordevia.offprint.App;

/**
 * 提供 Android 资源读取的工具方法。
 */
public class ResourceUtils {

    /**
     * 获取当前应用下的字符串资源。
     *
     * @param resId 资源标识
     * @return 对应的字符串
     */
    public static String getAppString(int resId) {
        // Needs the App instance to exist, since the resources are read through it.
        return App.getInstance().getResources().getString(resId);
    }
}
