/*
 * Carries a decoded value with the status code and signature a codec extracted.
 */
package cn.lordevia.offprint.codec;

public class CodecResult<T> {
	public int		code;
	public String	sign;
	public T		data;
}
