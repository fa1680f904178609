// Stand-in for Firebase Messaging's GmsRpc as AppIdTask passes it on; a type only here.
package config;

public final class GmsRpc {
}
