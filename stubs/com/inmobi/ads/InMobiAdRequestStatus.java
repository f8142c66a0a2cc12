// Stand-in for InMobi's ad request status (not served here).
package com.inmobi.ads;

public class InMobiAdRequestStatus {
}
