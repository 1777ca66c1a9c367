// Stand-in for PiracyChecker's error kinds: the reasons a licence check refuses.
package com.github.javiersantos.piracychecker.enums;

public enum PiracyCheckerError {
    NOT_LICENSED,
    INVALID_INSTALLER
}
