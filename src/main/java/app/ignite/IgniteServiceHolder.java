/*
 * Holds an AIDL service interface, its settings and a listener as mutable public fields, each null
 * until assigned.
 */
package app.ignite;

import app.ignite.listener.IgniteListener;

import app.ignite.settings.IgniteSettings;

import com.digitalturbine.ignite.cl.aidl.IIgniteServiceAPI;

public final class IgniteServiceHolder {
	public IIgniteServiceAPI service;
	public IgniteSettings settings;
	public IgniteListener listener;
}
