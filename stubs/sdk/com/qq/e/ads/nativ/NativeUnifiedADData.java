// Stand-in for com.qq.e.ads.nativ.NativeUnifiedADData: the app only declares fields of this type.
package com.qq.e.ads.nativ;

public interface NativeUnifiedADData {
}
