package com.sylelia.face.core.base;

/** 可釋放資源的介面 */
public interface IDisposable {
    /** 釋放資源 */
    public void dispose();
}
