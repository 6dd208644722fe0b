package com.project.host;

import com.norvirix.core.RewardAdActivity;

/** The host's reward screen: the library's activity as its caller subclasses it. */
public class HostRewardActivity extends RewardAdActivity {
}
