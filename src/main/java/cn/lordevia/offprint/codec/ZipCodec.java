/*
 * Decodes a signed, deflate-compressed reply into UTF-8 text, returning null for any malformed
 * frame. Only parseResult does this decoding; parse and serialize convert plain text without
 * compression.
 */
package cn.lordevia.offprint.codec;

import cn.lordevia.offprint.util.AppLog;
import cn.lordevia.offprint.util.ByteUtils;
import cn.lordevia.offprint.util.StringUtils;
import cn.lordevia.offprint.util.UmengAnalytics;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.util.zip.Inflater;
import java.util.zip.InflaterInputStream;

/**
 * <pre>
 * Zipped String Codec
 * Reply format: "sig=..." CRLF zipLength(4B) rawLength(4B) content(zipLength)
 * The content after the two length fields is inflated and read as UTF-8 text.
 * </pre>
 */
public class ZipCodec implements Codec<String> {
	public static final byte[]	CRLF	= { (byte) 0x0D, (byte) 0x0A };
	private static String		TAG		= "UnzipTranslater";

	private static ZipCodec translator = new ZipCodec();

	public static ZipCodec getInstance() {
		return translator;
	}

	private ZipCodec() {
	}

	/**
	 * Inflates newLength bytes starting 8 bytes past newOffset, which skips the two length fields,
	 * reading 512 bytes at a time. An EOFException is reported and ends the loop, so the bytes
	 * inflated so far are returned.
	 */
	private String inflate(byte[] data, int newOffset, int newLength) throws Exception {
		Inflater decompressor = new Inflater();
		InflaterInputStream decompressIn = new InflaterInputStream(new ByteArrayInputStream(data, newOffset + 8, newLength),
			decompressor);

		ByteArrayOutputStream decompressedData = new ByteArrayOutputStream();
		byte[] buf = new byte[512];

		while (true) {
			int nodeCount;
			try {
				nodeCount = decompressIn.read(buf);
			} catch (EOFException e) {
				e.printStackTrace();
				UmengAnalytics.reportException(TAG + "ZIP Uncompress Error: ", e);
				nodeCount = -1;
			}
			if (nodeCount == -1) {
				break;
			}
			decompressedData.write(buf, 0, nodeCount);
		}
		decompressIn.close();
		// An Inflater passed in to the stream is not ended by close, so it is ended here to free
		// its native memory.
		decompressor.end();
		String text = decompressedData.toString("UTF-8");
		decompressedData.reset();
		return text;
	}

	@Override
	public CodecResult<String> parseResult( byte[] src) {
		CodecResult<String> result = new CodecResult<String>();
		if (src == null) {
			return null;
		}
		if (src.length <= 6) {
			return null;
		}
		// Splits at the first CRLF. The text before it must start with "sig=", and the bytes after
		// it hold the two length fields and the compressed body.
		int rootOffset = ByteUtils.indexOf(src, 0, CRLF);
		if (rootOffset == -1) {
			return null;
		}
		String tmpStr = new String(src, 0, rootOffset);
		if (!tmpStr.startsWith("sig=")) {
			return null;
		}
		rootOffset += CRLF.length;
		if (src.length - rootOffset < 8) {
			return null;
		}

		byte[] data = new byte[4];
		data[0] = src[rootOffset + 0];
		data[1] = src[rootOffset + 1];
		data[2] = src[rootOffset + 2];
		data[3] = src[rootOffset + 3];
		int   srcLength = ByteUtils.bytesToInt(data, false);
		AppLog.debug(TAG, "zipLength: " + String.valueOf(srcLength));
		// Rejects a zip length that would run past the array. For example, 100 bytes with
		// "sig=abc" then CRLF give rootOffset 9, leaving 91 bytes, so zipLength may be at most 83.
		if (srcLength < 0 || srcLength > src.length - rootOffset - 8) {
			return null;
		}
		data[0] = src[rootOffset + 4];
		data[1] = src[rootOffset + 5];
		data[2] = src[rootOffset + 6];
		data[3] = src[rootOffset + 7];
		// rawLength is only read and logged; the inflated size is not checked against it.
		int rawLength = ByteUtils.bytesToInt(data, false);
		AppLog.debug(TAG, "rawLength: " + String.valueOf(rawLength));

		result.sign = tmpStr.substring("sig=".length());
		AppLog.debug(TAG, "当前取得 sig = " + result.sign);
		try {
			result.data = inflate(src, rootOffset, srcLength);
		} catch (Exception e) {
			return null;
		}
		return result;
	}

	@Override
	public String parse( byte[] src) {
		if (src == null) {
			return null;
		}
		return new String(src);
	}

	@Override
	public byte[] serialize( String data) {
		if (StringUtils.isEmpty(data)) {
			return null;
		}
		return data.getBytes();
	}
}
