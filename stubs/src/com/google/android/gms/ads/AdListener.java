// Stand-in for the AdMob SDK's AdListener: ad events, none of which ever fire here.
package com.google.android.gms.ads;

public class AdListener {

    public void a() {
    }

    public void a(int errorCode) {
    }

    public void b() {
    }

    public void c() {
    }

    public void d() {
    }
}
