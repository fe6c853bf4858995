/*
 * Drives an Android view Animation through the EvAnimation lifecycle. A subclass builds the
 * Animation once, at construction, through onCreateSysAnimation. Each start copies the duration,
 * the interpolator for the curve, the repeat count and the repeat mode onto it, lets
 * onUpdateSysAnimation adjust it, and plays it on the target view. An id that grows on every start
 * and stop tags each listener, so callbacks from an earlier run are ignored. A static map from the
 * running Animation to its owner lets a new start on a view stop the EvAnimation that was playing
 * there.
 */
package com.lanverix.commonlib.ui.animation;

import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import com.lanverix.commonlib.util.EvLog;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

abstract public class EvAnimationUsingSysAnimation extends EvAnimation {

	public EvAnimationUsingSysAnimation() {
		// Because this runs in the superclass constructor, a subclass override runs before the
		// subclass's own field initializers.
		init();
	}

	/**
	 * Each curve maps to one shared static interpolator; an unmatched value is logged and null is
	 * returned.
	 */
	public static Interpolator getInterpolatorFromEvAnimationCurve(EvAnimationCurve curve) {
		switch (curve) {
		case Linear:
			return _interpolatorLinear;
		case EaseIn:
			return _interpolatorEaseIn;
		case EaseOut:
			return _interpolatorEaseOut;
		case EaseInEaseOut:
			return _interpolatorEaseInEaseOut;
		default:
			EvLog.assertMsg("EvAnimationUsingSysAnimation", "should not go here");
			break;
		}
		return null;
	}

	protected final Interpolator getInterpolator() {
		return getInterpolatorFromEvAnimationCurve(getCurve());
	}

	@Override
	protected final void doStartAnimation() {
		boolean error = false;
		// The do/while(false) lets each check break out to one error path. A missing view is
		// reported as an immediate start and stop, so listeners still see a complete cycle.
		do {
			if (getViewToAnimate() == null) {
				error = true;
				EvLog.d("EvAnimationUsingSysAnimation", "viewToAnimation is null");
				break;
			}
		} while (false);
		if (error) {
			notifyStart();
			notifyStop();
			return;
		}
		
		_updateSysAnimation();
		// The id is raised before _startSysAnimation hands it to the new listener, so every
		// listener from an earlier run holds an older id.
		++_sysAnimationId;
		_startSysAnimation();
	}

	@Override
	protected final void doStopAnimation() {
		// Raising the id makes the current listener's pending end callback no longer match, so
		// _stopSysAnimation does not run a second time.
		if (isAnimating()) {
			++_sysAnimationId;
			_stopSysAnimation();
		}
	}

	// return an animation instance. you should not modify it or assign it to other view 
	abstract protected Animation onCreateSysAnimation();
	abstract protected void onUpdateSysAnimation(Animation sysAnimation);

	public final void setSysAnimation(Animation animation) {
		// The running animation is stopped first, so its map entry and listener are cleared before
		// the Animation is replaced.
		stopAnimation();
		_sysAnimation = animation;
	}
	public final Animation getSysAnimation() {
		return _sysAnimation;
	}

	private void init() {
		_sysAnimation = onCreateSysAnimation();
	}

	private static Interpolator _interpolatorLinear = new LinearInterpolator();
	private static Interpolator _interpolatorEaseIn = new AccelerateInterpolator();
	private static Interpolator _interpolatorEaseOut = new DecelerateInterpolator();
	private static Interpolator _interpolatorEaseInEaseOut = new AccelerateDecelerateInterpolator();

	/**
	 * Shared by all instances and keyed by the Animation set on a view; entries are added on start
	 * and removed on stop.
	 */
	private static Map<Animation, EvAnimation> _animatingMap = new HashMap<Animation, EvAnimation>();

	private Animation _sysAnimation = null;
	private int _sysAnimationId = 0;

	/**
	 * Holds its owner weakly, so the listener alone does not keep the owner reachable; once the
	 * reference is cleared, every callback does nothing.
	 */
	private static class _AnimationListener implements Animation.AnimationListener {
		public _AnimationListener(int oldAnimationId, EvAnimationUsingSysAnimation owner) {
			_oldAnimationId = oldAnimationId;
			this.owner = new WeakReference<EvAnimationUsingSysAnimation>(owner);
		}
		@Override
		public void onAnimationRepeat(Animation animation) {
			if (owner.get() != null) {
				if (_oldAnimationId == owner.get()._sysAnimationId) {
					owner.get().notifyRepeat();
				}
			}
		}
		@Override
		public void onAnimationEnd(Animation animation) {
			if (owner.get() != null) {
				// A matching id means this run ended by itself. Raising the id keeps a later
				// stopAnimation from tearing it down again.
				if (_oldAnimationId == owner.get()._sysAnimationId) {
					++owner.get()._sysAnimationId;
					owner.get()._stopSysAnimation();
				}
			}
		}
		@Override
		public void onAnimationStart(Animation animation) {
		}
	    private WeakReference<EvAnimationUsingSysAnimation> owner = null;
		private int _oldAnimationId = 0;
	}

	private void _startSysAnimation() {
		// If the view's current Animation belongs to another EvAnimation, that animation is
		// stopped and its entry dropped before this one takes the view.
		EvAnimation oldAnimation = _animatingMap.get(getViewToAnimate().getAnimation());
		if (oldAnimation != null) {
			oldAnimation.stopAnimation();
			_animatingMap.remove(getViewToAnimate().getAnimation());
		}
		_animatingMap.put(getSysAnimation(), this);
		getViewToAnimate().clearAnimation();
		getViewToAnimate().setAnimation(null);
		_sysAnimation.setAnimationListener(new _AnimationListener(_sysAnimationId, this));
		getViewToAnimate().startAnimation(_sysAnimation);
		notifyStart();
	}

	private void _updateSysAnimation() {
		_sysAnimation.setDuration(getDuration());
		Interpolator interpolator = getInterpolator();
		_sysAnimation.setInterpolator(interpolator);
		// A negative repeat count becomes Animation.INFINITE.
		if (getRepeatCount() >= 0) {
			_sysAnimation.setRepeatCount(getRepeatCount());
		} else {
			_sysAnimation.setRepeatCount(Animation.INFINITE);
		}
		switch (getRepeatMode()) {
		case Restart:
			_sysAnimation.setRepeatMode(Animation.RESTART);
			break;
		case Reverse:
			_sysAnimation.setRepeatMode(Animation.REVERSE);
			break;
		default:
			EvLog.shouldNotGoHere();
			break;
		}
		onUpdateSysAnimation(_sysAnimation);
	}

	private void _stopSysAnimation() {
		_animatingMap.remove(getSysAnimation());
		_sysAnimation.setAnimationListener(null);
		boolean clearBack = true;
		// With fillAfter and no repeats, the final frame is left on the view. In every other case
		// the view animation is cleared, so the view shows its untransformed state.
		if (_sysAnimation.getFillAfter()) {
			if (_sysAnimation.getRepeatCount() == 0) {
				clearBack = false;
			}
		}
		if (clearBack) {
			getViewToAnimate().clearAnimation();
			getViewToAnimate().setAnimation(null);
		}
		getViewToAnimate().invalidate();
		notifyStop();
	}
}
