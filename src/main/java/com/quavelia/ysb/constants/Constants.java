/*
 * Holds the version-update XML file URL, built from the shared server base address.
 */
package com.quavelia.ysb.constants;

public class Constants {
	/**
	 * 网络请求地址
	 */
	//版本更新地址
	public static final String URL_VERSION_UPDATE = 
			HttpAddress.BASEURL + "/VersionUpdate/versionYSB.xml";

}
