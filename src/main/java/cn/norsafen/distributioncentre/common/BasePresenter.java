/*
 * Presenter base that holds a context and a view and records the latest lifecycle event it has
 * observed. The lifecycle methods fire only after the presenter is added as an observer to a
 * Lifecycle. The three result callbacks are empty, so subclasses override just the ones they need.
 * Until the first event arrives, lifecycleState is 0, which matches none of the constants.
 */
package cn.norsafen.distributioncentre.common;

import android.content.Context;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

public class BasePresenter<V> implements IPresenter, LifecycleObserver {

    /**
     * Values rise in the order the lifecycle events arrive, from create (1) through destroy (6).
     */
    protected static final int ON_CREATE = 1;
    protected static final int ON_START = 2;
    protected static final int ON_RESUME = 3;
    protected static final int ON_PAUSE = 4;
    protected static final int ON_STOP = 5;
    protected static final int ON_DESTROY = 6;

    protected Context context;
    protected V view;
    /**
     * Holds one of the constants above, overwritten by each lifecycle callback.
     */
    protected int lifecycleState;

    private static final String TAG = "BasePresenter";

    public BasePresenter(Context context, V view) {
        this.context = context;
        this.view = view;
    }

    /**
     * Empty by default; a subclass that needs string results must override it.
     */
    @Override
    public void onSuccess(int type, String response) {

    }

    @Override
    public void onFail(int type, int status, String errorMsg) {

    }

    @Override
    public void onSuccess(int type, Object result) {

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void onCreate() {
        // Each handler stores only the latest state; no history is kept.
        lifecycleState = ON_CREATE;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        lifecycleState = ON_START;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume () {
        lifecycleState = ON_RESUME;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause () {
        lifecycleState = ON_PAUSE;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onStop () {
        lifecycleState = ON_STOP;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy () {
        lifecycleState = ON_DESTROY;
    }

}
