// Stand-in for a Google Play services internal (module selection policy) used by ads.SwitchableHandler.
package permissions

import android.content.Context
import comparison.PermissionComparison

interface PermissionResolver {
    fun comparePermissions(context: Context, permission: String, provider: PermissionProvider): PermissionComparison
}
