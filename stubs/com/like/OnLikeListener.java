// Stand-in for the LikeButton library's listener (the library is not served): told when a tap toggles the button.
package com.like;

public interface OnLikeListener {
    void liked(LikeButton likeButton);

    void unLiked(LikeButton likeButton);
}
