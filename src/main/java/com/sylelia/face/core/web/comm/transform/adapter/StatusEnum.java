package com.sylelia.face.core.web.comm.transform.adapter;

/**
 * Status codes with their display names.
 */
public enum StatusEnum {
    /**
     * "Seal","-2"
     * "delete","-1"
     * "unknown","0"
     * "Add","1"
     * "Update","2"
     * "Unseal","4"
     */
    Seal("封存","-2"),
    /**
     * Codes are held as strings because findNameByCode compares them with String.equals.
     */
    Delete("刪除","-1"),
    Unknown("未知","0"),
    Add("增加","1"),
    Update("修改","2"),
    Unseal("解封","4");

    // Member variables
    private String name;
    private String code;

    StatusEnum(String name,String code){
        this.name = name;
        this.code = code;
    }
    //Define methods

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }

    /**
     * Looks up the display name for a status code; returns an empty string if none matches.
     */
    public static  String findNameByCode(String value){
        StatusEnum[] array = StatusEnum.values();
        for(StatusEnum status:array) {
            // Matching uses exact string equality, so "1" finds Add but "01" and " 1" do not. A
            // null value matches nothing and yields "".
            if(status.getCode().equals(value)) {
                return status.getName();
            }
        }
        return "";
    }
}
