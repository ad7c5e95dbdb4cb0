/*
 * Creates PromoSession objects, either for a given package or for the first package the package
 * manager lists under a uid.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;

public final class ClientInfoFactory
{

    public static final String logTag = ClientInfoFactory.class.getSimpleName();

    private ClientInfoFactory() {}

    public static final PromoSession createClientInfo(Context ctx, String destinationPackage, int uid)
    {
        return new PromoSession(ctx, destinationPackage, uid);
    }

    public static final PromoSession createClientInfoForUid(Context ctx, PackageManager pkgManager, int uid)
    {
        // A uid can map to several packages; only the first is used, and null is returned when
        // there is none.
        String[] packagesForUid = pkgManager.getPackagesForUid(uid);
        if (packagesForUid == null || packagesForUid.length <= 0)
            return null;
        return new PromoSession(ctx, packagesForUid[0], uid);
    }
}
