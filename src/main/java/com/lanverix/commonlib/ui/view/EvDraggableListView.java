/*
 * Implements a ListView whose rows can be long-pressed and dragged vertically to reorder them, or
 * flung sideways on release. A long click sets mIsDragging and schedules doStartDragging, which
 * snapshots the row into a bitmap, hides the row and shows the bitmap in a separate overlay
 * window. onTouchEvent then feeds each move to doUpdateDragging, which moves the overlay and swaps
 * the row with a neighbour via the EvListAdapter once the finger has travelled half a row height.
 * Any other touch action calls doStopDragging, which removes the overlay and restores the row, and
 * then, if no swap happened, checks for a horizontal fling. Two optional callback interfaces let
 * the owner veto drags and swaps and hear about each stage.
 */
package com.lanverix.commonlib.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;

public class EvDraggableListView extends ListView {

    /**
     * Also installed as the ListView adapter; swaps go through its swapView and indexOf, and its
     * getCount bounds downward swaps.
     */
    private EvListAdapter mAdapterList = null;

    /**
     * Fraction of the list width a release must lie from the touch-down point to count as a fling;
     * with a 500 px wide list that is 200 px.
     */
    private final static float FLING_TOLERANCE = 0.4f;

    private OnItemLongClickListener mOnItemLongClickListener = new OnItemLongClickListener() {

        // Non-null while the delayed start is pending; further long clicks are ignored until
        // onPostExecute clears it.
        private AsyncTaskDelay mOnItemLongClickListener_asyncTask = null;
        private View mOnItemLongClickListener_view = null;
        private int mOnItemLongClickListener_position = -1;

        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            if (mOnItemLongClickListener_asyncTask != null) {
                return true;
            }
            // A row the adapter refuses is skipped, but true is still returned so the long click
            // counts as handled.
            if ((null != mAdapterDraggleListView) && !mAdapterDraggleListView.isDragEnabled(position)) {
                return true;
            }

            mOnItemLongClickListener_view = view;
            mOnItemLongClickListener_position = position;

            // Set before the drag really starts, so onTouchEvent already consumes the gesture;
            // doUpdateDragging returns early until mDraggingView exists.
            mIsDragging = true;

            mOnItemLongClickListener_asyncTask = new AsyncTaskDelay();
            mOnItemLongClickListener_asyncTask.execute();
            return true;
        }

        // Sleeps briefly off the UI thread, then continues on the UI thread in onPostExecute.
        class AsyncTaskDelay extends AsyncTask<Object, Object, Object> {

            @Override
            protected Object doInBackground(Object... params) {
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Object result) {
                mOnItemLongClickListener_asyncTask = null;
                // If the touch ended during the delay, doStopDragging has already cleared
                // mIsDragging and the drag is never started.
                if (mIsDragging) {
                    doStartDragging(mOnItemLongClickListener_view, mOnItemLongClickListener_position);
                }
                super.onPostExecute(result);
            }
        }
    };

    private IEvDraggableListViewAdapter mAdapterDraggleListView = null;

    private IEvDraggableListOnFlingListener mListenerOnFling = null;

    private Bitmap mBmpDraggingItemBg = null;

    private boolean mIsDragging = false;

    /**
     * Screen position of the list itself, used to keep the overlay inside the list's bounds.
     */
    private float mSelfOffsetX = 0;
    private float mSelfOffsetY = 0;

    /**
     * Touch position in list coordinates at ACTION_DOWN; after each swap it shifts by the same
     * amount as mOldOffsetY so the finger keeps its distance from the image.
     */
    private float mLastPosX = 0;
    private float mLastPosY = 0;

    /**
     * mOldOffset is the screen position of the slot the drag is measured from: the row's position
     * at start, moved one row height per swap; mOffset is the current unclamped overlay position.
     */
    private float mOldOffsetX = 0; // on screen
    private float mOldOffsetY = 0; // on screen
    private float mOffsetX = 0; // on screen
    private float mOffsetY = 0; // on screen

    /**
     * Result of the last swap query and its direction; a refused swap is not asked again in the
     * same direction until the direction changes or the drag stops.
     */
    private boolean mSwapCheck_IsEnabled = true;
    private boolean mSwapCheck_IsSwapToNext = true;
    /**
     * Set by any successful swap during a drag; it suppresses the fling check on release.
     */
    private boolean mIsItemSwapped = false;

    private int mDraggingIndex = 0;

    private View mDraggingView = null;
    private Bitmap mDraggingBitmap = null;
    private ImageView mImageView = null;
    private WindowManager.LayoutParams mImageViewParams = new WindowManager.LayoutParams();

    public EvDraggableListView(Context context) {
        super(context);
        init(context);
    }

    public EvDraggableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public EvDraggableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // ACTION_DOWN is recorded and still passed to super so the list can detect the long click
        // that starts a drag.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            mLastPosX = ev.getX();
            mLastPosY = ev.getY();
        } else if (mIsDragging) {
            if (ev.getAction() == MotionEvent.ACTION_MOVE) {
                doUpdateDragging(ev.getX(), ev.getY());
            } else { // any other action ends the dragging
                // Captured first because doStopDragging resets mDraggingIndex to 0.
                int currItem = mDraggingIndex;

                doStopDragging();

                /*
                 * fling check
                 */
                do {
                    if ((null == mListenerOnFling)
                        || mIsItemSwapped) {
                        break;
                    }

                    // Example: list width 500 and touch-down at x 50; a release at x 260 moves 210
                    // px, at least 200, so onFlingRight is called.
                    if ((ev.getX() - mLastPosX) >= (getWidth() * FLING_TOLERANCE)) {
                        mListenerOnFling.onFlingRight(currItem);
                    } else if ((mLastPosX - ev.getX()) >= (getWidth() * FLING_TOLERANCE)) {
                        mListenerOnFling.onFlingLeft(currItem);
                    }
                } while (false);
            }
            // While dragging, every event is consumed so the list does not scroll or click under
            // the finger.
            return true;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * Not supported, use setAdapter(EvListAdapter adapter) instead.
     */
    @Override
    public void setAdapter(ListAdapter adapter) {
        // Plain ListAdapters are refused because dragging needs the swapView and indexOf methods
        // of EvListAdapter.
        throw (new UnsupportedOperationException("use EvListAdapter"));
    }

    public void setAdapter(EvListAdapter adapter) {
        // This overload is a separate method, so this super call reaches ListView's
        // setAdapter(ListAdapter) rather than the throwing override.
        super.setAdapter(adapter);
        mAdapterList = adapter;
    }

    public void setDraggableListViewAdapter(IEvDraggableListViewAdapter adapter) {
        mAdapterDraggleListView = adapter;
    }

    public void setOnFlingListener(IEvDraggableListOnFlingListener listenerOnFling) {
        mListenerOnFling = listenerOnFling;
    }

    public void setDraggingItemBg(Bitmap bmp) {
        mBmpDraggingItemBg = bmp;
    }

    public boolean isDragging() {
        return mIsDragging;
    }

    /**
     * call this to stop dragging manually.
     */
    public void stopDragging() {
        doStopDragging();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removes the overlay window and restores the row before the list leaves its window.
        doStopDragging();
        super.onDetachedFromWindow();
    }

    private void init(Context context) {
        setOnItemLongClickListener(mOnItemLongClickListener);
        setCacheColorHint(Color.TRANSPARENT);
        setFocusable(true);
    }

    private void doStartDragging(View view, int index) {
        mIsDragging = true;
        mIsItemSwapped = false;

        mDraggingIndex = index;
        mDraggingView = view;
        // The snapshot is the row's size; the optional background is stretched to that size and
        // the row is drawn on top of it.
        mDraggingBitmap = Bitmap.createBitmap(view.getWidth(), mDraggingView.getHeight(), Bitmap.Config.ARGB_4444);

        Canvas canvas = new Canvas(mDraggingBitmap);
        if (null != mBmpDraggingItemBg) {
            canvas.drawBitmap(
                mBmpDraggingItemBg,
                new Rect(0, 0, mBmpDraggingItemBg.getWidth(), mBmpDraggingItemBg.getHeight()),
                new Rect(0, 0, view.getWidth(), view.getHeight()),
                null);
        }
        view.draw(canvas);

        // The original row is hidden so only the floating copy is seen while dragging.
        view.setVisibility(View.INVISIBLE);
        invalidate();

        // Must run before the overlay parameters are filled in, since they start at mOldOffsetX
        // and mOldOffsetY.
        getDraggingViewLocation();

        // screen offset of this list
        {
            int screenOffsets[] = new int[2];
            getLocationOnScreen(screenOffsets);
            mSelfOffsetX = screenOffsets[0];
            mSelfOffsetY = screenOffsets[1];
        }

        mImageView = new ImageView(getContext());
        mImageView.setImageBitmap(mDraggingBitmap);
        mImageViewParams.gravity = Gravity.LEFT | Gravity.TOP;
        mImageViewParams.x = (int) mOldOffsetX;
        mImageViewParams.y = (int) mOldOffsetY;
        mImageViewParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        mImageViewParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        mImageViewParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        // Not touchable, so touches pass through the overlay to the list beneath and keep arriving
        // in onTouchEvent.
        mImageViewParams.flags |= WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
        mImageViewParams.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        mImageViewParams.flags |= WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        mImageViewParams.flags |= WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        mImageViewParams.format = PixelFormat.TRANSLUCENT;
        mImageViewParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        mImageViewParams.windowAnimations = 0;

        WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        windowManager.addView(mImageView, mImageViewParams);

        if (null != mAdapterDraggleListView) {
            mAdapterDraggleListView.onStartDragging(index);
        }
    }

    private void doUpdateDragging(float x, float y) {
        if (null == mDraggingView) {
            return;
        }

        // Only the finger's change since the last reference point moves the image; mOldOffsetX
        // never changes during a drag, so horizontal movement is not affected by swaps.
        mOffsetX = mOldOffsetX + (x - mLastPosX);
        mOffsetY = mOldOffsetY + (y - mLastPosY);

        // A swap happens once the image is half a row from its slot (integer half of the row
        // height). Example: row height 100, slot at 300, mLastPosY 50, move to y 105 gives offset
        // 355, 55 past the slot, so the row swaps downward.
        do {
            // check for swap
            if ((mOffsetY - mOldOffsetY) >= (mDraggingView.getHeight() / 2)) {
                // check for swap down
                if ((!mSwapCheck_IsEnabled)
                    && mSwapCheck_IsSwapToNext) {
                    // The last query refused a downward swap, so it is not asked again.
                    break;
                }
                // The last row cannot move further down.
                if (mDraggingIndex >= (mAdapterList.getCount() - 1)) {
                    break;
                }

                mSwapCheck_IsEnabled = true;
                if (null != mAdapterDraggleListView) {
                    // With no callback adapter every swap is allowed.
                    mSwapCheck_IsEnabled = (mAdapterDraggleListView.isSwapEnabled(mDraggingIndex, (mDraggingIndex + 1)));
                }
                mSwapCheck_IsSwapToNext = true;
                if (mSwapCheck_IsEnabled) {
                    // reset
                    {
                        // Continuing the example: the finger is 250 above the slot, the slot moves
                        // to 400, and mLastPosY becomes 150, so at y 105 the offset is again 355,
                        // now only 45 above the new slot, too little to swap back up.
                        float offsetX = (mLastPosX - mOldOffsetX);
                        float offsetY = (mLastPosY - mOldOffsetY);

                        mOldOffsetY += mDraggingView.getHeight();

                        mLastPosX = (mOldOffsetX + offsetX);
                        mLastPosY = (mOldOffsetY + offsetY);
                    }

                    swapListItem(mDraggingIndex, (mDraggingIndex + 1));
                }
            } else if (((mOldOffsetY - mOffsetY) >= (mDraggingView.getHeight() / 2))) {
                // check for swap up
                if ((!mSwapCheck_IsEnabled)
                    && !mSwapCheck_IsSwapToNext) {
                    break;
                }
                // The first row cannot move further up.
                if (mDraggingIndex <= 0) {
                    break;
                }

                mSwapCheck_IsEnabled = true;
                if (null != mAdapterDraggleListView) {
                    mSwapCheck_IsEnabled = (mAdapterDraggleListView.isSwapEnabled(mDraggingIndex, (mDraggingIndex - 1)));
                }
                mSwapCheck_IsSwapToNext = false;
                if (mSwapCheck_IsEnabled) {
                    // reset
                    {
                        float offsetX = (mLastPosX - mOldOffsetX);
                        float offsetY = (mLastPosY - mOldOffsetY);

                        mOldOffsetY -= mDraggingView.getHeight();

                        mLastPosX = (mOldOffsetX + offsetX);
                        mLastPosY = (mOldOffsetY + offsetY);
                    }

                    swapListItem(mDraggingIndex, (mDraggingIndex - 1));
                }
            }
        } while (false);

        // Clamps the overlay so it stays within the list's screen rectangle, at least at
        // mSelfOffset and at most the list's far edge minus the row size.
        mImageViewParams.x = (int) Math.min(mSelfOffsetX + getWidth() - mDraggingView.getWidth(), Math.max(mSelfOffsetX, mOffsetX));
        mImageViewParams.y = (int) Math.min(mSelfOffsetY + getHeight() - mDraggingView.getHeight(), Math.max(mSelfOffsetY, mOffsetY));

        WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        windowManager.updateViewLayout(mImageView, mImageViewParams);
    }

    private void doStopDragging() {
        // Clears the refused-swap memo so the next drag queries the adapter afresh.
        mSwapCheck_IsEnabled = true;

        mIsDragging = false;

        // When the drag was never started, such as a release during the start delay, there is
        // nothing more to undo.
        if (null == mDraggingView) {
            return;
        }

        mIsDragging = false;

        mOldOffsetX = 0;
        mOldOffsetY = 0;
        mOffsetX = 0;
        mOffsetY = 0;

        WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        windowManager.removeView(mImageView);
        // Removes the image's reference to the bitmap before the bitmap is recycled below.
        mImageView.setImageBitmap(null);
        mImageView = null;

        // Kept for the onStopDragging callback because mDraggingIndex is reset next.
        int lastIndex = mDraggingIndex;

        mDraggingIndex = 0;
        mDraggingView.setVisibility(View.VISIBLE);
        mDraggingView = null;

        if (null != mDraggingBitmap) {
            mDraggingBitmap.recycle();
            mDraggingBitmap = null;
        }

        invalidate();

        if (null != mAdapterDraggleListView) {
            mAdapterDraggleListView.onStopDragging(lastIndex);
        }
    }

    private void getDraggingViewLocation() {
        int[] loc = new int[2];
        // Screen coordinates, matching those of the overlay window parameters.
        mDraggingView.getLocationOnScreen(loc);
        mOldOffsetX = loc[0];
        mOldOffsetY = loc[1];
        mOffsetX = mOldOffsetX;
        mOffsetY = mOldOffsetY;
    }

    private void swapListItem(int index1, int index2) {
        // After the swap the dragged row's new index is looked up; only if it changed is the swap
        // recorded, the list refreshed and the callback called.
        mAdapterList.swapView(index1, index2);

        int index = mAdapterList.indexOf(mDraggingView);
        if (index != mDraggingIndex) {
            mIsItemSwapped = true;
            mDraggingIndex = index;
            mAdapterList.notifyDataSetChanged();
            if (null != mAdapterDraggleListView) {
                mAdapterDraggleListView.onItemSwapped(index1, index2);
            }
        }
    }

    /**
     * Callbacks that let the owner allow drags and swaps per row and learn when a drag starts,
     * ends or moves a row.
     */
    public interface IEvDraggableListViewAdapter {

        public boolean isDragEnabled(int index);

        public boolean isSwapEnabled(int currIndex, int nextIndex);

        public void onStartDragging(int index);

        public void onStopDragging(int index);

        public void onItemSwapped(int index1, int index2);
    }

    /**
     * Called on release after a drag with no swap, when the finger moved far enough sideways.
     */
    public interface IEvDraggableListOnFlingListener {

        public void onFlingLeft(int index);

        public void onFlingRight(int index);
    }
}
