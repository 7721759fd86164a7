/*
 * Turns Bluetooth system broadcasts into listener callbacks and stored state. A bond-state change
 * is passed on as a code and keeps BLEDeviceDB in step with the device's bond. A pairing request
 * is answered by setting a PIN through ClsUtils. A discovery result and its RSSI go to BleManager.
 * An adapter state change is passed on as a code and updates BleManager's on/off flag. The
 * listener is optional and is set through setBLEBondListenter. Without a listener, adapter state
 * changes have no effect at all.
 */
package com.mimeren.qmjkcloud.receiver;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.mimeren.qmjkcloud.config.QLog;
import com.mimeren.qmjkcloud.db.BLEDeviceDB;
import com.mimeren.qmjkcloud.manager.BleManager;
import com.mimeren.qmjkcloud.manager.DeviceCore;
import com.mimeren.qmjkcloud.util.ClsUtils;

public class BluetoothReceiver extends BroadcastReceiver {
    private DeviceCore.BLEBondListenter bondListenter;

    @Override
    public void onReceive(Context ctx, Intent intent) {

        String action = intent.getAction();
        BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);

        if (action.equals(BluetoothDevice.ACTION_BOND_STATE_CHANGED)) {
            QLog.log("BluetoothDevice.ACTION_BOND_STATE_CHANGED");
            // Bond states reach the listener as 4 for bonding, 5 for bonded and 6 for none.
            switch (device.getBondState()) {
                case BluetoothDevice.BOND_BONDING:
                    QLog.log("BluetoothDevice.BOND_BONDING");
                    if (bondListenter != null) {
                        bondListenter.getBondStatus(4);
                    }
                    break;
                case BluetoothDevice.BOND_BONDED:
                    QLog.log("BluetoothDevice.BOND_BONDED");
                    if (bondListenter != null) {
                        bondListenter.getBondStatus(5);
                    }
                    // Checking isBond first keeps an address from being stored twice.
                    if (!BLEDeviceDB.getInstance(ctx).isBond(device.getAddress())) {
                        BLEDeviceDB.getInstance(ctx).addDevice(device.getAddress());
                    }

                    break;
                case BluetoothDevice.BOND_NONE:
                    QLog.log("BluetoothDevice.BOND_NONE");
                    if (bondListenter != null) {
                        bondListenter.getBondStatus(6);
                    }
                    // Any move to BOND_NONE, including a failed pairing, removes the stored
                    // address.
                    BLEDeviceDB.getInstance(ctx).deleteDevice(device.getAddress());
                    break;

            }
        } else if (action.equals(BluetoothDevice.ACTION_PAIRING_REQUEST)) {
            try {
                intent.getIntExtra(BluetoothDevice.EXTRA_PAIRING_VARIANT,
                        BluetoothDevice.ERROR);
                // Only when setPin reports success does the receiver stop the ordered pairing
                // broadcast from reaching lower-priority receivers and send the cancel action.
                if (ClsUtils.setPin(device.getClass(), device, "")) {
                    abortBroadcast();
                    ctx.sendBroadcast(new Intent("android.bluetooth.device" +
                            ".action.PAIRING_CANCEL"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (BluetoothDevice.ACTION_FOUND.equals(action)) {

            try {
                Bundle extr = intent.getExtras();
                // Bundle.getShort gives 0 when the extra is missing. If the extras are null, the
                // catch adds the device with RSSI 0 instead.
                short RSSI = extr.getShort(BluetoothDevice.EXTRA_RSSI);
                BleManager.getInstance().addBleDevice(device, RSSI);
            } catch (Exception e) {
                e.printStackTrace();
                BleManager.getInstance().addBleDevice(device, 0);
            }


        } else if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {

            // The whole state branch, BleManager flag included, is skipped when no listener is
            // set.
            if (bondListenter != null) {
                // The default 0 matches none of the adapter STATE constants, so a missing extra
                // does nothing.
                int blueState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
                switch (blueState) {
                    case BluetoothAdapter.STATE_TURNING_ON:
                        QLog.log("onReceive---------STATE_TURNING_ON");
                        bondListenter.onBleSwitchChanged(1);
                        break;

                    case BluetoothAdapter.STATE_ON:
                        QLog.log("onReceive---------STATE_ON");
                        bondListenter.onBleSwitchChanged(2);
                        // The flag only changes on STATE_ON and STATE_OFF; the two transitional
                        // states leave it as it was.
                        BleManager.getInstance().setBleTurnningOn(true);
                        break;

                    case BluetoothAdapter.STATE_TURNING_OFF:
                        QLog.log("onReceive---------STATE_TURNING_OFF");
                        bondListenter.onBleSwitchChanged(3);
                        break;


                    case BluetoothAdapter.STATE_OFF:
                        QLog.log("onReceive---------STATE_OFF");
                        bondListenter.onBleSwitchChanged(4);
                        BleManager.getInstance().setBleTurnningOn(false);
                        break;


                }
            }


        }

    }


    /**
     * Replaces any earlier listener; null turns the callbacks off.
     */
    public void setBLEBondListenter(DeviceCore.BLEBondListenter bBLEBondListenter) {
        this.bondListenter = bBLEBondListenter;
    }

    /**
     * Sets the PIN, then calls setPairingConfirmation(true) on the device by reflection. A failure
     * of the reflective call is logged but does not undo the PIN step, and a failure of setPin
     * skips the confirmation.
     */
    public void setBluetoothPairingPin(BluetoothDevice device) {
        try {
            Log.d("", "Try to set the PIN");
            ClsUtils.setPin(device.getClass(), device, "");
            Log.d("", "Success to add the PIN.");
            try {

                device.getClass().getMethod("setPairingConfirmation",
                        boolean.class).invoke(device, true);

                Log.d("", "Success to setPairingConfirmation.");
            } catch (Exception e) {
                Log.e("", e.toString());
                e.printStackTrace();
            }
        } catch (Exception e) {
            Log.e("", e.toString());
            e.printStackTrace();
        }

    }

}
