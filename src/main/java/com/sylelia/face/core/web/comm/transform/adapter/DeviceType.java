/*
 * Long type identifiers for three device kinds.
 */
package com.sylelia.face.core.web.comm.transform.adapter;

public interface DeviceType {
    //dcn_200
    static Long dcn_200 = 1L;
    //enroll_device
    static Long enroll_device = 2L;
    //face_device
    static Long face_device = 3L;
}
