/*
 * Small working replacement for FileDownloader's listener (not served here), with the shrunk names
 * the game overrides. Every callback comes on the main looper.
 */
package com.liulishuo.filedownloader;

public abstract class FileDownloadListener {
    /** Pending: the task was started. */
    protected abstract void a(BaseDownloadTask task, int soFarBytes, int totalBytes);

    /** Progress: bytes arrived; totalBytes is the length the server gave. */
    protected abstract void b(BaseDownloadTask task, int soFarBytes, int totalBytes);

    /** Block complete: the whole body is written, just before completion. */
    protected abstract void b(BaseDownloadTask task);

    /** Completed: the file is on disk. */
    protected abstract void c(BaseDownloadTask task);

    /** Paused, by d() or e() on the task. */
    protected abstract void c(BaseDownloadTask task, int soFarBytes, int totalBytes);

    protected abstract void error(BaseDownloadTask task, Throwable e);

    /** Warn: the same task (same URL and path) was started while it still runs. */
    protected abstract void d(BaseDownloadTask task);
}
