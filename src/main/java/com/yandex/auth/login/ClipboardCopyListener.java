/*
 * Handles the Copy button of the debug-info dialog that DebugInfoFragment builds. It rebuilds the
 * debug text, puts it on the system clipboard and shows a toast. Before Honeycomb it uses the old
 * text-only clipboard service; from Honeycomb on it sets a plain-text ClipData as the primary
 * clip.
 */
package com.yandex.auth.login;

import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.support.v4.app.FragmentActivity;
import android.text.ClipboardManager;

import com.yandex.auth.ReflectUtil;
import com.yandex.auth.util.AuthUtils;

final class ClipboardCopyListener implements DialogInterface.OnClickListener {

    private DebugInfoFragment debugFragment;
    private FragmentActivity activity;

    ClipboardCopyListener(DebugInfoFragment debugFragment, FragmentActivity activity) {
        this.debugFragment = debugFragment;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        Context context = activity;
        String debugInfo = debugFragment.buildDebugInfo();
        String message;
        // The older branch is needed because ClipData and setPrimaryClip do not exist on releases
        // before Honeycomb.
        if (!AuthUtils.isSdkAtLeast(Build.VERSION_CODES.HONEYCOMB)) {
            @SuppressWarnings("deprecation") ClipboardManager clipboard =
                    (ClipboardManager) context.getSystemService(
                            Context.CLIPBOARD_SERVICE);
            if (clipboard != null) {
                clipboard.setText(debugInfo);
            }
        } else {
            android.content.ClipboardManager clipboard =
                    (android.content.ClipboardManager) context.getSystemService(
                            Context.CLIPBOARD_SERVICE);
            if (clipboard != null) {
                // The ClipData label is left empty, and the debug text is its only item.
                ClipData clip = ClipData.newPlainText("", debugInfo);
                clipboard.setPrimaryClip(clip);
            }
        }
        // The toast appears even when no clipboard service was returned and nothing was copied.
        message = "Info copied!";
        ReflectUtil.showToast(activity, message);
    }


}
