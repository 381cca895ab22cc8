/*
 * HTTP endpoints under /SendDownManager that exchange SendDown data as XML. Each handler reads the
 * request body from the request attribute named xml, which must already be set. It converts that
 * body to a SendDownPS with JaxbUtil, calls ISendDownService and returns XML as the response body.
 * Add creates records and echoes back their ids, and Query returns the chosen columns of the
 * matching rows.
 */
package com.sylelia.face.core.web.manage.senddown.web;

import com.sylelia.face.core.web.comm.transform.adapter.Status;
import com.sylelia.face.core.web.comm.transform.xmltransfrom.JaxbUtil;
import com.sylelia.face.core.web.comm.transform.xmltransfrom.SelectFilter;
import com.sylelia.face.core.web.manage.senddown.domain.SendDown;
import com.sylelia.face.core.web.manage.senddown.domain.SendDownPS;
import com.sylelia.face.core.web.manage.senddown.service.ISendDownService;
import com.obtaza.framework.orm.IBaseEntityOperation;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping(value = "/SendDownManager")
public class SendDownController {

	@Autowired
	private ISendDownService sendDownService;

	public IBaseEntityOperation<SendDown> getService() {
		return sendDownService;
	}


	/**
	 * 添加
	 */
	@RequestMapping(value = "/Add", method = RequestMethod.POST)
	@ResponseBody
	public String add(HttpServletRequest request, HttpServletResponse response) {

		// 获取客户端请求数据
		String requeString = (String) request.getAttribute("xml");
		// 转换为对象
		SendDownPS sendDownPS = JaxbUtil.converyToJavaBean(requeString,
				SendDownPS.class);

		// Only the Add elements are processed, and any send_down or Query content in the same
		// request is ignored.
		List<SendDown> sendDowns = sendDownPS.getAddSendDowns();

		List<SendDown> returnSendDowns = new ArrayList<SendDown>();
		for (SendDown sendDown : sendDowns) {
			// The client's status and creation time are overwritten, so every new record starts
			// with Status.Add and the server's current time.
			sendDown.setStatus(Status.Add);
			sendDown.setCreatetime(new Date());
			sendDownService.addEntity(sendDown);
			SendDown sDown = new SendDown();
			// Each reply entry carries only the id the entity holds after addEntity, giving one
			// entry per submitted record, in the order submitted.
			sDown.setId(sendDown.getId());
			returnSendDowns.add(sDown);
		}
		sendDownPS = null;
		// A fresh envelope means that nothing from the request is echoed back except those ids.
		sendDownPS = new SendDownPS();
		sendDownPS.setAddSendDowns(returnSendDowns);
		// 输出保存结果
		return JaxbUtil.convertToXml(sendDownPS);
	}


	/**
	 * 查询
	 */
	@RequestMapping(value = "/Query", method = RequestMethod.POST)
	@ResponseBody
	public String query(HttpServletRequest request, HttpServletResponse response) {

		// 获取客户端请求数据
		String requeString = (String) request.getAttribute("xml");
		// 转换为对象
		SendDownPS sendDownPS = JaxbUtil.converyToJavaBean(requeString,
				SendDownPS.class);
		SelectFilter selectFilter = sendDownPS.getQuerySendDowns();

		// The column list and filter come straight from the client and pass through unchanged to
		// the DAO, where a missing filter or one reading "null" means no filtering.
		String columns = selectFilter.getSelectColumns();

		String filter = selectFilter.getFilter();
    	List<Map<String, Object>> sendDowns = sendDownService.selectColumns(columns,filter);
		// Each result row becomes a send_down element under a SendDownManager root, encoded as
		// UTF-8.
		return JaxbUtil.mapConvertToXml(sendDowns, "SendDownManager",
				"send_down", "UTF-8");
	}


}
