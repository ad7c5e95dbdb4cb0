/*
 * Runnable that calls the presenter's execute on whatever thread runs it, so the call can be
 * posted or scheduled.
 */
package com.yandex.auth.login;

final class ServiceTaskRunnable implements Runnable {
    private CredentialsPresenter task;

    ServiceTaskRunnable(CredentialsPresenter task) {
        this.task = task;
    }

    @Override
    public final void run() {
        this.task.execute();
    }
}
