/*
 * Shows the splash ad in splash_container and waits for it to end. Either a dismissed ad or a
 * splash error opens MainActivity with this intent's extras copied over and closes this screen.
 */
package cn.lordevia.offprint.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

import app.ads.gdt.AdManager;
import app.ads.gdt.SplashCallback;
import cn.lordevia.offprint.R;

/**
 * The launcher screen: shows the splash ad, then opens the main screen with this intent's extras
 * (push and shortcut extras).
 */
public class WelcomeActivity extends Activity implements SplashCallback {

    /**
     * Both onADDismissed and onSplashError call openMain; this flag makes sure MainActivity is
     * started only once.
     */
    private boolean opened;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        AdManager.getDefault().getDelegate().showSplash(this, (ViewGroup) findViewById(R.id.splash_container), this);
    }

    private void openMain() {
        if (opened) {
            return;
        }
        opened = true;
        Intent intent = new Intent(this, MainActivity.class);
        // Extras are copied only when there are any.
        if (getIntent().getExtras() != null) {
            intent.putExtras(getIntent().getExtras());
        }
        startActivity(intent);
        // Finished so that back from the main screen does not return to the splash.
        finish();
    }

    @Override
    public void onADDismissed() {
        openMain();
    }

    @Override
    public void onADPresent() {
    }

    @Override
    public void onSplashError(int code) {
        openMain();
    }
}
