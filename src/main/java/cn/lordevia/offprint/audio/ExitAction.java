/*
 * Exit sequence: logs a process-kill event to analytics, disconnects KwService, then posts
 * KillProcessAction through EventBus with a delay of 500.
 */
package cn.lordevia.offprint.audio;

import cn.lordevia.offprint.concurrent.EventBus;
import cn.lordevia.offprint.concurrent.OneShotTask;
import cn.lordevia.offprint.service.KwService;
import cn.lordevia.offprint.util.UmengAnalytics;

final class ExitAction extends OneShotTask {
    @Override
    public void execute() {
        UmengAnalytics.onKillProcess();
        KwService.disconnect();
        EventBus.getInstance().postDelayed(500, new KillProcessAction(this));
    }
}
