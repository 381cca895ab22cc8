/*
 * Integer codes for person categories, with zero meaning unknown.
 */
package com.sylelia.face.core.web.comm.transform.adapter;

public interface PersonType {
    //Unknown
    static Integer Unknown = 0;
    //Visitor
    static Integer Visitor = 1;
    //Staff
    static Integer Staff = 2;
}
