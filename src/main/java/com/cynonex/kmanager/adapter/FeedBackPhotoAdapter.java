/*
 * Binds a list of image paths for a feedback photo grid. An empty string marks the add slot and
 * shows the add icon with no delete button. Every other entry is loaded with Glide and gets a
 * delete button. Delete clicks report the bound position through OnDeleteListener.
 */
package com.cynonex.kmanager.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.cynonex.kmanager.R;
import com.lanverix.commonlib.util.EvStringUtil;

import java.util.List;

import org.byteam.superadapter.SuperAdapter;
import org.byteam.superadapter.SuperViewHolder;

public class FeedBackPhotoAdapter extends SuperAdapter<String> {
    private OnDeleteListener listener;

    public FeedBackPhotoAdapter(Context context, List<String> items, int layoutResId) {
        super(context, items, layoutResId);
    }

    @Override
    public SuperViewHolder onCreate(View view, ViewGroup parent, int viewType) {
        return super.onCreate(view, parent, viewType);
    }

    @Override
    public void onBind(SuperViewHolder holder, int viewType, int layoutPosition, String item) {
        ImageView ivDelete = (ImageView) holder.findViewById(R.id.fb_btn_delete);
        ImageView ivPhoto = (ImageView) holder.findViewById(R.id.fb_iv_photo);
        // An empty item is the add slot. Its delete click listener is removed as well as hidden,
        // because a reused holder may still carry the listener from a photo.
        if (EvStringUtil.isEmpty(item)) {
            ivDelete.setVisibility(View.INVISIBLE);
            ivDelete.setOnClickListener(null);
            ivPhoto.setImageResource(R.mipmap.ic_feedback_add);
        } else {
            ivDelete.setVisibility(View.VISIBLE);
            Glide.with(getContext()).load(item).into(ivPhoto);
            // The position is stored as a string tag and parsed back on click. It is rewritten on
            // every bind, so a reused view reports the item it now shows.
            ivDelete.setTag(layoutPosition + "");
            ivDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read when the click happens, so it can be set after binding.
                    // When it is null, clicks are ignored.
                    if (listener != null) {
                        int position = Integer.parseInt((String) v.getTag());
                        listener.onDeleteButtonClick(position);
                    }
                }
            });
        }
    }

    public OnDeleteListener getOnDeleteListener() {
        return listener;
    }

    public void setOnDeleteListener(OnDeleteListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the layout position of the photo whose delete button was tapped.
     */
    public interface OnDeleteListener {
        void onDeleteButtonClick(int position);
    }

}
