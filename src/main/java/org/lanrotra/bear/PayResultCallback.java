/*
 * Turns a vivo pay result into Helper's success or failure call; the order and the result code go
 * unused.
 */
package org.lanrotra.bear;

import com.vivo.unionsdk.open.VivoPayCallback;

final class PayResultCallback implements VivoPayCallback {

    @Override
    public final void onVivoPayResult(String vivoOrder, boolean success, int resultCode) {
        if (success) {
            Helper.PaySuccess();
        } else {
            Helper.PayFaild();
        }
    }
}
