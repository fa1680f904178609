// Stand-in for a Google Play services internal (module version lookup) used by ads.SwitchableHandler.
package permissions

import android.content.Context

interface PermissionProvider {
    fun getPermissionState(context: Context, permission: String): Int
    fun checkPermission(context: Context, permission: String, requireAuth: Boolean): Int
}
