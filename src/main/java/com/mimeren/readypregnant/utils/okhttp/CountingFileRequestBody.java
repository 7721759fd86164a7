/*
 * Streams a file as an OkHttp request body and reports upload progress as a whole percentage.
 * writeTo copies the file into the sink in reads of up to SEGMENT_SIZE bytes and flushes after
 * each read. After each read it passes the running percentage of file.length() to the optional
 * ProgressListener. Both the declared length and the percent base are read from the file's size at
 * the moment they are called.
 */
package com.mimeren.readypregnant.utils.okhttp;

import java.io.File;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.internal.Util;

import okio.BufferedSink;
import okio.Okio;
import okio.Source;

/**
 * 用于上传进度监听的RequestBody
 */
public class CountingFileRequestBody extends RequestBody {
    /**
     * Upper bound for each read; a smaller value means more flushes and more progress callbacks.
     */
    private static final int SEGMENT_SIZE = 1024;

    private final File file;
    private final ProgressListener listener;
    private final MediaType contentType;

    public CountingFileRequestBody(File file, MediaType contentType, ProgressListener listener) {
        this.file = file;
        this.contentType = contentType;
        this.listener = listener;
    }

    @Override
    public long contentLength() {
        return file.length();
    }

    @Override
    public MediaType contentType() {
        return contentType;
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        Source source = null;
        try {
            long fileLength = contentLength();
            source = Okio.source(file);
            long read = 0;//记录已经写入的内容
            long lastRead = 0;
            // The read goes straight into the sink's buffer and returns -1 at end of file. An
            // empty file therefore never enters the loop and never reports progress.
            while ((lastRead = source.read(sink.buffer(), SEGMENT_SIZE)) != -1) {
                read += lastRead;
                // Flushing after every chunk hands bytes on at once, so the percentage follows
                // what was written out rather than what was buffered.
                sink.flush();
                // Multiplying before dividing keeps integer precision: 512 of 2048 bytes gives
                // 51200 / 2048 = 25.
                int percent = (int) ((100 * read) / fileLength);//计算百分比
                //调用回调显示进度信息
                if (listener != null)
                    listener.transferred(percent);
            }
        } finally {
            // Runs even if a read or flush throws; closeQuietly also tolerates null if Okio.source
            // failed.
            Util.closeQuietly(source);
        }
    }

    /**
     * 上传进度条更新回调
     */
    public interface ProgressListener {
        void transferred(int percent);
    }
}
