package cn.lordevia.offprint.codec;

public class StringCodec implements Codec<String> {
	private static StringCodec	translator;

	public static StringCodec getInstance() {
		if (translator == null) {
			translator = new StringCodec();
		}
		return translator;
	}

	private StringCodec() {
	}

	@Override
	public CodecResult<String> parseResult( byte[] arg0) {

		CodecResult<String> result = new CodecResult<String>();
		result.data = new String(arg0);
		return result;
	}

	@Override
	public String parse( byte[] arg0) {
		return new String(arg0);
	}

	@Override
	public byte[] serialize( String data) {
		return data.getBytes();
	}
}
