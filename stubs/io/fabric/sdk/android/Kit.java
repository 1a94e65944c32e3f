package io.fabric.sdk.android;

/**
 * Stand-in for Fabric's plug-in type (not served): what Fabric.Builder.kits is handed.
 */
public abstract class Kit {
}
