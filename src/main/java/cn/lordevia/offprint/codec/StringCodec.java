/*
 * Maps bytes to text and back with the platform default charset, with no framing, compression or
 * encryption.
 */
package cn.lordevia.offprint.codec;

public class StringCodec implements Codec<String> {
	private static StringCodec	translator;

	public static StringCodec getInstance() {
		// Created on the first call rather than at class load.
		if (translator == null) {
			translator = new StringCodec();
		}
		return translator;
	}

	private StringCodec() {
	}

	@Override
	public CodecResult<String> parseResult( byte[] src) {

		CodecResult<String> result = new CodecResult<String>();
		// code stays 0 and sign stays null.
		result.data = new String(src);
		return result;
	}

	@Override
	public String parse( byte[] src) {
		return new String(src);
	}

	@Override
	public byte[] serialize( String data) {
		return data.getBytes();
	}
}
