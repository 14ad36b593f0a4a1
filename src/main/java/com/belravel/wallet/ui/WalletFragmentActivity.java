package com.belravel.wallet.ui;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

/**
 * The wallet's own host of its screens, used when the app sets no FragmentActivityProvider: it
 * shows the fragment class given under FRAGMENT_CLASS_KEY, which reads this activity's intent.
 */
public class WalletFragmentActivity extends FragmentActivity {
    public static final String FRAGMENT_CLASS_KEY = "fragment-class";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wallet_activity_default_fragment_container);
        if (getActionBar() != null) {
            getActionBar().setBackgroundDrawable(new ColorDrawable(WalletSDKManager.getInstance().getActionBarColor()));
        }

        Class<? extends Fragment> fragmentClass = (Class<? extends Fragment>) getIntent().getSerializableExtra(FRAGMENT_CLASS_KEY);
        if (fragmentClass != null && savedInstanceState == null) {
            try {
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.wallet_fragment_container, fragmentClass.newInstance(), "fragment").commit();
            } catch (ReflectiveOperationException e) {
                Log.e("WalletFragmentActivity", "Cannot create " + fragmentClass, e);
            }
        }
    }
}
