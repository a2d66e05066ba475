/*
 * Holds the outcome of an account balance query as filled by AccountBalanceRequest.parseEntity. It
 * carries a success flag and a message for failures, and for successes the coin balance as a
 * float, the ticket balance as text and whether withholding is on.
 */
package com.vivo.assist.huanju;

import com.vivo.unionsdk.request.ResponseEntity;

public final class AccountBalance extends ResponseEntity {
    private String message;
    private String ticketBalance;
    /**
     * These defaults make an unfilled entity read as failed with a zero balance; on failure only
     * the message is set, so the balance getters keep the defaults.
     */
    private boolean success = false;
    private float vcoinBalance = 0.0f;
    private boolean withholdEnabled;

    public final void setVcoinBalance(float vcoinBalance) {
        this.vcoinBalance = vcoinBalance;
    }

    public final void setTicketBalance(String ticketBalance) {
        this.ticketBalance = ticketBalance;
    }

    public final void setSuccess(boolean success) {
        this.success = success;
    }

    public final float getVcoinBalance() {
        return this.vcoinBalance;
    }

    public final void setMessage(String message) {
        this.message = message;
    }

    public final void setWithholdEnabled(boolean withholdEnabled) {
        this.withholdEnabled = withholdEnabled;
    }

    public final String getTicketBalance() {
        return this.ticketBalance;
    }

    public final boolean isSuccess() {
        return this.success;
    }

    public final String getMessage() {
        return this.message;
    }

    public final boolean isWithholdEnabled() {
        return this.withholdEnabled;
    }
}
