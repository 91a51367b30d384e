/*
 * Stand-in for the vendor SDK's listener type that the game-center client h keeps.
 */
package com.huawei.hms.support.api.game.b;

public interface n {
}
