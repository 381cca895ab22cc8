package com.sylelia.face.core.web.comm.transform.adapter;

/**
 * Negative codes mark sealing and deletion. The positive codes are the distinct powers of two from
 * 1 to 16.
 */
public interface Status {
    //seal storage
    static Integer Seal = -2;
    //Delete
    static Integer Delete = -1;
    //Unknown
    static Integer Unknown = 0;
    //Add
    static Integer Add = 1;
    //Update
    static Integer Update = 2;
    //Unseal
    static Integer Unseal = 4;
    //Logout
    static Integer Logout = 8;
    //Working
    static Integer Working = 16;
}
