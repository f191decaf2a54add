/*
 * Parses a JSON string with fastjson into an instance of the class named by its fully qualified
 * name. Returns null when that class cannot be loaded.
 */
package com.quavelia.ysb.utlis;

import com.alibaba.fastjson.JSON;

/**
 * Json解析为特定的类
 * 
 *
 */
public class JsonParseToObject {
	
	public Object AllJsonParseToObject(String jsonString,String classfullAddress){
		
		Object object = null;
		
		try {
			object = JSON.parseObject(jsonString, Class.forName(classfullAddress));
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		
		return object;
	}

}
