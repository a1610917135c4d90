/*
 * Downloads one DownloadTask over HTTP into a cache file, resuming after the bytes already stored.
 * It reports length, progress, state and errors by copying the task into one shared snapshot that
 * is written to BookDatabase and sent to an optional Handler. fetchAntiLeechUrl gets the real
 * media url and format from the API and hands them to startDownload, which opens the file and a
 * ranged connection and copies the stream in adaptive buffers. The cancelDownload flag links the
 * control methods to the download thread: start() clears it, while pauses, deletes and every state
 * except PREPARING and DOWNLODING set it, ending the copy loop.
 */
package cn.lordevia.offprint.download;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cn.lordevia.offprint.entity.DownloadTask;
import cn.lordevia.offprint.database.BookDatabase;
import cn.lordevia.offprint.net.HttpResult;
import cn.lordevia.offprint.net.HttpSession;
import cn.lordevia.offprint.player.PlayManager;
import cn.lordevia.offprint.api.ApiUrls;
import cn.lordevia.offprint.util.AppConstants;
import cn.lordevia.offprint.util.AppLog;
import cn.lordevia.offprint.util.ByteUtils;
import cn.lordevia.offprint.util.ClickThrottle;
import cn.lordevia.offprint.util.FileUtil;
import cn.lordevia.offprint.util.NetworkStateUtil;
import cn.lordevia.offprint.util.DownloadLimiter;
import cn.lordevia.offprint.util.StringUtils;
import cn.lordevia.offprint.util.UmengAnalytics;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;

public class Downloader {

	private static final String TAG = "下载";
	private static String PROGRESS_REPORT_TICK_KEY = "db_report_progress_func";

	private Handler handler;
	/** 下载信息 */
	DownloadTask bean;
	private DownloadTask snapshot = new DownloadTask();

	/**
	 * True when no copy loop should run: it starts true, start() and the retry paths clear it, and
	 * the loop checks it before every read. isCancelled() returns its negation.
	 */
	private boolean cancelDownload = true;

	String url;
	/** 重试次数 */
	private int retryTimes = 0;
	/**
	 * Counts retries since start(); retryTimes goes back to 0 after every written buffer, but this
	 * one only grows, and above 10 it hands over to retryWithNewThread.
	 */
	private int totalRetryTimes = 0;
	/**
	 * Read buffer size: 32 KB in Cache mode and 64 KB otherwise, then doubled or halved within
	 * MIN_BUFFER_LEN and MAX_BUFFER_LEN while the task is the item being played.
	 */
	private int bufferLength;

	static int DEFAULT_CHUNK_COUNT = 48;

	@Override
	public String toString() {
		return "Downloader [_handler=" + handler + ", _bean=" + bean
				+ ", _snapshot=" + snapshot + ", _cancelDownload="
				+ cancelDownload + ", _url=" + url + ", _retryTimes="
				+ retryTimes + ", _totalRetryTimes=" + totalRetryTimes
				+ ", BUFFER_DOWNLOADER_LEN=" + bufferLength + ", _forceResume="
				+ forceResume + ", _startDownloadFile=" + startDownloadFile
				+ "]";
	}

	/**
	 * Set by pause() so that the next notifyStateChanged(PAUSE), otherwise ignored because the
	 * status is already PAUSE, turns into WAITING.
	 */
	private boolean forceResume = false;
	/**
	 * Rounds granted by retryWithNewThread since start(), capped at RETRY_COUNT; a non-zero value
	 * also enables the mp3 fallback in reconnectWithDefaultUrl.
	 */
	private int selfRetryTimes = 0;
	private static String curPositionPrefix = "";

	private static int MIN_BUFFER_LEN = 32768;
	private static int MAX_BUFFER_LEN = 256 * 1024;

	// ========================= private implments===========================

	private boolean retryDownload() {
		// Reruns the download inline on the calling thread, returning false without network or
		// once the budget is used. After 3 consecutive or 10 total retries it asks
		// retryWithNewThread for another round.
		AppLog.flush();
		if (!NetworkStateUtil.isNetworkAvailable()) {
			return false;
		}
		AppLog.debug(TAG, "retry time:" + retryTimes);
		AppLog.debug(TAG, "network is avaliable");
		retryTimes++;
		totalRetryTimes++;
		if (retryTimes > 3
				|| totalRetryTimes > 10) {
			if (!retryWithNewThread()) {
				return false;
			}
		}

		// From the second consecutive retry on, the url check in fetchAntiLeechUrl passes only for
		// a url parsed from a new response.
		if (retryTimes > 1) {
			url = null;
		}
		cancelDownload = false;
		AppLog.info(TAG, bean.title + "  重试：" + retryTimes);
		startDownloadFile.run();
		return true;
	}

	private final static int RETRY_COUNT = 2;
	private Runnable retryTask;

	/**
	 * Grants at most RETRY_COUNT extra rounds. The counters are decremented, so retryTimes 4 drops
	 * back to 3 and the next failure comes here again. An existing PrepareCacheRunnable runs
	 * inline; otherwise one starts on a new thread.
	 */
	private boolean retryWithNewThread() {
		selfRetryTimes++;
		if (selfRetryTimes > RETRY_COUNT) {
			retryTask = null;
			return false;
		}
		AppLog.info(TAG, bean.title + "  我的重试：" + selfRetryTimes);
		retryTimes--;
		totalRetryTimes--;
		cancelDownload = false;
		if (retryTask != null) {
			retryTask.run();

		} else {
			retryTask = new PrepareCacheRunnable(this);
			Thread t = new Thread(retryTask);
			t.setName("DownloadTask-" + bean.rid);
			t.start();
		}

		return true;
	}

	final void handleError(ErrorCode code) {

		if (bean.status == TaskState.PAUSE
				|| bean.status == TaskState.COMPELETED) {
			return;
		}
		AppLog.debug(TAG, code.toString());
		boolean reconnect = false;
		// Network loss, bad parameters, lack of space, 404 and LIMITED are never retried; for any
		// other code a successful retryDownload has already rerun the download when this returns.
		if (code != ErrorCode.NETWORK_DISCONNECTED
				&& code != ErrorCode.PARAM_ERROR
				&& code != ErrorCode.NOT_ENOUGH_SPACE
				&& code != ErrorCode.NET_ERROR_404
				&& code != ErrorCode.LIMITED
				&& retryDownload()) {
			reconnect = true;
		}
		if (reconnect) {
			return;
		}

		cancelDownload = true; // 停止继续下载
		bean.status = TaskState.FAILED;
		bean.errorCode = code;
		snapshot.copyFrom(bean);
		BookDatabase.getInstance().updateDetailObject(snapshot);
		UmengAnalytics.onEvent("Download", code.toString());

		if (handler != null) {
			handler.sendMessage(handler.obtainMessage(
					DownloadEvent.ERROR.ordinal(), code.ordinal(), 0, snapshot));
		}
	}

	/** 下载线程 */
	private Runnable startDownloadFile = new PrepareDownloadRunnable(this);

	private boolean checkParams(String downloadUrl, String cacheFilePath) {
		if (StringUtils.isEmpty(downloadUrl)) {
			bean.error = new Exception("Url is null");
			handleError(ErrorCode.PARAM_ERROR);
			return false;
		}
		if (StringUtils.isEmpty(cacheFilePath)) {
			bean.error = new Exception("cacheFilePath is null");
			handleError(ErrorCode.PARAM_ERROR);
			return false;
		}

		return true;
	}

	/**
	 * @param downloadUrl
	 *            资源下载地址
	 * @param cacheFilePath
	 *            缓存文件路径
	 */
	final void startDownload(String downloadUrl, String cacheFilePath) {
		// openFile returns null after marking the task completed or reporting FILE_NOT_FOUND, so
		// these early returns need no further report.
		if (!checkParams(downloadUrl, cacheFilePath)) {
			return;
		}

		RandomAccessFile file = openFile(cacheFilePath);
		if (file == null) {
			return;
		}

		long downloadSize = bean.downloadLen; // 开始下载大小
		HttpURLConnection conn = openConnection(downloadUrl, downloadSize);
		if (conn == null) {
			// Falls back to the mp3 URL. reconnectWithDefaultUrl returns null unless a self-retry
			// has already happened. The fallback has its own cache file and offset.
			conn = reconnectWithDefaultUrl();
			if (conn == null) {
				ByteUtils.close(file);
				return;
			}
			ByteUtils.close(file);
			file = openFile(bean.cachePath);
			if (file == null) {
				conn.disconnect();
				return;
			}
			downloadSize = bean.downloadLen;
		}
		InputStream in = null;
		try {
			in = conn.getInputStream();
		} catch (IOException e) {
			ByteUtils.close(file);
			conn.disconnect();
			recordError(ErrorCode.GET_NETSTREAM_ERROR, e);
			handleError(ErrorCode.GET_NETSTREAM_ERROR);
			return;
		}

		try {

			// Each pass checks the network and the cancel flag, reads until the buffer is full or
			// the stream ends, then writes. With a 64 KB buffer, reads of 40 KB and 24 KB give one
			// 64 KB write; at end of stream a 10 KB partial buffer is still written before the
			// loop exits.
			int bufOffset = 0;
			boolean eof = false;
			byte[] buffer = new byte[bufferLength];
			int read;
			do {
				// 判断网络连接
				if (!NetworkStateUtil.isNetworkAvailable()) {
					bean.error = new Exception("无网络连接");
					handleError(ErrorCode.NETWORK_DISCONNECTED);
					break;
				}
				if (cancelDownload) {
					notifyStateChanged(TaskState.PAUSE);
					break;
				}

				read = in.read(buffer, bufOffset, bufferLength - bufOffset);
				if (read == -1) {
					eof = true; // 流结束
				}
				if (!eof) {
					bufOffset += read;
					if (bufOffset < bufferLength) {
						// 缓存未满
						continue;
					}
				} else if (bufOffset <= 0) { // eof
					break;
				}
				retryTimes = 0; // 重置重试
				file.write(buffer, 0, bufOffset);
				downloadSize += bufOffset;

				// 文件下载完成
				if (downloadSize >= bean.totalLen) {
					// The last buffer skips reportProgress; the COMPELETED state set after the
					// loop brings downloadLen and progress to totalLen and 100 through
					// finishDownload.
					break;
				}

				reportProgress((int) downloadSize);
				// While this task is playing, the buffer doubles when ClickThrottle says the 300
				// ms interval on Download_IO_TICK has not elapsed and halves when the 1000 ms one
				// has; from 64 KB, doubling stops at 256 KB and halving at 32 KB.
				if (PlayManager.getInstance().isCurrentItemId(bean.rid)) {
					if (bufferLength < MAX_BUFFER_LEN
							&& !ClickThrottle.isIntervalElapsed(
									"Download_IO_TICK", 300L)) {
						bufferLength *= 2;
						buffer = new byte[bufferLength];

					} else if (bufferLength > MIN_BUFFER_LEN
							&& ClickThrottle.isIntervalElapsed(
									"Download_IO_TICK", 1000L)) {
						bufferLength /= 2;
						buffer = new byte[bufferLength];
					}
				}
				bufOffset = 0;
			} while (!eof);
			if (downloadSize >= bean.totalLen) {
				if (bean.downloadType != CacheMode.Cache) {
					DownloadLimiter.getInstance().addCount(1);
				}
				notifyStateChanged(TaskState.COMPELETED);
			} else if (eof) {
				// The server closed the stream before totalLen bytes arrived.
				handleError(ErrorCode.DOWNLOAD_IO_ERROR);
			}

			cancelDownload = true; // 重置终止标志

		} catch (IOException e) {

			recordError(ErrorCode.DOWNLOAD_IO_ERROR, e);
			handleError(ErrorCode.DOWNLOAD_IO_ERROR);
		} catch (Exception e) {
			handleError(ErrorCode.DOWNLOAD_WEB_ERROR);
		} finally {
			// 关闭
			ByteUtils.close(in);
			if (conn != null) {
				conn.disconnect();
			}
			ByteUtils.close(file);
		}
	}

	/**
	 * 从已下载长度后重新获取网络流，网络失败，或没获取大小
	 * 
	 * @param downloadUrl
	 *            下载链接
	 * @param downloadSize
	 *            已下载长度
	 */
	private HttpURLConnection openConnection(String downloadUrl,
			long downloadSize) {
		// Uses 10 s timeouts and identity encoding so the content length matches the bytes written
		// to disk. Returns null when no download should follow: after an error, when the file is
		// already complete, or when the length cannot be read.
		HttpURLConnection conn = null;
		try {
			URL url = new URL(downloadUrl);
			conn = (HttpURLConnection) url.openConnection();
		} catch (IOException e) {

			handleError(ErrorCode.OPEN_CONNECTION_ERROR);

			UmengAnalytics.onEvent("CurPosition_Duration", curPositionPrefix
					+ ":" + ErrorCode.OPEN_CONNECTION_ERROR);
			return null;
		}

		// 设置超时间为10秒
		conn.setConnectTimeout(10000);
		// 设置读取数据超时
		conn.setReadTimeout(10000);
		// 设置是否允许返回EncodingContent / gzip
		conn.setRequestProperty("Accept-Encoding", "identity");
		try {
			conn.setRequestMethod("GET");
		} catch (ProtocolException e) {
			handleError(ErrorCode.PROTOCOL_ERROR);
			conn.disconnect();
			return null;
		}

		// With no known total the request has no Range header and fetches the whole file, matching
		// openFile, which seeks to 0 in that case.
		if (bean.totalLen <= 0) {
			// 获取网络文件总长度
			try {
				int responseCode = conn.getResponseCode();
				AppLog.info(TAG, "Response code: " + responseCode);
				if (responseCode == 404) {
					handleError(ErrorCode.NET_ERROR_404);
					conn.disconnect();
					return null;
				}
			} catch (Exception e) {
				AppLog.error(TAG, e);
			}
			try {
				bean.totalLen = conn.getContentLength();
			} catch (IllegalStateException e) {
				return null;
			}
			AppLog.info(TAG, "文件总大小：" + bean.totalLen);
			reportFileLength((int) bean.totalLen);
			// A length of 5 KB or less, including the -1 HttpURLConnection returns when none is
			// sent, counts as unknown and is reset to 0.
			if (bean.totalLen <= 5 * 1024) {
				conn.disconnect();
				bean.totalLen = 0;
				handleError(ErrorCode.UNKOWN_FILE_LENGTH);
				UmengAnalytics.onEvent("CurPosition_Duration", curPositionPrefix
						+ ":" + ErrorCode.UNKOWN_FILE_LENGTH);
				return null;
			} else {
				int cached = 0;
				if (bean.totalLen == FileUtil.getFileSize(bean.cachePath)) {
					{// 资源已经下载完成
						cached = 1;
					}
				}
				int downloaded = 0;
				if (bean.totalLen == FileUtil.getFileSize(bean.downloadPath)) {
					downloaded = 1;
				}
				if (downloaded == 1 || cached == 1) {
					notifyStateChanged(TaskState.COMPELETED);
					conn.disconnect();
					return null;
				}
			}
		} else {
			// Resumes after the stored bytes: with 1,000 of 5,000 bytes downloaded the header is
			// "bytes=1000-5000".
			String range = "bytes=" + downloadSize + "-" + bean.totalLen;
			conn.setRequestProperty("Range", range);
		}
		return conn;
	}

	/**
	 * For modes supporting TaskFlag.DOWNLOAD it moves the cache file to the final path, deleting
	 * the cache path only when the task is not playing and the final file has content.
	 */
	private void finishDownload() {
		bean.downloadPath = DownloadManager.getInstance().getFilePath(bean);
		UmengAnalytics.onEvent("Download", AppConstants.SUCCESS);
		bean.downloadLen = bean.totalLen;
		bean.progress = 100;
		bean.status = TaskState.COMPELETED;
		if (!bean.downloadType.supports(TaskFlag.DOWNLOAD))
			return;
		if (FileUtil.exists(bean.cachePath)) {
			FileUtil.move(bean.cachePath, bean.downloadPath);
			if (!PlayManager.getInstance().isCurrentItemId(bean.rid) && FileUtil.hasContent(bean.downloadPath)) {
				FileUtil.delete(bean.cachePath);
			}
		}
	}

	/**
	 * The response body is read as "\r\n"-separated lines starting with url=, format=, sig= or
	 * bitrate=, each value being the text after its prefix; a bitrate that fails to parse is
	 * ignored.
	 */
	final void fetchAntiLeechUrl() {
		if (bean == null) {
			handleError(ErrorCode.PARAM_ERROR);
			return;
		}
		String url = ApiUrls.convertUrl(bean.rid);
		HttpSession req = new HttpSession();
		req.setTimeout(10000);

		AppLog.info(TAG, "防盗链url:" + url);
		HttpResult result = req.get(url);
		if (result == null || !result.isOk()) {

			String pre = "Request_Anti";
			if (result != null && !StringUtils.isEmpty(result.message)) {
				UmengAnalytics.onEvent(pre, result.message);
			} else {
				UmengAnalytics.onEvent(pre, "Network Error");
			}
			handleError(ErrorCode.URL_GET_ERROR);
			return;
		}
		String body = result.getBody();
		AppLog.info(TAG, "防盗链数据：" + body);
		if (!StringUtils.isEmpty(body)) {
			String[] lines = body.split("\r\n");
			for (String str : lines) {
				if (str.startsWith("url=")) {
					this.url = str.substring(4);
				}
				if (str.startsWith("format=")) {
					bean.format = str.substring(7);
				}
				if (str.startsWith("sig=")) {
					bean.sig = str.substring(4);
				}
				if (str.startsWith("bitrate=")) {
					try {
						bean.bitrate = Integer.parseInt(str.substring(8));
					} catch (Throwable t) {
					}
				}
			}
			// this.url is a field, so a url kept from an earlier attempt also passes here;
			// retryDownload clears it from the second consecutive retry on.
			if (this.url != null) {

				String downloadUrl = this.url;
				String tmpSavePath = DownloadManager.getInstance()
						.getTempFilePath(bean.rid, bean.format);
				bean.cachePath = tmpSavePath;
				// The cache path depends on the format, so the resume offset is clamped to that
				// file: 8,000 recorded bytes with a 5,000-byte file resume at 5,000.
				bean.downloadLen = Math.min(bean.downloadLen,
						FileUtil.getFileSize(bean.cachePath));

				startDownload(downloadUrl, tmpSavePath);
				UmengAnalytics.onEvent("Request_Anti", "SUCCESS");
				return;
			}
		}
		String pre = "Request_Anti";
		bean.error = new Exception("防盗链解析失败");
		UmengAnalytics.onEvent(pre, "Data Parse Error");
		notifyStateChanged(TaskState.FAILED);
		handleError(ErrorCode.URL_PARSE_ERROR);
	}

	/**
	 * 防盗链无法获取到音频时，使用mp3格式下载
	 */
	private HttpURLConnection reconnectWithDefaultUrl() {
		// Builds an mp3 url from category, book and rid only after a retryWithNewThread round and
		// when resPath is empty, switching cachePath to the mp3 temp file and clamping downloadLen
		// to it.
		if (selfRetryTimes > 0 && TextUtils.isEmpty(bean.resPath)) {
			bean.format = "mp3";
			String tmpSavePath = DownloadManager.getInstance()
					.getTempFilePath(bean.rid, bean.format);
			bean.cachePath = tmpSavePath;
			bean.downloadLen = Math.min(bean.downloadLen,
					FileUtil.getFileSize(bean.cachePath));
			String url = ApiUrls.resourceUrlWithType(bean.categoryId,
					bean.bookId, bean.rid, bean.format);
			this.url = url;
			HttpURLConnection conn = openConnection(url, bean.downloadLen);
			return conn;
		}
		return null;
	}

	private RandomAccessFile openFile(String cacheFilePath) {
		RandomAccessFile file = null;

		try {
			/* 已下载文件长度 */
			long downloadSize = Math.min(bean.downloadLen,
					FileUtil.getFileSize(cacheFilePath));
			// The resume point is the smaller of the recorded length and the file size; a non-zero
			// value equal to totalLen means the cache is complete, so the task completes and null
			// is returned.
			if (downloadSize == bean.totalLen && downloadSize != 0) {
				bean.downloadLen = bean.totalLen;
				bean.progress = 100;
				notifyStateChanged(TaskState.COMPELETED);
				return null;
			}

			file = new RandomAccessFile(new File(cacheFilePath), "rwd");
			// An unknown total, or more bytes than the total, restarts at 0 with both lengths
			// reset; 3,000 of 10,000 bytes resume at 3,000.
			if ((downloadSize > bean.totalLen && bean.totalLen > 0)
					|| bean.totalLen <= 0) {
				bean.totalLen = 0;
				bean.downloadLen = 0;
				file.seek(0);
			} else {
				// 设置开始写文件的位置
				file.seek(downloadSize);
			}
		} catch (FileNotFoundException e) {
			AppLog.error(TAG, e);
			recordError(ErrorCode.FILE_NOT_FOUND, e);
			handleError(ErrorCode.FILE_NOT_FOUND);
		} catch (IOException e) {
			ByteUtils.close(file);

			handleError(ErrorCode.FILE_IO_ERROR);
		}
		return file;

	}

	private void recordError(ErrorCode errorCode, Exception e) {

	}

	/**
	 * Ignored once paused. Progress is a percentage capped at 100: 2,500,000 of 10,000,000 bytes
	 * gives 25. A message goes out on every call, the database write only when the 5000 ms
	 * throttle allows or at 100.
	 */
	private void reportProgress(int size) {
		if (bean.status == TaskState.PAUSE) {
			return;
		}
		bean.downloadLen = size;
		if (bean.totalLen != 0) {
			int progress = (int) (100.0 * size / bean.totalLen);
			bean.progress = progress > 100 ? 100 : progress;
		}
		snapshot.copyFrom(bean);
		if (ClickThrottle.isIntervalElapsed(PROGRESS_REPORT_TICK_KEY, 5000L)
				|| snapshot.progress == 100) {
			BookDatabase.getInstance().updateDetailObject(snapshot);
		}

		if (handler != null) {
			handler.sendMessage(handler.obtainMessage(
					DownloadEvent.PROGRESS_REPORT.ordinal(), 0, 0, snapshot));
		}
	}

	private void reportFileLength(int size) {
		bean.totalLen = size;
		snapshot.copyFrom(bean);
		BookDatabase.getInstance().updateFileLength(bean.rid, size);
		if (handler != null) {
			handler.sendMessage(handler.obtainMessage(
					DownloadEvent.FILELENGTH_REPORT.ordinal(), size, 0, snapshot));
		}
	}

	/**
	 * Repeating the current state does nothing, except PAUSE after pause(): pause() sets PAUSE and
	 * forceResume, the stopping loop reports PAUSE, and that becomes WAITING.
	 */
	final void notifyStateChanged(TaskState newState) {
		AppLog.info(TAG, "notifyStateChanged: " + newState.toString());
		if (newState != TaskState.PREPARING && newState != TaskState.DOWNLODING) {
			cancelDownload = true;
		}
		if (newState == bean.status) {
			if (newState == TaskState.PAUSE && forceResume) {
				forceResume = false;
				newState = TaskState.WAITING;
			} else {
				return;
			}
		}

		if (newState == TaskState.COMPELETED) {
			finishDownload();
		}

		bean.status = newState;

		snapshot.copyFrom(bean);
		BookDatabase.getInstance().updateDetailObject(snapshot);

		if (handler != null) {
			Message msg = handler.obtainMessage(DownloadEvent.STATE_CHANGED.ordinal(),
					newState.ordinal(), 0, snapshot);
			handler.sendMessage(msg);
		}
	}

	// ================= public implements ===============================
	public Downloader(DownloadTask bean, Handler handler) {
		// handler may be null; every send is guarded, so changes then reach only the database.
		this.handler = handler;
		this.bean = bean;

		// 缓存模式使用较小的缓冲区
		if (bean != null && bean.downloadType == CacheMode.Cache) {
			bufferLength = 32 * 1024;
		} else {
			bufferLength = 64 * 1024;
		}
	}

	public void pauseOrWait(boolean isNotifyState) {
		if (!cancelDownload) {
			pauseDownload(isNotifyState);
		} else {
			waitDownload(isNotifyState);
		}
	}

	public void waitDownload(boolean isNotifyState) {
		if (bean.status == TaskState.COMPELETED) {
			return;
		}
		if (!cancelDownload) {
			return;
		}
		if (isNotifyState) {
			notifyStateChanged(TaskState.WAITING);
		} else {
			bean.status = TaskState.WAITING;
		}

	}

	public synchronized void start() {
		// isCancelled() is true while a run is under way, so a second start() is ignored.
		if (isCancelled()) {
			AppLog.info(TAG, "不要重复开始");
			return;
		}
		// 开始下载时，要检查文件是否已经存在。
		if (StringUtils.isEmpty(bean.downloadPath)) {
			bean.downloadPath = DownloadManager.getInstance()
					.getFilePath(bean);
		}
		if (FileUtil.exists(bean.downloadPath)) {
			long length = FileUtil.getFileSize(bean.downloadPath);
			if (length != 0) {
				bean.downloadLen = length;
				bean.totalLen = length;
				bean.progress = 100;
				reportFileLength((int) length);
				notifyStateChanged(TaskState.COMPELETED);

				return;
			}
		}
		cancelDownload = false;
		retryTimes = 0;
		totalRetryTimes = 0;
		selfRetryTimes = 0;
		notifyStateChanged(TaskState.PREPARING);
		Thread t = new Thread(startDownloadFile);

		t.setName("DownloadTask-" + bean.rid);
		t.start();
	}

	public void delete() {
		AppLog.info(TAG, "用户stop");
		this.cancelDownload = true;
		notifyStateChanged(TaskState.DELET);
	}

	
	 public boolean  isCancelled(){
		 return ! cancelDownload;
	 }

	public void setFailed() {
		bean.status = TaskState.FAILED;
	}

	/**
	 * For a running download the flag stops the loop, which then calls notifyStateChanged(PAUSE);
	 * with isNotifyState false the status is already PAUSE, so no message is sent.
	 */
	public void pauseDownload(boolean isNotifyState) {
		AppLog.info(TAG, "用户暂停");
		if (bean.status == TaskState.COMPELETED) {
			return;
		}
		if (!cancelDownload) {
			if (!isNotifyState) {
				bean.status = TaskState.PAUSE;
			}
			this.cancelDownload = true;
		} else {
			if (isNotifyState) {
				notifyStateChanged(TaskState.PAUSE);
			} else {
				bean.status = TaskState.PAUSE;
			}

		}

	}

	public DownloadTask getBean() {
		return bean;
	}

	public int getId() {
		return bean == null ? 0 : bean.bookId;
	}

	public int getDownloadId() {
		return bean == null ? 0 : bean.rid;
	}

	public TaskState getState() {
		return bean == null ? TaskState.FAILED : bean.status;
	}

	/**
	 * When a loop is running, its PAUSE notification becomes WAITING through forceResume.
	 */
	public void pause() {
		if (bean.status == TaskState.COMPELETED) {
			return;
		}
		bean.status = TaskState.PAUSE;
		forceResume = true;
		this.cancelDownload = true;

	}

}
