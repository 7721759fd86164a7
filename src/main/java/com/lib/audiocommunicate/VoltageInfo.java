/*
 * Holds a frequency and a voltage for each of two channels.
 */
package com.lib.audiocommunicate;

public class VoltageInfo implements Comparable<VoltageInfo>{
	private int leftFrequence;
	private int rightFrequence;
	private int leftVoltage;
	private int rightVoltage;
	
	public int getLeftFrequence() {
		return leftFrequence;
	}
	public void setLeftFrequence(int leftFrequence) {
		this.leftFrequence = leftFrequence;
	}
	public int getRightFrequence() {
		return rightFrequence;
	}
	public void setRightFrequence(int rightFrequence) {
		this.rightFrequence = rightFrequence;
	}
	public int getLeftVoltage() {
		return leftVoltage;
	}
	public void setLeftVoltage(int leftVoltage) {
		this.leftVoltage = leftVoltage;
	}
	public int getRightVoltage() {
		return rightVoltage;
	}
	public void setRightVoltage(int rightVoltage) {
		this.rightVoltage = rightVoltage;
	}
	@Override
	public int compareTo(VoltageInfo another) {
		return this.leftVoltage - another.leftVoltage;
	}
}
