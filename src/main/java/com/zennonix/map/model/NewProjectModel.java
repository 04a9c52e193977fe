package com.zennonix.map.model;

/**
 * Response body of the project/add request. Only status and message are used.
 */
public class NewProjectModel extends BaseModel {
}
