/*
 * Runs a list of child animations as one animation, either one after another (serial) or all at
 * once. A start copies the repeat count and calls _restartAnimationGroup, which links the children
 * through one of two stop listeners. The serial listener starts the next child each time the
 * previous one stops; the nonserial listener counts stops until the count equals the number of
 * children. When a round finishes, onAnimationGroupFinished detaches the listeners and stops the
 * children, then either reports stop or reports a repeat and starts another round.
 * onUpdateAnimation pushes the group's duration and curve onto each child while the auto-update
 * flags are on.
 */
package com.lanverix.commonlib.ui.animation;

import com.lanverix.commonlib.util.EvLog;

import java.util.ArrayList;
import java.util.List;

public class EvAnimationGroup extends EvAnimation {

	// turn on this flag to allow logging animation group children's animation activity
	public static boolean logChildAnimationEvent = false;

	public void addAnimation(EvAnimation animation) {
		_animationList.add(animation);
	}
	public int getAnimationCount() {
		return _animationList.size();
	}
	public EvAnimation getAnimation(int index) {
		return _animationList.get(index);
	}
	public int findAnimation(EvAnimation animation) {
		return _animationList.indexOf(animation);
	}
	public void removeAnimation(int index) {
		_animationList.remove(index);
	}
	public void removeAllAnimation() {
		_animationList.clear();
	}

	public void setSerial(boolean serial) {
		_serial = serial;
	}
	public boolean isSerial() {
		return _serial;
	}
	
	public void setDelayTimeBetweenEachAnimation(long delayTimeBetweenEachAnimation) {
		_delayTimeBetweenEachAnimation = delayTimeBetweenEachAnimation;
	}
	public long getDelayTimeBetweenEachAnimation() {
		return _delayTimeBetweenEachAnimation;
	}
	
	public void setAutoUpdateChildAnimationDuration(boolean autoUpdateChildAnimationDuration) {
		_autoUpdateChildAnimationDuration = autoUpdateChildAnimationDuration;
	}
	public boolean isAutoUpdateChildAnimationDuration() {
		return _autoUpdateChildAnimationDuration;
	}
	
	public void setAutoUpdateChildAnimationCurve(boolean autoUpdateChildAnimationCurve) {
		_autoUpdateChildAnimationCurve = autoUpdateChildAnimationCurve;
	}
	public boolean isAutoUpdateChildAnimationCurve() {
		return _autoUpdateChildAnimationCurve;
	}

	@Override
	protected final void doStartAnimation() {
		// With no children, no stop listener would ever fire, so start and stop are reported one
		// after the other to complete the cycle.
		if (getAnimationCount() == 0) {
			notifyStart();
			notifyStop();
			return;
		}
		
		// The count is lowered once per finished round, so a repeat count of 2 gives three rounds:
		// 2 becomes 1, then 0, then the third finish stops the group.
		_repeatCountLeft = getRepeatCount();
		notifyStart();
		_restartAnimationGroup();
	}

	/**
	 * The counter is zeroed first so that any later group finish ends with notifyStop instead of
	 * starting another round.
	 */
	@Override
	protected final void doStopAnimation() {
		// stop repeat
		_repeatCountLeft = 0;
		
		// stop animation
		for (int animationIndex = 0; animationIndex < getAnimationCount(); ++animationIndex) {
			EvAnimation animation = getAnimation(animationIndex);
			animation.stopAnimation();
		}
	}

	@Override
	protected boolean onUpdateAnimation() {
		// If the base update reports false, the children are left unchanged.
		if (!super.onUpdateAnimation()) {
			return false;
		}
		long assignDuration = getDuration();
		if (isSerial()) {
			// In serial mode the children share the group time evenly: 900 ms over 3 children
			// gives 300 ms each, and 1000 ms gives 333 ms each, since integer division drops the
			// remainder.
			assignDuration = getDuration() / getAnimationCount();
		}
		for (int animationIndex = 0; animationIndex < getAnimationCount(); ++animationIndex) {
			EvAnimation animation = getAnimation(animationIndex);
			if (isAutoUpdateChildAnimationDuration()) {
				animation.setDuration(assignDuration);
			}
			if (isAutoUpdateChildAnimationCurve()) {
				animation.setCurve(getCurve());
			}
		}
		return true;
	}

	/**
	 * Hook run by both stop listeners for each child that stops, before the group checks whether
	 * the round is over; the base version only logs when logChildAnimationEvent is set.
	 */
	protected void onChildAniStop(EvAnimation childAnimation) {
		if (logChildAnimationEvent) {
			EvLog.vTrim("EvAnimationGroup", String.format("child animation finished (%s %08X)", childAnimation.getClass().getSimpleName(), childAnimation.hashCode()));
		}
	}

	@Override
	protected void setTargetVisible(boolean visible) {
		// Each child receives the same visibility, so the children's targets follow the group.
		super.setTargetVisible(visible);
		for (int childAnimationIndex = 0; childAnimationIndex < getAnimationCount(); ++childAnimationIndex) {
			EvAnimation childAnimation = getAnimation(childAnimationIndex);
			childAnimation.setTargetVisible(visible);
		}
	}

	/**
	 * List order is the play order in serial mode.
	 */
	private List<EvAnimation> _animationList = new ArrayList<EvAnimation>();
	private boolean _serial = true;
	private long _delayTimeBetweenEachAnimation = 0;
	private boolean _autoUpdateChildAnimationDuration = true;
	private boolean _autoUpdateChildAnimationCurve = true;

    /**
     * Rounds still to run; a negative value is never lowered, so the group repeats until it is
     * stopped.
     */
    private int _repeatCountLeft = 0;

	/**
	 * A null argument means "start the first child". Otherwise the stopped child's index selects
	 * the next child, or ends the round after the last one. Each child unregisters this listener
	 * when it stops, so it is registered again just before each start.
	 */
	private OnAnimationStopListener _onSerialAnimationStopListener = new OnAnimationStopListener() {
		@Override
		public void onAnimationStop(EvAnimation animation) {
			if (animation == null) {
				// first time
				animation = getAnimation(0);
			} else {
				// make sure the event is handled only once
				animation.removeOnStopListener(this);
				
				// notify
				onChildAniStop(animation);
				
				// finish
				int animationIndex = findAnimation(animation);
				// A stopped child that is missing from the list means it was removed while the
				// group was running.
				if (animationIndex == -1) {
					EvLog.shouldNotGoHere();
				}
				
				// last child finished
				if (animationIndex == getAnimationCount() - 1) {
					onAnimationGroupFinished();
					return;
				}
				
				// get next animation
				animation = getAnimation(animationIndex + 1);
			}
			animation.addOnStopListener(_onSerialAnimationStopListener, true);
			animation.startAnimation();
		}
	};
	/**
	 * Children that have stopped in the current nonserial round; reset on every restart.
	 */
	private int _nonserialAnimationFinishedCount = 0;
	private OnAnimationStopListener _onNonserialAnimationStopListener = new OnAnimationStopListener() {
		@Override
		public void onAnimationStop(EvAnimation animation) {
			// make sure the event is handled only once
			animation.removeOnStopListener(this);
			
			// notify
			onChildAniStop(animation);
			
			// finish
			++_nonserialAnimationFinishedCount;
			// Children may finish in any order. With 3 children, the third stop ends the round,
			// whichever child it comes from.
			if (_nonserialAnimationFinishedCount == getAnimationCount()) {
				onAnimationGroupFinished();
			}
		}
	};

	private void _restartAnimationGroup() {
		if (isSerial()) {
			_onSerialAnimationStopListener.onAnimationStop(null);
		} else {
			_nonserialAnimationFinishedCount = 0;
			for (int animationIndex = 0; animationIndex < getAnimationCount(); ++animationIndex) {
				final EvAnimation animation = getAnimation(animationIndex);
				// Removing before adding keeps the listener from being registered twice on a
				// child, which would count that child's stop twice.
				animation.removeOnStopListener(_onNonserialAnimationStopListener);
				animation.addOnStopListener(_onNonserialAnimationStopListener, true);
				if (logChildAnimationEvent) {
					EvLog.vTrim("EvAnimationGroup", String.format("startChildAtIndex %d (%s %08X)", animationIndex, animation.getClass().getSimpleName(), animation.hashCode()));
				}
				animation.startAnimation();
			}
		}
	}

	/**
	 * Both listeners are removed before stopAnimation, so any stop event that call raises does not
	 * reach the group's listeners again.
	 */
	private void onAnimationGroupFinished() {		//  remove child animation stop listener
		for (int animationIndex = 0; animationIndex < getAnimationCount(); ++animationIndex) {
			EvAnimation animation = getAnimation(animationIndex);
			animation.removeOnStopListener(_onSerialAnimationStopListener);
			animation.removeOnStopListener(_onNonserialAnimationStopListener);
			animation.stopAnimation();
		}
		if (_repeatCountLeft == 0) {
			if (logChildAnimationEvent) {
				EvLog.vTrim("EvAnimationGroup", "animation group stop");
			}
			notifyStop();
		} else {
			// Only positive counts are lowered; a negative count keeps repeating.
			if (_repeatCountLeft > 0) {
				--_repeatCountLeft;
			}
			if (logChildAnimationEvent) {
				EvLog.vTrim("EvAnimationGroup", "animation group repeat");
			}
			notifyRepeat();
			_restartAnimationGroup();
		}
	}

}
