/*
 * Forwards an Event's string properties to a Lua function: execute copies every property into a
 * JSON object and schedules a call that passes its text to the stored callback id. Nothing is sent
 * while the id is still -1, that is, until setCallBackID stores another value. Because the
 * properties come from a map, each key appears only once in the JSON.
 */
package com.bralatix.game.clientbase;

import java.util.Iterator;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

public class LuaJavaListener implements IListener {
    /**
     * -1 means no Lua callback has been registered yet.
     */
    private int luaCallBack = -1;

    public void setCallBackID(int luaCallBack) {
        this.luaCallBack = luaCallBack;
    }

    @Override
    public void execute(Event event) {

        Iterator<Map.Entry<String, String>> iterator = event.getAllProperties().entrySet().iterator();

        if(luaCallBack!=-1){

            final JSONObject jsonObject = new JSONObject();
            try {
                while(iterator.hasNext()){
                    Map.Entry<String, String> e = iterator.next();
                    jsonObject.put(e.getKey(), e.getValue());
                }

                // The Lua call is posted to the Cocos2d-x GL thread with runOnGLThread rather than
                // made from the calling thread; the JSON object is built beforehand and captured
                // as a final variable.
                Cocos2dxActivity activity = (Cocos2dxActivity)Cocos2dxActivity.getContext();
                activity.runOnGLThread(new Runnable() {


                    @Override
                    public void run() {
                        // 在这里直接进行Opengl ES 调用就OK了
                        Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaCallBack, jsonObject.toString());
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

}
