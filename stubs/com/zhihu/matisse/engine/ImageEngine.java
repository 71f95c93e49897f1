// Stand-in for com.zhihu.matisse.engine.ImageEngine of the Matisse image picker (not served by any
// registry): the image loader a selection is configured with.
package com.zhihu.matisse.engine;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

public interface ImageEngine {
    void loadImage(Context context, int resizeX, int resizeY, ImageView imageView, Uri uri);
}
