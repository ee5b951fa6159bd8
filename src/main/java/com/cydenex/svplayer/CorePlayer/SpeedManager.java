/*
 * Paces decoded frames against the wall clock so that each frame is released about as long after
 * the previous one as their timestamp gap says, scaled by a speed factor. The first call to
 * preRender or preRenderForFastForward records a wall-clock time and a timestamp as the reference.
 * Each later call sleeps off the remaining gap and then moves the reference forward. reset, called
 * from another thread, ends a pending wait and forces the next call to start a new reference.
 * destroyManager stops all waiting until reset runs.
 */
package com.cydenex.svplayer.CorePlayer;

import android.util.Log;

public class SpeedManager {

    private static final String TAG = SpeedManager.class.getSimpleName();
    private long                mFixedFrameDurationMs;
    private long                mPrevPresentMsForSpeedUp;
    private static final long   ONE_SECOND = 1000l;
    private boolean             printLog = false;
    /**
     * Cleared by destroyManager and set again by reset; while false, both pacing methods return at
     * once.
     */
    private volatile boolean    running = true;
    /**
     * Set by reset to end a wait early; cleared only when the next call starts a new reference.
     */
    private volatile boolean    breakSleeping = false;
    private PlayMode            playMode = PlayMode.NORMAL;

    public void setFixedPlaybackRate(int fps){
        // Integer division; fps 0 throws ArithmeticException.
        mFixedFrameDurationMs = ONE_SECOND / fps;
    }

    public void setFixedPlaybackRate(int fps, float speed){
        // The division is done on whole numbers before scaling: fps 30 and speed 0.5 give 1000/30
        // = 33, then 16.5, truncated to 16.
        mFixedFrameDurationMs = (long) (ONE_SECOND / fps * speed);
        Log.e(TAG, "setFixedPlaybackRate mFixedFrameDurationUsec:" + mFixedFrameDurationMs);
    }

    public enum PlayMode{
        NORMAL, SPEED_UP, FAST_FORWARD
    }

    /**
     * -1 means no reference yet, so the next call only records one and does not sleep.
     */
    private volatile long mPrevMonoMsForSpeedUp = -1;

    /**
     * Timestamp differences are compared directly with System.currentTimeMillis differences, so
     * both must be in the same unit.
     */
    public void preRender(long presentTimeUsec, int timeScale, float speed){

        if(!running){
            return;
        }

        if(mPrevMonoMsForSpeedUp == -1){
            mPrevMonoMsForSpeedUp = System.currentTimeMillis();
            mPrevPresentMsForSpeedUp = presentTimeUsec;
            breakSleeping = false;
            if(printLog){
                Log.d(TAG, "preRender init mPrevMonoMsForSpeedUp:" + mPrevMonoMsForSpeedUp + ", mPrevPresentMsForSpeedUp:" + mPrevPresentMsForSpeedUp + ", rate:" + speed);
            }
        }else{
            // Speed scales the gap: a gap of 40 at speed 0.5 gives 20 to wait, less the time
            // already spent since the last release.
            long frameTimeMs = (long) ((presentTimeUsec - mPrevPresentMsForSpeedUp) * speed);
            long timeTrip    = System.currentTimeMillis() - mPrevMonoMsForSpeedUp;
            long sleepTime   = frameTimeMs - timeTrip;
            // A speed below 1 shortens every wait, which is reported as SPEED_UP.
            if(speed < 1){
                playMode = PlayMode.SPEED_UP;
            }else{
                playMode = PlayMode.NORMAL;
            }
            if(printLog) Log.d(TAG, "preRender sleepTime:" + sleepTime + ", timeTrip:" + timeTrip + ", frameTime:" + frameTimeMs + ", realFrameTime:" + (presentTimeUsec - mPrevPresentMsForSpeedUp) + ", rate:" + speed);
            if(sleepTime > 0){
                long sysTime    = System.currentTimeMillis();
                long dstTime    = sysTime + sleepTime;
                // Sleeps in 10 ms steps and stops once within 10 ms of the target, so release can
                // come up to about 10 ms early. Each step rechecks running and breakSleeping, so a
                // stop or reset ends the wait within one step.
                while(running && sysTime < (dstTime - 10) && !breakSleeping){
                    try {
                        Thread.sleep(10);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    sysTime = System.currentTimeMillis();
                }
            }
            // The reference is taken after sleeping, so the next wait is measured from when this
            // frame was released, unless a reset ended the wait.
            synchronized (this) {
                if(breakSleeping){
                    return;
                }
                mPrevMonoMsForSpeedUp   = System.currentTimeMillis();
                mPrevPresentMsForSpeedUp= presentTimeUsec;
            }

        }
    }

    /**
     * Like preRender without scaling, except that a large timestamp gap is treated as a skip.
     */
    public void preRenderForFastForward(long presentTimeUsec, boolean isMaxSpeed){

        if(!running){
            return;
        }

        if(mPrevMonoMsForSpeedUp == -1){
            mPrevMonoMsForSpeedUp = System.currentTimeMillis();
            mPrevPresentMsForSpeedUp = presentTimeUsec;
            breakSleeping = false;
            if(printLog) Log.d(TAG, "preRenderForFastForward init mPrevMonoMsForSpeedUp:" + mPrevMonoMsForSpeedUp + ", mPrevPresentMsForSpeedUp:" + mPrevPresentMsForSpeedUp);
        }else{
            long frameTimeMs = presentTimeUsec - mPrevPresentMsForSpeedUp;
            long timeTrip    = System.currentTimeMillis() - mPrevMonoMsForSpeedUp;
            long sleepTime   = frameTimeMs - timeTrip;
            // A gap of 1300 or more, such as a jump of several seconds, waits a fixed 200 instead
            // of the full gap.
            if(frameTimeMs >= (ONE_SECOND + 300)){
                sleepTime = 200;
                playMode = PlayMode.FAST_FORWARD;
            }else{
                playMode = PlayMode.NORMAL;
            }
            if(printLog) Log.d(TAG, "preRenderForFastForward sleepTime:" + sleepTime + ", timeTrip:" + timeTrip + ", frameTime:" + presentTimeUsec + ", realFrameTime:" + (presentTimeUsec - mPrevPresentMsForSpeedUp) + ", playMode:" + playMode.toString());
            if(sleepTime > 0){
                long sysTime    = System.currentTimeMillis();
                long dstTime    = sysTime + sleepTime;
                while(running && sysTime < (dstTime - 10) && !breakSleeping){
                    try {
                        Thread.sleep(10);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    sysTime = System.currentTimeMillis();
                }
            }
            synchronized (this) {
                if(breakSleeping){
                    return;
                }
                mPrevMonoMsForSpeedUp   = System.currentTimeMillis();
                mPrevPresentMsForSpeedUp= presentTimeUsec;
            }


        }
    }

    public PlayMode getPlayMode(){
        return playMode;
    }

    public void destroyManager(){
        running = false;
    }

    /**
     * Holding the lock keeps a pacing method from saving its reference between the breakSleeping
     * check and the update.
     */
    public synchronized void reset(){
        if(printLog) Log.d(TAG, "reset: called......");
        breakSleeping = true;

        mFixedFrameDurationMs  = 0;
        mPrevMonoMsForSpeedUp  = -1;
        mPrevPresentMsForSpeedUp = 0;
        running = true;
    }
}
