/*
 * Stand-in for the LikeButton library, which no registry here serves; written from the app's calls
 * only (setLiked, setOnLikeListener). A tap toggles the liked state and tells the listener. Its look
 * is a placeholder: a word on a solid colour, red when liked and grey when not.
 */
package com.like;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

public class LikeButton extends TextView {
    private boolean liked;
    private OnLikeListener listener;

    public LikeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTextColor(Color.WHITE);
        setLiked(false);
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setLiked(!liked);
                if (listener == null) {
                    return;
                }
                if (liked) {
                    listener.liked(LikeButton.this);
                } else {
                    listener.unLiked(LikeButton.this);
                }
            }
        });
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
        // Shows the words Like or Liked on a colour, unlike the library's animated icon.
        setText(liked ? "Liked" : "Like");
        setBackgroundColor(liked ? Color.rgb(0xC6, 0x28, 0x28) : Color.rgb(0x61, 0x61, 0x61));
    }

    public void setOnLikeListener(OnLikeListener listener) {
        this.listener = listener;
    }
}
