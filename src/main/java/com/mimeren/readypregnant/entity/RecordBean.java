/*
 * Plain serializable holder for one record: start and end time strings, a user id, a record id,
 * and many int or double measurement fields, each with a getter and setter. Most fields are
 * public, so callers may use either the field or its accessor; both reach the same storage. No
 * accessor converts, rounds, checks ranges or rejects values, and the class has no string or JSON
 * form.
 */
package com.mimeren.readypregnant.entity;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java serialization derives one from the class shape. Adding
 * or removing a field therefore prevents older serialized records from being read back.
 */
public class RecordBean implements Serializable{
	/**
	 * Private and reachable only through its accessors. It is separate from the public
	 * recordStartTime, and setting one leaves the other unchanged.
	 */
	private String startRecordTime;
	/**
	 * Int fields read 0 when never set, so an unset measurement cannot be told apart from a stored
	 * zero.
	 */
	public int monitorHigh;
	public int monitorLow;
	public int monitorPWTT;
	public int monitorDrug;
	public int monitorOx;
	public int monitorRate;
	/**
	 * Stored like the measurements; nothing in this class reads it.
	 */
	public int searchType;
	private String endRecordTime;
  	public int userId;
	public int id;
	public int monitorAWX;
	/**
	 * Double fields default to 0.0 and keep fractions exactly as passed, so 87.5 reads back as
	 * 87.5.
	 */
	public double monitorBalance;
	public int monitorBreath;
	public double monitorHrv;
    public double monitorPhysical;
    public double monitorScore;
    public double monitorPressure;
    public double monitorPI;
    public double monitorANS;
    public int monitorResult;
    /**
     * Public, unlike startRecordTime, and independent of it.
     */
    public String recordStartTime;
    
	public double getMonitorScore() {
		return monitorScore;
	}
	/**
	 * Stores the value as given; any scale or range is up to the caller.
	 */
	public void setMonitorScore(double monitorScore) {
		this.monitorScore = monitorScore;
	}
	public String getStartRecordTime() {
		return startRecordTime;
	}
	public void setStartRecordTime(String startRecordTime) {
		this.startRecordTime = startRecordTime;
	}
	public String getEndRecordTime() {
		return endRecordTime;
	}
	public void setEndRecordTime(String endRecordTime) {
		this.endRecordTime = endRecordTime;
	}
	public double getMonitorANS() {
		return monitorANS;
	}
	public void setMonitorANS(double monitorANS) {
		this.monitorANS = monitorANS;
	}
	public double getMonitorHrv() {
		return monitorHrv;
	}
	public void setMonitorHrv(double monitorHrv) {
		this.monitorHrv = monitorHrv;
	}
	public double getMonitorPhysical() {
		return monitorPhysical;
	}
	public void setMonitorPhysical(double monitorPhysical) {
		this.monitorPhysical = monitorPhysical;
	}
	
	public double getMonitorPressure() {
		return monitorPressure;
	}
	public void setMonitorPressure(double monitorPressure) {
		this.monitorPressure = monitorPressure;
	}
	public double getMonitorBalance() {
		return monitorBalance;
	}
	public void setMonitorBalance(double monitorBalance) {
		this.monitorBalance = monitorBalance;
	}
	public int getMonitorBreath() {
		return monitorBreath;
	}
	public void setMonitorBreath(int monitorBreath) {
		this.monitorBreath = monitorBreath;
	}
	public int getMonitorResult() {
		return monitorResult;
	}
	public void setMonitorResult(int monitorResult) {
		this.monitorResult = monitorResult;
	}
	public int getMonitorAWX() {
		return monitorAWX;
	}
	public void setMonitorAWX(int monitorAWX) {
		this.monitorAWX = monitorAWX;
	}
	public int getMonitorHigh() {
		return monitorHigh;
	}
	public void setMonitorHigh(int monitorHigh) {
		this.monitorHigh = monitorHigh;
	}
	public double getMonitorPI() {
		return monitorPI;
	}
	public void setMonitorPI(double monitorPI) {
		this.monitorPI = monitorPI;
	}
	public int getMonitorDrug() {
		return monitorDrug;
	}
	public void setMonitorDrug(int monitorDrug) {
		this.monitorDrug = monitorDrug;
	}
	public int getSearchType() {
		return searchType;
	}
	public void setSearchType(int searchType) {
		this.searchType = searchType;
	}
	public int getMonitorRate() {
		return monitorRate;
	}
	public void setMonitorRate(int monitorRate) {
		this.monitorRate = monitorRate;
	}
	public int getId() {
		return id;
	}
	public int getMonitorOx() {
		return monitorOx;
	}
	public void setMonitorOx(int monitorOx) {
		this.monitorOx = monitorOx;
	}
	/**
	 * Like the other setters, this accepts any int, including 0 and negatives.
	 */
	public void setId(int id) {
		this.id = id;
	}
	public int getUserId() {
		return userId;
	}
	public void setUserId(int userId) {
		this.userId = userId;
	}
	public int getMonitorPWTT() {
		return monitorPWTT;
	}
	public void setMonitorPWTT(int monitorPWTT) {
		this.monitorPWTT = monitorPWTT;
	}
	public int getMonitorLow() {
		return monitorLow;
	}
	public void setMonitorLow(int monitorLow) {
		this.monitorLow = monitorLow;
	}
	public String getRecordStartTime() {
		return recordStartTime;
	}
	public void setRecordStartTime(String recordStartTime) {
		this.recordStartTime = recordStartTime;
	}
}
