package com.sylelia.face.core.web.comm.transform.adapter;

/**
 * Transmission stage type (command execution type)
 */
public interface TransferStatus {

    //Unknown
    int Unknown = 0;

    //Check
    int Check = 1;

    //Clear log
    int  ClearLog = 2;

    //Clear data
    int  ClearData = 3;

    //Clear photo
    int  ClearPhoto = 4;

    //Info
    int  Info = 5;

    //Reboot
    int  Reboot = 6;

    //Update user info
    int  UpdateUserInfo = 7;

    //Update user pic
    int  UpdateUserPic = 8;

    //BeginUpdate face
    int  BeginUpdateFace = 9;

    //Update face
    int  UpdateFace = 10;

    //EndUpdate face
    int  EndUpdateFace = 11;

    //Delete user info
    int  DeleteUserInfo = 12;

    //Delete user pic
    int DeleteUserPic = 13;

    //Delete face
    int DeleteFace = 14;

    //Query user info
    int QueryUserInfo = 15;

    //Query att log
    int QueryAttLog = 16;

    int ReloadOptions = 17;

    int queryFingerTmp = 18;
}
