/*
 * Serializable holder for one user's profile and session data: separate female and male ages,
 * birth dates, heights and weights, cycle and period averages, a plan code with its creation time,
 * login and session strings, and a password, each behind a getter and setter. No setter validates
 * or converts its value, and no field is derived from another: setting a birth date, for example,
 * leaves the stored age unchanged. Unlike UserBean, it keeps no key/value map and has no JSON
 * form.
 */
package com.mimeren.readypregnant.entity;

import java.io.Serializable;

public class UserInfoBean implements Serializable {

    /**
     * A fixed value keeps the serialized form readable after compatible field changes. Changing
     * the number makes previously serialized instances fail to deserialize with
     * InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    /* 女方年龄 */
    private int ageFemale;

    
    /**
     * Set independently of ageFemale and of birthMale; nothing keeps these consistent.
     */
    private int ageMale;

    /* 女方出生日期 */
    private String birthFemale;

    /**
     * Stored as text with no format check; parsing it is left to whoever reads it.
     */
    private String birthMale;

    /* 末次月经日期 */
    public String lastMensesDay;

    /* 创建时间 */
    private String createTime;

    /* 密码 */
    private String password;

    /**
     * A String id kept apart from userId; each has its own setter and neither sets the other.
     */
    private String id;

    /* 女士身高 */
    private int heightFemale;

    /* 男士身高 */
    private int heightMale;

    /* 最后登录时间 */
    private String lastLoginTime;

    /* 用户ID */
    private String userId;

    /* 用户帐号 */
    private String userAccount;

    /* 用户昵称 */
    private String userName;

    /**
     * Held only as text. Nothing in this class sets, checks or clears it, and the same applies to
     * token.
     */
    private String sessionId;

    private String token;

    /* 平均周期 */
    private int avgCycle;

    /* 平均经期 */
    private int avgMenses;

    /* 检测计划 */
    private int plan;
    /**
     * Not updated when setPlan runs; callers must set both if they should match.
     */
    private String planCreatetime;

    /* 女方体重 */
    private int weightFemale;

    /* 男方体重 */
    private int weightMale;

    public int getAgeFemale() {
        return ageFemale;
    }

    public void setAgeFemale(int ageFemale) {
        this.ageFemale = ageFemale;
    }

    public int getAgeMale() {
        return ageMale;
    }

    public void setAgeMale(int ageMale) {
        this.ageMale = ageMale;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getLastMensesDay() {
        return lastMensesDay;
    }

    /**
     * The field is also public, so code can write it without this setter; both reach the same
     * storage, and no date format is checked.
     */
    public void setLastMensesDay(String lastMensesDay) {
        this.lastMensesDay = lastMensesDay;
    }

    public String getBirthMale() {
        return birthMale;
    }

    public void setBirthMale(String birthMale) {
        this.birthMale = birthMale;
    }

    public String getBirthFemale() {
        return birthFemale;
    }

    public void setBirthFemale(String birthFemale) {
        this.birthFemale = birthFemale;
    }

    public int getWeightMale() {
        return weightMale;
    }

    public void setWeightMale(int weightMale) {
        this.weightMale = weightMale;
    }

    public int getWeightFemale() {
        return weightFemale;
    }

    public void setWeightFemale(int weightFemale) {
        this.weightFemale = weightFemale;
    }

    public int getAvgCycle() {
        return avgCycle;
    }

    /**
     * Int fields such as this read 0 until set, so an unset average looks the same as a stored
     * zero.
     */
    public void setAvgCycle(int avgCycle) {
        this.avgCycle = avgCycle;
    }

    public int getAvgMenses() {
        return avgMenses;
    }

    public void setAvgMenses(int avgMenses) {
        this.avgMenses = avgMenses;
    }

    public String getPassword() {
        return password;
    }

    /**
     * Stored exactly as passed, with no transformation.
     */
    public void setPassword(String password) {
        this.password = password;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getHeightMale() {
        return heightMale;
    }

    public void setHeightMale(int heightMale) {
        this.heightMale = heightMale;
    }

    public int getHeightFemale() {
        return heightFemale;
    }

    public void setHeightFemale(int heightFemale) {
        this.heightFemale = heightFemale;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserAccount() {
        return userAccount;
    }

    public void setUserAccount(String userAccount) {
        this.userAccount = userAccount;
    }

    public String getLastLoginTime() {
        return lastLoginTime;
    }

    public void setLastLoginTime(String lastLoginTime) {
        this.lastLoginTime = lastLoginTime;
    }

    public int getPlan() {
        return plan;
    }

    public void setPlan(int plan) {
        this.plan = plan;
    }

    public String getPlanCreatetime() {
        return planCreatetime;
    }

    /**
     * Like the other setters, this stores any value, including null, without checks.
     */
    public void setPlanCreatetime(String planCreatetime) {
        this.planCreatetime = planCreatetime;
    }
}
