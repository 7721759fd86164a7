/*
 * Holds one user's profile and keeps most fields mirrored in a key/value map, which beanToString
 * turns into JSON. stringToBean merges a JSON object into that map and then copies each known key
 * back into its field. It converts through toString, so each value may arrive as a number or as a
 * quoted number. setWeightUnit and setDeviceId do not touch the map, so those two values never
 * appear in the JSON and are never restored from it. getMapCopy returns the same map the other
 * methods read and write.
 */
package com.mimeren.readypregnant.entity;

import android.util.Log;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class UserBean extends BlueCubeBaseBean implements IDatabaseBean, Serializable {
	
	private final static String TAG = UserBean.class.getSimpleName();
	private String weightUnit;
	public String getWeightUnit() {
		return weightUnit;
	}

	/**
	 * Only the field is set. beanToString omits this value and stringToBean never reads it.
	 */
	public void setWeightUnit(String weightUnit) {
		this.weightUnit = weightUnit;
	}
	private String deviceId;

	public String getDeviceId() {
		return deviceId;
	}

	/**
	 * Same as weightUnit: kept only in the field, outside the JSON round trip.
	 */
	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
		dataHash.put("userId", userId);
	}

	public String getUserAccount() {
		return userAccount;
	}

	public void setUserAccount(String userAccount) {
		this.userAccount = userAccount;
		dataHash.put("userAccount", userAccount);
	}

	public int getSystolic() {
		return systolic;
	}

	public void setSystolic(int systolic) {
		this.systolic = systolic;
		dataHash.put("systolic", systolic);
	}

	public int getDiastolic() {
		return diastolic;
	}

	public void setDiastolic(int diastolic) {
		this.diastolic = diastolic;
		dataHash.put("diastolic", diastolic);
	}

	/**
	 * Defaults, including -1 for waist, systolic and diastolic, stay out of the map and the JSON
	 * until a setter or stringToBean stores a value.
	 */
	private String userId = null;
	private String userAccount = null;
	private String userName = null;
	/**
	 * Stored under the key "databaseId", spelled differently from MessageBean's "dataBaseId", so
	 * one class's JSON does not fill the other's id.
	 */
	private int databaseId = -1;
	private int sex = 1;
	private int age = 0;
	private String birth = null;
	private int weight = 0;
	private int height = 0;
	private float waist = -1;
	private int systolic = -1;
	private int diastolic = -1;
	
	private HashMap<String, Object> dataHash = new HashMap<String, Object>();

	public String getUserName() {
		return userName;
	}

	/**
	 * The parameter is stored under the "userName" key.
	 */
	public void setUserName(String nickname) {
		this.userName = nickname;
		dataHash.put("userName", nickname);
	}

	
	public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
        dataHash.put("sex", sex);
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
        dataHash.put("age", age);
    }

    public String getBirth() {
        return birth;
    }

    public void setBirth(String birth) {
        this.birth = birth;
        dataHash.put("birth", birth);
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
        dataHash.put("weight", weight);
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
        dataHash.put("height", height);
    }

    public float getWaist() {
        return waist;
    }

    public void setWaist(float waist) {
        this.waist = waist;
        // Stored in the map as a Float, so the JSON shows it with a fraction, for example 70.0.
        dataHash.put("waist", waist);
    }

	@Override
	public int getDatabaseId() {
		return databaseId;
	}

	@Override
	public void setDatabaseId(int id) {
		this.databaseId = id;
		dataHash.put("databaseId", id);
	}

	@Override
	public int getDatabaseType() {
		// A fixed code for this class; no field affects it.
		return 23;
	}

	@Override
	public String getDatabaseVersion() {
		return null;
	}

	@Override
	public String getTimestamp() {
		return null;
	}

	@Override
	public HashMap<String, Object> getMapCopy() {
		// Returns the live map: a caller's changes show up in beanToString but not in the fields.
		return dataHash;
	}
	
	@Override
	public String beanToString() {
		if(dataHash != null)
        {
            // Built from the map, so fields set only through setWeightUnit or setDeviceId are
            // missing from the output.
            return new JSONObject(dataHash).toString();
        }
		return null;
	}

	@Override
	public void stringToBean(String dataString) {
		try {
			// Invalid JSON throws here, before any merge, leaving the bean unchanged; the error is
			// only logged.
			JSONObject json = new JSONObject(dataString);
			
			Iterator<String> it = json.keys();
			while(it.hasNext())
			{
				String key = it.next();
				// A JSON null becomes a map null, and the checks below skip it, so that field
				// keeps its previous value.
				Object value = json.isNull(key) ? null : json.get(key);
				dataHash.put(key, value);
			}
			
			// toString turns a numeric id into text, so "userId":42 stores "42".
			Object cur = dataHash.get("userId");
			if(cur != null)
				this.userId = cur.toString();
			cur = dataHash.get("systolic");
			// Parsing the text form accepts both 120 and "120" and yields 120. A decimal such as
			// 120.5 throws NumberFormatException, which is not caught here and reaches the caller
			// after the map has already been merged.
			if(cur != null)
				this.systolic = Integer.valueOf(cur.toString());
			cur = dataHash.get("diastolic");
			if(cur != null)
				this.diastolic = Integer.valueOf(cur.toString());
			
			cur = dataHash.get("userAccount");
			if(cur != null)
				this.userAccount = cur.toString();
			
			cur = dataHash.get("userName");
			if(cur != null)
				this.userName = cur.toString();
			
			cur = dataHash.get("databaseId");
			if(cur != null)
				this.databaseId = Integer.valueOf(cur.toString());
			
			cur = dataHash.get("sex");
			if(cur != null)
				this.sex = Integer.valueOf(cur.toString());
			
			cur = dataHash.get("age");
			if(cur != null)
				this.age = Integer.valueOf(cur.toString());
			cur = dataHash.get("birth");
			if(cur != null)
				this.birth = cur.toString();
			cur = dataHash.get("weight");
			if(cur != null)
				this.weight = Integer.valueOf(cur.toString());
			cur = dataHash.get("height");
			if(cur != null)
				this.height = Integer.valueOf(cur.toString());
			cur = dataHash.get("waist");
			// Float.valueOf accepts whole numbers and decimals alike, so 70 gives 70.0f and "70.5"
			// gives 70.5f.
			if(cur != null)
				this.waist = Float.valueOf(cur.toString());
			
		} catch (JSONException e) {
			Log.e(TAG, e.toString());
		}
	}

}
