/*
 * Serves the HTTP requests of iclock devices on the iclock port, routing each request by URI and
 * method. Command polls are answered with queued SendDown commands, cdata GETs with an options
 * block or OK, and posted bodies go to a HandleIclockUploadData thread. Netty delivers the request
 * head first and the body chunks after it, so the head's URI, SN and table are kept in fields and
 * the body builds up in sb until LastHttpContent. Device rows are looked up by SN and stamped with
 * the caller's address through beans taken from the root web application context.
 */
package com.sylelia.face.core.web.comm.netty;

import com.sylelia.face.core.web.comm.transform.util.FileOperationUtil;
import com.sylelia.face.core.web.manage.iclock.HandleIclockUploadData;
import com.sylelia.face.core.web.manage.senddown.domain.SendDown;
import com.sylelia.face.core.web.manage.senddown.service.ISendDownService;
import com.sylelia.face.core.web.manage.tables.service.ISearchTablesService;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.channel.Channel;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;
import io.netty.handler.codec.http.DefaultFullHttpResponse;
import io.netty.handler.codec.http.FullHttpResponse;
import io.netty.handler.codec.http.HttpContent;
import io.netty.handler.codec.http.HttpHeaders;
import io.netty.handler.codec.http.HttpMethod;
import io.netty.handler.codec.http.HttpRequest;
import io.netty.handler.codec.http.HttpResponseStatus;
import io.netty.handler.codec.http.HttpVersion;
import io.netty.handler.codec.http.LastHttpContent;
import io.netty.handler.codec.http.QueryStringDecoder;

import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.nio.charset.Charset;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.apache.commons.collections.MapUtils;
import org.springframework.web.context.ContextLoader;
import org.springframework.web.context.WebApplicationContext;

public class sendToViewHandle extends ChannelInboundHandlerAdapter {
	/**
	 * The GET and POST cdata patterns are the same regex, and the HTTP method decides which branch
	 * runs. The optional group accepts any query string, so /iclock/cdata?SN=X&options=all matches
	 * but /iclock/cdata2 does not.
	 */
	private static final Pattern SEND_TASK_FOR_METHOD_GET_PATTERN = Pattern.compile("/iclock/cdata(?:\\?.*)?");
	private static final Pattern SEND_TASK_FOR_METHOD_POST_PATTERN = Pattern.compile("/iclock/cdata(?:\\?.*)?");
	private static final Pattern SEND_TASK_FOR_METHOD_GETREQUEST_GET_PATTERN = Pattern.compile("/iclock/getrequest(?:\\?.*)?");
	private static final Pattern SEND_TASK_FOR_METHOD_DEVICECMD_POST_PATTERN = Pattern.compile("/iclock/devicecmd(?:\\?.*)?");
	/**
	 * BIG5 decodes request bodies and encodes every response body. It also sets the byte count
	 * used for the command size limit.
	 */
	private static final String charsetName = "BIG5";
	
	/**
	 * Read when initChannel builds this handler for a new connection, so it reflects the root
	 * context at that moment.
	 */
	private WebApplicationContext wac= ContextLoader.getCurrentWebApplicationContext();
	
	//http
	private HttpRequest request;
	/**
	 * These fields describe the current request. They are set from its head and read while its
	 * body chunks arrive, which works because each connection gets its own handler instance.
	 */
	private boolean isGet;
	private boolean isPost;
	/**
	 * Keeps the end-of-request OK from being sent when a branch has already written a response for
	 * this request.
	 */
	private boolean answered;
	
	private String sn;
	private String table;
	
	//post request
	private StringBuilder sb = new StringBuilder();
	
	@Override
	public void channelRegistered(ChannelHandlerContext ctx) throws Exception {
		super.channelRegistered(ctx);
		System.out.println("sendToViewHandle.channelRegistered()");
	}

	@Override
	public void channelUnregistered(ChannelHandlerContext ctx) throws Exception {
		super.channelUnregistered(ctx);
		System.out.println("sendToViewHandle.channelUnregistered()");
	}

	

	
	@Override
	public void channelRead(ChannelHandlerContext ctx, Object msg) throws Exception {
		if (msg instanceof HttpRequest) {
			request = (HttpRequest) msg;
			answered = false;
			String uri = request.getUri();				
			HttpMethod method = request.getMethod();
			isGet = method.equals(HttpMethod.GET);
			isPost = method.equals(HttpMethod.POST);
			System.out.println(String.format("Uri:%s method %s", uri, method));			
			
			// sn and table come only from the query string, for POSTs too, and are null when
			// missing.
			sn = getParamerByNameFromGET("SN");
			table = getParamerByNameFromGET("table");
			
				// The four checks are separate ifs, but no two patterns match the same URI under
				// the same method, so at most one branch runs. A URI that matches none gets its
				// response only when its last content arrives.
				if(SEND_TASK_FOR_METHOD_GETREQUEST_GET_PATTERN.matcher(uri).matches() && isGet) {
					System.err.println("SEND_TASK_FOR_METHOD_GETREQUEST_GET_PATTERN"+"	"+sn+"	"+table);
					// A response is written only when commands are queued. Otherwise the poll is
					// answered with OK once its empty last content arrives.
					answerGetRequest(sn, ctx);//接收设备获取命令请求
				}													
				if(SEND_TASK_FOR_METHOD_GET_PATTERN.matcher(uri).matches() && isGet) {
					System.err.println("SEND_TASK_FOR_METHOD_GET_PATTERN"+"	"+sn+"	"+table);
					String returndata = answerCData(ctx.channel());//接收设备定时联机和心跳包数据
					writeHttpResponse(returndata, ctx);
				}
				// Nothing is written for a cdata POST here. Its body is collected below and
				// answered after the last chunk.
				if(SEND_TASK_FOR_METHOD_POST_PATTERN.matcher(uri).matches() && isPost) {
					System.err.println("SEND_TASK_FOR_METHOD_POST_PATTERN"+"	"+sn+"	"+table);
					System.out.println("sendToDevice===>OK");								
				}
				if(SEND_TASK_FOR_METHOD_DEVICECMD_POST_PATTERN.matcher(uri).matches() && isPost) {
					System.err.println("SEND_TASK_FOR_METHOD_DEVICECMD_POST_PATTERN"+"	"+sn+"	"+table);
				}	
		} else if(msg instanceof HttpContent) {
			HttpContent httpContent = (HttpContent) msg;			
			ByteBuf content = httpContent.content();
			if (content.isReadable()) {
				// Chunks are appended in arrival order, so sb holds the whole body only once
				// LastHttpContent has been seen.
				String chunk_message = content.toString(Charset.forName(charsetName));
				sb.append(chunk_message);
			}
			
			if (msg instanceof LastHttpContent) {				
				// Runs for every request, GETs included, because the decoder ends each request
				// with a LastHttpContent even when there is no body. It refreshes the device row,
				// and the first match becomes deviceMap, which is null for an unknown SN.
				List<Map<String,Object>> params = this.updateDevice(ctx.channel());
				Map<String, Object> deviceMap = null;
				
				if (params != null && params.size() > 0) {
					deviceMap = params.get(0);
				}
				if( sb.length() > 0) {				
					// The thread receives a String copy of the body, so clearing sb right
					// afterwards does not affect it.
					new Thread(new HandleIclockUploadData(wac, sb.toString(), table, sn, deviceMap)).start();										
				}
				sb.setLength(0);						
				// A cdata GET was already answered through answerCData and gets no second
				// response. A cdata POST, or a getrequest poll with no queued commands, gets OK
				// here.
				if (!answered) {
					writeHttpResponse("OK", ctx);
				}
			} // end bodyPart					
			}				
	}
		
	private void writeHttpResponse(String returndata, ChannelHandlerContext ctx) throws UnsupportedEncodingException {
		System.err.println("sendToViewHandle.writeHttpResponse()"+returndata);
		// The text is encoded to BIG5 before its length is read, so CONTENT_LENGTH counts bytes,
		// not characters.
		FullHttpResponse response = new DefaultFullHttpResponse(HttpVersion.HTTP_1_1, HttpResponseStatus.OK, Unpooled.wrappedBuffer(returndata.getBytes(charsetName)));
		response.headers().set(HttpHeaders.Names.CONTENT_TYPE, "text/plain;charset=" + charsetName);
		response.headers().set(HttpHeaders.Names.CONTENT_LENGTH, response.content().readableBytes());
		// request is the head being handled, so the response copies that request's keep-alive
		// choice.
		if (HttpHeaders.isKeepAlive(request)) {
			response.headers().set(HttpHeaders.Names.CONNECTION, HttpHeaders.Values.KEEP_ALIVE);
		}
		response.headers().set(HttpHeaders.Names.USER_AGENT, "iClock Proxy/1.09");
		response.headers().set(HttpHeaders.Names.ACCEPT, "*/*");
		
		// Bodies over 8192 bytes also get a chunked header, but they are still written as one
		// FullHttpResponse.
		if (response.content().readableBytes() > 8192) {
			response.headers().set(HttpHeaders.Names.TRANSFER_ENCODING, "chunked");
		}	
		
		ctx.write(response);
		ctx.flush();
		// answered is set only after the write. If encoding throws above, it stays false.
		answered = true;
	}
	
	private String getParamerByNameFromGET(String name) {
		QueryStringDecoder decoderQuery = new QueryStringDecoder(request.getUri());
		return getParameterByName(name, decoderQuery);
	}
	private String getParamerByNameFromPOST(String name, String body) {
		QueryStringDecoder decoderQuery = new QueryStringDecoder("some?" + body);
		return getParameterByName(name, decoderQuery);
	}
	
	
	
	/**
	 * Returns the first value of the key equal to name, or null when the key is missing. For
	 * example, ?SN=A&SN=B gives A, because QueryStringDecoder keeps repeated values in order.
	 */
	private String getParameterByName(String name, QueryStringDecoder decoderQuery) {
		Map<String, List<String>> uriAttributes = decoderQuery.parameters();
		for (Map.Entry<String, List<String>> attr : uriAttributes.entrySet()) {
			String key = attr.getKey();
			for (String attrVal : attr.getValue()) {
				if(key.equals(name)) {
					return attrVal;
				}
			}
		}	
		return null;
	}
	
	
	private List<Map<String,Object>> updateDevice(Channel channel) {
		// Reads SN again from the current request head, so it matches the sn field for this
		// request.
		String sn = getParamerByNameFromGET("SN");
		InetSocketAddress insocket = (InetSocketAddress) channel.remoteAddress();
		String ip = insocket.getAddress().getHostAddress();
		int port = insocket.getPort();
		Date modify_time = new Date();
		// Every row found for the SN gets the caller's IP, remote port, status 2 and the current
		// time, and each row is written back separately. A failed update is printed and the loop
		// continues.
		List<Map<String,Object>> list = getDeviceInfoBySn(sn);
		for(Map<String,Object> params:list) {
			params.put("ip", ip);
			params.put("port", port);
			params.put("status", 2);
			params.put("modify_time", modify_time);
			ISearchTablesService searchTablesService = wac.getBean(ISearchTablesService.class);
			boolean flag = false;
			try {
				flag = searchTablesService.updateDevice(params);
			} catch(Exception e) {
				e.printStackTrace();
			}
			System.out.println("sendToViewHandle.updateDevice()"+flag);			
		}	
		// The same maps, now carrying the new fields, are returned so callers can use them as
		// device data.
		return list;
	}	
	
	private List<Map<String,Object>> getDeviceInfoBySn(String sn) {
		Map<String,String> params = new HashMap<String,String>();
		params.put("device_number", sn);
		ISearchTablesService searchTablesService = wac.getBean(ISearchTablesService.class);
		
		return searchTablesService.getDeviceInfoBySn(params);
	}
	//定时联机和心跳包的应答信息
	private String answerCData(Channel channel) {
		StringBuilder sb = new StringBuilder();
		String SN = getParamerByNameFromGET("SN");		
		String options = getParamerByNameFromGET("options");
		// Only options=all produces the full options block. Any other cdata GET is answered with
		// OK.
		if (options != null && options.compareTo("all")==0) {
			sb.append("GET OPTION FROM:").append(SN);
			sb.append("\r\nStamp=0");
			sb.append("\r\nOpStamp=0");
			sb.append("\r\nPhotoStamp=0");
			sb.append("\r\nErrorDelay=60");
			sb.append("\r\nDelay=2");
			sb.append("\r\nTransTimes=");
			sb.append("\r\nTransInterval=1");
			sb.append("\r\nTransFlag=");
			// This lookup also refreshes the device row, so an options request stamps the caller's
			// address just as an upload does.
			List<Map<String,Object>> params = this.updateDevice(channel);
			Map<String, Object> deviceMap = null;
			if (params != null && params.size() > 0) {
				deviceMap = params.get(0);
				int deviceType = MapUtils.getIntValue(deviceMap, "device_type_id");
				// Every device_type_id appends the same TransFlag value, including a missing one
				// that getIntValue reads as 0. When no device matches the SN, TransFlag stays
				// empty.
				switch (deviceType) {
				case 1:
					sb.append("1111111111");
					break;
				case 2:
					sb.append("1111111111");
					break;
				case 3:
					sb.append("1111111111");
					break;
				default:
					sb.append("1111111111");
					break;
				}
			}
			
			sb.append("\r\nRealtime=1");
			sb.append("\r\nEncrypt=0");
			sb.append("\r\nTimeZoneclock=");
		} else {
			sb.append("OK");
		}
		return sb.toString();
	}

	//接收设备获取命令请求
	private void answerGetRequest(String sn, ChannelHandlerContext ctx) {
		ISendDownService sendDownService = wac.getBean(ISendDownService.class);
		List<SendDown> sendDowns = sendDownService.findSendDown(sn);
		
		if (sendDowns.size() > 0) {
			String command = null;
			try {
				for (int i = 0; i < sendDowns.size(); i++) {
					// A command is rewritten only when USERPIC appears after position 0 and the
					// command contains a comma. For example, "X USERPIC,abc" becomes "X USERPIC"
					// plus getUSERPIC("abc") plus a newline. Only userPic[1] is used, so text
					// after a second comma is dropped.
					if (sendDowns.get(i).getCommand().indexOf("USERPIC") > 0 && sendDowns.get(i).getCommand().indexOf(",") > 0) {
						String user = sendDowns.get(i).getCommand();
						String[] userPic = user.split(",");
						String PIC = FileOperationUtil.getUSERPIC(userPic[1]);
						sendDowns.get(i).setCommand(userPic[0] +  PIC + "\n");
					}
					// Each command becomes one line of the form C:id:command followed by a
					// newline.
					String cmd = new StringBuilder().append("C:").append(sendDowns.get(i).getId()).append(":")
							.append(sendDowns.get(i).getCommand()).append("\n").toString();
					// The first command is always included, whatever its size.
					if ( i == 0 ) {
						command = cmd;
					} else {
						// stop adding commands once the response would exceed 35 KB
						if ((command + cmd).getBytes(charsetName).length > 1024 * 35) {
							// The batch ends at the first command that would go over the limit,
							// even if a later, shorter one would still fit.
							break;
						} else {
							command += cmd;
						}
					}
				}
				// An exception from getUSERPIC or the BIG5 encoding is printed, and no response is
				// written here. The request then gets OK when its last content arrives.
				writeHttpResponse(command, ctx);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
}
