// Stand-in for a Facebook login SDK value (granted/declined/expired permissions) used by ads.SwitchableHandler.
package login

class PermissionsSnapshot {
    var granted: List<String> = emptyList()
    var declined: List<String> = emptyList()
    var expired: List<String> = emptyList()
}
