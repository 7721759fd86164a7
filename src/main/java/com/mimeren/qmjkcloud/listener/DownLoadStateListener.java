/*
 * Single-method callback through which download progress is reported as an integer percent.
 */
package com.mimeren.qmjkcloud.listener;

public interface DownLoadStateListener {
    /**
     * 下载进度回调
     */
    void getPercent(int percent);
}
