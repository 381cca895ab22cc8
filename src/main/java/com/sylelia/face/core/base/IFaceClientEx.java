package com.sylelia.face.core.base;

/** 人臉終端客戶端 */
public interface IFaceClientEx extends IFaceClient {
    /** 添加人員信息
     * @param userCode 工號
     * @param userName 姓名
     * @param isAdmin 是否管理員
     * @param feature 特徵
     * @param photo 圖像
     * @param card 卡號
     * @return 錯誤碼
     */
    public long addPersonInfo(String userCode, String userName, boolean isAdmin, String feature, String photo, String card);

    /** 清空設備人員數據
     * @return 是否成功
     */
    public boolean clearAll();
}
