package com.fenralia.app.share;

import android.content.Intent;

/** Hands activity results to the third-party sign-in platforms. */
public class SocialLoginControl {
    /** No third-party sign-in platform is wired into this app, so no result is theirs. */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
