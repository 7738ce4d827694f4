/*
 * Base fragment that takes three shared services from ServiceLocator and logs its lifecycle steps
 * by class name. initServices fills all three fields at once and runs on attach and on create.
 * Each getter calls it again while its own field is still null, so a subclass can read a service
 * before those callbacks have run. Every lifecycle override calls super before doing its own work.
 */
package co.lorbemex.android;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;

public abstract class BaseFragment extends Fragment {

    public UjetApiClient navigator;
    public ThemeColors store;
    public AppPreferences services;
    /**
     * Replaces all three fields together from ServiceLocator, so calling it to fill one missing
     * service also overwrites the other two.
     */
    public final void initServices(Context context) {
        store = ServiceLocator.getThemeAttributes(context);
        navigator = ServiceLocator.getApiManager(context);
        services= ServiceLocator.getUjetContext(context);
    }
    /**
     * The three getters share one pattern: a null field triggers initServices with the host
     * activity, and then the field is returned.
     */
    public final UjetApiClient getNavigator() {
        if (navigator == null) {
            initServices(getActivity());

        }
        return navigator;
    }

    public final ThemeColors getStore() {

        if (store == null) {
            initServices(getActivity());

        }
        return store;

    }

    public final AppPreferences getServices() {
        if (services == null) {
            initServices(getActivity());
        }
        return services;
    }

    /**
     * This overload is final, as are onViewCreated and onStart, so subclasses cannot override
     * these three.
     */
    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        initServices(activity);
    }

    /**
     * Unlike the Activity overload, this one passes getActivity() to initServices rather than the
     * context it receives.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initServices(getActivity());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initServices(getActivity());
        Logger.debug("onCreate %s", this.getClass().getSimpleName());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.debug("onDestroy %s", this.getClass().getSimpleName());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Logger.debug("onDestroyView %s", this.getClass().getSimpleName());
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
		Logger.debug("onViewCreated %s", this.getClass().getSimpleName());
    }

	@Override
	public final void onStart() {
		super.onStart();
		Logger.debug("onStart %s", this.getClass().getSimpleName());
	}

	@Override
	public void onStop() {
		super.onStop();
		Logger.debug("onStop %s", this.getClass().getSimpleName());
	}

	/**
	 * The host must be a BaseActivity because the cast is unchecked. With no host or no support
	 * action bar it does nothing. The greeting title is upper-cased with the default locale.
	 */
	public void setActionBarTitle() {
        BaseActivity activity =  (BaseActivity) getActivity();
        if (activity == null) {
            return;
        }
        ActionBar actionBar = activity.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(getString(R.string.ujet_greeting_navigation_title).toUpperCase());
        }
	}
}
