// Stand-in for com.zhihu.matisse.internal.entity.CaptureStrategy of the Matisse image picker (not
// served by any registry): where a camera capture is stored (public Pictures folder or the app's
// own) and the FileProvider authority that shares it with the camera app.
package com.zhihu.matisse.internal.entity;

public class CaptureStrategy {
    public final boolean isPublic;
    public final String authority;

    public CaptureStrategy(boolean isPublic, String authority) {
        this.isPublic = isPublic;
        this.authority = authority;
    }
}
