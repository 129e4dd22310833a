package com.ly.sdk.point.entity;

import org.json.JSONObject;

/**
 * A point record: built into the "dataList" of a point envelope.
 */
public interface JsonParseInterface {

    /**
     * Point drops the record when this returns null.
     */
    JSONObject buildJson();

    void parseJson(JSONObject json);

    String getShortName();

    /**
     * Sent as the envelope's "dataType" next to the record.
     */
    String getDataType();
}
