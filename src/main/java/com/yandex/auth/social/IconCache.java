/*
 * Keeps decoded social button icons on disk so they need not be downloaded again. saveIcons writes
 * each button's bitmap as a PNG into a cache directory, and loadIcons reads them back into the
 * same button objects. The directory name comes from providerId and imageKey, so a change in
 * either selects a different directory and earlier icons are not found.
 */
package com.yandex.auth.social;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.yandex.auth.util.AuthUtils;
import com.yandex.auth.util.IoUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collection;

public class IconCache {
    static {
        AuthUtils.getLogTag(IconCache.class);
    }

    private String cacheRoot;
    private Collection<SocialButton> entries;
    private String providerId;
    private String imageKey;

    public IconCache(Context context,
                     Collection<SocialButton> socialButtons,
                     String providerId, String imageKey) {
        this.entries = socialButtons;
        this.providerId = providerId;
        this.imageKey = imageKey;
        cacheRoot = context.getFilesDir().getAbsolutePath();
    }

    private File getCacheDir() {
        // The key is the decimal hashCode of the concatenated strings, so it can start with a
        // minus sign, and two inputs with equal hashes share one directory.
        String key = String.valueOf((providerId + imageKey).hashCode());
        String path = cacheRoot + "/account_manager/social/images/cache/" + key;
        return new File(path);
    }

    private static File iconFile(File cacheDir, SocialButton b) {
        return new File(cacheDir, b.code + ".png");
    }

    public final boolean saveIcons() {
        FileOutputStream os = null;
        try {
            File dir = getCacheDir();
            // Wiping first removes icons of buttons no longer listed, and mkdirs must then create
            // the directory fresh. If it cannot, nothing is written and the result is false.
            if (dir.exists()) {
                deleteRecursively(dir);
            }
            if (!dir.mkdirs()) {
                return false;
            }
            for (SocialButton b : entries) {
                File file = iconFile(dir, b);
                os = new FileOutputStream(file);
                b.icon.compress(Bitmap.CompressFormat.PNG, 85, os);
                os.flush();
                os.close();
            }
        } catch (IOException e) {
            return false;
        } finally {
            IoUtils.closeQuietly(os);
        }
        return true;
    }

    private void deleteRecursively(File dir) {
        if (dir.isDirectory()) {
            File[] children = dir.listFiles();
            for (File child : children) {
                deleteRecursively(child);
            }
        }
        if (!dir.delete()) {
            String.format("Could not clean up file %s", dir);
        }
    }

    public final boolean loadIcons() {
        File dir = getCacheDir();
        if (!dir.exists() || !dir.isDirectory()) {
            return false;
        }
        for (SocialButton b : entries) {
            File file = iconFile(dir, b);
            if (file.exists()) {
                b.icon = BitmapFactory.decodeFile(file.getPath());
            } else {
                // Returns false at the first missing file; buttons earlier in the iteration keep
                // the bitmaps already decoded into them.
                return false;
            }
        }
        return true;
    }
}
