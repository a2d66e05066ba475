/*
 * The game's pay result callback: order, success flag and result code.
 */
package com.vivo.unionsdk.open;

public interface VivoPayCallback {
    void onVivoPayResult(String vivoOrder, boolean success, int resultCode);
}
