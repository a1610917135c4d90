/*
 * Carries a callback and its result through EventBus; execute hands the result to onSuccess.
 * postResult creates one only for a non-null callback.
 */
package cn.lordevia.offprint.localdata;

import cn.lordevia.offprint.concurrent.OneShotTask;

class CallbackTask extends OneShotTask {
    final LocalDataManager manager;
    final cn.lordevia.offprint.callback.ResultCallback callback;
    final Object data;

    CallbackTask(LocalDataManager owner, cn.lordevia.offprint.callback.ResultCallback resultCallback, Object result) {
        manager = owner;
        callback = resultCallback;
        data = result;
    }

    @Override
    public void execute() {
        callback.onSuccess(data);
    }
}
