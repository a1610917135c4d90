/*
 * Converts between raw bytes and a typed value, either bare or wrapped in a result carrying
 * status.
 */
package cn.lordevia.offprint.codec;

public interface Codec<T> {
	T parse( byte[] src);

	CodecResult<T> parseResult( byte[] src);

	byte[] serialize( T obj);
}
