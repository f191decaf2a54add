package com.quavelia.ysb.utlis;

import android.content.Context;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.InputStream;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Reads the version file the server offers.
 */
public class UpdateUtil {
	/**
	 * @return the text of each child of the root &lt;update&gt; element (version, name, url,
	 *         versionname, updatedetail, isneedforceupdate) under its tag name
	 */
	public static HashMap<String, String> parseXml(InputStream inStream) throws Exception {
		HashMap<String, String> map = new HashMap<String, String>();
		Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(inStream).getDocumentElement();
		NodeList children = root.getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			Node child = children.item(i);
			if (child.getNodeType() == Node.ELEMENT_NODE) {
				map.put(child.getNodeName(), child.getTextContent().trim());
			}
		}
		return map;
	}

	public static int getVersionCode(Context context) {
		return Utils.getVersionCode(context);
	}
}
