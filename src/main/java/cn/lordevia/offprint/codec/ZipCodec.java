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
		decompressor.end();
		String text = decompressedData.toString("UTF-8");
		decompressedData.reset();
		return text;
	}

	@Override
	public CodecResult<String> parseResult( byte[] arg0) {
		CodecResult<String> result = new CodecResult<String>();
		if (arg0 == null) {
			return null;
		}
		if (arg0.length <= 6) {
			return null;
		}
		int rootOffset = ByteUtils.indexOf(arg0, 0, CRLF);
		if (rootOffset == -1) {
			return null;
		}
		String tmpStr = new String(arg0, 0, rootOffset);
		if (!tmpStr.startsWith("sig=")) {
			return null;
		}
		rootOffset += CRLF.length;
		if (arg0.length - rootOffset < 8) {
			return null;
		}

		byte[] data = new byte[4];
		data[0] = arg0[rootOffset + 0];
		data[1] = arg0[rootOffset + 1];
		data[2] = arg0[rootOffset + 2];
		data[3] = arg0[rootOffset + 3];
		int   srcLength = ByteUtils.bytesToInt(data, false);
		AppLog.debug(TAG, "zipLength: " + String.valueOf(srcLength));
		if (srcLength < 0 || srcLength > arg0.length - rootOffset - 8) {
			return null;
		}
		data[0] = arg0[rootOffset + 4];
		data[1] = arg0[rootOffset + 5];
		data[2] = arg0[rootOffset + 6];
		data[3] = arg0[rootOffset + 7];
		int rawLength = ByteUtils.bytesToInt(data, false);
		AppLog.debug(TAG, "rawLength: " + String.valueOf(rawLength));

		result.sign = tmpStr.substring("sig=".length());
		AppLog.debug(TAG, "当前取得 sig = " + result.sign);
		try {
			result.data = inflate(arg0, rootOffset, srcLength);
		} catch (Exception e) {
			return null;
		}
		return result;
	}

	@Override
	public String parse( byte[] arg0) {
		if (arg0 == null) {
			return null;
		}
		return new String(arg0);
	}

	@Override
	public byte[] serialize( String data) {
		if (StringUtils.isEmpty(data)) {
			return null;
		}
		return data.getBytes();
	}
}
