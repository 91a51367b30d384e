package com.bralatix.game.clientbase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Hands each event to the listeners registered under its name. The LuaJavaListener is registered
 * for "LuaJavaEvent" from the start; Lua gives it its callback through setLuaCallBack. Listeners
 * are registered only while the class is initialised, so dispatch reads the map without a lock.
 */
public final class EventCenter {
    private static final String LUA_JAVA_EVENT = "LuaJavaEvent";

    private static final Map<String, List<IListener>> sListeners = new HashMap<String, List<IListener>>();
    private static final LuaJavaListener sLuaJavaListener = new LuaJavaListener();

    static {
        addListener(LUA_JAVA_EVENT, sLuaJavaListener);
    }

    private EventCenter() {
    }

    private static void addListener(String name, IListener listener) {
        List<IListener> listeners = sListeners.get(name);
        if (listeners == null) {
            listeners = new ArrayList<IListener>();
            sListeners.put(name, listeners);
        }
        listeners.add(listener);
    }

    /**
     * Called from Lua with the id of the function that receives every "LuaJavaEvent".
     */
    public static void setLuaCallBack(int luaFunctionId) {
        sLuaJavaListener.setCallBackID(luaFunctionId);
    }

    public static void dealEvent(Event event) {
        List<IListener> listeners = sListeners.get(event.getName());
        if (listeners == null) {
            return;
        }
        for (IListener listener : listeners) {
            listener.execute(event);
        }
    }
}
