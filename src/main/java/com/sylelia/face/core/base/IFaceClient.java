package com.sylelia.face.core.base;

/** 人臉終端客戶端介面 */
public interface IFaceClient extends IDisposable {
    /** 連接設備
     * @param hostName 域名
     * @return 是否成功
     */
    public boolean connect(String hostName);

    /** 中斷鏈接
     * @return 是否成功
     */
    public boolean disconnect();

    /** 註冊開始
     * @param hostName 域名
     * @param userCode 工號
     * @return 錯誤碼
     */
    public long startEnrollFace(String hostName, String userCode);

    /** 註冊停止
     * @param errorCode 錯誤碼
     * @param userCode 工號
     * @return 是否成功
     */
    public boolean stopEnrollFace(long errorCode, String userCode);

    /** 添加人員信息
     * @param person 人員對象
     * @return 錯誤碼
     */
    public long addPersonInfo(Object person);

    /** 刪除人員信息
     * @param errorCode 錯誤碼
     * @param isAdmin 是否管理員
     * @return 是否成功
     */
    public boolean deletePersonInfo(long errorCode, boolean isAdmin);

    /** 清空設備人員數據
     * @param hostName 域名
     * @param isAdmin 是否管理員
     * @return 是否成功
     */
    public boolean clearDeviceInfo(String hostName, boolean isAdmin);
}
