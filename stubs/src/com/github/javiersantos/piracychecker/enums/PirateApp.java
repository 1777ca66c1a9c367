// Stand-in for PiracyChecker's PirateApp: a pirate app found on the device (never found here).
package com.github.javiersantos.piracychecker.enums;

public class PirateApp {
}
