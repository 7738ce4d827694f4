/*
 * Back-navigation click handler for a dialog fragment. When the lowest bit of the fragment's flags
 * is set it finishes the host activity, if there is one; otherwise it calls the fragment's
 * navigateBack.
 */
package co.lorbemex.android;

import android.view.View;

public final class NavigationClickListener implements View.OnClickListener {
    public final BaseDialogFragment fragment;

    public NavigationClickListener(BaseDialogFragment baseDialogFragment) {
        this.fragment = baseDialogFragment;
    }

    @Override
    public final void onClick(View view) {
        if ((this.fragment.flags & 1) > 0) {
            if (this.fragment.getActivity() != null) {
                this.fragment.getActivity().finish();
                return;
            }
            return;
        }
        this.fragment.navigateBack();
    }
}
