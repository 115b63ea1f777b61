/*
 * Small working replacement for FileDownloader (not served here): create(url) gives a task that
 * downloads over HTTP.
 */
package com.liulishuo.filedownloader;

import android.content.Context;

public class FileDownloader {
    private static final FileDownloader impl = new FileDownloader();
    private static Context appContext;

    public static void setup(Context context) {
        appContext = context.getApplicationContext();
    }

    public static FileDownloader getImpl() {
        return impl;
    }

    public BaseDownloadTask create(String url) {
        return new BaseDownloadTask(url);
    }
}
