package com.project.host;

import com.norvirix.core.InterstitialActivity;

/** The host's interstitial screen: the library's activity as its caller subclasses it. */
public class HostInterstitialActivity extends InterstitialActivity {
}
