/*
 * Counts down a repeating online-time interval in the main process, calls LYReport.reportTime each
 * time a countdown ends, then starts the next one. startStaticscicsTask sets the interval and tick
 * rate, then starts a HandlerThread whose looper runs the CountDownTimer, so ticks and finish
 * callbacks run on that thread. The milliseconds left in the running countdown are kept in
 * costTime. stopStaticscicsTask writes that value to shared preferences and the next start reads
 * it back, so an interrupted interval resumes instead of restarting. Calls from any other process
 * only log.
 */
package com.ly.sdk.rating.timer;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.CountDownTimer;
import android.os.HandlerThread;

import com.ly.sdk.LYSDK;
import com.ly.sdk.log.Log;
import com.ly.sdk.rating.LYRatingSystemConfig;

/**
 * 时长统计 单例对象
 */
public class DurationStatistics {

    private static volatile DurationStatistics instance;

    /**
     * Static, so cancel() reaches the timer and thread of the last start; each start cancels them
     * before creating new ones.
     */
    private static CountDownTimer countDownTimer = null;
    private static HandlerThread timerThread = null;
    /**
     * Default interval of 120000 ms, replaced when the rating config gives a positive
     * reportOnlineSeconds.
     */
    private int DEFAUTL_COUNT_TIME = 2 * 60 * 1000;
    private int countdownTime = DEFAUTL_COUNT_TIME;
    private int countdownTimeSecond = -1;
    private int rate = 30 * 1000;
    /**
     * Milliseconds left in the current countdown as of its last tick; 0 means the next timer runs
     * a full interval.
     */
    private long costTime = 0;
    private boolean isMainProcess = true;
    /**
     * isMainProcess is read once here, so the first getInstance call fixes it for the life of the
     * singleton.
     */
    private DurationStatistics() {
        isMainProcess = LYSDK.getInstance().isMainProcess();
    }

    public static DurationStatistics getInstance() {
        if (instance == null) {
            synchronized (DurationStatistics.class) {
                if(instance == null) {
                    instance = new DurationStatistics();
                }
            }
        }
        return instance;
    }

    public synchronized void startStaticscicsTask() {
        if (!isMainProcess) {
            Log.i("LYSDK","no the MainProcess");
        } else {
            //使用评级系统配置的上报间隔
            if (LYRatingSystemConfig.reportOnlineSeconds > 0) {
                countdownTime = LYRatingSystemConfig.reportOnlineSeconds*1000;
            }
            // Keeps at least two ticks per interval: with reportOnlineSeconds 20, countdownTime is
            // 20000 and rate 30000 drops to 10000. Rate is never raised again, so later starts
            // keep the smaller value.
            if (rate > countdownTime){
                rate = countdownTime / 2;
            }
            Log.i("LYSDK", "startStaticscicsTask by countdownTime = " + countdownTime);
            // Stops any running timer and quits its thread before a new thread is made, so
            // repeated starts don't run two countdowns at once.
            cancel();
            if(countdownTime <= 0) {
                Log.e("LYSDK","countdownTime must bigger than zero, current countdownTime =  "+countdownTime);
            } else {
                timerThread = new HandlerThread("countdownTime") {
                    protected void onLooperPrepared() {
                        // Runs on the new thread and loads the saved remainder before building the
                        // timer, because createNewTimer reads costTime. The CountDownTimer binds
                        // to this thread's looper, so its callbacks run here.
                        loadCostTime(LYSDK.getInstance().getApplication());
                        createNewTimer().start();
                    }
                };
                timerThread.start();
            }
        }
    }

    public void stopStaticscicsTask() {
        cancel();
        // Saves after cancelling, so the stored value is the remainder at the last tick; for
        // example, stopped with 45000 ms left, the next start counts 45000 ms before reporting.
        saveCostTime();
    }

    private void saveCostTime(){
        new HandlerThread("saveCountTime"){
            protected void onLooperPrepared() {
                SharedPreferences sharedPreferences = LYSDK.getInstance().getApplication().getSharedPreferences("LY_GameDurationStatistics", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putLong("costTime", costTime);
                // commit writes synchronously on this short-lived thread, which then quits its own
                // looper.
                editor.commit();
                Log.i("LYSDK","save costtime = "+ costTime);
                quit();
            }
        }.start();
    }

    public void loadCostTime(Context context){
        SharedPreferences sharedPreferences = context.getSharedPreferences("LY_GameDurationStatistics", Context.MODE_PRIVATE);
        costTime = sharedPreferences.getLong("costTime", 0);
    }

    private void cancel(){
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = null;
        // The timer's thread ends with it, also when its timer is not yet built.
        if (timerThread != null) {
            timerThread.quit();
        }
    }

    private CountDownTimer createNewTimer() {
        Log.i("LYSDK", "createNewTimer" +countdownTime);
        // Uses the saved remainder when there is one, otherwise the full interval.
        long useTime = countdownTime;
        if(costTime != 0){
            useTime = costTime;
        }
        countDownTimer = new CountDownTimer(useTime, rate){
            @Override
            public void onTick(long millisUntilFinished) {
                costTime = millisUntilFinished;
                Log.i("LYSDK","costTime: " + costTime);
            }

            @Override
            public void onFinish() {
                Log.i("LYSDK","onFinish");
                if (!isMainProcess) {
                    Log.i("LYSDK","no the MainProcess  stop report");
                } else {
                    LYReport.reportTime();
                    // Clears the remainder so the next timer runs a full interval; that timer is
                    // built and started on this same thread.
                    costTime = 0;
                    createNewTimer().start();
                }
            }
        };
        return countDownTimer;
    }

    public int getCountdownTime(){
        // Converted once and cached: the 120000 ms default gives 120. Later changes to
        // countdownTime don't reach the cached value.
        if(countdownTimeSecond <= 0) {
            countdownTimeSecond = countdownTime / 1000;
        }
        return countdownTimeSecond;
    }
}
