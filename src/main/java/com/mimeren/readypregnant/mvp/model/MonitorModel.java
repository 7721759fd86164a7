/*
 * Holds one measurement's readings for a user and lets Android pass it between components as a
 * Parcelable. writeToParcel flattens the twenty fields in declaration order, and the Parcel
 * constructor, reached through CREATOR, reads them back in that same order with the same types.
 * The two lists share no code, so adding, removing or retyping a field means editing both in step.
 * Every field has a plain getter and setter with no checks. The only declared constructor takes a
 * Parcel, so instances are built only from a Parcel.
 */
package com.mimeren.readypregnant.mvp.model;

import android.os.Parcel;
import android.os.Parcelable;

public class MonitorModel implements Parcelable {
    private String userId;          //用户ID
    private int rate;               //心率
    private int oxygen;             //血氧
    private int lowPressure;        //低压
    private int highPressure;      //高压
    private double pi;               //PI
    private int breath;             //呼吸
    private int hrv;                //HRV
    private int balance;             //自主神经平衡
    private int mentalscore;        //心理指数
    private int physical;           //身体机能
    private int ans;                //ANS
    private int pns;                //PNS
    private int drug;               //药物滥用
    private boolean preg;           //是否怀孕
    private double pwtt;            //PWTT：脉搏波传输时间
    private double awx;             //AWX：脉搏波加速度波内部放大指数(b波/a波)
    private double waveWidth;       //脉率：脉搏时域波形图中，连续的心跳包络宽度
    private double bmi;             //BMI：人种计量研究的一个参数，简单而有效的身体强壮度估测指数（BMI），其数值等于[以公斤为单位的体重]除以[以米为单位的身高]的平方
    /**
     * Last value in the parcel sequence, so a new field appended after it in both writeToParcel
     * and the constructor leaves every earlier value where it was.
     */
    private double score;           //排卵期得分

    public double getScore() {
        return score;
    }

    public void setScore(double score) {
        this.score = score;
    }

    /**
     * Rebuilds an instance by reading fields in exactly the order writeToParcel wrote them, since
     * each read takes the next value. If two int reads here, such as hrv and balance, are swapped
     * without swapping the writes, each field silently receives the other's value.
     */
    public MonitorModel(Parcel in) {
        userId = in.readString();
        rate = in.readInt();
        oxygen = in.readInt();
        lowPressure = in.readInt();
        highPressure = in.readInt();
        pi = in.readDouble();
        breath = in.readInt();
        hrv = in.readInt();
        balance = in.readInt();
        mentalscore = in.readInt();
        physical = in.readInt();
        ans = in.readInt();
        pns = in.readInt();
        drug = in.readInt();
        // Any nonzero byte counts as true, which matches the 1 or 0 written for preg.
        preg = in.readByte() != 0;
        pwtt = in.readDouble();
        awx = in.readDouble();
        waveWidth = in.readDouble();
        bmi = in.readDouble();
        score = in.readDouble();
    }

    /**
     * Android looks up this public static field by name to recreate MonitorModel objects and
     * arrays when unparcelling.
     */
    public static final Creator<MonitorModel> CREATOR = new Creator<MonitorModel>() {
        @Override
        public MonitorModel createFromParcel(Parcel in) {
            return new MonitorModel(in);
        }

        @Override
        public MonitorModel[] newArray(int size) {
            return new MonitorModel[size];
        }
    };

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getRate() {
        return rate;
    }

    public void setRate(int rate) {
        this.rate = rate;
    }

    public int getOxygen() {
        return oxygen;
    }

    public void setOxygen(int oxygen) {
        this.oxygen = oxygen;
    }

    public int getLowPressure() {
        return lowPressure;
    }

    public void setLowPressure(int lowPressure) {
        this.lowPressure = lowPressure;
    }

    public int getHighPressure() {
        return highPressure;
    }

    public void setHighPressure(int highPressure) {
        this.highPressure = highPressure;
    }

    public double  getPi() {
        return pi;
    }

    public void setPi(double pi) {
        this.pi = pi;
    }

    public int getBreath() {
        return breath;
    }

    public void setBreath(int breath) {
        this.breath = breath;
    }

    public int getHrv() {
        return hrv;
    }

    public void setHrv(int hrv) {
        this.hrv = hrv;
    }

    public int getBalance() {
        return balance;
    }

    public void setBalance(int balance) {
        this.balance = balance;
    }

    public int getMentalscore() {
        return mentalscore;
    }

    public void setMentalscore(int mentalscore) {
        this.mentalscore = mentalscore;
    }

    public int getPhysical() {
        return physical;
    }

    public void setPhysical(int physical) {
        this.physical = physical;
    }

    public int getAns() {
        return ans;
    }

    public void setAns(int ans) {
        this.ans = ans;
    }

    public int getPns() {
        return pns;
    }

    public void setPns(int pns) {
        this.pns = pns;
    }

    public int getDrug() {
        return drug;
    }

    public void setDrug(int drug) {
        this.drug = drug;
    }

    public boolean getPreg() {
        return preg;
    }

    public void setPreg(boolean preg) {
        this.preg = preg;
    }

    public double getPwtt() {
        return pwtt;
    }

    public void setPwtt(double pwtt) {
        this.pwtt = pwtt;
    }

    public double getAwx() {
        return awx;
    }

    public void setAwx(double awx) {
        this.awx = awx;
    }

    public double getWaveWidth() {
        return waveWidth;
    }

    public void setWaveWidth(double waveWidth) {
        this.waveWidth = waveWidth;
    }

    public double getBmi() {
        return bmi;
    }

    public void setBmi(double bmi) {
        this.bmi = bmi;
    }

    /**
     * Returns 0 because no field is a file descriptor, so no special contents flag applies.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(userId);
        parcel.writeInt(rate);
        parcel.writeInt(oxygen);
        parcel.writeInt(lowPressure);
        parcel.writeInt(highPressure);
        parcel.writeDouble(pi);
        parcel.writeInt(breath);
        parcel.writeInt(hrv);
        parcel.writeInt(balance);
        parcel.writeInt(mentalscore);
        parcel.writeInt(physical);
        parcel.writeInt(ans);
        parcel.writeInt(pns);
        parcel.writeInt(drug);
        // preg is encoded as a byte, 1 for true and 0 for false, and the constructor decodes it
        // with a nonzero test.
        parcel.writeByte((byte) (preg ? 1 : 0));
        parcel.writeDouble(pwtt);
        parcel.writeDouble(awx);
        parcel.writeDouble(waveWidth);
        parcel.writeDouble(bmi);
        parcel.writeDouble(score);

    }
}
