/*
 * Shows a non-cancellable progress dialog, dumps the current logcat buffer on a background thread,
 * and writes it with the device model and app build id to a new timestamped crash file. It then
 * ends the whole process. The crash directory is pruned as it grows: when more than ten crash
 * files exist before a write, the one with the oldest modification time is removed. The work
 * starts from onCreate, so starting the activity ends in System.exit(0) once the task completes.
 */
package ru.yandex.core;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.ArrayList;

public final class CrashHandler extends Activity {
    private static final String LOG_TAG = "CrashHandler";
    private static final String SUFFIX = ".ycr";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final ProgressDialog dialog = new ProgressDialog(this);

        dialog.setTitle("Saving crash...");
        dialog.setIndeterminate(true);
        dialog.setCancelable(false);
        dialog.show();

        new AsyncTask<Void, Void, Void>() {

            // Both fields are set in doInBackground and read in onPostExecute on the UI thread,
            // and AsyncTask orders the two. If the logcat call throws, logOutput stays null and
            // the crash file ends with the text "null".
            Process logcatProcess;
            String logOutput;

            @Override
            protected void onPostExecute(Void result) {
                finishAndExit(result);
            }

            String readStream(final InputStream istream) throws IOException {
                // Reads line by line and re-appends "\n" after each line. The result is empty for
                // an empty stream and otherwise always ends with a newline.
                final BufferedReader reader = new BufferedReader(new InputStreamReader(istream), 8096);
                final StringBuilder sb = new StringBuilder();
                String line;

                while ((line = reader.readLine()) != null) {
                    sb.append(line).append("\n");
                }
                return sb.toString();
            }

            @Override
            protected Void doInBackground(Void... paramArrayOfParams) {
                try {
                    // -d dumps the existing buffer and exits instead of streaming, so readStream
                    // reaches end of stream. The threadtime format adds date, time, pid and tid to
                    // each line.
                    logcatProcess = Runtime.getRuntime().exec(new String[] { "logcat", "-d", "-v", "threadtime" });
                    logOutput = readStream(logcatProcess.getInputStream());
                } catch (final IOException e) {
                    Log.e(LOG_TAG, "", e);
                    // A toast needs the UI thread's message loop; this worker thread has none.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(CrashHandler.this, e.toString(), Toast.LENGTH_LONG).show();
                        }
                    });
                }
                return null;
            }

            @Override
            protected void onCancelled() {
                logcatProcess.destroy();
            }

            // Runs on the UI thread after the dump. The file is written first, then the dialog is
            // dismissed and the activity finished, and finally System.exit(0) kills the process.
            protected void finishAndExit(Void result) {
                CrashHandler.saveBug(logOutput);
                dialog.dismiss();
                CrashHandler.this.finish();
                System.exit(0);
            }
        }.execute();
    }

    /**
     * Returns silently if the directory can't be created. Any exception while listing or writing
     * is only logged, so a failed report is lost rather than thrown.
     */
    static void saveBug(final String log) {
        try {
            final File dir = new File("/sdcard/yandexnavi/tombs/");

            dir.mkdirs();
            if (!dir.isDirectory()) {
                return;
            }

            final FilenameFilter filter = new FilenameFilter() {
                @Override
                public boolean accept(File dir, String filename) {
                    return filename.endsWith(SUFFIX);
                }
            };

            final ArrayList<File> files = new ArrayList<File>();

            for (final File crash : dir.listFiles(filter)) {
                if (crash.isFile()) {
                    files.add(crash);
                }
            }

            // Pruning runs before the new file is written and deletes at most one file. For
            // example, with eleven existing files one is deleted and the new write brings the
            // count back to eleven.
            if (files.size() > 10) {
                File oldest = files.get(0);

                for (final File file : files) {
                    if (file.lastModified() < oldest.lastModified()) {
                        oldest = file;
                    }
                }

                oldest.delete();
            }

            // The name is the current time in milliseconds plus the suffix, such as 123456789.ycr.
            // That suffix is what the filter above matches when counting.
            final String filename = String.valueOf(System.currentTimeMillis()) + SUFFIX;
            final File output = new File(dir.getAbsolutePath() + "/" + filename);
            PrintStream ps = new PrintStream(output);

            // The file holds two header lines, a blank line, then the raw log text.
            ps.println("model = " + Build.MODEL);
            ps.println("appVersion = " + CoreApplication.getAppBuildIdFromNative());
            ps.println();
            ps.print(log);

            ps.close();
        } catch (final Exception e) {
            Log.e(LOG_TAG, "", e);
        }
    }
}
