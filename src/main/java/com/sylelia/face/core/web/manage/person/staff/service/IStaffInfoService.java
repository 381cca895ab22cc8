/*
 * Staff service contract that joins the generic StaffEntity entity operations, the person manager
 * and the person service interfaces. It adds staff-only lookups by id, PIN and person number, plus
 * a parameterised listing of all people.
 */
package com.sylelia.face.core.web.manage.person.staff.service;

import com.sylelia.face.core.web.comm.manager.person.IPersonManager;
import com.sylelia.face.core.web.manage.person.service.IPersonService;
import com.sylelia.face.core.web.manage.person.staff.domain.StaffEntity;
import com.obtaza.framework.orm.IBaseEntityOperation;

import java.util.List;
import java.util.Map;

public interface IStaffInfoService extends
        IBaseEntityOperation<StaffEntity>, IPersonManager<StaffEntity>,IPersonService {

    boolean deleteGroupById(Long id);
    
    public List<Map<String, Object>> getAllPerson(Map<String, String> params);


    public Long findIdByPin(String pin);

    StaffEntity selByPersonNumber(String personNumber);
    
    Map<String,Object> findByPin(Map<String, String>params);
}
