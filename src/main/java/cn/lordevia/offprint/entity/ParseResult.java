/*
 * Holds a URL, its content, a connect result code and an XML file; toString prints only the last
 * two.
 */
package cn.lordevia.offprint.entity;

import java.io.File;

public class ParseResult {

	public String url;
	public String content;
	public int connectResult = 0;
	public File xmlFile;

	@Override
	public final String toString() {
		return "mXmlFile: " + xmlFile + "; connRet: " + connectResult;
	}
}
