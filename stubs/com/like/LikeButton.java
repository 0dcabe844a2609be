// Stand-in for the LikeButton library's view (the library is not served): a word on a button that a tap
// toggles between liked and not liked, telling its OnLikeListener; each state has its own colour.
package com.like;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

public class LikeButton extends TextView implements View.OnClickListener {
    private boolean liked;
    private OnLikeListener onLikeListener;

    public LikeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTextColor(Color.WHITE);
        setPadding(24, 16, 24, 16);
        setLiked(false);
        setOnClickListener(this);
    }

    public void setOnLikeListener(OnLikeListener onLikeListener) {
        this.onLikeListener = onLikeListener;
    }

    public void setLiked(Boolean status) {
        liked = status;
        // The state shows only as a background colour; the library's button draws an icon and
        // animates it.
        setBackgroundColor(liked ? 0xFFC2185B : 0xFF546E7A);
    }

    @Override
    public void onClick(View v) {
        setLiked(!liked);
        if (onLikeListener == null) return;
        if (liked) onLikeListener.liked(this);
        else onLikeListener.unLiked(this);
    }
}
