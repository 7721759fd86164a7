/*
 * Builds command frames for the device and parses its replies, all through Frame. Each gen method
 * wraps a control word and optional data in a Frame and returns its short array. Each validate
 * method first runs Frame.validateFrame and then expects the request's low code with bit 0x80 set.
 */
package com.lib.audiocommunicate.protocol;

import android.util.Log;

import com.lib.audiocommunicate.protocol.Frame.Control;

public class ProtocolUtil {

	public static final String DESTROIED_ID = "00000000000000000000000000000000";

	/**
	 * 解析读取ID的应答报文
	 * 
	 * @return success 返回ID failture null
	 * 
	 */
	public static String validateReadID(short[] in) {
		String id = null;
		Frame frame = Frame.validateFrame(in);

		// A read-ID reply must carry 0x81 and data; each data value becomes two lowercase hex
		// digits, so 16 values give a 32-character ID.
		if (frame != null
				&& frame.getControlword() == (Control.LOW_ID | 0x80)
				&& frame.getData() != null) {
			short[] data = frame.getData();
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < data.length; ++i) {
				sb.append(String.format("%02x", data[i]));
			}
			id = sb.toString();
		}

		return id;
	}

	/**
	 * Returns 0 when both arrays print as the same uppercase hex sequence and -1 otherwise; both
	 * arrays are logged first.
	 */
	public static int getWriteIDResult(short[] in, short[] Id) {
		int result = 0;
		StringBuffer resultvalue = new StringBuffer();
		for (int i = 0; i < in.length; i++) {
			resultvalue.append(String.format("0x%02X ", in[i]));
		}
		Log.d("", "dbg--result111---" + resultvalue.toString());
		StringBuffer resultvalue2 = new StringBuffer();
		for (int i = 0; i < Id.length; i++) {
			resultvalue2.append(String.format("0x%02X ", Id[i]));
		}
		Log.d("", "dbg--result222---" + resultvalue2.toString());
		if (resultvalue.toString().replace(" ", "")
				.equalsIgnoreCase(
						resultvalue2.toString().replace(" ", ""))) {
			return result;
		} else {
			return -1;
		}
	}

	public static int[] validateVoltage(short[] in) {
		int[] voltage = null;
		Frame frame = Frame.validateFrame(in);

		if (frame != null && frame.getControlword() == (Control.LOW_FREQUENCY | 0x80)) {
			short[] data = frame.getData();
			// Reads data values 0 to 5 of a 0x83 reply as two pairs: a value times 100, then a
			// big-endian 16-bit value; data {96, 1, 44, ...} gives 9600 and 300.
			voltage = new int[] { 
					data[0] * 100, 
					data[1] * 256 + data[2],
					data[3] * 100, 
					data[4] * 256 + data[5] 
					};
		}

		return voltage;
	}

	/**
	 * 读取ID
	 */
	public static final short[] genReadIdCommand() {
		Frame frame = new Frame(Control.LOW_ID, null);
		return frame.toShortArray();
	}

	/**
	 * 校验是否写入ID
	 */
	public static final short[] genValidateCommand(short[] Id) {
		Frame frame = new Frame((short) (Control.LOW_ID | 0x80), Id);
		return frame.toShortArray();
	}

	/**
	 * 测试协议
	 */
	public static final short[] genTestCommannd() {
		Frame frame = new Frame(Control.LOW_MEASURE, null);
		return frame.toShortArray();
	}
	
	/**
	 * 销毁命令
	 */
	public static final short[] genDestroyCommannd() {
		Frame frame = new Frame((short)0xFF, null);
		return frame.toShortArray();
	}

	/**
	 * 写入ID
	 */
	public static final short[] genWriteIdCommand(short[] id) {
		// Write uses 0xC1, the read code with bits 0x80 and 0x40 set.
		Frame frame = new Frame((short) (Control.LOW_ID | 0xC0), id);
		return frame.toShortArray();
	}
	
	/**
	 * 发送测量电压。
	 * @param leftFrequence 左侧频率
	 * @param rightFrequence 右侧频率
	 * @return 要发送的数据。
	 */
	public static final short[] genReadVoltage(int leftFrequence, int rightFrequence) {
	  short[] data = new short[2];
	  // Frequencies travel in hundreds of hertz, the inverse of the times-100 step in
	  // validateVoltage: 9600 Hz is sent as 96, and 9650 Hz also truncates to 96.
	  data[0] = (short) (leftFrequence / 100);
	  data[1] = (short) (rightFrequence / 100);
	  Frame frame = new Frame(Control.LOW_FREQUENCY, data);
	  return frame.toShortArray();
	}
}
