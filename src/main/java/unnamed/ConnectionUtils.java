package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

class ConnectionUtils {

    /**
     * Проверяет, есть ли определенное разрешение у приложения
     * @param pm экзепляр PackageManager текущего приложения
     * @param packageName название пакета приложения
     * @param perm тэг разрешения
     * @return есть ли разрешение
     */
    public static boolean hasPermission(PackageManager pm, String packageName, String perm) {
        // A value of 0 from checkPermission means the permission is granted; any other value
        // counts as denied.
        if (pm.checkPermission(perm, packageName) != 0) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Проверяет, имеет ли приложение разрешение android.permission.ACCESS_NETWORK_STATE
     * @param context контекст текущего приложения
     * @return наличие разрешения
     */
    public static boolean hasNetworkStatePermission(Context context) {
        return hasPermission(context.getPackageManager(), context.getPackageName(), "android.permission.ACCESS_NETWORK_STATE");
    }

    /**
     * Проверяет, доступна ли сейчас сеть. Если у приложения не имеется все нужных разрешений (android.permission.ACCESS_NETWORK_STATE),
     * то возвращаемое значение предполагается истинным
     * @param context контекст
     * @return доступность сети
     */
    public static boolean isNetworkAvailable(Context context) {
        // The service is looked up before the permission check, even when it ends up unused.
        ConnectivityManager connectivityManager=(ConnectivityManager)context.getSystemService(
                Context.CONNECTIVITY_SERVICE);
        // Without ACCESS_NETWORK_STATE the state cannot be queried, so the network is assumed to
        // be available.
        if (!ConnectionUtils.hasNetworkStatePermission(context)) {
            return true;
        }
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // No active network, or one that is not connected, counts as unavailable.
        return activeNetworkInfo!=null && activeNetworkInfo.isConnected();
    }

    @Deprecated
    static Bundle toBundle(ClientIdentifiers identifiers){
        Bundle bundle = new Bundle();
        bundle.putString("device_id",identifiers.getDeviceId());
        bundle.putString("uuid",identifiers.getUuid());
        bundle.putInt("error_code",identifiers.getErrorCode());
        bundle.putString("error_message",identifiers.getErrorMessage());
        return bundle;
    }
}
