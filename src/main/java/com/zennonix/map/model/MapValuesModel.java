package com.zennonix.map.model;

/**
 * Response body of the unused map values request. Only status and message exist.
 */
public class MapValuesModel extends BaseModel {
}
