// Stand-in for top.zibin.luban.OnCompressListener of the Luban library (not served by any
// registry): progress of one compression, reported on the main thread.
package top.zibin.luban;

import java.io.File;

public interface OnCompressListener {
    void onStart();

    void onSuccess(File file);

    void onError(Throwable e);
}
