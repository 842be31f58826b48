// Stand-in for the Audience Network SDK (com.facebook.ads), which is not served to this build:
// no ad is ever loaded; every load reports an error through the listener.
package com.facebook.ads;

public interface Ad {
    void loadAd();

    void destroy();
}
