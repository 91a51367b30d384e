/*
 * Stand-in for a vendor SDK listener that the game-center client keeps.
 */
package com.huawei.hms.support.api.game.a;

class m implements com.huawei.hms.support.api.game.b.n {
}
