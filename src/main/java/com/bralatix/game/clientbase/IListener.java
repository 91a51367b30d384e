/*
 * Contract for receiving an Event through execute.
 */
package com.bralatix.game.clientbase;

import java.util.EventListener;

public interface IListener extends EventListener{
    void execute(Event event);
}
