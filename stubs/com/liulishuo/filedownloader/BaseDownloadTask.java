/*
 * Small working replacement for FileDownloader's task (not served here): start() downloads
 * on a worker thread and gives the task's id; pause() and cancel() both stop the transfer.
 */
package com.liulishuo.filedownloader;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashSet;
import java.util.Set;

public class BaseDownloadTask {
    private static final Set<Integer> running = new HashSet<>();

    private final String url;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private String path;
    private FileDownloadListener listener;
    private volatile boolean stopped;

    BaseDownloadTask(String url) {
        this.url = url;
    }

    public BaseDownloadTask setPath(String path) {
        this.path = path;
        return this;
    }

    public BaseDownloadTask setListener(FileDownloadListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Private here, unlike FileDownloader's public getId().
     */
    private int getId() {
        return (url + path).hashCode();
    }

    public int start() {
        final int id = getId();
        synchronized (running) {
            if (!running.add(id)) {
                mainHandler.post(() -> listener.warn(this));
                return id;
            }
        }
        mainHandler.post(() -> listener.pending(this, 0, 0));
        new Thread(() -> {
            try {
                download();
            } finally {
                synchronized (running) {
                    running.remove(id);
                }
            }
        }).start();
        return id;
    }

    private void download() {
        int soFar = 0;
        int total = 0;
        HttpURLConnection opened = null;
        try {
            opened = (HttpURLConnection) new URL(url).openConnection();
            int code = opened.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + code + " for " + url);
            }
            total = opened.getContentLength();
            File file = new File(path);
            file.getAbsoluteFile().getParentFile().mkdirs();
            // FileOutputStream truncates the file, so a paused task starts over from the first
            // byte; FileDownloader resumes from the bytes already on disk.
            try (InputStream in = opened.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int length;
                while ((length = in.read(buffer)) != -1 && !stopped) {
                    out.write(buffer, 0, length);
                    soFar += length;
                    postProgress(soFar, total);
                }
            }
            if (!stopped) {
                // blockComplete is posted to the main looper here, while FileDownloader calls it
                // on its download thread.
                mainHandler.post(() -> listener.blockComplete(this));
                mainHandler.post(() -> listener.completed(this));
            }
        } catch (final IOException e) {
            if (!stopped) {
                mainHandler.post(() -> listener.error(this, e));
            }
        } finally {
            if (opened != null) {
                opened.disconnect();
            }
        }
        if (stopped) {
            final int soFarBytes = soFar;
            final int totalBytes = total;
            mainHandler.post(() -> listener.paused(this, soFarBytes, totalBytes));
        }
    }

    private void postProgress(final int soFarBytes, final int totalBytes) {
        mainHandler.post(() -> listener.progress(this, soFarBytes, totalBytes));
    }

    /** The worker stops at the next bytes that arrive, before writing them, and drops the connection. */
    public void pause() {
        stopped = true;
    }

    public void cancel() {
        pause();
    }
}
