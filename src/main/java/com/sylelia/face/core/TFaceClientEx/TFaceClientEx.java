/*
 * Adapts a flat set of person fields to the base client's object-based addPersonInfo by filling a
 * VisitorEntity and handing it to TFaceClient. It also maps clearAll onto the inherited
 * clearDeviceInfo. Connection, enrollment and deletion come unchanged from TFaceClient.
 */
package com.sylelia.face.core.TFaceClientEx;

import com.sylelia.face.core.TFaceClient;
import com.sylelia.face.core.base.IFaceClientEx;
import com.sylelia.face.core.web.manage.person.visitor.domain.VisitorEntity;
import java.io.Closeable;
import java.io.IOException;

/** 人臉終端客戶端 */
public class TFaceClientEx extends TFaceClient implements IFaceClientEx {
    @Override
    public long addPersonInfo(
        String userCode, String userName, boolean isAdmin, String feature, String photo, String card
    ) {
        VisitorEntity person = new VisitorEntity();
        person.setCard_number(card);// 卡號
        person.setPerson_number(userCode);// 工號
        person.setPhoto(photo);// 圖像
        person.setTemplate(feature);// 特徵
        person.setName(userName);// 姓名

        // 用戶角色
        if (isAdmin) {
            person.setRole_id(14);// 管理員
        } else {
            person.setRole_id(0);// 普通用戶
        }

        // The error code returned is whatever the inherited addPersonInfo(Object) produces;
        // nothing is checked here.
        return super.addPersonInfo(person);
    }

    @Override
    public boolean clearAll() {
        // Passes no device number (every device) and personInfoOnly true, and reports what
        // clearDeviceInfo returns.
        return super.clearDeviceInfo(null, true);
    }

    /**
     * Null entries are skipped. An IOException from any close ends the loop and propagates, so
     * later entries stay open.
     */
    private void closeAll(Closeable... closeables) throws IOException {
        for (Closeable closeable : closeables) {
            if (closeable != null)
                closeable.close();
        }
    }
}
