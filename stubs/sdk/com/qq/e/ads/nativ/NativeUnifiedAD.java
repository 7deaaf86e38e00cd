// Stand-in for com.qq.e.ads.nativ.NativeUnifiedAD: the app only declares fields of this type.
package com.qq.e.ads.nativ;

public class NativeUnifiedAD {
}
