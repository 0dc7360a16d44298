/*
 * Pushes a string to all observers; setChanged comes first because Observable.notifyObservers does
 * nothing unless the object is marked changed.
 */
package com.torrero.ysdk.plugin.utils;

import java.util.Observable;

/**
 * 被观察者
 */
public class HostObservable extends Observable{

    public void setChangeByData(String data) {
        setChanged();
        notifyObservers(data);
    }
}
