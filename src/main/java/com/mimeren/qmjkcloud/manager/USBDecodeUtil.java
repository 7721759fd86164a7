/*
 * Builds and parses the byte frames exchanged with the measuring device. Each frame is 0x7D, a
 * command byte, a length byte equal to payload size plus three, the payload, an XOR checksum of
 * command, length and payload, and 0x7E. get assembles a frame and passes it to translateData,
 * which escapes interior bytes as 0x7F followed by 0, 1 or 2 and leaves the result in the shared
 * dataList field. decode undoes the escapes with convertTranslateData, splits the buffer into
 * frames, drops those whose checksum fails, and turns each response into a line of text, an S/N
 * value in snCode, or a pair of readings passed to the communication manager. init must run before
 * decode meets a measurement frame, because that path calls the manager that init stores.
 */
package com.mimeren.qmjkcloud.manager;

import android.util.Log;

import com.google.common.primitives.Bytes;
import com.lib.audiocommunicate.CCommunicationManager;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class USBDecodeUtil {


    /**
     * Each response code is its request code plus one; decode's switch below handles only response
     * and error codes.
     */
    public static final byte COMMAND_FIRMWARE_OTAUPDATE_REQUEST = (byte) 0x01;// 固件升级请求
    public static final byte COMMAND_FIRMWARE_OTAUPDATE_RESPONSE = (byte) 0x02;// 固件升级应答
    public static final byte COMMAND_FIRMWARE_DEVICEINFO_REQUEST = (byte) 0x03;//设备硬件和固件版本信息请求
    public static final byte COMMAND_FIRMWARE_DEVICEINFO_RESPONSE = (byte) 0x04;//设备硬件和固件版本信息应答
    public static final byte COMMAND_GET_SNCODE_REQUEST = (byte) 0x11;// 获取S/N码请求
    public static final byte COMMAND_GET_SNCODE_RESPONSE = (byte) 0x12;// 获取S/N码应答
    public static final byte COMMAND_WRITE_SNCODE_REQUEST = (byte) 0x13;// 写入S/N码请求
    public static final byte COMMAND_WRITE_SNCODE_RESPONSE = (byte) 0x14;// 写入S/N码应答
    public static final byte COMMAND_LIGHTLEVEL_REQUEST = (byte) 0x15;// 设置发光强度请求
    public static final byte COMMAND_LIGHTLEVEL_RESPONSE = (byte) 0x16;// 设置发光强度应答
    public static final byte COMMAND_DEVICE_SERIALNO_REQUEST = (byte) 0x17;// 写入设备序列号请求
    public static final byte COMMAND_DEVICE_SERIALNO_RESPONSE = (byte) 0x18;// 写入设备序列号应答
    public static final byte COMMAND_DEVICE_DISCONNECT_REQUEST = (byte) 0x21;// 断开已连接设备请求
    public static final byte COMMAND_DEVICE_DISCONNECT_RESPONSE = (byte) 0x22;// 断开已连接设备应答
    public static final byte COMMAND_DEVICE_REBOOT_REQUEST = (byte) 0x23;// 重启设备请求
    public static final byte COMMAND_DEVICE_REBOOT_RESPONSE = (byte) 0x24;// 重启设备应答
    public static final byte COMMAND_GET_DATA_REQUEST = (byte) 0x31;// 获取测量数据请求
    public static final byte COMMAND_GET_DATA_RESPONSE = (byte) 0x32;// 获取测量数据应答
    public static final byte COMMAND_STOP_DATA_REQUEST = (byte) 0x33;// 停止手指在设备上的测量
    public static final byte COMMAND_GET_BATTARY_REQUEST = (byte) 0x41;// 获取设备电量
    public static final byte COMMAND_GET_BATTARY_RESPONSE = (byte) 0x42;// 获取设备电量
    public static final byte COMMAND_GET_BATTARY_ERROR_RESPONSE = (byte) 0x43;// 获取设备电量错误应答

    /**
     * Created lazily by getInstance; all callers share this one object and its fields.
     */
    private static USBDecodeUtil instance = null;
    /**
     * Output buffer of translateData, which get reads right after each call; every call replaces
     * its contents, so it only ever holds the most recent frame.
     */
    private List<Byte> dataList = new ArrayList<Byte>();
    private CCommunicationManager mCCommunicationManager;

    /**
     * Set by decode from a successful S/N response with 13 fields; a successful reply of any other
     * length of five or more bytes resets it to an empty string.
     */
    private String snCode = "";
    private String hardwareVer = "";
    private String firmwareVer = "";

    public static USBDecodeUtil getInstance() {
        if (instance == null) {
            instance = new USBDecodeUtil();
        }
        return instance;
    }

    /**
     * Must run before decode handles a measurement frame, which calls exeTestByBLE on this field.
     */
    public void init() {
        mCCommunicationManager = CCommunicationManager.getInstance();
    }

    public String getDeviceId() {
        return snCode;
    }

    public String getHardwareVer() {
        return hardwareVer;
    }

    public String getFirmwareVer() {
        return firmwareVer;
    }

    /**
     * Returns one line of text per recognized response frame, or an empty string when none passes
     * the checksum. A successful S/N read updates snCode and a measurement frame calls the
     * manager, instead of adding text; the readings do not depend on snCode.
     */
    public String decode(byte[] byteData) {
        Log.e("", "******************************************");
        // Undoes the 0x7F escapes and forces the first and last byte to 0x7D and 0x7E, so the scan
        // below sees raw frame bytes.
        byte[] bs = convertTranslateData(byteData);

        StringBuffer hexBuffer=new StringBuffer();
        for(byte b:bs)
            hexBuffer.append(String.format("0x%02X ",b));
        Log.e("",hexBuffer.toString());

        // Accepted frames keyed by acceptance order 0, 1, 2 and so on; LinkedHashMap keeps that
        // order for the dispatch loop. Each value holds command, length byte, payload and
        // checksum, without the delimiters.
        Map<Integer, List<Byte>> map = new LinkedHashMap<Integer, List<Byte>>();
        byte[] arr = null;
        // k counts bytes skipped while seeking 0x7D, head sums the lengths of finished frames
        // whether or not they passed, m counts frames that passed, and dV is the fill position in
        // arr.
        int len = 0, i = 0, j, head = 0, dV = 0, k = 0, m = 0;
        int length = bs.length;
        boolean isHead = false;
        for (i = 0, length = bs.length; i < length; i++) {
            // 帧头检测
            if(!isHead)
            {
                // Bytes before a 0x7D are skipped and counted in k, so that the tail position
                // below can be measured from the start of bs.
                if(bs[i] == 0x7D)
                {
                    isHead = true;
                }
                else
                {
                    k++;
                    continue;
                }
            }
            // 帧长度检测
            if (i + 2 < length) {
                // 预期帧尾位置：已解析帧的偏移 + 当前帧长度 + 帧头前的无效字节数
                int frameEndIndex = head == 0 ? 0 : m * 2 + head;
                int dLIndex = k + frameEndIndex + (bs[i + 2] + 1);
                // A frame opens only when the length byte is positive as a signed byte (1 to 127),
                // the index lies inside bs, and the current byte is 0x7D with 0x7E at that index.
                // Otherwise the scan stays in header state, only a later 0x7D can open a frame,
                // and the bytes passed meanwhile are not added to k.
                if (arr == null && bs[i + 2] > 0 && dLIndex >= 0 && dLIndex < length) {
                    if (bs[i] == 0x7D && bs[dLIndex] == 0x7E) {
                        // The length byte counts command, length, payload and checksum, so arr
                        // takes exactly the bytes between the delimiters.
                        len = (0x00000000 | bs[i + 2]);
                        arr = new byte[len];
                        dV = 0;
                    }
                }
            }
            // 填充帧内容
            if (arr != null && dV < len && ((bs[i] != 0x7D && dV == 0) || (bs[i] != 0x7E && dV == len) || (dV > 0 && dV < len))) {
                // The opening 0x7D is not stored because it is seen while dV is 0; each following
                // byte is stored until arr holds len bytes.
                arr[dV] = bs[i];
                dV++;
                Log.e("",""+bs[i]);
            }
            // 检测帧尾
            if (arr != null && bs[i] == 0x7E && dV == len) {
                int checksum = 0;
                for (j = 0; j < arr.length - 1; j++) {
                    checksum = checksum ^ arr[j];
                }
                // 去除校验不成功的数据
                if (checksum == arr[arr.length - 1]) {
                    map.put(m, Bytes.asList(arr));
                    m++;
                }
                // Resets for the next 0x7D; head grows by len whether or not the checksum matched.
                arr = null;
                isHead = false;
                head += len;
                Log.e("", "-----------------");
            }

        }

        StringBuffer sb = new StringBuffer();
        if (map.size() == 0) {
            Log.e("", "map.size()==0");
        }
        // Within each frame, data[0] is the command, data[1] the length byte and data[2] the first
        // payload byte, usually a status code. Frames shorter than three bytes have no status and
        // are skipped.
        for (Map.Entry<Integer, List<Byte>> entry : map.entrySet()) {
            byte[] data = Bytes.toArray(entry.getValue());
            if (data.length < 3) {
                Log.e("", "illegal!!!");
                continue;
            }
            switch (data[0]) {
                case COMMAND_FIRMWARE_OTAUPDATE_RESPONSE: // 固件升级应答
                    // Status codes other than 0x00 and 0x01 add no text.
                    switch (data[2]) {
                        case 0x00:
                            // 0x00 表示固件升级成功
                            Log.e("", "固件升级成功\n");
                            sb.append("固件升级成功\n");
                            break;
                        case 0x01:
                            // 0x01 表示固件升级电量过低
                            Log.e("", "固件升级电量过低\n");
                            sb.append("固件升级电量过低\n");
                            break;
                    }
                    break;
                case COMMAND_FIRMWARE_DEVICEINFO_RESPONSE: // 获取固件版本信息
                    // The payload between the length byte and the checksum becomes text in the
                    // platform default charset and is only appended to the result.
                    String strFirmwareVer = new String(Bytes.toArray(filterUnnecessaryCommandByte(data)));
                    Log.e("", strFirmwareVer);
                    sb.append(strFirmwareVer + "\n");
                    break;
                case COMMAND_GET_SNCODE_RESPONSE: // S/N码 解析
                    switch (data[2]) {
                        case 0x01:
                            // 0x01 表示S/N码为空
                            Log.e("", "S/N码为空");
                            sb.append("S/N码为空\n");
                            break;
                        case 0x02:
                            // 0x02 表示S/N码读取失败
                            Log.e("", "S/N码读取失败");
                            sb.append("S/N码读取失败\n");
                            break;
                        default:
                            // 0x00 表示S/N码读取成功
                            Log.e("", "S/N码读取成功");
                            // Every status other than 0x01 and 0x02 lands here; a reply under five
                            // bytes leaves snCode unchanged.
                            if (data.length < 5) {
                                Log.e("", "illegal!!!");
                                break;
                            }
                            // Keeps data[2] through data[length - 4], dropping command, length and
                            // the last three bytes including the checksum, and writes each kept
                            // byte as two hex digits. Example: an 18-byte frame gives 13 entries.
                            String[] clearArr = new String[data.length - 5];
                            i = 0;
                            for (length = data.length; i < length; i++) {
                                if ((i > 1) && (i < (data.length - 3))) {
                                    clearArr[i - 2] = String.format("%02X", data[i]);
                                }
                            }
                            String info = "";
                            // Only a 13-entry reply is formatted; any other length stores an empty
                            // snCode. Entries 2 and 3 are read as decimal text of their hex digits
                            // (byte 0x19 gives 19), entries 8 to 12 stay as hex digits, and the
                            // rest are decoded as UTF-8 characters (0x41 gives A). Spaces follow
                            // entries 3, 5, 7, 8, 9 and 10.
                            if (clearArr.length == 13) {
                                i = 0;
                                for (length = clearArr.length; i < length; i++) {
                                    if ((i == 2) || (i == 3)) {
                                        info += Integer.parseInt(clearArr[i]);
                                    } else if ((i == 8) || (i == 9) || (i == 10) || (i == 11) || (i == 12)) {
                                        info += clearArr[i];
                                    } else {
                                        info += toStringHex(clearArr[i]);
                                    }
                                    if ((i == 3) || (i == 5) || (i == 7) || (i == 8) || (i == 9) || (i == 10)) {
                                        info += " ";
                                    }
                                }
                            }
                            Log.e("", info);
                            // A successful read appends nothing to the result; callers get the
                            // value through getDeviceId.
                            snCode = info;
                            break;
                    }
                    break;
                case COMMAND_WRITE_SNCODE_RESPONSE:// 写入S/N码应答
                    switch (data[2]) {
                        case 0x01:
                            // 0x01 表示S/N码不符合规范
                            Log.e("", "S/N码不符合规范");
                            sb.append("S/N码不符合规范\n");
                            break;
                        case 0x02:
                            // 0x02 表示S/N码写入失败，已存在S/N码
                            Log.e("", "S/N码写入失败，已存在S/N码");
                            sb.append("S/N码写入失败，已存在S/N码\n");
                            break;
                        default:
                            // 0x00 表示S/N码写入成功
                            Log.e("", "S/N码写入成功");
                            sb.append("S/N码写入成功\n");
                            break;
                    }
                    break;
                case COMMAND_LIGHTLEVEL_RESPONSE:// 设置发光强度应答
                    switch (data[2]) {
                        case 0x01:
                            // 0x01 表示设置发光强度失败
                            Log.e("", "设置发光强度失败");
                            sb.append("设置发光强度失败\n");
                            break;
                        default:
                            // 0x00 表示设置发光强度成功
                            Log.e("", "设置发光强度成功");
                            sb.append("设置发光强度成功\n");
                            break;
                    }
                    break;
                case COMMAND_DEVICE_SERIALNO_RESPONSE:// 写入设备序列号应答
                    switch (data[2]) {
                        case 0x01:
                            // 0x01 表示设备码写入失败
                            Log.e("", "设备码写入失败");
                            sb.append("设备码写入失败\n");
                            break;
                        default:
                            // 0x00 表示设备码写入成功
                            Log.e("", "设备码写入成功");
                            sb.append("设备码写入成功\n");
                            break;
                    }
                    break;
                case COMMAND_DEVICE_DISCONNECT_RESPONSE:// 断开已连接设备应答
                    switch (data[2]) {
                        case 0x01:
                            // 0x01 表示断开设备失败
                            Log.e("", "断开设备失败");
                            sb.append("断开设备失败\n");
                            break;
                        default:
                            // 0x00 表示断开设备成功
                            Log.e("", "断开设备成功");
                            sb.append("断开设备成功\n");
                            break;
                    }
                    break;
                case COMMAND_DEVICE_REBOOT_RESPONSE:// 重启设备应答
                    switch (data[2]) {
                        case 0x01:
                            // 0x01 表示重启设备失败
                            Log.e("", "重启设备失败");
                            sb.append("重启设备失败\n");
                            break;
                        default:
                            // 0x00 表示重启设备成功
                            Log.e("", "重启设备成功");
                            sb.append("重启设备成功\n");
                            break;
                    }
                    break;
                case COMMAND_GET_DATA_RESPONSE:
                    // data[1] is the length byte: 0x04 means a one-byte payload carrying a finger
                    // or sensor status, and codes other than 1 to 3 add no text.
                    switch (data[1]) {
                        case 0x04:
                            switch (data[2]) {
                                case 0x01:
                                    // 0x01表示手指未放置在传感器上
                                    Log.e("", "手指未放置在传感器上");
                                    sb.append("手指未放置在传感器上\n");
                                    break;
                                case 0x02:
                                    // 0x02表示手指在测量过程中离开传感器
                                    Log.e("", "手指在测量过程中离开传感器");
                                    sb.append("手指在测量过程中离开传感器\n");
                                    break;
                                case 0x03:
                                    // 0x03表示传感器损坏
                                    Log.e("", "传感器损坏");
                                    sb.append("传感器损坏\n");
                                    break;
                            }
                            break;
                        default:
                            // A seven-byte frame carries a four-byte payload. byteToInt reads
                            // data[4..5] as the infrared value and data[2..3] as the red value,
                            // each as an unsigned big-endian 16-bit number. Example: data[4] =
                            // 0x01 and data[5] = 0x2C give irValue 300.
                            if (data.length == 7) {
                                int irstep	 = (data[2] + data[3]);
                                int irValue = byteToInt(data, false, true, snCode, firmwareVer);
                                Log.e("", "22222222");
                                int redstep = (data[4] + data[5]);
                                int redValue = byteToInt(data, false, false, snCode, firmwareVer);
                                Log.e("", "44444444");
                                Log.e("", "irVal:" + irValue + "  redVal:" + redValue);
                                // The readings go to the manager instead of into the returned
                                // text, which is why init must have run first.
                                mCCommunicationManager.exeTestByBLE(irValue, redValue);
                            } else {
                                Log.e("", "illegal!!!");
                            }
                    }
                    break;
                case COMMAND_GET_BATTARY_RESPONSE: // 设备的电量
                    if (data.length < 5) {
                        Log.e("", "illegal!!!");
                        break;
                    }
                    // Each of the three payload bytes is reported unsigned, 0 to 255, through &
                    // 0xFF; a signed 0xC8 would otherwise print as -56.
                    sb.append("设备电量 " + (data[2] & 0xFF) + " " + (data[3] & 0xFF) + " " + (data[4] & 0xFF) + "\n");
                    Log.e("", "设备电量 " + (data[2] & 0xFF) + " " + (data[3] & 0xFF) + " " + (data[4] & 0xFF));
                    break;
                case COMMAND_GET_BATTARY_ERROR_RESPONSE: // 设备的电量失败
                    // Any status other than 0x01 is reported as a damaged battery.
                    switch (data[2]) {
                        case 0x01:
                            Log.e("", "无电池");
                            sb.append("无电池\n");
                            break;
                        default:
                            Log.e("", "电池损坏");
                            sb.append("电池损坏\n");
                            break;
                    }
                    break;
            }
        }

        // Empty when no frame passed its checksum or none of them produced text.
        return sb.toString();
    }

    /**
     * Reads s as pairs of hex digits, turns each pair into one byte and decodes the bytes as
     * UTF-8. An odd last digit is ignored, and on a parse error the stack trace is printed and s
     * is returned unchanged. Example: "41" gives "A".
     */
    private String toStringHex(String s) {
        byte[] baKeyword = new byte[s.length() / 2];
        try {
            for (int i = 0; i < baKeyword.length; i++) {
                baKeyword[i] = (byte) (0xff & Integer.parseInt(s.substring(i * 2, i * 2 + 2), 16));
            }
            s = new String(baKeyword, "utf-8");
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return s;
    }

    /**
     * Joins two bytes into an unsigned big-endian value from 0 to 65535, taking data[4] and
     * data[5] when isInfrared and data[2] and data[3] otherwise, so data needs at least six bytes.
     */
    private int byteToInt(byte[] data, boolean isNegative, boolean isInfrared, String snCode, String firmwareVer) {
        int result = 0;
        byte b1;
        byte b2;

        b1 = isInfrared ? data[4] : data[2];
        b2 = isInfrared ? data[5] : data[3];
        result = (0x0000FFFF & ((b1 & 0x000000FF) << 8 | (b2 & 0x000000FF)));
        // Negates in two's complement and keeps 16 bits, so 1 becomes 65535.
        if (isNegative) {
            result = ~result + 1;
            result &= 0x0000FFFF;
        }
        return result;
    }

    /**
     * 转译数据
     *
     * @param data
     */
    private synchronized void translateData(byte[] data) {
        // Copies the frame into the shared dataList, escapes at most one byte between the first
        // and last index, then recurses on the new list. Each escaped byte therefore costs one
        // call and a fresh scan, and the delimiters at both ends are never changed.
        dataList.clear();
        dataList.addAll(Bytes.asList(data));
        boolean isNeesNext = false;
        for (int i = 1, l = dataList.size() - 1; i < l; i++) {
            // The three != tests joined by || are never all false, so any byte other than 127
            // passes the first clause; a 127 passes only when 125 or 126 follows it. The switch
            // then rewrites only 125, 126 and 127. Example: an interior 0x7E becomes 0x7F 0x01.
            if ((dataList.get(i) != 127) && ((dataList.get(i + 1) != 0) || (dataList.get(i + 1) != 1) || (dataList.get(i + 1) != 2))
                    || (dataList.get(i) == 127) && (dataList.get(i + 1) == 125)
                    || (dataList.get(i) == 127) && (dataList.get(i + 1) == 126)) {
                switch (dataList.get(i)) {
                    case 127:
                        dataList.set(i, (byte) 127);
                        dataList.add(i + 1,(byte) 2);
                        isNeesNext = true;
                        break;
                    case 126:
                        dataList.set(i, (byte) 127);
                        dataList.add(i + 1,(byte) 1);
                        isNeesNext = true;
                        break;
                    case 125:
                        dataList.set(i, (byte) 127);
                        dataList.add(i + 1,(byte) 0);
                        isNeesNext = true;
                        break;
                }
            }
            if (isNeesNext) {
                break;
            }
        }
        if (isNeesNext) {
            // Recursion stops once a full scan escapes nothing; the output is left in dataList
            // rather than returned.
            translateData(Bytes.toArray(dataList));
        }
    }

    /**
     * 转译数据 127 0 > 7d
     * 127 1 > 7e
     * 127 2 > 7f
     * @param data
     */
    private synchronized byte[] convertTranslateData(byte[] data) {
        // Treats data as one frame. Index 0 and the last index are replaced by 0x7D and 0x7E
        // whatever they held, and between them 0x7F followed by 2, 1 or 0 becomes 0x7F, 0x7E or
        // 0x7D. Example: 7D 01 7F 01 7E gives 7D 01 7E 7E; an empty or one-byte input gives just
        // 7D 7E.
        List<Byte> tmp = new ArrayList<Byte>();
        for (int i = 1, l = data.length - 1; i < l; i++) {
            // A 127 in the last interior position has no partner and is copied as it is, and so is
            // a 127 followed by any other value.
            if (data[i] == 127 && i + 1 < l)//防止最后一位是127,做报错
            {
                switch (data[i + 1]) {
                    case 2:
                        tmp.add((byte) 127);
                        i++;
                        continue;
                    case 1:
                        tmp.add((byte) 126);
                        i++;
                        continue;
                    case 0:
                        tmp.add((byte) 125);
                        i++;
                        continue;
                    default:
                        tmp.add(data[i]);
                        break;
                }
            } else {
                tmp.add(data[i]);
            }
        }
        tmp.add(0,(byte) 125);
        tmp.add((byte) 126);

        return Bytes.toArray(tmp);
    }

    /**
     * Frames command and data, escapes the frame with translateData and returns a new array made
     * from dataList. Example: command 0x41 with no data gives 7D 41 03 42 7E, since 0x41 ^ 0x03 =
     * 0x42. More than 124 data bytes make the length byte negative as a signed byte, and decode's
     * positive-length check then does not accept the frame.
     */
    public byte[] get(byte command, byte[] data) {
        byte[] frame = new byte[data.length + 5];
        frame[0] = (byte) 0x7d;
        frame[1] = command;
        frame[2] = (byte) (data.length + 3);

        int i = 0;
        int length = data.length;
        // The checksum slot starts at zero, so XOR-ing in command, length byte and each data byte
        // leaves their combined XOR.
        frame[frame.length - 2] ^= frame[1];
        frame[frame.length - 2] ^= frame[2];
        while (i < length) {
            frame[i + 3] = data[i];
            frame[frame.length - 2] ^= data[i];
            i++;
        }
        frame[frame.length - 1] = (byte) 0x7e;
        translateData(frame);
        StringBuffer sb = new StringBuffer();
        // Logged as unsigned decimals from 0 to 255.
        for (byte b : dataList) {
            sb.append((b & 0xFF) + " ");
        }
        Log.e("", sb.toString());
        return Bytes.toArray(dataList);
    }

    /**
     * Returns a new list holding only the payload, without command, length byte and checksum. data
     * needs at least three bytes, which decode checks before calling. The local dataList hides the
     * field, so translateData's buffer is untouched.
     */
    private List<Byte> filterUnnecessaryCommandByte(byte[] data) {
        List<Byte> dataList = new ArrayList<>();
        dataList.addAll(Bytes.asList(data));
        dataList.remove(0);//去除command命令
        dataList.remove(0);
        dataList.remove(dataList.size() - 1);//去除最后一位checkSum
        return dataList;
    }
}
