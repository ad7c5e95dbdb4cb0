package stubs.host;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.reflector.ForType;

/**
 * Stand-in for the host: Robolectric's showDialog calls onPrepareDialog only when it creates the
 * dialog, while Android calls it each time a managed dialog is shown. The app's dialogs take the
 * contact they show there ({@code MegafonNavigatorActivity}, {@code MtsAuthAndShowContactsActivity}).
 */
@Implements(Activity.class)
public class ShadowPreparedDialogs extends ShadowActivity {
    @RealObject
    private Activity real;

    @Implementation
    @Override
    protected boolean showDialog(int id, Bundle args) {
        Dialog shown = getDialogById(id);
        if (shown != null) {
            reflector(ActivityReflector.class, real).onPrepareDialog(id, shown, args);
        }
        return super.showDialog(id, args);
    }

    @ForType(Activity.class)
    interface ActivityReflector {
        void onPrepareDialog(int id, Dialog dialog, Bundle args);
    }
}
