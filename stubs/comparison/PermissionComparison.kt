// Stand-in for a Google Play services internal (module selection result) used by ads.SwitchableHandler.
package comparison

class PermissionComparison(val kind: Int) {
    var state = 0
    var checkResult = 0
    var outcome = 0
}
