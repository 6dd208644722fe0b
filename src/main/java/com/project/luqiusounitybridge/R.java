package com.project.luqiusounitybridge;

public final class R {
    private R() {
        // Prevent instantiation
    }

}
