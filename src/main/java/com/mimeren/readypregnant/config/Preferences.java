/*
 * Persists the app's settings and user profile values in one SharedPreferences file, with a typed
 * setter and getter for each key. One process-wide instance is created by getInstance(Context) and
 * later fetched with the no-argument getInstance(), which throws until the first call has run. The
 * typed setters write through one shared editor and commit synchronously. Getters return a fixed
 * default when a key is missing, and several 'current' getters fall back to another getter
 * instead. The class also keeps a comma-separated account history, stores a UserInfoBean as Gson
 * JSON, and stores string maps as JSON under keys the caller chooses.
 */
package com.mimeren.readypregnant.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mimeren.readypregnant.entity.UserInfoBean;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Instances come only through getInstance(Context), because the constructor is private; the one
 * instance lives in sf for the life of the process.
 */
public class Preferences {
    private static final String TAG = Preferences.class.getSimpleName();
    private Context ctx;
    /**
     * Obtained once in the constructor and reused by the typed setters, each of which puts one key
     * and commits at once; clearData and removeData also use it, and setUserinfoBean replaces it
     * with a new editor.
     */
    private SharedPreferences.Editor editor;
    /**
     * Public, so it can be read directly, but it stays null until getInstance(Context) has run.
     */
    public static Preferences sf = null;
    /**
     * Name of the preferences file; every key in this class lives in this one file, so clearData
     * wipes all of them together.
     */
    private static final String SHARE_PREFERENCE_NAME="heartrate_user";
    private SharedPreferences sp  = null;
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    private int avgCycle;
    private int avgMess;

    /**
     * The context passed on the first call is the one kept; later calls to getInstance(Context)
     * never reach this constructor.
     */
    private Preferences(Context ctx) {
        this.ctx = ctx;
        // With the multi-process flag, the platform rechecks the file on disk when
        // getSharedPreferences is called for this name, and that call happens only here.
        sp = ctx.getSharedPreferences(SHARE_PREFERENCE_NAME,
                Context.MODE_MULTI_PROCESS);
        this.editor = this.sp.edit();
    }

    /**
     * Creates the instance lazily on the first call; after that the context argument is ignored
     * and the existing instance comes back.
     */
    public static Preferences getInstance(Context ctx) {
        if (null == sf) {
            sf = new Preferences(ctx);
        }
        return sf;
    }
    /**
     * For callers without a Context; it throws IllegalArgumentException unless
     * getInstance(Context) has already run, so startup code must make the one-argument call before
     * any path reaches this one.
     */
    public static Preferences getInstance() {
        if (null == sf) {
            throw new IllegalArgumentException("sf is not initialized");
        }
        return sf;
    }

    //应用字体大小
    public void setFontsize(int fsize) {
        this.editor.putInt("fontSize", fsize).commit();
    }
    /**
     * Returns 1 until setFontsize has stored a value.
     */
    public int getFontsize() {

        return this.sp.getInt("fontSize", 1);
    }
    //Ovue State 产品状态
    public void setOvue_state(int ovue_state) {
        this.editor.putInt("ovue_state", ovue_state).commit();
    }
    public int getOvue_state() {

        return this.sp.getInt("ovue_state", 0);
    }
    //测试版本启动时间
    public void setTestVersionStartUpTime(long testVersionStartUpTime) {
        this.editor.putLong("testVersionStartUpTime", testVersionStartUpTime);
        this.editor.commit();
    }

    public long getTestVersionStartUpTime() {

        return this.sp.getLong("testVersionStartUpTime", 0);
    }
    //闹钟时间（时）
    public void setAlarmHour(int hour) {
        this.editor.putInt("alarmHour", hour).commit();
    }
    /**
     * The hour and minute getters both return -1 when never stored, which no clock field can hold,
     * so -1 from either one means no alarm time has been saved.
     */
    public int getAlarmHour() {

        return this.sp.getInt("alarmHour", -1);
    }
    //闹钟时间（分）
    public void setAlarmMinute(int minute) {
        this.editor.putInt("alarmMinute", minute).commit();
    }
    public int getAlarmMinute() {

        return this.sp.getInt("alarmMinute", -1);
    }
    //闹钟提醒方式—震动
    public void setAlarmVib(boolean vib) {
        this.editor.putBoolean("alarmVib", vib).commit();
    }
    /**
     * With nothing stored, the reminder vibrates but makes no sound: vibration defaults to true
     * here, and sound defaults to false in getAlarmSound.
     */
    public boolean getAlarmVib() {

        return this.sp.getBoolean("alarmVib", true);
    }
    //闹钟提醒方式—声音
    public void setAlarmSound(boolean sound) {
        this.editor.putBoolean("alarmSound", sound).commit();
    }
    public boolean getAlarmSound() {

        return this.sp.getBoolean("alarmSound", false);
    }
    //闹钟备注
    public void setAlarmRemarks(String remarks) {
        this.editor.putString("alarmRemarks", remarks).commit();
    }
    /**
     * Returns a built-in reminder text until the user saves a remark of their own.
     */
    public String getAlarmRemarks() {

        return this.sp.getString("alarmRemarks","测量时间到了哦！");
    }
    /**
     * Reads false until setisCheck stores true.
     */
    public boolean getisCheck(){
        return sp.getBoolean("ischeck", false);
    }
    public void setisCheck(boolean ischeck){
        this.editor.putBoolean("ischeck",ischeck);
        this.editor.commit();
    }
    //保存用户照片
    public String getPhoto(){
        return sp.getString("photoPath",getToken());
    }
    /**
     * Writes the same key as setPhotoPath, so either setter overwrites the other's value.
     */
    public void setPhoto(String photoPath){
        this.editor.putString("photoPath",photoPath);
        this.editor.commit();
    }
    /**
     * The male and female height and weight getters return 0 when unset, and nothing checks
     * ranges, so any int the caller passes is stored as is.
     */
    public int getHeightMale(){
        return sp.getInt("heightMale", 0);
    }
    public void setHeightMale(int heightMale) {
        this.editor.putInt("heightMale", heightMale);
        this.editor.commit();
    }
    public int getWeightMale() {
        return sp.getInt("weightMale", 0);
    }
    public void setWeightMale(int weightMale) {
        this.editor.putInt("weightMale", weightMale);
        this.editor.commit();
    }
    public int getHeightFemale(){
        return sp.getInt("heightFemale", 0);
    }
    public void setHeightFemale(int heightFemale) {
        this.editor.putInt("heightFemale", heightFemale);
        this.editor.commit();
    }
    public int getWeightFemale() {
        return sp.getInt("weightFemale", 0);
    }
    public void setWeightFemale(int weightFemale) {
        this.editor.putInt("weightFemale", weightFemale);
        this.editor.commit();
    }
    /**
     * Birth dates are stored as whatever string the caller passes; no format is checked, and the
     * getter returns an empty string when unset.
     */
    public String getBirthMale() {
        return sp.getString("birthMale", "");
    }

    public void setBirthMale(String birthmale) {
        this.editor.putString("birthMale",  birthmale);
        this.editor.commit();
    }

    public String getBirthFemale() {
        return sp.getString("birthFemale", "");
    }

    public void setBirthFemale(String birthfemale) {
        this.editor.putString("birthFemale",  birthfemale);
        this.editor.commit();
    }
    /**
     * Average cycle and average menses both read 0 when unset, so 0 stands for nothing stored
     * unless 0 was written.
     */
    public int getAvgCycle(){
        return sp.getInt("avgCycle",0);
    }
    public void setAvgCycle(int avgCycle) {
        this.editor.putInt("avgCycle", avgCycle);
        this.editor.commit();
    }
    public void setAvgMess(int avgmess) {
        this.editor.putInt("avgMess", avgmess);
        this.editor.commit();
    }
    public int getAvgMess(){
        return sp.getInt("avgMess",0);
    }
    /**
     * SharedPreferences has no double type, so the value is narrowed to float: 0.1 comes back as
     * 0.1f, which is about 0.10000000149 when widened again.
     */
    public void setPersonalAdjust(double pAdjust){
        this.editor.putFloat("personalAdjust", (float)pAdjust);
        this.editor.commit();
    }
    /**
     * Returns -1 when no adjustment has been stored.
     */
    public float getPersonalAdjust(){
        return sp.getFloat("personalAdjust", -1);
    }

    public void setUserId(String userId){
        this.editor.putString("userId", userId);
        this.editor.commit();
    }
    /**
     * Falls back to the token when no user id is stored, so an unset id reads the same as a stored
     * id equal to the token; getLastMensesDay and getPainuanDay use the same fallback.
     */
    public String getUserId(){
        return sp.getString("userId", getToken());
    }

    /**
     * Setter and getter share the latMensesDay key, so any other code reading this value directly
     * must use that exact spelling.
     */
    public void setLastMensesDay(String latMensesDay){
        this.editor.putString("latMensesDay", latMensesDay);
        this.editor.commit();
    }
    public String getLastMensesDay(){
        return sp.getString("latMensesDay", getToken());
    }

    public void setPainuanDay(String PainuanDay){
        this.editor.putString("PainuanDay", PainuanDay);
        this.editor.commit();
    }
    public String getPainuanDay(){
        return sp.getString("PainuanDay", getToken());
    }

    /**
     * Stored as an int, and getpainuanScore returns 0 when unset.
     */
    public void setPainuanScore(int PainuanScore){
        this.editor.putInt("PainuanScore", PainuanScore);
        this.editor.commit();
    }
    public int getpainuanScore(){
        return sp.getInt("PainuanScore",0);
    }
    /**
     * From here to getBpSituationLow, every int getter returns -1 when unset, so -1 means never
     * written unless -1 was stored; the medication content string defaults to empty instead.
     */
    public void setBpMedControl(int bpMedContro){
        this.editor.putInt("bpMedControl",bpMedContro);
        this.editor.commit();
    }
    public int getBpMedControl(){
        return sp.getInt("bpMedControl",-1);
    }
    public void setBpMedRegular(int bpMedRegular){
        this.editor.putInt("bpMedRegular",bpMedRegular);
        this.editor.commit();
    }
    public int getBpMedRegular(){
        return sp.getInt("bpMedRegular",-1);
    }
    public void setBpMedContent(String bpMedContent){
        this.editor.putString("bpMedContent",bpMedContent);
        this.editor.commit();
    }
    public String getBpMedContent(){
        return sp.getString("bpMedContent","");
    }
    public void setBpHighMedicineBefore(int bpHighMedicineBefore){
        this.editor.putInt("bpHighMedBefore",bpHighMedicineBefore);
        this.editor.commit();
    }
    public int getBpHighMedicineBefore(){
        return sp.getInt("bpHighMedBefore",-1);
    }
    public void setBpHighMedicineAfter(int bpHighMedicineAfter){
        this.editor.putInt("bpHighMedAfter",bpHighMedicineAfter);
        this.editor.commit();
    }
    public int getBpHighMedicineAfter(){
        return sp.getInt("bpHighMedAfter",-1);
    }
    public void setBpLowMedicineBefore(int bpLowMedicineBefore){
        this.editor.putInt("bpLowMedBefore",bpLowMedicineBefore);
        this.editor.commit();
    }
    public int getBpLowMedicineBefore(){
        return sp.getInt("bpLowMedBefore",-1);
    }
    public void setBpLowMedicineAfter(int bpLowMedicineAfter){
        this.editor.putInt("bpLowMedAfter",bpLowMedicineAfter);
        this.editor.commit();
    }
    public int getBpLowMedicineAfter(){
        return sp.getInt("bpLowMedAfter",-1);
    }
    public void setBpTimeMedicineAfter(int bpTimeMedAfter){
        this.editor.putInt("bpTimeMedAfter",bpTimeMedAfter);
        this.editor.commit();
    }
    public int getBpTimeMedicineAfter(){
        return sp.getInt("bpTimeMedAfter",-1);
    }
    public void setBpSituation(int bpsituation){
        this.editor.putInt("infoBPSituation",bpsituation);
        this.editor.commit();
    }
    public int getBpSituation(){
        return sp.getInt("infoBPSituation",-1);
    }
    public void setBpSituationHigh(int bpsituationHigh){
        this.editor.putInt("infoBPSituationHigh",bpsituationHigh);
        this.editor.commit();
    }
    public int getBpSituationHigh(){
        return sp.getInt("infoBPSituationHigh",-1);
    }
    public void setBpSituationLow(int bpsituationLow){
        this.editor.putInt("infoBPSituationLow",bpsituationLow);
        this.editor.commit();
    }
    public int getBpSituationLow(){
        return sp.getInt("infoBPSituationLow",-1);
    }
    /**
     * Stored as strings under the infoHigh and infoLow keys, and the getters return the text "-1"
     * rather than a number when unset, so callers receive text, not an int.
     */
    public void setExtralHigh(String extralhigh){
        this.editor.putString("infoHigh",extralhigh);
        this.editor.commit();
    }
    public String getExtralHigh(){
        return sp.getString("infoHigh","-1");
    }
    public void setExtralLow(String extralLow){
        this.editor.putString("infoLow",extralLow);
        this.editor.commit();
    }
    public String getExtralLow(){
        return sp.getString("infoLow","-1");
    }
    /**
     * The getter's default is the same literal getKiloWeight compares against, so an unset unit
     * counts as the base unit and the weight is not halved.
     */
    public void  setWeightUnit(String weiunit){
        this.editor.putString("weightUnit",weiunit);
        this.editor.commit();
    }
    public String getWeightUnit(){
        return sp.getString("weightUnit","公斤");
    }
    /**
     * The waist unit defaults to its own fixed literal, and no code here converts waist values
     * between units.
     */
    public void  setWaistUnit(String waiunit){
        this.editor.putString("waistUnit",waiunit);
        this.editor.commit();
    }
    public String getWaistUnit(){
        return sp.getString("waistUnit","厘米");
    }

    /**
     * Reads false until a skin load is recorded as successful.
     */
    public void setSkinLoadState(boolean isSucceed){
        this.editor.putBoolean("loadSkinState",isSucceed);
        this.editor.commit();
    }
    public boolean getSkinLoadState(){
        return  sp.getBoolean("loadSkinState",false);
    }
    /**
     * Kept as an int rather than a boolean; isPhoneCanUse returns -1 when never set, so callers
     * get three possible states rather than two.
     */
    public void setPhoneCanUse(int canusestate){
        this.editor.putInt("isPhoneCanUse",canusestate);
        this.editor.commit();
    }
    public int isPhoneCanUse(){
        return sp.getInt("isPhoneCanUse",-1);
    }
    /**
     * Defaults to true, so the phone-model alarm counts as on until false is stored.
     */
    public void setIfPhoneModelAlarm(boolean alarm){
        this.editor.putBoolean("isphonemodelAlarm",alarm);
        this.editor.commit();
    }
    public boolean getIfPhoneModelAlarm(){
        return sp.getBoolean("isphonemodelAlarm",true);
    }
    /**
     * Reads false until a crash flag is written.
     */
    public void setCrashlog(boolean isCrash) {
        this.editor.putBoolean("crashLog", isCrash);
        this.editor.commit();
    }
    public boolean getCrashlog() {
        return sp.getBoolean("crashLog", false);
    }
    /**
     * getSkinFileLen returns -1 when no length was recorded; no real file length is negative.
     */
    public void setSkinFileLen(long len){
        this.editor.putLong("skinFileLen",len);
        this.editor.commit();
    }
    public long getSkinFileLen(){

        return sp.getLong("skinFileLen",-1);
    }
    /**
     * getJessionId returns null, not an empty string, when nothing is stored, so callers must
     * null-check before using the value.
     */
    public void setJessionId(String jessionId) {
        this.editor.putString("JSESSIONID", jessionId);
        this.editor.commit();
    }
    public String getJessionId() {
        return sp.getString("JSESSIONID", null);
    }
    /**
     * The token's default is the fallback for getPhoto, getUserId, getLastMensesDay and
     * getPainuanDay, so changing this key or its default changes what all of them return when
     * unset.
     */
    public void setToken(String token){
        this.editor.putString("token",token);
        this.editor.commit();
    }

    public String getToken(){
        return sp.getString("token", "unknowntoken");
    }
    public void setVisitorAlarm(boolean visitorAlarm){
        this.editor.putBoolean("visitorAlarm", visitorAlarm);
        this.editor.commit();
    }
    public boolean getVisitorAlarm(){
        return sp.getBoolean("visitorAlarm", false);
    }
    /**
     * isFirstStart reads true until false is stored, so both a fresh install and a clearData call
     * look like a first start.
     */
    public void setFirstStart(boolean isFirstStart){
        this.editor.putBoolean("isFirstStart", isFirstStart);
        this.editor.commit();
    }
    public boolean isFirstStart(){
        return sp.getBoolean("isFirstStart",true);
    }


    /**
     * Returns 0 until a type is stored.
     */
    public void setAlarmType(int type){
        this.editor.putInt("measureAlarmType", type);
        this.editor.commit();
    }
    public int getAlarmType(){
        return sp.getInt("measureAlarmType", 0);
    }
    /**
     * getAlarmDays returns null rather than an empty string when unset, so callers must null-check
     * it.
     */
    public void setAlarmDays(String days){
        this.editor.putString("measureAlarmDays", days);
        this.editor.commit();
    }
    public String getAlarmDays(){
        return sp.getString("measureAlarmDays", null);
    }
    //regularMedicine
    public void setRegularMedicine(String medicine){
        this.editor.putString("regularMedicine", medicine);
        this.editor.commit();
    }
    public String getRegularMedicine(){
        return sp.getString("regularMedicine", "");
    }
    //birth
    public void setBirth(String birth){
        this.editor.putString("birth", birth);
        this.editor.commit();
    }
    public String getBirth(){
        return sp.getString("birth", "");
    }

    /**
     * Kept apart from the userId key, and read back through the fallback chain in
     * getCurrentUserId.
     */
    public void setCurrentUserId(String userId){
        this.editor.putString("currentUserId", userId);
        this.editor.commit();
    }
    /**
     * Falls back to the raw userId key and then to a fixed literal; unlike getUserId it never
     * falls back to the token, so the two getters can differ when nothing is stored.
     */
    public String getCurrentUserId(){
        return sp.getString("currentUserId", sp.getString("userId", "nocurrentuserid"));
    }

    //currentuseraccount
    public void setCurrentUserAccount(String currentUserAccount){
        this.editor.putString("currentUserAccount", currentUserAccount);
        this.editor.commit();
    }
    public String getCurrentUserAccount(){
        return sp.getString("currentUserAccount", "");
    }

    //userAccount
    public void setUserAccount(String userAccount){
        this.editor.putString("userAccount", userAccount);
        this.editor.commit();
    }
    public String getUserAccount(){
        return sp.getString("userAccount", "");
    }

    //femaleAccount
    public void setFemaleAccount(String femaleAccount){
        this.editor.putString("femaleAccount", femaleAccount);
        this.editor.commit();
    }
    public String getFemaleAccount(){
        return sp.getString("femaleAccount", "");
    }
    //maleAccount
    public void setMaleAccount(String maleAccount){
        this.editor.putString("maleAccount", maleAccount);
        this.editor.commit();
    }
    public String getMaleAccount(){
        return sp.getString("maleAccount", "");
    }
    //userName
    public void setUserName(String username){
        this.editor.putString("username", username);
        this.editor.commit();
    }
    public String getUserName(){
        return sp.getString("username", "");
    }
    //currentusername
    public void setCurrentUserName(String username) {
        this.editor.putString("currentusername", username);
        this.editor.commit();
    }
    /**
     * Falls back to getUserName(), so with both keys unset it returns an empty string.
     */
    public String getCurrentUserName(){
        return sp.getString("currentusername", getUserName());
    }
    //plan
    public void setPlan(int plan){
        this.editor.putInt("plan", plan);
        this.editor.commit();
    }
    public int getPlan(){
        return sp.getInt("plan", 0);
    }
    //plandays
    public void setPlanDays(int plandays){
        this.editor.putInt("plandays", plandays);
        this.editor.commit();
    }
    public int getPlanDays(){
        return sp.getInt("plandays", 0);
    }
    //plancreatetime
    public void setPlanCreateTime(String plantime){
        this.editor.putString("plancreatetime", plantime);
        this.editor.commit();
    }
    public String getPlanCreateTime(){
        return sp.getString("plancreatetime", "");
    }

    //shareopen
    public void setShareOpen(int shareopen){
        this.editor.putInt("shareopen", shareopen);
        this.editor.commit();
    }
    public int getShareOpen(){
        return sp.getInt("shareopen", 0);
    }

    //password
    public void setPassWord(String password){
        this.editor.putString("password", password);
        this.editor.commit();
    }
    public String getPassWord(){
        return sp.getString("password", "");
    }

    //lastVersionCode
    public void setLastVersionCode(int lastVersionCode){
        this.editor.putInt("lastVersionCode", lastVersionCode);
        this.editor.commit();
    }
    /**
     * Boxes the stored int into an Integer; since getInt always yields a value, the result is
     * never null and is 0 when unset.
     */
    public Integer getLastVersionCode(){
        return sp.getInt("lastVersionCode", 0);
    }

    //login
    public void setLogin(boolean islogin) {
        // Each change to the login flag is logged under TAG before it is committed.
        Log.i(TAG, "setLogin " + islogin);
        this.editor.putBoolean("login", islogin);
        this.editor.commit();
    }
    public boolean getLogin() {
        return sp.getBoolean("login", false);
    }

    //logout
    public void setLogout(boolean islogout) {
        this.editor.putBoolean("logout", islogout);
        this.editor.commit();
    }
    public boolean getLogout() {
        return sp.getBoolean("logout", false);
    }

    //autologin
    public void setAutoLogin(boolean autologin) {
        this.editor.putBoolean("autologin", autologin);
        this.editor.commit();
    }
    public boolean getAutoLogin() {
        return sp.getBoolean("autologin", false);
    }

    //openNotify
    public void setOpenNotify(boolean openNotify) {
        this.editor.putBoolean("openNotify", openNotify);
        this.editor.commit();
    }
    public boolean getOpenNotify() {
        return sp.getBoolean("openNotify", true);
    }

    //ageFemale
    public void setAgeFemale(int age){
        this.editor.putInt("ageFemale", age);
        this.editor.commit();
    }
    //ageMale
    public void setAgeMale(int age){
        this.editor.putInt("ageMale", age);
        this.editor.commit();
    }
    //age
    public void setAge(int age){
        this.editor.putInt("age", age);
        this.editor.commit();
    }
    //ageMale
    public int getAgeMale(){
        return sp.getInt("ageMale", 25);
    }
    //ageFemale
    public int getAgeFemale(){
        return sp.getInt("ageFemale", 25);
    }
    //age
    public String getAge(){
        return String.valueOf(sp.getInt("age", 25));
    }

    //currentage
    public void setCurrentAge(String age){
        this.editor.putString("currentage", age);
        this.editor.commit();
    }
    /**
     * currentage is a String key while age is an int key; when currentage is unset this returns
     * getAge()'s text, so an empty store yields "25".
     */
    public String getCurrentAge(){

        return sp.getString("currentage", getAge());
    }

    //targetStep
    public void setTargetStep(int targetStep){
        this.editor.putInt("targetStep", targetStep);
        this.editor.commit();
    }
    public int getTargetStep(){
        return sp.getInt("targetStep", 10000);
    }

    //currentStep
    public void setCurrentStep(int currentStep){
        this.editor.putInt("currentStep", currentStep);
        this.editor.commit();
    }
    public int getCurrentStep(){
        return sp.getInt("currentStep", 0);
    }

    //currentDay
    public void setCurrentDay(String currentDay){
        this.editor.putString("currentDay", currentDay);
        this.editor.commit();
    }
    public String getCurrentDay(){
        return sp.getString("currentDay", "");
    }

    //targetDistance
    public void setTargetDistance(float targetDistance){
        this.editor.putFloat("targetDistance", targetDistance);
        this.editor.commit();
    }
    public float getTargetDistance(){
        return sp.getFloat("targetDistance", 8000);
    }

    //targetInstructorSportTime
    public void setTargetInstructorSportTime(long targetDistance){
        this.editor.putLong("targetInstructorSportTime", targetDistance);
        this.editor.commit();
    }
    public long getTargetInstructorSportTime(){
        return sp.getLong("targetInstructorSportTime", 3000);
    }

    //targetCalorie
    public void setTargetCalorie(int targetCalorie){
        this.editor.putInt("targetCalorie", targetCalorie);
        this.editor.commit();
    }
    public int getTargetCalorie(){
        return sp.getInt("targetCalorie", 250);
    }

    //targetFat
    public void setTargetFat(float targetFat){
        this.editor.putFloat("targetFat", targetFat);
        this.editor.commit();
    }
    public float getTargetFat(){
        return sp.getFloat("targetFat", 30);
    }

    //sex
    public void setSex(int sex) {
        this.editor.putInt("sex", sex);
        this.editor.commit();
    }
    /**
     * Boxes the stored int into an Integer, so the result is never null; it returns 2 when unset.
     */
    public Integer getSex() {
        return sp.getInt("sex", 2);
    }

    //clearVisitor
    public void setVisitorClear(boolean clearVisitor){
        this.editor.putBoolean("clearVisitor", clearVisitor);
        this.editor.commit();
    }
    public boolean isVisitorClear(){
        return sp.getBoolean("clearVisitor", false);
    }

    //currentsex
    public void setCurrentSex(int sex) {
        this.editor.putInt("currentsex", sex);
        this.editor.commit();
    }
    /**
     * Falls back to getSex(), so with both keys unset it returns 2.
     */
    public int getCurrentSex() {
        return sp.getInt("currentsex", getSex());
    }


    //fatRate
    public void setFatRate(int fatRate){
        this.editor.putInt("fatRate", fatRate);
        this.editor.commit();
    }
    public int getFatRate(){
        return sp.getInt("fatRate", 0);
    }

    //weight
    public void setWeight(float weight){
        this.editor.putFloat("weight", weight);
        this.editor.commit();
    }
    /**
     * Returns 70 when unset.
     */
    public float getWeight(){
        return sp.getFloat("weight", 70);
    }
    // Weight in kilograms; values in any other unit are halved
    public float getKiloWeight(){
        float weight = getWeight();
        if (!getWeightUnit().equals("公斤")){
            weight /= 2;
        }
        return weight;
    }

    //currentweight
    public void setCurrentWeight(float weight){
        this.editor.putFloat("currentweight", weight);
        this.editor.commit();
    }
    /**
     * Falls back to getWeight(), so with both keys unset it returns 70.
     */
    public float getCurrentWeight(){
        return sp.getFloat("currentweight", getWeight());
    }

    //height
    public void setHeight(int height){
        this.editor.putInt("height", height);
        this.editor.commit();
    }
    /**
     * Boxed like getSex, so it returns 170 rather than null when unset; getCurrentHeight falls
     * back to this.
     */
    public Integer getHeight(){
        return sp.getInt("height", 170);
    }

    //currentheight
    public void setCurrentHeight(int height){
        this.editor.putInt("currentheight", height);
        this.editor.commit();
    }
    public Integer getCurrentHeight(){
        return sp.getInt("currentheight", getHeight());
    }


    /**
     * getWaist returns 0 when unset, and getCurrentWaist falls back to it.
     */
    public void setWaist(float waist) {
        this.editor.putFloat("waist", waist);
        this.editor.commit();
    }
    public float getWaist() {
        return sp.getFloat("waist", 0);
    }

    //currentwaist
    public void setCurrentWaist(Float waist) {
        this.editor.putFloat("currentwaist", waist);
        this.editor.commit();
    }
    public float getCurrentWaist() {
        return sp.getFloat("currentwaist", getWaist());
    }

    //history
    public void setHistory(String history){
        this.editor.putString("history", history);
        this.editor.commit();
    }
    public String getHistory(){
        return sp.getString("history", "");
    }

    //food
    public void setFood(String food){
        this.editor.putString("food", food);
        this.editor.commit();
    }
    public String getFood(){
        return sp.getString("food", "");
    }

    //life
    public void setLife(String life){
        this.editor.putString("life", life);
        this.editor.commit();
    }
    public String getLife(){
        return sp.getString("life", "");
    }

    //sport
    public void setSport(String sport){
        this.editor.putString("sport", sport);
        this.editor.commit();
    }
    public String getSport(){

        return sp.getString("sport", "");
    }

    //photoPath
    public void setPhotoPath(String photoPath){
        this.editor.putString("photoPath", photoPath);
        this.editor.commit();
    }
    public String getPhotoPath(){
        return sp.getString("photoPath", "");
    }

    //currentCity
    public void setCurrentCity(String currentCity){
        this.editor.putString("currentCity", currentCity);
        this.editor.commit();
    }
    public String getCurrentCity(){
        return sp.getString("currentCity", "");
    }

    //currentLatitude
    public void setCurrentLatitude(float currentLatitude){
        this.editor.putFloat("currentLatitude", currentLatitude);
        this.editor.commit();
    }
    public double getCurrentLatitude(){
        return sp.getFloat("currentLatitude", 32.06473f);
    }

    //currentLongitude
    public void setCurrentLongitude(float currentLongitude){
        this.editor.putFloat("currentLongitude", currentLongitude);
        this.editor.commit();
    }
    public double getCurrentLongitude(){
        return sp.getFloat("currentLongitude", 118.80289f);
    }

    /**
     * Removes every key in this file, including token, login state and the account list. The write
     * uses apply, so it happens asynchronously, although reads through sp see the cleared state at
     * once.
     */
    public void clearData(){
        editor.clear().apply();
    }
    /**
     * Removes one key and commits synchronously; that key's getter then returns its default again.
     */
    public void removeData(String key){
        editor.remove(key).commit();
    }

    //stepSensitivity
    public void setStepSensitivity(int stepSensitivity){
        this.editor.putInt("stepSensitivity", stepSensitivity);
        this.editor.commit();
    }
    /**
     * Returns an Integer boxed from the stored int, 10 when unset.
     */
    public Integer getStepSensitivity(){
        return sp.getInt("stepSensitivity", 10);
    }

    //ttsType
    public void setTTSType(int ttsType){
        this.editor.putInt("ttsType", ttsType);
        this.editor.commit();
    }
    /**
     * Returns 1 when unset, while ttsOpen and ttsSex below default to 0 and ttsDistance to 1.
     */
    public int getTTsType(){
        return sp.getInt("ttsType", 1);
    }

    //lastExamtime
    //  lastScore
    public void setLastExamtime(String lastExamtime){
        this.editor.putString("lastExamtime",lastExamtime);
        this.editor.commit();
    }
    public String getLastExamtime(){
        return sp.getString("lastExamtime", "");
    }
    public void setLastScore(int lastScore){
        this.editor.putInt("lastScore", lastScore);
        this.editor.commit();
    }
    public int getLastScore(){
        return sp.getInt("lastScore", 100);
    }
    public void setRateLastScore(int rateLastScore){
        this.editor.putInt("rateLastScore", rateLastScore);
        this.editor.commit();
    }
    public int getRateLastScore(){
        return sp.getInt("rateLastScore", 100);
    }
    public void setOxygenLastScore(int oxygenLastScore){
        this.editor.putInt("oxygenLastScore", oxygenLastScore);
        this.editor.commit();
    }
    public int getOxygenLastScore(){
        return sp.getInt("oxygenLastScore", 100);
    }
    public void setBPLastScore(int bpLastScore){
        this.editor.putInt("bpLastScore", bpLastScore);
        this.editor.commit();
    }
    public int getBPLastScore(){
        return sp.getInt("bpLastScore", 100);
    }

    //  ttsOpen
    public void setTTSOpen(int ttsOpen){
        this.editor.putInt("ttsOpen", ttsOpen);
        this.editor.commit();
    }
    public int getTTSOpen(){
        return sp.getInt("ttsOpen", 0);
    }

    //ttsSex
    public void setTTSSex(int ttsSex){
        this.editor.putInt("ttsSex", ttsSex);
        this.editor.commit();
    }
    public int getTTsSex(){
        return sp.getInt("ttsSex", 0);
    }

    //ttsDistance
    public void setTTSDistance(int ttsDistance){
        this.editor.putInt("ttsDistance", ttsDistance);
        this.editor.commit();
    }
    public int getTTSDistance(){
        return sp.getInt("ttsDistance", 1);
    }

    //nightDisrupt
    public void setNightDisrupt(int nightDisrupt){
        this.editor.putInt("nightDisrupt", nightDisrupt);
        this.editor.commit();
    }
    public int getNightDisrupt(){
        return sp.getInt("nightDisrupt", 0);
    }

    //viber
    public void setViber(int viber){
        this.editor.putInt("viber", viber);
        this.editor.commit();
    }
    public int getViber(){
        return sp.getInt("viber", 0);
    }

    //silence
    public void setSilence(int silence){
        this.editor.putInt("silence", silence);
        this.editor.commit();
    }
    public int getSilence(){
        return sp.getInt("silence", 0);
    }


    //newMsg
    public void setNewMsg(int newMsg){
        this.editor.putInt("newMsg", newMsg);
        this.editor.commit();
    }
    public int getNewMsg(){
        return sp.getInt("newMsg", 0);
    }

    //disruptStart
    public void setDisruptStart(String disruptStart){
        this.editor.putString("disruptStart", disruptStart);
        this.editor.commit();
    }
    public String getDisruptStart(){
        return sp.getString("disruptStart", "");
    }

    //disruptEnd
    public void setDisruptEnd(String disruptEnd){
        this.editor.putString("disruptEnd", disruptEnd);
        this.editor.commit();
    }
    public String getDisruptEnd(){
        return sp.getString("disruptEnd", "");
    }

    //trackMode
    public void setTrackMode(int trackMode){
        this.editor.putInt("trackMode", trackMode);
        this.editor.commit();
    }
    public int getTrackMode(){
        return sp.getInt("trackMode", 0);
    }

    //trackLevel
    public void setTrackLevel(int trackLevel){
        this.editor.putInt("trackLevel", trackLevel);
        this.editor.commit();
    }
    public int getTrackLevel(){
        return sp.getInt("trackLevel", 0);
    }
    //firstRunningAppTime
    public void setFirstRunningAppTime(String firstRunningAppTime){
        this.editor.putString("firstRunningAppTime", firstRunningAppTime);
        this.editor.commit();
    }
    public String getFirstRunningAppTime(){
        return sp.getString("firstRunningAppTime", "");
    }

    //sound
    public void setSoundStatus(boolean soundStatus){
        this.editor.putBoolean("soundStatus", soundStatus);
        this.editor.commit();
    }
    public boolean getSoundStatus(){
        return sp.getBoolean("soundStatus", true);
    }

    //viberStatus
    public void setViberStatus(boolean viberStatus){
        this.editor.putBoolean("viberStatus", viberStatus);
        this.editor.commit();
    }
    public boolean getViberStatus(){
        return sp.getBoolean("viberStatus", true);
    }


    //remainMusicName
    public void setRemainMusicName(String remainMusicName){
        this.editor.putString("remainMusicName", remainMusicName);
        this.editor.commit();
    }
    public String getRemainMusicName(){
        return sp.getString("remainMusicName", "");
    }

    //firstUse
    public void setFirstUse(boolean firstUse){
        this.editor.putBoolean("firstUse", firstUse);
        this.editor.commit();
    }
    public boolean getFirstUse(){
        return sp.getBoolean("firstUse", true);
    }

    //sportMode
    public void setSportMode(int modeType){
        this.editor.putInt("sportMode", modeType);
        this.editor.commit();
    }
    public int getSportMode(){
        return sp.getInt("sportMode", 0);
    }

    //usingGroupUser
    public void setUsingGroupUser(boolean isUse){
        this.editor.putBoolean("usingGroupUser", isUse);
        this.editor.commit();
    }
    public boolean getUsingGroupUser(){
        return sp.getBoolean("usingGroupUser", false);
    }

    //medal
    public void setMedal(String medal){
        this.editor.putString("medal", medal);
        this.editor.commit();
    }
    public String getMedal(){
        return sp.getString("medal", "");
    }

    //oxygenAlarmMin
    public void setOxygenAlarmMin(int oxygenAlarmMin){
        this.editor.putInt("oxygenAlarmMin", oxygenAlarmMin);
        this.editor.commit();
    }
    public int getOxygenAlarmMin(){
        return sp.getInt("oxygenAlarmMin", 94);
    }

    //oxygenAlarmMax
    public void setOxygenAlarmMax(int oxygenAlarmMax){
        this.editor.putInt("oxygenAlarmMax", oxygenAlarmMax);
        this.editor.commit();
    }
    public int getOxygenAlarmMax(){
        return sp.getInt("oxygenAlarmMax", 100);
    }

    //rateAlarmMin
    public void setRateAlarmMin(int rateAlarmMin){
        this.editor.putInt("rateAlarmMin", rateAlarmMin);
        this.editor.commit();
    }
    public int getRateAlarmMin(){
        return sp.getInt("rateAlarmMin", 60);
    }

    //rateAlarmMax
    public void setRateAlarmMax(int rateAlarmMax){
        this.editor.putInt("rateAlarmMax", rateAlarmMax);
        this.editor.commit();
    }
    public int getRateAlarmMax(){
        return sp.getInt("rateAlarmMax", 100);
    }

    //lowAlarmMin
    public void setLowAlarmMin(int lowAlarmMin){
        this.editor.putInt("lowAlarmMin", lowAlarmMin);
        this.editor.commit();
    }
    public int getLowAlarmMin(){
        return sp.getInt("lowAlarmMin", 60);
    }

    //lowAlarmMax
    public void setLowAlarmMax(int lowAlarmMax){
        this.editor.putInt("lowAlarmMax", lowAlarmMax);
        this.editor.commit();
    }
    public int getLowAlarmMax(){
        return sp.getInt("lowAlarmMax", 89);
    }

    //highAlarmMin
    public void setHighAlarmMin(int highAlarmMin){
        this.editor.putInt("highAlarmMin", highAlarmMin);
        this.editor.commit();
    }
    public int getHighAlarmMin(){
        return sp.getInt("highAlarmMin", 90);
    }

    //highAlarmMax
    public void setHighAlarmMax(int highAlarmMax){
        this.editor.putInt("highAlarmMax", highAlarmMax);
        this.editor.commit();
    }
    public int getHighAlarmMax(){
        return sp.getInt("highAlarmMax", 139);
    }

    //bestSpeed
    public void setBestSpeed(float bestSpeed){
        this.editor.putFloat("bestSpeed", bestSpeed);
        this.editor.commit();
    }
    public float getBestSpeed(){
        return sp.getFloat("bestSpeed", 0);
    }

    //bestDistance
    public void setBestDistance(int bestDistance){
        this.editor.putInt("bestDistance", bestDistance);
        this.editor.commit();
    }
    public int getBestDistance(){
        return sp.getInt("bestDistance", 0);
    }

    //random
    public void setRandom(int random){
        this.editor.putInt("random", random);
        this.editor.commit();
    }
    public int getRandom(){
        return sp.getInt("random", 0);
    }

    //bestTime
    public void setBestTime(long bestTime){
        this.editor.putLong("bestTime", bestTime);
        this.editor.commit();
    }
    public long getBestTime(){
        return sp.getLong("bestTime", 0);
    }

    //unplugShow
    public void setUnplugShow(boolean unplugShow){
        this.editor.putBoolean("unplugShow", unplugShow);
        this.editor.commit();
    }
    public boolean getUnplugShow(){
        return sp.getBoolean("unplugShow", false);
    }

    //privacyPublish
    public void setPrivacyPublish(boolean privacyPublish){
        this.editor.putBoolean("privacyPublish", privacyPublish);
        this.editor.commit();
    }
    public boolean getPrivacyPublish(){
        return sp.getBoolean("privacyPublish", true);
    }

    //privacySearchAcc
    public void setPrivacySearchAcc(boolean privacySearchAcc){
        this.editor.putBoolean("privacySearchAcc", privacySearchAcc);
        this.editor.commit();
    }
    public boolean getPrivacySearchAcc(){
        return sp.getBoolean("privacySearchAcc", true);
    }

    //privacySearchPhone
    public void setPrivacySearchPhone(boolean privacySearchPhone){
        this.editor.putBoolean("privacySearchPhone", privacySearchPhone);
        this.editor.commit();
    }
    public boolean getPrivacySearchPhone(){
        return sp.getBoolean("privacySearchPhone", true);
    }

    //privacyRecommand
    public void setPrivacyRecommand(boolean privacyRecommand){
        this.editor.putBoolean("privacyRecommand", privacyRecommand);
        this.editor.commit();
    }
    public boolean getPrivacyRecommand(){
        return sp.getBoolean("privacyRecommand", true);
    }

    public void setSkinType(int skinType){
        this.editor.putInt("skinType",skinType);
        this.editor.commit();
    }
    /**
     * Returns 0 when no skin type is stored.
     */
    public int getSkinType(){
        int type=sp.getInt("skinType",0);
        return type;
    }
    /**
     * Writes any string under any key. If that key is also read by a typed getter such as
     * getFontsize, that getter's getInt would throw ClassCastException.
     */
    public void put(String key, String value) {

        this.editor.putString(key, value).commit();

    }

    /**
     * Keeps the account history as one string of entries, each followed by a comma, under the
     * account key; adding "bob" to "alice," stores "alice,bob,".
     */
    public void putAccounts(String account) {
        String hisacc = sp.getString("account", null);
        StringBuilder sb = new StringBuilder();
        // A missing or empty history starts a new list: adding "alice" stores "alice,".
        if (hisacc == null || TextUtils.isEmpty(hisacc)) {
            sb.append(account);
            sb.append(",");
        } else {
            // split drops the empty piece after the final comma, so "alice,bob," yields exactly
            // two entries.
            String[] hisaccs = hisacc.split(",");
            for (int i = 0; i < hisaccs.length; i++) {
                // Returns without writing when the new account ends with any stored entry, so
                // adding an account already in the list leaves the list unchanged.
                if (account.endsWith(hisaccs[i])) {
                    return;
                }
            }
            // The stored text already ends with a comma whenever it was written by this method or
            // removeAccount, so the new entry is appended directly after it.
            sb.append(hisacc);
            sb.append(account);
            sb.append(",");
        }
        this.editor.putString("account", sb.toString()).commit();
    }

    /**
     * Rebuilds the list without any entry equal to the account and keeps the trailing-comma
     * format. Removing "alice" from "alice,bob," stores "bob,", removing the last entry stores an
     * empty string, and nothing is written when no list exists.
     */
    public void removeAccount(String account) {
        String hisacc = sp.getString("account", null);
        StringBuilder sb = new StringBuilder();
        if (hisacc != null) {
            String[] accounts = hisacc.split(",");
            for (int i = 0; i < accounts.length; i++) {
                if (!accounts[i].equals(account)) {
                    sb.append(accounts[i]);
                    sb.append(",");
                }
            }
            this.editor.putString("account", sb.toString()).commit();
        }
    }

    /**
     * Returns the raw comma-terminated text, empty when unset, so callers split it themselves.
     */
    public String getAccounts() {
        return sp.getString("account", "");
    }


    /**
     * Each value is logged before it is committed; setMedAllergy and setFamilyDisease log the same
     * way, while setMedTake does not.
     */
    public void setInfoDisease(String infoDisease){
        Log.i(TAG, "infoDisease == " + infoDisease);
        this.editor.putString("infoDisease",infoDisease);
        this.editor.commit();
    }
    public String getInfoDisease(){
        return sp.getString("infoDisease","");
    }
    public void setMedAllergy(String medAllergy){
        Log.i(TAG, "allery == " + medAllergy);
        this.editor.putString("medAllergy",medAllergy);
        this.editor.commit();
    }
    public String getMedAllergy(){
        return sp.getString("medAllergy","");
    }

    public void setMedTake(String medTake){
        this.editor.putString("medTake",medTake);
        this.editor.commit();
    }
    public String getMedTake(){
        return sp.getString("medTake","");
    }

    public void setFamilyDisease(String familyDisease){
        Log.i(TAG, "familyDisease == " + familyDisease);
        this.editor.putString("familyDisease",familyDisease);
        this.editor.commit();
    }
    public String getFamilyDisease(){
        return sp.getString("familyDisease","");
    }

    /**
     * From here through the menses and finger keys, most int getters return -1 when unset, so -1
     * means unanswered unless -1 was stored.
     */
    public void setInfoSmoke(int infoSmoke){
        this.editor.putInt("infoSmoke",infoSmoke);
        this.editor.commit();
    }
    public int getInfoSmoke(){
        return sp.getInt("infoSmoke",-1);
    }
    public void setInfoSmokeType(int infoSmokeType){
        this.editor.putInt("infoSmokeType",infoSmokeType);
        this.editor.commit();
    }
    public int getInfoSmokeType(){
        return sp.getInt("infoSmokeType",-1);
    }
    public void setInfoSmokeNum(int infoSmokeNum){
        this.editor.putInt("infoSmokeNum",infoSmokeNum);
        this.editor.commit();
    }
    public int getInfoSmokeNum(){
        return sp.getInt("infoSmokeNum",-1);
    }
    public void setInfoDrink(int infoDrink){
        this.editor.putInt("infoDrink",infoDrink);
        this.editor.commit();
    }
    public int getInfoDrink(){
        return sp.getInt("infoDrink",-1);
    }
    public void setInfoDrinkType(int infoDrinkType){
        this.editor.putInt("infoDrinkType",infoDrinkType);
        this.editor.commit();
    }
    public int getInfoDrinkType(){
        return sp.getInt("infoDrinkType",-1);
    }
    public void setInfoDrinkNum(int infoDrinkNum){
        this.editor.putInt("infoDrinkNum",infoDrinkNum);
        this.editor.commit();
    }
    public int getInfoDrinkNum(){
        return sp.getInt("infoDrinkNum",-1);
    }
    public void setInfoSport(int infoSport){
        this.editor.putInt("infoSport",infoSport);
        this.editor.commit();
    }
    public int getInfoSport(){
        return sp.getInt("infoSport",-1);
    }
    public void setInfoSportType(int infoSportType){
        this.editor.putInt("infoSportType",infoSportType);
        this.editor.commit();
    }
    public int getInfoSportType(){
        return sp.getInt("infoSportType",-1);
    }
    public void setInfoSportNum(int infoSportNum){
        this.editor.putInt("infoSportNum",infoSportNum);
        this.editor.commit();
    }
    public int getInfoSportNum(){
        return sp.getInt("infoSportNum",-1);
    }
    public void setInfoPregnent(int infoPregnent){
        this.editor.putInt("infoPregnent",infoPregnent);
        this.editor.commit();
    }
    public int getInfoPregnent(){
        return sp.getInt("infoPregnent",-1);
    }
    /**
     * Unlike their neighbours, the first-pregnancy, pregnancy-count and pregnancy-week keys
     * default to 0, not -1, so an unset answer reads the same as a stored 0.
     */
    public void setInfoPregnentFirst(int infoPregnentFirst){
        this.editor.putInt("infoPregnentFirst",infoPregnentFirst);
        this.editor.commit();
    }
    public int getInfoPregnentFirst(){
        return sp.getInt("infoPregnentFirst",0);
    }
    public void setInfoPregnentTimes(int infoPregnentTimes){
        this.editor.putInt("infoPregnentTimes",infoPregnentTimes);
        this.editor.commit();
    }
    public int getInfoPregnentTimes(){
        return sp.getInt("infoPregnentTimes",0);
    }
    public void setInfoIsPregnent(int infoIsPregnent){
        this.editor.putInt("infoIsPregnent",infoIsPregnent);
        this.editor.commit();
    }
    public int getInfoIsPregnent(){
        return sp.getInt("infoIsPregnent",-1);
    }
    public void setInfoPregnentWeek(int infoPregnentWeek){
        this.editor.putInt("infoPregnentWeek",infoPregnentWeek);
        this.editor.commit();
    }
    public int getInfoPregnentWeek(){
        return sp.getInt("infoPregnentWeek",0);
    }
    public void setInfoMenses(int infoMenses){
        this.editor.putInt("infoMenses",infoMenses);
        this.editor.commit();
    }
    public int getInfoMenses(){
        return sp.getInt("infoMenses",-1);
    }
    public void setInfoMensesAge(int infoMensesAge){
        this.editor.putInt("infoMensesAge",infoMensesAge);
        this.editor.commit();
    }
    public int getInfoMensesAge(){
        return sp.getInt("infoMensesAge",-1);
    }
    public void setInfoFinger(int infoFinger){
        this.editor.putInt("infoFinger",infoFinger);
        this.editor.commit();
    }
    public int getInfoFinger(){
        return sp.getInt("infoFinger",-1);
    }
    /**
     * Stored under the uricacid key and read back as -1 when unset.
     */
    public void setUa(int ua){
        this.editor.putInt("uricacid",ua);
        this.editor.commit();
    }
    public int getUa(){
        return sp.getInt("uricacid",-1);
    }
    /**
     * A float stored under the bloodsurgar key, reading -1 when unset; its condition is a separate
     * int key that also defaults to -1.
     */
    public void setBs(float bs){
        this.editor.putFloat("bloodsurgar",bs);
        this.editor.commit();
    }
    public float getBs(){
        return sp.getFloat("bloodsurgar",-1);
    }
    public void setBsCondition(int bsc){
        this.editor.putInt("infoBloodSugarPosition",bsc);
        this.editor.commit();
    }
    public int getBsCondition(){
        return sp.getInt("infoBloodSugarPosition",-1);
    }
    //inviteCode
    public void setInviteCode(String inviteCode){
        this.editor.putString("inviteCode", inviteCode);
        this.editor.commit();
    }
    public String getInviteCode(){
        return sp.getString("inviteCode", "");
    }

    //recommandInviteCode
    public void setRecommandInviteCode(String recommandInviteCode){
        this.editor.putString("recommandInviteCode", recommandInviteCode);
        this.editor.commit();
    }
    public String getRecommandInviteCode(){
        return sp.getString("recommandInviteCode", "");
    }

    //lastCircleTime
    public void setLastCircleTime(String lastCircleTime){
        this.editor.putString("lastCircleTime", lastCircleTime);
        this.editor.commit();
    }
    public String getLastCircleTime(){
        return sp.getString("lastCircleTime", "");
    }

    //forgetThisVersionCode
    public void setForgetThisVersionCode(int forgetThisVersionCode){
        this.editor.putInt("forgetThisVersionCode", forgetThisVersionCode);
        this.editor.commit();
    }
    public int getForgetThisVersionCode(){
        return sp.getInt("forgetThisVersionCode", 0);
    }

    //aRealLow
    public void setARealLow(float aReal){
        this.editor.putFloat("aRealLow", aReal);
        this.editor.commit();
    }
    public float getARealLow(){
        return sp.getFloat("aRealLow", 0.0f);
    }

    //aRealHigh
    public void setARealHigh(float aReal){
        this.editor.putFloat("aRealHigh", aReal);
        this.editor.commit();
    }
    public float getARealHigh(){
        return sp.getFloat("aRealHigh", 0.0f);
    }

    //bReal
    public void setBReal(float bReal){
        this.editor.putFloat("bReal", bReal);
        this.editor.commit();
    }
    public float getBReal(){
        return sp.getFloat("bReal", 0.0f);
    }

    //aFake
    public void setAFake(float aFake){
        this.editor.putFloat("aFake", aFake);
        this.editor.commit();
    }
    public float getAFake(){
        return sp.getFloat("aFake", 0.0f);
    }

    //bFake
    public void setBFake(float bFake){
        this.editor.putFloat("bFake", bFake);
        this.editor.commit();
    }
    public float getBFake(){
        return sp.getFloat("bFake", 0.0f);
    }

    //aFakeTimes
    public void setAFakeTimes(int aFakeTimes){
        this.editor.putInt("aFakeTimes", aFakeTimes);
        this.editor.commit();
    }
    public int getAFakeTimes(){
        return sp.getInt("aFakeTimes", 0);
    }

    //cpuInfo
    public void setCPUInfo(String cpuInfo){
        this.editor.putString("cpuInfo",cpuInfo);
        this.editor.commit();
    }
    public String getCPUInfo(){
        return sp.getString("cpuInfo", "");
    }

    //totalMemory
    public void setTotalMemory(String totalMemory){
        this.editor.putString("totalMemory",totalMemory);
        this.editor.commit();
    }
    public String getTotalMemory(){
        return sp.getString("totalMemory", "");
    }

    //androidVersion
    public void setAndroidVersion(String androidVersion){
        this.editor.putString("androidVersion",androidVersion);
        this.editor.commit();
    }
    public String getAndroidVersion(){
        return sp.getString("androidVersion", "");
    }

    //phoneVersion
    public void setPhoneVersion(String phoneVersion){
        this.editor.putString("phoneVersion",phoneVersion);
        this.editor.commit();
    }
    public String getPhoneVersion(){
        return sp.getString("phoneVersion", "");
    }

    //phoneModel
    public void setPhoneModel(String phoneModel){
        this.editor.putString("phoneModel",phoneModel);
        this.editor.commit();
    }
    public String getPhoneModel(){
        return sp.getString("phoneModel", "");
    }

    //deviceId
    public void setDeviceId(String deviceId){
        this.editor.putString("deviceId",deviceId);
        this.editor.commit();
    }
    public String getDeviceId(){
        return sp.getString("deviceId", "");
    }

    //ip
    public void setIP(String ip){
        this.editor.putString("ip",ip);
        this.editor.commit();
    }
    public String getIP(){
        return sp.getString("ip", "");
    }

    //isWelcome
    public void setWelcomeMSG(boolean welcomeMSG){
        this.editor.putBoolean("welcomeMSG", welcomeMSG);
        this.editor.commit();
    }
    public boolean getWelcomeMSG(){
        return sp.getBoolean("welcomeMSG", false);
    }

    //regJPush
    public void setRegisterJPush(boolean regJPush){
        this.editor.putBoolean("regJPush", regJPush);
        this.editor.commit();
    }
    public boolean getRegisterJPush(){
        return sp.getBoolean("regJPush", false);
    }

    //appRunning
    public void setAppRunning(boolean appRunning){
        this.editor.putBoolean("appRunning", appRunning);
        this.editor.commit();
    }
    public boolean getAppRunning(){
        return sp.getBoolean("appRunning", false);
    }

    //wxOpenId
    public void setWxOpenId(String wxOpenId){
        this.editor.putString("wxOpenId", wxOpenId);
        this.editor.commit();
    }
    public String getWxOpenId(){
        return sp.getString("wxOpenId", "");
    }

    //payPWDVerify
    public void setPayPWDVerify(boolean payPWDVerify){
        this.editor.putBoolean("payPWDVerify", payPWDVerify);
        this.editor.commit();
    }
    public boolean getPayPWDVerify(){
        return sp.getBoolean("payPWDVerify", false);
    }

    //wx
    public void setAccountWX(String accountWX){
        this.editor.putString("accountWX", accountWX);
        this.editor.commit();
    }
    public String getAccountWX(){
        return sp.getString("accountWX", "");
    }

    public void setHasOpenidWX(boolean openidWX){
        this.editor.putBoolean("openidWX", openidWX);
        this.editor.commit();
    }
    public boolean getOpenidWX(){
        return sp.getBoolean("openidWX", false);
    }

    public void setNicknameWX(String nicknameWX){
        this.editor.putString("nicknameWX", nicknameWX);
        this.editor.commit();
    }
    public String getNicknameWX(){
        return sp.getString("nicknameWX", "");
    }


    /**
     * The bound device and its copy are separate keys: setCopyBLEDevice takes a parameter named
     * like the bound device but writes only the CopyBLEDevice key.
     */
    public void setBindedBLEDevice(String bindedBLEDevice){
        this.editor.putString("bindedBLEDevice", bindedBLEDevice);
        this.editor.commit();
    }
    public void setCopyBLEDevice(String bindedBLEDevice){
        this.editor.putString("CopyBLEDevice", bindedBLEDevice);
        this.editor.commit();
    }
    public String getCopyBLEDevice(){
        return sp.getString("CopyBLEDevice", "");
    }
    public void setVersion(String Version){
        this.editor.putString("Version", Version);
        this.editor.commit();
    }
    public String getVersion(){
        return sp.getString("Version", "");
    }
    public String getBindedBLEDevice(){
        return sp.getString("bindedBLEDevice", "");
    }
    /**
     * Returns -1 when no power level has been stored.
     */
    public void setBlePower(int BlePower){
        this.editor.putInt("BlePower", BlePower);
        this.editor.commit();
    }
    public int getBlePower(){
        return sp.getInt("BlePower", -1);
    }

    public void setBleInfo(String BleInfo){
        this.editor.putString("BleInfo", BleInfo);
        this.editor.commit();
    }
    public String getBleInfo(){
        return sp.getString("BleInfo", "");
    }

    public void setBLEDeviceID(String BLEDeviceID){
        this.editor.putString("BLEDeviceID", BLEDeviceID);
        this.editor.commit();
    }
    public String getBLEDeviceID() {
        return sp.getString("BLEDeviceID", "");
    }

    /**
     * Serializes the whole bean with Gson and stores it under one key; a null bean becomes the
     * JSON text null, which reads back as null. The shared editor field is replaced with a new
     * editor first, and later setters use that one.
     */
    public void setUserinfoBean(UserInfoBean bean) {
        Gson gson = new Gson();
        String jsonStr = gson.toJson(bean);
        this.editor = this.sp.edit();
        this.editor.putString("KEY_PEOPLE_DATA", jsonStr);
        this.editor.commit();
    }

    /**
     * Returns null when the key is absent, since the default literal comes back and parsing is
     * skipped. Otherwise Gson rebuilds the bean, and stored text that is not valid JSON makes
     * fromJson throw JsonSyntaxException.
     */
    public UserInfoBean getUserinfoBean(){
        String UserinfoBeanJson = sp.getString("KEY_PEOPLE_DATA", "");
        UserInfoBean bean = null;
        if (UserinfoBeanJson != "") {
            Gson gson = new Gson();
            bean = gson.fromJson(UserinfoBeanJson,UserInfoBean.class);
        }
        return bean;
    }

    /**
     * 存储hashmap数据
     * @param key
     * @param map
     */
    public  void putHashMapData(String key, Map<String, String> map) {
        SharedPreferences.Editor editor = sp.edit();
        try {
            Gson gson = new Gson();
            String json = gson.toJson(map);
            editor.putString(key, json);

        }catch (Exception e){
            e.printStackTrace();
        }
        editor.apply();
    }
    /**
     * 获取hashMap数据
     * @param key
     * @return
     */
    public  HashMap<String, String> getHashMapData(String key,Class<String> clsV) {
        String json = sp.getString(key, "");
        if (json != "") {
            HashMap<String,String> map = new HashMap<String, String>();
            Gson gson = new Gson();
            JsonObject obj = new JsonParser().parse(json).getAsJsonObject();
            // Logs the whole parsed object once per call, before any entry is converted.
            Log.e("", "key++++2++"+obj.toString());
            Set<Map.Entry<String, JsonElement>> entrySet = obj.entrySet();
            for (Iterator<Map.Entry<String, JsonElement>> iterator = entrySet.iterator(); iterator.hasNext(); ) {
                Map.Entry<String, JsonElement> entry = iterator.next();
                String entryKey = entry.getKey();
                JsonElement value = entry.getValue();

                // With clsV fixed to String.class by the signature, a JSON string becomes its text
                // and a number such as 5 becomes "5", while a nested object or array makes
                // fromJson throw.
                map.put(entryKey,gson.fromJson(value, clsV));
                // Logs the full object again on each entry, so a map with n entries produces n
                // identical log lines.
                Log.e("SharedPreferencesUtil",obj.toString());
            }
            return map;
        }
        return null;
    }

}
