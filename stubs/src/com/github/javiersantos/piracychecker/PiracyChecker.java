// Stand-in for the PiracyChecker licence check: it stands for a licence server that always
// refuses, so start() always reports NOT_LICENSED.
package com.github.javiersantos.piracychecker;

import android.content.Context;

import com.github.javiersantos.piracychecker.callbacks.PiracyCheckerCallback;
import com.github.javiersantos.piracychecker.enums.PiracyCheckerError;

public class PiracyChecker {
    private PiracyCheckerCallback callback;

    public PiracyChecker(Context context) {
    }

    public PiracyChecker callback(PiracyCheckerCallback callback) {
        this.callback = callback;
        return this;
    }

    public void start() {
        if (callback != null) {
            callback.dontAllow(PiracyCheckerError.NOT_LICENSED, null);
        }
    }
}
