/*
 * Application subclass that keeps a static Context and sets up FileDownloader at process start
 * with an OkHttp client. That client uses a 15-second connect timeout and no proxy. When external
 * storage is mounted, it also points the downloader's default save root at Constants.SAVE_PATH and
 * creates that folder if it is missing.
 */
package com.example.zonghenggongkao;

import android.app.Application;
import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.valsafen.duobeiyun1vnnativeplaybacksdk.util.Constants;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.util.FileDownloadHelper;
import com.liulishuo.filedownloader.util.FileDownloadUtils;

import java.io.File;
import java.net.Proxy;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class AppContext extends Application {
    private static final String TAG = AppContext.class.getSimpleName();

    public static Context context;
    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first, before anything else in onCreate runs.
        context = this;
        FileDownloader.init(getApplicationContext(), new FileDownloadHelper.OkHttpClientCustomMaker() {
            @Override
            public OkHttpClient customMake() {
                // just for OkHttpClient customize.
                final OkHttpClient.Builder builder = new OkHttpClient.Builder();
                builder.connectTimeout(15_000, TimeUnit.MILLISECONDS);

                builder.proxy(Proxy.NO_PROXY);
                return builder.build();
            }
        });
        // Without mounted storage, the save root stays at the library default and no folder is
        // created.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Log.d(TAG, "set path success");
            FileDownloadUtils.setDefaultSaveRootPath(Constants.SAVE_PATH);
            File saveDir = new File(Constants.SAVE_PATH);
            // mkdir makes only the last path segment, and its result is ignored.
            if (!saveDir.exists()) {
                //noinspection ResultOfMethodCallIgnored
                new File(Constants.SAVE_PATH).mkdir();
            }
        }
    }
}
