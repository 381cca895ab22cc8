package com.sylelia.face.core.base;

/** 人臉終端客戶端介面 */
public interface IFaceClient extends IDisposable {
    /** 連接設備
     * @param serverURL 服務器地址
     * @return 是否成功
     */
    public boolean connect(String serverURL);

    /** 中斷鏈接
     * @return 是否成功
     */
    public boolean disconnect();

    /** 註冊開始
     * @param deviceNumber 設備編號
     * @param dataServerURL 數據服務器地址
     * @return 錯誤碼
     */
    public long startEnrollFace(String deviceNumber, String dataServerURL);

    /** 註冊停止
     * @param enrollFaceID 註冊ID
     * @param deviceNumber 設備編號
     * @return 是否成功
     */
    public boolean stopEnrollFace(long enrollFaceID, String deviceNumber);

    /** 添加人員信息
     * @param person 人員對象
     * @return 錯誤碼
     */
    public long addPersonInfo(Object person);

    /** 刪除人員信息
     * @param personId 人員ID
     * @param isVisitor 是否訪客
     * @return 是否成功
     */
    public boolean deletePersonInfo(long personId, boolean isVisitor);

    /** 清空設備人員數據
     * @param deviceNumber 設備編號
     * @param personInfoOnly 只清人員信息
     * @return 是否成功
     */
    public boolean clearDeviceInfo(String deviceNumber, boolean personInfoOnly);
}
