/*
 * Low-pass FIR filter for input sampled at 44100 Hz. init turns the pass and stop frequencies into
 * radians per sample, picks an odd tap count and fills impulse_response with a Hamming-windowed
 * ideal low-pass response. Each doFilter call shifts the new sample into input_buffer and
 * convolves it with those taps, so both constructors run init before any filtering.
 */
package com.lib.audiocommunicate.filter;

public class JFIRFilter implements Filter {

    public static final double PI = 3.1415926;

    double w_p;       /* 通带截止频率 */
    double w_s;       /* 阻带截止频率*/
    double w_c;       /* 理想低通滤波器的截止频率*/
    int N;          //2M+1, N为滤波器的阶数
    //[-M, M]

    private int _lowFrequence = 8000;
    private int _highFrequence = 10000;
    double[] impulse_response; // 冲激响应
    double[] input_buffer; // 输入缓冲

    public JFIRFilter() {
        w_c = 0.0;
        N = 0;
        init();
    }

    public JFIRFilter(int lowFrequence, int highFrequence) {
        w_c = 0.0;
        N = 0;
        this._lowFrequence = lowFrequence;
        this._highFrequence = highFrequence;
        init();
    }

    /**
     * Normalized sinc, sin(PI n)/(PI n), with the n = 0 limit of 1 handled separately to avoid
     * 0/0.
     */
    private double sinc(double n) {
        if (0.0 == n) {
            return 1.0;
        } else {
            return Math.sin(PI * n) / (PI * n);
        }
    }

    /**
     * Taps run from -(N-1)/2 to (N-1)/2, shifted to indices 0..N-1, so N must be odd. Each tap is
     * the ideal low-pass value sin(w_c n)/(PI n), then scaled by the window 0.54+0.46cos(2PI
     * n/(N-1)), which falls to 0.08 at both ends.
     */
    private void unit_impulse_response(int N, double w_c, double[] output_data) {
        double wn;
        int count;
        //计算理想低通滤波器在各个采样点上的幅值
        for (count = -(N - 1) / 2; count <= (N - 1) / 2; count++) {
            output_data[(N - 1) / 2 + count] = w_c / PI * sinc(w_c / PI * count);
        }
        //对理想低通滤波器在各个采样点上的幅值加窗            
        for (count = -(N - 1) / 2; count <= (N - 1) / 2; count++) {
            wn = 0.54 + 0.46 * Math.cos(2 * PI * count / (N - 1));
            output_data[(N - 1) / 2 + count] *= wn;
        }
    }

    //输入零延时复制到input_data中
    private void save_input_data(double scand, int depth, double[] input_data) {
        // Drops the oldest sample and puts the newest at depth-1; the array starts as zeros, so
        // the first outputs see a partly empty window.
        int count;
        for (count = 0; count < depth - 1; count++) {
            input_data[count] = input_data[count + 1];
        }
        input_data[depth - 1] = scand;
    }

    //做滤波
    private double real_time_fir_filter(double b[], int b_len, double input_data[]) {
        int count;
        double output_data = 0.0d;
        for (count = 0; count < b_len; count++) {
            output_data += (b[count] * input_data[b_len - 1 - count]);
        }

        return output_data;
    }

    private void init() {
        w_p = _lowFrequence * 2 * PI / 44100;       /* 通带截止频率 */
        w_s = _highFrequence * 2 * PI / 44100;       /* 阻带截止频率*/
        w_c = (w_s + w_p) / 2;       /* 理想低通滤波器的截止频率*/
        // With the defaults, w_s - w_p = 2000*2PI/44100 ≈ 0.285 and 6.6PI/0.285 ≈ 72.8, which
        // rounds to 73 and is already odd. highFrequence must exceed lowFrequence for N to be a
        // positive size.
        N = (int) ((6.6 * PI / (w_s - w_p)) + .5);
        if (N % 2 == 0) {
            N++;
        }
        impulse_response = new double[N];
        input_buffer = new double[N];
        unit_impulse_response(N, w_c, impulse_response);
    }

    @Override
    public double doFilter(double inputData) {
        save_input_data(inputData, N, input_buffer);
        return real_time_fir_filter(impulse_response, N, input_buffer);
    }
}
