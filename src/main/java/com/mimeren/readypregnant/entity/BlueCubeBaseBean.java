/*
 * Abstract base for beans that convert to and from a string and expose their key/value map.
 */
package com.mimeren.readypregnant.entity;

import java.util.HashMap;

public abstract class BlueCubeBaseBean {
	public abstract void stringToBean(String jsonString);
	public abstract String beanToString();
	public abstract HashMap<String, Object> getMapCopy();
}
