/*
 * Turns each published event into XML and broadcasts it to every connected channel. When
 * DataUploadObservable notifies, update puts the event on the matching setter of a new
 * FaceClientEntity, marshals the entity with JaxbUtil, and flushes the same string to each channel
 * in the observable's client map.
 */
package com.sylelia.face.core.web.comm.observe;

import com.sylelia.face.core.web.comm.event.ErrorEvent;
import com.sylelia.face.core.web.comm.event.HeartBeatEvent;
import com.sylelia.face.core.web.comm.event.IdentifyHistoryUploadEvent;
import com.sylelia.face.core.web.comm.event.LogUploadEvent;
import com.sylelia.face.core.web.comm.event.PersonInfoEvent;
import com.sylelia.face.core.web.comm.event.SentDownEvent;
import com.sylelia.face.core.web.comm.transform.xmltransfrom.JaxbUtil;
import com.sylelia.face.core.web.manage.login.domain.FaceClientEntity;

import io.netty.channel.Channel;

import java.util.Observable;
import java.util.Observer;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class DataUploadObserver implements Observer{

    private static DataUploadObserver observer = new DataUploadObserver();

    /**
     * Holds the observable's singleton, so update reads the observable's own channel map as
     * returned by getClients rather than a copy.
     */
    DataUploadObservable dataUploadObservable=DataUploadObservable.getObservable();

    public static DataUploadObserver getObserver() {
        if (observer == null)
            return new DataUploadObserver();
        return observer;
    }

    @Override
    public void update(Observable o,Object event) {
        String xml=null;
        // At most one setter runs per event, and an event of any other type still produces XML
        // from an empty entity.
        FaceClientEntity entity=new FaceClientEntity();
        if(event instanceof HeartBeatEvent){
            entity.setHeartBeatEvent((HeartBeatEvent)event);
        }else if(event instanceof ErrorEvent){
            entity.setErrorEvent((ErrorEvent)event);
        }else if(event instanceof IdentifyHistoryUploadEvent){
            entity.setIdentifyHistoryUploadEvent((IdentifyHistoryUploadEvent) event);
        }else if(event instanceof LogUploadEvent){
            entity.setLogUploadEvent((LogUploadEvent)event);
        }else if(event instanceof PersonInfoEvent){
            entity.setPersonInfoEvent((PersonInfoEvent)event);
        }else if(event instanceof SentDownEvent){
            entity.setSendEvent((SentDownEvent)event);
        }
        xml = JaxbUtil.convertToXml(entity);

        ConcurrentHashMap<Channel, Observer> clients = dataUploadObservable.getClients();
        Set<Channel> channels = clients.keySet();
        // Iterating the key set of a ConcurrentHashMap does not throw when channels join or leave
        // during the loop.
        for(Channel channel:channels){
            channel.writeAndFlush(xml);
        }
    }
}
