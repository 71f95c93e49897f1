// Stand-in for android.viewbinding.ViewBinding, the one-method interface that the data binding
// library's ViewDataBinding implements; its artifact (com.android.databinding:viewbinding) is not served.
package android.viewbinding;

import android.view.View;

public interface ViewBinding {
    View getRoot();
}
