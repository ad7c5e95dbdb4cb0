/*
 * Main-thread task posted by UpdateCheckThread, since the update dialog must be shown from the UI
 * thread.
 */
package unnamed;

class ShowDialogTask implements Runnable {

    final UpdateCheckThread owner;

    ShowDialogTask(UpdateCheckThread owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.updater.showUpdateDialog();
    }
}
