/*
 * Final exit step: kills the current process by its own pid, with System.exit(0) following the
 * kill call.
 */
package cn.lordevia.offprint.audio;

import cn.lordevia.offprint.concurrent.OneShotTask;

class KillProcessAction extends OneShotTask {
    final ExitAction owner;

    KillProcessAction(ExitAction owner) {
        this.owner = owner;
    }

    @Override
    public void execute() {
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }
}
