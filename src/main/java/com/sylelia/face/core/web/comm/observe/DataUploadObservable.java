package com.sylelia.face.core.web.comm.observe;

import com.sylelia.face.core.web.comm.event.BaseEvent;

import io.netty.channel.Channel;

import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Shared hub that passes each event to every registered observer. clients maps each Netty channel
 * to the observer it joined with, so observerLeave can find that observer from the channel alone.
 */
public class DataUploadObservable extends Observable {

    private static DataUploadObservable observable = new DataUploadObservable();

    private ConcurrentHashMap<Channel, Observer> clients = new ConcurrentHashMap<Channel,Observer>();

    /**
     * Observable needs to use the singleton mode.
     */
    public static DataUploadObservable getObservable() {
        if (observable == null)
            return new DataUploadObservable();
        return observable;
    }

    /**
     * Notifies each subscriber of the event.
     */
    public void uploadData(BaseEvent event) {
        setChanged();
        notifyObservers(event);
    }

    /**
     * New observer, join in
     */
    public void observerJoin(Observer observer, Channel channel) {
        clients.put(channel, observer);
        this.addObserver(observer);
    }

    /**
     * Delete observer
     */
    public void observerLeave(Channel channel) {
        // A channel that never joined, or already left, is ignored, so leaving twice does nothing.
        if (clients.containsKey(channel)) {
            Observer observer = clients.remove(channel);
            // every channel joins with the same observer: keep it while another channel uses it
            if (!clients.containsValue(observer)) {
                this.deleteObserver(observer);
            }
        }
    }

    public ConcurrentHashMap<Channel,Observer> getClients(){
        return clients;
    }

}
