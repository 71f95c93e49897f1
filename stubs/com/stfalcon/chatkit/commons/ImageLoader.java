// Stand-in for ChatKit 0.3.x (com.stfalcon.chatkit, not on a Maven registry): ImageLoader, supplied
// by the app to load avatars and message images into the list's image views.
package com.stfalcon.chatkit.commons;

import android.widget.ImageView;

public interface ImageLoader {
    void loadImage(ImageView imageView, String url);
}
