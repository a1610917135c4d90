/*
 * Observer told when the type value changes; DownloadType implements it with an empty handler.
 */
package cn.lordevia.offprint.listener;

import cn.lordevia.offprint.concurrent.Observer;

public interface TypeListener extends Observer {
    public void onTypeChanged(int type);

}
