/*
 * Handles connections on the string-framed event server. Each channel is added to the shared
 * DataUploadObservable when it is registered and removed when it is unregistered. The observable
 * and the observer come from the static getObservable and getObserver. Incoming strings are only
 * printed, and this handler writes nothing back.
 */
package com.sylelia.face.core.web.comm.netty;

import com.sylelia.face.core.web.comm.observe.DataUploadObservable;
import com.sylelia.face.core.web.comm.observe.DataUploadObserver;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;
import io.netty.handler.timeout.IdleState;
import io.netty.handler.timeout.IdleStateEvent;

import org.springframework.stereotype.Component;

@Component("logicalHandle")
public class LogicalHandle extends ChannelInboundHandlerAdapter {
	
	DataUploadObservable dataUploadObservable=DataUploadObservable.getObservable();
	
	DataUploadObserver client = DataUploadObserver.getObserver();
	
	@Override
	public void userEventTriggered(ChannelHandlerContext ctx, Object evt)
			throws Exception {
		if (evt instanceof IdleStateEvent) {
			IdleStateEvent event = (IdleStateEvent) evt;
			// Every idle state falls through with no action, and the event is then passed on to
			// the superclass.
			if (event.state().equals(IdleState.READER_IDLE)) {
			} else if (event.state().equals(IdleState.WRITER_IDLE)) {
			} else if (event.state().equals(IdleState.ALL_IDLE)) {
			}

		}
		super.userEventTriggered(ctx, evt);
	}

	@Override
	public void channelRegistered(ChannelHandlerContext ctx)
			throws Exception {
		System.out.println("LogicalHandle.channelRegistered()");
		// Links client to this channel inside the observable. channelUnregistered removes the
		// entry again using the same channel.
		dataUploadObservable.observerJoin(client, ctx.channel());
	};
	
	@Override
	public void channelUnregistered(ChannelHandlerContext ctx)
			throws Exception {
		System.out.println("LogicalHandle.channelUnregistered()");
		dataUploadObservable.observerLeave(ctx.channel());
		ctx.close();
	};
	
	@Override
	public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause)
			throws Exception {
		System.out.println("LogicalHandle.exceptionCaught()"+cause.getMessage());
	}
	
	@Override
	public void channelRead(ChannelHandlerContext ctx, Object msg)
			throws Exception {
		// The String cast relies on the StringDecoder placed ahead of this handler. The message is
		// not forwarded down the pipeline.
		System.out.println("LogicalHandle.channelRead()"+(String) msg);
	}
}
