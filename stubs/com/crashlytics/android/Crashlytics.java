package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

/**
 * Stand-in for Crashlytics (com.crashlytics.android, served only from Fabric's own repository): the
 * crash-report kit handed to Fabric.with; it reports nothing.
 */
public class Crashlytics extends Kit
{
}
