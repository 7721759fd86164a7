/*
 * Plots a stream of samples as a sweeping line on a transparent SurfaceView, drawn by a background
 * DrawThread. appendPoints moves a batch of screenWidth + 10 queued values into mDrawValueBuffer
 * whenever it is empty, or fills it with zeros if too few are queued. Every mRefreshSpan ms the
 * thread's drawWave copies that batch into mDrawValueBuffer0, rescales Y to its range and draws
 * its first pointCount values, 10 more each frame. Once the line passes the view width, the
 * finished sweep becomes a trailing line that is erased from the left as the next sweep grows, and
 * the batch buffers empty for refill. start, pause, restart, stop and stopWithLastWave drive the
 * thread, and firstQueue locks the batch data.
 */
package com.mimeren.readypregnant.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.mimeren.readypregnant.R;
import com.mimeren.readypregnant.utils.DimensionUtils;
import com.mimeren.readypregnant.utils.DoubleBuffer;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

public class GraphDraw extends SurfaceView {

	private static final String TAG = GraphDraw.class.getName();


	/**
	 * Created in surfaceCreated with one zero per pixel of width and emptied by clear(); they stay
	 * null until the surface exists, which is why clear() checks them.
	 */
	private DoubleBuffer firstDoubleBuffer;

	private DoubleBuffer secondDoubleBuffer;

	private Paint firstLinePaint;
	private Paint mLightSignPaint;
	private Paint mLineblurPaint;
	private Paint mLineShadowPaint;
	private Paint secondLinePaint;

	private int screenWidth;


	private int firstlinewidth = 4;

	private GradientDrawable mDrawable;

	/**
	 * Segment coordinates of the last completed sweep, four floats per segment; null before the
	 * first sweep ends and after stop, stopWithLastWave or clear.
	 */
	private float[] mShadowLineBuffer;//阴影线buffer

	private int[] colors; //阴影渐变色
	private int[] shadowColors; //阴影图底色

	private int[] gradientColors;

	/**
	 * Vertical range that calcY maps onto the view height; calcOneMaxMinY recomputes it from
	 * mDrawValueBuffer0 each frame, and these values stay in force only until that first runs on
	 * data.
	 */
	private double mMaxY = 400;

	private double mMinY = -400;

	/**
	 * Each view has its own buffers, made by its constructor's init(). They are read and changed
	 * under the firstQueue lock, which appendPoints holds while it fills them.
	 */
	private List<Double> mDrawValueBuffer;

	private List<Double> mDrawValueBuffer0;

	private DrawThread mDrawThread;

	private static final int REFRESH_INTERVAL = 70;//ms

	/**
	 * Static, so the sleep between frames is shared by every GraphDraw instance; destroy,
	 * destroyWithLastWave, recover and start all set it back to 70.
	 */
	private static int mRefreshSpan = REFRESH_INTERVAL;//ms

	private boolean isSecondStyle = false;
	private boolean isStopped = true;

	private Queue<Double> firstQueue = new LinkedList<Double>();

	private Queue<Double> secondQueue = new LinkedList<Double>();

	private SurfaceHolder surfaceHolder;

	/**
	 * Number of x positions drawn in the current frame: it starts at 10, grows by PER_DRAW_POINT
	 * each frame and drops back to 10 when a sweep ends.
	 */
	private int pointCount = 10;

	private static final int PER_DRAW_POINT = 10;

	/**
	 * Ten segments of four floats each, so the trailing line loses 10 pixels from its left edge
	 * per frame, the same amount the new line gains on the right.
	 */
	private static final int PER_SHADOW_SPAN_POINT = 10 * 4;

	private int shadowspanCount = PER_SHADOW_SPAN_POINT;

	private static final int STROKE_WIDTH=3;

	private static final int LINE_BLUER_WIDTH = 3;

	/**
	 * Static like isWaveStarted, so both counters are shared across instances; stop and
	 * stopWithLastWave reset them to 0 and false.
	 */
	private static int startCount = 0;

	private static boolean isWaveStarted = false;


	private boolean isDrastartLine = false;

	private int dynamicDrawIndex = 0;

	private int colorGreen1 = Color.parseColor("#bffcc2");

	private int colorGreen2 = Color.parseColor("#6ed474");

	private int colorGreen3 = Color.parseColor("#64cd6f");

	private int colorGreen4 = Color.parseColor("#4ec068");

	private int colorGreen5 = Color.parseColor("#4abd63");

	private int colorGreen6 = Color.parseColor("#38b052");//最深

	/**
	 * 第二个曲线是否显示
	 */
	private boolean showSecondLine = false;


	public boolean isStopped() {
		return isStopped;
	}

	public void setStopped(boolean isStopped) {
		this.isStopped = isStopped;
	}

	public boolean isSecondStyle() {
		return isSecondStyle;
	}

	public void setSecondStyle(boolean isSecondStyle) {
		this.isSecondStyle = isSecondStyle;
	}

	public void setSecondLineVisible(boolean visiable) {
		this.showSecondLine = visiable;
	}

	public static  int getStartCount() {
		return startCount;
	}

	/**
	 * 是否开始第一次弹模拟波
	 */
	public static boolean isWaveStarted() {
		return isWaveStarted;
	}

	public void setWaveStarted(
			boolean isWave) {
		isWaveStarted = isWave;
	}

	public int getScreenWidth() {
		return screenWidth;
	}

	public void setScreenWidth(int screenWidth) {
		this.screenWidth = screenWidth;
	}

	public void setFirstLineColor(int color) {
		firstLinePaint.setColor(color);
	}

	public void setShadowLineColors(int[] colors) {

	}

	public void setBlurColor(int color) {
		mLightSignPaint.setColor(color);
		mLineblurPaint.setColor(color);
	}

	public boolean isDrastartLine() {
		return isDrastartLine;
	}


	public void setDrastartLine(boolean isDrastartLine) {
		this.isDrastartLine = isDrastartLine;
	}

	/**
	 * <p>
	 * 刷新
	 *
	 *
	 */
	private void drawWave(boolean isPaused) { //draw thread

		// Called on DrawThread once per tick; a paused thread keeps ticking but draws nothing,
		// which leaves the last posted frame on screen.
		if (isPaused) {
			return;
		}
		if (surfaceHolder.getSurface() != null
				&& surfaceHolder.getSurface().isValid()) {

			// Turns the batch into second differences. For example, 1, 4, 9, 16 gives first
			// differences 3, 5, 7, 0 and second differences 2, 2, 0, 0; the trailing entries stay
			// 0 because the loops stop short of the end.
			if (isSecondStyle) { //如果是第二种类型的高敏感曲线
				try {
					// 获取一阶数据
					double[] temd;
					synchronized (firstQueue) {
						int mdvbs = mDrawValueBuffer.size();
						temd = new double[mdvbs];
						for (int m = 0; m < mdvbs; m++) {
							temd[m] = mDrawValueBuffer.get(m);
						}
					}

					double[] temd0 = new double[temd.length];
					for (int i = 0; i < temd.length; i++) {
						temd0[i] = temd[i];
					}
					double[] temd1 = new double[temd0.length];
					for (int o = 0; o < temd0.length - 1; o++) {
						temd1[o] = temd0[o + 1] - temd0[o];
					}
					// 获取二阶数据
					double[] temd2 = new double[temd1.length];
					for (int l = 0; l < temd1.length - 2; l++) {
						temd2[l] = temd1[l + 1] - temd1[l];
					}
					// The second differences are appended, not substituted, so mDrawValueBuffer0
					// keeps growing frame by frame until a sweep ends and clears it.
					for (int k = 0; k < temd2.length; k++) {
						mDrawValueBuffer0.add(temd2[k]);
					}
					//七点平滑
					int len = mDrawValueBuffer0.size();
					double[] secondstyletemd = new double[len];
					// Seven-point moving average: entry k is the mean of entries k through k+6,
					// and the last seven are set to 0 because they have no full window.
					for (int k = 0; k < len - 7; k++) {
						double d = mDrawValueBuffer0.get(k)
								+ mDrawValueBuffer0.get(k + 1)
								+ mDrawValueBuffer0.get(k + 2)
								+ mDrawValueBuffer0.get(k + 3)
								+ mDrawValueBuffer0.get(k + 4)
								+ mDrawValueBuffer0.get(k + 5)
								+ mDrawValueBuffer0.get(k + 6);
						secondstyletemd[k] = d / 7;
					}
					for (int k = len - 7; k < len; k++) {
						secondstyletemd[k] = 0;
					}
				} catch (Exception e) {
					e.printStackTrace();
					Log.e(TAG, e.toString());
				}
			} else {
				// The plain style copies the raw batch, again appending to whatever
				// mDrawValueBuffer0 already holds; the drawing loop reads only from index 0, so
				// the leading copy is what appears.
				synchronized (firstQueue) {
					for (int i = 0; i < mDrawValueBuffer.size(); i++) {
						mDrawValueBuffer0.add(mDrawValueBuffer.get(i));
					}
				}
			}


			// 每一次画图，需要重新计算最大值和最小值，适应画幅
			calcOneMaxMinY();

			// The scale is computed before this check, but nothing can be drawn until the view has
			// been laid out.
			if (getWidth() <= 0 || getHeight() <= 0) {
				return;
			}

			// 每次绘图个数
			boolean canDraw = mDrawValueBuffer0.size() > PER_DRAW_POINT ? true
					: false;
			// Requires more than PER_DRAW_POINT values, so an empty batch or one with ten or fewer
			// values skips the frame.
			if (canDraw) {
				synchronized (surfaceHolder) {
					Canvas canvas = surfaceHolder.lockCanvas(new Rect(0, 0,
							getWidth(), getHeight()));

					// Room for pointCount segments; only pointCount - 1 are filled, and the last
					// four floats stay 0.
					float[] firstToDraw = new float[pointCount * 4];
					if (canvas != null) {
						canvas.drawColor(Color.TRANSPARENT,
								PorterDuff.Mode.CLEAR);

						//过渡线
						try {
							// X is the sample index in pixels, so with pointCount 10 the segments
							// run x 0→1 through 8→9. If fewer values exist than pointCount, get
							// throws partway and the catch keeps the segments already filled.
							for (int m = 0; m < pointCount - 1; m++) {
								firstToDraw[m * 4 + 0] = m;
								double y = mDrawValueBuffer0.get(m);
								int calcY = calcY(y);
								firstToDraw[m * 4 + 1] = calcY;  // y
								firstToDraw[m * 4 + 2] = m + 1;
								int calcY2 = calcY(mDrawValueBuffer0.get(m + 1));
								firstToDraw[m * 4 + 3] = calcY2;

							}
						} catch (Exception e) {
							e.printStackTrace();
							Log.e(TAG, e.toString());
						}

						//画第一条线
						canvas.drawLines(firstToDraw, firstLinePaint);
						// Each frame reveals 10 more pixels. With width 1080, the frame that draws
						// 1080 points raises pointCount to 1090, which exceeds the width and ends
						// the sweep below.
						pointCount += PER_DRAW_POINT;
						//如果过渡达到屏幕宽度,拷贝最后一次绘图轨迹
						if (pointCount > getWidth()) {

							//arrayCopy,重置线buffer
							mShadowLineBuffer = new float[firstToDraw.length];
							for (int i = 0; i < firstToDraw.length; i++) {
								mShadowLineBuffer[i] = firstToDraw[i];
							}
							//重置阴影绘制buffer处理
							shadowspanCount = PER_SHADOW_SPAN_POINT;
							pointCount = PER_DRAW_POINT;

							synchronized (firstQueue) {
								// Set after the first complete sweep; stop() and
								// stopWithLastWave() reset it.
								isWaveStarted = true;
								mDrawValueBuffer.clear();
								mDrawValueBuffer0.clear();//设置完二阶缓存后的重新第二次循环的第一次弹波的数据为空
							}
						}

						if (mShadowLineBuffer != null
								&& mShadowLineBuffer.length > 0) {
							// Skips the first shadowspanCount floats. With a 1080-point sweep
							// (4320 floats), the first frame draws floats 40 to 4319, starting at
							// x 10, and each later frame starts 40 floats further on.
							int length = mShadowLineBuffer.length - shadowspanCount;

							float[] f = new float[length];
							int l = 0;
							for (int i = shadowspanCount; i < mShadowLineBuffer.length; i++) {
								f[l++] = mShadowLineBuffer[i];
							}

							//画滑动线
							canvas.drawLines(f, firstLinePaint);
							shadowspanCount += PER_SHADOW_SPAN_POINT;
						}

						// The canvas is posted only while the surface is still valid.
						if (surfaceHolder.getSurface().isValid()) {
							surfaceHolder.unlockCanvasAndPost(canvas);
						}

					}
				}
			}

		}
	}


	/**
	 * Scans mDrawValueBuffer0 and ignores zeros; a current bound of 0 is replaced by any nonzero
	 * value, even one on the wrong side. For example, 0, -5, 3 gives max -5 then 3, min -5. An
	 * empty buffer leaves the previous bounds.
	 */
	private synchronized void calcOneMaxMinY() {

		try {
			if (mDrawValueBuffer0.size() > 0) {
				int n = 1;
				mMaxY = mDrawValueBuffer0.get(0);
				mMinY = mDrawValueBuffer0.get(0);


				while (n < mDrawValueBuffer0.size()) {
					/** 设置两个阻尼，避免某个数据异常时，一直是0 */
					if (0 != mDrawValueBuffer0.get(n)
							&& (mMaxY == 0 
							|| mMaxY < (mDrawValueBuffer0
							.get(n)))) {
						mMaxY = mDrawValueBuffer0.get(n);
					}

					if (0 != mDrawValueBuffer0.get(n)
							&& (mMinY == 0 
							|| mMinY > (mDrawValueBuffer0
							.get(n)))) {
						mMinY = mDrawValueBuffer0.get(n);
					}
					n++;
				}
			}


		} catch (Exception e) {
			e.printStackTrace();
			Log.e(TAG, e.toString());
		}

		// In the second style both bounds are scaled by 1.09, which widens a range whose max is
		// positive and whose min is negative and leaves a margin around the curve.
		if (isSecondStyle) {
			mMaxY = mMaxY * 1.09f;
			mMinY = mMinY * 1.09f;
		}
	}


	/**
	 * Maps max to the top inset (firstlinewidth) and min to height minus the inset, then clamps to
	 * 0..height. Example: height 200, inset 4, range -100..100, value 50 gives 192 × 0.25 + 4 =
	 * 52. Zero values and an empty range draw at mid-height.
	 */
	private int calcY(double data) {
		int calcY = 0;
		if (Math.abs(data - 0) < 0.00001) {  //data==0
			calcY = getHeight() / 2;

		} else if ((mMaxY - mMinY) <= 0) {
			calcY = getHeight() / 2;

		} else {
			calcY = (int) ((getHeight() - firstlinewidth * 2) * (1 - (data - mMinY)
					/ (mMaxY - mMinY))) + firstlinewidth;
			calcY = Math.max(calcY, 0);
			calcY = Math.min(getHeight(), calcY);
		}

		return calcY;
	}

	/**
	 * <p>
	 * 停止绘制
	 *
	 * </p>
	 */
	public void stop() {
		// Full stop: the thread's destroy also wipes the canvas, and every buffer and counter
		// returns to its starting value.
		isStopped = true;

		if (mDrawThread != null && !mDrawThread.isDestroyed()) {
			mDrawThread.destroy();
		}
		//去除最后指针的buffer中数据点
		synchronized (firstQueue) {
			firstQueue.clear();
			// 清除折线图绘图数据
			mDrawValueBuffer.clear();
			// 清空余波图形绘制数据
			mShadowLineBuffer = null;
			//清除绘图起始位置
			pointCount = PER_DRAW_POINT;
			mDrawValueBuffer0.clear();
		}
		//恢复到初始状态
		startCount = 0;
		isWaveStarted = false;
		clear();

	}


	/**
	 * <p>
	 * 暂停线程
	 * </p>
	 */
	public void pause() {
		if (mDrawThread != null && !mDrawThread.isPaused()) {
			mDrawThread.pause();
		}
	}


	/**
	 * Like stop, but it neither clears the canvas nor empties the batch buffers, so the last drawn
	 * frame stays visible.
	 */
	public void stopWithLastWave() {
		isStopped = true;

		if (mDrawThread != null && !mDrawThread.isDestroyed()) {
			mDrawThread.destroyWithLastWave();
		}
		//去除最后指针的buffer中数据点
		synchronized (firstQueue) {
			firstQueue.clear();
		}
		synchronized (mDrawValueBuffer) {
			// 清空余波图形绘制数据
			mShadowLineBuffer = null;
			//清除绘图起始位置
			pointCount = PER_DRAW_POINT;
		}
		//恢复到初始状态
		startCount = 0;
		isWaveStarted = false;
	}


	public void restart() {
		if (mDrawThread != null && mDrawThread.isPaused()) {
			mDrawThread.fromePauseToStart();
		}
	}


	/**
	 * Either revives the existing thread or, if there is none, creates one; new data then starts
	 * from empty buffers because clear() runs first.
	 */
	public void start() {
		//去除上次采样残留点的控制
		clear();


		if (mDrawThread != null) {
			if (mDrawThread.isDestroyed()) {
				if (!mDrawThread.isAlive()) {

					// A thread that has finished cannot be started again, so a new DrawThread
					// replaces it.
					if (mDrawThread.getState().name().equals("TERMINATED")) { //线程的六个状态
						mDrawThread = new DrawThread();//重新实例化一个
						mDrawThread.recover();
						mDrawThread.start();
					} else {
						mDrawThread.recover();
						mDrawThread.run();
					}

				} else {
					// A thread still alive has only had its flag set, so clearing the flag lets
					// its loop go on if it has not yet exited.
					mDrawThread.recover();
				}
			}

		} else {

			mRefreshSpan = REFRESH_INTERVAL;
			mDrawThread = new DrawThread();
			mDrawThread.start();
		}

		isStopped = false;
	}

	/**
	 * Runs from every constructor, so the paints, buffers and surface callback exist before any
	 * setter or append call.
	 */
	@SuppressLint("WrongConstant")
	private void init() {

		firstLinePaint = new Paint();
		firstLinePaint.setDither(true);
		mLightSignPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mLineblurPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mLineShadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		secondLinePaint = new Paint();

		mDrawValueBuffer = new ArrayList<Double>();
		mDrawValueBuffer0 = new ArrayList<Double>();

		//指定阴影的GradientDrawable
		colors = new int[]{colorGreen2, colorGreen6};  // 为了指定线性渐变
		mDrawable = new GradientDrawable(
				GradientDrawable.Orientation.TOP_BOTTOM, colors);

		mDrawable.setShape(GradientDrawable.RECTANGLE);

		//初始化阴影图底色
		shadowColors = new int[]{Color.parseColor("#1a94d56c"),
				Color.parseColor("#2f94d56c"),
				Color.parseColor("#3294d56c"),
				Color.parseColor("#4c94d56c"),
				Color.parseColor("#5f94d56c"),
				Color.parseColor("#6f94d56c"),
				Color.parseColor("#7f94d56c"),
				Color.parseColor("#8f94d56c"),
				Color.parseColor("#9f94d56c"),
				Color.parseColor("#94d56c")};

		//渐变过度色阴影图
		gradientColors = new int[]{Color.parseColor("#1894d56c"),
				Color.parseColor("#1894d56c"),
				Color.parseColor("#1a94d56c"),
				Color.parseColor("#1c94d56c"),
				Color.parseColor("#1e94d56c"),
				Color.parseColor("#2194d56c"),
				Color.parseColor("#2494d56c"),
				Color.parseColor("#2694d56c"),
				Color.parseColor("#4f94d56c"),
				Color.parseColor("#ff94d56c")};


		firstLinePaint.setColor(getResources().getColor(  //设置第一条线
				R.color.transparent_white));

		mLightSignPaint.setColor(Color.parseColor("#fff29907"));  //设置线颜色
		mLightSignPaint.setStrokeCap(Paint.Cap.ROUND); //线头圆点 ROUND   SQUARE
		mLineblurPaint.setColor(Color.parseColor("#f29907"));

		secondLinePaint.setColor(Color.parseColor("#bffcc2"));

		//可根据轮廓大小来设置
		firstlinewidth = DimensionUtils.getSizeInPixels(2,getContext());
		// The blur radius, like the stroke width, comes from 2 in DimensionUtils units converted
		// to pixels, so the glow scales with the line.
		mLineblurPaint.setMaskFilter(new BlurMaskFilter(firstlinewidth, BlurMaskFilter.Blur.NORMAL));

		firstLinePaint.setStrokeWidth(firstlinewidth);
		mLightSignPaint.setStrokeWidth(firstlinewidth);
		mLineblurPaint.setStrokeWidth(firstlinewidth);
		mLineShadowPaint.setStrokeWidth(firstlinewidth);

		secondLinePaint.setStrokeWidth(3);

		surfaceHolder = getHolder();
		// Placing the surface on top with a transparent pixel format lets the layout behind show
		// through wherever the canvas is cleared.
		setZOrderOnTop(true);  //画布背景透明
		surfaceHolder.setFormat(PixelFormat.TRANSPARENT);
		surfaceHolder.addCallback(new SurfaceHolder.Callback() {

			public void surfaceDestroyed(SurfaceHolder holder) {

				Log.d(TAG, "surfaceDestroyed");

			}
			// 初始化
			public void surfaceCreated(SurfaceHolder holder) {
				Log.d(TAG, "surfaceCreated");
				int left = getLeft();
				int top = getTop();
				int right = getRight();
				int bottom = getBottom();

				// Both DoubleBuffers are sized to the current width, so they are recreated each
				// time the surface is created.
				firstDoubleBuffer = new DoubleBuffer(getWidth());
				secondDoubleBuffer = new DoubleBuffer(getWidth());

				//屏幕宽度初始值为0 避免空指针
				for (int n = 0; n < getWidth(); n++) {
					firstDoubleBuffer.put(0);
					secondDoubleBuffer.put(0);
				}

				// Posts one empty frame so the new surface starts blank; if locking fails, the
				// callback just returns.
				try {
					//获取画笔，锁定区域并绘制
					final Canvas canvas = holder.lockCanvas(new Rect(0, 0,
							right - left, bottom - top));
					holder.unlockCanvasAndPost(canvas);

				} catch (Exception e) {
					return;
				}

				Log.d(TAG, "surfaceCreated");
			}

			public void surfaceChanged(SurfaceHolder holder, int format,
									   int width, int height) {
				Log.i(TAG, "surfaceChanged");
			}
		});

	}

	public void appendPointFirst(double data) {
		synchronized (firstQueue) {
			firstQueue.add(data);
		}
	}

	public void appendPointSecond(double red) {
		synchronized (secondQueue) {
			secondQueue.add(red);
		}
	}

	/**
	 * Only one value is queued per call: red in the second style, otherwise green. Nothing is
	 * queued until a DrawThread exists. screenWidth defaults to 0, so batches hold just 10 values
	 * until setScreenWidth is called.
	 */
	public void appendPoints(double green, double red) {
		synchronized (firstQueue) {
			if (mDrawThread != null) {

				if (isSecondStyle) {

					secondQueue.add(red);
					Log.i(TAG, "second" + "= " + red);
					int sqsize = secondQueue.size();
					int buffersize = mDrawValueBuffer.size();
					// With screenWidth 1080 the threshold is 1090: a queue of 1091 moves 1090
					// values and keeps 1, while fewer than 1090 fills the batch with zeros, which
					// calcY draws at mid-height. Exactly 1090 does neither.
					if (sqsize > screenWidth + PER_DRAW_POINT && buffersize <= 0) {
						for (int i = 0; i < screenWidth + PER_DRAW_POINT; i++) {
							mDrawValueBuffer.add(secondQueue.poll());

						}
					} else if (sqsize < screenWidth + PER_DRAW_POINT && buffersize <= 0) {
						for (int i = 0; i < screenWidth + PER_DRAW_POINT; i++) {
							mDrawValueBuffer.add((double) 0);
						}
					}

				} else {

					firstQueue.add(green);
					int fqsize = firstQueue.size();
					int buffersize = mDrawValueBuffer.size();
					if (fqsize > screenWidth + PER_DRAW_POINT && buffersize <= 0) {
						for (int i = 0; i < screenWidth + PER_DRAW_POINT; i++) {
							mDrawValueBuffer.add(firstQueue.poll());

						}

					} else if (fqsize < screenWidth + PER_DRAW_POINT && buffersize <= 0) {
						for (int i = 0; i < screenWidth + PER_DRAW_POINT; i++) {
							mDrawValueBuffer.add((double) 0);
						}
					}

				}
			}
		}

		// Outside the firstQueue lock, so in the second style red can be queued twice by a single
		// call.
		if (showSecondLine) {
			// 红线消息
			synchronized (secondQueue) {
				secondQueue.add(red);
			}
		}

	}

	/**
	 * Batch data is cleared under the firstQueue lock, the same lock drawWave copies under.
	 */
	public void clear() {//清除上一次弹波的数据等
		synchronized (firstQueue) {
			firstQueue.clear();
			if (mDrawValueBuffer != null) {
				mDrawValueBuffer.clear();
			}

			if (mDrawValueBuffer0 != null) {
				mDrawValueBuffer0.clear();
			}
		}
		mShadowLineBuffer = null;
		secondQueue.clear();

		if (firstDoubleBuffer != null) {
			firstDoubleBuffer.clear();
		}
		if (secondDoubleBuffer != null) {
			secondDoubleBuffer.clear();
		}

	}


	/**
	 * The destroyed and isPaused flags are set from outside and read by run; the thread does not
	 * own the data it draws.
	 */
	public class DrawThread extends Thread {

		private boolean destroyed = false;

		private boolean isPaused = false;

		public boolean isDestroyed() {
			return destroyed;
		}

		/**
		 * Also wipes the canvas with a CLEAR xfermode, which destroyWithLastWave skips.
		 */
		public void destroy() {
			destroyed = true;
			mRefreshSpan = REFRESH_INTERVAL;
			clearCanvas();
		}

		public void destroyWithLastWave() {
			destroyed = true;
			mRefreshSpan = REFRESH_INTERVAL;
		}

		private void clearCanvas() {

			if (surfaceHolder.getSurface() != null
					&& surfaceHolder.getSurface().isValid()) {
				if (surfaceHolder.getSurface().isValid()) {
					Canvas canvas = surfaceHolder
							.lockCanvas(new Rect(0, 0, getWidth(), getHeight()));

					// 关键，清空画布
					Paint p = new Paint();
					p.setXfermode(new PorterDuffXfermode(
							PorterDuff.Mode.CLEAR));
					canvas.drawPaint(p);
					surfaceHolder.unlockCanvasAndPost(canvas);
				}
			}
		}

		public void pause() {
			isPaused = true;
		}

		public void fromePauseToStart() {
			isPaused = false;
		}

		public boolean isPaused() {
			return isPaused;
		}

		/**
		 * Clears both flags through mDrawThread, which start has already pointed at this thread by
		 * the time it calls recover.
		 */
		public void recover() {
			destroyed = false;
			mDrawThread.fromePauseToStart();
			mRefreshSpan = REFRESH_INTERVAL;
		}

		public void run() {
			
			// A thread started while already destroyed sleeps once and ends without drawing.
			if (destroyed) {

				try {
					Thread.sleep(mRefreshSpan);
				} catch (InterruptedException e) {
					e.printStackTrace();
					Log.e(TAG, e.toString());
				}
			} else {
				while (!destroyed) {

					if (!isStopped) {
						drawWave(isPaused);
					}
					try {
						Thread.sleep(mRefreshSpan);
					} catch (InterruptedException e) {
						e.printStackTrace();
						Log.e(TAG, e.toString());
					}
				}
			}
		}

	}

	/**
	 * All three constructors defer to init, so each instance gets its own paints and buffers.
	 */
	public GraphDraw(Context context) {
		super(context);
		init();
	}

	public GraphDraw(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public GraphDraw(Context context, AttributeSet attrs,
					 int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

}
