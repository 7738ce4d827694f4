/*
 * Holds typed references to the views of the password form layout, so callers need no per-view
 * lookups. inflate builds the layout and hands its root to bind. bind finds each required view by
 * id in a fixed order, then either returns a binding holding them or throws with the first id it
 * could not find. Instances come only from bind, so each public field holds a view that was
 * actually found. The root is cast to ConstraintLayout and serves both as getRoot's result and as
 * formLayout.
 */
package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import com.mitavik.parkcolumbus.R;
import io.mitavik.ui.view.PasswordCriteriaCompoundView;
import io.mitavik.ui.view.loading.LoadingButton;
import io.mitavik.ui.view.message.MessageCompoundView;

/**
 * View binding for the password form layout.
 */
public final class PasswordFormBinding implements ViewBinding {
    /**
     * Same view as formLayout, because bind passes the cast root for both; getRoot returns it.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final Button actionButton;

    /**
     * This view is not found by id: it is the inflated root itself, so a layout whose root is not
     * a ConstraintLayout makes bind throw ClassCastException.
     */
    @NonNull
    public final ConstraintLayout formLayout;

    @NonNull
    public final TextInputEditText confirmInput;

    @NonNull
    public final TextInputLayout confirmInputLayout;

    @NonNull
    public final View divider;

    @NonNull
    public final MessageCompoundView messageContainer;

    @NonNull
    public final LoadingButton loginButton;

    @NonNull
    public final TextInputEditText passwordInput;

    @NonNull
    public final TextInputLayout passwordInputLayout;

    @NonNull
    public final PasswordCriteriaCompoundView passwordCriteria;

    @NonNull
    public final MaterialButton primaryButton;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final ScrollView scrollView;

    @NonNull
    public final TextView subtitleText;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final Toolbar toolbar;

    /**
     * Only assigns fields; bind is the sole caller and runs every presence check before reaching
     * here.
     */
    private PasswordFormBinding(@NonNull ConstraintLayout rootView, @NonNull TextView titleText,
            @NonNull MaterialButton primaryButton, @NonNull LoadingButton loginButton,
            @NonNull MessageCompoundView messageContainer, @NonNull View divider,
            @NonNull ConstraintLayout formLayout, @NonNull ConstraintLayout contentLayout,
            @NonNull PasswordCriteriaCompoundView passwordCriteria,
            @NonNull TextInputEditText passwordInput,
            @NonNull TextInputLayout passwordInputLayout, @NonNull ProgressBar progressBar,
            @NonNull ScrollView scrollView, @NonNull Flow buttonFlow,
            @NonNull Button actionButton, @NonNull TextView subtitleText,
            @NonNull Toolbar toolbar, @NonNull TextInputEditText confirmInput,
            @NonNull TextInputLayout confirmInputLayout) {
        this.rootView = rootView;
        this.titleText = titleText;
        this.primaryButton = primaryButton;
        this.loginButton = loginButton;
        this.messageContainer = messageContainer;
        this.divider = divider;
        this.formLayout = formLayout;
        this.passwordCriteria = passwordCriteria;
        this.passwordInput = passwordInput;
        this.passwordInputLayout = passwordInputLayout;
        this.progressBar = progressBar;
        this.scrollView = scrollView;
        this.actionButton = actionButton;
        this.subtitleText = subtitleText;
        this.toolbar = toolbar;
        this.confirmInput = confirmInput;
        this.confirmInputLayout = confirmInputLayout;
    }

    /**
     * Returns the root object given to the constructor, which is also formLayout.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PasswordFormBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false makes the inflater return the layout's own root rather
        // than parent, and bind needs that root; parent still supplies layout params, and
        // attaching is done by hand below.
        View root = inflater.inflate(R.layout.password_form, parent, false);
        // When attachToParent is true, parent must be non-null, since addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Throws NullPointerException instead of returning null when a required view is absent; the
     * lookups run in the order below, so only the first missing id is reported.
     */
    @NonNull
    public static PasswordFormBinding bind(@NonNull View rootView) {
        // Each failed lookup leaves the block with the id of the missing view.
        int id;
        // Each successful path ends in the return at the bottom of this block; leaving it happens
        // only through a break, with id set to the failing lookup. For example, if both
        // R.id.toolbar and R.id.confirm_input are absent, the toolbar lookup breaks first and the
        // message names toolbar only.
        missingId: {
            // R.id.primary_text binds to titleText, and R.id.secondary_text later binds to
            // subtitleText.
            id = R.id.primary_text;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = R.id.primary_button;
            MaterialButton primaryButton = ViewBindings.findChildViewById(rootView, id);
            if (primaryButton == null) {
                break missingId;
            }

            id = R.id.login_button;
            LoadingButton loginButton = ViewBindings.findChildViewById(rootView, id);
            if (loginButton == null) {
                break missingId;
            }

            id = R.id.message_container;
            MessageCompoundView messageContainer = ViewBindings.findChildViewById(rootView, id);
            if (messageContainer == null) {
                break missingId;
            }

            id = R.id.divider;
            View divider = ViewBindings.findChildViewById(rootView, id);
            if (divider == null) {
                break missingId;
            }

            // Unchecked cast: bind assumes the given view is the form's ConstraintLayout root, as
            // inflate provides.
            ConstraintLayout formLayout = (ConstraintLayout) rootView;

            id = R.id.content_layout;
            ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
            if (contentLayout == null) {
                break missingId;
            }

            id = R.id.password_criteria;
            PasswordCriteriaCompoundView passwordCriteria = ViewBindings.findChildViewById(rootView, id);
            if (passwordCriteria == null) {
                break missingId;
            }

            id = R.id.password_input;
            TextInputEditText passwordInput = ViewBindings.findChildViewById(rootView, id);
            if (passwordInput == null) {
                break missingId;
            }

            id = R.id.password_input_layout;
            TextInputLayout passwordInputLayout = ViewBindings.findChildViewById(rootView, id);
            if (passwordInputLayout == null) {
                break missingId;
            }

            id = R.id.progress_bar;
            ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            id = R.id.scroll_view;
            ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
            if (scrollView == null) {
                break missingId;
            }

            id = R.id.button_flow;
            // Flow is a ConstraintLayout helper; it is looked up like any other view, and bind
            // fails without it.
            Flow buttonFlow = ViewBindings.findChildViewById(rootView, id);
            if (buttonFlow == null) {
                break missingId;
            }

            id = R.id.action_button;
            Button actionButton = ViewBindings.findChildViewById(rootView, id);
            if (actionButton == null) {
                break missingId;
            }

            id = R.id.secondary_text;
            TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
            if (subtitleText == null) {
                break missingId;
            }

            id = R.id.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            id = R.id.confirm_input;
            TextInputEditText confirmInput = ViewBindings.findChildViewById(rootView, id);
            if (confirmInput == null) {
                break missingId;
            }

            id = R.id.confirm_input_layout;
            TextInputLayout confirmInputLayout = ViewBindings.findChildViewById(rootView, id);
            if (confirmInputLayout == null) {
                break missingId;
            }

            // formLayout is passed twice, once as the root and once for the formLayout field.
            return new PasswordFormBinding(formLayout, titleText, primaryButton, loginButton,
                    messageContainer, divider, formLayout, contentLayout, passwordCriteria,
                    passwordInput, passwordInputLayout, progressBar, scrollView, buttonFlow,
                    actionButton, subtitleText, toolbar, confirmInput, confirmInputLayout);
        }
        // getResourceName turns the int id into its package:type/entry name, ending for example in
        // id/toolbar, so the message names the view rather than a raw number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
