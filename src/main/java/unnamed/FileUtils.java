/*
 * Deletes files from a directory until at most maxFiles of those matching the filter remain.
 */
package unnamed;

import java.io.File;
import java.io.FilenameFilter;
import java.util.Arrays;
import java.util.Comparator;

final class FileUtils
{
    private FileUtils()
    {
    }


    public static void trimFiles(File dir, FilenameFilter filenameFilter, final int maxFiles, final Comparator<File> moreRecent)
    {
        File[] files = dir.listFiles(filenameFilter);

        // listFiles gives null when dir is not a readable directory, which ends the call with
        // nothing deleted.
        if (files == null
                || files.length <= maxFiles)
            return;

        // Deletion starts at the front of the sorted array, so the comparator must put files to
        // drop first; for example, 7 files with maxFiles 5 delete the first two.
        Arrays.sort(files, moreRecent);

        int size = files.length;

        for (File f : files)
        {
            if (size <= maxFiles)
                return;

            f.delete();

            --size;
        }
    }
}
