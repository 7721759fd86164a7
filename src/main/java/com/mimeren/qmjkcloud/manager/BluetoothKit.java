/*
 * Drives one BLE device through a client library: a scan picks a device by name and stores its
 * address in MAC, which every later connect, read, write, notify and status call targets.
 * Connecting registers a status listener first, then on success enables notifications on the
 * command read characteristic, and that success sends a write to the command write characteristic.
 * Incoming notifications are dispatched first by the characteristic that sent them and then by
 * leading bytes. One branch decodes three signed x/y pairs, one reads a battery level and then the
 * firmware version, and one assembles a text string and disconnects. mClient and MAC are the state
 * every method relies on.
 */
package com.mimeren.qmjkcloud.manager;

import android.bluetooth.BluetoothDevice;
import android.text.TextUtils;
import android.util.Log;

import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.connect.listener.BleConnectStatusListener;
import com.inuker.bluetooth.library.connect.listener.BluetoothStateListener;
import com.inuker.bluetooth.library.connect.options.BleConnectOptions;
import com.inuker.bluetooth.library.connect.response.BleConnectResponse;
import com.inuker.bluetooth.library.connect.response.BleNotifyResponse;
import com.inuker.bluetooth.library.connect.response.BleReadResponse;
import com.inuker.bluetooth.library.connect.response.BleReadRssiResponse;
import com.inuker.bluetooth.library.connect.response.BleUnnotifyResponse;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.inuker.bluetooth.library.model.BleGattCharacter;
import com.inuker.bluetooth.library.model.BleGattProfile;
import com.inuker.bluetooth.library.model.BleGattService;
import com.inuker.bluetooth.library.receiver.listener.BluetoothBondListener;
import com.inuker.bluetooth.library.search.SearchRequest;
import com.inuker.bluetooth.library.search.SearchResult;
import com.inuker.bluetooth.library.search.response.SearchResponse;
import com.inuker.bluetooth.library.utils.BluetoothLog;

import java.util.List;
import java.util.UUID;

public class BluetoothKit {
    /**
     * Single client instance; every operation below goes through it using the address held in MAC.
     */
    private BluetoothClient mClient = new BluetoothClient();
    /**
     * Stays null until a scan finds a matching device; every wrapper method passes this value to
     * the client.
     */
    private String MAC;
    /**
     * Service and characteristic identifiers that address GATT operations; openNotify compares
     * incoming characteristics against COMMAND_READ_CHAR, COMMAND_WRITE_CHAR and DFU_CONTRl to
     * choose a branch.
     */
    private static final UUID CHAR_FIRMWARE_VERSION = UUID.fromString("");
    private static final UUID CHAR_LEVEL = UUID.fromString("");
    private static final UUID CHAR_HARDWARE_VERSION = UUID.fromString("");
    private static final UUID CHAR_INFO = UUID.fromString("");
    private static final UUID DFU_CONTRl = UUID.fromString("");
    private static final UUID COMMAND_RWSERVICE_CHAR = UUID.fromString("");
    private static final UUID COMMAND_READ_CHAR = UUID.fromString("");
    private static final UUID COMMAND_WRITE_CHAR = UUID.fromString("");
    private BleGattCharacter hardwarecharac;
    private BleGattCharacter firmwarecharac;
    private BleGattCharacter battarycharac;

    /**
     * Starts a three-phase search and, on a device whose name matches, records its address,
     * connects and then stops the search; connect() is issued before stopScan().
     */
    private void startScan() {
        Log.e("", "");
        SearchRequest request = new SearchRequest.Builder()
                .searchBluetoothLeDevice(3000, 3)      // 先扫BLE设备3次，每次3s
                .searchBluetoothClassicDevice(5000) // 再扫经典蓝牙5s
                .searchBluetoothLeDevice(2000)      // 再扫BLE设备2s
                .build();
        mClient.search(request, new SearchResponse() {
            @Override
            public void onSearchStarted() {

            }

            @Override
            public void onDeviceFounded(SearchResult device) {
                // Null or empty names are skipped first, so the equals call below never runs on a
                // null name.
                if (!TextUtils.isEmpty(device.getName())) {
                    if (device.getName().equals("")) {
                        Log.e("", "---发现设备，开始连接");
                        // The address stored here is the one connect(), reads, writes and
                        // notifications all target from now on.
                        MAC = device.getAddress();
                        connect();
                        stopScan();
                    }
                }
            }

            @Override
            public void onSearchStopped() {

            }

            @Override
            public void onSearchCanceled() {

            }
        });
    }

    private void stopScan() {
        mClient.stopSearch();
    }

    private void openBluetooth() {
        if (!mClient.isBluetoothOpened()) {
            mClient.openBluetooth();
        }
    }

    private void closeBluetooth() {
        mClient.closeBluetooth();
    }

    /**
     * Connects to the device in MAC and, on success, starts the command exchange by enabling
     * notifications.
     */
    private void connect() {
        BleConnectOptions options = new BleConnectOptions.Builder()
                .setConnectRetry(3)   // 连接如果失败重试3次
                .setConnectTimeout(30000)   // 连接超时30s
                .setServiceDiscoverRetry(3)  // 发现服务如果失败重试3次
                .setServiceDiscoverTimeout(20000)  // 发现服务超时20s
                .build();

        // Registration comes before mClient.connect, so the listener is already in place when the
        // connection's status changes.
        mClient.registerConnectStatusListener(MAC, mBleConnectStatusListener);

        mClient.connect(MAC, options, new BleConnectResponse() {
            @Override
            public void onResponse(int code, BleGattProfile data) {
                // Code 0 is success; the profile is walked only to log each service and
                // characteristic UUID, and nothing from it is stored.
                if (code == 0) {
                    Log.e("", "");
                    List<BleGattService> list = data.getServices();
                    for (BleGattService b : list) {
                        Log.i("", b.getUUID() + "");
                        List<BleGattCharacter> bgcs = b.getCharacters();
                        for (BleGattCharacter b1 : bgcs) {
                            Log.i("", b1.getUuid() + "");
                        }
                    }
                    // Next link in the chain: openNotify's success response sends the first write,
                    // and the device's replies arrive through its onNotify.
                    openNotify(COMMAND_RWSERVICE_CHAR, COMMAND_READ_CHAR);
                } else {
                    Log.e("", "error-----connect");
                }
            }
        });
    }

    private void disconnect() {
        mClient.disconnect(MAC);
    }

    /**
     * Passes the client's status for the current MAC straight through without interpreting it.
     */
    private int getConnectStatus() {
        int status = mClient.getConnectStatus(MAC);
        return status;
    }

    /**
     * Only logs transitions; status values other than 16 and 32 match neither branch and are
     * ignored.
     */
    private final BleConnectStatusListener mBleConnectStatusListener = new BleConnectStatusListener() {

        @Override
        public void onConnectStatusChanged(String mac, int status) {
            // 16: 已连接；32: 已断开
            if (status == 16) {

                Log.e("", "STATUS_CONNECTED");
            } else if (status == 32) {

                Log.e("", "STATUS_DISCONNECTED");
            }
        }
    };

    private final BluetoothBondListener mBluetoothBondListener = new BluetoothBondListener() {
        @Override
        public void onBondStateChanged(String mac, int bondState) {
            // Compares against the Android bond-state constants; any other value matches no case
            // and is ignored.
            switch (bondState) {
                case BluetoothDevice.BOND_BONDING:
                    BluetoothLog.e("BOND_BONDING");
                    break;
                case BluetoothDevice.BOND_NONE:
                    BluetoothLog.e("BOND_NONE");
                    break;
                case BluetoothDevice.BOND_BONDED:
                    BluetoothLog.e("BOND_BONDED");
                    break;
            }
        }
    };

    private final BluetoothStateListener mBluetoothStateListener = new BluetoothStateListener() {
        @Override
        public void onBluetoothStateChanged(boolean openOrClosed) {
            // true means the adapter turned on and false that it turned off; both are only logged.
            if (openOrClosed) {
                BluetoothLog.e("opened");
            } else {
                BluetoothLog.e("closed");
            }
        }
    };

    /**
     * Reads one characteristic of MAC; on success the bytes become a string in the platform
     * default charset, are logged as the firmware version, and a write to the command write
     * characteristic follows, so each successful read triggers the next command.
     */
    private void readCharacteristic(final UUID serviceUUID, final UUID characterUUID) {
        mClient.read(MAC, serviceUUID, characterUUID, new BleReadResponse() {
            @Override
            public void onResponse(int code, byte[] data) {
                if (code == 0) {
                    String strver = new String(data);
                    Log.e("", "---固件版本号：" + strver);
                    Log.e("", "");
                    writeCharacteristic(COMMAND_RWSERVICE_CHAR, COMMAND_WRITE_CHAR, new byte[]{});
                } else {
                    Log.e("", "error-----readCharacteristic");
                }
            }
        });
    }

    /**
     * Write with response: the callback reports the result code, 0 meaning success, and only the
     * outcome is logged.
     */
    private void writeCharacteristic(final UUID serviceUUID, final UUID characterUUID, byte[] value) {
        mClient.write(MAC, serviceUUID, characterUUID, value, new BleWriteResponse() {
            @Override
            public void onResponse(int code) {
                if (code == 0) {
                    Log.e("", "发送数据成功");
                } else {
                    Log.e("", "error-----writeCharacteristic");
                }
            }
        });
    }

    /**
     * Uses write-without-response, so no acknowledgement from the device is awaited and the empty
     * callback discards the code.
     */
    private void writeOTACharacteristic(final UUID serviceUUID, final UUID characterUUID, byte[] value) {
        mClient.writeNoRsp(MAC, serviceUUID, characterUUID, value, new BleWriteResponse() {
            @Override
            public void onResponse(int code) {
            }
        });
    }

    /**
     * Enables indications rather than plain notifications; incoming values are not inspected, only
     * a log entry is made, and the setup code is logged as is.
     */
    private void openIndicate(final UUID serviceUUID, final UUID characterUUID) {
        mClient.indicate(MAC, serviceUUID, characterUUID, new BleNotifyResponse() {
            @Override
            public void onNotify(UUID service, UUID character, byte[] value) {
                Log.e("", "daitm");
            }

            @Override
            public void onResponse(int code) {
                Log.e("", "" + code);
            }
        });
    }

    /**
     * Turns off indications for the characteristic; the result code is ignored.
     */
    private void closeIndicate(final UUID serviceUUID, final UUID characterUUID) {
        mClient.unindicate(MAC, serviceUUID, characterUUID, new BleUnnotifyResponse() {
            @Override
            public void onResponse(int code) {
            }
        });
    }

    /**
     * The listener's own parameters shadow this method's, so the dispatch below tests the
     * characteristic that actually sent the value, not the one passed in.
     */
    private void openNotify(final UUID serviceUUID, final UUID characterUUID) {
        mClient.notify(MAC, serviceUUID, characterUUID, new BleNotifyResponse() {

            @Override
            public void onNotify(UUID serviceUUID, UUID characterUUID, byte[] value) {
                if (characterUUID.equals(COMMAND_READ_CHAR)) {
                    // value[0] selects the reply kind and value[1] or value[2] the sub-case, so
                    // every packet on this path must hold at least 3 bytes; the 0x42 default
                    // branch reads value[4] and needs 5.
                    switch (value[0]) {
                        case 0x32:
                            switch (value[1]) {
                                case 0x01:
                                    // In sub-case 0x01 the status is in value[2]; 0x02 logs that
                                    // the battery is too low to measure, and values other than
                                    // 0x02 and 0x03 do nothing.
                                    switch (value[2]) {
                                        case 0x02:
                                            Log.e("", "电量低，无法测量");
                                            break;
                                        case 0x03:
                                            Log.e("", "");
                                            break;
                                    }
                                    break;
                                default:
                                    // TODO deal with the balance data.
                                    if (value.length == 20) {
                                        // The index only advances inside the check; since i starts
                                        // at 2 and moves by 6, the check always holds and the loop
                                        // runs three times.
                                        for (int i = 2; i < 20; ) {
                                            int xq = -1;
                                            int yd = -1;
                                            if ((i - 2) % 6 == 0) {
                                                // A group's first byte, masked with 0x3f, above 0x1f
                                                // (that is 0x20 to 0x3f) takes the negative path,
                                                // where byteToInt returns the magnitude and the sign
                                                // is applied here.
                                                if ((value[i] & 0x3f) > 0x1f) {
                                                    byte signCheck_x = (byte) (~(value[i] + value[i + 1] + value[i + 2]) + 1);
                                                    xq = -1 * byteToInt(value, true, true, i);
                                                } else {
                                                    byte signCheck_x = (byte) (value[i] + value[i + 1] + value[i + 2]);
                                                    xq = byteToInt(value, false, true, i);
                                                }

                                                // Same sign test for y, using bytes i+3 to i+5 of
                                                // the group; byteToInt reads those offsets when x is
                                                // false.
                                                if ((value[i + 3] & 0x3f) > 0x1f) {
                                                    byte signCheck_y = (byte) (~(value[i + 3] + value[i + 4] + value[i + 5]) + 1);
                                                    yd = -1 * byteToInt(value, true, false, i);
                                                } else {
                                                    byte signCheck_y = (byte) (value[i + 3] + value[i + 4] + value[i + 5]);
                                                    yd = byteToInt(value, false, false, i);
                                                }
                                                i = i + 6;
                                            }
                                        }
                                    } else {
                                        Log.e("", "illegal!!!");
                                    }
                                    break;
                            }
                            break;
                        case 0x42:
                            // Here the sub-case is in value[2]; any value other than 0x01 is
                            // treated as a status reply whose byte 4 is the battery level,
                            // unsigned 0 to 255 through the 0xff mask.
                            switch (value[2]) {
                                case 0x01:
                                    break;
                                default:
                                    int battery = value[4] & 0xff;
                                    Log.e("", (value[2] & 0xff) + " " + (value[3] & 0xff) + " " + battery);
                                    Log.e("", "");
                                    // CHAR_INFO is passed as the service and CHAR_FIRMWARE_VERSION
                                    // as the characteristic; readCharacteristic's success path
                                    // then sends the next command.
                                    readCharacteristic(CHAR_INFO, CHAR_FIRMWARE_VERSION);
                                    break;
                            }
                            break;
                        case 0x12:
                            switch (value[2]) {
                                case 0x01:
                                    Log.e("", "");
                                    break;
                                case 0x02:
                                    Log.e("", "");
                                    break;
                                default:
                                    Log.e("", "");

                                    // clearArr takes bytes 2 through length-4, which is length-5
                                    // entries: an 18-byte packet gives indices 2 to 14 and 13
                                    // entries, the only size the assembly below accepts.
                                    String[] clearArr = new String[value.length - 5];
                                    String result = "";
                                    for (int i = 0; i < value.length; i++) {
                                        // Skips the 2 header bytes and the last 3 bytes, so i-2
                                        // runs from 0 to length-6 and always stays inside
                                        // clearArr.
                                        if (i > 1 && i < (value.length - 3)) {
                                            clearArr[i - 2] = String.format("", value[i]);
                                        }
                                    }
                                    // Entries 2 and 3 are parsed as decimal integers, 8 to 12 are
                                    // appended as they are, and the rest go through toStringHex; a
                                    // space follows entries 3, 5, 7, 8, 9 and 10, giving seven
                                    // space-separated fields.
                                    if (clearArr.length == 13) {
                                        int Length = clearArr.length;
                                        for (int k = 0; k < Length; k++) {
                                            if (k != 2 && k != 3) {
                                                if (k == 8 || k == 9 || k == 10 || k == 11 || k == 12) {
                                                    result += clearArr[k];
                                                } else {
                                                    result += toStringHex(clearArr[k]);
                                                }
                                            } else {
                                                result += Integer.parseInt(clearArr[k]);
                                            }
                                            if (k == 3 || k == 5 || k == 7 || k == 8 || k == 9 || k == 10) {
                                                result += " ";
                                            }
                                        }
                                    }
                                    Log.e("", result + "");
                                    // The device is disconnected after this reply whether or not
                                    // the string was assembled.
                                    disconnect();
                                    break;
                            }
                            break;
                        case 0x24:
                            // value[2] of 0x01 only logs; any other value is logged as a
                            // successful device restart.
                            switch (value[2]) {
                                case 0x01:
                                    Log.e("", "");
                                    break;
                                default:
                                    Log.e("", "重启设备成功");
                                    break;
                            }
                            break;
                        case 0x22:
                            // A 0x22 reply is logged as a successful disconnect with no further
                            // checks on its bytes.
                            byte distance = value[2];
                            Log.e("", "断开设备成功");
                            break;
                    }
                } else if (characterUUID.equals(COMMAND_WRITE_CHAR)) {
                    // Replies on the write characteristic are told apart only by value[2], and
                    // each case only logs.
                    switch (value[2]) {
                        case 1:
                            Log.e("", "");
                            break;
                        case 2:
                            Log.e("", "");
                            break;
                        case 3:
                            Log.e("", "");
                            break;
                        default:
                            Log.e("", "");
                            break;
                    }
                } else if (characterUUID.equals(DFU_CONTRl)) {
                    // Only value[0] of 0x20 is handled here, and within it value[2] of 0x00 is
                    // logged as too low a battery to enter DFU.
                    switch (value[0]) {
                        case 0x20:
                            switch (value[2]) {
                                case 0x00:
                                    Log.e("", "电量低无法进入DFU");
                                    break;
                                case 0x01:
                                    Log.e("", "");
                                    break;
                                case 0x02:
                                    Log.e("", "");
                                    break;
                            }
                            break;
                    }
                }
            }

            @Override
            public void onResponse(int code) {
                // Once notifications are enabled (code 0) the first command is written; a failed
                // setup only logs, and the chain stops here.
                if (code == 0) {
                    Log.e("", "");
                    writeCharacteristic(COMMAND_RWSERVICE_CHAR, COMMAND_WRITE_CHAR, new byte[]{});
                } else {
                    Log.e("", "error-----openNotify");
                }
            }
        });
    }

    /**
     * Turns off notifications for the characteristic; the result code is ignored.
     */
    private void closeNotify(final UUID serviceUUID, final UUID characterUUID) {
        mClient.unnotify(MAC, serviceUUID, characterUUID, new BleUnnotifyResponse() {
            @Override
            public void onResponse(int code) {
            }
        });
    }

    /**
     * Thin wrapper that reads a descriptor of MAC; the callback discards both code and data.
     */
    private void readDescriptor(final UUID serviceUUID, final UUID characterUUID, final UUID descriptorUUID) {
        mClient.readDescriptor(MAC, serviceUUID, characterUUID, descriptorUUID, new BleReadResponse() {
            @Override
            public void onResponse(int code, byte[] data) {

            }
        });
    }

    /**
     * Thin wrapper that writes a descriptor of MAC; the result code is discarded.
     */
    private void writeDescriptor(final UUID serviceUUID, final UUID characterUUID, final UUID descriptorUUID, byte[] value) {
        mClient.writeDescriptor(MAC, serviceUUID, characterUUID, descriptorUUID, value, new BleWriteResponse() {
            @Override
            public void onResponse(int code) {

            }
        });
    }

    /**
     * Requests the signal strength of MAC; the callback discards the value.
     */
    private void readRSSI() {
        mClient.readRssi(MAC, new BleReadRssiResponse() {
            @Override
            public void onResponse(int code, Integer data) {
            }
        });
    }

    /**
     * This and refreshCache only forward to the client for the current MAC and add no handling of
     * their own.
     */
    private void clearRequest(int type) {
        mClient.clearRequest(MAC, type);
    }

    private void refreshCache() {
        mClient.refreshCache(MAC);
    }

    /**
     * Decodes a hex string two characters at a time into bytes, then as UTF-8: "4142" gives 0x41
     * 0x42 and the text "AB". An odd trailing character is dropped by the division, and on any
     * parse failure the input is returned unchanged because s is reassigned only after decoding
     * succeeds.
     */
    private String toStringHex(String s) {
        byte[] baKeyword = new byte[s.length() / 2];
        try {
            for (int i = 0; i < baKeyword.length; i++) {
                baKeyword[i] = (byte) (0xff & Integer.parseInt(s.substring(i * 2, i * 2 + 2), 16));
            }
            s = new String(baKeyword, "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return s;
    }

    /**
     * Joins three bytes big-endian into a 24-bit value, from pos to pos+2 for x or pos+3 to pos+5
     * for y; with nagtive set it returns the two's-complement magnitude kept to 21 bits. Example:
     * FF FF FE gives 0xFFFFFE, negation gives 0xFF000002, the mask leaves 2, and the caller's -1
     * makes -2.
     */
    private int byteToInt(byte[] value, boolean nagtive, boolean x, int pos) {
        // Each byte is masked with 0xff so a negative Java byte becomes 0 to 255 before shifting.
        int a = x ? (value[pos] & 0xff) : (value[pos + 3] & 0xff);
        int b = x ? (value[pos + 1] & 0xff) : (value[pos + 4] & 0xff);
        int c = x ? (value[pos + 2] & 0xff) : (value[pos + 5] & 0xff);

        int result = (a << 16) | (b << 8) | c;
        if (nagtive) {
            result = ((~result + 1) & 0x001fffff);
        }
        return result;
    }
}
