/*
 * Holds at most one downloader together with its state; clear stops the task, pausing it if
 * waiting and otherwise calling pauseDownload(true), then resets to PAUSE with no task.
 */
package cn.lordevia.offprint.download;

class TaskHolder {
    private TaskState state = TaskState.PAUSE;
    private Downloader task;

    private void stopTask() {
        if (task != null) {
            if (state == TaskState.WAITING) {
                task.pause();
            } else {
                task.pauseDownload(true);
            }
        }
    }

    public Downloader getTask() {
        return task;
    }

    /**
     * Without a task the id is 0.
     */
    public int getDownloadId() {
        return task != null ? task.getDownloadId() : 0;
    }

    public boolean hasTask() {
        return task != null;
    }

    public void clear() {
        stopTask();
        state = TaskState.PAUSE;
        task = null;
    }

    public TaskHolder(Downloader task, TaskState state) {
        this.state = state;
        this.task = task;
    }

    public TaskHolder() {
    }
}
