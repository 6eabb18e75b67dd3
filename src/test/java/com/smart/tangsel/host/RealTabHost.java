package com.smart.tangsel.host;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/** Host shim: lets the real TabHost run instead of Robolectric's fake, so tabs get indicators and start their activities. */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {
}
