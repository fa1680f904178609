// Stand-in for a Google Play services internal (module version lookup): no Play services here, so no version.
package permissions

import android.content.Context

object PermissionStates {
    fun check(context: Context, permission: String, requireAuth: Boolean): Int = 0
    fun getState(context: Context, permission: String): Int = 0
}
