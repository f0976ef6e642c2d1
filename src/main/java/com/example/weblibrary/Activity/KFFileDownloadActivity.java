/*
 * Shows one file attachment, downloads it into the app's cache folder and opens it in another app.
 * The data comes in through the launching intent's extras. The screen works out the local target
 * path and an initial state from what is already on disk, and then lets one action button drive
 * the flow. The button's visible label is the state: it decides whether a click opens the file or
 * starts a download. Progress, finish and failure arrive through the download-listener callbacks,
 * which move the button and the status text between states.
 */
package com.example.weblibrary.Activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;

import com.huawei.agconnect.apms.instrument.AppInstrumentation;
import com.huawei.agconnect.apms.instrument.Instrumented;
import com.huawei.agconnect.apms.instrument.TraceManager;

import java.io.File;
import java.math.BigDecimal;

import text.TextBuilder;
import app.core.AppConfig;
import util.DownloadManager;
import util.FileChooserUtil;
import app.log.Logger;
import util.MimeTypes;
import sdk.ui.base.activity.BaseActivity;
import callback.DownloadEvents;

/**
 * Receives download events from the shared download manager, which are registered against this
 * instance either when a download starts or when one is already running for the same URL.
 */
@Instrumented
public class KFFileDownloadActivity extends BaseActivity implements DownloadEvents.DownloadListener{

    /**
     * View references resolved by name in initViews; they are null until that runs, so every later
     * method relies on it having run first.
     */
    public ImageView iconView;
    public TextView fileNameView;
    public TextView fileSizeView;
    public TextView stateView;
    public ProgressBar progressBar;
    public Button actionButton;

    /**
     * Filled from intent extras. localPath is derived in updateView and replaced by the path
     * reported when a download finishes.
     */
    public String fileUrl = "";
    public String fileName = "";
    public String localPath = "";
    /**
     * Expected size in bytes from the intent, 0 when the extra is missing; compared against the
     * on-disk length to decide whether the file is complete.
     */
    public long fileSize;

    @Override
    public int getHeaderType() {
        return 0;
    }

    @Override
    public String getPageTitle() {
        return "文件";
    }

    @Override
    public int getWhiteLayoutId() {
        // Layouts are looked up by resource name at runtime, so renaming the layout file silently
        // yields id 0 rather than a compile error.
        return getResources().getIdentifier("activity_kf_file_download_white","layout",getPackageName());
    }

    @Override
    public int getBlackLayoutId() {
        return getResources().getIdentifier("activity_kf_file_download_black","layout",getPackageName());
    }

    @Override
    public void onCreate(Bundle bundle) {
        // Each lifecycle override brackets the super call with begin/end instrumentation hooks, so
        // the measured span covers the base class work.
        TraceManager.startActivityTrace(getClass().getName());
        super.onCreate(bundle);
        AppInstrumentation.onActivityCreateEnd();
    }

    @Override
    public void onRestart() {
        AppInstrumentation.onActivityRestartBegin(getClass().getName());
        super.onRestart();
        AppInstrumentation.onActivityRestartEnd();
    }

    @Override
    public void onResume() {
        AppInstrumentation.onActivityResumeBegin(getClass().getName());
        super.onResume();
        AppInstrumentation.onActivityResumeEnd();
    }

    @Override
    public void onStart() {
        AppInstrumentation.onActivityStartBegin(getClass().getName());
        super.onStart();
        AppInstrumentation.onActivityStartEnd();
    }

    @Override
    public void initViews() {

        // Ids are resolved by name through getIdentifier; a missing id gives 0, and findViewById
        // then returns null.
        iconView = (ImageView) findViewById(getResources().getIdentifier("iv_icon","id",getPackageName()));
        fileNameView = (TextView) findViewById(getResources().getIdentifier("tv_file_name","id",getPackageName()));
        stateView = (TextView) findViewById(getResources().getIdentifier("tv_state","id",getPackageName()));
        fileSizeView = (TextView) findViewById(getResources().getIdentifier("tv_file_size","id",getPackageName()));
        progressBar = (ProgressBar) findViewById(getResources().getIdentifier("progress_bar","id",getPackageName()));
        actionButton = (Button) findViewById(getResources().getIdentifier("btn","id",getPackageName()));
    }

    @Override
    public void readIntentExtras() {
        Intent intent = this.getIntent();

        // Missing extras leave fileUrl and fileName null, and updateView calls toLowerCase on
        // fileName, so callers must supply file_name.
        fileUrl = intent.getStringExtra("file_url");
        Logger.debug(TextBuilder.begin("intent file_url: ").append(fileUrl).toString());
        fileName = intent.getStringExtra("file_name");
        Logger.debug(TextBuilder.begin("intent file_name: ").append(fileName).toString());
        fileSize = intent.getLongExtra("file_size", 0);
        Logger.debug(TextBuilder.begin("intent file_size: ").append(fileSize).toString());
    }

    @Override
    public void updateView() {
        // Needs initViews and readIntentExtras to have run, because it reads their views and
        // fields.
        Logger.debug("path: " + fileName);

        //文件图标
        String fileType = "fileunknown";
        // Picks an icon resource name from the lower-cased extension; anything unmatched keeps the
        // generic unknown icon.
        if (fileName.toLowerCase().endsWith(".txt")) {
            fileType = "type_txt";
        } else if (fileName.toLowerCase().endsWith(".doc") || fileName.toLowerCase().endsWith(".docx")) {
            fileType = "type_doc";
        } else if (fileName.toLowerCase().endsWith(".xls") || fileName.toLowerCase().endsWith(".xlsx")) {
            fileType = "type_xls";
        } else if (fileName.toLowerCase().endsWith(".ppt") || fileName.toLowerCase().endsWith(".pptx")) {
            fileType = "type_ppt";
        } else if (fileName.toLowerCase().endsWith(".pdf") || fileName.toLowerCase().endsWith(".pdfx")) {
            fileType = "type_pdf";
        } else if (fileName.toLowerCase().endsWith(".zip") || fileName.toLowerCase().endsWith(".zipx")) {
            fileType = "compressed";
        } else if (fileName.toLowerCase().endsWith(".amr") || fileName.toLowerCase().endsWith(".mp3") || fileName.toLowerCase().endsWith(".wav")) {
            fileType = "type_voice";
        } else if (fileName.toLowerCase().endsWith(".mp4") || fileName.toLowerCase().endsWith(".avi") || fileName.toLowerCase().endsWith(".rmvb") || fileName.toLowerCase().endsWith(".asf") || fileName.toLowerCase().endsWith(".wmv")) {
            fileType = "type_video";
        }

        // The icon is resolved by name in the configured package, so each type string must match a
        // drawable name there.
        int iconid = FileChooserUtil.getResourceId(AppConfig.packageName, fileType);
        Logger.debug("iconId: "+iconid);
        iconView.setImageResource(iconid);
        fileNameView.setText(fileName);

        //文件大小
            double kb = fileSize / 1024.0;
            String fileSizeStr = "";
            if (kb < 1) {
                // Under 1 KB the byte count is printed as a double, e.g. 500 bytes shows as
                // "500.0B".
                fileSizeStr = (double) fileSize + "B";
            } else {
                double m = kb / 1024.0;
                if (m < 1) {
                    BigDecimal bigDecimal = new BigDecimal(Double.toString(kb));
                    // Rounding mode 4 is BigDecimal.ROUND_HALF_UP, so 1.005 K rounds to "1.01K".
                    // Building from Double.toString keeps the decimal form that is printed.
                    fileSizeStr = bigDecimal.setScale(2, 4).toPlainString() + "K";
                } else {
                    double g = m / 1024.0;
                    if (g < 1) {
                        BigDecimal bigDecimal = new BigDecimal(Double.toString(m));
                        fileSizeStr = bigDecimal.setScale(2, 4).toPlainString() + "M";
                    } else {
                        double t = g / 1024.0;
                        if (t < 1) {
                            BigDecimal bigDecimal = new BigDecimal(Double.toString(g));
                            fileSizeStr = bigDecimal.setScale(2, 4).toPlainString() + "G";
                        } else {
                            BigDecimal bigDecimal = new BigDecimal(t);
                            fileSizeStr = bigDecimal.setScale(2, 4).toPlainString() + "T";
                        }
                    }
                }
            }
            fileSizeView.setText(fileSizeStr);

        StringBuilder builder = new StringBuilder();
        String cachePath;
        // Uses the external cache when storage is mounted and the app has an external cache dir;
        // otherwise it falls back to internal cache.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            //sd卡
            File externalFile = getApplicationContext().getExternalCacheDir();
            cachePath = externalFile != null ? externalFile.getPath() : getApplicationContext().getCacheDir().getPath();
        } else {
            cachePath = getApplicationContext().getCacheDir().getPath();
        }
        // Only the last path segment of fileName is kept, e.g. "docs/report.pdf" becomes
        // <cache>/ChatKit/FileReceive/report.pdf, so equal names from different URLs share one
        // local file.
        builder.append(cachePath).append("/ChatKit").append("/FileReceive").append(File.separator).append(new File(fileName).getName());
        localPath = builder.toString();
        Logger.debug(TextBuilder.begin("localPath: ").append(localPath).toString());
        File file = new File(localPath);

        if(file.exists()){
            Logger.debug(TextBuilder.begin("文件存在: ").append(localPath).toString());

            long size = file.length();

            Logger.debug("download file_size: "+size);
            // An exact length match, or an on-disk file two bytes larger than expected, counts as
            // complete and offers opening.
            if (fileSize == size || fileSize == size - 2) {
                actionButton.setText("打开");
                stateView.setText("已下载");
            } else if(fileSize > size && DownloadManager.DownloadManagerHolder.instance.tasks.containsKey(fileUrl)){
                // This screen is told when the download under way ends.
                DownloadManager.DownloadManagerHolder.instance.listeners.put(fileUrl, this);
                // Disabled while another download of this URL is still running; onDownloadFinished
                // re-enables it.
                actionButton.setEnabled(false);
                actionButton.setText("打开");
                stateView.setText("下载中");
            }else{
                // A shorter file with no active task is treated as not downloaded, and clicking
                // download again will write to the same path.
                actionButton.setText("下载");
                stateView.setText("未下载");
            }

        }else{
            Logger.debug(TextBuilder.begin("文件不存在: ").append(localPath).toString());

            actionButton.setText("下载");
            stateView.setText("未下载");
        }


    }

    //动作按钮点击事件
    @Override
    public void setClickListener() {
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The click action is chosen by comparing the current label text, so these strings
                // must stay identical to those set in updateView and the callbacks. While
                // downloading, the label matches neither branch, so clicks do nothing.
                if ("打开".equals(actionButton.getText().toString())) {
                        openFile();
                    } else if ("下载".equals(actionButton.getText().toString()) || "重新下载".equals(actionButton.getText().toString())) {
                        // The button is disabled before the download starts so repeated taps
                        // cannot queue the same URL twice.
                        if(FileChooserUtil.hasPermission(KFFileDownloadActivity.this,Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            actionButton.setEnabled(false);
                            DownloadManager.DownloadManagerHolder.instance.download(fileUrl,localPath,KFFileDownloadActivity.this);
                            progressBar.setVisibility(View.VISIBLE);
                            stateView.setText("正在下载");
                            actionButton.setText("正在下载");
                        }else{
                            // Request code 257 is matched in onRequestPermissionsResult, which
                            // then starts the same download flow.
                            FileChooserUtil.requestPermission(KFFileDownloadActivity.this,257,Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        }
                    }
                }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Every entry in grantResults must be granted before the download starts; the first denial
        // stops the check.
        if(requestCode == 257){
            boolean hasPermission = true;
            for(int r : grantResults){
                if(r != PackageManager.PERMISSION_GRANTED){
                    hasPermission = false;
                    break;
                }
            }
            // Repeats the click handler's download start so a grant continues straight into
            // downloading without a second tap.
            if(hasPermission){
                actionButton.setEnabled(false);
                DownloadManager.DownloadManagerHolder.instance.download(fileUrl,localPath,this);
                progressBar.setVisibility(View.VISIBLE);
                stateView.setText("正在下载");
                actionButton.setText("正在下载");
            }else{//没有获取到权限
                Toast.makeText(this, "请去\"设置\"中开启本应用的媒体文件读写权限",Toast.LENGTH_SHORT).show();
            }
        }
    }

    /*******************************************************************下载事件回调***********************************************************************************/
    @Override
    public void onDownloadProgress(final int progress, long fileSize) {

        // Download callbacks may arrive off the main thread, so view updates are posted with
        // runOnUiThread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressBar.setProgress(progress);
            }
        });
    }

    @Override
    public void onDownloadFinished(String localPath) {

        // Stored before the UI post so openFile uses the path the manager actually wrote.
        this.localPath = localPath;

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressBar.setVisibility(View.GONE);
                stateView.setText("已下载");
                actionButton.setEnabled(true);
                actionButton.setText("打开");
            }
        });

    }

    @Override
    public void onDownloadFailed() {
        // Switches the label to the retry text, which the click handler treats like the download
        // label.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressBar.setVisibility(View.GONE);
                stateView.setText("文件下载失败，请检查网络");
                actionButton.setEnabled(true);
                actionButton.setText("重新下载");
            }
        });
    }

    public final void openFile() {
        // NEW_TASK lets the viewer start in its own task.
        Intent intent = new Intent(Intent.ACTION_VIEW);   //开启系统阅读器
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri = null;
        // From API 24 a file URI passed to another app is refused, so a FileProvider content URI
        // with a temporary read grant is used instead. The authority must match the provider
        // declared in the manifest.
        if (Build.VERSION.SDK_INT >= 24) {
            uri = FileProvider.getUriForFile(this, AppConfig.authority, new File(localPath));
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            String extension = MimeTypes.getExtension(localPath);
            String mime = MimeTypes.getMimeType(extension);
            intent.setDataAndType(uri, mime);
        } else {
            // Older releases accept a plain file URI; the MIME type still comes from the extension
            // so the right viewer is offered.
            uri = Uri.fromFile(new File(localPath));
            String extension = MimeTypes.getExtension(localPath);
            String mime = MimeTypes.getMimeType(extension);
            intent.setDataAndType(uri, mime);
        }
        startActivity(intent);
    }
}
