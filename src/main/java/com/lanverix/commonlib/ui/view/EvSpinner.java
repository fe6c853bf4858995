/*
 * Acts as a drop-down chooser. The layout is clickable, with a title text on the left and an arrow
 * image on the right, and a click opens a PopupWindow below it holding a ListView backed by the
 * caller's adapter. Picking an item writes its toString into the title, closes the popup and
 * notifies the registered listener. The popup is built lazily on click and set to null on every
 * dismiss, so each opening creates a new window around the same ListView. isOpened tracks whether
 * the popup is showing, and updateUI switches the selected state and the arrow drawable to match.
 */
package com.lanverix.commonlib.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanverix.commonlib.R;

public class EvSpinner extends RelativeLayout implements PopupWindow.OnDismissListener
{
    protected PopupWindow mPopupWindow = null;
    private TextView mTittleView;
    private ImageView mArrow;
    private BaseAdapter mAdapter = null;
    protected ListView mListView;
    /**
     * A boxed Boolean; initialize sets it before any read.
     */
    private Boolean isOpened;
    private Context mContext;
    /**
     * Set to 0 by setAdapter and to the given index by setCurrentSelectedIndex; item clicks in the
     * list do not change it.
     */
    private int idxSelected;
    private int mAnimationStyle = R.style.EvStyleSpinner;
    private OnSpinnerItemSeletedListener itemSeletedListener;

    public void setOnItemSeletedListener(OnSpinnerItemSeletedListener listner){
        itemSeletedListener = listner;
    }
    
    public EvSpinner(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        mContext = context;
        initialize(context, attrs);
    }

    public EvSpinner(Context context)
    {
        this(context, null);
    }

    private void initialize(Context context, AttributeSet attrs)
    {    
        isOpened = false;
        idxSelected = -1;
        
        // A background given through XML attributes is kept, and the default drawable is applied
        // only when none was set.
        if(getBackground() == null)
        {
            setBackgroundDrawable(context.getResources().getDrawable(
                    R.drawable.ev_style_spinner_btn_title));
        }
        
        // The whole layout acts as the button, and the popup is anchored to the view that was
        // clicked, which is this spinner.
        setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
                doClickTopButton(v);
			}
		});

        mTittleView = new TextView(context);
        mTittleView.setText("请选择");
        mTittleView.setTextSize(16);
        mTittleView.setTextColor(Color.BLACK);

        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        param.addRule(RelativeLayout.CENTER_VERTICAL);
        param.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        // Margins are raw pixels, not density-independent units.
        param.setMargins(10, 0, 0, 0);
        addView(mTittleView, param);

        mArrow = new ImageView(context);
        mArrow.setBackgroundResource(R.drawable.ev_spinner_arrow_down_nor);

        param = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        param.addRule(RelativeLayout.CENTER_VERTICAL);
        param.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        param.setMargins(0, 0, 10, 0);
        addView(mArrow, param);

        
        mListView = new ListView(context);         
        mListView.setScrollbarFadingEnabled(true);
        mListView.setBackgroundResource(R.drawable.ev_style_spinner_bg);
        mListView.setCacheColorHint(Color.TRANSPARENT);
        mListView.setDividerHeight(0);
        mListView.setVerticalScrollBarEnabled(false);
        mListView.setVerticalFadingEdgeEnabled(false);
        

        mListView.setOnItemClickListener(new ListView.OnItemClickListener()
        {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                     int position, long id)
            {
		        // The adapter's item toString becomes the title, so adapter items need a readable
		        // toString.
		        Object objSelected = parent.getItemAtPosition(position);
		        mTittleView.setText(objSelected.toString());
		        // The popup closes before the listener runs, so the listener sees it already gone
		        // and isOpened false.
		        dismissPopupWindow();
		        
		        if(itemSeletedListener != null)
		        	itemSeletedListener.onItemSeleted(parent, view, position, id);
            }

        });
    }

    protected void doClickTopButton(View v)
    {
        if (mPopupWindow == null)
        {
            mPopupWindow = new PopupWindow(mContext);
            // The popup is as wide as the clicked view, and its height is fixed at 200 pixels
            // whatever the item count.
            mPopupWindow.setWidth(v.getWidth());
            // A non-null background together with setOutsideTouchable lets touches outside close
            // the popup, which reaches onDismiss.
            mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
            mPopupWindow.setFocusable(true);
            mPopupWindow.setHeight(200);
            mPopupWindow.setOutsideTouchable(true);
            mPopupWindow.setContentView(mListView);
            mPopupWindow.setOnDismissListener(this);
            mPopupWindow.setAnimationStyle(mAnimationStyle);
        }

        showPopupWindow(v);

        if (mAdapter != null)
        {
            // The list is refreshed after showing, so changes made to the adapter's data while the
            // popup was closed appear.
            mAdapter.notifyDataSetChanged();
        }
    }

    private void showPopupWindow(View anchorView)
    {
        // A click while the popup is already showing changes nothing here.
        if (!mPopupWindow.isShowing()) {
        	mPopupWindow.showAsDropDown(anchorView);
            isOpened = true;
            updateUI();        
		}
    }

    private void dismissPopupWindow()
    {
        if (mPopupWindow != null && mPopupWindow.isShowing())
        {
            mPopupWindow.dismiss();
            mPopupWindow = null;
            isOpened = false;
            updateUI(); 
        }
    }

    private void updateUI()
    {
        if (isOpened)
        {
            setSelected(true);
            mArrow.setBackgroundResource(R.drawable.ev_spinner_arrow_up_nor);
        }
        else
        {
            setSelected(false);
            mArrow.setBackgroundResource(R.drawable.ev_spinner_arrow_down_nor);
        }
    }

    public void setAdapter(BaseAdapter adapter)
    {
        if (adapter != null)
        {
            mAdapter = adapter;
            if (mListView != null)
            {
                mListView.setAdapter(adapter);
            }
            // A non-empty adapter selects item 0 and shows it as the title; an empty one keeps the
            // previous title.
            int count = mAdapter.getCount();
            if(count > 0)
            {
            	this.idxSelected = 0;
            	Object object = mAdapter.getItem(0);
            	mTittleView.setText(object.toString());
            }
        }
        else
        {
            throw new NullPointerException("adatper can not null");
        }

    }
    public void setCurrentSelectedIndex(int idx)
    {
    	// setAdapter must be called first, since mAdapter is dereferenced here. Out-of-range
    	// indices are ignored without error.
    	if(idx >= 0 && idx < this.mAdapter.getCount())
    	{
    		this.idxSelected = idx;
    		Object object = mAdapter.getItem(idx);
    		mTittleView.setText(object.toString());
    	}
    }

    public void setAnimationStyle(int animationStyle)
    {
        mAnimationStyle = animationStyle;
        // An open popup gets the style at once; otherwise it is applied when the next popup is
        // built.
        if (mPopupWindow != null)
        {
            mPopupWindow.setAnimationStyle(animationStyle);
        }
    }

    @Override
    public void onDismiss()
    {
        isOpened = false;
        updateUI();
        // Reached from outside touches and from dismissPopupWindow. Clearing the field makes the
        // next click build a new popup.
        mPopupWindow = null;
        Log.i("EVSpinner", "PopupWindow 关闭了");
    }
    
    public interface OnSpinnerItemSeletedListener{    	
    	public void onItemSeleted(AdapterView<?> parent, View view, 
    	            int position, long id);    	
    	
    }

}
