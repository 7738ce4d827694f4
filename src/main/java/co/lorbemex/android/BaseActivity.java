/*
 * Base for the SDK's activities. It ties each screen's lifecycle to the shared language setting, a
 * close broadcast and logging. onCreate records the current locale, requests the selected
 * language, registers closeReceiver and then calls initLayout. The language is requested again on
 * resume and on each new intent. onPause restores the locale recorded at creation, and onDestroy
 * unregisters the receiver, so creation and destruction must stay paired for each instance.
 */
package co.lorbemex.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.Locale;

public abstract class BaseActivity extends AppCompatActivity {

    static {
        // Runs once, when the class is loaded, so vector drawables from resources are enabled
        // before any subclass inflates a layout.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    public Locale locale;

    public abstract void initLayout();

    /**
     * Finishes the activity when the close-SDK action arrives through LocalBroadcastManager;
     * SdkTokenCallback.onError sends this action, so every registered activity closes together.
     */
    public final BroadcastReceiver closeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("co.lorbemex.broadcast.close_sdk".equals(intent.getAction())) {
                finish();
            }
        }
    };

    /**
     * The listener may answer after the activity has started finishing, so late answers are
     * dropped instead of changing the locale of a dying screen.
     */
    public final void observeLanguage() {
        ServiceLocator.getCommunicationManager(this).loadLanguage(new LanguageManager.LanguageListener() {

            @Override
            public void onLanguageSelected(@Nullable String language) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }

                applyLanguage(language);
            }
        });
    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * @return <code>true</code> if the language has been changed indeed. Returns <code>false</code> otherwise.
     */
    public boolean applyLanguage(String language) {
        // Stays false when the activity is finishing or destroyed, so no locale change is tried at
        // that point.
        boolean result = false;

        if (!isFinishing() && !isDestroyed()) {
            result = LocaleUtils.setLocaleFromTag(this, language);
        }

        return result;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Captured before observeLanguage runs, so it holds the locale in effect before any
        // language from the manager is applied; onPause restores it.
        locale = LocaleUtils.getLocale(this);
        observeLanguage();

        // Prevent users from dismissing UI easily by touching outside
        setFinishOnTouchOutside(false);

        Logger.log("onCreate %s", getClass().getSimpleName());
        LocalBroadcastManager.getInstance(this).registerReceiver(
                closeReceiver, new IntentFilter("co.lorbemex.broadcast.close_sdk"));
        super.onCreate(savedInstanceState);

        initLayout();
    }

    @Override
    public final void onStart() {
        super.onStart();
        Logger.log("onStart %s", getClass().getSimpleName());
    }

    @Override
    public void onResume() {
        observeLanguage();
        super.onResume();
        Logger.log("onResume %s", getClass().getSimpleName());
    }

    @Override
    public void onPause() {
        // Resets the context to the locale recorded in onCreate, undoing any language applied
        // while the screen was in front.
        final Locale locale = this.locale;
        LocaleUtils.setLocale(this, locale);

        Logger.log("onPause %s", getClass().getSimpleName());
        super.onPause();
    }

    @Override
    public final void onStop() {
        Logger.flush();
        Logger.log("onStop %s", getClass().getSimpleName());
        super.onStop();
    }

    @Override
    public void onDestroy() {
        Logger.log("onDestroy %s", getClass().getSimpleName());
        // Balances the registration in onCreate; without it the receiver would stay registered
        // after the activity is gone.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(closeReceiver);

        super.onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        observeLanguage();
        Logger.log("onNewIntent %s", getClass().getSimpleName());
    }
}
