/*
 * Abstract base for the registration form screens. Subclasses supply the layout, the title, a
 * FieldValidation and three maps keyed by field: server field name to validator name, input view
 * id, and error view id. onStateChanged, the validation listener callback, repaints every mapped
 * input and error view. Server failures go through handleError, which either puts a field into
 * error status or falls through to showError for dialogs and toasts. onCreateFormView must run
 * before any repaint, because it stores the root view and maps; field statuses travel through the
 * saved Bundle, and a connectivity receiver lives from onCreate to onDestroy.
 */
package com.yandex.auth.reg;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.yandex.auth.ReflectUtil;
import com.yandex.auth.R;
import com.yandex.auth.analytics.AnalyticsTracker;
import com.yandex.auth.base.ProgressFragment;
import com.yandex.auth.reg.data.ApiError;
import com.yandex.auth.reg.data.ApiResult;
import com.yandex.auth.reg.data.ResultCode;
import com.yandex.auth.reg.validation.FieldState;
import com.yandex.auth.reg.validation.FieldValidation;
import com.yandex.auth.reg.validation.FieldValidation.FieldValidationListener;
import com.yandex.auth.reg.validation.ValidationState;
import com.yandex.auth.util.ActivityHelper;
import com.yandex.auth.util.AuthUtils;
import com.yandex.auth.util.BrowserLauncher;
import com.yandex.auth.util.LinkClickCallback;
import com.yandex.auth.util.SafeLinkMovementMethod;
import com.yandex.auth.widget.AmEditText;

import java.lang.ref.WeakReference;
import java.security.cert.X509Certificate;
import java.util.List;
import java.util.Map;

import unnamed.CertificateUtils;
import unnamed.PinningDialogHelper;

public abstract class RegistrationFragment extends ProgressFragment
                                            implements FieldValidationListener, LinkClickCallback {
    private BroadcastReceiver connectivityReceiver;

    /**
     * Maps a server error's field name to the validator's field name; handleError treats a missing
     * entry as a general error.
     */
    protected Map<String, String> fieldNames;
    /**
     * Cached by onCreateFormView; updateFieldStates does nothing while this map or errorViewIds is
     * null.
     */
    private Map<String, Integer> fieldViewIds;
    protected ErrorLocalizer errorFormatter;
    private Map<String, Integer> errorViewIds;
    private View rootView;

    /**
     * Set only by markReady, which SessionRestoreDialog calls before showing a fresh form.
     */
    protected boolean ready = false;
    protected FieldValidation validator;

    static {
        AuthUtils.getLogTag(RegistrationFragment.class);
    }

    public final void markReady() {
        this.ready = true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps an existing validator if onCreate runs again on the same instance.
        if (validator == null) {
            validator = createValidator();
        }
        if (savedInstanceState != null) {
            ValidationState validationState = validator.state;

            if (savedInstanceState != null) {
                for (FieldState field : validationState.fields) {
                    String name = field.name;
                    String stateKey = ValidationState.getStatusKey(name);
                    String errorKey = ValidationState.getErrorKey(name);
                    String errorMKey = "validation.result." + name + ".error.message";
                    // A field's status, code and message are restored only when both its status
                    // and error keys were saved; other fields keep their current values.
                    if (savedInstanceState.containsKey(stateKey) && savedInstanceState.containsKey(errorKey)) {
                        field.status = savedInstanceState.getInt(stateKey);
                        field.errorCode = savedInstanceState.getString(errorMKey);
                        field.errorMessage = savedInstanceState.getString(errorKey);
                    }
                }
            }
        }
        // Registered here and unregistered in onDestroy, so both calls need an attached activity.
        this.connectivityReceiver = new ConnectivityReceiver(this, (byte) 0);
        getActivity().registerReceiver(this.connectivityReceiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(this.connectivityReceiver);
    }

    protected final View onCreateFormView(LayoutInflater inflater, ViewGroup parent, int layoutId) {

        // Not attached to the parent; the caller returns this view from its onCreateView.
        rootView = inflater.inflate(layoutId, parent, false);

        fieldNames = getFieldNames();
        fieldViewIds = getFieldViewIds();
        errorViewIds = getErrorViewIds();
        return rootView;
    }

    protected final void setupHelpText(TextView helpText) {
        FragmentActivity activity = getActivity();
        CharSequence txt = RegistrationPrefs.getEulaText(activity);
        helpText.setText(txt);

        SafeLinkMovementMethod method = SafeLinkMovementMethod.getInstance();
        // A weak reference keeps the shared movement method from holding this fragment alive.
        // Clicks reach onLinkClicked, which opens the link with this fragment's config.
        method.listener = new WeakReference<LinkClickCallback>(this);
        helpText.setMovementMethod(method);

        // When the activity cannot open links, the help text is passed to ReflectUtil.forgetText.
        if (!new ActivityHelper(activity, config).canOpenLinks()) {
            ReflectUtil.forgetText(helpText);
        }
    }

    @Override
    public final void onLinkClicked(String link) {
        BrowserLauncher.openUrl(getActivity(), link, config);
    }

    protected abstract int getTitleResId();

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Created here, so a server error reaching handleError needs onActivityCreated to have run
        // first.
        this.errorFormatter = new ErrorLocalizer(getActivity().getResources());

        AnalyticsTracker.reportRegistrationStart(config);

        ((TextView) getActivity().findViewById(R.id.am_header)).setText(getTitleResId());

    }

    /**
     * Empty hook; ConnectivityReceiver calls it with a field's view when handling that field's
     * network error.
     */
    protected void onErrorShown(View errorView) {
    }

    /**
     * Called from onViewStateRestored. Every EditText among the field views gets a
     * FieldTextWatcher that sets that field's status back to 0 on each edit. Other view types are
     * skipped, and nothing happens while the fragment is detached.
     */
    protected void bindFieldWatchers() {
        Activity activity = getActivity();
        if (activity != null) {
            Map<String, Integer> fieldIds = getFieldViewIds();
            for (Map.Entry<String, Integer> entry : fieldIds.entrySet()) {
                String key = entry.getKey();
                View view = activity.findViewById(entry.getValue());
                if (view instanceof EditText) {
                    ((EditText) view).addTextChangedListener(new FieldTextWatcher(this, key));
                }
            }
        }
    }

    /**
     * Progress is hidden in every case. The next form replaces the main container and joins the
     * back stack only while this fragment is resumed; otherwise it is dropped.
     */
    protected final void onDensityResult(RegistrationFragment result) {
        hideProgress();
        if (isResumed()) {
            getFragmentManager().beginTransaction().replace(R.id.reg_fragment_layout_main, result).addToBackStack(null).commit();
        }
    }

    protected abstract FieldValidation createValidator();

    protected static void clearTargetFragment(BaseFragment fragment) {
        if (fragment != null) {
            fragment.setTargetFragment(null, 0);
        }
    }

    /**
     * Reuses the fragment registered under the tag, or builds one through its no-argument
     * constructor and adds it without a container; reflection failures become a RuntimeException.
     * The target is set to this fragment on every call, and that target is what
     * BaseFragment.getParentConfig reads.
     */
    protected final <A extends BaseFragment> A findOrAddFragment(Class<A> fragmentClass, String tag) {
        FragmentManager fragmentManager = getFragmentManager();
        // A fragment already registered under this tag must be a BaseFragment of class A, or the
        // cast fails.
        A fragment = (A)(BaseFragment) fragmentManager.findFragmentByTag(tag);

        if (fragment == null) {
            try {
                fragment = fragmentClass.newInstance();
            } catch(java.lang.InstantiationException e) {
                throw new RuntimeException(e);
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
            fragmentManager.beginTransaction().add(fragment, tag).commit();
        }

        fragment.setTargetFragment(this, 0);
        return fragment;
    }

    protected abstract Map<String, String> getFieldNames();

    protected abstract Map<String, Integer> getFieldViewIds();

    protected abstract Map<String, Integer> getErrorViewIds();

    /**
     * Each key in fieldViewIds must have a FieldState in state and a view under rootView; an error
     * view is optional.
     */
    private void updateFieldStates(ValidationState state, Map<String, Integer> fieldViewIds,
                                   Map<String, Integer> errorViewIds) {
        if (fieldViewIds != null && errorViewIds != null) {
            for (Map.Entry<String, Integer> entry : fieldViewIds.entrySet()) {
                String key = entry.getKey();
                Integer viewId = entry.getValue();
                Integer errorViewId = errorViewIds.get(key);

                FieldState field = state.getFieldState(key);
                TextView errorView = errorViewId != null
                        ? (TextView) rootView.findViewById(errorViewId)
                        : null;

                View view = rootView.findViewById(viewId);

                // status 1 marks a valid field, 2 a field with an error
                if (field.status == 1) {
                    view.setSelected(true);
                    if (view instanceof AmEditText) {
                        AmEditText editText = (AmEditText) view;
                        editText.setValidState();
                    }
                } else {
                    // Any status other than 1, such as the 0 that FieldTextWatcher sets, clears
                    // the valid look.
                    view.setSelected(false);
                    if (view instanceof AmEditText) {
                        ((AmEditText) view).setState(0);
                    }
                }

                // Example: status 2 with the message Login taken first clears the selection and
                // sets state 0. It then switches the input to its error state and grows the error
                // view to wrap that text. Status 1 selects the input, sets its valid state and
                // collapses the error view to height 0.
                if (field.status == 2) {

                    if (view instanceof AmEditText) {
                        AmEditText editText = (AmEditText) view;
                        editText.setErrorState();
                        // Raised in z-order with a layout request, so it draws above overlapping
                        // siblings.
                        view.bringToFront();
                        view.getParent().requestLayout();
                    }

                    String errorMessage = field.errorMessage;
                    if ((errorMessage != null) && (errorView != null)) {
                        ViewGroup.LayoutParams errParams = errorView.getLayoutParams();
                        errParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                        errorView.setText(errorMessage);
                        errorView.setLayoutParams(errParams);
                        errorView.bringToFront();
                        errorView.getParent().requestLayout();
                    }
                } else if (errorView != null) {
                    ViewGroup.LayoutParams errParams = errorView.getLayoutParams();
                    errParams.height = 0;
                    errorView.setLayoutParams(errParams);
                }
            }
        }
    }

    public final void onError(ApiResult result) {
        handleError(result, null);
    }

    /**
     * fieldName names the validator field to mark when a request for that field fails on the
     * network; onError passes null, so such failures become a toast.
     */
    public final void handleError(ApiResult data, String fieldName) {

        new StringBuilder("Common error Data: ").append(data);

        // Only ERROR results carry per-field errors. Each error whose field maps is localized and
        // shown on that field. Each one that does not map sends the whole result to showError,
        // once per such error.
        if (data.getResultCode() == ResultCode.ERROR) {
            List<ApiError> errors = data.errors;

            for (ApiError e : errors) {
                String name = this.fieldNames.get(e.field);
                if (name != null) {
                    AnalyticsTracker.reportError(e);
                    this.errorFormatter.localize(e);
                    this.validator.setStatusDetails(name, 2, e.code, e.getDisplayMessage());
                } else {
                    AnalyticsTracker.reportError(data);
                    showError(data, fieldName);
                }
            }
        } else {
            AnalyticsTracker.reportError(data);
            showError(data, fieldName);
        }
    }

    public void onRetry() {
    }

    protected final void handleCommonError(ApiResult data) {
        showError(data, null);
    }

    /**
     * Progress is hidden first on every branch. In order: exactly one unknowntrack error opens the
     * session dialog, a pinning failure shows the rejected certificate chain, a network failure
     * tied to a field marks that field, and anything else becomes a toast.
     */
    private void showError(ApiResult result, String fieldName) {
        List<ApiError> errors = result.errors;
        hideProgress();

        if (errors != null && errors.size() == 1 && "unknowntrack".equals(errors.get(0).code)) {
            showSessionExpired();
        } else if (result.getResultCode() == ResultCode.PINNING_ERROR) {

            X509Certificate[] chain =
                    CertificateUtils.getPinningFailureChain(result.getException());
            PinningDialogHelper.show(getActivity().getSupportFragmentManager(), chain);
        } else if (fieldName != null && result.getResultCode() == ResultCode.NETWORK_ERROR) {

            // The network code is what ConnectivityReceiver looks for to act on this field once
            // connectivity returns.
            this.validator.setStatusDetails(fieldName, 2, "network",
                    getString(R.string.reg_error_network));

        } else {

            Activity activity = getActivity();
            ErrorLocalizer localizer = new ErrorLocalizer(activity.getResources());

            // Example: two errors with messages A and B give A and B, each followed by a newline.
            // With no errors, the toast falls back to the generic text for the result code.
            StringBuilder msgBuilder = new StringBuilder();
            for (ApiError e : result.errors) {
                localizer.localize(e);
                msgBuilder.append(e.getDisplayMessage());
                msgBuilder.append("\n");
            }

            if (msgBuilder.length() == 0) {
                Resources resources = activity.getResources();
                msgBuilder.append(ErrorLocalizer.getErrorText(resources, result.getResultCode()));
            }

            ReflectUtil.showToast(activity, msgBuilder.toString());
        }
    }

    /**
     * Overridable; the dialog restarts the flow from the saved registration type.
     */
    protected void showSessionExpired() {
        SessionRestoreDialog dlg = new SessionRestoreDialog();
        dlg.show(getFragmentManager(), "session_expired_dialog");
    }

    @Override
    public void onStateChanged(ValidationState state) {

        new StringBuilder("Validation state changed. Current state: ").append(state.toString());

        updateFieldStates(state, this.fieldViewIds, this.errorViewIds);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // Bound after the views have restored their own text, so that restored text does not fire
        // FieldTextWatcher and reset statuses.
        bindFieldWatchers();
        if (savedInstanceState != null && savedInstanceState.getBoolean("state.registration.form.progressbar")) {
            showProgress();
        }
        if (this.validator != null) {
            // Repaints the views from the validator, including statuses restored in onCreate.
            onStateChanged(this.validator.state);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Writes each field's status and error under the ValidationState keys that onCreate reads
        // back.
        if (this.validator != null) {
            for (FieldState field : this.validator.state.fields) {
                String name = field.name;
                outState.putInt(ValidationState.getStatusKey(name), field.status);

                outState.putString(ValidationState.getErrorKey(name), field.errorCode);
                outState.putString(ValidationState.getErrorKey(name), field.errorMessage);

            }
        }
        if (getView() != null) {
            // The progress flag is saved only while a view exists, and onViewStateRestored reads
            // it back.
            outState.putBoolean("state.registration.form.progressbar", this.progressVisible);
        }
    }
}
