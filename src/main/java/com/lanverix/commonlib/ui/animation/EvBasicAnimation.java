/*
 * Describes one combined transform as public from/to pairs for rotation on three axes, fractional
 * and pixel translation, scale, skew and alpha, and plays it through a single Android Animation.
 * createInvertedAnimation copies the timing and swaps every pair. The inner _Animation reads the
 * owner's fields each frame. Its initialize records the view size and marks which groups differ
 * from their identity values. Its applyTransformation interpolates each marked group linearly and
 * combines them in one matrix around the view center.
 */
package com.lanverix.commonlib.ui.animation;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.lanverix.commonlib.util.EvLog;

import java.lang.ref.WeakReference;

// this class encapsulate Animation (AnimationSet like).
// it encapsulate all transform into one Animation.

public class EvBasicAnimation extends EvAnimationUsingSysAnimation {

	// == animation property start ==
	public float rotateXFrom = 0.0f;
	/**
	 * Angles are in degrees, as Camera expects, and an axis is applied only when its from or to
	 * value is non-zero.
	 */
	public float rotateXTo = 0.0f;
	public float rotateYFrom = 0.0f;
	public float rotateYTo = 0.0f;
	public float rotateZFrom = 0.0f;
	public float rotateZTo = 0.0f;
	public float translateXFrom = 0.0f;			// 1.0f = view width
	public float translateXTo = 0.0f;			// 1.0f = view width
	public float translateYFrom = 0.0f;			// 1.0f = view height
	public float translateYTo = 0.0f;			// 1.0f = view height
	/**
	 * Pixel offsets are added on top of the size-relative translation.
	 */
	public int translatePixelXFrom = 0;
	public int translatePixelXTo = 0;
	public int translatePixelYFrom = 0;
	public int translatePixelYTo = 0;
	/**
	 * A factor of 1.0f leaves that axis unscaled; scale is applied only when some factor differs
	 * from 1.
	 */
	public float scaleXFrom = 1.0f;
	public float scaleXTo = 1.0f;
	public float scaleYFrom = 1.0f;
	public float scaleYTo = 1.0f;
	/**
	 * Skew factors are passed straight to Matrix.postSkew.
	 */
	public float skewXFrom = 0.0f;
	public float skewXTo = 0.0f;
	public float skewYFrom = 0.0f;
	public float skewYTo = 0.0f;
	/**
	 * Alpha is applied unless from and to are both 1.
	 */
	public float alphaFrom = 1.0f;
	public float alphaTo = 1.0f;
	// == animation property end ==

	public EvBasicAnimation createInvertedAnimation() {
		EvBasicAnimation invertedAnimation = new EvBasicAnimation();
		
		invertedAnimation.setRepeatCount(getRepeatCount());
		invertedAnimation.setRepeatMode(getRepeatMode());
		invertedAnimation.setDuration(getDuration());
		// Reversing time turns acceleration into deceleration, so EaseIn and EaseOut swap, while
		// the symmetric curves stay the same.
		switch (getCurve()) {
		case EaseIn:
			invertedAnimation.setCurve(EvAnimationCurve.EaseOut);
			break;
		case EaseOut:
			invertedAnimation.setCurve(EvAnimationCurve.EaseIn);
			break;
		case EaseInEaseOut:
			invertedAnimation.setCurve(EvAnimationCurve.EaseInEaseOut);
			break;
		case Linear:
			invertedAnimation.setCurve(EvAnimationCurve.Linear);
			break;
		default:
			EvLog.shouldNotGoHere();
			break;
		}

		invertedAnimation.rotateXFrom = this.rotateXTo;
		invertedAnimation.rotateXTo = this.rotateXFrom;
		invertedAnimation.rotateYFrom = this.rotateYTo;
		invertedAnimation.rotateYTo = this.rotateYFrom;
		invertedAnimation.rotateZFrom = this.rotateZTo;
		invertedAnimation.rotateZTo = this.rotateZFrom;
		
		invertedAnimation.translateXFrom = this.translateXTo;
		invertedAnimation.translateXTo = this.translateXFrom;
		invertedAnimation.translateYFrom = this.translateYTo;
		invertedAnimation.translateYTo = this.translateYFrom;
		invertedAnimation.translatePixelXFrom = this.translatePixelXTo;
		invertedAnimation.translatePixelXTo = this.translatePixelXFrom;
		invertedAnimation.translatePixelYFrom = this.translatePixelYTo;
		invertedAnimation.translatePixelYTo = this.translatePixelYFrom;
		
		invertedAnimation.scaleXFrom = this.scaleXTo;
		invertedAnimation.scaleXTo = this.scaleXFrom;
		invertedAnimation.scaleYFrom = this.scaleYTo;
		invertedAnimation.scaleYTo = this.scaleYFrom;
		
		invertedAnimation.skewXFrom = this.skewXTo;
		invertedAnimation.skewXTo = this.skewXFrom;
		invertedAnimation.skewYFrom = this.skewYTo;
		invertedAnimation.skewYTo = this.skewYFrom;
		
		invertedAnimation.alphaFrom = this.alphaTo;
		invertedAnimation.alphaTo = this.alphaFrom;
		
		return invertedAnimation;
	}

	/**
	 * Nothing to copy, because _Animation reads the owner's fields on every frame.
	 */
	@Override
	protected void onUpdateSysAnimation(Animation sysAnimation) {
		// nothing
	}

	@Override
	protected Animation onCreateSysAnimation() {
		// The owner is passed in and held weakly by _Animation.
		return new _Animation(this);
	}

	private static class _Animation extends Animation {

		public _Animation(EvBasicAnimation owner) {
			this._owner = new WeakReference<EvBasicAnimation>(owner);
		}

		private WeakReference<EvBasicAnimation> _owner = null;

		/**
		 * One static Camera is shared by all instances; save and restore bracket each use.
		 */
		private static Camera m_camera = new Camera();

        private int    m_width;				// record original view's width
        private int    m_height;			// record original view's height
        private int    m_centerX;
        private int    m_centerY;

        private boolean _hasRotate = false;
        private boolean _hasTranslate = false;
        private boolean _hasTranslatePixel = false;
        private boolean _hasScale = false;
        private boolean _hasSkew = false;

		@Override
	    public void initialize(int width, int height, int parentWidth, int parentHeight) {
	        super.initialize(width, height, parentWidth, parentHeight);

	        m_width = width;
	        m_height = height;
	        // Integer halves: a 200x100 view gives a center of (100, 50).
	        m_centerX = m_width / 2;
	        m_centerY = m_height / 2;
	        
			EvBasicAnimation owner = _owner.get();
	        // The flags are worked out only here, so a group that was all identity values at
	        // initialize stays skipped until the next initialize, even if its fields change.
	        _hasRotate = !(owner.rotateXFrom == 0.0f && owner.rotateXTo == 0.0f
				&& owner.rotateYFrom == 0.0f && owner.rotateYTo == 0.0f
				&& owner.rotateZFrom == 0.0f && owner.rotateZTo == 0.0f);
	        _hasTranslate = !(owner.translateXFrom == 0.0f && owner.translateXTo == 0.0f
				&& owner.translateYFrom == 0.0f && owner.translateYTo == 0.0f);
	        _hasTranslatePixel = !(owner.translatePixelXFrom == 0 && owner.translatePixelXTo == 0
				&& owner.translatePixelYFrom == 0 && owner.translatePixelYTo == 0);
	        _hasScale = !(owner.scaleXFrom == 1.0f && owner.scaleXTo == 1.0f
				&& owner.scaleYFrom == 1.0f && owner.scaleYTo == 1.0f);
	        _hasSkew = !(owner.skewXFrom == 0.0f && owner.skewXTo == 0.0f
				&& owner.skewYFrom == 0.0f && owner.skewYTo == 0.0f);
	    }
	
		@Override
		protected void applyTransformation(float interpolatedTime, Transformation t) {
			EvBasicAnimation owner = _owner.get();
	
            final Matrix matrix = t.getMatrix();
	
	    	// Both offsets stay zero, so the camera translate pairs around each rotation have no
	    	// net effect.
	    	float translateOffsetX = 0.0f;
	    	float translateOffsetY = 0.0f;
            if (_hasRotate) {
				m_camera.save();
				{
					// X
				    if (owner.rotateXFrom != 0.0f || owner.rotateXTo != 0.0f) {
				    	m_camera.translate(0.0f, 0.0f, translateOffsetX);
				    	// Linear interpolation on the interpolated time: from 0 to 90 at 0.5 gives
				    	// 45 degrees.
				    	m_camera.rotateX(owner.rotateXFrom + ((owner.rotateXTo - owner.rotateXFrom) * interpolatedTime));
				    	m_camera.translate(0.0f, 0.0f, -translateOffsetX);
				    }
	            
				    // Y
				    if (owner.rotateYFrom != 0.0f || owner.rotateYTo != 0.0f) {
			            m_camera.translate(0.0f, 0.0f, translateOffsetY);
			            m_camera.rotateY(owner.rotateYFrom + ((owner.rotateYTo - owner.rotateYFrom) * interpolatedTime));
			            m_camera.translate(0.0f, 0.0f, -translateOffsetY);
				    }
				    
				    // Z
				    if (owner.rotateZFrom != 0.0f || owner.rotateZTo != 0.0f) {
				    	m_camera.translate(0.0f, 0.0f, 0.0f);
				    	m_camera.rotateZ(owner.rotateZFrom + ((owner.rotateZTo - owner.rotateZFrom) * interpolatedTime));
				    	m_camera.translate(0.0f, 0.0f, 0.0f);
				    }
				    
					// The camera's accumulated rotation is copied into the transformation matrix
					// before restore undoes it.
					m_camera.getMatrix(matrix);
				}
				m_camera.restore();
            }
            
			// Shifting by minus the center here and back at the end makes rotation, scale and skew
			// pivot on the view center. Translations are added before the scale, so they are
			// scaled too: a 100 px shift with scale 2 moves 200 px.
			matrix.preTranslate(-m_centerX, -m_centerY);
			if (_hasTranslate) {
				// The fraction is multiplied by the view size: translateXTo 1.0 on a 200 px wide
				// view gives 100 px at time 0.5.
				matrix.postTranslate(
					m_width * (owner.translateXFrom + ((owner.translateXTo - owner.translateXFrom) * interpolatedTime)), 
					m_height * (owner.translateYFrom + ((owner.translateYTo - owner.translateYFrom) * interpolatedTime)));
			}
			if (_hasTranslatePixel) {
				matrix.postTranslate(
					owner.translatePixelXFrom + ((owner.translatePixelXTo - owner.translatePixelXFrom) * interpolatedTime), 
					owner.translatePixelYFrom + ((owner.translatePixelYTo - owner.translatePixelYFrom) * interpolatedTime));
			}
			if (_hasScale) {
				matrix.postScale(
					owner.scaleXFrom + ((owner.scaleXTo - owner.scaleXFrom) * interpolatedTime),
					owner.scaleYFrom + ((owner.scaleYTo - owner.scaleYFrom) * interpolatedTime));
			}
			if (_hasSkew) {
				matrix.postSkew(
					owner.skewXFrom + ((owner.skewXTo - owner.skewXFrom) * interpolatedTime), 
					owner.skewYFrom + ((owner.skewYTo - owner.skewYFrom) * interpolatedTime));
			}
			// Alpha is written when the values differ or when from is not 1; if both are 1, the
			// transformation's alpha is left untouched.
			if (owner.alphaFrom != owner.alphaTo || owner.alphaFrom != 1) {
				t.setAlpha(owner.alphaFrom + ((owner.alphaTo - owner.alphaFrom) * interpolatedTime));
			}
			// Moves the origin back to the view's top-left after the center-based transforms.
			matrix.postTranslate(m_centerX, m_centerY);
		}

	}
	
}
