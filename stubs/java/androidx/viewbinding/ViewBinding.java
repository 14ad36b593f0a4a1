// Stand-in for androidx.viewbinding.ViewBinding (AndroidX ViewBinding): what generated bindings implement.
package androidx.viewbinding;

import android.view.View;

public interface ViewBinding {
    View getRoot();
}
