/*
 * Keeps a process-wide map from scene id to a string parameter, plus the current scene id.
 * getCurrentParam looks up the current scene's entry.
 */
package com.selnovex.ad.sdk;

import android.text.TextUtils;

import com.selnovex.ad.sdk.utils.Log;

import java.util.HashMap;
import java.util.Map;

public class SceneIdManager {
    private static final SceneIdManager instance = new SceneIdManager();
    public int currentScene = -1;
    public Map<Integer, String> idsMap = new HashMap<>();

    private SceneIdManager() {
    }

    public static SceneIdManager getInstance() {
        return instance;
    }

    public void setCurrentScene(int sceneId){
        currentScene = sceneId;
    }

    public void addParam(int sceneId,String id){
        // Negative ids and null or empty strings are ignored. A repeated scene id overwrites its
        // earlier value.
        if(sceneId>=0 && !TextUtils.isEmpty(id)) {
            idsMap.put(sceneId, id);
        }
    }

    public String getCurrentParam(){
        Log.i("currentScene:"+currentScene);
        // -1 means no scene has been set. A scene with no entry also returns "", so for example
        // scene 3 with no addParam call yields "".
        if(currentScene==-1)return "";
        if(idsMap.containsKey(currentScene)){
            return idsMap.get(currentScene);
        }
        return "";
    }
}
