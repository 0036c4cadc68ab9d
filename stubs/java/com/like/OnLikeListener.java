/*
 * Stand-in for LikeButton's listener: liked when the button is liked, unLiked when it is unliked.
 * Part of the LikeButton stand-in beside it.
 */
package com.like;

public interface OnLikeListener {
    void liked(LikeButton likeButton);

    void unLiked(LikeButton likeButton);
}
