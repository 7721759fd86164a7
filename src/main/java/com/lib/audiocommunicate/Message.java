/*
 * Holds the settings for one outgoing message: the samples to send, a message rate, the intervals
 * before and after, and a high and a low frequency. The numeric setters reject negative values
 * with IllegalArgumentException and accept zero. Both frequencies stay 0 until set.
 */
package com.lib.audiocommunicate;

/**
 * 存储频率和消息规则
 */

public class Message {
	
	private int messageRate = 600;
	private int intervalBefore = 200;
	private  int intervalAfter = 200;
    private short[] msgToSend;

	private int highFrequence;
	private int lowFrequence;

    public short[] getMsgToSend() {
        return msgToSend;
    }

    /**
     * Stores the given array reference without copying, so later changes to the caller's array
     * show through.
     */
    public void setMsgToSend(short[] msgToSend) {
        this.msgToSend = msgToSend;
    }

    public int getHighFrequence() {
        return highFrequence;
    }

    public void setHighFrequence(int highFrequence) {
        if(highFrequence < 0 ){
            throw new IllegalArgumentException();
        }
        this.highFrequence = highFrequence;
    }

    public int getLowFrequence() {
        return lowFrequence;
    }

    public void setLowFrequence(int lowFrequence) {
        if(lowFrequence < 0){
            throw new IllegalArgumentException();
        }
        this.lowFrequence = lowFrequence;
    }

    public int getMessageRate() {
        return messageRate;
    }

    public void setMessageRate(int messageRate) {
        if(messageRate < 0){
            throw new IllegalArgumentException();
        }
        this.messageRate = messageRate;
    }

    public int getIntervalBefore() {
        return intervalBefore;
    }

    public void setIntervalBefore(int intervalBefore) {
        if(intervalBefore < 0){
            throw new IllegalArgumentException();
        }
        this.intervalBefore = intervalBefore;
    }

    public int getIntervalAfter() {
        return intervalAfter;
    }

    public void setIntervalAfter(int intervalAfter) {
        if(intervalAfter < 0){
            throw new IllegalArgumentException();
        }
        this.intervalAfter = intervalAfter;
    }
}
