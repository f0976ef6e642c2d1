/*
 * Counts down to an absolute end timestamp. start launches a background thread that sleeps in 70
 * ms steps and posts messages to a Handler. The Handler passes the remaining milliseconds to the
 * TickListener, then makes one finish call once the deadline passes. The running and resumePending
 * flags are shared with that thread: stop, cancel, release and pause end the loop, and resume
 * restarts it with the saved endTime. Static formatters turn millisecond durations into padded
 * clock strings.
 */
package library.manager;

import android.os.Handler;
import android.os.Message;

public class CountDownHelper {

    public static final int TICK_INTERVAL_MS = 70; //70ms刷新

    /**
     * Remaining time is measured when message 1 is handled, not when it is sent, so the last tick
     * can report a value slightly below zero. Message 2 always reports 0.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1://正在计时
                    if (null != listener) {
                        listener.onTick(endTime - System.currentTimeMillis());
                    }
                    break;
                case 2://计时完毕
                    if (null != listener) {
                        listener.onFinish(0);
                    }
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Absolute deadline in epoch milliseconds, compared with System.currentTimeMillis on each loop
     * pass.
     */
    public long endTime;
    public boolean running;
    public TickListener listener;
    public boolean resumePending=false;//恢复待定

    public CountDownHelper(TickListener listener) {
        this.listener = listener;
    }

    public void stop() {
        running = false;
    }

    /**
     * Records that a countdown was live so resume can restart it. Pausing an idle helper leaves
     * resumePending false, and resume then does nothing.
     */
    public void pause() {
        if (running) {
            resumePending = true;
        }
        running = false;
    }

    public void resume() {
        if (resumePending) {
            resumePending = false;
            // Reuses the original deadline, so time spent paused still counts. If the deadline has
            // already passed, the new thread skips the loop and posts finish at once.
            start(endTime);
        }
    }

    public void setListener(TickListener listener) {
        this.listener = listener;
    }

    /**
     * 开始倒计时
     *
     * @param endTime 结束时间戳
     */
    public void start(long endTime) {
        this.endTime = endTime;
        if (!running) {
            startTicking();
        }
    }

    public final void startTicking() {
        running = true;
        // Ticking runs on a background thread until the deadline or until running is cleared.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Each pass sleeps before it posts, so the first tick arrives about 70 ms after
                // start. Exceptions are caught and the loop carries on.
                while (endTime - System.currentTimeMillis() > 0 && running) {
                    try {
                        Thread.sleep(TICK_INTERVAL_MS);
                        handler.sendEmptyMessage(1);
                    } catch (Exception e) {
                    }
                }
                // Finish is posted only when the deadline ended the loop; clearing running first
                // ends it without a finish call.
                if (running){
                    handler.sendEmptyMessage(2);
                    running = false;
                }
            }
        }).start();
    }

    public interface TickListener {

        void onTick(long duration);

        void onFinish(long duration);
    }


    /**
     * Formats minutes, seconds and hundredths. For example, 125430 ms gives 02:05:43, and minutes
     * do not wrap at 60.
     */
    public static String formatMinSecCentis(long duration) {
        return new StringBuilder().append(duration / (1000 * 60) == 0 ? "00" : (duration / (1000 * 60) < 10 ? ("0" + duration / (1000 * 60)) : duration / (1000 * 60))).append(":").append(duration / 1000 % 60 == 0 ? "00" : duration / 1000 % 60 < 10 ? ("0" + duration / 1000 % 60) : duration / 1000 % 60).append(":").append(((duration % 1000) / 10) < 10 ? ("0" + (duration % 1000) / 10) : ((duration % 1000) / 10)).toString();

    }

    /**
     * Hours wrap every day, so 90000000 ms (25 hours) shows 01:00:00.
     */
    public static String formatHhMmSs(long t) {
        long hour = (t % (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
        String hourString = String.valueOf(hour < 10 ? "0" + hour : hour);
        long minute = (t % (1000 * 60 * 60)) / (1000 * 60);
        String minuteString = String.valueOf(minute < 10 ? "0" + minute : minute);
        long second = (t % (1000 * 60)) / 1000;
        String secondString = String.valueOf(second < 10 ? "0" + second : second);
        return hourString + ":" + minuteString + ":" + secondString;
    }

    /**
     * Uses the same minute and second rules without hundredths. For example, 3600000 ms gives
     * 60:00.
     */
    public static String formatMinSec(long duration) {
        return new StringBuilder().append(duration / (1000 * 60) == 0 ? "00" : (duration / (1000 * 60) < 10 ? ("0" + duration / (1000 * 60)) : duration / (1000 * 60))).append(":").append(duration / 1000 % 60 == 0 ? "00" : duration / 1000 % 60 < 10 ? ("0" + duration / 1000 % 60) : duration / 1000 % 60).toString();

    }

    /**
     * Gives the same values as formatMinSec, with the 分 and 秒 markers in place of the colon.
     */
    public static String formatMinSecChinese(long duration) {
        return new StringBuilder().append(duration / (1000 * 60) == 0 ? "00" : (duration / (1000 * 60) < 10 ? ("0" + duration / (1000 * 60)) : duration / (1000 * 60))).append("分").append(duration / 1000 % 60 == 0 ? "00" : duration / 1000 % 60 < 10 ? ("0" + duration / 1000 % 60) : duration / 1000 % 60).append("秒").toString();

    }

    /**
     * Adds a day prefix only from 24 hours up. For example, 90061000 ms gives " 1 天 01:01:01",
     * with a leading space.
     */
    public static String formatDaysClock(long duration) {
        String day = "";
        long d = duration / (1000 * 60 * 60 * 24);
        if (d >= 1) {
            day = d + " 天 ";
        }
        long hour = (duration % (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
        String hourString = String.valueOf(hour < 10 ? "0" + hour : hour);
        long minute = (duration % (1000 * 60 * 60)) / (1000 * 60);
        String minuteString = String.valueOf(minute < 10 ? "0" + minute : minute);
        long second = (duration % (1000 * 60)) / 1000;
        String secondString = String.valueOf(second < 10 ? "0" + second : second);
        return " " + day + hourString + ":" + minuteString + ":" + secondString;
    }

    /**
     * Uses the same wrapped hour, minute and second as formatHhMmSs, with spaces around each colon
     * and at both ends.
     */
    public static String formatClockSpaced(long duration) {
        long hour = (duration % (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
        String hourString = String.valueOf(hour < 10 ? "0" + hour : hour);
        long minute = (duration % (1000 * 60 * 60)) / (1000 * 60);
        String minuteString = String.valueOf(minute < 10 ? "0" + minute : minute);
        long second = (duration % (1000 * 60)) / 1000;
        String secondString = String.valueOf(second < 10 ? "0" + second : second);
        return " " + hourString + "  :  " + minuteString + "  :  " + secondString + " ";
    }

    /**
     * Like stop, cancel and release only clear running; any pending resume state is kept.
     */
    public void cancel(){
        running = false;
    }

    public void release(){
        running = false;
    }
}
