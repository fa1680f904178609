// Stand-in for Firebase Messaging's Metadata (package and version info) as AppIdTask passes it on; a type only here.
package com.facebook;

public final class Metadata {
}
