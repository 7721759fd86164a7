/*
 * Persists one user's data in a single private SharedPreferences file named cloud_user, behind a
 * lazily created singleton: profile, session, health readings, alarm thresholds, device details
 * and feature flags. Callers must first call getInstance(Context), so that the no-argument
 * getInstance() can return the instance instead of throwing. Every typed setter writes its key
 * through one editor shared by the whole instance and commits synchronously. Each getter reads the
 * same key back with a fixed default. Callers receive that default whenever the key has never been
 * written, or has been cleared or removed.
 */
package com.mimeren.qmjkcloud.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

public class QmjkPreferences {
	
	/**
	 * Holds the one instance once getInstance(Context) has run. Both getInstance overloads read
	 * it, and it stays null until that first call.
	 */
	public static QmjkPreferences sf = null; // 单例
	/**
	 * Context passed on first creation. Later getInstance(Context) calls with another context
	 * leave it unchanged.
	 */
	private Context ctx;
    /**
     * Read side of the cloud_user file. Every getter goes through it, so a value written through
     * the editor is visible here once it is committed or applied.
     */
    private SharedPreferences preferences  = null;
   
    /**
     * One editor reused for every write. Puts accumulate in it, so any put that has not been
     * committed yet is written along with the next commit or apply issued by any method of this
     * class.
     */
    private SharedPreferences.Editor editor;
    private static final String SHARE_PREFERENCE_NAME = "cloud_user";
    
    private static final String TAG = QmjkPreferences.class.getSimpleName();
    
    /**
     * Private, so instances come only from getInstance. It opens the file in private mode with the
     * multi-process flag and takes the editor once, which is why the setters never call edit()
     * themselves.
     */
    private QmjkPreferences(Context ctx) {
    	this.ctx = ctx;
        preferences = ctx.getSharedPreferences(SHARE_PREFERENCE_NAME, Context.MODE_PRIVATE|Context.MODE_MULTI_PROCESS);
        editor = preferences.edit();
    }

    /**
     * Creates the instance on the first call and returns that same object afterwards, so the
     * context argument only matters the first time. For example, calling it from an activity and
     * then from a service keeps the activity's context.
     */
    public static QmjkPreferences getInstance(Context ctx) {
        if (sf == null) {
            sf = new QmjkPreferences(ctx);
        }
        return sf;
    }

    /**
     * Needs an earlier getInstance(Context) call. Otherwise it throws IllegalArgumentException
     * rather than returning null, so code reached before initialization fails at once instead of
     * later.
     */
    public static QmjkPreferences getInstance() {
        if (sf == null) {
            throw new IllegalArgumentException(
                    "SharedPreferences is not initialized");
        }
        return sf;
    }
    
    /**
     * Stores the session id under the key JSESSIONID. commit writes synchronously on the calling
     * thread before returning.
     */
    public void setJessionId(String jessionId) {
		editor.putString("JSESSIONID", jessionId);
		editor.commit();
	}
    
    /**
     * Unlike most string getters here, this one returns null rather than an empty string when no
     * session id has been stored, so callers must check for null before using it.
     */
    public String getJessionId() {
		return preferences.getString("JSESSIONID", null);

	}
    /*
     * user id
     */
    public void setUserId(String userId) {
		editor.putString("userId", userId);
		editor.commit();
	}
    /**
     * @return userId, falling back to the token when no user id is stored
     */
    public String getUserId() {
		// getToken() is evaluated on every call, even when a user id exists. With neither key
		// stored, the result is the empty string that getToken supplies.
		return preferences.getString("userId", getToken());

	}

    public void setToken(String token) {
		editor.putString("token", token);
		editor.commit();
	}

    /**
     * Defaults to the empty string, which is also what getUserId falls back to when no user id is
     * stored.
     */
    public String getToken() {
		return preferences.getString("token", "");

	}

    public void setBirth(String birth) {
		editor.putString("birth",birth );
		editor.commit();
	}

    public String getBirth() {
		return preferences.getString("birth", "");

	}
    /*
     * 
     * user Account
     */
    public void setUserAccount(String userAccount) {
		editor.putString("userAccount", userAccount);
		editor.commit();
	}

    public String getUserAccount() {
		return preferences.getString("userAccount", "");

	}

    public void setUserName(String username) {
		editor.putString("username", username);
		editor.commit();
	}

    public String getUserName() {
		return preferences.getString("username", "");

	}

    /**
     * Stores a plain int. The getter boxes it into an Integer that is never null, and reads 0
     * until something is stored.
     */
    public void setLastVersionCode(int lastversioncode) {
		editor.putInt("lastVersionCode", lastversioncode);
		editor.commit();
	}

    public Integer getLastVersionCode() {
		return preferences.getInt("lastVersionCode", 0);

	}

    /**
     * Logs the new flag at info level before committing, so every change to this flag appears in
     * the log.
     */
    public void setLogin(boolean islogin) {
        Log.i(TAG,"setLogin "+islogin);
        editor.putBoolean("login", islogin);
        editor.commit();
    }

    public boolean getLogin()
	{
		// Reads false when never set, and also after clearData removes the key.
		return preferences.getBoolean("login", false);
	}

    public void setAge(int age) {
        editor.putInt("age", age);
        editor.commit();
    }

    /**
     * Falls back to 25 when no age is stored. Likewise getSex returns 2, getWeight 70.0 and
     * getHeight 170 for a profile that was never filled in, so these getters never signal a
     * missing value.
     */
    public int getAge() {
    	
        return preferences.getInt("age", 25);
        
    }

    public void setSex(int sex) {
        editor.putInt("sex", sex);
        editor.commit();
    }
    
    /**
     * Boxes the int from getInt, so the result is never null. getHeight and getLastVersionCode do
     * the same.
     */
    public Integer getSex() {
        return preferences.getInt("sex", 2);
    }

    public void setWeight(float weight) {
        editor.putFloat("weight", weight);
        editor.commit();
    }

    public float getWeight() {
        // Weight and waist are stored as floats while height is an int, so each must be written
        // through its matching setter. A value stored under the same key with another type makes
        // the getter throw ClassCastException.
        return preferences.getFloat("weight", (float)70.0);
    }
    
    public void setHeight(int height) {
        editor.putInt("height", height);
        editor.commit();
    }

    public Integer getHeight() {
        return preferences.getInt("height", 170);
    }
    
    public void setWaist(float waist) {
        editor.putFloat("waist", waist);
        editor.commit();
    }
    public float getWaist() {
        // Defaults to 0, unlike getWeight's 70.0, so a missing waist reads as zero.
        return preferences.getFloat("waist", 0);
    }
    public void setWaistUnit(String waiunit) {
        editor.putString("waistUnit", waiunit);
        editor.commit();
    }
    public String getWaistUnit() {
        // The unit strings default to 厘米 here and 公斤 in getWeightUnit. They are stored separately
        // from the numbers, and this class never converts between units.
        return preferences.getString("waistUnit", "厘米");
    }
    public void setPhotoPath(String photoPath) {
        editor.putString("photoPath", photoPath);
        editor.commit();
    }
    public String getPhotoPath() {
        return preferences.getString("photoPath", "");
    }
    public void clearData()
    {
    	// Removes every key in the file, including the session id, token and login flag. apply
    	// writes to disk asynchronously, unlike the commit used elsewhere, but the in-memory store
    	// is cleared at once. A read right afterwards therefore sees defaults, such as 25 from
    	// getAge.
    	editor.clear().apply();
    }
    public void removeData(String tag) {
        // Accepts any key name, including those the typed setters use, such as token. Removing a
        // key that is absent changes nothing, and the matching getter then returns its default.
        editor.remove(tag).commit();
    }
    /**
     * Alarm thresholds come in min and max pairs with these defaults: 94 to 100 for oxygen, 60 to
     * 100 for rate, 60 to 89 for low and 90 to 139 for high. Nothing here checks that a min stays
     * at or below its max.
     */
    public void setOxygenAlarmMin(int oxygenAlarmMin) {
        editor.putInt("oxygenAlarmMin", oxygenAlarmMin);
        editor.commit();
    }

    public int getOxygenAlarmMin() {
        return preferences.getInt("oxygenAlarmMin", 94);
    }
    public void setOxygenAlarmMax(int oxygenAlarmMax) {
        editor.putInt("oxygenAlarmMax", oxygenAlarmMax);
        editor.commit();
    }

    public int getOxygenAlarmMax() {
        return preferences.getInt("oxygenAlarmMax", 100);
    }
    public void setRateAlarmMin(int rateAlarmMin) {
        editor.putInt("rateAlarmMin", rateAlarmMin);
        editor.commit();
    }

    public int getRateAlarmMin() {
        return preferences.getInt("rateAlarmMin", 60);
    }
    public void setRateAlarmMax(int rateAlarmMax) {
        editor.putInt("rateAlarmMax", rateAlarmMax);
        editor.commit();
    }

    public int getRateAlarmMax() {
        return preferences.getInt("rateAlarmMax", 100);
    }
    public void setLowAlarmMin(int lowAlarmMin) {
        editor.putInt("lowAlarmMin", lowAlarmMin);
        editor.commit();
    }

    public int getLowAlarmMin() {
        return preferences.getInt("lowAlarmMin", 60);
    }
    public void setLowAlarmMax(int lowAlarmMax) {
        editor.putInt("lowAlarmMax", lowAlarmMax);
        editor.commit();
    }

    public int getLowAlarmMax() {
        return preferences.getInt("lowAlarmMax", 89);
    }
    public void setHighAlarmMin(int highAlarmMin) {
        editor.putInt("highAlarmMin", highAlarmMin);
        editor.commit();
    }

    public int getHighAlarmMin() {
        // With the defaults, lowAlarmMax 89 and highAlarmMin 90 meet with no gap between the two
        // ranges.
        return preferences.getInt("highAlarmMin", 90);
    }
    public void setHighAlarmMax(int highAlarmMax) {
        editor.putInt("highAlarmMax", highAlarmMax);
        editor.commit();
    }

    public int getHighAlarmMax() {
        return preferences.getInt("highAlarmMax", 139);
    }
    public void setSkinType(int skinType) {
        editor.putInt("skinType", skinType);
        editor.commit();
    }

    public int getSkinType() {
        // Reads 0 when no skin type is stored.
        return preferences.getInt("skinType", 0);
    }
    
    /**
     * Writes a string under a key chosen by the caller and commits it. If that key is one a typed
     * setter stores as an int, float or boolean, the typed getter will afterwards throw
     * ClassCastException.
     */
    public void put(String key, String value) {
        editor.putString(key, value).commit();
    }
    
    
    /*
     * infoDisease
     */
    
    public void setInfoDisease(String infoDisease) {
        // Logs the full value at info level before storing it. setMedAllergy and setFamilyDisease
        // do the same.
        Log.i(TAG,"infoDisease == "+infoDisease);
        editor.putString("infoDisease", infoDisease);
        editor.commit();
    }

    public String getInfoDisease() {
    	
        // Empty string when unset; the other history strings below follow the same default.
        return preferences.getString("infoDisease", "");
    }
    

    /*
     * allergy
     */

    public void setMedAllergy(String medAllergy) {
    	Log.i(TAG,"allery == "+medAllergy);
        editor.putString("medAllergy", medAllergy);
        editor.commit();
    }
    
    public String getMedAllergy() {
    	
        return preferences.getString("medAllergy", "");
    }
    
    
    /*
     * take
     */

    public void setMedTake(String medTake) {
    	
        editor.putString("medTake", medTake);
        editor.commit();
    }
    
    public String getMedTake() {
    	
        return preferences.getString("medTake", "");
    }
    
    /*
     * familyDisease
     */

    public void setFamilyDisease(String familyDisease) {
    	Log.i(TAG,"familyDisease == "+familyDisease);
        editor.putString("familyDisease", familyDisease);
        editor.commit();
    }
    
    public String getFamilyDisease() {
    	
        return preferences.getString("familyDisease", "");
    }
    
    /*
     * InfoSmoke
     */

    public void setInfoSmoke(int infoSmoke) {
    	
        editor.putInt("infoSmoke", infoSmoke);
        editor.commit();
    }
    
    public int getInfoSmoke() {
    	
        // Most lifestyle and history getters from here on return -1 when nothing is stored, which
        // lets callers tell an unset answer from a stored 0. getInfoPregnentFirst,
        // getInfoPregnentTimes and getInfoPregnentWeek instead default to 0, so for them unset and
        // 0 look the same.
        return preferences.getInt("infoSmoke", -1);
    }
    
    /*
     * InfoSmokeType
     */

    public void setInfoSmokeType(int infoSmokeType) {
    	
        editor.putInt("infoSmokeType", infoSmokeType);
        editor.commit();
    }
    
    public int getInfoSmokeType() {
    	
        return preferences.getInt("infoSmokeType", -1);
    }
    
    /*
     * InfoSmokeNum
     */

    public void setInfoSmokeNum(int infoSmokeNum) {
    	
        editor.putInt("infoSmokeNum", infoSmokeNum);
        editor.commit();
    }
    
    public int getInfoSmokeNum() {
    	
        return preferences.getInt("infoSmokeNum", -1);
    }
    
    /*
     * InfoDrink
     */

    public void setInfoDrink(int infoDrink) {
    	
        editor.putInt("infoDrink", infoDrink);
        editor.commit();
    }
    
    public int getInfoDrink() {
    	
        return preferences.getInt("infoDrink", -1);
    }
    
    /*
     * InfoDrinkType
     */

    public void setInfoDrinkType(int infoDrinkType) {
    	
        editor.putInt("infoDrinkType", infoDrinkType);
        editor.commit();
    }
    
    public int getInfoDrinkType() {
    	
        return preferences.getInt("infoDrinkType", -1);
    }
    
    /*
     * InfoDrinkNum
     */

    public void setInfoDrinkNum(int infoDrinkNum) {
    	
        editor.putInt("infoDrinkNum", infoDrinkNum);
        editor.commit();
    }
    
    public int getInfoDrinkNum() {
    	
        return preferences.getInt("infoDrinkNum", -1);
    }
    
    /*
     * InfoSport
     */

    public void setInfoSport(int infoSport) {
    	
        editor.putInt("infoSport", infoSport);
        editor.commit();
    }
    
    public int getInfoSport() {
    	
        return preferences.getInt("infoSport", -1);
    }
    
    
    /*
     * InfoSportType
     */

    public void setInfoSportType(int infoSportType) {
    	
        editor.putInt("infoSportType", infoSportType);
        editor.commit();
    }
    
    public int getInfoSportType() {
    	
        return preferences.getInt("infoSportType", -1);
    }
    
    /*
     * InfoSportNum
     */

    public void setInfoSportNum(int infoSportNum) {
    	
        editor.putInt("infoSportNum", infoSportNum);
        editor.commit();
    }
    
    public int getInfoSportNum() {
    	
        return preferences.getInt("infoSportNum", -1);
    }
    
    /*
     * InfoPregnent
     */

    public void setInfoPregnent(int infoPregnent) {
    	
        editor.putInt("infoPregnent", infoPregnent);
        editor.commit();
    }
    
    public int getInfoPregnent() {
    	
        return preferences.getInt("infoPregnent", -1);
    }
    
    /*
     * InfoPregnentFirst
     */

    public void setInfoPregnentFirst(int infoPregnentFirst) {
    	
        editor.putInt("infoPregnentFirst", infoPregnentFirst);
        editor.commit();
    }
    
    public int getInfoPregnentFirst() {
    	
        // Defaults to 0 rather than the -1 its neighbours use.
        return preferences.getInt("infoPregnentFirst", 0);
    }
    
    /*
     * InfoPregnentTimes
     */

    public void setInfoPregnentTimes(int infoPregnentTimes) {
    	
        editor.putInt("infoPregnentTimes", infoPregnentTimes);
        editor.commit();
    }
    
    public int getInfoPregnentTimes() {
    	
        return preferences.getInt("infoPregnentTimes", 0);
    }
    
    
    /*
     * isPregnent
     */

    public void setInfoIsPregnent(int infoIsPregnent) {
    	
        editor.putInt("infoIsPregnent", infoIsPregnent);
        editor.commit();
    }
    
    public int getInfoIsPregnent() {
    	
        return preferences.getInt("infoIsPregnent", -1);
    }
    
    
    /*
     * InfoPregnentWeek
     */

    public void setInfoPregnentWeek(int infoPregnentWeek) {
    	
        editor.putInt("infoPregnentWeek", infoPregnentWeek);
        editor.commit();
    }
    
    public int getInfoPregnentWeek() {
    	
        // Also defaults to 0, so week 0 and no stored week cannot be told apart.
        return preferences.getInt("infoPregnentWeek", 0);
    }
    
    
    /*
     * setInfoMenses
     */

    public void setInfoMenses(int infoMenses) {
    	
        editor.putInt("infoMenses", infoMenses);
        editor.commit();
    }
    
    public int getInfoMenses() {
    	
        return preferences.getInt("infoMenses", -1);
    }
    
    
    /*
     * setInfoMensesAge
     */

    public void setInfoMensesAge(int infoMensesAge) {
    	
        editor.putInt("infoMensesAge", infoMensesAge);
        editor.commit();
    }
    
    public int getInfoMensesAge() {
    	
        return preferences.getInt("infoMensesAge", -1);
    }
    
    /*
     * InfoFinger
     */

    public void setInfoFinger(int infoFinger) {
    	
        editor.putInt("infoFinger", infoFinger);
        editor.commit();
    }
    
    public int getInfoFinger() {
    	
        return preferences.getInt("infoFinger", -1);
    }
    
    
    /** 保存尿酸数据 */
    public void setUa(int ua) {

        // Stored under the key uricacid rather than a name matching the method, so removeData or
        // put must be given uricacid. getUa returns -1 when unset.
        editor.putInt("uricacid", ua);
        editor.commit();
    }

    public int getUa() {

        return preferences.getInt("uricacid", -1);
    }

    /** 保存血糖数据 */
    public void setBs(float bs) {

        // Kept as a float under the key bloodsurgar. getBs returns -1 when nothing is stored.
        editor.putFloat("bloodsurgar", bs);
        editor.commit();
    }
    public float getBs() {

        return preferences.getFloat("bloodsurgar", -1);
    }
    
    /**
     * 保存血糖数据状态      空腹等
     */
    public void setBsCondition(int bsc) {
    	 // Stored under infoBloodSugarPosition, a key that differs from the method name. The
    	 // getter returns -1 when unset.
    	 editor.putInt("infoBloodSugarPosition", bsc);
         editor.commit();	
    }
    public int  getBsCondition() {
    	
    	return preferences.getInt("infoBloodSugarPosition", -1);
    }
    
    
    public void setAReal(float aReal) {
   	 // This float and the ones below default to 0 when unset.
   	 editor.putFloat("aReal", aReal);
        editor.commit();	
   }
   public float  getAReal() {
   	
   	return preferences.getFloat("aReal", 0);
   }
   
   
   public void setARealLow(float aReal) {
	   	 // The parameter is named aReal, but the value goes to the separate key aRealLow, so
	   	 // setAReal and setARealLow never overwrite each other.
	   	 editor.putFloat("aRealLow", aReal);
	        editor.commit();	
	   }
	   public float  getARealLow() {
	   	
	   	return preferences.getFloat("aRealLow", 0);
	   }
   
   public void setARealHigh(float aReal) {
	   	 // Writes the key aRealHigh, kept apart from aReal and aRealLow.
	   	 editor.putFloat("aRealHigh", aReal);
	        editor.commit();	
	   }
   
    public void setAFake(float aFake) {
	   	 editor.putFloat("aFake", aFake);
	        editor.commit();	
	   }
	   public float  getAFake() {
		   return preferences.getFloat("aFake", 0);
	   }
    
    public void setAFakeTimes(int aFakeTimes) {
	   	 // Stored as an int, reading 0 until set.
	   	 editor.putInt("aFakeTimes", aFakeTimes);
	        editor.commit();	
	   }
	   public int  getAFakeTimes() {
		   return preferences.getInt("aFakeTimes", 0);
	   }
    
    
    public void setCPUInfo(String cpuInfo) {
	   	 // The device description strings here and below, from cpuInfo through projectName, all
	   	 // default to the empty string.
	   	 editor.putString("cpuInfo", cpuInfo);
	        editor.commit();	
	   }
	   public String  getCPUInfo() {
	   	
	   	return preferences.getString("cpuInfo", "");
	   }  
    public void setTotalMemory(String totalMemory) {
	   	 editor.putString("totalMemory", totalMemory);
	        editor.commit();	
	   }
	   public String  getTotalMemory() {
	   	
	   	return preferences.getString("totalMemory", "");
	   } 
    public void setAndroidVersion(String androidVersion) {
	   	 editor.putString("androidVersion", androidVersion);
	        editor.commit();	
	   }
	   public String  getAndroidVersion() {
	   	
	   	return preferences.getString("androidVersion", "");
	   }   
    public void setPhoneVersion(String phoneVersion) {
	   	 editor.putString("phoneVersion", phoneVersion);
	        editor.commit();	
	   }
	   public String  getPhoneVersion() {
	   	
	   	return preferences.getString("phoneVersion", "");
	   } 
    public void setPhoneID(String phoneID) {
	   	 editor.putString("phoneID", phoneID);
	        editor.commit();	
	   }
	   public String  getPhoneID() {
	   	
	   	return preferences.getString("phoneID", "");
	   } 
    public void setPhoneModel(String phoneModel) {
	   	 editor.putString("phoneModel", phoneModel);
	        editor.commit();	
	   }
	   public String  getPhoneModel() {
	   	
	   	return preferences.getString("phoneModel", "");
	   }
    
    public void setIP(String ip) {
	   	 editor.putString("ip", ip);
	        editor.commit();	
	   }
	   public String  getIP() {
	   	
	   	return preferences.getString("ip", "");
	   } 
    public void setProjectName(String projectName) {
	   	 editor.putString("projectName", projectName);
	        editor.commit();	
	   }
	   public String  getProjectName() {
	   	
	   	return preferences.getString("projectName", "");
	   }
    
    /**
     * 设置绑定的设备信息
     */ 
    
    public void setBindedBLEDevice(String bindedBLEDevice) {
	   	 // Kept under bindedBLEDevice. setCopyBLEDevice writes the separate key copyBLEDevice, so
	   	 // updating one leaves the other as it was.
	   	 editor.putString("bindedBLEDevice", bindedBLEDevice);
	        editor.commit();	
	   }
	   public String  getBindedBLEDevice() {
	   	
	   	return preferences.getString("bindedBLEDevice", "");
	   }
	   
    /**
     * 设置绑定历史信息
     */ 
    
    public void setCopyBLEDevice(String bindedBLEDevice) {
	   	 editor.putString("copyBLEDevice", bindedBLEDevice);
	        editor.commit();	
	   }
	   public String  getCopyBLEDevice() {
	   	
	   	return preferences.getString("copyBLEDevice", "");
	   }  
    
    public void setPhoneCanUse(int canusestate) {
	   	 // Stored under isPhoneCanUse. Despite its name, the matching getter returns an int, -1
	   	 // when unset, not a boolean.
	   	 editor.putInt("isPhoneCanUse", canusestate);
	     editor.commit();	
	   }
	   public int  isPhoneCanUse() {
	   	
	   	return preferences.getInt("isPhoneCanUse", -1);
	   } 
    
    public void setBmi(int bmi) {
	   	 // Only whole numbers can be stored here. The getter reads 0 when unset.
	   	 editor.putInt("bmi", bmi);
	        editor.commit();	
	   }
	   public int  getBmi() {
	   	
	   	return preferences.getInt("bmi", 0);
	   }	
    public void setWeightUnit(String weiunit) {
        editor.putString("weightUnit", weiunit);
        editor.commit();
    }
    public String getWeightUnit() {
        return preferences.getString("weightUnit", "公斤");
    }
    
    public void setBpSituation(int bpsituation)   //快照数据血压情况
    {
    	// Stored under infoBPSituation and read back as -1 when unset.
    	editor.putInt("infoBPSituation", bpsituation);
        editor.commit();
    }
    
    public int getBpSituation()         //快照数据血压情况
    {
    	return preferences.getInt("infoBPSituation", -1);
    }
    
    
    public void setInfoHigh(String infoHigh)     //新用户信息收缩压
    {
    	// Unlike the int blood-pressure fields below, these are strings whose default is the text
    	// "-1". For example, Integer.parseInt(getInfoHigh()) yields -1 on a fresh store.
    	editor.putString("infoHigh", infoHigh);
        editor.commit();
    
    }
    
    public String getInfoHigh()                //新用户信息收缩压
    {
    	return preferences.getString("infoHigh", "-1");
    }
    
    public void setInfoLow(String infoLow)      //新用户信息舒张压
    {
    	editor.putString("infoLow", infoLow);
        editor.commit();
    
    }
    
    public String getInfoLow()                //新用户信息舒张压
    {
    	return preferences.getString("infoLow", "-1");
    } 
    
    
    public void setBpMedControl(int bpMedContro)    //快照数据血压服药后控制情况
    {
    	// bpMedControl and bpMedRegular are ints that read -1 when unset.
    	editor.putInt("bpMedControl", bpMedContro);
        editor.commit();
    } 
    
    public int getBpMedControl()         //快照数据血压服药后控制情况
    {
    	return preferences.getInt("bpMedControl", -1);
    }
    
    public void setBpMedRegular(int bpMedRegular)         //快照数据血压服药后是否规律
    {
    	editor.putInt("bpMedRegular", bpMedRegular);
        editor.commit();
    }
    
    public int getBpMedRegular()             //快照数据血压服药后是否规律
    {
    	return preferences.getInt("bpMedRegular", -1);
    }
    
    public void setBpMedContent(String bpMedContent)      //快照数据血压服药内容
    {
    	editor.putString("bpMedContent", bpMedContent);
    	editor.commit();
    
    }
    
    public String getBpMedContent()          //快照数据血压服药内容
    {
    	// Empty string when no medication text is stored.
    	return preferences.getString("bpMedContent","");
    }

    
    public void setBpHighMedicineBefore(int bpHighMedicineBefore)  //快照数据高压服药前
    {
       // Stored under bpHighMedBefore, a shorter key than the method name. All four before and
       // after readings default to -1.
       editor.putInt("bpHighMedBefore", bpHighMedicineBefore);
       editor.commit();
    }
    
    public int getBpHighMedicineBefore()        //快照数据高压服药前
    {
      return preferences.getInt("bpHighMedBefore", -1);
    }
    
    public void setBpHighMedicineAfter(int bpHighMedicineAfter)  //快照数据高压服药后
    {
       editor.putInt("bpHighMedAfter", bpHighMedicineAfter);
       editor.commit();
    }
    
    public int getBpHighMedicineAfter()               //快照数据高压服药后
    {
      return preferences.getInt("bpHighMedAfter", -1);
    }
    
    public void setBpLowMedicineBefore(int bpLowMedicineBefore)  //快照数据低压服药前
    {
       editor.putInt("bpLowMedBefore", bpLowMedicineBefore);
       editor.commit();
    }
    
    public int getBpLowMedicineBefore()        //快照数据低压服药前
    {
      return preferences.getInt("bpLowMedBefore", -1);
    }
    
    public void setBpLowMedicineAfter(int bpLowMedicineAfter)  //快照数据低压服药后
    {
       editor.putInt("bpLowMedAfter", bpLowMedicineAfter);
       editor.commit();
    }
    
    public int getBpLowMedicineAfter()               //快照数据低压服药后
    {
      return preferences.getInt("bpLowMedAfter", -1);
    }
    
    public void setBpTimeMedicineAfter(int bpTimeMedAfter) //快照数据服药后时间
    {
    	// Stored under bpTimeMedAfter, read back as -1 when unset.
    	editor.putInt("bpTimeMedAfter", bpTimeMedAfter);
        editor.commit();
    }
    
    public int getBpTimeMedicineAfter()         //快照数据服药后时间
    {
    	return preferences.getInt("bpTimeMedAfter", -1);
    }
    
    public void setBlePower(int BlePower) //设置蓝牙电量
    {
    	// The key is BlePower with a capital letter. Keys are case-sensitive, so blePower would be
    	// a different entry.
    	editor.putInt("BlePower", BlePower);
        editor.commit();
    }
    
    public int getBlePower()             //获取蓝牙电量
    {
    	return preferences.getInt("BlePower", -1);
    }
    
    public void setBleInfo(String BleInfo) //设置蓝牙信息
    {
    	// BleInfo, BleVersion and bleAddress all default to the empty string.
    	editor.putString("BleInfo", BleInfo);
        editor.commit();
    }
    
    public String getBleInfo()             //获取蓝牙信息
    {
    	return preferences.getString("BleInfo", "");
    }
    
    public void setBleVersion(String BleVersion) //设置蓝牙版本
    {
    	editor.putString("BleVersion", BleVersion);
        editor.commit();
    }
    
    public String getBleVersion()             //获取蓝牙版本
    {
    	return preferences.getString("BleVersion", "");
    }
    
    
    
    public void setBleAddress(String bleAddress) //设置蓝牙地址
    {
    	editor.putString("bleAddress", bleAddress);
        editor.commit();
    }
    
    public String getBleAddress()             //获取蓝牙地址
    {
    	return preferences.getString("bleAddress", "");
    }
    
    public void setBleAutoconnect(boolean BleAutoconnect) //设置蓝牙自动连接
    {
    	// Reads false until true is stored.
    	editor.putBoolean("bleAutoconnect", BleAutoconnect);
    	editor.commit();
    }
    
    public boolean getBleAutoconnect()        //获取蓝牙自动连接
    {
    	return preferences.getBoolean("bleAutoconnect", false);
    }
    
    
    public void setCloudRegSuccess(boolean cloudRegSuccess) //设置用户是否在个人云注册成功
    {
    	// Reads false until true is stored, including after clearData.
    	editor.putBoolean("cloudRegSuccess", cloudRegSuccess);
    	editor.commit();
    }
    
    public boolean getCloudRegSuccess()        //获取用户是否在个人云注册成功
    {
    	return preferences.getBoolean("cloudRegSuccess", false);
    }

      
    public void setCloudPlatformUserId(String cloudPlatformUserId) //设置用户在个人云注册成功获取的服务器id
    {
    	// Empty string until the id is stored.
    	editor.putString("cloudPlatformUserId", cloudPlatformUserId);
    	editor.commit();
    }
    
    public String getCloudPlatformUserId()        //获取用户在个人云注册成功获取的服务器id
    {
    	return preferences.getString("cloudPlatformUserId", "");
    }

    
    public void setAppid(String appid) //设置appid
    {
    	// Empty string until an appid is stored.
    	editor.putString("appid", appid);
    	editor.commit();
    }
    
    public String getAppid()        //获取appid
    {
    	return preferences.getString("appid","");
    }

    public void setLegalBLEDeviceID(boolean isLegal) //设置该蓝牙是否接入我司
    {
    	// Stored under isLegal and read back as false when unset.
    	editor.putBoolean("isLegal", isLegal);
    	editor.commit();
    }
    
    public boolean getLegalBLEDeviceID()        //获取该蓝牙是否接入我司
    {
    	return preferences.getBoolean("isLegal", false);
    }
    
    public void setLegalUSBDeviceID(boolean isLegalUSB) //设置该USB是否接入我司
    {
    	// Uses its own key, isLegalUSB, independent of the Bluetooth flag.
    	editor.putBoolean("isLegalUSB", isLegalUSB);
    	editor.commit();
    }
    
    public boolean getLegalUSBDeviceID()        //获取该USB是否接入我司
    {
    	return preferences.getBoolean("isLegalUSB", false);
    }

    public void setAuthHRV(boolean authHRV) //设置HRV授权
    {
    	// Each of the three auth flags reads false until its setter stores true.
    	editor.putBoolean("authHRV", authHRV);
    	editor.commit();
    }
    
    public boolean getAuthHRV()        //获取HRV授权
    {
    	return preferences.getBoolean("authHRV", false);
    }
    
    public void setAuthDRUG(boolean authDRUG) //设置DRUG授权
    {
    	editor.putBoolean("authDRUG", authDRUG);
    	editor.commit();
    }
    
    public boolean getAuthDRUG()        //获取DRUG授权
    {
    	return preferences.getBoolean("authDRUG", false);
    }
    
    
    public void setAuthPREG(boolean authPREG) //设置PREG授权
    {
    	editor.putBoolean("authPREG", authPREG);
    	editor.commit();
    }
    
    public boolean getAuthPREG()        //获取PREG授权
    {
    	return preferences.getBoolean("authPREG", false);
    }
    

    public void setBondDevice(String device) //设置绑定设备
    {
    	// Uses the key bondDevice, separate from bindedBLEDevice and copyBLEDevice.
    	editor.putString("bondDevice", device);
    	editor.commit();
    }
    
    public String getBondDevice()        //获取绑定设备
    {
    	return preferences.getString("bondDevice",  "");
    }


}
