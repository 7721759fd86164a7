/*
 * Holds one message and copies each setter's value into a key/value map, which is the only source
 * for beanToString's JSON output. stringToBean merges a parsed JSON object into that map and then
 * copies the known keys back into the fields. A field's default value reaches the JSON only once a
 * setter or stringToBean has stored it, so a freshly built bean serializes to an empty object.
 * getMapCopy hands out the same map the other methods use.
 */
package com.mimeren.readypregnant.entity;

import android.util.Log;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageBean extends BlueCubeBaseBean implements IDatabaseBean, Serializable{
	private static final String TAG = "MessageBean";
	private int id;
	private String msgTitle;
	private String msgContent;
	private int msgType;
	private String createTime;
	private String msgPic;
	private String fromUserId;
	private String toUserId;
	/**
	 * Defaults to 1 but is not in dataMap until setFriendStatus or stringToBean stores it.
	 */
	private int friendStatus = 1;
	private int readStatus;
	/**
	 * Starts at -1. setDataBaseId and setDatabaseId both write this field and the "dataBaseId"
	 * key, so either pair of accessors sees the other's changes.
	 */
	private int dataBaseId = -1;
	
	/**
	 * Keys match the field names. stringToBean also keeps keys it does not recognise, and
	 * beanToString emits them again.
	 */
	private HashMap<String, Object> dataMap;

	/**
	 * The map must exist before any setter runs, because every setter writes into it.
	 */
	public MessageBean() {
		if(dataMap == null)
			dataMap = new HashMap<String, Object>();
	}

	public int getDataBaseId() {
		return dataBaseId;
	}

	public void setDataBaseId(int dataBaseId) {
		this.dataBaseId = dataBaseId;
		dataMap.put("dataBaseId", dataBaseId);
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
		dataMap.put("id", id);
	}

	public String getMsgTitle() {
		return msgTitle;
	}

	public void setMsgTitle(String msgTitle) {
		this.msgTitle = msgTitle;
		dataMap.put("msgTitle", msgTitle);
	}

	public String getMsgContent() {
		return msgContent;
	}

	public void setMsgContent(String msgContent) {
		this.msgContent = msgContent;
		dataMap.put("msgContent", msgContent);
	}

	public int getMsgType() {
		return msgType;
	}

	public void setMsgType(int msgType) {
		this.msgType = msgType;
		dataMap.put("msgType", msgType);
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
		dataMap.put("createTime", createTime);
	}

	public String getMsgPic() {
		return msgPic;
	}

	public void setMsgPic(String msgPic) {
		this.msgPic = msgPic;
		dataMap.put("msgPic", msgPic);
	}

	public String getFromUserId() {
		return fromUserId;
	}

	public void setFromUserId(String fromUserId) {
		this.fromUserId = fromUserId;
		dataMap.put("fromUserId", fromUserId);
	}

	public String getToUserId() {
		return toUserId;
	}

	public void setToUserId(String toUserId) {
		this.toUserId = toUserId;
		dataMap.put("toUserId", toUserId);
	}

	public int getFriendStatus() {
		return friendStatus;
	}

	public void setFriendStatus(int friendStatus) {
		this.friendStatus = friendStatus;
		dataMap.put("friendStatus", friendStatus);
	}

	public int getReadStatus() {
		return readStatus;
	}

	public void setReadStatus(int readStatus) {
		this.readStatus = readStatus;
		dataMap.put("readStatus", readStatus);
	}

	@Override
	public int getDatabaseId() {
		return dataBaseId;
	}

	
	@Override
	public void setDatabaseId(int id) {
		dataBaseId = id;
		dataMap.put("dataBaseId", id);
	}

	@Override
	public int getDatabaseType() {
		// A fixed code for this class; no field affects it.
		return 9;
	}

	@Override
	public String getDatabaseVersion() {
		// Callers receive null here and from getTimestamp.
		return null;
	}

	@Override
	public String getTimestamp() {
		return null;
	}

	@Override
	public HashMap<String, Object> getMapCopy() {
		// Returns the live map, not a new one: writing to it changes what beanToString emits but
		// leaves the fields as they were.
		return dataMap;
	}

	@Override
	public String beanToString() {
		if (dataMap != null) 
		{
			// Built from the map rather than the fields. For example, after setId(3) and
			// setMsgTitle("hi") the result holds "id":3 and "msgTitle":"hi", with key order not
			// fixed because the map is a HashMap.
			return new JSONObject(dataMap).toString();
		}
		return null;
	}

	@Override
	public void stringToBean(String dataString) {
		try {
			// Invalid JSON throws here, before anything is merged, so the bean stays unchanged and
			// the error is only logged.
			JSONObject json = new JSONObject(dataString);

			Iterator<String> it = json.keys();
			while (it.hasNext()) {
				String key = it.next();
				// A JSON null is stored as a Java null. The checks below then skip that key, so
				// {"id":5,"msgTitle":null} sets id to 5 and keeps the old msgTitle.
				Object value = json.isNull(key) ? null : json.get(key);
				dataMap.put(key, value);
			}
			// Numeric keys are cast straight to Integer, so each must parse as a whole number in
			// int range. A quoted number or a decimal causes a ClassCastException, which the
			// JSONException catch does not handle, and by then the map has already been updated.
			Object cur = dataMap.get("id");
			if (cur != null) {
				this.id = (Integer) cur;
			}
			cur = dataMap.get("fromUserId");
			if (cur != null) {
				this.fromUserId = (String) cur;
			}
			cur = dataMap.get("toUserId");
			if (cur != null) {
				this.toUserId = (String) cur;
			}
			cur = dataMap.get("msgTitle");
			if (cur != null) {
				this.msgTitle = (String) cur;
			}
			cur = dataMap.get("msgContent");
			if (cur != null) {
				this.msgContent = (String) cur;
			}
			cur = dataMap.get("msgType");
			if (cur != null) {
				this.msgType = (Integer) cur;
			}
			cur = dataMap.get("createTime");
			if (cur != null) {
				this.createTime = (String) cur;
			}
			cur = dataMap.get("msgPic");
			if (cur != null) {
				this.msgPic = (String) cur;
			}
			cur = dataMap.get("friendStatus");
			if (cur != null) {
				this.friendStatus = (Integer) cur;
			}
			cur = dataMap.get("readStatus");
			if (cur != null) {
				this.readStatus = (Integer) cur;
			}
			cur = dataMap.get("dataBaseId");
			if (cur != null) {
				this.dataBaseId = (Integer) cur;
			}
		} catch (JSONException e) {
			Log.e(TAG, e.toString());
		}
	}

}
