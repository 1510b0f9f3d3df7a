package xyz.jalmevan.tasklist.util;

/**
 * Progress of HttpUtils.progressUploadFile: total is the file's size, current the bytes of it
 * sent so far.
 */
public interface UploadProgressListener {
    void onProgress(long total, long current);
}
