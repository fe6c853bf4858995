package com.lanverix.commonlib.ui.animation;

import android.view.View;

import com.lanverix.commonlib.util.EvDelayedTask;
import com.lanverix.commonlib.util.EvLog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"WeakerAccess"})
public class EvAnimation {
    // These are shared by every instance. disableAllAnimation sends all starts and stops through
    // the dummy path.
    public static boolean disableAllAnimation = false;      // 전체 애니메이션 동작 여부
    public static long DefaultDuration = 300;               // 기본 애니메이션 실행 시간 (밀리초기준)
    public static boolean logAnimationEvent = false;
    public static boolean logListenerEvent = false;
    public static boolean logTargetVisibility = false;

    public enum EvAnimationCurve {
        Linear,             // --
        EaseIn,             // /
        EaseOut,            // \
        EaseInEaseOut,      // /-\
    }

    public enum RepeatMode {
        Restart,        // --/--/--/--/--/
        Reverse,        // -/\-/\-/\-/\-/
    }

    private boolean _dummyAnimation = false;            // 빈(방해하지않는) 애니메이션 여부
    private boolean _dummyAnimationUseDelay = true;     // 빈(방해하지않는) 애니메이션에서 duration 만큼 대기할지 여부

    private WeakReference<View> _viewToAnimate = null;  // (call setViewToAnimate) 애니메이션을 적용할 View
    private Object _extraData = null;                   // 임의로 사용하는 객체
    private boolean _animating = false;                 // 애니메이션 동작중임을 나타냄
    private boolean _activateListenerEvenIfNotStarted = true; // onStart 시점이 되지 않고, onStop 만 된 경우에 대한 처리. (애니메이션이 완료되지 않았지만 멈춘경우, 애니메이션 시작전에 멈춘경우)
    // A count of n runs n + 1 passes in total. Values below -1 are rejected by setRepeatCount.
    private int _repeatCount = 0;                       // (call setRepeatCount) 반복횟수 (1 이상이면, 최초 시작시점의 모양까지 포함한 횟수), -1이면 무한 반복
    private RepeatMode _repeatMode = RepeatMode.Restart;    // (call setRepeatMode) 반복 동작방식
    private long _delayTime = 0;                        // 애니메이션 시작 전 대기 시간 (0이면 대기없이 애니메이션 시작)
    // DefaultDuration is read only at construction, so changing it affects only instances created
    // afterward.
    private long _duration = EvAnimation.DefaultDuration;   // 애니메이션 실행 걸리는 시간 (밀리초기준)
    private EvAnimationCurve _curve = EvAnimationCurve.EaseInEaseOut;   // 애니메이션 시간 동작 곡선

    private boolean _hideTargetUntilStart = false;      // (call setHideTargetUntilStart) onStart 시점까지는 타겟뷰를 감추었다가 보여줌. true=onStart 전까지는 감추었다가 onStart 에서 애니메이션 시작시 보여줌, false=이전에 보이던 상태를 유지
    private boolean _hideTargetAfterStop = false;       // (call setHideTargetAfterStop) onStop 시점 이후에 타겟뷰를 감춤. true=onStop 이후 타겟뷰를 감춤, false=이전에 보이던 상태를 유지

    private List<_OnAnimationStartListenerData> _onAnimationStartListener = new ArrayList<_OnAnimationStartListenerData>();
    private final List<OnAnimationStartListener> _activateOnStartListenerTmpList = new ArrayList<OnAnimationStartListener>();
    private List<_OnAnimationStopListenerData> _onAnimationStopListener = new ArrayList<_OnAnimationStopListenerData>();
    private final List<OnAnimationStopListener> _activateOnStopListenerTmpList = new ArrayList<OnAnimationStopListener>();
    private List<_OnAnimationRepeatListenerData> _onAnimationRepeatListener = new ArrayList<_OnAnimationRepeatListenerData>();
    private final List<OnAnimationRepeatListener> _activateOnRepeatListenerTmpList = new ArrayList<OnAnimationRepeatListener>();

    private boolean _needCreateAnimation = true;        // 애니메이션 구성물이 생성 필요한 상태인지
    private boolean _startAnimationFlag = false;        // start 처리한 상태 (애니메이션 또는 빈 애니메이션이 시작한 상태), start 취소 상태일 경우 해제됨.
    private boolean _doStartAnimationFlag = false;      // 대기 시간이 지나 애니메이션이 실제로 시작되었음을 나타냄.
    private boolean _targetVisible = true;              // 타겟뷰에 마지막으로 적용한 visible 상태

    private EvDelayedTask _aniStartDelayTask = null;
    // The listeners are static and receive the animation as the task parameter, so they hold no
    // reference to any instance.
    private static EvDelayedTask.OnDelayTimeoutListener _aniStartDelayTimeoutListener = new EvDelayedTask.OnDelayTimeoutListener() {
        @Override
        public void onDelayTimeout(EvDelayedTask task, Object param) {
            ((EvAnimation)param).onAniDelayTimeout();
        }
    };
    private static EvDelayedTask.OnDelayTimeoutListener _dummyAniStartDelayTimeoutListener = new EvDelayedTask.OnDelayTimeoutListener() {
        @Override
        public void onDelayTimeout(EvDelayedTask task, Object param) {
            EvAnimation animation = (EvAnimation)param;
            if (EvAnimation.logAnimationEvent) {
                EvLog.vTrim("EvAnimation", String.format("doStartDummyAnimation, (%s %08X)", animation.getClass().getSimpleName(), animation.hashCode()));
            }

            // 애니메이션 시작 시 타겟 객체 보임처리함.
            if (animation.isHideTargetUntilStart()) {
                animation.setTargetVisible(true);
            }
            // notifyStart sets this flag too. It is set first so a stop issued from a start
            // listener takes the running branch.
            animation._doStartAnimationFlag = true;

            animation.notifyStart();

            // delay 를 사용하는 경우 dummy animation 의 duration 만큼 대기 후 반복 여부를 확인함.
            if (animation.isDummyAnimationUseDelay()) {
                // With the delay, the total time is the delay plus duration * (repeat count + 1),
                // the same as getDurationWithRepeat for finite counts.
                animation._aniStartDelayStart(_dummyAniOnDurationDelayTimeoutListener, animation.getDuration());
            } else {
                animation.checkRepeatDummyAnimation();
            }
        }
    };
    private static EvDelayedTask.OnDelayTimeoutListener _dummyAniOnDurationDelayTimeoutListener = new EvDelayedTask.OnDelayTimeoutListener() {
        @Override
        public void onDelayTimeout(EvDelayedTask task, Object param) {
            ((EvAnimation)param).checkRepeatDummyAnimation();
        }
    };

    private int _dummyAniRepeatLeftCount = 0;            // 남은 반복 횟수
    private EvDelayedTask _dummyAniRepeatDelayTask = null;
    private static EvDelayedTask.OnDelayTimeoutListener _dummyAniRepeatDelayTimeoutListener = new EvDelayedTask.OnDelayTimeoutListener() {
        @Override
        public void onDelayTimeout(EvDelayedTask task, Object param) {
            ((EvAnimation)param).checkRepeatDummyAnimation();
        }
    };


    ////////////////////////////////////////////////////////////////////////////////////////////
    // Begin - property
    // 빈 애니메이션으로 설정 여부
    public void setDummyAnimation(boolean isDummy) {
        // This stops with the old mode so the stop path matches how the current run was started,
        // before the mode changes.
        stopAnimation();   // dummy animation 설정 변경시 기존 동작중이면 일단 stop 을 건다.
        _dummyAnimation = isDummy;
    }

    public boolean isDummyAnimation() {
        return _dummyAnimation;
    }


    // 빈 애니메이션에서 duration 만큼의 delay 를 적용하는지 설정 여부. 참이면 delay 를 적용하고, 거짓이면 적용하지 않음.
    public void setDummyAnimationUseDelay(boolean use) {
        _dummyAnimationUseDelay = use;
    }

    public boolean isDummyAnimationUseDelay() {
        return _dummyAnimationUseDelay;
    }


    // 애니메이션을 적용할 View
    public void setViewToAnimate(View view) {
        _viewToAnimate = new WeakReference<View>(view);
    }

    public View getViewToAnimate() {
        // The view is held weakly, so this can return null once the view is collected, even after
        // setViewToAnimate.
        return (_viewToAnimate == null) ? null : _viewToAnimate.get();
    }


    // 사용자 객체
    public void setExtraData(Object data) {
        _extraData = data;
    }

    public Object getExtraData() {
        return _extraData;
    }


    // 애니메이션 동작이 완료되지 않았지만, stop 된것에 대해서도 listener 를 활성화 할지 여부. default == true
    public void setActivateListenerEvenIfNotStarted(boolean activate) {
        _activateListenerEvenIfNotStarted = activate;
    }

    public boolean isActivateListenerEvenIfNotStarted() {
        return _activateListenerEvenIfNotStarted;
    }


    // 반복 횟수 (1 이상이면, 최초 시작시점의 모양까지 포함한 횟수), -1이면 무한 반복
    public void setRepeatCount(int count) {
        // Values below -1 are ignored silently and the previous count is kept.
        if (count >= -1) {      // -1 또는 0 이상이여야함.
            _repeatCount = count;
        }
    }

    public int getRepeatCount() {
        return _repeatCount;
    }


    // 반복 동작방식
    public void setRepeatMode(RepeatMode mode) {
        _repeatMode = mode;
    }

    public RepeatMode getRepeatMode() {
        return _repeatMode;
    }


    // 애니메이션 시작 전 대기 시간 (0이면 대기없이 애니메이션 시작)
    // 구현부 참조: startAnimation()
    public void setDelayTime(long delayTime) {
        _delayTime = delayTime;
    }

    public long getDelayTime() {
        return _delayTime;
    }


    // 애니메이션 실행 걸리는 시간 (밀리초기준)
    public void setDuration(long duration) {
        _duration = duration;
    }

    public long getDuration() {
        return _duration;
    }

    // 애니메이션 실행 걸리는 시간, 반복횟수가 반영됨. (밀리초기준)
    public long getDurationWithRepeat() {
        // -1 (infinite) returns one duration. Otherwise the result is the first pass plus the
        // repeats. For example, duration 300 with repeat count 2 gives 300 * 3 = 900.
        return (getRepeatCount() < 0) ? getDuration() : (getDuration() * (getRepeatCount() + 1)); // 반복횟수 1은 duration 2개 분량
    }


    // 애니메이션 시간 동작 곡선
    public void setCurve(EvAnimationCurve curve) {
        _curve = curve;
    }

    public EvAnimationCurve getCurve() {
        return _curve;
    }


    // onStart 시점까지는 타겟뷰를 감추었다가 보여줌. false=이전에 보이던 상태를 유지
    public void setHideTargetUntilStart(boolean hide) {
        _hideTargetUntilStart = hide;
    }

    public boolean isHideTargetUntilStart() {
        return _hideTargetUntilStart;
    }

    // onStop 시점 이후에 타겟뷰를 감춤. false=이전에 보이던 상태를 유지
    public void setHideTargetAfterStop(boolean hide) {
        _hideTargetAfterStop = hide;
    }

    public boolean isHideTargetAfterStop() {
        return _hideTargetAfterStop;
    }

    // 애니메이션 동작중 여부
    public boolean isAnimating() {
        return _animating;
    }


    public void addOnStartListener(OnAnimationStartListener listener) {
        addOnStartListener(listener, false);
    }

    public synchronized void addOnStartListener(OnAnimationStartListener listener, boolean bAutoRemoveAfterActiviated) {
        _onAnimationStartListener.add(new _OnAnimationStartListenerData(listener, bAutoRemoveAfterActiviated));
    }

    // This removes every entry with the same listener reference. The --i keeps the index on the
    // element that shifted into the removed slot.
    public synchronized void removeOnStartListener(OnAnimationStartListener listener) {
        for (int i = 0; i < _onAnimationStartListener.size(); i++) {
            if (_onAnimationStartListener.get(i).listener == listener) {
                _onAnimationStartListener.remove(i);
                --i;
            }
        }
    }

    private synchronized void activateOnStartListener() {
        onStartAnimation();

        // Listeners are copied to a temp list first, so a callback can add or remove listeners
        // without breaking the index loop. Auto-remove entries are dropped before their callback
        // runs, so each fires at most once. The callbacks run while this object's lock is held.
        _activateOnStartListenerTmpList.clear();
        for (int i = 0; i < _onAnimationStartListener.size(); i++) {
            final _OnAnimationStartListenerData data = _onAnimationStartListener.get(i);
            if (data.bAutoRemoveAfterActivated) {
                _onAnimationStartListener.remove(i);
                i--;
            }
            _activateOnStartListenerTmpList.add(data.listener);
        }

        // notify
        for (int i = 0; i < _activateOnStartListenerTmpList.size(); i++) {
            _activateOnStartListenerTmpList.get(i).onAnimationStart(this);
        }
    }

    public void addOnStopListener(OnAnimationStopListener listener) {
        addOnStopListener(listener, false);
    }

    public synchronized void addOnStopListener(OnAnimationStopListener listener, boolean bAutoRemoveAfterActiviated) {
        _onAnimationStopListener.add(new _OnAnimationStopListenerData(listener, bAutoRemoveAfterActiviated));
    }

    public synchronized void removeOnStopListener(OnAnimationStopListener listener) {
        for (int i = 0; i < _onAnimationStopListener.size(); i++) {
            if (_onAnimationStopListener.get(i).listener == listener) {
                _onAnimationStopListener.remove(i);
                --i;
            }
        }
    }

    private synchronized void activateOnStopListener() {
        onStopAnimation();

        _activateOnStopListenerTmpList.clear();
        for (int i = 0; i < _onAnimationStopListener.size(); i++) {
            final _OnAnimationStopListenerData data = _onAnimationStopListener.get(i);
            if (data.bAutoRemoveAfterActivated) {
                _onAnimationStopListener.remove(i);
                i--;
            }
            _activateOnStopListenerTmpList.add(data.listener);
        }

        // notify
        for (int i = 0; i < _activateOnStopListenerTmpList.size(); i++) {
            _activateOnStopListenerTmpList.get(i).onAnimationStop(this);
        }
    }


    public void addOnRepeatListener(OnAnimationRepeatListener listener) {
        addOnRepeatListener(listener, false);
    }

    public synchronized void addOnRepeatListener(OnAnimationRepeatListener listener, boolean bAutoRemoveAfterActiviated) {
        _onAnimationRepeatListener.add(new _OnAnimationRepeatListenerData(listener, bAutoRemoveAfterActiviated));
    }

    public synchronized void removeOnRepeatListener(OnAnimationRepeatListener listener) {
        for (int i = 0; i < _onAnimationRepeatListener.size(); i++) {
            if (_onAnimationRepeatListener.get(i).listener == listener) {
                _onAnimationRepeatListener.remove(i);
                --i;
            }
        }
    }

    // Auto-remove repeat listeners are not dropped here, because they must fire on every repeat.
    // checkRemoveOnRepeatListener drops them once, in notifyStop.
    private synchronized void activateOnRepeatListener() {
        onRepeatAnimation();

        _activateOnRepeatListenerTmpList.clear();
        for (int i = 0; i < _onAnimationRepeatListener.size(); i++) {
            final _OnAnimationRepeatListenerData data = _onAnimationRepeatListener.get(i);
            _activateOnRepeatListenerTmpList.add(data.listener);
        }

        // notify
        for (int i = 0; i < _activateOnRepeatListenerTmpList.size(); i++) {
            _activateOnRepeatListenerTmpList.get(i).onAnimationRepeat(this);
        }
    }

    // 반복 리스너는 애니메이션 종료 시점에 자동 삭제 처리함.
    private synchronized void checkRemoveOnRepeatListener() {
        for (int i = 0; i < _onAnimationRepeatListener.size(); i++) {
            if (_onAnimationRepeatListener.get(i).bAutoRemoveAfterActivated) {
                _onAnimationRepeatListener.remove(i);
                --i;
            }
        }
    }

    // End - property


    ////////////////////////////////////////////////////////////////////////////////////////////
    // Begin - method
    // 설정값대로 애니메이션 시작.
    public void startAnimation() {
        startAnimationAfterDelay(getDelayTime());
    }

    public void startAnimationAfterDelay(long delayMillisec) {
        // This runs once, on the first start, whether the path is dummy or real.
        if (_needCreateAnimation) {
            _needCreateAnimation = false;
            onCreateAnimation();
        }

        // Delays under 10 ms are treated as 0. With 0, _aniStartDelayStart calls the listener
        // right away on the caller's thread, so the start happens before this method returns.
        if (delayMillisec < 10) {
            delayMillisec = 0;
        }

        // This comes before stopAnimation because the dummy path stops its own previous run inside
        // checkStartDummyAnimation.
        if (checkStartDummyAnimation(delayMillisec)) {
            return;
        }

        stopAnimation();    // 시작 조건 갱신, 수행중인 애니메이션 멈춤.

        // When false, the previous run has already been stopped above and nothing new starts.
        if (!onUpdateAnimation()) {
            return;
        }

        // debug log
        if (logAnimationEvent) {
            EvLog.vTrim("EvAnimation", String.format("startAnimationAfterDelay(%d), (%s %08X)", delayMillisec, getClass().getSimpleName(), hashCode()));
        }
        _startAnimationFlag = true;     // 시작/종료 처리를 위한 변수.
        _doStartAnimationFlag = false;

        // 애니메이션을 시작하기 전까지 타겟 객체는 감춤처리함.
        if (isHideTargetUntilStart()) {
            setTargetVisible(false);
        }
        _aniStartDelayStart(_aniStartDelayTimeoutListener, delayMillisec);
    }

    // 동작중인 애니메이션을 멈춤, 애니메이션 시작 대기시간중에 멈추면 시작안하고 대기만 종료함.
    public void stopAnimation() {
        // In dummy mode, or when disableAllAnimation is set, the real stop path is never reached.
        // The path is chosen from the current values, not from how the run was started.
        if (checkStopDummyAnimation()) {
            return;
        }

        _aniStartDelayStop();

        // 진행중이던 애니메이션 종료 처리
        if (_startAnimationFlag) {
            if (logAnimationEvent) {
                EvLog.vTrim("EvAnimation", String.format("stopAnimation, (%s %08X)", getClass().getSimpleName(), hashCode()));
            }

            // Start was requested but the delay has not run out, so no real animation exists.
            // Listeners get a start and stop pair so each start has its stop. Without this flag,
            // nothing fires and _startAnimationFlag stays set.
            if (_doStartAnimationFlag == false) {
                // start/stop 호출사이 delay 동안 stop 이 된 경우를 처리함.
                if (isActivateListenerEvenIfNotStarted()) {
                    notifyStart();      // start/stop 리스너를 동작시킴.
                    notifyStop();
                }
            } else {
                // 애니메이션을 멈춤
                doStopAnimation();
            }
        }
    }


    ///////////////////////
    // subclass 에서 처리 필요
    // 애니메이션 동작시 호출됨.
    protected void doStartAnimation() {
        EvLog.assertMsg("EvAnimation", "subclass must override this");
    }

    // 애니메이션 멈춤 요청을 처리
    protected void doStopAnimation() {
        EvLog.assertMsg("EvAnimation", "subclass must override this");
    }
    ///////////////////////


    // 타겟 View 의 visibility 적용 (VISIBLE or INVISIBLE)
    protected void setTargetVisible(boolean visible) {
        if (logTargetVisibility) {
            EvLog.vTrim("EvAnimation", String.format("setTargetVisible(%s), (%s %08X)", visible ? "true" : "false", getClass().getSimpleName(), hashCode()));
        }
        _targetVisible = visible;
        if (getViewToAnimate() != null) {
            // INVISIBLE keeps the view's layout space, unlike GONE. _targetVisible is recorded
            // even when the view has been collected.
            getViewToAnimate().setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
    }

    protected boolean isTargetVisible() {
        return _targetVisible;
    }


    // End - method


    ////////////////////////////////////////////////////////////////////////////////////////////
    // Begin - internal function
    // 애니메이션 시작 시점에 애니메이션 초기화.
    // return false 이면, 무시하라는 뜻이므로, startAnimation 함수를 바로 종료해야함.
    protected boolean onUpdateAnimation() {
        // true 를 반환해야 startAnimationAfterDelay() 에서 후속 처리를 함.
        return true;
    }

    // 최초 애니메이션 시작 시 한 번 호출되어 애니메이션 구성물을 생성함.
    protected void onCreateAnimation() {
    }

    // 애니메이션 시작 호출
    protected void onStartAnimation() {
    }

    // 애니메이션 종료 호출
    protected void onStopAnimation() {
    }

    protected void onRepeatAnimation() {
    }


    protected final void notifyStart() {
        if (logListenerEvent) {
            EvLog.vTrim("EvAnimation", String.format("notifyStart, (%s %08X)", getClass().getSimpleName(), hashCode()));
        }

        _animating = true;          // 동작중임을 표현
        _doStartAnimationFlag = true;
        // Listeners may call startAnimation or stopAnimation from the callback, which resets these
        // flags. Setting the flags after the callbacks would overwrite the state the listener
        // left.
        activateOnStartListener();  // keep this statement in last line
    }

    protected final void notifyStop() {
        if (logListenerEvent) {
            EvLog.vTrim("EvAnimation", String.format("notifyStop, (%s %08X)", getClass().getSimpleName(), hashCode()));
        }

        _animating = false;
        _startAnimationFlag = false;    // 전체 동작이 종료되었음.
        _doStartAnimationFlag = false;

        if (isHideTargetAfterStop()) {
            setTargetVisible(false);
        }

        // Auto-remove repeat listeners are dropped here, once per run, so they fire on every
        // repeat of the run that ends.
        checkRemoveOnRepeatListener();

        // Same as notifyStart: a listener may restart the animation here, and later statements
        // would clobber the new run's flags.
        activateOnStopListener();       // Keep this statement in last line
    }

    protected final void notifyRepeat() {
        if (logListenerEvent) {
            EvLog.vTrim("EvAnimation", String.format("notifyRepeat, (%s %08X)", getClass().getSimpleName(), hashCode()));
        }

        activateOnRepeatListener();       // Keep this statement in last line
    }


    // This cancels any pending task first, so at most one start or duration timer is live per
    // instance.
    private void _aniStartDelayStart(EvDelayedTask.OnDelayTimeoutListener listener, long delayTime) {
        _aniStartDelayStop();

        if (delayTime > 0) {
            _aniStartDelayTask = new EvDelayedTask(listener, delayTime);
            _aniStartDelayTask.start(this);     // parameter = (EvAnimation)this
        } else {
            listener.onDelayTimeout(null, this);
        }
    }

    private void _aniStartDelayStop() {
        if (_aniStartDelayTask != null) {
            _aniStartDelayTask.cancel();
            _aniStartDelayTask = null;
        }
    }

    private void onAniDelayTimeout() {
        // This is set before doStartAnimation, so a stop from here on goes through doStopAnimation
        // instead of the synthetic start and stop pair. _animating stays false until notifyStart
        // is called.
        _doStartAnimationFlag = true;
        if (logAnimationEvent) {
            EvLog.vTrim("EvAnimation", String.format("doStartAnimation, (%s %08X)", getClass().getSimpleName(), hashCode()));
        }

        // 애니메이션을 시작시 타겟 객체 보임처리함.
        if (isHideTargetUntilStart()) {
            setTargetVisible(true);
        }

        doStartAnimation();     // 애니메이션 시작 요청
    }

    private boolean checkStartDummyAnimation(long delayMillisec) {
        if (!isDummyAnimation() && !disableAllAnimation) {
            return false;
        }

        // This clears any pending start or repeat task and stops the previous run, firing its
        // listeners, before the new run's flags are set.
        checkStopDummyAnimation();

        if (logAnimationEvent) {
            EvLog.vTrim("EvAnimation", String.format("startDummyAnimationAfterDelay(%d), (%s %08X)", delayMillisec, getClass().getSimpleName(), hashCode()));
        }

        // start 시작 flag 설정
        _startAnimationFlag = true;
        _doStartAnimationFlag = false;
        // -1 is copied as is, which keeps the dummy run repeating until stopped.
        _dummyAniRepeatLeftCount = getRepeatCount();

        // 시작 전까지 타겟 객체 감춤 처리
        if (isHideTargetUntilStart()) {
            setTargetVisible(false);
        }
        _aniStartDelayStart(_dummyAniStartDelayTimeoutListener, delayMillisec);

        return true;
    }

    private void _dummyAniRepeatDelayStart(EvDelayedTask.OnDelayTimeoutListener listener, long delayTime) {
        _dummyAniRepeatDelayStop();

        if (delayTime > 0) {
            _dummyAniRepeatDelayTask = new EvDelayedTask(listener, delayTime);
            _dummyAniRepeatDelayTask.start(this);     // parameter = (EvAnimation)this
        } else {
            listener.onDelayTimeout(null, this);
        }
    }

    private void _dummyAniRepeatDelayStop() {
        if (_dummyAniRepeatDelayTask != null) {
            _dummyAniRepeatDelayTask.cancel();
            _dummyAniRepeatDelayTask = null;
        }
    }

    // Worked example with repeat count 2: left 2 becomes 1 and fires repeat, 1 becomes 0 and fires
    // repeat, then 0 fires stop. That is 3 durations and 2 repeat events. With -1 the count is
    // never decremented and never reaches 0, so it repeats until stopAnimation.
    private boolean checkRepeatDummyAnimation() {
        if (!isDummyAnimation() && !disableAllAnimation) {
            return false;
        }

        // Zero left means the last pass is done. This is also the state after
        // checkStopDummyAnimation, so a late timeout ends with a stop instead of repeating.
        if (_dummyAniRepeatLeftCount == 0) {
            if (logAnimationEvent) {
                EvLog.vTrim("EvAnimation", String.format("onStopDummyAnimation, (%s %08X)", getClass().getSimpleName(), hashCode()));
            }
            notifyStop();
            return true;
        }

        if (_dummyAniRepeatLeftCount > 0) {
            _dummyAniRepeatLeftCount--;
        }

        notifyRepeat();

        // repeat 처리를 위해, duration 적용
        if (isDummyAnimationUseDelay()) {
            _dummyAniRepeatDelayStart(_dummyAniRepeatDelayTimeoutListener, getDuration());
        } else if (_dummyAniRepeatLeftCount >= 0) {   // 무한 반복은 delay 없이 반복할 수 없으므로 stop 호출까지 동작중으로 둔다.
            checkRepeatDummyAnimation();
        }
        return true;
    }

    private boolean checkStopDummyAnimation() {
        if (!isDummyAnimation() && !disableAllAnimation) {
            return false;
        }

        _aniStartDelayStop();
        _dummyAniRepeatDelayStop();

        // Setting the count to 0 means a repeat callback that is already running ends with a stop
        // instead of scheduling another pass.
        _dummyAniRepeatLeftCount = 0;

        // 진행중이던 애니메이션 종료 처리
        if (_startAnimationFlag) {
            if (logAnimationEvent) {
                EvLog.vTrim("EvAnimation", String.format("stopDummyAnimation, (%s %08X)", getClass().getSimpleName(), hashCode()));
            }

            if (_doStartAnimationFlag == false) {
                // start/stop 호출사이 delay 동안 stop 이 된 경우를 처리함.
                if (isActivateListenerEvenIfNotStarted()) {
                    notifyStart();      // start/stop 리스너를 동작시킴.
                    notifyStop();
                }
            } else {
                notifyStop();
            }
        }
        // This returns true even when nothing was running, so the caller always skips the real
        // stop path in this mode.
        return true;
    }
    // End - internal function


    ////////////////////////////////////////////////////////////////////////////////////////////
    // Begin - inner class
    public interface OnAnimationStartListener {
        void onAnimationStart(EvAnimation anim);
    }

    public interface OnAnimationStopListener {
        void onAnimationStop(EvAnimation anim);
    }

    public interface OnAnimationRepeatListener {
        void onAnimationRepeat(EvAnimation anim);
    }

    private static class _OnAnimationStartListenerData {
        public OnAnimationStartListener listener = null;
        public boolean bAutoRemoveAfterActivated = false;

        public _OnAnimationStartListenerData(OnAnimationStartListener _listener, boolean _bAutoRemoveAfterActivated) {
            listener = _listener;
            bAutoRemoveAfterActivated = _bAutoRemoveAfterActivated;
        }
    }

    private static class _OnAnimationStopListenerData {
        public OnAnimationStopListener listener = null;
        public boolean bAutoRemoveAfterActivated = false;

        public _OnAnimationStopListenerData(OnAnimationStopListener _listener, boolean _bAutoRemoveAfterActivated) {
            listener = _listener;
            bAutoRemoveAfterActivated = _bAutoRemoveAfterActivated;
        }
    }

    private static class _OnAnimationRepeatListenerData {
        public OnAnimationRepeatListener listener = null;
        public boolean bAutoRemoveAfterActivated = false;

        public _OnAnimationRepeatListenerData(OnAnimationRepeatListener _listener, boolean _bAutoRemoveAfterActivated) {
            listener = _listener;
            bAutoRemoveAfterActivated = _bAutoRemoveAfterActivated;
        }
    }
    // End - inner class
}
