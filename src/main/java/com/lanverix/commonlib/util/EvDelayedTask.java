/*
 * Runs one listener callback after a delay on an Android Handler, with at most one run pending at
 * a time. Calling start first fires any pending run early through notifyAndCancel, then posts a
 * runnable tagged with the current task id. Both cancel and notifyAndCancel increment that id, so
 * a stale runnable that still runs sees a mismatch and does nothing. The param, handler, runnable
 * and id are all guarded by the object's monitor, and the runnable holds the task only through a
 * weak reference.
 */
package com.lanverix.commonlib.util;

import android.os.Handler;

import java.lang.ref.WeakReference;

public class EvDelayedTask {
    public interface OnDelayTimeoutListener
    {
        void onDelayTimeout(EvDelayedTask task, Object param);
    }

    /**
     * Default used by start() and start(param); every constructor overwrites it through init.
     */
    public long delay = 1000;  // equals 1 sec now
    /**
     * Added to every posted delay, so a delay of 1000 ms is posted as 1050 ms.
     */
    public long delayTolerance = 50;   // equals 50 ms now
    private OnDelayTimeoutListener _onDelayTimeoutListener = null;
    private Object param = null;

    /**
     * Generation counter: a posted runnable calls the listener only if the id it saved when posted
     * still equals this value.
     */
    private int _desiredTaskId = 0;
    private Handler _lastHandler = null;
    private _DelayTimeoutRunnable _lastRunnable = null;

    public EvDelayedTask()
    {
        init( null, 1000 );
    }

    public EvDelayedTask(OnDelayTimeoutListener onDelayTimeoutListener )
    {
        init( onDelayTimeoutListener, 1000 );
    }

    public EvDelayedTask(OnDelayTimeoutListener onDelayTimeoutListener, long delay )
    {
        init( onDelayTimeoutListener, delay );
    }

    public void setOnDelayTimeoutListener( OnDelayTimeoutListener listener )
    {
        this._onDelayTimeoutListener = listener;
    }

    public OnDelayTimeoutListener getOnDelayTimeoutListener()
    {
        return this._onDelayTimeoutListener;
    }

    public void start()
    {
        start( null, this.delay );
    }

    public void start( Object param )
    {
        start( param, this.delay );
    }

    /**
     * A pending run is completed first, so its listener gets the old param before the new one is
     * stored; the new runnable saves the id as it stands after that increment.
     */
    public void start( Object param, long delay )
    {
        this.notifyAndCancel();

        synchronized (this) {
            this.param = param;
            if (delay > 0) {
                // new Handler() binds to the calling thread's Looper, so the callback runs on that
                // thread, and start with a positive delay needs a thread that has one.
                _lastHandler = new Handler();
                _lastRunnable = new _DelayTimeoutRunnable(_desiredTaskId, this);
                _lastHandler.postDelayed(_lastRunnable, delay + delayTolerance);
            } else
            if (this._onDelayTimeoutListener != null )
            {
                // A zero or negative delay calls the listener at once on the calling thread, while
                // the lock is held; nothing is posted, so isDelaying stays false.
                this._onDelayTimeoutListener.onDelayTimeout(this, param);
                this.param = null;
            }
        }
    }

    public boolean isDelaying()
    {
        synchronized (this) {
            // True from posting until the runnable runs, or until cancel or notifyAndCancel clears
            // it.
            return _lastRunnable != null;
        }
    }

    public void cancel()
    {
        synchronized (this) {
            // If the runnable was already taken off the queue, removeCallbacks cannot stop it, but
            // the bumped id makes it skip the listener.
            ++this._desiredTaskId;
            if (this._lastHandler != null ) {
                this._lastHandler.removeCallbacks(this._lastRunnable);
                this._lastHandler = null;
            }

            this._lastRunnable = null;
            this.param = null;
        }
    }

    /**
     * Unlike cancel, this fires the listener with the stored param when a run is pending; with
     * nothing pending it only bumps the id and clears param. The listener runs while the monitor
     * is held.
     */
    public void notifyAndCancel()
    {
        synchronized (this)
        {
            ++this._desiredTaskId;
            if (this._lastRunnable != null) {
                if (this._lastHandler != null) {
                    this._lastHandler.removeCallbacks(this._lastRunnable);
                    this._lastHandler = null;
                }

                this._lastRunnable = null;
                if (this._onDelayTimeoutListener != null) {
                    this._onDelayTimeoutListener.onDelayTimeout(this, this.param);
                }
            }

            this.param = null;
        }
    }

    private void init(OnDelayTimeoutListener onDelayTimeoutListener, long delay )
    {
        this._onDelayTimeoutListener = onDelayTimeoutListener;
        this.delay = delay;
    }

    /**
     * Static, so it holds no strong reference to the task; if the task is collected first, run
     * returns without doing anything.
     */
    private static class _DelayTimeoutRunnable implements Runnable
    {
        private WeakReference<EvDelayedTask> owner = null;
        private int _savedTaskId = 0;

        public _DelayTimeoutRunnable( int taskId, EvDelayedTask pOwner )
        {
            _savedTaskId = taskId;
            this.owner = new WeakReference<EvDelayedTask>( pOwner );
        }

        @Override
        public void run()
        {
            final EvDelayedTask dt = this.owner.get();
            if( dt == null )
            {
                return;
            }

            synchronized (dt)
            {
                // Checked again under the lock because the weak reference can clear between the
                // first get and entering the monitor.
                if( this.owner.get() == null )
                    return;

                // Fields are cleared before the listener is called, so the listener can call start
                // again and schedule a fresh run.
                if( this._savedTaskId == this.owner.get()._desiredTaskId)
                {
                    Object param = this.owner.get().param;
                    this.owner.get()._lastHandler = null;
                    this.owner.get()._lastRunnable = null;
                    this.owner.get().param = null;
                    if (this.owner.get()._onDelayTimeoutListener != null)
                    {
                        this.owner.get()._onDelayTimeoutListener.onDelayTimeout(this.owner.get(), param);
                    }
                }
            }
        }
    }

}
