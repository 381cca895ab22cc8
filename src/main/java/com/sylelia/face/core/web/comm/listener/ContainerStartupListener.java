/*
 * Starts two Netty TCP servers when the servlet context is initialised and stops them when it is
 * destroyed. Both servers share one NioEventLoopGroup kept in a field, so contextDestroyed depends
 * on contextInitialized having run, and one graceful shutdown closes both. The event server turns
 * bytes into UTF-8 strings for LogicalHandle. The iclock server decodes HTTP for a
 * sendToViewHandle. Both ports come from ConfigUtil.
 */
package com.sylelia.face.core.web.comm.listener;

import com.sylelia.face.core.web.comm.netty.LogicalHandle;
import com.sylelia.face.core.web.comm.netty.sendToViewHandle;
import com.sylelia.face.core.web.comm.transform.util.ConfigUtil;

import io.netty.bootstrap.ServerBootstrap;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioServerSocketChannel;
import io.netty.handler.codec.http.HttpRequestDecoder;
import io.netty.handler.codec.http.HttpResponseEncoder;
import io.netty.handler.codec.string.StringDecoder;
import io.netty.handler.codec.string.StringEncoder;

import java.nio.charset.Charset;

import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

/**
 * @ClassName ContainerStartupListener
 * @Description 容器启动监听(仅作为容器启动/关闭的监听和管理)
 *
 */
public class ContainerStartupListener implements ServletContextListener{

	private EventLoopGroup group;

	// 启动事件服务(查看端)和iclock服务(ZK设备),在根容器之后
	@Override
	public void contextInitialized(ServletContextEvent event) {
		// group(group) is given one argument, so this single group both accepts connections and
		// serves their I/O for both bootstraps.
		group = new NioEventLoopGroup();
		// syncUninterruptibly on each bind blocks startup until the port is bound and rethrows a
		// bind failure, so a port already in use aborts contextInitialized.
		new ServerBootstrap().group(group).channel(NioServerSocketChannel.class).childHandler(new ChannelInitializer<SocketChannel>() {
			@Override
			protected void initChannel(SocketChannel sc) throws Exception {
				// The initializer runs once per accepted connection, so each channel gets its own
				// codec and handler instances.
				sc.pipeline().addLast(new StringDecoder(Charset.forName("UTF-8")), new StringEncoder(Charset.forName("UTF-8")), new LogicalHandle());
			}
		}).bind(ConfigUtil.getInstance().getEventServerPort()).syncUninterruptibly();
		new ServerBootstrap().group(group).channel(NioServerSocketChannel.class).childHandler(new ChannelInitializer<SocketChannel>() {
			@Override
			protected void initChannel(SocketChannel sc) throws Exception {
				// No aggregator is in this pipeline, so sendToViewHandle receives the request head
				// and each body chunk as separate messages.
				sc.pipeline().addLast(new HttpRequestDecoder(), new HttpResponseEncoder(), new sendToViewHandle());
			}
		}).bind(ConfigUtil.getInstance().getIclockServerPort()).syncUninterruptibly();
	}
	
	@Override
	public void contextDestroyed(ServletContextEvent event) {
		// Waits until the shared group has shut down, which closes the channels of both servers.
		group.shutdownGracefully().syncUninterruptibly();
	}

}
