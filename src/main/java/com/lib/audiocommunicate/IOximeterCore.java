/*
 * Java front end to a native library named Core, which is loaded when the class initializes. Each
 * public wrapper calls one native method of matching name with its arguments unchanged and returns
 * its result. The Java side holds no fields, so coefficients, stored samples and computed results
 * all live in native code. Samples go in through putData or put_data; results come out through the
 * getters, whole series through the ..._data copies, single elements through ..._at and sizes
 * through ..._len. reset forwards to native_reset.
 */
package com.lib.audiocommunicate;

public class IOximeterCore {

	static {
		// Runs once when the class initializes. If no matching library is found, loadLibrary
		// throws UnsatisfiedLinkError and the class cannot be initialized.
		System.loadLibrary("Core");
	}

	
	/**
	 * Keeps no Java state; an instance only gives access to the native calls.
	 */
	public IOximeterCore(){

	}
	
	/**
	 * Adds one ir and red value pair per call.
	 */
	public  void putData(double ir, double red) {

		native_put_data(ir, red);
	}

	/**
	 * The arrays and len go to native code as given, and which elements are read is decided there.
	 */
	public  void put_data(double[] ir, double[] red, int len) {

		native_put_data(ir, red, len);
	}

	public  double getR() {
		return native_get_r();
	}

	public  double getPWTT() {
		return native_get_pwtt();
	}

	public  double getAWX() {
		return native_get_awx();
	}

	public  double getWaveWidth() {
		return native_get_wave_width();
	}

	public  double getSlopeU() {
		return native_get_slopeU();
	}

	public  double getSD1() {
		return native_get_SD1();
	}

	public  double getK() {
		return native_get_K();
	}

	public  double getSpo2() {
		return native_get_spo2();
	}

	/**
	 * Heart rate, breathing rate and state come back as int; the other results come back as
	 * double.
	 */
	public  int getHeartRate() {
		return native_get_heart_rate();
	}

	public  void setCoefficient(double a) {
		native_set_coefficient(a);
	}

	/**
	 * The three overloads pass one, two or three coefficients, and the two-value form takes
	 * parameters named a and c. Which native coefficients each overload sets is decided by the
	 * library.
	 */
	public  void setCoefficient(double a, double c) {
		native_set_coefficient(a, c);
	}

	public  void setCoefficient(double a, double b, double c) {
		native_set_coefficient(a, b, c);
	}

	public  double getCoefficientA() {
		return native_get_coefficient_a();
	}

	public  double getCoefficientB() {
		return native_get_coefficient_b();
	}

	public  double getCoefficientC() {
		return native_get_coefficient_c();
	}

	public  double get_pi_ir() {
		return native_get_pi_ir();
	}

	public  int get_breathe_rate() {
		return native_get_breathe_rate();
	}

	public  double get_systolicPressure() {
		return native_get_systolicPressure();
	}

	public  double get_diastolicPressure() {
		return native_get_diastolicPressure();
	}

	public  int getState() {
		return native_get_state();
	}

	public  void reset() {
		native_reset();
	}

	/**
	 * Each of these fills the caller's array starting at base with the series named in the method
	 * and returns the boolean the native call reports.
	 */
	public  boolean get_original_ir_data(double[] ir, int base, int size) {
		return native_get_original_ir_data(ir, base, size);
	}

	public  boolean get_original_red_data(double[] ir, int base, int size) {
		return native_get_original_red_data(ir, base, size);
	}

	public  boolean get_first_ir_data(double[] ir, int base, int size) {
		return native_get_first_ir_data(ir, base, size);
	}

	public  boolean get_first_red_data(double[] ir, int base, int size) {
		return native_get_first_red_data(ir, base, size);
	}

	public  boolean get_second_ir_data(double[] ir, int base, int size) {
		return native_get_second_ir_data(ir, base, size);
	}

	public  boolean get_second_red_data(double[] ir, int base, int size) {
		return native_get_second_red_data(ir, base, size);
	}

	public  boolean get_ac_ir_data(double[] ir, int base, int size) {
		return native_get_ac_ir_data(ir, base, size);
	}

	public  boolean get_ac_red_data(double[] ir, int base, int size) {
		return native_get_ac_red_data(ir, base, size);
	}

	public  boolean get_dc_ir_data(double[] ir, int base, int size) {
		return native_get_dc_ir_data(ir, base, size);
	}

	public  boolean get_dc_red_data(double[] ir, int base, int size) {
		return native_get_dc_red_data(ir, base, size);
	}

	/**
	 * Single-element reads at pos, one per series name.
	 */
	public  double get_original_ir_at(int pos) {
		return native_get_original_ir_at(pos);
	}

	public  double get_original_red_at(int pos) {
		return native_get_original_red_at(pos);
	}

	public  double get_first_ir_at(int pos) {
		return native_get_first_ir_at(pos);
	}

	public  double get_first_red_at(int pos) {
		return native_get_first_red_at(pos);
	}

	public  double get_second_ir_at(int pos) {
		return native_get_second_ir_at(pos);
	}

	public  double get_second_red_at(int pos) {
		return native_get_second_red_at(pos);
	}

	public  double get_ac_ir_at(int pos) {
		return native_get_ac_ir_at(pos);
	}

	public  double get_ac_red_at(int pos) {
		return native_get_ac_red_at(pos);
	}

	public  double get_dc_ir_at(int pos) {
		return native_get_dc_ir_at(pos);
	}

	public  double get_dc_red_at(int pos) {
		return native_get_dc_red_at(pos);
	}

	/**
	 * Each returns the native length for the series named like its ..._data and ..._at
	 * counterparts.
	 */
	public  int get_original_ir_len() {
		return native_get_original_ir_len();
	}

	public  int get_original_red_len() {
		return native_get_original_red_len();
	}

	public  int get_first_ir_len() {
		return native_get_first_ir_len();
	}

	public  int get_first_red_len() {
		return native_get_first_red_len();
	}

	public  int get_second_ir_len() {
		return native_get_second_ir_len();
	}

	public  int get_second_red_len() {
		return native_get_second_red_len();
	}

	public  int get_ac_ir_len() {
		return native_get_ac_ir_len();
	}

	public  int get_ac_red_len() {
		return native_get_ac_red_len();
	}

	public  int get_dc_ir_len() {
		return native_get_dc_ir_len();
	}

	public  int get_dc_red_len() {
		return native_get_dc_red_len();
	}

	/**
	 * The natives bind by JNI name to functions in the loaded library. Moving or renaming this
	 * class or a native method breaks that link at the first call with UnsatisfiedLinkError.
	 */
	public native void native_put_data(double ir, double red);

	/**
	 * native_put_data and native_set_coefficient are overloaded, so their C functions must use the
	 * long JNI names that encode the argument types.
	 */
	public native void native_put_data(double[] ir, double[] red, int len);

	public native double native_get_r();

	public native double native_get_pwtt();

	public native double native_get_awx();

	public native double native_get_wave_width();

	public native double native_get_slopeU();

	public native double native_get_SD1();

	public native double native_get_K();

	public native double native_get_spo2();

	public native int native_get_heart_rate();

	public native void native_set_coefficient(double a);

	public native void native_set_coefficient(double a, double c);

	public native void native_set_coefficient(double a, double b, double c);

	public native double native_get_coefficient_a();

	public native double native_get_coefficient_b();

	public native double native_get_coefficient_c();

	public native double native_get_pi_ir();

	public native int native_get_breathe_rate();

	public native double native_get_systolicPressure();

	public native double native_get_diastolicPressure();

	public native int native_get_state();

	public native void native_reset();

	public native boolean native_get_original_ir_data(double[] ir, int base,
			int len);

	public native boolean native_get_original_red_data(double[] red, int base,
			int len);

	public native boolean native_get_first_ir_data(double[] first_ir,
			int base, int len);

	public native boolean native_get_first_red_data(double[] first_red,
			int base, int len);

	public native boolean native_get_second_ir_data(double[] second_ir,
			int base, int len);

	public native boolean native_get_second_red_data(double[] second_red,
			int base, int len);

	public native boolean native_get_ac_ir_data(double[] ac_ir, int base,
			int len);

	public native boolean native_get_ac_red_data(double[] ac_red, int base,
			int len);

	public native boolean native_get_dc_ir_data(double[] dc_ir, int base,
			int len);

	public native boolean native_get_dc_red_data(double[] dc_red, int base,
			int len);

	public native double native_get_original_ir_at(int pos);

	public native double native_get_original_red_at(int pos);

	public native double native_get_first_ir_at(int pos);

	public native double native_get_first_red_at(int pos);

	public native double native_get_second_ir_at(int pos);

	public native double native_get_second_red_at(int pos);

	public native double native_get_ac_ir_at(int pos);

	public native double native_get_ac_red_at(int pos);

	public native double native_get_dc_ir_at(int pos);

	public native double native_get_dc_red_at(int pos);

	public native int native_get_original_ir_len();

	public native int native_get_original_red_len();

	public native int native_get_first_ir_len();

	public native int native_get_first_red_len();

	public native int native_get_second_ir_len();

	public native int native_get_second_red_len();

	public native int native_get_ac_ir_len();

	public native int native_get_ac_red_len();

	public native int native_get_dc_ir_len();

	public native int native_get_dc_red_len();
}
