package com.google.android.gms.ads;

import java.util.List;

/**
 * Stand-in for the ad request: it holds the test devices its builder was given. No ad service is
 * reached.
 */
public final class b_2 {
    /** The emulator's test device id. */
    public static final String a = "B3EEABB8EE11C2BE770B684D95219ECB";

    final List<String> testDevices;

    b_2(List<String> testDevices) {
        this.testDevices = testDevices;
    }
}
