package com.bralatix.game.libthirdpart.payment;

/**
 * What a pay call buys. Its fields belong to the payment providers.
 */
public class BuyInfo {
}
