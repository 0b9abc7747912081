/*
 * Keeps a process-wide list of activities; add and remove are synchronized on the one shared
 * instance, and removing an activity that is not in the list does nothing.
 */
package com.ralnebex.redpacketui;

import android.app.Activity;

import java.util.LinkedList;
import java.util.List;

public class ActivityStack {
    private static ActivityStack instance = null;
    /**
     * Static, so the list belongs to the class itself and not to the instance.
     */
    private static List<Activity> stacks = new LinkedList<>();

    private ActivityStack(){

    }

    public static ActivityStack getInstance(){
        synchronized (ActivityStack.class){
            if (instance == null){
                instance = new ActivityStack();
            }
        }
        return instance;
    }

    public synchronized void addActivity(Activity activity){
        stacks.add(activity);
    }

    public synchronized void removeActivity(Activity activity){
        if (stacks.contains(activity)){
            stacks.remove(activity);
        }
    }
}
