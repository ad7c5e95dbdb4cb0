/*
 * Moves a cache folder to a new location on a background worker thread. Given four string extras,
 * it first checks that the destination volume has more free bytes than the source tree holds, then
 * copies every file and finally deletes the source tree. Progress goes to an optional
 * ProgressViewer and to one status-bar notification, which each update replaces. A client in the
 * same process binds through LocalBinder to set the viewer and to poll copyInProgress. When the
 * move ends, whether it worked or not, the service kills the cache download service's process;
 * depending on the outcome and on the viewer, it may also kill the tile storage service's process.
 */
package ru.yandex.yandexmapt.cache;

import ru.yandex.yandexmapt.R;

import android.app.ActivityManager;
import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.os.Process;
import android.os.StatFs;
import android.os.SystemClock;
import android.support.v4.app.NotificationCompat;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;

public class MoveCacheService extends IntentService {

    /**
     * True from the start of a move until its cleanup has finished; bound clients read it through
     * copyInProgress.
     */
    private boolean movingInProgress = false;
    /**
     * Intent extra keys, and all four must be present or onHandleIntent does nothing; of the two
     * roots, only the destination root is used, for the free-space query.
     */
    public static final String SOURCE_FOLDER = "source_folder";
    public static final String DESTINATION_FOLDER = "destination_folder";
    public static final String SOURCE_ROOT = "source_root";
    public static final String DESTINATION_ROOT = "destination_root";
    private NotificationManager mNotificationManager;
    private NotificationCompat.Builder mBuilder;
    private final int mNotificationId = 1;
    /**
     * totalFilesCount is the number of files and directories under the source, the source itself
     * included; currentWorkedFile counts steps in the current phase and is reset before the copy
     * and before the delete.
     */
    private int totalFilesCount;
    private int currentWorkedFile;

    /**
     * Callbacks for a UI that shows the move; they are called on the service's worker thread, not
     * on the main thread.
     */
    public interface ProgressViewer {
        public void setProgressMessage(String title,  String text, int progress, int max);
        public void hideProgress();
        public void showAlert(String errorMessage);
        public void restartAppWithAlert();

    }

    public MoveCacheService() {
        super("MoveCacheService");
    }

    /**
     * Set by a bound client and optional; when it is null, progress shows only in the
     * notification, and the cleanup always kills the tile storage process.
     */
    ProgressViewer mProgressViewer = null;
    /**
     * Hands the service instance itself to a client bound in the same process, so that client can
     * call setProgressViewer and copyInProgress directly.
     */
    public static class LocalBinder extends Binder {
        private final MoveCacheService service;

        public LocalBinder(final MoveCacheService service) {
            this.service = service;
        }

        public MoveCacheService getService() {
            return service;
        }
    }

    private final IBinder mBinder = new LocalBinder(this);

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String source_folder      = intent.getStringExtra(SOURCE_FOLDER);
        String destination_folder = intent.getStringExtra(DESTINATION_FOLDER);
        String source_root        = intent.getStringExtra(SOURCE_ROOT);
        String destination_root   = intent.getStringExtra(DESTINATION_ROOT);

        if (source_folder != null && destination_folder != null && source_root != null && destination_root != null) {
            if (!movingInProgress) {
                // wait before showing the progress notification
                SystemClock.sleep(2000);
                movingInProgress = true;
                setProgressMessage(getString(R.string.alert_copying_files_title), "...",  0, 1);
                // Total bytes of regular files under the source; directories add nothing by
                // themselves.
                long sourceFolderSize = folderSize(new File(source_folder));
                long freeSpace = calculateFreeSpace(destination_root);
                String errorMessage = "";
                // Equal sizes also fail. Example: a 500 MB source with 200 MB free gives a message
                // with the 300 MB shortfall, which getSizeInPrefix formats as 300.00 plus the
                // megabyte suffix.
                if (freeSpace <= sourceFolderSize) {
                    errorMessage = getString(R.string.alert_not_enough_space, getSizeInPrefix(sourceFolderSize - freeSpace));
                } else {
                    try {
                        currentWorkedFile = 0;
                        totalFilesCount = 0;
                        // Must run before the copy so that progress has its maximum; the copy
                        // counts only files, while the later delete counts directories too.
                        calculateFilesCount(new File(source_folder));
                        copyDirectory(new File(source_folder), new File(destination_folder));
                        currentWorkedFile = 0;
                        // The source is removed only after the whole copy has returned without an
                        // IOException, so a failed copy leaves the source in place.
                        deleteRecursive(new File(source_folder));
                    } catch (IOException ex) {
                        errorMessage = ex.getMessage();
                    }
                }
                // Runs on both success and failure; an empty errorMessage means success.
                hideProgressAndRestartCacheService(errorMessage);
                movingInProgress = false;
            }
        }
    }

    /**
     * Formats a byte count with 1024-based units, exactly two decimals and a dot separator.
     * Example: 1536 is below 1024*1024, so it becomes 1536/1024 = 1.5, printed as 1.50 with the
     * kilobyte suffix; values below 1024 print as a whole number of bytes.
     */
    private String getSizeInPrefix(long size) {
        StringBuilder stringBuilder = new StringBuilder();
        DecimalFormatSymbols symbols = new DecimalFormatSymbols();
        symbols.setDecimalSeparator('.');
        DecimalFormat df = new DecimalFormat("#.##", symbols);
        df.setMinimumFractionDigits(2);

        if (size < 1024) {
            stringBuilder.append(String.valueOf(size)).append(getResources().getString(R.string.b));
        } else if (size < 1024*1024) {
            float volumeInMb = (float) size / 1024;
            stringBuilder.append(df.format(volumeInMb)).append(getResources().getString(R.string.kb));
        } else if (size < 1024*1024*1024) {
            float volumeInMb = (float) size / (1024*1024);
            stringBuilder.append(df.format(volumeInMb)).append(getResources().getString(R.string.mb));
        } else {
            float volumeInMb = (float) size / (1024*1024*1024);
            stringBuilder.append(df.format(volumeInMb)).append(getResources().getString(R.string.gb));
        }
        return stringBuilder.toString();
    }

    /**
     * Creates the notification manager and builder on the first call, and
     * hideProgressAndRestartCacheService relies on them existing. Each call reposts under the same
     * id, so the notification is replaced rather than stacked; a null title or text keeps the
     * previous value.
     */
    private void setProgressMessage(String title, String text, int progress, int max) {
        if (mProgressViewer != null) {
            mProgressViewer.setProgressMessage(title, text, progress, max);
        }
        if (mNotificationManager == null) {
            mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            mBuilder = new NotificationCompat.Builder(this);
            mBuilder.setSmallIcon(R.drawable.ic_stat_notify);
        }

        mBuilder.setProgress(max, progress, false);
        if (text != null) {
            mBuilder.setContentText(text);
        }
        if (title != null) {
            mBuilder.setContentTitle(title);
        }

        // The content intent wraps an empty Intent and is rebuilt on each call;
        // FLAG_CANCEL_CURRENT cancels the previous PendingIntent before the new one is made.
        Intent resultIntent = new Intent();

        PendingIntent resultPendingIntent =
                PendingIntent.getActivity(
                        this,
                        0,
                        resultIntent,
                        PendingIntent.FLAG_CANCEL_CURRENT
                );

        mBuilder.setContentIntent(resultPendingIntent);
        // Issue the notification
        mNotificationManager.notify(mNotificationId, mBuilder.build());
    }

    /**
     * Ends the download service's process, lets the viewer react, and then either leaves an error
     * notification or removes the notification. It uses mBuilder and mNotificationManager, so
     * setProgressMessage must have run first, which onHandleIntent ensures.
     */
    private void hideProgressAndRestartCacheService(String errorMessage) {
        ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);

        List<ActivityManager.RunningServiceInfo> serviceList = null;
        String serviceName = null;
        serviceList = manager.getRunningServices(Integer.MAX_VALUE);
        for (int i = 0; i < serviceList.size(); i++) {
            ActivityManager.RunningServiceInfo serviceInfo = serviceList.get(i);
            serviceName = serviceInfo.service.getClassName();
            // Class names are compared ignoring case, and only the first match is killed.
            if (serviceName.equalsIgnoreCase("ru.yandex.yandexmapt.map.cachedownload.RemoteService")) {
                // kill the cache download service process
                int pid = serviceInfo.pid;
                Process.killProcess(pid);
                break;
            }
        }
        // With a viewer, success asks it to restart the app and leaves the tile storage service
        // running; with an error, or without a viewer, the tile storage process is killed.
        if (mProgressViewer != null) {
            mProgressViewer.hideProgress();
            if (!errorMessage.isEmpty()) {
                mProgressViewer.showAlert(errorMessage);
                restartCacheService();
            } else {
                mProgressViewer.restartAppWithAlert();
            }
        } else {
            restartCacheService();
        }
        if (!errorMessage.isEmpty()) {
            // On an error, a full bar with the error text stays visible after the move; on success
            // the notification is removed.
            mBuilder.setProgress(100, 100, false);
            mBuilder.setContentText(errorMessage);
            mBuilder.setContentTitle("Error");
            mNotificationManager.notify(mNotificationId, mBuilder.build());
        } else {
            mNotificationManager.cancel(mNotificationId);
        }
    }

    /**
     * Ends TileStorageService's process if it is running; this method starts nothing itself.
     */
    private void restartCacheService() {
        ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);

        List<ActivityManager.RunningServiceInfo> serviceList = null;
        serviceList = manager.getRunningServices(Integer.MAX_VALUE);
        String serviceName = null;

        for (int i = 0; i < serviceList.size(); i++) {
            ActivityManager.RunningServiceInfo serviceInfo = serviceList.get(i);
            serviceName = serviceInfo.service.getClassName();
            if (serviceName.equalsIgnoreCase("ru.yandex.yandexmapt.cache.TileStorageService")) {
                // kill the tile storage service process
                int pid = serviceInfo.pid;
                Process.killProcess(pid);
                break;
            }
        }
    }

    //определение размера папки
    private static long folderSize(File directory) {
        // Returns 0 for a missing or unlistable directory; otherwise it sums file lengths,
        // recursing into subdirectories.
        long length = 0;
        if (directory.exists() && directory.listFiles() != null) {
            for (File file : directory.listFiles()) {
                if (file.isFile()) {
                    length += file.length();
                } else
                    length += folderSize(file);
            }
        }

        return length;
    }

    @SuppressWarnings("deprecation")
    private long calculateFreeSpace(String destinationRoot) {
        StatFs stat = new StatFs(destinationRoot);
        long bytesAvailable;
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR2) {
            // Free bytes are block size times free block count; for example, 4096-byte blocks with
            // 1000 free give 4,096,000. The long getters exist from API 18, and older devices use
            // the int getters widened to long.
            bytesAvailable = (long) stat.getBlockSizeLong() *(long) stat.getFreeBlocksLong();
        } else {
            long sdBlockSize = stat.getBlockSize();
            long sdAvailBlocks = stat.getFreeBlocks();
            bytesAvailable = sdBlockSize * sdAvailBlocks;
        }
        return bytesAvailable;
    }

    //определение количества файлов(и папок) в папке для переноса

    private void calculateFilesCount(File directory) {
        // Counts the given entry plus everything beneath it, directories included. Example: a
        // source folder holding one subfolder with two files gives 4.
        if (directory.isDirectory()) {
            File[] children = directory.listFiles();
            for (File child : children) {
                calculateFilesCount(child);
            }
        }
        totalFilesCount++;
    }

    //перенос папки в новое место


    public void copyDirectory(File sourceLocation, File targetLocation) throws IOException {

        // Recreates the tree depth-first; an existing target directory is reused, and
        // FileOutputStream overwrites existing files.
        if (sourceLocation.isDirectory()) {
            if (!targetLocation.exists() && !targetLocation.mkdirs()) {
                throw new IOException("Cannot create dir " + targetLocation.getAbsolutePath());
            }

            String[] children = sourceLocation.list();
            for (int i = 0; i < children.length; i++) {
                copyDirectory(new File(sourceLocation, children[i]),
                        new File(targetLocation, children[i]));
            }
        } else {
            // make sure the target's parent directory exists
            File directory = targetLocation.getParentFile();
            if (directory != null && !directory.exists() && !directory.mkdirs()) {
                throw new IOException("Cannot create dir " + directory.getAbsolutePath());
            }
            // Only files advance the counter, so in the 4-entry example the copy ends at 2 of 4.
            currentWorkedFile += 1;
            setProgressMessage(getString(R.string.alert_copying_file), targetLocation.getPath(),  currentWorkedFile, totalFilesCount);
            InputStream in = new FileInputStream(sourceLocation);
            OutputStream out = new FileOutputStream(targetLocation);

            // Copy the bits from input stream to output stream
            byte[] buf = new byte[1024];
            int len;
            // read returns -1 at the end of the stream, and data is copied in chunks of up to 1
            // KB.
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
            in.close();
            out.close();
        }
    }

    //удаление папки в старом расположении

    public void deleteRecursive(File fileOrDirectory) {
        // Children go first because File.delete fails on a non-empty directory. Every entry,
        // directories and the root included, advances progress, so the 4-entry example reaches 4
        // of 4; the result of delete is ignored.
        if (fileOrDirectory.isDirectory()) {
            for (File child : fileOrDirectory.listFiles()) {
                deleteRecursive(child);
            }
        }
        currentWorkedFile += 1;
        setProgressMessage(getString(R.string.alert_deleting_file), fileOrDirectory.getPath(),  currentWorkedFile, totalFilesCount);
        fileOrDirectory.delete();
    }

    public void setProgressViewer(ProgressViewer progressViewer) {
        mProgressViewer = progressViewer;
    }

    /**
     * Lets a bound client check whether a move is running.
     */
    public boolean copyInProgress(){
        return movingInProgress;
    }
}
