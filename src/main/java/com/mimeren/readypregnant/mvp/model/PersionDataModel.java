/*
 * Carries one measurement record, covering times, device and phone details, computed monitor
 * indexes and report statuses. It is a Parcelable, so Android can hand it between screens or
 * across processes. writeToParcel flattens the thirty-three fields in declaration order, and the
 * Parcel constructor, called by CREATOR, reads them back in the same order with matching types.
 * The two sequences share no code, so adding, removing or retyping a field means changing both
 * together. The remaining methods are unchecked getters and setters, and the only constructor
 * takes a Parcel.
 */
package com.mimeren.readypregnant.mvp.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Mixes int, double, String and boolean fields. The type of each field decides which Parcel write
 * and read pair is used for it below.
 */
public class PersionDataModel implements Parcelable {
    private int status;                     //0：没测量
    private String createTime;              //创建时间
    private int monitorBreath;             //呼吸
    private int sex;                        //性别
    private int monitorPreg;               //怀孕几率
    private double monitorBalance;           //自主神经平衡
    private int monitorHealthidx;          //健康指数
    private String phoneVersion;            //手机版本
    private int monitorOvuLever;           //排卵期等级
    private double monitorPI;
    private String endTime;                 //结束时间
    private String phoneModel;              //手机型号
    private double monitorSleep;             //睡眠质量
    private int monitorRate;               //心率
    private int id;
    private String userId;
    private String deviceId;                //设备id
    private int monitorOvu;                //排卵期状态
    /**
     * Unlike statusA to statusE, which are ints, statusF is a String. It is therefore written with
     * writeString, read with readString, and may be null.
     */
    private String  statusF;                 //测量报告F角
    private int monitorScore;              //得分
    private int statusD;                     //测量报告D角
    private int statusE;                    //测量报告E角
    private int statusB;                     //测量报告B角
    private int statusC;                     //测量报告C角
    private String recordStartTime;         //开始测量时间
    /**
     * Parceled as a byte. Its getter follows the isX naming pattern, which gives isHasResult.
     */
    private boolean hasResult;              //是否有结果
    private String beginTime;               //开始时间
    private double monitorFati;              //需要计算的数据
    private double monitorPres;              //需要计算的数据
    /**
     * Parceled along with the rest of the record, so this query value survives the trip to another
     * component just like the measurement fields.
     */
    private int pageNo;                    //一页显示的数据量，查询的时候必须要加上的
    private String recordEndTime;           //结束测量时间
    private int monitorOxygen;             //血氧
    private int statusA;                    //测量报告A角

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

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

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getMonitorPreg() {
        return monitorPreg;
    }

    public void setMonitorPreg(int monitorPreg) {
        this.monitorPreg = monitorPreg;
    }

    public double getMonitorBalance() {
        return monitorBalance;
    }

    public void setMonitorBalance(double monitorBalance) {
        this.monitorBalance = monitorBalance;
    }

    public int getMonitorHealthidx() {
        return monitorHealthidx;
    }

    public void setMonitorHealthidx(int monitorHealthidx) {
        this.monitorHealthidx = monitorHealthidx;
    }

    public int getMonitorOvuLever() {
        return monitorOvuLever;
    }

    public void setMonitorOvuLever(int monitorOvuLever) {
        this.monitorOvuLever = monitorOvuLever;
    }

    public String getPhoneVersion() {
        return phoneVersion;
    }

    public void setPhoneVersion(String phoneVersion) {
        this.phoneVersion = phoneVersion;
    }

    public double getMonitorPI() {
        return monitorPI;
    }

    public void setMonitorPI(double monitorPI) {
        this.monitorPI = monitorPI;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getPhoneModel() {
        return phoneModel;
    }

    public void setPhoneModel(String phoneModel) {
        this.phoneModel = phoneModel;
    }

    public double getMonitorSleep() {
        return monitorSleep;
    }

    public void setMonitorSleep(double monitorSleep) {
        this.monitorSleep = monitorSleep;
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

    public void setId(int id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public int getMonitorOvu() {
        return monitorOvu;
    }

    public void setMonitorOvu(int monitorOvu) {
        this.monitorOvu = monitorOvu;
    }

    public String getStatusF() {
        return statusF;
    }

    public void setStatusF(String statusF) {
        this.statusF = statusF;
    }

    public int getMonitorScore() {
        return monitorScore;
    }

    public void setMonitorScore(int monitorScore) {
        this.monitorScore = monitorScore;
    }

    public int getStatusD() {
        return statusD;
    }

    public void setStatusD(int statusD) {
        this.statusD = statusD;
    }

    public int getStatusE() {
        return statusE;
    }

    public void setStatusE(int statusE) {
        this.statusE = statusE;
    }

    public int getStatusB() {
        return statusB;
    }

    public void setStatusB(int statusB) {
        this.statusB = statusB;
    }

    public int getStatusC() {
        return statusC;
    }

    public void setStatusC(int statusC) {
        this.statusC = statusC;
    }

    public String getRecordStartTime() {
        return recordStartTime;
    }

    public void setRecordStartTime(String recordStartTime) {
        this.recordStartTime = recordStartTime;
    }

    public boolean isHasResult() {
        return hasResult;
    }

    public void setHasResult(boolean hasResult) {
        this.hasResult = hasResult;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public double getMonitorFati() {
        return monitorFati;
    }

    public void setMonitorFati(double monitorFati) {
        this.monitorFati = monitorFati;
    }

    public double getMonitorPres() {
        return monitorPres;
    }

    public void setMonitorPres(double monitorPres) {
        this.monitorPres = monitorPres;
    }

    public int getPageNo() {
        return pageNo;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public String getRecordEndTime() {
        return recordEndTime;
    }

    public void setRecordEndTime(String recordEndTime) {
        this.recordEndTime = recordEndTime;
    }

    public int getMonitorOxygen() {
        return monitorOxygen;
    }

    public void setMonitorOxygen(int monitorOxygen) {
        this.monitorOxygen = monitorOxygen;
    }

    public int getStatusA() {
        return statusA;
    }

    public void setStatusA(int statusA) {
        this.statusA = statusA;
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(status);
        parcel.writeString(createTime);
        parcel.writeInt(monitorBreath);
        parcel.writeInt(sex);
        parcel.writeInt(monitorPreg);
        parcel.writeDouble(monitorBalance);
        parcel.writeInt(monitorHealthidx);
        parcel.writeString(phoneVersion);
        parcel.writeInt(monitorOvuLever);
        parcel.writeDouble(monitorPI);
        parcel.writeString(endTime);
        parcel.writeString(phoneModel);
        parcel.writeDouble(monitorSleep);
        parcel.writeInt(monitorRate);
        parcel.writeInt(id);
        parcel.writeString(userId);
        parcel.writeString(deviceId);
        parcel.writeInt(monitorOvu);
        parcel.writeString(statusF);
        parcel.writeInt(monitorScore);
        parcel.writeInt(statusD);
        parcel.writeInt(statusE);
        parcel.writeInt(statusB);
        parcel.writeInt(statusC);
        parcel.writeString(recordStartTime);
        // hasResult goes out as 1 or 0, and the constructor maps any nonzero byte back to true.
        parcel.writeByte((byte) (hasResult ? 1 : 0));
        parcel.writeString(beginTime);
        parcel.writeDouble(monitorFati);
        parcel.writeDouble(monitorPres);
        parcel.writeInt(pageNo);
        parcel.writeString(recordEndTime);
        parcel.writeInt(monitorOxygen);
        parcel.writeInt(statusA);
    }

    /**
     * Android looks up this public static field by name to rebuild PersionDataModel objects and
     * arrays from a parcel.
     */
    public static final Creator<PersionDataModel> CREATOR = new Creator<PersionDataModel>() {
        @Override
        public PersionDataModel createFromParcel(Parcel in) {
            return new PersionDataModel(in);
        }

        @Override
        public PersionDataModel[] newArray(int size) {
            // Only allocates the array; its entries remain null.
            return new PersionDataModel[size];
        }
    };

    /**
     * Reads the fields in the same order and with the same types as writeToParcel. For example,
     * status is the first int read and statusA the last. If the statusA and statusD reads were
     * swapped here without swapping the writes, each field would receive the other's value.
     */
    public PersionDataModel(Parcel in) {
        status = in.readInt();
        createTime = in.readString();
        monitorBreath = in.readInt();
        sex = in.readInt();
        monitorPreg = in.readInt();
        monitorBalance = in.readDouble();
        monitorHealthidx = in.readInt();
        phoneVersion = in.readString();
        monitorOvuLever = in.readInt();
        monitorPI = in.readDouble();
        endTime = in.readString();
        phoneModel = in.readString();
        monitorSleep = in.readDouble();
        monitorRate = in.readInt();
        id = in.readInt();
        userId = in.readString();
        deviceId = in.readString();
        monitorOvu = in.readInt();
        // statusF is read as a String because it was written with writeString. Reading it as an
        // int would misalign every field that follows.
        statusF = in.readString();
        monitorScore = in.readInt();
        statusD = in.readInt();
        statusE = in.readInt();
        statusB = in.readInt();
        statusC = in.readInt();
        recordStartTime = in.readString();
        hasResult = in.readByte() != 0;
        beginTime = in.readString();
        monitorFati = in.readDouble();
        monitorPres = in.readDouble();
        pageNo = in.readInt();
        recordEndTime = in.readString();
        monitorOxygen = in.readInt();
        statusA = in.readInt();
    }
}
