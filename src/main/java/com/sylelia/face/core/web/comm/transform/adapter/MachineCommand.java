package com.sylelia.face.core.web.comm.transform.adapter;

/**
 * Command codes. Unknown is null, so unboxing it into an int throws NullPointerException.
 */
public interface MachineCommand {

    //Unknown
    static Integer Unknown = null;

    //Info
    static Integer Info = 1;

    //Photo
    static Integer Photo = 2;

    //Face template
    static Integer FaceTemplate = 3;

    //Clear face template
    static Integer ClearFaceTemplate = 4;
}
