/*
 * Holds constant build labels; TUtils puts mSvnVersion into every log line it writes.
 */
package com.ralsadex.iot;

public class TSvnVersion {

	protected static final String mBuildDate = "Fri Jan  3 07:59:27 UTC 2020";
	protected static final String mSvnVersion = "svn8950";
	
	public static final String codeUrl = "";
}
