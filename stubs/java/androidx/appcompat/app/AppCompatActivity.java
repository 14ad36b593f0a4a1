// Stand-in for androidx.appcompat.app.AppCompatActivity (AndroidX AppCompat): a FragmentActivity, nothing more.
package androidx.appcompat.app;

import androidx.fragment.app.FragmentActivity;

public class AppCompatActivity extends FragmentActivity {
    public AppCompatActivity() {
    }
}
