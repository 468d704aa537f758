/*
 * CountDownTimer that passes each tick to an optional listener as whole seconds left, and passes
 * the end as onTimeFinished.
 */
package cn.norsafen.distributioncentre.util;

import android.os.CountDownTimer;

/**
 * 倒计时；每次 tick 回调剩余秒数。
 */
public class CountDownTimerUtils extends CountDownTimer {

    private OnDownTimerListener mListener;

    public CountDownTimerUtils(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }

    public void setOnDownTimerListener(OnDownTimerListener listener) {
        mListener = listener;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (mListener != null) {
            // Adding 999 rounds up: 4001 ms gives 5 and 4000 ms gives 4, so the last tick before
            // the end shows 1 rather than 0.
            mListener.currentSeconds((millisUntilFinished + 999) / 1000);
        }
    }

    @Override
    public void onFinish() {
        if (mListener != null) {
            mListener.onTimeFinished();
        }
    }

    public interface OnDownTimerListener {
        /** Seconds left, rounded up. */
        void currentSeconds(long seconds);

        void onTimeFinished();
    }
}
