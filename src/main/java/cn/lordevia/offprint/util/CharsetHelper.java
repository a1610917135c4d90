/*
 * Converts between strings and byte arrays and guesses the charset of incoming bytes. Decoding
 * first looks for a known byte order mark, then for multi-byte UTF-8 sequences, and only then uses
 * the given or platform default charset. Encoding can put a mark in front when useBom is on. Each
 * call records the charset it settled on in lastCharset, so an instance holds per-call state and
 * getLastCharset reflects only the latest encode or decode.
 */
package cn.lordevia.offprint.util;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

public class CharsetHelper{
	
	private static final byte[] UTF8_BOM = new byte[]{(byte)0xef,(byte)0xbb,(byte)0xbf};
	private static final byte[] UTF16BE_BOM = new byte[]{(byte)0xfe,(byte)0xff};
	private static final byte[] UTF16LE_BOM = new byte[]{(byte)0xff,(byte)0xfe};
	
	private boolean useBom = false;
	
	/**
	 * Keys are matched exactly against charset names in encodeWithCharset, so "UTF-16" or
	 * lower-case "utf-8" gets no mark. Two keys share the UTF-8 mark, so decoding such input
	 * reports whichever of them the HashMap yields first.
	 */
	protected static Map<String,byte[]> BOM_MAP = new HashMap<String,byte[]>();
	static{
		BOM_MAP.put("UTF-8", UTF8_BOM);
		BOM_MAP.put("UTF8", UTF8_BOM);
		BOM_MAP.put("UTF-16BE", UTF16BE_BOM);
		BOM_MAP.put("UTF-16LE", UTF16LE_BOM);
	}
	
	private String lastCharset;
	
	/**
	 * Uses a fresh instance with useBom off and passes flag only as the decode fallback. Detection
	 * still runs first, so bytes that form valid multi-byte UTF-8 are decoded as UTF-8 even when
	 * flag names another charset.
	 */
	public static boolean isRoundTripSafe(String str,String flag) throws UnsupportedEncodingException{
		CharsetHelper stream = new CharsetHelper();
		byte[] bytes = stream.encodeWithCharset(str,flag);
		String text = stream.decodeWithDefault(bytes, flag);
		return text.equals(str);
	}
	
	
	public static boolean isValidUtf8(byte[] utf8) {
		return isValidUtf8Range(utf8,0,utf8.length);
	}
	/**
	 * Returns true at once for a leading UTF-8 mark. Otherwise it returns true only if at least
	 * one lead byte (top two bits set) is found and each is followed by the right count of
	 * 10xxxxxx bytes, so pure ASCII returns false. Example: 0xE4 has three leading ones, so len
	 * stops at 3 and bytes i+1 and i+2 must both be continuations.
	 */
	public static boolean isValidUtf8Range(byte[] utf8,int start,int end) {
		if(startsWithBom(utf8, start, UTF8_BOM)){
			return true;
		}
		boolean hasContent = false;
		for(int i = start;i < start + end;i ++){
			if((utf8[i] & 0xc0) == 0xc0){
				hasContent = true;
				// 由首字节的前导1个数得出该字符的字节数
				int len;
				for(len = 2;len < 8;len ++){
					if((utf8[i] & (1<<(7-len))) == 0){
						break;
					}
				}
				for(int j = 1;j < len;j ++){
					if(i + j >= start + end || (utf8[i + j] & 0xc0) != 0x80){
						return false;
					}
				}
			}
		}
		return hasContent;
	}
	
	private static boolean startsWithBom(byte[] bytes,int start,byte[] bom){
		for(int i = 0;i < bom.length;i ++){
			// Running off the end of the array counts as no match, so input shorter than the mark
			// never matches.
			if(i + start == bytes.length || bytes[i + start] != bom[i]){
				return false;
			}
		}
		return true;
	}
	
	/*		Used for external call.		 */
	
	public String decode(byte[] bytes) throws UnsupportedEncodingException{
		return decodeWithCharset(bytes,0,bytes.length,null);
	}
	
	public String decodeRange(byte[] bytes,int start,int length) throws UnsupportedEncodingException{
		return decodeWithCharset(bytes,start,length,null);
	}
	
	public String decodeWithCharset(byte[] bytes,int start,int length,String defEnc) throws UnsupportedEncodingException{
		if(defEnc == null){
			defEnc = System.getProperty("file.encoding");
		}
		lastCharset = null;
		for(Map.Entry<String,byte[]> info:BOM_MAP.entrySet()){
			byte[] val = info.getValue();
			if(startsWithBom(bytes, start, val)){
				lastCharset = info.getKey();
				return new String(bytes,val.length + start,length - val.length,lastCharset);
			}
		}
		if(isValidUtf8Range(bytes, start, length)){
			lastCharset = "UTF-8";
			return new String(bytes,start,length,lastCharset);
		}
		// lastCharset stays null on this path, which tells callers that neither a mark nor UTF-8
		// was detected.
		return new String(bytes,start,length,defEnc);
	}
	
	public String decodeWithDefault(byte[] bytes,String defEnc) throws UnsupportedEncodingException{
		return decodeWithCharset(bytes, 0, bytes.length, defEnc);
	}
	
	
	public byte[] encode(String str) throws UnsupportedEncodingException{
		return encodeWithCharset(str,null);
	}
	
	public byte[] encodeWithCharset(String str,String charset) throws UnsupportedEncodingException{
		if(charset == null){
			charset = System.getProperty("file.encoding");
		}
		byte[] bytes = str.getBytes(charset);
		lastCharset = charset;
		if(!useBom){
			return bytes;
		}
		byte[] bom = BOM_MAP.get(charset);
		if(bom == null){
			return bytes;
		}
		byte[] merge = new byte[0];
		try {
			merge = new byte[bom.length + bytes.length];
			System.arraycopy(bom, 0, merge, 0, bom.length);
			System.arraycopy(bytes, 0, merge, bom.length, bytes.length);
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
		return merge;
	}
	
	public String getLastCharset(){
		return lastCharset;
	}
	
	public boolean isUseBom() {
		return useBom;
	}
	public void setUseBom(boolean useBom) {
		this.useBom = useBom;
	}
}
