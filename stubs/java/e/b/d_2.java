/*
 * Stand-in for LikeButton's listener, in the form the app's adapters call it: a when the button is
 * liked, b when it is unliked. Part of the LikeButton stand-in beside it.
 */
package e.b;

import com.like.LikeButton;

public interface d_2 {
    void a(LikeButton likeButton);

    void b(LikeButton likeButton);
}
