/*
 * Download message kinds; the event handler reads Message.what as this enum's ordinal.
 */
package cn.lordevia.offprint.download;

enum DownloadEvent {
    STATE_CHANGED, PROGRESS_REPORT, FILELENGTH_REPORT, ERROR
}
