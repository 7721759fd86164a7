/*
 * Holds a user's measurement summary, covering times, device and user ids, query settings and
 * monitor readings. It implements Parcelable so it can be passed between Android components. A
 * public no-argument constructor lets it be filled through setters, while the protected Parcel
 * constructor is reached through CREATOR. writeToParcel and that constructor walk the twenty-seven
 * fields in declaration order. They must stay in step in both order and numeric type, because
 * float and double fields are mixed. Getters and setters carry no validation.
 */
package com.mimeren.readypregnant.mvp.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 *  用户的个人信息
 */
public class UserDataModel implements Parcelable {
    
    private String createTime;              //创建时间
    private int monitorBreath;                //呼吸
    /**
     * Held as a boolean and parceled as a byte, 1 for true and 0 for false.
     */
    private boolean monitorPreg;           //测量完成最后,返回是否是是孕妇是1,非孕妇是0
    private double monitorBalance;           //自主神经平衡
    private int monitorHigh;               //高压
    /**
     * One of four float fields, together with monitorPWTT, monitorPNS and monitorWaveWidth. These
     * use writeFloat and readFloat, while the other decimal fields are doubles.
     */
    private float monitorAWX;
    private double monitorPI;
    private int monitorDrug;                //药物滥用
    private int searchType;
    private String endTime;                 //结束时间
    private int monitorRate;               //心率
    private int mode;
    private int id;
    private String userId;
    private float monitorPWTT;
    private double monitorHRV;              //hrv
    private String deviceId;                //设备id
    private double monitorPhysical;          //身体机能
    private int monitorLow;                //低压
    private String beginTime;               //开始开始时间
    private double monitorBMI;               //身体质量指数
    private float monitorPNS;
    private float monitorWaveWidth;
    /**
     * Travels through the parcel with the measurement fields, so the query value is kept when the
     * object is passed on.
     */
    private int pageNo;                    //一页显示的数据量
    private int monitorOxygen;             //血氧
    private int monitorANS;                //ANS
    private double monitorMentalscore;       //心理指数

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public int getMonitorBreath() {
        return monitorBreath;
    }

    public void setMonitorBreath(int monitorBreath) {
        this.monitorBreath = monitorBreath;
    }

    public boolean isMonitorPreg() {
        return monitorPreg;
    }

    public void setMonitorPreg(boolean monitorPreg) {
        this.monitorPreg = monitorPreg;
    }

    public double getMonitorBalance() {
        return monitorBalance;
    }

    public void setMonitorBalance(double monitorBalance) {
        this.monitorBalance = monitorBalance;
    }

    public int getMonitorHigh() {
        return monitorHigh;
    }

    public void setMonitorHigh(int monitorHigh) {
        this.monitorHigh = monitorHigh;
    }

    public float getMonitorAWX() {
        return monitorAWX;
    }

    public void setMonitorAWX(float monitorAWX) {
        this.monitorAWX = monitorAWX;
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

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public int getMonitorRate() {
        return monitorRate;
    }

    public void setMonitorRate(int monitorRate) {
        this.monitorRate = monitorRate;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public float getMonitorPWTT() {
        return monitorPWTT;
    }

    public void setMonitorPWTT(float monitorPWTT) {
        this.monitorPWTT = monitorPWTT;
    }

    public double getMonitorHRV() {
        return monitorHRV;
    }

    public void setMonitorHRV(double monitorHRV) {
        this.monitorHRV = monitorHRV;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public double getMonitorPhysical() {
        return monitorPhysical;
    }

    public void setMonitorPhysical(double monitorPhysical) {
        this.monitorPhysical = monitorPhysical;
    }

    public int getMonitorLow() {
        return monitorLow;
    }

    public void setMonitorLow(int monitorLow) {
        this.monitorLow = monitorLow;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public double getMonitorBMI() {
        return monitorBMI;
    }

    public void setMonitorBMI(double monitorBMI) {
        this.monitorBMI = monitorBMI;
    }

    public float getMonitorPNS() {
        return monitorPNS;
    }

    public void setMonitorPNS(float monitorPNS) {
        this.monitorPNS = monitorPNS;
    }

    public float getMonitorWaveWidth() {
        return monitorWaveWidth;
    }

    public void setMonitorWaveWidth(float monitorWaveWidth) {
        this.monitorWaveWidth = monitorWaveWidth;
    }

    public int getPageNo() {
        return pageNo;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public int getMonitorOxygen() {
        return monitorOxygen;
    }

    public void setMonitorOxygen(int monitorOxygen) {
        this.monitorOxygen = monitorOxygen;
    }

    public int getMonitorANS() {
        return monitorANS;
    }

    public void setMonitorANS(int monitorANS) {
        this.monitorANS = monitorANS;
    }

    public double getMonitorMentalscore() {
        return monitorMentalscore;
    }

    public void setMonitorMentalscore(double monitorMentalscore) {
        this.monitorMentalscore = monitorMentalscore;
    }




    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.createTime);
        dest.writeInt(this.monitorBreath);
        // Any nonzero byte is read back as true.
        dest.writeByte(this.monitorPreg ? (byte) 1 : (byte) 0);
        dest.writeDouble(this.monitorBalance);
        dest.writeInt(this.monitorHigh);
        dest.writeFloat(this.monitorAWX);
        dest.writeDouble(this.monitorPI);
        dest.writeInt(this.monitorDrug);
        dest.writeInt(this.searchType);
        dest.writeString(this.endTime);
        dest.writeInt(this.monitorRate);
        dest.writeInt(this.mode);
        dest.writeInt(this.id);
        dest.writeString(this.userId);
        dest.writeFloat(this.monitorPWTT);
        dest.writeDouble(this.monitorHRV);
        dest.writeString(this.deviceId);
        dest.writeDouble(this.monitorPhysical);
        dest.writeInt(this.monitorLow);
        dest.writeString(this.beginTime);
        dest.writeDouble(this.monitorBMI);
        dest.writeFloat(this.monitorPNS);
        dest.writeFloat(this.monitorWaveWidth);
        dest.writeInt(this.pageNo);
        dest.writeInt(this.monitorOxygen);
        dest.writeInt(this.monitorANS);
        dest.writeDouble(this.monitorMentalscore);
    }

    /**
     * Creates an empty instance to be filled through setters. Numbers start at 0, booleans at
     * false and strings at null.
     */
    public UserDataModel() {
    }

    /**
     * Protected, so code outside the package and its subclasses recreates instances through
     * CREATOR. Reads in the same order as writeToParcel: for example, the eighth value is
     * monitorDrug and the ninth is searchType, both ints. Swapping those two reads would silently
     * exchange their values.
     */
    protected UserDataModel(Parcel in) {
        this.createTime = in.readString();
        this.monitorBreath = in.readInt();
        this.monitorPreg = in.readByte() != 0;
        this.monitorBalance = in.readDouble();
        this.monitorHigh = in.readInt();
        this.monitorAWX = in.readFloat();
        this.monitorPI = in.readDouble();
        this.monitorDrug = in.readInt();
        this.searchType = in.readInt();
        this.endTime = in.readString();
        this.monitorRate = in.readInt();
        this.mode = in.readInt();
        this.id = in.readInt();
        this.userId = in.readString();
        // monitorPWTT comes back with readFloat because it was written with writeFloat. It sits
        // between the userId string and the monitorHRV double.
        this.monitorPWTT = in.readFloat();
        this.monitorHRV = in.readDouble();
        this.deviceId = in.readString();
        this.monitorPhysical = in.readDouble();
        this.monitorLow = in.readInt();
        this.beginTime = in.readString();
        this.monitorBMI = in.readDouble();
        this.monitorPNS = in.readFloat();
        this.monitorWaveWidth = in.readFloat();
        this.pageNo = in.readInt();
        this.monitorOxygen = in.readInt();
        this.monitorANS = in.readInt();
        // Last value read. Any new field must be appended after this read and after its matching
        // write.
        this.monitorMentalscore = in.readDouble();
    }

    /**
     * Android looks up this public static field by name to rebuild UserDataModel objects and
     * arrays.
     */
    public static final Creator<UserDataModel> CREATOR = new Creator<UserDataModel>() {
        @Override
        public UserDataModel createFromParcel(Parcel source) {
            return new UserDataModel(source);
        }

        @Override
        public UserDataModel[] newArray(int size) {
            // Only allocates the array; its slots stay null until filled.
            return new UserDataModel[size];
        }
    };
}
