/*
 * SendDown service that delegates to ISendDownDao, which getDao also exposes to the base class for
 * the generic operations. Every method forwards its call unchanged except update. When the
 * incoming status is -1, update first reads the stored record and uses its status to decide
 * whether to write.
 */
package com.sylelia.face.core.web.manage.senddown.service;

import com.sylelia.face.core.web.manage.senddown.dao.ISendDownDao;
import com.sylelia.face.core.web.manage.senddown.domain.SendDown;
import com.obtaza.framework.orm.AbstractBaseEntityOperation;
import com.obtaza.framework.orm.IBaseEntityOperation;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service("sendDownService")
public class SendDownServiceImpl extends AbstractBaseEntityOperation<SendDown> implements
		ISendDownService {

	@Autowired
	private ISendDownDao sendDownDao;

	@Override
	public IBaseEntityOperation<SendDown> getDao() {
		return sendDownDao;
	}

	@Override
	public List<Map<String, Object>> selectColumns(String selectColumns,String filter) {
		return sendDownDao.selectColumns(selectColumns,filter);
	}

	@Override
	public List<SendDown> findSendDown(String deviceNumber) {
		return sendDownDao.findSendDown(deviceNumber);
	}

	@Override
	public List<SendDown> findSendownToMoveIclock() {
		return sendDownDao.findSendownToMoveIclock();
	}

	@Override
	public List<SendDown> selSendownByStatus(String deviceNumber) {
		return sendDownDao.selSendownByStatus(deviceNumber);
	}

	@Override
	public int update(SendDown sendDown) {
		// status -1 is only applied while the stored status is not positive
		if(sendDown.getStatus()==-1){
			// Reads the current row so that the decision rests on the stored status and not on the
			// incoming object.
			SendDown oldDown=sendDownDao.selSendDownById(sendDown.getId());
			// For example, a stored status of 0 lets the write proceed and returns its row count,
			// while a stored status of 2 returns -1 and leaves the row untouched.
			if (oldDown.getStatus()<=0) {
				return sendDownDao.update(sendDown);
			}else{
				// -1 can never be a row count, so callers can tell a refused update apart from one
				// that matched no rows (0).
				return -1;
			}
		}else{
			return sendDownDao.update(sendDown);
		}
	}

	@Override
	public List<SendDown> selSendownUnSuccess(String deviceNumber) {
		return sendDownDao.selSendownUnSuccess(deviceNumber);
	}
	
	@Override
	public SendDown selSendDownById(Long id) {
		return sendDownDao.selSendDownById(id);
	}


}
