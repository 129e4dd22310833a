// Stand-in for vivo's union account/payment SDK, which can't be had here; not the real SDK.
package com.vivo.unionsdk.open;

import java.util.List;

public interface MissOrderEventHandler {
    /** Receives the pending (missed) orders of an account, as OrderResultInfo items. */
    void process(List<OrderResultInfo> orderResultInfos);
}
