/*
 * Shows an app-update dialog and, once the user confirms, either downloads the APK itself or hands
 * the download off as an event. The FragmentActivity variant of getUpdateDialog stores the
 * activity and download URL in fields. The server config's force flag then picks the path: forced
 * updates go to updateFcDialog, which downloads to FileUtil.FILEAPK/update.apk and opens the
 * package installer, while optional ones post a DownApkEvent through EventBus.
 * getUpdateDialogAfter expects the APK already at that same path and only opens the installer.
 * Both confirm handlers check storage permission first; without it they request it and leave the
 * dialog open.
 */
package com.fenralia.app.assembly.views;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.fenralia.app.assembly.interfaces.OnUpdateClickListener;
import com.fenralia.app.assembly.util.FileUtil;
import com.fenralia.app.assembly.util.PermissionKit;
import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.model.interfaces.PermissionUtil;
import com.fenralia.app.reslib.R;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class UpdateUiFactory {
    public final static String UPDATE_ACTION = "com.fenralia.app.chinalmcloud.updateapps";
    /**
     * The dialog most recently built by any getUpdateDialog variant; Dissmiss closes only this
     * instance.
     */
    UpdateDialog mUpdateDialog;
    /**
     * Target path of the APK, written by updateFcDialog and getUpdateDialogAfter and read again in
     * the download success callback.
     */
    String sdPath;
    /**
     * Filled only by the JSON-parsing getUpdateDialog from data.downloadURL; the download paths
     * read mDownLoadUrl instead.
     */
    public String url;
    boolean isforece = false;
    Activity mContext;
    ProgressDialog mProgress;

    /**
     * Needs mContext and mDownLoadUrl set by a FragmentActivity variant before it is called.
     */
    public void updateFcDialog() {
        mProgress = new ProgressDialog(mContext);
        mProgress.setTitle(mContext.getResources().getString(R.string.upgrade_downloading));
        mProgress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // Back cannot dismiss a forced download; the only way out is Cancel, which stops the
        // transfer and finishes the activity.
        mProgress.setCancelable(false);
        mProgress.setButton(mContext.getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // handler is assigned by download() below, before show() makes this button
                // reachable.
                if (handler != null) {
                    try {
                        handler.cancel();
                        mContext.finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        FileUtil.initPackage(mContext);
        HttpUtils utils = new HttpUtils();
        sdPath = FileUtil.FILEAPK + "/update.apk";
        File file = new File(sdPath);
        // An old update.apk is deleted so the download writes a fresh file at this fixed path.
        if (file.exists()) {
            file.delete();
        }
        handler = utils.download(mDownLoadUrl, sdPath, true, false, new RequestCallBack<File>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                super.onLoading(total, current, isUploading);
                // The fraction is computed in float and scaled to the dialog's default 0–100
                // range, e.g. 2,500,000 of 10,000,000 bytes gives 0.25 * 100 = 25.
                int rate = (int) ((current * 1.f / (total * 1.f)) * 100);
                Log.i("test", "onLoading:rate===>?" + rate);
                mProgress.setProgress(rate);
            }

            @Override
            public void onSuccess(ResponseInfo<File> responseInfo) {
                mProgress.dismiss();
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.fromFile(new File(sdPath)), "application/vnd.android.package-archive");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    String authority = mContext.getPackageName() + ".fileProvider";
                    intent.setDataAndType(FileProvider.getUriForFile(mContext, authority, new File(sdPath)), "application/vnd.android.package-archive");
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }
                mContext.startActivity(intent);
            }

            @Override
            public void onFailure(HttpException error, String msg) {

            }
        });
        mProgress.show();

    }

    private HttpHandler handler;

    /**
     * Expects JSON like {"data":{"downloadURL","versionName","releaseNote"}}; a missing "data"
     * object throws, is logged, and no dialog appears, while missing keys become empty strings.
     * mContext and mDownLoadUrl are not set, so the caller's listener must handle the clicks.
     */
    public void getUpdateDialog(Context context, String result, OnUpdateClickListener listener) {
        Log.i("test", "update UpdateUiFactory ?result:" + result);
        try {
            JSONObject json = new JSONObject(result);
            JSONObject data = json.getJSONObject("data");
            url = data.optString("downloadURL");
            mUpdateDialog = new UpdateDialog(context, data.optString("versionName"), data.optString("releaseNote"), true);
            mUpdateDialog.setOnUpdateClickListener(listener);
            mUpdateDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    String mDownLoadUrl = null;

    public void getUpdateDialog(final FragmentActivity context, String releaseNote, String mDownLoadUrl, String versionName) {
        this.mContext=context;
        this.mDownLoadUrl = mDownLoadUrl;
        // Read once and captured by the listener; getIs_force() == 1 marks a forced update.
        AppFactoryGlobalConfig.ServerAppConfigInfo configInfo = AppFactoryGlobalConfig.getAppServerConfigInfo(context);
        try {
            mUpdateDialog = new UpdateDialog(context, versionName, releaseNote, false);
            mUpdateDialog.setOnUpdateClickListener(new OnUpdateClickListener() {

                @Override
                public void onCancel() {
                    // A forced update cannot be skipped, so cancelling closes the activity instead
                    // of just the dialog.
                    if (configInfo.getIs_force() == 1) {
                        mContext.finish();
                    } else {
                        Dissmiss();
                    }
                }

                @Override
                public void onMakeSure() {
                    // Returning leaves the update dialog open, so the user can confirm again after
                    // granting permission.
                    if (!PermissionKit.INSTANCE.hasExternalStoragePermission(context)) {
                        PermissionUtil.INSTANCE.invokeStoragePermission(context, null);
                        return;
                    }
                    // The dialog closes before either path starts, so only the progress dialog or
                    // the external download remains.
                    Dissmiss();
                    if(configInfo.getIs_force()==1){
                        updateFcDialog();
                    }else {
                        toDownAPKService();
                    }
                }
            });
            mUpdateDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike getUpdateDialog, there is no force check: cancelling only dismisses, and confirming
     * installs the file already downloaded.
     */
    public void getUpdateDialogAfter(final FragmentActivity context, String releaseNote, String mDownLoadUrl, String versionName) {
        this.mContext=context;
        this.mDownLoadUrl = mDownLoadUrl;
        try {
            mUpdateDialog = new UpdateDialog(context, versionName, releaseNote, true);
            mUpdateDialog.setOnUpdateClickListener(new OnUpdateClickListener() {

                @Override
                public void onCancel() {
                    Dissmiss();
                }

                @Override
                public void onMakeSure() {
                    if (!PermissionKit.INSTANCE.hasExternalStoragePermission(context)) {
                        PermissionUtil.INSTANCE.invokeStoragePermission(context, null);
                        return;
                    }
                    // Rebuilds the same path updateFcDialog downloads to; the file's existence is
                    // not checked here.
                    sdPath = FileUtil.FILEAPK + "/update.apk";
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    }
                    intent.setDataAndType(Utility.getFileUrlSafety(mContext, sdPath), "application/vnd.android.package-archive");
                    mContext.startActivity(intent);
                    Dissmiss();
                }
            });
            mUpdateDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts nothing when no download URL or activity has been stored.
     */
    public void toDownAPKService() {
        if (mDownLoadUrl != null && mContext != null) {
            EventBus.getDefault().post(new DownApkEvent(mDownLoadUrl));
        }
    }

    public void Dissmiss() {
        if (mUpdateDialog != null) {
            mUpdateDialog.dismiss();
        }
    }
}
