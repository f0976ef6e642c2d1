/*
 * Scans a code from the camera preview, sends the decoded text to the server, then confirms a QR
 * log-in with the token that comes back. The camera opens only once a preview surface exists,
 * either at once in onResume or later in surfaceCreated. onPause quits the handler and closes the
 * driver, so the next resume starts afresh. Two requests run in a fixed order, tagged
 * UNITY_CODE_REQUEST and then QR_LOGIN_REQUEST, and both are answered in onRequestSuccess. The
 * first stores captureBean, which the second request and the final result both read; any refusal
 * or failure finishes the screen.
 */
package com.peltebex.schedule.zxing;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.zxing.BarcodeFormat;
import com.gyf.immersionbar.ImmersionBar;
import com.peltebex.hlokhttp.BaseHaloBean;
import com.peltebex.hlokhttp.HLRequestParamsEntity;
import com.peltebex.schedule.R;
import com.peltebex.schedule.baserooter.HaloBaseHttpAppActivity;
import com.peltebex.schedule.zxing.bean.MipCaptureBean;
import com.peltebex.schedule.zxing.bean.QrLoginBean;
import com.peltebex.schedule.zxing.view.ViewfinderView;

import app.core.ActivityLauncher;
import app.core.AppConfig;
import app.core.ScheduleRequestHelper;
import app.http2.HttpRequest;

import camera.CameraManager;

import decoding.CaptureHandler;
import decoding.InactivityTimer;

import java.io.IOException;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import scan.DecodeResult;

import screen.StatusBarUtil;

import app.toast.ToastUtils;

import viewutil.ViewFinder;

/**
 * APP扫一扫
 */
public class MipCaptureActivity extends HaloBaseHttpAppActivity implements SurfaceHolder.Callback {

    /**
     * Created in initCamera and cleared in onPause; null while the camera is closed.
     */
    public CaptureHandler handler;
    public ViewfinderView viewfinderView;
    /**
     * True while the preview surface exists. surfaceCreated sets it and surfaceDestroyed clears
     * it; onResume reads it to choose between opening the camera now and waiting for the surface.
     */
    public boolean hasSurface;
    /**
     * Both are reset to null in each onResume and passed as they are to the CaptureHandler.
     */
    public Vector<BarcodeFormat> decodeFormats;
    public String characterSet;
    public InactivityTimer inactivityTimer;
    public MediaPlayer beepPlayer;
    /**
     * Recomputed in each onResume from the ringer mode: any mode other than normal turns the beep
     * off.
     */
    public boolean playBeep;
    /**
     * Volume for both channels of the beep player, on MediaPlayer's 0 to 1 scale.
     */
    public static final float BEEP_VOLUME = 0.10f;
    public boolean vibrate;
    /**
     * Vibration length in milliseconds after each decode.
     */
    public static final long VIBRATE_DURATION = 200L;
    /**
     * Tags that route each reply in onRequestSuccess.
     */
    public static final String UNITY_CODE_REQUEST = "request_unity_code";
    public static final String QR_LOGIN_REQUEST = "REQUEST_QR_LOGIN";
    public static final String PLAN_DATA_REQUEST = "REQUEST_PLAN_DATA";
    public static final String HALL_DETAIL_REQUEST = "REQUEST_HALL_DETAIL";

    public RelativeLayout barTop;
    /**
     * Set from the first reply's data; confirmQrLogin and the final result read its lg_token, so
     * it must be set before either runs.
     */
    public MipCaptureBean captureBean;

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, MipCaptureActivity.class);
        ActivityLauncher.start(activity, intent, true);
    }

    /**
     * Use this when the caller needs the log-in token back; start opens the same screen without a
     * result.
     */
    public static void startForResult(Activity activity) {
        Intent intent = new Intent(activity, MipCaptureActivity.class);
        ActivityLauncher.startForResult(activity, intent, true);
    }

    @Override
    public void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_capture);
    }

    @Override
    public void initView() {
        viewfinderView = ViewFinder.findView(rootView, R.id.viewfinder_view);
        barTop = ViewFinder.findView(rootView, R.id.barTop);
        // Pushes the top bar below the status bar by the bar's height; the cast requires barTop to
        // sit in a FrameLayout.
        FrameLayout.LayoutParams topMarginLp = (FrameLayout.LayoutParams) barTop.getLayoutParams();
        topMarginLp.topMargin = ImmersionBar.getStatusBarHeight(this);

        // Starts with no surface, so the first onResume registers the surface callback instead of
        // opening the camera.
        hasSurface = false;
        inactivityTimer = new InactivityTimer(this);
        // CameraManager must be set up here before CameraManager.get() is called in initCamera or
        // onPause.
        CameraManager.init(this);
    }

    @Override
    public void fitTopBar() {
        StatusBarUtil.fitTopView(this, barTop);
    }

    @Override
    public void initImmersionBar() {
        if (immersionBar != null && ImmersionBar.hasNavigationBar(this)) {
            immersionBar.navigationBarColor(R.color.black).init();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        SurfaceView surfaceView = findViewById(R.id.preview_view);
        SurfaceHolder surfaceHolder = surfaceView.getHolder();
        // With a surface kept from before, the camera reopens at once; otherwise surfaceCreated
        // opens it once the surface is ready.
        if (hasSurface) {
            initCamera(surfaceHolder);
        } else {
            surfaceHolder.addCallback(this);
            surfaceHolder.setType(3); // SURFACE_TYPE_PUSH_BUFFER, no longer in the SDK's API
        }
        decodeFormats = null;
        characterSet = null;

        playBeep = true;
        AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
        // For example, a silent or vibrate ringer mode leaves playBeep false, so initBeepSound
        // creates no player.
        if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
            playBeep = false;
        }
        // Must follow the playBeep check, because the player is built only when playBeep is true.
        initBeepSound();
        vibrate = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Dropping the handler lets initCamera create a fresh one on the next resume; the camera
        // driver is closed on every pause.
        if (handler != null) {
            handler.quit();
            handler = null;
        }
        CameraManager.get().closeDriver();
    }

    @Override
    public void onDestroy() {
        inactivityTimer.shutdown();
        super.onDestroy();
    }

    public ViewfinderView getViewfinderView() {
        return viewfinderView;
    }

    public Handler getHandler() {
        return handler;
    }

    public void clearViewfinder() {
        viewfinderView.drawViewfinder();
    }

    /**
     * Beeps and vibrates, then sends the decoded text to the server as the first request.
     */
    public void handleDecode(DecodeResult result, Bitmap barcode) {
        playBeepAndVibrate();
        String resultString = result.getText();
        requestUnityCode(resultString);
    }

    /**
     * Opens the camera on the given surface; if that throws, a permission hint is shown and the
     * screen finishes. A handler is created only when none exists, so repeated calls keep a single
     * one.
     */
    public final void initCamera(SurfaceHolder surfaceHolder) {
        try {
            CameraManager.get().openDriver(surfaceHolder);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.show(this, "尚未开启相机权限，请前往系统设置中心打开");
            finish();
        }
        if (handler == null) {
            handler = new CaptureHandler(this, decodeFormats, characterSet);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The guard keeps a second surfaceCreated from opening the camera again while hasSurface
        // is true.
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Only the flag changes here; the camera itself is closed in onPause.
        hasSurface = false;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    public final void initBeepSound() {
        // The player is built at most once: this is skipped while beeping is off or a player
        // already exists.
        if (playBeep && beepPlayer == null) {
            // Lets the hardware volume keys adjust the music stream that the beep plays on.
            setVolumeControlStream(AudioManager.STREAM_MUSIC);
            beepPlayer = new MediaPlayer();
            beepPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            beepPlayer.setOnCompletionListener(beepListener);

            AssetFileDescriptor file = getResources().openRawResourceFd(R.raw.beep);
            try {
                beepPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(),
                        file.getLength());
                file.close();
                beepPlayer.setVolume(BEEP_VOLUME, BEEP_VOLUME);
                beepPlayer.prepare();
            } catch (IOException e) {
                // On a read or prepare failure the player is dropped, so playBeepAndVibrate plays
                // no sound but still vibrates.
                beepPlayer = null;
            }
        }
    }

    public final void playBeepAndVibrate() {
        // Sound needs both the flag and a prepared player; vibration depends only on vibrate,
        // which onResume sets to true.
        if (playBeep && beepPlayer != null) {
            beepPlayer.start();
        }
        if (vibrate) {
            Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            vibrator.vibrate(VIBRATE_DURATION);
        }
    }

    /**
     * Rewinds after each play so the next start plays the beep from its beginning; as a field
     * initializer it exists before initBeepSound attaches it.
     */
    public final MediaPlayer.OnCompletionListener beepListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mediaPlayer) {
            mediaPlayer.seekTo(0);
        }
    };

    public void requestUnityCode(String url) {
        // The reply arrives in onRequestSuccess or onRequestFailed under UNITY_CODE_REQUEST and is
        // parsed as MipCaptureBean; the request uses method code 2001.
        showLoading();
        HLRequestParamsEntity entity = new HLRequestParamsEntity()
                .addUrlPart("code", url)
                .addUrlPart("unity");
        // The request for the "code/unity" path with the scanned url as a URL part.
        ScheduleRequestHelper.requestAppSchedule(this, new HttpRequest.HttpRequestBuilder().setCallback(this).setMethod(2001)
                .setUrl(AppConfig.qrLoginUrl).setTag(UNITY_CODE_REQUEST).setResponseClass(MipCaptureBean.class).setParams(entity.build()));
    }

    @Override
    public void onRequestSuccess(String apiTag, int status, String msg, BaseHaloBean baseBean) {
        // super runs first for every reply; after that, iRet "1" marks acceptance and the tag
        // selects the step.
        super.onRequestSuccess(apiTag, status, msg, baseBean);
        if (!"1".equals(baseBean.iRet)) {
            // A code the server refuses ends as a failed request: its word is shown and the scanner closes.
            onRequestFailed(apiTag, status, baseBean.info, baseBean);
        } else if (UNITY_CODE_REQUEST.equals(apiTag)) {
            // Keeps the data for the decoded code, then at once asks the server to confirm the
            // log-in with its lg_token.
            captureBean = ((MipCaptureBean) baseBean).data;
            confirmQrLogin();
        } else if (QR_LOGIN_REQUEST.equals(apiTag)) {
            Intent intent = new Intent();
            intent.putExtra("bar_code", captureBean.lg_token);
            intent.putExtra("status", ((QrLoginBean) baseBean).data.status);
            // The caller reads the log-in token of the scanned code under the extra "bar_code",
            // and its status, with result code 8214.
            setResult(8214, intent);
            finish();
        }
    }

    @Override
    public void onRequestFailed(String apiTag, int status, String msg, BaseHaloBean baseBean) {
        // Reports the status and message through handleRequestFailure, then closes the screen, so
        // scanning again means reopening it.
        handleRequestFailure(status, msg);
        finish();
    }


    public final void confirmQrLogin() {
        // Second step: method code 2002 to the same URL, with status "1" as a parameter and the
        // stored lg_token as a URL part; it needs captureBean from the first reply.
        showLoading();
        ScheduleRequestHelper.requestAppSchedule(this, new HttpRequest.HttpRequestBuilder().setCallback(this).setMethod(2002).setUrl(AppConfig.qrLoginUrl)
                .setTag(QR_LOGIN_REQUEST).setResponseClass(QrLoginBean.class).setParams(new HLRequestParamsEntity().add("status", "1").addUrlPart("token", captureBean.lg_token).build()));
    }

    /**
     * 数字判断
     */
    public boolean isDigits(String str) {
        // Matches only when the whole string is one or more ASCII digits, e.g. "305" is true and
        // "12a" is false; a null str throws.
        Pattern pattern = Pattern.compile("[0-9]{1,}");
        Matcher matcher = pattern.matcher(str);
        return matcher.matches();
    }

    /**
     * 判断是否是有效的json字符串
     */
    public static boolean isValidJson(String json) {
        // True whenever Gson parses the text into an Object without a JsonSyntaxException; Gson
        // reads leniently here, so this is looser than strict JSON.
        Gson gson = new Gson();
        try {
            gson.fromJson(json, Object.class);
            return true;
        } catch (JsonSyntaxException ex) {
            return false;
        }
    }

}
