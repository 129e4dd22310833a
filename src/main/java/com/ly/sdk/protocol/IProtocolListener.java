package com.ly.sdk.protocol;

/**
 * Told when the player has agreed to the protocol (or no agreement is needed).
 */
public interface IProtocolListener {

    /**
     * Takes no argument: a refusal is not reported through this listener.
     */
    void onAgreed();
}
