/*
 * Runs command-and-reply operations with a device over an audio link and turns decoded samples
 * into measurement values. startListen creates a DataReceiver that delivers decoded packets to
 * OnReceiveData, plus a MessageSender and PowerSupply that emit at highFrequence. execute, which
 * does nothing until startListen has run, records the operation in currentState and installs a
 * matching handler. Most operations also start a worker thread that queues commands and polls once
 * per WAIT_INTERVAL until isCurrentWorkFinished is set or the time budget runs out. The
 * receive-side handler and the worker thread share currentState and isCurrentWorkFinished, and
 * each stops when either changes; results go out through StateChangedListener or
 * OnProcessedListener. In TEST mode the samples feed IOximeterCore, whose derived values the
 * getters return, and stopListen tears everything down and resets the shared state.
 */
package com.lib.audiocommunicate;

import android.util.Log;

import com.lib.audiocommunicate.protocol.ProtocolUtil;
import com.lib.audiocommunicate.util.Buffer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CCommunicationManager implements DataReceiver.OnReceiveDataListener,AudioStatusListener {
	/**
	 * Number of voltage reads at highFrequence queued before the frequency sweep in both scan
	 * operations.
	 */
	private static final int AC_SAMPLE = 3;
	/**
	 * Poll period in milliseconds; timeouts compare total * WAIT_INTERVAL with totalTime, so
	 * totalTime is in milliseconds. For totalTime 5000 the check first passes at total 6 (6000 >
	 * 5000), after six sleeps.
	 */
	private static final int WAIT_INTERVAL = 1000;
	private static final String TAG = CCommunicationManager.class.getName();
	private static CCommunicationManager mCComm;
	public static boolean isReal = false ;
	/**
	 * Counts buffers seen by the read-ID handler; only stopListen resets it to 0.
	 */
	public static int readTimes = 0;
	/**
	 * Set by execute and reset to NONE by stopListen; every handler and worker loop stops once it
	 * no longer matches its own operation.
	 */
	private OperationState currentState = OperationState.NONE;
	/**
	 * Set true by whichever side finishes first, either the receive handler on a reply or the
	 * worker thread on timeout; the other side then stops.
	 */
	private boolean isCurrentWorkFinished = false;
	private boolean isListening = false;
	/**
	 * Used as the send rate, the power supply rate, the reference frequency in the scan acceptance
	 * windows and, when it equals 15000, to select the packed decoding for deviceType 2.
	 */
	private int highFrequence = 19000;
	private int lowFrequence = 0;
	/**
	 * Selects how TEST packets are decoded: 1 or 2; any other value leaves both samples at 0.
	 */
	private int deviceType = 1;
	private int fingerSense = 0;
	private boolean isExecutingTest = false;
	/**
	 * Any value outside 1 to 9, including the default 0, passes the raw IR and red samples through
	 * unchanged.
	 */
	private int waveType = 0;//1-raw ir, 2-raw red, 3-second ir/ac ir, 4-dc ir, 5-dc red
														//6-dc ir/dc red, 7-ac ir, 8-ac red, 9-ac ir/ac red
	long t1 = System.currentTimeMillis();
	long t2 = System.currentTimeMillis();
	int err = 0;
	int errSum = 0;

	Thread thread = null;
	/**
	 * Emptied and refilled with the concatenated sample values on every receive callback.
	 */
	private StringBuilder mReceiverDataBuilder = new StringBuilder();
	
	/**
	 * Creates the instance on the first call and returns that same object on every later call.
	 */
	public static CCommunicationManager getInstance() {
		if (mCComm == null) {
			mCComm = new CCommunicationManager();
		}
		return mCComm;
	}
	/**
	 * Null until initCore; most getters and the coefficient methods dereference it without a
	 * check, so initCore must run before them.
	 */
	private IOximeterCore core;
	private MessageSender messageSender;
	private PowerSupply powerSupply;
	private DataReceiver mAudioSerialPort;
	private AudioStatusListener mAudioInitListener;

	public AudioStatusListener getmAudioInitListener() {
		return mAudioInitListener;
	}

	public void setmAudioInitListener(AudioStatusListener mAudioInitListener) {
		this.mAudioInitListener = mAudioInitListener;
	}

	// 状态改变监听器
	private StateChangedListener mStateChangedListener;

	/**
	 * Replaces any existing core, so all data accumulated so far is dropped.
	 */
	public void initCore() {
		core = new IOximeterCore();
	}

	public boolean isExecutingTest() {
		return isExecutingTest;
	}

	public void setExecutingTest(boolean isExeutingTest) {
		this.isExecutingTest = isExeutingTest;
	}
	public int getAudioStatus(){
		return DataReceiver.getAudioInitStatus();
	}

	private OnProcessedListener onProcessedListener;

	/**
	 * Each overload forwards directly to the core, so initCore must have been called first.
	 */
	public void setCoefficient(double a){
		core.setCoefficient(a);
	}

	public void setCoefficient(double a, double b){
		core.setCoefficient(a, b);
	}

	public void setCoefficient(double a, double b, double c){
		core.setCoefficient(a, b, c);
	}

	public double getCoefficientA(){
		return core.getCoefficientA();
	}

	public double getCoefficientB(){
		return core.getCoefficientB();
	}

	public double getCoefficientC(){
		return core.getCoefficientC();
	}

	public int getHighFrequence() {
		return highFrequence;
	}
	public double getPI()
	{
		return core.get_pi_ir();
	}

	public int getBreathRate()
	{
		return core.get_breathe_rate();
	}
	public double getSystolicPressure()
	{
		return core.get_systolicPressure();
	}
	
	public double getDiastolicPressure()
	{
		return core.get_diastolicPressure();
	}
	public void setHighFrequence(int highFrequence) {
		this.highFrequence = highFrequence;
	}
	

	public StateChangedListener getStateChangedListener() {
		return mStateChangedListener;
	}

	public void setStateChangedListener(
			StateChangedListener stateChangedListener) {
		mStateChangedListener = stateChangedListener;
	}

	public OnProcessedListener getOnProcessedListener() {
		return onProcessedListener;
	}

	public void setOnProcessedListener(
			OnProcessedListener onProcessedListener) {
		this.onProcessedListener = onProcessedListener;
	}


	public boolean isListening() {
		return isListening;
	}

	public OperationState getCurrentState() {
		return currentState;
	}

	/**
	 * Silently dropped unless listening, because messageSender exists only after startListen.
	 */
	public void sendMsg(short[] data){
		if(isListening){
			this.messageSender.sendMsg(data, highFrequence, lowFrequence);
		}
	}
	/**
	 * The flag is stored so that receivers created later by startListen or startRecording get it,
	 * and it is also applied to the current receiver.
	 */
	public void setDoFilter(boolean doFilter){
		this.doFilter = doFilter;
		if (mAudioSerialPort != null) {
			mAudioSerialPort.setDoFilter(doFilter);
		}
	}
	
	/**
	 * Sets the state and clears the finished flag before dispatching, so the new handler and loop
	 * start active while any earlier worker sees the state change and exits. NONE installs no
	 * handler, but it still ends a running worker loop.
	 */
	public void execute(OperationState state, int totalTime) {
		if (!isListening) {
			return;
		}
		currentState = state;
		isCurrentWorkFinished = false;
		switch (currentState) {
		case READ_ID:
			execReadID(totalTime);
			break;
		case WRITE_ID:
			execWriteID(totalTime);
			break;
		case VOLTAGE:
			execVoltage(totalTime);
			break;
		case SCAN_VOLTAGE:
			execScanVoltage(totalTime);
			break;
		case TEST:
			execTest(totalTime);
			break;
		case DESTROY:
			execDestroy(totalTime);
			break;
		case SCAN_VOLTAGE_V2:
			execScanVoltageV2(totalTime);
		default:
			break;
		}
	}

	public void stopRecording(){
		if (mAudioSerialPort != null && mAudioSerialPort.isRecording()) {
			mAudioSerialPort.stopRecording();
		}
	}
	/**
	 * Acts only when a receiver exists and is not recording; it builds a fresh receiver with the
	 * same filter, listener and frame rather than restarting the old one. Before the first
	 * startListen the field is null and nothing happens.
	 */
	public void startRecording(){
		if (mAudioSerialPort != null && !mAudioSerialPort.isRecording()) {
			if (mAudioSerialPort != null) {
				mAudioSerialPort.stopRecording();
			}
			mAudioSerialPort = new DataReceiver();
			mAudioSerialPort.setDoFilter(doFilter);
			mAudioSerialPort.setOnReceiveDataListener(this);
			mAudioSerialPort.setPacketFrame(new DifferencePacketFrame());
			mAudioSerialPort.startRecording();
		}
	}
	/**
	 * The scan succeeds on the first reply whose left voltage falls in the acceptance window. If
	 * no such reply arrives before totalTime, it reports null.
	 */
	private void execScanVoltage(final int totalTime) {
		mReceiveDataHandler = new ReceiveDataHandler() {
			@Override
			public void onReceive(Buffer<short[]> value) {
				if (!(OperationState.SCAN_VOLTAGE == currentState && !isCurrentWorkFinished)) {
					return;
				}
				for (int i = 0; i < value.size(); i++) {
					short[] toValidate = value.get(i);

					// Packets that do not parse as voltage replies come back null or shorter than
					// four values and are skipped.
					int[] voltage = ProtocolUtil.validateVoltage(toValidate);
					if (voltage == null || voltage.length < 4) {
						continue;
					}
					VoltageInfo voltageInfo = new VoltageInfo();
					voltageInfo.setLeftFrequence(voltage[0]);
					voltageInfo.setLeftVoltage(voltage[1]);
					voltageInfo.setRightFrequence(voltage[2]);
					voltageInfo.setRightVoltage(voltage[3]);
					// The window depends on the reply's frequency. With highFrequence 19000, a
					// 19000 reply at 1400 is accepted and one at 1600 is rejected. A 15000 reply
					// at 1600 is accepted.
					if ((voltageInfo.getLeftFrequence() == highFrequence // 和高频率一样，要求直流电压在1350~1500之间
							&& voltageInfo.getLeftVoltage() > 1350 && voltageInfo.getLeftVoltage() < 1500)
								|| (voltageInfo.getLeftFrequence() != highFrequence // 和高频率不一样，要求直流电压在1200~1850之间
									&& voltageInfo.getLeftVoltage() > 1200 && voltageInfo.getLeftVoltage() < 1850)) {
						isCurrentWorkFinished = true;
						if (mStateChangedListener != null) {

							Log.d(TAG, "communicationManager frequence:"
									+ voltageInfo.getLeftFrequence()+"  left voltage:"+voltageInfo.getLeftVoltage());
							mStateChangedListener.onScanVoltageFinished(voltageInfo);
						}
						// Remaining packets in this buffer are ignored once a match is reported.
						break;
					}
				}
			}
		};
		new Thread() {
			@Override
			public void run() {

				// Empties the queue first so commands left from an earlier operation are not
				// interleaved with this scan.
				messageSender.clear();
				int total = 0;
				for (int i = 0; i < AC_SAMPLE; i++) {
					short[] msgToSend = ProtocolUtil.genReadVoltage(
							highFrequence, highFrequence);
					messageSender.sendMsg(msgToSend, highFrequence, 0, 600,
							200, 300);
				}

				// Sweeps 13000, 13500, ..., 17500, which is ten frequencies; each request names
				// the same frequency for both channels and is sent at that rate.
				for (int i = 13000; i < 18000; i+=500) {
					short[] msgToSend = ProtocolUtil.genReadVoltage(i, i);
					messageSender.sendMsg(msgToSend, i, 0, 600, 200, 300);
				}

				while (OperationState.SCAN_VOLTAGE == currentState
						&& !isCurrentWorkFinished) {
					if (total * WAIT_INTERVAL > totalTime) {
						isCurrentWorkFinished = true;
						if (mStateChangedListener != null) {
							mStateChangedListener.onScanVoltageFinished(null);
						}
						break;
					}
					total++;
					try {
						Thread.sleep(WAIT_INTERVAL);
					} catch (InterruptedException e) {
						Log.e(TAG, e.toString());
					}
				}
				// Drops sweep requests still queued once a result or timeout has been reported.
				messageSender.clear();
			}
		}.start();
	}
	/**
	 * Records every parsed reply and finishes early on an in-window one, like execScanVoltage.
	 * Otherwise it ignores totalTime and waits until messageSender.isEmpty() returns true, then
	 * reports the best recorded reply.
	 */
	private void execScanVoltageV2(final int totalTime) {
		// Filled by the receive callback and read by the worker thread when the queue drains.
		final ArrayList<VoltageInfo> voltages = new ArrayList<VoltageInfo>();
		mReceiveDataHandler = new ReceiveDataHandler() {
			@Override
			public void onReceive(Buffer<short[]> value) {
				if (!(OperationState.SCAN_VOLTAGE_V2 == currentState && !isCurrentWorkFinished)) {
					return;
				}
				for (int i = 0; i < value.size(); i++) {
					short[] toValidate = value.get(i);

					int[] voltage = ProtocolUtil.validateVoltage(toValidate);
					if (voltage == null || voltage.length < 4) {
						continue;
					}
					VoltageInfo voltageInfo = new VoltageInfo();
					voltageInfo.setLeftFrequence(voltage[0]);
					voltageInfo.setLeftVoltage(voltage[1]);
					voltageInfo.setRightFrequence(voltage[2]);
					voltageInfo.setRightVoltage(voltage[3]);

					voltages.add(voltageInfo);

					if ((voltageInfo.getLeftFrequence() == highFrequence // 和高频率一样，要求直流电压在1350~1500之间
							&& voltageInfo.getLeftVoltage() > 1350 && voltageInfo.getLeftVoltage() < 1500)
								|| (voltageInfo.getLeftFrequence() != highFrequence // 和高频率不一样，要求直流电压在1200~1850之间
									&& voltageInfo.getLeftVoltage() > 1200 && voltageInfo.getLeftVoltage() < 1850)) {
						isCurrentWorkFinished = true;
						if (mStateChangedListener != null) {
							Log.d("CCommunicationManager", "communicationManager frequence:"
									+ voltageInfo.getLeftFrequence()+"  left voltage:"+voltageInfo.getLeftVoltage());
							mStateChangedListener.onScanVoltageFinished(voltageInfo);
						}
						break;
					}
				}
			}
		};

		new Thread() {
			@Override
			public void run() {

				messageSender.clear();
				for (int i = 0; i < AC_SAMPLE; i++) {
					short[] msgToSend = ProtocolUtil.genReadVoltage(
							highFrequence, highFrequence);
					messageSender.sendMsg(msgToSend, highFrequence, 0, 600,
							200, 300);
				}

				// Steps of 300 give 17 frequencies, from 13000 to 17800.
				for (int i = 13000; i < 18000; i+=300) {
					short[] msgToSend = ProtocolUtil.genReadVoltage(i, i);
					messageSender.sendMsg(msgToSend, i, 0, 600, 200, 300);
				}

				while (OperationState.SCAN_VOLTAGE_V2 == currentState
						&& !isCurrentWorkFinished) {
					if (!messageSender.isEmpty()) {
						try {
							Thread.sleep(WAIT_INTERVAL);
						} catch (InterruptedException e) {
							Log.e(TAG, e.toString());
						}
					} else {
						isCurrentWorkFinished = true;
						if (mStateChangedListener != null) {
							VoltageInfo voltageInfo = getBestVoltage(voltages);
							// The chosen reply is still rejected outside 1100 to 2000; a best
							// value of 2100, for example, yields null.
							if (voltageInfo != null
									&& (voltageInfo.getLeftVoltage() > 2000 ||
										voltageInfo.getLeftVoltage() < 1100)) {
								voltageInfo = null;
							}
							mStateChangedListener.onScanVoltageFinished(voltageInfo);
						}
						break;
					}
				}
				messageSender.clear();
			}
		}.start();
	}
	/**
	 * Sends a single voltage read. The first parseable reply is reported without any range check;
	 * if none arrives within totalTime, it reports null.
	 */
	private void execVoltage(final int totalTime) {
		mReceiveDataHandler = new ReceiveDataHandler() {
			@Override
			public void onReceive(Buffer<short[]> value) {
				if (!(OperationState.VOLTAGE == currentState && !isCurrentWorkFinished)) {
					return;
				}
				for (int i = 0; i < value.size(); i++) {
					short[] toValidate = value.get(i);

					int[] voltage = ProtocolUtil.validateVoltage(toValidate);
					if (voltage == null || voltage.length < 4) {
						continue;
					}
					VoltageInfo voltageInfo = new VoltageInfo();
					voltageInfo.setLeftFrequence(voltage[0]);
					voltageInfo.setLeftVoltage(voltage[1]);
					voltageInfo.setRightFrequence(voltage[2]);
					voltageInfo.setRightVoltage(voltage[3]);

					Log.d("CCommunicationManager", "communicationManager Voltage:"
							+ voltageInfo.getLeftFrequence());
					isCurrentWorkFinished = true;
					if (mStateChangedListener != null) {
						mStateChangedListener.onGetVoltageFinished(voltageInfo);
					}
					break;
				}
			}
		};
		new Thread() {
			@Override
			public void run() {

				messageSender.clear();
				int total = 0;
				short[] msgToSend = ProtocolUtil.genReadVoltage(highFrequence,
						highFrequence);
				messageSender.sendMsg(msgToSend, highFrequence, 0, 600, 200,
						200);
				// The voltage read is sent once only; this loop just waits for the reply or the
				// timeout.
				while (OperationState.VOLTAGE == currentState
						&& !isCurrentWorkFinished) {
					if (total * WAIT_INTERVAL > totalTime) {
						isCurrentWorkFinished = true;
						if (mStateChangedListener != null) {
							mStateChangedListener.onGetVoltageFinished(null);
						}
						break;
					}
					total++;
					try {
						Thread.sleep(WAIT_INTERVAL);
					} catch (InterruptedException e) {
						Log.e(TAG, e.toString());
					}
				}
				messageSender.clear();
			}
		}.start();
	}
	/**
	 * Clears the send queue and installs the read-ID handler once; the handler then stays in
	 * place. The handler does not check currentState, so it sees every buffer while listening,
	 * alongside whichever operation handler is active.
	 */
	private void execReadID(long totalTime) {
		messageSender.clear();
		Log.e(TAG,"******execReadID******");
		 if (mReceiveReadIdDataHandler == null) {
			 mReceiveReadIdDataHandler = new ReceiveDataHandler() {
				 @Override
				 public void onReceive(Buffer<short[]> value) {
					 readTimes++;
					 Log.e(TAG, "jdoe---readTimes---" + readTimes);
					 for (int i = 0; i < value.size(); i++) {
						 short[] toValidate = value.get(i);
						 String deviceid = ProtocolUtil.validateReadID(toValidate);

						 // Each invalid packet reports FAILURE only while readTimes is 1 to 9;
						 // from the tenth buffer on, invalid packets are skipped silently.
						 if (deviceid == null && readTimes < 10) {
							 if (mStateChangedListener != null) {
								 mStateChangedListener.onReadIDFinished(
										 ResultType.FAILURE, null);
							 }
						 }

						 if (deviceid == null) {
							 continue;
						 }
						 // Only IDs containing "484d" or equal to DESTROIED_ID are accepted; every
						 // other parsed ID reports FAILURE and scanning continues.
						 if (!deviceid.contains("484d") && !ProtocolUtil.DESTROIED_ID.equals(deviceid)) {
							 if (mStateChangedListener != null) {
								 mStateChangedListener.onReadIDFinished(
										 ResultType.FAILURE, null);
							 }
							 continue;
						 }
						 if (mStateChangedListener != null) {
							 Log.d("CCommunicationManager", "communicationManager:"
									 + deviceid);
							 mStateChangedListener
							 		.onReadIDFinished(ProtocolUtil.DESTROIED_ID.equals(deviceid) ?
							 				ResultType.DESTROIED : ResultType.SUCCESS, deviceid);
						 }

						 // A successful read ends listening unless a test is running; stopListen
						 // also resets currentState and readTimes.
						 if (!isExecutingTest) {
							 stopListen();
						 }
						 break;
					 }
				 }
			 };
		 }
	
	
	}

	/**
	 * Publishes a sample that did not come through the audio path. ir and red fill both the
	 * display and raw slots, the third slot is 0 and the core is not fed. Setting isExecutingTest
	 * keeps a later successful ID read from calling stopListen.
	 */
	public void exeTestByBLE(double ir,double red) {
		this.fingerSense = (int) ir;
		if (onProcessedListener != null) {
			double[] calData = { ir, red, 0, ir, red };
			onProcessedListener.onProcessed(calData);
		}
		isExecutingTest = true;
	}
	/**
	 * Same as exeTestByBLE, but it also feeds the sample to the core, so derived values such as
	 * heart rate update.
	 */
	public void exeTestByBLEV2(double ir,double red){
		this.fingerSense = (int) ir;
		putCoreData(ir, red);
		if (onProcessedListener != null) {
			double[] calData = { ir, red, 0, ir, red };
			onProcessedListener.onProcessed(calData);
		}
		isExecutingTest = true;
	}

	/**
	 * Does nothing before initCore.
	 */
	public void putCoreData(double ir, double red){
		if(core!=null)
			core.putData(ir, red);
	}
	
	/**
	 * Decodes four-value packets into red and IR samples, feeds them to the core and publishes one
	 * array per packet. The worker thread sends nothing; it only ends the wait on the first
	 * processed sample or on timeout.
	 */
	private void execTest(final long totalTime) {
		isExecutingTest = true;
		mReceiveDataHandler = new ReceiveDataHandler() {
			@Override
			public void onReceive(Buffer<short[]> value) {
				for (int i = 0; i < value.size(); i++) {
					short[] data = value.get(i);
					// Any packet that is not exactly four values long is skipped.
					if (data == null || data.length != 4) {
						continue;
					}
					double[] test = new double[2];
					// Type 1 joins byte pairs: data {0x10,0x02,0x20,0x03} gives test[0] 0x0210 =
					// 528 and test[1] 0x0320 = 800. Type 2 at 15000 takes both high nibbles from
					// data[2]: data {0x10,0x20,0x35,...} gives 3*256+16 = 784 and 5*256+32 = 1312.
					switch (deviceType) {
					case 1:
						test[0] = (data[1] << 8) + data[0];
						test[1] = (data[3] << 8) + data[2];
						break;
					case 2:
						if (highFrequence == 15000) {
							test[0] = (data[2] >> 4 << 8) + data[0];
							test[1] = (data[2] % (int) Math.pow(2, 4) << 8)
									+ data[1];
						} else {
							test[0] = (data[1] << 8) + data[0];
							test[1] = (data[3] << 8) + data[2];
						}
						break;
					}
					double ir;
					double red;
					double irWave;
					double redWave;
					// test[1] is treated as IR and test[0] as red; irWave and redWave keep these
					// raw values whatever waveType is.
					ir = test[1];
					red = test[0];
					irWave = test[1];
					redWave = test[0];
					fingerSense = (int) test[1];

					// The core is fed before the waveType switch because cases 3 to 9 read the
					// newest element it just computed.
					if (core != null) {
						core.putData(test[1], test[0]);
					}
					switch (waveType) {
					case 1:
						ir = test[1];
						red = ir;
						break;
					case 2:
						ir = test[0];
						red = ir;
						break;
					case 3:
						red = core.get_second_ir_at(core.get_second_ir_len()-1);
						ir = core.get_ac_ir_at(core.get_ac_ir_len()-1);
						break;
					case 4:
						ir = core.get_dc_ir_at(core.get_dc_ir_len() - 1);
						red = ir;
						break;
					case 5:
						ir = core.get_dc_red_at(core.get_dc_red_len()-1);
						red = ir;
						break;
					case 6:
						ir = core.get_dc_ir_at(core.get_dc_ir_len()-1);
						 red = core.get_dc_red_at(core.get_dc_red_len()-1);
						break;
					case 7:
						ir = core.get_ac_ir_at(core.get_ac_ir_len()-1);
						red = ir;
						break;
					case 8:
						ir = core.get_ac_red_at(core.get_ac_red_len()-1);
						red = ir;
						break;
					case 9:
						ir = core.get_ac_ir_at(core.get_ac_ir_len()-1);
						red = core.get_ac_red_at(core.get_ac_red_len()-1);
						break;
					}
					if (onProcessedListener != null) {
						// Layout: display IR, display red, raw data[3], raw IR, raw red.
						double[] calData = { ir, red, data[3], irWave, redWave };
						onProcessedListener.onProcessed(calData);
						// The first published sample ends the worker's wait. The handler has no
						// state check, so it keeps processing until another execute replaces it or
						// listening stops.
						if (!isCurrentWorkFinished) {
							isCurrentWorkFinished = true;
						}
					}
				}
			}
		};

		new Thread() {
			@Override
			public void run() {
				messageSender.clear();
				int total = 0;
				while (OperationState.TEST == currentState
						&& !isCurrentWorkFinished) {
					if (total * WAIT_INTERVAL > totalTime) {
						isCurrentWorkFinished = true;
						break;
					}
					total++;
					try {
						Thread.sleep(WAIT_INTERVAL);
					} catch (InterruptedException e) {
						Log.e(TAG, e.toString());
					}
				}
			}
		}.start();
	}

	/**
	 * Sorts the shared list in place in VoltageInfo's natural order. It returns the first element
	 * if that is above 1500, else the last if that is below 1500, else the first element above
	 * 1400. A single entry is returned unchecked.
	 */
	private VoltageInfo getBestVoltage(ArrayList<VoltageInfo> voltages) {
		if (voltages == null || voltages.isEmpty()) {
			return null;
		}
		if (voltages.size() == 1) {
			return voltages.get(0);
		}

		Collections.sort(voltages);
		VoltageInfo firstVol = voltages.get(0);
		VoltageInfo lastVol = voltages.get(voltages.size() - 1);
		if (firstVol.getLeftVoltage() > 1500) {
			return firstVol;
		} else if (lastVol.getLeftVoltage() < 1500) {
			return lastVol;
		} else {
			for (VoltageInfo v : voltages) {
				if (v.getLeftVoltage() > 1400) {
					return v;
				}
			}
		}

		return null;
	}
	/**
	 * Sends the destroy command once per interval and ignores all replies, so it runs for the full
	 * budget unless the state changes. For totalTime 3000, the sends happen at total 0 to 3, four
	 * in all, before 4000 > 3000 ends the loop.
	 */
	private void execDestroy(final long totalTime) {
		mReceiveDataHandler = new ReceiveDataHandler() {
			@Override
			public void onReceive(Buffer<short[]> value) {
				// do nothing.
			}
		};
		new Thread() {
			@Override
			public void run() {
				messageSender.clear();
				int total = 0;
				while (OperationState.DESTROY == currentState
						&& !isCurrentWorkFinished) {
					if (total * WAIT_INTERVAL > totalTime) {
						isCurrentWorkFinished = true;
						break;
					}
					messageSender.sendMsg(ProtocolUtil.genDestroyCommannd(),
							highFrequence, lowFrequence);
					Log.d("CCommunicationManager", "send destroy");
					total++;
					try {
						Thread.sleep(WAIT_INTERVAL);
					} catch (InterruptedException e) {
						Log.e(TAG, e.toString());
					}
				}
			}
		}.start();
	}
	/**
	 * Requires setWriteID first, because id builds both the write command and the expected
	 * validation. A reply result of -1 means no verdict yet, 0 maps to SUCCESS and any other value
	 * maps to DESTROIED with that code. A timeout reports FAILURE with code 3.
	 */
	private void execWriteID(final long totalTime) {
		messageSender.clear();
		mReceiveDataHandler = new ReceiveDataHandler() {
			@Override
			public void onReceive(Buffer<short[]> value) {
				if (!(OperationState.WRITE_ID == currentState && !isCurrentWorkFinished)) {
					return;
				}
				// only the first packet is checked
				if (value.size() > 0) {
					short[] toValidate = value.get(0);
					int resultType = ProtocolUtil.getWriteIDResult(
							toValidate, ProtocolUtil.genValidateCommand(id));

					if (resultType != -1) {
						isCurrentWorkFinished = true;
						if (mStateChangedListener != null) {
							mStateChangedListener.onWriteIDFinished(resultType != 0 ?
									ResultType.DESTROIED : ResultType.SUCCESS , resultType);
						}
					}
				}
			}
		};

		new Thread() {
			@Override
			public void run() {
				int total = 0;
				short[] msgToSend = ProtocolUtil.genWriteIdCommand(id);
				while (OperationState.WRITE_ID == currentState
						&& !isCurrentWorkFinished) {
					// The send comes before the timeout check, so one last write goes out just
					// before FAILURE is reported.
					messageSender.sendMsg(msgToSend, highFrequence, 0);
					if (total * WAIT_INTERVAL > totalTime) {
						isCurrentWorkFinished = true;
						if (mStateChangedListener != null) {
							mStateChangedListener.onWriteIDFinished(ResultType.FAILURE,
									3);
						}
						break;
					}
					total++;
					try {
						Thread.sleep(WAIT_INTERVAL);
					} catch (InterruptedException e) {
						Log.e(TAG, e.toString());
					}
				}
			}
		}.start();
	}
	
	/**
	 * Does nothing while already listening. Otherwise it replaces the receiver, sender and power
	 * supply, using the current doFilter, volunm and highFrequence. isListening is set before
	 * startup, so a sender that fails to start is only logged.
	 */
	public void startListen() {
		if (isListening) {
			return;
		}
		isListening = true;
		if (mAudioSerialPort != null) {
			mAudioSerialPort.stopRecording();
		}
		mAudioSerialPort = new DataReceiver();
		mAudioSerialPort.setDoFilter(doFilter);
		mAudioSerialPort.setOnReceiveDataListener(this);
		mAudioSerialPort.setPacketFrame(new DifferencePacketFrame());
		mAudioSerialPort.startRecording();

		if (messageSender != null) {
			try {
				messageSender.stop();
			} catch (Exception e) {
				Log.e(TAG, e.toString());
			}
		}
		messageSender = new MessageSender(0f,volunm,highFrequence);
		try {
			messageSender.start();
		} catch (Exception e) {
			Log.e(TAG, e.toString());
		}

		powerSupply = new PowerSupply();
		powerSupply.setRate(highFrequence);
		powerSupply.setPowerSupplyVolumn(volunm);
		powerSupply.supply();

		// All three callbacks are empty, so send progress is not tracked here.
		messageSender.setOnMessageSendListener(new MessageSender.OnMessageSendListener() {

			@Override
			public void onSending(Message msg) {
			}

			@Override
			public void onSendFinished(Message msg) {
			}

			@Override
			public void onBeginSend(Message msg) {
			}
		});
		
	}

	/**
	 * All stops share one try block, so an exception skips the later stops; it is logged and the
	 * flags below are still reset. A later startListen builds fresh objects.
	 */
	public void stopListen() {
		if (!isListening) {
			return;
		}
		isListening = false;
		currentState = OperationState.NONE;
		

		try {
			messageSender.clear();
			messageSender.stop();
			powerSupply.stop();
			mAudioSerialPort.stopRecording();
		} catch (Exception e) {
			Log.e(TAG, e.toString());
		}
		isExecutingTest = false;
		isCurrentWorkFinished = false;

		// Resets the calcIR_AC filter so the next session starts from zero.
		clearACDC();
		readTimes = 0;
	}

	public void resetCore() {
		if (core != null)
			core.reset();
	}

	public int getHeartBeatRate() {
		return core.getHeartRate();
	}

	/**
	 * Truncates toward zero, so 97.8 becomes 97; getRealSPO2 keeps the fraction.
	 */
	public int getSPO2() {
		return (int) core.getSpo2();
	}

	public double getRealSPO2() {
		return core.getSpo2();
	}

	public double getR() {
		return core.getR();
	}

	public double getK() {
		return core.getK();
	}

	public double getPWTT() {
		return core.getPWTT();
	}

	public double getAWX() {
		return core.getAWX();
	}

	public double getWaveWidth() {
		return core.getWaveWidth();
	}

	public double getSD1() {
		return core.getSD1();
	}

	public double getSlopeU() {
		return core.getSlopeU();
	}

	public int getState() {
		return core.getState();
	}
	public int getFingerSense() {
		return fingerSense;
	}
	public void setFingerSence(int finger){
		this.fingerSense = finger;
	}
	
	/**
	 * Passes the same buffer first to the operation handler and then to the read-ID handler, and
	 * only while listening.
	 */
	@Override
	public void OnReceiveData(Buffer<short[]> value) {
		mReceiverDataBuilder.delete(0, mReceiverDataBuilder.length());
		for (int j = 0; j < value.size(); j++) {
			short[] tem = value.get(j);
			for (int i = 0; i < tem.length; i++) {
				mReceiverDataBuilder.append(tem[i]);
			}
		}
		
		if (isListening && value != null && mReceiveDataHandler != null) {
			mReceiveDataHandler.onReceive(value);
		}
		if (isListening && value != null && mReceiveReadIdDataHandler != null) {
			mReceiveReadIdDataHandler.onReceive(value);
		}
		
	}
	
	
	public void setDeviceType(int type) {
		this.deviceType = type;
	}

	/**
	 * Takes effect at the next startListen, which hands volunm to the new sender and power supply.
	 */
	public void setMessageSenderVolumn(float volunm) {
		this.volunm = volunm;
	}

	/**
	 * Stores a copy, so later changes to the caller's array do not alter the write or validation
	 * commands.
	 */
	public void setWriteID(short[] id) {
		this.id = id.clone();
	}
	
	public void setWaveType(int type) {
		this.waveType = type;
	}
	
	private interface ReceiveDataHandler {
		void onReceive(Buffer<short[]> value);
	}
	/**
	 * NONE means idle; stopListen returns to it.
	 */
	public enum OperationState {
		NONE, READ_ID, WRITE_ID, VOLTAGE, SCAN_VOLTAGE, TEST, DESTROY, SCAN_VOLTAGE_V2
	}
	/**
	 * DESTROIED is reported both for an ID equal to DESTROIED_ID and for a nonzero write result.
	 */
	public enum ResultType {
		SUCCESS, FAILURE, DESTROIED
	}
	public interface StateChangedListener {
		void onReadIDFinished(ResultType result, String id);
		void onWriteIDFinished(ResultType result, int errorType);
		void onGetVoltageFinished(VoltageInfo voltage);
		void onScanVoltageFinished(VoltageInfo optimum);
	}
	
	public interface OnProcessedListener {
		void onProcessed(double[] value);
	}
	
	public static class MeasureState {
		public static final int STATE_NORMAL = 0;
		public static final int STATE_FINGER_NOT_INSERT = 1;
		public static final int STATE_WAVE_UNSTABLE = 2;
	}

	private double ir_ac = 0;
    private List<Double> ir_ac_list = new ArrayList<>();
    private List<Double> fingerMiddleIR = new ArrayList<>();
    private List<Double> fingerMiddleRED = new ArrayList<>();
	private List<Double> fingerMiddleIRHandle = new ArrayList<>();
	private List<Double> fingerMiddleREDHandle = new ArrayList<>();
    private double ir_filter = 0;
	private double red_filter = 0;
    private double old_ir_filter = 0;
	private ReceiveDataHandler mReceiveDataHandler;
	private ReceiveDataHandler mReceiveReadIdDataHandler;
    private short[] id;
    private float volunm = 1;

	private boolean doFilter;
	/**
	 * Tracks DC with a first-order low-pass that moves 1/16 of the gap per sample; AC is the
	 * sample minus that DC. For example, 160 from a DC of 0 gives DC 10 and AC 150. It returns 0
	 * until three AC values exist. ir_ac is not zeroed between calls, so the result is the sum of
	 * every three-value window so far, divided by 3.
	 */
	private double calcIR_AC(double newdata) {
		double ir_dc_filter = old_ir_filter + (newdata - old_ir_filter)
				/ 16.0;
		double ir_ac_filter = newdata - ir_dc_filter;
		old_ir_filter = ir_dc_filter;
		ir_ac_list.add(ir_ac_filter);
		if (ir_ac_list.size() == 3) {

			for(double d : ir_ac_list){
				ir_ac += d;
			}
			ir_ac_list.remove(0);//移除第一个
			return ir_ac/3.0;
		}
		return 0;
	}

	private void clearACDC() {
		ir_ac = 0;
		ir_ac_list.clear();
		old_ir_filter = 0;
	}

	/**
	 * Linear in pwtt; pwtt 0 returns 0. With nonzero age and sex, age bands apply; a sex other
	 * than 1 or 2 at age 35 or under returns 0. Example: age 30, sex 1, pwtt 200 gives -66 +
	 * 176.464 = 110.464. Without age or sex, pwtt 200 gives 114.478.
	 */
	public double calculatorBPHigh(int age,int sex,double pwtt)
	{
		double high = 0 ;
		if(pwtt==0)
			return 0.0 ;
		if(age != 0 && sex != 0)
		{

			Log.w("", "jdoe--calculatorBPHigh--use age and sex to calculate" );
			if(age <= 35)
			{
				if(sex==1)
				{
					high = -0.330*pwtt+176.464 ;
					Log.w("", "jdoe:-0.33 * pwtt + 176.464="+(-0.33 * pwtt + 176.464) );
				}
				else if(sex==2)
				{
					high = -0.206*pwtt+144.133 ;
					Log.w("", "jdoe:-0.206 * pwtt + 144.133="+(-0.206 * pwtt + 144.133) );
				}
			}
			else if(age>35 && age<=40)
			{
				high = -0.201*pwtt+147.714 ;
				Log.w("", "jdoe:-0.201 * pwtt + 147.714="+(-0.201 * pwtt + 147.714) );
			}
			else if(age>40 && age<=50)
			{
				high = -0.263*pwtt+156.968 ;
				Log.w("", "jdoe:-0.263 * pwtt + 156.968="+(-0.263*pwtt+156.968) );
			}
			else
			{
				high = -1.281*pwtt+335.742 ;
					Log.w("", "jdoe:-1.281 * pwtt + 335.742="+(-1.281*pwtt+335.742) );
			}
		}
		else
		{
			Log.w("", "jdoe--calculatorBPHigh--no age or sex" );
			high = -0.466 * pwtt + 207.678 ;
			Log.w("", "jdoe:-0.466 * pwtt + 207.678="+(-0.466 * pwtt + 207.678) );
		}
		return high;
	}
	/**
	 * Example: highBP 120 gives 5.39439 + 68.2896 = 73.68399; highBP 0 returns 0.
	 */
	public double calculatorBPLow(double highBP)
	{
		double low = 0 ;
		if(highBP!=0)
			low =  5.39439+0.56908*highBP ;
		return low;
	}
	/**
	 * Forwards the status from the audio layer to the registered listener, if there is one.
	 */
	@Override
	public void onAudioInitialFinished(int initStatus) {
		Log.i(TAG, "onAudioInitialFinished result = " + initStatus);
		if(mAudioInitListener != null){
			mAudioInitListener.onAudioInitialFinished(initStatus);
		}
	}
}
