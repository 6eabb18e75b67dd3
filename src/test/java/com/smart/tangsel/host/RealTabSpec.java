package com.smart.tangsel.host;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;

/** Host shim: the real TabHost.TabSpec, paired with RealTabHost. */
@Implements(TabHost.TabSpec.class)
public class RealTabSpec {
}
