/*
 * Decrypts incoming bytes with CryptoUtils and a fixed key before reading them as JSON text, and
 * encrypts JSON text the same way on the way out. parseResult wraps the object with code 200, or
 * 500 when the text is not valid JSON. parse returns the bare object, or null.
 */
package cn.lordevia.offprint.codec;

import cn.lordevia.offprint.util.CryptoUtils;
import cn.lordevia.offprint.util.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonCodec implements Codec<JSONObject> {
	private static JsonCodec	translator	= new JsonCodec();

	public static JsonCodec getInstance() {
		return translator;
	}

	private JsonCodec() {
	}

	@Override
	public CodecResult<JSONObject> parseResult( byte[] src) {
		try {
			// If decryption throws, the trace is printed and the original bytes are parsed as they
			// are.
			src = CryptoUtils.decrypt(src, new String("CHANGE-ME-KEY-16").getBytes());
		} catch (Exception e) {
			e.printStackTrace();
		}
		CodecResult<JSONObject> result = new CodecResult<JSONObject>();
		String json = new String(src);
		// Empty text gives null rather than a result object, so callers must check for both.
		if (StringUtils.isEmpty(json)) {
			return null;
		}
		try {
			JSONObject obj = new JSONObject(json);
			result.data = obj;
			result.code = 200;
		} catch (JSONException e) {
			result.sign = null;
			result.code = 500;
		}
		return result;
	}

	@Override
	public JSONObject parse( byte[] src) {
		try {
			src = CryptoUtils.decrypt(src, new String("CHANGE-ME-KEY-16").getBytes());
		} catch (Exception e) {
			e.printStackTrace();
		}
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
			return CryptoUtils.encrypt(data.toString().getBytes(), new String("CHANGE-ME-KEY-16").getBytes());
		} catch (Error e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
