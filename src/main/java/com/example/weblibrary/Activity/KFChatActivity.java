/*
 * Hosts a customer-service chat page in the shared WebView kept on AppConfig, and lets that page
 * pick files to upload. The caller's "arg" and "title" extras are read first. The listener
 * installed on the ChatConnection singleton then stores each incoming message string under the
 * "arg" key in the KF_WebLibrary preferences, and shows it as the title unless a title extra was
 * given. Upload requests arrive through onShowFileChooser, which keeps the page's callback and
 * starts the album, camera or file picker, sometimes after a runtime permission request.
 * onRequestPermissionsResult resumes the pick, and onActivityResult answers the callback with the
 * chosen Uri or null. Leaving the screen releases ChatManager, and destruction disconnects
 * ChatConnection and drops its listener.
 */
package com.example.weblibrary.Activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.core.content.FileProvider;

import chat.ChatConnection;
import chat.ChatManager;

import com.huawei.agconnect.apms.instrument.AppInstrumentation;
import com.huawei.agconnect.apms.instrument.Instrumented;
import com.huawei.agconnect.apms.instrument.TraceManager;

import java.io.File;

import callback.MessageListener;

import service.LoginService;

import app.core.AppConfig;

import util.FileChooserUtil;
import app.log.Logger;
import util.MimeTypes;

import web.ui.base.activity.BaseActivity;

import client.ChromeClient;
import client.ChromeClient.FileChooserListener;

/**
 * Implements FileChooserListener so the ChromeClient built in attachWebView can route the page's
 * file-input requests here. The public fields below carry state between the chooser dialog, the
 * permission callbacks and the activity results, which arrive as separate calls.
 */
@Instrumented
public class KFChatActivity extends BaseActivity implements FileChooserListener {

    /**
     * Opened in readIntentExtras. The message listener and getServiceTitle both read it, so
     * readIntentExtras must have run before a message arrives or the title is asked for.
     */
    public SharedPreferences prefs;
    /**
     * Preference key taken verbatim from the "arg" extra; the latest message text is cached under
     * it.
     */
    public String prefKey;
    /**
     * Title from the "title" extra. When non-empty, it wins over message text in both the listener
     * and getServiceTitle.
     */
    public String titleExtra;
    @Override
    public int getContentMode() {
        return 0;
    }

    /**
     * Layouts are looked up by name at runtime with getIdentifier rather than through R, so both
     * names must exist in the host package's resources. getIdentifier yields 0 when a name is
     * missing.
     */
    @Override public int getWhiteLayoutId() { return getResources().getIdentifier("activity_kf_chat_white", "layout", getPackageName()); }
    @Override public int getBlackLayoutId() { return getResources().getIdentifier("activity_kf_chat_black", "layout", getPackageName()); }

    @Override
    public void readIntentExtras() {
        Intent i = getIntent();
        prefKey = i.getStringExtra("arg");
        titleExtra = i.getStringExtra("title");
        prefs = getSharedPreferences("KF_WebLibrary", Context.MODE_PRIVATE);
    }

    @Override
    public void bindMessageListener() {
        // Replaces any listener already set on the singleton, so only the most recently bound
        // activity receives messages; onDestroy sets it back to null.
        ChatConnection.getInstance().messageListener = new MessageListener() {
            @Override public void onMessage(String result) {
                SharedPreferences.Editor e = prefs.edit();
                e.putString(prefKey, result);
                // apply writes to disk asynchronously but updates the in-memory map at once, so a
                // following getServiceTitle already sees the new value.
                e.apply();

                // Example: with titleExtra null and a message "Sales", the stored value and the
                // title both become "Sales". With titleExtra "Help", the message is still stored
                // but the title stays "Help".
                String t = (titleExtra != null && !titleExtra.isEmpty()) ? titleExtra : result;
                applyTitle(t);
            }
        };
    }

    @Override public void onViewReady() { }

    @Override
    public String getServiceTitle() {
        // 若外部传入 title 则优先；否则取最近一次服务名；未取到回退 "客服"
        if (titleExtra != null && !titleExtra.isEmpty()) return titleExtra;
        return prefs.getString(prefKey, "客服");
    }

    @Override
    public void attachWebView() {
        // The container is found by the id name "ll_wv" at runtime, so both the white and the
        // black layout need a view with that id.
        ViewGroup webContainer = findViewById(getResources().getIdentifier("ll_wv", "id", getPackageName()));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // Passes this activity, the FileChooserListener, to ChromeClient; that is how file inputs
        // on the page reach onShowFileChooser.
        AppConfig.webView.setWebChromeClient(new ChromeClient(this));
        AppConfig.webView.setVisibility(View.VISIBLE);
        // The WebView is one shared instance, so it is detached from any earlier parent first;
        // addView throws if a view still has a parent. The cast assumes that earlier parent is a
        // LinearLayout.
        if (AppConfig.webView.getParent() != null) {
            ((LinearLayout) AppConfig.webView.getParent()).removeView(AppConfig.webView);
        }
        webContainer.addView(AppConfig.webView, params);
    }

    /**
     * Single-Uri form of the page's upload callback; the result paths below answer whichever of
     * the two forms is set.
     */
    public ValueCallback<Uri> uploadCallback;
    /**
     * Set by onShowFileChooser and answered with the chosen Uris or null by the dialog, permission
     * and result paths.
     */
    public ValueCallback<Uri[]> uploadCallbackArray;
    /**
     * Kept so onActivityResult can pass the album intent to FileChooserUtil.getImagePath together
     * with the returned data.
     */
    public Intent pickerIntent;
    /**
     * Output target handed to the camera before launch; it becomes the result when the camera
     * returns no usable data.
     */
    public Uri photoUri;

    /**
     * 取消chooser
     */
    public final void cancelChooser() {
        // Answers whichever callback is pending with null and clears it, checking the single-Uri
        // form first. With both fields null it does nothing, so repeated calls are harmless.
        if (uploadCallback != null) {
            uploadCallback.onReceiveValue(null);
            uploadCallback = null;
        } else if (uploadCallbackArray != null) {
            uploadCallbackArray.onReceiveValue(null);
            uploadCallbackArray = null;
        }
    }


    /**
     * 显示文件选择对话框
     */
    public void showChooserDialog() {

        // Cancelling the dialog answers the pending callback with null. Choosing an item leads to
        // request code 1 or 2, or to permission request 257 or 258.
        new AlertDialog.Builder(this)
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        cancelChooser();
                    }
                })
                .setTitle("请选择操作").setItems(new String[]{"相册", "拍照"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // which is the index into the items array: 0 is the album, 1 the camera.
                        if (which == 0) {
                            /***************************
                             * 相册
                             */

                            /*****  申请权限  *****/
                            boolean hasPermission = FileChooserUtil.hasPermission(KFChatActivity.this,
                                    Manifest.permission.READ_EXTERNAL_STORAGE);
                            // Without read permission the pick is deferred: case 257 of
                            // onRequestPermissionsResult reopens the album if a callback is still
                            // pending.
                            if (hasPermission) {
                                try {
                                    pickerIntent = FileChooserUtil.createAlbumIntent();
                                    // 1: 相册
                                    startActivityForResult(pickerIntent, 1);

                                } catch (Exception e) {
                                    e.printStackTrace();
                                    Logger.error(e.getLocalizedMessage());
                                    Toast.makeText(KFChatActivity.this, e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                                    cancelChooser();
                                }

                            } else {
                                // 257: 相册权限
                                FileChooserUtil.requestPermissions(KFChatActivity.this,
                                        257, Manifest.permission.READ_EXTERNAL_STORAGE);
                            }


                        } else {
                            /***************************
                             * 拍照
                             */

                            boolean hasPermission = false;

                            try {
                                // Before API 23, permissions are granted at install time, so no
                                // runtime check is needed.
                                if (Build.VERSION.SDK_INT >= 23) {
                                    String[] permissions = {
                                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                            Manifest.permission.CAMERA};

                                    boolean hasAllPermission = true;
                                    // Both write-storage and camera permission are required; the
                                    // loop stops at the first one not granted.
                                    for (String per : permissions) {
                                        int check = androidx.core.content.ContextCompat.checkSelfPermission(KFChatActivity.this, per);
                                        if (check != PackageManager.PERMISSION_GRANTED) {
                                            hasAllPermission = false;
                                            break;
                                        }
                                    }

                                    hasPermission = hasAllPermission;

                                } else {
                                    hasPermission = true;
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                                Logger.error(e.getLocalizedMessage());
                                hasPermission = false;
                            }

                            if (hasPermission) {
                                try {
                                    // The file name is SystemClock.currentThreadTimeMillis, the
                                    // current thread's running time in milliseconds, and the file
                                    // sits at the root of primary external storage.
                                    String sdCard = Environment.getExternalStorageDirectory().getPath();
                                    String photoPath = sdCard + "/" + SystemClock.currentThreadTimeMillis() + ".jpg";
                                    File photoFile = new File(photoPath);
                                    photoUri = Uri.fromFile(photoFile);

                                    Logger.debug("SDK_INT: " + Build.VERSION.SDK_INT);
                                    if (Build.VERSION.SDK_INT >= 24) {
                                        Logger.debug("使用FileProvider: " + photoUri);
                                        photoUri = FileProvider.getUriForFile(KFChatActivity.this, AppConfig.fileProviderAuthority, photoFile);
                                    }

                                    // 2: 拍照
                                    FileChooserUtil.openCamera(KFChatActivity.this, photoUri, 2);

                                } catch (Exception e) {
                                    e.printStackTrace();
                                    Logger.error(e.getLocalizedMessage());
                                    Toast.makeText(KFChatActivity.this, e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                                    cancelChooser();
                                }

                            } else {
                                // 258: 相机权限
                                FileChooserUtil.requestPermissions(KFChatActivity.this,
                                        258,
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                        Manifest.permission.CAMERA);
                            }
                        }
                    }
                }).show();
    }


    /**
     * 弹出文件选择框
     */
    @Override
    @RequiresApi(api = 21)
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                     WebChromeClient.FileChooserParams fileChooserParams) {

        Logger.debug("openFileChooserCallBackAndroid5");
        // Stored before any branch, so the dialog, the permission callbacks and onActivityResult
        // can all answer it later.
        this.uploadCallbackArray = filePathCallback;
        // MODE_OPEN offers album or camera through the dialog. MODE_OPEN_MULTIPLE goes straight to
        // a generic document picker. Any other mode starts no picker.
        if (fileChooserParams.getMode() == WebChromeClient.FileChooserParams.MODE_OPEN) {
            showChooserDialog();
        } else if (fileChooserParams.getMode() == WebChromeClient.FileChooserParams.MODE_OPEN_MULTIPLE) {
            /***************************
             * 文件
             */

            /*****  申请权限  *****/
            boolean hasPermission = FileChooserUtil.hasPermission(this,
                    Manifest.permission.READ_EXTERNAL_STORAGE);
            if (hasPermission) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("*/*");//无类型限制
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                // 3: 文件
                startActivityForResult(intent, 3);

            } else {
                // 259: 文件权限
                FileChooserUtil.requestPermissions(KFChatActivity.this,
                        259, Manifest.permission.READ_EXTERNAL_STORAGE);
            }
        }

        // Returning true tells WebView this activity has taken over the request and will call the
        // callback itself.
        return true;
    }


    /**
     * 处理文件选择结果
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.debug("onActivityResult: " + requestCode + "x" + resultCode);
        // A cancelled or failed picker answers any pending callback with null, then returns before
        // any request-specific handling.
        if (resultCode != Activity.RESULT_OK) {
            if (uploadCallback != null) {
                uploadCallback.onReceiveValue(null);
            }
            if (uploadCallbackArray != null) {
                uploadCallbackArray.onReceiveValue(null);
            }
            return;
        }

        // Request codes match those started above: 1 album, 2 camera, 3 file picker. Any other
        // code is ignored.
        switch (requestCode) {
            case 1:
                try {
                    if (uploadCallbackArray != null) {
                        String image = FileChooserUtil.getImagePath(this, pickerIntent, data);
                        Logger.debug("图片地址4: " + image);
                        if (!TextUtils.isEmpty(image) && new File(image).exists()) {
                            Uri uri = Uri.fromFile(new File(image));
                            Logger.debug("mUploadMsgForAndroid5.onReceiveValue");
                            uploadCallbackArray.onReceiveValue(new Uri[]{uri});
                        } else {
                            Toast.makeText(this, "获取图片失败", Toast.LENGTH_SHORT).show();
                            cancelChooser();
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    Logger.error(e.getLocalizedMessage());
                    Toast.makeText(this, "获取图片失败", Toast.LENGTH_SHORT).show();
                    cancelChooser();
                }
                break;

            case 2:
                // Either callback form can be answered here; the array form takes precedence when
                // both are set.
                if (uploadCallbackArray != null || uploadCallback != null) {
                    if (uploadCallbackArray != null) {
                        if (requestCode == 2) {
                            Uri[] results = null;
                            if (resultCode == Activity.RESULT_OK) {
                                // Camera apps given an output Uri commonly return no Intent, so
                                // the prepared photoUri becomes the result.
                                if (data == null) {
                                    results = new Uri[]{photoUri};
                                } else {
                                    String dataString = data.getDataString();
                                    ClipData clipData = data.getClipData();
                                    if (clipData != null) {
                                        results = new Uri[clipData.getItemCount()];
                                        for (int i = 0; i < clipData.getItemCount(); i++) {
                                            ClipData.Item item = clipData.getItemAt(i);
                                            results[i] = item.getUri();
                                        }
                                    }
                                    // A data string, when present, replaces any list built from
                                    // ClipData, so several clip items survive only when no data
                                    // string comes back. Example: ClipData with two items and a
                                    // null data string gives a two-element array.
                                    if (dataString != null) {
                                        results = new Uri[]{Uri.parse(dataString)};
                                    }
                                    if (results == null) {
                                        results = new Uri[]{photoUri};
                                    }
                                }
                            }
                            Logger.debug("mUploadMsgForAndroid5.onReceiveValue");
                            // An Intent with neither ClipData nor a data string falls back to the
                            // prepared photo Uri. Clearing the field
                            // afterwards keeps a later result from answering the same request
                            // twice.
                            uploadCallbackArray.onReceiveValue(results);
                            uploadCallbackArray = null;
                        }
                    } else {
                        Logger.debug("mUploadMsg.onReceiveValue");
                        // The single-Uri form receives the Intent's data Uri, or null when no
                        // Intent came back.
                        Uri uri = data == null ? null : data.getData();
                        uploadCallback.onReceiveValue(uri);
                        uploadCallback = null;
                    }
                }
                break;

            case 3:
                if (uploadCallbackArray != null) {
                    try {
                        // A null Intent makes this throw NullPointerException, which the catch
                        // turns into a toast and cancelChooser. A null data Uri leads to no
                        // further action.
                        Uri result = data.getData();
                        if (result != null) {
                            Logger.debug("文件地址1: " + result.getPath());
                            Logger.debug("Scheme: " + result.getScheme());
                            // MimeTypes.getPath maps the returned Uri to a filesystem path. Null
                            // means no path was found, and the upload is cancelled.
                            String path = MimeTypes.getPath(this, result);
                            if (path == null) {
                                Toast.makeText(this, "获取文件失败", Toast.LENGTH_SHORT).show();
                                cancelChooser();
                            } else {
                                Logger.debug("文件地址2: " + path);
                                Uri uri = Uri.fromFile(new File(path));
                                Logger.debug("mUploadMsgForAndroid5.onReceiveValue");
                                uploadCallbackArray.onReceiveValue(new Uri[]{uri});
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        Logger.error(e.getLocalizedMessage());
                        Toast.makeText(this, "获取文件失败", Toast.LENGTH_SHORT).show();
                        cancelChooser();
                    }
                }
                break;
        }
    }



    /***********************回退键******************/
    @Override
    public void onBackPressed() {
        // Back releases ChatManager before the activity finishes. The home button below does the
        // same, while onDestroy handles the connection.
        ChatManager.getInstance().release();
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        // Disconnecting and clearing the listener stops the singleton from calling into this
        // destroyed activity and its preferences.
        ChatConnection.getInstance().disconnect();
        ChatConnection.getInstance().messageListener = null;
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // Treats the action-bar home button like back: release, then finish. Other items go to the
        // base class.
        if (itemId == android.R.id.home) {
            ChatManager.getInstance().release();
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }




    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Each case reopens the picker its permission request was deferring, but only if a
        // callback is still pending. A denial shows a hint to enable the permission in settings
        // and cancels the chooser.
        switch (requestCode) {
            case 257:
                /*****  申请权限回调  *****/
                Logger.debug("requestPermissions REQUEST_PERMISSIONS_ALBUM");
                boolean hasPermission = true;
                // An empty grantResults array counts as granted here, because the loop never runs
                // and the flag stays true.
                for (int g : grantResults) {
                    Logger.debug("requestPermissions grantResults: " + g);
                    if (g != PackageManager.PERMISSION_GRANTED) {
                        hasPermission = false;
                        break;
                    }
                }

                if (hasPermission) {
                    // If the callback has already been answered, for example by cancelChooser, a
                    // granted permission only logs.
                    if (uploadCallbackArray != null || uploadCallback != null) {
                        try {
                            pickerIntent = FileChooserUtil.createAlbumIntent();
                            startActivityForResult(pickerIntent, 1);

                        } catch (Exception e) {
                            e.printStackTrace();
                            Logger.error(e.getLocalizedMessage());
                            Toast.makeText(this, e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                            cancelChooser();
                        }
                    } else {
                        Logger.debug("requestPermissions null");
                    }

                } else {
                    Toast.makeText(this, "请去\"设置\"中开启本应用的媒体文件读取权限", Toast.LENGTH_SHORT).show();
                    cancelChooser();
                }
                break;

            case 258:
                /*****  申请权限回调  *****/
                Logger.debug("requestPermissions REQUEST_PERMISSIONS_CAMERA");
                boolean hasPermission2 = true;
                for (int g : grantResults) {
                    Logger.debug("requestPermissions grantResults: " + g);
                    if (g != PackageManager.PERMISSION_GRANTED) {
                        hasPermission2 = false;
                        break;
                    }
                }

                if (hasPermission2) {
                    if (uploadCallbackArray != null || uploadCallback != null) {
                        try {
                            // Same photo-file and FileProvider steps as the camera branch of
                            // showChooserDialog, so the two copies must be changed together.
                            String sdCard = Environment.getExternalStorageDirectory().getPath();
                            String photoPath = sdCard + "/" + SystemClock.currentThreadTimeMillis() + ".jpg";
                            File photoFile = new File(photoPath);
                            photoUri = Uri.fromFile(photoFile);

                            Logger.debug("SDK_INT: " + Build.VERSION.SDK_INT);
                            if (Build.VERSION.SDK_INT >= 24) {
                                Logger.debug("使用FileProvider: " + photoUri);
                                photoUri = FileProvider.getUriForFile(this, AppConfig.fileProviderAuthority, photoFile);
                            }

                            FileChooserUtil.openCamera(this, photoUri, 2);

                        } catch (Exception e) {
                            e.printStackTrace();
                            Logger.error(e.getLocalizedMessage());
                            Toast.makeText(this, e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                            cancelChooser();
                        }
                    } else {
                        Logger.debug("requestPermissions null");
                    }

                } else {
                    Toast.makeText(this, "请去\"设置\"中开启本应用的媒体文件读写权限和相机权限", Toast.LENGTH_SHORT).show();
                    cancelChooser();
                }
                break;

            case 259:
                /*****  申请权限回调  *****/
                Logger.debug("requestPermissions REQUEST_PERMISSIONS_FILE");
                boolean hasPermission3 = true;
                for (int g : grantResults) {
                    Logger.debug("requestPermissions grantResults: " + g);
                    if (g != PackageManager.PERMISSION_GRANTED) {
                        hasPermission3 = false;
                        break;
                    }
                }

                if (hasPermission3) {
                    if (uploadCallbackArray != null || uploadCallback != null) {
                        // Mirrors the MODE_OPEN_MULTIPLE branch of onShowFileChooser and leads to
                        // case 3 of onActivityResult.
                        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                        intent.setType("*/*");//无类型限制
                        intent.addCategory(Intent.CATEGORY_OPENABLE);
                        startActivityForResult(intent, 3);

                    } else {
                        Logger.debug("requestPermissions null");
                    }

                } else {
                    Toast.makeText(this, "请去\"设置\"中开启本应用的媒体文件读取权限", Toast.LENGTH_SHORT).show();
                    cancelChooser();
                }
                break;
        }
    }


    @Override
    public void onStart() {
        // Begin and end instrumentation calls wrap the super call, so the measured span covers the
        // base-class work.
        AppInstrumentation.onActivityStartBegin(this.getClass().getName());
        super.onStart();
        AppInstrumentation.onActivityStartEnd();
    }

    @Override
    public void onResume() {
        AppInstrumentation.onActivityResumeBegin(this.getClass().getName());
        super.onResume();
        /*****  检测是否已登录服务  *****/
        if (!AppConfig.loggedIn) {
            Logger.debug("未登录服务");
            LoginService.Holder.INSTANCE.login(AppConfig.loginConfig, null);
        }

        AppInstrumentation.onActivityResumeEnd();
    }

    @Override
    public void onRestart() {
        AppInstrumentation.onActivityRestartBegin(this.getClass().getName());
        super.onRestart();
        AppInstrumentation.onActivityRestartEnd();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The trace starts before super.onCreate, so base-class setup is included in the measured
        // create time.
        TraceManager.startActivityTrace(this.getClass().getName());
        super.onCreate(savedInstanceState);
        AppInstrumentation.onActivityCreateEnd();
    }

}
