/*
 * Opens a UTF-8 string TCP client connection with Netty and sends text over it. getBootstrap
 * builds the Bootstrap, getChannel connects it synchronously, and sendMsg writes to the resulting
 * channel. A failed connect returns null, which sendMsg only logs. main runs that sequence against
 * a local port.
 */
package com.sylelia.face.core.web.comm.netty;

import io.netty.bootstrap.Bootstrap;
import io.netty.channel.Channel;
import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.ChannelOption;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioSocketChannel;
import io.netty.handler.codec.string.StringDecoder;
import io.netty.handler.codec.string.StringEncoder;

import java.nio.charset.Charset;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class NettyClient {

	private static final Logger logger = LoggerFactory.getLogger(NettyClient.class);

	public static Bootstrap getBootstrap() {
		// Each call creates its own event loop group, which is reachable only through the returned
		// Bootstrap.
		EventLoopGroup eventLoopGroup = new NioEventLoopGroup();
		Bootstrap bootstrap = new Bootstrap();
		// TCP_NODELAY sends small writes at once instead of batching them. The pipeline holds only
		// the string codecs.
		bootstrap.group(eventLoopGroup).channel(NioSocketChannel.class).option(ChannelOption.TCP_NODELAY, true)
				.handler(new ChannelInitializer<SocketChannel>() {
					@Override
					protected void initChannel(SocketChannel sc) throws Exception {
						sc.pipeline().addLast("decode", new StringDecoder(Charset.forName("UTF-8")));
						sc.pipeline().addLast("encode", new StringEncoder(Charset.forName("UTF-8")));
					}
				});
		return bootstrap;
	}

	public static Channel getChannel(Bootstrap bootstrap, String host, int port) {
		Channel channel = null;
		try {
			// sync blocks until the connect completes and rethrows its failure. The catch turns
			// that into a logged error and a null return, and channel is set only when the future
			// succeeded.
			ChannelFuture channelFuture = bootstrap.connect(host, port).sync();
			if (channelFuture.isSuccess()) {
				channel = channelFuture.channel();
			}
		} catch (Exception e) {
			logger.error(String.format("连接Server(IP[%s],PORT[%s])失败", host, port), e);
			return null;
		}
		return channel;
	}

	public static void sendMsg(Channel channel, String msg) throws Exception {
		if (channel != null) {
			// writeAndFlush is asynchronous and its future is ignored, so the caller never sees
			// whether the write failed.
			channel.writeAndFlush(msg);
		} else {
			logger.warn("消息发送失败,连接尚未建立!");
		}
	}

	public static void main(String[] args) {
		Bootstrap bootstrap = getBootstrap();
		Channel channel = getChannel(bootstrap, "localhost", 8000);
		try {
			sendMsg(channel, "1234567890");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
