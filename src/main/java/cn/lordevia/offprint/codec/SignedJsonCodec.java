/*
 * Reads and writes JSON bytes without encryption, using the platform default charset. parseResult
 * copies the sign and ret values into the result, while parse and serialize only convert between
 * bytes and objects.
 */
package cn.lordevia.offprint.codec;

import cn.lordevia.offprint.util.JsonUtils;
import cn.lordevia.offprint.util.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <pre>
 * Signed JSON Codec
 * Content format: plain JSON carrying a "sign" and a "ret" field
 * </pre>
 */
public class SignedJsonCodec implements Codec<JSONObject> {
	private static SignedJsonCodec	translator	= new SignedJsonCodec();

	public static SignedJsonCodec getInstance() {
		return translator;
	}

	private SignedJsonCodec() {
	}

	@Override
	public CodecResult<JSONObject> parseResult( byte[] src) {
		CodecResult<JSONObject> result = new CodecResult<JSONObject>();
		String json = new String(src);
		if (StringUtils.isEmpty(json)) {
			return null;
		}
		try {
			JSONObject obj = new JSONObject(json);
			result.data = obj;
			result.sign = JsonUtils.getString(obj, "sign", null);
			// null and 0 are passed to JsonUtils as the values for fields that are absent.
			result.code = JsonUtils.getInt(obj, "ret", 0);
		} catch (JSONException e) {
			result.sign = null;
		}
		return result;
	}

	@Override
	public JSONObject parse( byte[] src) {
		String json = new String(src);
		if (StringUtils.isEmpty(json)) {
			return null;
		}
		try {
			JSONObject obj = new JSONObject(json);
			return obj;
		} catch (Exception e) {
			return null;
		}
	}

	@Override
	public byte[] serialize( JSONObject data) {
		if (data == null) {
			return null;
		}
		try {
			return data.toString().getBytes();
		} catch (OutOfMemoryError e) {
			return null;
		}
	}
}
