/*
 * Integer codes for network outcomes, 0 for success and negatives for failures. It also has one
 * static slot for the last recorded exception, which the helpers render. The slot is process-wide,
 * so the helpers show whichever exception was stored last.
 */
package cn.lordevia.offprint.api;

import java.io.PrintWriter;
import java.io.StringWriter;

public class NetError {

	public static final int SUCCESS = 0;

	public static final int UNKNOWN = -1;

	public static final int CONNECT_TIMEOUT_FOR_CONN = -2;

	public static final int NOT_FOUND_404 = -3;

	public static final int CONNECT_TIMEOUT_FOR_IO_ERROR = -4;

	public static final int CANCEL = -5;

	public static final int NO_AVALIABLE_NETWORK_BEFORE_CONN = -6;

	public static final int HOST_NAME_RESOLVE_ERROR = -7;

	public static final int UNCOMPRESS_ERROR = -8;

	public static final int OPEN_CONN_ERROR = -9;

	public static final int CONNECT_ERROR = -10;

	/**
	 * 发生异常时，保存异常对象
	 */
	public static Exception EXCEPTION;

	/**
	 * 返回异常信息字符串
	 */
	public static String getExceptionMessage() {
		// Empty string rather than null when nothing is stored, so callers can concatenate the
		// result directly.
		if (EXCEPTION == null)
			return "";
		return EXCEPTION.toString();
	}

	/**
	 * 返回异常堆栈信息
	 */
	public static String getExceptionStackTrace() {
		if (EXCEPTION != null) {
			StringWriter sw = new StringWriter();
			PrintWriter pw = new PrintWriter(sw);
			EXCEPTION.printStackTrace(pw);
			String exceptionStr = sw.toString();
			// The full trace gets a key prefix so it can be appended to a key=value report.
			return "EXCEPTION=" + exceptionStr;
		}
		return "";
	}
}
