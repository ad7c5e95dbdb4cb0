/*
 * Drives the account step of registration: first and last name, login, password with a retype, and
 * a recovery method that is either a secret question with an answer or a phone number. When focus
 * leaves a field, the field's text is saved into the registration SharedPreferences and a server
 * check is started through the RegistrationTasks fragment. Each check's result comes back through
 * one of the callback methods and sets that field's status on the validator. Every status change
 * recomputes whether the next button is enabled. The prefs and tasks fields are only assigned in
 * onActivityCreated, so the handlers that use them assume it has already run.
 */
package com.yandex.auth.reg;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yandex.auth.ReflectUtil;
import com.yandex.auth.R;
import com.yandex.auth.reg.app.BoundListDialogFragment;
import com.yandex.auth.reg.app.ListDialogFragment;
import com.yandex.auth.reg.data.ApiError;
import com.yandex.auth.reg.data.ApiResult;
import com.yandex.auth.reg.data.HintAnswerResult;
import com.yandex.auth.reg.data.LoginSuggestionsResult;
import com.yandex.auth.reg.data.LoginValidationResult;
import com.yandex.auth.reg.data.PasswordResult;
import com.yandex.auth.reg.data.PhoneCheckResult;
import com.yandex.auth.reg.data.ResultCode;
import com.yandex.auth.reg.data.SecretQuestion;
import com.yandex.auth.reg.tasks.FormValidationListener;
import com.yandex.auth.reg.tasks.HintAnswerTask;
import com.yandex.auth.reg.tasks.HintQuestionsListener;
import com.yandex.auth.reg.tasks.PasswordCheckTask;
import com.yandex.auth.reg.tasks.PhoneCheckTask;
import com.yandex.auth.reg.tasks.ProfileSubmitTask;
import com.yandex.auth.reg.tasks.SecurityQuestionTask;
import com.yandex.auth.reg.validation.FieldValidation;
import com.yandex.auth.reg.validation.RegistrationValidation;
import com.yandex.auth.reg.validation.ValidationState;
import com.yandex.auth.util.ActivityHelper;
import com.yandex.auth.util.AuthUtils;
import com.yandex.auth.util.EnterKeyListener;
import com.yandex.auth.widget.PasswordStrengthBar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements every listener and task callback interface itself, so this one instance receives view
 * events, dialog picks, keyboard events and all task results.
 */
public class AccountRegistrationFragment extends RegistrationFragment implements View.OnClickListener,
        View.OnFocusChangeListener, View.OnTouchListener, ListDialogFragment.ItemPickListener,
        KeyboardListener, HintQuestionsListener, FormValidationListener,
        ProfileSubmitTask.Callback, PasswordCheckTask.Callback, PhoneCheckTask.Callback,
        HintAnswerTask.Callback, SecurityQuestionTask.Callback {
    private static final String TAG = AuthUtils.getLogTag(AccountRegistrationFragment.class);

    /**
     * Dialog tags that onItemPicked uses to tell which list a picked position came from.
     */
    static final String TAG_RECOVERY_QUESTIONS = "recovery_questions";
    static final String TAG_RECOVERY_TYPE = "recovery_type";
    static final String TAG_LOGIN_SUGGESTIONS = "logins";

    /**
     * Values passed to RegistrationPrefs.saveRecoveryType when the visible recovery block
     * switches.
     */
    private static final String TYPE_PHONE = "phone";
    private static final String TYPE_QUESTION = "question";

    /**
     * Preference keys. The presence of KEY_HINT_QUESTIONS is the test for whether the question
     * list has already been fetched. KEY_QUESTION holds the picked list index, and
     * KEY_QUESTION_CODE is compared with questionCode in onErrorShown.
     */
    private static final String KEY_HINT_QUESTIONS = "registratinon.form.hint.questions";
    private static final String KEY_QUESTION = "registration.form.question";
    private static final String KEY_QUESTION_CODE = "registration.form.question.code";
    private static final String KEY_LOGIN_SUGGESTIONS = "registration.form.login.suggestions";

    // Field validation states passed to the validator
    static final int STATUS_NONE = 0;
    static final int STATUS_VALID = 1;
    static final int STATUS_INVALID = 2;

    /**
     * Question ids with special handling: QUESTION_NONE means no real question is chosen, and
     * QUESTION_CUSTOM reveals the free-text question field.
     */
    private static final int QUESTION_NONE = 0;
    private static final int QUESTION_CUSTOM = 99;

    /**
     * Headless fragment that owns the running tasks. It is null until onActivityCreated, which is
     * why onRetry checks it.
     */
    private RegistrationTasks tasks;
    private SharedPreferences prefs;

    private EditText firstNameInput, lastNameInput, loginInput;
    private ImageButton suggestLoginButton;
    private PasswordStrengthBar strengthBar;
    private EditText passwordInput, passwordRetypeInput;
    private TextView questionIdView;
    private EditText customQuestionInput;
    /**
     * Package-private because RecoveryAnswerWatcher clears this field directly.
     */
    EditText recoveryAnswerInput;
    private EditText phoneInput;

    private TextView recoveryTypeInQuestionView, recoveryTypeInPhoneView;
    private ViewGroup questionBlock, phoneBlock;

    private Button nextButton;

    private TextView eulaText;

    /**
     * questionIndex is the position of the chosen question in the saved list, and questionCode is
     * that question's id.
     */
    private int questionIndex;
    private int questionCode;
    /**
     * Becomes true the first time the retype field loses focus. Until then checkPasswordRetype
     * does nothing, so editing the password before the retype field is reached shows no mismatch
     * error.
     */
    private boolean passwordRetypeTouched;

    /**
     * textViews and touchViews hold the same eleven views. clickViews holds the five clickable
     * ones. All three lists are also used to detach listeners in showSessionExpired.
     */
    private Collection<TextView> textViews;
    private Collection<View> touchViews;
    private Collection<View> clickViews;

    @Override
    protected final FieldValidation createValidator() {
        return new RegistrationValidation(this);
    }

    @Override
    protected final Map<String, String> getFieldNames() {
        // Maps server field names (keys) to local validator keys. onResult(HintAnswerResult) uses
        // this map, so a server error on "hint_question" marks "questionCustom" as invalid.
        Map<String, String> fieldNames = new HashMap<String, String>();
        fieldNames.put("firstname", "firstName");
        fieldNames.put("lastname", "lastName");
        fieldNames.put("login", "login");
        fieldNames.put("password", "password");
        fieldNames.put("hint_answer", "questionAnswer");
        fieldNames.put("hint_question_id", "questionId");
        fieldNames.put("hint_question", "questionCustom");
        fieldNames.put("phone_number", "phone");
        return fieldNames;
    }

    @Override
    protected final Map<String, Integer> getFieldViewIds() {
        // Maps each validator key to its input view. passwordRetype has no server name above
        // because it is only checked locally.
        Map<String, Integer> viewIds = new HashMap<String, Integer>();
        viewIds.put("firstName", R.id.am_account_first_name);
        viewIds.put("lastName", R.id.am_account_last_name);
        viewIds.put("login", R.id.am_account_login);
        viewIds.put("password", R.id.am_account_password);
        viewIds.put("passwordRetype", R.id.am_account_password_retype);
        viewIds.put("questionId", R.id.am_account_recovery_question_id);
        viewIds.put("questionAnswer", R.id.am_account_recovery_question_answer);
        viewIds.put("questionCustom", R.id.am_account_recovery_question_custom);
        viewIds.put("phone", R.id.am_account_recovery_phone);
        return viewIds;
    }

    @Override
    protected final Map<String, Integer> getErrorViewIds() {
        // Only seven keys have an error view; firstName and lastName have none here.
        Map<String, Integer> viewIds = new HashMap<String, Integer>();
        viewIds.put("login", R.id.am_account_login_error);
        viewIds.put("password", R.id.am_account_password_error);
        viewIds.put("passwordRetype", R.id.am_account_password_retype_error);
        viewIds.put("questionId", R.id.am_account_recovery_question_id_error);
        viewIds.put("questionAnswer", R.id.am_account_recovery_question_answer_error);
        viewIds.put("questionCustom", R.id.am_account_recovery_question_custom_error);
        viewIds.put("phone", R.id.am_account_recovery_phone_error);
        return viewIds;
    }

    @Override
    public final void onStateChanged(ValidationState cause) {
        super.onStateChanged(cause);
        // Reruns after every status change, so the next button tracks whether the whole form
        // currently satisfies the validator.
        nextButton.setEnabled(validator.isSatisfied(prefs));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View fragmentView = super.onCreateFormView(inflater, container, R.layout.am_reg_account);

        firstNameInput = (EditText)fragmentView.findViewById(R.id.am_account_first_name);
        lastNameInput = (EditText)fragmentView.findViewById(R.id.am_account_last_name);
        loginInput = (EditText)fragmentView.findViewById(R.id.am_account_login);
        suggestLoginButton = (ImageButton)fragmentView.findViewById(R.id.am_account_suggest_login);

        passwordInput = (EditText)fragmentView.findViewById(R.id.am_account_password);
        strengthBar = (PasswordStrengthBar)fragmentView.findViewById(R.id.am_account_password_strength);
        passwordRetypeInput = (EditText)fragmentView.findViewById(R.id.am_account_password_retype);

        recoveryTypeInQuestionView = (TextView) fragmentView.findViewById(R.id.am_account_recovery_type_in_question);
        recoveryTypeInPhoneView = (TextView) fragmentView.findViewById(R.id.am_account_recovery_type_in_phone);
        questionBlock = (ViewGroup) fragmentView.findViewById(R.id.am_account_recovery_question_block);
        phoneBlock = (ViewGroup) fragmentView.findViewById(R.id.am_account_recovery_phone_block);

        questionIdView = (TextView)fragmentView.findViewById(R.id.am_account_recovery_question_id);
        customQuestionInput = (EditText)fragmentView.findViewById(R.id.am_account_recovery_question_custom);
        recoveryAnswerInput = (EditText)fragmentView.findViewById(R.id.am_account_recovery_question_answer);
        phoneInput = (EditText)fragmentView.findViewById(R.id.am_account_recovery_phone);

        eulaText = (TextView)fragmentView.findViewById(R.id.am_eula_text);

        nextButton = (Button)fragmentView.findViewById(R.id.am_actionbar_button_next);

        // Built with Arrays.asList, so these lists have a fixed size.
        textViews = Arrays.<TextView>asList(
                firstNameInput, lastNameInput, loginInput, passwordInput, passwordRetypeInput,
                recoveryTypeInQuestionView, questionIdView, customQuestionInput,
                recoveryAnswerInput, recoveryTypeInPhoneView, phoneInput );
        touchViews = Arrays.<View>asList(
                firstNameInput, lastNameInput, loginInput, passwordInput, passwordRetypeInput,
                recoveryTypeInQuestionView, questionIdView, customQuestionInput,
                recoveryAnswerInput, recoveryTypeInPhoneView, phoneInput );
        clickViews = Arrays.<View>asList(suggestLoginButton, nextButton,
                recoveryTypeInQuestionView, recoveryTypeInPhoneView, questionIdView);

        // Hooks enter-key handling for the views under fragmentView to the next button.
        EnterKeyListener.addFocusListener(new EnterKeyListener(nextButton), fragmentView);
        return fragmentView;
    }

    @Override
    protected final int getTitleResId() {
        return R.string.reg_account_header;
    }

    private void setFocusListeners(View.OnFocusChangeListener listener) {
        for (View textView : textViews) {
            textView.setOnFocusChangeListener(listener);
        }
    }

    private void setTouchListeners(View.OnTouchListener listener) {
        for (View textView : touchViews) {
            textView.setOnTouchListener(listener);
        }
    }

    private void setClickListeners(View.OnClickListener listener) {
        for (View view : clickViews) {
            view.setOnClickListener(listener);
        }
    }

    @Override
    protected final void bindFieldWatchers() {
        super.bindFieldWatchers();
        setFocusListeners(this);
        setTouchListeners(this);
        setClickListeners(this);
        // Every text view gets its own HideViewTask.
        for (TextView field : textViews) {
            field.addTextChangedListener(new HideViewTask(field));
        }
        firstNameInput.addTextChangedListener(new FirstNameWatcher(this));
        lastNameInput.addTextChangedListener(new LastNameWatcher(this));
        // Both password fields share the watcher type, so editing either one reruns the retype
        // match check.
        passwordInput.addTextChangedListener(new PasswordWatcher(this));
        passwordRetypeInput.addTextChangedListener(new PasswordWatcher(this));

        // Editing the custom question invalidates an answer given for the old wording; see
        // RecoveryAnswerWatcher.
        customQuestionInput.addTextChangedListener(new RecoveryAnswerWatcher(this));

        recoveryTypeInQuestionView.setSelected(true);
        recoveryTypeInPhoneView.setSelected(true);
    }

    // Lifecycle methods and implementations

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The phone recovery-type label is collapsed to zero height rather than removed.
        if (new ActivityHelper(getActivity(), config).shouldHideRecoveryType()) {
            recoveryTypeInPhoneView.setHeight(0);
        }

        // prefs must be set before anything below, and before any handler that reads it.
        prefs = ReflectUtil.getRegistrationPreferences();
        RegistrationPrefs.saveRegistrationType(prefs, "simple");

        // If the base class reports ready, onRetry cancels the tasks and clears initTask. That way
        // the startInitTask call further down creates a fresh init task instead of keeping the old
        // one.
        tasks = findOrAddFragment(RegistrationTasks.class, "Reg.UserAccount");
        if (ready) {
            onRetry();
        }
        tasks.loadPreferences();

        String language = getResources().getString(R.string.reg_http_lang);
        RegistrationPrefs.setDisplayLanguage(prefs, language);

        // Restores the previously picked question, but only if a question list has already been
        // saved.
        if (prefs.contains(KEY_HINT_QUESTIONS)) {
            loadSavedQuestion();
        }

        String phone = RegistrationPrefs.getPhoneNumber(getActivity());
        phoneInput.setText(phone);
        setupHelpText(eulaText);

        // Does nothing if an init task already exists (see startInitTask).
        tasks.startInitTask();
        FragmentActivity activity = getActivity();
        View rootView = activity.getWindow().getDecorView().findViewById(R.id.am_reg_root_view);
        // The same fragment is passed as both the keyboard listener and the first constructor
        // argument.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(
                new KeyboardVisibilityListener(this, this, rootView));
        ReflectUtil.setSoftInputMode(activity, savedInstanceState);
    }

    // OnClickListener methods

    @Override
    public void onClick(View clickedView) {
        // The suggest button submits the profile when hasNamesFilled reports changed name or login
        // text. Otherwise it shows the suggestions already cached in prefs.
        int id = clickedView.getId();
        if (id == R.id.am_account_suggest_login) {
            if (hasNamesFilled()) {
                saveNames();
                tasks.submitProfile();
            } else {
                showLoginSuggestions();
            }
        } else if (id == R.id.am_actionbar_button_next) {
            // The button is normally disabled by onStateChanged, but the validator is checked
            // again before moving on. Question recovery continues to CaptchaFragment, and phone
            // recovery continues to PhoneConfirmFragment.
            if (validator.isSatisfied(prefs)) {
                RegistrationFragment fragment;
                if (RegistrationPrefs.isRecoveryByQuestion(prefs)) {
                    fragment = new CaptchaFragment();
                } else {
                    fragment = new PhoneConfirmFragment();
                }
                onDensityResult(fragment);
            }
        } else if (clickedView == recoveryTypeInPhoneView || clickedView == recoveryTypeInQuestionView) {
            // In this array, index 0 is phone recovery and index 1 is question recovery, matching
            // showPhoneRecovery, showQuestionRecovery and the positions handled in onItemPicked.
            String[] recoveryTypes = getResources().getStringArray(R.array.reg_recovery_type);
            ArrayList<String> types = new ArrayList<String>(Arrays.asList(recoveryTypes));
            Bundle args = ListDialogFragment.createArguments(TAG_RECOVERY_TYPE,
                    R.string.reg_account_recovery_type_header, types);

            ListDialogFragment dialog = new ListDialogFragment();
            dialog.setArguments(args);
            dialog.setTargetFragment(this, 0);
            showDialog(dialog);
        } else if (clickedView == questionIdView) {
            // On the first tap the questions are fetched, and onHintQuestions opens the dialog
            // when they arrive. Later taps open the dialog straight from the saved list.
            if (prefs.contains(KEY_HINT_QUESTIONS)) {
                focusViews();
            } else {
                tasks.loadHintQuestions();
            }
        }
        // After any click, the view that now holds focus is raised again so that its overlays stay
        // visible.
        Activity activity = getActivity();
        if (activity != null) {
            View focusedView = activity.getCurrentFocus();
            if (focusedView != null) {
                onFieldFocused(focusedView);
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returns false so the touch is not consumed and the view still handles it normally.
        onFieldFocused(v);
        return false;
    }

    @Override
    public final void onFocusChanged(View focusedView) {
        // Runs the same checks a field gets when it loses focus.
        onErrorShown(focusedView);
    }

    @Override
    public void onFocusChange(View focusedView, boolean gainFocus) {
        // Losing focus validates and saves the field; gaining focus only raises it.
        if (!gainFocus) {
            onErrorShown(focusedView);
        } else {
            onFieldFocused(focusedView);
        }
    }

    private void onFieldFocused(View focusedView) {
        int id = focusedView.getId();
        // Raises the focused field above its siblings. For login, the suggest button is raised
        // after it, and for password, the strength bar is, so those controls stay drawn on top of
        // their field. The parent is then asked to lay out again.
        focusedView.bringToFront();
        if (id == R.id.am_account_login) {
            suggestLoginButton.bringToFront();
        } else if (id == R.id.am_account_password) {
            strengthBar.bringToFront();
        }
        focusedView.getParent().requestLayout();
    }

    @Override
    protected final void onErrorShown(View focusedView) {
        int id = focusedView.getId();
        // Name fields are checked and saved every time they lose focus. Password and phone checks
        // only start when ReflectUtil.isAnyTextChanged reports a change.
        if (id == R.id.am_account_first_name) {
            checkFirstName();
            String value = firstNameInput.getText().toString();
            RegistrationPrefs.saveFirstName(prefs, value);
        } else if (id == R.id.am_account_last_name) {
            checkLastName();
            String value = lastNameInput.getText().toString();
            RegistrationPrefs.saveLastName(prefs, value);
        } else if (id == R.id.am_account_login) {
            checkLogin();
        } else if (id == R.id.am_account_password) {
            if (ReflectUtil.isAnyTextChanged(passwordInput)) {
                String value = passwordInput.getText().toString();
                RegistrationPrefs.savePassword(prefs, value);
                tasks.checkPassword();
            }
        } else if (id == R.id.am_account_password_retype) {
            String value = passwordRetypeInput.getText().toString();
            RegistrationPrefs.saveRetypePassword(prefs, value);
            // The flag is set before the check; otherwise checkPasswordRetype would return without
            // doing anything.
            passwordRetypeTouched = true;
            checkPasswordRetype();
        } else if (id == R.id.am_account_recovery_question_id) {
            tasks.loadHintQuestions();
        } else if (id == R.id.am_account_recovery_question_answer) {
            // A custom question is rechecked when either the answer or the question text changed.
            if (questionCode == QUESTION_CUSTOM) {
                if (ReflectUtil.isAnyTextChanged(recoveryAnswerInput, customQuestionInput)) {
                    saveRecoveryAnswer();
                    tasks.startAnswerCheck();
                }
            } else {
                // A listed question is rechecked when its code differs from the one stored under
                // KEY_QUESTION_CODE (default QUESTION_NONE), even if the answer text is unchanged.
                Integer savedCode = prefs.getInt(KEY_QUESTION_CODE, QUESTION_NONE);
                if (questionCode != savedCode || ReflectUtil.isAnyTextChanged(recoveryAnswerInput)) {
                    saveRecoveryAnswer();
                    tasks.startAnswerCheck();
                }
            }
        } else if (id == R.id.am_account_recovery_phone) {
            if (ReflectUtil.isAnyTextChanged(phoneInput)) {
                saveRecoveryAnswer();
                tasks.startAnswerCheck();
            }
        }
        // Runs after every branch, including those that skipped their check.
        ReflectUtil.rememberText(focusedView);
    }

    private void checkLogin() {
        // Only submits when hasNamesFilled is true. It is called both when the login field loses
        // focus and after a suggestion is picked.
        if (hasNamesFilled()) {
            saveNames();
            tasks.submitRecovery();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        clearTargetFragment(tasks);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // Shows the block that matches the recovery type saved in prefs.
        if (RegistrationPrefs.isRecoveryByQuestion(prefs)) {
            showQuestionRecovery();
        } else {
            showPhoneRecovery();
        }
    }

    private boolean hasNamesFilled() {
        return ReflectUtil.isAnyTextChanged(firstNameInput, lastNameInput, loginInput);
    }

    private void saveNames() {
        String firstName = firstNameInput.getText().toString();
        String lastName = lastNameInput.getText().toString();
        String login = loginInput.getText().toString();
        RegistrationPrefs.saveNameAndLogin(prefs, firstName, lastName, login);
    }

    private void showDialog(ListDialogFragment dialog) {
        // When the fragment is not resumed, the dialog is simply not shown.
        if (isResumed()) {
            ReflectUtil.showDialog(getFragmentManager(), dialog, dialog.tag);
        }
    }

    // ListDialogFragment.ItemPickListener methods

    @Override
    public final void onItemPicked(String tag, AdapterView<?> parent, int position) {
        // A picked login suggestion is written into the field and validated right away.
        if (tag.equals(TAG_LOGIN_SUGGESTIONS)) {
            String item = parent.getItemAtPosition(position).toString();
            loginInput.setText(item);
            checkLogin();
        } else if (tag.equals(TAG_RECOVERY_TYPE)) {
            // Position 1 selects question recovery and position 0 selects phone recovery; any
            // other position is ignored.
            if (position == 1) {
                showQuestionRecovery();
            } else if (position == 0) {
                showPhoneRecovery();
                phoneInput.requestFocus();
            }
        } else if (tag.equals(TAG_RECOVERY_QUESTIONS)) {
            // The position indexes the saved list in the same order focusViews used to build the
            // dialog items.
            List<SecretQuestion> questions = RegistrationPrefs.getPairList(prefs, KEY_HINT_QUESTIONS);
            SecretQuestion selected = questions.get(position);
            questionIdView.setText(selected.text);
            questionIndex = position;
            RegistrationPrefs.saveQuestion(prefs, questionIndex);
            questionCode = selected.id;
            saveRecoveryAnswer();
            // The questionId status is only cleared when a real question was picked, and the id
            // view is marked selected when none was.
            boolean noQuestionSelected = questionCode == QUESTION_NONE;
            if (!noQuestionSelected) {
                validator.setStatus("questionId", STATUS_NONE);
            }
            questionIdView.setSelected(noQuestionSelected);
            validator.setStatus("questionCustom", STATUS_NONE);
            validator.setStatus("questionAnswer", STATUS_NONE);
            // The answer and the custom question are emptied for the new question, and their
            // statuses were reset just above.
            recoveryAnswerInput.setText("");
            customQuestionInput.setText("");
            if (questionCode == QUESTION_CUSTOM) {
                showCustomQuestionField();
            } else {
                hideCustomQuestionField();
            }
        }
    }

    private void showLoginSuggestions() {
        ArrayList<String> items = RegistrationPrefs.getStringList(prefs, KEY_LOGIN_SUGGESTIONS);
        // If no suggestions are cached, nothing is shown.
        if (!items.isEmpty()) {
            Bundle args = ListDialogFragment.createArguments(TAG_LOGIN_SUGGESTIONS,
                    R.string.reg_account_suggested_logins_header, items);
            BoundListDialogFragment suggestDialog = new BoundListDialogFragment();
            suggestDialog.setArguments(args);
            suggestDialog.setTargetFragment(this, 0);
            showDialog(suggestDialog);
        }
    }

    // Field validation methods

    final void checkFirstName() {
        checkField(firstNameInput, "firstName");
    }

    final void checkLastName() {
        checkField(lastNameInput, "lastName");
    }

    /**
     * Blank text is marked invalid with the detail code "empty" and no message; any other text is
     * marked valid.
     */
    private void checkField(EditText field, String validatorKey) {
        String value = field.getText().toString();
        if (AuthUtils.isBlank(value)) {
            validator.setStatusDetails(validatorKey, STATUS_INVALID, "empty", null);
        } else {
            validator.setStatus(validatorKey, STATUS_VALID);
        }
    }

    final void checkPasswordRetype() {
        if (passwordRetypeTouched) {
            String password = passwordInput.getText().toString();
            String retypePassword = passwordRetypeInput.getText().toString();
            // The empty check takes priority over the match. If both fields are empty they match,
            // yet the retype is still marked "empty". With "abc" and "abd" the status is invalid
            // with the mismatch message; with "abc" twice it is valid.
            boolean matchPassword = password.equals(retypePassword);
            boolean retypeEmpty = retypePassword.equals("");
            if (matchPassword && !retypeEmpty) {
                validator.setStatus("passwordRetype", STATUS_VALID);
            } else if (!retypeEmpty) {
                validator.setStatusDetails("passwordRetype", STATUS_INVALID, "invalid_password_retype",
                        getString(R.string.reg_error_password_retype_didnt_match));
            } else {
                validator.setStatusDetails("passwordRetype", STATUS_INVALID, "empty", null);
            }
        }
    }

    // Alternate recovery methods

    private void showPhoneRecovery() {
        // Resets all three question statuses to STATUS_NONE when the question block is hidden.
        validator.setStatus("questionId", STATUS_NONE);
        validator.setStatus("questionAnswer", STATUS_NONE);
        validator.setStatus("questionCustom", STATUS_NONE);
        // Both recovery-type labels show the same title, taken from index 0 of the array.
        Resources r = getActivity().getResources();
        String title = r.getStringArray(R.array.reg_recovery_type)[0];
        recoveryTypeInQuestionView.setText(title);
        recoveryTypeInPhoneView.setText(title);
        RegistrationPrefs.saveRecoveryType(prefs, TYPE_PHONE);
        questionBlock.setVisibility(View.GONE);
        phoneBlock.setVisibility(View.VISIBLE);
    }

    private void showQuestionRecovery() {
        // Only the phone status is reset here; the question statuses are left as they were.
        validator.setStatus("phone", STATUS_NONE);
        Resources r = getActivity().getResources();
        String title = r.getStringArray(R.array.reg_recovery_type)[1];
        recoveryTypeInQuestionView.setText(title);
        recoveryTypeInPhoneView.setText(title);
        RegistrationPrefs.saveRecoveryType(prefs, TYPE_QUESTION);
        questionBlock.setVisibility(View.VISIBLE);
        phoneBlock.setVisibility(View.GONE);
        recoveryAnswerInput.requestFocus();
        // Shows or hides the custom field according to the question selection saved in prefs.
        if (RegistrationPrefs.isCustomQuestionSelected(prefs)) {
            showCustomQuestionField();
        } else {
            hideCustomQuestionField();
        }
    }

    private void showCustomQuestionField() {
        // The custom field is shown by restoring its height, not by changing visibility. The
        // answer field is re-anchored below the custom field's error view so it sits after it.
        ViewGroup.LayoutParams p = customQuestionInput.getLayoutParams();
        p.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        customQuestionInput.setLayoutParams(p);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)
                recoveryAnswerInput.getLayoutParams();
        params.addRule(RelativeLayout.BELOW, R.id.am_account_recovery_question_custom_error);
        recoveryAnswerInput.setLayoutParams(params);
        customQuestionInput.requestFocus();
    }

    private void hideCustomQuestionField() {
        // Collapses the custom field to zero height and anchors the answer field below the
        // question id error view, so no gap is left.
        validator.setStatus("questionCustom", STATUS_NONE);
        ViewGroup.LayoutParams p = customQuestionInput.getLayoutParams();
        p.height = 0;
        customQuestionInput.setLayoutParams(p);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)
                recoveryAnswerInput.getLayoutParams();
        params.addRule(RelativeLayout.BELOW, R.id.am_account_recovery_question_id_error);
        recoveryAnswerInput.setLayoutParams(params);
        questionBlock.requestLayout();
    }

    private void loadSavedQuestion() {
        List<SecretQuestion> questions = RegistrationPrefs.getPairList(prefs, KEY_HINT_QUESTIONS);
        // Assumes the index stored under KEY_QUESTION (default 0) lies within the saved list.
        questionIndex = prefs.getInt(KEY_QUESTION, 0);
        SecretQuestion question = questions.get(questionIndex);
        questionIdView.setText(question.text);
        questionCode = question.id;
    }

    private void focusViews() {
        // Builds the dialog items from the saved list's texts in list order, so a picked position
        // maps back to the same SecretQuestion.
        List<SecretQuestion> questions = RegistrationPrefs.getPairList(prefs, KEY_HINT_QUESTIONS);
        ArrayList<String> items = new ArrayList<String>();
        for (SecretQuestion question : questions) {
            items.add(question.text);
        }
        Bundle args = ListDialogFragment.createArguments(TAG_RECOVERY_QUESTIONS,
                R.string.reg_account_recovery_type_question_header, items);
        ListDialogFragment questionDialog = new ListDialogFragment();
        questionDialog.setArguments(args);
        questionDialog.setTargetFragment(this, 0);
        showDialog(questionDialog);
    }

    private void saveRecoveryAnswer() {
        // Saves the question code, custom text and answer, or the phone, depending on the recovery
        // type saved in prefs.
        if (RegistrationPrefs.isRecoveryByQuestion(prefs)) {
            String customQuestion = customQuestionInput.getText().toString();
            String answer = recoveryAnswerInput.getText().toString();
            RegistrationPrefs.saveQuestionAnswer(prefs, questionCode, customQuestion, answer);
        } else {
            String phone = phoneInput.getText().toString();
            RegistrationPrefs.savePhone(prefs, phone);
        }
    }

    // Validation task callbacks

    @Override
    public final void onFormValidated(ApiResult validationData) {
        // A null result means the init task succeeded, so the saved question is restored.
        // Otherwise the error is shown on questionId.
        if (validationData == null) {
            loadSavedQuestion();
        } else {
            handleError(validationData, "questionId");
        }
    }

    @Override
    public final void onResult(LoginSuggestionsResult result) {
        // On success both names are marked valid and the new suggestions replace the cached ones
        // before being shown. On failure the cache is cleared and the error is shown on login.
        if (result.getStatus() == ResultCode.OK) {
            validator.setStatus("firstName", STATUS_VALID);
            validator.setStatus("lastName", STATUS_VALID);
            List<String> logins = result.logins;
            RegistrationPrefs.saveLoginSuggestions(prefs, logins);
            showLoginSuggestions();
        } else {
            new StringBuilder("Login suggestions failed. Data: ").append(result);
            RegistrationPrefs.clearLoginSuggestions(prefs);
            handleError(result, "login");
        }
    }

    @Override
    public final void onResult(LoginValidationResult validationData, LoginSuggestionsResult suggestionsData) {
        String password = passwordInput.getText().toString();
        // Every login result also restarts the password check whenever the password field is not
        // empty.
        if (!TextUtils.isEmpty(password)) {
            RegistrationPrefs.savePassword(prefs, password);
            tasks.checkPassword();
        }

        if (validationData.getStatus() == ResultCode.OK) {
            // Only the first error is shown. Suggestions are saved and shown only when the result
            // reports that it has some.
            boolean error = !validationData.errors.isEmpty();
            if (error) {
                ApiError apiError = validationData.errors.get(0);
                errorFormatter.localize(apiError);
                validator.setStatusDetails("login", STATUS_INVALID, apiError.code, apiError.getDisplayMessage());
                if (validationData.hasSuggestions()) {
                    List<String> logins = suggestionsData.logins;
                    RegistrationPrefs.saveLoginSuggestions(prefs, logins);
                    showLoginSuggestions();
                }
                new StringBuilder("Login validation fail. ValidationData: ").append(validationData)
                        .append(" suggestions data: ").append(suggestionsData);
            } else {
                validator.setStatus("login", STATUS_VALID);
            }
        } else {
            handleError(validationData, "login");
        }
    }

    @Override
    public final void onResult(PasswordResult result) {
        if (result.getStatus() == ResultCode.OK) {
            List<ApiError> errors = result.errors;
            if (!errors.isEmpty()) {
                ApiError error = errors.get(0);
                errorFormatter.localize(error);
                validator.setStatusDetails("password", STATUS_INVALID, error.code, error.getDisplayMessage());
                // Any password error empties the strength bar.
                strengthBar.setProgress(0);
                new StringBuilder("Password validation fail. Data: ").append(result);
            } else {
                int strength = 0;
                int length = passwordInput.getText().toString().length();
                boolean hasWarnings = !result.warnings.isEmpty();
                // A length under 6 gives strength 2 even when there are warnings. Any warning
                // gives 3, and a clean result gives 4. Progress is capped at 20, so a 10-character
                // password shows 10 and a 25-character one shows 20.
                if (length < 6) {
                    strength = 2;
                } else if (hasWarnings) {
                    strength = 3;
                } else {
                    strength = 4;
                }
                strengthBar.setPasswordStrength(strength);
                strengthBar.setProgress(Math.min(length, 20));
                validator.setStatus("password", STATUS_VALID);
            }
        } else {
            handleError(result, "password");
        }
    }

    @Override
    public final void onHintQuestions(ApiResult result) {
        // A null result means the questions were saved, so the current selection is restored and
        // then the picker is opened.
        if (result == null) {
            loadSavedQuestion();
            focusViews();
        } else {
            new StringBuilder("Questions not fetched. Data: ").append(result);
            handleError(result, "questionId");
        }
    }

    @Override
    public final void onResult(HintAnswerResult validationData) {
        if (validationData.getStatus() == ResultCode.OK) {
            // A null errors list counts as no error. Each error is routed to the local key found
            // through fieldNames, so one result can mark several fields invalid.
            boolean error = validationData.errors != null && !validationData.errors.isEmpty();
            if (error) {
                new StringBuilder("Question validation fail. Data: ").append(validationData);
                for (ApiError apiError : validationData.errors) {
                    errorFormatter.localize(apiError);
                    validator.setStatusDetails(fieldNames.get(apiError.field), STATUS_INVALID,
                            apiError.code, apiError.getDisplayMessage());
                }
            } else {
                validator.setStatus("questionId", STATUS_VALID);
                validator.setStatus("questionAnswer", STATUS_VALID);
                // questionCustom is only marked valid when the custom question is the saved
                // selection.
                if (RegistrationPrefs.isCustomQuestionSelected(prefs)) {
                    validator.setStatus("questionCustom", STATUS_VALID);
                }
            }
        } else {
            handleError(validationData, "questionAnswer");
        }
    }

    @Override
    public final void onResult(PhoneCheckResult validationData) {
        if (validationData.getStatus() == ResultCode.OK) {
            if (validationData.hasErrors()) {
                ApiError apiError = validationData.errors.get(0);
                errorFormatter.localize(apiError);
                new StringBuilder("Phone validation fail. Data: ").append(validationData);
                validator.setStatusDetails("phone", STATUS_INVALID, apiError.code, apiError.getDisplayMessage());
            } else {
                // The phone string returned by the server replaces the typed text and is saved.
                String phone = validationData.phone;
                phoneInput.setText(phone);
                RegistrationPrefs.savePhone(prefs, phone);
                validator.setStatus("phone", STATUS_VALID);
            }
        } else {
            handleError(validationData, "phone");
        }
    }

    @Override
    public final void onRetry() {
        if (tasks != null) {
            // initTask is cleared before onTargetReady so startInitTask makes a new one later.
            // onTargetReady clears it again as well.
            tasks.initTask = null;
            tasks.onTargetReady();
        }
    }

    @Override
    public final void showSessionExpired() {
        // Detaches all focus, touch and click listeners and cancels the tasks through onRetry
        // before the base class shows the expiry.
        setFocusListeners(null);
        setTouchListeners(null);
        setClickListeners(null);
        onRetry();
        super.showSessionExpired();
    }
}
