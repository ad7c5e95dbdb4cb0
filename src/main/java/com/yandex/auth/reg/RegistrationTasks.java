/*
 * Keeps at most one live task of each kind for the account form. Each start method cancels the
 * previous task of that kind before creating and executing a new one, so only the latest request
 * per field stays active. Every task except the init one receives initTask as a constructor
 * argument. Results reach the form because getListener returns the target fragment. onTargetReady
 * cancels all seven tasks and clears initTask.
 */
package com.yandex.auth.reg;

import com.yandex.auth.reg.tasks.FormValidationTask;
import com.yandex.auth.reg.tasks.HintAnswerTask;
import com.yandex.auth.reg.tasks.HintQuestionsTask;
import com.yandex.auth.reg.tasks.ListenerHolder;
import com.yandex.auth.reg.tasks.PasswordCheckTask;
import com.yandex.auth.reg.tasks.PhoneCheckTask;
import com.yandex.auth.reg.tasks.ProfileSubmitTask;
import com.yandex.auth.reg.tasks.SecurityQuestionTask;
import com.yandex.auth.util.AuthUtils;

/**
 * Runs the async tasks of the account registration form for its target
 * {@link AccountRegistrationFragment}.
 */
public class RegistrationTasks extends BaseFragment implements ListenerHolder {
    private static final String TAG = AuthUtils.getLogTag(RegistrationTasks.class);
    /**
     * Package-private so that the fragment's onRetry can clear it.
     */
    FormValidationTask initTask;
    private ProfileSubmitTask phoneTask;
    private SecurityQuestionTask recoveryTask;
    private PasswordCheckTask questionTask;
    private HintQuestionsTask questionsTask;
    private HintAnswerTask answerTask;
    private PhoneCheckTask questionTypeTask;

    void startInitTask() {
        // Starts once; a later call does nothing until onTargetReady clears initTask.
        if (initTask == null) {
            initTask = new FormValidationTask(this, getParentConfig());
            initTask.execute();
        }
    }

    @Override
    public final void onTargetReady() {
        cancelTask(initTask);
        cancelTask(phoneTask);
        cancelTask(recoveryTask);
        cancelTask(questionTask);
        cancelTask(questionsTask);
        cancelTask(answerTask);
        cancelTask(questionTypeTask);
        initTask = null;
    }

    public final void submitProfile() {
        cancelTask(phoneTask);
        phoneTask = new ProfileSubmitTask(this, initTask, getParentConfig());
        phoneTask.execute();
    }

    public final void submitRecovery() {
        cancelTask(recoveryTask);
        recoveryTask = new SecurityQuestionTask(this, initTask, getParentConfig());
        recoveryTask.execute();
    }

    public final void checkPassword() {
        cancelTask(questionTask);
        questionTask = new PasswordCheckTask(this, initTask, getParentConfig());
        questionTask.execute();
    }

    public final void loadHintQuestions() {
        cancelTask(questionsTask);
        questionsTask = new HintQuestionsTask(this, initTask, getParentConfig());
        questionsTask.execute();
    }

    public final void startAnswerCheck() {
        // Chooses the check from the recovery type saved in preferences: HintAnswerTask for a
        // question, PhoneCheckTask for a phone.
        if (RegistrationPrefs.isRecoveryByQuestion(preferences)) {
            cancelTask(answerTask);
            answerTask = new HintAnswerTask(this, initTask, getParentConfig());
            answerTask.execute();
        } else {
            cancelTask(questionTypeTask);
            questionTypeTask = new PhoneCheckTask(this, initTask, getParentConfig());
            questionTypeTask.execute();
        }
    }

    @Override
    public final Object getListener() {
        // Returns null when no target fragment is set.
        return (AccountRegistrationFragment) getTargetFragment();
    }
}
