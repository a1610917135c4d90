/*
 * Describes one chapter download: which book and chapter it belongs to, where it is stored and how
 * far it has got. The two-argument constructor builds a fresh WAITING task from a BookInfo and a
 * ChapterInfo. copyFrom overwrites this task field by field from another, and isActive reads
 * status to tell whether the task is still queued or running. Status, lengths, progress and error
 * are public mutable fields with no locking in this class.
 */
package cn.lordevia.offprint.entity;

import cn.lordevia.offprint.download.CacheMode;
import cn.lordevia.offprint.download.ErrorCode;
import cn.lordevia.offprint.download.TaskState;
import cn.lordevia.offprint.util.AppLog;
import cn.lordevia.offprint.util.StringUtils;

public class DownloadTask  {
    
    private static final String TAG = "DownloadBean";

    public int resourceId;                    //1
    public int categoryId;                    //2
    public int bookId;                        //3
    public int rid;                           //4
    public String directory;                  //5
    public String title;                      //6
    public TaskState status;                      //7
    public long totalLen;                           //8
    public long downloadLen;                           //9
    public String sig;                        //10
    public int progress;                      //11
    public String format;                     //12
    public String artist;                     //13
    public String downloadPath = "";  //14
    public int duration;                      //15
    public int index ;
    
    public String cachePath = "";
    
    public Exception error;
    public ErrorCode errorCode;
    public CacheMode downloadType;
    public String imageUrl = ""; 
    public String summary = ""; 
    public int bitrate;
    public int priority;
    public String resPath = "";

    public DownloadTask() {
    }
    
    /**
     * Assigns src's fields onto this task, sharing references to strings, the exception and enums
     * rather than cloning them; src must not be null.
     */
    public void copyFrom(DownloadTask src) {
        this.resourceId = src.resourceId;
        this.categoryId = src.categoryId;
        this.bookId = src.bookId;
        this.rid = src.rid;
        this.directory = src.directory;
        this.title = src.title;
        this.status = src.status;
        this.totalLen = src.totalLen;
        this.downloadLen = src.downloadLen;
        this.sig = src.sig;
        this.progress = src.progress;
        this.format = src.format;
        this.artist = src.artist;
        this.duration = src.duration;
        this.cachePath = src.cachePath;
        this.downloadPath = src.downloadPath;
        this.downloadType = src.downloadType;
        this.error = src.error;
        this.imageUrl =  src.imageUrl ;
        this.summary = src.summary ;
        this.bitrate = src.bitrate;
        this.resPath = src.resPath;
        this.errorCode = src.errorCode;
        this.index = src.index; 
    }
    
    public DownloadTask(BookInfo book, ChapterInfo chapter) {
        // With a missing book or chapter the task is only logged and stays at field defaults: null
        // status and title, empty paths.
        if (book == null || chapter == null) {
            AppLog.debug(TAG,"书籍或章节信息为空");
            return;
        }
        
        // A chapter sig overrides the book artist. Example: an empty sig with book.artist "A"
        // gives "A", and sig "B" gives "B".
        String artist = StringUtils.isEmpty(chapter.sig) ? book.artist : chapter.sig; 
        
        this.resourceId = book.resourceId;
        this.categoryId = book.categoryId;
        this.bookId = book.tableId;
        // rid comes from the chapter's size and index from its tag, not from chapterId or
        // chapter.index.
        this.rid = chapter.size ;
        // The directory name is the book's display name, either "title - artist" or just the
        // title.
        this.directory = book.getDisplayName();
        this.title = chapter.title;
        // New tasks start WAITING with zero lengths and progress, which isActive counts as active.
        this.status = TaskState.WAITING;
        this.totalLen = 0;
        this.downloadLen = 0L;
        this.sig = "";
        this.progress = 0;
        this.format = "";
        this.artist = artist;
        this.duration = chapter.duration;
        this.index = chapter.tag ;
        this.imageUrl = book.imageUrl ;
        this.summary = book.summary ;
        this.resPath = chapter.extra ;
    }
    
    @Override
    public String toString() {
        return "DownloadBean [mBookId=" + bookId
                + ", mRid=" + rid
                + ", mTitle=" + title
                + ", mDirectory=" + directory
                + ", mTotalLen=" + totalLen
                + ", mDownloadLen=" + downloadLen
                + ", mSig=" + sig
                + ", mProgress=" + progress
                + ", mFormat=" + format
                + ", mArtist=" + artist
                + ", mDownloadPath=" + downloadPath
                + ", mCachePath=" + cachePath
                + ", mDuration=" + duration
                + ", mDType=" + downloadType
                + ", mIndex=" + index
                + ", mStatus=" + status
                + ", mExp=" + error
                + ", mErrorCode=" + errorCode
                + ", mImgUrl=" + imageUrl
                + ", mSummary=" + summary
                + ", mBitrate=" + bitrate
                + ", mResPath=" + resPath
                + "]";
    }

    /**
     * A null status, or any state other than the three listed, gives false; the result is a boxed
     * Boolean but is never null.
     */
    public Boolean isActive() {
        TaskState s = this.status;
        return (s == TaskState.WAITING
                || s == TaskState.PREPARING
                || s == TaskState.DOWNLODING);
    }
    
}
