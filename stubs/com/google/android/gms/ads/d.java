package com.google.android.gms.ads;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the ad request's builder.
 */
public final class d {
    private final List<String> testDevices = new ArrayList<String>();

    public d a(String testDevice) {
        testDevices.add(testDevice);
        return this;
    }

    public b_2 a() {
        return new b_2(testDevices);
    }
}
