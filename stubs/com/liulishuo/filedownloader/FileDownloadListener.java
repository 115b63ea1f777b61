/*
 * Small working replacement for FileDownloader's listener (not served here). Every
 * callback comes on the main looper.
 */
package com.liulishuo.filedownloader;

public abstract class FileDownloadListener {
    /** The task was started. */
    protected abstract void pending(BaseDownloadTask task, int soFarBytes, int totalBytes);

    /** Bytes arrived; totalBytes is the length the server gave. */
    protected abstract void progress(BaseDownloadTask task, int soFarBytes, int totalBytes);

    /** The whole body is written, just before completion. */
    protected abstract void blockComplete(BaseDownloadTask task);

    /** The file is on disk. */
    protected abstract void completed(BaseDownloadTask task);

    /** By pause() or cancel() on the task. */
    protected abstract void paused(BaseDownloadTask task, int soFarBytes, int totalBytes);

    protected abstract void error(BaseDownloadTask task, Throwable e);

    /** The same task (same URL and path) was started while it still runs. */
    protected abstract void warn(BaseDownloadTask task);
}
