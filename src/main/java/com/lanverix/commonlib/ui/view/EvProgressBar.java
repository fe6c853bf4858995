/*
 * Shows progress as a child ImageView whose width or height is set to the fraction progress/max of
 * this layout's own size. Setters clamp progress into 0..max and post a shared Runnable to a
 * main-looper Handler. That Runnable removes the old image view, builds a new one from the chosen
 * resource or bitmap, sizes it, and adds it with layout params whose alignment rule comes from
 * setAlignType. onSizeChanged posts the same refresh, so the bar follows changes to the layout's
 * own size.
 */
package com.lanverix.commonlib.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lanverix.commonlib.util.EvLog;

public class EvProgressBar extends RelativeLayout
{
	//刷新时要改变控件大小，因此必须在main thread中做
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh){
		// The refresh is deferred through the handler, so it reads mProgress and
		// getWidth/getHeight when it runs on the main looper.
		mHandler.post(mThread);
		super.onSizeChanged(w, h, oldw, oldh);
	}
	
	public EvProgressBar(Context context)
    {
        super(context);
        init();
    }

    public EvProgressBar(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }
    
    public EvProgressBar(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        init();
    }

    public static final int LEFT_TO_RIGHT = 0;               
    public static final int RIGHT_TO_LEFT = 1;  
    public static final int TOP_TO_BOTTOM = 2;
    public static final int BOTTOM_TO_TOP = 3;
    
    private static final int DEFAULT_MAX = 100;
    
    private int mAlign = LEFT_TO_RIGHT;
    private int mProgress = 0;
    private int mMax = DEFAULT_MAX;
	private ImageView mProgressImageView = null;
	private int mProgressResourceID = 0;
	private Bitmap mProgressBitmap = null;
	private LayoutParams mProcessLayoutParams = null;

	private Handler mHandler = null;
    /**
     * Used only as a Runnable posted to mHandler; the Thread is never started, so run executes on
     * the main looper. It reads mProgress when it runs, so several posts made before it runs all
     * draw the latest value.
     */
    private Thread mThread = new Thread(new Runnable()
	{
		@Override
		public void run()
		{
			refreshProgress(mProgress);
		}
	});
    private void init(){
		// The looper comes from the context, so posts made from any thread run refreshProgress on
		// the main thread.
		mHandler = new Handler(this.getContext().getMainLooper());
		mProcessLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// Matches the default LEFT_TO_RIGHT alignment; setAlignType replaces these params.
		mProcessLayoutParams.addRule(ALIGN_PARENT_LEFT);
	}
    
    public void incrementProgressBy(int diff)
    {
        // The result is clamped to 0..mMax: with max 100 and progress 95, incrementProgressBy(10)
        // gives 100. Unlike setProgress, this posts a refresh even when the value did not change.
        mProgress += diff;
        if (mProgress < 0)
        {
        	mProgress = 0;
        }
        else if (mProgress > mMax)
        {
        	mProgress = mMax;
        }
        mHandler.post(mThread);
    }
    
    public void setAlignType(int type)
    {
    	mAlign = type;
    	// No refresh is posted here, so the new alignment shows on the next progress, max or size
    	// change. An unknown type adds no rule, and refreshProgress then changes neither width nor
    	// height.
    	mProcessLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);	// 只保留新方向的对齐规则
    	
    	switch (mAlign)
    	{
    	case BOTTOM_TO_TOP:
    		mProcessLayoutParams.addRule(ALIGN_PARENT_BOTTOM);
    		break;
    	case LEFT_TO_RIGHT:
    		mProcessLayoutParams.addRule(ALIGN_PARENT_LEFT);
    		break;
    	case RIGHT_TO_LEFT:    		
    		mProcessLayoutParams.addRule(ALIGN_PARENT_RIGHT);
    		break;
    	case TOP_TO_BOTTOM:    		
    		mProcessLayoutParams.addRule(ALIGN_PARENT_TOP);
    		break;    
    	}
    }
    public void setBackGroundResource(int resid)
	{
    	this.setBackgroundResource(resid);
	}

	public void setProgressResource(int resid)
	{
		// Resource and bitmap are exclusive, because setting one clears the other. Neither setter
		// posts a refresh.
		mProgressResourceID = resid;
		mProgressBitmap = null;
	}
	
	public void setProgressBitmap(Bitmap bitmap)
	{
		mProgressBitmap = bitmap;
		mProgressResourceID = 0;
	}

	public void setMax(int max)
	{
		// A negative max becomes 0, which makes both size helpers return 0 and leaves the bar
		// empty.
		if (max < 0)
		{
			max = 0;
		}
		if (max != mMax)
		{
			mMax = max;
			mHandler.post(mThread);
			if (mProgress > max)
			{
				mProgress = max;
			}
		}
	}

	public int getMax() 
	{
		return mMax;
	}

	public void setProgress(int progress)
	{
		if (progress < 0)
		{
			progress = 0;
		}

		if (progress > mMax)
		{
			progress = mMax;
		}
		EvLog.e("progress:" + progress +  "mProgress:" + mProgress);
		// Equal values skip the refresh, so repeated calls with the same progress do no layout
		// work.
		if (progress != mProgress)
		{
			mProgress = progress;
			mHandler.post(mThread);
		}
	}
	
	public int getProgress()
	{
		return mProgress;
	}

	private int getCountHeight()
	{
		EvLog.e("EvProgressBar", "getheight:" + (this.getMeasuredWidth()) +  "mProgress:" + mProgress);
		if (mMax == 0)
		{
			return 0;
		}
		// Multiplying before dividing keeps integer precision: height 300, progress 33 and max 100
		// give 9900 / 100 = 99 pixels.
		return this.getHeight() * mProgress / mMax;
	}
	private int getCountLength()
	{
		if (mMax == 0)
		{
			return 0;
		}
		return this.getWidth() * mProgress / mMax;
	}
	/**
	 * Builds a new ImageView on each call. FIT_XY stretches the image to whatever width or height
	 * is computed, and the same mProcessLayoutParams object is reused for every new view.
	 */
	private void refreshProgress(int progress)
	{
		if(null != mProgressImageView)
		{
			this.removeView(mProgressImageView);
		}
		mProgressImageView = null;
		mProgressImageView = new ImageView(this.getContext());
		mProgressImageView.setAdjustViewBounds(true);
		mProgressImageView.setScaleType(ImageView.ScaleType.FIT_XY);
		
		// A resource id wins over a bitmap; with neither set, the view is added without an image.
		if (mProgressResourceID != 0)
		{
			mProgressImageView.setImageResource(mProgressResourceID);
		}
		else if (mProgressBitmap != null)
		{
			mProgressImageView.setImageBitmap(mProgressBitmap);
		}
		
		switch (mAlign) {
		case LEFT_TO_RIGHT:
		case RIGHT_TO_LEFT:
			// Only the axis of travel is sized. The other axis stays MATCH_PARENT, so a horizontal
			// bar fills the full height.
			mProcessLayoutParams.width = getCountLength();
			break;
		case TOP_TO_BOTTOM:
		case BOTTOM_TO_TOP:
			mProcessLayoutParams.height = getCountHeight();
			break;
		default:
			break;
		}
		EvLog.e("mProcessLayoutParams:" + mProcessLayoutParams);
		EvLog.e("width:" + mProcessLayoutParams.width +  "height:" + mProcessLayoutParams.height);
		this.addView(mProgressImageView, mProcessLayoutParams);
	}
}
