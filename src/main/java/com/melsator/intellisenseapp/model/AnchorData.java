package com.melsator.intellisenseapp.model;

// 巡更信标 (锚点) 广播解析结果，见 AnchorDataDecoder
public class AnchorData {
    private final String serialNo;

    public AnchorData(String serialNo) {
        this.serialNo = serialNo;
    }

    // 信标序列号，与 PatrolAnchorStatusItem.getDevEui() 比较
    public String getSerialNo() {
        return serialNo;
    }
}
