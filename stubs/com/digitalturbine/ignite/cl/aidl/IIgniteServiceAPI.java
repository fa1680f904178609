// Stand-in for the Digital Turbine Ignite service interface (a type only here).
package com.digitalturbine.ignite.cl.aidl;

public interface IIgniteServiceAPI {
}
