/*
 * Builds dialog URIs, turns a permissions JSON response into granted, declined and expired lists,
 * and compares a permission's state with its check result. The companion functions are static
 * helpers that need no instance. comparePermissions picks its rule from mode, which the
 * constructors set, and reads both values through the provider argument. That provider can be this
 * object, whose own checkPermission and getPermissionState delegate to PermissionStates.
 */
package ads

import android.content.Context
import android.net.Uri
import android.os.Bundle
import app.ads2.AdStatusCallback
import com.facebook.internal.K_2
import com.facebook.internal.i_2
import com.facebook.p_2
import comparison.PermissionComparison
import java.io.File
import java.util.concurrent.Executors
import login.PermissionsSnapshot
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import permissions.PermissionProvider
import permissions.PermissionResolver
import permissions.PermissionStates

class SwitchableHandler : AdStatusCallback, PermissionProvider, PermissionResolver {
    companion object {
        @JvmStatic
        fun buildDialogUri(
            bundle: Bundle?,
            action: String?
        ): Uri? {
            // "oauth" maps to the fixed path "oauth/authorize"; any other action becomes p_2.d()
            // followed by "/dialog/" and the action, so "share" ends in "/dialog/share".
            return if (action == "oauth") {
                K_2.a(i_2.d(), bundle, "oauth/authorize")
            } else K_2.a(
                i_2.d(),
                bundle,
                p_2.d() + "/dialog/" + action
            )
        }

        @JvmStatic
        @Throws(JSONException::class)
        fun parsePermissions(json: JSONObject): PermissionsSnapshot {
            // getJSONObject and getJSONArray throw JSONException when "permissions" or "data" is
            // missing, so this function declares that exception.
            val permissionsArray = json.getJSONObject("permissions").getJSONArray("data")
            val granted = ArrayList<String>()
            val declined = ArrayList<String>()
            val expired = ArrayList<String>()
            val count = permissionsArray.length()

            // The loop checks its bound only after the body, so this guard keeps an empty array
            // from being read at index 0; in that case all three lists come back empty.
            if (count > 0) {
                var index = 0
                while (true) {
                    val obj = permissionsArray.optJSONObject(index)
                    val rawPerm: String = obj.optString("permission")
                    // optString gives an empty string for a missing field, so entries with no
                    // permission, and the "installed" entry, are skipped.
                    if (rawPerm.length != 0 && rawPerm != "installed") {
                        // A status other than these three drops the entry, so
                        // {"permission":"email","status":"granted"} adds "email" to granted only.
                        when (obj.optString("status")) {
                            "granted" -> granted.add(rawPerm)
                            "expired" -> expired.add(rawPerm)
                            "declined" -> declined.add(rawPerm)
                        }
                    }
                    index++
                    if (index >= count) {
                        break
                    }
                }
            }
            val snapshot = PermissionsSnapshot()
            snapshot.granted = granted
            snapshot.declined = declined
            snapshot.expired = expired
            return snapshot
        }
    }

    /**
     * The default 19 matches neither 21 nor 22, so it uses the last rule in comparePermissions.
     */
    var mode: Int = 19


    constructor() : this(19)
    constructor(mode: Int) {
        this.mode = mode
    }

    /**
     * A mode outside 1..13 becomes 0; for example (21, 5) gives mode 0, so the last comparison
     * rule applies instead of the mode 21 rule.
     */
    constructor(mode: Int, extra: Int) : this(if (mode in 1..13) mode else 0)
    /**
     * Any single argument that is not an Int sets mode 28, which also takes the last comparison
     * rule.
     */
    constructor(mode: Any?) : this(28)

    fun onError(error: String) {
    }

    override fun comparePermissions(
        context: Context,
        permission: String,
        provider: PermissionProvider
    ): PermissionComparison {
        when (mode) {
            // A nonzero state sets -1 without calling checkPermission. Otherwise a nonzero check
            // sets 1, and when both are zero, outcome keeps whatever PermissionComparison(2) gave
            // it.
            21 -> {
                val result =  PermissionComparison(2).apply {
                    state = provider.getPermissionState(context, permission)
                    if (state != 0) {
                        outcome = -1
                    } else {
                        checkResult = provider.checkPermission(context, permission, true)
                        if (checkResult != 0) {
                            outcome = 1
                        }
                    }
                }
                return result
            }

            22 -> {
                // Both values are fetched before comparing, so checkPermission runs even when the
                // state is nonzero.
                val aState = provider.getPermissionState(context, permission)
                val bCheck = provider.checkPermission(context, permission, true)
                val result =  PermissionComparison(2).apply {
                    state = aState
                    checkResult = bCheck
                    // Only a strictly smaller state gives 1, so state 1 with check 1 gives -1 and
                    // state 0 with check 2 gives 1.
                    when {
                        state == 0 && checkResult == 0 -> outcome = 0
                        state < checkResult -> outcome = 1
                        else -> outcome = -1
                    }
                }
                return  result
            }

            else -> {
                val aState = provider.getPermissionState(context, permission)
                val bCheck = provider.checkPermission(context, permission, true)
                val result = PermissionComparison(2).apply {
                    state = aState
                    checkResult = bCheck
                    // Ties give 1 here: state 1 with check 1 gives 1, while state 2 with check 1
                    // gives -1.
                    when {
                        state == 0 && checkResult == 0 -> outcome = 0
                        checkResult >= state -> outcome = 1
                        else -> outcome = -1
                    }
                }
                return result
            }
        }
    }

    override fun checkPermission(
        context: Context,
        permission: String,
        requireAuth: Boolean
    ): Int {
        // requireAuth is passed through unchanged, and comparePermissions always sends true.
        return  PermissionStates.check(context, permission, requireAuth)
    }

    override fun getPermissionState(
        context: Context,
        permission: String
    ): Int {
        return PermissionStates.getState(context, permission)
    }
}
