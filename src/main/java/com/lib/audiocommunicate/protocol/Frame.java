/*
 * Encodes and decodes frames laid out as 0xAA, length, control word, data values, checksum, 0x55,
 * where length is the data count plus 3 and is also the checksum's index. toShortArray builds that
 * array, and validateFrame parses one back into a Frame, returning null on any mismatch.
 */
package com.lib.audiocommunicate.protocol;

public class Frame {

	public static final class Control {

		public static final short LOW_ID = 0x01;
		public static final short LOW_VERSION = 0x02;
		public static final short LOW_FREQUENCY = 0x03;
		public static final short LOW_MEASURE = 0x04;
    public static final short LOW_STAT = 0x05;
		public static final short LOW_DESTROY = 0x3F;

		public static final short HIGH_REQUEST_READ = 0x00;
		public static final short HIGH_RESULT_FAILURE = 0x01;
		public static final short HIGH_RESULT_SUCCESS = 0x02;
		public static final short HIGH_REQUEST_WRITE = 0x03;

	}

	private static final short FRAME_HEAD = 0xAA;
	private static final short FRAME_REAR = 0x55;

	private short length;
	private short controlword;
	private short[] data;

	public short getLength() {
		return length;
	}

	public short getControlword() {
		return controlword;
	}

	public short[] getData() {
		return data != null ? data.clone() : null;
	}

	/**
	 * Keeps the caller's array itself, while getData hands out a copy.
	 */
	public Frame(short controlword, short[] data) {
		this.length = data == null ? (short) 3 : (short) (data.length + 3);
		this.controlword = controlword;
		this.data = data;
	}

	/**
	 * Rejects arrays shorter than 5, a wrong head, a length field reaching past the array, or a
	 * wrong tail at index length+1. It then XORs the length with indices 2 to length-1 and
	 * compares the low byte with index length.
	 */
	public static Frame validateFrame(short[] toValidate) {
		Frame frame = null;

		// 校验头尾
		if (toValidate == null || toValidate.length < 5
				|| FRAME_HEAD != toValidate[0]
				|| toValidate.length < toValidate[1] + 2
				|| FRAME_REAR != toValidate[toValidate[1] + 1]) {
			return frame;
		}

		// 校验和
		short validate = toValidate[1];
		for (int n = 2; n < toValidate[1]; ++n) {
			validate ^= toValidate[n];
		}
		validate %= 0x100;
		if (validate == toValidate[toValidate[1]]) {
			short ctlwd = toValidate[2];
			if (toValidate[1] > 3) {
				short[] frame_data = new short[toValidate[1] - 3];
				System.arraycopy(toValidate, 3, frame_data, 0, toValidate[1] - 3);
				frame = new Frame(ctlwd, frame_data);
			} else {
				frame = new Frame(ctlwd, null);
			}
		}

		return frame;
	}

	public short[] toShortArray() {
		// Example: control 0x01 with no data gives length 3 and 0xAA 0x03 0x01 0x02 0x55, where
		// the checksum is 0x03^0x01 = 0x02.
		short validate = (short) (length ^ controlword);
		short[] result = new short[length + 2];

		result[0] = FRAME_HEAD;
		result[1] = length;
		result[2] = controlword;

		if (data != null) {
			for (int i = 3; i < length; ++i) {
				result[i] = data[i - 3];
				validate ^= result[i];
			}
		}

		validate %= 0x100;
		result[length] = validate;
		result[length + 1] = FRAME_REAR;

		return result;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();

		short[] array = toShortArray();
		for (int n = 0; n < array.length; ++n) {
			sb.append(String.format("0x%02x ", array[n]));
		}

		return sb.toString();
	}

}
