// Stand-in for Google Play services (ads), not the real SDK: no network, the state after initialization.
package com.google.android.gms.ads.initialization;

public class InitializationStatus {}
