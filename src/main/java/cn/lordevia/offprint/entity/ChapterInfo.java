/*
 * One chapter of a book with playback and download fields; DownloadTask reads size as rid, tag as
 * index and extra as resPath.
 */
package cn.lordevia.offprint.entity;

import cn.lordevia.offprint.download.TaskState;

public class ChapterInfo extends ChapterBase {

    // @formatter:off
    public int chapterId;   //1
    public String title ;   //2
    public String sig;      //3
    public int duration;    //4
    public int index;       //5
    public int tag;
    public int size;
    public String extra;

    public int bitrate;
    public String path;
    public boolean locked = false;

    public TaskState status;
    public boolean downloaded = false;
    // @formatter:on

    public ChapterInfo() {
        // extra starts empty, so a DownloadTask built from this chapter gets an empty resPath
        // instead of null.
        extra = "";
    }
}
