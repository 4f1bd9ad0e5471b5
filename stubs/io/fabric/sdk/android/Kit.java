package io.fabric.sdk.android;

/**
 * Stand-in for Fabric's Kit (io.fabric.sdk.android, served only from Fabric's own repository): the
 * type of a kit handed to Fabric.with.
 */
public abstract class Kit
{
}
